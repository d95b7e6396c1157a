package gecko.xml;

/**
 * The winding window definition of a core type. The tags here are never written by toXml; the
 * content is emitted as is, already carrying its own <WindingWindowDefinition> markup.
 */
public class WindingWindow extends XmlElement {
	private final String content;
	public WindingWindow (String content) {
		this.content = content;
	}
	@Override
	public String getValue() {
		return content;
	}
	@Override
	public final String openTag() {
		return "<WindingWindowDefinition>";
	}
	@Override
	public final String closeTag() {
		return "</WindingWindowDefinition>";
	}
	@Override
	public final String toXml(int level) {
		String res = "";
		// Level 0 or 1 gives no tabs.
		for (int i=0; i<level-1; i++) res = res.concat("\t");
		String ind = res;
		String value = getValue();
		// indent every line of the content
		for (int i=0; i<value.length(); i++) {
			res = res.concat(value.substring(i, i+1));
			// Every line after a newline gets the same indent as the first, e.g. "x\ny" at level 2
			// gives "\tx\n\ty".
			if (value.charAt(i) == '\n') res = res.concat(ind);				
		}
		return res;
	}

}
