/*
 * Wraps a fixed string in DiagramNoBobbin tags on one line, indented by level minus one tabs, and
 * no-argument construction yields empty content.
 */
package gecko.xml;

public class DiagramNoBobbinElement extends XmlElement {	
	private final String content;
	public DiagramNoBobbinElement (String content) {
		this.content = content;
	}
	public DiagramNoBobbinElement () {
		this("");
	}
	@Override
	public String getValue() {
		return content;
	}
	@Override
	public final String openTag() {
		return "<DiagramNoBobbin>";
	}
	@Override
	public final String closeTag() {
		return "</DiagramNoBobbin>";
	}
	@Override
	public String toXml(int level) {
		String line = "";
		// For example, level 2 prefixes one tab.
		for (int i=0; i<level-1; i++) line = line.concat("\t");
		return line.concat(openTag().concat(getValue())
			.concat(closeTag()));
	}
}
