package models;

/**
 * Stands in for the missing team join-request model, written from its callers: one user asking to
 * join the team (_id, tpoint, un, pp, level), built by Activity_Team and shown by
 * adapters.TeamRequestAdapter.
 */
public class TeamRequest {

	private String userId, name, profileImage, level;
	private int wins;

	/**
	 * tpoint arrives as wins. The argument order follows _id, tpoint, un, pp and level.
	 */
	public TeamRequest(String userId, int wins, String name, String profileImage, String level) {
		this.userId = userId;
		this.wins = wins;
		this.name = name;
		this.profileImage = profileImage;
		this.level = level;
	}

	public String getUserId() {
		return userId;
	}

	public int getWins() {
		return wins;
	}

	public String getName() {
		return name;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getLevel() {
		return level;
	}
}
