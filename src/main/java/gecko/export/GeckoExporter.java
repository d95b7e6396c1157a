/*
 * Reads records from a GeckoDB held in a static field and turns them into gecko.xml container
 * objects: magnetic and conductor materials, core and winding shapes, cores, windings, capacitor
 * series and capacitors. Each export method calls a build or load helper and serializes the result
 * with toXml(2) or a part-specific ...ToXml(2). It then passes the text to writeDocument, which
 * wraps it in a GeckoDescription root carrying the database version and hands it to saveText.
 * Diagrams and datasheets stored as bytes are written into a "_files" folder beside the target
 * file, and the XML records their paths relative to that file's folder. An exporter must be
 * constructed first, because its constructor sets the shared database that the export and build
 * methods query.
 */
package gecko.export;

import gecko.xml.BField;
import gecko.xml.InitialBHCurve;
import gecko.xml.InitialBHCurveList;
import gecko.xml.Resistivity;
import gecko.xml.InitialPermeability;
import gecko.xml.SteinmetzK;
import gecko.xml.RelaxationK;
import gecko.xml.ThermalConductivity;
import gecko.xml.LeakageValue;
import gecko.xml.CoreLeakage;
import gecko.xml.CapacitorLeakage;
import gecko.xml.LeakageCoeffA;
import gecko.xml.LeakageValueA;
import gecko.xml.LeakageCoeffB;
import gecko.xml.LeakageValueB;
import gecko.xml.LeakageCollection;
import gecko.xml.LeakageEntry;
import gecko.xml.RatedVoltage;
import gecko.xml.LeakageEntry2;
import gecko.xml.PointIndex;
import gecko.xml.LossMeasurement;
import gecko.xml.WaveformType;
import gecko.xml.LossMeasurementList;
import gecko.xml.PVolumetricLoss;
import gecko.xml.MagneticMaterial;
import gecko.xml.Manufacturer;
import gecko.xml.TypeName;
import gecko.xml.Voltage;
import gecko.xml.Volume;
import gecko.xml.Winding;
import gecko.xml.WindingDimensions;
import gecko.xml.WindingShape;
import gecko.xml.MurHCurve;
import gecko.xml.MurHCurveList;
import gecko.xml.MurHPoint;
import gecko.xml.MurHField;
import gecko.xml.Name;
import gecko.xml.OtherParameter;
import gecko.xml.OtherParameterList;
import gecko.xml.DeltaB;
import gecko.xml.RelaxationQ;
import gecko.xml.RelaxationParameters;
import gecko.xml.Bmax;
import gecko.xml.CapacitorSeriesName;
import gecko.xml.Stackable;
import gecko.xml.SteinmetzParameters;
import gecko.xml.TanDelta;
import gecko.xml.CapacitorTable;
import gecko.xml.CapacitorRow;
import gecko.xml.RowValue2;
import gecko.xml.RowKey;
import gecko.xml.RelaxationTau;
import gecko.xml.Temperature;
import gecko.xml.ReferenceTemperature;
import gecko.xml.RelaxationAlpha;
import gecko.xml.BHPoint;
import gecko.xml.FieldStrength;
import gecko.xml.SteinmetzBeta;
import gecko.xml.RelaxationBeta;
import gecko.xml.Bobbin;
import gecko.xml.BobbinDimensions;
import gecko.xml.BobbinList;
import gecko.xml.Capacitance;
import gecko.xml.Capacitor;
import gecko.xml.CapacitorSeries;
import gecko.xml.ConductorMaterial;
import gecko.xml.Core;
import gecko.xml.CoreDimensions;
import gecko.xml.CoreShape;
import gecko.xml.DCBias;
import gecko.xml.Datasheet;
import gecko.xml.Diagram;
import gecko.xml.DiagramExtraDimensionsElement;
import gecko.xml.DiagramNoBobbinElement;
import gecko.xml.DimensionDefinitionsElement;
import gecko.xml.ExtractedBHElement;
import gecko.xml.ExtractedBHList;
import gecko.xml.FreqElement;
import gecko.xml.WindingWindow;
import gecko.xml.Coefficient;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.gui.DatasheetDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * Exports records of the GeckoDB database into gecko-format xml files.
 *
 */
public class GeckoExporter {

    /**
     * Shared by every static method that queries the database and written only by the constructor.
     * Creating a second exporter therefore switches all later static calls to the second database,
     * including calls made through the first instance. Until an exporter exists the field is null,
     * and those methods fail with a NullPointerException on their first query.
     */
    private static GeckoDB database;

    /**
     * Creates a new exporter to save materials from the internal database
     * into text files
     *
     * @param database database to be used
     */
    public GeckoExporter(GeckoDB database) {
        // Assigning through the class name makes the database process-wide. The exporter object
        // holds no state of its own, and once this has run the static methods can be called
        // without a reference to it.
        GeckoExporter.database = database;
    }

    /**
     * Opening tag for gecko-format xml documents
     *
     * @return
     */
    private static String openingTag() {
        // Builds the root start tag from the database version string. With a version of "3.1" the
        // result is <GeckoDescription v="3.1"> followed by a newline, so the body starts on its
        // own line. The version text is inserted as is, without escaping.
        String tag = "<GeckoDescription v=\"";
        tag = tag.concat(GeckoDB.getDB_VERSION());
        tag = tag + "\">";
        tag = tag + "\n";
        return tag;
    }

    /**
     * Closing tag for gecko-format xml documents
     *
     * @return
     */
    private static String closingTag() {
        String tag;
        // The leading newline puts the closing element on its own line, whatever the last
        // character of the body is.
        tag = "\n";
        tag = tag + "</GeckoDescription>";
        return tag;
    }

    /**
     * @param xmlBody gecko-format xml code to be written in a xml text file
     * @param file text file to be written
     * @return gecko-format xml code effectively written
     */
    private static String writeDocument(String xmlBody, File file) {
        // Joins opening tag, body and closing tag in that order and passes the whole text to
        // saveText, which may prompt before overwriting. The returned string is the assembled
        // document whether or not saveText actually wrote it.
        String xmlDocument;
        xmlDocument = openingTag();
        xmlDocument = xmlDocument.concat(xmlBody);
        xmlDocument = xmlDocument.concat(closingTag());
        saveText(xmlDocument, file);
        return xmlDocument;
    }

    /**
     * Writes a text on a file
     *
     * @param text
     * @param file
     */
    public static void saveText(String text, File file) {
        // Resolves the final path before writing. A path that already exists is used as given once
        // the user confirms. A path that does not exist gets ".gxml" appended, and that new name
        // is checked instead. For example, a chosen "/data/ferrite" that does not exist is written
        // as "/data/ferrite.gxml", with a prompt only if that file is already there.
        try {
            String fileNameForExport;
            // Starts at JOptionPane.YES_OPTION, so when no dialog is shown the
            // text is written without asking.
            int n = JOptionPane.YES_OPTION;
            fileNameForExport = file.getAbsolutePath();
            if (file.exists()) {
                // showOptionDialog returns the index of the pressed button. "Overwrite" at index 0
                // therefore equals JOptionPane.YES_OPTION, and "NO" at index 1 does not. Closing
                // the dialog returns CLOSED_OPTION (-1), which also skips the write. Reordering
                // this array changes which button writes.
                Object[] options = {"Overwrite", "NO"};
                n = JOptionPane.showOptionDialog(new JFrame(),
                        "There is already a file with that name in this directory.\nDo You want to overwrite it?",
                        "File already exists",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,
                        options,
                        null);
            } else {
                // Only paths that do not yet exist get the suffix. From here on fileNameForExport,
                // not file, is the path that gets written.
                fileNameForExport = fileNameForExport.concat(".gxml");
                File f = new File(fileNameForExport);
                if (f.exists()) {
                    // Same two-button layout as the first prompt, so the index check below treats
                    // both prompts alike.
                    Object[] options = {"Overwrite", "NO"};
                    n = JOptionPane.showOptionDialog(new JFrame(),
                            "There is already a file with that name in this directory.\nDo You want do overwrite it?",
                            "File already exists",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            null,
                            options,
                            null);
                }
            }

            // Any other value, including a closed dialog, leaves the existing file untouched. The
            // method returns without telling the caller.
            if (n == JOptionPane.YES_OPTION) {
                // FileWriter opens the path in truncate mode with the platform default charset, so
                // an accepted overwrite replaces all previous content. An IOException from
                // opening, writing or closing goes to the catch below.
                BufferedWriter writer = new BufferedWriter(new FileWriter(fileNameForExport));
                writer.write(text);
                writer.close();
            }

        } catch (IOException ex) {
            // The failure is only logged at SEVERE level. saveText returns normally, so
            // writeDocument and its callers cannot tell that nothing was saved.
            Logger.getLogger(GeckoExporter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Exports Magnetic material with all initial BH curves
     *
     * @param idMagneticMaterial id of the magnetic material in the database
     * @param file xml file to write material
     * @param useMaterialTag true if want to include material tag
     */
    public static void exportInitialBhCurves(int idMagneticMaterial, File file, boolean useMaterialTag) {
        // Loads the base material first, then reads every initial B-H curve record, each a TEMP
        // value plus a BHCURVE text blob with one point per line. An IOException while reading a
        // blob is swallowed by the empty catch, so no file is written and no message appears.
        try {
            MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);
            // Curves keep the order in which getInitialBHCurves returns them. An empty list still
            // reaches writeDocument, with an empty InitialBHCurveList.
            List<GeneralDBRecord> BHCurves = database.getInitialBHCurves(idMagneticMaterial);
            InitialBHCurveList iBHCurves = new InitialBHCurveList();
            for (int i = 0; i < BHCurves.size(); i++) {
                GeneralDBRecord bhRecord = BHCurves.get(i);
                // The cast unboxes the stored object as a Double. A TEMP stored as another numeric
                // type throws ClassCastException, and a null TEMP throws NullPointerException;
                // neither is caught here.
                double temperature = (double) bhRecord.getFieldData("TEMP");
                InitialBHCurve bh = new InitialBHCurve(temperature);
                byte bArray[] = (byte[]) bhRecord.getFieldData("BHCURVE");
                // The blob is decoded with the platform default charset. readLine accepts \n, \r
                // or \r\n endings, so blobs stored with any of these line endings split into the
                // same points.
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    // Only the first two comma-separated fields are used. For example, "0.31,12.5"
                    // gives B = 0.31 and H = 12.5. A line with no comma throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric field throws
                    // NumberFormatException; neither is caught here.
                    String[] aux = line.split(",");
                    double fluxDensity = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    // The first column is wrapped in a FieldStrength and the second in a BField,
                    // and BHPoint receives them in that order. The XML classes decide what each
                    // element means, so keep this pairing intact when editing the parsing.
                    FieldStrength b = new FieldStrength(fluxDensity);
                    BField h = new BField(fieldStrength);
                    BHPoint bhPoint = new BHPoint(b, h);
                    bh.addPoint(bhPoint);
                    line = in.readLine();
                }
                // Points were added in blob order and the curve is appended after its last point.
                // A blob with no lines yields a curve with no points.
                iBHCurves.addCurve(bh);
            }
            // Without the material tag, a fresh MagneticMaterial carrying only the name and the
            // curves is serialized, so the manufacturer, initial permeability and Bmax loaded
            // above are not set on it. With the tag, the loaded material itself is used.
            if (!useMaterialTag) {
                MagneticMaterial mat1 = new MagneticMaterial();
                mat1.setName(mat.getName());
                mat1.setInitialBhCurves(iBHCurves);
                writeDocument(mat1.initialBhCurvesToXml(2), file);
                // Returning here stops the full-material branch below from writing to the same
                // path a second time.
                return;
            }
            mat.setInitialBhCurves(iBHCurves);
            writeDocument(mat.initialBhCurvesToXml(2), file);
        } catch (IOException ex) {
        }
    }

    /**
     * Exports Magnetic material with complete set of MuR curves
     *
     * @param idMagneticMaterial id of the magnetic material in the database
     * @param file xml file to write material
     * @param useMaterialTag true if want to include material tag
     */
    public static void exportMurHCurves(int idMagneticMaterial, File file, boolean useMaterialTag) {
        // Same flow as the initial B-H export, but each record's MURHCURVE blob holds relative
        // permeability in the first column and field strength in the second. Reading errors are
        // again swallowed without a message.
        try {
            MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);
            List<GeneralDBRecord> murHCurves = database.getMurHCurves(idMagneticMaterial);
            MurHCurveList mMurHCurves = new MurHCurveList();
            for (int i = 0; i < murHCurves.size(); i++) {
                GeneralDBRecord murHRecord = murHCurves.get(i);
                double temperature = (double) murHRecord.getFieldData("TEMP");
                MurHCurve murH = new MurHCurve(temperature);
                byte bArray[] = (byte[]) murHRecord.getFieldData("MURHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double relativePermeability = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    // The first column becomes a MurHField and the second a BField, passed to
                    // MurHPoint in that order, mirroring the B-H point layout.
                    MurHField mur = new MurHField(relativePermeability);
                    BField h = new BField(fieldStrength);
                    MurHPoint murHPoint = new MurHPoint(mur, h);
                    murH.addPoint(murHPoint);
                    line = in.readLine();
                }
                mMurHCurves.addCurve(murH);
            }
            // As in the B-H export, the tagless branch copies only the name into a fresh material
            // before serializing the MuR-H part.
            if (!useMaterialTag) {
                MagneticMaterial mat1 = new MagneticMaterial();
                mat1.setName(mat.getName());
                mat1.setMurHCurves(mMurHCurves);
                writeDocument(mat1.murHCurvesToXml(2), file);
                return;
            }
            mat.setMurHCurves(mMurHCurves);
            writeDocument(mat.murHCurvesToXml(2), file);
        } catch (IOException ex) {
        }
    }

