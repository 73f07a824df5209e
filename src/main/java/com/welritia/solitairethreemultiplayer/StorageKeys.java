package com.welritia.solitairethreemultiplayer;

/**
 * Fixed storage key names.
 */
public class StorageKeys {

	public static final Object lcrrKey           = "LCRR";
	public static final Object ltgsKey			 = "LTGS";
	
	public static String  pendingValue  = "";
	public static final Object questListKey 	= "quest_list";

	// Request names of the share requests (FreeMagicReward and Activity_Quests ask for the share
	// content, answered by "storyPost"; home's share icon is answered by "WWSR").
	public static final Object shareInfoEvent = "shareInfoEvent";
	public static final Object fbActionKey = "fbActionKey";
	public static final Object shareRequest = "shareRequest";
}
