package gecko.geckodb.dimension;

/**
 * Describes types of dimensions
 */
public enum DimensionType{
	/**
	 * Dimension defines gap, which length is variable
	 */
	VARIABLE_GAP, 
	/**
	 * Dimension defines gap, which length is not variable
	 */
	FIXED_GAP, 
	/**
	 * Dimension defines dimensions of bobbin
	 */
	BOBBIN, 
	/**
	 * Dimension defines something different - no type
	 */
	EXTRA_DIMENSION, 
	/**
	 * This dimension has no defined type, something is probably wrong
	 */
	NO_TYPE;
}
