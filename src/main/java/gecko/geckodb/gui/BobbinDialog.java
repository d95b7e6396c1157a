/*
 * Swing dialog that lists the bobbins stored for one core and shows the selected bobbin's name,
 * per-bobbin dimension fields and diagram image. It adds, modifies or deletes bobbins through
 * GeckoDB. The add and modify buttons double as Save and Discard, and their label text is the mode
 * state that handleAddSave and handleModifyDiscard branch on. Dimension fields are built as label,
 * text field and unit label triples in a panel rebuilt from the core type's dimension definition,
 * either blank or filled from the bobbin's stored XML, and buildDimensionsXml reads the triples
 * back to save. The decoded diagram is kept so paint can redraw it over the panel.
 */
package gecko.geckodb.gui;

import com.mortennobel.imagescaling.ResampleOp;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.dimension.CoreDimension;
import gecko.geckodb.dimension.DefinitionParser;
import gecko.geckodb.dimension.DimensionParser;
import gecko.geckodb.dimension.DimensionType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/* Dialog for managing the bobbins of a core */
public class BobbinDialog extends JDialog {
    /* Global fields */
    private final DefaultListModel listModel;
    private final GeckoDB db;
    /**
     * Core whose bobbins are shown; its ID scopes every bobbin query, add and delete, and its name
     * picks the core type definition in loadCoreDimensions.
     */
    private final DBRecord coreRecord;
    /**
     * Null when nothing is selected; at Save time null means insert a new bobbin and non-null
     * means update this one, so Add New clears it before entering edit mode.
     */
    private DBRecord selectedBobbin = null;
    /**
     * Rebuilt on each load and holding components in label, field, unit order; the index
     * arithmetic in enableDimensionFields, disableDimensionFields and buildDimensionsXml depends
     * on that order.
     */
    private JPanel dimensionsPanel;
    /**
     * Last decoded diagram, or null; paint redraws it because what drawDiagram paints through
     * getGraphics is not kept by Swing.
     */
    private BufferedImage diagramImage = null;
    private GeckoDBGUI owner;

    /**
     * Order matters: initComponents creates bobbinList, and the model must be set before the
     * selection listener can read it through onBobbinSelected. The first onBobbinSelected call has
     * nothing selected, so it only blanks the name, and loadCoreDimensions then shows empty fields
     * for this core's type.
     */
    public BobbinDialog(final GeckoDBGUI parent, final boolean modal, final GeckoDB db, final DBRecord coreRecord) {
        super(parent, modal);
        owner = parent;
        this.db = db;
        this.coreRecord = coreRecord;
        initComponents();
        listModel = new DefaultListModel();
        bobbinList.setModel(listModel);
        bobbinList.getSelectionModel().addListSelectionListener(new BobbinSelectionListener(this));
        reloadBobbinList();
        onBobbinSelected();
        loadCoreDimensions(this.coreRecord.getName());
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        placeholderScroll = new JScrollPane();
        placeholderList = new JList();
        buttonPanel = new JPanel();
        addButton = new JButton();
        modifyButton = new JButton();
        deleteButton = new JButton();
        closeButton = new JButton();
        titleLabel = new JLabel();
        bobbinScroll = new JScrollPane();
        bobbinList = new JList();
        dimensionsLabel = new JLabel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        detailsButton = new JButton();
        diagramPanel = new JPanel();
        dimensionsScroll = new JScrollPane();

        placeholderList.setModel(new PlaceholderListModel(this));
        placeholderScroll.setViewportView(placeholderList);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // The text "Add New" is compared literally in handleAddSave, so changing this label
        // changes behaviour.
        addButton.setText("Add New");
        addButton.setPreferredSize(new Dimension(72, 26));
        addButton.addActionListener(new AddSaveButtonListener(this));

        // Likewise "Modify" is matched literally in handleModifyDiscard.
        modifyButton.setText("Modify");
        modifyButton.addActionListener(new ModifyButtonListener(this));

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new DeleteButtonListener(this));

        closeButton.setText("Close");
        closeButton.setPreferredSize(new Dimension(72, 26));
        closeButton.addActionListener(new CloseButtonListener(this));

