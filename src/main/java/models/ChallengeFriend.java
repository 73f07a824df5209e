package models;

/**
 * Stands in for the missing friend-to-challenge model, written from its callers: one row of the
 * friend lists of Activity_ChallengeFriends and Activity_TeamChallengeFriends (RPFR, FB friends).
 * The buzz data is the Facebook id that a game request goes to when the friend is offline.
 */
public class ChallengeFriend {

	private String platform, userName, imageUrl, facebookId, userId;
	private boolean online;

	/**
	 * online comes after imageUrl, ahead of facebookId and userId.
	 */
	public ChallengeFriend(String platform, String userName, String imageUrl, boolean online, String facebookId,
			String userId) {
		this.platform = platform;
		this.userName = userName;
		this.imageUrl = imageUrl;
		this.online = online;
		this.facebookId = facebookId;
		this.userId = userId;
	}

	public String getPlatform() {
		return platform;
	}

	public String getUserName() {
		return userName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isOnline() {
		return online;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Returns the value passed as facebookId.
	 */
	public String getBuzzData() {
		return facebookId;
	}
}
