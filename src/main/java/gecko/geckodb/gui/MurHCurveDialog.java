/*
 * Shows the μr-H curves stored for one material and lets the user add, modify, delete and export
 * them. On construction, loadCurves asks GeckoDB for the material's curve records and lists each
 * one by its TEMP field. Selecting an entry makes showCurve decode that record's MURHCURVE bytes
 * as text lines of "μr,H" pairs and plot them. The curves field and the list model are filled
 * together, so list index i always names record i. Each edit action opens another dialog or calls
 * the database and then reloads both.
 */
package gecko.geckodb.gui;

import gecko.export.GeckoExporter;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.math.plot.Plot2DPanel;

public class MurHCurveDialog extends JDialog {

    private final GeckoDB db;
    private final int materialId;
    private final String materialName;

    /**
     * Raw list of GeneralDBRecord, replaced on every loadCurves call; other methods index it with
     * the JList selection, so it must stay in the same order as curveListModel.
     */
    private List curves;

    // <editor-fold defaultstate="collapsed" desc=" DEFINE JList MODEL FOR CURVE LIST ">
    private final DefaultListModel curveListModel;
    // </editor-fold>
    
    private Plot2DPanel plotPanel;    
    
    private JButton addButton;
    private JButton closeButton;
    private JButton deleteButton;
    private JButton exportButton;
    private JButton modifyButton;
    private JLabel hLabel;
    private JLabel titleLabel;
    private JLabel muLabel;
    JList curveList;
    private JPanel plotContainer;
    private JScrollPane scrollPane;
    
    /**
     * Fetches this material's curves and rebuilds the list labels from them; the model is cleared
     * first, so a reload never leaves stale entries behind.
     */
    private void loadCurves() {
        curves = db.getMurHCurves(materialId);
        if (curves != null) {
            curveListModel.clear();
            double t;
            for (GeneralDBRecord curve : (List<GeneralDBRecord>)curves) {                
                // TEMP must hold a Double, since it is unboxed here; a record with TEMP 25.0 is
                // shown as "T = 25.0°C".
                t = (Double)curve.getFieldData("TEMP");
                curveListModel.addElement("T = " + t + "\u00b0C");
            }
        } else {
            // On a null result the model is left untouched and the dialog disposes itself after
            // the user dismisses the error message.
            JOptionPane.showMessageDialog(
                    this, 
                    "Error accessing mur-H curve data!",
                    "ERROR!", 
                    JOptionPane.ERROR_MESSAGE);
                dispose();
        }
    }
    
    /**
     * Replaces whatever is in plotContainer with a new plot of curve index, which must be a valid
     * index into curves.
     */
    public void showCurve(int index) {
        double[] murs;
        double[] hs;
        // A new panel is built on each call and sized to the container before it is added, so each
        // plot starts from that size rather than zero.
        plotPanel = new Plot2DPanel();
        plotPanel.setSize(plotContainer.getSize());
        plotContainer.removeAll();
        GeneralDBRecord curve = (GeneralDBRecord)curves.get(index);
        byte[] content = (byte[]) curve.getFieldData("MURHCURVE");
        try {            
            BufferedReader in = 
                    new BufferedReader(
                            new InputStreamReader(
                                    new ByteArrayInputStream(content)));
            List murList = new ArrayList();
            List hList = new ArrayList();
            double mur;
            double h;
            // Each line must hold at least two comma-separated numbers, μr first and H second;
            // extra fields after the second are ignored, and only an IOException is reported to
            // the user here.
            String line = in.readLine();
            String[] lineSplit;
            // each line holds one comma-separated pair of values
            while (line != null) {
                lineSplit = line.split(",");
                // For the line "1200.5,350", mur becomes 1200.5 and h becomes 350.0.
                mur = Double.parseDouble(lineSplit[0]);
                h = Double.parseDouble(lineSplit[1]);
                murList.add(mur);
                hList.add(h);
                line = in.readLine();
            }            
            murs = toDoubleArray(murList);
            hs = toDoubleArray(hList);            
            // H (second column) goes along the horizontal axis and μr (first column) up the
            // vertical axis.
            plotPanel.addLinePlot("", Color.RED, hs, murs);
        } catch (IOException ex) {            
            JOptionPane.showMessageDialog(
                    this, 
                    "Error reading mur-H curve data:\n" + ex.getMessage(),
                    "ERROR!", 
                    JOptionPane.ERROR_MESSAGE);
        }
        // This runs even when reading failed, so the container then shows a plot that is empty or
        // only partly filled instead of the previous curve.
        plotContainer.add(plotPanel, BorderLayout.CENTER);
        plotContainer.revalidate();
        plotContainer.repaint();
        plotPanel.repaint();
        repaint();
    }
    
