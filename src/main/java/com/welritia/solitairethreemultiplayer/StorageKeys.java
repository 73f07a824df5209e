package com.welritia.solitairethreemultiplayer;

/**
 * Fixed storage key names.
 */
public class StorageKeys {

	public static final Object lcrrKey           = "LCRR";
	public static final Object ltgsKey			 = "LTGS";
	
	public static String  pendingValue  = "";
	public static final Object questListKey 	= "quest_list";
}
