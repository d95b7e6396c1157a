/*
 * Shows one bobbin of a core in a dialog: read-only dimension fields built from the core type's
 * dimension definitions and the bobbin's stored values, plus a diagram image stored as bytes in
 * the database. The constructor builds the Swing components, then fills the title, the dimension
 * rows and the diagram, in that order, because each step uses components made by initComponents.
 * Small listener classes forward button presses to handleAddDiagram, handleDeleteDiagram and
 * handleClose. Adding converts a chosen SVG file to PNG through Batik at the diagram panel's size
 * and writes the bytes to the bobbin record. Deleting writes a placeholder that no image reader
 * decodes. Both then reload the diagram, which is kept in a field so paint can redraw it.
 */
package gecko.geckodb.gui;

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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 * Displays the dimensions and the diagram of a core bobbin.
 *
 */
public class BobbinDialog2 extends javax.swing.JDialog {

    /**
     * The core and bobbin as passed in; their ID and name are used to fetch the full
     * GeneralDBRecord rows from geckoDB each time dimensions or the diagram are read.
     */
    DBRecord coreRecord;
    DBRecord bobbinRecord;
    GeckoDB geckoDB;
    /**
     * Notified through onBobbinSelected when the Close button is pressed.
     */
    BobbinDialog parentDialog;
    JFileChooser fileChooser;
    /**
     * Last decoded diagram, kept so paint can redraw it; set to null when the stored bytes are not
     * a readable image.
     */
    BufferedImage diagram = null;
    String note;
    JPanel dimensionsPanel;

    /**
     * Creates new dialog showing a bobbin of a core.
     *
     * @param parentDialog the dialog that opened this one
     * @param modal whether the dialog is modal
     * @param geckoDatabase the database holding the records
     * @param coreRecord the core the bobbin belongs to
     * @param bobbinRecord the bobbin to show
     */
    public BobbinDialog2(BobbinDialog parentDialog, boolean modal,
            GeckoDB geckoDatabase, DBRecord coreRecord, DBRecord bobbinRecord) {
        super(parentDialog, modal);
        this.parentDialog = parentDialog;
        geckoDB = geckoDatabase;
        this.coreRecord = coreRecord;
        this.bobbinRecord = bobbinRecord;
        // initComponents must run before the next three calls, which use titleLabel, jScrollPane1
        // and diagramPanel.
        initComponents();
        updateTitle();
        buildDimensionsPanel();
        loadDiagram();
    }

    public final void updateTitle() {

        // For a bobbin named B1 on core C1 this gives Bobbin B1 of Core : C1.
        titleLabel.setText("Bobbin " + bobbinRecord.getName().concat(
                " of Core : " + coreRecord.getName()));
    }

