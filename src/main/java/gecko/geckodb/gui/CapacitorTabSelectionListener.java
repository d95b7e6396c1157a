package gecko.geckodb.gui;

/**
 * Delegates list selection events to init capacitor tab
 */
class CapacitorTabSelectionListener implements javax.swing.event.ListSelectionListener{
	
	final GeckoDBGUI owner;
	
	CapacitorTabSelectionListener(final GeckoDBGUI ownerObj){
		super();
		owner=ownerObj;
	}
	
	/**
	 * Runs initCapacitorTab on every selection event, including adjusting ones; the event is
	 * ignored.
	 */
	@Override
	public void valueChanged(final javax.swing.event.ListSelectionEvent lse){
		owner.initCapacitorTab();
	}
}
