package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>ActionListener</code> / <code>actionPerformed()</code> methods
 */
class GeckoDBGUIActionRelayDeltaBBelow implements java.awt.event.ActionListener{

	final GeckoDBGUI owner;

	GeckoDBGUIActionRelayDeltaBBelow(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards the action event unchanged to the owner's onSelectDeltaBBelow handler.
	 */
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent ae){
		owner.onSelectDeltaBBelow(ae);
	}
}
