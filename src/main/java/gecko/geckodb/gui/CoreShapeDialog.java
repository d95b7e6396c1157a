package gecko.geckodb.gui;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.dimension.CoreDimension;
import gecko.geckodb.dimension.DefinitionParser;
import gecko.geckodb.dimension.DimensionType;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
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
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 *
 * This dialog contains two major parts: the shape's name above a panel with a large image representing
 * the shape of the core (on the left side), and a list of the core shape dimensions (on the right side).
 * <br><br>
 * In addition to display capabilities, this dialog has five buttons:
 * <ul>
 * <li> {@code Add Diagram} <- Adds the image shown on the left by loading an .SVG file and rasterizing it
 * <li> {@code Add Diagram (No Bobbin)} <- Stores the contents of an .SVG file as the diagram without bobbin
 * <li> {@code Add Window Definition} <- Adds the winding window definitions by loading a .GXML file
 * <li> {@code Add Dimensions Definition} <- Adds the dimensions shown on the right by loading a .GXML file
 * <li> {@code Close} <- Refreshes the core shape tab of the main window and closes this dialog
 * </ul>
 * <br>
 * All buttons except {@code Close} are hidden when the dialog is not editable.
 */
public class CoreShapeDialog extends javax.swing.JDialog {

    //The record that contains all core shape information
    DBRecord record;

    //Database from which this core shape is taken
    GeckoDB database;

    //Reference to the main window (this is the dialog's parent)
    GeckoDBGUI mainWindow;

    //The file chooser that appears when a button to import a diagram or definition file is clicked
    JFileChooser fileChooser;

    //The image drawn in the diagram panel
    BufferedImage diagramImage = null;

    //Dimensions data as stored in the database
    String dimensionsData;

    /**
     * When false, only the Close button is shown and the record cannot be changed from this
     * dialog.
     */
    boolean editable;

    /**
     * Creates new form CoreShapeDialog
     */
    public CoreShapeDialog(GeckoDBGUI parent, boolean modal, GeckoDB database, DBRecord record, boolean canEdit) {
        // The owner is the main window, which is refreshed through initCoreShapeTab when this
        // dialog closes.
        super(parent, modal);
        mainWindow = parent;
        this.database = database;
        this.record = record;
        editable = canEdit;
        //The "init" method called internally makes all the GUI components
        initComponents();
        //The name text displayed on the dialog is updated with the record's name
        updateName();
        //The dimensions data is loaded in the dimensions scroll pane
        loadDimensions();
        //The four buttons may or may not be visible
        updateButtonVisibility();
        //Can't resize after
        setResizable(false);
    }

    //Draws the diagram image over the diagram panel whenever the dialog is painted
    @Override
    public void paint(Graphics g) {
        // The default paint runs first, and then the image is drawn on top of the empty panel.
        // Drawing before it would let the default painting cover the image.
        super.paint(g);
        if (diagramImage != null) {
            diagramPanel.getGraphics().drawImage(diagramImage, 0, 0, diagramPanel.getWidth(), diagramPanel.getHeight(), null);
        }
    }

