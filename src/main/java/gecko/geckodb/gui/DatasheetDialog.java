/*
 * Dialog that lets the user attach, open or remove the PDF datasheet stored for one database
 * record of a given kind. The constructor reads the record's name from GeckoDB, checks whether a
 * datasheet exists, then enables the three buttons to match. Each button's listener calls back
 * into addDatasheet, viewDatasheet or deleteDatasheet. Those methods branch on the kind string to
 * the matching GeckoDB methods, update hasDatasheet on success and re-run updateButtons. Viewing
 * writes the stored bytes to a local PDF and hands it to the desktop's default application.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.importer.GxmlImporter;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class DatasheetDialog extends JDialog {

    /**
     * One of "Magnetic Material", "Conductor Material", "Core", "Winding" or "Capacitors", and
     * must not be null, since every action calls equals on it; any other value matches no branch,
     * so the action does nothing with the database.
     */
    private String materialType;
    /**
     * Key of the record in the table chosen by materialType; passed unchanged to every GeckoDB
     * call.
     */
    private int recordId;
    private GeckoDB db;
    /**
     * True while the record is known to have a datasheet. It is read from the database at
     * construction, then changed only by a successful add or delete, and read by updateButtons.
     */
    boolean hasDatasheet;

    /**
     * initComponents must run first, because the branches below write to titleLabel and
     * updateButtons touches the buttons, all of which it creates.
     */
    public DatasheetDialog(Frame parent, boolean modal, GeckoDB db, String materialType, int recordId) {
        super(parent, modal);
        this.materialType = materialType;
        this.recordId = recordId;
        this.db = db;
        initComponents();
        String name = "";
        // Each branch shows the kind and the record's NAME field as the title and checks whether a
        // datasheet row exists. With no match the title stays "Available datasheet options" and
        // hasDatasheet stays false, leaving only Add enabled.
        if (this.materialType.equals("Magnetic Material")) {
            name = (String) db.getMagneticMaterialGeneralDBRecord(recordId).getFieldData("NAME");
            titleLabel.setText("Magnetic Material " + name);

            hasDatasheet = db.getMagneticMaterialDatasheet(recordId) != null;
        } else if (this.materialType.equals("Conductor Material")) {
            name = (String) db.getConductorMaterialGeneralDBRecord(recordId).getFieldData("NAME");
            titleLabel.setText("Conductor Material " + name);
            hasDatasheet = db.getConductorMaterialDatasheet(recordId) != null;
        } else if (this.materialType.equals("Core")) {
            name = (String) db.getCoreGeneralDBRecord(recordId).getFieldData("NAME");
            titleLabel.setText("Core " + name);
            // Cores and windings are checked through their GeneralDBRecord datasheet getters, the
            // same ones viewDatasheet later reads from.
            hasDatasheet = db.getCoreDatasheetGeneralDBRecord(recordId) != null;
        } else if (this.materialType.equals("Winding")) {
            name = (String) db.getWindingGeneralDBRecord(recordId).getFieldData("NAME");
            titleLabel.setText("Winding " + name);
            hasDatasheet = db.getWindingDatasheetGeneralDBRecord(recordId) != null;
        } else if (this.materialType.equals("Capacitors")) {
            name = (String) db.getCapacitorGeneralDBRecord(recordId).getFieldData("NAME");
            titleLabel.setText("Capacitor " + name);
            hasDatasheet = db.getCapacitorDatasheet(recordId) != null;

        }

        updateButtons();

        this.setTitle("Datasheet options");
    }

    /**
     * Shows a modal open dialog over this one and returns the chosen file, or null on cancel or
     * error. The PDF filter only narrows the listing; JFileChooser keeps its accept-all filter by
     * default, so other files can still be picked.
     */
    public File chooseDatasheetFile() {
        JFileChooser fileChooser = new JFileChooser();
        FileFilter filter = new FileNameExtensionFilter("PDF files", "pdf");
        fileChooser.setFileFilter(filter);
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        } else {
            return null;
        }
    }

    /**
     * Keeps Add enabled exactly when View and Delete are disabled. The user can add only when no
     * datasheet is recorded, and can view or delete only when one is.
     */
    private void updateButtons() {
        if (hasDatasheet) {
            addButton.setEnabled(false);
            viewButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
            addButton.setEnabled(true);
            viewButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Builds the title label and three buttons and wires each button to a small listener class
     * that calls the matching method on this dialog.
     */
    private void initComponents() {

        buttonPanel = new JPanel();
        titleLabel = new JLabel();
        addButton = new JButton();
        viewButton = new JButton();
        deleteButton = new JButton();

        // Closing disposes the dialog, so each use needs a fresh DatasheetDialog.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("Available datasheet options");

        addButton.setText("Add datasheet");
        addButton.addActionListener(new AddDatasheetListener(this));

        viewButton.setText("View datasheet");
        viewButton.addActionListener(new ViewDatasheetListener(this));

        deleteButton.setText("Delete datasheet");
        deleteButton.addActionListener(new DeleteDatasheetListener(this));

        // Horizontally the title spans the full width and the buttons sit in one row: 25 pixels
        // before Add, 18 between buttons, and a trailing gap of 24 that can grow.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(buttonPanelLayout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addComponent(addButton)
                                .addGap(18, 18, 18)
                                .addComponent(viewButton)
                                .addGap(18, 18, 18)
                                .addComponent(deleteButton)
                                .addContainerGap(24, Short.MAX_VALUE))
        );
        // Vertically the order is a container gap, then the title fixed at height 25, then a
        // stretchable gap preferring 28, then the buttons aligned on their text baseline, then 24
        // pixels below.
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(buttonPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(addButton)
                                        .addComponent(viewButton)
                                        .addComponent(deleteButton))
                                .addGap(24, 24, 24))
        );

        // The button panel fills the content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the preferred size of the layout as built here, with the placeholder
        // title text in place.
        pack();
    }

    /**
     * Asks for a file, reads all of its bytes and stores them through the GeckoDB method for this
     * kind, reporting success or failure in a message box. Cancelling the chooser returns at once,
     * leaving state and buttons untouched. On success hasDatasheet becomes true, and updateButtons
     * then disables Add and enables View and Delete.
     */
    final void addDatasheet(ActionEvent evt) {
        File dataFile = chooseDatasheetFile();
        if (dataFile != null) {
            // The whole file is loaded into memory and passed on as one byte array.
            byte[] data = GxmlImporter.readFileBytes(dataFile);
            // Magnetic, conductor and capacitor records go through a shared parameter-or-datasheet
            // method called with false as its flag; cores and windings have dedicated datasheet
            // methods.
            if (this.materialType.equals("Magnetic Material")) {
                if (db.addMagneticMaterialOtherParameterOrDatasheet(recordId, false, data)) {
                    JOptionPane.showMessageDialog(this, "PDF file successfully added to database", "Datasheet added", JOptionPane.INFORMATION_MESSAGE);
                    hasDatasheet = true;
                } else {
                    JOptionPane.showMessageDialog(this, "PDF file is not added to database", "Datasheet adding failed", JOptionPane.ERROR_MESSAGE);
                }
            } else if (this.materialType.equals("Conductor Material")) {
                if (db.addConductorMaterialOtherParameterOrDatasheet(recordId, false, data)) {
                    JOptionPane.showMessageDialog(this, "PDF file successfully added to database", "Datasheet added", JOptionPane.INFORMATION_MESSAGE);
                    hasDatasheet = true;
                } else {
                    JOptionPane.showMessageDialog(this, "PDF file is not added to database", "Datasheet adding failed", JOptionPane.ERROR_MESSAGE);
                }
            } else if (this.materialType.equals("Winding")) {
                if (db.addWindingDatasheet(recordId, data)) {
                    JOptionPane.showMessageDialog(this, "PDF file successfully added to database", "Datasheet added", JOptionPane.INFORMATION_MESSAGE);
                    hasDatasheet = true;
                } else {
                    JOptionPane.showMessageDialog(this, "PDF file is not added to database", "Datasheet adding failed", JOptionPane.ERROR_MESSAGE);
                }
            } else if (this.materialType.equals("Core")) {
                if (db.addCoreDatasheet(recordId, data)) {
                    JOptionPane.showMessageDialog(this, "PDF file successfully added to database", "Datasheet added", JOptionPane.INFORMATION_MESSAGE);
                    hasDatasheet = true;
                } else {
                    JOptionPane.showMessageDialog(this, "PDF file is not added to database", "Datasheet adding failed", JOptionPane.ERROR_MESSAGE);
                }
            } else if (this.materialType.equals("Capacitors")) {
                if (db.addCapacitorOtherParameterOrDatasheet(recordId, false, data)) {
                    JOptionPane.showMessageDialog(this, "PDF file successfully added to database", "Datasheet added", JOptionPane.INFORMATION_MESSAGE);
                    hasDatasheet = true;
                } else {
                    JOptionPane.showMessageDialog(this, "PDF file is not added to database", "Datasheet adding failed", JOptionPane.ERROR_MESSAGE);
                }
            }
            // Runs on failure too, where hasDatasheet is unchanged, so the buttons stay as they
            // were.
            updateButtons();
        }
    }

    /**
     * Deletes the stored datasheet at once, without asking for confirmation, and reports the
     * outcome. Only a true result from GeckoDB clears hasDatasheet, and the buttons follow through
     * updateButtons.
     */
    final void deleteDatasheet(ActionEvent evt) {
        if (this.materialType.equals("Magnetic Material")) {
            if (db.deleteMagneticMaterialDatasheet(recordId)) {
                JOptionPane.showMessageDialog(this, "PDF file is deleted!", "Datasheet deleting suceed", JOptionPane.INFORMATION_MESSAGE);
                hasDatasheet = false;
            } else {
                JOptionPane.showMessageDialog(this, "PDF file is not deleted!", "Datasheet deleting failed", JOptionPane.ERROR_MESSAGE);
            }
        } else if (this.materialType.equals("Conductor Material")) {
            if (db.deleteConductorMaterialDatasheet(recordId)) {
                JOptionPane.showMessageDialog(this, "PDF file is deleted", "Datasheet deleting suceed", JOptionPane.INFORMATION_MESSAGE);
                hasDatasheet = false;
            } else {
                JOptionPane.showMessageDialog(this, "PDF file is not deleted!", "Datasheet deleting failed", JOptionPane.ERROR_MESSAGE);
            }
        } else if (this.materialType.equals("Winding")) {
            if (db.deleteWindingDatasheet(recordId)) {
                JOptionPane.showMessageDialog(this, "PDF file is deleted", "Datasheet deleting suceed", JOptionPane.INFORMATION_MESSAGE);
                hasDatasheet = false;
            } else {
                JOptionPane.showMessageDialog(this, "PDF file is not deleted!", "Datasheet deleting failed", JOptionPane.ERROR_MESSAGE);
            }
        } else if (this.materialType.equals("Core")) {
            if (db.deleteCoreDatasheet(recordId)) {
                JOptionPane.showMessageDialog(this, "PDF file is deleted", "Datasheet deleting suceed", JOptionPane.INFORMATION_MESSAGE);
                hasDatasheet = false;
            } else {
                JOptionPane.showMessageDialog(this, "PDF file is not deleted!", "Datasheet deleting failed", JOptionPane.ERROR_MESSAGE);
            }
        } else if (this.materialType.equals("Capacitors")) {
            if (db.deleteCapacitorDatasheet(recordId)) {
                JOptionPane.showMessageDialog(this, "PDF file is deleted", "Datasheet deleting suceed", JOptionPane.INFORMATION_MESSAGE);
                hasDatasheet = false;
            } else {
                JOptionPane.showMessageDialog(this, "PDF file is not deleted!", "Datasheet deleting failed", JOptionPane.ERROR_MESSAGE);
            }
        }
        updateButtons();
    }

    /**
     * Fetches the datasheet row and the main record for this kind. It writes the datasheet bytes
     * to a PDF file named after the record and opens that file with the system's default
     * application.
     */
    final void viewDatasheet(ActionEvent evt) {
        byte[] data = null;
        GeneralDBRecord record = null;
        // The bytes sit in DESCRIPTION for magnetic, conductor and capacitor datasheets but in
        // DATASHEET for cores and windings; record supplies the NAME used for the file.
        if (this.materialType.equals("Magnetic Material")) {
            GeneralDBRecord datasheet = db.getMagneticMaterialDatasheet(recordId);
            record = db.getMagneticMaterialGeneralDBRecord(recordId);
            data = (byte[]) datasheet.getFieldData("DESCRIPTION");

        } else if (this.materialType.equals("Conductor Material")) {
            GeneralDBRecord datasheet = db.getConductorMaterialDatasheet(recordId);
            record = db.getConductorMaterialGeneralDBRecord(recordId);
            data = (byte[]) datasheet.getFieldData("DESCRIPTION");
        } else if (this.materialType.equals("Winding")) {
            GeneralDBRecord datasheet = db.getWindingDatasheetGeneralDBRecord(recordId);
            record = db.getWindingGeneralDBRecord(recordId);
            data = (byte[]) datasheet.getFieldData("DATASHEET");
        } else if (this.materialType.equals("Core")) {
            GeneralDBRecord datasheet = db.getCoreDatasheetGeneralDBRecord(recordId);
            record = db.getCoreGeneralDBRecord(recordId);
            data = (byte[]) datasheet.getFieldData("DATASHEET");
        } else if (this.materialType.equals("Capacitors")) {
            GeneralDBRecord datasheet = db.getCapacitorDatasheet(recordId);
            record = db.getCapacitorGeneralDBRecord(recordId);
            data = (byte[]) datasheet.getFieldData("DESCRIPTION");
        }
        try {
            // Slashes in the record name would be read as directory separators
            String filename = ((String) record.getFieldData("NAME")).replace("/", "-");
            // The path is relative, so the PDF lands in the process's working directory. For
            // example, NAME "EE 25/13/7" gives "EE 25-13-7.pdf", and an existing file of that name
            // is overwritten.
            File datasheetFile = new File(filename + ".pdf");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(datasheetFile);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(DatasheetDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Writes the entire byte array in one call. The stream is closed before the viewer is
            // launched, so the file on disk is complete when it opens.
            fos.write(data);
            try {
                fos.close();
            } catch (IOException ex) {
                Logger.getLogger(DatasheetDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                // Opens a new File for the same path with the platform's associated application.
                // Desktop.getDesktop throws UnsupportedOperationException where desktop actions
                // are unsupported, and that exception reaches the outer catch.
                Desktop.getDesktop().open(new File(filename + ".pdf"));
            } catch (IOException ex) {
                Logger.getLogger(DatasheetDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (Exception ex) {
            Logger.getLogger(DatasheetDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "PDF file could not be written or opened", "Datasheet viewing failed", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Swing components created in initComponents; they stay null until it runs.
     */
    private javax.swing.JButton addButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton viewButton;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JPanel buttonPanel;
}
