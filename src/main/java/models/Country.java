package models;

/**
 * Stands in for the missing world-tour country model, written from its callers: one country of
 * the "W_T" list (active, country, c_image, sr_no), built by Activity_WorldTour and shown by
 * adapters.WorldTourAdapter.
 */
public class Country {

	private int status, countryNo;
	private String name, image;

	/**
	 * name and image come between status and countryNo.
	 */
	public Country(int status, String name, String image, int countryNo) {
		this.status = status;
		this.name = name;
		this.image = image;
		this.countryNo = countryNo;
	}

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns the same value as getImage.
	 */
	public String getImagePath() {
		return image;
	}

	public int getCountryNo() {
		return countryNo;
	}
}
