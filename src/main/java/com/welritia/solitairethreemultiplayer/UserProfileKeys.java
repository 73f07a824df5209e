package com.welritia.solitairethreemultiplayer;

/**
 * Key names for user profile fields.
 */
public class UserProfileKeys {
	
	public static String nameKey = "name";
	
	public static String emailKey = "email";
	
	public static String facebookIdKey = "fId";
	
	public static String genderKey = "gender";
	
	public static String profilePictureKey = "pp";
	
	public static String userIdKey = "userId";
	
	/**
	 * Both blank values are empty strings and equal to each other.
	 */
	public static String blankValueA = "";

	public static String baseUrlKey = "baseurl";
	
	public static String blankValueB = "";

	/**
	 * Login type code of the current session, "g" (guest) or "f" (Facebook), set by home.
	 */
	public static String loginTypeCode = "";

}