    /**
     * Exports complete magnetic material (base paramneters + initial BH curves +
     * MuR H curves + Loss measurements + Relaxation parameter(if available) )
     *
     * @param idMagneticMaterial id of the magnetic material in the database
     * @param file xml file to write material
     */
    public static void exportMagneticMaterial(int idMagneticMaterial, File file) {
        // Assembles the full material in a fixed order and writes the file only at the end. The
        // order is: base fields, initial B-H curves, MuR-H curves, extracted B-H curves, loss
        // measurements, optional relaxation and Steinmetz parameters, other parameters and the
        // datasheet. An IOException from any curve blob abandons the export through the empty
        // outer catch, so not even a partial document is written.
        try {
            MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);

            //Add initial B-H Curves
            List<GeneralDBRecord> BHCurves = database.getInitialBHCurves(idMagneticMaterial);
            InitialBHCurveList iBHCurves = new InitialBHCurveList();
            for (int i = 0; i < BHCurves.size(); i++) {
                GeneralDBRecord bhRecord = BHCurves.get(i);
                double temperature = (double) bhRecord.getFieldData("TEMP");
                InitialBHCurve bh = new InitialBHCurve(temperature);
                byte bArray[] = (byte[]) bhRecord.getFieldData("BHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double fluxDensity = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    FieldStrength b = new FieldStrength(fluxDensity);
                    BField h = new BField(fieldStrength);
                    BHPoint bhPoint = new BHPoint(b, h);
                    bh.addPoint(bhPoint);
                    line = in.readLine();
                }
                iBHCurves.addCurve(bh);
            }
            mat.setInitialBhCurves(iBHCurves);

            //Add MuR-H curves
            List<GeneralDBRecord> murHCurves = database.getMurHCurves(idMagneticMaterial);
            MurHCurveList mMurHCurves = new MurHCurveList();
            for (int i = 0; i < murHCurves.size(); i++) {
                GeneralDBRecord murHRecord = murHCurves.get(i);
                double temperature = (double) murHRecord.getFieldData("TEMP");
                MurHCurve murH = new MurHCurve(temperature);
                byte bArray[] = (byte[]) murHRecord.getFieldData("MURHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double relativePermeability = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    MurHField mur = new MurHField(relativePermeability);
                    BField h = new BField(fieldStrength);
                    MurHPoint murHPoint = new MurHPoint(mur, h);
                    murH.addPoint(murHPoint);
                    line = in.readLine();
                }
                mMurHCurves.addCurve(murH);
            }
            mat.setMurHCurves(mMurHCurves);

            //Add extracted BH curves
            List<GeneralDBRecord> extractedBHCurves = database.getExtractedBHCurves(idMagneticMaterial);
            // Extracted curves carry both TEMP and FREQ, each unboxed like TEMP above, so a
            // missing FREQ fails the same way. Points go in through addEntry instead of addPoint.
            ExtractedBHList eBHCurves = new ExtractedBHList();
            for (int i = 0; i < extractedBHCurves.size(); i++) {
                GeneralDBRecord bhRecord = extractedBHCurves.get(i);
                double temperature = (double) bhRecord.getFieldData("TEMP");
                double frequency = (double) bhRecord.getFieldData("FREQ");
                ExtractedBHElement bh = new ExtractedBHElement(temperature, frequency);

                byte bArray[] = (byte[]) bhRecord.getFieldData("BHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double fluxDensity = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    FieldStrength b = new FieldStrength(fluxDensity);
                    BField h = new BField(fieldStrength);
                    BHPoint bhPoint = new BHPoint(b, h);
                    bh.addEntry(bhPoint);
                    line = in.readLine();
                }
                eBHCurves.addEntry(bh);
            }
            mat.setExtractedBhCurves(eBHCurves);

            // Add loss measurements
            LossMeasurementList allLossMeasurements = new LossMeasurementList();
            //SIN loss measurements
            List<GeneralDBRecord> lossMeasurements = database.getMagneticMaterialLossMeasurements(idMagneticMaterial, false);
            // The boolean argument selects the waveform set: false fills the SIN entries here and
            // true fills the TRI entries below. All sine measurements therefore come before all
            // triangular ones in the combined list.
            for (int i = 0; i < lossMeasurements.size(); i++) {
                GeneralDBRecord lossMeasurement = lossMeasurements.get(i);
                DeltaB lossMeasurementDeltaB = new DeltaB((Double) lossMeasurement.getFieldData("DELTA_B"));
                FreqElement lossMeasurementFrequency = new FreqElement((Double) lossMeasurement.getFieldData("FREQ"));
                Temperature lossMeasurementTemperature = new Temperature((Double) lossMeasurement.getFieldData("TEMP"));
                DCBias lossMeasurementHdc = new DCBias((Double) lossMeasurement.getFieldData("HDC"));
                PVolumetricLoss pVol = new PVolumetricLoss((Double) lossMeasurement.getFieldData("P_VOL"));
                // The constructor takes frequency, then DC bias, then temperature. This differs
                // from the order in which the columns are read above, so keep the argument order
                // when editing.
                allLossMeasurements.addMeasurement(
                        new LossMeasurement(WaveformType.SIN, lossMeasurementDeltaB, lossMeasurementFrequency, lossMeasurementHdc, lossMeasurementTemperature, pVol));
            }
            //TRI loss measurements
            List<GeneralDBRecord> tLossMeasurements = database.getMagneticMaterialLossMeasurements(idMagneticMaterial, true);
            for (int i = 0; i < tLossMeasurements.size(); i++) {
                GeneralDBRecord lossMeasurement = tLossMeasurements.get(i);
                DeltaB lossMeasurementDeltaB = new DeltaB((Double) lossMeasurement.getFieldData("DELTA_B"));
                FreqElement lossMeasurementFrequency = new FreqElement((Double) lossMeasurement.getFieldData("FREQ"));
                Temperature lossMeasurementTemperature = new Temperature((Double) lossMeasurement.getFieldData("TEMP"));
                DCBias lossMeasurementHdc = new DCBias((Double) lossMeasurement.getFieldData("HDC"));
                PVolumetricLoss pVol = new PVolumetricLoss((Double) lossMeasurement.getFieldData("P_VOL"));
                // TRI entries are appended to the same list after the SIN ones. The waveform type
                // is the only difference in how they are built.
                allLossMeasurements.addMeasurement(
                        new LossMeasurement(WaveformType.TRI, lossMeasurementDeltaB, lossMeasurementFrequency, lossMeasurementHdc, lossMeasurementTemperature, pVol));
            }
            mat.setLossMeasurements(allLossMeasurements);

            //Add relaxation parameters (if defined)
            RelaxationParameters relaxationParameters;
            GeneralDBRecord relaxationParametersRecord = database.getRelaxationParameters(idMagneticMaterial);
            // Without a relaxation record nothing is set, and the material keeps whatever
            // relaxation state its constructor gave it.
            if (relaxationParametersRecord != null) {
                RelaxationAlpha alpha = new RelaxationAlpha((Double) relaxationParametersRecord.getFieldData("ALPHA_R"));
                RelaxationBeta beta = new RelaxationBeta((Double) relaxationParametersRecord.getFieldData("BETA_R"));
                RelaxationK k = new RelaxationK((Double) relaxationParametersRecord.getFieldData("K_R"));
                RelaxationTau tau = new RelaxationTau((Double) relaxationParametersRecord.getFieldData("TAU"));
                RelaxationQ q = new RelaxationQ((Double) relaxationParametersRecord.getFieldData("Q_R"));
                // RelaxationParameters takes alpha, beta, k, tau and q in that order, matching the
                // ALPHA_R, BETA_R, K_R, TAU and Q_R columns.
                relaxationParameters = new RelaxationParameters(alpha, beta, k, tau, q);
                mat.setRelaxationParameters(relaxationParameters);
            }

            //Add steinmetz parameters (if defined)
            SteinmetzParameters steinmetzParameters;
            GeneralDBRecord steinmetzParametersRecord = database.getSteinmetzParameters(idMagneticMaterial);
            if (steinmetzParametersRecord != null) {
                // Steinmetz alpha is wrapped in the generic Coefficient type, while beta and k
                // have their own wrappers. The three go to SteinmetzParameters as alpha, beta, k.
                Coefficient alpha = new Coefficient((Double) steinmetzParametersRecord.getFieldData("ALPHA"));
                SteinmetzBeta beta = new SteinmetzBeta((Double) steinmetzParametersRecord.getFieldData("BETA"));
                SteinmetzK k = new SteinmetzK((Double) steinmetzParametersRecord.getFieldData("K"));
                steinmetzParameters = new SteinmetzParameters(alpha, beta, k);
                mat.setSteinmetzParameters(steinmetzParameters);
            }

            // Add other parameters
            OtherParameterList otherParameters = new OtherParameterList();
            // Each description blob is decoded with the platform default charset and becomes one
            // OtherParameter, in database order. The list is attached with add even when it is
            // empty.
            List<GeneralDBRecord> otherParametersDescriptions = database.getMagneticMaterialOtherParemeters(idMagneticMaterial);
            for (GeneralDBRecord otherParameter : otherParametersDescriptions) {
                String pDescription = new String((byte[]) otherParameter.getFieldData("DESCRIPTION"));
                otherParameters.addParameter(new OtherParameter(pDescription));
            }
            mat.add(otherParameters);

            // Add datasheet
            GeneralDBRecord datasheetRecord;
            // The attachment folder is named after the material and manufacturer, so a material
            // "F3" from "Vendor" gives "F3(Vendor)_files". Unlike the core and winding builders,
            // this method replaces no '/' characters.
            Manufacturer manufacturer = new Manufacturer(mat.getManufacturer().getValue());
            Name fileName = mat.getName();
            String destinationFolder = fileName.getValue().concat("(" + manufacturer.getValue() + ")").concat("_files");
            File selectedDirectory = file.getParentFile();
            // createSubdirectory deletes any existing folder of that name, with all its files,
            // before recreating it. This happens before saveText asks about overwriting the XML,
            // so declining that prompt still replaces the folder's contents. It returns null when
            // the parent is not a directory.
            File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);
            datasheetRecord = database.getMagneticMaterialDatasheet(idMagneticMaterial);
            byte[] datasheetBytes = null;
            // An empty Datasheet is set first, so any failure inside the try below leaves the
            // material with an empty datasheet instead of none. Such failures include a missing
            // record or a null folder.
            mat.setDatasheet(new Datasheet());
            try {
                // With no datasheet record, this call throws a NullPointerException, which the
                // broad catch below absorbs.
                datasheetBytes = (byte[]) datasheetRecord.getFieldData("DESCRIPTION");
                String destinationName = fileName.getValue().concat("_datasheet.pdf");
                // The path stored in the XML is relative to the exported file's folder and uses the
                // platform separator, e.g. "M1(Maker)_files/M1_datasheet.pdf" on Linux.
                String destinationPath = destinationFolder.concat(File.separator).concat((fileName.getValue().concat("_datasheet.pdf")));
                // The bytes are written as "<material name>_datasheet.pdf" inside the attachment
                // folder. The absolute path is used for writing, and the relative destinationPath
                // goes into the XML.
                if (!saveBytes(datasheetBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
                }
                // The XML keeps only the relative path, so the exported file and its folder have
                // to stay side by side for the link to resolve.
                mat.setDatasheet(new Datasheet(destinationPath));
            } catch (Exception e)  {
            }

            //Write document
            writeDocument(mat.toXml(2), file);

        } catch (IOException ex) {
        }
    }

    /**
     * Build a MagneticMaterial container with the same data as material
     * selected in the database
     *
     * @param idMagneticMaterial id of the magnetic material in the database
     * @return MagneticMaterial instance
     */
    public static MagneticMaterial buildMagneticMaterial(int idMagneticMaterial, File file) {
        // Performs the same assembly as exportMagneticMaterial, including creating the attachment
        // folder and writing the datasheet beside file. Instead of writing XML, it returns the
        // material, and exportAll appends each result to one combined document. An IOException
        // while reading curve text makes it return null.
        try {
            MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);

            //Add initial B-H Curves
            List<GeneralDBRecord> BHCurves = database.getInitialBHCurves(idMagneticMaterial);
            InitialBHCurveList iBHCurves = new InitialBHCurveList();
            for (int i = 0; i < BHCurves.size(); i++) {
                GeneralDBRecord bhRecord = BHCurves.get(i);
                double temperature = (double) bhRecord.getFieldData("TEMP");
                InitialBHCurve bh = new InitialBHCurve(temperature);
                byte bArray[] = (byte[]) bhRecord.getFieldData("BHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double fluxDensity = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    FieldStrength b = new FieldStrength(fluxDensity);
                    BField h = new BField(fieldStrength);
                    BHPoint bhPoint = new BHPoint(b, h);
                    bh.addPoint(bhPoint);
                    line = in.readLine();
                }
                iBHCurves.addCurve(bh);
            }
            mat.setInitialBhCurves(iBHCurves);

            //Add MuR-H curves
            List<GeneralDBRecord> murHCurves = database.getMurHCurves(idMagneticMaterial);
            MurHCurveList mMurHCurves = new MurHCurveList();
            for (int i = 0; i < murHCurves.size(); i++) {
                GeneralDBRecord murHRecord = murHCurves.get(i);
                double temperature = (double) murHRecord.getFieldData("TEMP");
                MurHCurve murH = new MurHCurve(temperature);
                byte bArray[] = (byte[]) murHRecord.getFieldData("MURHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double relativePermeability = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    MurHField mur = new MurHField(relativePermeability);
                    BField h = new BField(fieldStrength);
                    MurHPoint murHPoint = new MurHPoint(mur, h);
                    murH.addPoint(murHPoint);
                    line = in.readLine();
                }
                mMurHCurves.addCurve(murH);
            }
            mat.setMurHCurves(mMurHCurves);

            //Add extracted BH curves
            List<GeneralDBRecord> extractedBHCurves = database.getExtractedBHCurves(idMagneticMaterial);
            ExtractedBHList eBHCurves = new ExtractedBHList();
            // Extracted curves are keyed by both temperature and frequency, taken from the TEMP
            // and FREQ columns of each record.
            for (int i = 0; i < extractedBHCurves.size(); i++) {
                GeneralDBRecord bhRecord = extractedBHCurves.get(i);
                double temperature = (double) bhRecord.getFieldData("TEMP");
                double frequency = (double) bhRecord.getFieldData("FREQ");
                ExtractedBHElement bh = new ExtractedBHElement(temperature, frequency);

                byte bArray[] = (byte[]) bhRecord.getFieldData("BHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double fluxDensity = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    FieldStrength b = new FieldStrength(fluxDensity);
                    BField h = new BField(fieldStrength);
                    BHPoint bhPoint = new BHPoint(b, h);
                    bh.addEntry(bhPoint);
                    line = in.readLine();
                }
                eBHCurves.addEntry(bh);
            }
            mat.setExtractedBhCurves(eBHCurves);

            // Add loss measurements
            LossMeasurementList allLossMeasurements = new LossMeasurementList();
            //SIN loss measurements
            List<GeneralDBRecord> lossMeasurements = database.getMagneticMaterialLossMeasurements(idMagneticMaterial, false);
            for (int i = 0; i < lossMeasurements.size(); i++) {
                GeneralDBRecord lossMeasurement = lossMeasurements.get(i);
                DeltaB lossMeasurementDeltaB = new DeltaB((Double) lossMeasurement.getFieldData("DELTA_B"));
                FreqElement lossMeasurementFrequency = new FreqElement((Double) lossMeasurement.getFieldData("FREQ"));
                Temperature lossMeasurementTemperature = new Temperature((Double) lossMeasurement.getFieldData("TEMP"));
                DCBias lossMeasurementHdc = new DCBias((Double) lossMeasurement.getFieldData("HDC"));
                PVolumetricLoss pVol = new PVolumetricLoss((Double) lossMeasurement.getFieldData("P_VOL"));
                allLossMeasurements.addMeasurement(
                        new LossMeasurement(WaveformType.SIN, lossMeasurementDeltaB, lossMeasurementFrequency, lossMeasurementHdc, lossMeasurementTemperature, pVol));
            }
            //TRI loss measurements
            List<GeneralDBRecord> tLossMeasurements = database.getMagneticMaterialLossMeasurements(idMagneticMaterial, true);
            for (int i = 0; i < tLossMeasurements.size(); i++) {
                GeneralDBRecord lossMeasurement = tLossMeasurements.get(i);
                DeltaB lossMeasurementDeltaB = new DeltaB((Double) lossMeasurement.getFieldData("DELTA_B"));
                FreqElement lossMeasurementFrequency = new FreqElement((Double) lossMeasurement.getFieldData("FREQ"));
                Temperature lossMeasurementTemperature = new Temperature((Double) lossMeasurement.getFieldData("TEMP"));
                DCBias lossMeasurementHdc = new DCBias((Double) lossMeasurement.getFieldData("HDC"));
                PVolumetricLoss pVol = new PVolumetricLoss((Double) lossMeasurement.getFieldData("P_VOL"));
                allLossMeasurements.addMeasurement(
                        new LossMeasurement(WaveformType.TRI, lossMeasurementDeltaB, lossMeasurementFrequency, lossMeasurementHdc, lossMeasurementTemperature, pVol));
            }
            mat.setLossMeasurements(allLossMeasurements);

            //Add relaxation parameters (if defined)
            RelaxationParameters relaxationParameters;
            // Relaxation and Steinmetz parameters are attached only when their records exist, so a
            // material without them keeps its constructor defaults.
            GeneralDBRecord relaxationParametersRecord = database.getRelaxationParameters(idMagneticMaterial);
            if (relaxationParametersRecord != null) {
                RelaxationAlpha alpha = new RelaxationAlpha((Double) relaxationParametersRecord.getFieldData("ALPHA_R"));
                RelaxationBeta beta = new RelaxationBeta((Double) relaxationParametersRecord.getFieldData("BETA_R"));
                RelaxationK k = new RelaxationK((Double) relaxationParametersRecord.getFieldData("K_R"));
                RelaxationTau tau = new RelaxationTau((Double) relaxationParametersRecord.getFieldData("TAU"));
                RelaxationQ q = new RelaxationQ((Double) relaxationParametersRecord.getFieldData("Q_R"));
                relaxationParameters = new RelaxationParameters(alpha, beta, k, tau, q);
                mat.setRelaxationParameters(relaxationParameters);
            }

            //Add steinmetz parameters (if defined), as exportMagneticMaterial does
            GeneralDBRecord steinmetzParametersRecord = database.getSteinmetzParameters(idMagneticMaterial);
            if (steinmetzParametersRecord != null) {
                mat.setSteinmetzParameters(new SteinmetzParameters(
                        new Coefficient((Double) steinmetzParametersRecord.getFieldData("ALPHA")),
                        new SteinmetzBeta((Double) steinmetzParametersRecord.getFieldData("BETA")),
                        new SteinmetzK((Double) steinmetzParametersRecord.getFieldData("K"))));
            }

            // Add other parameters
            OtherParameterList otherParameters = new OtherParameterList();
            List<GeneralDBRecord> otherParametersDescriptions = database.getMagneticMaterialOtherParemeters(idMagneticMaterial);
            for (GeneralDBRecord otherParameter : otherParametersDescriptions) {
                String pDescription = new String((byte[]) otherParameter.getFieldData("DESCRIPTION"));
                otherParameters.addParameter(new OtherParameter(pDescription));
            }
            mat.add(otherParameters);

            // Add datasheet
            GeneralDBRecord datasheetRecord;
            Manufacturer manufacturer = new Manufacturer(mat.getManufacturer().getValue());
            Name fileName = mat.getName();
            String destinationFolder = fileName.getValue().concat("(" + manufacturer.getValue() + ")").concat("_files");
            File selectedDirectory = file.getParentFile();
            // The folder is created under file's parent, so exportAll puts every material's
            // datasheet folder beside the single combined file.
            File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);
            datasheetRecord = database.getMagneticMaterialDatasheet(idMagneticMaterial);
            byte[] datasheetBytes = null;
            mat.setDatasheet(new Datasheet());
            try {
                datasheetBytes = (byte[]) datasheetRecord.getFieldData("DESCRIPTION");
                String destinationName = fileName.getValue().concat("_datasheet.pdf");
                String destinationPath = destinationFolder.concat(File.separator).concat((fileName.getValue().concat("_datasheet.pdf")));
                if (!saveBytes(datasheetBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
                }
                // Set only when reading the record and building the path did not throw. Otherwise
                // the empty Datasheet set above stays.
                mat.setDatasheet(new Datasheet(destinationPath));
            } catch (Exception e)  {
            }

            return mat;

        } catch (IOException ex) {
        }
        // Reached only when reading a curve blob threw an IOException.
        return null;
    }

    /**
     * Exports extracted BH curves
     *
     * @param idMagneticMaterial id of magnetic material in the
     * database
     * @param file
     * @param useMaterialTag
     */
    public static void exportExtractedBhCurves(int idMagneticMaterial, File file, boolean useMaterialTag) {

        //Add extracted BH curves
        try {
            // Loads the base material and every extracted curve. Unlike the other curve exports, a
            // reading failure prints a message to standard output, and nothing is written.
            MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);
            List<GeneralDBRecord> extractedBHCurves = database.getExtractedBHCurves(idMagneticMaterial);
            ExtractedBHList eBHCurves = new ExtractedBHList();
            for (int i = 0; i < extractedBHCurves.size(); i++) {
                GeneralDBRecord bhRecord = extractedBHCurves.get(i);
                double temperature = (double) bhRecord.getFieldData("TEMP");
                double frequency = (double) bhRecord.getFieldData("FREQ");
                ExtractedBHElement bh = new ExtractedBHElement(temperature, frequency);

                byte bArray[] = (byte[]) bhRecord.getFieldData("BHCURVE");
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bArray)));
                String line = in.readLine();
                while (line != null) {
                    String[] aux = line.split(",");
                    double fluxDensity = Double.parseDouble(aux[0]);
                    double fieldStrength = Double.parseDouble(aux[1]);
                    FieldStrength b = new FieldStrength(fluxDensity);
                    BField h = new BField(fieldStrength);
                    BHPoint bhPoint = new BHPoint(b, h);
                    bh.addEntry(bhPoint);
                    line = in.readLine();
                }
                eBHCurves.addEntry(bh);
            }
            // Same tag switch as the other curve exports: the tagless branch copies only the name
            // before serializing the extracted curves.
            if (!useMaterialTag) {
                MagneticMaterial mat1 = new MagneticMaterial();
                mat1.setName(mat.getName());
                mat1.setExtractedBhCurves(eBHCurves);
                writeDocument(mat1.extractedBhCurvesToXml(2), file);
                return;
            }
            mat.setExtractedBhCurves(eBHCurves);
            writeDocument(mat.extractedBhCurvesToXml(2), file);
        } catch (IOException ex) {
            System.out.println("Error reading B-H curve data:\n" + ex.getMessage());

        }
    }

    /**
     * Exports magnetic material which contains loss measurement data
     *
     * @param idMagneticMaterial id of magnetic material in the
     * database
     * @param file
     * @param useMaterialTag
     */
    public static void exportLossMeasurements(int idMagneticMaterial, File file, boolean useMaterialTag) {
        // No try block is needed here. Loss rows are plain column values rather than text read
        // through a reader, so no checked exception can arise.
        MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);
        LossMeasurementList allLossMeasurements = new LossMeasurementList();
        //SIN loss measurements
        List<GeneralDBRecord> lossMeasurements = database.getMagneticMaterialLossMeasurements(idMagneticMaterial, false);
        // The false query returns the sine measurements, which are added first.
        for (int i = 0; i < lossMeasurements.size(); i++) {
            GeneralDBRecord lossMeasurement = lossMeasurements.get(i);
            DeltaB lossMeasurementDeltaB = new DeltaB((Double) lossMeasurement.getFieldData("DELTA_B"));
            FreqElement lossMeasurementFrequency = new FreqElement((Double) lossMeasurement.getFieldData("FREQ"));
            Temperature lossMeasurementTemperature = new Temperature((Double) lossMeasurement.getFieldData("TEMP"));
            DCBias lossMeasurementHdc = new DCBias((Double) lossMeasurement.getFieldData("HDC"));
            PVolumetricLoss pVol = new PVolumetricLoss((Double) lossMeasurement.getFieldData("P_VOL"));
            allLossMeasurements.addMeasurement(
                    new LossMeasurement(WaveformType.SIN, lossMeasurementDeltaB, lossMeasurementFrequency, lossMeasurementHdc, lossMeasurementTemperature, pVol));
        }
        //TRI loss measurements
        List<GeneralDBRecord> tLossMeasurements = database.getMagneticMaterialLossMeasurements(idMagneticMaterial, true);
        // The true query returns the triangular measurements, appended after all sine entries.
        for (int i = 0; i < tLossMeasurements.size(); i++) {
            GeneralDBRecord lossMeasurement = tLossMeasurements.get(i);
            DeltaB lossMeasurementDeltaB = new DeltaB((Double) lossMeasurement.getFieldData("DELTA_B"));
            FreqElement lossMeasurementFrequency = new FreqElement((Double) lossMeasurement.getFieldData("FREQ"));
            Temperature lossMeasurementTemperature = new Temperature((Double) lossMeasurement.getFieldData("TEMP"));
            DCBias lossMeasurementHdc = new DCBias((Double) lossMeasurement.getFieldData("HDC"));
            PVolumetricLoss pVol = new PVolumetricLoss((Double) lossMeasurement.getFieldData("P_VOL"));
            allLossMeasurements.addMeasurement(
                    new LossMeasurement(WaveformType.TRI, lossMeasurementDeltaB, lossMeasurementFrequency, lossMeasurementHdc, lossMeasurementTemperature, pVol));
        }
        // The tagless branch copies only the name and the measurement list into a fresh material.
        if (!useMaterialTag) {
            MagneticMaterial mat1 = new MagneticMaterial();
            mat1.setName(mat.getName());
            mat1.setLossMeasurements(allLossMeasurements);
            writeDocument(mat1.lossMeasurementsToXml(2), file);
            return;
        }
        mat.setLossMeasurements(allLossMeasurements);
        writeDocument(mat.lossMeasurementsToXml(2), file);
    }

    /**
     * Exports the Relaxation parameters of magnetic material in the database
     *
     * @param idMagneticMaterial id of magnetic material in the
     * database
     * @param file
     * @param useMaterialTag
     */
    public static void exportRelaxationParameters(int idMagneticMaterial, File file, boolean useMaterialTag) {
        // Loads the base material and, if a relaxation record exists, attaches its five
        // parameters. It then serializes only that part.
        MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);
        RelaxationParameters relaxationParameters;
        GeneralDBRecord relaxationParametersRecord = database.getRelaxationParameters(idMagneticMaterial);
        // With no record nothing is set, so the written part reflects whatever relaxation state
        // the material had after loadMagneticMaterial.
        if (relaxationParametersRecord != null) {
            RelaxationAlpha alpha = new RelaxationAlpha((Double) relaxationParametersRecord.getFieldData("ALPHA_R"));
            RelaxationBeta beta = new RelaxationBeta((Double) relaxationParametersRecord.getFieldData("BETA_R"));
            RelaxationK k = new RelaxationK((Double) relaxationParametersRecord.getFieldData("K_R"));
            RelaxationTau tau = new RelaxationTau((Double) relaxationParametersRecord.getFieldData("TAU"));
            RelaxationQ q = new RelaxationQ((Double) relaxationParametersRecord.getFieldData("Q_R"));
            relaxationParameters = new RelaxationParameters(alpha, beta, k, tau, q);
            mat.setRelaxationParameters(relaxationParameters);
        }
        if (!useMaterialTag) {
            MagneticMaterial mat1 = new MagneticMaterial();
            mat1.setName(mat.getName());
            // The tagless branch copies the parameters from the loaded material instead of
            // building them again, so both branches write the same values.
            mat1.setRelaxationParameters(mat.getRelaxationParameters());
            writeDocument(mat1.relaxationParametersToXml(2), file);
            return;
        }
        writeDocument(mat.relaxationParametersToXml(2), file);
    }

    /**
     * Exports the Steinmetz parameters of magnetic material in the database
     *
     * @param idMagneticMaterial id of magnetic material in the
     * database
     * @param file
     * @param useMaterialTag
     */
    public static void exportSteinmetzParameters(int idMagneticMaterial, File file, boolean useMaterialTag) {
        // Same pattern as the relaxation export, applied to the three Steinmetz coefficients
        // ALPHA, BETA and K.
        MagneticMaterial mat = loadMagneticMaterial(idMagneticMaterial);
        SteinmetzParameters steinmetzParameters;
        GeneralDBRecord steinmetzParametersRecord = database.getSteinmetzParameters(idMagneticMaterial);
        if (steinmetzParametersRecord != null) {
            Coefficient alpha = new Coefficient((Double) steinmetzParametersRecord.getFieldData("ALPHA"));
            SteinmetzBeta beta = new SteinmetzBeta((Double) steinmetzParametersRecord.getFieldData("BETA"));
            SteinmetzK k = new SteinmetzK((Double) steinmetzParametersRecord.getFieldData("K"));
            steinmetzParameters = new SteinmetzParameters(alpha, beta, k);
            mat.setSteinmetzParameters(steinmetzParameters);
        }
        if (!useMaterialTag) {
            MagneticMaterial mat1 = new MagneticMaterial();
            mat1.setName(mat.getName());
            // Copies the possibly unset parameters from the loaded material, so both branches
            // write identical values.
            mat1.setSteinmetzParameters(mat.getSteinmetzParameters());
            writeDocument(mat1.steinmetzParametersToXml(2), file);
            return;
        }
        writeDocument(mat.steinmetzParametersToXml(2), file);
    }

    /**
     * @param idConductorMaterial
     * @param file
     */
    public static void exportConductorFile(int idConductorMaterial, File file) {
        // buildConductorMaterial returns an object unless it throws, so no null check precedes
        // serialization. Its attachment folder is created beside file before saveText prompts.
        ConductorMaterial conductorMaterial = buildConductorMaterial(idConductorMaterial, file);
        writeDocument(conductorMaterial.toXml(2), file);
    }

    /**
     * @param idWindingType id of winding wire in the database
     * @param file
     */
    public static void exportWindingTypeFile(int idWindingType, File file) {
        // buildWindingType returns null only after showing its own error dialog. Returning quietly
        // here avoids a second message and writes no XML.
        WindingShape wType = buildWindingType(idWindingType, file);
        if (wType == null)
            return;
        writeDocument(wType.toXml(2), file);
    }

    /**
     * @param idCoreType id of core type in the database
     * @param file
     */
    public static void exportCoreTypeFile(int idCoreType, File file) {
        // Same null rule as for winding types: a missing diagram has already been reported by
        // buildCoreType.
        CoreShape coreType = buildCoreType(idCoreType, file);
        if (coreType == null)
            return;
        writeDocument(coreType.toXml(2), file);
    }

    /**
     * @param idCore id of core in the database
     * @param file
     */
    public static void exportCoreFile(int idCore, File file) {
        // buildCore returns null when savePng or saveBytes reports that an attachment could not be
        // written. The core's XML is then not written at all.
        Core core = buildCore(idCore, file);
        if (core == null)
            return;
        writeDocument(core.toXml(2), file);
    }

    /**
     * @param idWindingWire id of winding wire in the database
     * @param file
     */
    public static void exportWindingFile(int idWindingWire, File file) {
        // Same rule as for cores: null means an attachment could not be written, and nothing is
        // saved.
        Winding winding = buildWinding(idWindingWire, file);
        if (winding == null)
            return;
        writeDocument(winding.toXml(2), file);
    }

    /**
     * @param idCapacitorSeries id of capacitor series in the
     * database
     * @param file
     */
    public static void exportCapacitorSeriesFile(int idCapacitorSeries, File file) {
        // buildCapacitorSeries returns null only when its diagram could not be saved as a PNG.
        CapacitorSeries cSeries = buildCapacitorSeries(idCapacitorSeries, file);
        if (cSeries == null)
            return;
        writeDocument(cSeries.toXml(2), file);
    }

    /**
     * @param idCapacitor id of capacitor in the database
     * @param file
     */
    public static void exportCapacitorFile(int idCapacitor, File file) {
        // buildCapacitor has no null-returning path, so its result is serialized directly.
        Capacitor capacitor = buildCapacitor(idCapacitor, file);
        writeDocument(capacitor.toXml(2), file);
    }

    /**
     * Exports all inforamation in GeckoDB into a xml file
     *
     * @param file xml file to write material
     */
    public static void exportAll(File file) {
        // Fetches every record list up front, then builds and appends each object in a fixed
        // order. The order is: magnetic materials, conductor materials, core types, cores, winding
        // types, windings, capacitor series and capacitors. Each piece is preceded by a newline,
        // and the whole text goes through writeDocument once, giving one GeckoDescription root and
        // at most one overwrite prompt. Every attachment folder is created beside file while
        // building, before that prompt appears.
        String document = "";
        List<GeneralDBRecord> allWindingWires = database.getWindingGeneralDBRecords();
        List<GeneralDBRecord> allMagneticMaterials = database.getMagneticMaterialGeneralDBRecords();
        List<GeneralDBRecord> allConductorMaterials = database.getConductorMaterialGeneralDBRecords();
        List<GeneralDBRecord> allCoreTypes = database.getCoreTypeGeneralDBRecords();
        List<GeneralDBRecord> allCores = database.getCoreGeneralDBRecords();
        List<GeneralDBRecord> allWindingTypes = database.getWindingTypeGeneralDBRecords();
        List<GeneralDBRecord> allCapacitorSeries = database.getCapacitorSeriesGeneralDBRecords();
        List<GeneralDBRecord> allCapacitors = database.getCapacitorGeneralDBRecords();

        for (GeneralDBRecord magneticMaterial : allMagneticMaterials) {
            // IDs are unboxed from the ID column with an int cast. Each magnetic material is
            // rebuilt with all its curves, losses and datasheet, exactly as a single full export
            // would build it.
            MagneticMaterial magneticMaterialTemp = buildMagneticMaterial((int) magneticMaterial.getFieldData("ID"), file);
            document = document.concat("\n").concat(magneticMaterialTemp.toXml(2));
        }
        for (GeneralDBRecord conductorMaterial : allConductorMaterials) {
            // Conductor materials, like capacitors further down, are appended without a null check
            // because their builders have no null-returning path.
            ConductorMaterial conductorMaterialTemp = buildConductorMaterial((int) conductorMaterial.getFieldData("ID"), file);
            document = document.concat("\n").concat(conductorMaterialTemp.toXml(2));
        }
        for (GeneralDBRecord coreType : allCoreTypes) {
            // buildCoreType, buildCore, buildWindingType, buildWinding and buildCapacitorSeries
            // can return null. Null results are skipped here.
            CoreShape coreTypeTemp = buildCoreType((int) coreType.getFieldData("ID"), file);
            if (coreTypeTemp != null)
                document = document.concat("\n").concat(coreTypeTemp.toXml(2));
        }
        for (GeneralDBRecord core : allCores) {
            Core coreTemp = buildCore((int) core.getFieldData("ID"), file);
            if (coreTemp != null)
                document = document.concat("\n").concat(coreTemp.toXml(2));
        }
        for (GeneralDBRecord windingType : allWindingTypes) {
            WindingShape windingTypeTemp = buildWindingType((int) windingType.getFieldData("ID"), file);
            if (windingTypeTemp != null)
                document = document.concat("\n").concat(windingTypeTemp.toXml(2));
        }
        // Windings come from allWindingWires, which is fetched first but appended only after the
        // winding types.
        for (GeneralDBRecord windingWire : allWindingWires) {
            Winding windingTemp = buildWinding((int) windingWire.getFieldData("ID"), file);
            if (windingTemp != null)
                document = document.concat("\n").concat(windingTemp.toXml(2));
        }
        for (GeneralDBRecord capacitorSeries : allCapacitorSeries) {
           CapacitorSeries capacitorSeriesTemp = buildCapacitorSeries((int) capacitorSeries.getFieldData("ID"), file);
            if (capacitorSeriesTemp != null)
                document = document.concat("\n").concat(capacitorSeriesTemp.toXml(2));
        }
        for (GeneralDBRecord capacitor : allCapacitors) {
            Capacitor capacitorTemp = buildCapacitor((int) capacitor.getFieldData("ID"), file);
            document = document.concat("\n").concat(capacitorTemp.toXml(2));
        }

        // The combined text is held in memory in full before anything is written, and it is
        // written only once.
        writeDocument(document, file);
    }

    /**
     * Build a CoreType container with the same data as core type selected in
     * the database
     *
     * @param idCoreType id of core type in the database
     * @return CoreType instance
     */
    public static CoreShape buildCoreType(int idCoreType, File file) {
        // Both diagram blobs must hold real content before anything touches the disk. If either
        // one equals the text "no diagram", compared ignoring case, the method shows an error
        // dialog and returns null without creating a folder.
        GeneralDBRecord coreTypeRecord = database.getCoreTypeGeneralDBRecord(idCoreType);
        Name coreTypeName;

        //Export diagram
        byte diagramBytes[] = (byte[]) coreTypeRecord.getFieldData("DIAGRAM");
        byte diagramNoBobbinsBytes[] = (byte[]) coreTypeRecord.getFieldData("DIAGRAM_NOBOBBIN");
        // The bytes are decoded with the platform default charset only for this comparison, so "No
        // Diagram" matches as well.
        if (new String(diagramBytes).equalsIgnoreCase("no diagram")) {
            showErrorDialog("Diagram is nod defined, export will be canceled!");
            return null;
        }
        if (new String(diagramNoBobbinsBytes).equalsIgnoreCase("no diagram")) {
            showErrorDialog("Diagram without bobbins is nod defined, export will be canceled!");
            return null;
        }
        // NAME is read after the checks, so a cancelled core type leaves nothing on disk.
        coreTypeName = new Name((String) coreTypeRecord.getFieldData("NAME"));
        //Build directory for export diagrams
        String destinationFolder = coreTypeName.getValue().concat("_files").replace("/", "-");
        File selectedDirectory = file.getParentFile();
        File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);
        String diagramFileName = coreTypeName.getValue().concat("_diagram.png").replace("/", "-");
        // Paths in the XML are relative to the exported file's folder and joined with the platform
        // separator, e.g. "E 20-10_files/E 20-10_diagram.png" on Linux.
        String destinationPath1 = destinationFolder.concat(File.separator).concat(diagramFileName);
        // The second diagram gets an .svg name and is copied byte for byte by saveSvg, while the
        // first goes through savePng with a .png name. Neither is converted.
        String svgFilePath2 = coreTypeName.getValue().concat("_diagramNoBobin.svg").replace("/", "-");
        String destinationPath2 = destinationFolder.concat(File.separator).concat(svgFilePath2);
        // Both files are written before the diagram elements are built. The elements receive the
        // relative paths, not the absolute ones used for writing.
        savePng(diagramBytes, documentsDirectory.getPath().concat(File.separator + diagramFileName));
        saveSvg(diagramNoBobbinsBytes, documentsDirectory.getPath().concat(File.separator + svgFilePath2));
        Diagram diagram = new Diagram(destinationPath1);
        DiagramNoBobbinElement diagramNoBobbin = new DiagramNoBobbinElement(destinationPath2);
        // WINDWINDOW and DIMENSIONS are stored as strings and passed through unparsed.
        WindingWindow windingWindow = new WindingWindow((String) coreTypeRecord.getFieldData("WINDWINDOW"));
        DimensionDefinitionsElement coreTypeDimensions = new DimensionDefinitionsElement((String) coreTypeRecord.getFieldData("DIMENSIONS"));
        // The boolean cast unboxes STACKABLE, so a null value throws a NullPointerException.
        Stackable stackable = new Stackable((boolean) coreTypeRecord.getFieldData("STACKABLE"));
        return new CoreShape(coreTypeName, diagram, diagramNoBobbin, stackable, windingWindow, coreTypeDimensions);
    }

    /**
     * Build a Core container with the same data as core selected in the
     * database
     *
     * @param idCore id of core in the database
     * @return Core instance
     */
    public static Core buildCore(int idCore, File file) {
        // Builds a core from its own record plus the NAME of the core type that its TYPE id points
        // to. Its diagram, datasheet and any bobbin images all go into one folder. It returns null
        // when either the diagram or the datasheet write reports failure, which cancels a single
        // export and drops the core from exportAll.
        GeneralDBRecord coreRecord = database.getCoreGeneralDBRecord(idCore);
        Name coreName = new Name((String) coreRecord.getFieldData("NAME"));
        int idCoreType = (int) coreRecord.getFieldData("TYPE");
        GeneralDBRecord coreTypeRecord = database.getCoreTypeGeneralDBRecord(idCoreType);
        TypeName coreType = new TypeName((String) coreTypeRecord.getFieldData("NAME"));
        Manufacturer manufacturer = new Manufacturer((String) coreRecord.getFieldData("MANUFACTURER"));

        //Build directory for export diagrams
        String destinationFolder = coreName.getValue().concat("(" + manufacturer.getValue() + ")").concat("_files").replace("/", "-");
        File selectedDirectory = file.getParentFile();
        File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);

        //Export diagrams
        byte[] diagramBytes = null;
        // Stays empty when the try below throws before the diagram path is set.
        Diagram diagram = new Diagram();
        try {
            diagramBytes = (byte[]) coreRecord.getFieldData("DIAGRAM");
            String destinationName = coreName.getValue().concat("_diagram.png").replace("/", "-");
            String destinationPath = destinationFolder.concat(File.separator).concat(destinationName);
            // savePng catches its own exceptions, including those from a null DIAGRAM, shows an
            // error and returns false. That ends the whole build with null instead of reaching the
            // info dialog below.
            if (!savePng(diagramBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
                return null;
            }
            diagram = new Diagram(destinationPath);
        } catch (Exception e) {
            // Reached only for exceptions thrown outside savePng. The core is then still built,
            // with the empty diagram.
            showInfoDialog("Diagram is not present in database!");
        }

        //Export datasheet
        GeneralDBRecord datasheetRecord;
        // Without a datasheet record, the NullPointerException is absorbed by the catch below and
        // the core keeps an empty Datasheet. A record whose bytes are null makes saveBytes return
        // false, and the core is dropped.
        datasheetRecord = database.getCoreDatasheetGeneralDBRecord(idCore);
        byte[] datasheetBytes = null;
        Datasheet coreDatasheet = new Datasheet();
        try {
            datasheetBytes = (byte[]) datasheetRecord.getFieldData("DATASHEET");
            String destinationName = coreName.getValue().concat("_datasheet.pdf").replace("/", "-");
            String destinationPath = destinationFolder.concat(File.separator).concat(destinationName);
            // saveBytes reports every failure as false, so a datasheet that cannot be written
            // cancels the whole core. The material and capacitor builders behave differently here.
            if (!saveBytes(datasheetBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
                return null;
            }
            coreDatasheet = new Datasheet(destinationPath);
        } catch (Exception e) {
        }

        // Build Core parts
        CoreDimensions coreDimensions = new CoreDimensions((String) coreRecord.getFieldData("DIMENSIONS"));
        // Starts empty, so a core whose BOBBINS flag is false still gets an empty bobbin list.
        BobbinList coreBobbins = new BobbinList();
        // When the flag is set, every bobbin model of the core is loaded and its PNG written into
        // the same attachment folder. destinationFolder serves as the prefix of the paths recorded
        // in the XML.
        if ((boolean) coreRecord.getFieldData("BOBBINS")) {
            String destinationPathBobbin = destinationFolder.concat(File.separator).concat(coreName.getValue().concat("_diagram.svg"));
            coreBobbins = loadBobbins(idCore, documentsDirectory, destinationFolder);
        }
        
        // Null when the core has no leakage record, and passed to Core as null.
        CoreLeakage lc = loadCoreLeakage(idCore);

        return new Core(coreName, manufacturer, coreType, diagram, coreDatasheet, coreDimensions, coreBobbins, lc);
    }

    /**
     * Build a WindingType container with the same data as winding type selected
     * in the database
     *
     * @param idWindingType id of winding type in the database
     * @return WindingType instance
     */
    public static WindingShape buildWindingType(int idWindingType, File file) {
        // Checks both diagram arrays before anything touches the disk. An array of exactly ten
        // bytes in either one cancels with an error dialog and null. A null array throws a
        // NullPointerException here, which is not caught.
        GeneralDBRecord windingTypeRecord = database.getWindingTypeGeneralDBRecord(idWindingType);
        byte[] diagramBytes = (byte[]) windingTypeRecord.getFieldData("DIAGRAM");
        byte[] diagramWithNotationBytes = (byte[]) windingTypeRecord.getFieldData("DIAGRAM_EXTRADIMENSIONS");
        if (diagramBytes.length == 10) {
            showErrorDialog("Diagram is nod defined, export will be canceled!");
            return null;
        }
        if (diagramWithNotationBytes.length == 10) {
            showErrorDialog("Diagram with extra dimensions is nod defined, export will be canceled!");
            return null;
        }
        Name windingTypeName = new Name((String) windingTypeRecord.getFieldData("NAME"));
        // Uses the same '/' to '-' replacement as core types, giving a folder named "<name>_files"
        // with no manufacturer part.
        String destinationFolder = windingTypeName.getValue().concat("_files").replace("/", "-");
        File selectedDirectory = file.getParentFile();
        File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);
        String diagramFileName = windingTypeName.getValue().concat("_diagram.png").replace("/", "-");
        String destinationPath1 = destinationFolder.concat(File.separator).concat(diagramFileName);
        String extraDimensionsFileName = windingTypeName.getValue().concat("_diagramExtraDimensions.png").replace("/", "-");
        String destinationPath2 = destinationFolder.concat(File.separator).concat(extraDimensionsFileName);
        // Both diagrams are written as PNG files. The XML receives paths relative to the target
        // file's folder.
        savePng(diagramBytes, documentsDirectory.getPath().concat(File.separator + diagramFileName));
        savePng(diagramWithNotationBytes, documentsDirectory.getPath().concat(File.separator + extraDimensionsFileName));
        Diagram diagram = new Diagram(destinationPath1);
        DiagramExtraDimensionsElement diagramWithNotation = new DiagramExtraDimensionsElement(destinationPath2);

        // The stored DIMENSIONS text is passed through unparsed.
        DimensionDefinitionsElement windingTypeDimensions = new DimensionDefinitionsElement((String) windingTypeRecord.getFieldData("DIMENSIONS"));
        return new WindingShape(windingTypeName, diagram, diagramWithNotation, windingTypeDimensions);
    }

    /**
     * Build a Winding container with the same data as winding selected in the
     * database
     *
     * @param idWinding id of winding wire in the database
     * @return Winding instance
     */
    public static Winding buildWinding(int idWinding, File file) {
        // Mirrors buildCore for winding wires. It reads the name, the type name through the TYPE
        // id and the manufacturer, creates one attachment folder, then writes the diagram and the
        // datasheet. Null is returned when either file write fails.
        GeneralDBRecord winding = database.getWindingGeneralDBRecord(idWinding);
       Name wireName = new Name((String) winding.getFieldData("NAME"));
       int idType = (int) winding.getFieldData("TYPE");
       GeneralDBRecord windingTypeRecord = database.getWindingTypeGeneralDBRecord(idType);
       TypeName wireType = new TypeName((String) windingTypeRecord.getFieldData("NAME"));
       Manufacturer wireManufacturer = new Manufacturer((String) winding.getFieldData("MANUFACTURER"));

       // Slashes in the name or manufacturer become '-', so wire "L/2" from "Vendor" gets
       // "L-2(Vendor)_files".
       String destinationFolder = wireName.getValue().concat("(" + wireManufacturer.getValue() + ")").concat("_files").replace("/", "-");
       File selectedDirectory = file.getParentFile();
       File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);

       //Export winding diagram
       byte[] diagramBytes = null;
       Diagram diagram = new Diagram();
       try {
          diagramBytes = (byte[]) winding.getFieldData("DIAGRAM");
          String destinationName = wireName.getValue().concat("_diagram.png").replace("/", "-");
          String destinationPath = destinationFolder.concat(File.separator).concat((destinationName));
          // As in buildCore, a null or unwritable diagram ends the build with null after savePng's
          // error dialog.
          if (!savePng(diagramBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
                return null;
             }
          diagram = new Diagram(destinationPath);
       } catch (Exception e) {
          showInfoDialog("Diagram is not present in database!");
       }

       //Export winding datasheet
       GeneralDBRecord datasheetRecord;
       datasheetRecord = database.getWindingDatasheetGeneralDBRecord(idWinding);
       byte[] datasheetBytes = null;
       Datasheet datasheet = new Datasheet();
        try {
            datasheetBytes = (byte[]) datasheetRecord.getFieldData("DATASHEET");
            String destinationName = wireName.getValue().concat("_datasheet.pdf").replace("/", "-");
            String destinationPath = destinationFolder.concat(File.separator).concat(destinationName);
            // A failed datasheet write also cancels the winding. A missing datasheet record only
            // leaves the empty Datasheet.
            if (!saveBytes(datasheetBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
                return null;
            }
            datasheet = new Datasheet(destinationPath);
        } catch (Exception e) {

        }
       
       // WindingDimensions receives the stored DIMENSIONS text as is.
       WindingDimensions windingDimensions = new WindingDimensions((String) winding.getFieldData("DIMENSIONS"));

        return new Winding(wireName, wireManufacturer, wireType, diagram, datasheet, windingDimensions);
    }

    /**
     * Loads desired acapacitor serie in the internal database and builds a
     * CapacitorSeries container
     *
     * @param idCapacitorSeries id of capacitor serie
     * @return
     */
    public static CapacitorSeries buildCapacitorSeries(int idCapacitorSeries, File file) {
        // Builds a series from its NAME, diagram, tan-delta table and optional leakage table. Only
        // the diagram is written to disk, into a folder named "<name>_files".
        GeneralDBRecord capacitorSerieRecord = database.getCapacitorSeriesGeneralDBRecord(idCapacitorSeries);
        Name seriesName = new Name((String) capacitorSerieRecord.getFieldData("NAME"));
        String destinationFolder = seriesName.getValue().concat("_files").replace("/", "-");
        File selectedDirectory = file.getParentFile();
        File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);

        //Export capacitor series diagram
        byte[] diagramBytes = null;
        Diagram diagram = new Diagram();

        try {
            diagramBytes = (byte[]) capacitorSerieRecord.getFieldData("DIAGRAM");
            String destinationName = seriesName.getValue().concat("_diagram.png").replace("/", "-");
            String destinationPath = destinationFolder.concat(File.separator).concat((destinationName));
            // A failed PNG write cancels the series with null.
            if (!savePng(diagramBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
                return null;
            }
            diagram = new Diagram(destinationPath);
        } catch (Exception e) {
            // Any other exception leaves the empty Diagram, and the series is still built.
            showInfoDialog("Diagram is not present in database!");
        }

        //Load TanDelta Info
        byte[] data = (byte[]) capacitorSerieRecord.getFieldData("TANDELTADATA");
        CapacitorTable tanDeltaData;
        // A null TANDELTADATA gives a null table. Non-null text that is blank also yields null,
        // from parseTanDelta.
        if (data != null) {
            tanDeltaData = parseTanDelta(new String(data));
        } else {
            tanDeltaData = null;
        }

        //Load leakage Info
        LeakageCollection lcDeltaData;
        // USELEAKAGE gates LEAKAGEDATA. When the flag is false the leakage table is null even if
        // data is stored; when it is true, null or blank text also gives null.
        boolean useLeakage = (boolean) capacitorSerieRecord.getFieldData("USELEAKAGE");
        if (useLeakage) {
            data = (byte[]) capacitorSerieRecord.getFieldData("LEAKAGEDATA");
            if (data != null) {
                lcDeltaData = parseLeakage(new String(data));
            } else {
                lcDeltaData = null;
            }
        } else {
            lcDeltaData = null;
        }
        return new CapacitorSeries(seriesName, diagram, tanDeltaData, lcDeltaData);
    }

    /**
     * Parses tanDelta data of a capacitor series and builds a TanDeltaTable
     *
     * @param tanDeltaRaw
     * @return
     */
    private static CapacitorTable parseTanDelta(String tanDeltaRaw) {
        // Returns null for null, empty or whitespace-only input, so the series then gets no table
        // rather than an empty one.
        CapacitorTable myTanDeltaTable;
        CapacitorRow tanDeltaElement;
        if (tanDeltaRaw == null || (tanDeltaRaw.isEmpty()) || (tanDeltaRaw.trim().isEmpty())) {
            return null;
        }
        myTanDeltaTable = new CapacitorTable();
        // Lines are split on \n only. A trailing \r stays on the line, but the whitespace split
        // drops it, so "1000 0.02\r\n" still parses to two tokens.
        String[] values = tanDeltaRaw.split("\n");
        for (String value : values) {
            // Blank lines between entries are skipped. A line containing only spaces is not empty,
            // so it reaches the parser and fails.
            if (!value.isEmpty()) {
                // Each line is "ratedVoltage tanDelta" separated by whitespace. For example, "1000
                // 0.02" gives rated voltage 1000 and tanDelta 0.02. Leading whitespace produces an
                // empty first token, and parseDouble then throws NumberFormatException.
                String[] aux = value.split("\\s+");
                // Tokens beyond the second are ignored. A line with a single token throws
                // ArrayIndexOutOfBoundsException, which is not caught and leaves
                // buildCapacitorSeries.
                double ratedVoltage = Double.parseDouble(aux[0]);
                double tanDelta = Double.parseDouble(aux[1]);
                RowKey ratedVoltageKey = new RowKey(ratedVoltage);
                RowValue2 myTanDelta = new RowValue2(tanDelta);
                tanDeltaElement = new CapacitorRow(ratedVoltageKey, myTanDelta);
                // Rows are added in text order.
                myTanDeltaTable.addEntry(tanDeltaElement);
            }
        }
        return myTanDeltaTable;
    }

    /**
     * Parses leakage information and gives the LeakageCurrentTable container
     *
     * @param lcRaw
     * @return
     */
    private static LeakageCollection parseLeakage(String lcRaw) {
        // Same rule as parseTanDelta: null, empty or whitespace-only text gives null.
        LeakageCollection myLcTable;
        LeakageEntry lcElement;
        if (lcRaw == null || (lcRaw.isEmpty()) || (lcRaw.trim().isEmpty())) {
            return null;
        }
        myLcTable = new LeakageCollection();
        // As with tan-delta text, a trailing \r on a line is dropped later by the whitespace
        // split.
        String[] aux = lcRaw.split("\n");
        for (String value : aux) {
            if (!value.isEmpty()) {
                // Each line is "ratedVoltage A B". For example, "16 0.01 3" gives rated voltage "16",
                // A = 0.01 and B = 3. The rated voltage is kept as text, as it appears in the line.
                String[] tmp = value.split("\\s+");
                //Export rated voltage
                String ratedVoltageText = tmp[0];
                // A line with fewer than three tokens throws ArrayIndexOutOfBoundsException, and a
                // non-numeric A or B throws NumberFormatException. Neither is caught, so both
                // propagate out of buildCapacitorSeries.
                double A = Double.parseDouble(tmp[1]);
                double B = Double.parseDouble(tmp[2]);
                RatedVoltage ratedVoltage = new RatedVoltage(ratedVoltageText);
                LeakageValueA a = new LeakageValueA(A);
                LeakageValueB b = new LeakageValueB(B);
                // Rows are added in text order.
                lcElement = new LeakageEntry(ratedVoltage, a, b);
                myLcTable.addEntry(lcElement);
            }
        }
        return myLcTable;
    }

    /**
     * Loads capacitor information from database and load as a Capacitor instance
     *
     * @param idCapacitor
     * @return
     */
    public static Capacitor buildCapacitor(int idCapacitor, File file) {
        // Builds a capacitor from its own columns, the NAME of its series through the SERIES id,
        // optional leakage coefficients, other parameters and a datasheet file. It has no
        // null-returning path.
        GeneralDBRecord capacitor = database.getCapacitorGeneralDBRecord(idCapacitor);
        Capacitor myCapacitor;
        Name capacitorName = new Name((String) capacitor.getFieldData("NAME"));
        Manufacturer manufacturer = new Manufacturer((String) capacitor.getFieldData("MANUFACTURER"));
        Capacitance capacitance = new Capacitance((Double) capacitor.getFieldData("CAPACITANCE"));
        Voltage capacitorVoltage = new Voltage((Double) capacitor.getFieldData("VOLTAGE"));
        Volume capacitorVolume = new Volume((Double) capacitor.getFieldData("VOLUME"));
        TanDelta tanDelta = new TanDelta((Double) capacitor.getFieldData("TANDELTA"));

        // SERIES holds the series id. Only the series name is copied, not the series' tables.
        int idCapacitorSerie = (int) capacitor.getFieldData("SERIES");
        GeneralDBRecord capacitorSerie = database.getCapacitorSeriesGeneralDBRecord(idCapacitorSerie);
        CapacitorSeriesName capacitorSerieName = new CapacitorSeriesName((String) capacitorSerie.getFieldData("NAME"));

        CapacitorLeakage lc;
        // HAVELEAKAGE gates LEAKAGE_COEFFA and LEAKAGE_COEFFB. When it is false those columns are
        // not read, and the capacitor is built with null leakage.
        boolean hasLeakage = (boolean) capacitor.getFieldData("HAVELEAKAGE");

        if (hasLeakage) {
            LeakageCoeffA leakageA = new LeakageCoeffA((Double) capacitor.getFieldData("LEAKAGE_COEFFA"));
            LeakageCoeffB leakageB = new LeakageCoeffB((Double) capacitor.getFieldData("LEAKAGE_COEFFB"));
            lc = new CapacitorLeakage(leakageA, leakageB);
        } else {
            lc = null;
        }
        // The constructor takes the series name before capacitance, and volume before voltage,
        // which differs from the order the columns are read.
        myCapacitor = new Capacitor(capacitorName, manufacturer, capacitorSerieName, capacitance, capacitorVolume, capacitorVoltage, tanDelta, lc);

        //Export other parameters description
        OtherParameterList otherParameters = new OtherParameterList();
        // Other parameters are decoded and attached as for magnetic materials, in database order
        // and even when the list is empty.
        List<GeneralDBRecord> otherParametersDescription = database.getCapacitorOtherParemeters(idCapacitor);
        for (GeneralDBRecord otherParameterDescription : otherParametersDescription) {
            String description = new String((byte[]) otherParameterDescription.getFieldData("DESCRIPTION"));
            otherParameters.addParameter(new OtherParameter(description));
        }
        myCapacitor.add(otherParameters);

        // The parenthesised part of the folder name comes from myCapacitor.getDescription(), not
        // from the MANUFACTURER column read above.
        Manufacturer manufacturerCopy = new Manufacturer(myCapacitor.getDescription().getValue());
        String destinationFolder = capacitorName.getValue().concat("(" + manufacturerCopy.getValue() + ")").concat("_files");
        File selectedDirectory = file.getParentFile();
        File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);
        GeneralDBRecord datasheetRecord = database.getCapacitorDatasheet(idCapacitor);
        byte[] datasheetBytes = null;
        // An empty Datasheet is set first, so a missing record or a failure in the try leaves an
        // empty datasheet.
        myCapacitor.setDatasheet(new Datasheet());
        try {
            datasheetBytes = (byte[]) datasheetRecord.getFieldData("DESCRIPTION");
            String destinationName = capacitorName.getValue().concat("_datasheet.pdf");
            String destinationPath = destinationFolder.concat(File.separator).concat((capacitorName.getValue().concat("_datasheet.pdf")));
            if (!saveBytes(datasheetBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
            }
            // Only the relative path is stored; the capacitor is returned with it regardless of
            // the outcome reported by saveBytes.
            myCapacitor.setDatasheet(new Datasheet(destinationPath));
        } catch (Exception e) {
        }
        return myCapacitor;
    }

    /**
     * Build a ConductorMaterial container with the same data as conductor
     * material selected in the database
     *
     * @param idConductorMaterial id of material in the database
     * @return ConductorMaterial instance
     */
    public static ConductorMaterial buildConductorMaterial(int idConductorMaterial, File file) {
        // Builds a conductor material, its other parameters and its datasheet file. It returns the
        // object whether or not the datasheet could be written.
        GeneralDBRecord conductorMaterial = database.getConductorMaterialGeneralDBRecord(idConductorMaterial);
        ConductorMaterial cMat;
        Name materialName = new Name((String) conductorMaterial.getFieldData("NAME"));
        Manufacturer manufacturer = new Manufacturer((String) conductorMaterial.getFieldData("MANUFACTURER"));
        Resistivity conductorResistivity = new Resistivity((Double) conductorMaterial.getFieldData("RHO_0"));
        Coefficient temperatureCoefficient = new Coefficient((Double) conductorMaterial.getFieldData("TEMP_COEFF"));
        ReferenceTemperature referenceTemperature = new ReferenceTemperature((Double) conductorMaterial.getFieldData("TEMP_0"));
        ThermalConductivity thermalConductivity = new ThermalConductivity((Double) conductorMaterial.getFieldData("LAMBDA"));

        // The constructor takes the reference temperature before the temperature coefficient, the
        // opposite of the order in which they are read.
        cMat = new ConductorMaterial(materialName, manufacturer, conductorResistivity, referenceTemperature, temperatureCoefficient, thermalConductivity);

        //Export other parameters description
        OtherParameterList otherParameters = new OtherParameterList();
        List<GeneralDBRecord> otherParametersDescription = database.getConductorMaterialOtherParemeters(idConductorMaterial);
        for (GeneralDBRecord otherParameterDescription : otherParametersDescription) {
            String description = new String((byte[]) otherParameterDescription.getFieldData("DESCRIPTION"));
            otherParameters.addParameter(new OtherParameter(description));
        }
        cMat.add(otherParameters);

        // As for capacitors, the folder's parenthesised part comes from getDescription(), not from
        // the MANUFACTURER column.
        Manufacturer manufacturerCopy = new Manufacturer(cMat.getDescription().getValue());
        String destinationFolder = materialName.getValue().concat("(" + manufacturerCopy.getValue() + ")").concat("_files");
        File selectedDirectory = file.getParentFile();
        File documentsDirectory = createSubdirectory(destinationFolder, selectedDirectory);
        GeneralDBRecord datasheetRecord = database.getConductorMaterialDatasheet(idConductorMaterial);
        byte[] datasheetBytes = null;
        // An empty Datasheet is set first, so a missing record or a failure in the try below
        // leaves an empty datasheet.
        cMat.setDatasheet(new Datasheet());
        try {
            datasheetBytes = (byte[]) datasheetRecord.getFieldData("DESCRIPTION");
            String destinationName = materialName.getValue().concat("_datasheet.pdf");
            String destinationPath = destinationFolder.concat(File.separator).concat((materialName.getValue().concat("_datasheet.pdf")));
            if (!saveBytes(datasheetBytes, documentsDirectory.getPath().concat(File.separator + destinationName))) {
            }
            cMat.setDatasheet(new Datasheet(destinationPath));
        } catch (Exception e) {

        }
        return cMat;
    }

    /**
     * Loads information of desired magnetic material in database and loads into
     * a MagneticMaterial container
     *
     * @param idMagneticMaterial id of material in the database
     * @return MagneticMaterial instance
     */
    private static MagneticMaterial loadMagneticMaterial(int idMagneticMaterial) {
        // Reads only the four base fields. Every magnetic material export starts from this object
        // and adds its parts to it.
        GeneralDBRecord materialRecord = database.getMagneticMaterialGeneralDBRecord(idMagneticMaterial);
        Name materialName = new Name((String) materialRecord.getFieldData("NAME"));
        Manufacturer manufacturer = new Manufacturer((String) materialRecord.getFieldData("MANUFACTURER"));
        InitialPermeability initial_mu = new InitialPermeability((Double) materialRecord.getFieldData("INITIAL_MU"));
        Bmax initial_Bmax = new Bmax((Double) materialRecord.getFieldData("BMAX"));
        return new MagneticMaterial(materialName, manufacturer, initial_mu, initial_Bmax);
    }

    /**
     * Creates a subdirectory in the parent directory
     *
     * @param fileName
     * @param parent
     * @return
     */
    private static File createSubdirectory(String fileName, File parent) {
        // A parent that is not a directory, including one that does not exist, yields null and
        // creates nothing.
        if (parent.isDirectory()) {
            File f = new File(parent, fileName);
            if (f.exists()) {
                // An existing entry of that name is removed with all its contents, so files from a
                // previous export of the same record do not survive.
                deleteRecursively(f);
            }
            // mkdir creates only this one level, which suffices because the parent was just
            // confirmed to be a directory.
            f.mkdir();
            return f;
        } else {
            return null;
        }
    }

    /**
     * Deletes all files and subdirectories under dir. Recursively deletes a
     * directory.
     */
    public static void deleteRecursively(File file) {
        // Anything that is not a directory is left alone, so a plain file passed in is not
        // deleted.
        if (file.isDirectory()) {

            // listFiles returns null on an I/O error; then only the final delete of the folder
            // itself is attempted.
            File[] contents = file.listFiles();
            if (contents != null) {
                for (int f = 0; f < contents.length; f++) {
                    File c = contents[f];
                    if (c.isDirectory()) {
                        // Subdirectories are emptied and removed by the recursive call first,
                        // because File.delete removes only empty directories. The delete right
                        // after then returns false for them, with no effect.
                        deleteRecursively(c);
                    }
                    c.delete();
                }

            }
            // A failed delete is printed but not reported to the caller. createSubdirectory then
            // calls mkdir on a folder that still exists.
            if (!file.delete()) {
                System.out.println("can't delete folder : " + file);
            }
        }
    }

    /**
     * Loads the bobbin models of a core from the database into a Bobbins
     * container. Also saves all png bobbin images into the given folder
     *
     * @param idCore id of core that uses bobbins
     * @param parentFolder directory where the bobbin images are written
     * @param snapshotfolder name of folder used in the image paths of the bobbins
     * @return Bobbins instance
     */
    private static BobbinList loadBobbins(int idCore, File parentFolder, String snapshotfolder) {
        // Processes each bobbin model of the core in database order. It reads the name, writes the
        // PNG diagram into parentFolder, builds the XML diagram path from snapshotfolder, and
        // reads the DIMENSIONS text.
        List<GeneralDBRecord> bobbinModels = database.getBobbinGeneralDBRecords(idCore);
        BobbinList bobbins = new BobbinList();
        for (GeneralDBRecord bobbinModel : bobbinModels) {
            String bobbinName = (String) bobbinModel.getFieldData("NAME");
            Name name = new Name(bobbinName);
            byte[] diagramBytes = (byte[]) bobbinModel.getFieldData("DIAGRAM");
            // Slashes become '-'. A bobbin "B/1" in folder "R 10-6(Vendor)_files" is written as
            // "B-1_diagram.png" and recorded as "R 10-6(Vendor)_files/B-1_diagram.png" where the
            // separator is '/'.
            String fname = name.getValue().concat("_diagram.png").replace("/", "-");
            savePng(diagramBytes, parentFolder.getPath().concat(File.separator + fname));
            Diagram diagram = new Diagram(snapshotfolder.concat(File.separator).concat(fname));
            String dimensions = (String) bobbinModel.getFieldData("DIMENSIONS");
            BobbinDimensions bDimensions = new BobbinDimensions(dimensions);
            bobbins.addBobbin((new Bobbin(name, diagram, bDimensions)));
        }
        return bobbins;
    }

    /**
     * @param fileBytes byte array of the file to be written
     * @param fileName path to file to save bytes
     * @return true if file is correctly saved, false otherwise
     */
    private static boolean saveBytes(byte[] fileBytes, String fileName) {
        // Writes the bytes unchanged and returns true unless an exception escapes. A
        // FileNotFoundException is logged under the DatasheetDialog logger and leaves os null, so
        // the write then throws NullPointerException and the method returns false. A null
        // fileBytes also ends in false.
        try {
            // The path is used as given: "/" may be the separator that joins folder and name.
            File outputFile = new File(fileName);
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(outputFile);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(DatasheetDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
            os.write(fileBytes);
            try {
                // A failure while closing is only logged, and the method still returns true.
                os.close();
            } catch (IOException ex) {
                Logger.getLogger(DatasheetDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Load leakage AL values of a core from the database. Each line of the
     * stored text holds a winding number and its AL value.
     *
     * @param idCore id of core
     * @return LeakageAlTable instance, or null if the core has none
     */
    private static CoreLeakage loadCoreLeakage(int idCore) {
        // A missing leakage record yields null, which is passed on to Core as it is.
        GeneralDBRecord coreLcRecord = database.getCoreCMLeakageALDBRecord(idCore);
        if (coreLcRecord == null) {
            return null;
        }
        CoreLeakage leakageAL = new CoreLeakage();

        // The AL blob is decoded with the platform default charset and split into lines on \n.
        byte[] parseBytes = (byte[]) coreLcRecord.getFieldData("AL");
        String text = new String(parseBytes);
        String[] elements = text.split("\n");
        for (String line : elements) {
            if (!line.isEmpty()) {
                // Each line holds a winding number and an AL value, so "3 0.0025" gives winding 3
                // and AL 0.0025. The winding number must be an integer: "3.0" throws
                // NumberFormatException, which is not caught and leaves buildCore.
                String[] parameters = line.split("\\s+");

                //Load the AL value
                int windingNumber = Integer.parseInt(parameters[0]);
                double AL = Double.parseDouble(parameters[1]);
                PointIndex winding = new PointIndex(windingNumber);
                LeakageValue aL = new LeakageValue(AL);
                LeakageEntry2 sElement = new LeakageEntry2(winding, aL);
                // Entries are added in text order.
                leakageAL.addEntry(sElement);
            }
        }
        return leakageAL;
    }

    /**
     * @param imageBytes byte array of the image to be written as svg
     * @param fileName path to file to save image
     * @return true if image is correctly saved, false otherwise
     */
    private static boolean saveImageAsSvg(byte[] imageBytes, String fileName) {

        //Load buffered image
        ByteArrayInputStream in = new ByteArrayInputStream(imageBytes);

        try {
            ImageIO.read(in);
            // Get a DOMImplementation.
            DOMImplementation domImpl
                    = GenericDOMImplementation.getDOMImplementation();

            // Create an instance of org.w3c.dom.Document.
            Document document = domImpl.createDocument(null, "svg", null);

            // Create an instance of the SVG Generator.
            SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

            try {
                FileWriter out = new FileWriter(fileName);
                PrintWriter writer = new PrintWriter(out);
                svgGenerator.stream(writer);
                writer.close();
                return true;
            } catch (IOException ex) {
                System.err.println("IO problem: " + ex.toString());
                return false;
            }
        } catch (IOException ex) {
            Logger.getLogger(GeckoExporter.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Write a .png file into a specific folder
     *
     * @param imageBytes
     * @param fileName
     */
    private static boolean savePng(byte[] imageBytes, String fileName) {
        // Copies the bytes as they are; the .png name converts nothing. Any exception, including
        // one from a null array or a missing folder, shows a modal error dialog naming the path
        // and returns false.
        try {
            OutputStream out = new FileOutputStream(fileName);
            out.write(imageBytes);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            showErrorDialog("Error creating .png image: " + fileName);
            return false;
        }
    }

    /**
     * Write a .svg file into a specific folder
     *
     * @param chartBytes
     * @param pathName
     */
    private static boolean saveSvg(byte[] chartBytes, String pathName) {
        // Writes the bytes unchanged under the given name; failures show a modal error dialog and
        // return false, as in savePng.
        try {
            OutputStream out = new FileOutputStream(pathName);
            out.write(chartBytes);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            showErrorDialog("Error creating .svg image: " + pathName);
            return false;
        }
    }

    /**
     * Shows a modal information dialog which displays a message
     *
     * @param message message to display
     */
    private static void showInfoDialog(String message) {
        // With a null parent the dialog uses a default frame. It is modal, so the calling export
        // pauses until the user dismisses it.
        JOptionPane.showMessageDialog(null, message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows a modal error dialog which displays a message
     *
     * @param message message to display
     */
    private static void showErrorDialog(String message) {
        // Shows the error icon under the title "Information" and blocks the caller in the same way
        // as the info dialog.
        JOptionPane.showMessageDialog(null, message, "Information", JOptionPane.ERROR_MESSAGE);
    }

}