    /**
     * Creates a panel for display of dimensions.
     */
    private void buildDimensionsPanel() {
        // These locals shadow the coreRecord and bobbinRecord fields, so the fields are reached
        // through this. here; the locals are the full general records fetched by core ID and
        // bobbin name.
        GeneralDBRecord bobbinRecord =
                geckoDB.getBobbinGeneralDBRecord(coreRecord.getID(),
                this.bobbinRecord.getName());

        // Get core types general record
        GeneralDBRecord coreRecord = geckoDB.getCoreGeneralDBRecord(this.coreRecord.getID());
        // The core's TYPE field holds the core type ID, and that type's record carries the
        // dimension definitions.
        int coreTypeID = (Integer) coreRecord.getFieldData("TYPE");
        GeneralDBRecord coreTypeRecord = geckoDB.getCoreTypeGeneralDBRecord(coreTypeID);
        //Now get dimension definitions and values
        String coreDimensionDefinitions = (String) coreTypeRecord.getFieldData("DIMENSIONS");
        // Values come from the bobbin record and definitions from the core type; the loop joins
        // the two by label text.
        String coreDimensionValues = (String) bobbinRecord.getFieldData("DIMENSIONS");
        DefinitionParser definitionParser = new DefinitionParser(geckoDB, coreDimensionDefinitions,
                "dimensions");
        LinkedList<CoreDimension> dimensions = definitionParser.getDimensions();
        DimensionParser dip = new DimensionParser(coreDimensionValues, "Bobbins");
        int numberDimensions = dimensions.size();
        dimensionsPanel = new JPanel();
        // Read after pack() in initComponents, so this is the scroll pane's packed size.
        Dimension panelSize = jScrollPane1.getSize();
        dimensionsPanel.setMaximumSize(panelSize);
        dimensionsPanel.setOpaque(false);
        dimensionsPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // The grid row is the position in the full definition list, so skipped non-bobbin
        // dimensions leave unused rows, which GridBagLayout gives no height.
        for (int i = 0; i < numberDimensions; i++) {
            CoreDimension coreDimension = dimensions.get(i);
            if (coreDimension.getType() == DimensionType.BOBBIN) {

                // The definition's value serves both as the visible label and as the key looked up
                // among the bobbin's values.
                String label = coreDimension.getValue();
                JLabel jLabel = new JLabel(" " + label,
                        JLabel.LEFT);
                jLabel.setPreferredSize(new Dimension(25, 25));
                jLabel.setMaximumSize(new Dimension(25, 25));
                c.gridx = 0;
                c.gridy = i;
                c.anchor = GridBagConstraints.LINE_START;
                dimensionsPanel.add(jLabel, c);
                double value = dip.getDimensionValue(label);
                // Multiplies by 1000 for display beside the mm label and keeps two decimals:
                // 0.0123456 times 100000 is 1234.56, which rounds to 1235, and dividing by 100d
                // gives 12.35.
                double roundedValue = Math.round(value * 1000 * 100) / 100d;
                // A zero or negative value shows as an empty field rather than 0.0.
                String valueStr = value > 0 ? String.valueOf(roundedValue) : "";
                JTextField jTextField = new JTextField(valueStr, 4);
                jTextField.setEditable(false);
                jTextField.setEnabled(false);
                // The field is disabled so it cannot take focus or edits; black disabled text
                // keeps the value readable instead of the look and feel's disabled colour.
                jTextField.setDisabledTextColor(Color.BLACK);
                c.gridx = 1;
                c.gridy = i;
                // The shared constraints object keeps ipadx at 30 for every component added after
                // this, including the mm label and the labels of later rows.
                c.ipadx = 30;
                c.anchor = GridBagConstraints.LINE_END;
                dimensionsPanel.add(jTextField, c);
                JLabel mmJLabel = new JLabel(" mm", JLabel.LEFT);
                mmJLabel.setPreferredSize(new Dimension(4, 25));
                mmJLabel.setMaximumSize(new Dimension(4, 25));
                c.gridx = 2;
                c.gridy = i;
                c.anchor = GridBagConstraints.LINE_START;
                dimensionsPanel.add(mmJLabel, c);
            }


        }
        jScrollPane1.add(dimensionsPanel);
        // setViewportView makes the panel the scroll pane's visible view; validate then lays out
        // the new rows.
        jScrollPane1.setViewportView(dimensionsPanel);

        jScrollPane1.validate();
    }

    /**
     * Reads the bobbin diagram from the database and draws it on the diagram
     * panel, or clears the panel if there is no readable image.
     */
    public final void loadDiagram() {

        GeneralDBRecord bobbinRecord = geckoDB.getBobbinGeneralDBRecord(coreRecord.getID(),
                this.bobbinRecord.getName());
        // DIAGRAM holds raw bytes, either the PNG written by handleAddDiagram or the text
        // placeholder written by handleDeleteDiagram.
        byte[] imageData = (byte[]) bobbinRecord.getFieldData("DIAGRAM");
        try {
            // ImageIO.read returns null when no installed reader recognises the bytes, and that is
            // how the deleted-diagram placeholder is detected.
            diagram = ImageIO.read(new ByteArrayInputStream(imageData));
            Graphics graphics = diagramPanel.getGraphics();
            // With no image the panel is painted over with the dialog background, and diagram
            // stays null so paint adds nothing.
            if (diagram == null) {
                graphics.setColor(this.getBackground());
                graphics.fillRect(0, 0, diagramPanel.getWidth(), diagramPanel.getHeight());
                return;
            }

            // Drawn 100 pixels wide at the image's own height; paint later redraws it at its
            // natural width and height.
            graphics.drawImage(diagram, 0, 0, 100, diagram.getHeight(), null);
        } catch (IOException e) {
            // A read failure only shows an error dialog, and the panel keeps whatever was drawn
            // before.
            showError("Error loading diagram for bobbin");
        }
    }

