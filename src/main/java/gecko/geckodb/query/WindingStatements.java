/*
 * Holds the SQL for windings and their datasheets. A winding's TYPE column holds a winding shape
 * ID. Create order matters: APP.WINDING_SHAPE first, then APP.WINDING, then APP.WINDING_DATASHEET.
 * Deleting a shape cascades to its windings and, through them, to their datasheets.
 */
package gecko.geckodb.query;

public final class WindingStatements {
	
	public static final String CREATE_WINDING_TABLE = "CREATE TABLE APP.WINDING("
			+ " ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
			+ " NAME            VARCHAR(75),"
			+ " MANUFACTURER    VARCHAR(50),"
			+ " TYPE            INTEGER REFERENCES APP.WINDING_SHAPE(ID) ON DELETE CASCADE,"
			+ " DIAGRAM         BLOB,"
			+ " DIMENSIONS      VARCHAR(32672),"
			+ "UNIQUE (NAME)" + ")";

	/**
	 * UNIQUE(WINDING_ID) allows at most one datasheet per winding, so a second insert for the same
	 * winding fails.
	 */
	public static final String CREATE_WINDING_DATASHEET_TABLE = "CREATE TABLE APP.WINDING_DATASHEET("
			+ " ID INTEGER  NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
			+ " WINDING_ID  INTEGER REFERENCES APP.WINDING(ID) ON DELETE CASCADE,"
			+ " DATASHEET   BLOB," 
			+ "UNIQUE (WINDING_ID)"+")";

	public static final String SELECT_WINDING_BY_ID = "SELECT * FROM APP.WINDING WHERE ID = ?";
	/**
	 * NAME is unique, so this returns zero or one row.
	 */
	public static final String SELECT_WINDING_BY_NAME = "SELECT * FROM APP.WINDING WHERE NAME = ?";
	public static final String SELECT_ALL_WINDINGS_ORDER_BY_NAME = "SELECT * FROM APP.WINDING ORDER BY NAME ASC";
	public static final String DELETE_WINDING = "DELETE FROM APP.WINDING WHERE ID = ?";
	/**
	 * DIAGRAM is not changed here, and UPDATE_WINDING_DIAGRAM replaces it separately. Parameters
	 * are NAME, MANUFACTURER, TYPE, DIMENSIONS, then ID.
	 */
	public static final String UPDATE_WINDING = "UPDATE APP.WINDING SET NAME = ?, MANUFACTURER = ?, TYPE = ?, DIMENSIONS = ? WHERE ID = ?";
	/**
	 * Five parameters are bound in the listed column order, with the diagram last.
	 */
	public static final String INSERT_WINDING = "INSERT INTO APP.WINDING (NAME,MANUFACTURER,TYPE,DIMENSIONS,DIAGRAM) VALUES (?,?,?,?,?)";
	public static final String UPDATE_WINDING_DIMENSIONS = "UPDATE APP.WINDING SET DIMENSIONS = ? WHERE ID = ?";
	public static final String UPDATE_WINDING_DIAGRAM = "UPDATE APP.WINDING SET DIAGRAM = ? WHERE ID = ?";
	/**
	 * The shape ID is bound, and the windings come back sorted by name.
	 */
	public static final String SELECT_WINDINGS_BY_TYPE = "SELECT * FROM APP.WINDING WHERE TYPE = ?" + "ORDER BY NAME ASC";
	public static final String INSERT_WINDING_DATASHEET = "INSERT INTO APP.WINDING_DATASHEET (WINDING_ID, DATASHEET) VALUES (?,?)";
	public static final String SELECT_WINDING_DATASHEET_BY_WINDING_ID="SELECT * FROM APP.WINDING_DATASHEET WHERE WINDING_ID = ?";
	/**
	 * Deleting the winding itself also removes its datasheet through the cascade, so this
	 * statement drops only the datasheet and keeps the winding.
	 */
	public static final String DELETE_WINDING_DATASHEET_BY_WINDING_ID="DELETE FROM APP.WINDING_DATASHEET WHERE WINDING_ID = ?";

	private WindingStatements() {
		
	}

}
