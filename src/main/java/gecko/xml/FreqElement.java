/*
 * Writes a frequency as a freq element on one line, indented by level minus one tabs, its text
 * from Double.toString, so 50 becomes <freq>50.0</freq>.
 */
package gecko.xml;

public class FreqElement extends XmlElement
{	
	private final double frequency;
	public FreqElement (double freq){
		frequency = freq;
	}
	@Override
	public String getValue()
	{
		return Double.toString(frequency);
	}
	@Override
	public final String openTag()
	{
		return "<freq>";
	}
	@Override
	public final String closeTag()
	{
		return "</freq>";
	}
	@Override
	public String toXml(int indentLevel) {
		String line = "";
		for (int i=0; i<indentLevel-1; i++) line = line.concat("\t");
		return line.concat(openTag().concat(getValue())
			.concat(closeTag()));
	}
}
