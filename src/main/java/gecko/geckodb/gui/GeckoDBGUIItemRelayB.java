package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>ItemListener</code> / <code>itemStateChanged()</code> methods
 */
class GeckoDBGUIItemRelayB implements java.awt.event.ItemListener{

	final GeckoDBGUI owner;

	GeckoDBGUIItemRelayB(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards every item state change unchanged to the owner's onItemChangedB.
	 */
	@Override
	public void itemStateChanged(final java.awt.event.ItemEvent ie){
		owner.onItemChangedB(ie);
	}
}
