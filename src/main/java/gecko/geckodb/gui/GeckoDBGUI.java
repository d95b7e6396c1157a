/*
 * Builds and drives the main window over one GeckoDB instance. The constructor lays out the menus
 * and six tabs, then either fills every list from the database or, with no connection, disables
 * the tabs and every menu item that needs data. The load methods fill the lists and filter combos,
 * and each tab's init method reads the selected entry again from the database to show its details
 * and diagram. Package-private handlers ask through option panes or dialogs, call a GeckoDB add,
 * modify or delete method, and on success reload the affected list and reselect the entry by name.
 * Material editing is a mode held in the editing flags, and Save, Cancel, a tab change, a search
 * result and clearing the filter all end it.
 */
package gecko.geckodb.gui;

import gecko.export.GeckoExporter;
import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.dimension.CoreDimension;
import gecko.geckodb.dimension.DefinitionParser;
import gecko.geckodb.dimension.DimensionParser;
import gecko.geckodb.dimension.DimensionType;
import gecko.geckodb.dimension.DimensionValue;
import gecko.geckodb.winding.DimensionListBuilder;
import gecko.geckodb.winding.DimensionReader;
import gecko.importer.GxmlImporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: one tab per kind of database entry (materials, core shapes, cores, winding
 * shapes, windings, capacitors), the diagram of the selected entry beside the tabs, and menus for
 * import, export, search, filter and help. Every control is wired through the GeckoDBGUI* listener
 * classes of this package; the dialogs call back into the public init and refresh methods.
 */
public class GeckoDBGUI extends JFrame {

    /**
     * A plain String as the first combo entry; selectedName and the load methods treat any entry
     * that is not a record as no filter.
     */
    private static final String ALL_TYPES = "All types";
    private static final String ALL_SERIES = "All series";
    /**
     * First entry of the bobbin combo; choosing it shows the core's own diagram instead of a
     * bobbin's.
     */
    private static final String CORE_DIAGRAM = "Core";
    /** What an export or import of each kind is about; the index is the kind (see shownKind). */
    private static final String[] KIND_NAMES = {"a magnetic material", "a conductor material",
        "a core shape", "a core", "a winding shape", "a winding", "a capacitor"};

    /**
     * Every load, show and save goes through this instance, and exitActionPerformed disconnects
     * it.
     */
    private final GeckoDB db;
    /**
     * Read once in initComponents to show or hide the editor buttons, and passed on to the core
     * and winding shape dialogs.
     */
    private final boolean editorMode;

    // Materials tab; the field names are those RecordSelectionListener and
    // SecondaryRecordSelectionListener use ("primary" = conductor, "secondary" = magnetic).
    JList<Object> primaryRecordList;
    /**
     * Replaced whole by loadConductorList or by a search result, never changed in place.
     */
    List primaryRecords = new ArrayList();
    /**
     * Read by showPrimaryRecord and the conductor handlers; null means no conductor material is
     * selected.
     */
    DBRecord selectedPrimaryRecord;
    JTextField primaryField1;
    JTextField primaryField2;
    JTextField primaryField3;
    JTextField primaryField4;
    JTextField primaryField5;
    JTextField primaryField6;
    JButton primaryButton1;
    JButton primaryButton2;
    JButton primaryButton3;
    JList<Object> secondaryRecordList;
    List secondaryRecords = new ArrayList();
    DBRecord selectedSecondaryRecord;
    JTextField secondaryField1;
    JTextField secondaryField2;
    JTextField secondaryField3;
    JTextField secondaryField4;
    JButton secondaryButton1;
    JButton secondaryButton2;
    JButton secondaryButton3;
    JButton editModeButton1;
    JButton editModeButton2;

    // Diagram of the selected entry, painted by previewCanvas.
    Image previewImage;
    /**
     * A JPanel subclass that paints previewImage; repaint it after changing the image.
     */
    JComponent previewCanvas;

    private JTabbedPane tabbedPane;
    private JPanel materialsPanel;
    private JPanel coreShapePanel;
    private JPanel corePanel;
    private JPanel windingShapePanel;
    private JPanel windingPanel;
    private JPanel capacitorPanel;
    private JList<Object> coreShapeList;
    private JList<Object> coreList;
    private JList<Object> windingShapeList;
    private JList<Object> windingList;
    private JList<Object> capacitorList;
    private JTextArea coreShapeDetails;
    private JTextArea coreDetails;
    private JTextArea windingShapeDetails;
    private JTextArea windingDetails;
    private JTextArea capacitorDetails;
    private JComboBox<Object> coreTypeComboBox;
    private JCheckBox sortByManufacturerCheckBox;
    private JComboBox<Object> bobbinComboBox;
    private JComboBox<Object> windingTypeComboBox;
    private JComboBox<Object> capacitorSeriesComboBox;
    /**
     * Never placed in the window: applyFilterActionPerformed shows it inside a confirm dialog, so
     * it keeps the last filter chosen.
     */
    private JComboBox<FilterType> filterComboBox;
    /**
     * Created on first use and then reused, so each file dialog opens in the folder visited last.
     */
    private JFileChooser fileChooser;
    /** Core whose details are shown; the bobbin combo's "Core" entry shows its diagram. */
    private GeneralDBRecord shownCore;
    /** Buttons of the materials tab that are disabled while a material is edited. */
    private final List<JButton> materialButtons = new ArrayList<JButton>();
    /** Add, edit, delete, save and cancel buttons, shown only in editor mode. */
    private final List<JButton> editorButtons = new ArrayList<JButton>();
    /** Menu items that need the database. */
    private final List<JMenuItem> dataMenuItems = new ArrayList<JMenuItem>();

    // Material edit mode: which list is edited and whether Save adds or modifies.
    private boolean editing = false;
    private boolean editingConductor = false;
    private boolean addingRecord = false;

    /**
     * The components are built before the connection test, so the window is complete in both
     * cases.
     */
    public GeckoDBGUI(GeckoDB db, boolean editorMode) {
        this.db = db;
        this.editorMode = editorMode;
        initComponents();
        if (!db.isConnected()) {
            JOptionPane.showMessageDialog(this, "There is no connection to the database.\n"
                    + "The data controls stay disabled.", "Not connected", JOptionPane.ERROR_MESSAGE);
            // Disables the tabs and everything inside them; Exit, About and License stay usable
            // because they were not made with dataMenuItem.
            setEnabledDeep(tabbedPane, false);
            for (JMenuItem item : dataMenuItems) {
                item.setEnabled(false);
            }
        } else {
            // Runs only with a connection, since every list read goes through db.
            loadAll();
        }
    }

