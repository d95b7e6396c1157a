/*
 * Holds the SQL text for capacitor series, capacitors and their extra parameter rows as constants,
 * with ? placeholders bound in order on prepared statements. The create statements must run series
 * first, then capacitors, then the parameter table, because each later table references the one
 * before it. Deletes cascade the other way, so removing a series removes its capacitors and their
 * parameter rows.
 */
package gecko.geckodb.query;

public final class CapacitorSql {
    private CapacitorSql(){}

    /**
     * NAME is unique, so inserting or renaming a series to an existing name fails.
     */
    public static final String CREATE_SERIES_TABLE=
    		"create table APP.CAPACITOR_SERIES ( " + 
    		"  ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), " + 
    		"  NAME            VARCHAR(25), " + 
    		"  DIAGRAM         BLOB, " + 
    		"  TANDELTADATA    BLOB, " + 
    		"  LEAKAGEDATA     BLOB, " + 
    		"  USELEAKAGE      BOOLEAN, " + 
    		"  UNIQUE(NAME)" + 
    		")";
    
    /**
     * SERIES refers to a series row, and the capacitor is removed with it. NAME is unique across
     * all capacitors, not just within one series.
     */
    public static final String CREATE_TABLE = 
    		"CREATE TABLE APP.CAPACITOR(" + 
    		" ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," + 
    		" NAME            VARCHAR(25),"+
    		" MANUFACTURER    VARCHAR(25),"+
    		" SERIES          INTEGER REFERENCES APP.CAPACITOR_SERIES(ID) ON DELETE CASCADE" + 
    		", CAPACITANCE     DOUBLE"+
    		", VOLTAGE         DOUBLE"+
    		", VOLUME          DOUBLE"+
    		", TANDELTA        DOUBLE"+
    		", HAVELEAKAGE     BOOLEAN"+
    		", LEAKAGE_COEFFA  DOUBLE"+
    		", LEAKAGE_COEFFB  DOUBLE"+
    		",UNIQUE (NAME)"+
    		")";
    					
    /**
     * The table has no key, so one capacitor ID can own many rows; IS_PARAMETER splits them into
     * parameter rows and description rows.
     */
    public static final String CREATE_OTHER_PARAMETERS_TABLE=
            "CREATE TABLE APP.CAPACITOR_OTHER_PARAMETERS (" +
            "   ID             INTEGER REFERENCES APP.CAPACITOR(ID) ON DELETE CASCADE, " +
            "   IS_PARAMETER   BOOLEAN NOT NULL," +
            "   DESCRIPTION    BLOB" +
            ")";

    public static final String SELECT_ALL=
    		"SELECT * FROM APP.CAPACITOR ORDER BY NAME ASC";
    
    /**
     * Ten placeholders in the listed column order; ID is generated by the table.
     */
    public static final String INSERT=
    		"INSERT INTO APP.CAPACITOR " + 
    		"(NAME,MANUFACTURER,SERIES,CAPACITANCE,VOLTAGE,VOLUME,TANDELTA,HAVELEAKAGE,LEAKAGE_COEFFA,LEAKAGE_COEFFB) " + 
    		"VALUES (?,?,?,?,?,?,?,?,?,?)";
    
    public static final String SELECT_BY_NAME=
    		"SELECT * FROM APP.CAPACITOR WHERE NAME = ?";

    public static final String SELECT_BY_ID=
    		"SELECT * FROM APP.CAPACITOR WHERE ID = ?";
    
    public static final String SELECT_BY_SERIES=
    		"SELECT * FROM APP.CAPACITOR WHERE SERIES = ?" + 
    		"ORDER BY NAME ASC";
    
	/**
	 * Binds series, minimum voltage, then the lower and upper capacitance limits, all inclusive.
	 */
	public static final String SELECT_IN_RANGE =
			"SELECT * FROM APP.CAPACITOR WHERE SERIES = ? AND " +
					"      VOLTAGE >= ? AND " +
					"      CAPACITANCE >= ? AND " +
					"      CAPACITANCE <= ? ORDER BY CAPACITANCE ASC";

	/**
	 * ORDER BY PARAMETERS:
	 *    - ABS(VOLTAGE - ?) = Compare to desired voltage
	 */
	public static final String SELECT_VOLTAGES_NEAR =
			"SELECT DISTINCT VOLTAGE FROM APP.CAPACITOR WHERE SERIES = ? AND " +
					"      VOLTAGE >= ? " +
					"ORDER BY ABS(VOLTAGE - ?) ASC";

