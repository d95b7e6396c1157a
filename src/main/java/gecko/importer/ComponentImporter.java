/*
 * Writes component definitions parsed from XML into the GeckoDB held in the single database field:
 * magnetic and conductor materials, core and winding shapes, cores, windings, capacitor series and
 * capacitors. Each import first looks the component up by name. On a clash, the interactive form
 * offers rename, overwrite or cancel through Swing dialogs, while each Quiet form goes straight to
 * overwriting. A new component is added as a base row and its ID is read back by name. The write
 * helpers and curve importers then attach diagrams, datasheets, curves and parameters under that
 * ID, storing curves as comma-separated text that the load methods parse back.
 */
package gecko.importer;

import gecko.xml.BField;
import gecko.xml.InitialBHCurve;
import gecko.xml.InitialBHCurveList;
import gecko.xml.CoreLeakage;
import gecko.xml.CapacitorLeakage;
import gecko.xml.LeakageValueA;
import gecko.xml.LeakageValueB;
import gecko.xml.LeakageCollection;
import gecko.xml.LeakageEntry;
import gecko.xml.RatedVoltage;
import gecko.xml.LeakageEntry2;
import gecko.xml.LossMeasurement;
import gecko.xml.WaveformType;
import gecko.xml.LossMeasurementList;
import gecko.xml.PVolumetricLoss;
import gecko.xml.MagneticMaterial;
import gecko.xml.Winding;
import gecko.xml.WindingShape;
import gecko.xml.MurHCurve;
import gecko.xml.MurHCurveList;
import gecko.xml.MurHPoint;
import gecko.xml.MurHField;
import gecko.xml.Name;
import gecko.xml.OtherParameter;
import gecko.xml.OtherParameterList;
import gecko.xml.DeltaB;
import gecko.xml.RelaxationParameters;
import gecko.xml.SteinmetzParameters;
import gecko.xml.CapacitorTable;
import gecko.xml.CapacitorRow;
import gecko.xml.RowValue2;
import gecko.xml.RowKey;
import gecko.xml.Temperature;
import gecko.xml.BHPoint;
import gecko.xml.FieldStrength;
import gecko.xml.Bobbin;
import gecko.xml.BobbinList;
import gecko.xml.Capacitor;
import gecko.xml.CapacitorSeries;
import gecko.xml.ConductorMaterial;
import gecko.xml.Core;
import gecko.xml.CoreShape;
import gecko.xml.DCBias;
import gecko.xml.ExtractedBHElement;
import gecko.xml.ExtractedBHList;
import gecko.xml.FreqElement;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.gui.CoreShapeDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 * Methods mostly come in interactive and Quiet pairs that share the same add and write steps.
 * Dependent components resolve their parent by name at import time, so core shapes, winding shapes
 * and capacitor series must be stored before the cores, windings and capacitors that name them.
 */
public class ComponentImporter {

    /**
     * Every lookup, add, modify and delete in the class goes through this database. It is set once
     * by the constructor and never reassigned anywhere in the class.
     */
    GeckoDB database;

    public ComponentImporter(GeckoDB db) {
        database = db;
    }

