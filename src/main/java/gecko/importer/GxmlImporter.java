/*
 * Reads component definition files as plain text and turns them into gecko.xml model objects that
 * a ComponentImporter stores. Each public import method reads the file, strips the
 * GeckoDescription root after a version check, and runs a parser that finds tags with
 * String.indexOf and cuts them out with substring. It then makes relative datasheet and diagram
 * paths absolute against the file's folder and passes the object to the sink held in a static
 * field. The sink is set by the public constructor, so an instance must be constructed before any
 * static method runs. Parsers report every problem in a modal Swing dialog and usually return
 * null, and the single-kind import methods stop quietly when they see that null. The check...
 * methods first compare a file's material name with a selected database entry, and only then add
 * single sections of its data.
 */
package gecko.importer;

import gecko.xml.BHPoint;
import gecko.xml.Bobbin;
import gecko.xml.BobbinDimensions;
import gecko.xml.BobbinList;
import gecko.xml.Capacitance;
import gecko.xml.Capacitor;
import gecko.xml.CapacitorSeries;
import gecko.xml.CoreLeakage;
import gecko.xml.LeakageEntry2;
import gecko.xml.Coefficient;
import gecko.xml.TypeName;
import gecko.xml.ThermalConductivity;
import gecko.xml.ConductorMaterial;
import gecko.xml.Core;
import gecko.xml.CoreDimensions;
import gecko.xml.MagneticMaterial;
import gecko.xml.CoreShape;
import gecko.xml.Datasheet;
import gecko.xml.DCBias;
import gecko.xml.DeltaB;
import gecko.xml.Diagram;
import gecko.xml.DiagramExtraDimensionsElement;
import gecko.xml.DiagramNoBobbinElement;
import gecko.xml.DimensionDefinitionsElement;
import gecko.xml.TanDelta;
import gecko.xml.ExtractedBHElement;
import gecko.xml.ExtractedBHList;
import gecko.xml.BField;
import gecko.xml.FieldStrength;
import gecko.xml.FreqElement;
import gecko.xml.LeakageValue;
import gecko.xml.InitialBHCurve;
import gecko.xml.InitialBHCurveList;
import gecko.xml.InitialPermeability;
import gecko.xml.LeakageCoeffA;
import gecko.xml.LeakageCoeffB;
import gecko.xml.CapacitorLeakage;
import gecko.xml.LeakageCollection;
import gecko.xml.LeakageEntry;
import gecko.xml.LeakageValueA;
import gecko.xml.LeakageValueB;
import gecko.xml.RatedVoltage;
import gecko.xml.LossMeasurement;
import gecko.xml.LossMeasurementList;
import gecko.xml.Manufacturer;
import gecko.xml.MurHCurve;
import gecko.xml.MurHCurveList;
import gecko.xml.MurHPoint;
import gecko.xml.Name;
import gecko.xml.OtherParameter;
import gecko.xml.OtherParameterList;
import gecko.xml.Voltage;
import gecko.xml.ReferenceTemperature;
import gecko.xml.MurHField;
import gecko.xml.RelaxationAlpha;
import gecko.xml.RelaxationBeta;
import gecko.xml.RelaxationK;
import gecko.xml.RelaxationParameters;
import gecko.xml.RelaxationQ;
import gecko.xml.RelaxationTau;
import gecko.xml.Resistivity;
import gecko.xml.Bmax;
import gecko.xml.CapacitorSeriesName;
import gecko.xml.PointIndex;
import gecko.xml.Stackable;
import gecko.xml.SteinmetzBeta;
import gecko.xml.SteinmetzK;
import gecko.xml.SteinmetzParameters;
import gecko.xml.RowValue2;
import gecko.xml.CapacitorTable;
import gecko.xml.CapacitorRow;
import gecko.xml.RowKey;
import gecko.xml.Temperature;
import gecko.xml.PVolumetricLoss;
import gecko.xml.Volume;
import gecko.xml.WaveformType;
import gecko.xml.Winding;
import gecko.xml.WindingDimensions;
import gecko.xml.WindingShape;
import gecko.xml.WindingWindow;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.dimension.DefinitionParser;
import gecko.geckodb.dimension.DimensionParser;
import gecko.geckodb.winding.DimensionListBuilder;
import gecko.geckodb.winding.DimensionReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Imports component definitions (materials, cores, windings, capacitors) from .gxml files
 * and hands them to a {@link ComponentImporter}.
 */
public class GxmlImporter {

    private File sourceFile;
    private static GeckoDB database;
    /**
     * Receives every parsed object: the plain import... calls go to its non-quiet methods, and
     * importAllDefinitions and the partial-material path use the ...Quiet ones. Being static, it
     * is shared by every static method and holds the sink from the most recent constructor call;
     * it is null until a constructor has run.
     */
    private static ComponentImporter materialSink;

    /**
     * Stores both arguments in the static fields, so the instance itself carries nothing the
     * static methods read. Constructing a second importer replaces the sink for every later call,
     * including calls made through the first instance.
     */
    public GxmlImporter(GeckoDB gdb, ComponentImporter msink) {
        database = gdb;
        materialSink = msink;
    }

    /**
     * Leaves the static fields as they are, so it installs no sink.
     */
    private GxmlImporter() {
    }

    /**
     * Imports one conductor material through the sink's importConductorMaterial, not the Quiet
     * form. A null at either step means a dialog has already explained the problem, so the method
     * just returns.
     */
    public static void importConductorMaterial(File source) {
        // On a read failure readFileText returns an empty string. extractRootElement then finds no
        // root in it and returns null, so the method stops at the next check.
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        ConductorMaterial cm = parseConductorMaterial(unwrappedContent);
        if (cm == null) {
            return;
        }
        // The datasheet name in the file is relative to the file, and it is made absolute before
        // the sink sees it; an empty name stays empty.
        cm = attachDatasheetPathToConductor(cm, source);
        materialSink.importConductorMaterial(cm);
    }

    /**
     * Imports one core shape through the sink's importCoreShape. A shape carries two diagram paths
     * rather than a datasheet, so both are prefixed with the file's folder before the sink
     * receives it.
     */
    public static void importCoreType(File source) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        CoreShape ct = parseCoreType(unwrappedContent);
        if (ct == null) {
            return;
        }
        // attachDatasheetPathToMaterialPath only returns a string, so the prefixed path is wrapped
        // in a new Diagram and stored back on the shape with add.
        ct.add(new Diagram(attachDatasheetPathToMaterialPath(ct.getDiagram().getValue(), source)));
        ct.add(new DiagramNoBobbinElement(attachDatasheetPathToMaterialPath(ct.getDiagramNoBobbinPath().getValue(), source)));
        materialSink.importCoreShape(ct);
    }

    /**
     * Imports one winding shape through the sink's importWindingShape, after its main diagram path
     * and its extra-dimensions diagram path are made absolute.
     */
    public static void importWindingShape(File source) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        WindingShape ws = parseWindingShape(unwrappedContent);
        if (ws == null) {
            return;
        }
        // Both diagram paths are rebuilt from the parsed values, so an empty path in the file
        // stays empty here.
        ws.add(new Diagram(attachDatasheetPathToMaterialPath(ws.getDiagramPath().getValue(), source)));
        ws.add(new DiagramExtraDimensionsElement(attachDatasheetPathToMaterialPath(ws.getExtraDimensionsPath().getValue(), source)));
        materialSink.importWindingShape(ws);
    }

    /**
     * Sections are read in a fixed order: core materials, conductors, core types, cores, winding
     * shapes, windings, capacitor series, then capacitors. Each loop removes the blocks it
     * consumed, and the next kind searches only the text that is left. Blocks of any kind may sit
     * anywhere in the file, because each search covers the whole remainder. Every kind goes to
     * the sink's quiet import (import...Quiet), which overwrites without asking.
     */
    public static void importAllDefinitions(File sourceFile) {
        String fileContent = readFileText(sourceFile);
        String unwrappedContent = extractRootElement(fileContent);
        // extractTaggedSection returns the first block of the kind and the text without it. When
        // parts[0] is null the loop ends, and parts[1] is then the unchanged remainder, which
        // feeds the next kind.
        String[] materialParts = extractTaggedSection(unwrappedContent, "CoreMaterial");
        while (materialParts[0] != null) {
            // A material the parser rejects has already been reported and is skipped. The loop
            // still moves on, because its block was cut out of the text.
            MagneticMaterial material = parseMagneticMaterial(materialParts[0]);
            if (material != null) {
                material = attachDatasheetPathToMaterial(material, sourceFile);
                materialSink.importMagneticMaterialQuiet(material);
            }
            // Searching the remainder rather than the original text is what keeps the loop from
            // finding the same block again.
            materialParts = extractTaggedSection(materialParts[1], "CoreMaterial");
        }
        // Conductors are searched in the text left once every CoreMaterial block is gone.
        String[] conductorParts = extractTaggedSection(materialParts[1], "ConductorMaterial");
        while (conductorParts[0] != null) {
            ConductorMaterial conductor = parseConductorMaterial(conductorParts[0]);
            conductor = attachDatasheetPathToConductor(conductor, sourceFile);
            materialSink.importConductorMaterialQuiet(conductor);
            conductorParts = extractTaggedSection(conductorParts[1], "ConductorMaterial");
        }
        // Core types come next, from the text without materials and conductors; the searched tag
        // includes its bracket, so "<CoreType>" is matched exactly.
        String[] coreTypeParts = extractTaggedSection(conductorParts[1], "CoreType");
        while (coreTypeParts[0] != null) {
            CoreShape coreType = parseCoreType(coreTypeParts[0]);
            // Both diagram paths of each shape are made absolute here, just as importCoreType does
            // for a single shape.
            coreType.add(new Diagram(attachDatasheetPathToMaterialPath(coreType.getDiagram().getValue(), sourceFile)));
            coreType.add(new DiagramNoBobbinElement(attachDatasheetPathToMaterialPath(coreType.getDiagramNoBobbinPath().getValue(), sourceFile)));
            materialSink.importCoreShapeQuiet(coreType);
            coreTypeParts = extractTaggedSection(coreTypeParts[1], "CoreType");
        }
        // The searched tag "<Core>" includes its closing bracket, so it never matches "<CoreType>"
        // or "<CoreMaterial>". Those blocks have already been removed in any case.
        String[] coreParts = extractTaggedSection(coreTypeParts[1], "Core");
        while (coreParts[0] != null) {
            Core core = parseCore(coreParts[0]);
            core.add(new Diagram(attachDatasheetPathToMaterialPath(core.getDiagram().getValue(), sourceFile)));
            core.add(new Datasheet(attachDatasheetPathToMaterialPath(core.getDatasheet().getValue(), sourceFile)));
            // Each bobbin keeps its own diagram path, which is made absolute just like the core's
            // own diagram and datasheet.
            BobbinList bl = core.getBobbins();
            for (int j = 0; j < bl.getEntries().size(); j++) {
                Bobbin b = (Bobbin) bl.getEntries().get(j);
                b.add(new Diagram(attachDatasheetPathToMaterialPath(b.getDiagram().getValue(), sourceFile)));
            }
            materialSink.importCoreQuiet(core);
            coreParts = extractTaggedSection(coreParts[1], "Core");
        }
        // Winding shapes are read from the text left after all core blocks have been cut out.
        String[] windingShapeParts = extractTaggedSection(coreParts[1], "WindingShape");
        while (windingShapeParts[0] != null) {
            WindingShape ws = parseWindingShape(windingShapeParts[0]);
            ws.add(new Diagram(attachDatasheetPathToMaterialPath(ws.getDiagramPath().getValue(), sourceFile)));
            ws.add(new DiagramExtraDimensionsElement(attachDatasheetPathToMaterialPath(ws.getExtraDimensionsPath().getValue(), sourceFile)));
            materialSink.importWindingShapeQuiet(ws);
            windingShapeParts = extractTaggedSection(windingShapeParts[1], "WindingShape");
        }
        // "<Winding>" with its bracket cannot match "<WindingShape>". The shapes have already been
        // removed in any case.
        String[] windingParts = extractTaggedSection(windingShapeParts[1], "Winding");
        while (windingParts[0] != null) {
            Winding winding = parseWinding(windingParts[0]);
            winding.add(new Diagram(attachDatasheetPathToMaterialPath(winding.getDiagramPath().getValue(), sourceFile)));
            winding.add(new Datasheet(attachDatasheetPathToMaterialPath(winding.getDatasheetPath().getValue(), sourceFile)));
            materialSink.importWindingQuiet(winding);
            windingParts = extractTaggedSection(windingParts[1], "Winding");
        }
        //series
        String[] capacitorSeriesParts = extractTaggedSection(windingParts[1], "CapacitorSeries");
        // Each series gets its diagram path made absolute; unlike a capacitor, it has no datasheet
        // to rewrite.
        while(capacitorSeriesParts[0] != null){
            CapacitorSeries series = parseCapacitorSeries(capacitorSeriesParts[0]);
            series.add(new Diagram(attachDatasheetPathToMaterialPath(series.getDiagram().getValue(), sourceFile)));
            materialSink.importCapacitorSeriesQuiet(series);
            capacitorSeriesParts = extractTaggedSection(capacitorSeriesParts[1], "CapacitorSeries");
        }
        //capacitors
        String[] capacitorParts = extractTaggedSection(capacitorSeriesParts[1], "Capacitor");
        // Capacitors are read last. "<Capacitor>" cannot match "<CapacitorSeries>", because the
        // bracket follows the name directly.
        while(capacitorParts[0] != null){
            Capacitor capacitor = parseCapacitor(capacitorParts[0]);
            capacitor = attachDatasheetPathToCapacitor(capacitor, sourceFile);
            materialSink.importCapacitorQuiet(capacitor);
            capacitorParts = extractTaggedSection(capacitorParts[1], "Capacitor");
        }

    }

    /**
     * Cuts the first <tag>...</tag> block out of content. parts[0] is the block from its opening
     * tag through its closing tag, with leading whitespace removed, and parts[1] is the text
     * before it joined with the text after it. When either tag is missing, parts[0] is null and
     * parts[1] is content unchanged. For content "a<X>1</X>b" and tag "X", the result is
     * {"<X>1</X>", "ab"}. The opening tag must be written exactly as "<tag>", with no attributes
     * or spaces inside it.
     */
    public static String[] extractTaggedSection(String content, String openingTag) {
        String closingTag = "</" + openingTag + ">";
        openingTag = "<" + openingTag + ">";
        String[] parts = new String[2];
        try {
            int openingTagStart = content.indexOf(openingTag);
            if (openingTagStart == -1) {
                parts[0] = null;
                parts[1] = content;
                return parts;
            }
            // The first closing tag anywhere in content is used, so blocks of one kind must not
            // nest inside each other.
            int closingTagStart = content.indexOf(closingTag);
            if (closingTagStart == -1) {
                parts[0] = null;
                parts[1] = content;
                return parts;
            }
            int len = closingTag.length();
            String material = content.substring(openingTagStart, closingTagStart + len);
            material = trimLeadingWhitespace(material);
            // The remainder is stitched from both sides of the block, so text between blocks
            // survives for the searches of later kinds.
            String rest = content.substring(0, openingTagStart).concat(content.substring(closingTagStart + len));
            parts[0] = material;
            parts[1] = rest;
        } catch (Exception ex) {
            showError("Bad import file!");
            parts[0] = null;
            parts[1] = content;
        }
        return parts;
    }

    /**
     * Imports one core through the sink's importCore. Besides the core's diagram and datasheet
     * paths, every bobbin's diagram path is prefixed with the file's folder.
     */
    public static void importCore(File source) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        Core core = parseCore(unwrappedContent);
        if (core == null) {
            return;
        }
        core.add(new Diagram(attachDatasheetPathToMaterialPath(core.getDiagram().getValue(), source)));
        core.add(new Datasheet(attachDatasheetPathToMaterialPath(core.getDatasheet().getValue(), source)));
        // parseCore always adds a BobbinList, which is empty when the file has no bobbins, so this
        // loop may run zero times.
        BobbinList bl = core.getBobbins();
        for (int j = 0; j < bl.getEntries().size(); j++) {
            Bobbin b = (Bobbin) bl.getEntries().get(j);
            b.add(new Diagram(attachDatasheetPathToMaterialPath(b.getDiagram().getValue(), source)));
        }
        materialSink.importCore(core);
    }

    /**
     * Imports one winding through the sink's importWinding, after its diagram and datasheet paths
     * are made absolute.
     */
    public static void importWinding(File source) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        Winding winding = parseWinding(unwrappedContent);
        if (winding == null) {
            return;
        }
        winding.add(new Diagram(attachDatasheetPathToMaterialPath(winding.getDiagramPath().getValue(), source)));
        winding.add(new Datasheet(attachDatasheetPathToMaterialPath(winding.getDatasheetPath().getValue(), source)));
        materialSink.importWinding(winding);
    }

    /**
     * Reads the whole file into an array sized from File.length(). FileNotFoundException extends
     * IOException, so a missing file also ends in the dialog and a null result.
     */
    public static byte[] readFileBytes(File file) {
        InputStream is;
        byte[] bytes;
        try {
            is = new FileInputStream(file);
            // File.length() is a long, and it is cast to int to size the array.
            bytes = new byte[(int) file.length()];
            is.read(bytes);
            return bytes;
        } catch (IOException ex) {
            showError("File could not be read!");
            return null;
        }
    }