	/**
	 * Binds series, minimum voltage, capacitance ceiling, then target. With ceiling and target
	 * both 10, rows at 8 and 6 come back 8 first.
	 */
	public static final String SELECT_NEAREST_CAPACITANCE =
			"SELECT * FROM APP.CAPACITOR WHERE SERIES = ? AND " +
					"      VOLTAGE >= ? AND " +
					"      CAPACITANCE <= ? " +
					"ORDER BY ABS(CAPACITANCE - ?) ASC";
    
    public static final String DELETE_BY_ID=
    		"DELETE FROM APP.CAPACITOR WHERE ID = ?";
    
    public static final String INSERT_OTHER_PARAMETERS=
            "INSERT INTO APP.CAPACITOR_OTHER_PARAMETERS (ID,IS_PARAMETER,DESCRIPTION) VALUES (?,?,?)";

    public static final String SELECT_PARAMETERS_BY_ID=
            "SELECT * FROM APP.CAPACITOR_OTHER_PARAMETERS WHERE ID = ? AND IS_PARAMETER = true";

    public static final String SELECT_DESCRIPTIONS_BY_ID=
            "SELECT * FROM APP.CAPACITOR_OTHER_PARAMETERS WHERE ID = ? AND IS_PARAMETER = false";

    /**
     * Removes only description rows, so the same capacitor's parameter rows remain.
     */
    public static final String DELETE_DESCRIPTIONS_BY_ID=
            "DELETE FROM APP.CAPACITOR_OTHER_PARAMETERS WHERE ID = ? AND IS_PARAMETER = false";
    
    /**
     * Binds the same ten values as INSERT, in the same order, followed by the ID of the row to
     * change.
     */
    public static final String UPDATE=
    		"UPDATE APP.CAPACITOR SET" +
    		" NAME = ?," +
    		"     MANUFACTURER = ?," +
    		"     SERIES = ?," +
    		"     CAPACITANCE = ?," +
    		"     VOLTAGE = ?," +
    		"     VOLUME = ?," +
    		"     TANDELTA = ?," +
    		"     HAVELEAKAGE = ?," +
    		"     LEAKAGE_COEFFA = ?," +
    		"     LEAKAGE_COEFFB = ?" +
    		" WHERE ID = ?"; 
    
    public static final String SELECT_SERIES_BY_ID=
    		"SELECT * FROM APP.CAPACITOR_SERIES WHERE ID = ?";
    
    public static final String SELECT_SERIES_BY_NAME=
    		"SELECT * FROM APP.CAPACITOR_SERIES WHERE NAME = ?";
    
    public static final String SELECT_SERIES_ALL=
    		"SELECT * FROM APP.CAPACITOR_SERIES ORDER BY NAME ASC";
    
    public static final String UPDATE_SERIES_DIAGRAM=
    		"UPDATE APP.CAPACITOR_SERIES SET DIAGRAM = ? WHERE ID = ?";
    
    /**
     * Binds NAME, TANDELTADATA, USELEAKAGE, LEAKAGEDATA, then ID. The diagram stays as it is and
     * changes only through UPDATE_SERIES_DIAGRAM.
     */
    public static final String UPDATE_SERIES=
    		"UPDATE APP.CAPACITOR_SERIES SET " + 
    		"NAME = ?," + 
    		"     TANDELTADATA = ?," + 
    		"     USELEAKAGE = ?," + 
    		"     LEAKAGEDATA = ? " + 
    		"WHERE ID = ?";
    
    /**
     * Binds NAME, DIAGRAM, TANDELTADATA, LEAKAGEDATA, USELEAKAGE in that order, which differs from
     * the order UPDATE_SERIES uses.
     */
    public static final String INSERT_SERIES=
    		"INSERT INTO APP.CAPACITOR_SERIES (NAME,DIAGRAM,TANDELTADATA,LEAKAGEDATA,USELEAKAGE) VALUES (?,?,?,?,?)"; 
    
    public static final String DELETE_SERIES_BY_ID=
    		"DELETE FROM APP.CAPACITOR_SERIES WHERE ID = ?";//NOTE:CASCADE DELETION

}
