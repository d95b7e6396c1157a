package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>ActionListener</code> / <code>actionPerformed()</code> methods
 */
class GeckoDBGUIActionRelayC implements java.awt.event.ActionListener{

	final GeckoDBGUI owner;

	GeckoDBGUIActionRelayC(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards the action event unchanged to the owner's onActionC handler.
	 */
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent ae){
		owner.onActionC(ae);
	}
}
