/*
 * Writes its stored text as raw XML with no surrounding tags, indenting the first line and each
 * line after a newline by level minus one tabs.
 */
package gecko.xml;

public class DimensionDefinitionsElement extends XmlElement {	
	private final String content;
	public DimensionDefinitionsElement (String content) {
		this.content = content;
	}
	public DimensionDefinitionsElement () {
		this("");
	}
	@Override
	public String getValue() {
		return content;
	}
	@Override
	public final String openTag() {
		return "<DimensionDefinitions>";
	}
	@Override
	public final String closeTag() {
		return "</DimensionDefinitions>";
	}
	@Override
	public final String toXml(int level) {
		String res = "";
		for (int i=0; i<level-1; i++) res = res.concat("\t");
		String ind = res;
		String value = getValue();
		// indent every line of the content
		for (int i=0; i<value.length(); i++) {
			res = res.concat(value.substring(i, i+1));
			// The newline is copied before the indent, so at level 2 the text a, newline, b comes
			// out as tab a newline tab b, and trailing newlines end in a bare indent.
			if (value.charAt(i) == '\n') res = res.concat(ind);				
		}
		return res;
	}

}