    /**
     * Loads the dimensions of the core shape and shows them as labels in the dimensions scroll pane
     */
    private void loadDimensions() {
        try{
            // The dimensions are read back from the database, not from the record passed in, so
            // after an update the list shows the stored definition.
            dimensionsData = (String) (database.getCoreTypeGeneralDBRecord(record.getID()).getFieldData("DIMENSIONS"));
            DefinitionParser parser = dimensionsData == null ? null : new DefinitionParser(database, dimensionsData, "dimensions");
            if(parser == null){
                return;
            }
            LinkedList<CoreDimension> dims = parser.getDimensions();
            int i = 0;
            int max = dims.size();
            JPanel panel = new JPanel();
            // The scroll pane's current size is used as its maximum so that a long list scrolls
            // instead of widening the dialog. Before the dialog is shown, this size may still be
            // zero.
            Dimension size = dimensionsScroll.getSize();
            dimensionsScroll.setMaximumSize(size);
            panel.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();

            CoreDimension d;
            while(i < max){
                d = dims.get(i);
                // Only entries of NO_TYPE are listed. Skipped entries still advance i, so their
                // grid rows stay empty.
                if(d.getType() == DimensionType.NO_TYPE){
                    // The leading space pads the value away from the pane's edge; the width is
                    // fixed at 60 pixels so values line up in one column.
                    JLabel valueLabel = new JLabel(" " + d.getValue(), SwingConstants.LEFT);
                    valueLabel.setPreferredSize(new Dimension(60, 25));
                    valueLabel.setMaximumSize(new Dimension(60, 25));
                    constraints.gridx = 0;
                    constraints.gridy = i;
                    constraints.anchor = GridBagConstraints.LINE_START;

                    panel.add(valueLabel, constraints);
                    JLabel nameLabel = new JLabel(d.getName() + " ", SwingConstants.RIGHT);
                    constraints.gridx = 1;
                    constraints.gridy = i;
                    constraints.anchor = GridBagConstraints.LINE_END;
                    panel.add(nameLabel, constraints);
                }
                i++;
            }
            dimensionsScroll.add(panel);
            // setViewportView replaces whatever panel a previous call showed, so reloading after
            // an update does not stack lists.
            dimensionsScroll.setViewportView(panel);
            // validate forces a relayout, because the panel is added after the dialog was laid
            // out.
            dimensionsScroll.validate();
        } catch (Exception e){
            //Missing or corrupted dimensions data leaves the list empty
        }
    }

    /**
     * Method called on window startup to make the "Add ** ..." buttons
     * invisible (if editable is set to false) while keeping the "Close" button visible
     */
    private void updateButtonVisibility() {
        addDiagramButton.setVisible(editable);
        addDiagramNoBobbinButton.setVisible(editable);
        addWindowButton.setVisible(editable);
        addDimensionsButton.setVisible(editable);
        // The dialog is revalidated so that the layout reflects the hidden buttons.
        validate();
    }

