package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>ItemListener</code> / <code>itemStateChanged()</code> methods
 */
class GeckoDBGUIItemRelayA implements java.awt.event.ItemListener{

	final GeckoDBGUI owner;

	GeckoDBGUIItemRelayA(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards every item state change unchanged to the owner's onItemChangedA.
	 */
	@Override
	public void itemStateChanged(final java.awt.event.ItemEvent ie){
		owner.onItemChangedA(ie);
	}
}
