/*
 * Base for nodes that render themselves as XML at an indent level.
 */
package gecko.xml;

public abstract class XmlNode {
	private String text;
	
	public String getText() {
		return text;
	}
	public abstract String openTag();
	public abstract String closeTag();
	
	public abstract String toXml(int indentLevel);
}