    private void initComponents() {
        setTitle("GeckoDB");
        setIconImage(new ImageIcon(getClass().getResource("/gecko/geckodb/images/gecko.gif")).getImage());
        // The close box does what File > Exit does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // exitActionPerformed ignores its event, so null is passed.
                exitActionPerformed(null);
            }
        });

        // Menus
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        // Items made with dataMenuItem are collected so the constructor can disable them together
        // when there is no connection.
        fileMenu.add(dataMenuItem("Import...", new GeckoDBGUIImportListener(this)));
        fileMenu.add(dataMenuItem("Export...", new GeckoDBGUIExportListener(this)));
        fileMenu.addSeparator();
        fileMenu.add(dataMenuItem("Open database...", new GeckoDBGUIOpenDatabaseListener(this)));
        fileMenu.add(dataMenuItem("Save database...", new GeckoDBGUISaveDatabaseListener(this)));
        fileMenu.addSeparator();
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(new GeckoDBGUIExitListener(this));
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);
        JMenu editMenu = new JMenu("Edit");
        editMenu.add(dataMenuItem("Search materials...", new GeckoDBGUISearchListener(this)));
        menuBar.add(editMenu);
        JMenu viewMenu = new JMenu("View");
        // Holds every FilterType constant in declaration order.
        filterComboBox = new JComboBox<FilterType>(FilterType.values());
        viewMenu.add(dataMenuItem("Apply filter...", new GeckoDBGUIApplyFilterListener(this)));
        viewMenu.add(dataMenuItem("Clear filter", new GeckoDBGUIClearFilterListener(this)));
        menuBar.add(viewMenu);
        JMenu helpMenu = new JMenu("Help");
        JMenuItem aboutItem = new JMenuItem("About");
        aboutItem.addActionListener(new GeckoDBGUIAboutListener(this));
        helpMenu.add(aboutItem);
        JMenuItem licenseItem = new JMenuItem("License");
        licenseItem.addActionListener(new GeckoDBGUIActionListenerFourth(this));
        helpMenu.add(licenseItem);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        // Materials tab: magnetic materials (secondary) beside conductor materials (primary)
        secondaryRecordList = new JList<Object>();
        secondaryRecordList.addListSelectionListener(new SecondaryRecordSelectionListener(this));
        secondaryField1 = new JTextField(10);
        secondaryField2 = new JTextField(10);
        secondaryField3 = new JTextField(10);
        secondaryField4 = new JTextField(10);
        // One listener instance serves both number fields of the magnetic form; the conductor form
        // gets its own relay for its four number fields.
        GeckoDBGUIFocusLostListener magneticNumberListener = new GeckoDBGUIFocusLostListener(this);
        secondaryField3.addFocusListener(magneticNumberListener);
        secondaryField4.addFocusListener(magneticNumberListener);
        // These are editor buttons and are also added to materialButtons below, so they are hidden
        // outside editor mode and disabled while a material is edited.
        secondaryButton1 = editorButton("Add", new GeckoDBGUIAddMaterialListener(this));
        secondaryButton2 = editorButton("Edit", new GeckoDBGUIActionListenerSecond(this));
        secondaryButton3 = editorButton("Delete", new GeckoDBGUIDeleteMaterialListener(this));
        JPanel magneticDataPanel = new JPanel(new GridLayout(0, 1, 4, 4));
        // Each data button needs a selected magnetic material, and as a material button it is
        // disabled during editing.
        magneticDataPanel.add(materialButton("Add loss measurements...", new GeckoDBGUIActionRelayDeltaBBelow(this)));
        magneticDataPanel.add(materialButton("Import loss measurements...", new GeckoDBGUIActionRelayDeltaBAtOrAbove(this)));
        magneticDataPanel.add(materialButton("Edit loss measurement...", new GeckoDBGUIActionRelayUpdateExtractedBh(this)));
        magneticDataPanel.add(materialButton("Operating point...", new GeckoDBGUIActionRelayLossMapPoint(this)));
        magneticDataPanel.add(materialButton("Loss plot...", new GeckoDBGUIActionRelayThreeClosestMeasurements(this)));
        magneticDataPanel.add(materialButton("Initial B-H curves...", new GeckoDBGUIActionRelayInsertInitialBh(this)));
        magneticDataPanel.add(materialButton("Extracted B-H curves...", new GeckoDBGUIActionRelayExtractedBhByMaterial(this)));
        magneticDataPanel.add(materialButton("\u03bcr-H curves...", new GeckoDBGUIActionRelayInitialBhHighestTemperature(this)));
        magneticDataPanel.add(materialButton("Steinmetz parameters...", new GeckoDBGUIActionRelayExtractedBhExact(this)));
        magneticDataPanel.add(materialButton("Datasheet...", new GeckoDBGUIActionRelayDeleteExtractedBh(this)));
        JPanel magneticDetails = new JPanel(new BorderLayout(4, 4));
        // Labels and fields are paired by index, so both arrays must keep the same length and
        // order.
        magneticDetails.add(formPanel(new String[]{"Name", "Manufacturer", "\u00b5 r,i", "Bmax"},
                new Component[]{secondaryField1, secondaryField2, secondaryField3, secondaryField4}), BorderLayout.NORTH);
        magneticDetails.add(magneticDataPanel, BorderLayout.SOUTH);
        JPanel magneticPanel = listPanel(null, secondaryRecordList, magneticDetails,
                buttonRow(secondaryButton1, secondaryButton2, secondaryButton3));
        magneticPanel.setBorder(BorderFactory.createTitledBorder("Magnetic materials"));

        primaryRecordList = new JList<Object>();
        primaryRecordList.addListSelectionListener(new RecordSelectionListener(this));
        primaryField1 = new JTextField(10);
        primaryField2 = new JTextField(10);
        primaryField3 = new JTextField(10);
        primaryField4 = new JTextField(10);
        primaryField5 = new JTextField(10);
        primaryField6 = new JTextField(10);
        GeckoDBGUIFocusLostRelay conductorNumberListener = new GeckoDBGUIFocusLostRelay(this);
        primaryField3.addFocusListener(conductorNumberListener);
        primaryField4.addFocusListener(conductorNumberListener);
        primaryField5.addFocusListener(conductorNumberListener);
        primaryField6.addFocusListener(conductorNumberListener);
        primaryButton1 = editorButton("Add", new GeckoDBGUIAddRecordListener(this));
        primaryButton2 = editorButton("Edit", new GeckoDBGUIEditRecordListener(this));
        primaryButton3 = editorButton("Delete", new GeckoDBGUIDeleteRecordListener(this));
        JPanel conductorDetails = new JPanel(new BorderLayout());
        conductorDetails.add(formPanel(new String[]{"Name", "Manufacturer", "\u03c10", "T0", "\u03b1", "\u03bb"},
                new Component[]{primaryField1, primaryField2, primaryField3, primaryField4, primaryField5, primaryField6}),
                BorderLayout.NORTH);
        JPanel conductorPanel = listPanel(null, primaryRecordList, conductorDetails,
                buttonRow(primaryButton1, primaryButton2, primaryButton3,
                        materialButton("Datasheet...", new GeckoDBGUIActionListenerThird(this))));
        conductorPanel.setBorder(BorderFactory.createTitledBorder("Conductor materials"));

        JTextField[] materialFields = {secondaryField1, secondaryField2, secondaryField3, secondaryField4,
            primaryField1, primaryField2, primaryField3, primaryField4, primaryField5, primaryField6};
        // Material fields start read-only; startEditMode makes one form editable and endEditMode
        // locks both again.
        for (JTextField field : materialFields) {
            field.setEditable(false);
        }
        materialButtons.addAll(Arrays.asList(secondaryButton1, secondaryButton2, secondaryButton3,
                primaryButton1, primaryButton2, primaryButton3));
        // Save and Cancel are editor buttons but not material buttons, so they are enabled only
        // while editing, the reverse of materialButtons.
        editModeButton1 = editorButton("Save", new GeckoDBGUISaveRecordListener(this));
        editModeButton2 = editorButton("Cancel", new GeckoDBGUICancelEditListener(this));
        editModeButton1.setEnabled(false);
        editModeButton2.setEnabled(false);
        JPanel bothMaterials = new JPanel(new GridLayout(1, 2, 4, 4));
        bothMaterials.add(magneticPanel);
        bothMaterials.add(conductorPanel);
        materialsPanel = new JPanel(new BorderLayout());
        materialsPanel.add(bothMaterials, BorderLayout.CENTER);
        materialsPanel.add(buttonRow(editModeButton1, editModeButton2), BorderLayout.SOUTH);

        // Core shapes tab
        coreShapeList = new JList<Object>();
        coreShapeList.addListSelectionListener(new CoreShapeTabListener(this));
        coreShapeDetails = detailsArea();
        coreShapePanel = listPanel(null, coreShapeList, new JScrollPane(coreShapeDetails), buttonRow(
                editorButton("Add", new GeckoDBGUIAddCoreTypeListener(this)),
                editorButton("Edit", new GeckoDBGUIEditCoreTypeListener(this)),
                editorButton("Delete", new GeckoDBGUIDeleteCoreTypeListener(this)),
                button("Diagram...", new GeckoDBGUIShowDiagramListener(this))));

        // Cores tab
        coreTypeComboBox = new JComboBox<Object>();
        coreTypeComboBox.addItemListener(new GeckoDBGUIPrivateItemListenerA(this));
        sortByManufacturerCheckBox = new JCheckBox("Sort by manufacturer");
        sortByManufacturerCheckBox.addActionListener(new GeckoDBGUIPrivateActionListenerA(this));
        coreList = new JList<Object>();
        coreList.addListSelectionListener(new CoreTabListener(this));
        coreDetails = detailsArea();
        bobbinComboBox = new JComboBox<Object>();
        bobbinComboBox.addItemListener(new GeckoDBGUIPrivateItemListenerB(this));
        JPanel coreDetailsPanel = new JPanel(new BorderLayout());
        coreDetailsPanel.add(new JScrollPane(coreDetails), BorderLayout.CENTER);
        // The bobbin combo sits under the core details and decides which diagram the preview
        // shows.
        coreDetailsPanel.add(labelled("Diagram of", bobbinComboBox), BorderLayout.SOUTH);
        JPanel coreFilter = labelled("Core shape", coreTypeComboBox);
        coreFilter.add(sortByManufacturerCheckBox);
        corePanel = listPanel(coreFilter, coreList, coreDetailsPanel, buttonRow(
                editorButton("Add", new GeckoDBGUIAddCoreListener(this)),
                editorButton("Edit", new GeckoDBGUIEditCoreListener(this)),
                editorButton("Delete", new GeckoDBGUIDeleteCoreListener(this)),
                button("Diagram...", new GeckoDBGUIShowDiagramListener(this)),
                button("Bobbins...", new GeckoDBGUIPrivateActionListenerB(this)),
                button("Datasheet...", new GeckoDBGUIActionListenerFifth(this))));

        // Winding shapes tab
        windingShapeList = new JList<Object>();
        windingShapeList.addListSelectionListener(new WindingShapeTabListener(this));
        windingShapeDetails = detailsArea();
        windingShapePanel = listPanel(null, windingShapeList, new JScrollPane(windingShapeDetails), buttonRow(
                editorButton("Add", new GeckoDBGUIActionListenerSixth(this)),
                editorButton("Rename", new GeckoDBGUIActionListenerSeventh(this)),
                editorButton("Delete", new GeckoDBGUIActionListenerEighth(this)),
                button("Diagram...", new GeckoDBGUIShowDiagramListener(this))));

        // Windings tab
        windingTypeComboBox = new JComboBox<Object>();
        windingTypeComboBox.addItemListener(new GeckoDBGUIItemRelayA(this));
        windingList = new JList<Object>();
        windingList.addListSelectionListener(new GuiTabListener(this));
        windingDetails = detailsArea();
        windingPanel = listPanel(labelled("Winding shape", windingTypeComboBox), windingList,
                new JScrollPane(windingDetails), buttonRow(
                editorButton("Add", new GeckoDBGUIActionListenerNinth(this)),
                editorButton("Edit", new GeckoDBGUIActionListenerTenth(this)),
                editorButton("Delete", new GeckoDBGUIActionListenerEleventh(this)),
                button("Diagram...", new GeckoDBGUIShowDiagramListener(this)),
                button("Datasheet...", new GeckoDBGUIActionListenerTwelfth(this))));

        // Capacitors tab
        capacitorSeriesComboBox = new JComboBox<Object>();
        capacitorSeriesComboBox.addItemListener(new GeckoDBGUIItemRelayB(this));
        capacitorList = new JList<Object>();
        capacitorList.addListSelectionListener(new CapacitorTabSelectionListener(this));
        capacitorDetails = detailsArea();
        capacitorPanel = listPanel(labelled("Series", capacitorSeriesComboBox), capacitorList,
                new JScrollPane(capacitorDetails), buttonRow(
                editorButton("Add", new GeckoDBGUIActionRelayC(this)),
                editorButton("Edit", new GeckoDBGUIActionRelayD(this)),
                editorButton("Delete", new GeckoDBGUIActionRelayE(this)),
                button("Series...", new GeckoDBGUIActionRelayF(this)),
                button("Datasheet...", new GeckoDBGUIActionRelayG(this))));

        // Runs after every editorButton call in this method, so each of those buttons follows the
        // mode.
        for (JButton button : editorButtons) {
            button.setVisible(editorMode);
        }

        // Tabs are added in the order that applyFilterActionPerformed and showTabs index: 0 is
        // materials and 5 is capacitors.
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Materials", materialsPanel);
        tabbedPane.addTab("Core shapes", coreShapePanel);
        tabbedPane.addTab("Cores", corePanel);
        tabbedPane.addTab("Winding shapes", windingShapePanel);
        tabbedPane.addTab("Windings", windingPanel);
        tabbedPane.addTab("Capacitors", capacitorPanel);
        // Added after the tabs, so adding them does not call back into a half-built window.
        tabbedPane.addChangeListener(new GeckoDBGUIChangeListener(this));
        tabbedPane.addFocusListener(new GeckoDBGUIFocusListener(this));

        // Draws previewImage stretched to the area inside the titled border, so a diagram of any
        // size fills the frame, whatever its aspect ratio.
        previewCanvas = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (previewImage != null) {
                    Insets border = getInsets();
                    g.drawImage(previewImage, border.left, border.top, getWidth() - border.left - border.right,
                            getHeight() - border.top - border.bottom, this);
                }
            }
        };
        previewCanvas.setPreferredSize(new Dimension(260, 260));
        previewCanvas.setBorder(BorderFactory.createTitledBorder("Diagram"));
        JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.add(previewCanvas, BorderLayout.NORTH);

        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(previewPanel, BorderLayout.EAST);
        // pack sizes the frame from the preferred sizes, among them the 260 by 260 preview and the
        // 160 by 320 list panes.
        pack();
        setLocationRelativeTo(null);
    }

    // ------------------------------------------------------------------ building helpers

    /** A button that is also disabled while a material is edited. */
    private JButton materialButton(String text, ActionListener listener) {
        JButton button = button(text, listener);
        materialButtons.add(button);
        return button;
    }

    /** A button that is only shown in editor mode. */
    private JButton editorButton(String text, ActionListener listener) {
        JButton button = button(text, listener);
        editorButtons.add(button);
        return button;
    }

    /**
     * A menu item that the constructor disables when there is no database connection.
     */
    private JMenuItem dataMenuItem(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        dataMenuItems.add(item);
        return item;
    }

    private static JButton button(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    private static JPanel buttonRow(JButton... buttons) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton button : buttons) {
            row.add(button);
        }
        return row;
    }

    private static JPanel labelled(String label, Component component) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel(label));
        row.add(component);
        return row;
    }

    /**
     * A two-column grid with a label and then a component on each row, one row per label;
     * components needs at least as many entries as labels.
     */
    private static JPanel formPanel(String[] labels, Component[] components) {
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        for (int i = 0; i < labels.length; i++) {
            form.add(new JLabel(labels[i]));
            form.add(components[i]);
        }
        return form;
    }

    /** A tab: optional filter row on top, the list on the left, details in the middle, buttons below. */
    private static JPanel listPanel(Component top, JList<Object> list, Component details, JPanel buttons) {
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        if (top != null) {
            panel.add(top, BorderLayout.NORTH);
        }
        JScrollPane listScroll = new JScrollPane(list);
        // The fixed preferred size keeps the list column the same width on every tab.
        listScroll.setPreferredSize(new Dimension(160, 320));
        panel.add(listScroll, BorderLayout.WEST);
        panel.add(details, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    private static JTextArea detailsArea() {
        JTextArea area = new JTextArea(12, 30);
        area.setEditable(false);
        return area;
    }

    /**
     * Recurses through containers, because disabling a container does not disable the components
     * inside it.
     */
    private static void setEnabledDeep(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledDeep(child, enabled);
            }
        }
    }

    // ------------------------------------------------------------------ small helpers

    private static String text(Object value) {
        // Shows a null field as empty text rather than "null".
        return value == null ? "" : value.toString();
    }

    /**
     * Requires a GeneralDBRecord whose ID field holds an Integer.
     */
    private static int idOf(Object record) {
        return (Integer) ((GeneralDBRecord) record).getFieldData("ID");
    }

    private static DBRecord toDBRecord(Object record) {
        // The name serves as both the look-up name and the visible name, so dialogs show the same
        // text as the list.
        String name = (String) ((GeneralDBRecord) record).getFieldData("NAME");
        return new DBRecord(idOf(record), name, name);
    }

    private void noSelection(String what) {
        JOptionPane.showMessageDialog(this, "Please select " + what + " first.", "Nothing selected",
                JOptionPane.INFORMATION_MESSAGE);
    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    private boolean confirmDelete(String message) {
        return JOptionPane.showConfirmDialog(this, message, "Confirm delete", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * Shows the form in a modal OK/Cancel pane; only OK gives true, so closing the pane counts as
     * cancel.
     */
    private boolean showForm(String title, JPanel form) {
        return JOptionPane.showConfirmDialog(this, form, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    /** Shows the diagram if the given tab is the shown one; undecodable data shows nothing. */
    private void showPreview(JComponent tab, byte[] data) {
        // Calls for a tab that is not on screen are ignored, so refreshing one tab cannot replace
        // the diagram of another.
        if (tabbedPane.getSelectedComponent() != tab) {
            return;
        }
        previewImage = null;
        if (data != null && data.length > 0) {
            try {
                // ImageIO.read returns null for data no installed reader recognises, which also
                // leaves the preview empty.
                previewImage = ImageIO.read(new ByteArrayInputStream(data));
            } catch (IOException ex) {
                previewImage = null;
            }
        }
        previewCanvas.repaint();
    }

    private static void selectByName(JList<Object> list, String name) {
        ListModel<Object> model = list.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            // DBRecord entries are compared by their look-up name, any other entry by toString.
            String elementName = element instanceof DBRecord ? ((DBRecord) element).getName() : element.toString();
            // The first match is selected and scrolled into view; with no match the selection
            // stays as it was.
            if (name.equals(elementName)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    /** Fills a filter combo with the "all" entry and the records, keeping the entry named selectName. */
    private static void fillCombo(JComboBox<Object> combo, String all, List records, String selectName) {
        // Adding the first item to the emptied combo selects it, which fires an item event, so
        // dependent lists can reload during the refill.
        combo.removeAllItems();
        combo.addItem(all);
        for (Object record : records) {
            combo.addItem(record);
            // If several records share selectName the last stays selected; with no match, or a
            // null selectName, the all entry stays selected.
            if (record.toString() != null && record.toString().equals(selectName)) {
                combo.setSelectedItem(record);
            }
        }
    }

    private static String selectedName(JComboBox<Object> combo) {
        Object selected = combo.getSelectedItem();
        // The all entry is a String, so it yields null and the refill then keeps the all entry.
        return selected instanceof GeneralDBRecord ? selected.toString() : null;
    }

    /**
     * open chooses between an open and a save dialog; the result is null when the user cancels.
     */
    private File chooseFile(boolean open) {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            // Only the first call sets the file filter; later calls reuse the same chooser.
            fileChooser.setFileFilter(new FileNameExtensionFilter("GeckoDescription files (*.gxml)", "gxml"));
        }
        int result = open ? fileChooser.showOpenDialog(this) : fileChooser.showSaveDialog(this);
        return result == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
    }

    // ------------------------------------------------------------------ loading

    private void loadAll() {
        // Order matters: each filter combo is filled before the list that reads its selection, and
        // initCapacitorComboBoxes does both for capacitors.
        loadMagneticList();
        loadConductorList();
        loadCoreShapeList();
        loadCoreTypeCombo();
        loadCoreList();
        loadWindingShapeList();
        loadWindingTypeCombo();
        loadWindingList();
        initCapacitorComboBoxes();
    }

    private void loadMagneticList() {
        // The field is replaced as well, so handlers read the same list that is shown.
        secondaryRecords = db.getMagneticMaterialDBRecords();
        secondaryRecordList.setListData(secondaryRecords.toArray());
    }

    private void loadConductorList() {
        primaryRecords = db.getConductorMaterialDBRecords();
        primaryRecordList.setListData(primaryRecords.toArray());
    }

    private void loadCoreShapeList() {
        // The shape list and the shape filter of the cores tab read the same records, so a change
        // to core shapes reloads both.
        coreShapeList.setListData(db.getCoreTypeGeneralDBRecords().toArray());
    }

    private void loadCoreTypeCombo() {
        // The current choice's name is taken before fillCombo empties the combo, so the same shape
        // stays chosen if it still exists.
        fillCombo(coreTypeComboBox, ALL_TYPES, db.getCoreTypeGeneralDBRecords(), selectedName(coreTypeComboBox));
    }

    private void loadCoreList() {
        // A String selection is the all entry and lists every core; the sort checkbox then has no
        // effect.
        Object type = coreTypeComboBox.getSelectedItem();
        List cores;
        if (type instanceof GeneralDBRecord) {
            if (sortByManufacturerCheckBox.isSelected()) {
                // One sublist per manufacturer, in order.
                cores = new ArrayList();
                // Flattens the per-manufacturer groups into one list, keeping the group order.
                for (Object group : db.getCoreGeneralDBRecordsOfTypeSortByManufacturer(idOf(type))) {
                    cores.addAll((List) group);
                }
            } else {
                cores = db.getCoreGeneralDBRecordsOfType(idOf(type));
            }
        } else {
            cores = db.getCoreGeneralDBRecords();
        }
        // setListData installs a new model and clears the selection, so the details refresh only
        // on a new selection.
        coreList.setListData(cores.toArray());
    }

    private void loadWindingShapeList() {
        windingShapeList.setListData(db.getWindingTypeGeneralDBRecords().toArray());
    }

    private void loadWindingTypeCombo() {
        fillCombo(windingTypeComboBox, ALL_TYPES, db.getWindingTypeGeneralDBRecords(), selectedName(windingTypeComboBox));
    }

    private void loadWindingList() {
        Object type = windingTypeComboBox.getSelectedItem();
        // Same rule as for cores: a record filters by winding shape, and the all entry lists every
        // winding.
        List windings = type instanceof GeneralDBRecord
                ? db.getWindingGeneralDBRecordsOfType(idOf(type)) : db.getWindingGeneralDBRecords();
        windingList.setListData(windings.toArray());
    }

    private void loadCapacitorList() {
        Object series = capacitorSeriesComboBox.getSelectedItem();
        List capacitors = series instanceof GeneralDBRecord
                ? db.getCapacitorsOfSeries(idOf(series)) : db.getCapacitorGeneralDBRecords();
        capacitorList.setListData(capacitors.toArray());
    }

    /** Refreshes the details and the diagram of the shown tab; the lists stay as they are. */
    private void refreshShownTab() {
        // Dispatches on the tab on screen; the materials tab has no diagram, so the preview is
        // cleared.
        Component shown = tabbedPane.getSelectedComponent();
        if (shown == coreShapePanel) {
            initCoreShapeTab();
        } else if (shown == corePanel) {
            initCoreTab();
        } else if (shown == windingShapePanel) {
            initWindingShapeTab();
        } else if (shown == windingPanel) {
            initWindingTab();
        } else if (shown == capacitorPanel) {
            initCapacitorTab();
        } else {
            previewImage = null;
            previewCanvas.repaint();
        }
    }

    // ------------------------------------------------------------------ callbacks

    public void showPrimaryRecord() {
        // Requires selectedPrimaryRecord to be non-null. The record is read again by ID, so the
        // fields show stored values rather than typed text; a null result leaves the fields as
        // they are.
        GeneralDBRecord record = db.getConductorMaterialGeneralDBRecord(selectedPrimaryRecord.getID());
        if (record == null) {
            return;
        }
        primaryField1.setText(text(record.getFieldData("NAME")));
        primaryField2.setText(text(record.getFieldData("MANUFACTURER")));
        primaryField3.setText(text(record.getFieldData("RHO_0")));
        primaryField4.setText(text(record.getFieldData("TEMP_0")));
        primaryField5.setText(text(record.getFieldData("TEMP_COEFF")));
        primaryField6.setText(text(record.getFieldData("LAMBDA")));
    }

    public void showSecondaryRecord() {
        // Same as showPrimaryRecord, for the selected magnetic material and its four fields.
        GeneralDBRecord record = db.getMagneticMaterialGeneralDBRecord(selectedSecondaryRecord.getID());
        if (record == null) {
            return;
        }
        secondaryField1.setText(text(record.getFieldData("NAME")));
        secondaryField2.setText(text(record.getFieldData("MANUFACTURER")));
        secondaryField3.setText(text(record.getFieldData("INITIAL_MU")));
        secondaryField4.setText(text(record.getFieldData("BMAX")));
    }

    /** Shows a search result of MaterialSearchDialog; null means the search failed. */
    public void refreshMagneticMaterialsList(List list) {
        // A search result replaces the shown list until Clear filter reloads the full one.
        if (list == null) {
            showError("The search failed.");
            return;
        }
        // Edit mode ends first, so no half-edited form stays open over the new list.
        if (editing) {
            endEditMode();
        }
        secondaryRecords = list;
        secondaryRecordList.setListData(list.toArray());
        tabbedPane.setSelectedComponent(materialsPanel);
    }

    public void refreshConductorMaterialsList(List list) {
        if (list == null) {
            showError("The search failed.");
            return;
        }
        if (editing) {
            endEditMode();
        }
        primaryRecords = list;
        primaryRecordList.setListData(list.toArray());
        tabbedPane.setSelectedComponent(materialsPanel);
    }

    public void initCoreShapeTab() {
        Object selected = coreShapeList.getSelectedValue();
        // The shape is read again by ID, so an entry that no longer exists shows empty details and
        // no diagram.
        GeneralDBRecord type = selected == null ? null : db.getCoreTypeGeneralDBRecord(idOf(selected));
        if (type == null) {
            coreShapeDetails.setText("");
            showPreview(coreShapePanel, null);
            return;
        }
        // Only Boolean TRUE counts as stackable; null or any other value shows no.
        coreShapeDetails.setText("Name: " + text(type.getFieldData("NAME"))
                + "\nStackable: " + (Boolean.TRUE.equals(type.getFieldData("STACKABLE")) ? "yes" : "no"));
        showPreview(coreShapePanel, (byte[]) type.getFieldData("DIAGRAM"));
    }

    public void initCoreTab() {
        Object selected = coreList.getSelectedValue();
        // shownCore is set before the bobbin combo changes, because refilling the combo can fire
        // its item handler, which reads shownCore.
        shownCore = selected == null ? null : db.getCoreGeneralDBRecord(idOf(selected));
        // Emptied on every selection, so no bobbins of the previous core remain.
        bobbinComboBox.removeAllItems();
        if (shownCore == null) {
            coreDetails.setText("");
            showPreview(corePanel, null);
            return;
        }
        // TYPE must hold an Integer; the shape gives both its name and the dimension definitions
        // shown below.
        GeneralDBRecord type = db.getCoreTypeGeneralDBRecord((Integer) shownCore.getFieldData("TYPE"));
        coreDetails.setText("Name: " + text(shownCore.getFieldData("NAME"))
                + "\nManufacturer: " + text(shownCore.getFieldData("MANUFACTURER"))
                + "\nCore shape: " + (type == null ? "" : text(type.getFieldData("NAME")))
                + "\nDimensions:" + dimensionsText(type, (String) shownCore.getFieldData("DIMENSIONS"), false));
        // The Core entry always comes first, ahead of the bobbins.
        bobbinComboBox.addItem(CORE_DIAGRAM);
        for (Object bobbin : db.getBobbinGeneralDBRecords(idOf(shownCore))) {
            bobbinComboBox.addItem(bobbin);
        }
        // Shows the diagram of whatever the combo now selects.
        showBobbinDiagram();
    }

    public void initWindingShapeTab() {
        Object selected = windingShapeList.getSelectedValue();
        GeneralDBRecord type = selected == null ? null : db.getWindingTypeGeneralDBRecord(idOf(selected));
        if (type == null) {
            windingShapeDetails.setText("");
            showPreview(windingShapePanel, null);
            return;
        }
        windingShapeDetails.setText("Name: " + text(type.getFieldData("NAME")));
        showPreview(windingShapePanel, (byte[]) type.getFieldData("DIAGRAM"));
    }

    public void initWindingTab() {
        Object selected = windingList.getSelectedValue();
        GeneralDBRecord winding = selected == null ? null : db.getWindingGeneralDBRecord(idOf(selected));
        if (winding == null) {
            windingDetails.setText("");
            showPreview(windingPanel, null);
            return;
        }
        GeneralDBRecord type = db.getWindingTypeGeneralDBRecord((Integer) winding.getFieldData("TYPE"));
        windingDetails.setText("Name: " + text(winding.getFieldData("NAME"))
                + "\nManufacturer: " + text(winding.getFieldData("MANUFACTURER"))
                + "\nWinding shape: " + (type == null ? "" : text(type.getFieldData("NAME")))
                + "\nDimensions:" + dimensionsText(type, (String) winding.getFieldData("DIMENSIONS"), true));
        // A winding shows its own DIAGRAM field, not that of its winding shape.
        showPreview(windingPanel, (byte[]) winding.getFieldData("DIAGRAM"));
    }

    public void initCapacitorTab() {
        Object selected = capacitorList.getSelectedValue();
        GeneralDBRecord capacitor = selected == null ? null : db.getCapacitorGeneralDBRecord(idOf(selected));
        if (capacitor == null) {
            capacitorDetails.setText("");
            showPreview(capacitorPanel, null);
            return;
        }
        Object seriesId = capacitor.getFieldData("SERIES");
        // A SERIES that is not an Integer, null included, is shown with no series and no diagram.
        GeneralDBRecord series = seriesId instanceof Integer ? db.getCapacitorSeriesGeneralDBRecord((Integer) seriesId) : null;
        // The leakage coefficients are shown only when HAVELEAKAGE is Boolean TRUE; otherwise the
        // text says negligible.
        boolean leakage = Boolean.TRUE.equals(capacitor.getFieldData("HAVELEAKAGE"));
        capacitorDetails.setText("Name: " + text(capacitor.getFieldData("NAME"))
                + "\nManufacturer: " + text(capacitor.getFieldData("MANUFACTURER"))
                + "\nSeries: " + (series == null ? "" : text(series.getFieldData("NAME")))
                + "\nCapacitance: " + text(capacitor.getFieldData("CAPACITANCE"))
                + "\nRated voltage: " + text(capacitor.getFieldData("VOLTAGE"))
                + "\nVolume: " + text(capacitor.getFieldData("VOLUME"))
                + "\ntan \u03b4: " + text(capacitor.getFieldData("TANDELTA"))
                + "\nLeakage current: " + (leakage ? "coefficients A = " + text(capacitor.getFieldData("LEAKAGE_COEFFA"))
                        + ", B = " + text(capacitor.getFieldData("LEAKAGE_COEFFB")) : "negligible"));
        // The diagram belongs to the series, so capacitors of one series share it.
        showPreview(capacitorPanel, series == null ? null : (byte[]) series.getFieldData("DIAGRAM"));
    }

    /** Reloads the capacitor series choices, keeping the chosen one, and the capacitor list. */
    public void initCapacitorComboBoxes() {
        fillCombo(capacitorSeriesComboBox, ALL_SERIES, db.getCapacitorSeriesGeneralDBRecords(),
                selectedName(capacitorSeriesComboBox));
        loadCapacitorList();
    }

    private void showBobbinDiagram() {
        // A bobbin record shows its own DIAGRAM; the Core string, or no choice, falls back to the
        // shown core's diagram.
        Object chosen = bobbinComboBox.getSelectedItem();
        if (chosen instanceof GeneralDBRecord) {
            showPreview(corePanel, (byte[]) ((GeneralDBRecord) chosen).getFieldData("DIAGRAM"));
        } else {
            showPreview(corePanel, shownCore == null ? null : (byte[]) shownCore.getFieldData("DIAGRAM"));
        }
    }

    // ------------------------------------------------------------------ dimensions of cores and windings

    /**
     * The dimensions a core or winding of this type stores: all those of the type's definition,
     * except, for cores, the bobbin dimensions (BobbinDialog stores those with each bobbin).
     */
    private LinkedList<CoreDimension> definitionsOf(GeneralDBRecord type, boolean winding) {
        // An empty list stands for a missing type, a missing definition and a null parser result
        // alike; editPart treats it as not yet defined.
        LinkedList<CoreDimension> result = new LinkedList<CoreDimension>();
        String definition = type == null ? null : (String) type.getFieldData("DIMENSIONS");
        if (definition == null) {
            return result;
        }
        // Windings and cores read the same DIMENSIONS text of their shape with different parsers.
        LinkedList all = winding ? new DimensionListBuilder(db, definition).getDimensions()
                : new DefinitionParser(db, definition, "dimensions").getDimensions();
        if (all == null) {
            return result;
        }
        for (Object entry : all) {
            CoreDimension dimension = (CoreDimension) entry;
            // Example: a core shape defining A, B and one bobbin dimension yields A and B here,
            // while for a winding nothing is dropped.
            if (winding || dimension.getType() != DimensionType.BOBBIN) {
                result.add(dimension);
            }
        }
        return result;
    }

    /** Stored values by dimension symbol, read from a CoreDimensions or WindingDimensions block. */
    private static Map<String, Double> storedValues(String dimensions, boolean winding) {
        // Keys are dimension symbols; a symbol listed twice keeps its last value.
        Map<String, Double> values = new HashMap<String, Double>();
        if (dimensions == null) {
            return values;
        }
        LinkedList list = winding ? new DimensionReader(dimensions).getDimensions()
                : new DimensionParser(dimensions).getDimensions();
        for (Object entry : list) {
            DimensionValue value = (DimensionValue) entry;
            values.put(value.getName(), value.getValue());
        }
        return values;
    }

    /** Lengths are stored in metres and shown in millimetres; "extra" dimensions are plain numbers. */
    private static boolean isLength(CoreDimension dimension) {
        // Every dimension type other than EXTRA_DIMENSION, bobbin dimensions included, counts as a
        // length.
        return dimension.getType() != DimensionType.EXTRA_DIMENSION;
    }

    private static String shownValue(CoreDimension dimension, double stored) {
        // Metres become millimetres rounded to 6 decimals: 0.0125 m gives round(0.0125 * 1e9) /
        // 1e6 = 12.5 mm, and floating-point noise below a nanometre does not show.
        return isLength(dimension) ? String.valueOf(Math.round(stored * 1e9) / 1e6) : String.valueOf(stored);
    }

    private String dimensionsText(GeneralDBRecord type, String dimensions, boolean winding) {
        Map<String, Double> values = storedValues(dimensions, winding);
        StringBuilder text = new StringBuilder();
        for (CoreDimension dimension : definitionsOf(type, winding)) {
            // Stored values are matched by the dimension symbol from getValue; getName is only the
            // label.
            Double value = values.get(dimension.getValue());
            text.append("\n  ").append(dimension.getName()).append(" (").append(dimension.getValue()).append(") = ");
            // A dimension with no stored value is listed with nothing after the equals sign.
            if (value != null) {
                text.append(shownValue(dimension, value)).append(isLength(dimension) ? " mm" : "");
            }
        }
        return text.toString();
    }

    /**
     * Asks one value per dimension and returns the block DimensionParser (cores) or
     * DimensionReader (windings) reads, or null if cancelled. An empty field stores 0.
     */
    private String askDimensions(String title, LinkedList<CoreDimension> definitions, Map<String, Double> old,
            boolean winding) {
        String[] labels = new String[definitions.size()];
        JTextField[] fields = new JTextField[definitions.size()];
        for (int i = 0; i < labels.length; i++) {
            CoreDimension dimension = definitions.get(i);
            Double value = old.get(dimension.getValue());
            // Length labels carry [mm] because these fields show and take millimetres.
            labels[i] = dimension.getName() + " (" + dimension.getValue() + ")" + (isLength(dimension) ? " [mm]" : "");
            fields[i] = new JTextField(value == null ? "" : shownValue(dimension, value), 10);
        }
        String tag = winding ? "WindingDimensions" : "CoreDimensions";
        // Each round builds a new panel around the same fields, so after an error the entries are
        // shown again.
        while (showForm(title, formPanel(labels, fields))) {
            try {
                StringBuilder block = new StringBuilder("<" + tag + ">\n");
                for (int i = 0; i < labels.length; i++) {
                    CoreDimension dimension = definitions.get(i);
                    String entered = fields[i].getText().trim();
                    // Example: 12.5 typed for a length stores 0.0125, an empty field stores 0.0,
                    // and an extra dimension is stored as typed.
                    double value = entered.isEmpty() ? 0 : Double.parseDouble(entered);
                    if (isLength(dimension)) {
                        value /= 1000;
                    }
                    // One Dimension element per definition, named by its symbol, in definition
                    // order.
                    block.append("\t<Dimension name=\"").append(dimension.getValue()).append("\">")
                            .append(value).append("</Dimension>\n");
                }
                return block.append("</").append(tag).append(">").toString();
            } catch (NumberFormatException ex) {
                showError("Every dimension must be a number.");
            }
        }
        // Cancel, or closing the form, ends with null.
        return null;
    }

    /** Add (part null) or edit a core or a winding: name, manufacturer, type, then its dimensions. */
    private void editPart(GeneralDBRecord part, boolean winding) {
        String kind = winding ? "winding" : "core";
        String shapeTab = winding ? "Winding shapes" : "Core shapes";
        List types = winding ? db.getWindingTypeGeneralDBRecords() : db.getCoreTypeGeneralDBRecords();
        // A core or winding needs a shape, so with none the form is not shown.
        if (types.isEmpty()) {
            showError("There is no " + kind + " shape yet: add one on the " + shapeTab + " tab first.");
            return;
        }
        JTextField name = new JTextField(part == null ? "" : text(part.getFieldData("NAME")), 20);
        JTextField manufacturer = new JTextField(part == null ? "" : text(part.getFieldData("MANUFACTURER")), 20);
        JComboBox<Object> typeBox = new JComboBox<Object>(types.toArray());
        for (Object type : types) {
            // Preselects the part's current shape; for a new part, or a TYPE no longer listed, the
            // combo keeps its first shape.
            if (part != null && part.getFieldData("TYPE") != null && idOf(type) == (Integer) part.getFieldData("TYPE")) {
                typeBox.setSelectedItem(type);
            }
        }
        String title = (part == null ? "Add " : "Edit ") + kind;
        if (!showForm(title, formPanel(new String[]{"Name", "Manufacturer", winding ? "Winding shape" : "Core shape"},
                new Component[]{name, manufacturer, typeBox}))) {
            return;
        }
        // The dimensions are asked after the shape is chosen, because the shape's definition
        // decides which ones exist.
        GeneralDBRecord type = (GeneralDBRecord) typeBox.getSelectedItem();
        LinkedList<CoreDimension> definitions = definitionsOf(type, winding);
        // A shape without definitions would give an empty dimension block, so saving is refused
        // until its dimensions are loaded.
        if (definitions.isEmpty()) {
            showError("The " + kind + " shape " + type + " has no dimension definitions yet:\n"
                    + "load them with Diagram... on the " + shapeTab + " tab.");
            return;
        }
        // Editing starts from the stored values, adding from empty fields.
        Map<String, Double> old = part == null ? new HashMap<String, Double>()
                : storedValues((String) part.getFieldData("DIMENSIONS"), winding);
        String dimensions = askDimensions(title + " - dimensions", definitions, old, winding);
        if (dimensions == null) {
            return;
        }
        String newName = name.getText().trim();
        String newManufacturer = manufacturer.getText().trim();
        boolean saved;
        // Add or modify by kind and by whether a part was given; every call gets the chosen
        // shape's ID and the new dimension block.
        if (winding) {
            saved = part == null ? db.addWinding(newName, newManufacturer, idOf(type), dimensions)
                    : db.modifyWinding(idOf(part), newName, newManufacturer, idOf(type), dimensions);
        } else {
            saved = part == null ? db.addCore(newName, newManufacturer, idOf(type), dimensions)
                    : db.modifyCore(idOf(part), newName, newManufacturer, idOf(type), dimensions);
        }
        if (saved) {
            if (winding) {
                loadWindingList();
                // The entry is reselected by its new name; if the shape filter hides it, the list
                // is left with no selection and the details are emptied.
                selectByName(windingList, newName);
                initWindingTab();
            } else {
                loadCoreList();
                selectByName(coreList, newName);
                initCoreTab();
            }
        }
    }

    // ------------------------------------------------------------------ material edit mode

    private JTextField[] materialFields(boolean conductor) {
        // Fields in form order; index 0 is the name field.
        if (conductor) {
            return new JTextField[]{primaryField1, primaryField2, primaryField3, primaryField4, primaryField5, primaryField6};
        }
        return new JTextField[]{secondaryField1, secondaryField2, secondaryField3, secondaryField4};
    }

    /** Makes the fields of one list editable; both lists are disabled until Save or Cancel. */
    private void startEditMode(boolean conductor, boolean adding) {
        // These flags decide what Save does: which form it reads and whether it adds or modifies.
        editing = true;
        editingConductor = conductor;
        addingRecord = adding;
        for (JTextField field : materialFields(conductor)) {
            // Adding starts from blank fields, while editing keeps the values shown.
            if (adding) {
                field.setText("");
            }
            field.setEditable(true);
        }
        for (JButton button : materialButtons) {
            button.setEnabled(false);
        }
        // Both lists are disabled so the selection, and with it the record that Save modifies,
        // cannot change during editing.
        primaryRecordList.setEnabled(false);
        secondaryRecordList.setEnabled(false);
        editModeButton1.setEnabled(true);
        editModeButton2.setEnabled(true);
        // Focus moves to the name field of the edited form.
        materialFields(conductor)[0].requestFocusInWindow();
    }

    private void endEditMode() {
        editing = false;
        // Both forms are reset, not just the edited one, and any red marks are cleared.
        for (boolean conductor : new boolean[]{true, false}) {
            for (JTextField field : materialFields(conductor)) {
                field.setEditable(false);
                field.setForeground(UIManager.getColor("TextField.foreground"));
                field.setText("");
            }
        }
        for (JButton button : materialButtons) {
            button.setEnabled(true);
        }
        primaryRecordList.setEnabled(true);
        secondaryRecordList.setEnabled(true);
        editModeButton1.setEnabled(false);
        editModeButton2.setEnabled(false);
        // Refills the fields from the database, so after Save or Cancel they show what is stored.
        if (selectedPrimaryRecord != null) {
            showPrimaryRecord();
        }
        if (selectedSecondaryRecord != null) {
            showSecondaryRecord();
        }
    }

    /** Marks an editable number field red while its text is not a number. */
    private static void markNumberField(Object source) {
        JTextField field = (JTextField) source;
        // Read-only fields are skipped, so marks appear only while editing.
        if (!field.isEditable()) {
            return;
        }
        try {
            // An empty field does not parse either, so it is marked red too.
            Double.parseDouble(field.getText().trim());
            field.setForeground(UIManager.getColor("TextField.foreground"));
        } catch (NumberFormatException ex) {
            field.setForeground(Color.RED);
        }
    }

    private static double parseField(JTextField field, String label) {
        try {
            double value = Double.parseDouble(field.getText().trim());
            field.setForeground(UIManager.getColor("TextField.foreground"));
            return value;
        } catch (NumberFormatException ex) {
            field.setForeground(Color.RED);
            // The new exception carries a message ready for showError; callers catch it and keep
            // their form open.
            throw new NumberFormatException(label + " must be a number.");
        }
    }

    // ------------------------------------------------------------------ handlers: menus

    void importActionPerformed(ActionEvent evt) {
        // shownKind returns -1 for a cancelled material choice.
        int kind = shownKind("Import");
        if (kind < 0) {
            return;
        }
        File file = chooseFile(true);
        if (file == null) {
            return;
        }
        // Kinds follow KIND_NAMES: 0 magnetic, 1 conductor, 2 core shape, 3 core, 4 winding shape,
        // 5 winding, and the default case is 6, capacitor.
        switch (kind) {
            case 0:
                GxmlImporter.importMaterialFile(file);
                loadMagneticList();
                break;
            case 1:
                GxmlImporter.importConductorMaterial(file);
                loadConductorList();
                break;
            case 2:
                GxmlImporter.importCoreType(file);
                // A new core shape changes both the shape list and the shape filter of the cores
                // tab.
                loadCoreShapeList();
                loadCoreTypeCombo();
                break;
            case 3:
                GxmlImporter.importCore(file);
                loadCoreList();
                break;
            case 4:
                GxmlImporter.importWindingShape(file);
                loadWindingShapeList();
                loadWindingTypeCombo();
                break;
            case 5:
                GxmlImporter.importWinding(file);
                loadWindingList();
                break;
            default:
                GxmlImporter.importCapacitor(file);
                initCapacitorComboBoxes();
                break;
        }
    }

    void exportActionPerformed(ActionEvent evt) {
        int kind = shownKind("Export");
        if (kind < 0) {
            return;
        }
        // The lists are in KIND_NAMES order, so kind picks the list whose selected entry is
        // exported.
        JList<Object> list = new JList[]{secondaryRecordList, primaryRecordList, coreShapeList, coreList,
            windingShapeList, windingList, capacitorList}[kind];
        Object selected = list.getSelectedValue();
        if (selected == null) {
            noSelection(KIND_NAMES[kind]);
            return;
        }
        // A DBRecord entry gives its ID directly; any other entry is read as a GeneralDBRecord
        // through idOf.
        int id = selected instanceof DBRecord ? ((DBRecord) selected).getID() : idOf(selected);
        File file = chooseFile(false);
        if (file == null) {
            return;
        }
        switch (kind) {
            case 0:
                GeckoExporter.exportMagneticMaterial(id, file);
                break;
            case 1:
                GeckoExporter.exportConductorFile(id, file);
                break;
            case 2:
                GeckoExporter.exportCoreTypeFile(id, file);
                break;
            case 3:
                GeckoExporter.exportCoreFile(id, file);
                break;
            case 4:
                GeckoExporter.exportWindingTypeFile(id, file);
                break;
            case 5:
                GeckoExporter.exportWindingFile(id, file);
                break;
            default:
                GeckoExporter.exportCapacitorFile(id, file);
                break;
        }
    }

    /**
     * The kind of entry of the shown tab (index into KIND_NAMES); on the materials tab the user
     * picks magnetic or conductor. -1 if cancelled or no tab is shown.
     */
    private int shownKind(String action) {
        Component shown = tabbedPane.getSelectedComponent();
        if (shown == materialsPanel) {
            Object[] options = {"Magnetic material", "Conductor material"};
            // Returns 0 for magnetic or 1 for conductor, matching KIND_NAMES; closing the question
            // returns JOptionPane.CLOSED_OPTION, which is -1.
            return JOptionPane.showOptionDialog(this, action + " which kind of material?", action,
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        }
        List<Component> tabs = Arrays.asList((Component) coreShapePanel, corePanel, windingShapePanel,
                windingPanel, capacitorPanel);
        int index = tabs.indexOf(shown);
        // Offset by 2 for the two material kinds: the cores tab at list index 1 gives kind 3.
        return index < 0 ? -1 : index + 2;
    }

    void openDatabaseActionPerformed(ActionEvent evt) {
        File file = chooseFile(true);
        if (file == null) {
            return;
        }
        // Anything may change, so every list and combo is reloaded.
        GxmlImporter.importAllDefinitions(file);
        loadAll();
    }

    void saveDatabaseActionPerformed(ActionEvent evt) {
        File file = chooseFile(false);
        if (file == null) {
            return;
        }
        GeckoExporter.exportAll(file);
    }

    void exitActionPerformed(ActionEvent evt) {
        // Disconnects before ending the process; after System.exit no further window code runs.
        db.disconnect();
        dispose();
        System.exit(0);
    }

    void searchActionPerformed(ActionEvent evt) {
        new MaterialSearchDialog(this, true, db).setVisible(true);
    }

    void applyFilterActionPerformed(ActionEvent evt) {
        // The combo keeps its selection, so the dialog opens on the last filter used.
        if (JOptionPane.showConfirmDialog(this, filterComboBox, "Apply filter", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        FilterType filter = (FilterType) filterComboBox.getSelectedItem();
        // Tabs: materials, core shapes, cores, winding shapes, windings, capacitors.
        boolean[] shown;
        // Each array gives tab states in addTab order; for example CORE enables materials, core
        // shapes and cores.
        switch (filter) {
            case ALL:
                shown = new boolean[]{true, true, true, true, true, true};
                break;
            case MAGNETICS:
                shown = new boolean[]{true, true, true, true, true, false};
                break;
            case CORE:
                shown = new boolean[]{true, true, true, false, false, false};
                break;
            case WINDING:
                shown = new boolean[]{true, false, false, true, true, false};
                break;
            case CORE_MATERIALS:
                shown = new boolean[]{true, false, false, false, false, false};
                break;
            case CORE_TYPES:
                shown = new boolean[]{false, true, false, false, false, false};
                break;
            case CORES:
                shown = new boolean[]{false, false, true, false, false, false};
                break;
            case WINDING_TYPES:
                shown = new boolean[]{false, false, false, true, false, false};
                break;
            case WINDINGS:
                shown = new boolean[]{false, false, false, false, true, false};
                break;
            default:
                // SEMICONDUCTORS: no tab shows them.
                shown = new boolean[6];
                JOptionPane.showMessageDialog(this, "No tab shows " + filter + ".", "Filter",
                        JOptionPane.INFORMATION_MESSAGE);
                break;
        }
        // In the SEMICONDUCTORS case every tab is disabled.
        showTabs(shown);
    }

    void clearFilterActionPerformed(ActionEvent evt) {
        // Re-enables all six tabs.
        showTabs(new boolean[]{true, true, true, true, true, true});
        if (editing) {
            endEditMode();
        }
        // Full material lists again, in place of a search result.
        loadMagneticList();
        loadConductorList();
    }

    private void showTabs(boolean[] shown) {
        int first = -1;
        for (int i = 0; i < shown.length; i++) {
            // setEnabledAt keeps a tab in place but greys it out.
            tabbedPane.setEnabledAt(i, shown[i]);
            if (shown[i] && first < 0) {
                first = i;
            }
        }
        int selected = tabbedPane.getSelectedIndex();
        // If the shown tab is now disabled, the first enabled one is chosen; with none enabled,
        // first stays -1 and setSelectedIndex(-1) leaves no tab selected.
        if (selected < 0 || !shown[selected]) {
            tabbedPane.setSelectedIndex(first);
        }
    }

    void aboutActionPerformed(ActionEvent evt) {
        new AboutDialog(this, true).setVisible(true);
    }

    void fourthActionPerformed(ActionEvent evt) {
        new LicenseDialog(this, true).setVisible(true);
    }

    void guiStateChanged(ChangeEvent evt) {
        // Changing tabs drops unsaved material edits, because endEditMode refills the fields from
        // the database.
        if (editing) {
            endEditMode();
        }
        refreshShownTab();
    }

    void guiFocusGained(FocusEvent evt) {
        // Refocusing the tabs rereads the shown entry, so changes made in dialogs appear.
        refreshShownTab();
    }

    // ------------------------------------------------------------------ handlers: materials

    void addMaterialActionPerformed(ActionEvent evt) {
        // The selection listener ends edit mode, so the selection is cleared first.
        secondaryRecordList.clearSelection();
        startEditMode(false, true);
    }

    void secondActionPerformed(ActionEvent evt) {
        if (selectedSecondaryRecord == null) {
            noSelection("a magnetic material");
            return;
        }
        startEditMode(false, false);
    }

    void deleteMaterialActionPerformed(ActionEvent evt) {
        if (selectedSecondaryRecord == null) {
            noSelection("a magnetic material");
            return;
        }
        // The database delete runs only after Yes, through short-circuit evaluation, and the list
        // reloads only if the delete succeeded.
        if (confirmDelete("Delete the magnetic material " + selectedSecondaryRecord + "?\n"
                + "Its initial and extracted B-H curves, \u03bcr-H curves, loss measurements, relaxation\n"
                + "and Steinmetz parameters, datasheet and other parameters are deleted with it.")
                && db.deleteMagneticMaterial(selectedSecondaryRecord.getID())) {
            loadMagneticList();
        }
    }

    void addRecordActionPerformed(ActionEvent evt) {
        // The selection is cleared before edit mode starts, as for magnetic materials.
        primaryRecordList.clearSelection();
        startEditMode(true, true);
    }

    void editRecordActionPerformed(ActionEvent evt) {
        if (selectedPrimaryRecord == null) {
            noSelection("a conductor material");
            return;
        }
        startEditMode(true, false);
    }

    void deleteRecordActionPerformed(ActionEvent evt) {
        if (selectedPrimaryRecord == null) {
            noSelection("a conductor material");
            return;
        }
        if (confirmDelete("Delete the conductor material " + selectedPrimaryRecord + "?\n"
                + "Its datasheet and other parameters are deleted with it.")
                && db.deleteConductorMaterial(selectedPrimaryRecord.getID())) {
            loadConductorList();
        }
    }

    void saveRecordActionPerformed(ActionEvent evt) {
        // Save does nothing outside edit mode.
        if (!editing) {
            return;
        }
        boolean conductor = editingConductor;
        String name;
        boolean saved;
        try {
            if (conductor) {
                name = primaryField1.getText().trim();
                String manufacturer = primaryField2.getText().trim();
                // Fields are parsed in form order; the first bad one stops the save and its
                // message is shown.
                double rho0 = parseField(primaryField3, "\u03c10");
                double temp0 = parseField(primaryField4, "T0");
                double tempCoeff = parseField(primaryField5, "\u03b1");
                double lambda = parseField(primaryField6, "\u03bb");
                // Modifying uses the selected record's ID; the lists were disabled during editing,
                // so this is the record the edit started from.
                saved = addingRecord ? db.addConductorMaterial(name, manufacturer, rho0, temp0, tempCoeff, lambda)
                        : db.modifyConductorMaterial(selectedPrimaryRecord.getID(), name, manufacturer, rho0, temp0,
                                tempCoeff, lambda);
            } else {
                name = secondaryField1.getText().trim();
                String manufacturer = secondaryField2.getText().trim();
                double initialMu = parseField(secondaryField3, "\u00b5 r,i");
                double bMax = parseField(secondaryField4, "Bmax");
                saved = addingRecord ? db.addMagneticMaterial(name, manufacturer, initialMu, bMax)
                        : db.modifyMagneticMaterial(selectedSecondaryRecord.getID(), name, manufacturer, initialMu, bMax);
            }
        } catch (NumberFormatException ex) {
            // Edit mode stays on, so the value can be corrected.
            showError(ex.getMessage());
            return;
        }
        // On a database error (already reported by GeckoDB) edit mode stays on as well.
        if (!saved) {
            return;
        }
        // Edit mode ends before the reload, and the saved name is then reselected in the fresh
        // list.
        endEditMode();
        if (conductor) {
            loadConductorList();
            selectByName(primaryRecordList, name);
        } else {
            loadMagneticList();
            selectByName(secondaryRecordList, name);
        }
    }

    void cancelEditActionPerformed(ActionEvent evt) {
        endEditMode();
    }

    /**
     * Marks the field that lost focus red while its text is not a number, but only while it is
     * editable.
     */
    void commentFieldFocusLost(FocusEvent evt) {
        markNumberField(evt.getComponent());
    }

    void onFocusLost(FocusEvent evt) {
        markNumberField(evt.getComponent());
    }

    void thirdActionPerformed(ActionEvent evt) {
        if (selectedPrimaryRecord == null) {
            noSelection("a conductor material");
            return;
        }
        new DatasheetDialog(this, true, db, "Conductor Material", selectedPrimaryRecord.getID()).setVisible(true);
    }

    /** True if a magnetic material is selected; says so otherwise. */
    private boolean magneticSelected() {
        if (selectedSecondaryRecord == null) {
            noSelection("a magnetic material");
            return false;
        }
        return true;
    }

    void onSelectDeltaBBelow(ActionEvent evt) {
        if (magneticSelected()) {
            // The (Dialog) cast selects the constructor that takes a Dialog owner, and null gives
            // the dialog no owner.
            new LossMeasurementDialog((Dialog) null, true, db, selectedSecondaryRecord.getID(),
                    selectedSecondaryRecord.getName()).setVisible(true);
        }
    }

    void onSelectDeltaBAtOrAbove(ActionEvent evt) {
        if (magneticSelected()) {
            new LossImportDialog((Dialog) null, true, db, selectedSecondaryRecord.getID(),
                    selectedSecondaryRecord.getName()).setVisible(true);
        }
    }

    void onUpdateExtractedBh(ActionEvent evt) {
        if (!magneticSelected()) {
            return;
        }
        int id = selectedSecondaryRecord.getID();
        // The lists for flag false and flag true are merged into one choice list, false first; the
        // copy leaves the list db returned unchanged.
        List rows = new ArrayList(db.getMagneticMaterialLossMeasurements(id, false));
        rows.addAll(db.getMagneticMaterialLossMeasurements(id, true));
        if (rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, selectedSecondaryRecord + " has no loss measurements.",
                    "Edit loss measurement", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String[] labels = new String[rows.size()];
        for (int i = 0; i < labels.length; i++) {
            GeneralDBRecord row = (GeneralDBRecord) rows.get(i);
            // Each label names every coordinate so rows can be told apart; HFDATA TRUE is labelled
            // Triangular and anything else Sinusoidal.
            labels[i] = (Boolean.TRUE.equals(row.getFieldData("HFDATA")) ? "Triangular" : "Sinusoidal")
                    + ": \u0394B = " + row.getFieldData("DELTA_B") + " T, f = " + row.getFieldData("FREQ")
                    + " Hz, HDC = " + row.getFieldData("HDC") + " A/m, T = " + row.getFieldData("TEMP")
                    + " \u00b0C, Pv = " + row.getFieldData("P_VOL");
        }
        Object choice = JOptionPane.showInputDialog(this, "Loss measurement to edit:", "Edit loss measurement",
                JOptionPane.QUESTION_MESSAGE, null, labels, labels[0]);
        if (choice == null) {
            return;
        }
        // The row is found by label position; if two rows give identical labels, the first of them
        // is taken.
        GeneralDBRecord row = (GeneralDBRecord) rows.get(Arrays.asList(labels).indexOf(choice));
        new EditLossMeasurementDialog((Dialog) null, true, db, id, selectedSecondaryRecord.getName(), row)
                .setVisible(true);
    }

    void onSelectLossMapPoint(ActionEvent evt) {
        if (magneticSelected()) {
            new OperatingPointDialog((Dialog) null, true, db, selectedSecondaryRecord.getID(),
                    selectedSecondaryRecord.getName()).setVisible(true);
        }
    }

    void onSelectThreeClosestMeasurements(ActionEvent evt) {
        if (magneticSelected()) {
            int id = selectedSecondaryRecord.getID();
            // The plot gets both data sets, read when the button is pressed.
            new LossPlotDialog((Dialog) null, true, db, id, selectedSecondaryRecord.getName(),
                    db.getMagneticMaterialLossMeasurements(id, false),
                    db.getMagneticMaterialLossMeasurements(id, true)).setVisible(true);
        }
    }

    void onInsertInitialBh(ActionEvent evt) {
        if (magneticSelected()) {
            // The last argument is true here and false in onSelectExtractedBhByMaterial; the other
            // arguments are the same.
            new ActionPanel(this, true, db, selectedSecondaryRecord.getID(), selectedSecondaryRecord.getName(), true)
                    .setVisible(true);
        }
    }

    void onSelectExtractedBhByMaterial(ActionEvent evt) {
        if (magneticSelected()) {
            new ActionPanel(this, true, db, selectedSecondaryRecord.getID(), selectedSecondaryRecord.getName(), false)
                    .setVisible(true);
        }
    }

    void onSelectInitialBhHighestTemperature(ActionEvent evt) {
        if (magneticSelected()) {
            new MurHCurveDialog(this, true, db, selectedSecondaryRecord.getID(), selectedSecondaryRecord.getName())
                    .setVisible(true);
        }
    }

    void onSelectExtractedBhExact(ActionEvent evt) {
        if (magneticSelected()) {
            new SteinmetzParamsDialog(this, true, db, selectedSecondaryRecord.getID(),
                    selectedSecondaryRecord.getName()).setVisible(true);
        }
    }

    void onDeleteExtractedBh(ActionEvent evt) {
        if (magneticSelected()) {
            new DatasheetDialog(this, true, db, "Magnetic Material", selectedSecondaryRecord.getID()).setVisible(true);
        }
    }

    // ------------------------------------------------------------------ handlers: core shapes and cores

    void addCoreTypeActionPerformed(ActionEvent evt) {
        JTextField name = new JTextField(20);
        JCheckBox stackable = new JCheckBox();
        // The database is asked only after OK, and a failed add leaves the lists as they are.
        if (!showForm("Add core shape", formPanel(new String[]{"Name", "Stackable"}, new Component[]{name, stackable}))
                || !db.addCoreType(name.getText().trim(), stackable.isSelected())) {
            return;
        }
        loadCoreShapeList();
        loadCoreTypeCombo();
        // The new shape is found by its trimmed name; if no entry matches, nothing is selected and
        // no dialog opens.
        selectByName(coreShapeList, name.getText().trim());
        Object added = coreShapeList.getSelectedValue();
        if (added != null) {
            // The diagrams, winding windows and dimension definitions are loaded there.
            new CoreShapeDialog(this, true, db, toDBRecord(added), editorMode).setVisible(true);
            // Refreshes after the dialog, which may have stored a diagram.
            initCoreShapeTab();
        }
    }

    void editCoreTypeActionPerformed(ActionEvent evt) {
        Object selected = coreShapeList.getSelectedValue();
        // The shape is read again, so the form shows stored values rather than the list entry.
        GeneralDBRecord type = selected == null ? null : db.getCoreTypeGeneralDBRecord(idOf(selected));
        if (type == null) {
            noSelection("a core shape");
            return;
        }
        JTextField name = new JTextField(text(type.getFieldData("NAME")), 20);
        JCheckBox stackable = new JCheckBox();
        stackable.setSelected(Boolean.TRUE.equals(type.getFieldData("STACKABLE")));
        if (!showForm("Edit core shape", formPanel(new String[]{"Name", "Stackable"}, new Component[]{name, stackable}))
                || !db.modifyCoreType(idOf(type), name.getText().trim(), stackable.isSelected())) {
            return;
        }
        loadCoreShapeList();
        loadCoreTypeCombo();
        selectByName(coreShapeList, name.getText().trim());
    }

    void deleteCoreTypeActionPerformed(ActionEvent evt) {
        Object selected = coreShapeList.getSelectedValue();
        if (selected == null) {
            noSelection("a core shape");
            return;
        }
        if (confirmDelete("Delete the core shape " + selected + "?\n"
                + "All cores of this shape are deleted with it, with their bobbins, datasheets and AL data.")
                && db.deleteCoreType(idOf(selected))) {
            // Cores of the deleted shape go with it, so the core list is reloaded as well.
            loadCoreShapeList();
            loadCoreTypeCombo();
            loadCoreList();
        }
    }

    void addCoreActionPerformed(ActionEvent evt) {
        // editPart with null asks for every value from empty fields.
        editPart(null, false);
    }

    void editCoreActionPerformed(ActionEvent evt) {
        Object selected = coreList.getSelectedValue();
        GeneralDBRecord core = selected == null ? null : db.getCoreGeneralDBRecord(idOf(selected));
        if (core == null) {
            noSelection("a core");
            return;
        }
        editPart(core, false);
    }

    void deleteCoreActionPerformed(ActionEvent evt) {
        Object selected = coreList.getSelectedValue();
        if (selected == null) {
            noSelection("a core");
            return;
        }
        if (confirmDelete("Delete the core " + selected + "?\n"
                + "Its bobbins, datasheet and AL data are deleted with it.")
                && db.deleteCore(idOf(selected))) {
            loadCoreList();
        }
    }

    void comboItemStateChanged(ItemEvent evt) {
        // Combos also fire DESELECTED for the old item, so reacting only to SELECTED reloads once
        // per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            loadCoreList();
        }
    }

    void applyComboChangesActionPerformed(ActionEvent evt) {
        // The sort checkbox only changes the grouping, so the list is reloaded under the current
        // shape.
        loadCoreList();
    }

    void bobbinComboItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            showBobbinDiagram();
        }
    }

    void advancedRulesActionPerformed(ActionEvent evt) {
        Object selected = coreList.getSelectedValue();
        if (selected == null) {
            noSelection("a core");
            return;
        }
        // The core's name and ID go to the bobbin dialog, and the tab is refreshed afterwards so
        // the bobbin combo lists the bobbins now stored.
        new BobbinDialog(this, true, db, toDBRecord(selected)).setVisible(true);
        initCoreTab();
    }

    void fifthActionPerformed(ActionEvent evt) {
        Object selected = coreList.getSelectedValue();
        if (selected == null) {
            noSelection("a core");
            return;
        }
        new DatasheetDialog(this, true, db, "Core", idOf(selected)).setVisible(true);
    }

    /** Diagram... of the shown tab: core shape, core, winding shape or winding. */
    void showDiagramActionPerformed(ActionEvent evt) {
        // The materials and capacitors tabs have no branch, so the button does nothing there.
        Component shown = tabbedPane.getSelectedComponent();
        if (shown == coreShapePanel) {
            Object selected = coreShapeList.getSelectedValue();
            if (selected == null) {
                noSelection("a core shape");
                return;
            }
            new CoreShapeDialog(this, true, db, toDBRecord(selected), editorMode).setVisible(true);
            initCoreShapeTab();
        } else if (shown == corePanel) {
            Object selected = coreList.getSelectedValue();
            if (selected == null) {
                noSelection("a core");
                return;
            }
            new ParentCoreShapeTab(this, true, db, toDBRecord(selected)).setVisible(true);
            initCoreTab();
        } else if (shown == windingShapePanel) {
            Object selected = windingShapeList.getSelectedValue();
            if (selected == null) {
                noSelection("a winding shape");
                return;
            }
            new WindingShapeDialog(this, true, db, toDBRecord(selected), editorMode).setVisible(true);
            initWindingShapeTab();
        } else if (shown == windingPanel) {
            Object selected = windingList.getSelectedValue();
            if (selected == null) {
                noSelection("a winding");
                return;
            }
            new WindingDiagramDialog(this, true, db, toDBRecord(selected)).setVisible(true);
            initWindingTab();
        }
    }

    // ------------------------------------------------------------------ handlers: winding shapes and windings

    void sixthActionPerformed(ActionEvent evt) {
        String name = JOptionPane.showInputDialog(this, "Name of the new winding shape:", "Add winding shape",
                JOptionPane.QUESTION_MESSAGE);
        // Null means cancel; the name is trimmed before it is stored and before it is looked up.
        if (name == null || !db.addWindingType(name.trim())) {
            return;
        }
        loadWindingShapeList();
        loadWindingTypeCombo();
        selectByName(windingShapeList, name.trim());
        Object added = windingShapeList.getSelectedValue();
        if (added != null) {
            // The diagrams and dimension definitions are loaded there.
            new WindingShapeDialog(this, true, db, toDBRecord(added), editorMode).setVisible(true);
            initWindingShapeTab();
        }
    }

    void seventhActionPerformed(ActionEvent evt) {
        Object selected = windingShapeList.getSelectedValue();
        if (selected == null) {
            noSelection("a winding shape");
            return;
        }
        // The input starts with the current name; the cast is needed because this overload returns
        // Object.
        String name = (String) JOptionPane.showInputDialog(this, "New name of the winding shape:", "Rename winding shape",
                JOptionPane.QUESTION_MESSAGE, null, null, selected.toString());
        if (name == null || !db.modifyWindingType(idOf(selected), name.trim())) {
            return;
        }
        loadWindingShapeList();
        loadWindingTypeCombo();
        selectByName(windingShapeList, name.trim());
    }

    void eighthActionPerformed(ActionEvent evt) {
        Object selected = windingShapeList.getSelectedValue();
        if (selected == null) {
            noSelection("a winding shape");
            return;
        }
        if (confirmDelete("Delete the winding shape " + selected + "?\n"
                + "All windings of this shape are deleted with it, with their datasheets.")
                && db.deleteWindingType(idOf(selected))) {
            // Windings of the deleted shape go with it, so the winding list is reloaded too.
            loadWindingShapeList();
            loadWindingTypeCombo();
            loadWindingList();
        }
    }

    void onItemChangedA(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            loadWindingList();
        }
    }

    void ninthActionPerformed(ActionEvent evt) {
        // The same flow as for cores, with winding shapes and their own parser.
        editPart(null, true);
    }

    void tenthActionPerformed(ActionEvent evt) {
        Object selected = windingList.getSelectedValue();
        GeneralDBRecord winding = selected == null ? null : db.getWindingGeneralDBRecord(idOf(selected));
        if (winding == null) {
            noSelection("a winding");
            return;
        }
        editPart(winding, true);
    }

    void eleventhActionPerformed(ActionEvent evt) {
        Object selected = windingList.getSelectedValue();
        if (selected == null) {
            noSelection("a winding");
            return;
        }
        if (confirmDelete("Delete the winding " + selected + "?\nIts datasheet is deleted with it.")
                && db.deleteWinding(idOf(selected))) {
            loadWindingList();
        }
    }

    void twelfthActionPerformed(ActionEvent evt) {
        Object selected = windingList.getSelectedValue();
        if (selected == null) {
            noSelection("a winding");
            return;
        }
        new DatasheetDialog(this, true, db, "Winding", idOf(selected)).setVisible(true);
    }

    // ------------------------------------------------------------------ handlers: capacitors

    void onItemChangedB(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            loadCapacitorList();
        }
    }

    void onActionC(ActionEvent evt) {
        editCapacitor(null);
    }

    void onActionD(ActionEvent evt) {
        Object selected = capacitorList.getSelectedValue();
        GeneralDBRecord capacitor = selected == null ? null : db.getCapacitorGeneralDBRecord(idOf(selected));
        if (capacitor == null) {
            noSelection("a capacitor");
            return;
        }
        editCapacitor(capacitor);
    }

    /** Add (capacitor null) or edit a capacitor with the values addCapacitor / modifyCapacitor take. */
    private void editCapacitor(GeneralDBRecord capacitor) {
        // A capacitor needs a series, so without one the form is not shown.
        List seriesList = db.getCapacitorSeriesGeneralDBRecords();
        if (seriesList.isEmpty()) {
            showError("There is no capacitor series yet: add one with Series... first.");
            return;
        }
        boolean adding = capacitor == null;
        JTextField name = new JTextField(adding ? "" : text(capacitor.getFieldData("NAME")), 20);
        JTextField manufacturer = new JTextField(adding ? "" : text(capacitor.getFieldData("MANUFACTURER")), 20);
        JComboBox<Object> seriesBox = new JComboBox<Object>(seriesList.toArray());
        for (Object series : seriesList) {
            // The comparison is between Integer objects, so a SERIES that is null or not an
            // Integer matches nothing and the first series stays chosen.
            if (!adding && Integer.valueOf(idOf(series)).equals(capacitor.getFieldData("SERIES"))) {
                seriesBox.setSelectedItem(series);
            }
        }
        JTextField capacitance = new JTextField(adding ? "" : text(capacitor.getFieldData("CAPACITANCE")), 20);
        JTextField voltage = new JTextField(adding ? "" : text(capacitor.getFieldData("VOLTAGE")), 20);
        JTextField volume = new JTextField(adding ? "" : text(capacitor.getFieldData("VOLUME")), 20);
        JTextField tanDelta = new JTextField(adding ? "" : text(capacitor.getFieldData("TANDELTA")), 20);
        JCheckBox leakage = new JCheckBox();
        leakage.setSelected(!adding && Boolean.TRUE.equals(capacitor.getFieldData("HAVELEAKAGE")));
        JTextField leakageA = new JTextField(adding ? "" : text(capacitor.getFieldData("LEAKAGE_COEFFA")), 20);
        JTextField leakageB = new JTextField(adding ? "" : text(capacitor.getFieldData("LEAKAGE_COEFFB")), 20);
        String title = adding ? "Add capacitor" : "Edit capacitor";
        JPanel form = formPanel(new String[]{"Name", "Manufacturer", "Series", "Capacitance", "Rated voltage", "Volume",
            "tan \u03b4", "Leakage current", "Leakage coefficient A", "Leakage coefficient B"},
                new Component[]{name, manufacturer, seriesBox, capacitance, voltage, volume, tanDelta, leakage,
                    leakageA, leakageB});
        // The same form is shown again after a number error with the entries kept; valid numbers
        // lead to one save attempt and a return.
        while (showForm(title, form)) {
            boolean saved;
            try {
                // The coefficients are parsed only with leakage ticked; otherwise 0.0 is passed
                // whatever the fields hold.
                double a = leakage.isSelected() ? parseField(leakageA, "Leakage coefficient A") : 0.0;
                double b = leakage.isSelected() ? parseField(leakageB, "Leakage coefficient B") : 0.0;
                int series = idOf(seriesBox.getSelectedItem());
                double c = parseField(capacitance, "Capacitance");
                double v = parseField(voltage, "Rated voltage");
                double vol = parseField(volume, "Volume");
                double tan = parseField(tanDelta, "tan \u03b4");
                saved = adding
                        ? db.addCapacitor(name.getText().trim(), manufacturer.getText().trim(), series, c, v, vol, tan,
                                leakage.isSelected(), a, b)
                        : db.modifyCapacitor(idOf(capacitor), name.getText().trim(), manufacturer.getText().trim(),
                                series, c, v, vol, tan, leakage.isSelected(), a, b);
            } catch (NumberFormatException ex) {
                showError(ex.getMessage());
                // Back to the form, with the entries kept.
                continue;
            }
            if (saved) {
                loadCapacitorList();
                selectByName(capacitorList, name.getText().trim());
                initCapacitorTab();
            }
            // Returns after one save attempt whether or not it succeeded.
            return;
        }
    }

    void onActionE(ActionEvent evt) {
        Object selected = capacitorList.getSelectedValue();
        if (selected == null) {
            noSelection("a capacitor");
            return;
        }
        if (confirmDelete("Delete the capacitor " + selected + "?\n"
                + "Its datasheet and other parameters are deleted with it.")
                && db.deleteCapacitor(idOf(selected))) {
            loadCapacitorList();
        }
    }

    void onActionF(ActionEvent evt) {
        CapacitorSeriesDialog dialog = new CapacitorSeriesDialog(this, true, db);
        Object selected = capacitorList.getSelectedValue();
        // Preselects the series of the selected capacitor so the dialog opens on it.
        if (selected != null && ((GeneralDBRecord) selected).getFieldData("SERIES") instanceof Integer) {
            GeneralDBRecord series = db.getCapacitorSeriesGeneralDBRecord(
                    (Integer) ((GeneralDBRecord) selected).getFieldData("SERIES"));
            if (series != null) {
                dialog.selectSeries(series);
            }
        }
        dialog.setVisible(true);
        // Closing by the window frame skips the dialog's own call.
        initCapacitorComboBoxes();
    }

    void onActionG(ActionEvent evt) {
        Object selected = capacitorList.getSelectedValue();
        if (selected == null) {
            noSelection("a capacitor");
            return;
        }
        new DatasheetDialog(this, true, db, "Capacitors", idOf(selected)).setVisible(true);
    }
}
