package models;

/**
 * Stands in for the missing weekly-winner team member model (also named TeamTwoMember and
 * TeamThreeMember), written from its callers: one member of a winning team of TM_WIN (_id,
 * tpoint, un, pp), built by Activity_TeamWeekly and shown by adapters.TeamWinAdapter2,
 * TeamWinnerAdapter and TeamWinAdapter.
 */
public class TeamOneMember {

	private String userId, userName, imageUrl;
	private int points;

	/**
	 * The argument order follows _id, tpoint, un and pp; tpoint becomes points.
	 */
	public TeamOneMember(String userId, int points, String userName, String imageUrl) {
		this.userId = userId;
		this.points = points;
		this.userName = userName;
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Returns the same value as getUserName.
	 */
	public String getName() {
		return userName;
	}
}
