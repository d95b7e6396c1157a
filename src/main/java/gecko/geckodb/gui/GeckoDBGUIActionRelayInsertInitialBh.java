package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>ActionListener</code> / <code>actionPerformed()</code> methods
 */
class GeckoDBGUIActionRelayInsertInitialBh implements java.awt.event.ActionListener{

	final GeckoDBGUI owner;

	GeckoDBGUIActionRelayInsertInitialBh(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards the action event unchanged to the owner's onInsertInitialBh handler.
	 */
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent ae){
		owner.onInsertInitialBh(ae);
	}
}
