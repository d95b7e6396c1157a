package gecko.geckodb;

/*
 * DBRecord.java
 * A database record as a list shows it: the ID, the raw NAME used for
 * look-ups, and the visible name that toString gives.
 */
public class DBRecord
{
	private final int id;
	private final String name;
	private final String visibleName;

	public DBRecord(int id, String name, String visibleName) {
		this.id = id;
		this.name = name;
		this.visibleName = visibleName;
	}
	public int getID() {
		return id;
	}
	public String getName() {
		return name;
	}
	@Override
	public String toString() {
		// Lists display this text, while look-ups such as selectByName use getName, so the two may
		// differ.
		return visibleName;
	}
}
