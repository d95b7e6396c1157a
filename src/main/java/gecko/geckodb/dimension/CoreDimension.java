/*
 * Holds one named dimension whose value is kept as text, with a type chosen from a label string
 * when it is built. Exact, case-sensitive labels map to DimensionType constants, and any other
 * label becomes NO_TYPE. typeAttribute turns the stored type back into an XML-style attribute
 * string.
 */
package gecko.geckodb.dimension;

public class CoreDimension{
	private static final String INDENT = "\t";
	private static final String OPEN_TAG = "<CoreDimensionDefinition>";
	private static final String CLOSE_TAG = "</CoreDimensionDefinition>";
	
	private String name;
	private String value;
	private DimensionType type;
	
	public CoreDimension(String givenType, String givenName, String givenValue){
		name = givenName;
		value = givenValue;
		// Matching uses equals, so labels such as "Bobbin" or " bobbin" fall through to NO_TYPE,
		// and a null givenType throws NullPointerException.
		if (givenType.equals("variable gap")){
			type = DimensionType.VARIABLE_GAP;
		}
		else if (givenType.equals("fixed gap")){
			type = DimensionType.FIXED_GAP;
		}
		else if (givenType.equals("bobbin")){
			type = DimensionType.BOBBIN;
		}
		else if (givenType.equals("extra")){
			type = DimensionType.EXTRA_DIMENSION;
		}
		else {
			type = DimensionType.NO_TYPE;
		}
	}
	
	/**
	 * Appends one tab per count, so 2 gives two tabs; zero or a negative count gives an empty
	 * string.
	 */
	public final String indent(int numberOfIndents){
		String indent = "";
		for (int i=0; i<numberOfIndents; i++){
			indent = indent.concat(INDENT);
		}
		return indent;
	}
	
	/**
	 * EXTRA_DIMENSION and NO_TYPE both yield an empty string rather than an attribute.
	 */
	private String typeAttribute(){
		String strType;
		switch(getType()){
			case VARIABLE_GAP:	strType = "type=\"variable_gap\"";
								break;
			case FIXED_GAP:		strType = "type=\"fixed_gap\"";
								break;
			case BOBBIN:		strType = "type=\"bobbin\"";
								break;
			default:			strType = "";
		}
		return strType;
	}
	
	public final String getName(){
		return name;
	}
	
	public final void setName(String givenName){
		name = givenName;
	}
	
	public final String getValue(){
		return value;
	}
	
	public final void setValue(String givenValue){
		value = givenValue;
	}
	
	public final DimensionType getType(){
		return type;
	}
	
	public final void setType(DimensionType givenType){
		type = givenType;
	}
	
}
