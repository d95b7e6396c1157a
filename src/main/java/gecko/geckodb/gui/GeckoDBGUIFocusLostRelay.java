package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>FocusListener</code> / <code>focusLost()</code> methods
 */
class GeckoDBGUIFocusLostRelay extends java.awt.event.FocusAdapter{

	final GeckoDBGUI owner;

	GeckoDBGUIFocusLostRelay(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards every focus-lost event unchanged to the owner's onFocusLost.
	 */
	@Override
	public void focusLost(final java.awt.event.FocusEvent fe){
		owner.onFocusLost(fe);
	}
}
