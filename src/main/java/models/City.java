package models;

/**
 * Stands in for the missing world-tour city model, written from its callers: one city of the
 * "Get_map" list (star, no, c_name, active), built and shown by Activity_WorldTour.
 */
public class City {

	private int stars, number, status;
	private String name;

	/**
	 * name sits between number and status in the arguments.
	 */
	public City(int stars, int number, String name, int status) {
		this.stars = stars;
		this.number = number;
		this.name = name;
		this.status = status;
	}

	public int getStars() {
		return stars;
	}

	public int getStatus() {
		return status;
	}
}