        final GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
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
                                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(addButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 6, Short.MAX_VALUE))
        );

        titleLabel.setText("Bobbins for");

        bobbinScroll.setViewportView(bobbinList);

        dimensionsLabel.setText("Dimensions:");

        nameLabel.setText("Name");

        // The name stays read-only until Add New or Modify enables it; the black disabled text
        // colour keeps the shown value legible while the field is disabled.
        nameField.setEditable(false);
        nameField.setDisabledTextColor(new Color(0, 0, 0));
        nameField.setEnabled(false);

        detailsButton.setText("Details");
        detailsButton.setMaximumSize(new Dimension(76, 26));
        detailsButton.setMinimumSize(new Dimension(76, 26));
        detailsButton.setPreferredSize(new Dimension(76, 26));
        detailsButton.addActionListener(new DetailsButtonListener(this));

        // The diagram panel has no children; its 175 by 202 preferred area is where drawDiagram
        // and paint draw the scaled image.
        final GroupLayout diagramPanelLayout = new GroupLayout(diagramPanel);
        diagramPanel.setLayout(diagramPanelLayout);
        diagramPanelLayout.setHorizontalGroup(
                diagramPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 175, Short.MAX_VALUE)
        );
        diagramPanelLayout.setVerticalGroup(
                diagramPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 202, Short.MAX_VALUE)
        );

        final GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                                                .addGap(99, 99, 99))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(bobbinScroll, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(layout.createSequentialGroup()
                                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addGroup(layout.createSequentialGroup()
                                                                                                .addComponent(dimensionsLabel)
                                                                                                .addGap(0, 0, Short.MAX_VALUE))
                                                                                        .addGroup(layout.createSequentialGroup()
                                                                                                .addComponent(nameLabel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                                                                                .addComponent(nameField, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                                                                                        .addComponent(dimensionsScroll))
                                                                                .addContainerGap())
                                                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                                .addGap(0, 0, Short.MAX_VALUE)
                                                                                .addComponent(detailsButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(122, 122, 122))))
                                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                                                .addComponent(diagramPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(90, 90, 90))))))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(titleLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(bobbinScroll))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(20, 20, 20)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(nameLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(dimensionsLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(dimensionsScroll, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(diagramPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(detailsButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(18, 18, 18)
                                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        pack();
    }

    /**
     * In Add New mode it switches into edit mode for a new record: it clears selectedBobbin so
     * Save inserts, swaps the labels, disables Delete and unlocks the name and dimension fields.
     * The dimension panel is not rebuilt, so its fields keep whatever values the panel currently
     * shows.
     */
    void handleAddSave(final ActionEvent evt) {
        final String buttonText = addButton.getText();
        if (buttonText.equals("Add New")) {
            selectedBobbin = null;
            addButton.setText("Save");
            modifyButton.setText("Discard");
            deleteButton.setEnabled(false);
            nameField.setText("");
            nameField.setEnabled(true);
            nameField.setEditable(true);
            enableDimensionFields();
        } else if (buttonText.equals("Save")) {
            // Save builds the dimensions XML first; a null result means buildDimensionEntry
            // already showed an error, so returning here keeps edit mode and the typed values for
            // correction.
            final int coreId = coreRecord.getID();
            final String dimensions = buildDimensionsXml();
            if (dimensions == null) {
                return;
            }
            final String name = nameField.getText();
            // selectedBobbin is null when this edit started from Add New and holds the edited
            // record when it started from Modify.
            if (selectedBobbin == null) {
                if (db.addBobbin(name, coreId, dimensions)) {
                    JOptionPane.showMessageDialog(this, "Adding completed successfully",
                            "Adding completed", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, "Adding FAILED", "Adding FAILURE", JOptionPane.ERROR_MESSAGE);
                }
                // After an insert the diagram reference is dropped so paint stops redrawing the
                // previous bobbin's image.
                diagramImage = null;
                nameField.setText("");
            } else {
                final int bobbinId = selectedBobbin.getID();
                if (db.modifyBobbin(bobbinId, name, dimensions)) {
                    JOptionPane.showMessageDialog(this, "Modifying completed successfully",
                            "Modifying completed", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, "Modifying FAILED", "Modifying FAILURE",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            // Whatever the outcome, the list is refetched and the buttons return to browse mode.
            // The dimension panel is rebuilt blank from the core type, so the just-saved values
            // are not shown until a bobbin is selected again.
            reloadBobbinList();
            addButton.setText("Add New");
            modifyButton.setText("Modify");
            deleteButton.setEnabled(true);
            nameField.setEnabled(false);
            nameField.setEditable(false);
            loadCoreDimensions(coreRecord.getName());
            disableDimensionFields();
        }
    }

    // Every third component of the dimensions panel is a text field; the loop ends when the index runs out
    private void enableDimensionFields() {
        JTextField t;
        try {
            // Indices 1, 4, 7 and so on hold the text fields; getComponent throws
            // ArrayIndexOutOfBoundsException past the end, and the empty catch turns that into the
            // exit. A panel with no rows exits on the first call.
            int i = 1;
            do {
                t = (JTextField) dimensionsPanel.getComponent(i);
                t.setEnabled(true);
                t.setEditable(true);
                i += 3;
            } while (true);
        } catch (final Exception ex) {
        }
    }

    /**
     * Mirror of enableDimensionFields with the same 1, 4, 7 stepping and exception exit; it locks
     * the fields so their values show in the black disabled text colour.
     */
    private void disableDimensionFields() {
        JTextField t;
        try {
            int i = 1;
            do {
                t = (JTextField) dimensionsPanel.getComponent(i);
                t.setEnabled(false);
                t.setEditable(false);
                i += 3;
            } while (true);
        } catch (final Exception ex) {
        }
    }

    /**
     * Walks the triples, reading the label at j and the field at j+1 and then skipping the unit
     * label. The exception from getComponent past the last component ends the walk, and the
     * closing tag is then appended. Any invalid value returns null at once. For one row labelled "
     * A" holding "12.5", the result is the opening tag and a newline, then a tab, <Dimension
     * name="A">0.0125</Dimension> and a newline, then the closing tag. An empty panel yields only
     * the two tags.
     */
    private String buildDimensionsXml() {
        int j;
        String u;
        String dimensionsXml = "<BobbinDimensions>\n";
        try {
            j = 0;
            do {
                u = ((JLabel) dimensionsPanel.getComponent(j++)).getText();
                final String v = ((JTextField) dimensionsPanel.getComponent(j++)).getText();
                final String dimEntry = buildDimensionEntry(u, v);
                if (dimEntry == null)
                    return null;
                ++j;
                dimensionsXml = dimensionsXml.concat(dimEntry);
            } while (true);
        } catch (final Exception ex) {
        }
        dimensionsXml = dimensionsXml.concat("</BobbinDimensions>");
        return dimensionsXml;
    }

    /**
     * Turns one label and text pair into an XML line. An empty field stores 0. Otherwise the
     * number, typed in millimetres as the unit label shows, is divided by 1000, so 12.5 becomes
     * 0.0125, the inverse of the scaling in buildDimensionFields. Negative or unparsable input
     * shows an error and returns null; zero passes.
     */
    private String buildDimensionEntry(String u, final String v) {
        double val;

        if (!v.equals("")) {
            try {
                val = Double.parseDouble(v);
                val /= 1000;
                if (val < 0.0) {
                    showError("Value of core dimension must be greater than zero!");
                    return null;
                }
            } catch (final NumberFormatException ne) {
                showError("Value of core dimension must be in numerical format");
                return null;
            }
        } else
            val = 0;
        // Drops the single leading space that buildDimensionFields and loadCoreDimensions put
        // before each label's text, recovering the dimension name used as the XML attribute.
        u = u.substring(1);
        return "\t<Dimension name=\"" + u + "\">" + val + "</Dimension>\n";
    }

    /**
     * Modify enters edit mode on the existing record and keeps selectedBobbin so that Save updates
     * it; it refuses when nothing is selected. Discard restores the browse labels and re-runs
     * onBobbinSelected. That reloads the stored values of the list's selected entry, throwing the
     * edits away, or only blanks the name when the list has no selection.
     */
    void handleModifyDiscard(final ActionEvent evt) {
        final String buttonText = modifyButton.getText();
        if (buttonText.equals("Modify")) {
            if (selectedBobbin == null) {
                showError("You must select Bobbin first!");
                return;
            }
            addButton.setText("Save");
            modifyButton.setText("Discard");
            deleteButton.setEnabled(false);
            nameField.setEnabled(true);
            nameField.setEditable(true);
            enableDimensionFields();
        } else if (buttonText.equals("Discard")) {
            addButton.setText("Add New");
            modifyButton.setText("Modify");
            deleteButton.setEnabled(true);
            onBobbinSelected();
        }
    }

    /* Action event handlers */
    final void deleteSelectedBobbin(final ActionEvent evt) {
        if (selectedBobbin == null) {
            showError("You must select Bobbin first!");
            return;
        }
        final int coreId = coreRecord.getID();
        if (db.deleteBobbin(selectedBobbin.getID(), coreId)) {
            selectedBobbin = null;
            diagramImage = null;
            JOptionPane.showMessageDialog(this, "Deleting completed successfully", "Deleting completed",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, "Deleting FAILED", "Deleting FAILURE", JOptionPane.ERROR_MESSAGE);
        }
        reloadBobbinList();
        onBobbinSelected();
        repaint();
    }

    final void onClose(final ActionEvent evt) {
        this.dispose();
    }

    /* Auxiliary methods */
    final void onDetails(final ActionEvent evt) {
        final BobbinDialog2 dialog = new BobbinDialog2(this, true, db, coreRecord, selectedBobbin);
        dialog.setVisible(true);
    }

    /**
     * Replaces the list contents with the core's bobbins, each wrapped as a DBRecord built from
     * the row's ID with NAME passed as both name arguments. Clearing the model first drops any
     * list selection.
     */
    private void reloadBobbinList() {
        final int coreId = coreRecord.getID();
        final List<GeneralDBRecord> bobbinGeneralDBRecords = db
                .getBobbinGeneralDBRecords(coreId);
        listModel.clear();
        for (final GeneralDBRecord bgdb : bobbinGeneralDBRecords) {
            final String name = (String) bgdb.getFieldData("NAME");
            listModel.addElement(new DBRecord((Integer) bgdb.getFieldData("ID"), name, name));
        }
    }

    /**
     * Syncs selectedBobbin with the list. Index -1 means no selection: only the name is blanked,
     * and the dimension panel and diagram stay as they were. Otherwise the record at that index is
     * taken from listModel and loaded. It runs from BobbinSelectionListener on every selection
     * event, and directly after construction, Discard and delete.
     */
    public void onBobbinSelected() {
        final int selectionIndex = bobbinList.getSelectedIndex();
        if (selectionIndex == -1) {
            nameField.setText("");
            selectedBobbin = null;
        } else {
            selectedBobbin = (DBRecord) listModel.get(selectionIndex);
            loadSelectedBobbin();
        }
    }

    /**
     * Fetches the bobbin row by core ID and list name, then follows core, TYPE and core type to
     * reach the dimension definition that decides which fields exist; the bobbin's own DIMENSIONS
     * XML supplies their values. An exception while building the fields is caught and ignored, and
     * the diagram is still drawn.
     */
    private void loadSelectedBobbin() {
        final int coreId = coreRecord.getID();
        final GeneralDBRecord bgdb = db
                .getBobbinGeneralDBRecord(coreId, selectedBobbin.getName());
        nameField.setText((String) bgdb.getFieldData("NAME"));
        final byte[] diagram = (byte[]) bgdb.getFieldData("DIAGRAM");
        final GeneralDBRecord cgdb = db.getCoreGeneralDBRecord(coreRecord.getID());
        final int coreTypeId = (Integer) cgdb.getFieldData("TYPE");
        final GeneralDBRecord ctgdb = db.getCoreTypeGeneralDBRecord(coreTypeId);
        final String coreDimensions = (String) ctgdb.getFieldData("DIMENSIONS");

        final String bobbinDimensions = (String) bgdb.getFieldData("DIMENSIONS");

        try {
            buildDimensionFields(coreDimensions, bobbinDimensions);
        } catch (final Exception ex) {
        }
        drawDiagram(diagram);
    }

    /**
     * Keeps only definition entries of type BOBBIN and adds a label, a text field and an " mm"
     * label for each, in that order, which the index-stepping methods rely on. Grid rows use the
     * index in the full definition list, so skipped entries only leave unused row numbers. The
     * shared GridBagConstraints is reused without a reset, so the ipadx of 30 set for the first
     * field also applies to the components added after it.
     */
    private void buildDimensionFields(final String coreDimensions, final String bobbinDimensions) {
        final DefinitionParser parser = new DefinitionParser(db, coreDimensions, "dimensions");
        final LinkedList<CoreDimension> cd = parser.getDimensions();
        final DimensionParser bparser = new DimensionParser(bobbinDimensions, "Bobbins");
        final int cdlength = cd.size();
        double d;
        CoreDimension c;
        dimensionsPanel = new JPanel();
        final Dimension d1 = dimensionsScroll.getSize();
        dimensionsPanel.setMaximumSize(d1);
        dimensionsPanel.setOpaque(false);
        dimensionsPanel.setLayout(new GridBagLayout());
        final GridBagConstraints gc = new GridBagConstraints();
        for (int i = 0; i < cdlength; i++) {
            c = cd.get(i);
            if (c.getType() == DimensionType.BOBBIN) {
                final String u = c.getValue();
                final JLabel dimensionLabel = new JLabel(" " + u, SwingConstants.LEFT);
                dimensionLabel.setPreferredSize(new Dimension(30, 25));
                dimensionLabel.setMaximumSize(new Dimension(30, 25));
                gc.gridx = 0;
                gc.gridy = i;
                gc.anchor = GridBagConstraints.LINE_START;
                dimensionsPanel.add(dimensionLabel, gc);
                // Stored values are scaled by 1000 for millimetre display and rounded to two
                // decimals: 0.012345 becomes 12.345, Math.round(1234.5) gives 1235, and the field
                // shows 12.35. A value of zero or below shows an empty field, which
                // buildDimensionEntry saves back as 0.
                final double value = bparser.getDimensionValue(u);
                d = value * 1000;
                d = Math.round(d * 100);
                d = d / 100;
                String v = "";
                if (value > 0)
                    v = String.valueOf(d);
                final JTextField dimensionField = new JTextField(v, 4);
                dimensionField.setEditable(false);
                dimensionField.setEnabled(false);
                dimensionField.setDisabledTextColor(Color.BLACK);
                gc.gridx = 1;
                gc.gridy = i;
                gc.ipadx = 30;
                gc.anchor = GridBagConstraints.LINE_END;
                dimensionsPanel.add(dimensionField, gc);
                final JLabel sizeIndicator = new JLabel(" mm", SwingConstants.LEFT);
                sizeIndicator.setPreferredSize(new Dimension(4, 25));
                sizeIndicator.setMaximumSize(new Dimension(4, 25));
                gc.gridx = 2;
                gc.gridy = i;
                gc.anchor = GridBagConstraints.LINE_START;
                dimensionsPanel.add(sizeIndicator, gc);
            }
        }
        dimensionsScroll.add(dimensionsPanel);
        // Setting the new panel as the viewport view replaces the previous panel, and validate
        // lays out the new rows.
        dimensionsScroll.setViewportView(dimensionsPanel);
        dimensionsScroll.validate();
    }

    /**
     * Builds the same triples as buildDimensionFields but with empty fields, for browse mode with
     * no bobbin loaded. A null core name, or a core type whose DIMENSIONS is null, installs an
     * empty panel instead. The index-stepping methods then find no rows, and buildDimensionsXml
     * yields only the wrapping tags.
     */
    private void loadCoreDimensions(final String coreName) {
        if (coreName == null) {
            dimensionsPanel = new JPanel();
            final Dimension d = dimensionsScroll.getSize();
            dimensionsScroll.setMaximumSize(d);
            dimensionsPanel.setLayout(new GridBagLayout());
            dimensionsScroll.add(dimensionsPanel);
            dimensionsScroll.setViewportView(dimensionsPanel);
            dimensionsScroll.validate();
            return;
        }
        // Looks up the core by name rather than ID, then uses its TYPE to reach the core type's
        // dimension definition.
        final GeneralDBRecord cgdb = db.getCoreGeneralDBRecord(coreName);
        final int typeId = (Integer) cgdb.getFieldData("TYPE");
        final GeneralDBRecord ctgdb = db.getCoreTypeGeneralDBRecord(typeId);
        final String dimensions = (String) ctgdb.getFieldData("DIMENSIONS");
        if (dimensions == null) {
            dimensionsPanel = new JPanel();
            final Dimension d = dimensionsScroll.getSize();
            dimensionsScroll.setMaximumSize(d);
            dimensionsPanel.setLayout(new GridBagLayout());
            dimensionsScroll.add(dimensionsPanel);
            dimensionsScroll.setViewportView(dimensionsPanel);
            dimensionsScroll.validate();
            return;
        }
        final DefinitionParser parser = new DefinitionParser(db, dimensions, "dimensions");
        final LinkedList<CoreDimension> cd = parser.getDimensions();
        final int cdlength = cd.size();
        CoreDimension c;
        dimensionsPanel = new JPanel();
        final Dimension d1 = dimensionsScroll.getSize();
        dimensionsScroll.setMaximumSize(d1);
        dimensionsPanel.setLayout(new GridBagLayout());
        final GridBagConstraints gc = new GridBagConstraints();
        for (int i = 0; i < cdlength; i++) {
            c = cd.get(i);
            if (c.getType() == DimensionType.BOBBIN) {
                final String u = c.getValue();
                final JLabel dimensionLabel = new JLabel(" " + u, SwingConstants.LEFT);
                dimensionLabel.setPreferredSize(new Dimension(30, 25));
                dimensionLabel.setMaximumSize(new Dimension(30, 25));
                gc.gridx = 0;
                gc.gridy = i;
                gc.anchor = GridBagConstraints.LINE_START;
                dimensionsPanel.add(dimensionLabel, gc);
                // Unlike in buildDimensionFields, this field always starts empty and gets a 100 by
                // 25 maximum size.
                final JTextField dimensionField = new JTextField("", 4);
                dimensionField.setEditable(false);
                dimensionField.setEnabled(false);
                dimensionField.setDisabledTextColor(Color.BLACK);
                dimensionField.setMaximumSize(new Dimension(100, 25));
                gc.gridx = 1;
                gc.gridy = i;
                gc.ipadx = 30;
                gc.anchor = GridBagConstraints.LINE_END;
                dimensionsPanel.add(dimensionField, gc);
                final JLabel sizeIndicator = new JLabel(" mm", SwingConstants.LEFT);
                sizeIndicator.setPreferredSize(new Dimension(4, 25));
                sizeIndicator.setMaximumSize(new Dimension(4, 25));
                gc.gridx = 2;
                gc.gridy = i;
                gc.anchor = GridBagConstraints.LINE_START;
                dimensionsPanel.add(sizeIndicator, gc);
            }
        }
        dimensionsScroll.add(dimensionsPanel);
        dimensionsScroll.setViewportView(dimensionsPanel);
        dimensionsScroll.validate();
    }

    /**
     * Paints straight onto diagramPanel through getGraphics, so the result lasts only until the
     * next repaint; diagramImage is set so paint can redraw it. Null data clears the panel and the
     * stored image. An IOException shows an error and leaves both as they were. A null from
     * ImageIO.read, meaning no reader recognised the bytes, stores null and clears the panel.
     */
    private void drawDiagram(final byte[] imageData) {
        BufferedImage originalImage;
        final Graphics g = diagramPanel.getGraphics();
        if (imageData == null) {
            diagramImage = null;
            g.setColor(getBackground());
            g.fillRect(0, 0, diagramPanel.getWidth(), diagramPanel.getHeight());
            return;
        }
        try {
            originalImage = ImageIO.read(new ByteArrayInputStream(imageData));
            diagramImage = originalImage;
        } catch (final IOException ioe) {
            showError("Error loading diagram for bobbin!");
            return;
        }
        if (originalImage == null) {
            g.setColor(getBackground());
            g.fillRect(0, 0, diagramPanel.getWidth(), diagramPanel.getHeight());
            return;
        }
        g.setColor(getBackground());
        g.fillRect(0, 0, diagramPanel.getWidth(), diagramPanel.getHeight());
        // ResampleOp scales the decoded image to exactly the panel's width and height, without
        // keeping the aspect ratio; drawImage then places it at 0,0 at that size.
        final ResampleOp resampleOp = new ResampleOp(diagramPanel.getWidth(), diagramPanel.getHeight());
        final BufferedImage rescaledImage = resampleOp.filter(originalImage, null);
        g.drawImage(rescaledImage, 0, 0, diagramPanel.getWidth(), diagramPanel.getHeight(), null);
    }

    private void showError(final String msg) {
        JOptionPane.showMessageDialog(this, msg, "ERROR!", JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void paint(final Graphics g) {
        // super.paint repaints the panel background over anything drawDiagram drew, so the stored
        // original image is drawn again afterwards, stretched by drawImage to the panel size
        // rather than resampled.
        super.paint(g);
        if (diagramImage != null) {
            diagramPanel.getGraphics().drawImage(diagramImage, 0, 0, diagramPanel.getWidth(), diagramPanel.getHeight(), null);
        }
    }

    /**
     * These widgets are created in initComponents; none of them exists until the constructor has
     * called it.
     */
    private JButton addButton;
    private JButton closeButton;
    private JButton deleteButton;
    private JButton detailsButton;
    private JButton modifyButton;
    private JLabel titleLabel;
    private JLabel dimensionsLabel;
    private JLabel nameLabel;
    private JList placeholderList;
    private JList bobbinList;
    private JPanel buttonPanel;
    private JPanel diagramPanel;
    private JScrollPane placeholderScroll;
    private JScrollPane bobbinScroll;
    private JScrollPane dimensionsScroll;
    private JTextField nameField;
}
