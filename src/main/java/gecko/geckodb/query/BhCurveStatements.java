/*
 * Holds the SQL text for two tables of B-H curve blobs and the statements that read and change
 * them. Initial curves are keyed by material ID and temperature, and extracted curves by material
 * ID, temperature and frequency. Callers bind the `?` parameters by position. Both tables
 * reference APP.MAGNETIC_MATERIAL, so that table must exist first, and deleting a material removes
 * its curves through the cascade.
 */
package gecko.geckodb.query;

public final class BhCurveStatements {

	// Create table statements
	public static final String CREATE_INITIAL_BH_TABLE= 
			"create table APP.INITIAL_BH ("+
		 "    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE," +
		 "    TEMP    DOUBLE," +
		 "    BHCURVE BLOB," +
		"    PRIMARY KEY(ID,TEMP)"+		 
		")";
	/**
	 * FREQ is part of the key, so one material can hold several curves at the same temperature as
	 * long as their frequencies differ.
	 */
	public static final String CREATE_EXTRACTED_BH_TABLE =
			"create table APP.EXTRACTED_BH ("+
			 "   ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"+
			 "   TEMP    DOUBLE,"+
			 "   FREQ    DOUBLE,"+
			 "   BHCURVE BLOB,"+
			"   PRIMARY KEY(ID,TEMP,FREQ)"+
			")";
	
	// Queries
	public static final String INSERT_INITIAL_BH= 
			"INSERT INTO APP.INITIAL_BH (ID,TEMP,BHCURVE) VALUES (?,?,?)";
	/**
	 * The WHERE clause covers the whole primary key, so at most one row is deleted. TEMP is
	 * compared with exact DOUBLE equality, so the bound value must equal the stored one.
	 */
	public static final String DELETE_INITIAL_BH=
			"DELETE FROM APP.INITIAL_BH "+
			"   WHERE ID = ? AND "+
			"         TEMP = ?";
	/**
	 * Parameters are bound in this order: new curve, new temperature, ID, old temperature. Moving
	 * a curve to a temperature that already exists for the same ID breaks the primary key and
	 * fails.
	 */
	public static final String UPDATE_INITIAL_BH=
			"UPDATE APP.INITIAL_BH "+
			"SET BHCURVE = ?, "+
			"    TEMP = ? "+
			"WHERE ID = ? AND "+
			"      TEMP = ?";
	/**
	 * There is no ORDER BY, so the rows come back in no defined order.
	 */
	public static final String SELECT_INITIAL_BH_BY_ID=
			"SELECT * FROM APP.INITIAL_BH WHERE ID = ?";
	/**
	 * Sorts all of a material's curves by distance from the given temperature, so the first row is
	 * the nearest one. For example, with curves at 25 and 100 and a request of 60, the curve at 25
	 * comes first at distance 35 versus 40. When two distances are equal, the order is not
	 * defined.
	 */
	public static final String SELECT_INITIAL_BH_BY_ID_NEAREST_TEMP=
			"SELECT * FROM APP.INITIAL_BH WHERE ID = ? ORDER BY ABS(TEMP - ?) ASC";
	/**
	 * Matches the full key, so this yields zero or one row.
	 */
	public static final String SELECT_INITIAL_BH_BY_ID_AND_TEMP=
			"SELECT * FROM APP.INITIAL_BH WHERE ID = ? AND "+
			"      TEMP = ?";

	public static final String INSERT_EXTRACTED_BH = "INSERT INTO APP.EXTRACTED_BH (ID,TEMP,FREQ,BHCURVE) VALUES (?,?,?,?)";
	
	/**
	 * Matches the full three-column key, so this yields zero or one row.
	 */
	public static final String SELECT_EXTRACTED_BH_BY_KEY = 
			"SELECT * FROM APP.EXTRACTED_BH "+
				"   WHERE ID = ? AND "+
				"         TEMP = ? AND "+
				"         FREQ = ?";
	
	/**
	 * Only the temperature distance sets the order and frequency is ignored. Curves at the same
	 * temperature but with different frequencies therefore tie, and their relative order is not
	 * defined.
	 */
	public static final String SELECT_EXTRACTED_BH_BY_ID_NEAREST_TEMP=
			"SELECT * FROM APP.EXTRACTED_BH WHERE ID = ? ORDER BY ABS(TEMP - ?) ASC";
	
	public static final String DELETE_EXTRACTED_BH=
			"DELETE FROM APP.EXTRACTED_BH "+
			"   WHERE ID = ? AND "+
			"         TEMP = ? AND "+
			"         FREQ = ?";
	
	/**
	 * Takes six parameters: the new curve, temperature and frequency, then the ID and the old
	 * temperature and frequency that pick the row.
	 */
	public static final String UPDATE_EXTRACTED_BH=
			"UPDATE APP.EXTRACTED_BH "+
			"SET BHCURVE = ?, "+
			"    TEMP = ?, "+
			"    FREQ = ? "+			
			"WHERE ID = ? AND "+
			"      TEMP = ? AND "+
			"      FREQ = ?";
	public static final String SELECT_EXTRACTED_BH_BY_ID= "SELECT * FROM APP.EXTRACTED_BH WHERE ID = ?";
	
	/**
	 * The highest temperature comes first.
	 */
	public static final String SELECT_EXTRACTED_BH_BY_ID_ORDER_TEMP_DESC= 
				"SELECT * FROM APP.EXTRACTED_BH WHERE ID = ? ORDER BY TEMP DESC";
	public static final String SELECT_INITIAL_BH_BY_ID_ORDER_TEMP_DESC=
			"SELECT * FROM APP.INITIAL_BH WHERE ID = ? ORDER BY TEMP DESC";
	
	/**
	 * The private constructor prevents instances, because the class only holds static constants.
	 */
	private BhCurveStatements() {		
			}
	
	
	
}
