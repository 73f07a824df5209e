package adapters;

/**
 * Plain holder for a ranking row; every field is a string, including the online flag, rank and win
 * count.
 */
public class LuckyDrawItem {
	private String platform,imageUrl,userName,win,rank,userId,online;

	/**
	 * @return the platform
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * @param id the user id to set
	 */
	public void setUserId(String id) {
		// The id can be set but has no getter here.
		this.userId= id;
	}
	/**
	 * @return the online flag
	 */
	public String getOnline() {
		return online;
	}

	/**
	 * @param platform the platform to set
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * The adapter treats only the text "true" as online.
	 */
	public void setOnline(String online) {
		this.online = online;
	}
	/**
	 * @return the rank
	 */
	public String getRank() {
		return rank;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the win
	 */
	public String getWin() {
		return win;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(String rank) {
		this.rank = rank;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param win the win to set
	 */
	public void setWin(String win) {
		this.win = win;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
