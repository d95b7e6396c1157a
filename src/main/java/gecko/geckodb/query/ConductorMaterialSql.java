/*
 * Holds the SQL text for conductor materials and their extra parameter and description rows, with
 * ? placeholders bound in order. The material table must exist before the parameter table, which
 * references it and loses its rows when a material is deleted.
 */
package gecko.geckodb.query;

public final class ConductorMaterialSql {
    private ConductorMaterialSql(){}
            
    /**
     * NAME is unique, so a duplicate name makes INSERT or UPDATE fail.
     */
    public static final String CREATE_TABLE=
    		"create table APP.CONDUCTOR_MATERIAL ( " + 
    		"  ID              INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), " + 
    		"  NAME            VARCHAR(45), " + 
    		"  MANUFACTURER    VARCHAR(45), " + 
    		"  RHO_0           DOUBLE, " + 
    		"  TEMP_0          DOUBLE, " + //Reference temperature
    		"  TEMP_COEFF      DOUBLE, "+
    		"  LAMBDA          DOUBLE, " + 
    		"  UNIQUE(NAME)" + 
    		")";

    /**
     * The table has no key, so each material ID can own many rows, split by IS_PARAMETER.
     */
    public static final String CREATE_OTHER_PARAMETERS_TABLE=
            "CREATE TABLE APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS (" +
            "   ID             INTEGER REFERENCES APP.CONDUCTOR_MATERIAL(ID) ON DELETE CASCADE, " +
            "   IS_PARAMETER   BOOLEAN NOT NULL," +
            "   DESCRIPTION    BLOB" +
            ")";

    public static final String SELECT_ALL=
    		"SELECT * FROM APP.CONDUCTOR_MATERIAL ORDER BY NAME ASC";
    
    /**
     * Six placeholders in column order; ID is generated by the table.
     */
    public static final String INSERT=
    		"INSERT INTO APP.CONDUCTOR_MATERIAL (NAME,MANUFACTURER,RHO_0,TEMP_0,TEMP_COEFF,LAMBDA) VALUES (?,?,?,?,?,?)";
    
    public static final String SELECT_BY_NAME=
    		"SELECT * FROM APP.CONDUCTOR_MATERIAL WHERE NAME = ?";

    public static final String SELECT_BY_ID=
    		"SELECT * FROM APP.CONDUCTOR_MATERIAL WHERE ID = ?";
    
    /**
     * Récupěre les noms de tous les matériaux et leur identifiants.
     */
    public static final String SELECT_NAMES_ALL=
    		"SELECT ID, NAME, MANUFACTURER FROM APP.CONDUCTOR_MATERIAL ORDER BY NAME ASC";
    
    /**
     * The material's parameter and description rows go with it through the cascade.
     */
    public static final String DELETE_BY_ID=
    		"DELETE FROM APP.CONDUCTOR_MATERIAL WHERE ID = ?";
    
    public static final String INSERT_OTHER_PARAMETERS=
            "INSERT INTO APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS (ID,IS_PARAMETER,DESCRIPTION) VALUES (?,?,?)";

    public static final String SELECT_PARAMETERS_BY_ID=
            "SELECT * FROM APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS WHERE ID = ? AND IS_PARAMETER = true";

    public static final String SELECT_DESCRIPTIONS_BY_ID=
            "SELECT * FROM APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS WHERE ID = ? AND IS_PARAMETER = false";

    /**
     * Leaves rows with IS_PARAMETER = true in place; deleting the material removes both kinds.
     */
    public static final String DELETE_DESCRIPTIONS_BY_ID=
            "DELETE FROM APP.CONDUCTOR_MATERIAL_OTHER_PARAMETERS WHERE ID = ? AND IS_PARAMETER = false";
    
    /**
     * Binds the six INSERT values in the same order, then the ID.
     */
    public static final String UPDATE=
    		"UPDATE APP.CONDUCTOR_MATERIAL SET " + 
    		"NAME = ?," + 
    		"     MANUFACTURER = ?," + 
    		"     RHO_0 = ?," + 
    		"     TEMP_0 = ?," + 
    		"     TEMP_COEFF = ?," + 
    		"     LAMBDA = ? " + 
    		"WHERE ID = ?";
    
}