    /**
     * Adds a magnetic material with its curves, parameters, datasheet and extra parameters, or
     * resolves a name clash through a dialog. Returns false when the clash is cancelled, the
     * overwrite fails, parameter A or B does not parse, or the base row cannot be added. Failures
     * in the individual curve or parameter imports do not change the result.
     */
    public final boolean importMagneticMaterial(MagneticMaterial newMaterial) {
        if (existsMagneticMaterial(newMaterial)) {
            

            String name = newMaterial.getName().getValue();

            String message = "Magnetic Material with name: " + name + " already exists.\n"
                    + "Do You want to save this material with new name or overwrite old data";
            String title = "Material exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            // With a custom options array, the returned value is the index of the pressed button:
            // 0 is Save under new name, 1 is Overwrite and 2 is Cancel. Closing the window gives
            // JOptionPane.CLOSED_OPTION, which falls into its own case below.
            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                // The rename prompt is prefilled with the old name plus _2, so a material called
                // Ferrite1 is offered as Ferrite1_2. The user may edit it freely before
                // confirming.
                case 0:
                    // sakupiti novo ime (ili staro+novo?) od korisinika
                    // i onda ostaviti ovu metodu da rekurzivno nastavi dalje
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for magnetic material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    // showInputDialog returns null when the user presses Cancel or closes the
                    // prompt. That ends the import at once without touching the database.
                    if (newName == null) {
                        return false;
                    }
                    // An empty name earns one warning and exactly one more prompt. A second empty
                    // or cancelled answer gives up with false, so the user cannot loop here
                    // forever.
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for magnetic material must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for magnetic material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new magnetic material falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    // The material object itself is renamed before the recursive call. The
                    // caller's instance therefore carries the new name afterwards, whether or not
                    // the import succeeds.
                    newMaterial.setName(new Name(newName));
                    // The recursion repeats the existence check under the new name. If that name
                    // is also taken, the same three-way dialog appears again, and the chain
                    // continues until a free name, a cancel or an overwrite.
                    return importMagneticMaterial(newMaterial);
                case 1:



                    // The stored ID is read back by the current name, and the existing row is
                    // rewritten in place by updateMagneticMaterial. That method also merges curves
                    // and may ask whether leftover stored data should be deleted.
                    if (updateMagneticMaterial(newMaterial, (Integer) database.getMagneticMaterialGeneralDBRecord(newMaterial.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Magnetic material modified", "Magnetic material " + newMaterial.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }


                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } // existsMagneticMaterial END

        else {
            // Everything in this try runs only for a name that is not yet stored. A non-numeric
            // parameter A or B lands in the NumberFormatException handler before any row is
            // written.
            try {
                // prvo uvezu sam materijal
                double a = Double.parseDouble(newMaterial.getParameterA().getValue());
                double b = Double.parseDouble(newMaterial.getParameterB().getValue());
                // The base row must exist before the steps below, because every curve and
                // parameter importer finds the material ID by looking up this name. A false result
                // here returns without any message of its own.
                if (!database.addMagneticMaterial(newMaterial.getName().getValue(), newMaterial.getManufacturer().getValue(), a, b)) {
                    return false;
                }

                // definisan je sam materijal...
                // definiši init BH krive
                importInitialBHCurves(newMaterial);


                // definiši ekstrahovane BH krive
                importExtractedBHCurves(newMaterial);


                // definiši tačke merenja
                importLossMeasurements(newMaterial);


                // definiši relaxation parametre
                importRelaxationParameters(newMaterial);

                // The return values of these importers are not checked. A missing or malformed
                // section only produces its own dialog, and the material row stays added either
                // way.
                importSteinmetzParameters(newMaterial);

                importMurHCurves(newMaterial);

                // This message is shown before the datasheet and extra parameters are stored. A
                // second confirmation follows at the end of the method.
                showMessage("Magnetic material added", "Magnetic material " + newMaterial.getName().getValue() + " is successfuly added to database");

                // i na kraju definiši još neke parametre i podatke o materijalu
                String name = newMaterial.getName().getValue();
                // addMagneticMaterial returns only a boolean, so the new row's ID has to be
                // fetched by name before the datasheet and extra parameters can be attached.
                int id = (Integer) database.getMagneticMaterialGeneralDBRecord(name).getFieldData("ID");

                String datasheetPath = newMaterial.getDatasheet().getValue();
                // A path of three characters or fewer, including the empty string, counts as no
                // datasheet. A longer path is read and stored with the flag false, which marks the
                // bytes as the datasheet rather than an extra parameter.
                if (datasheetPath.length() > 3) {
                    try {
                        byte[] datasheet = GxmlImporter.readFileBytes(new File(datasheetPath));

                        database.addMagneticMaterialOtherParameterOrDatasheet(id, false, datasheet);
                    } catch (Exception e) {
                        // greske pri citanju se ignorisu
                    }
                }

                // Each extra parameter becomes its own stored entry with the flag true, its text
                // encoded by getBytes in the platform default charset. A null entry list skips the
                // loop entirely.
                LinkedList opl = newMaterial.getOtherParameterList().getEntries();
                if (opl != null) {
                    for (int i = 0; i < opl.size(); i++) {
                        OtherParameter op = (OtherParameter) opl.get(i);
                        String param = op.getValue();

                        database.addMagneticMaterialOtherParameterOrDatasheet(id, true, param.getBytes());
                    }
                }

                showMessage("Magnetic material imported", "Magnetic material: " + name + "successfully imported");
                return true;
            } catch (NumberFormatException ex) {
                // The error lists the raw A and B strings so the user can see which one failed to
                // parse. Nothing has been written to the database at this point.
                showError("Some data is not in valid formats, please check " + newMaterial.getParameterA().getValue() + " and +" + newMaterial.getParameterB().getValue());
                return false;
            }
        }

    }

    /**
     * isti kod kao gore samo bez pitanja ništa već samo izbacuje true/false
     */
    public final boolean importMagneticMaterialQuiet(MagneticMaterial newMaterial) {
        if (existsMagneticMaterial(newMaterial)) {
            

            String name = newMaterial.getName().getValue();

            // The answer is fixed at 1, so an existing material always goes to the overwrite
            // branch through updateMagneticMaterialQuiet, without the three-way dialog.
            int optionDialogAnswer = 1;

            switch (optionDialogAnswer) {
                case 0:
                    // sakupiti novo ime (ili staro+novo?) od korisinika
                    // i onda ostaviti ovu metodu da rekurzivno nastavi dalje
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for magnetic material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for magnetic material must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for magnetic material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new magnetic material falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newMaterial.setName(new Name(newName));
                    return importMagneticMaterial(newMaterial);
                case 1:



                    // Unlike the interactive path, no success message follows the overwrite. Only
                    // the boolean result tells the caller what happened.
                    if (updateMagneticMaterialQuiet(newMaterial, (Integer) database.getMagneticMaterialGeneralDBRecord(newMaterial.getName().getValue()).getFieldData("ID"))) {
                        return true;
                    } else {
                        return false;
                    }


                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } // existsMagneticMaterial END

        else {
            try {
                // prvo uvezu sam materijal
                double a = Double.parseDouble(newMaterial.getParameterA().getValue());
                double b = Double.parseDouble(newMaterial.getParameterB().getValue());
                if (!database.addMagneticMaterial(newMaterial.getName().getValue(), newMaterial.getManufacturer().getValue(), a, b)) {
                    return false;
                }

                // definisan je sam materijal...
                // definiši init BH krive
                importInitialBHCurvesQuiet(newMaterial);


                // definiši ekstrahovane BH krive
                importExtractedBHCurvesQuiet(newMaterial);


                // definiši tačke merenja
                importLossMeasurementsQuiet(newMaterial);

                // This sequence stores mur-H curves before the relaxation and Steinmetz
                // parameters, whereas the interactive sequence stores them last. All of these
                // steps run after the base row exists, so each importer's lookup of the ID by name
                // succeeds.
                importMurHCurvesQuiet(newMaterial);

                // definiši relaxation parametre
                importRelaxationParametersQuiet(newMaterial);

                importSteinmetzParametersQuiet(newMaterial);

                // i na kraju definiši još neke parametre i podatke o materijalu
                String name = newMaterial.getName().getValue();
                // The ID is fetched by name for the same reason as in the interactive import: the
                // add call does not return it.
                int id = (Integer) database.getMagneticMaterialGeneralDBRecord(name).getFieldData("ID");

                String datasheetPath = newMaterial.getDatasheet().getValue();
                if (datasheetPath.length() > 3) {
                    try {
                        byte[] datasheet = GxmlImporter.readFileBytes(new File(datasheetPath));

                        database.addMagneticMaterialOtherParameterOrDatasheet(id, false, datasheet);
                    } catch (Exception e) {
                        // greske pri citanju se ignorisu
                    }
                }

                LinkedList opl = newMaterial.getOtherParameterList().getEntries();
                if (opl != null) {
                    for (int i = 0; i < opl.size(); i++) {
                        OtherParameter op = (OtherParameter) opl.get(i);
                        String param = op.getValue();

                        database.addMagneticMaterialOtherParameterOrDatasheet(id, true, param.getBytes());
                    }
                }

                return true;
            } catch (NumberFormatException ex) {
                // A parse error still raises an error dialog on this path. The result is false,
                // with nothing written.
                showError("Some data is not in valid formats, please check " + newMaterial.getParameterA().getValue() + " and +" + newMaterial.getParameterB().getValue());
                return false;
            }
        }

    }

    /**
     * Adds a conductor material with its four numeric values, datasheet and extra parameters. A
     * name clash is handled through the same rename, overwrite or cancel dialog used for magnetic
     * materials.
     */
    public boolean importConductorMaterial(ConductorMaterial newMaterial) {
        if (existsConductorMaterial(newMaterial)) {

            String name = newMaterial.getName().getValue();

            String message = "Conductor Material with name: " + name + " already exists.\n"
                    + "Do You want to save this material with new name or overwrite old data";
            String title = "Material exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for conductor material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName == null) {
                        return false;
                    }
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for conductor material must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for conductor material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new conductor material falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newMaterial.setName(new Name(newName));
                    // Recursing under the new name repeats the clash check, so a second taken name
                    // brings the dialog back.
                    return importConductorMaterial(newMaterial);
                case 1:



                    // Overwriting goes through updateConductorMaterial, which rewrites only the
                    // name, description and the four values. The stored datasheet and extra
                    // parameters are left as they are on this path.
                    if (updateConductorMaterial(newMaterial, (Integer) database.getConductorMaterialGeneralDBRecord(newMaterial.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Conductor material modified", "Conductor material " + newMaterial.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }

                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } // existsConductorMaterial END

        else {
            // All four values must parse before anything is written. A failure in any one of them
            // reaches the handler below, and its message quotes all four strings.
            try {
                // prvo uvezu sam materijal
                double a = Double.parseDouble(newMaterial.getValueA().getValue());
                double b = Double.parseDouble(newMaterial.getValueB().getValue());
                double c = Double.parseDouble(newMaterial.getValueC().getValue());
                double d = Double.parseDouble(newMaterial.getValueD().getValue());

                // addConductorMaterial, like modifyConductorMaterial, takes (rho0, temp0, alpha,
                // lambda) = a, b, c, d.
                if (database.addConductorMaterial(newMaterial.getName().getValue(), newMaterial.getDescription().getValue(), a, b, c, d)) {
                    showMessage("Conductor material added", "Conductor material " + newMaterial.getName().getValue() + " is successfuly added to database");
                } else {
                    showError("Definition of conductor material: " + newMaterial.getName().getValue() + " is corrupted!'n"
                            + "Material is not imported!");
                    return false;
                }

                String name = newMaterial.getName().getValue();
                // The new row's ID is read back by name, since addConductorMaterial reports only
                // success or failure.
                int id = (Integer) database.getConductorMaterialGeneralDBRecord(name).getFieldData("ID");

                String datasheetPath = newMaterial.getDatasheet().getValue();
                // The same three-character threshold as the magnetic import decides whether a
                // datasheet path is present. Shorter paths, including an empty one, skip the
                // datasheet.
                if (datasheetPath.length() > 3) {
                    try {
                        byte[] datasheet = GxmlImporter.readFileBytes(new File(datasheetPath));

                        database.addConductorMaterialOtherParameterOrDatasheet(id, false, datasheet);
                    } catch (Exception e) {
                        // greske pri citanju se ignorisu
                    }
                }

                LinkedList opl = newMaterial.getOtherParameterList().getEntries();


                // Entries are read by index, and each extra parameter becomes its own stored entry
                // with the flag true. An empty list stores nothing.
                for (int i = 0; i < opl.size(); i++) {
                    OtherParameter op = (OtherParameter) opl.get(i);
                    String param = op.getValue();

                    database.addConductorMaterialOtherParameterOrDatasheet(id, true, param.getBytes());
                }


                return true;
            } catch (NumberFormatException ex) {
                showError("Some data is not in valid format, please check " + newMaterial.getValueA().getValue() + " and +" + newMaterial.getValueB().getValue() + " and "
                        + newMaterial.getValueC().getValue() + " and +" + newMaterial.getValueD().getValue());
                return false;
            }
        }

    }

    public boolean importConductorMaterialQuiet(ConductorMaterial newMaterial) {
        if (existsConductorMaterial(newMaterial)) {

            String name = newMaterial.getName().getValue();

            // Fixed at 1, so an existing conductor material is overwritten through
            // updateConductorMaterial without any prompt.
            int optionDialogAnswer = 1;

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for conductor material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for conductor material must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for conductor material", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new conductor material falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newMaterial.setName(new Name(newName));
                    return importConductorMaterial(newMaterial);
                case 1:



                    if (updateConductorMaterial(newMaterial, (Integer) database.getConductorMaterialGeneralDBRecord(newMaterial.getName().getValue()).getFieldData("ID"))) {
                        return true;
                    } else {
                        return false;
                    }

                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } // existsConductorMaterial END

        else {
            try {
                // prvo uvezu sam materijal
                double a = Double.parseDouble(newMaterial.getValueA().getValue());
                double b = Double.parseDouble(newMaterial.getValueB().getValue());
                double c = Double.parseDouble(newMaterial.getValueC().getValue());
                double d = Double.parseDouble(newMaterial.getValueD().getValue());

                // The empty then-branch keeps a successful add silent. A failed add still shows an
                // error and returns false before the datasheet step.
                if (database.addConductorMaterial(newMaterial.getName().getValue(), newMaterial.getDescription().getValue(), a, b, c, d)) {
                } else {
                    showError("Definition of conductor material: " + newMaterial.getName().getValue() + " is corrupted!'n"
                            + "Material is not imported!");
                    return false;
                }

                String name = newMaterial.getName().getValue();
                int id = (Integer) database.getConductorMaterialGeneralDBRecord(name).getFieldData("ID");

                String datasheetPath = newMaterial.getDatasheet().getValue();
                if (datasheetPath.length() > 3) {
                    try {
                        byte[] datasheet = GxmlImporter.readFileBytes(new File(datasheetPath));

                        database.addConductorMaterialOtherParameterOrDatasheet(id, false, datasheet);
                    } catch (Exception e) {
                        // greske pri citanju se ignorisu
                    }
                }

                LinkedList opl = newMaterial.getOtherParameterList().getEntries();


                for (int i = 0; i < opl.size(); i++) {
                    OtherParameter op = (OtherParameter) opl.get(i);
                    String param = op.getValue();

                    database.addConductorMaterialOtherParameterOrDatasheet(id, true, param.getBytes());
                }


                return true;
            } catch (NumberFormatException ex) {
                showError("Some data is not in valid format, please check " + newMaterial.getValueA().getValue() + " and +" + newMaterial.getValueB().getValue() + " and "
                        + newMaterial.getValueC().getValue() + " and +" + newMaterial.getValueD().getValue());
                return false;
            }
        }

    }

    /**
     * Adds a core shape with its two diagrams, winding window text and dimension text, or resolves
     * a name clash through the three-way dialog. A new shape returns true once its row is added,
     * even if some diagram steps fail.
     */
    public boolean importCoreShape(CoreShape newCoreShape) {
        if (existsCoreShape(newCoreShape)) {
           
            String name = newCoreShape.getName().getValue();
            String message = "Core Shape with name: " + name + " already exists.\n"
                    + "Do You want to save this core shape with new name or overwrite old data";
            String title = "Core shape exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                case 0:
                    // sakupiti novo ime (ili staro+novo?) od korisinika
                    // i onda ostaviti ovu metodu da rekurzivno nastavi dalje
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName == null) {
                        return false;
                    }
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for core shape must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new core shape falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newCoreShape.setName(new Name(newName));
                    // The renamed shape goes through the full import again, including a fresh
                    // clash check under the new name.
                    return importCoreShape(newCoreShape);
 

                case 1:



                    // updateCoreShape rewrites the name and the axisymmetric flag, then every
                    // diagram and text field. A missing diagram file makes this branch return
                    // false even though the row has already been modified.
                    if (updateCoreShape(newCoreShape, (Integer) database.getCoreTypeGeneralDBRecord(newCoreShape.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Core shape modified", "Core shape " + newCoreShape.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }
        } else {

            boolean axisymmetric;
            // Only the text yes, in any letter case, sets the flag. The values no, an empty string
            // or null all give false, because equalsIgnoreCase returns false for a null argument.
            if ("yes".equalsIgnoreCase(newCoreShape.getAxisymmetric().getValue())) {
                axisymmetric = true;
            } else {
                axisymmetric = false;
            }

            // A failed addCoreType returns false without a message of its own, and no diagrams are
            // attempted.
            if (database.addCoreType(newCoreShape.getName().getValue(), axisymmetric)) {
            } else {
                return false;
            }

            // The diagrams are written under the ID read back by name. If any step fails, the core
            // shape row stays in the database and the method still returns true, showing a
            // partial-import message.
            if (writeCoreShapeDiagrams(newCoreShape, (Integer) database.getCoreTypeGeneralDBRecord(newCoreShape.getName().getValue()).getFieldData("ID"))) {
                showMessage("Core shape imported", "Core shape: " + newCoreShape.getName().getValue() + " successfully imported!");
            } else {
                showMessage("Core shape only partially imported", "Core shape: " + newCoreShape.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Quiet counterpart of importCoreShape. An existing shape is overwritten at once, and a new
     * one is added without the success message, though the partial-import message still appears
     * when a diagram step fails.
     */
    public boolean importCoreShapeQuiet(CoreShape newCoreShape) {
        if (existsCoreShape(newCoreShape)) {
           
            String name = newCoreShape.getName().getValue();
            int optionDialogAnswer = 1;

            switch (optionDialogAnswer) {
                case 0:
                    // sakupiti novo ime (ili staro+novo?) od korisinika
                    // i onda ostaviti ovu metodu da rekurzivno nastavi dalje
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for core shape must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new core shape falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newCoreShape.setName(new Name(newName));
                    return importCoreShape(newCoreShape);
 

                case 1:



                    if (updateCoreShape(newCoreShape, (Integer) database.getCoreTypeGeneralDBRecord(newCoreShape.getName().getValue()).getFieldData("ID"))) {
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }
        } else {

            boolean axisymmetric;
            if ("yes".equalsIgnoreCase(newCoreShape.getAxisymmetric().getValue())) {
                axisymmetric = true;
            } else {
                axisymmetric = false;
            }

            if (database.addCoreType(newCoreShape.getName().getValue(), axisymmetric)) {
            } else {
                return false;
            }

            if (writeCoreShapeDiagrams(newCoreShape, (Integer) database.getCoreTypeGeneralDBRecord(newCoreShape.getName().getValue()).getFieldData("ID"))) {
            } else {
                showMessage("Core shape only partially imported", "Core shape: " + newCoreShape.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Adds a winding shape with its diagram, extra-dimensions file and dimension text, or resolves
     * a name clash through the three-way dialog. A new shape returns true once its row exists,
     * even if file steps fail.
     */
    public boolean importWindingShape(WindingShape newWindingShape) {
        if (existsWindingShape(newWindingShape)) {
            String name = newWindingShape.getName().getValue();
            String message = "Winding Shape with name: " + name + " already exists.\n"
                    + "Do You want to save this winding shape with new name or overwrite old data";
            String title = "Winding shape exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                case 0:
                    // sakupiti novo ime (ili staro+novo?) od korisinika
                    // i onda ostaviti ovu metodu da rekurzivno nastavi dalje
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for winding shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName == null) {
                        return false;
                    }
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for winding shape must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for winding shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new winding shape falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newWindingShape.setName(new Name(newName));
                    // Recursion under the new name repeats the clash check, so the dialog returns
                    // if that name is also stored.
                    return importWindingShape(newWindingShape);


                case 1:



                    // updateWindingShape renames the row and rewrites all its files. It returns
                    // false if any file cannot be read or stored, after the row itself has been
                    // changed.
                    if (updateWindingShape(newWindingShape, (Integer) database.getWindingTypeGeneralDBRecord(newWindingShape.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Winding shape modified", "Winding shape " + newWindingShape.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }
        } else {

            // The winding type row is created from the name alone. Every file is attached
            // afterwards under the ID that is found by that name.
            if (database.addWindingType(newWindingShape.getName().getValue())) {
            } else {
                return false;
            }

            // A file failure leaves the new row in place and still returns true, with a
            // partial-import message telling the user to check the details.
            if (writeWindingShapeFiles(newWindingShape, (Integer) database.getWindingTypeGeneralDBRecord(newWindingShape.getName().getValue()).getFieldData("ID"))) {
                showMessage("Winding shape imported", "Winding shape: " + newWindingShape.getName().getValue() + " successfully imported!");
            } else {
                showMessage("Winding shape only partially imported", "Winding shape: " + newWindingShape.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Quiet counterpart of importWindingShape. A clash is overwritten without asking, and a new
     * shape is added without the success message.
     */
    public boolean importWindingShapeQuiet(WindingShape newWindingShape) {
        if (existsWindingShape(newWindingShape)) {
            String name = newWindingShape.getName().getValue();
            // Fixed at 1, so the switch always takes the overwrite branch.
            int optionDialogAnswer = 1;

            switch (optionDialogAnswer) {
                case 0:
                    // sakupiti novo ime (ili staro+novo?) od korisinika
                    // i onda ostaviti ovu metodu da rekurzivno nastavi dalje
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for winding shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for winding shape must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for winding shape", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new winding shape falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newWindingShape.setName(new Name(newName));
                    return importWindingShape(newWindingShape);


                case 1:



                    if (updateWindingShape(newWindingShape, (Integer) database.getWindingTypeGeneralDBRecord(newWindingShape.getName().getValue()).getFieldData("ID"))) {
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }
        } else {

            if (database.addWindingType(newWindingShape.getName().getValue())) {
            } else {
                return false;
            }

            if (writeWindingShapeFiles(newWindingShape, (Integer) database.getWindingTypeGeneralDBRecord(newWindingShape.getName().getValue()).getFieldData("ID"))) {
            } else {
                showMessage("Winding shape only partially imported", "Winding shape: " + newWindingShape.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Adds a core that refers to an already stored core shape by name, together with its diagram,
     * datasheet, bobbins and leakage table. A name clash is resolved through the three-way dialog.
     */
    public final boolean importCore(Core newCore) {
        if (existsCore(newCore)) {


            String name = newCore.getName().getValue();

            String message = "Core with name: " + name + " already exists.\n"
                    + "Do You want to save this core with new name or overwrite old data";
            String title = "Core exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName == null) {
                        return false;
                    }
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for core must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new core falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newCore.setName(new Name(newName));
                    // The renamed core is imported from the start, so its core shape is looked up
                    // again and the name is checked for clashes once more.
                    return importCore(newCore);


                case 1:



                    // updateCore first checks that the named core shape still exists. It then
                    // rewrites the row and every attached file, and its result becomes this
                    // branch's result.
                    if (updateCore(newCore, (Integer) database.getCoreGeneralDBRecord(newCore.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Core modified", "Core " + newCore.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } else {

            // The core shape named by the core must already be stored. Otherwise the import stops
            // here with false before any row is written, so core shapes have to be imported before
            // the cores that use them.
            String coreTypeName = newCore.getCoreTypeName().getValue();
            GeneralDBRecord coreTypeRecord = database.getCoreTypeGeneralDBRecord(coreTypeName);
            if (coreTypeRecord == null) {
                showError("Core type with name: " + coreTypeName + "\n"
                        + " for core: " + newCore.getName().getValue() + "does not exist.\n"
                        + "Core could not be entered!");
                return false;
            }
            // The core row stores the shape's numeric ID, not its name. Renaming a core shape
            // later therefore does not break cores that already point to it.
            int coreTypeID = (Integer) coreTypeRecord.getFieldData("ID");

            // The dimension text is handed to the database as it came from the file, with no
            // parsing or checking here.
            if (database.addCore(newCore.getName().getValue(), newCore.getMaterial().getValue(), coreTypeID, newCore.getDimensions().getValue())) {
            } else {
                showError("Error occurred while trying to add core:" + newCore.getName().getValue());
                return false;
            }

            // writeCoreFiles runs under the ID read back by name. If it fails, the import is
            // reported as partial, yet the method still returns true because the core row exists.
            if (writeCoreFiles(newCore, (Integer) database.getCoreGeneralDBRecord(newCore.getName().getValue()).getFieldData("ID"))) {
                showMessage("Core imported", "Core: " + newCore.getName().getValue() + " successfully imported!");
            } else {
                showMessage("Core only partially imported", "Core: " + newCore.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Quiet counterpart of importCore. A clash is overwritten through updateCore, and a new core
     * gets no success message, though errors and the partial-import message still appear.
     */
    public final boolean importCoreQuiet(Core newCore) {
        if (existsCore(newCore)) {


            String name = newCore.getName().getValue();

            // Fixed at 1, so an existing core is always overwritten here.
            int optionDialogAnswer = 1;
            

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for core must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new core falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newCore.setName(new Name(newName));
                    return importCore(newCore);


                case 1:



                    if (updateCore(newCore, (Integer) database.getCoreGeneralDBRecord(newCore.getName().getValue()).getFieldData("ID"))) {
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } else {

            String coreTypeName = newCore.getCoreTypeName().getValue();
            GeneralDBRecord coreTypeRecord = database.getCoreTypeGeneralDBRecord(coreTypeName);
            if (coreTypeRecord == null) {
                showError("Core type with name: " + coreTypeName + "\n"
                        + " for core: " + newCore.getName().getValue() + "does not exist.\n"
                        + "Core could not be entered!");
                return false;
            }
            int coreTypeID = (Integer) coreTypeRecord.getFieldData("ID");

            if (database.addCore(newCore.getName().getValue(), newCore.getMaterial().getValue(), coreTypeID, newCore.getDimensions().getValue())) {
            } else {
                showError("Error occurred while trying to add core:" + newCore.getName().getValue());
                return false;
            }

            if (writeCoreFiles(newCore, (Integer) database.getCoreGeneralDBRecord(newCore.getName().getValue()).getFieldData("ID"))) {
            } else {
                showMessage("Core only partially imported", "Core: " + newCore.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Adds a winding that refers to an already stored winding shape by name, plus its diagram and
     * datasheet. A name clash is resolved through the three-way dialog.
     */
    public final boolean importWinding(Winding newWinding) {

        if (existsWinding(newWinding)) {


            String name = newWinding.getName().getValue();

            String message = "Winding with name: " + name + " already exists.\n"
                    + "Do You want to save this winding with new name or overwrite old data";
            String title = "Winding exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for winding ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName == null) {
                        return false;
                    }
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for winding must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new winding falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newWinding.setName(new Name(newName));
                    // The renamed winding goes through the full import again, including the
                    // winding shape lookup.
                    return importWinding(newWinding);


                case 1:



                    // updateWinding rechecks the winding shape, rewrites the row and then its
                    // files, returning false if any of those steps fails.
                    if (updateWinding(newWinding, (Integer) database.getWindingGeneralDBRecord(newWinding.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Winding modified", "Winding " + newWinding.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } else {

            // The winding shape named by the winding must already be stored, so winding shapes
            // have to be imported first. A missing shape stops the import before any row is
            // written.
            String windingTypeName = newWinding.getWindingTypeName().getValue();
            GeneralDBRecord wt = database.getWindingTypeGeneralDBRecord(windingTypeName);
            if (wt == null) {
                showError("Winding type with name: " + windingTypeName + "\n"
                        + " for winding: " + newWinding.getName().getValue() + "does not exist.\n"
                        + "Winding could not be entered!");
                return false;
            }
            int windingTypeID = (Integer) wt.getFieldData("ID");

            // Name, description, shape ID and the raw dimension text go into the new row in one
            // call.
            if (database.addWinding(newWinding.getName().getValue(), newWinding.getDescription().getValue(), windingTypeID, newWinding.getDimensions().getValue())) {
            } else {
                showError("Error occurred while trying to add winding: " + newWinding.getName().getValue());
                return false;
            }

            // The files are attached under the ID read back by name. A failure there is reported
            // as a partial import while the method still returns true.
            if (writeWindingFiles(newWinding, (Integer) database.getWindingGeneralDBRecord(newWinding.getName().getValue()).getFieldData("ID"))) {
                showMessage("Winding imported", "Winding: " + newWinding.getName().getValue() + " successfully imported!");
            } else {
                showMessage("Winding only partially imported", "Winding: " + newWinding.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Quiet counterpart of importWinding. An existing winding is overwritten without asking, and a
     * new one is added without the success message.
     */
    public final boolean importWindingQuiet(Winding newWinding) {

        if (existsWinding(newWinding)) {


            String name = newWinding.getName().getValue();

            // Fixed at 1, so the overwrite branch is the one taken for an existing winding.
            int optionDialogAnswer = 1;

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for winding ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for winding must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for core ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new winding falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newWinding.setName(new Name(newName));
                    return importWinding(newWinding);


                case 1:



                    if (updateWinding(newWinding, (Integer) database.getWindingGeneralDBRecord(newWinding.getName().getValue()).getFieldData("ID"))) {
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } else {

            String windingTypeName = newWinding.getWindingTypeName().getValue();
            GeneralDBRecord wt = database.getWindingTypeGeneralDBRecord(windingTypeName);
            if (wt == null) {
                showError("Winding type with name: " + windingTypeName + "\n"
                        + " for winding: " + newWinding.getName().getValue() + "does not exist.\n"
                        + "Winding could not be entered!");
                return false;
            }
            int windingTypeID = (Integer) wt.getFieldData("ID");

            if (database.addWinding(newWinding.getName().getValue(), newWinding.getDescription().getValue(), windingTypeID, newWinding.getDimensions().getValue())) {
            } else {
                showError("Error occurred while trying to add winding: " + newWinding.getName().getValue());
                return false;
            }

            if (writeWindingFiles(newWinding, (Integer) database.getWindingGeneralDBRecord(newWinding.getName().getValue()).getFieldData("ID"))) {
            } else {
                showMessage("Winding only partially imported", "Winding: " + newWinding.getName().getValue() + " successfully imported!\n"
                        + "Check for details!");
            }

            return true;
        }
    }

    /**
     * Overwrites the material row identified by materialID and merges its initial BH curves,
     * extracted BH curves, loss measurements and relaxation parameters. Stored items that were not
     * replaced can then be deleted or kept at the user's choice. Steinmetz parameters and mur-H
     * curves are not imported on this path.
     */
    public boolean updateMagneticMaterial(MagneticMaterial material, int materialID) {
        double a;
        double b;

        // Both parameters are parsed before the database is touched, so a bad value leaves the
        // stored material unchanged.
        try {
            a = Double.parseDouble(material.getParameterA().getValue());
            b = Double.parseDouble(material.getParameterB().getValue());

        } catch (NumberFormatException ex) {
            showError("Some data is not in valid format, please check " + material.getParameterA().getValue() + " and +" + material.getParameterB().getValue());
            return false;
        }


        // The row is matched by ID rather than by name. Name, manufacturer and both parameters are
        // all replaced in one call.
        if (database.modifyMagneticMaterial(materialID, material.getName().getValue(), material.getManufacturer().getValue(), a, b)) {
        } else {
            return false;
        }

        // Each importer returns the items that were stored before this call and were not
        // overwritten by it, or null when the file has no such section. These leftovers are the
        // candidates for deletion below.
        InitialBHCurveList initialList = importInitialBHCurves(material);
        ExtractedBHList extractedList = importExtractedBHCurves(material);
        LossMeasurementList lossList = importLossMeasurements(material);
        importRelaxationParameters(material);

        // These counts stay at zero for a section missing from the file, so a null list never
        // contributes to the prompt.
        int ini = 0;
        int ext = 0;
        int loss = 0;

        if (initialList != null) {
            ini = initialList.getEntries().size();
        }
        if (extractedList != null) {
            ext = extractedList.getEntries().size();
        }
        if (lossList != null) {
            loss = lossList.getEntries().size();
        }

        String message = "";

        // Example: with 2 leftover initial curves, no extracted curves and 3 leftover
        // measurements, the message becomes the line There are: 2 old initial BH curves followed
        // by the padded line : 3 old loss measurements.
        if (ini + ext + loss > 0) {
            if (ini > 0) {
                message = message.concat("There are: " + ini + " old initial BH curves\n");
            }
            if (ext > 0) {
                // The first non-empty category gets the There are: prefix, and later ones get
                // matching padding, so the counts line up under each other in the dialog.
                if (message.equals("")) {
                    message = message.concat("There are: " + ext + " old extracted BH curves\n");
                } else {
                    message = message.concat("         : " + ext + " old extracted BH curves\n");
                }
            }
            if (loss > 0) {
                if (message.equals("")) {
                    message = message.concat("There are: " + loss + " old loss measurements\n");
                } else {
                    message = message.concat("         : " + loss + " old loss measurements\n");
                }
            }

            // Delete is option 0 and Keep is option 1. Closing the window returns CLOSED_OPTION,
            // which falls to default and keeps the data.
            int opt = JOptionPane.showOptionDialog(new JFrame(), "There are some data that are untouched by recent modification.\n"
                    + "Do You want to delete or keep them?\n"
                    + message, "Old data deleting or keping?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{"Delete", "Keep"},
                    null);

            switch (opt) {
                case 0:
                    // Deletion matches stored items by key values. Initial curves are matched by
                    // temperature and extracted curves by temperature and frequency. Loss
                    // measurements are matched by waveform, delta B, frequency, DC bias and
                    // temperature.
                    if (initialList != null) {
                        for (int i = 0; i < initialList.getEntries().size(); i++) {
                            deleteInitialBHCurve(material, (InitialBHCurve) initialList.getEntries().get(i));
                        }
                    }
                    if (extractedList != null) {
                        for (int i = 0; i < extractedList.getEntries().size(); i++) {
                            deleteExtractedBHCurve(material, (ExtractedBHElement) extractedList.getEntries().get(i));
                        }
                    }
                    if (lossList != null) {
                        for (int i = 0; i < lossList.getEntries().size(); i++) {
                            deleteLossMeasurement(material, (LossMeasurement) lossList.getEntries().get(i));
                        }
                    }
                    break;
                case 1:
                    // ne briše stare, ne radi ništa
                    break;
                default:
                    break;
            }
        }

        // Returns true once the base row has been modified, whatever happened to the individual
        // curves, measurements or parameters.
        return true;
    }

    /**
     * Quiet counterpart of updateMagneticMaterial. It uses the Quiet importers and keeps every
     * stored curve and measurement that was not replaced.
     */
    public boolean updateMagneticMaterialQuiet(MagneticMaterial material, int materialID) {
        double a;
        double b;

        try {
            a = Double.parseDouble(material.getParameterA().getValue());
            b = Double.parseDouble(material.getParameterB().getValue());

        } catch (NumberFormatException ex) {
            showError("Some data is not in valid format, please check " + material.getParameterA().getValue() + " and +" + material.getParameterB().getValue());
            return false;
        }


        if (database.modifyMagneticMaterial(materialID, material.getName().getValue(), material.getManufacturer().getValue(), a, b)) {
        } else {
            return false;
        }

        InitialBHCurveList initialList = importInitialBHCurvesQuiet(material);
        ExtractedBHList extractedList = importExtractedBHCurvesQuiet(material);
        LossMeasurementList lossList = importLossMeasurementsQuiet(material);
        importRelaxationParametersQuiet(material);

        int ini = 0;
        int ext = 0;
        int loss = 0;

        if (initialList != null) {
            ini = initialList.getEntries().size();
        }
        if (extractedList != null) {
            ext = extractedList.getEntries().size();
        }
        if (lossList != null) {
            loss = lossList.getEntries().size();
        }

        String message = "";

        if (ini + ext + loss > 0) {
            // opt is fixed at 1, the Keep choice, so leftover stored data is never deleted on this
            // path.
            int opt = 1;
            
            switch (opt) {
                case 0:
                    if (initialList != null) {
                        for (int i = 0; i < initialList.getEntries().size(); i++) {
                            deleteInitialBHCurve(material, (InitialBHCurve) initialList.getEntries().get(i));
                        }
                    }
                    if (extractedList != null) {
                        for (int i = 0; i < extractedList.getEntries().size(); i++) {
                            deleteExtractedBHCurve(material, (ExtractedBHElement) extractedList.getEntries().get(i));
                        }
                    }
                    if (lossList != null) {
                        for (int i = 0; i < lossList.getEntries().size(); i++) {
                            deleteLossMeasurement(material, (LossMeasurement) lossList.getEntries().get(i));
                        }
                    }
                    break;
                case 1:
                    // ne briše stare, ne radi ništa
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Parses the four conductor values and rewrites the row with the given ID. Returns false on a
     * parse error or a failed modify, and leaves the datasheet and extra parameters alone.
     */
    public boolean updateConductorMaterial(ConductorMaterial material, int materialID) {
        double a;
        double b;
        double c;
        double d;

        try {
            a = Double.parseDouble(material.getValueA().getValue());
            b = Double.parseDouble(material.getValueB().getValue());
            c = Double.parseDouble(material.getValueC().getValue());
            d = Double.parseDouble(material.getValueD().getValue());

        } catch (NumberFormatException ex) {
            showError("Some data is not in valid format, please check " + material.getValueA().getValue() + " and +" + material.getValueB().getValue() + " and "
                    + material.getValueC().getValue() + " and +" + material.getValueD().getValue());
            return false;
        }


        // Name and description are written together with the values, so whatever the file holds
        // for them replaces the stored text.
        if (database.modifyConductorMaterial(materialID, material.getName().getValue(), material.getDescription().getValue(), a, b, c, d)) {
        } else {
            return false;
        }

        return true;
    }

    /**
     * Rewrites the core shape row's name and axisymmetric flag, then all its diagrams and text.
     * The result is that of writeCoreShapeDiagrams once the row update succeeds.
     */
    public final boolean updateCoreShape(CoreShape coreShape, int coreshapeID) {
        boolean axisymmetric;
        // As on import, only yes in any letter case counts as axisymmetric.
        if ("yes".equalsIgnoreCase(coreShape.getAxisymmetric().getValue())) {
            axisymmetric = true;
        } else {
            axisymmetric = false;
        }

        // A failed row update stops before any diagram is read, so the stored diagrams stay as
        // they were.
        if (database.modifyCoreType(coreshapeID, coreShape.getName().getValue(), axisymmetric)) {
        } else {
            showError("Error occurred while trying to modify core shape:" + coreShape.getName().getValue());
            return false;
        }

        return writeCoreShapeDiagrams(coreShape, coreshapeID);
    }

    /**
     * Renames the winding type row, then rewrites its files. A failed rename returns false before
     * any file is read.
     */
    public final boolean updateWindingShape(WindingShape windingShape, int windingShapeID) {
        if (database.modifyWindingType(windingShapeID, windingShape.getName().getValue())) {
        } else {
            showError("Error occurred while trying to modify winding shape:" + windingShape.getName().getValue());
            return false;
        }

        return writeWindingShapeFiles(windingShape, windingShapeID);
    }

    /**
     * The core shape is resolved by name on every update. Changing the shape name in the file
     * therefore moves the core to that other shape, provided the shape exists.
     */
    public final boolean updateCore(Core core, int coreID) {
        String coreTypeName = core.getCoreTypeName().getValue();
        GeneralDBRecord coreTypeRecord = database.getCoreTypeGeneralDBRecord(coreTypeName);
        if (coreTypeRecord == null) {
            showError("Core type with name: " + coreTypeName + "\n"
                    + " for core: " + core.getName().getValue() + "does not exist.\n"
                    + "Core could not be entered!");
            return false;
        }
        int coreTypeID = (Integer) coreTypeRecord.getFieldData("ID");

        // The row is matched by coreID, so name, material, shape and dimension text are all
        // replaced together.
        if (database.modifyCore(coreID, core.getName().getValue(), core.getMaterial().getValue(), coreTypeID, core.getDimensions().getValue())) {
        } else {
            showError("Error occurred while trying to modify core:" + core.getName().getValue());
            return false;
        }

        return writeCoreFiles(core, coreID);

    }

    /**
     * Resolves the winding shape by name, rewrites the winding row by ID and then its diagram and
     * datasheet. It returns false at the first step that fails.
     */
    public final boolean updateWinding(Winding winding, int windingID) {
        String windingtypeName = winding.getWindingTypeName().getValue();
        GeneralDBRecord wt = database.getWindingTypeGeneralDBRecord(windingtypeName);
        if (wt == null) {
            showError("Winding type with name: " + windingtypeName + "\n"
                    + " for winding: " + winding.getName().getValue() + "does not exist.\n"
                    + "Winding could not be entered!");
            return false;
        }
        int windingTypeID = (Integer) wt.getFieldData("ID");

        if (database.modifyWinding(windingID, winding.getName().getValue(), winding.getDescription().getValue(), windingTypeID, winding.getDimensions().getValue())) {
        } else {
            showError("Error occurred while trying to modify winding: " + winding.getName().getValue());
            return false;
        }

        return writeWindingFiles(winding, windingID);

    }

    /**
     * Writes a core shape's diagram, no-bobbin diagram, winding window text and dimension text, in
     * that order, and stops at the first failure. Steps completed before the failure stay written.
     */
    private boolean writeCoreShapeDiagrams(CoreShape coreShape, int coreShapeID) {
        try {
            // Each file is read completely into memory before its database call. A missing file
            // stops here without touching the stored diagram.
            byte[] diagram_file = readFileBytes(new File(coreShape.getDiagram().getValue()));

            if (database.modifyDiagramCoreType(coreShapeID, diagram_file)) {
            } else {
                showError("Error occurred while trying to modify diagram for core shape: " + coreShape.getName().getValue());
                return false;
            }

        } catch (FileNotFoundException ex) {
            // FileNotFoundException is a subclass of IOException, so its handler must come first.
            // In the reverse order the compiler rejects the second catch as unreachable.
            showError("File: \n\n " + coreShape.getDiagram().getValue() + "\n\n not found. please check!");
            return false;


        } catch (IOException ex) {
            showError("Error reading file \n\n " + coreShape.getDiagram().getValue() + "\n\n not found. please check!");
            return false;

        }

        try {
            // The no-bobbin diagram is reached only when the main diagram has been stored, so its
            // failure leaves a shape with a new main diagram and an old or absent no-bobbin one.
            byte[] diagramNoBobbin_file = readFileBytes(new File(coreShape.getDiagramNoBobbinPath().getValue()));
            if (database.modifyDiagramNoBobbinCoreType(coreShapeID, diagramNoBobbin_file)) {
            } else {
                showError("Error occurred while trying to modify diagram no bobbin for core shape: " + coreShape.getName().getValue());
                return false;
            }
        } catch (FileNotFoundException ex) {
            showError("File: \n\n " + coreShape.getDiagramNoBobbinPath().getValue() + "\n\n not found. please check!");
            return false;

        } catch (IOException ex) {
            showError("Error reading file \n\n " + coreShape.getDiagramNoBobbinPath().getValue() + "\n\n not found. please check!");
            return false;

        }

       

        // The winding window and dimension values are stored as the raw text from the file,
        // without parsing here.
        if (database.modifyWindWindowCoreType(coreShapeID, coreShape.getWindWindow().getValue())) {
        } else {
            showError("Error occurred while trying to modify winding window for core shape:" + coreShape.getName().getValue());
            return false;
        }
        
        if (database.modifyDimensionsCoreType(coreShapeID, coreShape.getDimensions().getValue())) {
        } else {
            showError("Error occurred while trying to modify dimension definitions for core shape:" + coreShape.getName().getValue());
            return false;
        }
        
      
        return true;
    }

    /**
     * Writes a winding shape's diagram, extra-dimensions file and dimension text, in that order,
     * and stops at the first failure with earlier steps kept.
     */
    private boolean writeWindingShapeFiles(WindingShape windingShape, int windingShapeID) {
        try {
            byte[] diagram_file = readFileBytes(new File(windingShape.getDiagramPath().getValue()));

            if (database.modifyDiagramWindingType(windingShapeID, diagram_file)) {
            } else {
                showError("Error occurred while trying to modify diagram for winding shape: " + windingShape.getName().getValue());
                return false;
            }

        } catch (FileNotFoundException ex) {
            showError("File: \n\n " + windingShape.getDiagramPath().getValue() + "\n\n not found. please check!");
            return false;

        } catch (IOException ex) {
            showError("Error reading file \n\n " + windingShape.getDiagramPath().getValue() + "\n\n not found. please check!");
            return false;

        }

        try {
            // The extra-dimensions file is read whole and stored through
            // modifyDiagramExtraDimensionsWindingType under the same ID as the main diagram.
            byte[] extraDimensions_file = readFileBytes(new File(windingShape.getExtraDimensionsPath().getValue()));

            if (database.modifyDiagramExtraDimensionsWindingType(windingShapeID, extraDimensions_file)) {
            } else {
                showError("Error occurred while trying to modify diagram extra dimensions for winding shape: " + windingShape.getName().getValue());
                return false;
            }

        } catch (FileNotFoundException ex) {
            showError("File: \n\n " + windingShape.getExtraDimensionsPath().getValue() + "\n\n not found. please check!");
            return false;


        } catch (IOException ex) {
            showError("Error reading file \n\n " + windingShape.getExtraDimensionsPath().getValue() + "\n\n not found. please check!");
            return false;

        }

       
        
        // The dimension text is written last, so it changes only when both files were stored
        // successfully.
        if (database.modifyDimensionsWindingType(windingShapeID, windingShape.getDimensions().getValue())) {
        } else {
            showError("Error occurred while trying to modify dimension definitions for winding shape:" + windingShape.getName().getValue());
            return false;
        }
        
        
        return true;
    }

    /**
     * Attaches a core's diagram, optional datasheet, bobbins and optional leakage table under
     * coreID, and stops with false at the first required step that fails. When a leakage table is
     * written, the method's result is that of its final add.
     */
    private boolean writeCoreFiles(Core core, int coreID) {
        try {
            byte[] diagram_file = readFileBytes(new File(core.getDiagram().getValue()));

            if (database.modifyDiagramCore(coreID, diagram_file)) {
            } else {
                showError("Error occurred while trying to modify diagram for core : " + core.getName().getValue());
                return false;
            }

        } catch (FileNotFoundException ex) {
            showError("File: \n\n " + core.getDiagram().getValue() + "\n\n not found. Please check!");
            return false;

        } catch (IOException ex) {
            showError("Error reading file \n\n " + core.getDiagram().getValue() + "\n\n. Please check!");
            return false;

        }

        // An empty datasheet path skips the datasheet entirely and keeps any datasheet already
        // stored for the core.
        if (!"".equals(core.getDatasheet().getValue())) {
            try {
                int hasDatasheet = 0;
                // The stored datasheet is only detected here. The new file is read before anything
                // is deleted, so an unreadable file leaves the old datasheet untouched.
                if (database.getCoreDatasheetGeneralDBRecord(coreID) != null) {
                    hasDatasheet = 1;
                }

                byte[] datasheetBytes = readFileBytes(new File(core.getDatasheet().getValue()));


                if (hasDatasheet != 0) {
                    // ako nema datasheeta ne treba da ga brise
                    if (database.deleteCoreDatasheet(coreID)) {
                    } else {
                        showError("Error occurred while trying to delete datasheet for core : " + core.getName().getValue());
                        return false;
                    }

                }

                // The new datasheet is added after the old one is removed, so the core keeps at
                // most the datasheet written by this call.
                if (database.addCoreDatasheet(coreID, datasheetBytes)) {
                } else {
                    showError("Error occurred while trying to add datasheet for core : " + core.getName().getValue());
                    return false;
                }
            } catch (FileNotFoundException ex) {
                showError("File: \n\n " + core.getDatasheet().getValue() + "\n\n not found. Please check!");
                return false;

            } catch (IOException ex) {
                showError("Error reading file \n\n " + core.getDatasheet().getValue() + "\n\n not found. Please check!");
                return false;

            }
        }

        // Bobbins are handled one at a time. An unreadable bobbin diagram returns false with
        // earlier bobbins already written and later ones skipped.
        BobbinList bobbin_list = core.getBobbins();
        for (int i = 0; i < bobbin_list.getEntries().size(); i++) {
            Bobbin bobbin = (Bobbin) bobbin_list.getEntries().get(i);

            byte[] b_diagram_file;
            try {
                b_diagram_file = readFileBytes(new File(bobbin.getDiagram().getValue()));
            } catch (FileNotFoundException ex) {
                showError("File: \n\n " + bobbin.getDiagram().getValue() + "\n\n not found. please check!");
                return false;

            } catch (IOException ex) {
                showError("Error reading file \n\n " + bobbin.getDiagram().getValue() + "\n\n not found. please check!");
                return false;

            }

            // A bobbin is identified by core ID plus bobbin name. Re-importing the same core
            // replaces each bobbin of that name instead of adding a second one with the same name.
            GeneralDBRecord bobbinRecord = database.getBobbinGeneralDBRecord(coreID, bobbin.getName().getValue());
            
            if (bobbinRecord != null){
                // brišemo postojeći bobin ako ga ima
                int bobbinID = (Integer) bobbinRecord.getFieldData("ID");
                database.deleteBobbin(bobbinID, coreID);
            
            }

            // The bobbin dimensions are stored as tagged XML text next to the diagram's image bytes
            // read from the file.
            String taggedDimensions = bobbin.getDimensions().toTaggedXml(1);

            // Name, core ID, the tagged dimension text and the diagram bytes are stored together
            // as one bobbin record.
            database.addBobbinWithDiagram(bobbin.getName().getValue(), coreID, taggedDimensions, b_diagram_file);

        }
        
        // A core without a leakage section skips this block and returns true, leaving any stored
        // leakage table unchanged.
        CoreLeakage leakageCollection = core.getLeakage();
        if (leakageCollection != null){
            String leakageString = "";
            LinkedList<LeakageEntry2> leakageList = leakageCollection.getEntries();
            // Lines are key and value separated by a tab and joined by newlines, with no trailing
            // newline. For example, entries (100, 1.5) and (200, 2.5) give 100\t1.5\n200\t2.5.
            for (LeakageEntry2 entry : leakageList){
                if (leakageString.isEmpty()){
                     leakageString += entry.getKey().getValue() + "\t" + entry.getLeakageValue().getValue();
                } else {
                     leakageString += "\n" + entry.getKey().getValue() + "\t" + entry.getLeakageValue().getValue();
                }
            }
            
            // An empty collection yields an empty string and leaves the stored leakage alone.
            // Otherwise the stored table is deleted first and the new one added, and the add's
            // result becomes the method's result.
            if (!leakageString.isEmpty()){
                if (database.getCoreCMLeakageALDBRecord(coreID) != null){
                    if (!database.deleteCoreCMLeakageAL(coreID)){
                        return false;
                    }
                }
                return database.addCoreCMLeakageAL(coreID, leakageString.getBytes());
            }
        
        } 
        
        return true;
    }

    /**
     * Writes a winding's diagram and then, if a path is given, replaces its datasheet. It stops
     * with false at the first failure.
     */
    private boolean writeWindingFiles(Winding winding, int windingID) {
        try {
            byte[] diagram_file = readFileBytes(new File(winding.getDiagramPath().getValue()));

            if (database.modifyDiagramWinding(windingID, diagram_file)) {
            } else {
                showError("Error occurred while trying to modify diagram for winding : " + winding.getName().getValue());
                return false;
            }

        } catch (FileNotFoundException ex) {
            showError("File: \n\n " + winding.getDiagramPath().getValue() + "\n\n not found. Please check!");
            return false;

        } catch (IOException ex) {
            showError("Error reading file \n\n " + winding.getDiagramPath().getValue() + "\n\n. Please check!");
            return false;

        }

        // An empty datasheet path keeps the stored datasheet. Otherwise the file is read before
        // the old datasheet is deleted, so a missing file changes nothing.
        if (!"".equals(winding.getDatasheetPath().getValue())) {
            try {
                int hasDatasheet = 0;
                if (database.getWindingDatasheetGeneralDBRecord(windingID) != null) {
                    hasDatasheet = 1;
                }

                byte[] datasheetBytes = readFileBytes(new File(winding.getDatasheetPath().getValue()));


                if (hasDatasheet != 0) {
                    // ako nema datasheeta ne treba da ga brise
                    if (database.deleteWindingDatasheet(windingID)) {
                    } else {
                        showError("Error occurred while trying to delete datasheet for winding : " + winding.getName().getValue());
                        return false;
                    }

                }

                if (database.addWindingDatasheet(windingID, datasheetBytes)) {
                } else {
                    showError("Error occurred while trying to add datasheet for winding : " + winding.getName().getValue());
                    return false;
                }
            } catch (FileNotFoundException ex) {
                showError("File: \n\n " + winding.getDatasheetPath().getValue() + "\n\n not found. please check!");
                return false;

            } catch (IOException ex) {
                showError("Error reading file \n\n " + winding.getDatasheetPath().getValue() + "\n\n not found. please check!");
                return false;

            }
        }

        return true;
    }

    private byte[] renderDiagramToPng(File svgFile) {

        /*Instantiate the transcoder */
        PNGTranscoder t = new PNGTranscoder();

        String address = "";
        try {
            address = svgFile.toURL().toString();
        }
        catch (MalformedURLException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        /* Create a transcoder input. */
        
        TranscoderInput input = new TranscoderInput(address);
        // putanja gde ce biti upisivan fajl
        OutputStream ostream = null;
        try {
            ostream = new FileOutputStream("out.png");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        TranscoderOutput output = new TranscoderOutput(ostream);

        /*Save the image */
        try {
            t.transcode(input, output);
        } catch (TranscoderException ex) {
            Logger.getLogger(CoreShapeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        /*Flush and close the stream */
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
     * Reads the file into an array sized from File.length. A missing file makes the
     * FileInputStream constructor throw FileNotFoundException, which callers report separately
     * from other IOExceptions.
     */
    private byte[] readFileBytes(File file) throws IOException {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        InputStream is = new FileInputStream(file);
        // the whole file is requested in a single read call
        for (int offset = 0; offset < size; offset += size) {
            is.read(bytes, offset, size - offset);
        }
        is.close();
        return bytes;
    }

    /**
     * Existence is decided by name alone. Two materials with different content but the same name
     * therefore count as a clash.
     */
    public boolean existsMagneticMaterial(MagneticMaterial material) {
        // vratiti da li u bazi već postoji materijal sa tim imenom
        if (database.getMagneticMaterialGeneralDBRecord(material.getName().getValue()) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * Core shapes are looked up in the core type table by name, and a non-null record means the
     * shape exists.
     */
    public boolean existsCoreShape(CoreShape coreShape) {
        if (database.getCoreTypeGeneralDBRecord(coreShape.getName().getValue()) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * A core clashes with a stored one only when their names are equal; material and shape are not
     * compared.
     */
    public boolean existsCore(Core core) {
        if (database.getCoreGeneralDBRecord(core.getName().getValue()) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * Winding shapes are looked up in the winding type table by name.
     */
    public boolean existsWindingShape(WindingShape windingShape) {
        if (database.getWindingTypeGeneralDBRecord(windingShape.getName().getValue()) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * A winding is found by its name only; description, shape and dimensions play no part.
     */
    public boolean existsWinding(Winding winding) {
        if (database.getWindingGeneralDBRecord(winding.getName().getValue()) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * Conductor materials are matched by name in their own table, separate from magnetic
     * materials.
     */
    public boolean existsConductorMaterial(ConductorMaterial conductor) {
        // vratiti da li u bazi već postoji materijal sa tim imenom
        if (database.getConductorMaterialGeneralDBRecord(conductor.getName().getValue()) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * Looks up the material's ID by name and asks the database for a curve at temp. The material
     * must already be stored, because the record lookup is dereferenced without a null check.
     */
    public boolean hasInitialBHCurve(MagneticMaterial material, double temp) {
        // vratiti da li postoji već bH kriva na temperaturi temp
        int materialID = (Integer) database.getMagneticMaterialGeneralDBRecord(material.getName().getValue()).getFieldData("ID");
        if (database.getRightInitialBHCurve(materialID, temp) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * Same lookup as hasInitialBHCurve, against the mur-H curves of the material.
     */
    public boolean hasMurHCurve(MagneticMaterial material, double temp) {
        int materialID = (Integer) database.getMagneticMaterialGeneralDBRecord(material.getName().getValue()).getFieldData("ID");
        if (database.getRightMurHCurve(materialID, temp) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * Extracted curves are keyed by temperature and frequency together, so a curve at the same
     * temperature but another frequency does not count as stored.
     */
    public boolean hasExtractedBHCurve(MagneticMaterial material, double temp, double freq) {
        int materialID = (Integer) database.getMagneticMaterialGeneralDBRecord(material.getName().getValue()).getFieldData("ID");
        if (database.getExtractedBHCurve(materialID, temp, freq) != null) {
            // ako postoji
            return true;
        } else {
            // ako ne postoji
            return false;
        }
    }

    /**
     * Deletes the stored curve of this material whose temperature matches the given curve's
     * temperature. The points themselves are not compared.
     */
    public boolean deleteInitialBHCurve(MagneticMaterial material, InitialBHCurve curve) {
        int matid = getMagneticMaterialId(material);
        double temp = curve.getTemperature();

        return database.deleteInitialBHCurve(matid, temp);
    }

    /**
     * Rewrites the stored points of the curve at the curve's temperature. The temperature is
     * passed as both the old and the new key, so the curve keeps its temperature.
     */
    public boolean modifyInitialBHCurve(MagneticMaterial material, InitialBHCurve curve) {
        int matid = getMagneticMaterialId(material);
        double temp = curve.getTemperature();

        String bh = "";

        LinkedList bhp = curve.getEntries();
        for (int i = 0; i < bhp.size(); i++) {
            BHPoint point = (BHPoint) bhp.get(i);
            // Serialized as one "B,H" line per point, each ending in "\n". For example, points
            // (0.2, 100) and (0.3, 200) become "0.2,100\n0.3,200\n". loadInitialBHCurves parses
            // exactly this layout.
            bh = bh.concat(point.getFluxDensity().getValue().concat(",").concat(point.getFieldStrength().getValue())).concat("\n");
        }

        byte[] bhbytes = bh.getBytes();

        return database.modifyInitialBHCurve(matid, temp, temp, bhbytes);
    }

    /**
     * Rewrites the stored mur-H points at the curve's temperature, which is passed as both the old
     * and the new key.
     */
    public boolean modifyMurHCurve(MagneticMaterial material, MurHCurve curve) {
        int matid = getMagneticMaterialId(material);
        double temp = curve.getTemperature();

        String bh = "";

        LinkedList bhp = curve.getEntries();
        for (int i = 0; i < bhp.size(); i++) {
            MurHPoint point = (MurHPoint) bhp.get(i);
            // Each point becomes mur and B separated by a comma, one per line with a trailing
            // newline. loadMurHCurves reads the two columns back in this order.
            bh = bh.concat(point.getMurHField().getValue().concat(",").concat(point.getB().getValue())).concat("\n");
        }

        byte[] bhbytes = bh.getBytes();

        return database.modifyMurHCurve(matid, temp, temp, bhbytes);
    }

    /**
     * Adds a new initial curve at the curve's temperature for a material that is already stored.
     */
    public boolean addInitialBHCurve(MagneticMaterial material, InitialBHCurve curve) {
        int matid = getMagneticMaterialId(material);
        double temp = curve.getTemperature();

        String bh = "";

        LinkedList bhp = curve.getEntries();
        for (int i = 0; i < bhp.size(); i++) {
            BHPoint point = (BHPoint) bhp.get(i);
            // Uses the same B,H line layout as modifyInitialBHCurve, so loadInitialBHCurves reads
            // both kinds of write the same way.
            bh = bh.concat(point.getFluxDensity().getValue().concat(",").concat(point.getFieldStrength().getValue())).concat("\n");
        }

        byte[] bhbytes = bh.getBytes();


        return database.addInitialBHCurve(matid, temp, bhbytes);
    }

    /**
     * Adds a new mur-H curve using the same mur,B text layout as modifyMurHCurve.
     */
    public boolean addMurHCurve(MagneticMaterial material, MurHCurve curve) {
        int matid = getMagneticMaterialId(material);
        double temp = curve.getTemperature();

        String bh = "";

        LinkedList bhp = curve.getEntries();
        for (int i = 0; i < bhp.size(); i++) {
            MurHPoint point = (MurHPoint) bhp.get(i);
            bh = bh.concat(point.getMurHField().getValue().concat(",").concat(point.getB().getValue())).concat("\n");
        }

        byte[] bhbytes = bh.getBytes();


        return database.addMurHCurve(matid, temp, bhbytes);
    }

    /**
     * Parses every field of a loss measurement and stores it. Waveform TRI stores triangular as
     * true, and any other waveform stores false.
     */
    public boolean addLossMeasurement(MagneticMaterial material, LossMeasurement loss) {
        double deltaB;
        double freq;
        double hdc;
        double temp;
        double pVol;
        boolean triangular;

        int matid = getMagneticMaterialId(material);


        try {
            deltaB = Double.parseDouble(loss.getDeltaB().getValue());
            freq = Double.parseDouble(loss.getFrequency().getValue());
            hdc = Double.parseDouble(loss.getDcBias().getValue());
            pVol = Double.parseDouble(loss.getPVolumetricLoss().getValue());
            temp = Double.parseDouble(loss.getTemperature().getValue());
            triangular = false;
            if (loss.getWaveformType() == WaveformType.TRI) {
                triangular = true;
            }
        } catch (NumberFormatException ex) {
            showError("Error in converting values, values for losses must be double!\n" + ex.toString());
            return false;
        }

        // The flag comes before the numbers in this call, while the values are parsed in a
        // different order above. Keep the argument order matched when editing.
        return database.addMagneticMaterialLossMeasurement(matid, triangular, deltaB, freq, hdc, temp, pVol);
    }

    /**
     * Uses the same parsing as addLossMeasurement and passes the values, including the new
     * volumetric loss, to modifyMagneticMaterialLossMeasurement with the material ID.
     */
    public boolean modifyLossMeasurement(MagneticMaterial material, LossMeasurement loss) {
        double deltaB;
        double freq;
        double hdc;
        double temp;
        double pVol;
        boolean triangular;

        int matid = getMagneticMaterialId(material);


        try {
            deltaB = Double.parseDouble(loss.getDeltaB().getValue());
            freq = Double.parseDouble(loss.getFrequency().getValue());
            hdc = Double.parseDouble(loss.getDcBias().getValue());
            pVol = Double.parseDouble(loss.getPVolumetricLoss().getValue());
            temp = Double.parseDouble(loss.getTemperature().getValue());
            triangular = false;
            if (loss.getWaveformType() == WaveformType.TRI) {
                triangular = true;
            }
        } catch (NumberFormatException ex) {
            showError("Error in converting values, values for losses must be double!\n" + ex.toString());
            return false;
        }

        return database.modifyMagneticMaterialLossMeasurement(matid, triangular, deltaB, freq, hdc, temp, pVol);
    }

    /**
     * The volumetric loss is not read here. Only the waveform flag and the four numeric keys
     * identify the point to delete.
     */
    public boolean deleteLossMeasurement(MagneticMaterial material, LossMeasurement loss) {
        double deltaB;
        double freq;
        double hdc;
        double temp;
        boolean triangular;

        int matid = getMagneticMaterialId(material);


        try {
            deltaB = Double.parseDouble(loss.getDeltaB().getValue());
            freq = Double.parseDouble(loss.getFrequency().getValue());
            hdc = Double.parseDouble(loss.getDcBias().getValue());
            temp = Double.parseDouble(loss.getTemperature().getValue());

            triangular = false;
            if (loss.getWaveformType() == WaveformType.TRI) {
                triangular = true;
            }
        } catch (NumberFormatException ex) {
            showError("Error in converting values, values for losses must be double!\n" + ex.toString());
            return false;
        }

        return database.deleteMagneticMaterialLossMeasurement(matid, triangular, deltaB, freq, hdc, temp);
    }

    /**
     * Deletes the extracted curve at the given temperature and frequency, whatever its points are.
     */
    public boolean deleteExtractedBHCurve(MagneticMaterial material, ExtractedBHElement extractedBHCurve) {
        int matid = getMagneticMaterialId(material);
        double temp = extractedBHCurve.getTemperature();
        double freq = extractedBHCurve.getFrequency();

        return database.deleteExtractedBHCurve(matid, temp, freq);
    }

    /**
     * Temperature and frequency are passed as both the old and the new keys, so only the point
     * data of the stored curve changes.
     */
    public boolean modifyExtractedBHCurve(MagneticMaterial material, ExtractedBHElement extractedBHCurve) {
        int matid = getMagneticMaterialId(material);
        double temp = extractedBHCurve.getTemperature();
        double freq = extractedBHCurve.getFrequency();

        String bh = "";

        LinkedList bhp = extractedBHCurve.getEntries();
        for (int i = 0; i < bhp.size(); i++) {
            BHPoint point = (BHPoint) bhp.get(i);
            bh = bh.concat(point.getFluxDensity().getValue().concat(",").concat(point.getFieldStrength().getValue())).concat("\n");
        }

        byte[] bhbytes = bh.getBytes();

        return database.modifyExtractedBHCurve(matid, temp, freq, temp, freq, bhbytes);
    }

    /**
     * Adds an extracted curve keyed by temperature and frequency, with its points in the same B,H
     * line layout used for initial curves.
     */
    public boolean addExtractedBHCurve(MagneticMaterial material, ExtractedBHElement extractedBHCurve) {
        int matid = getMagneticMaterialId(material);
        double temp = extractedBHCurve.getTemperature();
        double freq = extractedBHCurve.getFrequency();

        String bh = "";

        LinkedList bhp = extractedBHCurve.getEntries();
        for (int i = 0; i < bhp.size(); i++) {
            BHPoint point = (BHPoint) bhp.get(i);
            bh = bh.concat(point.getFluxDensity().getValue().concat(",").concat(point.getFieldStrength().getValue())).concat("\n");
        }

        byte[] bhbytes = bh.getBytes();
        return database.addExtractedBHCurve(matid, temp, freq, bhbytes);
    }

    /**
     * Rebuilds the curves stored for this material. Each stored line must hold two comma-separated
     * numbers, in the order B then H.
     */
    public InitialBHCurveList loadInitialBHCurves(MagneticMaterial material) {
        int materialID = getMagneticMaterialId(material);
        // Every stored initial curve of the material is returned, one record per temperature, in
        // the order the database gives them.
        List curveList = database.getInitialBHCurves(materialID);
        InitialBHCurveList initialBHCurveList = new InitialBHCurveList();

        for (int j = 0; j < curveList.size(); j++) {
            GeneralDBRecord curve = (GeneralDBRecord) curveList.get(j);
            // TEMP is cast to Double, so the stored column must hold a floating-point value; any
            // other type throws ClassCastException.
            double t = (Double) curve.getFieldData("TEMP");
            InitialBHCurve definedInitialBHCurve = new InitialBHCurve(t);


            // The curve text is read line by line from the stored bytes, decoded with the platform
            // default charset.
            byte[] b = (byte[]) curve.getFieldData("BHCURVE");
            BufferedReader bi = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(b)));
            String s;
            try {
                s = bi.readLine();
                while (s != null) {
                    // A line without a comma gives a one-element array, so bh[1] throws
                    // ArrayIndexOutOfBoundsException. A non-number throws NumberFormatException.
                    // Neither exception is caught here.
                    String[] bh = s.split(",");

                    double fluxDensityValue = Double.parseDouble(bh[0]);
                    double fieldStrengthValue = Double.parseDouble(bh[1]);

                    // The first column goes into a FieldStrength and the second into a BField, and
                    // the BHPoint is built with them in that order.
                    FieldStrength fluxDensity = new FieldStrength(fluxDensityValue);
                    BField fieldStrength = new BField(fieldStrengthValue);

                    BHPoint point = new BHPoint(fluxDensity, fieldStrength);
                    definedInitialBHCurve.addPoint(point);

                    s = bi.readLine();
                }
            } catch (IOException ex) {
                // On an IOException the error is shown in a dialog, and the curve is still added
                // with the points read before it.
                JOptionPane.showConfirmDialog(new JFrame(), ex.toString(), "Error", JOptionPane.YES_NO_OPTION);
            }

            initialBHCurveList.addCurve(definedInitialBHCurve);
        }

        return initialBHCurveList;
    }

    public MurHCurveList loadMurHCurves(MagneticMaterial material) {
        int materialID = getMagneticMaterialId(material);
        List curveList = database.getMurHCurves(materialID);
        MurHCurveList murHCurveList = new MurHCurveList();

        for (int j = 0; j < curveList.size(); j++) {
            GeneralDBRecord curve = (GeneralDBRecord) curveList.get(j);
            double t = (Double) curve.getFieldData("TEMP");
            MurHCurve definedMurHCurve = new MurHCurve(t);


            // The points come from the MURHCURVE field and are parsed with the same comma layout
            // as the initial curves.
            byte[] b = (byte[]) curve.getFieldData("MURHCURVE");
            BufferedReader bi = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(b)));
            String s;
            try {
                s = bi.readLine();
                while (s != null) {
                    String[] bh = s.split(",");

                    // The first column becomes the MurHField and the second the BField, matching
                    // the mur,B order written by addMurHCurve and modifyMurHCurve.
                    double murValue = Double.parseDouble(bh[0]);
                    double fieldStrengthValue = Double.parseDouble(bh[1]);

                    MurHField murField = new MurHField(murValue);
                    BField fieldStrength = new BField(fieldStrengthValue);

                    MurHPoint point = new MurHPoint(murField, fieldStrength);
                    definedMurHCurve.addPoint(point);

                    s = bi.readLine();
                }
            } catch (IOException ex) {
                JOptionPane.showConfirmDialog(new JFrame(), ex.toString(), "Error", JOptionPane.YES_NO_OPTION);
            }

            murHCurveList.addCurve(definedMurHCurve);
        }

        return murHCurveList;
    }

    public ExtractedBHList loadExtractedBHCurves(MagneticMaterial material) {
        int materialID = getMagneticMaterialId(material);
        List curveList = database.getExtractedBHCurves(materialID);
        ExtractedBHList extractedBHCurveList = new ExtractedBHList();

        for (int j = 0; j < curveList.size(); j++) {
            GeneralDBRecord curve = (GeneralDBRecord) curveList.get(j);
            double t = (Double) curve.getFieldData("TEMP");
            // Extracted curves are keyed by both TEMP and FREQ, each cast to Double.
            double f = (Double) curve.getFieldData("FREQ");

            ExtractedBHElement definedExtractedBHCurve = new ExtractedBHElement(t, f);


            byte[] b = (byte[]) curve.getFieldData("BHCURVE");
            BufferedReader bi = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(b)));
            String s;
            try {
                s = bi.readLine();
                while (s != null) {
                    String[] bh = s.split(",");

                    double fluxDensityValue = Double.parseDouble(bh[0]);
                    double fieldStrengthValue = Double.parseDouble(bh[1]);

                    FieldStrength fluxDensity = new FieldStrength(fluxDensityValue);
                    BField fieldStrength = new BField(fieldStrengthValue);

                    BHPoint point = new BHPoint(fluxDensity, fieldStrength);
                    definedExtractedBHCurve.addEntry(point);

                    s = bi.readLine();
                }
            } catch (IOException ex) {
                JOptionPane.showConfirmDialog(new JFrame(), ex.toString(), "Error", JOptionPane.YES_NO_OPTION);
            }

            extractedBHCurveList.addEntry(definedExtractedBHCurve);
        }

        return extractedBHCurveList;
    }

    /**
     * Imports the file's initial BH curves, asking at most once whether clashing stored curves may
     * be overwritten. Returns the stored curves that were not overwritten, or null when the file
     * has no such section.
     */
    public InitialBHCurveList importInitialBHCurves(MagneticMaterial newMaterial) {
        // vraća verziju liste koja nije importovana
        // (da bi se iz nje mogle listati postojeće krive ukoliko ima i nakon importovanja)

        InitialBHCurveList bhList = newMaterial.getInitialBhCurves();
        // A missing section is reported in a dialog and yields null, which updateMagneticMaterial
        // counts as zero leftovers.
        if (bhList == null) {
            showMessage("No data about initial BH curves", "There is no data about initial BH curves in this file.");
            return null;
        }
        LinkedList bhcurves = bhList.getEntries();
        int size = bhcurves.size();

        // The stored curves are loaded before anything is written, so curves added in this call
        // never appear in the returned list.
        InitialBHCurveList oldOnes = loadInitialBHCurves(newMaterial);


        // ova promenljiva kaže hoće li overwrite zapisi, ako takvi postoje
        int userAnswerFlag = 0;
        // After the first question userAnswerFlag becomes 1, so the overwrite prompt appears at
        // most once per call and its answer applies to every later clash.
        boolean overwriteOldData = false;


        for (int i = 0; i < size; i++) {
            InitialBHCurve bhcurve = (InitialBHCurve) bhcurves.get(i);
            // Whether a curve clashes is decided by asking the database for this material and
            // temperature each time through the loop.
            if (hasInitialBHCurve(newMaterial, bhcurve.getTemperature())) {
                // već ima takva kriva

                if (userAnswerFlag == 0) {
                    // ako još nije odgovarao da li da overwrite
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(new JFrame(),
                            "There are already some initial BH curves data\n"
                            + "for this material, do you want to overwrite them?",
                            "Overwrite old data?",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    // Only Yes, which is index 0 and equal to YES_OPTION, turns overwriting on. No
                    // and closing the window both keep the stored curves.
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }

                }



                // A clashing curve is modified only when removeEntry finds it in the loaded list.
                // The removal also keeps it out of the returned leftovers. When overwriting is
                // declined, the clash is skipped without a message.
                if (overwriteOldData) {
                    // ako hoće da pregazi ako već postoji kriva
                    if (oldOnes.removeEntry(bhcurve)) {
                        modifyInitialBHCurve(newMaterial, bhcurve);
                    }
                }


            } // nema takve krive
            else {
                // ako je 'false' pisati novu krivu
                addInitialBHCurve(newMaterial, bhcurve);
            }
        }



        // Example: with stored curves at 25 and 100 degrees, file curves at 25 and 60 and the
        // answer Yes, the 25 curve is modified if removeEntry finds it, the 60 curve is added, and
        // the returned list holds only the 100 curve.
        return oldOnes;
    }

    /**
     * Imports the file's mur-H curves the same way as the initial BH curves, with one shared
     * overwrite question and the leftover stored curves returned.
     */
    public MurHCurveList importMurHCurves(MagneticMaterial newMaterial) {
        // vraća verziju liste koja nije importovana
        // (da bi se iz nje mogle listati postojeće krive ukoliko ima i nakon importovanja)

        MurHCurveList murhList = newMaterial.getMurHCurves();

        if (murhList == null) {
            showMessage("No data about mur-H curves", "There is no data about mur-H curves in this file.");
            return null;
        }

        LinkedList murhcurves = murhList.getEntries();
        int size = murhcurves.size();

        // Loaded before any write, so the returned list never contains curves added by this call.
        MurHCurveList oldOnes = loadMurHCurves(newMaterial);


        // ova promenljiva kaže hoće li overwrite zapisi, ako takvi postoje
        int userAnswerFlag = 0;
        boolean overwriteOldData = false;


        for (int i = 0; i < size; i++) {
            MurHCurve murhcurve = (MurHCurve) murhcurves.get(i);
            if (hasMurHCurve(newMaterial, murhcurve.getTemperature())) {
                // već ima takva kriva

                if (userAnswerFlag == 0) {
                    // ako još nije odgovarao da li da overwrite
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(new JFrame(),
                            "There are already some mur-H curves data\n"
                            + "for this material, do you want to overwrite them?",
                            "Overwrite old data?",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }

                }



                // removeCurve must find the matching stored curve before it is rewritten, and the
                // curves it removes drop out of the leftovers.
                if (overwriteOldData) {
                    // ako hoće da pregazi ako već postoji kriva
                    if (oldOnes.removeCurve(murhcurve)) {
                        modifyMurHCurve(newMaterial, murhcurve);
                    }
                }


            } // nema takve krive
            else {
                // ako je 'false' pisati novu krivu
                addMurHCurve(newMaterial, murhcurve);
            }
        }



        return oldOnes;
    }

    /**
     * Quiet form of importInitialBHCurves that never asks and writes no message for a missing
     * section.
     */
    public InitialBHCurveList importInitialBHCurvesQuiet(MagneticMaterial newMaterial) {
        // vraća verziju liste koja nije importovana
        // (da bi se iz nje mogle listati postojeće krive ukoliko ima i nakon importovanja)

        InitialBHCurveList bhList = newMaterial.getInitialBhCurves();
        if (bhList == null) {
            return null;
        }
        LinkedList bhcurves = bhList.getEntries();
        int size = bhcurves.size();

        InitialBHCurveList oldOnes = loadInitialBHCurves(newMaterial);


        // ova promenljiva kaže hoće li overwrite zapisi, ako takvi postoje
        int userAnswerFlag = 1;
        // userAnswerFlag starts at 1 and overwriteOldData at true, so the question block is
        // skipped and every clashing curve found in the loaded list is overwritten.
        boolean overwriteOldData = true;


        for (int i = 0; i < size; i++) {
            InitialBHCurve bhcurve = (InitialBHCurve) bhcurves.get(i);
            if (hasInitialBHCurve(newMaterial, bhcurve.getTemperature())) {
                // već ima takva kriva

                if (userAnswerFlag == 0) {
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.NO_OPTION;
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }
                }



                if (overwriteOldData) {
                    // ako hoće da pregazi ako već postoji kriva
                    if (oldOnes.removeEntry(bhcurve)) {
                        modifyInitialBHCurve(newMaterial, bhcurve);
                    }
                }


            } // nema takve krive
            else {
                // ako je 'false' pisati novu krivu
                addInitialBHCurve(newMaterial, bhcurve);
            }
        }



        return oldOnes;
    }

    /**
     * Quiet form of importMurHCurves that returns null silently when the file has no mur-H
     * section.
     */
    public MurHCurveList importMurHCurvesQuiet(MagneticMaterial newMaterial) {
        // vraća verziju liste koja nije importovana
        // (da bi se iz nje mogle listati postojeće krive ukoliko ima i nakon importovanja)

        MurHCurveList murhList = newMaterial.getMurHCurves();

        if (murhList == null) {
            return null;
        }

        LinkedList murhcurves = murhList.getEntries();
        int size = murhcurves.size();

        MurHCurveList oldOnes = loadMurHCurves(newMaterial);


        // ova promenljiva kaže hoće li overwrite zapisi, ako takvi postoje
        int userAnswerFlag = 0;
        // Here the flag starts at 0 and the fixed answer is NO_OPTION. Clashing mur-H curves are
        // therefore kept as stored and only curves at new temperatures are added.
        boolean overwriteOldData = false;


        for (int i = 0; i < size; i++) {
            MurHCurve murhcurve = (MurHCurve) murhcurves.get(i);
            if (hasMurHCurve(newMaterial, murhcurve.getTemperature())) {
                // već ima takva kriva

                if (userAnswerFlag == 0) {
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.NO_OPTION;
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }
                }



                if (overwriteOldData) {
                    // ako hoće da pregazi ako već postoji kriva
                    if (oldOnes.removeCurve(murhcurve)) {
                        modifyMurHCurve(newMaterial, murhcurve);
                    }
                }


            } // nema takve krive
            else {
                // ako je 'false' pisati novu krivu
                addMurHCurve(newMaterial, murhcurve);
            }
        }



        return oldOnes;
    }

    /**
     * Imports the file's extracted BH curves, keyed by temperature and frequency, with one shared
     * overwrite question, and returns the stored curves that were not overwritten.
     */
    public ExtractedBHList importExtractedBHCurves(MagneticMaterial newMaterial) {
        // vraća verziju liste koja nije importovana
        // (da bi se iz nje mogle listati postojeće krive ukoliko ima i nakon importovanja)

        ExtractedBHList bhListTmp = newMaterial.getExtractedBhCurves();
        if (bhListTmp == null){
            showMessage("No data about extracted bH curves", "There is no data about extracted BH curves in this file.");
            return null;
        }
        LinkedList bhList = bhListTmp.getEntries();
        int size = bhList.size();

        ExtractedBHList oldOnes = loadExtractedBHCurves(newMaterial);


        // ova promenljiva kaže hoće li overwrite zapisi, ako takvi postoje
        int userAnswerFlag = 0;
        boolean overwriteOldData = false;


        for (int i = 0; i < size; i++) {
            ExtractedBHElement bhcurve = (ExtractedBHElement) bhList.get(i);
            // A clash needs both temperature and frequency to match a stored curve.
            if (hasExtractedBHCurve(newMaterial, bhcurve.getTemperature(), bhcurve.getFrequency())) {
                // već ima takva kriva

                if (userAnswerFlag == 0) {
                    // ako još nije odgovarao da li da overwrite
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(new JFrame(),
                            "There are already some extracted BH curves data\n"
                            + "for this material, do you want to overwrite them?",
                            "Overwrite old data?",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }

                }



                // When overwriting is declined, each clashing curve gets its own error dialog
                // naming its temperature and frequency, whereas the initial and mur-H importers
                // skip such curves silently.
                if (overwriteOldData) {
                    // ako hoće da pregazi ako već postoji kriva
                    if (oldOnes.removeEntry(bhcurve)) {
                        modifyExtractedBHCurve(newMaterial, bhcurve);
                    }
                } else{
                    // nece da overwrite, a postoji ta kriva
                    showError("Extracted BH Curve (temperature,frequency): ("+bhcurve.getTemperature()+", "+bhcurve.getFrequency()+")"+" can't be modified");
                }


            } // nema takve krive
            else {
                // ako je 'false' pisati novu krivu
                addExtractedBHCurve(newMaterial, bhcurve);
            }
        }

        return oldOnes;
    }

    /**
     * Quiet form of importExtractedBHCurves that returns null silently for a missing section.
     */
    public ExtractedBHList importExtractedBHCurvesQuiet(MagneticMaterial newMaterial) {
        // vraća verziju liste koja nije importovana
        // (da bi se iz nje mogle listati postojeće krive ukoliko ima i nakon importovanja)

        ExtractedBHList bhListTmp = newMaterial.getExtractedBhCurves();
        if (bhListTmp == null){
            return null;
        }
        LinkedList bhList = bhListTmp.getEntries();
        int size = bhList.size();

        ExtractedBHList oldOnes = loadExtractedBHCurves(newMaterial);


        // ova promenljiva kaže hoće li overwrite zapisi, ako takvi postoje
        int userAnswerFlag = 1;
        // Starting with the flag at 1 and overwriting on skips the question, so every clashing
        // curve that removeEntry finds is rewritten.
        boolean overwriteOldData = true;


        for (int i = 0; i < size; i++) {
            ExtractedBHElement bhcurve = (ExtractedBHElement) bhList.get(i);
            if (hasExtractedBHCurve(newMaterial, bhcurve.getTemperature(), bhcurve.getFrequency())) {
                // već ima takva kriva

                if (userAnswerFlag == 0) {
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.YES_OPTION;
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }

                }



                if (overwriteOldData) {
                    // ako hoće da pregazi ako već postoji kriva
                    if (oldOnes.removeEntry(bhcurve)) {
                        modifyExtractedBHCurve(newMaterial, bhcurve);
                    }
                } else{
                    // nece da overwrite, a postoji ta kriva
                    showError("Extracted BH Curve (temperature,frequency): ("+bhcurve.getTemperature()+", "+bhcurve.getFrequency()+")"+" can't be modified");
                }


            } // nema takve krive
            else {
                // ako je 'false' pisati novu krivu
                addExtractedBHCurve(newMaterial, bhcurve);
            }
        }

        return oldOnes;
    }

    /**
     * Stores each loss measurement in the file, asking once whether clashing points may be
     * overwritten. Returns the stored points that were not overwritten, or null when the section
     * is missing or a value fails to parse.
     */
    public LossMeasurementList importLossMeasurements(MagneticMaterial newMaterial) {
        // vraca null ako nije importovao, a vraća odredjenu vrstu preostale liste zbog gui prikaza
        LossMeasurementList lmListTmp = newMaterial.getLossMeasurements();
        if (lmListTmp == null){
            showMessage("No data about measurements", "There is no data about loss measurements in this file.");
            return null;
        }
        
        LinkedList lmList = lmListTmp.getEntries();
        int size = lmList.size();
        // Loaded before the loop, so points added during this call are never in the returned list.
        LossMeasurementList oldOnes = loadLossMeasurements(newMaterial);
        
        int userAnswerFlag = 0;
        boolean overwriteOldData = false;

        // idi kroz sve tačke merenja i upiši ih u bazu
        for (int i = 0; i < size; i++) {

            LossMeasurement lossMeasurement = (LossMeasurement) lmList.get(i);
            double deltaB;
            double freq;
            double hdc;

            double temp;

            boolean triangular;

            // A value that does not parse ends the whole import with null. Points handled earlier
            // in the loop stay written.
            try {
                deltaB = Double.parseDouble(lossMeasurement.getDeltaB().getValue());

                freq = Double.parseDouble(lossMeasurement.getFrequency().getValue());
                hdc = Double.parseDouble(lossMeasurement.getDcBias().getValue());
                // only checks that the volumetric loss is a number
                Double.parseDouble(lossMeasurement.getPVolumetricLoss().getValue());


                temp = Double.parseDouble(lossMeasurement.getTemperature().getValue());
                triangular = false;
                if (lossMeasurement.getWaveformType() == WaveformType.TRI) {
                    triangular = true;
                }
            } catch (NumberFormatException ex) {
                showError("Error in converting values, values for losses must be double!\n" + ex.toString());
                return null;
            }

            // A point clashes when the database reports a loss above zero for the same waveform,
            // delta B, frequency, DC bias and temperature.
            if (hasLossMeasurement(newMaterial, triangular, deltaB, freq, hdc, temp)) {
                // postoji ta tačka merenja u bazi
                if (userAnswerFlag == 0) {
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(new JFrame(),
                            "There are already some loss measurements data\n"
                            + "for this material, do you want to overwrite them?",
                            "Overwrite old data?",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }
                }
                // Unlike the curve importers, a clash that removeEntry cannot match in the loaded
                // list is reported with its key values instead of being skipped silently.
                if (overwriteOldData) {
                    if (oldOnes.removeEntry(lossMeasurement)){
                        modifyLossMeasurement(newMaterial, lossMeasurement);
                    } else {
                        showError("Loss measurement (type, deltaB, temperature, frequency, hdc): ("
                                +lossMeasurement.getWaveformType()+", "
                                +lossMeasurement.getDeltaB().getValue()+", "
                                +lossMeasurement.getTemperature().getValue()+", "
                                +lossMeasurement.getFrequency().getValue()+", "
                                +lossMeasurement.getDcBias().getValue()
                                +") can't be modified");
                    }
                }
            } else {
                // ne postoji takva tačka
                addLossMeasurement(newMaterial, lossMeasurement);
            }

        } // for END

        // This confirmation is shown after the loop even when clashing points were left unchanged.
        showMessage("Loss measurements added", "Loss measurements sucessfully added!");
        
        return oldOnes;
    }

    /**
     * Quiet form of importLossMeasurements that overwrites clashing points without asking and
     * shows no success message.
     */
    public LossMeasurementList importLossMeasurementsQuiet(MagneticMaterial newMaterial) {
        // vraca null ako nije importovao, a vraća odredjenu vrstu preostale liste zbog gui prikaza
        LossMeasurementList lmListTmp = newMaterial.getLossMeasurements();
        if (lmListTmp == null){
            return null;
        }
        
        LinkedList lmList = lmListTmp.getEntries();
        int size = lmList.size();
        LossMeasurementList oldOnes = loadLossMeasurements(newMaterial);
        
        int userAnswerFlag = 1;
        // Starting with the flag at 1 and overwriting on bypasses the question block, so every
        // clash goes straight to removeEntry and modifyLossMeasurement.
        boolean overwriteOldData = true;

        // idi kroz sve tačke merenja i upiši ih u bazu
        for (int i = 0; i < size; i++) {

            LossMeasurement lossMeasurement = (LossMeasurement) lmList.get(i);
            double deltaB;
            double freq;
            double hdc;

            double temp;

            boolean triangular;

            try {
                deltaB = Double.parseDouble(lossMeasurement.getDeltaB().getValue());

                freq = Double.parseDouble(lossMeasurement.getFrequency().getValue());
                hdc = Double.parseDouble(lossMeasurement.getDcBias().getValue());
                // only checks that the volumetric loss is a number
                Double.parseDouble(lossMeasurement.getPVolumetricLoss().getValue());


                temp = Double.parseDouble(lossMeasurement.getTemperature().getValue());
                triangular = false;
                if (lossMeasurement.getWaveformType() == WaveformType.TRI) {
                    triangular = true;
                }
            } catch (NumberFormatException ex) {
                showError("Error in converting values, values for losses must be double!\n" + ex.toString());
                return null;
            }


            if (hasLossMeasurement(newMaterial, triangular, deltaB, freq, hdc, temp)) {
                // postoji ta tačka merenja u bazi
                if (userAnswerFlag == 0) {
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(new JFrame(),
                            "There are already some loss measurements data\n"
                            + "for this material, do you want to overwrite them?",
                            "Overwrite old data?",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    switch (n) {
                        case JOptionPane.CLOSED_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        case JOptionPane.YES_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = true;
                            break;
                        case JOptionPane.NO_OPTION:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                            break;
                        default:
                            userAnswerFlag = 1;
                            overwriteOldData = false;
                    }
                }
                if (overwriteOldData) {
                    if (oldOnes.removeEntry(lossMeasurement)){
                        modifyLossMeasurement(newMaterial, lossMeasurement);
                    } else {
                        showError("Loss measurement (type, deltaB, temperature, frequency, hdc): ("
                                +lossMeasurement.getWaveformType()+", "
                                +lossMeasurement.getDeltaB().getValue()+", "
                                +lossMeasurement.getTemperature().getValue()+", "
                                +lossMeasurement.getFrequency().getValue()+", "
                                +lossMeasurement.getDcBias().getValue()+
                                ") can't be modified");
                    }
                }
            } else {
                // ne postoji takva tačka
                addLossMeasurement(newMaterial, lossMeasurement);
            }

        } // for END
       
        
        return oldOnes;
    }

    /**
     * Any stored loss value above zero counts as a stored point, so a stored value of zero or
     * below reads the same as no point. The material must already be stored, because its record is
     * dereferenced directly.
     */
    public boolean hasLossMeasurement(MagneticMaterial material, boolean triangular, double deltaB, double freq, double hdc, double t) {
        int materialID = (Integer) database.getMagneticMaterialGeneralDBRecord(material.getName().getValue()).getFieldData("ID");

        double ploss = database.getLossMeasurement(materialID, triangular, deltaB, freq, hdc, t);

        if (ploss > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the list from two queries, SIN points first with the flag false and TRI points second
     * with the flag true. Each entry's waveform comes from the query that returned it.
     */
    public LossMeasurementList loadLossMeasurements(MagneticMaterial material) {
        LossMeasurementList resultList = new LossMeasurementList();
        int matID = getMagneticMaterialId(material);

        List sinusList = database.getMagneticMaterialLossMeasurements(matID, false);
        for (int i = 0; i < sinusList.size(); i++) {
            GeneralDBRecord sinus = (GeneralDBRecord) sinusList.get(i);
            // All five fields are cast to Double, so the stored columns must hold floating-point
            // values.
            DeltaB db = new DeltaB((Double) sinus.getFieldData("DELTA_B"));
            FreqElement freq = new FreqElement((Double) sinus.getFieldData("FREQ"));
            Temperature temp = new Temperature((Double) sinus.getFieldData("TEMP"));
            DCBias dc = new DCBias((Double) sinus.getFieldData("HDC"));
            PVolumetricLoss volLoss = new PVolumetricLoss((Double) sinus.getFieldData("P_VOL"));

            LossMeasurement l = new LossMeasurement(WaveformType.SIN, db, freq, dc, temp, volLoss);
            resultList.addMeasurement(l);
        }

        List triList = database.getMagneticMaterialLossMeasurements(matID, true);
        for (int i = 0; i < triList.size(); i++) {
            GeneralDBRecord tri = (GeneralDBRecord) triList.get(i);
            DeltaB db = new DeltaB((Double) tri.getFieldData("DELTA_B"));
            FreqElement freq = new FreqElement((Double) tri.getFieldData("FREQ"));
            Temperature temp = new Temperature((Double) tri.getFieldData("TEMP"));
            DCBias dc = new DCBias((Double) tri.getFieldData("HDC"));
            PVolumetricLoss volLoss = new PVolumetricLoss((Double) tri.getFieldData("P_VOL"));

            LossMeasurement l = new LossMeasurement(WaveformType.TRI, db, freq, dc, temp, volLoss);
            resultList.addMeasurement(l);
        }


        return resultList;
    }

    /**
     * Stores the five relaxation parameters, modifying the material's existing set or adding a new
     * one. Returns false when the section is missing, a value does not parse or the database call
     * fails.
     */
    public boolean importRelaxationParameters(MagneticMaterial material) {
        int matID = getMagneticMaterialId(material);
        RelaxationParameters rp = material.getRelaxationParameters();
        if (rp == null){
            showMessage("No data about parameters", "There is no data about relaxation parameters in this file.");
            return false;
        }

        double a;
        double b;
        double c;
        double d;
        double e;

        try {
            a = Double.parseDouble(rp.getParameterA().getValue());
            b = Double.parseDouble(rp.getParameterB().getValue());
            c = Double.parseDouble(rp.getParameterC().getValue());
            d = Double.parseDouble(rp.getParameterD().getValue());
            e = Double.parseDouble(rp.getParameterE().getValue());
        } catch (NumberFormatException ex) {
            showError("relaxation parameters must be in double format, please check data!");
            return false;
        }

        // Both the modify and the add call pass the parameters in the order a, b, e, d, c. Any
        // change has to keep these two calls matched with each other.
        if (database.getRelaxationParameters(matID) != null) {
            // parametri vec postoje, modifikuju se
            return database.modifyRelaxationParameters(matID, a, b, e, d, c);
        } else {
            if (database.addRelaxationParameters(matID, a, b, e, d, c)) {
                showMessage("Inserting succed", "relaxation parameters successfully inserted into database!");
                return true;
            }
            showError("Relaxation parameters could not be inserted at the moment!\n");
            return false;
        }
    }

    /**
     * Stores the three Steinmetz parameters, modifying an existing set or adding a new one.
     * Returns false for a missing section, a parse error or a failed database call.
     */
    public boolean importSteinmetzParameters(MagneticMaterial material) {
        int matID = getMagneticMaterialId(material);
        SteinmetzParameters sp = material.getSteinmetzParameters();
        if (sp == null){
            showMessage("No data about parameters", "There is no data about Steinmetz parameters in this file.");
            return false;
        }

        double a;
        double b;
        double c;

        try {
            a = Double.parseDouble(sp.getParameterA().getValue());
            b = Double.parseDouble(sp.getParameterB().getValue());
            c = Double.parseDouble(sp.getParameterC().getValue());
        } catch (NumberFormatException ex) {
            showError("Steinmetz parameters must be in double format, please check the data!");
            return false;
        }

        // Existing parameters are modified silently; only a fresh insert shows a success message.
        if (database.getSteinmetzParameters(matID) != null) {
            // parametri vec postoje, modifikuju se
            return database.modifySteinmetzParameters(matID, a, b, c);
        } else {
            if (database.addSteinmetzParameters(matID, a, b, c)) {
                showMessage("Inserting succed", "Steinmetz parameters successfully inserted into database!");
                return true;
            }
            showError("Steinmetz parameters could not be inserted at the moment!\n");
            return false;
        }
    }

    /**
     * Quiet form of importRelaxationParameters, with the same a, b, e, d, c argument order but no
     * message for a missing section or a successful insert.
     */
    public boolean importRelaxationParametersQuiet(MagneticMaterial material) {
        int matID = getMagneticMaterialId(material);
        RelaxationParameters rp = material.getRelaxationParameters();
        if (rp == null){
            return false;
        }

        double a;
        double b;
        double c;
        double d;
        double e;

        try {
            a = Double.parseDouble(rp.getParameterA().getValue());
            b = Double.parseDouble(rp.getParameterB().getValue());
            c = Double.parseDouble(rp.getParameterC().getValue());
            d = Double.parseDouble(rp.getParameterD().getValue());
            e = Double.parseDouble(rp.getParameterE().getValue());
        } catch (NumberFormatException ex) {
            showError("relaxation parameters must be in double format, please check data!");
            return false;
        }

        if (database.getRelaxationParameters(matID) != null) {
            // parametri vec postoje, modifikuju se
            return database.modifyRelaxationParameters(matID, a, b, e, d, c);
        } else {
            if (database.addRelaxationParameters(matID, a, b, e, d, c)) {
                return true;
            }
            showError("Relaxation parameters could not be inserted at the moment!\n");
            return false;
        }
    }

    /**
     * Quiet form of importSteinmetzParameters; parse and insert errors still show error dialogs.
     */
    public boolean importSteinmetzParametersQuiet(MagneticMaterial material) {
        int matID = getMagneticMaterialId(material);
        SteinmetzParameters sp = material.getSteinmetzParameters();
        if (sp == null){
            return false;
        }

        double a;
        double b;
        double c;

        try {
            a = Double.parseDouble(sp.getParameterA().getValue());
            b = Double.parseDouble(sp.getParameterB().getValue());
            c = Double.parseDouble(sp.getParameterC().getValue());
        } catch (NumberFormatException ex) {
            showError("Steinmetz parameters must be in double format, please check data!");
            return false;
        }

        if (database.getSteinmetzParameters(matID) != null) {
            // parametri vec postoje, modifikuju se
            return database.modifySteinmetzParameters(matID, a, b, c);
        } else {
            if (database.addSteinmetzParameters(matID, a, b, c)) {
                return true;
            }
            showError("Steinmetz parameters could not be inserted at the moment!\n");
            return false;
        }
    }

    /**
     * Resolves the ID by name. The material must already be stored, because the record is
     * dereferenced without a null check.
     */
    public int getMagneticMaterialId(MagneticMaterial material) {
        return (Integer) database.getMagneticMaterialGeneralDBRecord(material.getName().getValue()).getFieldData("ID");
    }

    /**
     * Utility show message method
     * @param title dialog title
     * @param message message text
     */

    private static void showMessage(String title, String message) {
       // This helper takes the title first, while showMessageDialog takes the message before the
       // title, so the two are swapped here. Each call uses a fresh JFrame as parent.
       JOptionPane.showMessageDialog(new JFrame(), message, title, JOptionPane.INFORMATION_MESSAGE);
    }
    /*
     * Utility show error method
     * @param message error message
     */

    private static void showError(String message) {        
        // Every error uses the fixed title Error and a fresh JFrame as its parent.
        JOptionPane.showMessageDialog(new JFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * A capacitor series exists when a record with its name is found; the table and diagram are
     * not compared.
     */
    public boolean hasCapacitorSeries(CapacitorSeries series) {
        if (database.getCapacitorSeriesGeneralDBRecord(series.getName().getValue()) != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Capacitors are matched by name only, regardless of which series they belong to.
     */
    public boolean hasCapacitor(Capacitor capacitor) {
        if (database.getCapacitorGeneralDBRecord(capacitor.getName().getValue()) != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Rewrites an existing capacitor series with its table, optional leakage table and diagram
     * under id. The diagram file is read first, so a missing file stops the update before any row
     * changes.
     */
    public final boolean updateCapacitorSeries(CapacitorSeries series, int id) {
        String name = series.getName().getValue();
        byte[] diagram_file;
        try {
            diagram_file = readFileBytes(new File(series.getDiagram().getValue()));
        } catch (FileNotFoundException ex) {
            showError("File: \n\n " + series.getDiagram().getValue() + "\n\n not found. Please check!");
            return false;

        } catch (IOException ex) {
            showError("Error reading file \n\n " + series.getDiagram().getValue() + "\n\n. Please check!");
            return false;
        }
        
        // An absent table is stored as an empty byte array rather than skipped.
        byte[] table = serializeCapacitorTable(series.getTable());
        LeakageCollection leakageCollection = series.getLeakage();
        boolean hasleakage;
        byte[] leakage;
        // Without a leakage section the flag is false and an empty array is stored. With one, the
        // flag is true even when the collection has no entries.
        if (leakageCollection == null){
            hasleakage = false;
            leakage = new byte[0];
        } else {
            hasleakage = true;
            leakage = serializeSeriesTable(leakageCollection);
        }
        
        if (database.modifyCapacitorSeries(id, name, table, hasleakage, leakage)) {
        } else {
            showError("Error occurred while trying to modify capacitor series:" + series.getName().getValue());
            return false;
        }
        
        // The diagram is written in a second call after the row. If it fails, the row is already
        // modified and false is returned.
        if (database.modifyDiagramCapacitorSeries(id, diagram_file)) {
            
        } else {
            showError("Error occurred while trying to modify diagram of capacitor series:" + series.getName().getValue());
            return false;
        }
        
        return true;
    }

    /**
     * Serializes the table as key-tab-value rows joined by newlines, with no trailing newline. For
     * example, rows (1, 2.2) and (2, 4.7) give 1\t2.2\n2\t4.7, and an empty table gives no bytes.
     */
    private byte[] serializeCapacitorTable(CapacitorTable table) {
        if (table == null){
            return new byte[0];
        }
        
        LinkedList<CapacitorRow> entries = table.getEntries();
        String serialized = "";
        
        for (int i = 0; i < entries.size(); i++){
            CapacitorRow capacitorRow = entries.get(i);
            RowKey key = capacitorRow.getKey();
            RowValue2 value = capacitorRow.getRowValue();
            if (i == 0){
                serialized += key.getValue() + "\t" + value.getValue();
            } else {
                serialized += "\n" + key.getValue() + "\t" + value.getValue();
            }
        }
        
        // getBytes uses the platform default charset, the same one the other text fields in the
        // class are stored with.
        return serialized.getBytes();
    }

    /**
     * Each leakage row becomes rated voltage, value A and value B separated by tabs, with rows
     * joined by newlines. For example, rows (10, 0.01, 0.5) and (25, 0.02, 0.6) give
     * 10\t0.01\t0.5\n25\t0.02\t0.6.
     */
    private byte[] serializeSeriesTable(LeakageCollection leakageCollection) {
        if (leakageCollection == null){
            return new byte[0];
        }
        
        LinkedList<LeakageEntry> entries = leakageCollection.getEntries();
        String serialized = "";
        
        for (int i = 0; i < entries.size(); i++){
            LeakageEntry leakageEntry = entries.get(i);
            RatedVoltage key = leakageEntry.getKey();
            LeakageValueA valueA = leakageEntry.getValueA();
            LeakageValueB valueB = leakageEntry.getValueB();

            if (i == 0){
                serialized += key.getValue() + "\t" + valueA.getValue() + "\t" + valueB.getValue();
            } else {
                serialized += "\n" + key.getValue() + "\t" + valueA.getValue() + "\t" + valueB.getValue();
            }
        }
        
        return serialized.getBytes();
    }

    /**
     * Adds a capacitor series with its table, optional leakage table and diagram, or resolves a
     * name clash through the three-way dialog.
     */
    public final boolean importCapacitorSeries(CapacitorSeries newSeries) {
        if (hasCapacitorSeries(newSeries)) {
            String name = newSeries.getName().getValue();

            String message = "Capacitor series with name: " + name + " already exists.\n"
                    + "Do You want to save this capacitor series with a new name or overwrite old data?";
            String title = "Core exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for capacitor series ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName == null) {
                        return false;
                    }
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for series must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for series ", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new capacitor series falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newSeries.setName(new Name(newName));
                    // The renamed series is imported from the start, so its diagram is read again
                    // and the new name is checked for clashes.
                    return importCapacitorSeries(newSeries);


                case 1:



                    if (updateCapacitorSeries(newSeries, (Integer) database.getCapacitorSeriesGeneralDBRecord(newSeries.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Capacitor series modified", "Series " + newSeries.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }



                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } else {

            String name = newSeries.getName().getValue();
            byte[] diagram_file;
            try {
                // Reading the diagram before the add means a missing diagram file leaves the
                // database without a half-created series.
                diagram_file = readFileBytes(new File(newSeries.getDiagram().getValue()));
            } catch (FileNotFoundException ex) {
                showError("File: \n\n " + newSeries.getDiagram().getValue() + "\n\n not found. Please check!");
                return false;

            } catch (IOException ex) {
                showError("Error reading file \n\n " + newSeries.getDiagram().getValue() + "\n\n. Please check!");
                return false;

            }
            
            byte[] table = serializeCapacitorTable(newSeries.getTable());
            LeakageCollection leakageCollection = newSeries.getLeakage();
            boolean hasleakage;
            byte[] leakage;
            if (leakageCollection == null){
                hasleakage = false;
                leakage = new byte[0];
            } else {
                hasleakage = true;
                leakage = serializeSeriesTable(leakageCollection);
            }
            
            
            // The diagram is attached under the ID read back by name. A failure there keeps the
            // series and returns true with a partial-import message.
            if (database.addCapacitorSeries(name, table, hasleakage, leakage)) {
                int id = (Integer) database.getCapacitorSeriesGeneralDBRecord(newSeries.getName().getValue()).getFieldData("ID");
                if (database.modifyDiagramCapacitorSeries(id, diagram_file)){
                    showMessage("Capacitor series imported", "Capacitor series: " + newSeries.getName().getValue() + " successfully imported!");
                } else {
                    showMessage("Capacitor series only partially imported", "Series: " + newSeries.getName().getValue() + " partially imported!\n"
                        + "Error adding schematic!");
                    
                }
            } else {
                showError("Error occurred while trying to add capacitor series:" + newSeries.getName().getValue());
                return false;
            }

            return true;
        }
    }

    /**
     * Without any choice dialog, an existing series is overwritten by updateCapacitorSeries. A new
     * one goes through the same add steps as importCapacitorSeries, without the success message.
     */
    public final boolean importCapacitorSeriesQuiet(CapacitorSeries newSeries) {
        if (hasCapacitorSeries(newSeries)) {
            
            return updateCapacitorSeries(newSeries, (Integer) database.getCapacitorSeriesGeneralDBRecord(newSeries.getName().getValue()).getFieldData("ID"));
            
        } else {

            String name = newSeries.getName().getValue();
            byte[] diagram_file;
            try {
                diagram_file = readFileBytes(new File(newSeries.getDiagram().getValue()));
            } catch (FileNotFoundException ex) {
                showError("File: \n\n " + newSeries.getDiagram().getValue() + "\n\n not found. Please check!");
                return false;

            } catch (IOException ex) {
                showError("Error reading file \n\n " + newSeries.getDiagram().getValue() + "\n\n. Please check!");
                return false;

            }
            
            byte[] table = serializeCapacitorTable(newSeries.getTable());
            LeakageCollection leakageCollection = newSeries.getLeakage();
            boolean hasleakage;
            byte[] leakage;
            if (leakageCollection == null){
                hasleakage = false;
                leakage = new byte[0];
            } else {
                hasleakage = true;
                leakage = serializeSeriesTable(leakageCollection);
            }
            
            
            if (database.addCapacitorSeries(name, table, hasleakage, leakage)) {
                int id = (Integer) database.getCapacitorSeriesGeneralDBRecord(newSeries.getName().getValue()).getFieldData("ID");
                if (database.modifyDiagramCapacitorSeries(id, diagram_file)){
                } else {
                    showMessage("Capacitor series only partially imported", "Series: " + newSeries.getName().getValue() + " partially imported!\n"
                        + "Error adding schematic!");
                    
                }
            } else {
                showError("Error occurred while trying to add capacitor series:" + newSeries.getName().getValue());
                return false;
            }

            return true;
        }
    }
    
    /**
     * Rewrites an existing capacitor. The series it names must exist, and its four values and any
     * leakage coefficients must parse before the row is modified. Its datasheet and extra
     * parameters are then written by writeCapacitorDatasheet.
     */
    public boolean updateCapacitor(Capacitor newCapacitor, int capacitorID) {
        String capacitorSeriesName = newCapacitor.getSeriesName().getValue();
        GeneralDBRecord capacitorSeriesRecord = database.getCapacitorSeriesGeneralDBRecord(capacitorSeriesName);
        if (capacitorSeriesRecord == null) {
            showError("Capacitor series with name: " + capacitorSeriesName+ "\n"
                    + " for capacitor: " + newCapacitor.getName().getValue() + " does not exist.\n"
                    + "Capacitor could not be entered!");
            return false;
        }
        int capacitorSeriesID = (Integer) capacitorSeriesRecord.getFieldData("ID");
        double a;
        double b;
        double c;
        double d;
        try {
            a = Double.parseDouble(newCapacitor.getValueA().getValue());
            b = Double.parseDouble(newCapacitor.getValueB().getValue());
            c = Double.parseDouble(newCapacitor.getValueC().getValue());
            d = Double.parseDouble(newCapacitor.getValueD().getValue());
        } catch (NumberFormatException ex) {
            showError("Some data is not in valid format, please check " + newCapacitor.getValueA().getValue() + " and +" + newCapacitor.getValueB().getValue() + " and "
                        + newCapacitor.getValueC().getValue() + " and +" + newCapacitor.getValueD().getValue());
            return false;
        }
        
        CapacitorLeakage cl = newCapacitor.getLeakage();
        boolean leakage = false;
        double leakageCoeffA = 0.0;
        double leakageCoeffB = 0.0;
        
        // Without a leakage section the flag is false and both coefficients are sent as 0.0.
        if (cl == null){
            leakage = false;
        } else {
            leakage = true;
            
            try{
                leakageCoeffA = Double.parseDouble(cl.getValueA().getValue());
                leakageCoeffB = Double.parseDouble(cl.getValueB().getValue());
            } catch (NumberFormatException ex) {
                showError("Some data is not in valid format, please check " + cl.getValueA().getValue() + " and +" + cl.getValueB().getValue());
                return false;
            }
        }
       
        // sad upisujemo kapacitet
        if (database.modifyCapacitor(capacitorID, newCapacitor.getName().getValue(), newCapacitor.getDescription().getValue(),
                    capacitorSeriesID,
                    a, b, c, d, leakage, leakageCoeffA, leakageCoeffB))
        {
        } else {
            showError("Error occurred while trying to modify capacitor:" + newCapacitor.getName().getValue());
            return false;
        }

        

        // The result depends on writeCapacitorDatasheet, so a missing datasheet file returns false
        // even though the row was already modified.
        return writeCapacitorDatasheet(newCapacitor, capacitorID);
    }

    /**
     * Replaces the datasheet when a path is given, then adds each other parameter as its bare
     * text. Other parameters are appended, not replaced, so overwriting the same capacitor again
     * adds further copies.
     */
    private boolean writeCapacitorDatasheet(Capacitor newCapacitor, int capacitorID) {
         if (!"".equals(newCapacitor.getDatasheet().getValue())) {
             // za ovaj kapacitor upisujemo datasheet u bazu
            try {
                int hasDatasheet = 0;
                // The check happens before reading and the read before deleting, so a missing file
                // leaves any stored datasheet in place.
                if (database.getCapacitorDatasheet(capacitorID) != null) {
                    hasDatasheet = 1;
                }

                byte[] datasheetBytes = readFileBytes(new File(newCapacitor.getDatasheet().getValue()));


                if (hasDatasheet != 0) {
                    // ako nema datasheeta ne treba da ga brise
                    if (database.deleteCapacitorDatasheet(capacitorID)) {
                    } else {
                        showError("Error occurred while trying to delete datasheet for capacitor: " + newCapacitor.getName().getValue());
                        return false;
                    }

                }

                // The flag false marks these bytes as the datasheet, while extra parameters below
                // use true.
                if (database.addCapacitorOtherParameterOrDatasheet(capacitorID, false, datasheetBytes)) {
                } else {
                    showError("Error occurred while trying to add datasheet for capacitor: " + newCapacitor.getName().getValue());
                    return false;
                }
            } catch (FileNotFoundException ex) {
                showError("File: \n\n " + newCapacitor.getDatasheet().getValue() + "\n\n not found. Please check!");
                return false;

            } catch (IOException ex) {
                showError("Error reading file \n\n " + newCapacitor.getDatasheet().getValue() + "\n\n not found. Please check!");
                return false;

            }
        }
        
         OtherParameterList otherParameters = newCapacitor.getOtherParameterList();
         if (otherParameters != null){
             LinkedList<OtherParameter> entries = otherParameters.getEntries();
            // The first failing add stops the loop with false, and the entries before it remain
            // stored.
            for (OtherParameter otherParameter : entries){
                String otherParameterXML = otherParameter.getValue();
                if (!database.addCapacitorOtherParameterOrDatasheet(capacitorID, true, otherParameterXML.getBytes())){
                    showError("Error occurred while trying to add other parameter " + otherParameter.getValue() + " for capacitor: " + newCapacitor.getName().getValue());
                    return false;
                }
                
            }
         }

        return true;
    }

    /**
     * Adds a capacitor that belongs to an already stored series, with its values, optional leakage
     * coefficients, datasheet and extra parameters. A name clash is resolved through the three-way
     * dialog.
     */
    public boolean importCapacitor(Capacitor newCapacitor) {
        if (hasCapacitor(newCapacitor)) {
            String name = newCapacitor.getName().getValue();

            String message = "Capacitor with name: " + name + " already exists.\n"
                    + "Do You want to save this capacitor with new name or overwrite old data";
            String title = "Material exists";
            JFrame parent = new JFrame();
            Object[] options = {"Save under new name", "Overwrite", "Cancel"};

            int optionDialogAnswer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

            switch (optionDialogAnswer) {
                case 0:
                    String newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for capacitor", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                    if (newName == null) {
                        return false;
                    }
                    if (newName.equals("")) {
                        JOptionPane.showMessageDialog(new JFrame(), "Name for capacitor must be entered", "No name!", JOptionPane.ERROR_MESSAGE);
                        // jos jednom ako tada ne unese ime neka nista ne bude
                        newName = (String) JOptionPane.showInputDialog(new JFrame(), "Enter new name for capacitor", "New name", JOptionPane.INFORMATION_MESSAGE, null, null, name.concat("_2"));
                        if (newName == null) {
                            return false;
                        }
                        if (newName.equals("")) {
                            JOptionPane.showMessageDialog(new JFrame(), "Adding new capacitor falied!\nYou must enter name!", "No name failure!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    newCapacitor.setName(new Name(newName));
                    // The renamed capacitor is imported from the start, including the series
                    // lookup under its unchanged series name.
                    return importCapacitor(newCapacitor);
                case 1:



                    if (updateCapacitor(newCapacitor, (Integer) database.getCapacitorGeneralDBRecord(newCapacitor.getName().getValue()).getFieldData("ID"))) {
                        showMessage("Capacitor modified", "Capacitor " + newCapacitor.getName().getValue() + " is successfuly modified");
                        return true;
                    } else {
                        return false;
                    }

                case 2:
                    return false;
                case JOptionPane.CLOSED_OPTION:
                    return false;
                default:
                    return false;
            }

        } else {
            // The named series must already be stored, so series have to be imported before their
            // capacitors. A missing one stops the import before any row is written.
            String capacitorSeriesName = newCapacitor.getSeriesName().getValue();
            GeneralDBRecord capacitorSeriesRecord = database.getCapacitorSeriesGeneralDBRecord(capacitorSeriesName);
            if (capacitorSeriesRecord == null) {
                showError("Capacitor series with name: " + capacitorSeriesName+ "\n"
                        + " for capacitor: " + newCapacitor.getName().getValue() + " does not exist.\n"
                        + "Capacitor could not be entered!");
                return false;
            }
            int capacitorSeriesID = (Integer) capacitorSeriesRecord.getFieldData("ID");

            double a;
            double b;
            double c;
            double d;
            try {
                a = Double.parseDouble(newCapacitor.getValueA().getValue());
                b = Double.parseDouble(newCapacitor.getValueB().getValue());
                c = Double.parseDouble(newCapacitor.getValueC().getValue());
                d = Double.parseDouble(newCapacitor.getValueD().getValue());
            } catch (NumberFormatException ex) {
                showError("Some data is not in valid format, please check " + newCapacitor.getValueA().getValue() + " and +" + newCapacitor.getValueB().getValue() + " and "
                        + newCapacitor.getValueC().getValue() + " and +" + newCapacitor.getValueD().getValue());
                return false;
            }
            
            CapacitorLeakage cl = newCapacitor.getLeakage();
            boolean leakage = false;
            double leakageCoeffA = 0.0;
            double leakageCoeffB = 0.0;
            
            if (cl == null){
                leakage = false;
            } else {
                leakage = true;
                
                try{
                    leakageCoeffA = Double.parseDouble(cl.getValueA().getValue());
                    leakageCoeffB = Double.parseDouble(cl.getValueB().getValue());
                } catch (NumberFormatException ex) {
                    showError("Leakage current data is not in valid format, please check " + cl.getValueA().getValue() + " and " + cl.getValueB().getValue());
                    return false;
                }
            }

            // The leakage flag and both coefficients are stored on the capacitor row itself, not
            // in a separate table.
            if (database.addCapacitor(newCapacitor.getName().getValue(), newCapacitor.getDescription().getValue(),
                    capacitorSeriesID,
                    a, b, c, d, leakage, leakageCoeffA, leakageCoeffB)) {
                showMessage("Capacitor added", "Capacitor " + newCapacitor.getName().getValue() + " is successfuly added to database");
            } else {
                showError("Definition of capacitor: " + newCapacitor.getName().getValue() + " is corrupted!'n"
                        + "Capacitor is not imported!");
                return false;
            }

            
            // The return value comes from writeCapacitorDatasheet, so a missing datasheet file
            // returns false even though the capacitor row was added.
            return writeCapacitorDatasheet(newCapacitor, (Integer) database.getCapacitorGeneralDBRecord(newCapacitor.getName().getValue()).getFieldData("ID"));
        }
    }
    
    /**
     * Quiet form of importCapacitor. An existing capacitor is overwritten through updateCapacitor,
     * and a new one is added without the success message; error dialogs still appear.
     */
    public boolean importCapacitorQuiet(Capacitor newCapacitor) {
        if (hasCapacitor(newCapacitor)) {
            return updateCapacitor(newCapacitor, (Integer) database.getCapacitorGeneralDBRecord(newCapacitor.getName().getValue()).getFieldData("ID"));
        } else {
            String capacitorSeriesName = newCapacitor.getSeriesName().getValue();
            GeneralDBRecord capacitorSeriesRecord = database.getCapacitorSeriesGeneralDBRecord(capacitorSeriesName);
            if (capacitorSeriesRecord == null) {
                showError("Capacitor series with name: " + capacitorSeriesName+ "\n"
                        + " for capacitor: " + newCapacitor.getName().getValue() + " does not exist.\n"
                        + "Capacitor could not be entered!");
                return false;
            }
            int capacitorSeriesID = (Integer) capacitorSeriesRecord.getFieldData("ID");

            double a;
            double b;
            double c;
            double d;
            try {
                a = Double.parseDouble(newCapacitor.getValueA().getValue());
                b = Double.parseDouble(newCapacitor.getValueB().getValue());
                c = Double.parseDouble(newCapacitor.getValueC().getValue());
                d = Double.parseDouble(newCapacitor.getValueD().getValue());
            } catch (NumberFormatException ex) {
                showError("Some data is not in valid format, please check " + newCapacitor.getValueA().getValue() + " and +" + newCapacitor.getValueB().getValue() + " and "
                        + newCapacitor.getValueC().getValue() + " and +" + newCapacitor.getValueD().getValue());
                return false;
            }
            
            CapacitorLeakage cl = newCapacitor.getLeakage();
            boolean leakage = false;
            double leakageCoeffA = 0.0;
            double leakageCoeffB = 0.0;
            
            if (cl == null){
                leakage = false;
            } else {
                leakage = true;
                
                try{
                    leakageCoeffA = Double.parseDouble(cl.getValueA().getValue());
                    leakageCoeffB = Double.parseDouble(cl.getValueB().getValue());
                } catch (NumberFormatException ex) {
                    showError("Leakage current data is not in valid format, please check " + cl.getValueA().getValue() + " and " + cl.getValueB().getValue());
                    return false;
                }
            }

            if (database.addCapacitor(newCapacitor.getName().getValue(), newCapacitor.getDescription().getValue(),
                    capacitorSeriesID,
                    a, b, c, d, leakage, leakageCoeffA, leakageCoeffB)) {

            } else {
                showError("Definition of capacitor: " + newCapacitor.getName().getValue() + " is corrupted!'n"
                        + "Capacitor is not imported!");
                return false;
            }

            
            return writeCapacitorDatasheet(newCapacitor, (Integer) database.getCapacitorGeneralDBRecord(newCapacitor.getName().getValue()).getFieldData("ID"));
        }
    }
}
