/*
 * Holds the SQL text for the core-shape table, with ? placeholders bound in order on prepared
 * statements.
 */
package gecko.geckodb.query;

public final class CoreShapeSql {
    private CoreShapeSql(){}
            
    /**
     * Cores refer to rows here by ID through their TYPE column, so this table must exist before
     * the core table.
     */
    public static final String CREATE_TABLE=
    		"CREATE TABLE APP.CORE_SHAPE (" + 
    		"   ID                  INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," + 
    		"   NAME                VARCHAR(25)," + 
    		"   DIAGRAM             BLOB," + 
    		"   DIAGRAM_NOBOBBIN    BLOB," + 
    		"   WINDWINDOW          VARCHAR(32672)," + 
    		"   DIMENSIONS          VARCHAR(32672)," + 
    		"   STACKABLE           BOOLEAN," + 
    		"UNIQUE (ID, NAME)" + 
    		")";

    public static final String SELECT_BY_ID=
    		"SELECT * FROM APP.CORE_SHAPE WHERE ID = ?";
    
    public static final String SELECT_BY_NAME=
    		"SELECT * FROM APP.CORE_SHAPE WHERE NAME = ?";
    
    public static final String SELECT_ALL=
    		"SELECT * FROM APP.CORE_SHAPE ORDER BY NAME ASC";

    public static final String UPDATE_DIAGRAM=
    		"UPDATE APP.CORE_SHAPE SET DIAGRAM = ? WHERE ID = ?";
    
    public static final String UPDATE_DIAGRAM_NOBOBBIN=
    		"UPDATE APP.CORE_SHAPE SET DIAGRAM_NOBOBBIN = ? WHERE ID = ?";
    
    public static final String UPDATE_WINDWINDOW=
    		"UPDATE APP.CORE_SHAPE SET WINDWINDOW = ? WHERE ID = ?";
    
    public static final String UPDATE_DIMENSIONS=
    		"UPDATE APP.CORE_SHAPE SET DIMENSIONS = ? WHERE ID = ?";
    
    public static final String UPDATE_NAME_STACKABLE=
    		"UPDATE APP.CORE_SHAPE SET NAME = ?, STACKABLE = ? WHERE ID = ?";
    
    /**
     * Sets only NAME, STACKABLE and the two diagrams. WINDWINDOW and DIMENSIONS stay null until
     * UPDATE_WINDWINDOW and UPDATE_DIMENSIONS run.
     */
    public static final String INSERT=
    		"INSERT INTO APP.CORE_SHAPE (NAME,STACKABLE,DIAGRAM,DIAGRAM_NOBOBBIN) VALUES (?,?,?,?)";
    
    /**
     * Deleting a shape also deletes every core whose TYPE refers to it, through the cascade on the
     * core table.
     */
    public static final String DELETE_BY_ID=
    		"DELETE FROM APP.CORE_SHAPE WHERE ID = ?";
}
