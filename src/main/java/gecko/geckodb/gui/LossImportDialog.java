/*
 * Lets the user choose one of three sources of core-loss measurements for one material and sends
 * each choice to its importer. Buttons are wired in initComponents to small listener classes that
 * call back into importGeckoDescription, importPlainText, importSetupFile, showHelp and dismiss.
 * Setup files are parsed here by readMeasurementFile into a five-column MaterialMeasurementSource
 * and handed to LossImportDialog2. Plain-text import opens DataImportDialog with this dialog as
 * owner, and openCurveEditor opens the same LossImportDialog2. GeckoDescription files go to
 * GxmlImporter along with the material id. The database, material id and name are fixed at
 * construction and passed on unchanged.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.MaterialMeasurementSource;
import gecko.importer.GxmlImporter;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog for importing loss measurements from a file.
 */
public class LossImportDialog extends JDialog implements BHCurveDialogOwner {

    /**
     * Compared exactly, and case-sensitively, with the name read from a setup file; also shown in
     * materialLabel.
     */
    private final String materialName;
    /**
     * Only passed on to LossImportDialog2; nothing in this class reads it otherwise.
     */
    private final GeckoDB db;
    /**
     * Given to GxmlImporter and LossImportDialog2 to identify the material the measurements belong
     * to.
     */
    private final int materialId;

    /**
     * Built once in the constructor and reused for every Help click, so the help HTML is parsed
     * only once.
     */
    private final JScrollPane helpScroll;

