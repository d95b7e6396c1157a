/*
 * Shows one winding shape record in a dialog: its name, a diagram image kept as PNG bytes in the
 * record's DIAGRAM field, and the named dimensions parsed from its DIMENSIONS text. When editing
 * is allowed, buttons import an SVG diagram, rendered to PNG at the diagram panel's size before
 * storing, or a .gxml dimensions definition; after each change the record is reread from the
 * database and the view redrawn. The constructor builds the components before filling them, while
 * the diagram is drawn only once the window opens. Closing the dialog asks the parent GUI to
 * rebuild its winding shape tab.
 */
package gecko.geckodb.gui;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.winding.DimensionListBuilder;
import gecko.geckodb.dimension.CoreDimension;
import gecko.geckodb.dimension.DimensionType;

import java.awt.Graphics;
import java.awt.Graphics2D;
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

public class WindingShapeDialog extends JDialog {
    /**
     * The record whose ID keys every database read and write in this dialog.
     */
    DBRecord record;
    GeckoDB database;
    /**
     * Parent window, called back to rebuild its core shape tab and its winding shape tab.
     */
    GeckoDBGUI gui;
    /**
     * Replaced by a new chooser on every chooseDiagramFile or chooseDimensionsFile call.
     */
    JFileChooser fileChooser;
    /**
     * Last decoded diagram; paint draws it again over the panel after each repaint, and null means
     * nothing extra is drawn.
     */
    BufferedImage diagramImage = null;
    /**
     * Raw DIMENSIONS text as last read by loadDimensions; it stays null when the record has none.
     */
    String dimensions;
    /**
     * Decides whether the three add buttons are shown; the Close button is always visible.
     */
    boolean editable;
    
    public WindingShapeDialog(GeckoDBGUI parent, boolean modal, GeckoDB database, 
            DBRecord record, boolean showEditorTools) {
        super(parent, modal);
        
        this.gui = parent;
        this.database = database;
        this.record = record;
        this.editable = showEditorTools;
        
        // Components must exist first, because showName, loadDimensions and updateButtonVisibility
        // all write into them.
        initComponents();
        showName();
        // Only the dimensions are loaded here; the diagram needs a displayed panel, so it waits
        // for onWindowOpened.
        loadDimensions();
        updateButtonVisibility();
    }
    