    /**
     * Unboxes each element into a primitive array of the same length and order; every element must
     * be a Double, so [1.0, 2.5] becomes {1.0, 2.5}.
     */
    private double[] toDoubleArray(List list){ 
        double[] ret = new double[list.size()]; 
        int i = 0; 
        for (Iterator it = list.iterator(); it.hasNext(); i++)
            ret[i] = (Double)it.next(); 
        return ret; 
    } 
    
    /**
     * Returns the file the user approved, or null on cancel or error. The extension filter only
     * narrows what the chooser lists, and the returned file keeps whatever name was typed.
     */
    public File chooseExportFile() {
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new FileNameExtensionFilter("Gecko Description files", "gxml"));
        int retVal = fc.showSaveDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        }
        return null;
    }

    /**
     * Creates new form MurHCurveDialog
     */
    public MurHCurveDialog(Frame parent, boolean modal,
            GeckoDB db, int materialId, String materialName) {
        super(parent, modal);
        // The Swing components must exist before the title, the list model and the selection
        // listener below are set on them.
        initComponents();
        this.db = db;
        this.materialId = materialId;
        this.materialName = materialName;
        titleLabel.setText(
                "<html><i>\u03bc<sub>r</sub></i>-H relation curves for " +
                        "material " + this.materialName + ":</html>");
        // The model must be installed before loadCurves, which fills curveListModel directly.
        curveListModel = new DefaultListModel();
        curveList.setModel(curveListModel);
        loadCurves();
        curveList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

            // Fires on every selection change, including when loadCurves clears the model. The
            // selected index is then -1, which the guard skips so that showCurve is never given a
            // negative index.
            @Override public void valueChanged(ListSelectionEvent e) {
                int selectedRow = curveList.getSelectedIndex();
                if (selectedRow >= 0) {
                    showCurve(selectedRow);
                }                
            }
        });
        // Runs after the listener is registered, so selecting the first entry makes the first
        // curve plot when the dialog opens. With an empty list there is no index 0, so nothing is
        // selected or plotted.
        curveList.setSelectedIndex(0);
        setIconImage(new ImageIcon(this.getClass().getResource(
                "/gecko/geckodb/images/gecko.gif")).getImage());
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        titleLabel = new JLabel();
        muLabel = new JLabel();
        exportButton = new JButton();
        plotContainer = new JPanel();
        hLabel = new JLabel();
        addButton = new JButton();
        deleteButton = new JButton();
        modifyButton = new JButton();
        closeButton = new JButton();
        scrollPane = new JScrollPane();
        curveList = new JList();

        // Closing the window disposes the dialog, the same result the Close button gives through
        // onClose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        titleLabel.setText("<html>\u03bc<sub>r</sub>-H curves for material: <html>");
        titleLabel.setToolTipText("");

        muLabel.setText("<html><i>\u03bc<sub>r</sub></i><br> (<i>\u03bc</i> / <i>\u00b5</i><sub>0</sub>)</html>");
        muLabel.setToolTipText("");

        exportButton.setText("Export curves");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportCurves(evt);
            }
        });

        plotContainer.setBackground(new Color(255, 255, 255));

        GroupLayout plotContainerLayout = new GroupLayout(plotContainer);
        plotContainer.setLayout(plotContainerLayout);
        // The plot area asks for 263 pixels of width and no fixed height, and it can grow in both
        // directions. Its height comes from the outer layout.
        plotContainerLayout.setHorizontalGroup(
            plotContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 263, Short.MAX_VALUE)
        );
        plotContainerLayout.setVerticalGroup(
            plotContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        hLabel.setText("H (A/m)");

        addButton.setText("Add New");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAdd(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onDelete(evt);
            }
        });

        modifyButton.setText("Modify");
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onModify(evt);
            }
        });

        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onClose(evt);
            }
        });

        curveList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane.setViewportView(curveList);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(hLabel)
                        .addGap(117, 117, 117))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                            .addComponent(addButton, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 109, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(muLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(plotContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(modifyButton, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(111, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(exportButton)
                        .addContainerGap()))
            )
        );
        // In the middle row, the list and the plot area sit in a non-resizable parallel group, so
        // they share one height, with the list asking for at least 234. The μr label is offset 113
        // pixels down beside the plot.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(exportButton, GroupLayout.Alignment.TRAILING))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                            .addComponent(plotContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(113, 113, 113)
                        .addComponent(muLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(deleteButton)
                    .addComponent(modifyButton)
                    .addComponent(closeButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog from the preferred sizes set above, before the constructor loads any
        // curves.
        pack();
    }// </editor-fold>

    /**
     * Does nothing if the user cancels the chooser. Otherwise it exports this material's curves to
     * the chosen file.
     */
    private void exportCurves(ActionEvent evt) {
        File fileToExport = chooseExportFile();
        if (fileToExport != null) {
            GeckoExporter.exportMurHCurves(materialId, fileToExport, false);
        }
    }

    final void onAdd(ActionEvent evt) {
        ImportCurveDialog dlg = new ImportCurveDialog(
                this, 
                true, 
                db, 
                materialId, 
                materialName);
        // This dialog stays hidden while the import dialog is shown. The reload runs only after
        // that dialog's setVisible(true) call returns, so the list includes whatever the import
        // stored.
        setVisible(false);
        dlg.setVisible(true);        
        loadCurves();
        setVisible(true);
    }

    /**
     * Deletes the selected curve and then reloads. Nothing happens when no entry is selected.
     */
    final void onDelete(ActionEvent evt) {
        int rowToDelete = curveList.getSelectedIndex();
        if (rowToDelete >= 0) {
            GeneralDBRecord curve = (GeneralDBRecord)curves.get(rowToDelete);
            double temperature = (Double)curve.getFieldData("TEMP");
            // The database call names the curve by material id and temperature, taken from the
            // selected record's TEMP field, not by its list position.
            if (db.deleteMurHCurve(materialId, temperature)) {
                loadCurves();
                // After a successful delete the selection moves back to the first entry, which
                // replots it. When no curves remain, no entry is selected and the old plot stays
                // in place.
                curveList.setSelectedIndex(0);
            } else {
                JOptionPane.showMessageDialog(
                        this, 
                        "Error deleting mur-H curve of " + materialName + "!:\n" +
                                "Probably not deleted, check carefully.", 
                        "ERROR!", 
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Opens the modify dialog on the selected record and then reloads, so any changed temperature
     * or data shows in the list. The current plot is not redrawn until the selection changes.
     */
    final void onModify(ActionEvent evt) {
        int rowToModify = curveList.getSelectedIndex();
        if (rowToModify >= 0) {
            GeneralDBRecord curve = (GeneralDBRecord)curves.get(rowToModify);            
            new ModifyMurHCurveDialog(
                    this, 
                    true, 
                    db, 
                    materialId, 
                    materialName, 
                    curve).setVisible(true);
            loadCurves();            
        }
    }

    /**
     * Releases the dialog's window resources. The curves and the list model are simply left to the
     * disposed dialog.
     */
    final void onClose(ActionEvent evt) {
        dispose();
    }
}
