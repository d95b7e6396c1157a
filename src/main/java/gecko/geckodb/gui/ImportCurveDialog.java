package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.MaterialMeasurementSource;
import gecko.importer.GxmlImporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog for importing mu_r-H curves of a material, from a GeckoDescription file or from a
 * plain-text file. The dialog serves as the BHCurveDialogOwner handed to the plain-text import
 * dialog, and as the parent of the MurHImportDialog that stores the imported curves.
 */
public class ImportCurveDialog extends javax.swing.JDialog implements
        BHCurveDialogOwner {

    private final GeckoDB database;
    private final int materialId;
    private final String materialName;

    /**
     * Creates a new mu_r-H curve import dialog.
     */
    public ImportCurveDialog(java.awt.Dialog parent, boolean modal,
            GeckoDB database, int materialId, String materialName) {
        super(parent, modal);
        // Creates curveLabel, so it has to run before the label text is set below. It reads none
        // of the fields assigned after it.
        initComponents();
        this.database = database;
        this.materialId = materialId;
        this.materialName = materialName;
        // Replaces the placeholder text set in initComponents with one that names the material.
        curveLabel.setText("<html>Add <i>\u03bc<sub>r</sub></i>-H Curves for Material "
                + materialName + ":</html>");
    }

    @Override
    public void setDialogVisible(boolean visible) {
        // Part of BHCurveDialogOwner; lets the dialog given this owner show or hide it.
        this.setVisible(visible);
    }

    @Override
    public void openCurveEditor(MaterialMeasurementSource data) {
        // The editor is modal; it hides this dialog and disposes it after a cancel or a full add.
        new MurHImportDialog(this, true, data, database, materialId, materialName).setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        curveLabel = new javax.swing.JLabel();
        importButton = new javax.swing.JButton();
        importSourceComboBox = new javax.swing.JComboBox();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes the dialog; nothing is imported.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add mur-H Curves");

        curveLabel.setText("Add mur-H Curves for Material :");

        importButton.setText("Import From:");
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onImportClicked(evt);
            }
        });

        // onImportClicked compares these exact strings.
        importSourceComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"GeckoDescription file", "Plain-text file"}));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Disposes without importing, the same as closing the window.
                dispose();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(curveLabel)
                .addGroup(layout.createSequentialGroup()
                .addComponent(importButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(importSourceComboBox, 0, 226, Short.MAX_VALUE))
                .addComponent(cancelButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(curveLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(importButton)
                .addComponent(importSourceComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        pack();
    }

    final void onImportClicked(ActionEvent evt) {
        // The combo model preselects its first entry, so getSelectedItem is not null here. An
        // entry matching neither string would make the button do nothing.
        if (((String) this.importSourceComboBox.getSelectedItem()).equals("GeckoDescription file")) {
            File file = this.chooseGeckoFile();
            // A null file means the chooser was not approved, so nothing is imported.
            if (file != null) {
                // Only the file and materialId are passed; this dialog's database is not used on
                // this path.
                GxmlImporter.checkOldMurHCurves(file, materialId);
            }
        } else if (((String) this.importSourceComboBox.getSelectedItem()).equals("Plain-text file")) {
            // MurHImportDialog reads the columns under these names. Passing this dialog as the
            // owner lets the import dialog call openCurveEditor.
            MaterialMeasurementSource data = new MaterialMeasurementSource(3, new String[]{"Temperature", "Mur", "H"});
            // The 3 matches the three column names. The call blocks until the modal import dialog
            // closes.
            new DataImportDialog(this, true, "Magnetic Material mur-H Curves", data, new String[]{"Temperature"}, this).setVisible(true);
        }
    }

    /**
     * Function returns a selected gecko file.
     */
    public File chooseGeckoFile() {
        JFileChooser fc = new JFileChooser();
        // The filter matches the extension case-insensitively. The user can still switch to all
        // files or type another name.
        FileNameExtensionFilter nameFilter = new FileNameExtensionFilter("Gecko Description files", "gxml");
        fc.setFileFilter(nameFilter);
        // Cancel, close or a chooser error all return null.
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        } else {
            return null;
        }
    }

    // Variables declaration
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel curveLabel;
    private javax.swing.JButton importButton;
    private javax.swing.JComboBox importSourceComboBox;
    // End of variables declaration
}
