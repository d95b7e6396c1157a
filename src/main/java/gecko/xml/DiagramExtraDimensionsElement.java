/*
 * Wraps a fixed string in DiagramExtraDimensions tags on one line, and the no-argument constructor
 * gives empty content, written as an empty tag pair.
 */
package gecko.xml;

public class DiagramExtraDimensionsElement extends XmlElement {	
	private final String content;
	public DiagramExtraDimensionsElement (String content) {
		this.content = content;
	}
	public DiagramExtraDimensionsElement () {
		this("");
	}
	@Override
	public String getValue() {
		return content;
	}
	@Override
	public final String openTag() {
		return "<DiagramExtraDimensions>";
	}
	@Override
	public final String closeTag() {
		return "</DiagramExtraDimensions>";
	}
	@Override
	public String toXml(int level) {
		String line = "";
		// Level 1 or lower gives no tabs, and level 3 gives two.
		for (int i=0; i<level-1; i++) line = line.concat("\t");
		return line.concat(openTag().concat(getValue())
			.concat(closeTag()));
	}
}
