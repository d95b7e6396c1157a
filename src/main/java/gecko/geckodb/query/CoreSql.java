/*
 * Holds the SQL text for cores, their bobbins, datasheets and CM_LK_AL rows, with ? placeholders
 * bound in order. The core table references the shape table, and the other three tables reference
 * the core table, so they must be created in that order. Deleting a core cascades to its bobbins,
 * datasheet and CM_LK_AL row, and deleting a shape cascades to its cores.
 */
package gecko.geckodb.query;

public final class CoreSql {
    private CoreSql(){}

    public static final String CREATE_TABLE = 
    		"CREATE TABLE APP.CORE(" + 
    		" ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," + 
    		" NAME            VARCHAR(25),"+
    		" MANUFACTURER    VARCHAR(25),"+
    		" TYPE            INTEGER REFERENCES APP.CORE_SHAPE(ID) ON DELETE CASCADE," + 
    		" DIAGRAM         BLOB,"+
    		" DIMENSIONS      VARCHAR(32672),"+ //UP TO 32KB
    		" BOBBINS         BOOLEAN,"+
    		"UNIQUE (NAME)"+
    		")";
    
    /**
     * Bobbin names need only be unique within one core.
     */
    public static final String CREATE_BOBBINS_TABLE=
    		"CREATE TABLE APP.BOBBINS(" + 
    		" ID          INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"+
    		" NAME        VARCHAR(25),"+
    		" CORE        INTEGER REFERENCES APP.CORE(ID) ON DELETE CASCADE"+
    		", DIAGRAM     BLOB"+
    		", DIMENSIONS  VARCHAR(32672)"+
    		",UNIQUE (NAME,CORE)"+
    		")";
    
    /**
     * UNIQUE(CORE_ID) allows one datasheet per core, so replacing it takes
     * DELETE_DATASHEET_BY_CORE before INSERT_DATASHEET.
     */
    public static final String CREATE_DATASHEET_TABLE=
    		"CREATE TABLE APP.CORE_DATASHEET("+
    		" ID          INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"+
    		" CORE_ID     INTEGER REFERENCES APP.CORE(ID) ON DELETE CASCADE,"+
    		" DATASHEET   BLOB,"+
    		"UNIQUE (CORE_ID)"+
    		")";
    
    public static final String SELECT_BY_ID=
    		"SELECT * FROM APP.CORE WHERE ID = ?";
    
    public static final String SELECT_BY_NAME=
    		"SELECT * FROM APP.CORE WHERE NAME = ?";
    
    public static final String SELECT_ALL=
    		"SELECT * FROM APP.CORE ORDER BY NAME ASC";
    
    public static final String SELECT_BY_TYPE=
    		"SELECT * FROM APP.CORE WHERE TYPE = ?" +
    		"ORDER BY NAME ASC";
    
    public static final String SELECT_BY_TYPE_ORDERED=
            "SELECT * FROM APP.CORE WHERE TYPE = ?" +
            "ORDER BY MANUFACTURER ASC, NAME ASC";
    
    public static final String DELETE_BY_ID=
    		"DELETE FROM APP.CORE WHERE ID = ?";
    
    /**
     * Binds NAME, MANUFACTURER, TYPE, DIMENSIONS, then ID. DIAGRAM and BOBBINS change only through
     * UPDATE_DIAGRAM and UPDATE_BOBBINS.
     */
    public static final String UPDATE=
    		"UPDATE APP.CORE SET NAME = ?, MANUFACTURER = ?, TYPE = ?, DIMENSIONS = ? WHERE ID = ?";
    
    /**
     * Binds NAME, MANUFACTURER, TYPE, DIMENSIONS, DIAGRAM, BOBBINS in that order.
     */
    public static final String INSERT=
    		"INSERT INTO APP.CORE (NAME,MANUFACTURER,TYPE,DIMENSIONS,DIAGRAM,BOBBINS) VALUES (?,?,?,?,?,?)";
    
    public static final String UPDATE_DIAGRAM=
    		"UPDATE APP.CORE SET DIAGRAM = ? WHERE ID = ?";
    
    /**
     * Returns the bobbin count for one core in a single column named NUMBER.
     */
    public static final String COUNT_BOBBINS=
    		"SELECT COUNT (ID) AS \"NUMBER\" FROM APP.BOBBINS WHERE CORE = ?";
    
    /**
     * None of these statements keeps the BOBBINS flag in step with the bobbin table; the flag
     * changes only when this runs.
     */
    public static final String UPDATE_BOBBINS=
    		"UPDATE APP.CORE SET BOBBINS = ? WHERE ID = ?";
    
    public static final String SELECT_BOBBINS_BY_CORE=
    		"SELECT * FROM APP.BOBBINS WHERE CORE = ?" + 
    		"ORDER BY NAME ASC";
    
    public static final String SELECT_BOBBIN_BY_CORE_AND_NAME=
    		"SELECT * FROM APP.BOBBINS WHERE CORE = ? AND NAME = ? ";
    
    /**
     * Binds NAME, DIMENSIONS, then ID. The bobbin's core and diagram stay as they are.
     */
    public static final String UPDATE_BOBBIN=
    		"UPDATE APP.BOBBINS SET NAME = ?, DIMENSIONS = ? WHERE ID = ? ";
    
    public static final String INSERT_BOBBIN=
    		"INSERT INTO APP.BOBBINS (NAME,CORE,DIAGRAM,DIMENSIONS) VALUES (?,?,?,?)";
    
    public static final String DELETE_BOBBIN_BY_ID=
    		"DELETE FROM APP.BOBBINS WHERE ID = ?";
    
    public static final String UPDATE_BOBBIN_DIAGRAM=
    		"UPDATE APP.BOBBINS SET DIAGRAM = ? WHERE ID = ?";
    
    public static final String SELECT_DATASHEET_BY_CORE=
    		"SELECT * FROM APP.CORE_DATASHEET WHERE CORE_ID = ?";
    
    public static final String INSERT_DATASHEET=
    		"INSERT INTO APP.CORE_DATASHEET (CORE_ID, DATASHEET) VALUES (?,?)";
    
    public static final String DELETE_DATASHEET_BY_CORE=
    		"DELETE FROM APP.CORE_DATASHEET WHERE CORE_ID = ?";
    
    /**
     * UNIQUE(ID) allows one AL row per core, and the row is removed when its core is deleted.
     */
    public static final String CREATE_CM_LK_AL_TABLE=
    		"CREATE TABLE APP.CM_LK_AL ("+
    		"    ID     INTEGER REFERENCES APP.CORE(ID) ON DELETE CASCADE,"+
    		"    AL     BLOB,"+
    		"    UNIQUE(ID)"+
    		")";
    
    public static final String SELECT_CM_LK_AL_BY_ID="SELECT * FROM APP.CM_LK_AL WHERE ID = ?";
    
    public static final String INSERT_CM_LK_AL="INSERT INTO APP.CM_LK_AL(ID, AL) VALUES (?,?)";
    
    public static final String DELETE_CM_LK_AL_BY_ID="DELETE FROM APP.CM_LK_AL WHERE ID = ?";
}
