/*
 * Shows, adds, changes and deletes one material's three Steinmetz parameters (alpha, beta, k)
 * through the database handler, and exports or imports them through gxml file choosers. The dialog
 * is a small state machine held in mode. refresh reads the stored record and sets VIEW or EMPTY.
 * onEdit moves EMPTY to NEW or VIEW to MODIFY, and a second press validates and saves. onDelete
 * either cancels an edit or deletes the record. Every successful save, delete, cancel and import
 * ends in refresh, which rebuilds field text, editability and button labels from the database.
 * Five small listener classes forward button presses to the package-private handlers.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.export.GeckoExporter;
import gecko.importer.GxmlImporter;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog for managing Steinmetz parameters of a material.
 */
public class SteinmetzParamsDialog extends JDialog {

    //Non-GUI private fields:
    private final GeckoDB db;
    /**
     * Used only in the title and in error and confirmation messages; it is never sent to the
     * database.
     */
    private final String materialName;
    /**
     * Key for every database, export and import call this dialog makes.
     */
    private final int materialId;

    //Extra logical state variables.
    private ParamsMode mode;

    /**
     * Creates a new instance of this dialog with a connection to the given
     * database handler, material name and material ID.
     *
     * @param parent the parent form
     * @param modal is this a modal dialog frame?
     * @param db the database handler to use
     * @param matId the ID of the corresponding material
     * @param matName the name (to display) of the corresponding material
     */
    public SteinmetzParamsDialog(java.awt.Frame parent, boolean modal, GeckoDB db, int matId, String matName) {
        super(parent, modal);
        // Must run before anything below, because the labels, fields and buttons used by the rest
        // of the constructor and by refresh are only created here. It also calls pack, which gives
        // the buttons the sizes read further down.
        initComponents();

        //Get/set objects
        this.db = db;
        this.materialId = matId;
        this.materialName = matName;

        //Set all the labels, etc. which depend on the material name and so on.
        titleLabel.setText(this.materialName + " Steinmetz Parameters:");

        //Fix the sizes of all workload buttons so that they don't need re-alignment below.
        editButton.setMinimumSize(editButton.getSize());
        // getSize returns the size pack gave each button. Pinning both minimum and maximum to it
        // keeps the buttons from resizing when refresh and enterEditMode later swap labels such as
        // Add, Modify, Save, Delete and Cancel.
        editButton.setMaximumSize(editButton.getSize());
        deleteCancelButton.setMinimumSize(deleteCancelButton.getSize());
        deleteCancelButton.setMaximumSize(deleteCancelButton.getSize());
        closeButton.setMinimumSize(closeButton.getSize());
        closeButton.setMaximumSize(closeButton.getSize());
        // Only a minimum is set for the message label, so it never shrinks below its packed size
        // but can still grow.
        messageLabel.setMinimumSize(messageLabel.getSize());
        // The icon is looked up as a classpath resource from the root, so the gif must be packaged
        // under gecko/geckodb/images.
        this.setIconImage(new ImageIcon(getClass().getResource("/gecko/geckodb/images/gecko.gif")).getImage());

        //Load all data and update the GUI accordingly.
        refresh();
    }

    /**
     * Check the data of the table and refresh the GUI accordingly.
     */
    private void refresh() {
        //Check out the data:
        GeneralDBRecord res = db.getSteinmetzParameters(materialId);
        // A null record means no parameters are stored for this material. The dialog goes to EMPTY
        // mode, where the edit button offers Add and Delete is disabled because there is nothing
        // to delete.
        if (res == null) {
            //No data defined:
            messageLabel.setText("There are no Steinmetz parameters defined.");
            // Clearing matters when refresh runs after a delete or a cancelled add, since the
            // fields may still show old or typed values.
            alphaField.setText("");
            betaField.setText("");
            kField.setText("");
            editButton.setText("Add");
            deleteCancelButton.setEnabled(false);
            mode = ParamsMode.EMPTY;
        } else {
            //Some data set.
            messageLabel.setText("");

            // Each value is unboxed from the record through a Double cast, so the record must hold
            // non-null Doubles under ALPHA, BETA and K. A null value throws NullPointerException
            // and another type throws ClassCastException. Example: a stored alpha of 1.5 shows as
            // 1.5, while 0.0002 shows in Java's exponent form as 2.0E-4.
            alphaField.setText(Double.toString((Double) res.getFieldData("ALPHA")));
            betaField.setText(Double.toString((Double) res.getFieldData("BETA")));
            kField.setText(Double.toString((Double) res.getFieldData("K")));

            //The buttons:
            editButton.setText("Modify");
            deleteCancelButton.setEnabled(true);
            // VIEW means a stored record is on screen and read-only; from here onEdit leads to
            // MODIFY and onDelete leads to the delete prompt.
            mode = ParamsMode.VIEW;
        }

        //In any case, the fields start as non-editable
        alphaField.setEditable(false);
        betaField.setEditable(false);
        kField.setEditable(false);
        // Resetting the shared button to Delete is what turns Cancel back after an edit. In EMPTY
        // mode it stays disabled.
        deleteCancelButton.setText("Delete");
    }

