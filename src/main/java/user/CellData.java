/*
 * Holds one user's values as public fields, with three getters.
 */
package user;

/**
 * One user as the server describes it (ops 1004, 1006).
 */
public class CellData {
	public long id;
	public int avatarId;
	public int grade;
	public int tier;
	public int state;
	public long points;
	public long attributes;
	public long serial;
	/**
	 * Name and alias start empty, not null.
	 */
	public String name = "";
	public String alias = "";
	/** The table the user sits at in the lobby, 0 for none. */
	public int tableId;

	public long getPoints() {
		return points;
	}

	public String getName() {
		return name;
	}

	/**
	 * Widens the int avatarId to a long.
	 */
	public long getAvatarId() {
		return avatarId;
	}
}
