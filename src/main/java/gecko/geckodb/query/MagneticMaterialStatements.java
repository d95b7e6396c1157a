/*
 * Holds the SQL for the material master table and three tables of per-material parameters.
 * APP.MAGNETIC_MATERIAL must be created first, because every other table here references its ID.
 * Deleting a material cascades to those rows and also to the curve and loss tables that reference
 * the same ID. The database generates material IDs, so the insert leaves ID out and the updates
 * and deletes find the row by ID.
 */
package gecko.geckodb.query;

public final class MagneticMaterialStatements {

	// Create table statements
	public static final String CREATE_MAGNETIC_MATERIAL_TABLE = "create table APP.MAGNETIC_MATERIAL (" +
						"    ID           INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," +
						"    NAME         VARCHAR(45)," +
						"    MANUFACTURER VARCHAR(45)," +
						"    INITIAL_MU   DOUBLE," +
						"    BMAX         DOUBLE," +
						"    UNIQUE(NAME)" +
						")";
	/**
	 * With PRIMARY KEY(ID) a material has at most one relaxation row. A second insert for the same
	 * ID fails, so an existing row must be changed with UPDATE_RELAXATION instead.
	 */
	public static final String CREATE_RELAXATION_TABLE = "create table APP.RELAXATION (" +
						"    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE," +
						"    ALPHA_R DOUBLE," +
						"    BETA_R  DOUBLE," +
						"    K_R     DOUBLE," +
						"    TAU     DOUBLE," +
						"    Q_R     DOUBLE," +
						"    PRIMARY KEY(ID)" +
						")";
	/**
	 * Also keyed only by ID, so this holds at most one Steinmetz row per material.
	 */
	public static final String CREATE_STEINMETZ_PARAMETERS_TABLE = "CREATE TABLE APP.STEINMETZ_PARAMETERS (" +
						"    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE," +
						"    ALPHA DOUBLE," +
						"    BETA  DOUBLE," +
						"    K     DOUBLE," +
						"     PRIMARY KEY(ID)" +
						")";
	/**
	 * There is no primary key, so a material may have any number of rows under either IS_PARAMETER
	 * value. The flag splits them into the two groups that the select and delete statements below
	 * work on.
	 */
	public static final String CREATE_MAGNETIC_MATERIAL_OTHER_PARAMETERS_TABLE = "CREATE TABLE APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS(" +
						"  ID              INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE," +
						"   IS_PARAMETER    BOOLEAN NOT NULL," +
						"   DESCRIPTION     BLOB" +
						")";
	
	// Queries
	public static final String SELECT_ALL_MATERIALS_ORDER_BY_NAME=
			"SELECT * FROM APP.MAGNETIC_MATERIAL ORDER BY NAME ASC";
	/**
	 * Returns only the three columns that a list of materials needs.
	 */
	public static final String SELECT_MATERIAL_SUMMARIES_ORDER_BY_NAME=
			"SELECT ID, NAME, MANUFACTURER FROM APP.MAGNETIC_MATERIAL ORDER BY NAME ASC";
	public static final String SELECT_MATERIAL_BY_ID=
			"SELECT * FROM APP.MAGNETIC_MATERIAL WHERE ID = ?";
	/**
	 * NAME is declared UNIQUE, so this returns zero or one row.
	 */
	public static final String SELECT_MATERIAL_BY_NAME=
			"SELECT * FROM APP.MAGNETIC_MATERIAL WHERE NAME = ?";
	
	/**
	 * The columns are listed explicitly, so they can be read by position 1 to 5 in this order.
	 */
	public static final String SELECT_RELAXATION_BY_ID=
			"SELECT ALPHA_R, BETA_R, K_R, TAU, Q_R FROM APP.RELAXATION WHERE ID = ?";
	public static final String SELECT_STEINMETZ_PARAMETERS_BY_ID=
			"SELECT ALPHA, BETA, K FROM APP.STEINMETZ_PARAMETERS WHERE ID = ?";
	/**
	 * Parameters are bound in this order: ID first, then the five values.
	 */
	public static final String INSERT_RELAXATION =
			"INSERT INTO APP.RELAXATION (ID, ALPHA_R, BETA_R, K_R, TAU, Q_R) VALUES (?,?,?,?,?,?)";
	public static final String INSERT_STEINMETZ_PARAMETERS =
			"INSERT INTO APP.STEINMETZ_PARAMETERS (ID, ALPHA, BETA, K) VALUES (?,?,?,?)";
	/**
	 * Parameters are bound in this order: the five values first, then ID last.
	 */
	public static final String UPDATE_RELAXATION =
			"UPDATE APP.RELAXATION "+
					"SET ALPHA_R = ?, "+
					"    BETA_R = ?, "+
					"    K_R = ?, "+
					"    TAU = ?, "+
					"    Q_R = ? "+
					"WHERE ID = ?";
	public static final String UPDATE_STEINMETZ_PARAMETERS =
			"UPDATE APP.STEINMETZ_PARAMETERS "+
					"SET ALPHA = ?, "+
					"    BETA = ?, "+
					"    K = ? "+
					"WHERE ID = ?";
	public static final String DELETE_RELAXATION =
			"DELETE FROM APP.RELAXATION WHERE ID = ?";
	public static final String DELETE_STEINMETZ_PARAMETERS =
			"DELETE FROM APP.STEINMETZ_PARAMETERS WHERE ID = ?";
	/**
	 * ID is left out because the column is GENERATED ALWAYS, and the database rejects an explicit
	 * value for it.
	 */
	public static final String INSERT_MAGNETIC_MATERIAL =
			"INSERT INTO APP.MAGNETIC_MATERIAL (NAME, MANUFACTURER, INITIAL_MU, BMAX) VALUES (?,?,?,?)";
	/**
	 * Renaming a material to a name that another row already uses breaks the UNIQUE(NAME)
	 * constraint.
	 */
	public static final String UPDATE_MAGNETIC_MATERIAL =
			"UPDATE APP.MAGNETIC_MATERIAL "+
					"SET NAME = ?, "+
					"    MANUFACTURER = ?, "+
					"    INITIAL_MU = ?, "+
					"    BMAX = ? "+
					"WHERE ID = ?";
	/**
	 * The cascade removes this material's rows in every table that references it with ON DELETE
	 * CASCADE.
	 */
	public static final String DELETE_MAGNETIC_MATERIAL =
			"DELETE FROM APP.MAGNETIC_MATERIAL WHERE ID = ?";
	public static final String INSERT_OTHER_PARAMETERS=
			"INSERT INTO APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS (ID,IS_PARAMETER,DESCRIPTION) VALUES (?,?,?)";
	
	public static final String SELECT_OTHER_PARAMETERS_BY_ID_FLAG_TRUE	=
			"SELECT * FROM APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS WHERE ID=? AND IS_PARAMETER=true";
	
	public static final String SELECT_OTHER_PARAMETERS_BY_ID_FLAG_FALSE =
			"SELECT * FROM APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS WHERE ID=? AND IS_PARAMETER=false";
	
	/**
	 * Only the FALSE group is removed, and rows flagged TRUE stay.
	 */
	public static final String DELETE_OTHER_PARAMETERS_BY_ID_FLAG_FALSE=
			"DELETE FROM APP.MAGNETIC_MATERIAL_OTHER_PARAMETERS WHERE ID=? AND IS_PARAMETER=false";
	
	private MagneticMaterialStatements() {
			}
	
	
	
}
