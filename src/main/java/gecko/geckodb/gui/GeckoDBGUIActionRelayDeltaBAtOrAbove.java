package gecko.geckodb.gui;

/**
 * Outer class implementing method delegation for <code>ActionListener</code> / <code>actionPerformed()</code> methods
 */
class GeckoDBGUIActionRelayDeltaBAtOrAbove implements java.awt.event.ActionListener{

	final GeckoDBGUI owner;

	GeckoDBGUIActionRelayDeltaBAtOrAbove(final GeckoDBGUI o){
		owner=o;
	}

	/**
	 * Forwards the action event unchanged to the owner's onSelectDeltaBAtOrAbove handler.
	 */
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent ae){
		owner.onSelectDeltaBAtOrAbove(ae);
	}
}
