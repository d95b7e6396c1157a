/*
 * Loads one stored mu_r-H curve from a database record into an editable two-column table, plots
 * it, and writes the edited points back with db.modifyMurHCurve. The constructor parses the
 * record's byte data line by line into the table, then calls readTableData, which rebuilds murs
 * and hs from the complete rows and calls refreshPlot. The Update Plot and Apply buttons both go
 * through readTableData, so the plot and the saved curve follow the table as it stood at the last
 * read. Apply needs more than two complete rows and a parseable temperature; mouse clicks and
 * Enter or Tab keys grow the table once every cell is filled.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for modifying a stored mu_r-H curve: the points are edited in a table, plotted, and
 * written back to GeckoDB under the same material, possibly at a new temperature.
 */
public class ModifyMurHCurveDialog extends javax.swing.JDialog {

    /**
     * Used only by applyChanges, to store the modified curve.
     */
    private final GeckoDB db;
    /**
     * Passed with oldTemp to modifyMurHCurve; materialName only feeds the title label and the
     * success message.
     */
    private final int materialId;
    private final String materialName;
    /**
     * Temperature the dialog was opened with; it identifies the curve in the database.
     */
    private final double oldTemp;
    /**
     * Replaced by a new panel on every refreshPlot call; the previous panel is removed from
     * plotContainer.
     */
    private org.math.plot.Plot2DPanel plot;
    /**
     * Parallel lists of Double built by readTableData; index n of both is one table row.
     */
    private List<Double> murs, hs;

