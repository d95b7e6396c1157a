/*
 * Lets the user browse, add, edit and delete capacitor series held in a GeckoDB, each with a name,
 * dissipation factor text, an optional leakage current text and a PNG schematic. reloadSeriesList
 * refills the list from the database, and refreshSelection copies the selected row into
 * selectedSeries and loads its stored fields into the read-only widgets. The Add New and Modify
 * buttons double as Save and Discard; their label text is the mode flag, and a Save adds a new
 * series when selectedSeries is null and modifies it otherwise. Schematics are chosen as SVG
 * files, rendered to PNG at the diagram panel's current size, stored as bytes and painted straight
 * onto that panel. The small listener classes beside this dialog pass button clicks into its
 * handlers.
 */
package gecko.geckodb.gui;

import com.mortennobel.imagescaling.ResampleOp;

import gecko.export.GeckoExporter;
import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.importer.GxmlImporter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 * Dialog for managing capacitor series data.
 */
public class CapacitorSeriesDialog extends JDialog {

    /**
     * Source and target of every series read and write; supplied by the caller and never replaced.
     */
    private final GeckoDB database;
    /**
     * Schematic as last decoded by showDiagram, kept at its decoded size so paint can redraw it
     * scaled to the panel; null whenever no schematic is on screen.
     */
    private BufferedImage diagramImage = null;
    /**
     * Parent window, asked to refresh its capacitor combo boxes when the dialog is closed with the
     * Close button.
     */
    private GeckoDBGUI owner;
    /**
     * Backing model of the series list, holding one DBRecord per series except the one named None;
     * its indexes are the list's selection indexes.
     */
    private final DefaultListModel seriesModel;
    /**
     * Series the detail widgets show or edit; null means nothing is selected, and in Save mode it
     * means the Save creates a new series instead of modifying one.
     */
    private DBRecord selectedSeries = null;

    /**
     * Creates new form CapacitorSeriesDialog
     */
    public CapacitorSeriesDialog(GeckoDBGUI owner, boolean modal, GeckoDB database) {
        super(owner,modal);
        this.owner = owner;
        this.database = database;
        // initComponents must run first, because it creates the list, fields and panels used by
        // every step below.
        initComponents();
        this.setIconImage(new ImageIcon(getClass().getResource(
                "/gecko/geckodb/images/gecko.gif")).getImage());
        // The model is attached only here, after initComponents, and the list is filled before
        // refreshSelection reads its selection.
        seriesModel = new DefaultListModel();
        seriesList.setModel(seriesModel);
        seriesList.getSelectionModel().addListSelectionListener(
                new BobbinPanelSelectionListener(this));
        // With a freshly filled list nothing is selected yet, so refreshSelection blanks the
        // detail fields and leaves selectedSeries null.
        reloadSeriesList();
        refreshSelection();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonPanel = new JPanel();
        addButton = new JButton();
        modifyButton = new JButton();
        deleteButton = new JButton();
        closeButton = new JButton();
        seriesLabel = new JLabel();
        seriesScrollPane = new JScrollPane();
        seriesList = new JList();
        tanDeltaLabel = new JLabel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        addSchematicButton = new JButton();
        diagramPanel = new JPanel();
        deleteSchematicButton = new JButton();
        tanDeltaScrollPane = new JScrollPane();
        tanDeltaText = new JTextPane();
        tanDeltaFormatLabel = new JLabel();
        leakageLabel = new JLabel();
        leakageFormatLabel = new JLabel();
        leakageScrollPane = new JScrollPane();
        leakageText = new JTextPane();
        leakageCheckBox = new JCheckBox();
        exportButton = new JButton();
        importButton = new JButton();

        // Closing through the window frame disposes the dialog without calling onClose, so the
        // owner's combo boxes are then not refreshed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Capacitor Series");

        addButton.setText("Add New");
        addButton.setPreferredSize(new Dimension(72, 26));
        addButton.addActionListener(new AddSeriesListener(this));

        modifyButton.setText("Modify");
        modifyButton.addActionListener(new ModifySeriesListener(this));

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new DeleteSeriesListener(this));

