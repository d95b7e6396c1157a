/*
 * Holds the SQL for a table where each row stores one volumetric loss value P_VOL at a point
 * (DELTA_B, FREQ, TEMP, HDC) of a material. The HFDATA flag splits each material's points into two
 * independent data sets. Every statement here except the create and the insert filters on both ID
 * and HFDATA, so the two sets are never mixed. The queries support a grid lookup: count or list
 * the values on each axis, find the nearest stored values below and from a requested value, then
 * read P_VOL at an exact grid point.
 */
package gecko.geckodb.query;

public final class LossMapStatements {

	
	
	// Create table statements
	public static final String CREATE_LOSS_MAP_TABLE = "create table APP.LOSS_MAP ("+
	"    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"+
	"    HFDATA  BOOLEAN,"+
	"    DELTA_B DOUBLE,"+
	"    FREQ    DOUBLE,"+
	"    TEMP    DOUBLE,"+
	"    HDC     DOUBLE,"+	 
	"    P_VOL   DOUBLE,"+
	"    PRIMARY KEY(ID,HFDATA,DELTA_B,FREQ,TEMP,HDC)"+
	")";
	
	
	// Queries
	public static final String INSERT_LOSS_MAP=
			"INSERT INTO APP.LOSS_MAP (ID,HFDATA,DELTA_B,FREQ,TEMP,HDC,P_VOL) "+
			"VALUES (?,?,?,?,?,?,?)";
	/**
	 * The flag is written as a literal, so only the ID is bound.
	 */
	public static final String SELECT_LOSS_MAP_HF_TRUE_BY_ID=
			"SELECT * FROM APP.LOSS_MAP"+
			" WHERE HFDATA = TRUE AND ID = ?";
	/**
	 * Same as the query above, but for the rows flagged FALSE.
	 */
	public static final String SELECT_LOSS_MAP_HF_FALSE_BY_ID=
			"SELECT * FROM APP.LOSS_MAP"+
			" WHERE HFDATA = FALSE AND ID = ?";
	/**
	 * All six key columns are matched, so at most one row is deleted.
	 */
	public static final String DELETE_LOSS_MAP=
			"DELETE FROM APP.LOSS_MAP "+
			"WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ? AND "+
			"      TEMP = ? AND "+
			"      HDC = ?";
	/**
	 * Takes twelve parameters: the six new values, including P_VOL, then the six key values of the
	 * existing row. A new key that collides with another row breaks the primary key.
	 */
	public static final String UPDATE_LOSS_MAP=
			"UPDATE APP.LOSS_MAP "+
			"SET HFDATA = ?, "+
			"    DELTA_B = ?, "+
			"    FREQ = ?, "+
			"    TEMP = ?, "+
			"    HDC = ?, "+
			"    P_VOL = ? "+
			"WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ? AND "+
			"      TEMP = ? AND "+
			"      HDC = ?";
	/**
	 * The alias names the count column, so the caller reads the result by that label.
	 */
	public static final String COUNT_DISTINCT_DELTA_B_ENTRIES= "SELECT COUNT(DISTINCT DELTA_B) AS deltaBEntries FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	public static final String COUNT_DISTINCT_FREQ_ENTRIES="SELECT COUNT(DISTINCT FREQ) AS freqEntries FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	public static final String COUNT_DISTINCT_HDC_ENTRIES="SELECT COUNT(DISTINCT HDC) AS hdcEntries FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	public static final String COUNT_DISTINCT_TEMP_ENTRIES="SELECT COUNT(DISTINCT TEMP) AS tempEntries FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	/**
	 * Because the six key columns are unique, a complete grid has exactly the product of the four
	 * distinct counts. For example, 3 delta B by 4 frequencies by 2 temperatures by 1 HDC gives 24
	 * rows.
	 */
	public static final String COUNT_ALL_ENTRIES="SELECT COUNT(*) AS totalEntries FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	/**
	 * There is no ORDER BY here, so distinct values come back unsorted.
	 */
	public static final String SELECT_DISTINCT_DELTA_B="SELECT DISTINCT DELTA_B FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	public static final String SELECT_DISTINCT_FREQ="SELECT DISTINCT FREQ FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	/**
	 * Returns every temperature and HDC row at one (delta B, frequency) pair.
	 */
	public static final String SELECT_BY_ID_DELTA_B_FREQ="SELECT * FROM APP.LOSS_MAP "+
			"WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ?";
	public static final String SELECT_DISTINCT_HDC="SELECT DISTINCT HDC FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	public static final String SELECT_DISTINCT_TEMP="SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE ID = ? AND HFDATA = ?";
	/**
	 * Bind the requested value twice, first for the filter and then for the ordering. Stored
	 * values strictly below the request come out nearest first. For example, with values 0.05, 0.1
	 * and 0.2 and a request of 0.15, the first row here is 0.1 and the first row from the query
	 * below is 0.2. The result is empty when the request is at or below the smallest stored value.
	 */
	public static final String SELECT_DISTINCT_DELTA_B_BELOW="SELECT DISTINCT DELTA_B FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B < ? ORDER BY ABS(DELTA_B - ?) ASC";
	/**
	 * The `>=` test lets an exact match return the request itself. For example, a request of 0.1
	 * with 0.1 stored gives 0.1 first. The result is empty when the request is above every stored
	 * value.
	 */
	public static final String SELECT_DISTINCT_DELTA_B_FROM="SELECT DISTINCT DELTA_B FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B >= ? ORDER BY ABS(DELTA_B - ?) ASC";
	/**
	 * The next six queries apply the same below/from pattern to frequency, temperature and HDC,
	 * with four parameters each.
	 */
	public static final String SELECT_DISTINCT_FREQ_BELOW="SELECT DISTINCT FREQ FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      FREQ < ? ORDER BY ABS(FREQ - ?) ASC";
	public static final String SELECT_DISTINCT_FREQ_FROM="SELECT DISTINCT FREQ FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      FREQ >= ? ORDER BY ABS(FREQ - ?) ASC";
	public static final String SELECT_DISTINCT_TEMP_BELOW="SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      TEMP < ? ORDER BY ABS(TEMP - ?) ASC";
	public static final String SELECT_DISTINCT_TEMP_FROM="SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      TEMP >= ? ORDER BY ABS(TEMP - ?) ASC";
	public static final String SELECT_DISTINCT_HDC_BELOW="SELECT DISTINCT HDC FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      HDC < ? ORDER BY ABS(HDC - ?) ASC";
	public static final String SELECT_DISTINCT_HDC_FROM="SELECT DISTINCT HDC FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      HDC >= ? ORDER BY ABS(HDC - ?) ASC";	
	/**
	 * Uses exact DOUBLE equality on all key columns. The coordinates should therefore be values
	 * that were read back from the table, such as those returned by the distinct queries.
	 */
	public static final String SELECT_P_VOL="SELECT P_VOL FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ? AND "+
			"      TEMP = ? AND "+
			"      HDC = ?";
	
