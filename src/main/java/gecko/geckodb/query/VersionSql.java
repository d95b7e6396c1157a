/*
 * Holds the SQL for a one-column table of version strings keyed by VERSION. Running DELETE_ALL
 * before INSERT leaves exactly one row.
 */
package gecko.geckodb.query;

public final class VersionSql {
    private VersionSql(){}
    
            
    public static final String CREATE_TABLE =
            "create table APP.GECKODB_VERSION (" +
            "    VERSION VARCHAR(10) NOT NULL PRIMARY KEY" +
            ")";
    
    public static final String SELECT_ALL=
            "SELECT * FROM APP.GECKODB_VERSION";
    
    public static final String DELETE_ALL=
            "DELETE FROM APP.GECKODB_VERSION";
    
    public static final String INSERT=
            "INSERT INTO APP.GECKODB_VERSION (VERSION) VALUES (?)";
}
