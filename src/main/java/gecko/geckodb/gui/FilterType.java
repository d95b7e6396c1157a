package gecko.geckodb.gui;

/**
 * Selects which groups of database entries the GUI shows; MAGNETICS spans both core and winding
 * entries.
 */
public enum FilterType {

    /** Display all database fields. */
    ALL,
    /** Filter the whole database so only entries related to magnetic cores and windings are displayed. */
    MAGNETICS,
    /** Filter the database so it displays all information related to magnetic cores only. */
    CORE,
    /** Filter the database so it displays all information related to windings only. */
    WINDING,
    /** Filter the database so it displays all information related to semiconductors only. */
    SEMICONDUCTORS,
    /** Filter the database so it displays all information related to core materials only. */
    CORE_MATERIALS,
    /** Filter the database so it displays all information related to core types only. */
    CORE_TYPES,
    /** Filter the database so it displays all information related to magnetic cores only. */
    CORES,
    /** Filter the database so it displays all information related to winding types only. */
    WINDING_TYPES,
    /** Filter the database so it displays all information related to windings only. */
    WINDINGS
}