    /**
     * Initalise the GUI for editing.
     */
    private void enterEditMode() {
        // Only the widgets change here. Callers set mode right afterwards, to NEW or MODIFY, so
        // the next press of the edit button is read as Save.
        alphaField.setEditable(true);
        betaField.setEditable(true);
        kField.setEditable(true);
        editButton.setText("Save");
        deleteCancelButton.setText("Cancel");
        // Enabling is needed when coming from EMPTY, where refresh disabled this button, so that
        // an add can still be cancelled.
        deleteCancelButton.setEnabled(true);
    }

    /**
     * Initalise the components and GUI.
     */
    private void initComponents() {

        // The texts and editability set in this method are placeholders; refresh replaces them
        // once the constructor has stored the database handler and material.
        kField = new javax.swing.JTextField();
        betaField = new javax.swing.JTextField();
        editButton = new javax.swing.JButton();
        alphaLabel = new javax.swing.JLabel();
        kLabel = new javax.swing.JLabel();
        betaLabel = new javax.swing.JLabel();
        deleteCancelButton = new javax.swing.JButton();
        titleLabel = new javax.swing.JLabel();
        closeButton = new javax.swing.JButton();
        messageLabel = new javax.swing.JLabel();
        alphaField = new javax.swing.JTextField();
        exportButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();

        // Closing the window frame disposes the dialog, just as onClose does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        kField.setEditable(false);
        kField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        betaField.setEditable(false);
        betaField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        editButton.setText("Modify");
        // One button serves as Add, Modify and Save; onEdit decides which by the current mode.
        editButton.addActionListener(new SteinmetzAddListener(this));

        // HTML labels render the Greek symbols in italics.
        alphaLabel.setText("<html><i>α</i> = </html>");

        kLabel.setText("<html><i>k</i> = </html>");

        betaLabel.setText("<html><i>β</i> = </html>");

        deleteCancelButton.setText("Cancel");
        // The same listener handles both Delete and Cancel; onDelete tells them apart by mode.
        deleteCancelButton.addActionListener(new SteinmetzDeleteListener(this));

        titleLabel.setText("Steinmetz Parameters:");

        closeButton.setText("Close");
        closeButton.addActionListener(new SteinmetzCloseListener(this));

        // The red foreground marks the notice shown when no parameters are stored.
        messageLabel.setForeground(new java.awt.Color(255, 51, 51));
        messageLabel.setText("There are no Steinmetz parameters defined.");

        alphaField.setEditable(false);
        alphaField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        exportButton.setText("Export parameters");
        exportButton.addActionListener(new SteinmetzExportListener(this));

        importButton.setText("Import parameters");
        importButton.addActionListener(new SteinmetzImportListener(this));

        // The three parameter rows sit in a column with the export and import buttons to their
        // right. The edit, delete and close buttons form a row below, and the title and message
        // sit above.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(51, 51, 51)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createSequentialGroup()
                .addComponent(kLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(kField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(betaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(betaField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(alphaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(alphaField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(42, 42, 42)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(exportButton)
                .addComponent(importButton)))
                .addGroup(layout.createSequentialGroup()
                .addGap(86, 86, 86)
                .addComponent(editButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteCancelButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addGap(73, 73, 73)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(messageLabel)
                .addComponent(titleLabel))))
                .addContainerGap(71, Short.MAX_VALUE)));
        // Vertically, the k row comes first, then alpha beside the export button, then beta beside
        // the import button. The gap above the button row is the one that stretches.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(messageLabel)
                .addGap(28, 28, 28)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(kField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(kLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(alphaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(alphaField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(exportButton, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(betaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(betaField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(importButton, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 26, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(editButton)
                .addComponent(closeButton)
                .addComponent(deleteCancelButton))
                .addGap(25, 25, 25)));

        // pack sizes the dialog and each widget; the constructor relies on these packed sizes when
        // it fixes the button sizes.
        pack();
    }

    /**
     * Listener method for the Edit/Save button. (Add/Modify)
     *
     * @param evt the event
     */
    final void onEdit(java.awt.event.ActionEvent evt) {
        // EMPTY and VIEW only switch to editing. No data is read or written until the button is
        // pressed again in NEW or MODIFY.
        if (mode == ParamsMode.EMPTY) {
            //Enter edit mode for adding:
            enterEditMode();
            mode = ParamsMode.NEW;
        } else if (mode == ParamsMode.VIEW) {
            //Enter edit mode for modifying:
            enterEditMode();
            // From VIEW the fields already hold the stored values, so they are edited in place.
            mode = ParamsMode.MODIFY;
        } else if (mode == ParamsMode.NEW || mode == ParamsMode.MODIFY) {
            //Edit mode - check data and try to save.
            String aStr = alphaField.getText().trim();
            // Trimming lets surrounding spaces pass, so " 1.5 " is read as 1.5, while a field
            // holding only spaces counts as empty below.
            String bStr = betaField.getText().trim();
            String kStr = kField.getText().trim();

            // On any empty field the method returns before touching the database. Mode and the
            // editable fields stay as they are, so the user can complete them.
            if (aStr.isEmpty() || bStr.isEmpty() || kStr.isEmpty()) {
                JOptionPane.showMessageDialog(this,
                        "You must enter a value for all parameters!",
                        "ERROR!", JOptionPane.ERROR_MESSAGE);
                return;
            }

            double alpha, beta, k;
            // All three values are parsed before any database call, so one bad entry saves
            // nothing. Example: alpha 1.5, beta 2.6 and k 0.01 pass, but a k of 0,01 throws
            // NumberFormatException and the exception's message is shown.
            try {
                alpha = Double.parseDouble(aStr);
                beta = Double.parseDouble(bStr);
                k = Double.parseDouble(kStr);
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this,
                        "You've entered a non-numeric value:\n" + ex.getMessage(),
                        "ERROR!", JOptionPane.ERROR_MESSAGE);
                // Returning here keeps NEW or MODIFY, so the typed values stay available for
                // correction.
                return;
            }

            //Now we can save the data..
            if (mode == ParamsMode.NEW) {
                // On success, refresh reloads the record and sets the mode from it. On failure the
                // dialog stays in NEW with editable fields, so Save can be pressed again or the
                // add cancelled.
                if (db.addSteinmetzParameters(materialId, alpha, beta, k)) {
                    //Add OK - refresh GUI
                    refresh();
                } else {
                    JOptionPane.showMessageDialog(this,
                            "Error adding new set of Steinmetz parameters for " + materialName + ".\n" +
                            "Database most likely not updated. Check carefully.",
                            "ERROR!", JOptionPane.ERROR_MESSAGE);
                }
            } else if (mode == ParamsMode.MODIFY) {
                // Same pattern for an existing record: success reloads through refresh, and
                // failure keeps MODIFY and the edited values.
                if (this.db.modifySteinmetzParameters(this.materialId, alpha, beta, k)) {
                    //Modification OK - refresh GUI
                    refresh();
                } else {
                    JOptionPane.showMessageDialog(this,
                            "Error modifying Steinmetz parameters of " + materialName + ".\n" +
                            "Database most likely not updated. Check carefully.",
                            "ERROR!", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Listener method for the Delete/Cancel button.
     *
     * @param evt the event
     */
    final void onDelete(java.awt.event.ActionEvent evt) {
        // In NEW or MODIFY the button reads Cancel, and refresh discards the typed values by
        // reloading from the database. In EMPTY nothing happens here, and the button is disabled
        // in that mode anyway.
        if (mode == ParamsMode.MODIFY || mode == ParamsMode.NEW) {
            refresh();
        } else if (mode == ParamsMode.VIEW) {
            Object[] opts = {"Yes", "No"};
            // The returned index is the position in opts, so 0 is Yes and 1 is No. Closing the
            // prompt returns JOptionPane.CLOSED_OPTION, which matches neither case and deletes
            // nothing.
            int sel = JOptionPane.showOptionDialog(this,
                    "Are you sure you want to delete the Steinmetz\n" +
                    "parameters of " + materialName + "?\n" +
                    "Deleted data is not recoverable!",
                    "Delete parameters?", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null,
                    opts, opts[0]);

            switch (sel) {
                case 0: //Yes
                    // Only a failed delete is reported. A successful one shows up through the
                    // refresh below, which reloads the record and switches to EMPTY when none is
                    // returned.
                    if (!this.db.deleteSteinmetzParameters(this.materialId)) {
                        JOptionPane.showMessageDialog(this,
                                "Error deleting Steinmetz parameters of " + materialName + ".\n" +
                                "Database most likely not updated. Check carefully.",
                                "ERROR!", JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                case 1: //No
                    break;

            }

            //Regardless, we must always refresh the GUI.
            refresh();
        }
    }

    /**
     * Listener method for the Close button.
     *
     * @param evt the event
     */
    final void onClose(java.awt.event.ActionEvent evt) {
        // Nothing is saved here, so values typed in edit mode are dropped.
        dispose();
    }

    /**
     * Listener method for the Export button.
     *
     * @param evt the event
     */
    final void onExport(java.awt.event.ActionEvent evt) {
        //Export definitions.
        File file = chooseSaveFile();
        // chooseSaveFile returns null when the chooser is cancelled or closed, and then nothing is
        // exported.
        if (file != null) {
            // The exporter receives only the material ID and the file, so text in the fields,
            // including unsaved edits, is not passed to it.
            GeckoExporter.exportSteinmetzParameters(materialId, file, false);
        }
    }

    /**
     * Listener method for the Import button.
     *
     * @param evt the event
     */
    final void onImport(java.awt.event.ActionEvent evt) {
        //Import definitions.
        File file = chooseOpenFile();
        // Cancelling the open dialog yields null and skips the import.
        if (file != null) {
            // The importer receives only the file and material ID, and this dialog sees any change
            // only through the refresh that follows. Because of that refresh, importing during an
            // edit also ends the edit and discards unsaved text.
            GxmlImporter.checkSteinmetzParameters(file, materialId);
        }
        //Regardless of whether an import was done, refresh the GUI.
        refresh();
    }

    //GUI fields
    private javax.swing.JTextField alphaField;
    private javax.swing.JLabel alphaLabel;
    private javax.swing.JTextField betaField;
    private javax.swing.JLabel kLabel;
    private javax.swing.JButton closeButton;
    /**
     * Reads Delete in VIEW and EMPTY and Cancel in NEW and MODIFY; its label is set by refresh and
     * enterEditMode.
     */
    private javax.swing.JButton deleteCancelButton;
    /**
     * Labelled Add in EMPTY, Modify in VIEW and Save in NEW or MODIFY.
     */
    private javax.swing.JButton editButton;
    private javax.swing.JButton exportButton;
    private javax.swing.JButton importButton;
    private javax.swing.JLabel betaLabel;
    private javax.swing.JTextField kField;
    /**
     * Shows the red no-parameters notice in EMPTY mode and is blank otherwise.
     */
    private javax.swing.JLabel messageLabel;
    private javax.swing.JLabel titleLabel;

    /**
     * Prompts the user for a file to write data to.
     */
    public File chooseSaveFile() {
        //Instantiate the file chooser
        JFileChooser chooser = new JFileChooser();
        // The filter only limits which files the chooser lists. A typed name without .gxml is
        // returned as typed, with no extension added here.
        FileFilter gxmlFilter = new FileNameExtensionFilter("Gecko Description files", "gxml");
        chooser.setFileFilter(gxmlFilter);
        // showSaveDialog blocks until the user approves, cancels or closes the chooser. Any result
        // other than APPROVE_OPTION, including ERROR_OPTION, yields null.
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        } else {
            return null;
        }
    }

    /**
     * Prompts the user for a file to read data from.
     */
    public File chooseOpenFile() {
        //Instantiate the file chooser
        JFileChooser chooser = new JFileChooser();
        // Same filter as the save chooser; the chooser's all-files option still lets the user pick
        // any file.
        FileFilter gxmlFilter = new FileNameExtensionFilter("Gecko Description files", "gxml");
        chooser.setFileFilter(gxmlFilter);
        // showOpenDialog returns APPROVE_OPTION only when a file is confirmed; callers treat null
        // as a cancel.
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        } else {
            return null;
        }
    }
}
