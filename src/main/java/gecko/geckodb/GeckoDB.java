/*
 * Wraps one embedded Derby database holding magnetic and conductor materials, loss measurements,
 * B-H and mur-H curves, core and winding shapes, cores, bobbins, windings, capacitors and their
 * datasheets. The constructor picks the Derby home directory and loads the driver. It creates and
 * fills an empty schema when no database folder exists, then connects. Connecting checks the
 * stored schema version and prepares the statements kept in fields, which all later data calls
 * reuse. Public methods bind parameters, execute one of these shared statements and turn rows into
 * records, arrays or lists; most report an SQLException in a dialog and return false, null, NaN,
 * -1 or an empty list instead of throwing. disconnect closes the connection and shuts down the
 * Derby system.
 */
package gecko.geckodb;

import gecko.export.GeckoExporter;
import gecko.importer.ComponentImporter;
import gecko.importer.GxmlImporter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A caller constructs one instance with a directory path and then queries it; the exporter and
 * importers built in the constructor receive this same instance, so all of them share its one
 * connection and statement set.
 */
public class GeckoDB {

    /**
     * Directory handed to Derby as its system home; the database folder named by databaseName
     * lives directly inside it. It is set once in the constructor, either from the caller's path
     * or from defaultDatabaseDirectory().
     */
    private String databaseDirectory;
    /**
     * Loaded by name in the constructor; if the class is not on the classpath the constructor
     * shows an error and leaves the instance uninitialized and disconnected.
     */
    private static final String derbyDriverClass = "org.apache.derby.jdbc.EmbeddedDriver";
    /**
     * Name of the database folder under the Derby home and the database part of every JDBC URL
     * built by databaseUrl().
     */
    private static final String databaseName = "GeckoDatabase";
    private static final String jdbcUrlPrefix = "jdbc:derby:";
    /**
     * Derby connection attributes in semicolon form, appended after the database name both when
     * connecting and when creating; createNewDatabase adds create=true after them.
     */
    private static final String connectionSuffix = ";user=geckouser;password=DB_PASSWORD;db.schema=APP";
    /**
     * Schema version written into new databases and compared with the stored row in
     * checkDatabaseVersion, where both sides are parsed as double when they differ as strings.
     */
    private static final String dbVersion = "0.7";
    /**
     * True once the Derby driver class has loaded; it says nothing about whether a connection
     * exists.
     */
    private boolean initialized;
    /**
     * Guards connect and disconnect so each acts only on a state change; it becomes true only
     * after the connection opened, the version check passed and all statements were prepared.
     */
    private boolean connected = false;
    /**
     * True only when this run created the database and its tables; reset to false if creation
     * failed.
     */
    private boolean newDatabase;
    /**
     * The single shared connection; every prepared statement field is created on it, so closing it
     * in disconnect invalidates all of them until connect prepares them again.
     */
    private Connection connection;
    // Loss Map Statements
    private PreparedStatement insertLossMap;
    /**
     * These statement fields stay null until connect() prepares them, so the data methods need a
     * successful connection first. Each public method rebinds all parameters of its own statement
     * before executing, so no binding from an earlier call is relied on.
     */
    private PreparedStatement selectHighFrequencyLossMap;
    private PreparedStatement selectLowFrequencyLossMap;
    private PreparedStatement deleteLossMap;
    private PreparedStatement updateLossMap;
    /**
     * The four distinct-value counts and the total row count are combined in
     * checkLossMapCompleteness to test whether the measurements form a full grid.
     */
    private PreparedStatement countDistinctDeltaB;
    private PreparedStatement countDistinctFrequency;
    private PreparedStatement countDistinctTemperature;
    private PreparedStatement countDistinctHdc;
    private PreparedStatement countLossMapEntries;
    /**
     * Distinct axis values of one material and HFDATA flag; SQL returns them unordered, and the
     * getUnique methods sort them in Java.
     */
    private PreparedStatement selectDistinctDeltaB;
    private PreparedStatement selectDistinctFrequency;
    private PreparedStatement selectDistinctHdc;
    private PreparedStatement selectDistinctTemperature;
    private PreparedStatement selectLossMapPoint;
    /**
     * Paired below / at-or-above queries per axis, each ordered by distance to a reference; the
     * getTwoClosest methods cap them at two rows to get the nearest grid values on one side of the
     * reference.
     */
    private PreparedStatement selectDeltaBBelow;
    private PreparedStatement selectDeltaBAtOrAbove;
    private PreparedStatement selectFrequencyBelow;
    private PreparedStatement selectFrequencyAtOrAbove;
    private PreparedStatement selectHdcBelow;
    private PreparedStatement selectHdcAtOrAbove;
    private PreparedStatement selectTemperatureBelow;
    private PreparedStatement selectTemperatureAtOrAbove;
    /**
     * Exact lookup of P_VOL for one complete measurement point.
     */
    private PreparedStatement selectLossValue;
    private PreparedStatement selectClosestHdc;
    private PreparedStatement selectClosestTemperatureAtHdc;
    private PreparedStatement selectTemperatureAboveClosest;
    private PreparedStatement selectTemperatureBelowClosest;
    /**
     * Finds the measurement whose temperature is nearest a reference while excluding one DC bias
     * value, ordering the survivors by DC bias distance.
     */
    private PreparedStatement selectClosestHdcTemperaturePair;
    /**
     * Ranks all rows of one material and flag by a weighted sum of distances on the four axes;
     * getThreeClosestMeasurements then picks from this ranking.
     */
    private PreparedStatement selectThreeClosestMeasurements;
    // Initial B-H Statements
    private PreparedStatement insertInitialBh;
    private PreparedStatement deleteInitialBh;
    private PreparedStatement updateInitialBh;
    private PreparedStatement selectInitialBhByMaterial;
    private PreparedStatement selectInitialBhClosestTemperature;
    private PreparedStatement selectInitialBhByTemperature;
    // Extracted B-H Statements
    private PreparedStatement insertExtractedBh;
    private PreparedStatement deleteExtractedBh;
    private PreparedStatement updateExtractedBh;
    private PreparedStatement selectExtractedBhByMaterial;
    /**
     * Exact match on material, temperature and frequency, which is the whole primary key of
     * EXTRACTED_BH.
     */
    private PreparedStatement selectExtractedBhExact;
    /**
     * Ordered by temperature distance only; frequency plays no part in choosing the closest curve.
     */
    private PreparedStatement selectExtractedBhClosest;
    private PreparedStatement selectExtractedBhHighestTemperature;
    private PreparedStatement selectInitialBhHighestTemperature;
    // Mur-H Statements
    private PreparedStatement insertMurHCurve;
    private PreparedStatement deleteMurHCurve;
    private PreparedStatement updateMurHCurve;
    private PreparedStatement selectMurHByMaterial;
    private PreparedStatement selectMurHClosestTemperature;
    private PreparedStatement selectMurHExact;
    private PreparedStatement selectMurHHighestTemperature;
    // Conductor Materials statements
    private PreparedStatement selectConductorMaterialsOrdered;
    private PreparedStatement insertConductorMaterial;
    private PreparedStatement selectConductorMaterialByName;
    private PreparedStatement selectConductorMaterialById;
    private PreparedStatement selectConductorMaterialNames;
    private PreparedStatement deleteConductorMaterial;
    /**
     * One table per owner kind holds both parameters and datasheets, told apart by IS_PARAMETER:
     * true for a parameter, false for a datasheet.
     */
    private PreparedStatement insertConductorOtherParameter;
    private PreparedStatement insertMagneticOtherParameter;
    private PreparedStatement selectConductorOtherParameters;
    private PreparedStatement selectMagneticOtherParameters;
    private PreparedStatement selectMagneticDatasheet;
    private PreparedStatement selectConductorDatasheet;
    private PreparedStatement deleteMagneticDatasheet;
    private PreparedStatement deleteConductorDatasheet;
    // Core Types statements
    private PreparedStatement selectCoreShapeById;
    private PreparedStatement selectCoreShapeByName;
    private PreparedStatement selectCoreShapesOrdered;
    private PreparedStatement updateCoreShapeDiagram;
    private PreparedStatement updateCoreShapeDiagramNoBobbin;
    private PreparedStatement updateCoreShapeWindingWindow;
    private PreparedStatement updateCoreShapeDimensions;
    private PreparedStatement updateCoreShapeNameStackable;
    private PreparedStatement insertCoreShape;
    private PreparedStatement deleteCoreShape;
    // Core Instances statements
    private PreparedStatement selectCoreById;
    private PreparedStatement selectCoreByName;
    private PreparedStatement selectCoresOrdered;
    private PreparedStatement selectCoresByType;
    private PreparedStatement selectCoresByTypeSortedByManufacturer;    
    private PreparedStatement updateCore;
    private PreparedStatement insertCore;
    private PreparedStatement deleteCore;
    private PreparedStatement updateCoreDiagram;
    /**
     * Sets the BOBBINS flag of a core; addBobbin, addBobbinWithDiagram and deleteBobbin keep it in
     * step with the number of bobbin rows.
     */
    private PreparedStatement updateCoreBobbins;
    
    // Bobbins statements
    private PreparedStatement countBobbins;
    private PreparedStatement selectBobbinsOfCore;
    private PreparedStatement selectBobbinByCoreAndName;
    private PreparedStatement updateBobbin;
    private PreparedStatement insertBobbin;
    private PreparedStatement deleteBobbin;
    private PreparedStatement updateBobbinDiagram;
    // Core CM Leakage AL statements
    private PreparedStatement selectCoreCmLeakageAl;
    private PreparedStatement insertCoreCmLeakageAl;
    private PreparedStatement deleteCoreCmLeakageAl;
    // Winding Shapes statements
    private PreparedStatement selectWindingShapeById;
    private PreparedStatement selectWindingShapeByName;
    private PreparedStatement selectWindingShapesOrdered;
    private PreparedStatement insertWindingShape;
    private PreparedStatement deleteWindingShape;
    private PreparedStatement updateWindingShapeName;
    private PreparedStatement updateWindingShapeDimensions;
    private PreparedStatement updateWindingShapeDiagram;
    private PreparedStatement updateWindingShapeExtraDiagram;
    // Windings statements
    private PreparedStatement selectWindingById;
    private PreparedStatement selectWindingByName;
    private PreparedStatement selectWindingsOrdered;
    private PreparedStatement insertWinding;
    private PreparedStatement deleteWinding;
    private PreparedStatement updateWinding;
    private PreparedStatement updateWindingDiagram;
    private PreparedStatement selectWindingsByType;
    // Capacitors statements
    private PreparedStatement selectCapacitorsOrdered;
    private PreparedStatement selectCapacitorByName;
    private PreparedStatement selectCapacitorById;
    private PreparedStatement selectCapacitorsOfSeries;
    private PreparedStatement insertCapacitor;
    private PreparedStatement deleteCapacitor;
    /**
     * Capacitor selection queries that pick parts of a series by rated voltage and capacitance
     * limits.
     */
    private PreparedStatement selectCapacitorsByVoltageAndCapacitance;
    private PreparedStatement selectClosestVoltageInSeries;
    private PreparedStatement selectClosestCapacitanceInSeries;
    private PreparedStatement updateCapacitor;
    private PreparedStatement insertCapacitorOtherParameter;
    private PreparedStatement selectCapacitorOtherParameters;
    private PreparedStatement selectCapacitorDatasheet;
    private PreparedStatement deleteCapacitorDatasheet;
    // Capacitor Series statements
    private PreparedStatement selectCapacitorSeriesById;
    private PreparedStatement selectCapacitorSeriesByName;
    private PreparedStatement selectCapacitorSeriesOrdered;
    private PreparedStatement updateCapacitorSeriesDiagram;
    private PreparedStatement updateCapacitorSeries;
    private PreparedStatement insertCapacitorSeries;
    private PreparedStatement deleteCapacitorSeries;
    // Core and winding datasheet statements
    private PreparedStatement deleteCoreDatasheet;
    private PreparedStatement deleteWindingDatasheet;
    private PreparedStatement insertCoreDatasheet;
    private PreparedStatement insertWindingDatasheet;
    private PreparedStatement selectCoreDatasheet;
    private PreparedStatement selectWindingDatasheet;
    // Magnetic Materials statements
    private PreparedStatement selectMagneticMaterialsOrdered;
    private PreparedStatement insertMagneticMaterial;
    private PreparedStatement selectMagneticMaterialByName;
    private PreparedStatement selectMagneticMaterialById;
    private PreparedStatement selectMagneticMaterialNames;
    private PreparedStatement updateMagneticMaterial;
    private PreparedStatement updateConductorMaterial;
    private PreparedStatement deleteMagneticMaterial;
    private PreparedStatement selectRelaxation;
    private PreparedStatement insertRelaxation;
    private PreparedStatement updateRelaxation;
    private PreparedStatement deleteRelaxation;
    private PreparedStatement selectSteinmetz;
    private PreparedStatement insertSteinmetz;
    private PreparedStatement updateSteinmetz;
    private PreparedStatement deleteSteinmetz;

    /**
     * Resolves the database directory, points Derby at it, loads the driver, creates a database if
     * the folder is missing, connects, and then builds the exporter and both importers with this
     * instance. An empty, null, missing or non-directory path falls back to
     * defaultDatabaseDirectory(), with an error dialog for the last two cases. When the driver
     * cannot load, all three state flags end false and no connection is tried.
     */
    public GeckoDB(String dbPath) {
        // Specify database directory
        if ("".equals(dbPath) || dbPath == null) {
            databaseDirectory = defaultDatabaseDirectory();
        } else {
            File checkDir = new File(dbPath);
            if (!checkDir.exists()) {
                databaseDirectory = defaultDatabaseDirectory();
                JOptionPane.showMessageDialog(null, "Supplied database directory "
                        + dbPath + "\n"
                        + "does not exist. Reverting to default directory:"
                        + "\n" + databaseDirectory, "Database directory does not exist!",
                        JOptionPane.ERROR_MESSAGE);
            } else if (!checkDir.isDirectory()) {
                databaseDirectory = defaultDatabaseDirectory();
                JOptionPane.showMessageDialog(null, "Supplied database path "
                        + dbPath + "\n"
                        + "is not a directory. Reverting to default directory:"
                        + "\n" + databaseDirectory, "Database path is not a directory!",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                databaseDirectory = dbPath;
            }
        }

        // Must happen before the driver class loads and before databaseExists(), because Derby
        // reads this property when it boots and getDBLocation() builds the database path from it.
        System.setProperty("derby.system.home", databaseDirectory);
        try {
            Class.forName(derbyDriverClass);
            initialized = true;
            // An existing folder is taken as an existing database; its contents are checked only
            // later, when checkDatabaseVersion reads the version table.
            if (databaseExists()) {
                newDatabase = false;
            } else {
                createNewDatabase();
            }
            // Runs even if createNewDatabase failed; connect then shows its own error and leaves
            // connected false.
            connect();
            // These objects receive the instance after connect whether or not connecting
            // succeeded; none of them is kept in a field of this class.
            new GeckoExporter(this);
            ComponentImporter importer = new ComponentImporter(this);
            new GxmlImporter(this, importer);
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(null, "Cannot load database driver; Derby library probably missing.\n"
                    + " Aborting loading of database:\n" + ex.getMessage(), "Class Not Found Exception",
                    JOptionPane.ERROR_MESSAGE);
            // Leaves isInitialized() and isConnected() reporting false, so callers can detect the
            // failed driver load.
            initialized = false;
            connected = false;
            newDatabase = false;
        }
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final boolean isNewDB() {
        return newDatabase;
    }

    /**
     * Returns the parent directory of the location this class was loaded from, so the database
     * sits beside the jar or class folder. If URL decoding throws, it falls back to a .geckodbroot
     * folder under user.home, or under the working directory when user.home is unset, and creates
     * that folder if missing.
     */
    private String defaultDatabaseDirectory() {
        String dbDirectory;
        // Path part of the URL of the jar or class directory that holds this class; characters in
        // it arrive URL-encoded.
        String decodedRootPathString = GeckoDB.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        try {
            decodedRootPathString = URLDecoder.decode(decodedRootPathString, "UTF-8"); // decode escaped characters such as spaces in folder names
            File rootPathFile = new File(decodedRootPathString);
            // For a jar the parent is the folder containing the jar; for a classes directory it is
            // that directory's parent, because File drops the trailing slash.
            dbDirectory = rootPathFile.getParent();
        } catch (UnsupportedEncodingException e) {
            String sep = System.getProperty("file.separator");
            dbDirectory = System.getProperty("user.home", ".") + sep + ".geckodbroot";
            File dbRootFile = new File(dbDirectory);
            if (!dbRootFile.exists()) {
                dbRootFile.mkdir();
            }
        }


        return dbDirectory;
    }

    /**
     * Builds the path from the live derby.system.home property rather than from databaseDirectory,
     * so it reflects whatever value the constructor set.
     */
    public final String getDBLocation() {
        return System.getProperty("derby.system.home") + System.getProperty("file.separator") + databaseName;
    }

    /**
     * Only tests that something exists at getDBLocation(); its contents are not examined.
     */
    private boolean databaseExists() {
        File checkDbFile = new File(getDBLocation());
        return checkDbFile.exists();
    }

    /**
     * Database name alone, without attributes; Derby resolves it relative to derby.system.home.
     */
    private String databaseUrl() {
        return jdbcUrlPrefix + databaseName;
    }

    /**
     * Tells the user a database will be created, opens a connection with create=true so Derby
     * makes it, and builds the schema on that connection. newDatabase becomes true as soon as the
     * connection opens, before the tables exist, and is reset to false if any step throws.
     */
    private void createNewDatabase() {
        JOptionPane.showMessageDialog(null, "The supplied database directory "
                + databaseDirectory + " does not contain a Gecko Database."
                + "\n A new empty database will be created.", "New database will be created",
                JOptionPane.INFORMATION_MESSAGE);
        String url = databaseUrl() + connectionSuffix + ";create=true";
        try {
            Connection conn = DriverManager.getConnection(url);
            newDatabase = true;
            createTables(conn);

        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "Error creating new database at "
                    + databaseDirectory + "\n" + ex.getMessage(), "Error: Database not created!",
                    JOptionPane.ERROR_MESSAGE);
            newDatabase = false;
        }
    }

    /**
     * Opens the shared connection, verifies the stored version (offering an update when it is
     * older), then prepares every statement field. It does nothing when already connected. Any
     * SQLException, including the empty-version error from checkDatabaseVersion, shows a dialog
     * and leaves connected false.
     */
    public final void connect() {
        if (!connected) {
            String url = databaseUrl() + connectionSuffix;
            try {
                connection = DriverManager.getConnection(url);
                // The version check runs before preparing statements, so a database without a
                // version row is rejected before any statement is prepared.
                checkDatabaseVersion();
                prepareStatements();
                connected = (connection != null);
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, "Error connecting to database at "
                        + databaseDirectory + "\n" + ex.getMessage(), "Error with database connection",
                        JOptionPane.ERROR_MESSAGE);
                connected = false;
            }
        }
    }

    /**
     * Closes the shared connection and then shuts down the whole embedded Derby system. Derby
     * reports a successful system shutdown by throwing an SQLException, so that expected message
     * is filtered out and only other failures reach the user. connected becomes false whether or
     * not an error occurred.
     */
    public final void disconnect() {
        if (connected) {
            // The URL carries no database name, which makes shutdown=true stop the Derby system as
            // a whole rather than a single database.
            String url = jdbcUrlPrefix + ";user=geckouser;password=DB_PASSWORD;db.schema=APP;shutdown=true";
            try {
                connection.close();
                DriverManager.getConnection(url);
            } catch (SQLException ex) {
                String message = ex.getMessage();
                // Exact match on the trimmed shutdown message; any other message is shown as an
                // error.
                if (!"Derby system shutdown.".equals(message.trim())) {
                    JOptionPane.showMessageDialog(null, "Error disconnecting from database:\n" + message,
                            "Error with database connection", JOptionPane.ERROR_MESSAGE);
                }
            }
            connected = false;
        }
    }