    /**
     * Creates the dialog for the given record of db.getMurHCurves(materialId).
     */
    public ModifyMurHCurveDialog(java.awt.Dialog parent, boolean modal,
            GeckoDB db, int materialId, String materialName,
            GeneralDBRecord curve) {
        super(parent, modal);
        // Creates table, temperatureField and the labels, which the parsing and label writes below
        // use, so it must run before them.
        initComponents();
        this.db = db;
        this.materialId = materialId;
        this.materialName = materialName;
        // The TEMP field must hold a Double; another type throws ClassCastException and null
        // throws NullPointerException on unboxing.
        this.oldTemp = (Double) curve.getFieldData("TEMP");
        // Placeholder lists; readTableData at the end of the constructor replaces both.
        this.murs = new ArrayList<Double>();
        this.hs = new ArrayList<Double>();

        // Curve data is text with one "mur,H" pair per line, decoded with the platform default
        // charset, which is also how applyChanges encodes it.
        byte[] rawCurveData = (byte[]) curve.getFieldData("MURHCURVE");
        // The model starts with 15 empty rows, set in initComponents.
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Index of the next row to fill, and after the loop the number of lines parsed.
        int row = 0;
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new ByteArrayInputStream(rawCurveData)));
            String line = reader.readLine();
            while (line != null) {
                // Rows beyond the initial 15 are appended one per line; for example, a 20-line
                // curve adds rows 15 to 19.
                if (row >= model.getRowCount()) {
                    model.addRow(new Object[2]);
                }
                // Only the first two comma-separated fields are used; a line without a comma or
                // with non-numeric text throws out of the constructor, since only IOException is
                // caught here.
                String[] split = line.split(",");
                table.setValueAt(Double.parseDouble(split[0]), row, 0);
                // The post-increment comes after the second cell is set, so both values of a line
                // land in the same row.
                table.setValueAt(Double.parseDouble(split[1]), row++, 1);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // After the message the dialog is disposed, yet the constructor still runs the steps
            // below on whatever rows were filled.
            JOptionPane.showMessageDialog(this, "Error reading mur-H curve data:\n"
                    + e.getMessage(), "ERROR!", JOptionPane.ERROR_MESSAGE);
            this.dispose();
        }
        // One empty row stays below the data for new points.
        if (row >= model.getRowCount()) {
            // With 15 parsed lines all 15 rows are full, row is 15, and one empty row is added;
            // with 3 lines row is 3 and nothing is added.
            model.addRow(new Object[2]);
        }

        // Set before readTableData because refreshPlot reads this field for the legend text.
        temperatureField.setText(Double.toString(this.oldTemp));
        titleLabel.setText("<html>Modify <i>\u03bc<sub>r</sub></i>-H Curve for Material "
                + materialName + ":</html>");
        // Loads murs and hs from the filled table and draws them.
        readTableData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        plotContainer = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        tableScrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        muLabel = new javax.swing.JLabel();
        hLabel = new javax.swing.JLabel();
        temperatureLabel = new javax.swing.JLabel();
        temperatureField = new javax.swing.JTextField();
        celsiusLabel = new javax.swing.JLabel();
        curveLabel = new javax.swing.JLabel();
        updatePlotButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window discards any edits; nothing is written to the database.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Modify mur-H Curve");

        // White background and a preferred height of 308; refreshPlot puts the plot panel inside
        // this container.
        plotContainer.setBackground(new java.awt.Color(255, 255, 255));
        javax.swing.GroupLayout plotContainerLayout = new javax.swing.GroupLayout(plotContainer);
        plotContainer.setLayout(plotContainerLayout);
        plotContainerLayout.setHorizontalGroup(
            plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        plotContainerLayout.setVerticalGroup(
            plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 308, Short.MAX_VALUE)
        );

        titleLabel.setText("Modify mur-H Curve for Material :");

        // Fifteen rows of null cells. Reporting Double for every column makes JTable use its
        // numeric editor, so edited cells hold Double values, which the casts in readTableData
        // rely on.
        table.setModel(new DefaultTableModel(new Object[15][2],
                new String[]{"<html>\u03bc<sub>r</sub></html>", "H (A/m)"}) {
            @Override
            public Class getColumnClass(int columnIndex) {
                return Double.class;
            }
        });
        // A click anywhere on the table adds an empty row once no cell is empty.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                addRowIfTableFull();
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                char c = evt.getKeyChar();
                // Enter and Tab move between cells, so they also trigger the check for a full
                // table.
                if (c == '\n' || c == '\t') {
                    addRowIfTableFull();
                }
            }
        });
        tableScrollPane.setViewportView(table);

        muLabel.setText("<html><i>\u03bc<sub>r</sub></i></html>");
        hLabel.setText("H (A/m)");
        temperatureLabel.setText("<html><i>T</i><sub>C</sub>=</html>");
        temperatureField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        celsiusLabel.setText("\u00B0C");
        curveLabel.setText("Curve for:");

        updatePlotButton.setText("Update Plot");
        // Only redraws from the table; nothing is saved.
        updatePlotButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                readTableData();
            }
        });

        applyButton.setText("Apply Changes");
        // The dialog closes only when the database call succeeds.
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyChanges(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(muLabel)
                        .addGap(4, 4, 4)
                        .addComponent(plotContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(tableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(curveLabel)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(temperatureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addComponent(temperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(1, 1, 1)
                                .addComponent(celsiusLabel))
                            .addComponent(updatePlotButton)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(195, 195, 195)
                                .addComponent(hLabel))
                            .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(titleLabel))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(112, 112, 112)
                                .addComponent(applyButton)
                                .addGap(18, 18, 18)
                                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 259, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(curveLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(temperatureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(temperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(celsiusLabel)))
                    .addComponent(plotContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(141, 141, 141)
                        .addComponent(muLabel)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(hLabel)
                    .addComponent(updatePlotButton))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(applyButton)
                    .addComponent(cancelButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    /**
     * Builds the curve text from the table, parses the temperature, and sends both with oldTemp to
     * the database; on any error a message is shown and the dialog stays open for another try.
     */
    final void applyChanges(ActionEvent evt) {
        if (table.isEditing()) {
            // Commits a cell still being edited to the model; without it the last typed value
            // would be missing from the saved curve.
            table.getCellEditor().stopCellEditing();
        }
        // Re-read first so the saved curve matches the table.
        readTableData();
        // Number of complete rows, since readTableData skips half-filled ones.
        final int curveSize = murs.size();
        // At least three points are required; with two complete rows the error message at the
        // bottom is shown instead.
        if (curveSize > 2) {
            // One "mur,H" pair per line, joined by newlines with no trailing one, in table order.
            StringBuffer newCurve = new StringBuffer();
            // Double concatenation uses Double.toString: murs [1500.0, 1200.0, 800.0] and hs
            // [10.0, 100.0, 1000.0] give "1500.0,10.0\n1200.0,100.0\n800.0,1000.0".
            newCurve.append(murs.get(0) + "," + hs.get(0));
            for (int n = 1; n < curveSize; n++) {
                newCurve.append("\n" + murs.get(n) + "," + hs.get(n));
            }
            // Encoded with the platform default charset, the same one the constructor decodes
            // with.
            byte[] newCurveData = newCurve.toString().getBytes();
            try {
                // The field is parsed before the database call, so invalid text sends nothing.
                final double newTemp = Double.parseDouble(temperatureField.getText());
                // oldTemp identifies the stored curve; newTemp may equal it or move the curve to
                // another temperature.
                if (db.modifyMurHCurve(materialId, oldTemp, newTemp, newCurveData)) {
                    JOptionPane.showMessageDialog(this, "Successfully modified mur-H curve at "
                            + newTemp + "\u00B0C\nfor material " + materialName,
                            "mur-H Curve modified", JOptionPane.INFORMATION_MESSAGE);
                    this.dispose();
                } else {
                    JOptionPane.showMessageDialog(this, "There was a database error modifying "
                            + "the mur-H curve, which has probably not been altered.\nPlease check carefully.",
                            "ERROR modifying mur-H curve", JOptionPane.ERROR_MESSAGE);
                }
            } catch (NumberFormatException nfe) {
                // Reached when the temperature text is not a number; the curve is not sent.
                JOptionPane.showMessageDialog(this, "Invalid value in numeric field:\n"
                        + nfe.getMessage(), "ERROR - invalid input!", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            // Shown when two or fewer complete rows remain after the re-read.
            JOptionPane.showMessageDialog(this, "mur-H curve does not contain enough points.",
                    "ERROR - invalid curve!", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Appends an empty row and selects it when every cell of the table is filled.
     */
    private void addRowIfTableFull() {
        // Returns at the first empty cell, so a row is added only when every cell of every row
        // holds a value.
        for (int i = 0; i < table.getRowCount(); i++) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                if (table.getValueAt(i, j) == null) {
                    return;
                }
            }
        }
        ((DefaultTableModel) table.getModel()).addRow(new Object[2]);
        // Selects the new last row so input continues there.
        table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
    }

    /**
     * Sets murs and hs to the complete rows of the table, keeping each row's pair together, and
     * redraws the plot. Rows with either cell empty are skipped.
     */
    private void readTableData() {
        // Fresh lists replace the old ones rather than clearing them.
        murs = new ArrayList<Double>();
        hs = new ArrayList<Double>();
        for (int i = 0; i < table.getRowCount(); i++) {
            // Cells hold Double values, from the constructor or from the numeric editor chosen by
            // getColumnClass.
            Double mur = (Double) table.getValueAt(i, 0);
            Double h = (Double) table.getValueAt(i, 1);
            // Rows (1500, 10), (empty, 100), (1200, empty), (800, 1000) give murs [1500, 800] and
            // hs [10, 1000].
            if (mur != null && h != null) {
                murs.add(mur);
                hs.add(h);
            }
        }
        refreshPlot();
    }

    /**
     * Draws the current points in a fresh plot panel, H on the horizontal axis and mu_r on the
     * vertical one, in table order.
     */
    private void refreshPlot() {
        // A new panel each time drops all previously drawn lines.
        plot = new org.math.plot.Plot2DPanel();
        // Sized to the container's current size.
        plot.setSize(plotContainer.getSize());
        // Removes the previous plot panel before the new one is added.
        plotContainer.removeAll();
        plot.addLegend("NORTH");
        // With no complete rows the panel shows a legend area but no line.
        if (!murs.isEmpty()) {
            double[] murArray = new double[murs.size()];
            double[] hArray = new double[hs.size()];
            for (int i = 0; i < murArray.length; i++) {
                murArray[i] = murs.get(i);
                hArray[i] = hs.get(i);
            }
            // The legend uses the field's current text, which may differ from the stored
            // temperature until changes are applied; H goes on the horizontal axis, mu_r on the
            // vertical one.
            plot.addLinePlot("T = " + temperatureField.getText() + " \u00B0C",
                    java.awt.Color.red, hArray, murArray);
        }
        plotContainer.add(plot, java.awt.BorderLayout.CENTER);
        // Revalidate and repaint so the swapped child panel is laid out and shown.
        plotContainer.revalidate();
        plotContainer.repaint();
        plot.repaint();
        this.repaint();
    }

    // Variables declaration
    private javax.swing.JButton applyButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel celsiusLabel;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JLabel curveLabel;
    private javax.swing.JLabel hLabel;
    private javax.swing.JLabel muLabel;
    private javax.swing.JPanel plotContainer;
    /**
     * Its model is the DefaultTableModel subclass built in initComponents; the casts to
     * DefaultTableModel in the constructor and addRowIfTableFull depend on it.
     */
    private javax.swing.JTable table;
    private javax.swing.JScrollPane tableScrollPane;
    private javax.swing.JLabel titleLabel;
    /**
     * Parsed only in applyChanges; refreshPlot shows its text verbatim.
     */
    private javax.swing.JTextField temperatureField;
    private javax.swing.JButton updatePlotButton;
    // End of variables declaration
}