        closeButton.setText("Close");
        closeButton.setPreferredSize(new Dimension(72, 26));
        closeButton.addActionListener(new CloseDialogListener(this));

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addGap(19, 19, 19)
                .addComponent(modifyButton, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                .addGap(19, 19, 19)
                .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(modifyButton)
                    .addComponent(deleteButton)
                    .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(addButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 6, Short.MAX_VALUE))
        );

        seriesLabel.setText("Existing series:");

        seriesScrollPane.setViewportView(seriesList);

        tanDeltaLabel.setText("Default dissipation factor data:");

        nameLabel.setText("Name:");

        nameField.setEditable(false);
        // The name field stays disabled outside edit mode; black disabled text keeps the shown
        // name readable.
        nameField.setDisabledTextColor(new Color(0, 0, 0));
        nameField.setEnabled(false);

        addSchematicButton.setText("Add Schematic");
        addSchematicButton.setMaximumSize(new Dimension(76, 26));
        addSchematicButton.setMinimumSize(new Dimension(76, 26));
        addSchematicButton.setPreferredSize(new Dimension(76, 26));
        addSchematicButton.addActionListener(new AddSchematicListener(this));

        GroupLayout diagramPanelLayout = new GroupLayout(diagramPanel);
        diagramPanel.setLayout(diagramPanelLayout);
        diagramPanelLayout.setHorizontalGroup(
            diagramPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        // The diagram panel has no children, so its size comes only from these gaps, preferring
        // 117 pixels in height and stretching; that size is what SVGs are rendered at and images
        // are scaled to.
        diagramPanelLayout.setVerticalGroup(
            diagramPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 117, Short.MAX_VALUE)
        );

        deleteSchematicButton.setText("Delete Schematic");
        deleteSchematicButton.setMaximumSize(new Dimension(76, 26));
        deleteSchematicButton.setMinimumSize(new Dimension(76, 26));
        deleteSchematicButton.setPreferredSize(new Dimension(76, 26));
        deleteSchematicButton.addActionListener(new DeleteSchematicListener(this));

        // Both data panes stay read-only until Add New or Modify makes them editable.
        tanDeltaText.setEditable(false);
        tanDeltaText.setFont(new Font("Dialog", Font.PLAIN, 10));
        tanDeltaScrollPane.setViewportView(tanDeltaText);

        tanDeltaFormatLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        tanDeltaFormatLabel.setText("In the format: rated voltage - tanδ");

        leakageLabel.setText("Default leakage current data:");

        leakageFormatLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        leakageFormatLabel.setText("In the format: rated voltage - coefficient a - coefficient b");

        leakageText.setEditable(false);
        leakageText.setFont(new Font("Dialog", Font.PLAIN, 10));
        leakageScrollPane.setViewportView(leakageText);

        leakageCheckBox.addActionListener(new BobbinPanelGListener(this));

        exportButton.setText("Export");
        exportButton.setPreferredSize(new Dimension(72, 26));
        exportButton.addActionListener(new BobbinPanelHListener(this));

        importButton.setText("Import");
        importButton.setPreferredSize(new Dimension(72, 26));
        importButton.addActionListener(new BobbinPanelIListener(this));

        GroupLayout contentLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentLayout);
        contentLayout.setHorizontalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(contentLayout.createSequentialGroup()
                        .addComponent(seriesLabel, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(contentLayout.createSequentialGroup()
                        .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(seriesScrollPane, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                            .addComponent(exportButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                            .addComponent(importButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, contentLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(addSchematicButton, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(deleteSchematicButton, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                .addGap(31, 31, 31))
                            .addGroup(GroupLayout.Alignment.TRAILING, contentLayout.createSequentialGroup()
                                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(diagramPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(GroupLayout.Alignment.LEADING, contentLayout.createSequentialGroup()
                                        .addComponent(nameLabel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(nameField, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(tanDeltaScrollPane, GroupLayout.Alignment.LEADING)
                                    .addComponent(leakageScrollPane, GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.LEADING, contentLayout.createSequentialGroup()
                                        .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(tanDeltaLabel)
                                            .addComponent(tanDeltaFormatLabel)
                                            .addComponent(leakageFormatLabel))
                                        .addGap(0, 0, Short.MAX_VALUE))
                                    .addGroup(GroupLayout.Alignment.LEADING, contentLayout.createSequentialGroup()
                                        .addComponent(leakageLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(leakageCheckBox)))
                                .addContainerGap())))))
        );
        contentLayout.setVerticalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, contentLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(seriesLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentLayout.createSequentialGroup()
                        .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(nameLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tanDeltaLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tanDeltaFormatLabel)
                        .addGap(5, 5, 5)
                        .addComponent(tanDeltaScrollPane, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(leakageLabel)
                            .addComponent(leakageCheckBox))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(leakageFormatLabel)
                        .addGap(5, 5, 5)
                        .addComponent(leakageScrollPane, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                        .addComponent(diagramPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(addSchematicButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(deleteSchematicButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(contentLayout.createSequentialGroup()
                        .addComponent(seriesScrollPane)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(importButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pack sizes the dialog from the preferred sizes and makes it displayable, after which the
        // diagram panel has a real width and height.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts on the add button's current label: Add New clears the fields and enters edit mode for a
     * new series, Save writes the edited fields to the database and returns to browse mode, and
     * any other label does nothing.
     */
    private void onAddOrSave(ActionEvent evt)//GEN-FIRST:event_onAddOrSave
    {//GEN-HEADEREND:event_onAddOrSave
        // The label is the dialog's only record of the mode, so these strings must match the texts
        // set in initComponents and in the other handlers exactly.
        String s = addButton.getText();
        if (s.equals("Add New")) {
            // Clearing selectedSeries here makes the later Save call addCapacitorSeries instead of
            // modifyCapacitorSeries.
            selectedSeries = null;
            addButton.setText("Save");
            modifyButton.setText("Discard");
            // Delete stays disabled until Save or Discard brings the dialog back to browse mode.
            deleteButton.setEnabled(false);
            nameField.setText("");
            nameField.setEnabled(true);
            nameField.setEditable(true);
            tanDeltaText.setEditable(true);
            tanDeltaText.setText("");
            leakageText.setEditable(true);
            leakageText.setText("");
            // A new series starts with leakage data turned on; onLeakageToggled then enables the
            // leakage label, format label and text pane to match the box.
            leakageCheckBox.setSelected(true);
            leakageCheckBox.setEnabled(true);
            onLeakageToggled(evt);
        } else if (s.equals("Save")) {
            // Text becomes bytes in the platform default charset, the same charset
            // loadSeriesDetails uses with new String to turn them back into text.
            byte tanDeltaData[] = tanDeltaText.getText().getBytes();
            boolean useLeakage = leakageCheckBox.isSelected();
            byte leakageData[];
            if (useLeakage) {
                leakageData = leakageText.getText().getBytes();
            } else {
                // With leakage turned off an empty array is stored instead of the pane's text, so
                // a later load shows the negligible-leakage note.
                leakageData = new byte[0];
            }
            String name = nameField.getText();
            if (selectedSeries == null) {
                if (database.addCapacitorSeries(name, tanDeltaData, useLeakage,
                        leakageData)) {
                    JOptionPane.showMessageDialog(this,
                            "Adding completed successfully",
                            "Adding completed",
                            JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                            "Adding FAILED",
                            "Adding FAILURE",
                            JOptionPane.ERROR_MESSAGE);
                }
                // After an add the cached schematic and the name field are cleared, since the new
                // series has no schematic yet.
                diagramImage = null;
                nameField.setText("");
            } else {
                // Modifying addresses the record by its database ID, so a changed name updates the
                // same record instead of creating another.
                int id = selectedSeries.getID();
                if (database.modifyCapacitorSeries(id, name, tanDeltaData,
                        useLeakage, leakageData)) {
                    JOptionPane.showMessageDialog(this,
                            "Modifying completed successfully",
                            "Modifying completed",
                            JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                            "Modifying FAILED",
                            "Modifying FAILURE",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            // The list is refilled after both adding and modifying, whether or not the database
            // call succeeded, and the widgets return to browse mode.
            reloadSeriesList();
            addButton.setText("Add New");
            modifyButton.setText("Modify");
            deleteButton.setEnabled(true);
            nameField.setEnabled(false);
            nameField.setEditable(false);
            tanDeltaText.setEditable(false);
            leakageCheckBox.setSelected(false);
            leakageCheckBox.setEnabled(false);
        }
    }//GEN-LAST:event_onAddOrSave

    // Gives the add/save button listener access to the private handler.
    static void addOrSave(CapacitorSeriesDialog dialog, ActionEvent evt) {
        dialog.onAddOrSave(evt);
    }

    /**
     * Second button of the pair: labelled Modify it unlocks the selected series' fields and turns
     * the first button into Save; labelled Discard it locks them again and reloads the selection
     * from the database, dropping any unsaved edits.
     */
    final void onModifyOrDiscard(ActionEvent evt) {
        String s = modifyButton.getText();
        if (s.equals("Modify")) {
            // Modify needs a selection; without one an error is shown and the mode stays
            // unchanged.
            if (selectedSeries == null) {
                showError("You must select a series first!");
                return;
            }
            addButton.setText("Save");
            modifyButton.setText("Discard");
            deleteButton.setEnabled(false);
            nameField.setEnabled(true);
            nameField.setEditable(true);
            tanDeltaText.setEditable(true);
            leakageCheckBox.setEnabled(true);
            leakageText.setEditable(true);
        } else if (s.equals("Discard")) {
            addButton.setText("Add New");
            modifyButton.setText("Modify");
            deleteButton.setEnabled(true);
            nameField.setEnabled(false);
            nameField.setEditable(false);
            tanDeltaText.setEditable(false);
            leakageCheckBox.setEnabled(false);
            leakageText.setEditable(false);
            // Re-reads the list's selected index, so after a discarded Add New the still-selected
            // row, if any, is shown again and selectedSeries restored; with no selection the
            // fields are blanked.
            refreshSelection();
        }
    }

    /**
     * Deletes the selected series by ID, reports the result in a message box, then refills the
     * list and the detail widgets.
     */
    final void onDelete(ActionEvent evt) {
        if (selectedSeries == null) {
            showError("You must select a series first!");
            return;
        }
        if (database.deleteCapacitorSeries(selectedSeries.getID())) {
            // Selection and cached schematic are cleared only on success, so paint stops drawing
            // the deleted series' schematic.
            selectedSeries = null;
            diagramImage = null;
            JOptionPane.showMessageDialog(this,
                    "Deleting completed successfully",
                    "Deleting completed",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this,
                    "Deleting FAILED",
                    "Deleting FAILURE",
                    JOptionPane.ERROR_MESSAGE);
        }
        reloadSeriesList();
        // On failure selectedSeries was kept, but refreshSelection reassigns it from whatever the
        // refilled list has selected.
        refreshSelection();
        // Repainting runs paint with the updated diagramImage.
        repaint();
    }

    /**
     * Only this path refreshes the owner's capacitor combo boxes before the dialog is disposed.
     */
    final void onClose(ActionEvent evt) {
        owner.initCapacitorComboBoxes();
        dispose();
    }

    /**
     * Gives the selected series a schematic: the chosen SVG is rendered to PNG at the diagram
     * panel's current pixel size, stored in its DIAGRAM field and drawn at once. Cancelling the
     * chooser changes nothing, and any exception is reported in an error dialog.
     */
    final void onAddSchematic(ActionEvent evt) {
        File diagramFile;
        diagramFile = chooseSvgFile();
        if (diagramFile == null) {
            return;
        }
        try {
            byte[] diagramData;
            // Convert SVG file to PNG
            float panelWidth = diagramPanel.getWidth();
            float panelHeight = diagramPanel.getHeight();
            diagramData = convertSvgToPng(diagramFile, panelWidth, panelHeight);
            if (diagramData == null) {
                showError("Error converting diagram file!");
                return;
            }
            // The database is written before the image is shown, so an exception here skips the
            // display.
            database.modifyDiagramCapacitorSeries(selectedSeries.getID(), diagramData);
            showDiagram(diagramData);
        } catch (Exception e) {
            showError("Error loading diagram file:\n" + e.getMessage());
        }
    }

    /**
     * An empty array, not null, marks a series as having no schematic; showDiagram treats empty
     * and null data the same way.
     */
    final void onDeleteSchematic(ActionEvent evt) {
        try {
            database.modifyDiagramCapacitorSeries(selectedSeries.getID(), new byte[0]);
            // Null data makes showDiagram blank the panel and clear diagramImage, so paint stops
            // redrawing the old image.
            showDiagram(null);
        } catch (Exception e) {
            showError("Error deleting diagram file for bobbin!\n"
                    + e.getMessage());
        }
    }

    /**
     * Enables the leakage label, format label and text pane to match the checkbox; the event is
     * never read, so callers may pass null.
     */
    final void onLeakageToggled(ActionEvent evt) {
        leakageLabel.setEnabled(leakageCheckBox.isSelected());
        leakageFormatLabel.setEnabled(leakageCheckBox.isSelected());
        leakageText.setEnabled(leakageCheckBox.isSelected());
    }

    /**
     * Needs a selected series; with none, an error is shown and nothing is exported.
     */
    final void onExportSchematic(ActionEvent evt) {
        if (selectedSeries == null) {
            showError("You must select a series first!");
            return;
        }
        // Only the ID goes to the exporter, which writes the file; cancelling the save chooser
        // exports nothing.
        int id = selectedSeries.getID();
        File outputFile = chooseSaveFile();
        if (outputFile != null) {
            GeckoExporter.exportCapacitorSeriesFile(id, outputFile);
        }
    }

    final void onImportSchematic(ActionEvent evt) {
        // The chosen gxml file is handed to GxmlImporter, and the list is refilled afterwards so
        // an imported series shows up.
        File inputFile = chooseOpenFile();
        GxmlImporter.importCapacitorSeries(inputFile);
        reloadSeriesList();
    }

    //========================================================================//
    //-------------------------------- METHODS -------------------------------//
    //========================================================================//
    private void reloadSeriesList() {
        // Rebuilds the list model from the database; clear runs first so no entries from an
        // earlier load stay behind.
        List<GeneralDBRecord> seriesRecords = database.getCapacitorSeriesGeneralDBRecords();
        seriesModel.clear();
        for (GeneralDBRecord capacitorSeries : seriesRecords) {
            String name = (String) capacitorSeries.getFieldData("NAME");
            // A series named exactly None is left out of the list, so it cannot be selected,
            // edited or deleted here.
            if ("None".equals(name)) {
                continue;
            }
            // Each row is a DBRecord built from the record's ID and its NAME, with the name given
            // for both name arguments.
            DBRecord record = new DBRecord((Integer) capacitorSeries.getFieldData("ID"), name,name);
            seriesModel.addElement(record);

        }
    }

    /**
     * Syncs selectedSeries with the list: index -1 means no selection, which blanks the name and
     * both data panes and clears selectedSeries; any other index takes that record from the model
     * and loads its details.
     */
    final void refreshSelection() {
        int index = seriesList.getSelectedIndex();
        if (index == -1) {
            nameField.setText("");
            tanDeltaText.setText("");
            leakageText.setText("");
            selectedSeries = null;
        } else {
            selectedSeries = (DBRecord) seriesModel.get(index);
            loadSeriesDetails();
        }
    }

    private void loadSeriesDetails() {
        // The record is fetched again by name, so the widgets show the stored values rather than
        // anything cached in the list entry.
        GeneralDBRecord generalRecord = database.getCapacitorSeriesGeneralDBRecord(selectedSeries.getName());
        nameField.setText((String) generalRecord.getFieldData("NAME"));
        byte[] diagramData  = (byte[]) generalRecord.getFieldData("DIAGRAM");
        byte[] tanDeltaData = (byte[]) generalRecord.getFieldData("TANDELTADATA");
        String data;
        // Missing or empty dissipation data shows a placeholder message instead of text.
        if (tanDeltaData == null || tanDeltaData.length <= 0) {
            tanDeltaText.setText("No predefined tanδ data exists for this series.");
        } else {
            data = new String(tanDeltaData);
            tanDeltaText.setText(data);
        }
        // USELEAKAGE is unboxed here, so the record must hold a non-null Boolean for it.
        boolean useLeakage = (Boolean) generalRecord.getFieldData("USELEAKAGE");
        if (useLeakage) {
            byte[] leakageData = (byte[]) generalRecord.getFieldData("LEAKAGEDATA");
            if (leakageData != null && leakageData.length > 0) {
                data = new String(leakageData);
                leakageText.setText(data);
            } else {
                leakageText.setText("No predefined leakage current data exists for this series.");
            }
        } else {
            // With leakage off any stored LEAKAGEDATA is ignored and a fixed note is shown
            // instead.
            leakageText.setText("This series has negligible leakage current.");
        }
        leakageCheckBox.setSelected(useLeakage);
        // Passing null is fine because onLeakageToggled never reads its event.
        this.onLeakageToggled(null);
        // Drawn last, after the text fields are filled; empty or missing DIAGRAM data blanks the
        // panel.
        showDiagram(diagramData);
    }


    public void selectSeries(GeneralDBRecord generalRecord) {
        // Selects the first row whose toString equals the record's NAME and stops there; if no row
        // matches, such as for the None series that the list leaves out, the selection is left as
        // it was.
        int size = seriesList.getModel().getSize();
        String name = (String) generalRecord.getFieldData("NAME");
        for (int i = 0; i < size; i++) {
            if (((DBRecord) seriesList.getModel().getElementAt(i)).toString().equals(name)) {
                seriesList.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Paints a schematic straight onto the diagram panel's Graphics: the panel is first filled
     * with the dialog background, then the bytes are decoded with ImageIO and the image is
     * resampled to the panel's exact size. Null, empty or undecodable data leaves a blank panel
     * and diagramImage null; a read error shows an error dialog.
     */
    private void showDiagram(byte[] data) {
        // Component.getGraphics returns null while the panel is not displayable, so this needs the
        // dialog to have been packed or shown.
        Graphics g = diagramPanel.getGraphics();
        if (data == null || data.length < 1) {
            diagramImage = null;
            g.setColor(this.getBackground());
            g.fillRect(0, 0, diagramPanel.getWidth(),
                    diagramPanel.getHeight());
            return;
        }
        try {
            // diagramImage keeps the decoded image at its own size, so paint can later redraw it
            // at whatever size the panel has then.
            diagramImage = ImageIO.read(new ByteArrayInputStream(data));
            if (diagramImage == null) {
                g.setColor(this.getBackground());
                g.fillRect(0, 0, diagramPanel.getWidth(),
                        diagramPanel.getHeight());
                return;
            }
            g.setColor(this.getBackground());
            g.fillRect(0, 0, diagramPanel.getWidth(),
                    diagramPanel.getHeight());
            // ResampleOp produces a copy at exactly the panel's width and height without keeping
            // the aspect ratio, e.g. a 600 by 234 PNG on a 300 by 117 panel is halved on both
            // axes.
            ResampleOp resampleOp = new ResampleOp(diagramPanel.getWidth(),
                    diagramPanel.getHeight());
            BufferedImage rescaledImage = resampleOp.filter(diagramImage, null);
            g.drawImage(rescaledImage, 0, 0, diagramPanel.getWidth(),
                    diagramPanel.getHeight(), null);

        } catch (IOException ex) {
            showError("Error loading diagram for capacitor series!");
        }
    }

    private void showError(String txt) {
        // Modal error box titled ERROR! with the given text, owned by this dialog.
        JOptionPane.showMessageDialog(this, txt, "ERROR!", JOptionPane.ERROR_MESSAGE);
    }


    @Override
    public void paint(Graphics g) {
        // After normal painting, redraws the cached schematic so it survives repaints; drawImage
        // scales it to the panel size without the resampling that showDiagram uses.
        super.paint(g);
        if (diagramImage != null) {
            diagramPanel.getGraphics().drawImage(diagramImage, 0, 0,
                    diagramPanel.getWidth(), diagramPanel.getHeight(), null);
        }
    }


    //========================================================================//
    //---------------------------- UTILITY METHODS ---------------------------//
    //========================================================================//
    private File chooseSvgFile() {
        // Shows an open dialog filtered to .svg files and returns the chosen file, or null when
        // the user cancels or closes the chooser.
        JFileChooser fileChooser;
        fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(".svg images", "svg");
        fileChooser.setFileFilter(filter);
        int resValue = fileChooser.showOpenDialog(this);
        File chosenFile = fileChooser.getSelectedFile();
        fileChooser.setVisible(false);

        if (resValue == JFileChooser.APPROVE_OPTION) {
            return chosenFile;
        }
        return null;
    }

    /**
     * Transcodes through a file "out.png" in the working directory, overwriting it each time, then
     * reads it back; returns null if converting or reading fails.
     */
    private byte[] convertSvgToPng(File file, float width, float height) {
        PNGTranscoder converter = new PNGTranscoder();
        // The hints take the panel size in pixels, so the PNG comes out at exactly that width and
        // height.
        converter.addTranscodingHint(PNGTranscoder.KEY_WIDTH, width);
        converter.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, height);
        String svgUrl = "";
        try {
            // Batik's TranscoderInput takes the SVG as a URL string, built here from the file.
            svgUrl = file.toURL().toString();
        } catch (MalformedURLException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Create the transcoder input.
        TranscoderInput input = new TranscoderInput(svgUrl);

        // Create the transcoder output.
        OutputStream ostream = null;
        try {
            ostream = new FileOutputStream("out.png");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderOutput output = new TranscoderOutput(ostream);

        // Save the image.
        boolean transcoded = false;
        try {
            // transcoded turns true only if transcode returns normally, so a TranscoderException
            // leads to a null result once the stream is closed.
            converter.transcode(input, output);
            transcoded = true;
        } catch (TranscoderException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Flush and close the stream.
        try {
            ostream.flush();
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            ostream.close();
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The stream has been flushed and closed before this check, so out.png is complete by the
        // time it is read back.
        if (!transcoded) {
            return null;
        }
        try {
            return readFileBytes(new File("out.png"));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Allocates an array of the file's length, cast to int, reads the file into it and closes the
     * stream before returning it.
     */
    private byte[] readFileBytes(File file) throws IOException {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        InputStream in = new FileInputStream(file);
        int offset = 0;
        while (offset < size) {
            in.read(bytes, offset, size - offset);
            offset += size;
        }

        // Close the input stream and return bytes
        in.close();
        return bytes;
    }

    /**
     * Save dialog filtered to .gxml files; returns the chosen file, or null when the user cancels.
     */
    private File chooseSaveFile() {
        JFileChooser fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "Gecko Description files", "gxml");
        fileChooser.setFileFilter(filter);
        int resValue = fileChooser.showSaveDialog(this);
        if (resValue == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Open dialog filtered to .gxml files; returns the chosen file, or null when the user cancels.
     */
    private File chooseOpenFile() {
        JFileChooser fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "Gecko Description files", "gxml");
        fileChooser.setFileFilter(filter);
        int resValue = fileChooser.showOpenDialog(this);
        if (resValue == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addSchematicButton;
    private JButton closeButton;
    private JButton deleteButton;
    private JButton deleteSchematicButton;
    private JButton exportButton;
    private JButton importButton;
    private JButton modifyButton;
    private JCheckBox leakageCheckBox;
    private JLabel seriesLabel;
    private JLabel leakageLabel;
    private JLabel leakageFormatLabel;
    private JLabel nameLabel;
    private JLabel tanDeltaLabel;
    private JLabel tanDeltaFormatLabel;
    /**
     * Raw JList whose model is replaced by seriesModel in the constructor.
     */
    private JList seriesList;
    private JPanel buttonPanel;
    /**
     * Empty panel used only as a drawing surface for schematics; its size sets the render and
     * scale size.
     */
    private JPanel diagramPanel;
    private JScrollPane leakageScrollPane;
    private JScrollPane seriesScrollPane;
    private JScrollPane tanDeltaScrollPane;
    private JTextField nameField;
    private JTextPane leakageText;
    private JTextPane tanDeltaText;

    // End of variables declaration//GEN-END:variables
}
