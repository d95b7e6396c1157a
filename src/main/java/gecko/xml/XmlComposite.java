package gecko.xml;

/**
 * Base for XML elements that hold other elements.
 */
public abstract class XmlComposite extends XmlNode {
}
