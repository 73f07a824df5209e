package models;

/**
 * Stands in for the missing "more games" model, written from its callers: one game of the list
 * (n, pn, i), built by MoreGameActivity and shown by adapters.MoreGamesAdapter.
 */
public class GameItem {

	private String name, packageName, iconUrl;

	/**
	 * The argument order follows the list keys n, pn and i.
	 */
	public GameItem(String name, String packageName, String iconUrl) {
		this.name = name;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