    /**
     * Creates every table of the schema and writes dbVersion as the only row of the version table.
     * Tables that reference others come after their targets, because each REFERENCES clause needs
     * the referenced table to exist. A failing statement throws to createNewDatabase, leaving the
     * tables created so far in place.
     */
    private void createTables(Connection conn) throws SQLException {
        Statement st = conn.createStatement();

        // Holds a single row; checkDatabaseVersion reads the first row and treats an empty table
        // as an invalid database.
        st.execute("create table APP.GECKODB_VERSION ("
                + "    VERSION VARCHAR(10) NOT NULL PRIMARY KEY)");

        // Parent of the curve, loss, relaxation, Steinmetz and other-parameter tables; deleting a
        // row here cascades to all of them. UNIQUE(NAME) makes a second material with the same
        // name fail to insert.
        st.execute("create table APP.MAGNETIC_MATERIAL ("
                + "    ID           INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY "
                + "(START WITH 1, INCREMENT BY 1),"
                + "    NAME         VARCHAR(45),"
                + "    MANUFACTURER VARCHAR(45),"
                + "    INITIAL_MU   DOUBLE,"
                + "    BMAX         DOUBLE,"
                + "    UNIQUE(NAME))");

        // One curve blob per material and temperature; the composite key makes a second curve at
        // the same temperature fail to insert.
        st.execute("create table APP.INITIAL_BH ("
                + "    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"
                + "    TEMP    DOUBLE,"
                + "    BHCURVE BLOB,"
                + "    PRIMARY KEY(ID,TEMP))");

        // Each row is one loss value P_VOL at a grid point (DELTA_B, FREQ, TEMP, HDC), with high-
        // and low-frequency data kept apart by HFDATA. Because all of these plus the material form
        // the key, the same point cannot appear twice, which checkLossMapCompleteness relies on
        // when comparing counts.
        st.execute("create table APP.LOSS_MAP ("
                + "    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"
                + "    HFDATA  BOOLEAN,"
                + "    DELTA_B DOUBLE,"
                + "    FREQ    DOUBLE,"
                + "    TEMP    DOUBLE,"
                + "    HDC     DOUBLE,"
                + "    P_VOL   DOUBLE,"
                + "    PRIMARY KEY(ID,HFDATA,DELTA_B,FREQ,TEMP,HDC))");

        // At most one row of relaxation parameters per material, since ID alone is the key.
        st.execute("create table APP.RELAXATION ("
                + "    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"
                + "    ALPHA_R DOUBLE,"
                + "    BETA_R  DOUBLE,"
                + "    K_R     DOUBLE,"
                + "    TAU     DOUBLE,"
                + "    Q_R     DOUBLE,"
                + "    PRIMARY KEY(ID))");

        // Independent of magnetic materials; its only dependant is
        // CONDUCTOR_MATERIAL_OTHER_PARAMETERS.
        st.execute("create table APP.CONDUCTOR_MATERIAL ("
                + "   ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY "
                + "(START WITH 1, INCREMENT BY 1),"
                + "   NAME            VARCHAR(45),"
                + "   MANUFACTURER    VARCHAR(45),"
                + "   RHO_0           DOUBLE,"
                + "   TEMP_0          DOUBLE,"
                + "   TEMP_COEFF      DOUBLE,"
                + "   LAMBDA          DOUBLE,"
                + "   UNIQUE(NAME))");

        // Keyed by material, temperature and frequency, so several frequencies may share one
        // temperature.
        st.execute("create table APP.EXTRACTED_BH ("
                + "   ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"
                + "   TEMP    DOUBLE,"
                + "   FREQ    DOUBLE,"
                + "   BHCURVE BLOB,"
                + "   PRIMARY KEY(ID,TEMP,FREQ))");

        st.execute("create table APP.MUR_H_CURVES ("
                + "    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"
                + "    TEMP    DOUBLE,"
                + "    MURHCURVE BLOB,"
                + "    PRIMARY KEY(ID,TEMP))");

        // No key: a material may have any number of rows here, and the limit of one datasheet row
        // (IS_PARAMETER false) is kept in Java by addMagneticMaterialOtherParameterOrDatasheet
        // rather than by the table.
        st.execute("CREATE TABLE APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS( "
                + " ID              INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE, "
                + "  IS_PARAMETER    BOOLEAN NOT NULL, "
                + "  DESCRIPTION     BLOB)");

        // One Steinmetz parameter row per material, keyed by ID.
        st.execute("CREATE TABLE APP.STEINMETZ_PARAMETERS ("
                + "    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"
                + "    ALPHA DOUBLE,"
                + "    BETA  DOUBLE,"
                + "    K     DOUBLE, "
                + "    PRIMARY KEY(ID))");

        st.execute("CREATE TABLE APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS ("
                + "   ID             INTEGER REFERENCES APP.CONDUCTOR_MATERIAL(ID) ON DELETE CASCADE, "
                + "   IS_PARAMETER   BOOLEAN NOT NULL,"
                + "   DESCRIPTION    BLOB)");

        // Core types; deleting one cascades to every CORE of that TYPE and from there to bobbins,
        // core datasheets and CM leakage AL rows. WINDWINDOW and DIMENSIONS are text columns of
        // Derby's largest VARCHAR size.
        st.execute("CREATE TABLE APP.CORE_SHAPE ("
                + "   ID                  INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY "
                + "(START WITH 1, INCREMENT BY 1),"
                + "   NAME                VARCHAR(25),"
                + "   DIAGRAM             BLOB,"
                + "   DIAGRAM_NOBOBBIN    BLOB,"
                + "   WINDWINDOW          VARCHAR(32672),"
                + "   DIMENSIONS          VARCHAR(32672),"
                + "   STACKABLE           BOOLEAN,"
                + "UNIQUE (ID, NAME))");

        // TYPE references CORE_SHAPE; BOBBINS is a flag that the bobbin methods keep true while at
        // least one BOBBINS row references the core.
        st.execute("CREATE TABLE APP.CORE( ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS "
                + "AS IDENTITY (START WITH 1, INCREMENT BY 1), "
                + "NAME            VARCHAR(25), "
                + "MANUFACTURER    VARCHAR(25), "
                + "TYPE            INTEGER REFERENCES APP.CORE_SHAPE(ID) ON DELETE CASCADE, "
                + "DIAGRAM         BLOB, "
                + "DIMENSIONS      VARCHAR(32672), "
                + "BOBBINS         BOOLEAN,"
                + "UNIQUE (NAME))");

        // Bobbin rows go away with their core through ON DELETE CASCADE.
        st.execute("CREATE TABLE APP.BOBBINS( "
                + "ID          INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS "
                + "AS IDENTITY (START WITH 1, INCREMENT BY 1), "
                + "NAME        VARCHAR(25), "
                + "CORE        INTEGER REFERENCES APP.CORE(ID) ON DELETE CASCADE, "
                + "DIAGRAM     BLOB, "
                + "DIMENSIONS  VARCHAR(32672),"
                // The same bobbin name may be used for different cores
                + "UNIQUE (NAME,CORE))");

        // Winding types; deleting one cascades to its windings and from there to their datasheets.
        st.execute("CREATE TABLE APP.WINDING_SHAPE ("
                + "   ID                          INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY "
                + "(START WITH 1, INCREMENT BY 1),"
                + "   NAME                        VARCHAR(50),"
                + "   DIAGRAM                     BLOB,"
                + "   DIMENSIONS                  VARCHAR(32672),"
                + "   DIAGRAM_EXTRADIMENSIONS     BLOB,"
                + "UNIQUE (NAME))");

        // TYPE references WINDING_SHAPE, and NAME is unique across all windings.
        st.execute("CREATE TABLE APP.WINDING( ID              INTEGER NOT NULL PRIMARY KEY GENERATED "
                + "ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), "
                + "NAME            VARCHAR(75), "
                + "MANUFACTURER    VARCHAR(50), "
                + "TYPE            INTEGER REFERENCES APP.WINDING_SHAPE(ID) ON DELETE CASCADE, "
                + "DIAGRAM         BLOB, "
                + "DIMENSIONS      VARCHAR(32672),"
                + "UNIQUE (NAME))");

        // Datasheet rows go away with their winding through the cascade on WINDING_ID.
        st.execute("CREATE TABLE APP.WINDING_DATASHEET( "
                + "ID INTEGER  NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY "
                + "(START WITH 1, INCREMENT BY 1), "
                + "WINDING_ID  INTEGER REFERENCES APP.WINDING(ID) ON DELETE CASCADE, "
                + "DATASHEET   BLOB,"
                //Only one datasheet per winding allowed
                + "UNIQUE (WINDING_ID))");

        st.execute("CREATE TABLE APP.CORE_DATASHEET( "
                + "ID          INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY "
                + "(START WITH 1, INCREMENT BY 1), "
                + "CORE_ID     INTEGER REFERENCES APP.CORE(ID) ON DELETE CASCADE, "
                + "DATASHEET   BLOB,"
                //Only one datasheet per core allowed
                + "UNIQUE (CORE_ID))");

        // UNIQUE(ID) allows one AL blob per core, so addCoreCMLeakageAL fails for a core that
        // already has one.
        st.execute("CREATE TABLE APP.CM_LK_AL ("
                + "    ID     INTEGER REFERENCES APP.CORE(ID) ON DELETE CASCADE,"
                + "    AL     BLOB,"
                + "    UNIQUE(ID))");

        // Deleting a series cascades to its capacitors and their other-parameter rows.
        st.execute("create table APP.CAPACITOR_SERIES ("
                + "   ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY "
                + "(START WITH 1, INCREMENT BY 1),"
                + "   NAME            VARCHAR(25),"
                + "   DIAGRAM         BLOB,"
                + "   TANDELTADATA    BLOB,"
                + "   LEAKAGEDATA     BLOB,"
                + "   USELEAKAGE      BOOLEAN,"
                + "   UNIQUE(NAME))");

        // LEAKAGE_COEFFA and LEAKAGE_COEFFB are written as 0.0 by the add and modify methods
        // whenever HAVELEAKAGE is false.
        st.execute("CREATE TABLE APP.CAPACITOR( ID              INTEGER NOT NULL PRIMARY KEY "
                + "GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), "
                + "NAME            VARCHAR(25), "
                + "MANUFACTURER    VARCHAR(25), "
                + "SERIES          INTEGER REFERENCES APP.CAPACITOR_SERIES(ID) ON DELETE CASCADE, "
                + "CAPACITANCE     DOUBLE, "
                + "VOLTAGE         DOUBLE, "
                + "VOLUME          DOUBLE, "
                + "TANDELTA        DOUBLE, "
                + "HAVELEAKAGE     BOOLEAN, "
                + "LEAKAGE_COEFFA  DOUBLE, "
                + "LEAKAGE_COEFFB  DOUBLE,"
                //Capacitor names are unique
                + "UNIQUE (NAME))");

        // Same layout as the material other-parameter tables; the one-datasheet rule is again kept
        // only in Java.
        st.execute("CREATE TABLE APP.CAPACITOR_OTHER_PARAMETERS ("
                + "   ID             INTEGER REFERENCES APP.CAPACITOR(ID) ON DELETE CASCADE, "
                + "   IS_PARAMETER   BOOLEAN NOT NULL,"
                + "   DESCRIPTION    BLOB)");


        // The schema version row is written last, after all tables exist.
        PreparedStatement insertVersion = conn.prepareStatement("INSERT INTO APP.GECKODB_VERSION (VERSION)"
                + " VALUES (?)");
        insertVersion.setString(1, dbVersion);
        insertVersion.executeUpdate();

        st.close();
        insertVersion.close();
    }