	/**
	 * Takes five parameters, with the requested HDC last, and puts the HDC nearest the request
	 * first.
	 */
	public static final String SELECT_DISTINCT_HDC_BY_DELTA_B_FREQ="SELECT DISTINCT HDC FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ?"+
			" ORDER BY ABS(HDC - ?) ASC";
	/**
	 * Takes six parameters, with the requested temperature last.
	 */
	public static final String SELECT_DISTINCT_TEMP_BY_DELTA_B_FREQ_HDC="SELECT DISTINCT TEMP FROM APP.LOSS_MAP "+
			"WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ? AND "+
			"      HDC = ? "+
			"ORDER BY ABS(TEMP - ?) ASC";
	/**
	 * Together with the next query this brackets a temperature. For example, with 25, 60 and 100
	 * stored and a request of 60, this returns 100 first while the next returns 60, because only
	 * the next one includes the equal value.
	 */
	public static final String SELECT_DISTINCT_TEMP_ABOVE=	
			"SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ? AND "+
			"      HDC = ? AND "+
			"      TEMP > ? "+
			"ORDER BY ABS(TEMP - ?) ASC";
	
	/**
	 * Takes seven parameters, with the requested temperature bound twice at the end.
	 */
	public static final String SELECT_DISTINCT_TEMP_AT_OR_BELOW=
			"SELECT DISTINCT TEMP FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ? AND "+
			"      HDC = ? AND "+
			"      TEMP <= ? "+
			"ORDER BY ABS(TEMP - ?) ASC";
	
	/**
	 * HDC != ? appears twice and both must be bound, making 12 parameters in total.
	 */
	public static final String SELECT_NEAREST_HDC_BY_DELTA_B_FREQ_TEMP=
			"SELECT * FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? AND "+
			"      DELTA_B = ? AND "+
			"      FREQ = ? AND "+
			"      TEMP = (SELECT T FROM (SELECT TEMP AS T, ABS(TEMP - ?) AS D FROM APP.LOSS_MAP "+
			"             WHERE ID = ? AND "+
			"                    HFDATA = ? AND "+
			"                    DELTA_B = ? AND "+
			"                    FREQ = ? AND "+
			"                    HDC != ?"+
			") AS N ORDER BY D ASC FETCH FIRST 1 ROWS ONLY) AND "+
			"      HDC != ? "+
			"ORDER BY ABS(HDC - ?) ASC";
	
	// Weighted distance to the requested (deltaB, freq, temp, hdc) point
	public static final String SELECT_NEAREST_POINT_BY_ID_HF="SELECT * FROM APP.LOSS_MAP WHERE ID = ? AND "+
			"      HFDATA = ? "+
			"ORDER BY ABS((DELTA_B - ?)*100)*3 + ABS((FREQ - ?)*0.1)*3 + ABS((TEMP - ?)*0.2) + ABS((HDC - ?)*10) ASC";
	
	/**
	 * The private constructor prevents instances of this constant holder.
	 */
	private LossMapStatements() {
			}
	
	
	
}
