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
}
