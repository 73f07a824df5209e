package models;

/**
 * Stands in for the missing team list model (also named TeamSearchItem and TeamInvitation),
 * written from its callers: one team of the leaderboard (TM_LB), search (TM_S) and invitation
 * (TM_IL) lists of Activity_Team, shown by adapters.TeamLeaderboardAdapter, TeamSearchAdapter and
 * TeamInviteAdapter.
 */
public class TeamListItem {

	private String teamId, teamName, adminId;
	private boolean teamMember, requestSent;
	/**
	 * The search and invitation forms pass score as an int, which is widened to long here.
	 */
	private long score;
	private int memberCount;

	/** Leaderboard row. */
	public TeamListItem(String teamId, boolean teamMember, boolean requestSent, long score, String teamName,
			int memberCount) {
		this.teamId = teamId;
		this.teamMember = teamMember;
		this.requestSent = requestSent;
		this.score = score;
		this.teamName = teamName;
		this.memberCount = memberCount;
	}

	/** Search result row. */
	public TeamListItem(String teamId, boolean teamMember, boolean requestSent, String teamName, int memberCount,
			int score, String adminId) {
		// Here teamName and memberCount come before score, the reverse of the leaderboard form.
		// adminId is set only by this form.
		this(teamId, teamMember, requestSent, score, teamName, memberCount);
		this.adminId = adminId;
	}

	/** Invitation row. */
	public TeamListItem(String teamId, int memberCount, int score, String teamName) {
		// An invitation row is never a member and never has a request sent.
		this(teamId, false, false, score, teamName, memberCount);
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public long getScore() {
		return score;
	}

	public int getMemberCount() {
		return memberCount;
	}

	/**
	 * Joining is disabled only for a team the user is already in; a sent request does not disable
	 * it.
	 */
	public boolean isJoinDisabled() {
		return teamMember;
	}

	public boolean isTeamMember() {
		return teamMember;
	}

	public boolean isRequestSent() {
		return requestSent;
	}

	/**
	 * Returns the same value as isRequestSent.
	 */
	public boolean isRequest() {
		return requestSent;
	}
}