//------------ relative to absolute path conversions ---------------//
    private static MagneticMaterial attachDatasheetPathToMaterial(MagneticMaterial material, File source) {
        // Prefixes the material's datasheet name with the folder of the source file and stores it
        // with setDatasheet. An empty datasheet means none was given and is left as it is. The
        // same object is returned, so the assignment at the call site changes nothing but keeps
        // the style of the other helpers.
        String datasheet = material.getDatasheet().getValue();
        if (!"".equals(datasheet)) {
            String sourceDir = source.getParent();
            // The platform's separator joins the folder and the name. For example, folder "dir" and
            // datasheet "a.pdf" give "dir/a.pdf" on Linux.
            datasheet = sourceDir.concat(File.separator).concat(datasheet);
            material.setDatasheet(new Datasheet(datasheet));
        }
        return material;
    }

    /**
     * String form of the same rule, used for diagram paths: a non-empty path becomes folder +
     * separator + path, and an empty one comes back unchanged. It changes nothing in place, so
     * callers must store the result themselves, as they do with add.
     */
    private static String attachDatasheetPathToMaterialPath(String datasheet, File source) {
        if (!"".equals(datasheet)) {
            String sourceDir = source.getParent();
            datasheet = sourceDir.concat(File.separator).concat(datasheet);
        }
        return datasheet;
    }

    /**
     * Same rule for a conductor's datasheet. The absolute path replaces the relative one through
     * setDatasheet, and an empty name is left as it is.
     */
    private static ConductorMaterial attachDatasheetPathToConductor(ConductorMaterial conductor, File source) {
        String datasheet = conductor.getDatasheet().getValue();
        if (!"".equals(datasheet)) {
            String sourceDir = source.getParent();
            datasheet = sourceDir.concat(File.separator).concat(datasheet);
            conductor.setDatasheet(new Datasheet(datasheet));
        }
        return conductor;
    }

    private static Core attachDatasheetPathToCore(Core core, File source) {
        String datasheet = core.getDatasheet().getValue();
        if (!"".equals(datasheet)) {
            String sourceDir = source.getParent();
            datasheet = sourceDir.concat(File.separator).concat(datasheet);
            core.add(new Datasheet(datasheet));
        }
        return core;
    }
    
    
    /**
     * Same rule for a capacitor's datasheet; importCapacitor and importAllDefinitions both call it
     * before handing the capacitor to the sink.
     */
    private static Capacitor attachDatasheetPathToCapacitor(Capacitor capacitor, File source){
        String datasheet = capacitor.getDatasheet().getValue();
         if (!"".equals(datasheet)) {
            String sourceDir = source.getParent();
            datasheet = sourceDir.concat(File.separator).concat(datasheet);
            capacitor.setDatasheet(new Datasheet(datasheet));
        }
        return capacitor;
    }

    /**
     * Imports a magnetic material file. A file that passes parseMagneticMaterial is a full
     * definition and goes to the sink's importMagneticMaterial. Any other file is retried as a
     * partial definition, which needs only a name. If that material already exists, the user is
     * asked whether to merge the sections the file holds into the stored entry; if it does not
     * exist, the user is told to create it first.
     */
    public static void importMaterialFile(File source) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        // parseMagneticMaterial returns null for any missing mandatory field, such as
        // manufacturer, mu_r_initial or Bmax, so such files fall through to the partial path. Some
        // of those cases have already shown a dialog.
        MagneticMaterial material = parseMagneticMaterial(unwrappedContent);
        if (material != null) {
            // Only full definitions get the absolute datasheet path; the partial path never reads
            // or changes the datasheet.
            material = attachDatasheetPathToMaterial(material, source);
        }
        if(material == null){
            // parseCoreMaterial needs only the CoreMaterial block and its name, so a file holding,
            // say, just a Steinmetz block and a name gets this far.
            material = parseCoreMaterial(unwrappedContent);
            if (material != null) {
                // At this point the material object carries only its name, so the existence lookup
                // goes by name.
                boolean ok = materialSink.existsMagneticMaterial(material);
                if (!ok) {
                    showError("This is a partial definition of " + material.getName().getValue() + ".\n"
                            + "Before you can import this data,\n"
                            + "please create a databases entry for " + material.getName().getValue());
                } else {
                    // The buttons are a custom options array, so the answer is the index of the
                    // clicked button: 0 for "Yes" and 1 for "No".
                    Object[] options = {"Yes", "No"};
                    int answer = JOptionPane.showOptionDialog(new JFrame(), "This file contains some information "
                            + "for the definition of " + material.getName().getValue()
                            + "\n" + "Do you wish to add this data to the existing database entry "
                            + "for " + material.getName().getValue() + "?\n"
                            + "Warning: some existing data may be overwritten!",
                            "Material already exists!",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options, //the titles of buttons
                            options[0]); //default button title
                    // An answer of CLOSED_OPTION means the dialog was closed without a choice, which
                    // is treated like "No". YES_OPTION is "Yes".
                    switch (answer) {
                        case JOptionPane.CLOSED_OPTION:
                            return;
                        case JOptionPane.YES_OPTION:
                            // Each section parser fills material in place when its section is
                            // present and leaves the field unset otherwise. After this run, only
                            // the sections found in the file are non-null.
                            material = parseInitialBhCurves(unwrappedContent, material);
                            material = parseExtractedBhCurves(unwrappedContent, material);
                            material = parseLossMeasurements(unwrappedContent, material);
                            material = parseRelaxationParameters(unwrappedContent, material);
                            material = parseSteinmetzParameters(unwrappedContent, material);
                            material = parseMurHCurves(unwrappedContent, material);
                            // The other parameters are read only when an <OtherParameters> block
                            // exists. The parsed list is added to material, and no sink call
                            // follows for it.
                            String[] otherParametersArray = extractOtherParameters(unwrappedContent);
                            if (otherParametersArray != null) {
                                OtherParameterList op = parseOtherParameters(otherParametersArray[0]);
                                material.add(op);
                            }
                            // Each section present in the file goes to its own quiet sink call,
                            // and absent sections are not sent at all. That is why the message
                            // below says old data are left unchanged.
                            if(material.getInitialBhCurves() != null){
                                materialSink.importInitialBHCurvesQuiet(material);
                            }
                            if(material.getExtractedBhCurves() != null){
                                materialSink.importExtractedBHCurvesQuiet(material);
                            }
                            if(material.getLossMeasurements() != null){
                                materialSink.importLossMeasurementsQuiet(material);
                            }
                            if(material.getRelaxationParameters() != null){
                                materialSink.importRelaxationParametersQuiet(material);
                            }
                            if(material.getSteinmetzParameters() != null){
                                materialSink.importSteinmetzParametersQuiet(material);
                            }
                            if(material.getMurHCurves() != null){
                                materialSink.importMurHCurvesQuiet(material);
                            }
                            showInfo("Partial definition of magnetic material", 
                                    "Material with name " + material.getName().getValue() + " successfully modified.\n"
                                    + "Any old data are left unchanged.");
                            break;
                        // Index 1, "No", lands here, and nothing is imported.
                        default:
                            break;
                    }
                }
            } else {
                // Neither the full parse nor the partial parse found a usable material, so nothing
                // reaches the sink.
                showError("Definition of magnetic material: " + source.getName() + " is corrupted!\n"
                        + "Material is not imported!");
            }
        } else {
            // Full definitions go to the non-quiet import with their datasheet path already
            // absolute.
            materialSink.importMagneticMaterial(material);
        }
    }

    /**
     * Adds the loss measurements of a file to the database entry the user selected. The file's
     * material is identified by name alone, and the id the sink gives for it must equal
     * databaseId; otherwise nothing is imported. After the import, the size of the list the sink
     * returns is shown as the count of old measurements left in place, but only when that size is
     * above zero.
     */
    public static void checkOldLossMeasurements(File source, int databaseId) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        // parseCoreMaterial reads only the name, which is all the id lookup needs.
        MagneticMaterial material = parseCoreMaterial(unwrappedContent);
        int dbId = materialSink.getMagneticMaterialId(material);
        if (dbId != databaseId) {
            showError("Material in .gxml file doesn't match selected material!\n"
                    + "Please select the right one!");
        } else {
            material = parseLossMeasurements(unwrappedContent, material);
            if (material == null) {
                showError("File does not contain any information about loss measurements!");
            } else {
                // The sink call both stores the new measurements and returns the list whose size
                // is reported below.
                LossMeasurementList lm = materialSink.importLossMeasurements(material);
                if (lm != null) {
                    int numOldDefinitions = lm.getEntries().size();
                    if (numOldDefinitions > 0) {
                        showInfo("Old data information",
                                "There is " + numOldDefinitions + " old loss measurements "
                                + "which are not modified by this import.\n"
                                + "They left untouched.");
                    }
                }
            }
        }
    }

    /**
     * Same flow as checkOldLossMeasurements, for initial BH curves: the name-based id must match
     * databaseId before the curves are parsed and passed to the sink.
     */
    public static void checkOldInitialBhCurves(File source, int databaseId) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        MagneticMaterial material = parseCoreMaterial(unwrappedContent);
        int dbId = materialSink.getMagneticMaterialId(material);
        if (dbId != databaseId) {
            showError("Material in .gxml file doesn't match selected material!\n"
                    + "Please select the right one!");
        } else {
            material = parseInitialBhCurves(unwrappedContent, material);
            if (material == null) {
                showError("File does not contain any information about initial BH curves!");
            } else {
                InitialBHCurveList im = materialSink.importInitialBHCurves(material);
                if (im != null) {
                    int numOldDefinitions = im.getEntries().size();
                    // A size is never below zero, so this dialog appears for every list the sink
                    // returns, an empty one included.
                    if (numOldDefinitions > -1) {
                        showInfo("Old data information",
                                "There is " + numOldDefinitions + " old initial BH curves "
                                + "which are not modified by this import.\n"
                                + "They left untouched.");
                    }
                }
            }
        }
    }

    /**
     * Same flow for mur-H curves: the id check comes first, then the curves are parsed and
     * imported, and the size of the returned list is reported.
     */
    public static void checkOldMurHCurves(File source, int databaseId) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        MagneticMaterial material = parseCoreMaterial(unwrappedContent);
        int dbId = materialSink.getMagneticMaterialId(material);
        if (dbId != databaseId) {
            showError("Material in .gxml file doesn't match selected material!\n"
                    + "Please select the right one!");
        } else {
            material = parseMurHCurves(unwrappedContent, material);
            if (material == null) {
                showError("File does not contain any information about mur-H curves!");
            } else {
                MurHCurveList mur = materialSink.importMurHCurves(material);
                if (mur != null) {
                    int numOldDefinitions = mur.getEntries().size();
                    if (numOldDefinitions > -1) {
                        showInfo("Old data information",
                                "There is " + numOldDefinitions + " old mur-H curves "
                                + "which are not modified by this import.\n"
                                + "They left untouched.");
                    }
                }
            }
        }
    }

    /**
     * Same flow for extracted BH curves, which carry both a temperature and a frequency per curve.
     */
    public static void checkOldExtractedBhCurves(File source, int databaseId) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        MagneticMaterial material = parseCoreMaterial(unwrappedContent);
        int dbId = materialSink.getMagneticMaterialId(material);
        if (dbId != databaseId) {
            showError("Material in .gxml file doesn't match selected material!\n"
                    + "Please select the right one!");
        } else {
            material = parseExtractedBhCurves(unwrappedContent, material);
            if (material == null) {
                showError("File does not contain any information about extracted BH curves!");
            } else {
                ExtractedBHList ebh = materialSink.importExtractedBHCurves(material);
                if (ebh != null) {
                    int numOldDefinitions = ebh.getEntries().size();
                    if (numOldDefinitions > -1) {
                        showInfo("Old data information",
                                "There is " + numOldDefinitions + " old extracted BH curves "
                                + "which are not modified by this import.\n"
                                + "They left untouched.");
                    }
                }
            }
        }
    }

    /**
     * Strips the GeckoDescription root element and checks its version. On success it returns the
     * text that follows the root's tag name; on any failure it returns null after a dialog. A root
     * without attributes is taken to match the application's database version. A differing v value
     * only brings a warning, and the text is still returned. The closing root tag is checked for
     * but not cut off, so it and anything after it stay in the returned text.
     */
    private static String extractRootElement(String in) {
        double releaseDBVersion = 0;
        double fileVersion = 0;
        int contentStartIdx = 0;
        String rootElementName = "GeckoDescription";
        String beginTag1 = "<".concat(rootElementName);
        String endTag = "</" + rootElementName + ">";
        String beginTag2;
        try {
            // The application's version string must parse as a double. Without it no file can be
            // compared, so every import stops here.
            releaseDBVersion = Double.parseDouble(GeckoDB.getDB_VERSION());
        } catch (NumberFormatException ex) {
            showError("Database version of application is not valid.\n"
                    + "It must be double value");
            return null;
        }
        // The search uses "<GeckoDescription" without a bracket, so that an attribute may follow
        // the name.
        contentStartIdx = in.indexOf(beginTag1);
        if (contentStartIdx == -1) {
            showError("File do not contain root element " + beginTag1 + "\n"
                    + "File is not valid .gxml file!");
            return null;
        }

        // Checks only that some ">" follows the tag name.
        String rest = in.substring(contentStartIdx + beginTag1.length());
        int indexOfGT = rest.indexOf(">");
        if (indexOfGT == -1) {
            showError("Error in opening tag for root element.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        // Skips the tag name plus the opening bracket. For "<GeckoDescription v=...", the space
        // before the attribute is then removed by the whitespace trim.
        int remainderIndex = contentStartIdx + rootElementName.length() + 1;
        String remainder = in.substring(remainderIndex);
        remainder = trimLeadingWhitespace(remainder);
        beginTag2 = ">";
        // The closing root tag must appear somewhere after the tag name; its position is checked
        // but not used to cut the text.
        contentStartIdx = remainder.indexOf(endTag);
        if (contentStartIdx == -1) {
            showError("File do not contain closing tag " + endTag + " for root element. \n"
                    + "File is not valid .gxml file!");
            return null;
        }
        String[] ret = null;
        // Any text other than ">" after the name is read as the v attribute. For
        // `<GeckoDescription v="2.0">`, remainder is `v="2.0">...`, and extractAttribute yields
        // "2.0" and `>...` with the attribute removed. In this branch the returned text therefore
        // still begins with the root's ">".
        if (!remainder.startsWith(beginTag2)) {
            ret = extractAttribute(remainder, "v");
            String p = ret[0];
            remainder = ret[1];
            try {
                if (p == null) {
                    return remainder;
                } else {
                    fileVersion = Double.parseDouble(p);
                }

            } catch (NumberFormatException ex) {
                showError("Attribute \"version\" in root element is not set properly.\n"
                        + "It must be double value!");
                return null;
            }
        } else {
            // With no attribute, the version is assumed to match, and the bracket is dropped so
            // that the text starts right after the root's opening tag.
            fileVersion = releaseDBVersion;
            remainder = remainder.substring(beginTag2.length());
        }

        // The comparison is exact on doubles: "1.0" and "1" both parse to 1.0 and match, while
        // "1.01" against 1.0 shows the warning. The warning does not stop the import.
        if (fileVersion != releaseDBVersion) {
            showError("Database version and file version don't match!\n"
                    + "Some informations might potentially be not imported \n"
                    + "or imported badly! \n"
                    + "DB version: " + releaseDBVersion + "\n"
                    + "File version: " + fileVersion);
        }

        return remainder;
    }

    /**
     * Reads the file line by line and joins the lines with the platform's line separator, so CRLF
     * and LF files give the same text on one platform. A read failure shows the exception text in
     * a dialog and returns an empty string, not null. The public import methods then stop at the
     * missing root element.
     */
    private static String readFileText(File file) {
        FileReader fileReader;
        try {
            fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            String str;
            StringBuilder textBuffer = new StringBuilder();
            // The line break is re-added after every line, including the last one, so the text
            // always ends with a separator when the file has any lines.
            String endOfLine = System.getProperty("line.separator");
            while ((str = reader.readLine()) != null) {
                textBuffer.append(str).append(endOfLine);
            }
            return textBuffer.toString();
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(new JFrame(), ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            return "";
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(new JFrame(), ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            return "";
        }
    }

    /**
     * Parses a full magnetic material. Name, manufacturer, mu_r_initial and Bmax are mandatory,
     * and each is found by searching the whole input from its start. Everything after the Bmax
     * closing tag is then scanned for the optional sections: curves, loss measurements, relaxation
     * and Steinmetz parameters, datasheet and other parameters. Any failure of a mandatory field
     * returns null, in some cases with a dialog and in others without one.
     */
    public static MagneticMaterial parseMagneticMaterial(String in) {
        MagneticMaterial data = new MagneticMaterial();
        // <CoreMaterial>
        int heading = in.indexOf("<".concat("CoreMaterial"));
        if (heading == -1) {
            showError("File does not contain information about magnetic material");
            return null;
        }
        // heading + 12 + 1 is the index just past "<CoreMaterial". Whitespace is then skipped and
        // ">" must come next, so "<CoreMaterial >" passes while a tag with an attribute fails.
        String rest = in.substring(heading + "CoreMaterial".length() + 1);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for magnetic material.\n Closing bracket is not set properly ");
            return null;
        }
        // Requires the material's closing tag somewhere after the opening bracket. The block's end
        // is not used to limit the field searches that follow.
        if (rest.substring(1).indexOf(data.closeTag()) == -1) {
            showError("Error in closing tag for magnetic material.\n Closing tag is not set properly ");
            return null;
        }

        // name
        int nameStart = in.indexOf("<".concat("name"));
        if (nameStart == -1) {
            showError("File does not contain information about name of magnetic material");
            return null;
        }
        // This is the index just past "<name"; the search that found it started at the beginning
        // of the whole input, as it does for every mandatory field here. As with the material tag,
        // whitespace may precede ">", but nothing else may.
        int endOfNameOpeningTag = nameStart + "name".length() + 1;
        rest = in.substring(endOfNameOpeningTag);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for name of the magnetic material.\n Closing bracket is not set properly ");
            return null;
        }
        rest = rest.substring(1);
        // The name runs from just after ">" to the first Name closing tag. An empty name is
        // rejected with a dialog.
        int nameEndIndex = rest.indexOf((new Name()).closeTag());
        if (nameEndIndex == -1) {
            showError("Error in closing tag for name of the magnetic material.\n Closing tag is not set properly ");
            return null;
        }
        String name = rest.substring(0, nameEndIndex);
        if (name.length() <= 0) {
            showError("Parameter 'Name' for magnetic material is not set");
            return null;
        }
        data.setName(new Name(name));

        // manufacturer
        int manufacturerStart = in.indexOf("<".concat("manufacturer"));
        if (manufacturerStart == -1) {
            showError("File does not contain information about manufacturer of magnetic material");
            return null;
        }
        int endManufacturerOpeningTag = manufacturerStart + "manufacturer".length() + 1;
        rest = in.substring(endManufacturerOpeningTag);
        rest = trimLeadingWhitespace(rest);
        // A manufacturer tag with anything but whitespace before ">", or with an empty value,
        // returns null without a dialog, unlike the name checks above.
        if (!rest.startsWith(">")) {
            return null;
        }
        rest = rest.substring(1);
        int manufacturerEndIndex = rest.indexOf((new Manufacturer("")).closeTag());
        if (manufacturerEndIndex == -1) {
            showError("Error in closing tag for manufacturer of the magnetic material.\n Closing tag is not set properly ");
            return null;
        }
        String manufacturer = rest.substring(0, manufacturerEndIndex);
        if (manufacturer.length() <= 0) {
            return null;
        }
        data.add(new Manufacturer(manufacturer));

        // mu_r_initial
        int mu_r_initialStart = in.indexOf("<".concat("mu_r_initial"));
        // A missing mu_r_initial tag also returns null without a dialog. In importMaterialFile,
        // the file then falls through to the partial path.
        if (mu_r_initialStart == -1) {
            return null;
        }
        int endMurInitialOpeningTag = mu_r_initialStart + "mu_r_initial".length() + 1;
        rest = in.substring(endMurInitialOpeningTag);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for initial relative permaebility of the magnetic material.\n Closing bracket is not set properly ");
            return null;
        }
        rest = rest.substring(1);
        int mu_r_initialEndIndex = rest.indexOf((new InitialPermeability(0.0)).closeTag());
        if (mu_r_initialEndIndex == -1) {
            showError("Error in closing tag for initial relative permaebility of the magnetic material,\n"
                    + " closing tag is not set properly ");
            return null;
        }
        String mu_r_initial = rest.substring(0, mu_r_initialEndIndex);
        double mi;
        // The text between the tags must parse as a double. An empty value fails parseDouble and
        // returns null here, without a dialog.
        try {
            mi = Double.parseDouble(mu_r_initial);
        } catch (NumberFormatException ex) {
            return null;
        }
        if (mu_r_initial.length() <= 0) {
            return null;
        }
        data.add(new InitialPermeability(mi));

        // Bmax   - Saturation Flux Density
        int BmaxStart = in.indexOf("<".concat("Bmax"));
        if (BmaxStart == -1) {
            return null;
        }
        int endBmaxOpeningTag = BmaxStart + "Bmax".length() + 1;
        rest = in.substring(endBmaxOpeningTag);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for saturation flux density of the magnetic material.\n Closing bracket is not set properly!");
            return null;
        }
        rest = rest.substring(1);
        String ClosingTag = (new Bmax(0.0)).closeTag();
        int BmaxEndIndex = rest.indexOf(ClosingTag);
        if (BmaxEndIndex == -1) {
            showError("Error in closing tag for saturation flux density of the magnetic material.\n Closing tag is not set properly ");
            return null;
        }
        String BmaxDoubleString = rest.substring(0, BmaxEndIndex);
        double Bmax;
        try {
            Bmax = Double.parseDouble(BmaxDoubleString);
        } catch (NumberFormatException ex) {
            return null;
        }
        if (BmaxDoubleString.length() <= 0) {
            return null;
        }
        data.add(new Bmax(Bmax));

        // Finds the Bmax closing tag again, relative to the end of its opening tag name, and cuts
        // the input just after it. For example, if the closing tag starts 6 characters after
        // endBmaxOpeningTag and is 7 characters long, resetIndex2 is 13, and rest begins right
        // after that tag. All optional sections are therefore searched only in what follows Bmax.
        int resetIndex1 = in.substring(endBmaxOpeningTag).indexOf(ClosingTag);
        int resetIndex2 = resetIndex1 + ClosingTag.length();
        rest = in.substring(endBmaxOpeningTag + resetIndex2);

        // initial Bh curves
        MagneticMaterial field = parseInitialBhCurves(rest, data);
        // Each section parser writes into data itself and returns it. A section missing from rest
        // leaves its field null, and the null checks here keep it that way.
        if (field.getInitialBhCurves() != null) {
            data.setInitialBhCurves(field.getInitialBhCurves());
        }

        // Extracted Bh curves
        field = parseExtractedBhCurves(rest, data);
        if (field.getExtractedBhCurves() != null) {
            data.setExtractedBhCurves(field.getExtractedBhCurves());
        }

        // Loss Measurements
        field = parseLossMeasurements(rest, data);
        if (field.getLossMeasurements() != null) {
            data.setLossMeasurements(field.getLossMeasurements());
        }

        // Relaxation Parameters
        field = parseRelaxationParameters(rest, data);
        if (field.getRelaxationParameters() != null) {
            data.setRelaxationParameters(field.getRelaxationParameters());
        }

        // Steinmetz Parameters
        field = parseSteinmetzParameters(rest, data);
        if (field.getSteinmetzParameters() != null) {
            data.setSteinmetzParameters(field.getSteinmetzParameters());
        }

        // mur-H Curves
        field = parseMurHCurves(rest, data);
        if (field.getMurHCurves() != null) {
            data.setMurHCurves(field.getMurHCurves());
        }

        // Datasheet
        String[] resultStrings = extractTaggedValue(rest, "Datasheet");
        // extractTaggedValue also removes the Datasheet element from rest, so the other-parameter
        // search below does not see it. A missing Datasheet leaves the material's datasheet
        // untouched.
        String datasheet = resultStrings[0];
        rest = resultStrings[1];

        if (datasheet != null) {
            data.setDatasheet(new Datasheet(datasheet));
        }

        /*
         * Other parameters - read as many <OtherParameter> tag elements as
         * possible.
         */
        String[] otherParametersArray = extractOtherParameters(rest);
        // An empty list is added first, so the material carries an OtherParameterList even without
        // an <OtherParameters> block; a parsed list is added after it.
        OtherParameterList op = new OtherParameterList();
        data.add(op);
        if (otherParametersArray != null) {
            op = parseOtherParameters(otherParametersArray[0]);
            data.add(op);
        }
        return data;
    }

    /**
     * Reads every <OtherParameter> block from the body of an <OtherParameters> element. Each block
     * is cut out before the next search, so the loop ends when the text is used up or no further
     * block is found. A block that lacks name, symbol, unit or value, or whose value is not a
     * number, is reported and left out. Valid bodies are passed whole, as raw text, to
     * OtherParameter.
     */
    private static OtherParameterList parseOtherParameters(String otherParameters) {
        OtherParameterList ops = new OtherParameterList();
        String rest = trimLeadingWhitespace(otherParameters);
        while (rest.length() > 0) {
            String[] otherParameterArray = extractOtherParameter(rest);
            if (otherParameterArray == null) {
                break;
            }
            String otherParameterBodyStr = otherParameterArray[0];
            // Whitespace between blocks is trimmed, so the loop ends on an empty rest right after
            // the last block.
            rest = trimLeadingWhitespace(otherParameterArray[1]);
            // Validation runs on a copy of the body; the body given to OtherParameter still holds
            // all four properties.
            if (isValidOtherParameter(otherParameterBodyStr)) {
                OtherParameter parameter = new OtherParameter(otherParameterBodyStr);
                ops.addParameter(parameter);
            } else {
                showError("Bad definition of Other Parameter for Material :\n"
                        + "Check other parameter: " + rest);
            }
        }
        return ops;
    }

    private static boolean isValidBobbinDefinition(String bobbinStr) {
        String tempStr = bobbinStr;
        tempStr = trimLeadingWhitespace(tempStr);
        if (tempStr.length() > 0) {
            String[] bobbinArray = extractBobbin(tempStr);
            if (bobbinArray == null) {
                return false;
            }
            String bobbinBodyStr = bobbinArray[0];
            tempStr = trimLeadingWhitespace(bobbinArray[1]);
            if (isValidDiagramDefinition(bobbinBodyStr)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Checks that name, symbol, unit and value are each present as <tag>...</tag> and that value
     * parses as a double. Each property is removed after it is found, and, as in
     * extractTaggedValue, one character after its closing tag goes with it, so each property is
     * expected on its own line. A body with the lines name k, symbol k, unit - and value 2.5
     * passes, while value x fails. A missing tag also shows a dialog from
     * extractOtherParameterProperty.
     */
    private static boolean isValidOtherParameter(String otherParameterStr) {
        String tempStr = otherParameterStr;
        String[] tempOutputArray = extractOtherParameterProperty(tempStr, "name");
        String nameStr = tempOutputArray[0];
        tempStr = tempOutputArray[1];
        tempOutputArray = extractOtherParameterProperty(tempStr, "symbol");
        String symbolStr = tempOutputArray[0];
        tempStr = tempOutputArray[1];
        tempOutputArray = extractOtherParameterProperty(tempStr, "unit");
        String unitStr = tempOutputArray[0];
        tempStr = tempOutputArray[1];
        tempOutputArray = extractOtherParameterProperty(tempStr, "value");
        String valueStr = tempOutputArray[0];
        // All four must be present before the numeric check; the parsed value itself is discarded.
        if (nameStr == null || symbolStr == null || unitStr == null || valueStr == null) {
            return false;
        } else {
            try {
                double value = Double.parseDouble(valueStr);
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidDiagramDefinition(String diagramStr) {
        String tempStr = diagramStr;
        String[] tempOutputArray = extractBobbinProperty(tempStr, "name");
        String nameStr = tempOutputArray[0];

        tempStr = tempOutputArray[1];
        tempOutputArray = extractBobbinProperty(tempStr, "Diagram");
        String diagramValueStr = tempOutputArray[0];
        tempStr = tempOutputArray[1];

        //Check the parsing of the dimensions for correctness
        DimensionParser parser = new DimensionParser("", "");
        boolean parsed = parser.loadBobbinDimensions(tempStr);

        // If all parts are parsed properly we accept as correct form
        // of the parsed part.
        if (nameStr == null || diagramValueStr == null || !parsed) {
            return false;
        }

        return true;
    }

    /**
     * Returns the body of the first <OtherParameter> block, with tags excluded and leading
     * whitespace trimmed, plus the text with the whole block removed. It returns null when either
     * tag is missing. If the closing tag comes before the opening one, it also returns null, after
     * a dialog.
     */
    private static String[] extractOtherParameter(String in) {
        String beginOtherParameterOT = "<OtherParameter>";
        String endOtherParameterCT = "</OtherParameter>";
        int parameterBOI;
        int parameterEOI;
        String otherParameter;
        try {
            parameterBOI = in.indexOf(beginOtherParameterOT);
            if (parameterBOI == -1) {
                return null;
            }
            parameterEOI = in.indexOf(endOtherParameterCT);
            if (parameterEOI == -1) {
                return null;
            }
            int len = beginOtherParameterOT.length();
            int endLen = endOtherParameterCT.length();
            otherParameter = in.substring(parameterBOI + len, parameterEOI);
            otherParameter = trimLeadingWhitespace(otherParameter);
            // Unlike extractTaggedValue, no extra character after the closing tag is dropped here.
            String rest = in.substring(0, parameterBOI).concat(in.substring(parameterEOI + endLen));
            String[] out = {otherParameter, rest};
            return out;

        } catch (Exception ex) {
            showError("Bad import file!");
            return null;
        }
    }

    private static String[] extractBobbin(String in) {
        String beginBobbinOT = "<Bobbin>";
        String endBobbinCT = "</Bobbin>";
        int parameterBOI;
        int parameterEOI;
        String bobbin;
        try {
            parameterBOI = in.indexOf(beginBobbinOT);
            if (parameterBOI == -1) {
                return null;
            }
            parameterEOI = in.indexOf(endBobbinCT);
            if (parameterEOI == -1) {
                return null;
            }
            int len = beginBobbinOT.length();
            int endLen = endBobbinCT.length();
            bobbin = in.substring(parameterBOI + len, parameterEOI);
            bobbin = trimLeadingWhitespace(bobbin);
            String rest = in.substring(0, parameterBOI).concat(in.substring(parameterEOI + endLen));
            String[] out = {bobbin, rest};
            return out;

        } catch (Exception ex) {
            showError("Bad import file!");
            return null;
        }
    }

    /**
     * Same cut for the <OtherParameters> container. Its body, holding the individual blocks, goes
     * to parseOtherParameters; null means no container was found.
     */
    private static String[] extractOtherParameters(String in) {
        String beginOtherParametersOT = "<OtherParameters>";
        String endOtherParametersCT = "</OtherParameters>";
        int parametersBOI;
        int parametersEOI;
        String otherParameters;
        try {
            parametersBOI = in.indexOf(beginOtherParametersOT);
            if (parametersBOI == -1) {
                return null;
            }
            parametersEOI = in.indexOf(endOtherParametersCT);
            if (parametersEOI == -1) {
                return null;
            }
            int len = beginOtherParametersOT.length();
            int endLen = endOtherParametersCT.length();
            otherParameters = in.substring(parametersBOI + len, parametersEOI);
            otherParameters = trimLeadingWhitespace(otherParameters);
            String rest = in.substring(0, parametersBOI).concat(in.substring(parametersEOI + endLen));
            String[] out = {otherParameters, rest};
            return out;
        } catch (Exception ex) {
            showError("Bad import file!");
            return null;
        }
    }

    /**
     * Same cut for the <Bobbins> container used by parseCore: its body without the container tags,
     * plus the text around it.
     */
    private static String[] extractBobbins(String in) {
        String beginBobbinsOT = "<Bobbins>";
        String endBobbinsCT = "</Bobbins>";
        int bobbinsBOI;
        int bobbinsEOI;
        String bobbins;
        try {
            bobbinsBOI = in.indexOf(beginBobbinsOT);
            if (bobbinsBOI == -1) {
                return null;
            }
            bobbinsEOI = in.indexOf(endBobbinsCT);
            if (bobbinsEOI == -1) {
                return null;
            }
            int len = beginBobbinsOT.length();
            int endLen = endBobbinsCT.length();
            bobbins = in.substring(bobbinsBOI + len, bobbinsEOI);
            bobbins = trimLeadingWhitespace(bobbins);
            String rest = in.substring(0, bobbinsBOI).concat(in.substring(bobbinsEOI + endLen));
            String[] out = {bobbins, rest};
            return out;
        } catch (Exception ex) {
            showError("Bad import file!");
            return null;
        }
    }

    private static String extractDatasheet(String in) {
        return extractTaggedValue(in, "Datasheet")[0];
    }

    /**
     * Collects every <InitialBH temp="..."> curve in the input. Each pass finds the first
     * remaining heading, reads its temp attribute and parses the points before the curve's closing
     * tag. It then cuts the input past that tag, so the next pass finds the next curve. All curves
     * go into one list stored on data; when no heading is left, data is returned. A malformed
     * heading or attribute returns null after a dialog.
     */
    private static MagneticMaterial parseInitialBhCurves(String in, MagneticMaterial data) {
        String bhHeading = "<".concat("InitialBH");
        String endTag1;
        int temperatureInitialBhStart = 0;
        int initialEnd;
        InitialBHCurveList initialBh = new InitialBHCurveList();
        InitialBHCurve b;
        while (true) {
            int initialBhStart = in.indexOf(bhHeading);
            if (initialBhStart == -1) {
                return data;
            }
            String remainder = in.substring(initialBhStart + bhHeading.length());
            String beginTag1 = ">";
            int indexOfGTSymbol = remainder.indexOf(beginTag1);
            if (indexOfGTSymbol == -1) {
                showError("Error in opening tag for initial BH curves.\n"
                        + "Closing bracket (>) is not set properly ");
                return null;
            }
            // This is the index just past "<InitialBH"; extractAttribute trims the space before
            // temp itself.
            temperatureInitialBhStart = initialBhStart + "InitialBH".length() + 1;
            String rest = in.substring(temperatureInitialBhStart);
            rest = trimLeadingWhitespace(rest);
            // For `<InitialBH temp="25">`, p is "25", and rest becomes ">" plus the curve body,
            // because the attribute text is cut out.
            String[] ret = extractAttribute(rest, "temp");
            String p = ret[0];
            rest = ret[1];

            double temperature;
            try {
                temperature = Double.parseDouble(p);
            } catch (NumberFormatException ex) {
                showError("Attribute \"temp\" in initial BH curves is not set properly.\n"
                        + "It must be double value!");
                return null;
            }
            b = new InitialBHCurve(temperature);
            // `temp="25" >` leaves " >" after the cut, which fails this check: nothing but the
            // attribute may sit inside the tag.
            if (!rest.startsWith(">")) {
                showError("Error in opening tag for initial BH Curves of the magnetic material.\n"
                        + " Closing bracket (>) is not set properly, there should be no white spaces after atribute");
                return null;
            }

            rest = rest.substring(1);
            // The closing tag text comes from a throwaway InitialBHCurve, so it follows whatever
            // closeTag produces for that type.
            endTag1 = (new InitialBHCurve(0.0)).closeTag();
            initialEnd = rest.indexOf(endTag1);
            if (initialEnd == -1) {
                showError("Error in closing tag for initial BH Curves of the magnetic material.\n"
                        + " Closing tag " + endTag1 + " is not set properly");
            }
            // Points are read only from the body before the closing tag, and parseInitialBhPoints
            // adds them to b directly.
            parseInitialBhPoints(trimLeadingWhitespace(rest.substring(0, initialEnd)), b);
            in = in.substring(temperatureInitialBhStart + initialEnd + endTag1.length() + 1);
            initialBh.addCurve(b);
            // The same list object is set on each pass, so data ends up with all curves in file
            // order.
            data.setInitialBhCurves(initialBh);
        }
    }

    /**
     * Collects every <Mur-H temp="..."> curve exactly as parseInitialBhCurves collects initial
     * curves. Each curve's points are read by parseMurHPoints, and all curves share one list set
     * on data.
     */
    private static MagneticMaterial parseMurHCurves(String in, MagneticMaterial data) {
        String mur_HHeading = "<".concat("Mur-H");
        String endTag1;
        int temperatureMurHStart = 0;
        int murHEnd;
        MurHCurveList murHCurve = new MurHCurveList();
        MurHCurve b;
        while (true) {
            int murHStart = in.indexOf(mur_HHeading);
            if (murHStart == -1) {
                return data;
            }

            String remainder = in.substring(murHStart + mur_HHeading.length());
            String beginTag1 = ">";
            int indexOfGTSymbol = remainder.indexOf(beginTag1);
            if (indexOfGTSymbol == -1) {
                showError("Error in opening tag for mur-H curves.\n"
                        + "Closing bracket (>) is not set properly ");
                return null;
            }
            // This is the index just past "<Mur-H"; the hyphen is part of the tag name here.
            temperatureMurHStart = murHStart + "Mur-H".length() + 1;
            String rest = in.substring(temperatureMurHStart);
            rest = trimLeadingWhitespace(rest);
            // A single temp attribute is expected, which must be followed directly by ">".
            String[] ret = extractAttribute(rest, "temp");
            String p = ret[0];
            rest = ret[1];

            double temperature;
            try {
                temperature = Double.parseDouble(p);
            } catch (NumberFormatException ex) {
                showError("Attribute \"temp\" in mur-H curves is not set properly.\n"
                        + "It must be double value!");
                return null;
            }
            b = new MurHCurve(temperature);
            if (!rest.startsWith(">")) {
                showError("Error in opening tag for mur of the magnetic material.\n"
                        + " Closing bracket (>) is not set properly, there should be no white spaces after atribute");
                return null;
            }

            rest = rest.substring(1);
            endTag1 = (new MurHCurve(0.0)).closeTag();
            murHEnd = rest.indexOf(endTag1);
            if (murHEnd == -1) {
                showError("Error in closing tag for mur-H Curves of the magnetic material.\n"
                        + " Closing tag " + endTag1 + " is not set properly");
            }
            parseMurHPoints(trimLeadingWhitespace(rest.substring(0, murHEnd)), b);
            in = in.substring(temperatureMurHStart + murHEnd + endTag1.length() + 1);
            murHCurve.addCurve(b);
            data.setMurHCurves(murHCurve);
        }
    }

    /**
     * Collects every <ExtractedBH> curve, each with a temp and a freq attribute, the same way
     * parseInitialBhCurves collects initial curves. Points go through parseExtractedBhPoints into
     * an ExtractedBHElement.
     */
    private static MagneticMaterial parseExtractedBhCurves(String in, MagneticMaterial data) {
        String ebhCurveHeading = "<".concat("ExtractedBH");
        String rest;
        String endTag1;
        int temperatureExtractedBhStart = 0;
        int extractedEnd;
        ExtractedBHList extractedBh = new ExtractedBHList();
        ExtractedBHElement b;
        while (true) {
            int extractedBhStart = in.indexOf(ebhCurveHeading);
            if (extractedBhStart == -1) {
                return data;
            }
            rest = in.substring(extractedBhStart + ebhCurveHeading.length());
            String grab = ">";
            int indexOfGrab = rest.indexOf(grab);
            if (indexOfGrab == -1) {
                showError("Error in opening tag for extracted BH curves.\n"
                        + "Closing bracket (>) is not set properly ");
                return null;
            }
            String beginTag1 = "ExtractedBH";
            temperatureExtractedBhStart = extractedBhStart + beginTag1.length() + 1;
            rest = in.substring(temperatureExtractedBhStart);
            rest = trimLeadingWhitespace(rest);
            // temp is cut out first. For `temp="25" freq="100000">`, rest is then `
            // freq="100000">`.
            String[] ret = extractAttribute(rest, "temp");
            String p = ret[0];
            rest = ret[1];
            double tempDouble;
            try {
                tempDouble = Double.parseDouble(p);
            } catch (NumberFormatException ex) {
                showError("Attribute \"temp\" in extracted BH curves is not set properly.\n"
                        + "It must be double value!");
                return null;
            }
            // After the second cut, rest is ">" plus the body. If freq came first, the temp cut
            // would leave `freq="1" >`, and the freq cut would then leave " >". So temp must
            // precede freq inside the tag.
            ret = extractAttribute(rest, "freq");
            String f = ret[0];
            rest = ret[1];
            double freDouble;
            try {
                freDouble = Double.parseDouble(f);
            } catch (NumberFormatException ex) {
                showError("Attribute \"freq\" in extracted BH curves is not set properly.\n"
                        + "It must be double value!");
                return null;
            }
            b = new ExtractedBHElement(tempDouble, freDouble);
            // Only the bracket may follow the two attributes once they have been cut out.
            if (!rest.startsWith(">")) {
                showError("Error in defining attribute \'freq\' of the magnetic material.\n"
                        + " Closing bracket (>) is not set properly, there should be no white spaces after atribute");
                return null;
            }
            rest = rest.substring(1);
            endTag1 = (new ExtractedBHElement(0.0, 0.0)).closeTag();
            extractedEnd = rest.indexOf(endTag1);
            if (extractedEnd == -1) {
                showError("Error in closing tag for extracted BH Curves of the magnetic material.\n"
                        + " Closing tag " + endTag1 + " is not set properly");
            }
            rest = trimLeadingWhitespace(rest.substring(0, extractedEnd));
            parseExtractedBhPoints(rest, b);
            in = in.substring(temperatureExtractedBhStart + extractedEnd + endTag1.length() + 1);
            extractedBh.addEntry(b);
            data.setExtractedBhCurves(extractedBh);
        }
    }

    /**
     * Finds the <LossMeasurements> container and hands its body to parseLossMeasurementList. A
     * missing container returns data unchanged, and so does a missing closing tag, after a dialog.
     * This method therefore never returns null.
     */
    private static MagneticMaterial parseLossMeasurements(String in, MagneticMaterial data) {
        String begin = "<LossMeasurements>";
        String end = "</LossMeasurements>";

        int start = in.indexOf(begin);
        if (start == -1) {
            return data;
        }
        int last = in.indexOf(end);
        if (last == -1) {
            showError("Error in closing tag for loss measurements of the magnetic material.\n Closing tag " + end + " is not set properly");
            return data;
        }
        last += end.length();
        // The body starts one character after the opening tag, which drops the line break that
        // normally follows it, and ends at the closing tag. Adding end.length() and then
        // subtracting it cancels out.
        String lossStr = in.substring(start + begin.length() + 1, last - end.length());
        parseLossMeasurementList(lossStr, data);
        return data;
    }

    /**
     * Adds the relaxation parameters of a file to the selected material, once the file's material
     * name resolves to databaseId. The sink's boolean result decides between the success dialog
     * and the failure dialog.
     */
    public static void checkRelaxationParameters(File source, int databaseId) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        // Only the name is needed to find the database id; the parameters themselves are parsed
        // after the id check.
        MagneticMaterial material = parseCoreMaterial(unwrappedContent);
        int dbId = materialSink.getMagneticMaterialId(material);
        if (dbId != databaseId) {
            showError("Material in .gxml file doesn't match selected material!\n"
                    + "Please select the right one!");
        } else {
            material = parseRelaxationParameters(unwrappedContent, material);
            if (material == null) {
                showError("File does not contain any information about relaxation parameters!");
            } else {
                boolean ok = materialSink.importRelaxationParametersQuiet(material);
                if (ok) {
                    showInfo("Inserting relaxation parameters", "relaxation parameters are successfully inserted!");
                } else {
                    showError("Relaxation parameers are not inserted!");
                }
            }
        }
    }

    /**
     * Same flow as checkRelaxationParameters, for the Steinmetz parameters: id check, parse, quiet
     * import, then a dialog chosen by the sink's result.
     */
    public static void checkSteinmetzParameters(File source, int databaseId) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        MagneticMaterial material = parseCoreMaterial(unwrappedContent);
        int dbId = materialSink.getMagneticMaterialId(material);
        if (dbId != databaseId) {
            showError("Material in .gxml file doesn't match selected material!\n"
                    + "Please select the right one!");
        } else {
            material = parseSteinmetzParameters(unwrappedContent, material);
            if (material == null) {
                showError("File does not contain any information about Steinmetz parameters!");
            } else {
                boolean ok = materialSink.importSteinmetzParametersQuiet(material);
                if (ok) {
                    showInfo("Inserting steinmetz parameters", "Steinmetz parameters are successfully inserted!");
                } else {
                    showError("Steinmetz parameers are not inserted!");
                }
            }
        }
    }

    /**
     * Reads the <RelaxationParameters> block. Its children alphaR, betaR, kR, tau and qR are each
     * optional. A child that is absent stays null in the RelaxationParameters set on data, and a
     * child that is not a number makes the method return null. A missing or malformed block leaves
     * data unchanged.
     */
    private static MagneticMaterial parseRelaxationParameters(String in, MagneticMaterial data) {
        String beginTag = "<".concat("RelaxationParameters");
        String rest = in;
        int start = rest.indexOf(beginTag);
        if (start == -1) {
            return data;
        }
        rest = rest.substring(start + beginTag.length());
        String grab = ">";
        int indexOfGrab = rest.indexOf(grab);
        if (indexOfGrab == -1) {
            showError("Error in opening tag for loss measurements.\n"
                    + "Closing bracket (>) is not set properly ");
            return data;
        }
        // This is the index just past "<RelaxationParameters"; only whitespace may sit between the
        // name and ">".
        start += "RelaxationParameters".length() + 1;
        rest = in.substring(start);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for relaxation parameters of the magnetic material.\n"
                    + "Closing bracket \">\" is not set properly");
            return data;
        }
        rest = rest.substring(1);
        String endTag = "</".concat("RelaxationParameters").concat(">");
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag for relaxation parameters of the magnetic material.\n"
                    + " Closing tag " + endTag + " is not set properly");
            return data;
        }
        // rest is now the block body only, so the child searches cannot reach tags outside the
        // block.
        rest = trimLeadingWhitespace(rest.substring(0, last));

        RelaxationAlpha alphaR = null;
        RelaxationBeta betaR = null;
        RelaxationK kR = null;
        RelaxationTau tauR = null;
        RelaxationQ qR = null;

        // Each child is removed from rest once it has been read, and the exact tags, with
        // brackets, keep one child name from matching another.
        String[] resultStrings = extractTaggedValue(rest, "alphaR");
        String alphaStr = resultStrings[0];
        rest = resultStrings[1];
        if (alphaStr != null) {
            try {
                double alpha = Double.parseDouble(alphaStr);
                alphaR = new RelaxationAlpha(alpha);
            } catch (NumberFormatException ex) {
                showError("Value of AlphaR in relaxation parameters must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "betaR");
        String betaStr = resultStrings[0];
        rest = resultStrings[1];
        if (betaStr != null) {
            try {
                double beta = Double.parseDouble(betaStr);
                betaR = new RelaxationBeta(beta);
            } catch (NumberFormatException ex) {
                showError("Value of BetaR relaxation parameters must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "kR");
        String kRStr = resultStrings[0];
        rest = resultStrings[1];
        if (kRStr != null) {
            try {
                double kr = Double.parseDouble(kRStr);
                kR = new RelaxationK(kr);
            } catch (NumberFormatException ex) {
                showError("Value of KR in relaxation parameters must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "tau");
        String tauStr = resultStrings[0];
        rest = resultStrings[1];
        if (tauStr != null) {
            try {
                double tau = Double.parseDouble(tauStr);
                tauR = new RelaxationTau(tau);
            } catch (NumberFormatException ex) {
                showError("Value of temperature in loss measurement must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "qR");
        String qrStr = resultStrings[0];
        rest = resultStrings[1];
        if (qrStr != null) {
            try {
                double qr = Double.parseDouble(qrStr);
                qR = new RelaxationQ(qr);
            } catch (NumberFormatException ex) {
                showError("Value of qr in relaxation parameters must be double!");
                return null;
            }
        }
        // The five values are stored together even when some are null, so an absent child clears
        // any earlier value in the object built here.
        RelaxationParameters params = new RelaxationParameters(alphaR, betaR, kR, tauR, qR);
        data.setRelaxationParameters(params);
        return data;
    }

    /**
     * Reads the <SteinmetzParameters> block, with the optional children alpha, beta and k. The
     * same rules apply as for relaxation parameters: absent means null, a bad number returns null,
     * and a missing block leaves data as it is.
     */
    private static MagneticMaterial parseSteinmetzParameters(String in, MagneticMaterial data) {
        String beginTag = "<".concat("SteinmetzParameters");
        String rest = in;
        int start = rest.indexOf(beginTag);
        if (start == -1) {
            return data;
        }
        rest = rest.substring(start + beginTag.length());
        String grab = ">";
        int indexOfGrab = rest.indexOf(grab);
        if (indexOfGrab == -1) {
            showError("Error in opening tag for Steinmetz parameters.\n"
                    + "Closing bracket (>) is not set properly ");
            return data;
        }
        start += "SteinmetzParameters".length() + 1;
        rest = in.substring(start);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for Stainmetz parameters of the magnetic material.\n"
                    + "Closing bracket \">\" is not set properly");
            return data;
        }
        rest = rest.substring(1);
        String endTag = "</".concat("SteinmetzParameters").concat(">");
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag for Steinmetz parameters of the magnetic material.\n"
                    + " Closing tag " + endTag + " is not set properly");
            return data;
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        Coefficient params_alpha = null;
        SteinmetzBeta params_beta = null;
        SteinmetzK params_k = null;

        // Tags are matched exactly, as in "<k>", so a longer tag that starts with the same letters
        // is not taken for a child.
        String[] resultStrings = extractTaggedValue(rest, "alpha");
        String alphaStr = resultStrings[0];
        rest = resultStrings[1];
        if (alphaStr != null) {
            try {
                double alpha = Double.parseDouble(alphaStr);
                params_alpha = new Coefficient(alpha);
            } catch (NumberFormatException ex) {
                showError("Value of Alpha in Steinmetz parameters must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "beta");
        String betaStr = resultStrings[0];
        rest = resultStrings[1];
        if (betaStr != null) {
            try {
                double beta = Double.parseDouble(betaStr);
                params_beta = new SteinmetzBeta(beta);
            } catch (NumberFormatException ex) {
                showError("Value of Beta for Steinmetz parameters must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "k");
        String kStr = resultStrings[0];
        rest = resultStrings[1];
        if (kStr != null) {
            try {
                double k = Double.parseDouble(kStr);
                params_k = new SteinmetzK(k);
            } catch (NumberFormatException ex) {
                showError("Value of K for Steinmetz parameters must be double!");
                return null;
            }
        }
        // The three values are wrapped together and set on data, null fields included.
        SteinmetzParameters params = new SteinmetzParameters(params_alpha, params_beta, params_k);
        data.setSteinmetzParameters(params);
        return data;
    }

    /**
     * Reads each <LossMeasurement type="..."> entry of a container body. The type must be exactly
     * "SIN" or "TRI", with case significant. Each entry's children are parsed by
     * parseLossMeasurement, and the entry is added to one list stored on data. Each pass cuts the
     * input past the first remaining closing tag, so entries are taken in file order.
     */
    private static MagneticMaterial parseLossMeasurementList(String in, MagneticMaterial data) {
        String lossMHeading = "<".concat("LossMeasurement");
        String rest;
        String endTag1;
        int lossMStart = 0;
        int lossMEndIndex = 0;

        LossMeasurementList lossMeasurements = new LossMeasurementList();
        LossMeasurement b = null;

        while (true) {
            rest = in;
            // The heading has no bracket, but the input is the container body, so the longer
            // <LossMeasurements> tag is not inside it.
            lossMStart = rest.indexOf(lossMHeading);
            if (lossMStart == -1) {
                return data;
            }
            rest = rest.substring(lossMStart + lossMHeading.length());
            String beginTag1 = ">";
            int indexOfGTSymbol = rest.indexOf(beginTag1);
            if (indexOfGTSymbol == -1) {
                showError("Error in opening tag for loss measurements.\n"
                        + "Closing bracket (>) is not set properly ");
                return null;
            }
            // This is the index just past "<LossMeasurement"; the type attribute is read from
            // there.
            lossMStart = lossMStart + "LossMeasurement".length() + 1;
            rest = in.substring(lossMStart);
            rest = trimLeadingWhitespace(rest);
            String[] ret = extractAttribute(rest, "type");
            String t = ret[0];
            rest = ret[1];
            // "sin" or "Tri" fail this test and end the whole list with a dialog.
            if(t.equals("TRI")){
                b = new LossMeasurement(WaveformType.TRI);
            } else {
                if(t.equals("SIN")){
                    b = new LossMeasurement(WaveformType.SIN);
                } else {
                    showError("Wrong type in definition od loss measurement.\n"
                            + "It can be SIN or TRI!");
                    return null;
                }
            }
            if (!rest.startsWith(">")) {
                showError("Error in defining attribute \'type\' of the loss measurement.\n"
                        + " Closing bracket (>) is not set properly, there should be no white spaces after atribute");
                return null;
            }
            rest = rest.substring(1);
            // The closing tag text comes from the LossMeasurement just built, whose waveform type
            // does not change its tag name.
            endTag1 = b.closeTag();
            lossMEndIndex = rest.indexOf(endTag1);
            if (lossMEndIndex == -1) {
                showError("Error in closing tag for loss measurement of the magnetic material.\n"
                        + " Closing tag " + endTag1 + " is not set properly");
            }
            rest = trimLeadingWhitespace(rest.substring(0, lossMEndIndex));
            // The entry is filled in place, and a bad child value makes parseLossMeasurement
            // return null.
            b = parseLossMeasurement(rest, b);
            lossMeasurements.addMeasurement(b);
            data.setLossMeasurements(lossMeasurements);
            in = in.substring(in.indexOf(endTag1) + endTag1.length() + 1);
        }
    }

    /**
     * Fills d from the optional children DeltaB, freq, Hdc, Tc and Pv, each read as a double and
     * added only when present. For a body holding DeltaB 0.1, freq 100000, Tc 25 and Pv 50, each
     * on its own line, d gains four elements and no DCBias. A value that is not a number returns
     * null after a dialog.
     */
    private static LossMeasurement parseLossMeasurement(String in, LossMeasurement d) {
        String rest = in;

        String[] resultStrings = extractTaggedValue(rest, "DeltaB");
        String DeltaBStr = resultStrings[0];
        rest = resultStrings[1];
        if (DeltaBStr != null) {
            try {
                double db = Double.parseDouble(DeltaBStr);
                DeltaB delta_b = new DeltaB(db);
                d.add(delta_b);
            } catch (NumberFormatException ex) {
                showError("Value of DeltaB in loss measurement must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "freq");
        String frequencyStr = resultStrings[0];
        rest = resultStrings[1];
        if (frequencyStr != null) {
            try {
                double frequency = Double.parseDouble(frequencyStr);
                FreqElement freque = new FreqElement(frequency);
                d.add(freque);
            } catch (NumberFormatException ex) {
                showError("Value of frequency in loss measurement must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "Hdc");
        String Hdc = resultStrings[0];
        rest = resultStrings[1];
        if (Hdc != null) {
            try {
                double dc = Double.parseDouble(Hdc);
                DCBias dc_bias = new DCBias(dc);
                d.add(dc_bias);
            } catch (NumberFormatException ex) {
                showError("Value of DC bias in loss measurement must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "Tc");
        String Tc = resultStrings[0];
        rest = resultStrings[1];
        if (Tc != null) {
            try {
                double temperature = Double.parseDouble(Tc);
                Temperature temp = new Temperature(temperature);
                d.add(temp);
            } catch (NumberFormatException ex) {
                showError("Value of temperature in loss measurement must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "Pv");
        String Pv = resultStrings[0];
        rest = resultStrings[1];
        if (Pv != null) {
            try {
                double loss = Double.parseDouble(Pv);
                PVolumetricLoss losses = new PVolumetricLoss(loss);
                d.add(losses);
            } catch (NumberFormatException ex) {
                showError("Value of losses per volume in loss measurement must be double!");
                return null;
            }
        }
        return d;
    }

    /**
     * Returns {body, rest} for the first <tag>...</tag>. body is the raw text between the tags,
     * not trimmed, and rest is the text before the element joined with the text after it. One
     * character after the closing tag is dropped as well, so elements are expected to be followed
     * by a line break or another single separator. A missing opening tag gives {null, in}
     * silently; a missing closing tag gives the same result after a dialog.
     */
    private static String[] extractTaggedValue(String in, String tmpTag) {
        String[] returnStrings = new String[2];
        String tmpTOT = "<".concat(tmpTag).concat(">");
        String tmpTCT = "</".concat(tmpTag).concat(">");
        String tmpBody;
        int tmpStart = in.indexOf(tmpTOT);
        int tmpEndIndex;
        if (tmpStart == -1) {
            returnStrings[0] = null;
            returnStrings[1] = in;
        } else {
            tmpEndIndex = in.indexOf(tmpTCT);
            if (tmpEndIndex == -1) {
                showError("Error in closing tag for property of loss measurement\n"
                        + " Closing tag " + tmpTCT + " is not set properly");
                returnStrings[0] = null;
                returnStrings[1] = in;
            } else {
                tmpBody = in.substring(tmpStart + tmpTOT.length(), tmpEndIndex);
                returnStrings[0] = tmpBody;
                // For "<a>1</a>\n<b>2</b>" and tag "a": tmpStart is 0, tmpEndIndex is 4 and the
                // body is "1". The cut resumes at 4 + 4 + 1 = 9, one character past "</a>", so
                // rest is "<b>2</b>".
                returnStrings[1] = in.substring(0, tmpStart).concat(in.substring(tmpEndIndex + tmpTCT.length() + 1));
            }
        }
        return returnStrings;
    }

    /**
     * Same cut as extractTaggedValue, including the dropped character after the closing tag. The
     * difference is that a missing opening tag is also reported in a dialog, because every
     * property of an other parameter is mandatory.
     */
    private static String[] extractOtherParameterProperty(String in, String tmpTag) {
        String[] returnStrings = new String[2];
        String tmpTOT = "<".concat(tmpTag).concat(">");
        String tmpTCT = "</".concat(tmpTag).concat(">");
        String tmpBody;
        int tmpStart = in.indexOf(tmpTOT);
        int tmpEndIndex;
        if (tmpStart == -1) {
            showError("File does not contain information about property " + tmpTag + " of other parameter");
            returnStrings[0] = null;
            returnStrings[1] = in;
        } else {
            tmpEndIndex = in.indexOf(tmpTCT);
            if (tmpEndIndex == -1) {
                showError("Error in closing tag for property of other parameter\n"
                        + " Closing tag " + tmpTCT + " is not set properly");
                returnStrings[0] = null;
                returnStrings[1] = in;
            } else {
                tmpBody = in.substring(tmpStart + tmpTOT.length(), tmpEndIndex);
                returnStrings[0] = tmpBody;
                returnStrings[1] = in.substring(0, tmpStart).concat(in.substring(tmpEndIndex + tmpTCT.length() + 1));
            }

        }

        return returnStrings;
    }

    private static String[] extractBobbinProperty(String in, String tmpTag) {
        String[] returnStrings = new String[2];
        String tmpTOT = "<".concat(tmpTag).concat(">");
        String tmpTCT = "</".concat(tmpTag).concat(">");
        String tmpBody;
        int tmpStart = in.indexOf(tmpTOT);
        int tmpEndIndex;
        if (tmpStart == -1) {
            showError("File does not contain information about property " + tmpTag + " of bobbin");
            returnStrings[0] = null;
            returnStrings[1] = in;
        } else {
            tmpEndIndex = in.indexOf(tmpTCT);
            if (tmpEndIndex == -1) {
                showError("Error in closing tag for property of bobbin\n"
                        + " Closing tag " + tmpTCT + " is not set properly");
                returnStrings[0] = null;
                returnStrings[1] = in;
            } else {
                tmpBody = in.substring(tmpStart + tmpTOT.length(), tmpEndIndex);
                returnStrings[0] = tmpBody;
                returnStrings[1] = in.substring(0, tmpStart).concat(in.substring(tmpEndIndex + tmpTCT.length() + 1));
            }

        }

        return returnStrings;
    }

    private static String[] extractBobbinDimensions(String in) {
        String[] returnStrings = new String[2];
        String tmpTOT = "<BobbinDimensions>";
        String tmpTCT = "</BobbinDimensions>";
        String tmpBody;
        int tmpStart = in.indexOf(tmpTOT);
        int tmpEndIndex;
        if (tmpStart == -1) {
            showError("File does not contain information about bobbin dimension");
            returnStrings[0] = null;
            returnStrings[1] = in;
        } else {
            tmpEndIndex = in.indexOf(tmpTCT);
            if (tmpEndIndex == -1) {
                showError("Error in closing tag for  bobbin dimension\n"
                        + " Closing tag is not set properly");
                returnStrings[0] = null;
                returnStrings[1] = in;
            } else {
                tmpBody = in.substring(tmpStart, tmpEndIndex + tmpTCT.length());
                returnStrings[0] = tmpBody;
                returnStrings[1] = in.substring(0, tmpStart).concat(in.substring(tmpEndIndex + tmpTCT.length() + 1));
            }

        }

        return returnStrings;
    }

    /**
     * Like extractTaggedValue for <Bobbin>, except that parts[0] keeps the Bobbin tags themselves.
     * When no further <Bobbin> exists, a dialog is shown and parts[0] is null. That is how
     * parseCore's loop stops if text other than whitespace remains after the last bobbin.
     */
    private static String[] extractBobbinBlock(String in) {
        String[] returnStrings = new String[2];
        String tmpTOT = "<Bobbin>";
        String tmpTCT = "</Bobbin>";
        String tmpBody;
        int tmpStart = in.indexOf(tmpTOT);

        int tmpEndIndex;
        if (tmpStart == -1) {
            showError("File does not contain information about bobbin");
            returnStrings[0] = null;
            returnStrings[1] = in;
        } else {
            tmpEndIndex = in.indexOf(tmpTCT);
            if (tmpEndIndex == -1) {
                showError("Error in closing tag for  bobbin\n"
                        + " Closing tag is not set properly");
                returnStrings[0] = null;
                returnStrings[1] = in;
            } else {
                // The body spans from the opening tag through the closing tag, and the cut again
                // drops one character after it.
                tmpBody = in.substring(tmpStart, tmpEndIndex + tmpTCT.length());
                returnStrings[0] = tmpBody;
                returnStrings[1] = in.substring(0, tmpStart).concat(in.substring(tmpEndIndex + tmpTCT.length() + 1));
            }

        }

        return returnStrings;
    }

    /**
     * Drops newline, tab, space and carriage-return characters from the front only, one per pass;
     * other whitespace and any trailing whitespace stay. An empty or all-whitespace string yields
     * an empty string.
     */
    private static String trimLeadingWhitespace(String in) {
        String out = in;
        while (out.startsWith("\n") || out.startsWith("\t") || out.startsWith(" ") || out.startsWith("\r")) {
            out = out.substring(1);
        }
        return out;
    }

    private static String extractTextBeforeClosingTag(String in) {
        String str;
        int index = in.indexOf("</");
        if (index == -1) {
            showError("");
        }
        str = in.substring(0, index);
        str = trimLeadingWhitespace(str);
        return str;
    }

    /**
     * Adds every BH point in the body of one initial curve to data. Each pass takes the first
     * point's content, starting one character after the opening tag, and parses it with
     * parseBhPoint. It then moves past the closing tag plus one character and trims whitespace.
     * Leftover text that holds no point tag, or any bad point, returns null after a dialog; points
     * already added stay in data.
     */
    private static InitialBHCurve parseInitialBhPoints(String in, InitialBHCurve data) {
        String rest = in;
        String phHeading;
        // The point tags come from a throwaway BHPoint, so they follow its openTag and closeTag;
        // the zero values only serve to build it.
        String pointTmp = (new BHPoint(new FieldStrength(0.0), new BField(0.0))).openTag();
        String pointTamC = (new BHPoint(new FieldStrength(0.0), new BField(0.0))).closeTag();
        int pointStart;
        int pointEndIndex;
        while (rest.length() > 0) {
            pointStart = rest.indexOf(pointTmp);
            if (pointStart == -1) {
                // The message shows the first 20 characters of the text in which no point tag was
                // found.
                phHeading = rest.substring(0, 20);
                showError("Error in opening tag in definition of one BH point in initial BH curve of the magnetic material.\n"
                        + " Error is in line " + phHeading);
                return null;
            }

            pointEndIndex = rest.indexOf(pointTamC);
            if (pointEndIndex == -1) {
                showError("Error in closing tag in definition of one BH point in initial BH curve of the magnetic material.\n ");
                return null;
            }

            // The content skips one character after the opening tag and ends at the first closing
            // tag; parseBhPoint searches by tag, so a skipped line break does no harm to it.
            BHPoint entry = parseBhPoint(rest.substring(pointStart + pointTmp.length() + 1, pointEndIndex));
            if (entry == null) {
                return null;
            }
            data.addPoint(entry);
            // Trimming after each point lets the loop end on an empty string once the last point
            // is consumed.
            rest = trimLeadingWhitespace(rest.substring(pointEndIndex + pointTamC.length() + 1));
        }
        return data;
    }

    /**
     * Adds every mur-H point in one curve's body to data, using the same scan as
     * parseInitialBhPoints but with MurHPoint tags and parseMurHPoint.
     */
    private static MurHCurve parseMurHPoints(String in, MurHCurve data) {
        String rest = in;
        String phHeading;
        String pointTmp = (new MurHPoint(new MurHField(0.0), new BField(0.0))).openTag();
        String pointTamC = (new MurHPoint(new MurHField(0.0), new BField(0.0))).closeTag();
        int pointStart;
        int pointEndIndex;
        while (rest.length() > 0) {
            pointStart = rest.indexOf(pointTmp);
            if (pointStart == -1) {
                phHeading = rest.substring(0, 20);
                showError("Error in opening tag in definition of one mur-H point in mur-H curve of the magnetic material.\n"
                        + " Error is in line " + phHeading);
                return null;
            }

            pointEndIndex = rest.indexOf(pointTamC);
            if (pointEndIndex == -1) {
                showError("Error in closing tag in definition of one mur-H point in mur-H curve of the magnetic material.\n ");
                return null;
            }

            MurHPoint entry = parseMurHPoint(rest.substring(pointStart + pointTmp.length() + 1, pointEndIndex));
            if (entry == null) {
                return null;
            }
            data.addPoint(entry);
            rest = trimLeadingWhitespace(rest.substring(pointEndIndex + pointTamC.length() + 1));
        }
        return data;
    }

    /**
     * Adds every BH point of one extracted curve to data, using the same scan and the same BHPoint
     * tags as initial curves, but storing them with addEntry.
     */
    private static ExtractedBHElement parseExtractedBhPoints(String in, ExtractedBHElement data) {
        String rest = in;
        String phHeading;
        String pointTmp = (new BHPoint(new FieldStrength(0.0), new BField(0.0))).openTag();
        String pointTamC = (new BHPoint(new FieldStrength(0.0), new BField(0.0))).closeTag();
        int pointStart;
        int pointEndIndex;
        while (rest.length() > 0) {
            pointStart = rest.indexOf(pointTmp);
            if (pointStart == -1) {
                phHeading = rest.substring(0, 20);
                showError("Error in opening tag in definition of one BH point in initial BH curve of the magnetic material.\n"
                        + " Error is in line " + phHeading);
                return null;
            }

            pointEndIndex = rest.indexOf(pointTamC);
            if (pointEndIndex == -1) {
                showError("Error in closing tag in definition of one BH point in initial BH curve of the magnetic material.\n ");
                return null;
            }

            BHPoint entry = parseBhPoint(rest.substring(pointStart + pointTmp.length() + 1, pointEndIndex));
            if (entry == null) {
                return null;
            }
            data.addEntry(entry);
            rest = trimLeadingWhitespace(rest.substring(pointEndIndex + pointTamC.length() + 1));
        }
        return data;

    }

    /**
     * Reads one point from its body. The FieldStrength tag's value is parsed into b, and the
     * BField tag's value into h. Each is searched from the start of the body, so their order
     * inside the point does not matter. The point is built as (FieldStrength, BField), and a
     * missing tag or a non-number returns null after a dialog.
     */
    private static BHPoint parseBhPoint(String in) {
        String rest;
        String phHeading;
        String bTOT = (new FieldStrength(0.0)).openTag();
        String bTCT = (new FieldStrength(0.0)).closeTag();
        String hTOT = (new BField(0.0)).openTag();
        String hTCT = (new BField(0.0)).closeTag();
        int bStartIndex;
        int bEndIndex;
        int hStartIndex;
        int hEndIndex;
        String bStr;
        String hStr;
        double b;
        double h;

        rest = in;
        bStartIndex = rest.indexOf(bTOT);
        if (bStartIndex == -1) {
            phHeading = in;
            showError("Error in opening tag in definition of one B point in initial BH curve of the magnetic material.\n"
                    + " Error is in line " + phHeading);
            return null;
        }

        bEndIndex = rest.indexOf(bTCT);
        if (bEndIndex == -1) {
            showError("Error in closing tag in definition of one B point in initial BH curve of the magnetic material.\n ");
            return null;
        }

        bStr = rest.substring(bStartIndex + bTOT.length(), bEndIndex);
        try {
            b = Double.parseDouble(bStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one B point, value " + bStr + " is not double");
            return null;
        }
        FieldStrength bState = new FieldStrength(b);

        // The second search again starts at the beginning of the body, not after the first value.
        hStartIndex = rest.indexOf(hTOT);
        if (hStartIndex == -1) {
            showError("Error in opening tag in definition of one H point in initial BH curve of the magnetic material.\n"
                    + " Error is in line " + rest);
            return null;
        }

        hEndIndex = rest.indexOf(hTCT);
        if (hEndIndex == -1) {
            showError("Error in closing tag in definition of one H point in initial BH curve of the magnetic material.\n ");
            return null;
        }

        hStr = rest.substring(hStartIndex + hTOT.length(), hEndIndex);
        try {
            h = Double.parseDouble(hStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one H point, value " + hStr + " is not double");
            return null;
        }
        BField hState = new BField(h);
        return new BHPoint(bState, hState);
    }

    /**
     * Reads one mur-H point: the MurHField value goes into mu and the BField value into h, in
     * either order, and the point is built as (MurHField, BField). Errors return null after a
     * dialog.
     */
    private static MurHPoint parseMurHPoint(String in) {
        String rest;
        rest = in;
        String muTmp = (new MurHField(0.0)).openTag();
        String muTamC = (new MurHField(0.0)).closeTag();
        String standardHTmp = (new BField(0.0)).openTag();
        String standardHTamC = (new BField(0.0)).closeTag();

        int muStartIndex;
        int muEndIndex;
        int hStartIndex;
        int hEndIndex;
        String muStr;
        String hStr;
        double mu;
        double h;

        muStartIndex = rest.indexOf(muTmp);
        if (muStartIndex == -1) {
            showError("Error in opening tag in definition of one mur point in mur-H curve of the magnetic material.\n"
                    + " Error is in line " + rest);
            return null;
        }

        muEndIndex = rest.indexOf(muTamC);
        if (muEndIndex == -1) {
            showError("Error in closing tag in definition of one mur point in mur-H curve of the magnetic material.\n ");
            return null;
        }

        muStr = rest.substring(muStartIndex + muTmp.length(), muEndIndex);
        try {
            mu = Double.parseDouble(muStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one mur point, value " + muStr + " is not double");
            return null;
        }
        MurHField muState = new MurHField(mu);

        hStartIndex = rest.indexOf(standardHTmp);
        if (hStartIndex == -1) {
            showError("Error in opening tag in definition of one H point in mur-H curve of the magnetic material.\n"
                    + " Error is in line " + rest);
            return null;
        }

        hEndIndex = rest.indexOf(standardHTamC);
        if (hEndIndex == -1) {
            showError("Error in closing tag in definition of one H point in mur-H curve of the magnetic material.\n ");
            return null;
        }

        hStr = rest.substring(hStartIndex + standardHTmp.length(), hEndIndex);
        try {
            h = Double.parseDouble(hStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one H point, value " + hStr + " is not double");
            return null;
        }
        BField hState = new BField(h);

        return new MurHPoint(muState, hState);
    }

    /**
     * Finds attribute="value" in the input after leading whitespace is trimmed, and returns
     * {value, text with the attribute removed}. The attribute is searched anywhere in the text, so
     * it need not come first. For ` temp="25">x` and "temp", the result is {"25", ">x"}. A missing
     * attribute or closing quote returns null after a dialog.
     */
    private static String[] extractAttribute(String in, String attribute) {
        String tmp;
        int values;
        in = trimLeadingWhitespace(in);
        tmp = attribute.concat("=\"");
        values = tmp.length();
        int pvStart = in.indexOf(tmp);
        int pvEndIndex;
        if (pvStart == -1) {
            showError("Attribute \'" + attribute + "\' is not defined");
            return null;
        } else {
            // The text before the attribute is kept and rejoined, so other attributes or
            // characters ahead of it stay in rest.
            String compare = in.substring(0, pvStart);
            in = in.substring(pvStart + values);
            pvEndIndex = in.indexOf("\"");
            if (pvEndIndex == -1) {
                showError("Value of attribute '" + attribute + "' is not wrapped by quotes properly");
                return null;
            }
            // The cut resumes just after the closing quote, so a space before the next attribute
            // or ">" survives into rest.
            String rest = compare.concat(in.substring(pvEndIndex + 1));
            String[] pointAndRest = {in.substring(0, pvEndIndex), rest};
            return pointAndRest;
        }

    }

    /**
     * Parses one <ConductorMaterial> block. name and manufacturer are mandatory; rho0, temp0,
     * alpha and lambda are optional doubles; Datasheet and an <OtherParameters> block are
     * optional. Each child is cut out of rest as it is read, so a later lookup sees only what is
     * left. Any missing mandatory child, or any bad number, returns null after a dialog.
     */
    private static ConductorMaterial parseConductorMaterial(String in) {
        ConductorMaterial data = new ConductorMaterial();
        String material = "ConductorMaterial";
        String rest;
        String materialHeading = "<".concat(material);
        int materialIndex = in.indexOf(materialHeading);
        if (materialIndex == -1) {
            showError("There is no definition of conductor material in this .gxml file!");
            return null;
        }
        rest = in.substring(materialIndex + materialHeading.length());
        String beginTag1 = ">";
        int indexOfGTSymbol = rest.indexOf(beginTag1);
        if (indexOfGTSymbol == -1) {
            showError("Error in opening tag for conductor material.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        // This is the index just past "<ConductorMaterial"; only whitespace may precede ">", so
        // the opening tag takes no attributes.
        materialIndex += material.length() + 1;
        rest = in.substring(materialIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining conductor material!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the conductor material.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        // rest becomes the block body, from after ">" to the first closing tag, with leading
        // whitespace removed.
        rest = trimLeadingWhitespace(rest.substring(0, last));

        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        rest = resultStrings[1];
        if (name != null) {
            data.setName(new Name(name));
        } else {
            showError("Name of the conductor material must be given!");
            return null;
        }

        resultStrings = extractTaggedValue(rest, "manufacturer");
        String manufacturer = resultStrings[0];
        rest = resultStrings[1];
        if (manufacturer != null) {
            data.add(new Manufacturer(manufacturer));
        } else {
            showError("Manufacturer of the conductor material must be given!");
            return null;
        }

        // The four numeric children are optional: an absent one adds nothing, while one that is
        // present but unparsable rejects the material.
        resultStrings = extractTaggedValue(rest, "rho0");
        String rho0Str = resultStrings[0];
        rest = resultStrings[1];
        if (rho0Str != null) {
            try {
                double rho0 = Double.parseDouble(rho0Str);
                Resistivity rho0coeff = new Resistivity(rho0);
                data.add(rho0coeff);
            } catch (NumberFormatException ex) {
                showError("Value of rho_0 in conductor material must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "temp0");
        String temp0Str = resultStrings[0];
        rest = resultStrings[1];
        if (temp0Str != null) {
            try {
                double temp0 = Double.parseDouble(temp0Str);
                ReferenceTemperature t0 = new ReferenceTemperature(temp0);
                data.add(t0);
            } catch (NumberFormatException ex) {
                showError("Value of temperature0 in conductor material must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "alpha");
        String alphaStr = resultStrings[0];
        rest = resultStrings[1];
        if (alphaStr != null) {
            try {
                double alpha = Double.parseDouble(alphaStr);
                Coefficient a = new Coefficient(alpha);
                data.add(a);
            } catch (NumberFormatException ex) {
                showError("Value of alpha in conductor material must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "lambda");
        String lambdaStr = resultStrings[0];
        rest = resultStrings[1];
        if (lambdaStr != null) {
            try {
                double lambda = Double.parseDouble(lambdaStr);
                ThermalConductivity l = new ThermalConductivity(lambda);
                data.add(l);
            } catch (NumberFormatException ex) {
                showError("Value of lambda in conductor material must be double!");
                return null;
            }
        }

        resultStrings = extractTaggedValue(rest, "Datasheet");
        String datasheet = resultStrings[0];
        rest = resultStrings[1];
        if (datasheet != null) {
            data.setDatasheet(new Datasheet(datasheet));
        }

        String[] otherParametersArray = extractOtherParameters(rest);
        OtherParameterList op = new OtherParameterList();
        data.add(op);
        if (otherParametersArray != null) {
            op = parseOtherParameters(otherParametersArray[0]);
            data.add(op);
        }
        return data;

    }

    /**
     * Parses one <CoreType> block into a CoreShape. name, Diagram and DiagramNoBobbin are
     * mandatory. The remaining text must then hold a winding-window section, which
     * DefinitionParser checks and splits off, followed by a core-dimension section, checked and
     * split the same way. Last comes a Stackable flag of "Yes" or "No", in any case. Any step that
     * fails returns null after a dialog.
     */
    private static CoreShape parseCoreType(String in) {
        CoreShape data = new CoreShape();
        String material = "CoreType";
        String rest;
        String materialHeading = "<".concat(material);
        int materialIndex = in.indexOf(materialHeading);
        if (materialIndex == -1) {
            showError("There is no definition of core shape in this .gxml file!");
            return null;
        }
        rest = in.substring(materialIndex + materialHeading.length());
        String beginTag1 = ">";
        int indexOfGTSymbol = rest.indexOf(beginTag1);
        if (indexOfGTSymbol == -1) {
            showError("Error in opening tag for core shape.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        materialIndex += material.length() + 1;
        rest = in.substring(materialIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining core shape!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the core shape.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        rest = resultStrings[1];
        if (name != null) {
            data.setName(new Name(name));
        } else {
            showError("Name of the core  shape must be given!");
            return null;
        }

        // Diagram is read before DiagramNoBobbin; the exact tag "<Diagram>" cannot match
        // "<DiagramNoBobbin>".
        resultStrings = extractTaggedValue(rest, "Diagram");
        String diagram = resultStrings[0];
        rest = resultStrings[1];
        if (diagram != null) {
            data.add(new Diagram(diagram));
        } else {
            showError("Diagram of the core shape must be given!");
            return null;
        }

        resultStrings = extractTaggedValue(rest, "DiagramNoBobbin");
        String diagramNoBobbin = resultStrings[0];
        rest = resultStrings[1];
        if (diagramNoBobbin != null) {
            data.add(new DiagramNoBobbinElement(diagramNoBobbin));
        } else {
            showError("DiagramNoBobbin of the core shape must be given!");
            return null;
        }
        
        DefinitionParser dp = new DefinitionParser();
        // The winding-window text is checked before it is split.
        if(!dp.checkWindingWindows(rest)){
            showError("Winding window of the core shape !" + data.getName().getValue() + "\n"
                                             + " is not formated properly!");
            return null;
        }
        String[] wwStringOut = dp.splitWindingWindows(rest);
        if(wwStringOut == null){
            showError("Winding window of the core shape !" + data.getName().getValue() + "\n"
                                             + " is not formated properly!");
            return null;
        }
        // wwStringOut[0] is the window part stored on the shape, and wwStringOut[1] is the text
        // that holds the dimension definitions.
        String windingWindowPart = wwStringOut[0];
        String dimensionsDefinitionPart = wwStringOut[1];
        
        data.add(new WindingWindow(windingWindowPart));
        
        dp = new DefinitionParser();
        // The core-dimension section is extracted and parsed purely as a validity check;
        // splitCoreDimensions then separates it from the rest.
        if (!dp.parseDimensions(dp.extractCoreDimensions(dimensionsDefinitionPart))){
            showError("Dimension definitons of the core shape !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        String[] ddStringOut = dp.splitCoreDimensions(dimensionsDefinitionPart);
        if(ddStringOut == null){
            showError("Dimension definitons of the core shape !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        String definitionPart = ddStringOut[0];
        rest = ddStringOut[1];
        // What is left after the definitions is where Stackable must be found.
        data.add(new DimensionDefinitionsElement(definitionPart));
        
        resultStrings = extractTaggedValue(rest, "Stackable");
        String stackable = resultStrings[0];
        rest = resultStrings[1];
        if (stackable != null) {
            // equalsIgnoreCase accepts "yes", "YES" and so on. Any other text, or a missing tag,
            // rejects the shape.
            if ("Yes".equalsIgnoreCase(stackable)) {
                data.add(new Stackable(true));
            } else {
                if ("No".equalsIgnoreCase(stackable)) {
                    data.add(new Stackable(false));
                } else {
                    showError("Stackable property of the core  shape must be 'Yes' or 'No'!");
                    return null;
                }
            }
        } else {
            showError("Stackable property of the core  shape must be set!");
            return null;
        }

        return data;
    }

    /**
     * Parses one <WindingShape> block. name, Diagram and DiagramExtraDimensions are mandatory. The
     * rest must hold dimension definitions, which DimensionListBuilder parses as a check and then
     * splits off. Any failure returns null after a dialog.
     */
    private static WindingShape parseWindingShape(String in) {
        WindingShape data = new WindingShape();
        String material = "WindingShape";
        String rest;
        String materialHeading = "<".concat(material);
        int materialIndex = in.indexOf(materialHeading);
        if (materialIndex == -1) {
            showError("There is no definition of core shape in this .gxml file!");
            return null;
        }
        rest = in.substring(materialIndex + materialHeading.length());
        String beginTag1 = ">";
        int indexOfGTSymbol = rest.indexOf(beginTag1);
        if (indexOfGTSymbol == -1) {
            showError("Error in opening tag for winding shape.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        materialIndex += material.length() + 1;
        rest = in.substring(materialIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining winding shape!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the winding shape.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        rest = resultStrings[1];
        if (name != null) {
            data.setName(new Name(name));
        } else {
            showError("Name of the winding  shape must be given!");
            return null;
        }

        resultStrings = extractTaggedValue(rest, "Diagram");
        String diagram = resultStrings[0];
        rest = resultStrings[1];
        if (diagram != null) {
            data.add(new Diagram(diagram));
        } else {
            showError("Diagram of the winding shape must be given!");
            return null;
        }

        resultStrings = extractTaggedValue(rest, "DiagramExtraDimensions");
        String diagramExtraDimensions = resultStrings[0];
        rest = resultStrings[1];
        if (diagramExtraDimensions != null) {
            data.add(new DiagramExtraDimensionsElement(diagramExtraDimensions));
        } else {
            showError("Diagram Extra Dimensions of the winding shape must be given!");
            return null;
        }

        DimensionListBuilder dlb = new DimensionListBuilder();
        // parseAll runs on the extracted definition body only as a check; splitDefinition then
        // yields the definition text and the remaining text.
        if(!dlb.parseAll(dlb.extractDefinitionBody(rest))){
            showError("Dimension definitions of the winding shape !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        String[] ddStringOut = dlb.splitDefinition(rest);
        if(ddStringOut == null){
            showError("Dimension definitions of the winding shape !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        // Only the definition part is kept; nothing further is read from the remaining text.
        String definitionPart = ddStringOut[0];
        rest = ddStringOut[1];
        data.add(new DimensionDefinitionsElement(definitionPart));

        return data;
    }

    /**
     * Parses one <Core> block. name, manufacturer, Type, Diagram and Datasheet are mandatory.
     * DimensionParser parses the dimensions from the body with only Type removed, and they are
     * then split off. An optional <Bobbins> container yields one Bobbin per <Bobbin> block, and an
     * optional <CMLeakage> block supplies the leakage data. The core always receives a BobbinList,
     * which is empty when there are no bobbins.
     */
    private static Core parseCore(String in) {
        Core data = new Core();
        String material = "Core";
        String rest;
        String beginTagPrefix = "<".concat(material);
        String endTag;
        int startTagStartIndex = in.indexOf(beginTagPrefix);
        if (startTagStartIndex == -1) {
            showError("There is no definition of core in this .gxml file!");
            return null;
        }
        rest = in.substring(startTagStartIndex + beginTagPrefix.length());
        String grab = ">";
        int indexOfGrab = rest.indexOf(grab);
        if (indexOfGrab == -1) {
            showError("Error in opening tag for core.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        // This is the index just past "<Core"; the opening tag may hold whitespace but no
        // attributes.
        startTagStartIndex += material.length() + 1;
        rest = in.substring(startTagStartIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining core!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the core.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        // name, manufacturer and type are all looked up in the whole core body
        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        if (name == null) {
            showError("Name of the core must be given!");
            return null;
        }
        Name cn = new Name(name);
        data.setName(cn);

        // manufacturer is read from the same full body as name, and neither is cut out of rest.
        resultStrings = extractTaggedValue(rest, "manufacturer");
        String manufacturer = resultStrings[0];
        if (manufacturer == null) {
            showError("Manufacturer of the core must be given!");
            return null;
        }
        data.add(new Manufacturer(manufacturer));

        resultStrings = extractTaggedValue(rest, "Type");
        String type = resultStrings[0];
        rest = resultStrings[1];
        // the dimensions are read from the body without the type tag
        String dimensionsSource = rest;
        if (type == null) {
            showError("Type of the core must be given!");
            return null;
        }
        data.add(new TypeName(type));

        // Diagram and Datasheet are cut from rest here only to read them; the reset below undoes
        // those cuts.
        resultStrings = extractTaggedValue(rest, "Diagram");
        String diagram = resultStrings[0];
        rest = resultStrings[1];
        if (diagram == null) {
            showError("Diagram of the core must be given!");
            return null;
        }
        data.add(new Diagram(diagram));

        resultStrings = extractTaggedValue(rest, "Datasheet");
        String datasheet = resultStrings[0];
        // Resetting to dimensionsSource puts the name, manufacturer, Diagram and Datasheet
        // elements back into the text the dimension parser sees; only Type stays removed.
        rest = dimensionsSource;
        if (datasheet == null) {
            showError("Datasheet of the core must be given!");
            return null;
        }
        data.add(new Datasheet(datasheet));
        
        // A null dimension list from DimensionParser means the definitions did not parse.
        DimensionParser dp = new DimensionParser(rest);
        if(dp.getDimensions() == null){
            showError("Dimension definitons of the core !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        // ddStringOut[0] is the dimension text stored on the core, and ddStringOut[1] is the body
        // without it, which is searched next for bobbins.
        String[] ddStringOut = dp.splitCoreDimensions(rest);
        if(ddStringOut == null){
            showError("Dimension definitons of the core !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        String dimensionsPart = ddStringOut[0];
        rest = ddStringOut[1];
        data.add(new CoreDimensions(dimensionsPart));
        
        // It starts non-null so that the loop runs at least once when the Bobbins body is not
        // empty.
        String bobbinContent = "";
        String[] bobbinsOut = extractBobbins(rest);
        BobbinList bl = new BobbinList();
        if (bobbinsOut != null) {
            String bobbinsRest = bobbinsOut[0];
            bobbinsRest = trimLeadingWhitespace(bobbinsRest);
            
            // The loop stops when the Bobbins body is used up or no further <Bobbin> block is
            // found.
            while(bobbinsRest.length() > 0 && bobbinContent != null){
                resultStrings = extractBobbinBlock(bobbinsRest);
                bobbinContent = resultStrings[0];
                if(bobbinContent != null){
                    // name, Diagram and BobbinDimensions are read in that order, each from the
                    // text left after the previous cut.
                    String[] nameOut = extractTaggedValue(bobbinContent, "name");
                    String bName = nameOut[0];
                    Name bobbinName = new Name(bName);

                    String[] diagramOut = extractTaggedValue(nameOut[1], "Diagram");
                    String diagramPath = diagramOut[0];
                    Diagram bobbinDiagram = new Diagram(diagramPath);

                    String[] bdimOut = extractTaggedValue(diagramOut[1], "BobbinDimensions");
                    String bDim = bdimOut[0];
                    BobbinDimensions bobbinDimensions = new BobbinDimensions(bDim);
                    Bobbin bobbin = new Bobbin(bobbinName, bobbinDiagram, bobbinDimensions);
                    bl.addBobbin( bobbin );
                }
                // The text after the cut block is trimmed, so whitespace between bobbins does not
                // keep the loop running.
                bobbinsRest = resultStrings[1];
                bobbinsRest = trimLeadingWhitespace(bobbinsRest);
            } 
            data.add(bl);
            // Only the text outside the Bobbins container is passed on to the leakage search.
            rest = bobbinsOut[1];
        } else {
            data.add(bl);
        }

        // parseCmLeakage returns null when the core has no usable CMLeakage data, and that null is
        // still passed to add.
        CoreLeakage cml = parseCmLeakage(rest);
        data.add(cml);
        return data;
    }

    /**
     * Reads a <CMLeakage> block into a CoreLeakage of LeakageEntry2 points, each pairing an
     * integer PointIndex with a LeakageValue double. It returns null when the block is absent,
     * malformed, holds a bad point, or holds no points at all.
     */
    private static CoreLeakage parseCmLeakage(String in) {
        CoreLeakage cml = new CoreLeakage();
        String rest = in;
        String begin = "<".concat("CMLeakage");
        int start = rest.indexOf(begin);
        if (start == -1) {
            return null;
        }
        rest = rest.substring(start + begin.length());
        String grab = ">";
        int indexOfGrab = rest.indexOf(grab);
        if (indexOfGrab == -1) {
            showError("Error in opening tag for CM leakage data.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        start += "CMLeakage".length() + 1;
        rest = in.substring(start);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for CM leakage data of the core.\n"
                    + " Closing bracket (>) is not set properly, there should be no white spaces after atribute");
            return null;
        }
        rest = rest.substring(1);
        String endTag = cml.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag for CM leakage data of the core.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        int idx = 0;
        // The point tags come from a throwaway LeakageEntry2; the values given to it only serve to
        // build it.
        String standardPointTmp = (new LeakageEntry2(new PointIndex(1), new LeakageValue(0.0))).openTag();
        String standardPointTamC = (new LeakageEntry2(new PointIndex(1), new LeakageValue(0.0))).closeTag();

        String shortMessage;
        int pointStartIndex;
        int pointEndIndex;
        LeakageEntry2 point;
        while (rest.length() > 0) {
            pointStartIndex = rest.indexOf(standardPointTmp);
            if (pointStartIndex == -1) {
                shortMessage = rest.substring(0, 20);
                showError("Error in opening tag in definition of one CM leakage data point in a core definition.\n"
                        + " Error is in line " + shortMessage);
                return null;
            }

            pointEndIndex = rest.indexOf(standardPointTamC);
            if (pointEndIndex == -1) {
                showError("Error in closing tag in definition of one CM leakage data point in a core definition.\n ");
                return null;
            }

            // Point content starts one character after the opening tag and ends at the first
            // closing tag; the cut then moves one character past that tag.
            point = parseCmLeakagePoint(rest.substring(pointStartIndex + standardPointTmp.length() + 1, pointEndIndex));
            if (point == null) {
                return null;
            }
            cml.addEntry(point);
            rest = trimLeadingWhitespace(rest.substring(pointEndIndex + standardPointTamC.length() + 1));
            idx++;
        }
        // idx counts the parsed points. A block with only whitespace inside gives an idx of 0, and
        // therefore null.
        if (idx > 0) {
            return cml;
        } else {
            return null;
        }
    }

    /**
     * Reads one point. The PointIndex value must be an integer, so "2" passes while "2.0" fails
     * Integer.parseInt; the LeakageValue must be a double. The two tags may come in either order.
     */
    private static LeakageEntry2 parseCmLeakagePoint(String in) {
        String standardStmp = (new PointIndex(0)).openTag();
        String standardStamC = (new PointIndex(0)).closeTag();
        String standardALTmp = (new LeakageValue(0.0)).openTag();
        String standardALTamC = (new LeakageValue(0.0)).closeTag();
        int sStartIndex;
        int sEndIndex;
        int alStartIndex;
        int alEndIndex;
        String sStr;
        String alStr;
        int sValue;
        double alValue;

        sStartIndex = in.indexOf(standardStmp);
        if (sStartIndex == -1) {
            showError("Error in opening tag in definition of one stack point in CM Leakage data of a core.\n"
                    + " Error is in line " + in);
            return null;
        }

        sEndIndex = in.indexOf(standardStamC);
        if (sEndIndex == -1) {
            showError("Error in closing tag in definition of one stack point in CM Leakage data of a core.\n ");
            return null;
        }

        sStr = in.substring(sStartIndex + standardStmp.length(), sEndIndex);
        try {
            // Integer.parseInt also rejects surrounding spaces, so " 2" inside the tags fails.
            sValue = Integer.parseInt(sStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one stack point, value " + sStr + " is not an integer");
            return null;
        }
        PointIndex sState = new PointIndex(sValue);

        alStartIndex = in.indexOf(standardALTmp);
        if (alStartIndex == -1) {
            showError("Error in opening tag in definition of one AL point in CM Leakage data of a core.\n"
                    + " Error is in line " + in);
            return null;
        }

        alEndIndex = in.indexOf(standardALTamC);
        if (alEndIndex == -1) {
            showError("Error in closing tag in definition of one AL point in CM Leakage data of a core.\n ");
            return null;
        }

        alStr = in.substring(alStartIndex + standardALTmp.length(), alEndIndex);
        try {
            alValue = Double.parseDouble(alStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one AL point, value " + alStr + " is not double");
            return null;
        }
        LeakageValue alState = new LeakageValue(alValue);
        return new LeakageEntry2(sState, alState);
    }

    /**
     * Parses one <Winding> block the same way parseCore parses a core, without bobbins or leakage.
     * name, manufacturer, Type, Diagram and Datasheet are mandatory. DimensionReader reads the
     * dimensions from the body with only Type removed, and they are then split off with
     * splitWinding.
     */
    private static Winding parseWinding(String in) {
        Winding data = new Winding();
        String material = "Winding";
        String rest;
        String materialHeading = "<".concat(material);
        int materialIndex = in.indexOf(materialHeading);
        if (materialIndex == -1) {
            showError("There is no definition of winding in this .gxml file!");
            return null;
        }
        rest = in.substring(materialIndex + materialHeading.length());
        String grab = ">";
        int indexOfGrab = rest.indexOf(grab);
        if (indexOfGrab == -1) {
            showError("Error in opening tag for winding.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        // This is the index just past "<Winding"; the opening tag takes no attributes.
        materialIndex += material.length() + 1;
        rest = in.substring(materialIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining winding!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the core.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        // name, manufacturer and type are all looked up in the whole winding body
        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        if (name == null) {
            showError("Name of the winding must be given!");
            return null;
        }
        Name cn = new Name(name);
        data.setName(cn);

        resultStrings = extractTaggedValue(rest, "manufacturer");
        String manufacturer = resultStrings[0];
        if (manufacturer == null) {
            showError("Manufacturer of the winding must be given!");
            return null;
        }
        data.add(new Manufacturer(manufacturer));

        resultStrings = extractTaggedValue(rest, "Type");
        String type = resultStrings[0];
        rest = resultStrings[1];
        // the dimensions are read from the body without the type tag
        String dimensionsSource = rest;
        if (type == null) {
            showError("Type of the winding must be given!");
            return null;
        }
        data.add(new TypeName(type));

        resultStrings = extractTaggedValue(rest, "Diagram");
        String diagram = resultStrings[0];
        rest = resultStrings[1];
        if (diagram == null) {
            showError("Diagram of the winding must be given!");
            return null;
        }
        data.add(new Diagram(diagram));

        resultStrings = extractTaggedValue(rest, "Datasheet");
        String datasheet = resultStrings[0];
        // As in parseCore, only the Type element stays removed from the text the dimension reader
        // sees.
        rest = dimensionsSource;
        if (datasheet == null) {
            showError("Datasheet of the winding must be given!");
            return null;
        }
        data.add(new Datasheet(datasheet));
        // A null dimension list means the winding's definitions did not parse.
        DimensionReader dimReader = new DimensionReader(rest);
        if(dimReader.getDimensions() == null){
            showError("Dimension definitons of the winding !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        // The first part of the split is the dimension text stored on the winding; the rest is not
        // read further.
        String[] ddStringOut = dimReader.splitWinding(rest);
        if(ddStringOut == null){
            showError("Dimension definitons of the winding !" + data.getName().getValue() + "\n"
                                             + " are not formated properly!");
            return null;
        }
        String dimensionsPart = ddStringOut[0];
        rest = ddStringOut[1];
        data.add(new WindingDimensions(dimensionsPart));
        return data;
    }

    /**
     * Reads only the name of a <CoreMaterial> block. importMaterialFile uses it for partial
     * definitions, and the check... methods use it to identify the file's material before
     * comparing ids.
     */
    private static MagneticMaterial parseCoreMaterial(String in) {
        MagneticMaterial data = new MagneticMaterial();
        String material = "CoreMaterial";
        String rest;
        String materialHeading = "<".concat(material);
        int materialIndex = in.indexOf(materialHeading);
        if (materialIndex == -1) {
            showError("There is no definition of magnetic material in this .gxml file!");
            return null;
        }
        rest = in.substring(materialIndex + materialHeading.length());
        String beginTag1 = ">";
        int indexOfGTSymbol = rest.indexOf(beginTag1);
        if (indexOfGTSymbol == -1) {
            showError("Error in opening tag for magnetic material.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        materialIndex += material.length() + 1;
        rest = in.substring(materialIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining magnetic material!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the magnetic material.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        // Every other child of the block is ignored here; the section parsers read them separately
        // from the full text.
        rest = resultStrings[1];
        if (name != null) {
            data.setName(new Name(name));
        } else {
            showError("Name of the magnetic material must be given!");
            return null;
        }

        return data;
    }
    
    /**
     * Parses one <CapacitorSeries> block; name and Diagram are mandatory. The optional
     * <TanDeltaData> and <LeakageCurrentData> tables are then both searched in the same remaining
     * text. Either one is null when absent or invalid, and is still passed to add.
     */
    private static CapacitorSeries parseCapacitorSeries(String in){
        CapacitorSeries data = new CapacitorSeries();
        String material = "CapacitorSeries";
        String rest;
        String materialHeading = "<".concat(material);
        int materialIndex = in.indexOf(materialHeading);
        if (materialIndex == -1) {
            showError("There is no definition of capacitor series in this .gxml file!");
            return null;
        }
        rest = in.substring(materialIndex + materialHeading.length());
        String beginTag1 = ">";
        int indexOfGTSymbol = rest.indexOf(beginTag1);
        if (indexOfGTSymbol == -1) {
            showError("Error in opening tag for capacitor series.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        materialIndex += material.length() + 1;
        rest = in.substring(materialIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining capacitor series!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the capacitor series.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        rest = resultStrings[1];
        if (name != null) {
            data.setName(new Name(name));
        } else {
            showError("Name of the capacitor series must be given!");
            return null;
        }
        
        resultStrings = extractTaggedValue(rest, "Diagram");
        String diagram = resultStrings[0];
        rest = resultStrings[1];
        if (diagram != null) {
            data.add(new Diagram(diagram));
        } else {
            showError("Diagram of the capacitor series must be given!");
            return null;
        }
        
        // Neither table is cut out of rest, so the leakage search also covers the text where the
        // tan-delta table sits.
        CapacitorTable tanData = parseTanDeltaData(rest);
        data.add(tanData);
        
        LeakageCollection leakageData = parseLeakageCurrentData(rest);
        data.add(leakageData);

        return data;
    }
    
    /**
     * Reads a <TanDeltaData> block as CapacitorRow entries, each pairing a RowKey with a
     * RowValue2, both doubles. It returns null when the block is absent, malformed, has a bad row
     * or has no rows.
     */
    private static CapacitorTable parseTanDeltaData(String in){
        CapacitorTable data = new CapacitorTable();
        String rest = in;
        String begin = "<".concat("TanDeltaData");
        int start = rest.indexOf(begin);
        if (start == -1) {
            return null;
        }
        rest = rest.substring(start + begin.length());
        String grab = ">";
        int indexOfGrab = rest.indexOf(grab);
        if (indexOfGrab == -1) {
            showError("Error in opening tag for tan-delta data.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        start += "TanDeltaData".length() + 1;
        rest = in.substring(start);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for tan-delta data of the capacitor series.\n"
                    + " Closing bracket (>) is not set properly, there should be no white spaces after atribute");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag for tan-delta data of the capacitor series.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        int idx = 0;
        // The row tags come from a throwaway CapacitorRow; its zero values only serve to build it.
        String standardDataPOI = (new CapacitorRow(new RowKey(0.0), new RowValue2(0.0))).openTag();
        String standardDataPCI = (new CapacitorRow(new RowKey(0.0), new RowValue2(0.0))).closeTag();

        String shortMessage;
        int rowStartIndex;
        int rowEndIndex;
        CapacitorRow row;
        while (rest.length() > 0) {
            rowStartIndex = rest.indexOf(standardDataPOI);
            if (rowStartIndex == -1) {
                shortMessage = rest.substring(0, 20);
                showError("Error in opening tag in definition of one tan-delta data point in a capacitor series definition.\n"
                        + " Error is in line " + shortMessage);
                return null;
            }

            rowEndIndex = rest.indexOf(standardDataPCI);
            if (rowEndIndex == -1) {
                showError("Error in closing tag in definition of one tan-delta data point in a capacitor series definition.\n ");
                return null;
            }

            // Each row's content starts one character after the row's opening tag and ends at its
            // first closing tag.
            row = parseTanDeltaPoint(rest.substring(rowStartIndex + standardDataPOI.length() + 1, rowEndIndex));
            if (row == null) {
                return null;
            }
            data.addEntry(row);
            rest = trimLeadingWhitespace(rest.substring(rowEndIndex + standardDataPCI.length() + 1));
            idx++;
        }
        // idx counts parsed rows, so an empty table yields null rather than an empty
        // CapacitorTable.
        if (idx > 0) {
            return data;
        } else {
            return null;
        }
    }

    /**
     * Reads one row: the RowKey value, which the messages call the voltage, and the RowValue2
     * value, called tan-delta. Both are doubles, found in either order.
     */
    private static CapacitorRow parseTanDeltaPoint(String in) {
        String standardAwPOI = (new RowKey(0.0)).openTag();
        String standardAwPCI = (new RowKey(0.0)).closeTag();
        String standardAvPOI = (new RowValue2(0.0)).openTag();
        String standardAvPCI = (new RowValue2(0.0)).closeTag();
        int wStartIndex;
        int wEndIndex;
        int avStartIndex;
        int avEndIndex;
        String wStr;
        String vStr;
        double wValue;
        double vValue;

        wStartIndex = in.indexOf(standardAwPOI);
        if (wStartIndex == -1) {
            showError("Error in opening tag in definition of one voltage point in tan-delta data of a capacitor series.\n"
                    + " Error is in line " + in);
            return null;
        }

        wEndIndex = in.indexOf(standardAwPCI);
        if (wEndIndex == -1) {
            showError("Error in closing tag in definition of one voltage point in tan-delta data of a core.\n ");
            return null;
        }

        wStr = in.substring(wStartIndex + standardAwPOI.length(), wEndIndex);
        try {
            wValue = Double.parseDouble(wStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one voltage point, value " + wStr + " is not a double");
            return null;
        }
        RowKey voltage = new RowKey(wValue);

        avStartIndex = in.indexOf(standardAvPOI);
        if (avStartIndex == -1) {
            showError("Error in opening tag in definition of one tan-delta point in tan-delta data of a capacitor series.\n"
                    + " Error is in line " + in);
            return null;
        }

        avEndIndex = in.indexOf(standardAvPCI);
        if (avEndIndex == -1) {
            showError("Error in closing tag in definition of one tan-delta point in tan-delta data of a capacitor series.\n ");
            return null;
        }

        vStr = in.substring(avStartIndex + standardAvPOI.length(), avEndIndex);
        try {
            vValue = Double.parseDouble(vStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one tan-delta point, value " + vStr + " is not double");
            return null;
        }
        RowValue2 tanDelta = new RowValue2(vValue);
        return new CapacitorRow(voltage, tanDelta);
    }
    
    /**
     * Reads a <LeakageCurrentData> block as LeakageEntry points, each holding a RatedVoltage and
     * two coefficient values. It returns null when the block is absent, malformed, has a bad point
     * or has no points.
     */
    private static LeakageCollection parseLeakageCurrentData(String in){
        LeakageCollection data = new LeakageCollection();
        String rest = in;
        String begin = "<".concat("LeakageCurrentData");
        int start = rest.indexOf(begin);
        if (start == -1) {
            return null;
        }
        rest = rest.substring(start + begin.length());
        String grab = ">";
        int indexOfGrab = rest.indexOf(grab);
        if (indexOfGrab == -1) {
            showError("Error in opening tag for leakage current data.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        start += "LeakageCurrentData".length() + 1;
        rest = in.substring(start);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in opening tag for leakage current data of the capacitor series.\n"
                    + " Closing bracket (>) is not set properly, there should be no white spaces after atribute");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag for leakage current data of the capacitor series.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        int idx = 0;
        // The entry tags come from a throwaway LeakageEntry built with an empty voltage and zero
        // coefficients.
        String standardDataPOI = (new LeakageEntry(new RatedVoltage(""), new LeakageValueA(0.0), new LeakageValueB(0.0))).openTag();
        String standardDataPCI = (new LeakageEntry(new RatedVoltage(""), new LeakageValueA(0.0), new LeakageValueB(0.0))).closeTag();

        String shortMessage;
        int pointStartIndex;
        int pointEndIndex;
        LeakageEntry point;
        while (rest.length() > 0) {
            pointStartIndex = rest.indexOf(standardDataPOI);
            if (pointStartIndex == -1) {
                shortMessage = rest.substring(0, 20);
                showError("Error in opening tag in definition of one leakage current data point in a capacitor series definition.\n"
                        + " Error is in line " + shortMessage);
                return null;
            }

            pointEndIndex = rest.indexOf(standardDataPCI);
            if (pointEndIndex == -1) {
                showError("Error in closing tag in definition of one leakage current data point in a capacitor series definition.\n ");
                return null;
            }

            // A bad point ends the whole table with null, dropping the points already added.
            point = parseLeakageCurrentPoint(rest.substring(pointStartIndex + standardDataPOI.length() + 1, pointEndIndex));
            if (point == null) {
                return null;
            }
            data.addEntry(point);
            rest = trimLeadingWhitespace(rest.substring(pointEndIndex + standardDataPCI.length() + 1));
            idx++;
        }
        if (idx > 0) {
            return data;
        } else {
            return null;
        }
    }

    /**
     * Reads one leakage entry. RatedVoltage is kept as the raw text between its tags and is never
     * parsed; LeakageValueA and LeakageValueB must be doubles. The three tags may appear in any
     * order.
     */
    private static LeakageEntry parseLeakageCurrentPoint(String in) {
        String standardRPOI = (new RatedVoltage("")).openTag();
        String standardRPCI = (new RatedVoltage("")).closeTag();
        String standardMPOI = (new LeakageValueA(0.0)).openTag();
        String standardMPCI = (new LeakageValueA(0.0)).closeTag();
        String standardOPOI = (new LeakageValueB(0.0)).openTag();
        String standardOPCI = (new LeakageValueB(0.0)).closeTag();
        int rStartIndex;
        int rEndIndex;
        int mStartIndex;
        int mEndIndex;
        int oStartIndex;
        int oEndIndex;
        String rStr;
        String mStr;
        String oStr;
        double mValue;
        double oValue;

        rStartIndex = in.indexOf(standardRPOI);
        if (rStartIndex == -1) {
            showError("Error in opening tag in definition of one voltage point in leakage current data of a capacitor series.\n"
                    + " Error is in line " + in);
            return null;
        }

        rEndIndex = in.indexOf(standardRPCI);
        if (rEndIndex == -1) {
            showError("Error in closing tag in definition of one voltage point in leakage current data of a core.\n ");
            return null;
        }

        rStr = in.substring(rStartIndex + standardRPOI.length(), rEndIndex);
        // Because it is kept as text, both "400" and "400 V" are accepted here.
        RatedVoltage voltage = new RatedVoltage(rStr);

        mStartIndex = in.indexOf(standardMPOI);
        if (mStartIndex == -1) {
            showError("Error in opening tag in definition of one coeff. a point in leakage current data of a capacitor series.\n"
                    + " Error is in line " + in);
            return null;
        }

        mEndIndex = in.indexOf(standardMPCI);
        if (mEndIndex == -1) {
            showError("Error in closing tag in definition of one coeff. a point in leakage current data of a capacitor series.\n ");
            return null;
        }

        mStr = in.substring(mStartIndex + standardMPOI.length(), mEndIndex);
        try {
            mValue = Double.parseDouble(mStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one leakage current point, value " + mStr + " is not double");
            return null;
        }
        LeakageValueA coeffA = new LeakageValueA(mValue);
        
        oStartIndex = in.indexOf(standardOPOI);
        if (oStartIndex == -1) {
            showError("Error in opening tag in definition of one coeff. b point in leakage current data of a capacitor series.\n"
                    + " Error is in line " + in);
            return null;
        }

        oEndIndex = in.indexOf(standardOPCI);
        if (oEndIndex == -1) {
            showError("Error in closing tag in definition of one coeff. b point in leakage current data of a capacitor series.\n ");
            return null;
        }

        oStr = in.substring(oStartIndex + standardOPOI.length(), oEndIndex);
        try {
            oValue = Double.parseDouble(oStr);
        } catch (NumberFormatException ex) {
            showError("Error in parsing one leakage current point, value " + oStr + " is not double");
            return null;
        }
        LeakageValueB coeffB = new LeakageValueB(oValue);
        return new LeakageEntry(voltage, coeffA, coeffB);
    }
    
    /**
     * Imports one capacitor series through the sink's importCapacitorSeries; only its diagram path
     * is made absolute, as a series has no datasheet.
     */
    public static void importCapacitorSeries(File source) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        CapacitorSeries cs = parseCapacitorSeries(unwrappedContent);
        if (cs == null) {
            return;
        }
        cs.add(new Diagram(attachDatasheetPathToMaterialPath(cs.getDiagram().getValue(), source)));
        materialSink.importCapacitorSeries(cs);
    }
    
    /**
     * Parses one <Capacitor> block. name, manufacturer and Series are mandatory; Capacitance,
     * Voltage, Volume and DissipationFactor are optional doubles. A <LeakageCurrent> block holds
     * the two leakage coefficients, and Datasheet and <OtherParameters> are optional. Each child
     * is cut from rest as it is read.
     */
    private static Capacitor parseCapacitor(String in){
        Capacitor data = new Capacitor();
        String material = "Capacitor";
        String rest;
        String materialHeading = "<".concat(material);
        int materialIndex = in.indexOf(materialHeading);
        if (materialIndex == -1) {
            showError("There is no definition of a capacitor in this .gxml file!");
            return null;
        }
        rest = in.substring(materialIndex + materialHeading.length());
        String beginTag1 = ">";
        int indexOfGTSymbol = rest.indexOf(beginTag1);
        if (indexOfGTSymbol == -1) {
            showError("Error in opening tag for capacitor.\n"
                    + "Closing bracket (>) is not set properly ");
            return null;
        }
        materialIndex += material.length() + 1;
        rest = in.substring(materialIndex);
        rest = trimLeadingWhitespace(rest);
        if (!rest.startsWith(">")) {
            showError("Error in defining capacitor!\n"
                    + " There should be no data in opening tag");
            return null;
        }
        rest = rest.substring(1);
        String endTag = data.closeTag();
        int last = rest.indexOf(endTag);
        if (last == -1) {
            showError("Error in closing tag of the capacitor.\n"
                    + " Closing tag " + endTag + " is not set properly");
        }
        rest = trimLeadingWhitespace(rest.substring(0, last));

        String[] resultStrings = extractTaggedValue(rest, "name");
        String name = resultStrings[0];
        rest = resultStrings[1];
        if (name != null) {
            data.setName(new Name(name));
        } else {
            showError("Name of the capacitor must be given!");
            return null;
        }
        
        resultStrings = extractTaggedValue(rest, "manufacturer");
        String manufacturer = resultStrings[0];
        rest = resultStrings[1];
        if (manufacturer != null) {
            data.add(new Manufacturer(manufacturer));
        } else {
            showError("Manufacturer of the capacitor must be given!");
            return null;
        } 
        
        // Series holds the name of a capacitor series as plain text.
        resultStrings = extractTaggedValue(rest, "Series");
        String series = resultStrings[0];
        rest = resultStrings[1];
        if (series != null) {
            data.add(new CapacitorSeriesName(series));
        } else {
            showError("Series of the capacitor must be given!");
            return null;
        } 
        
        resultStrings = extractTaggedValue(rest, "Capacitance");
        String capacitanceStr = resultStrings[0];
        rest = resultStrings[1];
        // An absent Capacitance adds nothing; a present but unparsable one rejects the capacitor.
        if (capacitanceStr != null) {
            try {
                double capacitance = Double.parseDouble(capacitanceStr);
                data.add(new Capacitance(capacitance));
            } catch (NumberFormatException ex) {
                showError("Value of capacitance in capacitor file must be double!");
                return null;
            }
        }
        
        resultStrings = extractTaggedValue(rest, "Voltage");
        String voltageStr = resultStrings[0];
        rest = resultStrings[1];
        if (voltageStr != null) {
            try {
                double voltage = Double.parseDouble(voltageStr);
                data.add(new Voltage(voltage));
            } catch (NumberFormatException ex) {
                showError("Value of rated voltage in capacitor file must be double!");
                return null;
            }
        }
        
        resultStrings = extractTaggedValue(rest, "Volume");
        String volumeStr = resultStrings[0];
        rest = resultStrings[1];
        if (volumeStr != null) {
            try {
                double volume = Double.parseDouble(volumeStr);
                data.add(new Volume(volume));
            } catch (NumberFormatException ex) {
                showError("Value of volume in capacitor must be double!");
                return null;
            }
        }
        
        // DissipationFactor is stored as a TanDelta element.
        resultStrings = extractTaggedValue(rest, "DissipationFactor");
        String dissipationStr = resultStrings[0];
        rest = resultStrings[1];
        if (dissipationStr != null) {
            try {
                double dissipation = Double.parseDouble(dissipationStr);
                data.add(new TanDelta(dissipation));
            } catch (NumberFormatException ex) {
                showError("Value of dissipation factor (tan-delta) in capacitor file must be double!");
                return null;
            }
        }
        
        CapacitorLeakage coeffs = null;
        // The LeakageCurrent body is searched for LeakageCoeffA, and then for LeakageCoeffB in the
        // text left after A is cut. Both must be present for a CapacitorLeakage to be built.
        resultStrings = extractTaggedValue(rest, "LeakageCurrent");
        rest = resultStrings[1];
        if(resultStrings[0] != null){
            resultStrings = extractTaggedValue(resultStrings[0], "LeakageCoeffA");
            String coeffAStr = resultStrings[0];
            resultStrings = extractTaggedValue(resultStrings[1], "LeakageCoeffB");
            String coeffBStr = resultStrings[0];
            if(coeffAStr != null && coeffBStr != null){
                try {
                    double coeffA = Double.parseDouble(coeffAStr);
                    double coeffB = Double.parseDouble(coeffBStr);
                    coeffs = new CapacitorLeakage(new LeakageCoeffA(coeffA), new LeakageCoeffB(coeffB));
                    data.add(coeffs);
                } catch (NumberFormatException ex) {
                    showError("Value of leakage current coefficients in capacitor file must be double!");
                    return null;
                }
            } else {
                // When the block is present but a coefficient is missing, a null CapacitorLeakage
                // is added. The cast picks the add overload for that type, since a bare null could
                // match several overloads.
                data.add((CapacitorLeakage)null);
            }
        }
        
        // Datasheet is read from the text outside the LeakageCurrent block, because that block was
        // cut from rest above.
        resultStrings = extractTaggedValue(rest, "Datasheet");
        String datasheet = resultStrings[0];
        rest = resultStrings[1];
        if (datasheet != null) {
            data.setDatasheet(new Datasheet(datasheet));
        }
        String[] otherParametersArray = extractOtherParameters(rest);
        OtherParameterList op = new OtherParameterList();
        data.add(op);
        if (otherParametersArray != null) {
            op = parseOtherParameters(otherParametersArray[0]);
            data.add(op);
        }
        return data;
    }
   
    /**
     * Imports one capacitor through the sink's importCapacitor, after its datasheet path is made
     * absolute against the file's folder.
     */
    public static void importCapacitor(File source) {
        String fileContent = readFileText(source);
        String unwrappedContent = extractRootElement(fileContent);
        if (unwrappedContent == null) {
            return;
        }
        Capacitor capacitor = parseCapacitor(unwrappedContent);
        if (capacitor == null) {
            return;
        }
        capacitor = attachDatasheetPathToCapacitor(capacitor, source);
        materialSink.importCapacitor(capacitor);
    }
    
    /**
     * Shows a modal error dialog, so the calling code waits until the user closes it; each call
     * gives the dialog a new JFrame as its parent.
     */
    private static void showError(String message) {
        JOptionPane.showMessageDialog(new JFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a modal information dialog with the given title, with a new JFrame as its parent, as
     * showError does.
     */
    private static void showInfo(String title, String message) {
        JOptionPane.showMessageDialog(new JFrame(), message, title, JOptionPane.INFORMATION_MESSAGE);
    }

}