    /**
     * Creates the widgets, wires each button to its forwarding listener and arranges them with
     * GroupLayout: name, diagram panel and Close button on the left, dimensions list and add
     * buttons on the right.
     */
    private void initComponents() {
        diagramPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        dimensionsLabel = new javax.swing.JLabel();
        dimensionsScrollPane = new javax.swing.JScrollPane();
        addDiagramButton = new javax.swing.JButton();
        addDimensionsButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        addDiagramWithExtraButton = new javax.swing.JButton();

        // Disposing on close makes AWT fire windowClosed, which is what reaches onWindowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new DialogWindowListener(this));

        javax.swing.GroupLayout diagramPanelLayout = new javax.swing.GroupLayout(diagramPanel);
        diagramPanel.setLayout(diagramPanelLayout);
        diagramPanelLayout.setHorizontalGroup(
            diagramPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        // A preferred height of 326 gives the diagram panel its height, which later becomes both
        // the drawing area and the PNG render height.
        diagramPanelLayout.setVerticalGroup(
            diagramPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 326, Short.MAX_VALUE)
        );

        nameLabel.setText("Winding Shape Name");

        dimensionsLabel.setText("Dimensions:");

        // This 220 by 202 size matches the 220-pixel button width and the 202-pixel list height
        // used in the layout below.
        dimensionsScrollPane.setPreferredSize(new java.awt.Dimension(220, 202));

        addDiagramButton.setText("Add Diagram");
        addDiagramButton.addActionListener(new AddDiagramListener3(this));

        addDimensionsButton.setText("Add Dimensions Definition");
        addDimensionsButton.addActionListener(new AddDimensionsListener2(this));

        closeButton.setText("Close");
        closeButton.addActionListener(new CloseDialogListener3(this));

        addDiagramWithExtraButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        addDiagramWithExtraButton.setText("Add Diagram w/ Extra Dimensions");
        addDiagramWithExtraButton.addActionListener(new AddExtraDimensionsListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(diagramPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(dimensionsLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(dimensionsScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addDiagramButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(addDiagramWithExtraButton, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(addDimensionsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(nameLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(diagramPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
                        .addComponent(closeButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(dimensionsLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dimensionsScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(addDiagramButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(addDimensionsButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(addDiagramWithExtraButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Sizes the dialog to the preferred sizes set above, so the panel dimensions are known
        // before any diagram is rendered.
        pack();
    }
    
    private final void showName() {
        nameLabel.setText(record.getName());
    }
    
    /**
     * A read-only dialog hides all three add buttons; validate then lays the content out again
     * without them.
     */
    private final void updateButtonVisibility() {
        addDiagramButton.setVisible(editable);
        addDiagramWithExtraButton.setVisible(editable);
        addDimensionsButton.setVisible(editable);
        validate();
    }
    
    /**
     * Rebuilds the dimensions list from the database, showing only dimensions of type NO_TYPE as
     * rows of value on the left and name on the right. A null DIMENSIONS field or any exception
     * leaves the current list untouched, with no message.
     */
    private void loadDimensions() {
        try {
            dimensions = (String)database.getWindingTypeGeneralDBRecord(record.getID()).getFieldData("DIMENSIONS");
            // A new shape has no definition yet: nothing to list.
            DimensionListBuilder dlb = dimensions == null ? null : new DimensionListBuilder(database, dimensions);
            if (dlb == null) return;
            LinkedList<CoreDimension> dimensionList = dlb.getDimensions();
            int n = dimensionList.size();
            JPanel dimensionsPanel = new JPanel();
            // The scroll pane's current size becomes its maximum, so a long list scrolls instead
            // of growing the dialog.
            java.awt.Dimension viewportSize = dimensionsScrollPane.getSize();
            dimensionsScrollPane.setMaximumSize(viewportSize);
            dimensionsPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            for (int i=0; i<n;i++) {
                CoreDimension cd = dimensionList.get(i);
                // Skipped dimensions still use up their index as gridy, but GridBagLayout gives
                // empty rows no height; with types NO_TYPE, other, NO_TYPE, rows 0 and 2 end up
                // directly adjacent.
                if (cd.getType() != DimensionType.NO_TYPE) continue;
                JLabel dnLabel = new JLabel(" " + cd.getValue(), JLabel.LEFT);
                
                // A fixed 60 by 25 cell keeps the value column the same width on every row.
                dnLabel.setPreferredSize(new java.awt.Dimension(60,25));
                dnLabel.setMaximumSize(new java.awt.Dimension(60,25));
                c.gridx = 0; c.gridy = i; c.anchor = GridBagConstraints.LINE_START;
                dimensionsPanel.add(dnLabel, c);
                
                JLabel txLabel = new JLabel(cd.getName() + " ", JLabel.RIGHT);
                c.gridx = 1; c.gridy = i; c.anchor = GridBagConstraints.LINE_END;
                dimensionsPanel.add(txLabel, c);
            }
            dimensionsScrollPane.add(dimensionsPanel);
            // The new panel replaces any earlier list as the viewport view, so reloading shows
            // only the fresh rows.
            dimensionsScrollPane.setViewportView(dimensionsPanel);
            dimensionsScrollPane.validate();
        }
        catch (Exception ex) {
            return;
        }
    }
    
    /**
     * After initCoreShapeTab, dispose also fires windowClosed, so onWindowClosed rebuilds the
     * winding shape tab as well.
     */
    void backToCoreShapeTab(ActionEvent evt) {
        gui.initCoreShapeTab();
        dispose();
    }
    
    /**
     * Reads a chosen .gxml file, stores its WindingDimensionDefinition block for this record (as the
     * importer does, and as the exporter writes it back), reports the result and then reloads the
     * list either way.
     */
    void updateDimensions(ActionEvent evt) {
        File dimensionsFile = chooseDimensionsFile();
        // A cancelled chooser returns at once, with no message and no reload.
        if (dimensionsFile == null) return;
        DimensionListBuilder dlb = new DimensionListBuilder(database, dimensionsFile);
        // When the file yields no content, parts and dimensionsText stay null, and null is what is
        // passed on to the database.
        String[] parts = dlb.getContent() == null ? null : dlb.splitDefinition(dlb.getContent());
        String dimensionsText = parts == null ? null : parts[0];
        // The boolean result of the update alone picks the success or error message.
        if (database.modifyDimensionsWindingType(record.getID(), dimensionsText)) {
            JOptionPane.showMessageDialog(this, "Dimensions definition successfully updated!", 
                "Updating definiitons", JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            JOptionPane.showMessageDialog(this, "Dimensions definition update failed!",
                "Updating definiitons", JOptionPane.ERROR_MESSAGE);
        }
        // Reloading runs after both outcomes, and it keeps the old list when the stored text is
        // null.
        loadDimensions();
    }
    
    /**
     * Offers only .svg files; the chosen file is returned only when the user approves, and cancel
     * or a chooser error gives null.
     */
    public final File chooseDiagramFile() {
        fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter(".svg images", "svg"));
        int retval = fileChooser.showOpenDialog(this);
        File file = fileChooser.getSelectedFile();
        fileChooser.setVisible(false);
        if (retval == JFileChooser.APPROVE_OPTION) {
            return file;
        }
        return null;
    }
    
    /**
     * Renders the chosen SVG to PNG at the diagram panel's current pixel size, stores it as the
     * record's diagram and redraws from the database.
     */
    final void addDiagram(ActionEvent evt) {
        File diagramFile = chooseDiagramFile();
        if (diagramFile == null) {
            // Even a cancelled choice redraws the stored diagram, because the panel is painted
            // directly through its Graphics.
            loadDiagram();
            return;
        }
        try {
            byte[] content = renderDiagramToPng(diagramFile, 
                diagramPanel.getWidth(), diagramPanel.getHeight());
            database.modifyDiagramWindingType(record.getID(), content);
            loadDiagram();
        } catch (Exception e) {
            showError("Error loading diagram file");
        }
    }
    
    /**
     * The first point at which the dialog is on screen, so the panel's Graphics can be used.
     */
    void onWindowOpened(WindowEvent evt) {
        loadDiagram();
    }
    
    void onWindowClosed(WindowEvent evt) {
        gui.initWindingShapeTab();
    }
    
    /**
     * Same flow as addDiagram, but the PNG is stored through
     * modifyDiagramExtraDimensionsWindingType.
     */
    final void addDiagramWithExtraDimensions(ActionEvent evt) {
        File diagramFile = chooseDiagramFile();
        if (diagramFile == null) {
            loadDiagram();
            return;
        }
        try {
            byte[] content = renderDiagramToPng(diagramFile, diagramPanel.getWidth(), diagramPanel.getHeight());
            database.modifyDiagramExtraDimensionsWindingType(record.getID(), content);
            // loadDiagram reads only the DIAGRAM field, so the image shown is whatever that field
            // now holds.
            loadDiagram();
        } catch (Exception e) {
            showError("Error loading diagram file");
        }
    }
    
    /**
     * Reads the DIAGRAM bytes again from the database, decodes them with ImageIO and stretches the
     * image over the whole panel.
     */
    public final void loadDiagram() {
        byte[] content = (byte[])database.getWindingTypeGeneralDBRecord(record.getID()).getFieldData("DIAGRAM");
        try {
            // Both a null field and bytes that ImageIO cannot decode (read returns null) leave
            // diagramImage null, which clears the panel below.
            diagramImage = content == null ? null : ImageIO.read(new ByteArrayInputStream(content));
            Graphics g = diagramPanel.getGraphics();
            if (diagramImage == null) {
                // Without an image the panel is filled with the dialog background, wiping any
                // diagram drawn before.
                g.setColor(getBackground());
                g.fillRect(0, 0, diagramPanel.getWidth(), diagramPanel.getHeight());
            }
            else
                g.drawImage(diagramImage, 0, 0, diagramPanel.getWidth(), diagramPanel.getHeight(), null);
        } catch (IOException ex) {
            showError("Error loading diagram for core shape");
        }
    }
    
    private void showError(String msg) {
        JOptionPane.showMessageDialog(this, msg, "ERROR!", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Renders the SVG to a PNG of the given size through a temporary "out.png" in the working
     * directory, then returns that file's bytes. A failed conversion is logged and thrown as an
     * unchecked exception; other failing steps are logged and the method carries on; a failed
     * read returns null.
     */
    private byte[] renderDiagramToPng(File diagramFile, float width, float height) {
        //Step -2: Define a PNG transcoder used for converting SVG to PNG
        PNGTranscoder t = new PNGTranscoder();
        //Step 0: Set the transcoding hints

        t.addTranscodingHint(PNGTranscoder.KEY_WIDTH, width);
        // These two hints fix the PNG size; a 320 by 326 panel gives a 320 by 326 image.
        t.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, height);

        //Step 1: Create input from a URI
        //where the SVG file we want to convert is located
        String svgURI="";
        try {
            // Batik reads the SVG from a URI, so the file is turned into a file URL string; a
            // failure is only logged.
            svgURI = diagramFile.toURL().toString();
        } catch (MalformedURLException ex) {
            // Every log entry in this method goes to the logger named after CoreShapeDialog.
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderInput input = new TranscoderInput(svgURI);

        //Step 2: Define OutputStream to PNG file and attach to TranscoderOutput
        OutputStream ostream = null;
        try {
            // The relative name resolves against the working directory, and each call overwrites
            // the same file.
            ostream = new FileOutputStream("out.png");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderOutput output = new TranscoderOutput(ostream);

        //Step 3 Do the conversion
        try {
            t.transcode(input, output);
        } catch (TranscoderException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
            try {
                // The stream is closed before rethrowing, so the file handle is released even on a
                // failed conversion.
                ostream.close();
            } catch (IOException closeEx) {
                Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, closeEx);
            }
            throw new IllegalStateException(ex);
        }

        //Step 4 clean up
        try {
            // Flushing and closing must come before the read-back, otherwise the PNG bytes may not
            // all be in the file yet.
            ostream.flush();
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            ostream.close();
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        //step 5 read the all content of converted file
        try {
            // The bytes returned are those of the temporary file, not the SVG, so the stored
            // diagram is always PNG data.
            return readFileBytes(new File("out.png"));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    /**
     * Sizes the buffer from the file length cast to int and reads into it; a 1500-byte file gives
     * one read at offset 0, then offset becomes 1500 and the loop ends, and an empty file gives an
     * empty array with no read.
     */
    private byte[] readFileBytes(File file) throws IOException {
        int filesize = (int)file.length();
        byte buffer[] = new byte[filesize];
        InputStream is = new FileInputStream(file);
        // a single read call for the whole file length
        for (int offset = 0; offset < filesize; offset += filesize) {
            is.read(buffer, offset, filesize - offset);
        }
        is.close();
        return buffer;
    }

    
    /**
     * Offers only .gxml files, with the same approve-or-null rule as chooseDiagramFile.
     */
    public final File chooseDimensionsFile() {
        fileChooser = new JFileChooser();
        fileChooser.setFileFilter(
                new FileNameExtensionFilter(".gxml core dimensions definition file", "gxml"));
        int retval = fileChooser.showOpenDialog(this);
        File file = fileChooser.getSelectedFile();
        fileChooser.setVisible(false);
        if (retval == JFileChooser.APPROVE_OPTION) {
            return file;
        }
        return null;
    }
    
    /**
     * A repaint of the dialog also repaints the blank diagram panel, so the cached image is drawn
     * again over it afterwards through the panel's own Graphics.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (diagramImage != null) {
            Graphics2D g2 = (Graphics2D) diagramPanel.getGraphics();
            g2.drawImage(diagramImage, 0, 0, diagramPanel.getWidth(), diagramPanel.getHeight(), null);
        }
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton addDiagramButton;
    private javax.swing.JButton addDiagramWithExtraButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton addDimensionsButton;
    private javax.swing.JLabel dimensionsLabel;
    private javax.swing.JLabel nameLabel;
    /**
     * Its width and height decide both where the diagram is drawn and the pixel size of each
     * rendered PNG.
     */
    private javax.swing.JPanel diagramPanel;
    /**
     * Its viewport view is replaced by a fresh panel on each successful loadDimensions.
     */
    private javax.swing.JScrollPane dimensionsScrollPane;
    // End of variables declaration                   
    
}
