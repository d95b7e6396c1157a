/*
 * Holds the SQL for a table of relative-permeability-versus-field curve blobs, one per material
 * and temperature. It references APP.MAGNETIC_MATERIAL, and deleting a material removes its
 * curves.
 */
package gecko.geckodb.query;

public final class MurHCurveStatements {

	// Create table statements
	public static final String CREATE_MUR_H_CURVES_TABLE = "create table APP.MUR_H_CURVES ("+
	 "    ID      INTEGER REFERENCES APP.MAGNETIC_MATERIAL(ID) ON DELETE CASCADE,"+
	 "    TEMP    DOUBLE,"+
	 "    MURHCURVE BLOB,"+
	"    PRIMARY KEY(ID,TEMP)"+
	")";
	
	
	// Queries
	public static final String INSERT_MUR_H_CURVE=
			"INSERT INTO APP.MUR_H_CURVES (ID,TEMP,MURHCURVE) VALUES (?,?,?)";
	
	public static final String DELETE_MUR_H_CURVE=
			"DELETE FROM APP.MUR_H_CURVES "+
			"   WHERE ID = ? AND "+
			"         TEMP = ?";
	/**
	 * Parameters are bound in this order: new curve, new temperature, ID, old temperature. A new
	 * temperature that already exists for the same ID breaks the key.
	 */
	public static final String UPDATE_MUR_H_CURVE=
			"UPDATE APP.MUR_H_CURVES "+
			"SET MURHCURVE = ?, "+
			"    TEMP = ? "+
			"WHERE ID = ? AND "+
			"      TEMP = ?";
	public static final String SELECT_MUR_H_CURVES_BY_ID=
			"SELECT * FROM APP.MUR_H_CURVES WHERE ID = ?";
	/**
	 * The nearest temperature comes first. For example, with 25 and 100 stored and a request of
	 * 60, the curve at 25 is first.
	 */
	public static final String SELECT_MUR_H_CURVES_BY_ID_NEAREST_TEMP=
			"SELECT * FROM APP.MUR_H_CURVES WHERE ID = ? ORDER BY ABS(TEMP - ?) ASC";
	/**
	 * Matches the full key, so this yields zero or one row.
	 */
	public static final String SELECT_MUR_H_CURVE_BY_ID_AND_TEMP=
			"SELECT * FROM APP.MUR_H_CURVES WHERE ID = ? AND "+
			"      TEMP = ?";
	public static final String SELECT_MUR_H_CURVES_BY_ID_ORDER_TEMP_DESC= 
			"SELECT * FROM APP.MUR_H_CURVES WHERE ID = ? ORDER BY TEMP DESC";

	
	private MurHCurveStatements() {
			}
	
	
	
}