    /**
     * Prepares each statement field on the shared connection. connect calls it after the version
     * check, and a later reconnect replaces the earlier objects. Any failure throws to connect,
     * which then leaves connected false.
     */
    private void prepareStatements() throws SQLException {
        // Magnetic material prepared statements
        selectMagneticMaterialsOrdered = connection.prepareStatement("SELECT * FROM APP.MAGNETIC_MATERIAL "
                + "ORDER BY NAME ASC");
        insertMagneticMaterial = connection.prepareStatement("INSERT INTO APP.MAGNETIC_MATERIAL "
                + "(NAME, MANUFACTURER, INITIAL_MU, BMAX) VALUES (?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
        selectMagneticMaterialNames = connection.prepareStatement("SELECT ID, NAME, MANUFACTURER FROM APP.MAGNETIC_MATERIAL "
                + "ORDER BY NAME ASC");
        selectMagneticMaterialByName = connection.prepareStatement("SELECT * FROM APP.MAGNETIC_MATERIAL "
                + "WHERE NAME = ?");
        selectMagneticMaterialById = connection.prepareStatement("SELECT * FROM APP.MAGNETIC_MATERIAL "
                + "WHERE ID = ?");
        // Overwrites all four editable columns at once, so a caller changing one field must pass
        // the current values of the others.
        updateMagneticMaterial = connection.prepareStatement("UPDATE APP.MAGNETIC_MATERIAL SET "
                + "NAME = ?, "
                + "    MANUFACTURER = ?, "
                + "    INITIAL_MU = ?, "
                + "    BMAX = ? "
                + "WHERE ID = ?");
        // Sits among the magnetic statements but updates CONDUCTOR_MATERIAL;
        // modifyConductorMaterial binds the ID last, as parameter 7.
        updateConductorMaterial = connection.prepareStatement("UPDATE APP.CONDUCTOR_MATERIAL SET "
                + "NAME = ?, "
                + "    MANUFACTURER = ?, "
                + "    RHO_0 = ?, "
                + "    TEMP_0 = ?, "
                + "    TEMP_COEFF = ?, "
                + "    LAMBDA = ? "
                + "WHERE ID = ?");
        deleteMagneticMaterial = connection.prepareStatement("DELETE FROM APP.MAGNETIC_MATERIAL "
                + "WHERE ID = ?");


        // Reads only the five relaxation columns, without the ID, so the returned record has five
        // fields.
        selectRelaxation = connection.prepareStatement("SELECT ALPHA_R, BETA_R, K_R, TAU, Q_R FROM APP.RELAXATION "
                + "WHERE ID = ?");

        insertRelaxation = connection.prepareStatement("INSERT INTO APP.RELAXATION "
                + "(ID, ALPHA_R, BETA_R, K_R, TAU, Q_R) VALUES (?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
        updateRelaxation = connection.prepareStatement("UPDATE APP.RELAXATION SET "
                + "ALPHA_R = ?, "
                + "    BETA_R = ?, "
                + "    K_R = ?, "
                + "    TAU = ?, "
                + "    Q_R = ? "
                + "WHERE ID = ?");
        deleteRelaxation = connection.prepareStatement("DELETE FROM APP.RELAXATION "
                + "WHERE ID = ?");

        selectSteinmetz = connection.prepareStatement("SELECT ALPHA, BETA, K FROM APP.STEINMETZ_PARAMETERS "
                + "WHERE ID = ?");

        insertSteinmetz = connection.prepareStatement("INSERT INTO APP.STEINMETZ_PARAMETERS "
                + "(ID, ALPHA, BETA, K) VALUES (?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
        updateSteinmetz = connection.prepareStatement("UPDATE APP.STEINMETZ_PARAMETERS SET "
                + "ALPHA = ?, "
                + "    BETA = ?, "
                + "    K = ? "
                + "WHERE ID = ?");
        deleteSteinmetz = connection.prepareStatement("DELETE FROM APP.STEINMETZ_PARAMETERS "
                + "WHERE ID = ?");


        // Loss map prepared statements
        insertLossMap = connection.prepareStatement("INSERT INTO APP.LOSS_MAP "
                + "(ID,HFDATA,DELTA_B,FREQ,TEMP,HDC,P_VOL) VALUES (?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);

        // The HFDATA value is fixed in the SQL text, giving one statement per flag instead of a
        // parameter.
        selectHighFrequencyLossMap = connection.prepareStatement("SELECT * FROM APP.LOSS_MAP "
                + "WHERE HFDATA = TRUE AND ID = ?");

        selectLowFrequencyLossMap = connection.prepareStatement("SELECT * FROM APP.LOSS_MAP "
                + "WHERE HFDATA = FALSE AND ID = ?");

        // Matches the full primary key, so at most one row is deleted; the doubles must equal the
        // stored values exactly.
        deleteLossMap = connection.prepareStatement("DELETE FROM APP.LOSS_MAP "
                + "WHERE ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? AND "
                + "      TEMP = ? AND "
                + "      HDC = ?");

        // Parameters 1 to 6 are the new values and 7 to 12 the old key; a new key equal to another
        // stored point makes the update fail on the primary key.
        updateLossMap = connection.prepareStatement("UPDATE APP.LOSS_MAP SET HFDATA = ?, "
                + "    DELTA_B = ?, "
                + "    FREQ = ?, "
                + "    TEMP = ?, "
                + "    HDC = ?, "
                + "    P_VOL = ? "
                + "WHERE ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? AND "
                + "      TEMP = ? AND "
                + "      HDC = ?");

        // Counts are per material and HFDATA flag, so high- and low-frequency grids are checked
        // independently.
        countDistinctDeltaB = connection.prepareStatement("SELECT COUNT(DISTINCT DELTA_B) AS deltaBEntries "
                + "FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?");

        countDistinctFrequency = connection.prepareStatement("SELECT COUNT(DISTINCT FREQ) AS freqEntries "
                + "FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?");

        countDistinctTemperature = connection.prepareStatement("SELECT COUNT(DISTINCT TEMP) AS tempEntries "
                + "FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?");

        countDistinctHdc = connection.prepareStatement("SELECT COUNT(DISTINCT HDC) AS hdcEntries "
                + "FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?");

        countLossMapEntries = connection.prepareStatement("SELECT COUNT(*) AS totalEntries "
                + "FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?");

        selectDistinctDeltaB = connection.prepareStatement("SELECT DISTINCT DELTA_B FROM APP.LOSS_MAP "
                + "WHERE ID = ? AND HFDATA = ?");

        // Scroll-insensitive so its result set can be rewound with beforeFirst();
        // checkLossMapCompleteness walks it once for each DELTA_B value.
        selectDistinctFrequency = connection.prepareStatement("SELECT DISTINCT FREQ FROM APP.LOSS_MAP "
                + "WHERE ID = ? AND HFDATA = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);

        selectDistinctHdc = connection.prepareStatement("SELECT DISTINCT HDC FROM APP.LOSS_MAP "
                + "WHERE ID = ? AND HFDATA = ?");

        selectDistinctTemperature = connection.prepareStatement("SELECT DISTINCT TEMP FROM APP.LOSS_MAP "
                + "WHERE ID = ? AND HFDATA = ?");

        // Matches only the DELTA_B and FREQ part of a point, with any TEMP and HDC, which is what
        // the surface check in checkLossMapCompleteness needs.
        selectLossMapPoint = connection.prepareStatement("SELECT * FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ?");


        // Parameter 3 is the strict bound and parameter 4 the ordering reference, and both receive
        // the same value. With its at-or-above twin it splits the axis at the reference, so a
        // stored value equal to the reference falls on the at-or-above side.
        selectDeltaBBelow = connection.prepareStatement("SELECT DISTINCT DELTA_B FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B < ? "
                + "ORDER BY ABS(DELTA_B - ?) ASC");

        selectDeltaBAtOrAbove = connection.prepareStatement("SELECT DISTINCT DELTA_B FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B >= ? "
                + "ORDER BY ABS(DELTA_B - ?) ASC");

        // Same pattern as the DELTA_B pair, applied to frequency; the HDC and temperature pairs
        // that follow repeat it.
        selectFrequencyBelow = connection.prepareStatement("SELECT DISTINCT FREQ FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      FREQ < ? "
                + "ORDER BY ABS(FREQ - ?) ASC");

        selectFrequencyAtOrAbove = connection.prepareStatement("SELECT DISTINCT FREQ FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      FREQ >= ? "
                + "ORDER BY ABS(FREQ - ?) ASC");

        selectHdcBelow = connection.prepareStatement("SELECT DISTINCT HDC FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      HDC < ? "
                + "ORDER BY ABS(HDC - ?) ASC");

        selectHdcAtOrAbove = connection.prepareStatement("SELECT DISTINCT HDC FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      HDC >= ? "
                + "ORDER BY ABS(HDC - ?) ASC");

        selectTemperatureBelow = connection.prepareStatement("SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      TEMP < ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        selectTemperatureAtOrAbove = connection.prepareStatement("SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      TEMP >= ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        // Parameter 5 is TEMP and 6 is HDC, the reverse of the argument order of
        // getLossMeasurement.
        selectLossValue = connection.prepareStatement("SELECT P_VOL FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? AND "
                + "      TEMP = ? AND "
                + "      HDC = ?");


        // Nearest DC bias among points sharing the given DELTA_B and FREQ; temperature is left
        // free.
        selectClosestHdc = connection.prepareStatement("SELECT DISTINCT HDC FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? "
                + "ORDER BY ABS(HDC - ?) ASC");

        // Nearest temperatures at an exact DELTA_B, FREQ and HDC.
        selectClosestTemperatureAtHdc = connection.prepareStatement("SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? AND "
                + "      HDC = ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        // TEMP strictly above parameter 6, ordered by distance to parameter 7; its twin below uses
        // <=, so a stored temperature equal to the reference falls on the below side.
        selectTemperatureAboveClosest = connection.prepareStatement("SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? AND "
                + "      HDC = ? AND "
                + "      TEMP > ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        selectTemperatureBelowClosest = connection.prepareStatement("SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? AND "
                + "      HDC = ? AND "
                + "      TEMP <= ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        // Parameter indices are 1 to 4 for the outer filter, 5 and 6 for the temperature reference,
        // and 7 to 11 for the subquery. Index 12 is the outer HDC exclusion and 13 the HDC ordering
        // reference.
        selectClosestHdcTemperaturePair = connection.prepareStatement("SELECT * FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? AND "
                + "      DELTA_B = ? AND "
                + "      FREQ = ? AND "
                + "      ABS(TEMP - ?) = (SELECT MIN(ABS(TEMP - ?)) FROM APP.LOSS_MAP "
                + "             WHERE ID = ? AND "
                + "                    HFDATA = ? AND "
                + "                    DELTA_B = ? AND "
                + "                    FREQ = ? AND "
                + "                    HDC != ?) AND "
                + "      HDC != ? "
                + "ORDER BY ABS(HDC - ?) ASC");

        // Score is 300*|DELTA_B-b| + 0.3*|FREQ-f| + 0.2*|TEMP-t| + 10*|HDC-h|, lowest first. A
        // point off by 0.01 in DELTA_B and by 10 in FREQ scores 3 + 3 = 6, the same as one off by
        // 30 in TEMP. No row limit is set, so every row of the material and flag comes back
        // ranked.
        selectThreeClosestMeasurements = connection.prepareStatement("SELECT * FROM APP.LOSS_MAP WHERE "
                + "ID = ? AND "
                + "      HFDATA = ? "
                + "ORDER BY ABS((DELTA_B - ?)*100)*3 + "
                + "ABS((FREQ - ?)*0.1)*3 + "
                + "ABS((TEMP - ?)*0.2) + "
                + "ABS((HDC - ?)*10) ASC");


        // Initial B-H curve prepared statements
        insertInitialBh = connection.prepareStatement("INSERT INTO APP.INITIAL_BH "
                + "(ID,TEMP,BHCURVE) VALUES "
                + "(?,?,?)", Statement.RETURN_GENERATED_KEYS);

        // Deletes one curve by its full key; a temperature that matches nothing deletes nothing.
        deleteInitialBh = connection.prepareStatement("DELETE FROM APP.INITIAL_BH "
                + "   WHERE ID = ? AND "
                + "         TEMP = ?");

        // Can move a curve to a new temperature; parameters 1 and 2 are the new blob and
        // temperature, 3 and 4 the old key.
        updateInitialBh = connection.prepareStatement("UPDATE APP.INITIAL_BH SET "
                + "BHCURVE = ?, "
                + "    TEMP = ? "
                + "WHERE ID = ? AND "
                + "      TEMP = ?");

        selectInitialBhByMaterial = connection.prepareStatement("SELECT * FROM APP.INITIAL_BH "
                + "WHERE ID = ?");

        // Ordered by temperature distance; getInitialBHCurve caps it at one row to pick the
        // nearest curve.
        selectInitialBhClosestTemperature = connection.prepareStatement("SELECT * FROM APP.INITIAL_BH "
                + "WHERE ID = ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        // Exact temperature match, used by getRightInitialBHCurve.
        selectInitialBhByTemperature = connection.prepareStatement("SELECT * FROM APP.INITIAL_BH "
                + "WHERE ID = ? AND "
                + "      TEMP = ?");

        // Extracted B-H curves prepared statements
        insertExtractedBh = connection.prepareStatement("INSERT INTO APP.EXTRACTED_BH "
                + "(ID,TEMP,FREQ,BHCURVE) VALUES (?,?,?,?)", Statement.RETURN_GENERATED_KEYS);

        deleteExtractedBh = connection.prepareStatement("DELETE FROM APP.EXTRACTED_BH "
                + "   WHERE ID = ? AND "
                + "         TEMP = ? AND "
                + "         FREQ = ?");

        updateExtractedBh = connection.prepareStatement("UPDATE APP.EXTRACTED_BH SET "
                + "BHCURVE = ?, "
                + "    TEMP = ?, "
                + "    FREQ = ? "
                + "WHERE ID = ? AND "
                + "      TEMP = ? AND "
                + "      FREQ = ?");

        selectExtractedBhByMaterial = connection.prepareStatement("SELECT * FROM APP.EXTRACTED_BH "
                + "WHERE ID = ?");

        selectExtractedBhExact = connection.prepareStatement("SELECT * FROM APP.EXTRACTED_BH "
                + "   WHERE ID = ? AND "
                + "         TEMP = ? AND "
                + "         FREQ = ?");

        selectExtractedBhClosest = connection.prepareStatement("SELECT * FROM APP.EXTRACTED_BH "
                + "WHERE ID = ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        // Descending temperature; with one row allowed, the first row is the hottest curve.
        selectExtractedBhHighestTemperature = connection.prepareStatement("SELECT * FROM APP.EXTRACTED_BH "
                + "WHERE ID = ? "
                + "ORDER BY TEMP DESC");

        selectInitialBhHighestTemperature = connection.prepareStatement("SELECT * FROM APP.INITIAL_BH "
                + "WHERE ID = ? "
                + "ORDER BY TEMP DESC");

        // mur-H curves prepared statements
        insertMurHCurve = connection.prepareStatement("INSERT INTO APP.MUR_H_CURVES "
                + "(ID,TEMP,MURHCURVE) VALUES "
                + "(?,?,?)", Statement.RETURN_GENERATED_KEYS);

        deleteMurHCurve = connection.prepareStatement("DELETE FROM APP.MUR_H_CURVES "
                + "   WHERE ID = ? AND "
                + "         TEMP = ?");

        updateMurHCurve = connection.prepareStatement("UPDATE APP.MUR_H_CURVES SET "
                + "MURHCURVE = ?, "
                + "    TEMP = ? "
                + "WHERE ID = ? AND "
                + "      TEMP = ?");


        selectMurHByMaterial = connection.prepareStatement("SELECT * FROM APP.MUR_H_CURVES "
                + "WHERE ID = ?");

        selectMurHClosestTemperature = connection.prepareStatement("SELECT * FROM APP.MUR_H_CURVES "
                + "WHERE ID = ? "
                + "ORDER BY ABS(TEMP - ?) ASC");

        selectMurHExact = connection.prepareStatement("SELECT * FROM APP.MUR_H_CURVES "
                + "WHERE ID = ? AND "
                + "      TEMP = ?");

        selectMurHHighestTemperature = connection.prepareStatement("SELECT * FROM APP.MUR_H_CURVES "
                + "WHERE ID = ? "
                + "ORDER BY TEMP DESC");

        // Conductor material prepared statements

        selectConductorMaterialsOrdered = connection.prepareStatement("SELECT * FROM APP.CONDUCTOR_MATERIAL "
                + "ORDER BY NAME ASC");
        insertConductorMaterial = connection.prepareStatement("INSERT INTO APP.CONDUCTOR_MATERIAL "
                + "(NAME,MANUFACTURER,RHO_0,TEMP_0,TEMP_COEFF,LAMBDA) VALUES "
                + "(?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
        selectConductorMaterialByName = connection.prepareStatement("SELECT * FROM APP.CONDUCTOR_MATERIAL "
                + "WHERE NAME = ?");
        selectConductorMaterialById = connection.prepareStatement("SELECT * FROM APP.CONDUCTOR_MATERIAL "
                + "WHERE ID = ?");
        selectConductorMaterialNames = connection.prepareStatement("SELECT ID, NAME, MANUFACTURER FROM APP.CONDUCTOR_MATERIAL "
                + "ORDER BY NAME ASC");

        deleteConductorMaterial = connection.prepareStatement("DELETE FROM APP.CONDUCTOR_MATERIAL "
                + "WHERE ID = ?");

        // Others parameters

        insertMagneticOtherParameter = connection.prepareStatement(
                "INSERT INTO APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS "
                + "(ID,IS_PARAMETER,DESCRIPTION) VALUES "
                + "(?,?,?)");


        insertConductorOtherParameter = connection.prepareStatement(
                "INSERT INTO APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS "
                + "(ID,IS_PARAMETER,DESCRIPTION) VALUES "
                + "(?,?,?)");

        // IS_PARAMETER true selects the parameter rows; the false variants below select the
        // datasheet rows of the same table.
        selectMagneticOtherParameters = connection.prepareStatement(
                "SELECT * FROM APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS WHERE ID=? AND IS_PARAMETER=true");

        selectConductorOtherParameters = connection.prepareStatement(
                "SELECT * FROM APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS WHERE "
                + "ID = ? AND "
                + "IS_PARAMETER = true");

        selectMagneticDatasheet = connection.prepareStatement(
                "SELECT * FROM APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS WHERE ID=? AND IS_PARAMETER=false");

        selectConductorDatasheet = connection.prepareStatement(
                "SELECT * FROM APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS WHERE "
                + "ID = ? AND "
                + "IS_PARAMETER = false");

        // Removes every datasheet row of the material and leaves its parameter rows.
        deleteMagneticDatasheet = connection.prepareStatement(
                "DELETE FROM APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS WHERE ID=? AND IS_PARAMETER=false");

        deleteConductorDatasheet = connection.prepareStatement(
                "DELETE FROM APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS WHERE "
                + "ID = ? AND "
                + "IS_PARAMETER = false");

        //Core type statements

        selectCoreShapeById = connection.prepareStatement("SELECT * FROM APP.CORE_SHAPE "
                + "WHERE ID = ?");

        selectCoreShapeByName = connection.prepareStatement("SELECT * FROM APP.CORE_SHAPE "
                + "WHERE NAME = ?");

        selectCoreShapesOrdered = connection.prepareStatement("SELECT * FROM APP.CORE_SHAPE "
                + "ORDER BY NAME ASC");

        updateCoreShapeDiagram = connection.prepareStatement("UPDATE APP.CORE_SHAPE SET "
                + "DIAGRAM = ? "
                + "WHERE ID = ?");

        updateCoreShapeWindingWindow = connection.prepareStatement("UPDATE APP.CORE_SHAPE SET "
                + "WINDWINDOW = ? "
                + "WHERE ID = ?");

        updateCoreShapeDimensions = connection.prepareStatement("UPDATE APP.CORE_SHAPE SET "
                + "DIMENSIONS = ? "
                + "WHERE ID = ?");

        updateCoreShapeDiagramNoBobbin = connection.prepareStatement("UPDATE APP.CORE_SHAPE SET "
                + "DIAGRAM_NOBOBBIN = ? "
                + "WHERE ID = ?");

        updateCoreShapeNameStackable = connection.prepareStatement("UPDATE APP.CORE_SHAPE SET "
                + "NAME = ?, "
                + "STACKABLE = ? "
                + "WHERE ID = ?");

        // Omits WINDWINDOW and DIMENSIONS, which are set later through their own update
        // statements.
        insertCoreShape = connection.prepareStatement("INSERT INTO APP.CORE_SHAPE "
                + "(NAME,STACKABLE,DIAGRAM,DIAGRAM_NOBOBBIN) "
                + "VALUES (?,?,?,?)");

        deleteCoreShape = connection.prepareStatement("DELETE FROM APP.CORE_SHAPE "
                + "WHERE ID = ?");


        //Core statements

        selectCoreById = connection.prepareStatement("SELECT * FROM APP.CORE "
                + "WHERE ID = ?");

        selectCoreByName = connection.prepareStatement("SELECT * FROM APP.CORE "
                + "WHERE NAME = ?");

        selectCoresOrdered = connection.prepareStatement("SELECT * FROM APP.CORE "
                + "ORDER BY NAME ASC");

        // Cores of one core type, ordered by name.
        selectCoresByType = connection.prepareStatement("SELECT * FROM APP.CORE "
                + "WHERE TYPE = ?"
                + "ORDER BY NAME ASC");

        // Sorted by manufacturer first so that getCoreGeneralDBRecordsOfTypeSortByManufacturer can
        // group consecutive rows.
        selectCoresByTypeSortedByManufacturer = connection.prepareStatement("SELECT * FROM APP.CORE "
                + "WHERE TYPE = ?"
                + "ORDER BY MANUFACTURER ASC, NAME ASC");

        // Leaves DIAGRAM and BOBBINS untouched; those change only through updateCoreDiagram and
        // updateCoreBobbins.
        updateCore = connection.prepareStatement("UPDATE APP.CORE SET "
                + "NAME = ?, "
                + "MANUFACTURER = ?, "
                + "TYPE = ?, "
                + "DIMENSIONS = ? "
                + "WHERE ID = ?");

        // All six columns are bound on insert; addCore supplies the bytes of the text "no diagram"
        // and a false bobbin flag.
        insertCore = connection.prepareStatement("INSERT INTO APP.CORE "
                + "(NAME,MANUFACTURER,TYPE,DIMENSIONS,DIAGRAM,BOBBINS) "
                + "VALUES (?,?,?,?,?,?)");

        deleteCore = connection.prepareStatement("DELETE FROM APP.CORE "
                + "WHERE ID = ?");

        updateCoreDiagram = connection.prepareStatement("UPDATE APP.CORE SET"
                + " DIAGRAM = ? "
                + "WHERE ID = ?");

        updateCoreBobbins = connection.prepareStatement("UPDATE APP.CORE SET"
                + " BOBBINS = ? "
                + "WHERE ID = ?");

        //Bobbins statements

        selectBobbinsOfCore = connection.prepareStatement("SELECT * FROM APP.BOBBINS "
                + "WHERE CORE = ?"
                + "ORDER BY NAME ASC");

        // Bobbin names are unique only per core, so both the core and the name are needed to pick
        // one.
        selectBobbinByCoreAndName = connection.prepareStatement("SELECT * FROM APP.BOBBINS "
                + "WHERE CORE = ? AND NAME = ? ");

        updateBobbin = connection.prepareStatement("UPDATE APP.BOBBINS SET "
                + "NAME = ?, "
                + "DIMENSIONS = ? "
                + "WHERE ID = ? ");

        insertBobbin = connection.prepareStatement("INSERT INTO APP.BOBBINS "
                + "(NAME,CORE,DIAGRAM,DIMENSIONS) "
                + "VALUES (?,?,?,?)");

        deleteBobbin = connection.prepareStatement("DELETE FROM APP.BOBBINS "
                + "WHERE ID = ?");

        // doesHaveBobbins reads the count through this quoted NUMBER alias.
        countBobbins = connection.prepareStatement("SELECT COUNT (ID) AS \"NUMBER\" FROM APP.BOBBINS "
                + "WHERE CORE = ?");

        updateBobbinDiagram = connection.prepareStatement("UPDATE APP.BOBBINS SET"
                + " DIAGRAM = ? "
                + "WHERE ID = ?");

        //Core CM_LK_AL statements

        selectCoreCmLeakageAl = connection.prepareStatement("SELECT * FROM APP.CM_LK_AL WHERE ID = ?");

        // Fails for a core that already has an AL row, because of UNIQUE(ID).
        insertCoreCmLeakageAl = connection.prepareStatement("INSERT INTO APP.CM_LK_AL(ID, AL) VALUES (?,?)");

        deleteCoreCmLeakageAl = connection.prepareStatement("DELETE FROM APP.CM_LK_AL WHERE ID = ?");


        //Winding shape statements

        selectWindingShapeById = connection.prepareStatement("SELECT * FROM APP.WINDING_SHAPE "
                + "WHERE ID = ?");

        selectWindingShapeByName = connection.prepareStatement("SELECT * FROM APP.WINDING_SHAPE "
                + "WHERE NAME = ?");

        selectWindingShapesOrdered = connection.prepareStatement("SELECT * FROM APP.WINDING_SHAPE "
                + "ORDER BY NAME ASC");

        updateWindingShapeName = connection.prepareStatement("UPDATE APP.WINDING_SHAPE SET "
                + "NAME = ? "
                + "WHERE ID = ?");

        // Inserts the name and both diagram blobs; DIMENSIONS is set afterwards by
        // updateWindingShapeDimensions.
        insertWindingShape = connection.prepareStatement("INSERT INTO APP.WINDING_SHAPE "
                + "(NAME,DIAGRAM,DIAGRAM_EXTRADIMENSIONS) "
                + "VALUES (?,?,?)");

        deleteWindingShape = connection.prepareStatement("DELETE FROM APP.WINDING_SHAPE "
                + "WHERE ID = ?");

        updateWindingShapeDimensions = connection.prepareStatement("UPDATE APP.WINDING_SHAPE SET "
                + "DIMENSIONS = ? "
                + "WHERE ID = ?");

        updateWindingShapeDiagram = connection.prepareStatement("UPDATE APP.WINDING_SHAPE SET "
                + "DIAGRAM = ? "
                + "WHERE ID = ?");

        updateWindingShapeExtraDiagram = connection.prepareStatement("UPDATE APP.WINDING_SHAPE SET "
                + "DIAGRAM_EXTRADIMENSIONS = ? "
                + "WHERE ID = ?");

        //Winding statements

        selectWindingById = connection.prepareStatement("SELECT * FROM APP.WINDING "
                + "WHERE ID = ?");

        selectWindingByName = connection.prepareStatement("SELECT * FROM APP.WINDING "
                + "WHERE NAME = ?");

        selectWindingsOrdered = connection.prepareStatement("SELECT * FROM APP.WINDING "
                + "ORDER BY NAME ASC");

        // Like updateCore, it leaves DIAGRAM unchanged.
        updateWinding = connection.prepareStatement("UPDATE APP.WINDING SET "
                + "NAME = ?, "
                + "MANUFACTURER = ?, "
                + "TYPE = ?, "
                + "DIMENSIONS = ? "
                + "WHERE ID = ?");

        insertWinding = connection.prepareStatement("INSERT INTO APP.WINDING "
                + "(NAME,MANUFACTURER,TYPE,DIMENSIONS,DIAGRAM) "
                + "VALUES (?,?,?,?,?)");

        deleteWinding = connection.prepareStatement("DELETE FROM APP.WINDING "
                + "WHERE ID = ?");

        updateWindingDiagram = connection.prepareStatement("UPDATE APP.WINDING SET"
                + " DIAGRAM = ? "
                + "WHERE ID = ?");

        selectWindingsByType = connection.prepareStatement("SELECT * FROM APP.WINDING WHERE "
                + "TYPE = ?"
                + "ORDER BY NAME ASC");

        // Datasheet deletes select by owner ID, so they remove the core's or winding's single
        // datasheet row.
        deleteWindingDatasheet = connection.prepareStatement("DELETE FROM APP.WINDING_DATASHEET WHERE "
                + "WINDING_ID = ?");

        deleteCoreDatasheet = connection.prepareStatement("DELETE FROM APP.CORE_DATASHEET WHERE "
                + "CORE_ID = ?");

        insertWindingDatasheet = connection.prepareStatement("INSERT INTO APP.WINDING_DATASHEET "
                + "(WINDING_ID, DATASHEET) "
                + "VALUES (?,?)");

        insertCoreDatasheet = connection.prepareStatement("INSERT INTO APP.CORE_DATASHEET "
                + "(CORE_ID, DATASHEET) "
                + "VALUES (?,?)");

        selectWindingDatasheet = connection.prepareStatement("SELECT * FROM APP.WINDING_DATASHEET WHERE "
                + "WINDING_ID = ?");

        selectCoreDatasheet = connection.prepareStatement("SELECT * FROM APP.CORE_DATASHEET WHERE "
                + "CORE_ID = ?");

        //Capacitor prepared statements

        selectCapacitorsOrdered = connection.prepareStatement("SELECT * FROM APP.CAPACITOR "
                + "ORDER BY NAME ASC");

        selectCapacitorByName = connection.prepareStatement("SELECT * FROM APP.CAPACITOR "
                + "WHERE NAME = ?");

        selectCapacitorById = connection.prepareStatement("SELECT * FROM APP.CAPACITOR "
                + "WHERE ID = ?");

        selectCapacitorsOfSeries = connection.prepareStatement("SELECT * FROM APP.CAPACITOR "
                + "WHERE SERIES = ?"
                + "ORDER BY NAME ASC");

        insertCapacitor = connection.prepareStatement("INSERT INTO APP.CAPACITOR (NAME,MANUFACTURER,SERIES,"
                + "CAPACITANCE,VOLTAGE,VOLUME,TANDELTA,HAVELEAKAGE,"
                + "LEAKAGE_COEFFA,LEAKAGE_COEFFB) VALUES "
                + "(?,?,?,?,?,?,?,?,?,?)");

        deleteCapacitor = connection.prepareStatement("DELETE FROM APP.CAPACITOR "
                + "WHERE ID = ?");

        // Capacitors of one series rated at or above a voltage, with capacitance in an inclusive
        // range, smallest capacitance first.
        selectCapacitorsByVoltageAndCapacitance = connection.prepareStatement("SELECT * FROM APP.CAPACITOR WHERE "
                + "SERIES = ? AND "
                + "      VOLTAGE >= ? AND "
                + "      CAPACITANCE >= ? AND "
                + "      CAPACITANCE <= ? "
                + "ORDER BY CAPACITANCE ASC");

        // Voltages at or above the target ordered by distance, so the first row is the smallest
        // rating that still meets the target.
        selectClosestVoltageInSeries = connection.prepareStatement("SELECT DISTINCT VOLTAGE FROM APP.CAPACITOR WHERE "
                + "SERIES = ? AND "
                + "      VOLTAGE >= ? "
                + "ORDER BY ABS(VOLTAGE - ?) ASC");

        // Among capacitors rated at least the given voltage, those at or below a capacitance limit
        // are ordered by distance to it, so the first row is the largest capacitance not above the
        // limit.
        selectClosestCapacitanceInSeries = connection.prepareStatement("SELECT * FROM APP.CAPACITOR WHERE "
                + "SERIES = ? AND "
                + "      VOLTAGE >= ? AND "
                + "      CAPACITANCE <= ? "
                + "ORDER BY ABS(CAPACITANCE - ?) ASC");

        // Overwrites every column except ID; modifyCapacitor binds zeros for the leakage
        // coefficients when leakage is off.
        updateCapacitor = connection.prepareStatement("UPDATE APP.CAPACITOR SET "
                + "NAME = ?, "
                + "    MANUFACTURER = ?, "
                + "    SERIES = ?, "
                + "    CAPACITANCE = ?, "
                + "    VOLTAGE = ?, "
                + "    VOLUME = ?, "
                + "    TANDELTA = ?, "
                + "    HAVELEAKAGE = ?, "
                + "    LEAKAGE_COEFFA = ?, "
                + "    LEAKAGE_COEFFB = ? "
                + "WHERE ID = ?");

        insertCapacitorOtherParameter = connection.prepareStatement(
                "INSERT INTO APP.CAPACITOR_OTHER_PARAMETERS "
                + "(ID,IS_PARAMETER,DESCRIPTION) VALUES "
                + "(?,?,?)");

        selectCapacitorOtherParameters = connection.prepareStatement(
                "SELECT * FROM APP.CAPACITOR_OTHER_PARAMETERS WHERE "
                + "ID = ? AND "
                + "IS_PARAMETER = true");

        selectCapacitorDatasheet = connection.prepareStatement(
                "SELECT * FROM APP.CAPACITOR_OTHER_PARAMETERS WHERE "
                + "ID = ? AND "
                + "IS_PARAMETER = false");

        deleteCapacitorDatasheet = connection.prepareStatement(
                "DELETE FROM APP.CAPACITOR_OTHER_PARAMETERS WHERE "
                + "ID = ? AND "
                + "IS_PARAMETER = false");

        // Capacitor series prepared statements

        selectCapacitorSeriesById = connection.prepareStatement("SELECT * FROM APP.CAPACITOR_SERIES "
                + "WHERE ID = ?");

        selectCapacitorSeriesByName = connection.prepareStatement("SELECT * FROM APP.CAPACITOR_SERIES "
                + "WHERE NAME = ?");

        selectCapacitorSeriesOrdered = connection.prepareStatement("SELECT * FROM APP.CAPACITOR_SERIES "
                + "ORDER BY NAME ASC");

        updateCapacitorSeriesDiagram = connection.prepareStatement("UPDATE APP.CAPACITOR_SERIES SET "
                + "DIAGRAM = ? "
                + "WHERE ID = ?");

        // Leaves DIAGRAM untouched, since it has its own update statement.
        updateCapacitorSeries = connection.prepareStatement("UPDATE APP.CAPACITOR_SERIES SET "
                + "NAME = ?, "
                + "    TANDELTADATA = ?, "
                + "    USELEAKAGE = ?, "
                + "    LEAKAGEDATA = ? "
                + "WHERE ID = ?");

        // DIAGRAM is parameter 2 and TANDELTADATA parameter 3; addCapacitorSeries binds them in
        // this column order even though it sets them out of sequence.
        insertCapacitorSeries = connection.prepareStatement("INSERT INTO APP.CAPACITOR_SERIES "
                + "(NAME,DIAGRAM,TANDELTADATA,LEAKAGEDATA,USELEAKAGE) VALUES "
                + "(?,?,?,?,?)");

        deleteCapacitorSeries = connection.prepareStatement("DELETE FROM APP.CAPACITOR_SERIES "
                + "WHERE ID = ?");

    }

    /**
     * Reads the version row and compares it with dbVersion. Equal strings need nothing; otherwise
     * both are parsed as doubles, an older stored version offers an update and a newer one only
     * shows a warning. A missing row throws after closing the result set and statement, which
     * makes connect fail. For example a stored "0.6" parses to 0.6, below 0.7, so the user is
     * asked.
     */
    private void checkDatabaseVersion() throws SQLException {

        Statement query = connection.createStatement();
        ResultSet rs = query.executeQuery("SELECT * FROM APP.GECKODB_VERSION");
        if (rs.next()) {
            String oldDbVersion = rs.getString("VERSION");
            if (dbVersion.equals(oldDbVersion)) {
                // Nothing to do
            } else {
                double oldVersion = Double.parseDouble(oldDbVersion);
                double newVersion = Double.parseDouble(dbVersion);
                if (oldVersion < newVersion) {
                    // Ask if we should update
                    if (askToUpdateDatabase(oldDbVersion)) {
                        updateDatabaseVersion();
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "The supplied database directory "
                            + databaseDirectory + " contains a newer version database (" + oldVersion + ")"
                            + "\nthen the version of the GeckoDB software you're using (" + newVersion + ")."
                            + "\nGeckoDB might not be able to access all the data in the database and you might"
                            + "\nencounter errors. Please upgrade your Gecko software for full functionality.",
                            "Database version newer than software version", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } else {
            rs.close();
            query.close();
            throw new SQLException("Version number is empty! Invalid database!");
        }
        rs.close();
        query.close();
    }

    /**
     * Shows a two-button dialog. showOptionDialog returns the index of the chosen button, so "Yes"
     * at index 0 equals YES_OPTION and "No" at index 1 equals NO_OPTION; closing the dialog gives
     * CLOSED_OPTION. Only "Yes" yields true.
     */
    private boolean askToUpdateDatabase(String oldDbVersion) {
        Object[] options = {"Yes", "No"};
        int response = JOptionPane.showOptionDialog(null, "The supplied database at " + databaseDirectory
                + " is an older version (" + oldDbVersion + ")\n"
                + "that that of your GeckoDB software (" + dbVersion + "). GeckoDB can update this database\n"
                + "while preserving all existing data. Without the update, you might encounter errors and might not"
                + "\nget the full functionality of the your Gecko software version. With the update, you might not"
                + "\nbe able to use the database with older versions (a backup of your old database is recommended.\n"
                + "Do you wish to update the supplied database from " + oldDbVersion + " to " + dbVersion + "?",
                "Older Database Version - Update to Current?", JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        switch (response) {
            case JOptionPane.YES_OPTION:
                return true;

            case JOptionPane.NO_OPTION:
                return false;

            case JOptionPane.CLOSED_OPTION:
                return false;

            default:
                return false;
        }
    }

    /**
     * Replaces the whole content of the version table with dbVersion. Only the version row
     * changes; no table is altered.
     */
    private void updateDatabaseVersion() throws SQLException {
        Statement st = connection.createStatement();
        st.executeUpdate("DELETE FROM APP.GECKODB_VERSION");

        PreparedStatement insertVersion = connection.prepareStatement("INSERT INTO APP.GECKODB_VERSION (VERSION)"
                + " VALUES (?)");
        insertVersion.setString(1, dbVersion);
        insertVersion.executeUpdate();

        st.close();
        insertVersion.close();
    }

    /**
     * Shared way the data methods report an SQLException: a modal error dialog with the operation
     * name and the driver's message. Callers carry on after it returns and signal the failure
     * through their return value.
     */
    private void showSqlError(String what, String message) {
        JOptionPane.showMessageDialog(null, "Error with " + what + "\n" + message, "Database SQL Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds light records from ID, NAME and MANUFACTURER, read by column position in that order,
     * with a display name "X (Y)" for name X and manufacturer Y; a null manufacturer shows as
     * "(null)". On an error the list collected so far is returned.
     */
    public final List getMagneticMaterialDBRecords() {
        List list = new ArrayList();
        try {
            ResultSet rs = selectMagneticMaterialNames.executeQuery();
            while (rs.next()) {
                int id = rs.getInt(1);
                String name = rs.getString(2);
                String manufacturer = rs.getString(3);
                String visibleName = name + " (" + manufacturer + ")";
                list.add(new DBRecord(id, name, visibleName));
            }
            rs.close();
        } catch (SQLException ex) {
            showSqlError("getting magnetic material names:", ex.getMessage());
        }
        return list;
    }

    /**
     * Full rows of every magnetic material ordered by name, each converted by toRecordList; an
     * empty list on error.
     */
    public final List getMagneticMaterialGeneralDBRecords() {
        List list;
        try {
            list = toRecordList(selectMagneticMaterialsOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting magnetic materials:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;

    }

    public final List getConductorMaterialGeneralDBRecords() {
        List list;
        try {
            list = toRecordList(selectConductorMaterialsOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting conductor materials:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;

    }

    /**
     * Null when no material has the ID, as well as after an SQL error.
     */
    public final GeneralDBRecord getMagneticMaterialGeneralDBRecord(int id) {
        try {
            selectMagneticMaterialById.setInt(1, id);

            return toGeneralDBRecord(selectMagneticMaterialById.executeQuery());

        } catch (SQLException ex) {
            showSqlError("getting magnetic material by ID:", ex.getMessage());
            return null;
        }


    }

    /**
     * NAME is unique, so at most one row can match.
     */
    public final GeneralDBRecord getMagneticMaterialGeneralDBRecord(String name) {

        try {
            selectMagneticMaterialByName.setString(1, name);
            return toGeneralDBRecord(selectMagneticMaterialByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting magnetic material by name:", ex.getMessage());
            return null;
        }
    }

    /**
     * Converts only the first row into a record and closes the result set. Columns are indexed
     * from 1; each field keeps the column name and type name, BLOB columns become byte arrays
     * through blobToBytes and the rest keep the driver's Java object. An empty result yields null,
     * which callers pass on as "not found". Queries that rank rows in SQL rely on this to take
     * just the best one.
     */
    private GeneralDBRecord toGeneralDBRecord(ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        GeneralDBRecord record = new GeneralDBRecord(columns);
        if (rs.next()) {
            for (int i = 1; i <= columns; i++) {
                // Type detection relies on the driver reporting the type name as exactly "BLOB".
                if ("BLOB".equals(rsmd.getColumnTypeName(i))) {
                    Blob blob = rs.getBlob(i);
                    record.setField(i, rsmd.getColumnName(i), rsmd.getColumnTypeName(i), blobToBytes(blob));
                } else {
                    record.setField(i, rsmd.getColumnName(i), rsmd.getColumnTypeName(i), rs.getObject(i));
                }
            }
        } else {
            record = null;
        }
        rs.close();
        return record;
    }

    /**
     * Same field conversion as toGeneralDBRecord, applied to every row; the metadata and column
     * count are read once for the whole set. An empty result gives an empty list.
     */
    private List toRecordList(ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        List list = new ArrayList();
        while (rs.next()) {
            GeneralDBRecord record = new GeneralDBRecord(columns);
            for (int i = 1; i <= columns; i++) {
                if ("BLOB".equals(rsmd.getColumnTypeName(i))) {
                    Blob blob = rs.getBlob(i);
                    record.setField(i, rsmd.getColumnName(i), rsmd.getColumnTypeName(i), blobToBytes(blob));
                } else {
                    record.setField(i, rsmd.getColumnName(i), rsmd.getColumnTypeName(i), rs.getObject(i));
                }
            }
            list.add(record);
        }
        rs.close();
        return list;
    }

    /**
     * The insert fails, with a dialog and false, when the name is already used, since NAME is
     * unique.
     */
    public final boolean addMagneticMaterial(String name, String manufacturer, double initialMu, double bMax) {

        try {
            insertMagneticMaterial.setString(1, name);
            insertMagneticMaterial.setString(2, manufacturer);
            insertMagneticMaterial.setDouble(3, initialMu);
            insertMagneticMaterial.setDouble(4, bMax);
            insertMagneticMaterial.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding new magnetic material:", ex.getMessage());
        }
        return false;

    }

    public final boolean modifyMagneticMaterial(int id, String name, String manufacturer, double initialMu, double bMax) {
        try {
            updateMagneticMaterial.setString(1, name);
            updateMagneticMaterial.setString(2, manufacturer);
            updateMagneticMaterial.setDouble(3, initialMu);
            updateMagneticMaterial.setDouble(4, bMax);
            updateMagneticMaterial.setInt(5, id);
            updateMagneticMaterial.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying magnetic material:", ex.getMessage());
        }
        return false;
    }

    /**
     * Cascades remove the material's curves, loss map, relaxation, Steinmetz and other-parameter
     * rows. True is returned even when no row had the ID.
     */
    public final boolean deleteMagneticMaterial(int id) {
        try {
            deleteMagneticMaterial.setInt(1, id);
            deleteMagneticMaterial.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting magnetic material:", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyConductorMaterial(int id, String name, String manufacturer, double rho0, double temp0, double tempCoeff, double lambda) {
        try {
            updateConductorMaterial.setString(1, name);
            updateConductorMaterial.setString(2, manufacturer);
            updateConductorMaterial.setDouble(3, rho0);
            updateConductorMaterial.setDouble(4, temp0);
            updateConductorMaterial.setDouble(5, tempCoeff);
            updateConductorMaterial.setDouble(6, lambda);
            updateConductorMaterial.setInt(7, id);
            updateConductorMaterial.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying conductor material:", ex.getMessage());
        }
        return false;
    }

    /**
     * ID is the whole key of RELAXATION, so a second set for the same material fails;
     * modifyRelaxationParameters changes an existing set.
     */
    public final boolean addRelaxationParameters(int id, double alphaR, double betaR, double kR, double Tau, double Qr) {
        try {
            insertRelaxation.setInt(1, id);
            insertRelaxation.setDouble(2, alphaR);
            insertRelaxation.setDouble(3, betaR);
            insertRelaxation.setDouble(4, kR);
            insertRelaxation.setDouble(5, Tau);
            insertRelaxation.setDouble(6, Qr);

            insertRelaxation.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding relaxation parameters:", ex.getMessage());
        }
        return false;
    }

    /**
     * ID is the whole key of STEINMETZ_PARAMETERS, so a second set for the same material fails on
     * insert.
     */
    public final boolean addSteinmetzParameters(int id, double alphaStein, double betaStein, double K) {
        try {
            insertSteinmetz.setInt(1, id);
            insertSteinmetz.setDouble(2, alphaStein);
            insertSteinmetz.setDouble(3, betaStein);
            insertSteinmetz.setDouble(4, K);

            insertSteinmetz.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding Steinmetz parameters:", ex.getMessage());
        }
        return false;
    }

    /**
     * Returns the first datasheet row (IS_PARAMETER false) of the material, or null when none
     * exists or the query failed.
     */
    public final GeneralDBRecord getMagneticMaterialDatasheet(int id) {
        try {
            selectMagneticDatasheet.setInt(1, id);
            return toGeneralDBRecord(selectMagneticDatasheet.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting magnetic material's datasheet:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getConductorMaterialDatasheet(int id) {
        try {
            selectConductorDatasheet.setInt(1, id);
            return toGeneralDBRecord(selectConductorDatasheet.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting conductor material's datasheet:", ex.getMessage());
            return null;
        }
    }

    /**
     * Removes only rows with IS_PARAMETER false, leaving the material's other parameters.
     */
    public final boolean deleteConductorMaterialDatasheet(int id) {
        try {
            deleteConductorDatasheet.setInt(1, id);
            deleteConductorDatasheet.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting conductor material's datasheet:", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteMagneticMaterialDatasheet(int id) {
        try {
            deleteMagneticDatasheet.setInt(1, id);
            deleteMagneticDatasheet.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting magnetic material's datasheet:", ex.getMessage());
        }
        return false;
    }

    /**
     * Parameters are inserted without a check; a datasheet is inserted only if
     * getMagneticMaterialDatasheet finds none, which keeps at most one per material because the
     * table does not. If that lookup fails it returns null after its own dialog, and the insert
     * goes ahead. The description bytes are written as a blob stream.
     */
    public final boolean addMagneticMaterialOtherParameterOrDatasheet(int id, boolean isParameter, byte[] desc) {
        if (isParameter == true) {
            try {
                insertMagneticOtherParameter.setInt(1, id);
                insertMagneticOtherParameter.setBoolean(2, isParameter);
                insertMagneticOtherParameter.setBlob(3, new ByteArrayInputStream(desc));
                insertMagneticOtherParameter.executeUpdate();
                return true;
            } catch (SQLException ex) {
                showSqlError("adding magnetic material's other parameter: ", ex.getMessage());

            }

        } else {
            GeneralDBRecord datasheetRecord = getMagneticMaterialDatasheet(id);
            if (datasheetRecord != null) {
                // The rejection is reported in a dialog owned by a new JFrame, and the method then
                // returns false.
                JOptionPane.showMessageDialog(new JFrame(), "Only one datasheet per material can be present in database!\n"
                        + "Adding failed!", "Adding datasheet failed", JOptionPane.ERROR_MESSAGE);
            } else {
                try {
                    insertMagneticOtherParameter.setInt(1, id);
                    insertMagneticOtherParameter.setBoolean(2, isParameter);
                    insertMagneticOtherParameter.setBlob(3, new ByteArrayInputStream(desc));
                    insertMagneticOtherParameter.executeUpdate();
                    return true;
                } catch (SQLException ex) {
                    showSqlError("adding magnetic material's datasheet: ", ex.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Same rules as the magnetic variant, applied to the conductor tables.
     */
    public final boolean addConductorMaterialOtherParameterOrDatasheet(int id, boolean isParameter, byte[] desc) {
        if (isParameter == true) {
            try {
                insertConductorOtherParameter.setInt(1, id);
                insertConductorOtherParameter.setBoolean(2, isParameter);
                insertConductorOtherParameter.setBlob(3, new ByteArrayInputStream(desc));
                insertConductorOtherParameter.executeUpdate();
                return true;
            } catch (SQLException ex) {
                showSqlError("adding conductor material's other parameter:", ex.getMessage());
            }

        } else {
            GeneralDBRecord datasheetRecord = getConductorMaterialDatasheet(id);
            if (datasheetRecord != null) {
                JOptionPane.showMessageDialog(new JFrame(), "Only one datasheet per material can be present in database!\n"
                        + "Adding failed!", "Adding datasheet failed", JOptionPane.ERROR_MESSAGE);
            } else {
                try {
                    insertConductorOtherParameter.setInt(1, id);
                    insertConductorOtherParameter.setBoolean(2, isParameter);
                    insertConductorOtherParameter.setBlob(3, new ByteArrayInputStream(desc));
                    insertConductorOtherParameter.executeUpdate();
                    return true;

                } catch (SQLException ex) {
                    showSqlError("adding conductor material's datasheet: ", ex.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Null when the material has no relaxation row or the query failed.
     */
    public final GeneralDBRecord getRelaxationParameters(int id) {
        try {
            selectRelaxation.setInt(1, id);
            return toGeneralDBRecord(selectRelaxation.executeQuery());

        } catch (SQLException ex) {
            showSqlError("getting relaxation parameters:", ex.getMessage());
        }
        return null;
    }

    public final GeneralDBRecord getSteinmetzParameters(int id) {
        try {
            selectSteinmetz.setInt(1, id);
            return toGeneralDBRecord(selectSteinmetz.executeQuery());

        } catch (SQLException ex) {
            showSqlError("getting Steinmetz parameters:", ex.getMessage());
        }
        return null;
    }

    /**
     * Updating a material that has no relaxation row changes nothing and still returns true.
     */
    public final boolean modifyRelaxationParameters(int id, double alphaR, double betaR, double kR, double Tau, double Qr) {
        try {
            updateRelaxation.setDouble(1, alphaR);
            updateRelaxation.setDouble(2, betaR);
            updateRelaxation.setDouble(3, kR);
            updateRelaxation.setDouble(4, Tau);
            updateRelaxation.setDouble(5, Qr);
            updateRelaxation.setInt(6, id);

            updateRelaxation.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying relaxation parameters:", ex.getMessage());
        }
        return false;
    }

    public final boolean modifySteinmetzParameters(int id, double alpha, double beta, double K) {
        try {
            updateSteinmetz.setDouble(1, alpha);
            updateSteinmetz.setDouble(2, beta);
            updateSteinmetz.setDouble(3, K);
            updateSteinmetz.setInt(4, id);

            updateSteinmetz.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying Steinmetz parameters:", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteRelaxationParameters(int id) {
        try {
            deleteRelaxation.setInt(1, id);
            deleteRelaxation.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting relaxation parameters:", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteSteinmetzParameters(int id) {
        try {
            deleteSteinmetz.setInt(1, id);
            deleteSteinmetz.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting Steinmetz parameters:", ex.getMessage());
        }
        return false;
    }

    /**
     * The argument order is deltaB, frequency, hdc, temperature, while the table order is TEMP
     * then HDC, so the setters map temperature to parameter 5 and hdc to 6. A point already stored
     * for the material and flag breaks the primary key and returns false.
     */
    public final boolean addMagneticMaterialLossMeasurement(int id, boolean highFrequency, double deltaB, double frequency,
            double hdc, double temperature, double pVol) {

        try {
            insertLossMap.setInt(1, id);
            insertLossMap.setBoolean(2, highFrequency);
            insertLossMap.setDouble(3, deltaB);
            insertLossMap.setDouble(4, frequency);
            insertLossMap.setDouble(5, temperature);
            insertLossMap.setDouble(6, hdc);
            insertLossMap.setDouble(7, pVol);
            insertLossMap.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding new loss measurement:", ex.getMessage());
            return false;
        }
    }

    /**
     * Full rows of one material's high- or low-frequency data; an empty list on error.
     */
    public List getMagneticMaterialLossMeasurements(int id, boolean highFrequency) {
        List list = new ArrayList();
        try {
            ResultSet rs;
            if (highFrequency) {
                selectHighFrequencyLossMap.setInt(1, id);
                rs = selectHighFrequencyLossMap.executeQuery();
            } else {
                selectLowFrequencyLossMap.setInt(1, id);
                rs = selectLowFrequencyLossMap.executeQuery();
            }
            list = toRecordList(rs);
        } catch (SQLException ex) {
            showSqlError("getting loss measurements:", ex.getMessage());
        }
        return list;
    }

    /**
     * Binds the full key with temperature before hdc, as in the table; a point that matches
     * nothing deletes nothing and still returns true.
     */
    public boolean deleteMagneticMaterialLossMeasurement(int id, boolean hfdata, double deltaB, double frequency, double hdc, double temperature) {
        try {
            deleteLossMap.setInt(1, id);
            deleteLossMap.setBoolean(2, hfdata);
            deleteLossMap.setDouble(3, deltaB);
            deleteLossMap.setDouble(4, frequency);
            deleteLossMap.setDouble(5, temperature);
            deleteLossMap.setDouble(6, hdc);
            deleteLossMap.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting loss measurement:", ex.getMessage());
        }
        return false;
    }

    /**
     * Moves a stored point to new values, locating it by the key held in oldValues. The casts need
     * getFieldData to return Boolean for HFDATA and Double for the other key columns, which is
     * what JDBC getObject gives for BOOLEAN and DOUBLE columns.
     */
    public boolean modifyMagneticMaterialLossMeasurement(int id, GeneralDBRecord oldValues, boolean newHFmeasurementType, double newDeltaB,
            double newFrequency, double newHDC, double newTemperature, double newPVol) {
        try {
            updateLossMap.setBoolean(1, newHFmeasurementType);
            updateLossMap.setDouble(2, newDeltaB);
            updateLossMap.setDouble(3, newFrequency);
            updateLossMap.setDouble(4, newTemperature);
            updateLossMap.setDouble(5, newHDC);
            updateLossMap.setDouble(6, newPVol);

            updateLossMap.setInt(7, id);
            updateLossMap.setBoolean(8, (Boolean) oldValues.getFieldData("HFDATA"));
            updateLossMap.setDouble(9, (Double) oldValues.getFieldData("DELTA_B"));
            updateLossMap.setDouble(10, (Double) oldValues.getFieldData("FREQ"));
            updateLossMap.setDouble(11, (Double) oldValues.getFieldData("TEMP"));
            updateLossMap.setDouble(12, (Double) oldValues.getFieldData("HDC"));

            updateLossMap.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying loss measurements:", ex.getMessage());
        }
        return false;
    }

    /**
     * Binds the same values as new values and as the key, so only P_VOL can change; a point that
     * is not stored stays absent and true is still returned.
     */
    public boolean modifyMagneticMaterialLossMeasurement(int id, boolean highFrequency, double deltaB,
            double frequency, double hdc, double temperature, double pVol) {
        try {
            updateLossMap.setBoolean(1, highFrequency);
            updateLossMap.setDouble(2, deltaB);
            updateLossMap.setDouble(3, frequency);
            updateLossMap.setDouble(4, temperature);
            updateLossMap.setDouble(5, hdc);
            updateLossMap.setDouble(6, pVol);

            updateLossMap.setInt(7, id);
            updateLossMap.setBoolean(8, highFrequency);
            updateLossMap.setDouble(9, deltaB);
            updateLossMap.setDouble(10, frequency);
            updateLossMap.setDouble(11, temperature);
            updateLossMap.setDouble(12, hdc);

            updateLossMap.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying loss measurements:", ex.getMessage());
        }
        return false;
    }

    /**
     * Classifies one material's grid. EMPTY when there are no rows; FULL when the row count equals
     * the product of the distinct counts on all four axes, e.g. 3 DELTA_B x 4 FREQ x 2 TEMP x 1
     * HDC = 24 rows. Otherwise every (DELTA_B, FREQ) pair is probed: NONE at the first pair with
     * no row, PARTIAL when each pair has at least one. Null after an SQL error.
     */
    public LossMap.Completeness checkLossMapCompleteness(int id, boolean highFrequency) {
        try {
            countDistinctDeltaB.setInt(1, id);
            countDistinctDeltaB.setBoolean(2, highFrequency);
            ResultSet result = countDistinctDeltaB.executeQuery();
            // A COUNT query returns exactly one row, so next() is not tested.
            result.next();
            int deltaBEntries = result.getInt("deltaBEntries");
            result.close();
            countDistinctFrequency.setInt(1, id);
            countDistinctFrequency.setBoolean(2, highFrequency);
            result = countDistinctFrequency.executeQuery();
            result.next();
            int freqEntries = result.getInt("freqEntries");
            result.close();
            countDistinctTemperature.setInt(1, id);
            countDistinctTemperature.setBoolean(2, highFrequency);
            result = countDistinctTemperature.executeQuery();
            result.next();
            int tempEntries = result.getInt("tempEntries");
            result.close();
            countDistinctHdc.setInt(1, id);
            countDistinctHdc.setBoolean(2, highFrequency);
            result = countDistinctHdc.executeQuery();
            result.next();
            int hdcEntries = result.getInt("hdcEntries");
            result.close();
            countLossMapEntries.setInt(1, id);
            countLossMapEntries.setBoolean(2, highFrequency);
            result = countLossMapEntries.executeQuery();
            result.next();
            int entries = result.getInt("totalEntries");
            result.close();
            if (entries == 0) {
                return LossMap.Completeness.EMPTY;
            } else if (entries == deltaBEntries * freqEntries * tempEntries * hdcEntries) {
                return LossMap.Completeness.FULL;
            } else {
                // Check for surfaces one by one
                selectDistinctDeltaB.setInt(1, id);
                selectDistinctDeltaB.setBoolean(2, highFrequency);
                ResultSet deltaBResult = selectDistinctDeltaB.executeQuery();
                selectDistinctFrequency.setInt(1, id);
                selectDistinctFrequency.setBoolean(2, highFrequency);
                ResultSet freqResult = selectDistinctFrequency.executeQuery();

                double currentDeltaB;
                double currentFreq;
                selectLossMapPoint.setInt(1, id);
                selectLossMapPoint.setBoolean(2, highFrequency);

                // Two result sets from different statements are open together here, and the
                // per-point query uses a third statement.
                while (deltaBResult.next()) {
                    // Rewinds the scrollable frequency set so each DELTA_B value is paired with
                    // every frequency.
                    freqResult.beforeFirst();
                    currentDeltaB = deltaBResult.getDouble("DELTA_B");
                    selectLossMapPoint.setDouble(3, currentDeltaB);
                    while (freqResult.next()) {
                        currentFreq = freqResult.getDouble("FREQ");
                        selectLossMapPoint.setDouble(4, currentFreq);
                        ResultSet r = selectLossMapPoint.executeQuery();
                        // A pair with no row means a whole TEMP-HDC surface is missing; all open
                        // result sets are closed before returning.
                        if (!r.next()) {
                            r.close();
                            deltaBResult.close();
                            freqResult.close();
                            return LossMap.Completeness.NONE;
                        }
                        r.close();
                    }
                }
                freqResult.close();
                deltaBResult.close();
                return LossMap.Completeness.PARTIAL;

            }
        } catch (SQLException ex) {
            showSqlError("checking for loss map completeness:", ex.getMessage());
        }
        return null;
    }

    /**
     * Distinct values arrive unordered, so they are boxed, sorted ascending and copied into a
     * primitive array; no measurements give an empty array and an SQL error gives null. The
     * frequency, HDC and temperature variants below work the same way on their own columns.
     */
    public double[] getUniqueDeltaBMeasurements(int id, boolean highFrequency) {
        try {
            selectDistinctDeltaB.setInt(1, id);
            selectDistinctDeltaB.setBoolean(2, highFrequency);
            ResultSet r = selectDistinctDeltaB.executeQuery();
            List measurements = new ArrayList();
            while (r.next()) {
                measurements.add(r.getDouble("DELTA_B"));
            }
            r.close();
            Collections.sort(measurements);

            double[] doubleValues = new double[measurements.size()];
            int count = 0;
            for (Iterator it = measurements.iterator(); it.hasNext();) {
                Double value = (Double) it.next();
                doubleValues[count++] = value.doubleValue();
            }
            return doubleValues;

        } catch (SQLException ex) {
            showSqlError("getting unique flux density measurements:", ex.getMessage());
        }
        return null;
    }

    public double[] getUniqueFrequencyMeasurements(int id, boolean highFrequency) {
        try {
            selectDistinctFrequency.setInt(1, id);
            selectDistinctFrequency.setBoolean(2, highFrequency);
            ResultSet r = selectDistinctFrequency.executeQuery();
            List measurements = new ArrayList();
            while (r.next()) {
                measurements.add(r.getDouble("FREQ"));
            }
            r.close();
            Collections.sort(measurements);

            double[] doubleValues = new double[measurements.size()];
            int count = 0;
            for (Iterator it = measurements.iterator(); it.hasNext();) {
                Double value = (Double) it.next();
                doubleValues[count++] = value.doubleValue();
            }
            return doubleValues;

        } catch (SQLException ex) {
            showSqlError("getting unique frequency measurements:", ex.getMessage());
        }
        return null;
    }

    public double[] getUniqueHDCMeasurements(int id, boolean highFrequency) {
        try {
            selectDistinctHdc.setInt(1, id);
            selectDistinctHdc.setBoolean(2, highFrequency);
            ResultSet r = selectDistinctHdc.executeQuery();
            List measurements = new ArrayList();
            while (r.next()) {
                measurements.add(r.getDouble("HDC"));
            }
            r.close();
            Collections.sort(measurements);

            double[] doubleValues = new double[measurements.size()];
            int count = 0;
            for (Iterator it = measurements.iterator(); it.hasNext();) {
                Double value = (Double) it.next();
                doubleValues[count++] = value.doubleValue();
            }
            return doubleValues;

        } catch (SQLException ex) {
            showSqlError("getting unique HDC measurements:", ex.getMessage());
        }
        return null;
    }

    public double[] getUniqueTemperatureMeasurements(int id, boolean highFrequency) {
        try {
            selectDistinctTemperature.setInt(1, id);
            selectDistinctTemperature.setBoolean(2, highFrequency);
            ResultSet r = selectDistinctTemperature.executeQuery();
            List measurements = new ArrayList();
            while (r.next()) {
                measurements.add(r.getDouble("TEMP"));
            }
            r.close();
            Collections.sort(measurements);

            double[] doubleValues = new double[measurements.size()];
            int count = 0;
            for (Iterator it = measurements.iterator(); it.hasNext();) {
                Double value = (Double) it.next();
                doubleValues[count++] = value.doubleValue();
            }
            return doubleValues;

        } catch (SQLException ex) {
            showSqlError("getting unique temperature measurements:", ex.getMessage());
        }
        return null;
    }

    /**
     * Returns up to two distinct DELTA_B values on one side of the reference, nearest first. With
     * stored 0.05, 0.1, 0.2, 0.3 and reference 0.15, at or above gives {0.2, 0.3} and below gives
     * {0.1, 0.05}; reference 0.2 at or above gives {0.2, 0.3}. Fewer stored values give a shorter
     * array, an error gives null.
     */
    public double[] getTwoClosestDeltaBMeasurements(int id, boolean highFrequency, double referenceDeltaB, boolean atOrAbove) {

        try {
            ResultSet r;
            if (atOrAbove) {
                // setMaxRows is kept on the statement, so it is set again on every call; the
                // reference is bound twice, as the bound and as the ordering reference.
                selectDeltaBAtOrAbove.setMaxRows(2);
                selectDeltaBAtOrAbove.setInt(1, id);
                selectDeltaBAtOrAbove.setBoolean(2, highFrequency);
                selectDeltaBAtOrAbove.setDouble(3, referenceDeltaB);
                selectDeltaBAtOrAbove.setDouble(4, referenceDeltaB);

                r = selectDeltaBAtOrAbove.executeQuery();
            } else {
                selectDeltaBBelow.setMaxRows(2);
                selectDeltaBBelow.setInt(1, id);
                selectDeltaBBelow.setBoolean(2, highFrequency);
                selectDeltaBBelow.setDouble(3, referenceDeltaB);
                selectDeltaBBelow.setDouble(4, referenceDeltaB);
                r = selectDeltaBBelow.executeQuery();
            }

            double[] results = readClosestValues(r, "DELTA_B");
            r.close();
            return results;

        } catch (SQLException ex) {
            showSqlError("getting two closest flux density measurements:", ex.getMessage());
        }
        return null;
    }

    /**
     * Same scheme as getTwoClosestDeltaBMeasurements, on the FREQ column.
     */
    public double[] getTwoClosestFrequencyMeasurements(int id, boolean highFrequency, double referenceFreq, boolean atOrAbove) {

        try {
            ResultSet r;
            if (atOrAbove) {
                selectFrequencyAtOrAbove.setMaxRows(2);
                selectFrequencyAtOrAbove.setInt(1, id);
                selectFrequencyAtOrAbove.setBoolean(2, highFrequency);
                selectFrequencyAtOrAbove.setDouble(3, referenceFreq);
                selectFrequencyAtOrAbove.setDouble(4, referenceFreq);
                r = selectFrequencyAtOrAbove.executeQuery();
            } else {
                selectFrequencyBelow.setMaxRows(2);
                selectFrequencyBelow.setInt(1, id);
                selectFrequencyBelow.setBoolean(2, highFrequency);
                selectFrequencyBelow.setDouble(3, referenceFreq);
                selectFrequencyBelow.setDouble(4, referenceFreq);
                r = selectFrequencyBelow.executeQuery();
            }

            double[] results = readClosestValues(r, "FREQ");
            r.close();
            return results;

        } catch (SQLException ex) {
            showSqlError("getting two closest frequency measurements:", ex.getMessage());
        }
        return null;
    }

    /**
     * This four-argument overload searches the whole temperature axis of the material; the
     * six-argument overload below restricts the search to one DELTA_B, FREQ and HDC.
     */
    public double[] getTwoClosestTemperatureMeasurements(int id, boolean highFrequency, double referenceTemperature, boolean atOrAbove) {

        try {
            ResultSet r;
            if (atOrAbove) {
                selectTemperatureAtOrAbove.setMaxRows(2);
                selectTemperatureAtOrAbove.setInt(1, id);
                selectTemperatureAtOrAbove.setBoolean(2, highFrequency);
                selectTemperatureAtOrAbove.setDouble(3, referenceTemperature);
                selectTemperatureAtOrAbove.setDouble(4, referenceTemperature);
                r = selectTemperatureAtOrAbove.executeQuery();
            } else {
                selectTemperatureBelow.setMaxRows(2);
                selectTemperatureBelow.setInt(1, id);
                selectTemperatureBelow.setBoolean(2, highFrequency);
                selectTemperatureBelow.setDouble(3, referenceTemperature);
                selectTemperatureBelow.setDouble(4, referenceTemperature);
                r = selectTemperatureBelow.executeQuery();
            }

            double[] results = readClosestValues(r, "TEMP");
            r.close();
            return results;

        } catch (SQLException ex) {
            showSqlError("getting two closest temperature measurements:", ex.getMessage());
        }
        return null;
    }

    public double[] getTwoClosestHDCMeasurements(int id, boolean highFrequency, double referenceHDC, boolean atOrAbove) {

        try {
            ResultSet r;
            if (atOrAbove) {
                selectHdcAtOrAbove.setMaxRows(2);
                selectHdcAtOrAbove.setInt(1, id);
                selectHdcAtOrAbove.setBoolean(2, highFrequency);
                selectHdcAtOrAbove.setDouble(3, referenceHDC);
                selectHdcAtOrAbove.setDouble(4, referenceHDC);
                r = selectHdcAtOrAbove.executeQuery();
            } else {
                selectHdcBelow.setMaxRows(2);
                selectHdcBelow.setInt(1, id);
                selectHdcBelow.setBoolean(2, highFrequency);
                selectHdcBelow.setDouble(3, referenceHDC);
                selectHdcBelow.setDouble(4, referenceHDC);
                r = selectHdcBelow.executeQuery();
            }

            double[] results = readClosestValues(r, "HDC");
            r.close();
            return results;

        } catch (SQLException ex) {
            showSqlError("getting two closest DC bias measurements:", ex.getMessage());
        }
        return null;
    }

    /**
     * Reads at most two rows of the column and returns an array of length 0, 1 or 2 in result
     * order; the caller closes the result set.
     */
    private double[] readClosestValues(ResultSet r, String column) throws SQLException {
        if (r.next()) {
            double firstClosest = r.getDouble(column);
            if (r.next()) {
                double secondClosest = r.getDouble(column);
                return new double[]{firstClosest, secondClosest};
            } else {
                return new double[]{firstClosest};
            }
        }
        return new double[]{};
    }

    /**
     * Exact lookup of one stored P_VOL, matching all four axes by exact double equality; -1.0 is
     * returned both when no row matches and after an error.
     */
    public double getLossMeasurement(int id, boolean highFrequency, double deltaB, double frequency, double hdc, double temperature) {
        try {
            selectLossValue.setInt(1, id);
            selectLossValue.setBoolean(2, highFrequency);
            selectLossValue.setDouble(3, deltaB);
            selectLossValue.setDouble(4, frequency);
            selectLossValue.setDouble(5, temperature);
            selectLossValue.setDouble(6, hdc);
            ResultSet result = selectLossValue.executeQuery();
            double value;
            if (result.next()) {
                value = result.getDouble("P_VOL");
            } else {
                value = -1.0;
            }
            result.close();
            return value;

        } catch (SQLException ex) {
            showSqlError("retrieving loss measurement:", ex.getMessage());
        }
        return -1.0;
    }

    /**
     * Nearest stored HDC among points with exactly this DELTA_B and FREQ; NaN when there is none
     * or the query failed.
     */
    public double getClosestHDCMeasurement(int id, boolean highFrequency, double deltaB, double frequency, double hdc) {

        try {
            selectClosestHdc.setInt(1, id);
            selectClosestHdc.setBoolean(2, highFrequency);
            selectClosestHdc.setDouble(3, deltaB);
            selectClosestHdc.setDouble(4, frequency);
            selectClosestHdc.setDouble(5, hdc);
            ResultSet r = selectClosestHdc.executeQuery();
            double result;
            if (r.next()) {
                result = r.getDouble("HDC");
            } else {
                result = Double.NaN;
            }
            r.close();
            return result;

        } catch (SQLException ex) {
            showSqlError("getting closest DC bias measurement:", ex.getMessage());
        }
        return Double.NaN;
    }

    public double[] getTwoClosestTemperatureMeasurements(int id, boolean hfdata, double deltaB, double freq, double hdc, double temp) {
        /*  This method finds and returns two closest temperature measurements
        to a given measurement point at the given flux density, frequency and
        DC bias. It doesn't check whether there are measurements closer in
        other measurement dimensions. */
        try {
            selectClosestTemperatureAtHdc.setInt(1, id);
            selectClosestTemperatureAtHdc.setBoolean(2, hfdata);
            selectClosestTemperatureAtHdc.setDouble(3, deltaB);
            selectClosestTemperatureAtHdc.setDouble(4, freq);
            selectClosestTemperatureAtHdc.setDouble(5, hdc);
            selectClosestTemperatureAtHdc.setDouble(6, temp);
            // Capped at two rows, so the array holds the two nearest temperatures, which may lie
            // on either side of temp.
            selectClosestTemperatureAtHdc.setMaxRows(2);
            ResultSet r = selectClosestTemperatureAtHdc.executeQuery();
            double[] result = readClosestValues(r, "TEMP");
            r.close();
            return result;

        } catch (SQLException ex) {
            showSqlError("getting closest temperature measurements:", ex.getMessage());
        }
        return null;
    }

    public double[] getTwoClosestTemperatureMeasurementsAboveAndBelow(int id, boolean hfdata, double deltaB, double freq, double hdc, double temp) {
        /*  This method finds the closest temperature measurement above and the
        closest at or below a given measurement point at the given flux
        density, frequency and DC bias. It doesn't check whether there are
        measurements closer in other measurement dimensions.
        */
        try {
            // Find closest above                        
            selectTemperatureAboveClosest.setInt(1, id);
            selectTemperatureAboveClosest.setBoolean(2, hfdata);
            selectTemperatureAboveClosest.setDouble(3, deltaB);
            selectTemperatureAboveClosest.setDouble(4, freq);
            selectTemperatureAboveClosest.setDouble(5, hdc);
            selectTemperatureAboveClosest.setDouble(6, temp);
            selectTemperatureAboveClosest.setDouble(7, temp);
            // Each side is capped at one row, so aboveTemp and belowTemp each hold at most one
            // value.
            selectTemperatureAboveClosest.setMaxRows(1);
            ResultSet r = selectTemperatureAboveClosest.executeQuery();
            double[] aboveTemp = readClosestValues(r, "TEMP");
            r.close();

            // Find closest below
            selectTemperatureBelowClosest.setInt(1, id);
            selectTemperatureBelowClosest.setBoolean(2, hfdata);
            selectTemperatureBelowClosest.setDouble(3, deltaB);
            selectTemperatureBelowClosest.setDouble(4, freq);
            selectTemperatureBelowClosest.setDouble(5, hdc);
            selectTemperatureBelowClosest.setDouble(6, temp);
            selectTemperatureBelowClosest.setDouble(7, temp);
            selectTemperatureBelowClosest.setMaxRows(1);
            ResultSet r2 = selectTemperatureBelowClosest.executeQuery();
            double[] belowTemp = readClosestValues(r2, "TEMP");
            r2.close();

            double[] finalResultArray;
            // With one side empty the other is returned alone; with both present the nearer comes
            // first. Example: temp 50 with 60 above and 40 below gives equal distances of 10, and
            // because the test is strict the below value wins, giving {40, 60}.
            if (aboveTemp.length == 0 && belowTemp.length > 0) {
                finalResultArray = belowTemp;
            } else if (belowTemp.length == 0 && aboveTemp.length > 0) {
                finalResultArray = aboveTemp;
            } else if (aboveTemp.length == 0 && belowTemp.length == 0) {
                finalResultArray = new double[]{};
            } else {
                // Both exist. Put the one closer to temp first
                finalResultArray = new double[2];                
                if (Math.abs(aboveTemp[0] - temp) < Math.abs(belowTemp[0] - temp)) {
                    finalResultArray[0] = aboveTemp[0];
                    finalResultArray[1] = belowTemp[0];
                } else {
                    finalResultArray[0] = belowTemp[0];
                    finalResultArray[1] = aboveTemp[0];
                }
            }
            return finalResultArray;
        } catch (SQLException ex) {
            showSqlError("getting closest temperature measurements:", ex.getMessage());
        }
        return null;

    }

    /**
     * Finds the point whose temperature is nearest refTemperature among points at this DELTA_B and
     * FREQ whose HDC is not excludedHDC, taking the HDC nearest refHDC when several tie. Example:
     * rows (HDC 0, TEMP 25), (50, 25), (100, 100) with excluded 0, refTemperature 30, refHDC 40:
     * the subquery gives distance 5, only (50, 25) matches and is returned. Null when nothing
     * matches or on error.
     */
    public GeneralDBRecord getSecondClosestHDCandTemperaturePair(int id, boolean hfdata, double deltaB, double freq, double excludedHDC, double refHDC, double refTemperature) {
        try {
            selectClosestHdcTemperaturePair.setInt(1, id);
            selectClosestHdcTemperaturePair.setBoolean(2, hfdata);
            selectClosestHdcTemperaturePair.setDouble(3, deltaB);
            selectClosestHdcTemperaturePair.setDouble(4, freq);
            selectClosestHdcTemperaturePair.setDouble(5, refTemperature);
            selectClosestHdcTemperaturePair.setDouble(6, refTemperature);
            selectClosestHdcTemperaturePair.setInt(7, id);
            selectClosestHdcTemperaturePair.setBoolean(8, hfdata);
            selectClosestHdcTemperaturePair.setDouble(9, deltaB);
            selectClosestHdcTemperaturePair.setDouble(10, freq);
            selectClosestHdcTemperaturePair.setDouble(11, excludedHDC);
            selectClosestHdcTemperaturePair.setDouble(12, excludedHDC);
            selectClosestHdcTemperaturePair.setDouble(13, refHDC);

            ResultSet r = selectClosestHdcTemperaturePair.executeQuery();
            return toGeneralDBRecord(r);
        } catch (SQLException ex) {
            showSqlError("finding closest temperature and HDC measurement pair:", ex.getMessage());
        }
        return null;
    }

    /**
     * Ranks every point of the material and flag, then keeps the best point, the next one
     * differing from it in both DELTA_B and FREQ, and the next one differing in both from each of
     * the first two. Slots that cannot be filled stay null in the three-element array; null is
     * returned only after an SQL error. Argument order is hdc before temp, while the statement
     * binds TEMP as 5 and HDC as 6.
     */
    public GeneralDBRecord[] getThreeClosestMeasurements(int id, boolean hfdata, double deltaB, double freq, double hdc,
            double temp) {
        try {
            selectThreeClosestMeasurements.setInt(1, id);
            selectThreeClosestMeasurements.setBoolean(2, hfdata);
            selectThreeClosestMeasurements.setDouble(3, deltaB);
            selectThreeClosestMeasurements.setDouble(4, freq);
            selectThreeClosestMeasurements.setDouble(5, temp);
            selectThreeClosestMeasurements.setDouble(6, hdc);

            List list = toRecordList(selectThreeClosestMeasurements.executeQuery());

            GeneralDBRecord firstClosest = null;
            GeneralDBRecord secondClosest = null;
            GeneralDBRecord thirdClosest = null;

            double firstClosestDeltaB = 0.0;
            double firstClosestFrequency = 0.0;
            double secondClosestDeltaB = 0.0;
            double secondClosestFrequency = 0.0;

            // Rows examined while the second slot is still empty are never reconsidered for the
            // third, because of the continue.
            for (GeneralDBRecord r : (List<GeneralDBRecord>) list) {
                if (firstClosest == null) {
                    firstClosest = r;
                    firstClosestDeltaB = (Double) firstClosest.getFieldData("DELTA_B");
                    firstClosestFrequency = (Double) firstClosest.getFieldData("FREQ");
                    continue;
                }
                if (secondClosest == null) {
                    double currentDeltaB = (Double) r.getFieldData("DELTA_B");
                    double currentFreq = (Double) r.getFieldData("FREQ");
                    // Both axes must differ: with the first at (0.1, 1000), a row at (0.2, 1000)
                    // is skipped and one at (0.2, 2000) becomes second.
                    if (currentDeltaB != firstClosestDeltaB && currentFreq != firstClosestFrequency) {
                        secondClosest = r;
                        secondClosestDeltaB = (Double) secondClosest.getFieldData("DELTA_B");
                        secondClosestFrequency = (Double) secondClosest.getFieldData("FREQ");
                    }
                    continue;
                }
                double currentDeltaB = (Double) r.getFieldData("DELTA_B");
                double currentFreq = (Double) r.getFieldData("FREQ");
                // The third needs DELTA_B and FREQ different from both earlier picks; the loop
                // stops at the first such row.
                if (currentDeltaB != firstClosestDeltaB && currentFreq != firstClosestFrequency
                        && currentDeltaB != secondClosestDeltaB && currentFreq != secondClosestFrequency) {
                    thirdClosest = r;
                    break;
                }
            }

            return new GeneralDBRecord[]{firstClosest, secondClosest, thirdClosest};

        } catch (SQLException ex) {
            showSqlError("finding three closest loss measurements:", ex.getMessage());
        }
        return null;
    }

    /**
     * A curve at a temperature already stored for the material fails on the (ID, TEMP) key and
     * returns false.
     */
    public final boolean addInitialBHCurve(int id, double temperature, byte[] data) {

        try {
            insertInitialBh.setInt(1, id);
            insertInitialBh.setDouble(2, temperature);
            insertInitialBh.setBlob(3, new ByteArrayInputStream(data));
            insertInitialBh.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding initial B-H curve:", ex.getMessage());
        }
        return false;

    }

    /**
     * Same rule as addInitialBHCurve: one mur-H curve per material and temperature.
     */
    public final boolean addMurHCurve(int id, double temperature, byte[] data) {

        try {
            insertMurHCurve.setInt(1, id);
            insertMurHCurve.setDouble(2, temperature);
            insertMurHCurve.setBlob(3, new ByteArrayInputStream(data));
            insertMurHCurve.executeUpdate();
            return true;
        } catch (SQLException ex) {

            showSqlError("adding mur-H curve:", ex.getMessage());

        }
        return false;

    }

    /**
     * Deletes by exact temperature; true is returned even if no curve had it.
     */
    public final boolean deleteInitialBHCurve(int id, double temperature) {
        try {
            deleteInitialBh.setInt(1, id);
            deleteInitialBh.setDouble(2, temperature);
            deleteInitialBh.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting initial B-H curve:", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteMurHCurve(int id, double temperature) {

        try {
            deleteMurHCurve.setInt(1, id);
            deleteMurHCurve.setDouble(2, temperature);
            deleteMurHCurve.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting mur-H curve:", ex.getMessage());
        }
        return false;

    }

    /**
     * Finds the curve by oldTemperature and can move it to newTemperature; moving onto a
     * temperature that already has a curve fails on the key.
     */
    public final boolean modifyInitialBHCurve(int id, double oldTemperature, double newTemperature, byte[] data) {
        try {
            updateInitialBh.setBlob(1, new ByteArrayInputStream(data));
            updateInitialBh.setDouble(2, newTemperature);
            updateInitialBh.setInt(3, id);
            updateInitialBh.setDouble(4, oldTemperature);
            updateInitialBh.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying initial B-H curve:", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyMurHCurve(int id, double oldTemperature, double newTemperature, byte[] data) {

        try {
            updateMurHCurve.setBlob(1, new ByteArrayInputStream(data));
            updateMurHCurve.setDouble(2, newTemperature);
            updateMurHCurve.setInt(3, id);
            updateMurHCurve.setDouble(4, oldTemperature);
            updateMurHCurve.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying mur-H curve:", ex.getMessage());
        }
        return false;

    }

    /**
     * Replaces only the main DIAGRAM blob of a core type; the no-bobbin diagram is changed by
     * modifyDiagramNoBobbinCoreType.
     */
    public final boolean modifyDiagramCoreType(int id, byte[] diagram) {
        try {
            updateCoreShapeDiagram.setBlob(1, new ByteArrayInputStream(diagram));
            updateCoreShapeDiagram.setInt(2, id);
            updateCoreShapeDiagram.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of core type: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyDiagramCore(int id, byte[] diagram) {
        try {
            updateCoreDiagram.setBlob(1, new ByteArrayInputStream(diagram));
            updateCoreDiagram.setInt(2, id);
            updateCoreDiagram.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of core: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Writes the flag directly; addBobbin and deleteBobbin call this to keep it matching the
     * bobbin rows, and they ignore its result.
     */
    public final boolean modifyCoreBobbins(int id, boolean bobbins) {
        try {
            updateCoreBobbins.setBoolean(1, bobbins);
            updateCoreBobbins.setInt(2, id);
            updateCoreBobbins.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying field bobbins of core: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyDiagramNoBobbinCoreType(int id, byte[] diagram) {
        try {
            updateCoreShapeDiagramNoBobbin.setBlob(1, new ByteArrayInputStream(diagram));
            updateCoreShapeDiagramNoBobbin.setInt(2, id);
            updateCoreShapeDiagramNoBobbin.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of core type: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyWindWindowCoreType(int id, String windwindow) {
        try {
            updateCoreShapeWindingWindow.setString(1, windwindow);
            updateCoreShapeWindingWindow.setInt(2, id);
            updateCoreShapeWindingWindow.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying winding window of core type: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyDimensionsCoreType(int id, String dimensions) {
        try {
            updateCoreShapeDimensions.setString(1, dimensions);
            updateCoreShapeDimensions.setInt(2, id);
            updateCoreShapeDimensions.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying dimensions definition of core type: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Changes the name and the stackable flag together; the diagrams, winding window and
     * dimensions keep their values.
     */
    public final boolean modifyCoreType(int id, String name, boolean stackable) {
        try {
            updateCoreShapeNameStackable.setString(1, name);
            updateCoreShapeNameStackable.setBoolean(2, stackable);
            updateCoreShapeNameStackable.setInt(3, id);
            updateCoreShapeNameStackable.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying core type: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Can move the core to another type; a type ID with no CORE_SHAPE row breaks the foreign key
     * and returns false.
     */
    public final boolean modifyCore(int id, String name, String manufacturer, int type, String dimensions) {
        try {
            updateCore.setString(1, name);
            updateCore.setString(2, manufacturer);
            updateCore.setInt(3, type);
            updateCore.setString(4, dimensions);
            updateCore.setInt(5, id);
            updateCore.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying core: ", ex.getMessage());
        }
        return false;
    }

    /**
     * A new core gets the bytes of the text "no diagram" (platform default encoding) as its
     * diagram and a false bobbin flag, which modifyDiagramCore and the bobbin methods change
     * later. A name already used by another core fails on UNIQUE(NAME).
     */
    public final boolean addCore(String name, String manufacturer, int type, String dimensions) {
        byte[] noDiagram = "no diagram".getBytes();
        try {
            insertCore.setString(1, name);
            insertCore.setString(2, manufacturer);
            insertCore.setInt(3, type);
            insertCore.setString(4, dimensions);
            insertCore.setBlob(5, new ByteArrayInputStream(noDiagram));
            insertCore.setBoolean(6, false);
            insertCore.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding core: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Both diagram columns start with the same "no diagram" bytes; the winding window and
     * dimensions stay null until their modify methods run.
     */
    public final boolean addCoreType(String name, boolean stackable) {
        byte[] noDiagram = "no diagram".getBytes();
        try {
            insertCoreShape.setString(1, name);
            insertCoreShape.setBoolean(2, stackable);
            insertCoreShape.setBlob(3, new ByteArrayInputStream(noDiagram));
            insertCoreShape.setBlob(4, new ByteArrayInputStream(noDiagram));
            insertCoreShape.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("inserting core type: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Cascades delete every core of the type and, through the cores, their bobbins, datasheets and
     * CM leakage AL rows.
     */
    public final boolean deleteCoreType(int id) {
        try {
            deleteCoreShape.setInt(1, id);
            deleteCoreShape.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting core type: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Cascades delete the core's bobbins, datasheet and CM leakage AL row.
     */
    public final boolean deleteCore(int id) {
        try {
            deleteCore.setInt(1, id);
            deleteCore.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting core: ", ex.getMessage());
        }
        return false;
    }

    /**
     * All initial B-H curves of the material in no set order; null, not an empty list, after an
     * error.
     */
    public final List getInitialBHCurves(int id) {
        try {
            selectInitialBhByMaterial.setInt(1, id);
            return toRecordList(selectInitialBhByMaterial.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving initial B-H curves:", ex.getMessage());
            return null;
        }
    }

    public final List getMurHCurves(int id) {
        try {
            selectMurHByMaterial.setInt(1, id);
            return toRecordList(selectMurHByMaterial.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving mur-H curves:", ex.getMessage());
            return null;
        }
    }

    /**
     * Nearest-temperature curve rather than an exact match: with curves at 25 and 100, a request
     * for 70 returns the 100 curve (30 away against 45). Null when the material has no curve.
     */
    public final GeneralDBRecord getInitialBHCurve(int id, double temperature) {
        try {
            selectInitialBhClosestTemperature.setInt(1, id);
            selectInitialBhClosestTemperature.setDouble(2, temperature);
            selectInitialBhClosestTemperature.setMaxRows(1); // Get just one
            return toGeneralDBRecord(selectInitialBhClosestTemperature.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving an initial B-H curve:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getMurHCurve(int id, double temperature) {
        try {
            selectMurHClosestTemperature.setInt(1, id);
            selectMurHClosestTemperature.setDouble(2, temperature);
            selectMurHClosestTemperature.setMaxRows(1); // Get just one
            return toGeneralDBRecord(selectMurHClosestTemperature.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving a mur-H curve:", ex.getMessage());
            return null;
        }
    }

    /**
     * Hottest curve, through descending order and a one-row cap; null when there is none.
     */
    public final GeneralDBRecord getHighestTemperatureInitialBHCurve(int id) {
        try {
            selectInitialBhHighestTemperature.setInt(1, id);
            selectInitialBhHighestTemperature.setMaxRows(1); // Get just one
            return toGeneralDBRecord(selectInitialBhHighestTemperature.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving maximum temperature initial B-H curve:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getHighestTemperatureMurHCurve(int id) {
        try {
            selectMurHHighestTemperature.setInt(1, id);
            selectMurHHighestTemperature.setMaxRows(1); // Get just one
            return toGeneralDBRecord(selectMurHHighestTemperature.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving maximum temperature mur-H curve:", ex.getMessage());
            return null;
        }
    }

    /**
     * Exact temperature match; null when no curve sits at exactly that temperature, unlike
     * getInitialBHCurve.
     */
    public final GeneralDBRecord getRightInitialBHCurve(int id, double temperature) {
        try {
            selectInitialBhByTemperature.setInt(1, id);
            selectInitialBhByTemperature.setDouble(2, temperature);
            return toGeneralDBRecord(selectInitialBhByTemperature.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving an initial B-H curve:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getRightMurHCurve(int id, double temperature) {
        try {
            selectMurHExact.setInt(1, id);
            selectMurHExact.setDouble(2, temperature);
            return toGeneralDBRecord(selectMurHExact.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving a mur-H curve:", ex.getMessage());
            return null;
        }
    }

    /**
     * A second curve at the same temperature and frequency fails on the (ID, TEMP, FREQ) key.
     */
    public final boolean addExtractedBHCurve(int id, double temperature, double freq, byte[] data) {
        try {
            insertExtractedBh.setInt(1, id);
            insertExtractedBh.setDouble(2, temperature);
            insertExtractedBh.setDouble(3, freq);
            insertExtractedBh.setBlob(4, new ByteArrayInputStream(data));
            insertExtractedBh.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding extracted B-H curve:", ex.getMessage());
            return false;
        }
    }

    public final boolean deleteExtractedBHCurve(int id, double temperature, double freq) {
        try {
            deleteExtractedBh.setInt(1, id);
            deleteExtractedBh.setDouble(2, temperature);
            deleteExtractedBh.setDouble(3, freq);
            deleteExtractedBh.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting extracted B-H curve:", ex.getMessage());
            return false;
        }
    }

    /**
     * Exact match on all three key parts; null when the curve is missing.
     */
    public final GeneralDBRecord getExtractedBHCurve(int id, double temperature, double freq) {
        try {
            selectExtractedBhExact.setInt(1, id);
            selectExtractedBhExact.setDouble(2, temperature);
            selectExtractedBhExact.setDouble(3, freq);
            return toGeneralDBRecord(selectExtractedBhExact.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting extracted B-H curve:", ex.getMessage());
        }
        return null;
    }

    /**
     * Picks by temperature distance only; among curves at the nearest temperature, the ORDER BY
     * does not fix which frequency comes first.
     */
    public final GeneralDBRecord getClosestExtractedBHCurve(int id, double temperature) {
        try {
            selectExtractedBhClosest.setInt(1, id);
            selectExtractedBhClosest.setDouble(2, temperature);
            selectExtractedBhClosest.setMaxRows(1);
            return toGeneralDBRecord(selectExtractedBhClosest.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving closest extracted B-H curve:", ex.getMessage());
        }
        return null;
    }

    /**
     * Old temperature and frequency locate the curve; the new ones may move it, and the update
     * fails if the target key is taken.
     */
    public final boolean modifyExtractedBHCurve(int id, double oldTemperature, double oldFreq, double newTemperature, double newFreq, byte[] data) {
        try {
            updateExtractedBh.setBlob(1, new ByteArrayInputStream(data));
            updateExtractedBh.setDouble(2, newTemperature);
            updateExtractedBh.setDouble(3, newFreq);
            updateExtractedBh.setInt(4, id);
            updateExtractedBh.setDouble(5, oldTemperature);
            updateExtractedBh.setDouble(6, oldFreq);
            updateExtractedBh.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying extracted B-H curve:", ex.getMessage());
        }
        return false;
    }

    public final List getExtractedBHCurves(int id) {
        try {
            selectExtractedBhByMaterial.setInt(1, id);
            return toRecordList(selectExtractedBhByMaterial.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving extracted B-H curves:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getHighestTemperatureExtractedBHCurve(int id) {
        try {
            selectExtractedBhHighestTemperature.setInt(1, id);
            selectExtractedBhHighestTemperature.setMaxRows(1); // Get just one
            return toGeneralDBRecord(selectExtractedBhHighestTemperature.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving maximum temperature extracted B-H curve:", ex.getMessage());
            return null;
        }
    }

    /**
     * Copies the whole blob, whose positions start at 1, into one array and then frees the
     * driver's blob resources; the length is narrowed to int for getBytes.
     */
    private byte[] blobToBytes(Blob blob) throws SQLException {
        byte[] bytes = blob.getBytes(1, (int) blob.length()); // pos, len
        blob.free();
        return bytes;
    }

    /**
     * Same construction as getMagneticMaterialDBRecords, over conductor materials.
     */
    public final List getConductorMaterialDBRecords() {
        List list = new ArrayList();
        try {
            ResultSet rs = selectConductorMaterialNames.executeQuery();
            while (rs.next()) {
                int id = rs.getInt(1);
                String name = rs.getString(2);
                String manufacturer = rs.getString(3);
                String visibleName = name + " (" + manufacturer + ")";
                list.add(new DBRecord(id, name, visibleName));
            }
            rs.close();
        } catch (SQLException ex) {
            showSqlError("getting conductor material names:", ex.getMessage());
        }
        return list;
    }

    public final GeneralDBRecord getConductorMaterialGeneralDBRecord(int id) {
        try {
            selectConductorMaterialById.setInt(1, id);
            return toGeneralDBRecord(selectConductorMaterialById.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting conductor material by ID:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getConductorMaterialGeneralDBRecord(String name) {
        try {
            selectConductorMaterialByName.setString(1, name);
            return toGeneralDBRecord(selectConductorMaterialByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting conductor material by name:", ex.getMessage());
            return null;
        }
    }

    public final boolean addConductorMaterial(String name, String manufacturer, double rho0,
            double temp0, double tempCoeff, double lambda) {
        try {
            insertConductorMaterial.setString(1, name);
            insertConductorMaterial.setString(2, manufacturer);
            insertConductorMaterial.setDouble(3, rho0);
            insertConductorMaterial.setDouble(4, temp0);
            insertConductorMaterial.setDouble(5, tempCoeff);
            insertConductorMaterial.setDouble(6, lambda);
            insertConductorMaterial.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding new conductor material:", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteConductorMaterial(int id) {
        try {
            deleteConductorMaterial.setInt(1, id);
            deleteConductorMaterial.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting conductor material:", ex.getMessage());
        }
        return false;
    }

    /**
     * Static, so callers can read the software's schema version without an instance.
     */
    public static String getDB_VERSION() {
        return dbVersion;
    }

    /**
     * Runs the given SQL text as a new prepared statement and reads columns 1 to 3 of each row as
     * ID, name and manufacturer, so the query must return them in that order. Unlike the other
     * methods, an error is logged rather than shown, and null is returned.
     */
    public List search(String query, String type) {
        List list = new ArrayList();
        try {
            PreparedStatement statement = connection.prepareStatement(query);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                int id = rs.getInt(1);
                String name = rs.getString(2);
                String manufacturer = rs.getString(3);
                String visibleName = name + " (" + manufacturer + ")";
                list.add(new DBRecord(id, name, visibleName));
            }
            rs.close();
        } catch (SQLException ex) {
           
            Logger.getLogger(GeckoDB.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return list;
    }

    public final GeneralDBRecord getCoreTypeGeneralDBRecord(int id) {
        try {
            selectCoreShapeById.setInt(1, id);
            return toGeneralDBRecord(selectCoreShapeById.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting core type by ID:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getCoreGeneralDBRecord(int id) {
        try {
            selectCoreById.setInt(1, id);
            return toGeneralDBRecord(selectCoreById.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting core by ID:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getCoreTypeGeneralDBRecord(String name) {
        try {
            selectCoreShapeByName.setString(1, name);
            return toGeneralDBRecord(selectCoreShapeByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting core type by name:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getCoreGeneralDBRecord(String name) {
        try {
            selectCoreByName.setString(1, name);
            return toGeneralDBRecord(selectCoreByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting core by name:", ex.getMessage());
            return null;
        }
    }

    public final List getCoreTypeGeneralDBRecords() {
        List list;
        try {
            list = toRecordList(selectCoreShapesOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting core types:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;
    }

    public final List getCoreGeneralDBRecords() {
        List list;
        try {
            list = toRecordList(selectCoresOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting cores:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;
    }

    public final List getCoreGeneralDBRecordsOfType(int typeId) {
        List list;
        try {
            selectCoresByType.setInt(1, typeId);
            list = toRecordList(selectCoresByType.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting cores by type:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;
    }

    public final List getBobbinGeneralDBRecords(int coreId) {
        List list;
        try {
            selectBobbinsOfCore.setInt(1, coreId);
            list = toRecordList(selectBobbinsOfCore.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting bobbin:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;
    }

    /**
     * Needs both core and name because bobbin names repeat across cores; null when no bobbin
     * matches.
     */
    public final GeneralDBRecord getBobbinGeneralDBRecord(int coreId, String name) {
        GeneralDBRecord record;
        try {
            selectBobbinByCoreAndName.setInt(1, coreId);
            selectBobbinByCoreAndName.setString(2, name);
            record = toGeneralDBRecord(selectBobbinByCoreAndName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting bobbin:", ex.getMessage());
            record = null;
        }
        return record;
    }

    /**
     * Renames a bobbin and replaces its dimensions; its core and diagram stay as they were.
     */
    public final boolean modifyBobbin(int id, String name, String dimensionsDefinition) {
        try {
            updateBobbin.setString(1, name);
            updateBobbin.setString(2, dimensionsDefinition);
            updateBobbin.setInt(3, id);
            updateBobbin.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying bobbin: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Parameters are bound by index, not in sequence: 3 is DIAGRAM (the bytes of "no diagram") and
     * 4 is DIMENSIONS. After the insert the core's bobbin flag is set to true; a failure of that
     * step is reported by modifyCoreBobbins and does not change the true returned here. A name
     * already used for this core fails on UNIQUE(NAME, CORE).
     */
    public final boolean addBobbin(String name, int core, String dimensionsDefinition) {
        byte[] noDiagram = "no diagram".getBytes();
        try {
            insertBobbin.setString(1, name);
            insertBobbin.setInt(2, core);
            insertBobbin.setString(4, dimensionsDefinition);
            insertBobbin.setBlob(3, new ByteArrayInputStream(noDiagram));
            insertBobbin.executeUpdate();
            modifyCoreBobbins(core, true);
            return true;
        } catch (SQLException ex) {
            showSqlError("adding core: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Same as addBobbin but stores the given diagram bytes.
     */
    public final boolean addBobbinWithDiagram(String name, int core, String dimensionsDefinition, byte[] diagram) {

        try {
            insertBobbin.setString(1, name);
            insertBobbin.setInt(2, core);
            insertBobbin.setString(4, dimensionsDefinition);
            insertBobbin.setBlob(3, new ByteArrayInputStream(diagram));
            insertBobbin.executeUpdate();
            modifyCoreBobbins(core, true);
            return true;
        } catch (SQLException ex) {
            showSqlError("adding core: ", ex.getMessage());
        }
        return false;
    }

    /**
     * True only when the count is above zero; false also after an SQL error.
     */
    public final boolean doesHaveBobbins(int core) {
        try {
            countBobbins.setInt(1, core);
            ResultSet rs = countBobbins.executeQuery();
            if (rs.next()) {
                return rs.getInt("NUMBER") > 0;
            }
        } catch (SQLException ex) {
            showSqlError("counting bobbins: ", ex.getMessage());
        }
        return false;
    }

    /**
     * After deleting, recounts the core's bobbins and clears its flag when none remain, so core
     * must be the bobbin's own core for the flag to stay right. A count error makes
     * doesHaveBobbins return false, which also clears the flag.
     */
    public final boolean deleteBobbin(int id, int core) {
        try {
            deleteBobbin.setInt(1, id);
            deleteBobbin.executeUpdate();
            if (!doesHaveBobbins(core)) {
                modifyCoreBobbins(core, false);
            }
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting bobbin: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyDiagramBobbin(int id, byte[] diagram) {
        try {
            updateBobbinDiagram.setBlob(1, new ByteArrayInputStream(diagram));
            updateBobbinDiagram.setInt(2, id);
            updateBobbinDiagram.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of bobbin: ", ex.getMessage());
        }
        return false;
    }

    /**
     * NAME is unique in WINDING_SHAPE, so at most one row matches.
     */
    public final GeneralDBRecord getWindingTypeGeneralDBRecord(String name) {
        try {
            selectWindingShapeByName.setString(1, name);
            return toGeneralDBRecord(selectWindingShapeByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting winding type by name:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getWindingTypeGeneralDBRecord(int id) {
        try {
            selectWindingShapeById.setInt(1, id);
            return toGeneralDBRecord(selectWindingShapeById.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting winding type by ID:", ex.getMessage());
            return null;
        }
    }

    public final List getWindingTypeGeneralDBRecords() {
        List list;
        try {
            list = toRecordList(selectWindingShapesOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting winding types:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;
    }

    public final boolean modifyWindingType(int id, String name) {
        try {
            updateWindingShapeName.setString(1, name);
            updateWindingShapeName.setInt(2, id);
            updateWindingShapeName.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying winding type: ", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteWindingType(int id) {
        try {
            deleteWindingShape.setInt(1, id);
            deleteWindingShape.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting winding type: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Both diagram blobs start with the bytes of "no diagram"; DIMENSIONS stays null until
     * modifyDimensionsWindingType runs.
     */
    public final boolean addWindingType(String name) {
        byte[] noDiagram = "no diagram".getBytes();

        try {
            insertWindingShape.setString(1, name);
            insertWindingShape.setBlob(2, new ByteArrayInputStream(noDiagram));
            insertWindingShape.setBlob(3, new ByteArrayInputStream(noDiagram));
            insertWindingShape.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("inserting winding type: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyDimensionsWindingType(int id, String dimensions) {
        try {
            updateWindingShapeDimensions.setString(1, dimensions);
            updateWindingShapeDimensions.setInt(2, id);
            updateWindingShapeDimensions.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying dimensions definition of winding type: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyDiagramWindingType(int id, byte[] diagram) {
        try {
            updateWindingShapeDiagram.setBlob(1, new ByteArrayInputStream(diagram));
            updateWindingShapeDiagram.setInt(2, id);
            updateWindingShapeDiagram.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of winding type: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Writes DIAGRAM_EXTRADIMENSIONS, the second diagram column of the winding type.
     */
    public final boolean modifyDiagramExtraDimensionsWindingType(int id, byte[] diagram) {
        try {
            updateWindingShapeExtraDiagram.setBlob(1, new ByteArrayInputStream(diagram));
            updateWindingShapeExtraDiagram.setInt(2, id);
            updateWindingShapeExtraDiagram.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of winding type's extra dimensions: ", ex.getMessage());
        }
        return false;
    }

    public final List getWindingGeneralDBRecords() {
        List list;
        try {
            list = toRecordList(selectWindingsOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting all windings:", ex.getMessage());
            list = new ArrayList();
        }
        return list;
    }

    public final List getWindingGeneralDBRecordsOfType(int typeId) {
        List list;
        try {
            selectWindingsByType.setInt(1, typeId);
            list = toRecordList(selectWindingsByType.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting windings by type:", ex.getMessage());
            list = new ArrayList();
        }
        return list;
    }

    public final GeneralDBRecord getWindingGeneralDBRecord(String name) {
        try {
            selectWindingByName.setString(1, name);
            return toGeneralDBRecord(selectWindingByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting winding by name:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getWindingGeneralDBRecord(int id) {
        try {
            selectWindingById.setInt(1, id);
            return toGeneralDBRecord(selectWindingById.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting winding by ID:", ex.getMessage());
            return null;
        }
    }

    public final boolean modifyWinding(int id, String name, String manufacturer, int type, String dimensions) {
        try {
            updateWinding.setString(1, name);
            updateWinding.setString(2, manufacturer);
            updateWinding.setInt(3, type);
            updateWinding.setString(4, dimensions);
            updateWinding.setInt(5, id);
            updateWinding.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying winding: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Stores the "no diagram" bytes as the diagram; a duplicate name fails on UNIQUE(NAME) and a
     * missing type on the foreign key.
     */
    public final boolean addWinding(String name, String manufacturer, int type, String dimensions) {
        byte[] noDiagram = "no diagram".getBytes();
        try {
            insertWinding.setString(1, name);
            insertWinding.setString(2, manufacturer);
            insertWinding.setInt(3, type);
            insertWinding.setString(4, dimensions);
            insertWinding.setBlob(5, new ByteArrayInputStream(noDiagram));
            insertWinding.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding winding: ", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteWinding(int id) {
        try {
            deleteWinding.setInt(1, id);
            deleteWinding.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting winding: ", ex.getMessage());
        }
        return false;
    }

    public final boolean modifyDiagramWinding(int id, byte[] diagram) {
        try {
            updateWindingDiagram.setBlob(1, new ByteArrayInputStream(diagram));
            updateWindingDiagram.setInt(2, id);
            updateWindingDiagram.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of winding: ", ex.getMessage());
        }
        return false;
    }

    public final GeneralDBRecord getWindingDatasheetGeneralDBRecord(int id) {
        try {
            selectWindingDatasheet.setInt(1, id);
            return toGeneralDBRecord(selectWindingDatasheet.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting winding's datasheet:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getCoreDatasheetGeneralDBRecord(int id) {
        try {
            selectCoreDatasheet.setInt(1, id);
            return toGeneralDBRecord(selectCoreDatasheet.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting core's datasheet:", ex.getMessage());
            return null;
        }
    }

    /**
     * UNIQUE(CORE_ID) makes a second datasheet for the same core fail with a dialog and false, so
     * deleteCoreDatasheet must run first to replace one.
     */
    public boolean addCoreDatasheet(int id, byte[] document) {
        try {
            insertCoreDatasheet.setInt(1, id);
            insertCoreDatasheet.setBlob(2, new ByteArrayInputStream(document));
            insertCoreDatasheet.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("inserting core's datasheet:", ex.getMessage());
            return false;
        }
    }

    /**
     * Same rule for windings, through UNIQUE(WINDING_ID).
     */
    public boolean addWindingDatasheet(int id, byte[] document) {
        try {
            insertWindingDatasheet.setInt(1, id);
            insertWindingDatasheet.setBlob(2, new ByteArrayInputStream(document));
            insertWindingDatasheet.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("inserting winding's datasheet:", ex.getMessage());
            return false;
        }
    }

    public final boolean deleteWindingDatasheet(int id) {
        try {
            deleteWindingDatasheet.setInt(1, id);
            deleteWindingDatasheet.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting winding datasheet:", ex.getMessage());
        }
        return false;
    }

    public final boolean deleteCoreDatasheet(int id) {
        try {
            deleteCoreDatasheet.setInt(1, id);
            deleteCoreDatasheet.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting core datasheet:", ex.getMessage());
        }
        return false;
    }

    /**
     * Splits the cores of one type into groups of consecutive records with the same manufacturer,
     * relying on the SQL sort by manufacturer and then name. Manufacturers A, A, B, C, C give [[A,
     * A], [B], [C, C]]. Each group is a subList view of the fetched list. No cores, or an SQL
     * error, give an empty list.
     */
    public final List getCoreGeneralDBRecordsOfTypeSortByManufacturer(int typeId) {
        List returnList = new ArrayList();
        try {
            selectCoresByTypeSortedByManufacturer.setInt(1, typeId);
            List list = toRecordList(selectCoresByTypeSortedByManufacturer.executeQuery());
            int size = list.size();
            if (size <= 0) {
                return returnList;
            }

            String currentManuf = (String) ((GeneralDBRecord) list.get(0)).getFieldData("MANUFACTURER");
            int startIndex = 0;
            for (int i = 1; i < size; i++) {
                GeneralDBRecord r = (GeneralDBRecord) list.get(i);
                // A change of manufacturer closes the group from startIndex up to but not
                // including i and starts the next group at i.
                if (!currentManuf.equals((String) r.getFieldData("MANUFACTURER"))) {
                    returnList.add(list.subList(startIndex, i));
                    currentManuf = (String) r.getFieldData("MANUFACTURER");
                    startIndex = i;
                }
            }
            // One last time
            returnList.add(list.subList(startIndex, size));

        } catch (SQLException ex) {
            showSqlError("getting cores by type sort by manufacturer:", ex.getMessage());
        }

        return returnList;
    }

    /**
     * Returns the rows with IS_PARAMETER true, that is the other parameters rather than the
     * datasheet; null after an error.
     */
    public final List getMagneticMaterialOtherParemeters(int id) {
        try {
            selectMagneticOtherParameters.setInt(1, id);
            return toRecordList(selectMagneticOtherParameters.executeQuery());

        } catch (SQLException ex) {
            showSqlError("retrieving datasheet for magnetic material:", ex.getMessage());
        }
        return null;
    }

    public final List getConductorMaterialOtherParemeters(int id) {
        try {
            selectConductorOtherParameters.setInt(1, id);
            return toRecordList(selectConductorOtherParameters.executeQuery());

        } catch (SQLException ex) {
            showSqlError("retrieving datasheet for conductor material:", ex.getMessage());
        }
        return null;
    }

    /**
     * At most one row exists per core because of UNIQUE(ID); null when the core has none.
     */
    public final GeneralDBRecord getCoreCMLeakageALDBRecord(int id) {
        try {
            selectCoreCmLeakageAl.setInt(1, id);
            return toGeneralDBRecord(selectCoreCmLeakageAl.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting core's CM leakage AL data:", ex.getMessage());
            return null;
        }
    }

    public boolean addCoreCMLeakageAL(int id, byte[] data) {
        try {
            insertCoreCmLeakageAl.setInt(1, id);
            insertCoreCmLeakageAl.setBlob(2, new ByteArrayInputStream(data));
            insertCoreCmLeakageAl.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("inserting core's CM leakage AL data:", ex.getMessage());
            return false;
        }
    }

    public final boolean deleteCoreCMLeakageAL(int id) {
        try {
            deleteCoreCmLeakageAl.setInt(1, id);
            deleteCoreCmLeakageAl.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting core's CM leakage AL data:", ex.getMessage());
        }
        return false;
    }

    public final List getCapacitorGeneralDBRecords() {
        List list;
        try {
            list = toRecordList(selectCapacitorsOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitors:", ex.getMessage());
            list = new ArrayList();
        }
        return list;
    }

    public final GeneralDBRecord getCapacitorGeneralDBRecord(int id) {
        try {
            selectCapacitorById.setInt(1, id);
            return toGeneralDBRecord(selectCapacitorById.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitor by ID:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getCapacitorGeneralDBRecord(String name) {
        try {
            selectCapacitorByName.setString(1, name);
            return toGeneralDBRecord(selectCapacitorByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitor by name:", ex.getMessage());
            return null;
        }
    }

    /**
     * When haveLeakage is false the coefficients are stored as 0.0 whatever was passed. A missing
     * series ID breaks the foreign key and a duplicate name breaks UNIQUE(NAME); both return
     * false.
     */
    public final boolean addCapacitor(String name, String manufacturer, int series, double capacitance,
            double voltage, double volume, double tanDelta, boolean haveLeakage, double leakageA, double leakageB) {
        try {
            insertCapacitor.setString(1, name);
            insertCapacitor.setString(2, manufacturer);
            insertCapacitor.setInt(3, series);
            insertCapacitor.setDouble(4, capacitance);
            insertCapacitor.setDouble(5, voltage);
            insertCapacitor.setDouble(6, volume);
            insertCapacitor.setDouble(7, tanDelta);
            insertCapacitor.setBoolean(8, haveLeakage);
            if (haveLeakage) {
                insertCapacitor.setDouble(9, leakageA);
                insertCapacitor.setDouble(10, leakageB);
            } else {
                insertCapacitor.setDouble(9, 0.0);
                insertCapacitor.setDouble(10, 0.0);
            }
            insertCapacitor.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding new capacitor:", ex.getMessage());
        }
        return false;
    }

    public final List getCapacitorsOfSeries(int seriesId) {
        List list;
        try {
            selectCapacitorsOfSeries.setInt(1, seriesId);
            list = toRecordList(selectCapacitorsOfSeries.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitors by series:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;
    }

    /**
     * Both capacitance bounds are inclusive: with min 1e-6 and max 2.2e-6, parts of exactly 1e-6
     * and 2.2e-6 are kept. An empty list on error.
     */
    public final List getCapacitorsOfSeriesVoltageAndCapacitance(int seriesId, double voltage,
            double minCapacitance, double maxCapacitance) {
        List list;
        try {
            selectCapacitorsByVoltageAndCapacitance.setInt(1, seriesId);
            selectCapacitorsByVoltageAndCapacitance.setDouble(2, voltage);
            selectCapacitorsByVoltageAndCapacitance.setDouble(3, minCapacitance);
            selectCapacitorsByVoltageAndCapacitance.setDouble(4, maxCapacitance);
            list = toRecordList(selectCapacitorsByVoltageAndCapacitance.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitors from a series by voltage and capacitance:", ex.getMessage());
            list = new ArrayList();
        }
        return list;
    }

    /**
     * Example: ratings 25, 50 and 100 with target 40 give 50, since 25 is filtered out and 50 is
     * nearest; a target above 100 gives NaN.
     */
    public double getClosestRatedVoltageInCapacitorsOfSeries(int seriesId, double targetVoltage) {
        /*
        This method finds closest rated voltage to targetVoltage. The returned
        value is higher or equal to targetVoltage.
        */
        try {
            selectClosestVoltageInSeries.setInt(1, seriesId);
            selectClosestVoltageInSeries.setDouble(2, targetVoltage);
            selectClosestVoltageInSeries.setDouble(3, targetVoltage);
            ResultSet r = selectClosestVoltageInSeries.executeQuery();
            double result;
            if (r.next()) {
                result = r.getDouble("VOLTAGE");
            } else {
                result = Double.NaN;
            }
            r.close();
            return result;
        } catch (SQLException ex) {
            showSqlError("getting closest capacitor rated voltage in series:", ex.getMessage());
        }
        return Double.NaN;
    }

    /**
     * Example: capacitances 1, 2.2 and 4.7 in one unit with maxCapacitance 3 give the 2.2 part. No
     * row limit is set, and toGeneralDBRecord takes only the first row. Null when nothing
     * qualifies or on error.
     */
    public GeneralDBRecord getClosestCapacitanceCapacitorOfVoltageInSeries(int seriesId, double voltage,
            double maxCapacitance) {
        try {
            selectClosestCapacitanceInSeries.setInt(1, seriesId);
            selectClosestCapacitanceInSeries.setDouble(2, voltage);
            selectClosestCapacitanceInSeries.setDouble(3, maxCapacitance);
            selectClosestCapacitanceInSeries.setDouble(4, maxCapacitance);
            return toGeneralDBRecord(selectClosestCapacitanceInSeries.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting largest capacitor closest to given capacitance in series:", ex.getMessage());
        }
        return null;
    }

    /**
     * Cascades delete the capacitor's other parameters and its datasheet.
     */
    public final boolean deleteCapacitor(int id) {
        try {
            deleteCapacitor.setInt(1, id);
            deleteCapacitor.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting capacitor: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Same rules as the material variant: parameters are inserted without a check, and a datasheet
     * only when getCapacitorDatasheet finds none; here the rejection dialog has no owner window.
     */
    public final boolean addCapacitorOtherParameterOrDatasheet(int id, boolean isParameter, byte[] desc) {
        if (isParameter == true) {
            try {
                insertCapacitorOtherParameter.setInt(1, id);
                insertCapacitorOtherParameter.setBoolean(2, isParameter);
                insertCapacitorOtherParameter.setBlob(3, new ByteArrayInputStream(desc));
                insertCapacitorOtherParameter.executeUpdate();
                return true;
            } catch (SQLException ex) {
                showSqlError("adding capacitor's other parameter:", ex.getMessage());

            }

        } else {
            GeneralDBRecord datasheetRecord = getCapacitorDatasheet(id);
            if (datasheetRecord != null) {
                JOptionPane.showMessageDialog(null, "Only one datasheet per capacitor can be present in the database!\n"
                        + "Adding failed!", "Adding datasheet failed", JOptionPane.ERROR_MESSAGE);
            } else {
                try {
                    insertCapacitorOtherParameter.setInt(1, id);
                    insertCapacitorOtherParameter.setBoolean(2, isParameter);
                    insertCapacitorOtherParameter.setBlob(3, new ByteArrayInputStream(desc));
                    insertCapacitorOtherParameter.executeUpdate();
                    return true;
                } catch (SQLException ex) {
                    showSqlError("adding capacitor's datasheet: ", ex.getMessage());
                }
            }
        }
        return false;
    }

    public final List getCapacitorOtherParemeters(int id) {
        try {
            selectCapacitorOtherParameters.setInt(1, id);
            return toRecordList(selectCapacitorOtherParameters.executeQuery());
        } catch (SQLException ex) {
            showSqlError("retrieving other parameters for a capacitor:", ex.getMessage());
        }
        return null;
    }

    public final GeneralDBRecord getCapacitorDatasheet(int id) {
        try {
            selectCapacitorDatasheet.setInt(1, id);
            return toGeneralDBRecord(selectCapacitorDatasheet.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitor's datasheet:", ex.getMessage());
        }
        return null;
    }

    public final boolean deleteCapacitorDatasheet(int id) {
        try {
            deleteCapacitorDatasheet.setInt(1, id);
            deleteCapacitorDatasheet.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting capacitor's datasheet:", ex.getMessage());
        }
        return false;
    }

    /**
     * Same zeroing of leakage coefficients as addCapacitor; the ID is bound last, as parameter 11.
     */
    public final boolean modifyCapacitor(int id, String name, String manufacturer, int series, double capacitance,
            double voltage, double volume, double tanDelta, boolean haveLeakage, double leakageA, double leakageB) {
        try {
            updateCapacitor.setString(1, name);
            updateCapacitor.setString(2, manufacturer);
            updateCapacitor.setInt(3, series);
            updateCapacitor.setDouble(4, capacitance);
            updateCapacitor.setDouble(5, voltage);
            updateCapacitor.setDouble(6, volume);
            updateCapacitor.setDouble(7, tanDelta);
            updateCapacitor.setBoolean(8, haveLeakage);
            if (haveLeakage) {
                updateCapacitor.setDouble(9, leakageA);
                updateCapacitor.setDouble(10, leakageB);
            } else {
                updateCapacitor.setDouble(9, 0.0);
                updateCapacitor.setDouble(10, 0.0);
            }
            updateCapacitor.setInt(11, id);
            updateCapacitor.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying capacitor:", ex.getMessage());
        }
        return false;
    }

    public final GeneralDBRecord getCapacitorSeriesGeneralDBRecord(int id) {
        try {
            selectCapacitorSeriesById.setInt(1, id);
            return toGeneralDBRecord(selectCapacitorSeriesById.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitor series by ID:", ex.getMessage());
            return null;
        }
    }

    public final GeneralDBRecord getCapacitorSeriesGeneralDBRecord(String name) {
        try {
            selectCapacitorSeriesByName.setString(1, name);
            return toGeneralDBRecord(selectCapacitorSeriesByName.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitor series by name:", ex.getMessage());
            return null;
        }
    }

    public final List getCapacitorSeriesGeneralDBRecords() {

        List list;
        try {
            list = toRecordList(selectCapacitorSeriesOrdered.executeQuery());
        } catch (SQLException ex) {
            showSqlError("getting capacitor series:", ex.getMessage());
            list = new ArrayList(); // empty
        }
        return list;
    }

    public final boolean modifyDiagramCapacitorSeries(int id, byte[] diagram) {
        try {
            updateCapacitorSeriesDiagram.setBlob(1, new ByteArrayInputStream(diagram));
            updateCapacitorSeriesDiagram.setInt(2, id);
            updateCapacitorSeriesDiagram.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying diagram of capacitor series: ", ex.getMessage());
        }
        return false;
    }

    /**
     * With useLeakage false an empty byte array replaces the leakage data, so leakageData may then
     * be null. The series diagram is left unchanged.
     */
    public final boolean modifyCapacitorSeries(int id, String name, byte[] tanDeltaData, boolean useLeakage, byte[] leakageData) {
        try {
            updateCapacitorSeries.setString(1, name);
            updateCapacitorSeries.setBlob(2, new ByteArrayInputStream(tanDeltaData));
            updateCapacitorSeries.setBoolean(3, useLeakage);
            if (useLeakage) {
                updateCapacitorSeries.setBlob(4, new ByteArrayInputStream(leakageData));
            } else {
                updateCapacitorSeries.setBlob(4, new ByteArrayInputStream(new byte[0]));
            }
            updateCapacitorSeries.setInt(5, id);
            updateCapacitorSeries.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("modifying capacitor series:", ex.getMessage());
        }
        return false;
    }

    /**
     * A new series starts with an empty diagram array; tanDeltaData must be non-null, and
     * leakageData only when useLeakage is true.
     */
    public final boolean addCapacitorSeries(String name, byte[] tanDeltaData, boolean useLeakage, byte[] leakageData) {
        try {
            insertCapacitorSeries.setString(1, name);
            insertCapacitorSeries.setBlob(3, new ByteArrayInputStream(tanDeltaData));
            insertCapacitorSeries.setBlob(2, new ByteArrayInputStream(new byte[0]));
            insertCapacitorSeries.setBoolean(5, useLeakage);
            if (useLeakage) {
                insertCapacitorSeries.setBlob(4, new ByteArrayInputStream(leakageData));
            } else {
                insertCapacitorSeries.setBlob(4, new ByteArrayInputStream(new byte[0]));
            }
            insertCapacitorSeries.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("adding a new capacitor series:", ex.getMessage());
        }
        return false;
    }

    /**
     * Cascades delete every capacitor of the series and their other-parameter rows.
     */
    public final boolean deleteCapacitorSeries(int id) {
        try {
            deleteCapacitorSeries.setInt(1, id);
            deleteCapacitorSeries.executeUpdate();
            return true;
        } catch (SQLException ex) {
            showSqlError("deleting capacitor series: ", ex.getMessage());
        }
        return false;
    }

    /**
     * Passes the shared connection to a new GeckoDBConnection; returns null with a dialog if that
     * constructor throws SQLException.
     */
    public GeckoDBConnection getGeckoDBConnectionObject() {
        try {
            return new GeckoDBConnection(connection);
        } catch (SQLException ex) {
            showSqlError("creating a DB connection object for multithreading: ",ex.getMessage());
            return null;
        }
    }
}
