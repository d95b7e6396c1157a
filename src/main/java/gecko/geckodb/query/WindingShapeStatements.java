/*
 * Holds the SQL for a table of winding shapes. Each shape has a generated ID, a unique name, two
 * diagram blobs and a dimensions text. APP.WINDING references this table, so it must be created
 * first.
 */
package gecko.geckodb.query;

public final class WindingShapeStatements {
	
	public static final String CREATE_WINDING_SHAPE_TABLE = "CREATE TABLE APP.WINDING_SHAPE ("
			+ "   ID                          INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
			+ "   NAME                        VARCHAR(50),"
			+ "   DIAGRAM                     BLOB,"
			+ "   DIMENSIONS                  VARCHAR(32672),"
			+ "   DIAGRAM_EXTRADIMENSIONS     BLOB," + "UNIQUE (NAME)" + ")";
	
	/**
	 * The ID is the generated key, so this yields zero or one row.
	 */
	public static final String SELECT_WINDING_SHAPE_BY_ID = "SELECT * FROM APP.WINDING_SHAPE WHERE ID = ?";
	public static final String SELECT_WINDING_SHAPE_BY_NAME = "SELECT * FROM APP.WINDING_SHAPE WHERE NAME = ?";
	public static final String SELECT_ALL_WINDING_SHAPES_ORDER_BY_NAME = "SELECT * FROM APP.WINDING_SHAPE ORDER BY NAME ASC";
	public static final String DELETE_WINDING_SHAPE = "DELETE FROM APP.WINDING_SHAPE WHERE ID = ?";
	/**
	 * DIMENSIONS is left out, so a new shape stores null there until
	 * UPDATE_WINDING_SHAPE_DIMENSIONS sets it.
	 */
	public static final String INSERT_WINDING_SHAPE = "INSERT INTO APP.WINDING_SHAPE (NAME,DIAGRAM,DIAGRAM_EXTRADIMENSIONS) VALUES (?,?,?)";
	/**
	 * Renaming to a name that another shape already uses breaks the UNIQUE(NAME) constraint.
	 */
	public static final String UPDATE_WINDING_SHAPE_NAME = "UPDATE APP.WINDING_SHAPE SET NAME = ? WHERE ID = ?";
	public static final String UPDATE_WINDING_SHAPE_DIMENSIONS = "UPDATE APP.WINDING_SHAPE SET DIMENSIONS = ? WHERE ID = ?";
	public static final String UPDATE_WINDING_SHAPE_DIAGRAM 					 = "UPDATE APP.WINDING_SHAPE SET DIAGRAM = ? WHERE ID = ?";
	public static final String UPDATE_WINDING_SHAPE_DIAGRAM_EXTRADIMENSIONS = "UPDATE APP.WINDING_SHAPE SET DIAGRAM_EXTRADIMENSIONS = ? WHERE ID = ?";

	/**
	 * The private constructor prevents instances of this constant holder.
	 */
	private WindingShapeStatements() {
		
	}

}
