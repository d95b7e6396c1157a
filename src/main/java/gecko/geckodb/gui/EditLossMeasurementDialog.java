/*
 * Lets the user edit one loss measurement of a magnetic material and write the change back to the
 * database. The constructor builds the widgets, stores the database handle, record id, material
 * name and record, then copies the record's values into the form. The OK and Cancel buttons are
 * wired to small listener objects that call onSubmit and onCancel. onSubmit trims and checks the
 * five numeric fields, parses them as doubles, turns the combo box choice into a high-frequency
 * flag and hands everything to the database's modify method, reporting the result in a message
 * box. The dialog disposes itself on success or cancel and stays open after any error so the input
 * can be corrected.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import javax.swing.JOptionPane;

/**
 * <p>Dialog that allows the modification of loss measurement entries in the
 * database.</p>
 */
public class EditLossMeasurementDialog extends javax.swing.JDialog {

    /**
     * Database handle, used only in onSubmit to write the modified measurement; set once in the
     * constructor.
     */
    private final GeckoDB database;
    /**
     * Identifier of the record, passed unchanged to the database modify call together with the
     * record itself.
     */
    private final int recordId;
    /**
     * Material name shown in the title label and repeated in the failure message of onSubmit.
     */
    private final String materialName;
    /**
     * Record being edited; populateFields reads its HFDATA, DELTA_B, FREQ, TEMP, HDC and P_VOL
     * values, and onSubmit passes it to the modify call.
     */
    private final GeneralDBRecord record;

    /**
     * <p>Construct and initialize the dialog.</p>
     *
     * @param parent parent component for the dialog
     * @param modal whether the dialog should be set modal, or not
     * @param database database to be updated
     * @param recordId id of the record to be updated
     * @param materialName name of the magnetic material whose
                            record will be modified
     * @param record record to be updated
     */
    public EditLossMeasurementDialog(java.awt.Dialog parent,
                                     boolean modal,
                                     GeckoDB database,
                                     int recordId,
                                     String materialName,
                                     GeneralDBRecord record) {

        // The superclass call must come first; it ties the dialog to its parent dialog and sets
        // whether it blocks input to other windows.
        super(parent, modal);
        // Builds every widget before the fields are stored; populateFields needs both the widgets
        // and the stored record, so it can only run after this call and the assignments below.
        initComponents();

        // Store parameters
        this.database = database;
        this.recordId = recordId;
        this.materialName = materialName;
        this.record = record;

        // Populate text fields
        titleLabel.setText("Modify Loss Measurement of " + this.materialName + ":");
        // Must follow the assignment of this.record. A value of the wrong type fails the casts,
        // and a null value fails on unboxing or on toString, so in either case the constructor
        // throws.
        this.populateFields();
    }

    /**
     * <p>Populate all fields in the frame with data from the record being
     * edited.</p>
     */
    private void populateFields() {

        // Wave form type combo box
        if ((Boolean)record.getFieldData("HFDATA"))
            waveformTypeBox.setSelectedIndex(1);
        else
            waveformTypeBox.setSelectedIndex(0);

        // Numeric fields
        deltaBField.setText(((Double)record.getFieldData("DELTA_B")).toString());
        // Each number is shown through Double.toString, so 50 appears as "50.0" and 0.0001 as
        // "1.0E-4"; onSubmit's Double.parseDouble reads both forms back unchanged.
        freqField.setText(((Double)record.getFieldData("FREQ")).toString());
        tempField.setText(((Double)record.getFieldData("TEMP")).toString());
        hdcField.setText(((Double)record.getFieldData("HDC")).toString());
        pvField.setText(((Double)record.getFieldData("P_VOL")).toString());
    }

