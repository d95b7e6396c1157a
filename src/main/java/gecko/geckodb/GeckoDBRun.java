package gecko.geckodb;

import gecko.geckodb.gui.GeckoDBGUI;

/**
 * The GeckoDBRun class launches the GeckoDB GUI
 */
public class GeckoDBRun {
	public static void main (String[] args) {
		// The database path is relative, so it resolves against the working directory at launch.
		GeckoDB db = new GeckoDB("../SRO_database");
		GeckoDBGUI newGUI = new GeckoDBGUI(db, true);
		newGUI.setVisible(true);
	}
}
