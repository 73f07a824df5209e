package com.welritia.solitairethreemultiplayer;

/**
 * Numeric codes are public mutable statics, so any class can change them.
 */
public class ResultCodes {
	
	public static int CODE_1 = 1;
	public static int CODE_2 = 2;
	public static int CODE_3 = 3;
	public static int CODE_4 = 4;
	public static int CODE_5 = 5;
	public static int CODE_6 = 6;
	public static int CODE_7 = 7;
	public static int CODE_8 = 8;
	public static int CODE_9 = 9;
	public static int CODE_10 = 10;
	public static int CODE_11 = 11;
	public static int CODE_12 = 12;
	public static int CODE_13 = 13;
	public static int CODE_14 = 14;
	public static int CODE_15 = 15;
	public static int CODE_16 = 16;
	public static int CODE_17 = 17;
	public static int CODE_18 = 18;
	public static int CODE_19 = 19;
	public static int CODE_20 = 20;
	public static int CODE_21 = 21;
	public static int CODE_22 = 22;
	public static int CODE_23 = 23;
	public static int CODE_24 = 24;
	public static int CODE_25 = 25;
	public static int CODE_26 = 26;
	public static int CODE_27 = 27;
	public static int CODE_28 = 28;
	public static int CODE_29 = 29;
	public static int CODE_30 = 30;
	public static int CODE_31 = 31;
	public static int CODE_32 = 32;
	public static int CODE_33 = 33;
	public static int CODE_34 = 34;
	public static int CODE_35 = 35;
	public static int CODE_36 = 36;
	public static int CODE_37 = 37;
	public static int CODE_38 = 38;
	public static int CODE_39 = 39;
	public static int CODE_40 = 40;
	public static int CODE_41 = 41;
	public static int CODE_42 = 42;
	public static int CODE_43 = 43;
	public static int CODE_44 = 44;
	public static int CODE_45 = 45;
	public static int CODE_46 = 46;
	public static int CODE_47 = 47;
	public static int CODE_48 = 48;
	/**
	 * 50 comes before 49 here; order of declaration does not affect the values.
	 */
	public static int CODE_50 = 50;
	public static int CODE_49 = 49;
	public static int CODE_51 = 51;
	public static int CODE_52 = 52;
	public static int CODE_53 = 53;
	public static int CODE_54 = 54;
	public static int CODE_55 = 55;
	/**
	 * No 56 is defined.
	 */
	public static int CODE_57 = 57;
	public static int CODE_58 = 58;
	public static int CODE_59 = 59;
	public static int CODE_60 = 60;
	public static int CODE_61 = 61;
	public static int CODE_62 = 62;
	
	
	
	
	/**
	 * Same values as CODE_1 and CODE_2, so a comparison cannot tell them apart.
	 */
	public static int CODE_1_ALT = 1;
	public static int CODE_2_ALT = 2;
	
	/**
	 * Protected, so visible only inside this package and to subclasses.
	 */
	protected static int CODE_64 = 64;
	protected static int CODE_65 = 65;
	public static int CODE_66 = 66;
	protected static int CODE_68 = 68;
	
	public static int CODE_69 = 69;
	public static int CODE_70 = 70;
	
	public static int CODE_71 = 71;
	public static int CODE_72 = 72;
	public static int CODE_73 = 73;
	
	public static int CODE_74 = 74;
	public static int CODE_75 = 75;
	public static int CODE_76 = 76;
	
	/**
	 * Nothing between 77 and 87.
	 */
	public static int CODE_88 = 88;

	
	public static int CODE_89 = 89;
	public static int CODE_90 = 90;
	public static int CODE_91 = 91;
	public static int CODE_201 = 201;
	public static int CODE_202 = 202;
	public static int CODE_203 = 203;
	public static int CODE_204 = 204;
	public static int CODE_205 = 205;
	
	public static int CODE_1001 = 1001;
	
