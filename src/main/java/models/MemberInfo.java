package models;

/**
 * Stands in for the missing team member model, written from its callers: one member of a team
 * (_id, un, tpoint, pp, level), built by Activity_Team and Activity_TeamInfo and shown by
 * adapters.TeamMemberAdapter and TeamMemberLoggingAdapter.
 */
public class MemberInfo {

	/**
	 * score is kept as the text received, not as a number.
	 */
	private String id, name, score, profileImage, levelImage;

	/**
	 * The argument order follows _id, un, tpoint, pp and level.
	 */
	public MemberInfo(String id, String name, String score, String profileImage, String levelImage) {
		this.id = id;
		this.name = name;
		this.score = score;
		this.profileImage = profileImage;
		this.levelImage = levelImage;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getLevelImage() {
		return levelImage;
	}
}