    private void showError(String errorMessage) {
        JOptionPane.showMessageDialog(this, errorMessage,
                "ERROR!", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a file chooser dialog and returns the file object corresponding to
     * the diagram file selected.
     *
     * @return the File object corresponding to the file selected by the user.
     */
    public final File chooseSvgFile() {
        // A new chooser is built on each call and stored in the field, so no directory or
        // selection carries over between calls.
        fileChooser = new JFileChooser();
        FileNameExtensionFilter svg = new FileNameExtensionFilter(".svg images", "svg");
        fileChooser.setFileFilter(svg);
        int answer = fileChooser.showOpenDialog(this);
        File selectedFile = fileChooser.getSelectedFile();
        fileChooser.setVisible(false);
        // getSelectedFile may be set even when the dialog was not approved, so the answer code
        // decides; cancel or error gives null.
        return (answer == JFileChooser.APPROVE_OPTION) ? selectedFile : null;
    }

    /**
     * Converts an SVG vector file to a PNG bitmap file using the Apache Batik
     * dependence and then reads from that PNG file the bytes corresponding to
     * the PNG image.
     *
     * @param inputSvgFile the SVG file to convert
     * @param width the width of the PNG image
     * @param height the height of the PNG image
     * @return the bytes of the PNG image, or null if it could not be read
     */
    private byte[] convertSvgToPng(File inputSvgFile, float width, float height) {
        //Convert SVG file to PNG raster image
        PNGTranscoder t = new PNGTranscoder();
        // Batik renders the SVG at these pixel sizes, which callers take from the diagram panel's
        // current size.
        t.addTranscodingHint(PNGTranscoder.KEY_WIDTH, width);
        t.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, height);
        String inputPath = "";
        try {
            // If the URL cannot be built, the input stays an empty string and the failure is only
            // logged.
            inputPath = inputSvgFile.toURL().toString();
        } catch (MalformedURLException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderInput input = new TranscoderInput(inputPath);
        // Step -- 2: Define OutputStream to PNG Image and attach to TranscoderOutput
        OutputStream ostream = null;
        try {
            // The PNG goes to out.png in the working directory, is replaced on every call, and is
            // read back further down.
            ostream = new FileOutputStream("out.png");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderOutput output = new TranscoderOutput(ostream);
        // Step-3: Do the transformation
        boolean transcoded = false;
        try {
            // A transcoding failure is logged, and the method then returns null once the stream
            // is closed.
            t.transcode(input, output);
            transcoded = true;
        } catch (TranscoderException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Step-4: Close stream
        try {
            // Flushing and closing come before out.png is read back, so every transcoded byte is
            // on disk first.
            ostream.flush();
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            ostream.close();
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (!transcoded) {
            return null;
        }
        try {
            // Returns null when transcoding failed or out.png cannot be read. Other earlier
            // failures are logged but do not stop the method.
            return readFileBytes(new File("out.png"));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    private byte[] readFileBytes(File file)
            throws IOException {
        // The buffer is sized from the file length at call time; because offset advances by the
        // whole length, the loop makes a single read request for the full buffer.
        int length = (int) file.length();
        byte[] bytesArray = new byte[length];
        InputStream fis = new FileInputStream(file);
        for (int offset = 0; offset < length; offset += length) {
            fis.read(bytesArray, offset, length - offset);
        }
        fis.close();
        return bytesArray;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        diagramPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        dimensionsLabel = new javax.swing.JLabel();
        addDiagramButton = new javax.swing.JButton();
        deleteDiagramButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        // Closing from the window frame disposes the dialog without running handleClose, so the
        // parent's onBobbinSelected runs only through the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Core Bobbins (Coil Formers)");

        javax.swing.GroupLayout diagramPanelLayout = new javax.swing.GroupLayout(diagramPanel);
        diagramPanel.setLayout(diagramPanelLayout);
        // The diagram panel is fixed at 475 by 475 pixels by the outer layout, and that size is
        // what the SVG conversion receives.
        diagramPanelLayout.setHorizontalGroup(
            diagramPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 475, Short.MAX_VALUE)
        );
        diagramPanelLayout.setVerticalGroup(
            diagramPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 475, Short.MAX_VALUE)
        );

        titleLabel.setText("Bobin");

        dimensionsLabel.setText("Dimensions");

        addDiagramButton.setText("Add New Schematic");
        // Each button reaches its handler on this dialog through a listener object holding a
        // reference to it.
        addDiagramButton.addActionListener(new AddDiagramListener4(this));

        deleteDiagramButton.setText("Delete Schematic");
        deleteDiagramButton.addActionListener(new DeleteDiagramListener2(this));

        closeButton.setText("Close");
        closeButton.addActionListener(new CloseBobbinListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(titleLabel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(207, 207, 207)
                                .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 117, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(diagramPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(dimensionsLabel)
                                    .addComponent(addDiagramButton, javax.swing.GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                                    .addComponent(deleteDiagramButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(titleLabel)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addComponent(dimensionsLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(addDiagramButton)
                        .addGap(18, 18, 18)
                        .addComponent(deleteDiagramButton))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(diagramPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog and its components, which buildDimensionsPanel relies on when it
        // reads the scroll pane size.
        pack();
    }

        void handleClose(java.awt.event.ActionEvent evt) {
            // The parent is notified first, then this dialog is released.
            parentDialog.onBobbinSelected();
            this.dispose();
        }

        final void handleAddDiagram(java.awt.event.ActionEvent evt) {
            // Cancelling redraws the stored diagram and writes nothing to the database.
            File svgFile = chooseSvgFile();
            if (svgFile == null) {
                loadDiagram();
                return;
            }
            try {
                // convertSvgToPng returns null when the file cannot be converted; the stored
                // diagram is then left as it is.
                byte[] pngBytes = convertSvgToPng(svgFile, diagramPanel.getWidth(),
                        diagramPanel.getHeight());
                if (pngBytes == null) {
                    showError("Error loading diagram file");
                    return;
                }
                // Only a successful conversion reaches the database write; the reload then decodes
                // the new PNG from the record instead of reusing pngBytes.
                geckoDB.modifyDiagramBobbin(bobbinRecord.getID(), pngBytes);
                loadDiagram();
            } catch (Exception e) {
                // Any exception from conversion or the database write shows the same message as a
                // failed conversion.
                showError("Error loading diagram file");
            }
        }

        final void handleDeleteDiagram(java.awt.event.ActionEvent evt) {

            // The placeholder is plain text, so the following loadDiagram cannot decode it and
            // clears the panel.
            byte[] imageBytes = "no diagram".getBytes();
            try {
                geckoDB.modifyDiagramBobbin(bobbinRecord.getID(), imageBytes);
                loadDiagram();
            } catch (Exception e) {
                showError("Error deleting diagram file for bobbin!");
            }
        }

    @Override
    public void paint(Graphics g) {
        // Default painting runs first and the cached diagram is drawn on top, because the drawing
        // done in loadDiagram through getGraphics is not kept across repaints.
        super.paint(g);
        if (diagram != null) {
            diagramPanel.getGraphics().drawImage(diagram, 0, 0,
                    diagram.getWidth(), diagram.getHeight(), null);
        }
    }
    private javax.swing.JButton addDiagramButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton deleteDiagramButton;
    private javax.swing.JLabel dimensionsLabel;
    private javax.swing.JPanel diagramPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel titleLabel;
}