	public static boolean featureFlag = false;
	
	
		public static int CODE_100 = 100;
		public static int CODE_101 = 101;
		public static int CODE_102 = 102;
		public static int CODE_103 = 103;
		public static int CODE_104 = 104;
		public static int CODE_105 = 105;
		public static int CODE_106 = 106;
		public static int CODE_107 = 107;
		public static int CODE_108 = 108;
		public static int CODE_109 = 109;
		public static int CODE_110 = 110;
		public static int CODE_112 = 112;
		public static int CODE_111 = 111;
		public static int CODE_113 = 113;

	/*
	 * Symbolic names for the codes above. Each takes the value that its sender posts to the
	 * handler that tests it (the server event routed in SocketActivity, or the screen that posts
	 * it); names that nothing posts get a value of their own.
	 */
	// serverHandler / configHandler / eventHandler of Login
	public static int SERVER_INFO = 301; // HttpGetThread result of chooseServer, posted and tested in Login
	public static int SOCKET_CONNECTED = 76; // first "connect" (SocketActivity)
	public static int GUEST_AVATARS = 302; // nothing posts it
	public static int GUEST_AVATAR_REQUEST = 303; // request code of GuestLogin's result
	public static int CONFIG_RECEIVED = 47; // "config"
	public static int SERVER_MAINTENANCE = 48; // "Mmr"
	public static int FB_SIGNUP = 1; // "CUD" with ult FB
	public static int GUEST_SIGNUP = 2; // "CUD" for other login types
	public static int FB_SIGNUP_SUCCESS = 1;
	public static int GUEST_SIGNUP_SUCCESS = 2;
	public static int REGISTER = 1; // home: restart as "f"
	public static int FACEBOOK = 2; // home: restart as "g"
	// "rError"
	public static int LOGIN_FROM_ANOTHER_DEVICE = 36;
	public static int LOGIN_WITH_ANOTHER_DEVICE = 36;
	public static int LOGIN_ANOTHER_DEVICE = 36;
	public static int loginFromAnotherDevice = 36;
	public static int loginOnAnotherDevice = 36;
	public static int ACTIVE_ON_OTHER = 36;
	public static int EVENT_LOGIN_OTHER_DEVICE = 36;
	public static int RESP_AFTER_LOGIN_AUTHENTICATION = 36;
	// "userProfile", "magicStore", "coinStore", "ComboStore", "allStore", "PRR"
	public static int USER_PROFILE = 3;
	public static int REQ_FRIEND_INVITE = 3;
	public static int REQ_GET_MAGIC = 4;
	public static int REQ_GET_COIN = 5;
	public static int COIN_PLAN_RESPONSE = 5;
	public static int GET_COINS = 5;
	public static int NOT_ENOUGH_COINS = 5;
	public static int REQ_BONUS_OFFER = 6;
	public static int COMBO_OFFER_DATA = 6;
	public static int COMBO_STORE = 6;
	public static int REQ_GET_STORE = 7;
	public static int SHOW_WAITING = 8;
	// "UR"
	public static int OPPONENT_FOUND = 9;
	public static int ENTER_TO_GAME = 9;
	public static int EVENT_OPPONENT_INFO = 9;
	// "GCR" (tableId, user[] or userDetail)
	public static int START_GAME = 10;
	public static int GAME_START = 10;
	public static int REJOIN_GAME = 10;
	public static int FRIEND_MATCH_START = 10;
	public static int EVENT_GAME_START = 10;
	public static int RESP_ONPLAY = 10;
	public static int usersInfo = 10;
	public static int START_GAME2 = 204; // friend or challenge GCR passed on by MainActivity
	// "updateCoin", "updateMagic"
	public static int NOTIFY_COIN = 11;
	public static int COINS_CHANGED = 11;
	public static int UPDATE_COINS = 22; // coin count as arg1 to home, as Activity_frd_headtohead posts CODE_22
	public static int GET_COIN_HOME = 22;
	public static int NOTIFY_MAGIC = 39;
	public static int SEND_MAGIC_ALERT = 58; // GameScreen reads data.magic on CODE_58
	public static int MAGIC_COUNT_UPDATE = 305; // GameScreen to home, magic count as an Integer
	public static int TREASURE_REWARD_MAGIC = 305;
	public static int WINNER_SCREEN = 15; // "winnerScreen", passed on by MainActivity
	public static int WINNER_STATUS = 28; // "tWinnerScreen"
	// "FPRR"
	public static int PENDING_REQUESTS = 20;
	public static int FRIEND_REQUEST = 20;
	public static int FRIEND_REQUEST_STATUS = 20;
	public static int FRIEND_PLAY_REQUEST = 20;
	public static int CHALLENGE_REQUEST = 20;
	public static int EVENT_FRIEND_REQUEST = 20;
	public static int friendRequest = 20;
	public static int RESP_MESSAGE = 20;
	// "CFPRR"
	public static int CANCEL_REQUEST = 21;
	public static int FRIEND_REQUEST_CANCEL = 21;
	public static int HIDE_REQUEST_POPUP = 55; // Activity_Frd_Requests closes on CODE_55
	// "FRR"
	public static int CHALLENGE_ACCEPTED = 70;
	public static int FRIEND_GAME_RESULT = 70;
	public static int RESP_FRIENDGIFTSEND = 70;
	// "TS", "TLT"
	public static int TOURNAMENT_START = 23;
	public static int EVENT_OPEN_MAIN = 23;
	public static int tournamentCooldown = 23;
	public static int COOLDOWN_ALLOW = 24;
	public static int EVENT_COOLDOWN = 24;
	public static int cooldownActive = 24;
	// "TUD", "TUD2", "TUD3": passed on to MainActivity, as Activity_cooldown_active passes 25/30/31/10
	public static int GAME_UPDATE = 25;
	public static int NOTIFY_START = 30;
	public static int RECONNECT_ENABLED = 31;
	public static int gameStart = 25;
	public static int mainScreenEvent = 30;
	public static int mainScreenNotice = 31;
	public static int EVENT_REQUEST = 307; // nothing posts it
	public static int EVENT_RESPONSE = 308; // nothing posts it
	public static int closeWorldTour = 72; // SocketActivity closes Activity_WorldTour with CODE_72
	public static int PUSH_NOTI = 72; // Exit posts CODE_72 to home
	public static int MESSAGE_POPUP = 34; // "BFRR"
	public static int USER_LEVEL = 104; // "updateLevel"
	public static int HOME_FRIEND = 1001; // "GIFR"
	public static int WEEKLYCUP = 225; // "LWW"
	public static int FEEDBACK = 54; // "feedbackRes"
	public static int CLOSE_POPUP = 26; // "RFTW"
	public static int DECK_UPDATED = 102; // "UpdateDeckRes"
	public static int DECK_CHANGED = 46; // GameScreen reloads the deck on CODE_46
	// maintenance ("Mmn", "Mmr", the config passed on by home)
	public static int MAINTENANCE_SCHEDULED = 46;
	public static int CODE_CONFIG = 46;
	public static int MAINTENANCE_STARTED = 48;
	public static int MAINTENANCE_UPDATED = 49; // MaintenancePopup updates on CODE_49
	public static int MAINTENANCE_REMOVED = 306; // nothing posts it
	public static int PROFILE_PICTURE_UPDATED = 42; // "UpdateAvatarRes", passed on by ChangeAvatar
	public static int avatarSelected = 110; // GuestLogin reloads the chosen avatar on CODE_110
	public static int VIDEO_REWARDED = 1221; // FreeMagicReward's branch for an empty message
	public static int STUCK_POPUP_CLOSED = 309; // StuckPopup to Activity_tournaments and MainActivity
	// GameScreen to MainActivity.animHandler
	public static int OPEN_CHAT = 201;
	public static int OPEN_OPPONENT_PROFILE = 33;
	public static int OPEN_MY_PROFILE = 32;
	public static int CODE_THREE = 311;
	public static int CODE_SIXTYSIX = 66;
	public static int CODE_refreshCode = 304;
	public static int GAME_READY = 304;
	public static int MAGNET_CHANGED = 310; // GameScreen to MainActivity.refreshHandler; no existing branch tests it
	// PendingIntent request codes of the alarms, as CODE_1_ALT and CODE_2_ALT
	public static int BONUS_ALARM = 1;
	public static int COOLDOWN_ALARM_ID = 2;
}
