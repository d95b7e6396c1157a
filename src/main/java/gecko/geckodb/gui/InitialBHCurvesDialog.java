/*
 * Displays initial magnetization measurements from a MaterialMeasurementSource as read-only
 * (temperature : B, H) rows and can store them in GeckoDB as initial BH curves of one material.
 * Construction hides the parent dialog, builds the form and runs loadCurves, which reads the B, H
 * and Temperature columns into parallel arrays and widens single-valued columns to the B row
 * count. The Add button calls addCurvesToDatabase, which inserts one curve per run of consecutive
 * rows sharing a temperature. Cancel calls close. Cancel and a fully successful add both dispose
 * this dialog together with its parent.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.MaterialMeasurementSource;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.StringWriter;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class InitialBHCurvesDialog extends JDialog {

    private final gecko.geckodb.MaterialMeasurementSource dataSource;
    private final Dialog parentDialog;
    private final GeckoDB database;
    /**
     * Each inserted curve is stored under this id; the name is only used in error text.
     */
    private final int materialId;
    private final String materialName;
    /**
     * Parallel per-row arrays in which index i of each is one measurement point. They are filled
     * by loadCurves and read by addCurvesToDatabase, which expects temperatures and hValues to
     * cover every index of bValues.
     */
    private Double[] temperatures;
    private Double[] bValues;
    private Double[] hValues;

    /**
     * Creates new form InitialBHCurvesDialog
     *
     * @param parent A dialog that is hidden while this dialog is shown
     * @param modal A boolean indicating whether this is a modal dialog
     * @param dataSource The data source of material magnetization curve measurement data
     * @param database The database the curves are added to
     * @param materialId The id of the material the curves belong to
     * @param materialName The name of the material, used in error messages
     */
    public InitialBHCurvesDialog(java.awt.Dialog parent, boolean modal,
            MaterialMeasurementSource dataSource, GeckoDB database,
            int materialId, String materialName) {
        super(parent, modal);
        initComponents();
        this.dataSource = dataSource;
        this.parentDialog = parent;
        this.database = database;
        this.materialId = materialId;
        this.materialName = materialName;
        // The parent is hidden rather than disposed here; it is disposed later by close or by a
        // fully successful add.
        this.parentDialog.setVisible(false);//hide parent
        this.setIconImage(new ImageIcon(getClass().getResource("/gecko/geckodb/images/gecko.gif")).getImage());
        // Called last because it depends on dataSource, set above, and on textArea, created by
        // initComponents.
        loadCurves();
    }

    /**
     * A private method that loads initial BH curves from measurement data source
     * and generates a string representing the initial BH curves for displaying
     * by the textArea
     */
    private void loadCurves() {
        StringWriter writer = new StringWriter();
        // The B column's length defines the number of rows everywhere else in this class.
        bValues = dataSource.getValues("B");
        hValues = dataSource.getValues("H");
        temperatures = dataSource.getValues("Temperature");
        // Must precede the loop, which reads temperatures[i] for each B row; a lone temperature
        // would otherwise throw at i = 1.
        expandSingleValues();

        for (int i = 0; i < bValues.length; i++) {
            // Example: temperature 100.0, B 0.35 and H 80.0 are written as (100.0 : 0.35, 80.0).
            writer.write("("
                    + temperatures[i]
                    + " : " + bValues[i] + ", " + hValues[i]
                    + ")");
            writer.write("\n");
        }
        textArea.setText(writer.toString());
    }

    /**
     * Repeats a one-element column once per B row when the source reports it as single-valued and
     * there are at least two B rows. Example: three B rows with Temperature [25.0] flagged single
     * become [25.0, 25.0, 25.0]. An unflagged one-element column is kept unchanged.
     */
    private void expandSingleValues() {
        if (bValues.length > 1) {
            if (temperatures.length == 1
                    && dataSource.isSingleValue("Temperature")) {
                Double[] tempArray = new Double[bValues.length];
                Arrays.fill(tempArray, temperatures[0]);
                temperatures = tempArray;
            }
            if (bValues.length == 1
                    && dataSource.isSingleValue("B")) {
                Double[] tempArray = new Double[bValues.length];
                Arrays.fill(tempArray, bValues[0]);
                bValues = tempArray;

            }
            if (hValues.length == 1
                    && dataSource.isSingleValue("H")) {
                // Sized by bValues so that H gets one entry per B row.
                Double[] tempArray = new Double[bValues.length];
                Arrays.fill(tempArray, hValues[0]);
                hValues = tempArray;

            }

        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        headerLabel = new javax.swing.JLabel();
        legendLabel = new javax.swing.JLabel();
        scrollPane = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        modeLabel = new javax.swing.JLabel();
        modeComboBox = new javax.swing.JComboBox<>();
        addButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        errorLabel = new javax.swing.JLabel();
        materialLabel = new javax.swing.JLabel();

        // Closing through the window frame disposes only this dialog; parent disposal happens in
        // close and after a successful add.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Initial BH Curves imported");

        headerLabel.setText("Magnetic material initial BH Curves extracted from the file:");

        legendLabel.setText("<html>(<i>Temperature</i>: <i>B</i>, <i>H</i>)</html>");

        textArea.setColumns(20);
        // Shown for review only; the insert reads the arrays, not this text.
        textArea.setEditable(false);
        textArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        textArea.setRows(5);
        scrollPane.setViewportView(textArea);

        modeLabel.setText("");
        modeLabel.setVisible(false);

        modeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Low-Frequency (Sinusoidal)", "High-Frequency (Triangular)"}));
        modeComboBox.setVisible(false);

        addButton.setText("Add to Database");
        // Add and Cancel are wired to addCurvesToDatabase and close through small listener classes
        // that hold this dialog.
        addButton.addActionListener(new InitialBHAddListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new InitialBHCancelListener(this));

        errorLabel.setForeground(new java.awt.Color(255, 0, 0));
        errorLabel.setText("");
        errorLabel.setVisible(false);

        materialLabel.setText("Material: ");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(scrollPane)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(headerLabel)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(legendLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(errorLabel))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(modeLabel)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(modeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(54, 54, 54))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(materialLabel)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // Vertical order is header, material label, legend with the error label beside it, the
        // text area fixed at 157 pixels, the mode row, then Add and Cancel on one baseline. Cancel
        // is fixed at 127 pixels wide.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(materialLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(legendLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(errorLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 157, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(modeLabel)
                    .addComponent(modeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Sizes the dialog to its components' preferred sizes; no explicit size is set elsewhere
        // in this class.
        pack();
    }

    /**
     * Closes the dialog and disposes the parent dialog too.
     * @param evt ActionEvent received from the Cancel button
     */
    void close(ActionEvent evt) {
        // Hides this dialog, disposes the parent hidden in the constructor, then disposes itself.
        this.setVisible(false);
        parentDialog.dispose();
        this.dispose();
    }

    /**
     * Adds initial BH curves to database
     * @param evt ActionEvent received from the Add button
     */
    void addCurvesToDatabase(ActionEvent evt) {

        //break initial BH curves into chunks of equal temperature, insert each chunk into database
        double temperature = temperatures[0];
        // Together with the temperature read above, seeds the first chunk from row 0. With no
        // rows, these reads throw ArrayIndexOutOfBoundsException.
        double b = bValues[0];
        double h = hValues[0];
        String bhPair = b + "," + h + "\n";
        StringBuffer bufferedData = new StringBuffer();
        bufferedData.append(bhPair);

        // Only neighbouring rows merge. Temperatures 25, 25, 100, 25 give three inserts, holding
        // two, one and one pairs. The loop starts at 1 because row 0 is already in the buffer.
        for (int i = 1; i < bValues.length; i++) {
            // The Double is unboxed and compared exactly, so 25.0 and 25.0001 start separate
            // chunks.
            if (temperatures[i] == temperature) {
                bufferedData.append(Double.toString(bValues[i]) + "," + Double.toString(hValues[i]) + "\n");
            } else {
                // The chunk's payload is text lines of b,h pairs, encoded with the platform
                // default charset.
                byte[] dataBytes = bufferedData.toString().getBytes();
                boolean result = database.addInitialBHCurve(materialId, temperature, dataBytes);
                // A failed insert ends the import with earlier chunks already stored. The dialog
                // stays open, and pressing Add again starts from row 0, so it would submit those
                // chunks again.
                if (!result) {
                    JOptionPane.showMessageDialog(this,
                            "Error adding " + materialName + " initial BH curve to database.\n"
                            + "Error occurred at initial BH curve ("
                            + temperatures[i] + "," + bValues[i] + "," + hValues[i]
                            + "):\n"
                            + "This curve has most likely not been added to the dabatase.\n"
                            + "Any subsequent curves in the table have not been added.\n"
                            + "Any previous curves in the table have been added.\n"
                            + "Check carefully!",
                            "ERROR!",
                            JOptionPane.ERROR_MESSAGE);
                    return;

                }

                // Row i is the first row at the new temperature, and it opens the next chunk.
                temperature = temperatures[i];
                bhPair = bValues[i] + "," + hValues[i] + "\n";
                bufferedData = new StringBuffer();
                bufferedData.append(bhPair);
            }
        }
        //add last chunk of data after loop processed all data
        byte[] dataBytes = bufferedData.toString().getBytes();
        // Chunks are flushed in the loop only on a temperature change, so the final run is still
        // buffered and is inserted here. With one row, this is the only insert.
        boolean result = database.addInitialBHCurve(materialId, temperature, dataBytes);
        if (!result) {
            // The last row's values identify the failing final chunk in the message.
            int last = bValues.length - 1;
            JOptionPane.showMessageDialog(this,
                    "Error adding " + materialName + " initial BH curve to database.\n"
                    + "Error occurred at initial BH curve ("
                    + temperatures[last] + "," + bValues[last] + "," + hValues[last]
                    + "):\n"
                    + "This curve has most likely not been added to the dabatase.\n"
                    + "Any subsequent curves in the table have not been added.\n"
                    + "Any previous curves in the table have been added.\n"
                    + "Check carefully!",
                    "ERROR!",
                    JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            JOptionPane.showMessageDialog(this,
                    "All initial BH curves from file added successfully!",
                    "Database updated",
                    JOptionPane.INFORMATION_MESSAGE);
            // After every chunk succeeds, this dialog and its hidden parent are both disposed, as
            // in close.
            this.setVisible(false);
            parentDialog.dispose();
            this.dispose();
        }

    }


    /**
     * Form components created by initComponents; textArea receives the rows built in loadCurves.
     */
    private javax.swing.JButton addButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel errorLabel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JLabel legendLabel;
    private javax.swing.JLabel materialLabel;
    private javax.swing.JComboBox<String> modeComboBox;
    private javax.swing.JLabel modeLabel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTextArea textArea;
}
