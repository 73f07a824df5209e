package models;

/**
 * Stands in for the missing buddy model, written from its callers: one row of the buddy lists
 * (FBFI, BI, BUI) built by Activity_Buddy and shown by adapters.BuddyAdapter. The type ("is") is
 * "block", "fb" or another buddy kind.
 */
public class BuddyData {

	private String profilePicture, name, level, type, id, facebookId, extra;
	private int onlineStatus, magic;

	/**
	 * The argument order differs from the field order: onlineStatus follows level, and magic
	 * follows facebookId.
	 */
	public BuddyData(String profilePicture, String name, String level, int onlineStatus, String type, String id,
			String facebookId, int magic, String extra) {
		this.profilePicture = profilePicture;
		this.name = name;
		this.level = level;
		this.onlineStatus = onlineStatus;
		this.type = type;
		this.id = id;
		this.facebookId = facebookId;
		this.magic = magic;
		this.extra = extra;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the same id as getId.
	 */
	public String getBuddyId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public int getMagic() {
		return magic;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public String getType() {
		return type;
	}

	public String getFacebookId() {
		return facebookId;
	}
}
