package com.welritia.solitairethreemultiplayer;

import adapters.ChatAdapter;
import android.app.ProgressDialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.Timer;
import models.PlayerInfo;
import org.json.JSONObject;

/**
 * Game screen activity, run on the libGDX AndroidApplication host and used as its own click
 * listener. It keeps references to the board's views, animations and timers as fields. Fields
 * without an initializer start at Java defaults: null, 0 or false.
 */
public class MainActivity extends AndroidApplication implements View.OnClickListener
{
	/**
	 * Static fields are shared by every instance of this activity and outlive a single instance. A
	 * value set by one instance stays visible to the next until it is overwritten.
	 */
	protected static Handler dataHandler;
	static Timer countdownTimer;
	static FrameLayout countdownLayer;
	public static Handler mainHandler;
	public static JSONObject tempJObjects;
	static FrameLayout goLayer;
	static FrameLayout gameContentContainer;
	public static int roundCounter;
	public static int screen_height;
	protected static Handler messageHandler;
	public static Handler refreshHandler;
	static TextView countdownText;
	public static String screenName;
	public static String displayName;
	public static String currentBest;
	public static Handler mainMenuHandler;
	public static ArrayList<PlayerInfo> playerInfoList;
	private static TextView maintenanceNote;
	/**
	 * All three flags start false for the process and are not reset when a new instance is
	 * created.
	 */
	public static boolean wasPaused = false;
	protected static boolean isActivityAlive = false;
	public static boolean isActive = false;
	ImageView playerA1;
	ImageView playerA2;
	ImageView playerB1;
	ImageView playerB2;
	ImageView playerC1;
	ImageView playerC2;
	ImageView playerD1;
	ImageView playerD2;
	ImageView playerA;
	ImageView playerB;
	ImageView playerC;
	ImageView playerD;
	ImageView playerAB;
	ImageView playerCD;
	ImageView flagA;
	ImageView flagB;
	ImageView flagC;
	ImageView flagD;
	ImageView flagAB;
	ImageView flagCD;
	ImageView flagA1;
	ImageView flagA2;
	ImageView flagB1;
	ImageView flagB2;
	ImageView flagC1;
	ImageView flagC2;
	ChatAdapter adapterChat;
	MagicTextView animNameA;
	TranslateAnimation a1Slide;
	TranslateAnimation a2Slide;
	TranslateAnimation b1Slide;
	TranslateAnimation b2Slide;
	TranslateAnimation c1Slide;
	TranslateAnimation c2Slide;
	TranslateAnimation d1Slide;
	TranslateAnimation d2Slide;
	TranslateAnimation groupAAnimation;
	TranslateAnimation groupBAnimation;
	TranslateAnimation groupCAnimation;
	TranslateAnimation groupDAnimation;
	int game_coins;
	ColorMatrix colorMatrix;
	ColorMatrixColorFilter colorFilter;
	int screenWidth;
	TextView title;
	ImageView flagD1;
	ImageView flagD2;
	ImageView animA;
	ImageView animB;
	ImageView animC;
	ImageView animD;
	ImageView animAFlag;
	ProgressBar progressBarA1;
	ProgressBar progressBarA2;
	ProgressBar progressBarB1;
	ProgressBar progressBarB2;
	ProgressBar progressBarC1;
	ProgressBar progressBarC2;
	ProgressBar progressBarD1;
	ProgressBar progressBarD2;
	MagicTextView animNameA1;
	MagicTextView animNameA2;
	MagicTextView animNameB;
	MagicTextView animNameB1;
	MagicTextView animNameB2;
	MagicTextView animNameC;
	MagicTextView animNameC1;
	MagicTextView animNameC2;
	MagicTextView animNameD;
	MagicTextView animNameD1;
	MagicTextView animNameD2;
	ListView playerList;
	Timer eventTimer;
	Timer roundTimer;
	Timer idleTimer;
	Timer refreshTimer;
	Timer pauseTimer;
	Timer cleanupTimer;
	long timeInMilliseconds;
	ImageView ruImage;
	ImageView ruFlag;
	ImageView roImage;
	ImageView roFlag;
	MagicTextView ruName;
	MagicTextView roName;
	boolean gameOver;
	boolean touchable;
	Animation fadeIn;
	Animation fadeOff;
	Typeface titleTypeface;
	Typeface textTypeface;
	TextView profile_name_text;
	TextView profile_coins_text;
	TextView btn_ai_info;
	TextView btnHome;
	TextView btn_continue;
	TextView btnWait;
	TextView btnOK;
	int screenHeight;
	View anchorView;
	TextView btnYes;
	Animation zoomInOut1;
	Animation slideIn;
	RemainingTicketsCalculationThread remainingTurnsThread;
	int points_p;
	Timer pollTimer;
	Timer endGameTimer;
	RelativeLayout frame_magnet;
	TextView btnNo;
	TextView losescore;
	TextView losetxt;
	String gName;
	TextView resultText;
	FrameLayout.LayoutParams layoutparams;
	ImageView avatarOne;
	ImageView avatarTwo;
	ImageView avatarThree;
	ImageView avatarFour;
	ImageView avatarFive;
	ImageView avatarSix;
	ImageView avatarSeven;
	ImageView avatarEight;
	ImageView avatarNine;
	ImageView avatarTen;
	ImageView avatarEleven;
	ImageView avatarThirteen;
	ImageView badgeThree;
	ImageView badgeFour;
	ImageView badgeFive;
	ImageView badgeSix;
	ImageView badgeSeven;
	ImageView badgeEight;
	ImageView badgeNine;
	ImageView badgeTen;
	ImageView badgeEleven;
	ImageView badgeThirteen;
	ImageView timerTen;
	ImageView timerThirteen;
	ImageView clockTicking;
	ImageView menuTimerImg;
	TextView winscore;
	TextView wintxt;
	TextView txtAI;
	TextView imgWireCount;
	TextView selectBottomCardThru;
	TextView status;
	TextView userName;
	MagicTextView ruScore;
	MagicTextView roScore;
	ImageView animA1;
	ImageView animA2;
	ImageView animB1;
	ImageView animB2;
	TextView opponentName;
	ImageView animC1;
	ImageView animC2;
	ImageView animD1;
	ImageView animD2;
	ImageView animEndBg;
	ImageView animB1Flag;
	ImageView animB2Flag;
	ImageView cardA1;
	ImageView cardA2;
	ImageView cardB1;
	ImageView cardB2;
	LinearLayout linearContainer;
	ScaleAnimation mAnimation;
	com.e.a.b.c_2 options;
	Timer sendDataTimer;
	String slao_name;
	String temp_stakes;
	String temp_creatorID;
	String temp_players;
	FrameLayout slot0Sizer;
	FrameLayout slot1Sizer;
	FrameLayout slot3Sizer;
	ImageView cardFrameA;
	ImageView cardFrameB;
	ImageView cardFrameA2;
	ImageView cardFrameB2;
	ImageView discardPile;
	MagicTextView myName;
	MagicTextView messageTextView;
	MagicTextView timerTextView;
	MagicTextView roundcount;
	MagicTextView nameTextOne;
	MagicTextView nameTextTwo;
	MagicTextView nameTextThree;
	MagicTextView nameTextFour;
	MagicTextView nameTextFive;
	MagicTextView nameTextTen;
	MagicTextView nameTextEleven;
	MagicTextView playerNameTextView;
	MagicTextView opponentNameTextView;
	MagicTextView nameTextOne2;
	ListViewAdapter adapter;
	long exit_time;
	long elapsedTime;
	private ProgressDialog pd;
	private ImageView wire0Image;
	private ImageView wire1Image;
	private ImageView wire2Image;
	private ImageView wire3Image;
	private ImageView wire4Image;
	private ImageView wire5Image;
	private ImageView wire6Image;
	private ImageView wire7Image;
	private ImageView wire8Image;
	FrameLayout slot4Sizer;
	FrameLayout slot6Sizer;
	FrameLayout slot7Sizer;
	FrameLayout slot9Sizer;
	FrameLayout slot10Sizer;
	FrameLayout a1Container;
	FrameLayout animFrameB;
	FrameLayout animFrameC;
	FrameLayout animFrameD;
	FrameLayout slot12Sizer;
	FrameLayout slot13Sizer;
	FrameLayout animFrameA;
	TextView notificationText;
	TextView notificationCounter;
	ImageView myImg;
	FrameLayout drawLayout;
	FrameLayout counterLayout;
	int len;
	int len1;
	PlayerInfo currentPlayer;
	private ImageView imgMagnet;
	private ImageView imgVac;
	private RelativeLayout panelLayout;
	private ScrollView dataScrollView;
	private ImageView sound;
	private ImageView notification;
	private ImageView vibration;
	private ImageView menuSound;
	private ImageView menuMusic;
	private ImageView menuButton;
	private ImageView wire9Image;
	private ImageView wire10Image;
	private ImageView wire11Image;
	private ImageView wire12Image;
	private ImageView wire13Image;
	private ImageView wire14Image;
	private ImageView wire15Image;
	private ImageView wire16Image;
	private ImageView wire17Image;
	private ImageView wire18Image;
	private ImageView wire19Image;
	private ImageView wire20Image;
	private ImageView wire21Image;
	private ImageView wire22Image;
	private ImageView wire23Image;
	private ImageView wire24Image;
	private FrameLayout fl_vibration;
	private FrameLayout settingsLayout;
	private FrameLayout groupFragment;
	private Animation backInRight;
	private Animation backInLeft;
	private ImageView footerImg1;
	private ImageView footerImg2;
	private ImageView footerImg3;
	private ImageView footerImg4;
	private ImageView infoImage;
	TextView userPoints;
	TextView opponentPoints;
	ArrayList<String> messageList;
	FrameLayout a2Container;
	FrameLayout animFrameB1;
	FrameLayout animFrameB2;
	FrameLayout animFrameC1;
	FrameLayout animFrameC2;
	FrameLayout animFrameD1;
	FrameLayout animFrameD2;
	FrameLayout playerContainer;
	FrameLayout opponentContainer;
	FrameLayout currentMatchLayout;
	FrameLayout normalMatchLayout;
	FrameLayout overlayLayer;
	ImageView cardViewWhite;
	ImageView cardViewYellow;
	ImageView fadeImg;
	/**
	 * Boxed Long, so it can hold null. Unboxing it in arithmetic would then throw
	 * NullPointerException.
	 */
	Long delayTime = 500L;
	/**
	 * Indexes into linePositions run 0..24, so 24 is the last valid index of its 25 entries.
	 */
	int thruCanPosition = 24;
	String boot_value = "";
	String photo_url = "";
	public boolean isGameRunning = false;
	int aniPos = 0;
	int animatedcard4Status = 0;
	boolean gameCanceled = false;
	private com.google.a.a.a.l googleTracker = null;
	int round4_ideal = 100;
	int checkBrokenLine = 0;
	int listPosition = 0;
	/**
	 * Scale factor of 1.3, so a 100 px view becomes 130 px at full zoom.
	 */
	float zoomScale = 1.3F;
	private int moveit = 0;
	private int destinationPosition = 6;
	// one x/y pair for each of the 25 line images
	int[][] linePositions = {{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
			{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};
	/**
	 * Each array holds a two-int pair. All start at {0, 0}, like every pair in linePositions,
	 * until they are overwritten.
	 */
	int[] positionA1 = {0, 0};
	int[] positionA2 = {0, 0};
	int[] positionB1 = {0, 0};
	int[] positionB2 = {0, 0};
	int[] positionC1 = {0, 0};
	int[] positionC2 = {0, 0};
	int[] positionD1 = {0, 0};
	int[] positionD2 = {0, 0};
	int[] positionA = {0, 0};
	int[] positionB = {0, 0};
	int[] positionC = {0, 0};
	int[] positionD = {0, 0};
	// 0xFFFFFF00, opaque yellow
	int yellowColor = -256;
	private boolean isSettingsOpen = false;
	Animation leave_z = null;
	Animation rematch_z = null;
	com.e.a.b.a.e_2 thumbnailSize = new com.e.a.b.a.e_2(80, 80);

	// Looks up the 25 line images of the board.
	private void findLineViews() {
		// Field numbering is zero-based but the resource ids are one-based: wireNImage maps to
		// imgLine(N+1). Keep that shift when adding or reordering lines. The 25 lookups match the
		// 25 entries of linePositions. Each lookup returns null if the current layout has no view
		// with that id.
		wire0Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine1);
		wire1Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine2);
		wire2Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine3);
		wire3Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine4);
		wire4Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine5);
		wire5Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine6);
		wire6Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine7);
		wire7Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine8);
		wire8Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine9);
		wire9Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine10);
		wire10Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine11);
		wire11Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine12);
		wire12Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine13);
		wire13Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine14);
		wire14Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine15);
		wire15Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine16);
		wire16Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine17);
		wire17Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine18);
		wire18Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine19);
		wire19Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine20);
		wire20Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine21);
		wire21Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine22);
		wire22Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine23);
		wire23Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine24);
		wire24Image = (ImageView) findViewById(com.welritia.solitairethreemultiplayer.R.id.imgLine25);

	}

	// Looks up the seat frames of the board.
	private void findFrameLayouts() {
		// Field names do not follow the ids one to one. slot0/slot1 map to frm_A1/frm_A2 and
		// slot3/slot4 to frm_B1/frm_B2. slot6/slot7 map to frm_C1/frm_C2, slot9/slot10 to
		// frm_D1/frm_D2, and slot12/slot13 to frm_AB/frm_CD. The single-letter frames frm_A to
		// frm_D go to a1Container and animFrameB to animFrameD instead. Check this mapping before
		// renaming or moving a lookup.
		slot0Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_A1);
		slot1Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_A2);
		a1Container = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_A);
		slot3Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_B1);
		slot4Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_B2);
		animFrameB = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_B);
		slot6Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_C1);
		slot7Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_C2);
		animFrameC = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_C);
		// frm_D is looked up before frm_D1 and frm_D2, unlike the other groups. Each lookup is
		// independent, so the order has no effect.
		animFrameD = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_D);
		slot9Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_D1);
		slot10Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_D2);
		slot12Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_AB);
		slot13Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_CD);

	}
}