    /**
     * <p>Initialize the GUI components.</p>
     */
    private void initComponents() {

        // The widget fields declared at the bottom are not final and get their objects here, so
        // any use before initComponents would find them null.
        titleLabel = new javax.swing.JLabel();
        deltaBLabel = new javax.swing.JLabel();
        deltaBField = new javax.swing.JTextField();
        tLabel = new javax.swing.JLabel();
        hdcLabel = new javax.swing.JLabel();
        hdcField = new javax.swing.JTextField();
        amUnitLabel = new javax.swing.JLabel();
        freqField = new javax.swing.JTextField();
        hzLabel = new javax.swing.JLabel();
        freqLabel = new javax.swing.JLabel();
        tempField = new javax.swing.JTextField();
        tempLabel = new javax.swing.JLabel();
        celsiusUnitLabel = new javax.swing.JLabel();
        pvLabel = new javax.swing.JLabel();
        powerUnitLabel = new javax.swing.JLabel();
        pvField = new javax.swing.JTextField();
        typeLabel = new javax.swing.JLabel();
        waveformTypeBox = new javax.swing.JComboBox<>();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window from its frame disposes it just as Cancel does, without touching the
        // database.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Loss Measurement");
        setAlwaysOnTop(true);


        // Placeholder text; the constructor replaces it with the same words followed by the
        // material name and a colon.
        titleLabel.setText("Modify Loss Measurement of ");

        // The labels use HTML so Swing can draw italics, subscripts, superscripts and the Greek
        // delta sign.
        deltaBLabel.setText("<html>\u0394<i>B</i> =</html>");

        // Trailing alignment right-aligns the numbers typed into each field.
        deltaBField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        tLabel.setText("T");

        hdcLabel.setText("<html><i>H</i><sub>DC</sub>=</html>");

        hdcField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        amUnitLabel.setText("A/m");

        freqField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        hzLabel.setText("Hz");

        freqLabel.setText("<html><i>f</i> =</html>");

        tempField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        tempLabel.setText("<html><i>T</i><sub>C</sub>=</html>");

        celsiusUnitLabel.setText("\u00b0C");

        pvLabel.setText("<html><i>P</i><sub>v</sub>=</html>");

        powerUnitLabel.setText("<html>W/m<sup>3</sup></html>");

        pvField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        typeLabel.setText("Type:");

        // Entry order matters: index 0 is the low-frequency form and index 1 the high-frequency
        // one. populateFields selects 1 when HFDATA is true and onSubmit treats any index other
        // than 0 as high frequency, so reordering or adding entries changes the stored flag.
        waveformTypeBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{ "Low-Frequency (Sinusoidal)", "High-Frequency (Triangular)" }));

        okButton.setText("OK");
        // The listener only forwards to onSubmit; this is why onSubmit and onCancel are
        // package-visible rather than private.
        okButton.addActionListener(new gecko.geckodb.gui.OkButtonListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new gecko.geckodb.gui.CancelButtonListener(this));

        // GroupLayout needs a horizontal and a vertical group, and every component added must
        // appear in both, or layout fails at run time.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Left to right: the delta B, f and HDC fields, each 42 pixels wide with its unit label,
        // above the type label and a stretching combo box, then a column with the temperature and
        // Pv fields and their units. The OK and Cancel buttons are 95 pixels wide, pushed right by
        // a growing gap and kept 107 pixels from the edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(titleLabel)

                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(deltaBLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(4, 4, 4)
                                        .addComponent(deltaBField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(1, 1, 1)
                                        .addComponent(tLabel)
                                        .addGap(18, 18, 18)
                                        .addComponent(freqLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(3, 3, 3)
                                        .addComponent(freqField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(2, 2, 2)
                                        .addComponent(hzLabel)
                                        .addGap(18, 18, 18)
                                        .addComponent(hdcLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(1, 1, 1)
                                        .addComponent(hdcField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(38, 38, 38)
                                        .addComponent(typeLabel)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(waveformTypeBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGap(1, 1, 1)
                                .addComponent(amUnitLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(pvLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addGap(2, 2, 2)
                                    .addComponent(pvField, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(tempLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addGap(2, 2, 2)
                                    .addComponent(tempField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGap(1, 1, 1)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(celsiusUnitLabel)
                                .addComponent(powerUnitLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)

                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(107, 107, 107)))));

        // Top to bottom: the title, a baseline-aligned row with delta B, f, HDC and temperature, a
        // row with Pv and the waveform type, a fixed 35-pixel gap, then the buttons, with a final
        // gap that may grow when the dialog is resized.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deltaBLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(deltaBField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)

                    .addComponent(tLabel)
                    .addComponent(freqLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(freqField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(hzLabel)
                    .addComponent(hdcLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(amUnitLabel)
                    .addComponent(hdcField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tempLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(celsiusUnitLabel)
                    .addComponent(tempField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pvField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pvLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(powerUnitLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(typeLabel)
                    .addComponent(waveformTypeBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))

                .addGap(35, 35, 35)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes from the layout, so it has to run after both
        // groups are set.
        pack();
    }

    /**
     * <p>Cancel and Dispose of the frame.</p>
     *
     * @param evt action event from cancelling
     */
    final void onCancel(java.awt.event.ActionEvent evt) {
        // Releases the window without writing anything, so the record and the database stay as
        // they were.
        this.dispose();
    }

    /**
     * <p>Submit changes and attempt an update in the database.</p>
     *
     * @param evt action event from submitting
     */
    final void onSubmit(java.awt.event.ActionEvent evt) {

        // More concise variables
        String deltaBText = deltaBField.getText().trim();
        // Trimming makes whitespace-only input count as blank, and " 50 " parses as 50.
        String freqText = freqField.getText().trim();
        String hdcText = hdcField.getText().trim();
        String tempText = tempField.getText().trim();
        String pvText = pvField.getText().trim();

        // Verify that no fields are empty
        if (deltaBText.isEmpty() ||
            freqText.isEmpty() ||
            hdcText.isEmpty() ||
            tempText.isEmpty() ||
            pvText.isEmpty()) {

            // Shown when any of the five fields is blank; the method then returns before parsing,
            // the database is not called, and the dialog stays open with the typed text intact.
            JOptionPane.showMessageDialog(this,
                                          "A field is blank!",
                                          "ERROR - No input!",
                                          JOptionPane.ERROR_MESSAGE);

            // Depermit this from running any more
            return;
        }

        // One try block covers all five parses, so the first field that fails to parse stops the
        // method before the database call.
        try {
            // Attempt parsing of all doubles
            double deltaB = Double.parseDouble(deltaBText);
            // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity"; no range
            // is checked here, so a value like -5 reaches the database as typed.
            double freq = Double.parseDouble(freqText);
            double hdc = Double.parseDouble(hdcText);
            double temp = Double.parseDouble(tempText);
            double pv = Double.parseDouble(pvText);
            // Set from the combo box index: 0 gives false and any other index gives true, the
            // reverse of the mapping populateFields uses to choose the initial index.
            boolean isHighFrequency;

            // Parse the form type
            if (waveformTypeBox.getSelectedIndex() == 0)
                isHighFrequency = false;
            else
                isHighFrequency = true;

            // Modify the record
            boolean success = database.modifyMagneticMaterialLossMeasurement(recordId,
                                                                             record,
                                                                             isHighFrequency,
                                                                             deltaB,
                                                                             freq,
                                                                             hdc,
                                                                             temp,
                                                                             pv);

            // Evaluate the success of the entry
            if (success) {
                // Reached only when the database's modify method returns true; the message box
                // blocks until the user dismisses it.
                JOptionPane.showMessageDialog(this,
                                              "Measurement modified successfully!",
                                              "Database updated",
                                              JOptionPane.INFORMATION_MESSAGE);

                // Runs after the confirmation is dismissed, since the message dialog above is
                // modal.
                dispose();

            } else {
                // On a false result the dialog stays open with the user's values, so the submit
                // can be tried again or cancelled.
                JOptionPane.showMessageDialog(this,
                                              "Error modifying loss measurement for " +
                                              materialName + ".\n" +
                                              "Database most likely not updated. " +
                                              "Check carefully.",
                                              "ERROR!",
                                              JOptionPane.ERROR_MESSAGE);
            }

        } catch (NumberFormatException e) {
            // The exception's own message is appended to tell the user which text failed to parse;
            // the dialog stays open and nothing is written.
            JOptionPane.showMessageDialog(this,
                                          "You've entered an invalid number:\n" +
                                          e.getMessage(),
                                          "ERROR - Invalid input",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Widget fields, all assigned in initComponents; the labels carry only fixed text.
     */
    private javax.swing.JLabel amUnitLabel;
    private javax.swing.JLabel celsiusUnitLabel;
    private javax.swing.JButton cancelButton;
    /**
     * Input fields for the five numbers, each filled by populateFields and read and parsed by
     * onSubmit.
     */
    private javax.swing.JTextField deltaBField;
    private javax.swing.JLabel deltaBLabel;
    private javax.swing.JLabel freqLabel;
    private javax.swing.JTextField freqField;
    private javax.swing.JTextField hdcField;
    private javax.swing.JLabel hdcLabel;
    private javax.swing.JLabel hzLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField pvField;
    private javax.swing.JLabel pvLabel;
    private javax.swing.JLabel powerUnitLabel;
    private javax.swing.JLabel tempLabel;
    private javax.swing.JTextField tempField;
    private javax.swing.JLabel tLabel;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel typeLabel;
    /**
     * Combo box whose selected index encodes the high-frequency flag, as set in initComponents.
     */
    private javax.swing.JComboBox<String> waveformTypeBox;
}
