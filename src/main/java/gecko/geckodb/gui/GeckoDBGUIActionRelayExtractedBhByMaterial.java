package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>ActionListener</code> / <code>actionPerformed()</code> methods
 */
class GeckoDBGUIActionRelayExtractedBhByMaterial implements java.awt.event.ActionListener{

	final GeckoDBGUI owner;

	GeckoDBGUIActionRelayExtractedBhByMaterial(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards the action event unchanged to the owner's onSelectExtractedBhByMaterial handler.
	 */
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent ae){
		owner.onSelectExtractedBhByMaterial(ae);
	}
}
