package gecko.xml;

/**
 * Base for XML elements that hold one value between their tags.
 */
public abstract class XmlElement extends XmlNode {
	/**
	 * The text that subclasses place between their tags. Subclasses write it without escaping it.
	 */
	public abstract String getValue();
}