    /**
     * Fetches the record's name and writes it in this label
     */
    public final void updateName() {
        nameLabel.setText(record.getName());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameLabel = new JLabel();
        diagramPanel = new JPanel();
        dimensionsScroll = new JScrollPane();
        dimensionsLabel = new JLabel();
        addDiagramButton = new JButton();
        addWindowButton = new JButton();
        addDimensionsButton = new JButton();
        closeButton = new JButton();
        addDiagramNoBobbinButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Core Shape Dimensions");
        addWindowListener(new CoreShapeWindowAdapter(this));

        nameLabel.setText("Core Shape Name");

        GroupLayout diagramPanelLayout = new GroupLayout(diagramPanel);
        diagramPanel.setLayout(diagramPanelLayout);
        diagramPanelLayout.setHorizontalGroup(
            diagramPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 418, Short.MAX_VALUE)
        );
        diagramPanelLayout.setVerticalGroup(
            diagramPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 463, Short.MAX_VALUE)
        );

        dimensionsScroll.setName(""); // NOI18N

        dimensionsLabel.setLabelFor(dimensionsScroll);
        dimensionsLabel.setText("Dimensions:");

        addDiagramButton.setText("Add Diagram");
        addDiagramButton.addActionListener(new AddDiagramListener(this));

        addWindowButton.setText("Add Window Definition");
        addWindowButton.setToolTipText("");
        addWindowButton.addActionListener(new AddWindowDefinitionListener(this));

        addDimensionsButton.setText("Add Dimensions Definition");
        addDimensionsButton.addActionListener(new AddDimensionsListener(this));

        closeButton.setText("Close");
        closeButton.addActionListener(new OuterActionRelay(this));

        addDiagramNoBobbinButton.setText("Add Diagram (No Bobbin)");
        // This button alone sets an action command, which lets DatasheetActionListener tell which
        // button fired.
        addDiagramNoBobbinButton.setActionCommand("jButtonAddDiagramNoBobbin");
        // This button is routed through DatasheetActionListener, unlike the other buttons, which
        // each have their own listener class.
        addDiagramNoBobbinButton.addActionListener(new DatasheetActionListener(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(nameLabel, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
                        .addComponent(diagramPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED, 62, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(dimensionsLabel)
                        .addComponent(addDiagramButton, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                        .addComponent(addWindowButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addDimensionsButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addDiagramNoBobbinButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(dimensionsScroll))
                    .addContainerGap())
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                    .addGap(277, 277, 277))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(nameLabel)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(dimensionsLabel)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(dimensionsScroll, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(addDiagramButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addGap(31, 31, 31)
                            .addComponent(addDiagramNoBobbinButton)
                            .addGap(28, 28, 28)
                            .addComponent(addWindowButton)
                            .addGap(30, 30, 30)
                            .addComponent(addDimensionsButton))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(diagramPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(closeButton)))
                    .addGap(12, 12, 12))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns the chosen .svg file, or null if the user cancels or closes the chooser. The
     * selected file is read before the approval check, so it is discarded unless the user
     * approved.
     */
    public final File chooseSvgFile(){
        fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(".svg images", "svg");
        fileChooser.setFileFilter(filter);
        int ret = fileChooser.showOpenDialog(this);
        File file = fileChooser.getSelectedFile();
        fileChooser.setVisible(false);
        if(ret == JFileChooser.APPROVE_OPTION){
            return file;
        }
        else{
            return null;
        }
    }

    /**
     * Same contract as chooseSvgFile, but filtered to .gxml definition files.
     */
    public final File chooseGxmlFile() {
        fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(".gxml core dimensions definition file", "gxml");
        fileChooser.setFileFilter(filter);
        int ret = fileChooser.showOpenDialog(this);
        File file = fileChooser.getSelectedFile();
        fileChooser.setVisible(false);
        if (ret == JFileChooser.APPROVE_OPTION) {
            return file;
        } else {
            return null;
        }
    }
    /**
     * The SVG is rasterised at the diagram panel's current pixel size, so the stored PNG matches
     * the area it is drawn into.
     */
    void addDiagramFromSvg(ActionEvent evt){
        File fil = chooseSvgFile();
        // When the chooser is cancelled, the diagram is repainted because the chooser window may
        // have covered it.
        if(fil == null){
            refreshDiagram();
            return;
        }
        try {
            float maxXDimension = diagramPanel.getWidth();
            float maxYDimension = diagramPanel.getHeight();
            byte[] pngData = transcodeSvgToPng(fil, maxXDimension, maxYDimension);
            database.modifyDiagramCoreType(record.getID(), pngData);
            refreshDiagram();
        } catch (Exception ex) {
            showError("Error loading diagram file");
        }
    }

    /**
     * The PNG is written to out.png in the working directory and then read back, so concurrent
     * calls would share that file. A failed conversion is logged and thrown as an unchecked
     * exception; other failing steps are logged and execution continues.
     */
    private byte[] transcodeSvgToPng(File svg, float maxXDimension, float maxYDimension){
        // maxXDimension and maxYDimension are not passed to the transcoder here, so the PNG takes
        // the size the SVG itself defines.
        PNGTranscoder converter = new PNGTranscoder();
        String svgURI = "";
        try {
            // File.toURL does not escape characters such as spaces, so it can produce a URI that
            // the transcoder resolves differently.
            svgURI = svg.toURL().toString();
        } catch (MalformedURLException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderInput input = new TranscoderInput(svgURI);
        OutputStream ostream = null;

        try {
            ostream = new FileOutputStream("out.png");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderOutput output = new TranscoderOutput(ostream);

        // Perform the transcoding.
        try {
            converter.transcode(input, output);
        } catch (TranscoderException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
            try {
                ostream.close();
            } catch (IOException closeEx) {
                Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, closeEx);
            }
            throw new IllegalStateException(ex);
        }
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
     * Reads the whole file into an array sized by File.length(). Files over Integer.MAX_VALUE
     * bytes overflow the int cast.
     */
    private byte[] readFileBytes(File file) throws IOException {
        int len = (int) file.length();
        byte[] bdata = new byte[len];
        int offset = 0;
        InputStream in = new FileInputStream(file);
        while(offset < len){
            // Advancing offset by len ends the loop after a single read, whatever number of bytes
            // that read returned.
            in.read(bdata, offset, len - offset);
            offset += len;
        }
        in.close();
        return bdata;
    }

    /**
     * Runs for both the Close button and the window frame, because both dispose the dialog, so the
     * core shape tab is refreshed on either path.
     */
    void onWindowClosed(WindowEvent evt){
        mainWindow.initCoreShapeTab();
    }

    void onCloseClicked(ActionEvent evt){
        // The tab is refreshed before dispose; dispose then fires windowClosed, which refreshes it
        // a second time.
        mainWindow.initCoreShapeTab();
        dispose();
    }

    /**
     * The diagram is drawn on open because panel graphics only exist once the dialog is
     * displayable.
     */
    void onWindowOpened(WindowEvent evt) {
        refreshDiagram();
    }

    /**
     * Stores the raw SVG bytes without rasterising them, unlike addDiagramFromSvg.
     */
    final void addDiagramNoBobbin(java.awt.event.ActionEvent evt) {
        File fil = chooseSvgFile();
        if(fil == null){
            refreshDiagram();
            return;
        }
        try {
            byte[] data = readFileBytes(fil);
            database.modifyDiagramNoBobbinCoreType(record.getID(), data);
            refreshDiagram();
        } catch (Exception ex) {
            showError("Error loading diagram file");
        }
    }

    final void addDimensionsDefinition(java.awt.event.ActionEvent evt) {
        File fil = chooseGxmlFile();
        if (fil == null) {
            return;
        }
        DefinitionParser parser = new DefinitionParser(database, fil, "dimensions");
        // getText returns the file contents, or null when the dimensions definition failed
        // validation. Only the CoreDimensionDefinition block is stored, as the importer stores it
        // and as the exporter writes it back.
        String[] parts = parser.getText() == null ? null : parser.splitCoreDimensions(parser.getText());
        String xml = parts == null ? null : parts[0];
        int id = record.getID();
        boolean success;
        success = database.modifyDimensionsCoreType(id, xml);

        if (success) {
            JOptionPane.showMessageDialog(this, "Dimensions definition successfully updated!", "Updating definitons", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, "Dimensions definition update failed!", "Updating definitons", JOptionPane.ERROR_MESSAGE);
        }
        // The list is reloaded from the database even after a failed update, so it always shows
        // what is stored.
        loadDimensions();
    }

    final void addWindowDefinition(java.awt.event.ActionEvent evt) {
        File fil = chooseGxmlFile();
        if (fil == null) {
            return;
        }

        DefinitionParser parser = new DefinitionParser(database, fil, "windwindows");
        // A malformed definition is rejected before the database is touched.
        if(!parser.checkWindingWindows(parser.getText())){
            showError("File is not well formated, no adding to database will occur!");
            return;
        }
        int id = record.getID();
        // Only the WindingWindowDefinition block is stored, as the importer stores it.
        boolean success = database.modifyWindWindowCoreType(id, parser.splitWindingWindows(parser.getText())[0]);

        if (success) {
            JOptionPane.showMessageDialog(this, "Winding Window(s) successfully updated!", "Updating winding window(s)", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, "Winding Window(s) update failed!", "Updating winding window(s)", JOptionPane.ERROR_MESSAGE);
        }
    }

    public final void refreshDiagram(){
        // A null DIAGRAM field is treated like undecodable bytes, leaving no image.
        byte[] diagram = (byte[])(database.getCoreTypeGeneralDBRecord(record.getID()).getFieldData("DIAGRAM"));
        try{
            diagramImage = diagram == null ? null : ImageIO.read(new ByteArrayInputStream(diagram));
            Graphics g = diagramPanel.getGraphics();
            // ImageIO returns null for bytes it cannot decode, such as the raw SVG stored by
            // addDiagramNoBobbin; the panel is then cleared to the background colour.
            if (diagramImage == null) {
                g.setColor(this.getBackground());
                g.fillRect(0, 0, diagramPanel.getWidth(), diagramPanel.getHeight());
                return;
            }
            g.drawImage(diagramImage, 0, 0,
                    diagramPanel.getWidth(), diagramPanel.getHeight(), null);
        } catch (IOException e){
            showError("Error loading diagram for core shape");
        }
    }

    private void showError(String error) {
        JOptionPane.showMessageDialog(this, error, "ERROR!", JOptionPane.ERROR_MESSAGE);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addDiagramButton;
    private JButton addDiagramNoBobbinButton;
    private JButton addDimensionsButton;
    private JButton addWindowButton;
    private JButton closeButton;
    private JLabel dimensionsLabel;
    private JScrollPane dimensionsScroll;
    private JPanel diagramPanel;
    private JLabel nameLabel;
    // End of variables declaration//GEN-END:variables
}
