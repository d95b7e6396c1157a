/*
 * Collects one B-H curve for a single material, either as an initial curve keyed by temperature or
 * as an extracted curve keyed by temperature and frequency; the mode flag given at construction
 * decides which. Points typed into a two-column table are read into the parallel bValues and
 * hValues lists, drawn as B over H, and on saving packed into comma-separated text for the
 * database. Imports go elsewhere: a gxml file is passed to GxmlImporter, a plain-text file opens
 * DataImportDialog with this dialog as its owner, and a loss measurement file is parsed here
 * before the extracted-curve editor opens. Table events and buttons reach the handlers through
 * small listener objects that are given this dialog.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.MaterialMeasurementSource;
import gecko.importer.GxmlImporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.math.plot.Plot2DPanel;

/**
 * Serves as the BHCurveDialogOwner handed to DataImportDialog in onImportClicked.
 */
public class BHCurveDialog extends javax.swing.JDialog implements
        BHCurveDialogOwner {

    /**
     * Receives the finished curve in saveCurve through addInitialBHCurve or addExtractedBHCurve.
     */
    private GeckoDB database;
    /**
     * Key of the material, passed to both database add calls, both curve editors and both
     * GxmlImporter checks.
     */
    private int materialId;
    /**
     * Shown in labels and messages, and compared exactly, case included, with the material named
     * in a loss measurement file.
     */
    private String materialName;
    private boolean initialCurve;

    /**
     * Creates a new B-H curve dialog.
     */
    public BHCurveDialog(java.awt.Frame parent, boolean modal, 
            GeckoDB database, int materialId, String materialName, 
            boolean initCurve) {
        // Both constructors differ only in the parent type; all setup is shared in initialize.
        super(parent, modal);
        initialize(database, materialId, materialName, initCurve);
    }

    public BHCurveDialog(java.awt.Dialog parent, boolean modal, 
            GeckoDB database, int materialId, String materialName, 
            boolean initCurve) {
        super(parent, modal);
        initialize(database, materialId, materialName, initCurve);
    }

    private void initialize(GeckoDB db, int matID, String matName, boolean initCurve) {
        // Must run first, because it creates every widget the following lines use.
        initComponents();
        this.database = db;
        this.materialId = matID;
        this.initialCurve = initCurve;
        this.materialName = matName;
        // The lists are created before updatePlot below, which reads them.
        this.bValues = new ArrayList<Double>();
        this.hValues = new ArrayList<Double>();
        if (initialCurve) {
            this.curveLabel.setText("Add Initial B-H Curve for Material " + matName + ":");
            // Initial curves carry no frequency, so its input is disabled and saveCurve never
            // parses it in this mode.
            this.frequencyLabel.setEnabled(false);
            this.frequencyField.setEnabled(false);
            // Index 2 is the Loss Measurement Setup entry, whose parser always builds an extracted
            // curve, so it is only offered in extracted mode.
            this.importSourceComboBox.removeItemAt(2);
        } else {
            this.curveLabel.setText("Add Extracted B-H Curve for Material " + matName + ":");
            this.frequencyLabel.setEnabled(true);
            this.frequencyField.setEnabled(true);
        }
        // Both lists are still empty here, so this draws a plot with a legend and no line.
        this.updatePlot();
    }

    @Override
    public void setDialogVisible(boolean visible) {
        // Lets code holding this dialog as its owner hide it or show it again.
        this.setVisible(visible);
    }

    @Override
    public void openCurveEditor(MaterialMeasurementSource data) {

        // Both editors are modal, so setVisible(true) blocks here until the editor closes; the
        // class is chosen by the same flag saveCurve uses to pick the database call.
        if (this.initialCurve) {
            new InitialBHCurvesDialog(this, true, data, database, materialId, materialName).setVisible(true);
        } else {
            new ExtractedBHCurvesDialog(this, true, data, database, materialId, materialName).setVisible(true);
        }

    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        plotContainer = new javax.swing.JPanel();
        curveLabel = new javax.swing.JLabel();
        tableScroll = new javax.swing.JScrollPane();
        dataTable = new javax.swing.JTable();
        bLabel = new javax.swing.JLabel();
        hLabel = new javax.swing.JLabel();
        frequencyLabel = new javax.swing.JLabel();
        frequencyField = new javax.swing.JTextField();
        hertzLabel = new javax.swing.JLabel();
        temperatureLabel = new javax.swing.JLabel();
        temperatureField = new javax.swing.JTextField();
        celsiusLabel = new javax.swing.JLabel();
        curveForLabel = new javax.swing.JLabel();
        updatePlotButton = new javax.swing.JButton();
        addEnteredDataButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        importSourceComboBox = new javax.swing.JComboBox();
        helpButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add B-H Curve");

        // Starts empty; updatePlot swaps a fresh plot panel into it on every redraw.
        plotContainer.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout plotContainerLayout = new javax.swing.GroupLayout(plotContainer);
        plotContainer.setLayout(plotContainerLayout);
        plotContainerLayout.setHorizontalGroup(
                plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE));
        // Preferred height of 308 gives the plot area its initial size before pack.
        plotContainerLayout.setVerticalGroup(
                plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 308, Short.MAX_VALUE));

        // Placeholder text; initialize replaces it with the mode and material name.
        curveLabel.setText("Add Initial B-H Curve for Material :");

        // Starts with 15 empty rows; readTableData depends on column 0 holding B and column 1
        // holding H.
        dataTable.setModel(new DoubleTableModel(
                this,
                new Object[][]{
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null}
                },
                new String[]{
                    "B (T)", "H (A/m)"
                }
        ));
        // Clicks and key presses on the table are handled by listener objects that hold this
        // dialog.
        dataTable.addMouseListener(new ClickForwarder(this));
        dataTable.addKeyListener(new KeyTypedForwarder(this));
        tableScroll.setViewportView(dataTable);

        bLabel.setText("B (T)");

        hLabel.setText("H (A/m)");

        frequencyLabel.setText("<html><i>f</i> =</html>");

        frequencyField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        hertzLabel.setText("Hz");

        temperatureLabel.setText("<html><i>T</i><sub>C</sub>=</html>");

        temperatureField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        celsiusLabel.setText("\u00B0C");

        curveForLabel.setText("Curve for:");

        updatePlotButton.setText("Update Plot");
        updatePlotButton.addActionListener(new FirstActionForwarder(this));

        addEnteredDataButton.setText("Add Entered Data");
        addEnteredDataButton.addActionListener(new SecondActionForwarder(this));

        importButton.setText("Import From:");
        importButton.addActionListener(new ThirdActionForwarder(this));

        // onImportClicked compares the selection against these exact strings, so a label changed
        // here must change there too; initialize removes the third one in initial mode.
        importSourceComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"GeckoDescription file", "Plain-text file", "Loss Measurement Setup file"}));

        helpButton.setText("Help");

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new FourthActionForwarder(this));

        // Places the B label, plot, and a column with the table, temperature and frequency fields
        // side by side, then the import row and the Help and Cancel row underneath.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(bLabel)
                .addGap(4, 4, 4)
                .addComponent(plotContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(tableScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(curveForLabel)
                .addGroup(layout.createSequentialGroup()
                .addComponent(temperatureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(updatePlotButton))
                .addGroup(layout.createSequentialGroup()
                .addComponent(temperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(celsiusLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(frequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(frequencyField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(hertzLabel)))))
                )
                .addGroup(layout.createSequentialGroup()
                .addGap(57, 57, 57)
                .addComponent(addEnteredDataButton)
                .addGap(18, 18, 18)
                .addComponent(importButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(importSourceComboBox, 0, 226, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(195, 195, 195)
                .addComponent(hLabel))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(curveLabel)))
                .addGap(56, 56, 56))
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(helpButton, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)))
                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
                )
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(curveLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createSequentialGroup()
                .addComponent(tableScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 259, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(curveForLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(temperatureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(celsiusLabel)
                .addComponent(temperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(frequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(frequencyField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(hertzLabel)))
                .addComponent(plotContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                .addGap(141, 141, 141)
                .addComponent(bLabel)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(hLabel)
                .addComponent(updatePlotButton))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(addEnteredDataButton)
                .addComponent(importButton)
                .addComponent(importSourceComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(helpButton)
                .addComponent(cancelButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        // Sizes the dialog from the preferred sizes set in the layout above.
        pack();
    }

    private void onEnterKey(java.awt.event.KeyEvent evt) {
        char ch = evt.getKeyChar();
        // Only Enter and Tab characters trigger the blank-row check; any other character does
        // nothing here.
        if (ch == '\n' || ch == '\t') {
            this.ensureBlankRow();
        }
    }

    /**
     * Any click on the table runs the same check as Enter or Tab.
     */
    private void onTableClick(java.awt.event.MouseEvent evt) {
        this.ensureBlankRow();
    }

    private void onCancel(java.awt.event.ActionEvent evt) {
        // Closes without saving; typed points are discarded.
        this.dispose();
    }

    final void onUpdatePlotClicked(java.awt.event.ActionEvent evt) {
        // Rereads the table and redraws; the database is not touched.
        this.readTableData();
    }

    final void saveCurve(java.awt.event.ActionEvent evt) {
        // Commits the cell still being edited, otherwise the value just typed would not yet be in
        // the model and would be left out of the curve.
        if (dataTable.isEditing()) {
            dataTable.getCellEditor().stopCellEditing();
        }
        this.readTableData();
        StringBuffer sb = new StringBuffer();
        // readTableData already dropped rows with an empty cell, so size counts complete points
        // only, and at least three are needed.
        int size = bValues.size();
        if (size > 2) {
            // Builds one "B,H" line per point, e.g. points (0.1, 10), (0.2, 25), (0.3, 50) become
            // "0.1,10.0\n0.2,25.0\n0.3,50.0".
            sb.append(bValues.get(0) + "," + hValues.get(0));
            for (int i = 1; i < size; i++) {
                sb.append("\n" + bValues.get(i) + "," + hValues.get(i));
            }
            // getBytes without an argument encodes with the platform default charset.
            byte[] bhCurve = sb.toString().getBytes();
            try {
                // Parsed in both modes; an empty or non-numeric field throws
                // NumberFormatException, caught below, and nothing is stored.
                double temperature = Double.parseDouble(this.temperatureField.getText());
                if (this.initialCurve) {
                    if (database.addInitialBHCurve(materialId, temperature,
                            bhCurve)) {
                        JOptionPane
                                .showMessageDialog(
                                this,
                                "Successfully added initial BH curve at "
                                + temperature + "\u00B0C\nfor material "
                                + materialName,
                                "Initial B-H Curve added",
                                JOptionPane.INFORMATION_MESSAGE);
                        // The dialog closes only after a successful add; on failure it stays open
                        // with the data intact for another attempt.
                        this.dispose();
                    } else {
                        JOptionPane
                                .showMessageDialog(
                                this,
                                "There was a database error adding the BH curve, which has probably not been added.\nPlease check carefully.",
                                "ERROR adding initial BH curve",
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // Parsed after temperature, so an invalid temperature is the error reported
                    // when both fields are bad.
                    double frequency = Double.parseDouble(this.frequencyField.getText());
                    if (database.addExtractedBHCurve(materialId, temperature,
                            frequency, bhCurve)) {
                        JOptionPane
                                .showMessageDialog(
                                this,
                                "Successfully added extracted BH curve at "
                                + temperature + "\u00B0C, " + frequency + " Hz"
                                + "\nfor material " + materialName,
                                "Extracted B-H Curve added",
                                JOptionPane.INFORMATION_MESSAGE);
                        this.dispose();
                    } else {
                        JOptionPane
                                .showMessageDialog(
                                this,
                                "There was a database error adding the BH curve, which has probably not been added.\nPlease check carefully.",
                                "ERROR adding extracted BH curve",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }

            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "Invalid value in numeric field:\n" + nfe.getMessage(),
                        "ERROR - invalid input!", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, 
                    "B-H curve does not contain enough points.", 
                    "ERROR - invalid curve!", JOptionPane.ERROR_MESSAGE);
        }
    }

    final void onImportClicked(java.awt.event.ActionEvent evt) {
        // Dispatches on the selected label text rather than its index, because initialize may have
        // removed an entry.
        if (((String) this.importSourceComboBox.getSelectedItem()).equals("GeckoDescription file")) {
            File file = this.chooseGeckoFile();
            // chooseGeckoFile returns null unless the chooser was approved, so cancelling does
            // nothing.
            if (file != null) {
                if (initialCurve) {
                    GxmlImporter.checkOldInitialBhCurves(file, materialId);
                } else {
                    GxmlImporter.checkOldExtractedBhCurves(file, materialId);
                }
            }
        } else if (((String) this.importSourceComboBox.getSelectedItem()).equals("Plain-text file")) {
            if (initialCurve) {
                // Initial curves need three columns; the extracted case below adds Frequency for
                // four.
                MaterialMeasurementSource data = new MaterialMeasurementSource(3, new String[]{"Temperature", "B", "H"});
                new DataImportDialog(this, true, "Magnetic Material Initial BH Curves", data, new String[]{"Temperature"}, this).setVisible(true);
            } else {
                MaterialMeasurementSource data = new MaterialMeasurementSource(4, new String[]{"Temperature", "Frequency", "B", "H"});
                new DataImportDialog(this, true, "Magnetic Material Extracted BH Curves", data, new String[]{"Temperature", "Frequency"}, this).setVisible(true);
            }
        } else if (((String) this.importSourceComboBox.getSelectedItem()).equals("Loss Measurement Setup file")) {
            JFileChooser fc = new JFileChooser();
            fc.setMultiSelectionEnabled(false);
            // The filter is both added to the list and made current, so it is preselected when the
            // chooser opens.
            TextFileFilter lsff = new TextFileFilter(this);
            fc.addChoosableFileFilter(lsff);
            fc.setFileFilter(lsff);
            // Any result other than Cancel goes on to parse the chosen file.
            if (fc.showOpenDialog(this) != JFileChooser.CANCEL_OPTION) {
                this.readLossSetupFile(fc.getSelectedFile());
            }
        }
    }

    /**
     * Function returns a selected gecko file.
     */
    public File chooseGeckoFile() {
        // Returns the picked file only on approval and null otherwise; the filter limits the
        // listing to .gxml files.
        JFileChooser fc = new JFileChooser();
        FileNameExtensionFilter nameFilter = new FileNameExtensionFilter("Gecko Description files", "gxml");
        fc.setFileFilter(nameFilter);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        } else {
            return null;
        }
    }

    /**
     * Parses a loss measurement text file into a four-column source and, if data was found, opens
     * the extracted-curve editor on it.
     */
    private void readLossSetupFile(File measurementFile) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(measurementFile));
            String line = reader.readLine();
            // These flags form a state machine: a material line must come first, then a
            // Temperature line, then a Frequency line, then a line starting with t[s] opens the
            // data section.
            boolean unexpectedFormat = false, materialFound = false, 
                    searchingForDataSection = true, dataAdded = false, 
                    tempFound = false, frequencyFound = false;
            MaterialMeasurementSource data = new MaterialMeasurementSource(4, new String[]{"Temperature", "Frequency", "B", "H"});
            // Temperature and Frequency are marked fixed; each receives a single value below,
            // while B and H receive one value per data line.
            data.setFixed("Temperature", true);
            data.setFixed("Frequency", true);
            int headerLinesSkipped = 0;
            while (line != null) {
                // Only the first such line is used; e.g. "Material name: M1" splits on whitespace
                // into three fields and M1 is compared.
                if (!materialFound && line.startsWith("Material name:")) {
                    materialFound = true;
                    String[] split = line.split("\\s+");
                    if (split.length >= 3) {
                        String materialInFile = split[2].trim();
                        if (!this.materialName.equals(materialInFile)) {
                            JOptionPane.showMessageDialog(this, "This measurement file contains a B-H curve for another\n"
                                    + "material (" + split[2] + "), not " + this.materialName + "!",
                                    "Error reading file!", JOptionPane.ERROR_MESSAGE);
                            unexpectedFormat = true;
                            // Setting line to null ends the loop at once, because the read at the
                            // bottom is skipped.
                            line = null;
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, "Cannot find material name in file!",
                                "Error reading file!", JOptionPane.ERROR_MESSAGE);
                        unexpectedFormat = true;
                        line = null;
                    }
                } else if (materialFound && !tempFound && line.startsWith("Temperature")) {
                    tempFound = true;
                    String[] split = line.split("\\s+");
                    if (split.length >= 3) {
                        // The value is the third whitespace-separated field of the Temperature
                        // line.
                        double temp = Double.parseDouble(split[2].trim());
                        data.addValue("Temperature", temp);
                    } else {
                        JOptionPane.showMessageDialog(this, "Cannot find measurement temperature in file!",
                                "Error reading file!", JOptionPane.ERROR_MESSAGE);
                        unexpectedFormat = true;
                        line = null;
                    }
                } else if (materialFound && tempFound && !frequencyFound && line.startsWith("Frequency")) {
                    frequencyFound = true;
                    String[] split = line.split("\\s+");
                    if (split.length >= 3) {
                        double freq = Double.parseDouble(split[2].trim());
                        // The file value is scaled by 1000 before storing, so 100 in the file is
                        // stored as 100000.
                        data.addValue("Frequency", freq * 1000);
                    } else {
                        JOptionPane.showMessageDialog(this, "Cannot find measurement frequency in file!",
                                "Error reading file!", JOptionPane.ERROR_MESSAGE);
                        unexpectedFormat = true;
                        line = null;
                    }
                } else if (materialFound && tempFound && frequencyFound && searchingForDataSection) {
                    // All lines between the Frequency line and the t[s] line are ignored.
                    if (line.startsWith("t[s]")) {
                        searchingForDataSection = false;
                    }
                } else if (materialFound && tempFound && frequencyFound && !searchingForDataSection) {
                    String[] split = line.split("\\s+");
                    // The first line after t[s] is skipped as a column header.
                    if (headerLinesSkipped == 0) {
                        headerLinesSkipped++;
                    } else if (split.length >= 5 && headerLinesSkipped <= 1) {
                        data.addValue("B", Double.parseDouble(split[3].trim()));
                        data.addValue("H", Double.parseDouble(split[4].trim()));
                        dataAdded = true;
                    } else {
                        // A line with fewer fields, a blank line included, stops reading and marks
                        // the format as unexpected, so no editor opens.
                        unexpectedFormat = true;
                        line = null;
                    }
                }
                // Reads the next line unless a branch above ended the loop.
                if (line != null) {
                    line = reader.readLine();
                }
            }

            // Earlier stops already showed their own message, so this one appears only when
            // reading stopped inside the data section.
            if (unexpectedFormat && materialFound && !searchingForDataSection) {
                JOptionPane.showMessageDialog(this, "Incorrectly formatted measurement file!",
                        "Error reading file!", JOptionPane.ERROR_MESSAGE);
            } else if (!unexpectedFormat && !dataAdded) {
                // Reached when the file ended before any data line, including files lacking the
                // material, temperature, frequency or t[s] lines.
                JOptionPane.showMessageDialog(this, "File contains no measurement data!",
                        "Error reading file!", JOptionPane.ERROR_MESSAGE);
            } else if (!unexpectedFormat && dataAdded) {
                ExtractedBHCurvesDialog editor = new ExtractedBHCurvesDialog(this, true, data, database, materialId, materialName);
                // This dialog is hidden before the modal editor opens on the parsed data.
                this.setVisible(false);
                editor.setVisible(true);
            }


        } catch (IOException e) {
            // Read failures are reported with the exception message and nothing opens.
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error reading file!", JOptionPane.ERROR_MESSAGE);
        } catch (NumberFormatException nfe) {
            // Thrown by any of the number parses above; reading stops and nothing opens.
            JOptionPane.showMessageDialog(this, "Incorrectly formatted number in file:\n" + nfe.getMessage(), "Error reading file!", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds a row only when no cell anywhere is empty; e.g. with 15 rows and a single empty cell
     * nothing is added, and the new last row is selected.
     */
    private void ensureBlankRow() {
        boolean needBlankRow = true;
        for (int row = 0; row < dataTable.getRowCount(); row++) {
            for (int col = 0; col < dataTable.getColumnCount(); col++) {
                if (dataTable.getValueAt(row, col) == null) {
                    needBlankRow = false;
                    break;
                }
            }
        }
        if (needBlankRow) {
            ((DefaultTableModel) dataTable.getModel()).addRow(new Object[2]);
            dataTable.setRowSelectionInterval(dataTable.getRowCount() - 1, dataTable.getRowCount() - 1);
        }

        // Redraws from the lists as last filled by readTableData, so numbers typed since then are
        // not plotted yet.
        this.updatePlot();

    }

    private void updatePlot() {
        // A new plot panel replaces the old one on each call instead of being updated in place.
        plotPanel = new org.math.plot.Plot2DPanel();
        // Sized to the container so the new panel fills the plot area.
        plotPanel.setSize(plotContainer.getSize());
        plotContainer.removeAll();
        plotPanel.addLegend("NORTH");
        if (!bValues.isEmpty() && !hValues.isEmpty()) {
            double[] b = toDoubleArray(bValues);
            double[] h = toDoubleArray(hValues);
            String lineName;
            if (this.initialCurve) {
                // The legend text uses the raw field contents, which are not checked and may be
                // empty.
                lineName = "T = " + temperatureField.getText() + " \u00B0C";
            } else {
                lineName = "T = " + temperatureField.getText() + " \u00B0C; "
                        + "f = " + frequencyField.getText() + " Hz";
            }
            // H goes in as the x values and B as the y values, so the curve is drawn as B over H.
            this.plotPanel.addLinePlot(lineName, Color.RED, h, b);
        }
        plotContainer.add(this.plotPanel, BorderLayout.CENTER);
        // revalidate and repaint are needed because a child was swapped in a container that is
        // already shown.
        plotContainer.revalidate();
        plotContainer.repaint();
        plotPanel.repaint();
        repaint();
    }

    private void readTableData() {
        int nRows = dataTable.getRowCount();
        // Fresh lists replace the old ones on each read, so removed rows drop out of the plot.
        bValues = new ArrayList<Double>();
        hValues = new ArrayList<Double>();
        for (int row = 0; row < nRows; row++) {
            // Casts the cell to Double, so this depends on the table model storing Double values.
            Double b = (Double) dataTable.getValueAt(row, 0);
            Double h = (Double) dataTable.getValueAt(row, 1);
            // Rows with either cell empty are skipped, which keeps the two lists the same length
            // and index-aligned.
            if (b != null && h != null) {
                bValues.add(b);
                hValues.add(h);
            }
        }
        this.updatePlot();
    }

    /**
     * Sorting acts on a copy of the list passed in, so bValues and hValues keep their original
     * order and pairing.
     */
    private double[] toDoubleArray(List list) {
        double[] res = new double[list.size()];
        if (initialCurve) {
            // B and H are each sorted on their own, so in initial mode the plot pairs the k-th
            // smallest H with the k-th smallest B; e.g. rows (0.3, 50) and (0.1, 10) give h [10,
            // 50] and b [0.1, 0.3]. In extracted mode table order is kept.
            list = new ArrayList(list);
            Collections.sort(list); // For an initial curve, the values are sorted in ascending order
        }
        int i = 0;
        for (Iterator iter = list.iterator(); iter.hasNext(); i++) {
            Double val = (Double) iter.next();
            res[i] = val.doubleValue();
        }
        return res;

    }

    // Entry points used by the table and cancel button listeners
    static void dispatchTableClick(BHCurveDialog dialog, java.awt.event.MouseEvent evt) {
        dialog.onTableClick(evt);
    }

    static void dispatchTableKey(BHCurveDialog dialog, java.awt.event.KeyEvent evt) {
        dialog.onEnterKey(evt);
    }

    static void dispatchCancel(BHCurveDialog dialog, java.awt.event.ActionEvent evt) {
        dialog.onCancel(evt);
    }

    // Variables declaration
    private javax.swing.JButton addEnteredDataButton;
    private javax.swing.JLabel bLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel celsiusLabel;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JLabel curveForLabel;
    private javax.swing.JLabel curveLabel;
    private javax.swing.JTable dataTable;
    private javax.swing.JTextField frequencyField;
    private javax.swing.JLabel frequencyLabel;
    private javax.swing.JButton helpButton;
    private javax.swing.JLabel hLabel;
    private javax.swing.JLabel hertzLabel;
    private javax.swing.JButton importButton;
    private javax.swing.JComboBox importSourceComboBox;
    private javax.swing.JPanel plotContainer;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JTextField temperatureField;
    private javax.swing.JButton updatePlotButton;
    // End of variables declaration                   
    private Plot2DPanel plotPanel;
    /**
     * Parallel lists of Double with equal length: index i holds the B and H of one table row.
     */
    private List bValues, hValues;
}