    /**
     * Creates new form LossImportDialog
     */
    public LossImportDialog(java.awt.Dialog parent, boolean modal, GeckoDB db,
                                int materialId, String materialName) {
        // The owner is a Dialog rather than a Frame; with modal true, showing this dialog blocks
        // input to the owner until it is closed or hidden.
        super(parent, modal);
        // Runs before the fields below are assigned, which works because initComponents reads none
        // of them; the placeholder it puts in materialLabel is replaced below.
        initComponents();
        // The leading slash makes the icon path resolve from the classpath root, not from this
        // class's package.
        setIconImage(new ImageIcon(this.getClass().getResource("/gecko/geckodb/images/gecko.gif")).getImage());

        this.materialName = materialName;
        this.db = db;
        this.materialId = materialId;

        // For a material named ABC the label reads "for ABC:".
        materialLabel.setText("for " + this.materialName + ":");

        JEditorPane helpPane = new JEditorPane();
        helpPane.setContentType("text/html");
        // helpText is set by an instance field initialiser, and those run after super() returns
        // but before this constructor body, so it already holds the text here.
        helpPane.setText(helpText);
        helpScroll = new JScrollPane(helpPane);
        // Fixes the help viewport at 400 by 300, so the message dialog keeps that size and the
        // help scrolls inside it.
        helpScroll.setPreferredSize(new Dimension(400, 300));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Each button created here gets a listener that holds this dialog and calls one of its
        // package-private methods.
        titleLabel = new javax.swing.JLabel();
        instructionLabel1 = new javax.swing.JLabel();
        instructionLabel2 = new javax.swing.JLabel();
        geckoDescriptionButton = new javax.swing.JButton();
        plainTextButton = new javax.swing.JButton();
        setupFileButton = new javax.swing.JButton();
        instructionLabel3 = new javax.swing.JLabel();
        materialLabel = new javax.swing.JLabel();
        helpButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes it, as the Cancel button does through dismiss.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Import Loss Measurement");

        titleLabel.setText("Import Loss Measurement From File");

        instructionLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        instructionLabel1.setText("Select the type of file you wish to");

        instructionLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        instructionLabel2.setText("import magnetic material loss");

        geckoDescriptionButton.setText("GeckoDescription File");
        geckoDescriptionButton.addActionListener(new GeckoDescriptionListener(this));

        plainTextButton.setText("Plain Text File");
        plainTextButton.addActionListener(new PlainTextListener(this));

        setupFileButton.setText("Loss Measurement Setup File");
        setupFileButton.addActionListener(new SetupFileListener(this));

        instructionLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        instructionLabel3.setText("measurements from:");

        // A placeholder; the constructor puts the material name in once initComponents has
        // returned.
        materialLabel.setText("for :");

        helpButton.setText("Help");
        helpButton.addActionListener(new HelpListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels and the three import buttons share one left edge. The non-resizable trailing
        // group stretches the three import buttons to a common width, at least as wide as Help and
        // Cancel (83 px each), which the flexible gap pushes to the group's two ends.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(titleLabel)
                                        .addComponent(instructionLabel1)
                                        .addComponent(instructionLabel2)
                                        .addComponent(instructionLabel3)
                                        .addComponent(materialLabel)
                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                        .addComponent(helpButton, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addComponent(geckoDescriptionButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(plainTextButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(setupFileButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the parts stack in reading order: the title, the material label, three
        // instruction lines, the three import buttons, and finally Help and Cancel on one
        // baseline. The last container gap can grow, so extra height goes below the buttons.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(titleLabel)
                                .addGap(4, 4, 4)
                                .addComponent(materialLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(instructionLabel1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(instructionLabel2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(instructionLabel3)
                                .addGap(18, 18, 18)
                                .addComponent(geckoDescriptionButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(plainTextButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(setupFileButton)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(helpButton)
                                        .addComponent(cancelButton))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Runs before the constructor sets materialLabel, so the window size is computed with the
        // placeholder text.
        pack();
    }

    /**
     * Reached from the Cancel button; the event is unused and dispose closes the window.
     */
    final void dismiss(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * The prebuilt scroll pane is passed as the message body, so the option pane shows the HTML
     * help at 400 by 300 and blocks until closed.
     */
    final void showHelp(java.awt.event.ActionEvent evt) {
        JOptionPane.showMessageDialog(this, helpScroll,
                "Import Help", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The columns here are ΔB, f, HDC, Tc, Pv, an order that differs from the setup-file source.
     * The second array lists the first four names without Pv. This dialog is passed as the last
     * argument, which gives the import dialog access to setDialogVisible and openCurveEditor
     * below.
     */
    final void importPlainText(java.awt.event.ActionEvent evt) {
        MaterialMeasurementSource source = new MaterialMeasurementSource(5, new String[]{
            "\u0394B",
            "f",
            "HDC",
            "Tc",
            "Pv"});

        (new DataImportDialog(this, true,
                "Magnetic Material Loss Measurements", source, new String[]
                {
                    "\u0394B",
                    "f",
                    "HDC",
                    "Tc"
                }, this)).setVisible(true);
    }

    final void importSetupFile(java.awt.event.ActionEvent evt) {
        // Single selection; the text filter is both added to the list and made the active filter,
        // so it is preselected when the chooser opens.
        JFileChooser jfc = new JFileChooser();
        jfc.setMultiSelectionEnabled(false);
        TextFileFilter textFilter = new TextFileFilter(this);
        jfc.addChoosableFileFilter(textFilter);
        jfc.setFileFilter(textFilter);

        // Blocks until the chooser closes and returns APPROVE_OPTION, CANCEL_OPTION or
        // ERROR_OPTION.
        int r = jfc.showOpenDialog(this);
        // Any result other than Cancel, including an error, goes on to read the selected file.
        if (r != JFileChooser.CANCEL_OPTION) {
            readMeasurementFile(jfc.getSelectedFile());
        }
    }

    final void importGeckoDescription(java.awt.event.ActionEvent evt) {
        // A null result means the chooser was not approved, and then nothing further happens.
        File f = chooseGeckoDescriptionFile();
        if (f != null) {
            // Hands the file and this dialog's material id to the importer; this dialog is not
            // closed and gets no result back.
            GxmlImporter.checkOldLossMeasurements(f, materialId);
        }
    }

    /**
     * Offers .gxml files by default and returns the chosen file on approval; it returns null on
     * cancel or error, so callers must check for null.
     */
    public File chooseGeckoDescriptionFile() {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileFilter(new FileNameExtensionFilter("Gecko Description files",
                "gxml"));
        int r = jfc.showOpenDialog(this);
        if (r == JFileChooser.APPROVE_OPTION) {
            return jfc.getSelectedFile();
        }
        return null;
    }

    @Override
    public void setDialogVisible(boolean visible) {
        // Part of BHCurveDialogOwner; lets another dialog hide or reshow this one.
        setVisible(visible);
    }

    @Override
    public void openCurveEditor(MaterialMeasurementSource oData) {
        // Opens the curve editor on the given data with the waveform type unknown; unlike the
        // setup-file path, this method does not hide this dialog itself.
        new LossImportDialog2(this, true, oData,
                WaveformType.UNKNOWN, db, materialId, materialName).setVisible(true);
    }

    /**
     * Reads a semicolon-separated setup file in three phases. An optional "Material name:" line is
     * checked against this material. Lines are then skipped until one starting with "Point", and
     * each line after it is a data row. Any error shows a message and keeps no data; only a
     * complete read with at least one row opens LossImportDialog2.
     */
    private void readMeasurementFile(File f) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line = br.readLine();
            boolean fileError = false;
            boolean materialFound = false;
            boolean header = true;
            boolean hasData = false;
            // Column names follow the order of the fields in each data row; every row adds one
            // value to each of the five columns.
            MaterialMeasurementSource oData = new MaterialMeasurementSource(5,
                    new String[]{
                "Tc",
                "\u0394B",
                "f",
                "HDC",
                "Pv"});
            while (line != null) {
                // Only the first "Material name:" line is checked, even one that comes after the
                // Point line; a file with no such line is accepted for any material.
                if (!materialFound && line.startsWith("Material name:")) {
                    materialFound = true;
                    // Splitting on whitespace puts the name third: "Material name: ABC" gives
                    // ["Material", "name:", "ABC"]. Only that first word is compared, so the check
                    // can succeed only for a materialName without spaces.
                    String[] split = line.split("\\s+");

                    // Fewer than three tokens means no name follows the label.
                    if (split.length < 3) {
                        JOptionPane.showMessageDialog(this,
                                "Cannot find material name in file!",
                                "Error reading file!", JOptionPane.ERROR_MESSAGE);
                        fileError = true;
                        break;
                    } else if (!materialName.equals(split[2].trim())) {
                        JOptionPane.showMessageDialog(this,
                                "This measurement file contains measurements for another\n"
                                + "material (" + split[2] + "), not " + this.materialName
                                + "!", "Error reading file!",
                                JOptionPane.ERROR_MESSAGE);
                        fileError = true;
                        break;
                    }
                } else if (header) {
                    // header lines are skipped up to the "Point" column line
                    if (line.startsWith("Point")) {
                        // The Point line is itself a column heading and holds no data.
                        header = false;
                    }
                } else {
                    // A row such as "1; 25; 0.2; 100000; 0; x; 350" splits into seven fields.
                    // Fields 0 and 5 are ignored, which gives Tc 25, ΔB 0.2, f 100000, HDC 0 and
                    // Pv 350.
                    String[] split = line.split(";");
                    // A row with fewer than seven fields, an empty line included, stops the read
                    // as a format error; extra fields beyond seven are ignored.
                    if (split.length < 7) {
                        fileError = true;
                        break;
                    }
                    // Values are added one column at a time, so a bad number in a later field
                    // leaves the row partly added; the NumberFormatException handler then drops
                    // oData entirely.
                    oData.addValue("Tc",
                            Double.parseDouble(split[1].trim()));
                    oData.addValue("\u0394B",
                            Double.parseDouble(split[2].trim()));
                    oData.addValue("f",
                            Double.parseDouble(split[3].trim()));
                    oData.addValue("HDC",
                            Double.parseDouble(split[4].trim()));
                    oData.addValue("Pv",
                            Double.parseDouble(split[6].trim()));
                    hasData = true;
                }
                line = br.readLine();
            }
            // The material errors already showed their own message, so the generic format message
            // only appears when the header had ended.
            if (fileError && !header) {
                JOptionPane.showMessageDialog(this,
                        "Incorrectly formatted measurement file!",
                        "Error reading file!", JOptionPane.ERROR_MESSAGE);
            } else if (!fileError && !hasData) {
                // Reached when no row was read, including a file with no line starting with Point.
                JOptionPane.showMessageDialog(this,
                        "File contains no measurement data!",
                        "Error reading file!", JOptionPane.ERROR_MESSAGE);
            } else if (!fileError && hasData) {
                // The follow-up dialog receives the same database, id and name, with the waveform
                // type unknown.
                LossImportDialog2 lid2 = new LossImportDialog2(this, true, oData,
                        WaveformType.UNKNOWN, db, materialId, materialName);
                // This dialog is hidden, not disposed, before the follow-up dialog is shown, and
                // nothing in this method shows it again.
                setVisible(false);
                lid2.setVisible(true);
            }
        } catch (IOException ex) {
            // Covers any failure to open or read the file; the message is the exception's own
            // text.
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                    "Error reading file!", JOptionPane.ERROR_MESSAGE);
        } catch (NumberFormatException nfe) {
            // Thrown by Double.parseDouble for a used field that is not a number; the read stops
            // and none of the rows read so far are kept.
            JOptionPane.showMessageDialog(this,
                    "Incorrectly formatted number in file:\n" + nfe.getMessage(),
                    "Error reading file!", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Variables declaration
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton geckoDescriptionButton;
    private javax.swing.JButton helpButton;
    private javax.swing.JLabel instructionLabel1;
    private javax.swing.JLabel instructionLabel2;
    private javax.swing.JLabel instructionLabel3;
    private javax.swing.JLabel materialLabel;
    private javax.swing.JButton plainTextButton;
    private javax.swing.JButton setupFileButton;
    private javax.swing.JLabel titleLabel;
    // End of variables declaration

    private final String helpText
            = "<font face=\"Dialog\" size=\"3\">"
            + "There are three types of files you can import core material loss "
            + "measurements from:<br><br>"
            + "<b>GeckoDescription File</b><br>A GeckoDescription file is a human-readable "
            + "XML file that contains descriptions of the various components that can be modelled in "
            + "Gecko simulation software. Refer to the releveant documentation for details. In this case, "
            + "the file must specify that the measurements contained in it are for this material. "
            + "If they are for a material of another name, they will be rejected."
            + "<br><br><b>Plain Text File</b><br>A plain text file which contains the measurement "
            + "points as columns separated by spaces, commas, or similar."
            + "<br><br><b>Loss Measurement Setup File</b><br>A file produced by the core loss "
            + "measurement setup developed at ETH Zurich.";
}
