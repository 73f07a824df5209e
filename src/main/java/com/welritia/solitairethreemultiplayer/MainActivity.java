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
import models.ChatMessage;
import org.json.JSONObject;
import android.util.TypedValue;
import android.view.ViewGroup;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Toast;
import android.content.Intent;
import android.os.CountDownTimer;
import utils.MusicManager;
import org.json.JSONException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import java.util.TimerTask;
import org.json.JSONArray;
import utils.DebugLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import java.io.ByteArrayOutputStream;
import engine.GameEngine;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Game screen activity, run on the libGDX AndroidApplication host and used as its own click
 * listener. It keeps references to the board's views, animations and timers as fields. Fields
 * without an initializer start at Java defaults: null, 0 or false.
 *
 * Activity hosting the game view alongside the Android menus, result screens and player-slot
 * overlays. Its view fields are filled elsewhere in the class and must be assigned before
 * layoutViews runs.
 *
 * Activity for the tournament bracket screen: it lays out 14 slots, draws connector lines between
 * them and builds the animations that move a seat from one slot to the next.
 *
 * Activity hosting the multiplayer game; server and screen events reach it as Handler messages
 * keyed by msg.what and are handled in createAnimHandler.
 */
public class MainActivity extends AndroidApplication implements View.OnClickListener
{
	static Timer countdownTimer;
	/**
	 * Frame R.id.layout that hosts the libGDX view added in onCreate. It is hidden for
	 * head-to-head tables, and startEventTimer makes it visible again at its 01 step.
	 */
	static FrameLayout countdownLayer;
	public static Handler mainHandler;
	public static JSONObject tempJObjects;
	static FrameLayout goLayer;
	static FrameLayout gameContentContainer;
	/**
	 * Holds the display width in pixels, taken from DisplayMetrics in onCreate.
	 */
	public static int roundCounter;
	public static int screen_height;
	/**
	 * Created lazily in onResume and static, so it outlives this activity instance; its only
	 * handled code, CODE_64, calls chatHelper.restartMagicCheck.
	 */
	public static Handler refreshHandler;
	/**
	 * The maintimer view. startEventTimer writes the 03, 02, 01, GO steps and the rematch text
	 * into it.
	 */
	static TextView countdownText;
	public static String screenName;
	public static String displayName;
	public static String currentBest;
	public static Handler mainMenuHandler;
	public static ArrayList<ChatMessage> playerInfoList;
	private static TextView maintenanceNote;
	public static boolean wasPaused = false;
	/**
	 * True from onCreate until onDestroy clears it.
	 */
	protected static boolean isActivityAlive = false;
	/**
	 * Set to true in onResume.
	 */
	public static boolean isActive = false;
	/**
	 * Highlight rings of the static bracket seats (ids a, a1, a2, b, ...). The seat setters give
	 * the session user's ring the userani background and pulseAnimation.
	 */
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
	/**
	 * Flag views of the bracket seats; findViews assigns flagA, flagAB and flagCD, which
	 * applyTournamentData and the AB/CD/A seat setters use.
	 */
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
	/**
	 * Name labels of the animated seat copies, looked up in findViews and written by the
	 * setPlayerNInfo, showSlot and setPlayerCard methods.
	 */
	MagicTextView animNameA;
	/**
	 * Slide animations built by arrangeBoard once slot positions are known. Each moves a
	 * first-round seat onto its group slot: A1 and A2 to slot 2, B1 and B2 to slot 5, C1 and C2 to
	 * slot 8, D1 and D2 to slot 11.
	 */
	TranslateAnimation a1Slide;
	TranslateAnimation a2Slide;
	TranslateAnimation b1Slide;
	TranslateAnimation b2Slide;
	TranslateAnimation c1Slide;
	TranslateAnimation c2Slide;
	TranslateAnimation d1Slide;
	TranslateAnimation d2Slide;
	/**
	 * Second-round moves built by arrangeBoard: groups A and B slide to slot 12, groups C and D to
	 * slot 13.
	 */
	TranslateAnimation groupAAnimation;
	TranslateAnimation groupBAnimation;
	TranslateAnimation groupCAnimation;
	TranslateAnimation groupDAnimation;
	int game_coins;
	ColorMatrix colorMatrix;
	ColorMatrixColorFilter colorFilter;
	/**
	 * Set in layoutViews from the display width; every horizontal size there is a reference value
	 * times screenWidth/720.
	 */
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
	/**
	 * Timers tracked by cancelTimers. eventTimer drives startEventTimer, roundTimer
	 * startTournamentTimer, idleTimer startRoundTimer, refreshTimer startRematchTimer and
	 * pauseTimer startTurnTimer2.
	 */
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
	View anchorView;
	TextView btnYes;
	Animation zoomInOut1;
	Animation slideIn;
	RemainingTicketsCalculationThread remainingTurnsThread;
	int points_p;
	/**
	 * Created once in onCreate and reused by startEndGameTimer, which schedules on it without
	 * creating a new one; cancelTimers cancels it and sets it to null.
	 */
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
	ImageView animA1;
	ImageView animA2;
	ImageView animB1;
	ImageView animB2;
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
	long exit_time;
	long elapsedTime;
	private ProgressDialog pd;
	/**
	 * Line images imgLine1 to imgLine25 held as wire0Image to wire24Image; drawConnectors gives
	 * each one its size, position and colour.
	 */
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
	/**
	 * Assigned twice: findFrameLayouts stores frm_A here and findViews stores anim_frm_A1.
	 * Whichever ran last decides which view arrangeBoard moves to slot 0 and which view the
	 * a1Slide animation runs on.
	 */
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
	/**
	 * Only findViews assigns this frame (anim_frm_A2); arrangeBoard moves it onto slot 1, so
	 * findViews has to run before the slot listeners fire, which onCreate does in tournament mode.
	 */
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
	/**
	 * The winnerScreenAnimation overlay. CODE_15 and CODE_28 make it visible and slide it in;
	 * handleWinnerResult type 1 and onDestroy hide it.
	 */
	FrameLayout overlayLayer;
	ImageView cardViewWhite;
	ImageView cardViewYellow;
	ImageView fadeImg;
	Long delayTime = 500L;
	int thruCanPosition = 24;
	String boot_value = "";
	String photo_url = "";
	public boolean isGameRunning = false;
	int aniPos = 0;
	int animatedcard4Status = 0;
	boolean gameCanceled = false;
	private com.google.analytics.tracking.android.EasyTracker googleTracker = null;
	int round4_ideal = 100;
	int checkBrokenLine = 0;
	int listPosition = 0;
	float zoomScale = 1.3F;
	private int moveit = 0;
	private int destinationPosition = 6;
	// one x/y pair for each of the 25 line images
	int[][] linePositions = {{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
			{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};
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
	com.nostra13.universalimageloader.core.assist.ImageSize thumbnailSize = new com.nostra13.universalimageloader.core.assist.ImageSize(80, 80);

	// Looks up the 25 line images of the board.
	private void findLineViews() {
		// wireNImage holds imgLine(N+1); drawConnectors uses wire0Image to wire24Image in that
		// order, so the index pairs matter when lines are added or removed.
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
		// Sizer names follow slot indices: 0 and 1 are A1 and A2, 3 and 4 are B1 and B2, 6 and 7
		// are C1 and C2, 9 and 10 are D1 and D2, 12 is AB and 13 is CD. The single-letter frames
		// go into a1Container and animFrameB to animFrameD here.
		slot0Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_A1);
		slot1Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_A2);
		a1Container = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_A);
		slot3Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_B1);
		slot4Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_B2);
		animFrameB = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_B);
		slot6Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_C1);
		slot7Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_C2);
		animFrameC = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_C);
		animFrameD = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_D);
		slot9Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_D1);
		slot10Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_D2);
		slot12Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_AB);
		slot13Sizer = (FrameLayout) findViewById(com.welritia.solitairethreemultiplayer.R.id.frm_CD);

	}

	// Looks up the bracket: the seat frames, the single-letter slots 2, 5, 8 and 11 (frm_A to
	// frm_D, which registerSlotLayoutListeners and drawConnectors read) and the connector lines.
	private void initSlotFrames() {
		findFrameLayouts();
		// slot2Sizer, slot5Sizer, slot8Sizer and slot11Sizer point at the same frames that
		// findFrameLayouts just put into a1Container and animFrameB to animFrameD, so both names
		// refer to one view until findViews reassigns the latter.
		slot2Sizer = (FrameLayout) findViewById(R.id.frm_A);
		slot5Sizer = (FrameLayout) findViewById(R.id.frm_B);
		slot8Sizer = (FrameLayout) findViewById(R.id.frm_C);
		slot11Sizer = (FrameLayout) findViewById(R.id.frm_D);
		findLineViews();
	}


	/**
	 * Adapter over chatMessages for the preset chat list, created in onCreate once the preset
	 * lines are parsed.
	 */
	ChatAdapter chatAdapter;
	TextView winnerMessage, tournamentMsg, counterText, ribbonText;

	ImageView closeButton;
	FrameLayout.LayoutParams layoutParams;
	/**
	 * dotsImage1, dotsImage2 and dotsImage3 are the track images of the sound, push and magnet
	 * switches; soundKnob, notificationToggleButton and magnetKnob are their knobs. All must be
	 * looked up before layoutViews sizes them.
	 */
	private ImageView dotsImage1, dotsImage2, dotsImage3, soundKnob, notificationToggleButton, magnetKnob;
	Typeface labelTypeface;

	/**
	 * Display height set by layoutViews and read by loadSpriteImage and layoutOverlays; until
	 * layoutViews runs it is 0 and sizes derived from it are 0 too.
	 */
	int screenHeight2;

	// Scales all views from the 720x1280 reference layout to the current screen size.
	private void layoutViews() {
        // Every size below is a reference value times screenHeight2/1280 or screenWidth/720 in
        // integer math. On a 1080x1920 screen, 90/1280 of the height is 135 px and 10/720 of the
        // width is 15 px.
        screenWidth        = getResources().getDisplayMetrics().widthPixels;
        screenHeight2      = getResources().getDisplayMetrics().heightPixels;

		// Heights come from the screen height and widths from the height times an aspect ratio, so
		// the box keeps its 89:90 reference shape: at 1920 px it is 135 high and 135*89/90 = 133
		// wide.
		RelativeLayout.LayoutParams back = (RelativeLayout.LayoutParams) findViewById(R.id.back).getLayoutParams();
		back.height = (screenHeight2 * 90 / 1280);
		back.width = (screenHeight2 * 90 / 1280) * 89 / 90;
		back.topMargin = (screenHeight2 * 10 / 1280);
		back.leftMargin = (screenWidth * 10 / 720);


		// ribbonText first holds R.id.ribben and is reassigned to R.id.txtImgRibbon further down,
		// so the typeface and size set near the end reach only the second view; this one gets its
		// font here.
		ribbonText = (TextView)findViewById(R.id.ribben);
		RelativeLayout.LayoutParams ribben = (RelativeLayout.LayoutParams) ribbonText.getLayoutParams();
		ribben.height = (screenHeight2 * 90 / 1280);
		// Widths built as height*536/90 keep the 536x90 reference ribbon shape whatever the screen
		// width: 135*536/90 = 804 px at a height of 1920.
		ribben.width = (screenHeight2 * 90 / 1280) * 536 / 90;
		ribben.topMargin = (screenHeight2 * 50 / 1280);
		ribbonText.setPadding(0, (screenHeight2 * 10 / 1280), 0, 0);
		ribbonText.setTypeface(labelTypeface);
		// Text sizes are given in pixels through scaleToScreenHeight, so 30 becomes 45 px at a
		// height of 1920 and the text scales with the layout.
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		// tournamentMsg only gets its height here; its typeface and text size are set near the end
		// of this method.
		tournamentMsg = (TextView) findViewById(R.id.main_tournamentmsg);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tournamentMsg.getLayoutParams();
		params.height = (screenHeight2 * 100 / 1280);
		
		params = (RelativeLayout.LayoutParams) findViewById(R.id.first_line).getLayoutParams();
		params.bottomMargin = (screenHeight2 * 50 / 1280);
		
		// titleText is static and shares the ribbon size; initMaintenanceHandler later writes
		// maintenance text into it.
		titleText = (TextView) findViewById(R.id.title);
		layoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		layoutParams.width = (screenHeight2 * 90 / 1280) * 536 / 90;
		layoutParams.height = (screenHeight2 * 90 / 1280);
		titleText.setPadding(0, (screenHeight2 * 10 / 1280), 0, 0);
		
		
		counterText = (TextView) findViewById(R.id.counter);
		layoutParams = (FrameLayout.LayoutParams) counterText.getLayoutParams();
		layoutParams.width = (screenHeight2 * 100 / 1280);
		layoutParams.height = (screenHeight2 * 100 / 1280);
		
		

		// Offsets the settings background by 20 reference units on both axes, the height one
		// scaled by screenHeight2 and the width one by screenWidth.
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.settings_background).getLayoutParams();
		layoutParams.topMargin = (screenHeight2 * 20 / 1280);
		layoutParams.leftMargin= (screenWidth * 20 / 720);
		

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.backImage).getLayoutParams();
		layoutParams.width = (screenWidth * 400 / 720);
		layoutParams.height = (screenHeight2 * 780 / 1280);
		
		
		// closeButton must be looked up before this runs, as onCreate does. Its height takes
		// screenWidth*68/720 and its width screenHeight2*67/1280, the reverse axes of the other
		// views.
		layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		layoutParams.height = (screenWidth * 68 / 720);
		layoutParams.width = (screenHeight2 * 67 / 1280);
		
		
		// Each settings row (sound, push, magnet, feedback, how-to, rate, privacy, terms) gets the
		// same box: 90/1280 of the height tall, 400/720 of the width wide, 14 units of right
		// padding and a label inset of 50.
		FrameLayout frmOptSoundControl = (FrameLayout) findViewById(R.id.optSoundControl);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) frmOptSoundControl.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptSoundControl.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtSound = (TextView) findViewById(R.id.txtSound);
		txtSound.setPadding(screenWidth * 50 / 720,0,0,0);
		
		// Each switch container sits 8 units from the right edge with 6 units of padding on each
		// axis around its dots track (63x38) and its knob (38x38).
		FrameLayout frmOptSoundContainer = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
		layoutParams = (FrameLayout.LayoutParams) frmOptSoundContainer.getLayoutParams();
		layoutParams.rightMargin = (screenWidth * 8/ 720);
		int P = (screenWidth * 6/ 720);
		int T = (screenHeight2 * 6/ 1280);
		frmOptSoundContainer.setPadding(P, T, P, T);
		
		// dotsImage1 and soundKnob are assigned in onCreate before layoutViews; a null here would
		// stop the rest of the layout.
		ViewGroup.LayoutParams slipImageLayoutParams = dotsImage1.getLayoutParams();
		slipImageLayoutParams.height = (screenHeight2* 38/1280);
		slipImageLayoutParams.width = screenWidth*63/720;
		
		ViewGroup.LayoutParams sliderLayoutParams = soundKnob.getLayoutParams();
		sliderLayoutParams.height = (screenHeight2* 38/1280);
		sliderLayoutParams.width = screenWidth*38/720;
		
		
		FrameLayout frmSettingsPopupMenu = (FrameLayout) findViewById(R.id.optPushNotification);
		params1 = (LinearLayout.LayoutParams) frmSettingsPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmSettingsPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtPush = (TextView) findViewById(R.id.txtPush);
		txtPush.setPadding(screenWidth * 50 / 720,0,0,0);
		
		FrameLayout frmOptNotificationContainer = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
		layoutParams = (FrameLayout.LayoutParams) frmOptNotificationContainer.getLayoutParams();
		layoutParams.rightMargin = (screenWidth * 8/ 720);
		P = (screenWidth * 6/ 720);
		T = (screenHeight2 * 6/ 1280);
		frmOptNotificationContainer.setPadding(P, T, P, T);
		
		slipImageLayoutParams = dotsImage2.getLayoutParams();
		slipImageLayoutParams.height = (screenHeight2* 38/1280);
		slipImageLayoutParams.width = screenWidth*63/720;
		
		sliderLayoutParams = notificationToggleButton.getLayoutParams();
		sliderLayoutParams.height = (screenHeight2* 38/1280);
		sliderLayoutParams.width = screenWidth*38/720;
		
		
		FrameLayout frmOptMagnetPopupMenu = (FrameLayout) findViewById(R.id.optMagnetControl);
		params1 = (LinearLayout.LayoutParams) frmOptMagnetPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptMagnetPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtMagnet = (TextView) findViewById(R.id.txtMagnet);
		txtMagnet.setPadding(screenWidth * 50 / 720,0,0,0);
		
		FrameLayout frmOptMagnetContainer = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
		layoutParams = (FrameLayout.LayoutParams) frmOptMagnetContainer.getLayoutParams();
		layoutParams.rightMargin = (screenWidth * 8/ 720);
		P = (screenWidth * 6/ 720);
		T = (screenHeight2 * 6/ 1280);
		frmOptMagnetContainer.setPadding(P, T, P, T);
		
		slipImageLayoutParams = dotsImage3.getLayoutParams();
		slipImageLayoutParams.height = (screenHeight2 * 38/1280);
		slipImageLayoutParams.width = screenWidth*63/720;
		
		sliderLayoutParams = magnetKnob.getLayoutParams();
		sliderLayoutParams.height = (screenHeight2 * 38/1280);
		sliderLayoutParams.width = screenWidth*38/720;
			
		
		// Rows without a switch (feedback, how-to, rate, privacy, terms) carry an 88x79 icon
		// instead, sized right after each row.
		FrameLayout frmOptFeedbackPopupMenu = (FrameLayout) findViewById(R.id.optFeedback);
		params1 = (LinearLayout.LayoutParams) frmOptFeedbackPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptFeedbackPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtFeedback = (TextView) findViewById(R.id.txtFeedback);
		txtFeedback.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgFeedback).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		
		FrameLayout frmOptHowtoPopupMenu = (FrameLayout) findViewById(R.id.optHowTo);
		params1 = (LinearLayout.LayoutParams) frmOptHowtoPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptHowtoPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txthowto = (TextView) findViewById(R.id.txthowto);
		txthowto.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgHowTo).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);

		
		FrameLayout frmOptRateAppPopupMenu = (FrameLayout) findViewById(R.id.optRateApp);
		params1 = (LinearLayout.LayoutParams) frmOptRateAppPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptRateAppPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtRateAppPopup = (TextView) findViewById(R.id.txtRateApp);
		txtRateAppPopup.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgRateApp).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		
		FrameLayout frmOptPrivacyPopupMenu = (FrameLayout) findViewById(R.id.optPrivacyPolicy);
		params1 = (LinearLayout.LayoutParams) frmOptPrivacyPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOptPrivacyPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtPrivacyPopup = (TextView) findViewById(R.id.txtPrivacy);
		txtPrivacyPopup.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgPrivacy).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		
		FrameLayout frmOpTnCPopupMenu = (FrameLayout) findViewById(R.id.optTnC);
		params1 = (LinearLayout.LayoutParams) frmOpTnCPopupMenu.getLayoutParams();
		params1.height = (screenHeight2 * 90 / 1280);
		params1.width = (screenWidth * 400 / 720);
		
		frmOpTnCPopupMenu.setPadding(0, 0, screenWidth * 14 / 720, 0);
		
		TextView txtTermsCondition = (TextView) findViewById(R.id.txtTermsCondition);
		txtTermsCondition.setPadding(screenWidth * 50 / 720,0,0,0);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.imgTermsCondition).getLayoutParams();
		layoutParams.height = (screenHeight2 * 79/1280);
		layoutParams.width = (screenWidth * 88/720);
		
		// Each break line between rows gets a 10-unit left margin.
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines1).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines2).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines3).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines5).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines6).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines7).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines8).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines9).getLayoutParams();
		layoutParams1.leftMargin = (screenWidth*10/720);
		
		// Every bracket seat frame is a 120/1280 square with the same inner layout: back-image
		// container offset by 10 and 18, highlight ring, avatar 86 high by 86*80/86 wide, a
		// 36-unit flag and the name 40 above the bottom. At 1920 px the seat is 180 px and the
		// avatar 129 by 120.
		FrameLayout aa = (FrameLayout) findViewById(R.id.frm_A1);
		params = (RelativeLayout.LayoutParams)aa.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		// The 30-unit right margin on A1 sets the gap between the A1 and A2 seats; the B, C and D
		// pairs get the same gap the same way.
		params.rightMargin = (screenWidth*30/720);
		
		// Each seat frame holds its own child with the id userBackImageContainer; searching from
		// the frame rather than the activity picks that frame's copy.
		View userBackImageContainer = aa.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		
		View a = aa.findViewById(R.id.a1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		// The avatar width is derived from its height, 86 units high at an 80:86 ratio, so it
		// stays in proportion on wide screens.
		View A = aa.findViewById(R.id.A1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		// The flag is a square taken from the height alone, with margins that put it in the seat's
		// lower corner.
		View aflag = aa.findViewById(R.id.A1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		View aname = aa.findViewById(R.id.a1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout bb = (FrameLayout) findViewById(R.id.frm_A2);
		params = (RelativeLayout.LayoutParams)bb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = bb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bb.findViewById(R.id.a2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = bb.findViewById(R.id.A2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = bb.findViewById(R.id.A2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = bb.findViewById(R.id.a2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		// B seats mirror the A seats: the seat gap and the back-image offset are left margins
		// instead of right ones.
		FrameLayout bbb = (FrameLayout) findViewById(R.id.frm_B2);
		params = (RelativeLayout.LayoutParams)bbb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin = (screenWidth*30/720);
		
		userBackImageContainer = bbb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bbb.findViewById(R.id.b2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = bbb.findViewById(R.id.B2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = bbb.findViewById(R.id.B2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = bbb.findViewById(R.id.b2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout bbbb = (FrameLayout) findViewById(R.id.frm_B1);
		params = (RelativeLayout.LayoutParams)bbbb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);


		userBackImageContainer = bbbb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bbbb.findViewById(R.id.b1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = bbbb.findViewById(R.id.B1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = bbbb.findViewById(R.id.B1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.leftMargin = (screenWidth*6/720);
		
		aname = bbbb.findViewById(R.id.b1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		// second_line, third_line, fourthline and fifthline are the bracket rows; their bottom
		// margins set the vertical spacing between rounds.
		RelativeLayout.LayoutParams secondLineParams = (RelativeLayout.LayoutParams) findViewById(R.id.second_line).getLayoutParams();
		secondLineParams.bottomMargin = (screenHeight2*30/1280);
		
		// frm_A gets an 80-unit left margin and frm_B a 90-unit right margin, which pull the
		// round-one group slots toward the centre column.
		FrameLayout aaa = (FrameLayout) findViewById(R.id.frm_A);
		params = (RelativeLayout.LayoutParams)aaa.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin = (screenWidth * 80/720);
		
		userBackImageContainer = aaa.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = aaa.findViewById(R.id.a);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = aaa.findViewById(R.id.A);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = aaa.findViewById(R.id.Aflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = aaa.findViewById(R.id.aname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout bbbbb = (FrameLayout) findViewById(R.id.frm_B);
		params = (RelativeLayout.LayoutParams)bbbbb.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.rightMargin = (screenWidth*90/720);
		
		userBackImageContainer = bbbbb.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = bbbbb.findViewById(R.id.b);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = bbbbb.findViewById(R.id.B);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = bbbbb.findViewById(R.id.Bflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = bbbbb.findViewById(R.id.bname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		RelativeLayout.LayoutParams thirdLineParams = (RelativeLayout.LayoutParams) findViewById(R.id.third_line).getLayoutParams();
		thirdLineParams.bottomMargin = (screenHeight2*30/1280);
		
		// The AB and CD frames get no side margin, so they stay where the layout centres them.
		FrameLayout ab = (FrameLayout) findViewById(R.id.frm_AB);
		params = (RelativeLayout.LayoutParams)ab.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = ab.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = ab.findViewById(R.id.ab);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = ab.findViewById(R.id.AB);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = ab.findViewById(R.id.ABflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = ab.findViewById(R.id.abname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		RelativeLayout.LayoutParams fourthlineParams = (RelativeLayout.LayoutParams) findViewById(R.id.fourthline).getLayoutParams();
		fourthlineParams.bottomMargin = (screenHeight2*30/1280);
		
		FrameLayout cd = (FrameLayout) findViewById(R.id.frm_CD);
		params = (RelativeLayout.LayoutParams)cd.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = cd.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = cd.findViewById(R.id.cd);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = cd.findViewById(R.id.CD);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = cd.findViewById(R.id.CDflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = cd.findViewById(R.id.cdname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		RelativeLayout.LayoutParams fifthlineParams = (RelativeLayout.LayoutParams) findViewById(R.id.fifthline).getLayoutParams();
		fifthlineParams.bottomMargin = (screenHeight2*50/1280);
		
		FrameLayout c = (FrameLayout) findViewById(R.id.frm_C);
		params = (RelativeLayout.LayoutParams)c.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin = (screenWidth * 80/720);
		
		userBackImageContainer = c.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = c.findViewById(R.id.c);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = c.findViewById(R.id.C);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = c.findViewById(R.id.Cflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = c.findViewById(R.id.cname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout dd = (FrameLayout) findViewById(R.id.frm_D);
		params = (RelativeLayout.LayoutParams)dd.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		// frm_D gets both a 90-unit right margin and a 10-unit left margin.
		params.rightMargin = (screenWidth*90/720);
		params.leftMargin= (screenWidth*10/720);
		userBackImageContainer = dd.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = dd.findViewById(R.id.d);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = dd.findViewById(R.id.D);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = dd.findViewById(R.id.Dflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.leftMargin= (screenWidth*6/720);
		
		aname = dd.findViewById(R.id.dname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout cc1 = (FrameLayout) findViewById(R.id.frm_C1);
		params = (RelativeLayout.LayoutParams)cc1.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.rightMargin = (screenWidth*30/720);
		
		userBackImageContainer = cc1.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = cc1.findViewById(R.id.c1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = cc1.findViewById(R.id.C1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = cc1.findViewById(R.id.C1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = cc1.findViewById(R.id.c1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout cc2 = (FrameLayout) findViewById(R.id.frm_C2);
		params = (RelativeLayout.LayoutParams)cc2.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		
		userBackImageContainer = cc2.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = cc2.findViewById(R.id.c2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = cc2.findViewById(R.id.C2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin= (screenWidth*8/720);
		
		aflag = cc2.findViewById(R.id.C2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = cc2.findViewById(R.id.c2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout dd2 = (FrameLayout) findViewById(R.id.frm_D2);
		params = (RelativeLayout.LayoutParams)dd2.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin = (screenWidth*30/720);
		userBackImageContainer = dd2.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = dd2.findViewById(R.id.d2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = dd2.findViewById(R.id.D2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = dd2.findViewById(R.id.D2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.rightMargin = (screenWidth*6/720);
		
		aname = dd2.findViewById(R.id.d2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		FrameLayout dd1 = (FrameLayout) findViewById(R.id.frm_D1);
		params = (RelativeLayout.LayoutParams)dd1.getLayoutParams();
		params.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		params.leftMargin= (screenWidth*10/720);
		userBackImageContainer = dd1.findViewById(R.id.userBackImageContainer);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainer.getLayoutParams();
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = dd1.findViewById(R.id.d1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = dd1.findViewById(R.id.D1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin= (screenWidth*10/720);
		
		aflag = dd1.findViewById(R.id.D1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		layoutParams.bottomMargin = (screenHeight2*10/1280);
		layoutParams.leftMargin = (screenWidth*6/720);
		
		aname = dd1.findViewById(R.id.d1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		
		// firstFrame is 573/1280 of the height tall and keeps the 720:573 reference shape: at 1920
		// px it is 859 high and 859*720/573 = 1079 wide.
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		layoutParams = (FrameLayout.LayoutParams)firstFrame.getLayoutParams();
		layoutParams.height = (screenHeight2 * 573/1280);
		layoutParams.width = (screenHeight2 * 573/1280) * 720 / 573;
		layoutParams.topMargin = (screenHeight2*20/1280);
		
		
		// ContainerUsers keeps a 560:500 shape: at 1920 px it is 750 high and 840 wide.
		LinearLayout ContainerUsers = (LinearLayout) findViewById(R.id.ContainerUsers);
		layoutParams = (FrameLayout.LayoutParams)ContainerUsers.getLayoutParams();
		layoutParams.height = (screenHeight2 * 500/1280);
		layoutParams.width = (screenHeight2 * 500/1280) * 560 / 500;
		
		LinearLayout.LayoutParams paramsViewDraw = (LinearLayout.LayoutParams) findViewById(R.id.draw_msg).getLayoutParams();
		paramsViewDraw.height = (screenHeight2 * 40 / 1280);
		paramsViewDraw.topMargin = (screenHeight2 * 50 / 1280);
		paramsViewDraw.bottomMargin = (screenHeight2 * 20 / 1280);
		
		// The head-to-head picture frames are 176 units high and 181:176 wide; the photo inside is
		// a 130-unit square and the flag 58 high by 58*58/59.
		int userPicWidth = (screenHeight2 * 176/1280) * 181 / 176;
		int userPicHeight = (screenHeight2 * 176/1280);
		layoutParams = (FrameLayout.LayoutParams)((FrameLayout) findViewById(R.id.frmUserPicContainer)).getLayoutParams();
		layoutParams.height = userPicHeight;
		layoutParams.width = userPicWidth;
		layoutParams.topMargin = (screenHeight2 * 30/1280);
		
		int userPicSize = (screenHeight2 * 130/1280);
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_user_photo)).getLayoutParams();
		layoutParams.height = userPicSize; 
		layoutParams.width  = userPicSize; 
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		layoutParams.rightMargin  = (screenWidth  * 12/720);
		
		int flagHeight = (screenHeight2 * 58/1280);
		int flagWidth = (screenHeight2 * 58/1280) * 58 / 59;
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_user_flag)).getLayoutParams();
		layoutParams.height = flagHeight;
		layoutParams.width  = flagWidth;
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		layoutParams.rightMargin  = (screenWidth  * 6/720);
		
		// Name boxes are 50 units high and three times as wide (150:50).
		layoutParams = (FrameLayout.LayoutParams)((MagicTextView) findViewById(R.id.main_pname)).getLayoutParams();
		int main_pname_height = (screenHeight2 * 50 / 1280);
		int main_pname_width = (screenHeight2 * 50 / 1280) * 150 / 50;
		layoutParams.width = main_pname_width;
		layoutParams.height = main_pname_height;
		layoutParams.topMargin = (screenHeight2 * 10 / 1280);

		// Coin boxes keep a 188:66 shape: at 1920 px they are 99 high and 282 wide.
		LinearLayout.LayoutParams paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_coin).getLayoutParams();
		int coinHeight = (screenHeight2 * 66 / 1280);
		int coinWidth = (screenHeight2 * 66 / 1280) * 188 / 66;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		paramsViewCoin.topMargin = (screenHeight2 * 10 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.txtCenterVS).getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
				
		int oppUserPicWidth = (screenHeight2 * 176/1280) * 181 / 176;
		int oppUserPicHeight = (screenHeight2 * 176/1280);
		layoutParams = (FrameLayout.LayoutParams)((FrameLayout) findViewById(R.id.frmOppUserPicContainer)).getLayoutParams();
		layoutParams.height = oppUserPicHeight; 
		layoutParams.width  = oppUserPicWidth; 
		layoutParams.topMargin = (screenHeight2 * 20/1280);
		
		int OppUserPicSize = (screenHeight2 * 130/1280);
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_opp_user_photo)).getLayoutParams();
		layoutParams.height =  OppUserPicSize; 
		layoutParams.width =  OppUserPicSize;
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		layoutParams.leftMargin = (screenWidth  * 14/720);
		
		int oppFlagHeight = (screenHeight2 * 58/1280);
		int oppFlagWidth = (screenHeight2 * 58/1280) * 58 / 59;
		layoutParams = (FrameLayout.LayoutParams)((ImageView) findViewById(R.id.main_opp_flag)).getLayoutParams();
		layoutParams.height = oppFlagHeight;
		layoutParams.width = oppFlagWidth;
		layoutParams.bottomMargin = (screenHeight2 * 10/1280);
		layoutParams.leftMargin = (screenWidth  * 6/720);
		
		layoutParams = (FrameLayout.LayoutParams)((MagicTextView) findViewById(R.id.main_oname)).getLayoutParams();
		int main_oname_height = (screenHeight2 * 50 / 1280);
		int main_oname_width = (screenHeight2 * 50 / 1280) * 150 / 50;
		layoutParams.width = main_oname_width;
		layoutParams.height = main_oname_height;
		layoutParams.topMargin = (screenHeight2 * 10 / 1280);
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_ocoin).getLayoutParams();
		coinHeight = (screenHeight2 * 66 / 1280);
		coinWidth = (screenHeight2 * 66 / 1280) * 188 / 66;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		paramsViewCoin.topMargin = (screenHeight2 * 20 / 1280);
		
		// maintimer gets a 10-unit top margin and 10 units of bottom padding; its font is set
		// further down.
		TextView maintimer = (TextView) findViewById(R.id.maintimer);
		LinearLayout.LayoutParams mainmsg_pts_mycoin_img_layout = (LinearLayout.LayoutParams) maintimer.getLayoutParams();
		mainmsg_pts_mycoin_img_layout.topMargin = (screenHeight2 * 10 / 1280);
		maintimer.setPadding(0,0,0, (screenHeight2 * 10 / 1280));
		
		// From here ribbonText holds txtImgRibbon; the negative top margin pulls the result ribbon
		// 20 units up over the card below it.
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.txtImgRibbon).getLayoutParams();
		layoutParams.height = (screenHeight2 * 90 / 1280);
		layoutParams.width = (screenHeight2 * 90 / 1280) * 536 / 90;
		layoutParams.topMargin = -(screenHeight2 * 20 / 1280);
		ribbonText.setPadding(0, (screenHeight2 * 10 / 1280), 0, 0);
		
		// f2, the result card, is 660 units high with a 700:660 shape.
		View f2 = findViewById(R.id.f2);
		layoutParams = (FrameLayout.LayoutParams)f2.getLayoutParams();
		layoutParams.height = screenHeight2 *660/1280;
		layoutParams.width = screenHeight2 *660/1280 * 700/660;
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolderResultScreen).getLayoutParams();
		layoutParams.topMargin = (screenHeight2 * 10 / 1280);
		
		LinearLayout.LayoutParams paramsRmsg = (LinearLayout.LayoutParams) findViewById(R.id.r_msg).getLayoutParams();
		paramsRmsg.bottomMargin = (screenHeight2 * 10 / 1280);
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.r_u_name).getLayoutParams();
		coinHeight = (screenHeight2 * 50 / 1280);
		coinWidth = (screenHeight2 * 50 / 1280) * 160 / 50;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		
		paramsViewDraw = (LinearLayout.LayoutParams) findViewById(R.id.userLeftBackground).getLayoutParams();
		// The left and right result pictures sit in 140-unit squares with a 100-unit photo inside
		// and a 44-unit flag; the right photo has a larger left inset (30 percent of its size)
		// than the left one (10 percent).
		int backloseimg = (screenHeight2 * 140 / 1280);
		paramsViewDraw.height = backloseimg;
		paramsViewDraw.width = backloseimg;
		paramsViewDraw.topMargin = (screenHeight2 * 6 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_u_image).getLayoutParams();
		backloseimg = (screenHeight2 * 100 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		layoutParams.leftMargin = backloseimg * 10 / 100;
		layoutParams.topMargin = (screenHeight2 * 12 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_u_flag).getLayoutParams();
		backloseimg = (screenHeight2 * 44 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		layoutParams.bottomMargin = (screenHeight2 * 10 / 1280);
		layoutParams.rightMargin = (screenWidth  * 6 / 720);
		
		// Score backgrounds keep an 80:83 shape and the middle details column a 280:83 width, with
		// 20 units of side margin.
		LinearLayout.LayoutParams paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground).getLayoutParams();
		int scorebackHeight = (screenHeight2 * 83 / 1280);
		int scorebackWidth = ((screenHeight2 * 83 / 1280) * 80 / 83);
		paramsScore.height = scorebackHeight;
		paramsScore.width = scorebackWidth;
		paramsScore.topMargin = (screenHeight2 * 20 / 1280);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.frmMiddleDetails).getLayoutParams();
		scorebackHeight = (screenHeight2 * 83 / 1280);
		scorebackWidth = ((screenHeight2 * 83 / 1280) * 280 / 83);
		paramsScore.width = scorebackWidth;
		paramsScore.leftMargin = screenWidth*20/720;
		paramsScore.rightMargin = screenWidth*20/720;
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleVS).getLayoutParams();
		coinHeight = (screenHeight2 * 50 / 1280);
		LinearLayout.LayoutParams paramsCoin = (LinearLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer).getLayoutParams();
		paramsCoin.topMargin = (screenHeight2 * 6 / 1280);
		FrameLayout.LayoutParams paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
		paramsScore1.topMargin = (screenHeight2 * 10 / 1280);
		
		LinearLayout.LayoutParams paramsScorePoints = (LinearLayout.LayoutParams) findViewById(R.id.ContainerPoints).getLayoutParams();
		paramsScorePoints.topMargin = (screenHeight2 * 4 / 1280);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.o_p).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal).getLayoutParams();
		paramsScore.topMargin = (screenHeight2 * 6 / 1280);
		
		paramsScorePoints = (LinearLayout.LayoutParams) findViewById(R.id.bonusPointsContainer).getLayoutParams();
		paramsScorePoints.topMargin = (screenHeight2 * 4 / 1280);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.u_b).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.o_b).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams();
		paramsScore.topMargin = (screenHeight2 * 6 / 1280);
		
		paramsScorePoints = (LinearLayout.LayoutParams) findViewById(R.id.LastKingContainer).getLayoutParams();
		paramsScorePoints.topMargin = (screenHeight2 * 4 / 1280);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore1 = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
		paramsScore1.rightMargin = (screenWidth * 10 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams();
		paramsScore.topMargin = (screenHeight2 * 6 / 1280);
		
		paramsRmsg = (LinearLayout.LayoutParams) findViewById(R.id.RightContainer).getLayoutParams();
		paramsRmsg.height = (screenHeight2 * 340/ 1280);
		
		paramsViewCoin = (LinearLayout.LayoutParams) findViewById(R.id.r_o_name).getLayoutParams();
		coinHeight = (screenHeight2 * 50 / 1280);
		coinWidth = (screenHeight2 * 50 / 1280) * 160 / 50;
		paramsViewCoin.height = coinHeight;
		paramsViewCoin.width = coinWidth;
		
		paramsViewDraw = (LinearLayout.LayoutParams) findViewById(R.id.userRightBackground).getLayoutParams();
		backloseimg = (screenHeight2 * 140 / 1280);
		paramsViewDraw.height = backloseimg;
		paramsViewDraw.width = backloseimg;
		paramsViewDraw.topMargin = (screenHeight2 * 6 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_o_image).getLayoutParams();
		backloseimg = (screenHeight2 * 100 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		layoutParams.leftMargin = backloseimg * 30 / 100;
		layoutParams.topMargin = (screenHeight2 * 12 / 1280);
		
		layoutParams = (FrameLayout.LayoutParams)findViewById(R.id.r_o_flag).getLayoutParams();
		backloseimg = (screenHeight2 * 44 / 1280);
		layoutParams.height = backloseimg;
		layoutParams.width = backloseimg;
		layoutParams.bottomMargin = (screenHeight2 * 10 / 1280);
		layoutParams.rightMargin = (screenWidth  * 6 / 720);
		
		paramsScore = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground2).getLayoutParams();
		scorebackHeight = (screenHeight2 * 83 / 1280);
		scorebackWidth = ((screenHeight2 * 83 / 1280) * 80 / 83);
		paramsScore.height = scorebackHeight;
		paramsScore.width = scorebackWidth;
		paramsScore.topMargin = (screenHeight2 * 20 / 1280);
		
		// ribbonText is txtImgRibbon at this point, so this font applies to the result ribbon.
		ribbonText.setTypeface(labelTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		// maintenanceNote, winnerMessage, tournamentMsg and counterText must all be assigned
		// before this point, since their fonts are set here.
		maintenanceNote.setTypeface(labelTypeface);
		maintenanceNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(22));

		tournamentMsg.setTypeface(labelTypeface);
		tournamentMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(25));
		
		counterText.setTypeface(labelTypeface);
		counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(40));

		titleText.setTypeface(labelTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView txtTitleOpponent = (TextView) findViewById(R.id.txtTitleVS);
		txtTitleOpponent.setTypeface(labelTypeface);
		txtTitleOpponent.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		
		TextView r_msg = (TextView) findViewById(R.id.r_msg);
		r_msg.setTypeface(labelTypeface);
		r_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView r_u_score = (TextView) findViewById(R.id.r_u_score);
		r_u_score.setTypeface(labelTypeface);
		r_u_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		TextView r_o_score = (TextView) findViewById(R.id.r_o_score);
		r_o_score.setTypeface(labelTypeface);
		r_o_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		TextView u_p = (TextView) findViewById(R.id.u_p);
		u_p.setTypeface(labelTypeface);
		u_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView points = (TextView) findViewById(R.id.points);
		points.setTypeface(labelTypeface);
		points.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView o_p = (TextView) findViewById(R.id.o_p);
		o_p.setTypeface(labelTypeface);
		o_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView msg_point = (TextView) findViewById(R.id.msg_point);
		msg_point.setTypeface(labelTypeface);
		msg_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(16));
		
		TextView u_b = (TextView) findViewById(R.id.u_b);
		u_b.setTypeface(labelTypeface);
		u_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView bonus = (TextView) findViewById(R.id.bonus);
		bonus.setTypeface(labelTypeface);
		bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView o_b = (TextView) findViewById(R.id.o_b);
		o_b.setTypeface(labelTypeface);
		o_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView msg_bonus = (TextView) findViewById(R.id.msg_bonus);
		msg_bonus.setTypeface(labelTypeface);
		msg_bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(16));
		
		TextView u_lk = (TextView) findViewById(R.id.u_lk);
		u_lk.setTypeface(labelTypeface);
		u_lk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView lastking = (TextView) findViewById(R.id.lastking);
		lastking.setTypeface(labelTypeface);
		lastking.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView o_lk = (TextView) findViewById(R.id.o_lk);
		o_lk.setTypeface(labelTypeface);
		o_lk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView msg_lastking = (TextView) findViewById(R.id.msg_lastking);
		msg_lastking.setTypeface(labelTypeface);
		msg_lastking.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(16));
		
		TextView rematchtime = (TextView) findViewById(R.id.rematchtime);
		rematchtime.setTypeface(labelTypeface);
		rematchtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(26));
		
		TextView txtImgRibbon = (TextView)findViewById(R.id.txtImgRibbon);
		txtImgRibbon.setTypeface(labelTypeface);
		txtImgRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView draw = (TextView)findViewById(R.id.draw_msg);
		draw.setTypeface(labelTypeface);
		draw.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView multibuddy = (TextView)findViewById(R.id.txtTitleVS);
		multibuddy.setTypeface(labelTypeface);
		multibuddy.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(28));
		
		TextView multibuddyCoins = (TextView)findViewById(R.id.h2h2_coin);
		multibuddyCoins.setTypeface(labelTypeface);
		multibuddyCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
	
		
		TextView multibuddyCoinsopp = (TextView)findViewById(R.id.h2h2_ocoin);
		multibuddyCoinsopp.setTypeface(labelTypeface);
		multibuddyCoinsopp.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		
		TextView maintimer1 = (TextView)findViewById(R.id.maintimer);
		maintimer1.setTypeface(labelTypeface);
		maintimer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
	
		MagicTextView main_pname = (MagicTextView)findViewById(R.id.main_pname);
		main_pname.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
	
		MagicTextView main_oname = (MagicTextView)findViewById(R.id.main_oname);
		main_oname.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		// winnerMessage is looked up in onCreate before layoutViews is called; its text size is 36
		// units, the largest on the result screen.
		winnerMessage.setTypeface(labelTypeface);
		winnerMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(36));

		txtSound = (TextView) findViewById(R.id.txtSound);
		txtSound.setTypeface(labelTypeface);
		txtSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		txtPush = (TextView) findViewById(R.id.txtPush);
		txtPush.setTypeface(labelTypeface);
		txtPush.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		txtMagnet = (TextView) findViewById(R.id.txtMagnet);
		txtMagnet.setTypeface(labelTypeface);
		txtMagnet.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		txtFeedback = (TextView) findViewById(R.id.txtFeedback);
		txtFeedback.setTypeface(labelTypeface);
		txtFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
				
		txthowto = (TextView) findViewById(R.id.txthowto);
		txthowto.setTypeface(labelTypeface);
		txthowto.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
			
		TextView txtRateAppp = (TextView) findViewById(R.id.txtRateApp);
		txtRateAppp.setTypeface(labelTypeface);
		txtRateAppp.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		TextView txtPrivacy = (TextView) findViewById(R.id.txtPrivacy);
		txtPrivacy.setTypeface(labelTypeface);
		txtPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		
		txtTermsCondition = (TextView) findViewById(R.id.txtTermsCondition);
		txtTermsCondition.setTypeface(labelTypeface);
		txtTermsCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));

		
		// The animated seat copies (anim_frm_*) get the same 120-unit square and inner sizes as
		// the bracket seats they are later moved onto by arrangeBoard.
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerA1 = findViewById(R.id.userBackImageContainerA1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerA1.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_a1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_A1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_A1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_a1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		aaa = (FrameLayout) findViewById(R.id.anim_frm_A2);
		layoutParams = (FrameLayout.LayoutParams)aaa.getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		params.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerA2 = findViewById(R.id.userBackImageContainerA2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerA2.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_a2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_A2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_A2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_a2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerB1 = findViewById(R.id.userBackImageContainerB1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerB1.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_b1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_B1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		
		aflag = findViewById(R.id.anim_B1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_b2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerB2 = findViewById(R.id.userBackImageContainerB2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerB2.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_b2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_B2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		
		aflag = findViewById(R.id.anim_B2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_b2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerA = findViewById(R.id.userBackImageContainerA);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerA.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_a);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_A);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_Aflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_aname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_AB).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerAB = findViewById(R.id.userBackImageContainerAB);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerAB.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_ab);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_AB);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_ABflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_abname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerB = findViewById(R.id.userBackImageContainerB);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerB.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_b);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_B);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.leftMargin = (screenWidth*10/720);
		
		aflag = findViewById(R.id.anim_Bflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_bname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerC1 = findViewById(R.id.userBackImageContainerC1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerC1.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_c1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_C1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_C1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_c1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerC2 = findViewById(R.id.userBackImageContainerC2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerC2.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_c2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_C2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_C2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_c2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D1).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);

		View userBackImageContainerD1 = findViewById(R.id.userBackImageContainerD1);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerD1.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_d1);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_D1);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_D1flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_d1name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D2).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.leftMargin = (screenWidth*30/720);
		
		View userBackImageContainerD2 = findViewById(R.id.userBackImageContainerD2);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerD2.getLayoutParams();
		layoutParams.rightMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_d2);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_D2);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.leftMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_D2flag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_d2name);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerC = findViewById(R.id.userBackImageContainerC);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerC.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_c);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_C);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_Cflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_cname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D).getLayoutParams();
		layoutParams.height = (screenHeight2 * 120/1280);
		layoutParams.width = (screenHeight2 * 120/1280);
		layoutParams.rightMargin = (screenWidth*30/720);
		
		View userBackImageContainerD = findViewById(R.id.userBackImageContainerD);
		layoutParams = (FrameLayout.LayoutParams)userBackImageContainerD.getLayoutParams();
		layoutParams.leftMargin = (screenWidth*10/720);
		layoutParams.topMargin = (screenHeight2*18/1280);
		
		a = findViewById(R.id.anim_d);
		layoutParams = (FrameLayout.LayoutParams)a.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*8/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		A = findViewById(R.id.anim_D);
		layoutParams = (FrameLayout.LayoutParams)A.getLayoutParams();
		layoutParams.height = screenHeight2 *86/1280;
		layoutParams.width = screenHeight2 *86/1280 *80/86;
		layoutParams.bottomMargin = (screenHeight2*6/1280);
		layoutParams.rightMargin = (screenWidth*8/720);
		
		aflag = findViewById(R.id.anim_Dflag);
		layoutParams = (FrameLayout.LayoutParams)aflag.getLayoutParams();
		layoutParams.width = (screenHeight2 *36/1280);
		layoutParams.height = (screenHeight2 *36/1280);
		
		aname = findViewById(R.id.anim_dname);
		layoutParams = (FrameLayout.LayoutParams)aname.getLayoutParams();
		layoutParams.bottomMargin = (screenHeight2*40/1280);
		
		// drawConnectors places lines by margins taken from screen coordinates; this lines
		// container is sized to the full screen width and height in pixels.
		View frmLines = findViewById(R.id.frmLines1);
		params = (RelativeLayout.LayoutParams)frmLines.getLayoutParams();
		params.height = screenHeight2;
		params.width= screenWidth;
	}


	private ScrollView panelScroll;
	/**
	 * Slide-out animation of the settings panel; the end listener set in onCreate hides both panel
	 * views when it finishes.
	 */
	private Animation panelAnimation;
	ImageView animLa1;
	ImageView animLa2;
	FrameLayout slot2Sizer;
	FrameLayout slot5Sizer;
	FrameLayout slot8Sizer;
	FrameLayout slot11Sizer;

	/**
	 * Duration in milliseconds of every seat slide built in arrangeBoard.
	 */
	Long animDuration=500L;

	/**
	 * Text that CODE_10 and startTournamentTimer show on mainTournamentMessage; arrangeBoard sets
	 * it for the first, second or final round.
	 */
	String statusMessage="";
	TextView mainTournamentMessage;

	/**
	 * Counts layout callbacks from all 14 slot listeners together; drawConnectors acts only when
	 * it is exactly 14, so one slot laid out twice counts twice.
	 */
	private int layoutCount = 0;
	/**
	 * Screen position (x, y) of each of the 14 slots, written by the layout listeners and read by
	 * drawConnectors.
	 */
	int[][] slotLocations = new int[14][2];
	/**
	 * Pixel width of every connector line; also used to offset line ends so that joining segments
	 * overlap.
	 */
	private int lineThickness = 6;
	/**
	 * The same -256 value as yellowColor, opaque yellow, used as the background colour of every
	 * connector line.
	 */
	int lineColor = -256;
	/**
	 * Open state of the settings panel, shared by hidePanel, message 1111 and onClick so that each
	 * toggle knows which animation to play.
	 */
	private boolean settingsOpen = false;


	/**
	 * Starts the slide-out only while the panel is open. The views stay visible until the
	 * animation ends, when the listener from onCreate hides them.
	 */
	private void hidePanel() {
		if (settingsOpen) {
			panelLayout.startAnimation(panelAnimation);
			panelScroll.startAnimation(panelAnimation);
			settingsOpen = false;
		}
	}

	/**
	 * Repaints all three switch tracks from the home flags: false shows green dots and true white.
	 * It runs at the end of each switch animation and at the end of onResume, so the tracks follow
	 * the flags whichever icon the animation painted.
	 */
	private void updateDotIcons() {
		if (!home.soundEnabled) {
			dotsImage1.setImageResource(R.drawable.green_dots);
		} else {
			dotsImage1.setImageResource(R.drawable.white_dots);
		}
		if (!home.canRetry) {
			dotsImage2.setImageResource(R.drawable.green_dots);
		} else {
			dotsImage2.setImageResource(R.drawable.white_dots);
		}
		if (!home.isOnline) {
			dotsImage3.setImageResource(R.drawable.green_dots);
		} else {
			dotsImage3.setImageResource(R.drawable.white_dots);
		}
	}

	/**
	 * EasyTracker from onCreate. arrangeBoard sends tournament events through it, so it must be
	 * set before the slot listeners fire.
	 */
	private EasyTracker adsHelper = null;

	// Draws the bracket lines between the 14 slots once all of them are laid out
	private void drawConnectors()
	{
		// layoutCount grows on every layout callback; this block runs on the callback that brings
		// it to exactly 14, and later callbacks push it past 14, so the lines are not recomputed.
		if(layoutCount==14)
		{
			// lines keeps each segment as {x1, y1, x2, y2} in call order, and later segments read
			// earlier ones by index, so reordering or removing a block changes which segment an
			// index refers to.
			ArrayList<int[]> lines=new ArrayList<int[]>();
			int sx=0,sy=0,ex=0,ey=0;

			// slots 0 and 1 join at slot 2
			sx=slotLocations[0][0]+((slot0Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			// The line x is the centre of 85 percent of the slot width plus half a thickness: a
			// 120 px slot at x=100 gives 100 + 51 + 3 = 154. The line starts at the centre of 85
			// percent of the slot height.
			sy=slotLocations[0][1]+((slot0Sizer.getHeight()*85/100)/2);
			// The end y is halfway between the bottom of slot 0 and the top of slot 2: with slot 0
			// at y=100 and 120 high and slot 2 at y=400, (400 - 220) / 2 = 90, so ey = 310.
			ey=(slotLocations[2][1]-(((slotLocations[2][1])-((slotLocations[0][1]+(slot0Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire0Image);
			lines.add(new int[]{sx, sy, ex,ey});

			sx=slotLocations[1][0]+((slot1Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[1][1]+((slot1Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[2][1]-(((slotLocations[2][1])-((slotLocations[1][1]+(slot1Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire1Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// The crossbar joins the two drop lines' lower ends, raised by one thickness so it
			// overlaps them. Its width is px2 - px1, so slot 1 has to lie right of slot 0 for a
			// positive width.
			int px1=lines.get(0)[2];int py1=lines.get(0)[3]-lineThickness;
			int px2=lines.get(1)[2];int py2=lines.get(1)[3]-lineThickness;
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire2Image);
			lines.add(new int[]{px1, py1, px2, py2});

			int dif=((lines.get(2)[2]-lines.get(2)[0])/2)-(lineThickness/2);
			// The stem leaves the crossbar at the centre of slot 2's 85 percent width and runs
			// down to half of slot 2's full height.
			px1=slotLocations[2][0]+((slot2Sizer.getWidth()*85/100)/2);py1=lines.get(2)[1];
			py2=slotLocations[2][1]+(slot2Sizer.getHeight()/2);
			placeVerticalLine(px1, py1, px1,py2, lineColor,wire3Image);
			lines.add(new int[]{px1, py1, px1,py2});

			// slots 3 and 4 join at slot 5
			sx=slotLocations[3][0]+((slot3Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			// Slots 3 and 4 repeat the pattern of slots 0 and 1, dropping toward slot 5.
			sy=slotLocations[3][1]+((slot3Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[5][1]-(((slotLocations[5][1])-((slotLocations[3][1]+(slot3Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire4Image);
			lines.add(new int[]{sx, sy, ex,ey});

			sx=slotLocations[4][0]+((slot4Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[4][1]+((slot4Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[5][1]-(((slotLocations[5][1])-((slotLocations[4][1]+(slot4Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire5Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// Same crossbar rule as for slots 0 and 1: the lower ends of segments 4 and 5, raised
			// one thickness.
			px1=lines.get(4)[2];py1=lines.get(4)[3]-lineThickness;
			px2=lines.get(5)[2];py2=lines.get(5)[3]-lineThickness;
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire6Image);
			lines.add(new int[]{px1, py1, px2, py2});

			dif=((lines.get(6)[2]-lines.get(6)[0])/2)-(lineThickness/2);
			px1=slotLocations[5][0]+((slot5Sizer.getWidth()*85/100)/2);py1=lines.get(6)[1];
			py2=slotLocations[5][1]+(slot5Sizer.getHeight()/2);
			placeVerticalLine(px1, py1, px1,py2, lineColor,wire7Image);
			lines.add(new int[]{px1, py1, px1,py2});

			// slots 6 and 7 join at slot 8
			sx=slotLocations[6][0]+((slot6Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[6][1]+((slot6Sizer.getHeight()*85/100)/2);
			// Here the joint slot sits above the seats: ey is the midpoint between slot 8's bottom
			// and slot 6's top, and the call passes ey before sy so that the height sy - ey stays
			// positive.
			ey=(slotLocations[6][1]-(((slotLocations[6][1])-((slotLocations[8][1]+(slot8Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire8Image);
			lines.add(new int[]{sx, ey, ex,sy});

			sx=slotLocations[7][0]+((slot7Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[7][1]+((slot7Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[7][1]-(((slotLocations[7][1])-((slotLocations[8][1]+(slot8Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire9Image);
			lines.add(new int[]{sx, ey, ex,sy});

			// This crossbar starts at the upper ends of segments 8 and 9 (the first two values of
			// each array) and is not raised by a thickness.
			px1=lines.get(8)[0];py1=lines.get(8)[1];
			px2=lines.get(9)[0];py2=lines.get(9)[1];
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire10Image);
			lines.add(new int[]{px1, py1, px2, py2});

			dif=((lines.get(10)[2]-lines.get(0)[0])/2)-(lineThickness/2);
			// The stem x is the slot 8 centre plus a full thickness; the line runs from slot 8's
			// centre height down to the crossbar.
			px1=slotLocations[8][0]+((slot8Sizer.getWidth()*85/100)/2)+lineThickness;py1=lines.get(10)[1];
			py2=slotLocations[8][1]+(slot8Sizer.getHeight()/2);
			placeVerticalLine(px1, py2, slotLocations[8][0]+px1+lineThickness,py1, lineColor,wire11Image);
			lines.add(new int[]{px1, py2, slotLocations[8][0]+px1+lineThickness,py1});

			// slots 9 and 10 join at slot 11
			sx=slotLocations[9][0]+((slot9Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			// Slots 9 and 10 repeat the pattern of slots 6 and 7, rising toward slot 11.
			sy=slotLocations[9][1]+((slot9Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[9][1]-(((slotLocations[9][1])-((slotLocations[11][1]+(slot11Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire12Image);
			lines.add(new int[]{sx, ey, ex,sy});

			sx=slotLocations[10][0]+((slot10Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[10][1]+((slot10Sizer.getHeight()*85/100)/2);
			ey=(slotLocations[10][1]-(((slotLocations[10][1])-((slotLocations[11][1]+(slot11Sizer.getHeight())))/2)));
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire13Image);
			lines.add(new int[]{sx, ey, ex,sy});

			// Same rule as the slot 8 crossbar: it joins the upper ends of segments 12 and 13.
			px1=lines.get(12)[0];py1=lines.get(12)[1];
			px2=lines.get(13)[0];py2=lines.get(13)[1];
			placeHorizontalLine(px1, py1, px2, py2, lineColor,wire14Image);
			lines.add(new int[]{px1, py1, px2, py2});

			dif=((lines.get(14)[2]-lines.get(14)[0])/2)-(lineThickness/2);
			// Like the slot 8 stem: slot 11's centre plus a thickness, from its centre height down
			// to the crossbar.
			px1=slotLocations[11][0]+((slot11Sizer.getWidth()*85/100)/2)+lineThickness;py1=lines.get(14)[1];
			py2=slotLocations[11][1]+(slot11Sizer.getHeight()/2);
			placeVerticalLine(px1, py2, slotLocations[11][0]+px1+lineThickness,py1, lineColor,wire15Image);
			lines.add(new int[]{px1, py2, slotLocations[11][0]+px1+lineThickness,py1});

			// slots 2 and 5 join at slot 12
			slot12Sizer.getLocationOnScreen(slotLocations[12]);
			sx=slotLocations[2][0]+((slot2Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			// From slot 2's centre down to slot 12's centre, both measured at 85 percent of the
			// height and shifted by half a thickness.
			sy=slotLocations[2][1]+((slot2Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[12][1]+((slot12Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire16Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// py1 reduces to segment 16's end y minus one thickness. The bar runs right from slot
			// 2's line to slot 12's centre x, computed with slot2Sizer's width; layoutViews gives
			// both frames the same size.
			px1=lines.get(16)[0];py1=lines.get(16)[1]-lineThickness+((lines.get(16)[3]-lines.get(16)[1]));
			px2=slotLocations[12][0]+((slot2Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(px1, py1, px2, py1, lineColor,wire17Image);
			lines.add(new int[]{px1, py1, px2, py1});

			sx=slotLocations[5][0]+((slot5Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			sy=slotLocations[5][1]+((slot5Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[12][1]+((slot12Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire18Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// py1 holds an x value here, slot 12's centre x. The bar runs from it right to slot
			// 5's line, at segment 18's start plus segment 16's length minus one thickness, so
			// slot 5 must lie right of slot 12.
			px1=lines.get(18)[0];py2=lines.get(18)[1]-lineThickness+((lines.get(16)[3]-lines.get(16)[1]));py1=slotLocations[12][0]+((slot2Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(py1, py2, px1, py2, lineColor,wire19Image);
			lines.add(new int[]{py1, py2, px1, py2});

			// slots 8 and 11 join at slot 13
			sx=slotLocations[8][0]+((slot8Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			// Slots 8 and 11 sit below slot 13, so each line runs from slot 13's centre height
			// down to the seat; the seat end is raised by one thickness.
			sy=slotLocations[8][1]+((slot8Sizer.getHeight()*85/100)/2)-lineThickness;
			ey=slotLocations[13][1]+((slot13Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire20Image);
			lines.add(new int[]{sx, ey, ex,sy});

			// The bar runs from slot 8's line right to slot 13's centre x, computed with
			// slot8Sizer's width.
			px1=lines.get(20)[0];py2=lines.get(20)[1];py1=slotLocations[13][0]+((slot8Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(px1, py2, py1, py2, lineColor,wire21Image);
			lines.add(new int[]{px1, py2, py1, py2});

			sx=slotLocations[11][0]+((slot11Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			// Slot 11's start height is taken with slot5Sizer's height; every slot frame is given
			// the same size in layoutViews.
			sy=slotLocations[11][1]+((slot5Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[13][1]+((slot13Sizer.getHeight()*85/100)/2)+(lineThickness/2);
			ex=sx;
			placeVerticalLine(sx, ey, ex,sy, lineColor,wire22Image);
			lines.add(new int[]{sx, ey, ex,sy});

			px1=lines.get(22)[0];py2=lines.get(22)[1];py1=slotLocations[13][0]+((slot5Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			placeHorizontalLine(py1, py2, px1, py2, lineColor,wire23Image);
			lines.add(new int[]{py1, py2, px1, py2});

			// slot 12 to slot 13
			sx=slotLocations[12][0]+((slot12Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			// A vertical join from slot 12's centre height down to slot 13's; both x values come
			// from slotLocations[12].
			sy=slotLocations[12][1]+((slot12Sizer.getHeight()*85/100)/2);
			ex=slotLocations[12][0]+((slot13Sizer.getWidth()*85/100)/2)+(lineThickness/2);
			ey=slotLocations[13][1]+((slot13Sizer.getHeight()*85/100)/2);
			placeVerticalLine(sx, sy, ex,ey, lineColor,wire24Image);
			lines.add(new int[]{sx, sy, ex,ey});

			// Runs after the lines so that the seat frames and slide animations use the same
			// measured positions.
			arrangeBoard();
		}
	}

	/**
	 * Moves the animated seat frames onto their measured slots, builds the slide animations from
	 * the same positions, then sets the round state, analytics events and status text from
	 * GameState. Called from drawConnectors.
	 */
	private void arrangeBoard()
	{
		// setX and setY receive the screen coordinates from getLocationOnScreen; a1Container and
		// the animFrame fields must hold the animated copies, as findViews leaves them.
		a1Container.setX(slotLocations[0][0]);a1Container.setY(slotLocations[0][1]);
		a2Container.setX(slotLocations[1][0]);a2Container.setY(slotLocations[1][1]);
		animFrameA.setX(slotLocations[2][0]);animFrameA.setY(slotLocations[2][1]);
		animFrameB.setX(slotLocations[5][0]);animFrameB.setY(slotLocations[5][1]);
		animFrameB1.setX(slotLocations[3][0]);animFrameB1.setY(slotLocations[3][1]);
		animFrameB2.setX(slotLocations[4][0]);animFrameB2.setY(slotLocations[4][1]);
		animFrameD.setX(slotLocations[8][0]);animFrameD.setY(slotLocations[8][1]);
		animFrameC1.setX(slotLocations[6][0]);animFrameC1.setY(slotLocations[6][1]);
		animFrameC2.setX(slotLocations[7][0]);animFrameC2.setY(slotLocations[7][1]);
		animFrameC.setX(slotLocations[11][0]);animFrameC.setY(slotLocations[11][1]);
		animFrameD1.setX(slotLocations[9][0]);animFrameD1.setY(slotLocations[9][1]);
		animFrameD2.setX(slotLocations[10][0]);animFrameD2.setY(slotLocations[10][1]);

		// Each slide's deltas are destination minus source: slot 0 at (100, 800) and slot 2 at
		// (180, 600) give a move of +80, -200. fillAfter keeps the frame drawn at the end point,
		// while its layout position stays where setX and setY put it.
		a1Slide=new TranslateAnimation(0, slotLocations[2][0]-slotLocations[0][0], 0, slotLocations[2][1]-slotLocations[0][1]);
		a1Slide.setDuration(animDuration);
		a1Slide.setRepeatCount(0);
		a1Slide.setFillAfter(true);

		a2Slide=new TranslateAnimation(0, slotLocations[2][0]-slotLocations[1][0], 0, slotLocations[2][1]-slotLocations[1][1]);
		a2Slide.setDuration(animDuration);
		a2Slide.setRepeatCount(0);
		a2Slide.setFillAfter(true);

		b1Slide=new TranslateAnimation(0, slotLocations[5][0]-slotLocations[3][0], 0, slotLocations[5][1]-slotLocations[3][1]);
		b1Slide.setDuration(animDuration);
		b1Slide.setRepeatCount(0);
		b1Slide.setFillAfter(true);

		b2Slide=new TranslateAnimation(0, slotLocations[5][0]-slotLocations[4][0], 0, slotLocations[5][1]-slotLocations[4][1]);
		b2Slide.setDuration(animDuration);
		b2Slide.setRepeatCount(0);
		b2Slide.setFillAfter(true);

		c1Slide=new TranslateAnimation(0, slotLocations[8][0]-slotLocations[6][0], 0, slotLocations[8][1]-slotLocations[6][1]);
		c1Slide.setDuration(animDuration);
		c1Slide.setRepeatCount(0);
		c1Slide.setFillAfter(true);

		c2Slide=new TranslateAnimation(0, slotLocations[8][0]-slotLocations[7][0], 0, slotLocations[8][1]-slotLocations[7][1]);
		c2Slide.setDuration(animDuration);
		c2Slide.setRepeatCount(0);
		c2Slide.setFillAfter(true);

		d1Slide=new TranslateAnimation(0, slotLocations[11][0]-slotLocations[9][0], 0, slotLocations[11][1]-slotLocations[9][1]);
		d1Slide.setDuration(animDuration);
		d1Slide.setRepeatCount(0);
		d1Slide.setFillAfter(true);

		d2Slide=new TranslateAnimation(0, slotLocations[11][0]-slotLocations[10][0], 0, slotLocations[11][1]-slotLocations[10][1]);
		d2Slide.setDuration(animDuration);
		d2Slide.setRepeatCount(0);
		d2Slide.setFillAfter(true);

		// Group slides start at the group slot (2, 5, 8 or 11) and end at slot 12 or 13;
		// setTournamentData and applyTournamentData start them once per pending flag.
		groupAAnimation=new TranslateAnimation(0, slotLocations[12][0]-slotLocations[2][0], 0, slotLocations[12][1]-slotLocations[2][1]);
		groupAAnimation.setDuration(animDuration);
		groupAAnimation.setRepeatCount(0);
		groupAAnimation.setFillAfter(true);

		groupBAnimation=new TranslateAnimation(0, slotLocations[12][0]-slotLocations[5][0], 0, slotLocations[12][1]-slotLocations[5][1]);
		groupBAnimation.setDuration(animDuration);
		groupBAnimation.setRepeatCount(0);
		groupBAnimation.setFillAfter(true);

		groupCAnimation=new TranslateAnimation(0, slotLocations[13][0]-slotLocations[8][0], 0, slotLocations[13][1]-slotLocations[8][1]);
		groupCAnimation.setDuration(animDuration);
		groupCAnimation.setRepeatCount(0);
		groupCAnimation.setFillAfter(true);

		groupDAnimation=new TranslateAnimation(0, slotLocations[13][0]-slotLocations[11][0], 0, slotLocations[13][1]-slotLocations[11][1]);
		groupDAnimation.setDuration(animDuration);
		groupDAnimation.setRepeatCount(0);
		groupDAnimation.setFillAfter(true);


		// Second round: sends a Tournament Start event, raises the four second-round seat flags on
		// the first pass, refills the round-1 seats from secondRoundData and sets the round text.
		if(GameState.isSecondRound)
		{
			adsHelper.send(
					MapBuilder
					.createEvent("Tournament", "Start", GameState.userId, null)
					.build()
					);

			// secondRoundInitialized guards the flag setup, so the four seat flags are raised only
			// on the first pass while it is false.
			if(!GameState.secondRoundInitialized)
			{
				GameState.secondRoundInitialized=true;
				GameState.secondRoundSeatAActive=true;
				GameState.secondRoundSeatBActive=true;
				GameState.secondRoundSeatCActive=true;
				GameState.secondRoundSeatDActive=true;
			}

			// parseTournamentData acts only on round 1 data, so secondRoundData has to carry round
			// 1 for the seats to refill.
			parseTournamentData(GameState.secondRoundData);

			statusMessage="Starting the Second Round.....";
			chatHelper.statusText="Second Round";
		}
		else
		{
			// If isFinalRound is also set, the block below overwrites this message and the round
			// title.
			statusMessage="Starting the First Round.....";
		}

		// Final round: raises the two final seat flags once, applies secondRound-style group2 data
		// from finalRoundData through setTournamentData, and sends a Round 2 event.
		if(GameState.isFinalRound)
		{
			if(!GameState.finalRoundInitialized)
			{
				GameState.finalRoundInitialized=true;
				GameState.finalRoundSeatAActive=true;
				GameState.finalRoundSeatBActive=true;				
			}

			setTournamentData(GameState.finalRoundData);

			adsHelper.send(
					MapBuilder
					.createEvent("Tournament", "Round 2", GameState.userId, null)
					.build()
					);

			// The final round writes its text straight to mainTournamentMessage, while the second
			// round only sets statusMessage for later display.
			mainTournamentMessage.setText("Starting the Final Round.....");

			statusMessage="Starting the Final Round.....";
			chatHelper.statusText="Final Round";
		}
	}


	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;

	public static Handler messageHandler;
	public static Handler connectionHandler;

	// Records each slot's on-screen position whenever its layout changes.
	private void registerSlotLayoutListeners() {

		// Listeners are never removed, so each later layout pass of a slot adds to layoutCount
		// again and re-reads that slot's position. The slot frames must be assigned by
		// initSlotFrames before this runs.
		slot0Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot0Sizer.getLocationOnScreen(slotLocations[0]);
						layoutCount++;
						drawConnectors();

					}
				});
		slot1Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot1Sizer.getLocationOnScreen(slotLocations[1]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot2Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot2Sizer.getLocationOnScreen(slotLocations[2]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot3Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot3Sizer.getLocationOnScreen(slotLocations[3]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot4Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot4Sizer.getLocationOnScreen(slotLocations[4]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot5Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot5Sizer.getLocationOnScreen(slotLocations[5]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot6Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot6Sizer.getLocationOnScreen(slotLocations[6]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot7Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot7Sizer.getLocationOnScreen(slotLocations[7]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot8Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot8Sizer.getLocationOnScreen(slotLocations[8]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot9Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot9Sizer.getLocationOnScreen(slotLocations[9]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot10Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot10Sizer.getLocationOnScreen(slotLocations[10]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot11Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot11Sizer.getLocationOnScreen(slotLocations[11]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot12Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot12Sizer.getLocationOnScreen(slotLocations[12]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot13Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot13Sizer.getLocationOnScreen(slotLocations[13]);
						layoutCount++;
						drawConnectors();
					}
				});
	}

	/**
	 * Installs a static messageHandler that returns false for every message and handles none;
	 * onResume creates it only while it is null.
	 */
	private void createMessageHandler() {
		messageHandler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				boolean returnVal = false;

				return returnVal;
			}

		});
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread. The dialog cannot be cancelled,
	 * so Ok is the only way out; it drops animHandler, resets GameState, cancels idleTimer and
	 * finishes.
	 */
	private void showDisconnectDialog() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Builder dialogBuilder = new AlertDialog.Builder(
						MainActivity.this);
				dialogBuilder.setTitle(" Something went wrong");
				dialogBuilder
						.setMessage(
								"Sorry, you were disconnected from server "
										+ "due slow Internet/No internet connection. Mean while the game you were playing is ended already.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										animHandler = null;
										GameState.reset();
										if (idleTimer != null) {
											idleTimer.cancel();
										}

										finish();
									}
								});

				// If showing the dialog throws, the catch shows the same text as a toast and
				// finishes.
				try {
					dialogBuilder.create().show();
				} catch (Exception e) {

					// This fallback only shows a toast and finishes. It does not clear
					// animHandler, reset GameState or cancel the timer.
					Toast.makeText(
							MainActivity.this,
							"Sorry, you were disconnected from server "
									+ "due slow Internet/No internet connection. Mean while the game you were playing is ended already.",
							Toast.LENGTH_SHORT).show();

					e.printStackTrace();

					finish();

				}

			}

		});
	}


	/**
	 * Slide-in animation loaded in onCreate and played on overlayLayer by the CODE_15 and CODE_28
	 * result branches.
	 */
	Animation slideInAnimation;
	ImageView a1Frame3, a1Frame4,
			animBFlag, animC1Flag,
			animC2Flag, animLb1,
			animLb2, animLa, animLb, animLc1, animLc2, animLd1, animLd2, animLc;
	FrameLayout notificationLayout;
	/**
	 * Static list that onCreate replaces with a new one; CODE_202 appends each received chat
	 * message.
	 */
	public static ArrayList<ChatMessage> gameList;
	/**
	 * Static abc_back frame holding the head-to-head card; shown for a normal match and hidden by
	 * the result branches and the tournament paths.
	 */
	static FrameLayout bottomFrame;
	private static TextView titleText;
	/**
	 * Static tournament frame with the bracket; startTournamentTimer hides it at GO and the
	 * refresh branch hides it for head-to-head.
	 */
	static FrameLayout middleFrame;
	/**
	 * Main static entry point for server events. Paths that leave a game set it to null, onResume
	 * recreates it when null, and startCountdown clears roomId on each tick while it is null.
	 */
	public static Handler animHandler;

	ProgressBar loadingBar8, loadingBar1, loadingBar12, loadingBar10;
	TextView backButton;
	LinearLayout bottomBar;
	TextView chatUserPopup;
	ArrayList<String> chatMessages;
	private Animation settingsShowAnimation;
	/**
	 * The libGDX GameScreen created in onCreate; handlers write its statusText, leading,
	 * touchEnabled, showOpponentAction and sprite fields.
	 */
	GameScreen chatHelper;
	
	int textSize = 24;
	ChatMessage currentPlayer;
	Timer tickTimer;
	/**
	 * Static timer of startCountdown, replaced on every call; onCreate also makes one.
	 */
	static Timer pollTimer;
	String formattedTime = "";
	String roomId;
	/**
	 * Set by CODE_10 so that startCountdown's next tick stops pollTimer and clears it again.
	 */
	public boolean countdownFinished = false;
	/**
	 * Shared counter of startCountdown, startRematchTimer and startEndGameTimer; running two of
	 * them at once makes both decrement it.
	 */
	int remainingSeconds = 0;
	/**
	 * Seconds part of the CODE_20 timer: the milliseconds divided by 1000 and taken mod 60.
	 */
	long remainingSeconds2;
	long endGameSeconds;
	long rematchSeconds;
	/**
	 * flagO holds the CODE_16 res value and flagP the CODE_17 one; the result branches set flagBf
	 * to true.
	 */
	boolean flagBf = false, flagO, flagP;

	String opponentName, opponentPicUrl, myUserId, opponentId;
	/**
	 * Seconds left in the round: startRoundTimer sets it and its task counts it down, the result
	 * branches reset it to 100, and CODE_16, startEndGameTimer and onResume compare against it.
	 */
	int pointLimit = 100;

	/**
	 * Builds animHandler; new Handler(Callback) uses the looper of the calling thread, which for
	 * onResume is the main thread. Each branch keys on msg.what, and most expect msg.obj to be a
	 * JSON string with a data object; parse failures are printed and the branch ends.
	 */
	private void createAnimHandler() {

		animHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The log call sits in a try because msg.obj may be null, and calling toString on
				// it would throw.
				try {
					DebugLog.log("MainActivity", "_tournament MainActivity"
							+ msg.obj.toString());
				} catch (Exception e) {

				}

				// This test is outside the else-if chain: after finish the chain is still tested
				// and the message still reaches GameScreen. GameState.reset runs only when
				// idleTimer exists.
				if (msg.what == ResultCodes.CODE_74) {
					animHandler = null;
					if (idleTimer != null) {
						idleTimer.cancel();
						GameState.reset();
					}
					finish();

				}
				// Joined a tournament: stores the joined JSON, refills the round-1 seats from the
				// tournament JSON saved by CODE_25, applies round-3 data from this message and
				// starts the wait countdown in mode 1.
				if (msg.what == ResultCodes.CODE_31) {

					GameState.tournamentJoined = true;
					GameState.tournamentReady = true;
					GameState.joinedTournamentJson = msg.obj.toString();
					parseTournamentData(GameState.tournamentJson);
					applyTournamentData(msg.obj.toString());

					try {
						JSONObject res = new JSONObject(
								GameState.joinedTournamentJson);
						// remianTime is read under that key and is in milliseconds: 90000 / 1000 =
						// 90 s, which startCountdown shows as 01:29 on its first tick because it
						// decrements first.
						remainingSeconds = res.getJSONObject("data").getInt(
								"remianTime");
						GameState.tournamentId = res.getJSONObject("data")
								.getString("tournamentId");
						remainingSeconds = remainingSeconds / 1000;
						startCountdown(remainingSeconds, 1);
					} catch (Exception jsesed) {
						jsesed.printStackTrace();
					}

				} else if (msg.what == ResultCodes.CODE_30) {

					// Only before joining: the pending JSON fills the second-round seats and
					// pendingFlag makes later CODE_25 messages be ignored.
					if (!GameState.tournamentJoined) {

						GameState.pendingTournamentJson = msg.obj.toString();
						setTournamentData(msg.obj.toString());
						GameState.tournamentFound = true;
						GameState.pendingFlag = true;

						try {
							JSONObject res = new JSONObject(
									GameState.pendingTournamentJson);
							remainingSeconds = res.getJSONObject("data")
									.getInt("remianTime");
							GameState.tournamentId = res.getJSONObject("data")
									.getString("tournamentId");
							remainingSeconds = remainingSeconds / 1000;
							startCountdown(remainingSeconds, 1);
						} catch (Exception jj) {
							jj.printStackTrace();
						}
					}

				} else if (msg.what == ResultCodes.CODE_25) {

					// Invitation data is used only while no pending tournament exists; it is kept
					// in GameState.tournamentJson, which CODE_31 parses again later.
					if (!GameState.pendingFlag) {
						GameState.invitedFlag = true;
						GameState.tournamentJson = msg.obj.toString();
						parseTournamentData(GameState.tournamentJson);

						try {
							JSONObject json = new JSONObject(
									GameState.tournamentJson);
							GameState.tournamentId = json.getJSONObject("data")
									.getString("tournamentId");
							mainTournamentMessage
									.setText("Waiting for other opponent to join the tournament");
							chatHelper.statusText = "First Round";

						} catch (Exception jj) {
							jj.printStackTrace();
						}
					}

				} else if (msg.what == ResultCodes.CODE_10
						&& (GameState.friendRequest
								|| GameState.challengeRequest)) { // Friend Or
																	// Challenge

					GameState.waitingForRoom = false;
					// Friend or challenge game ready: the table data goes to home as CODE_204 and
					// this screen closes. countdownFinished and the cancel of pollTimer both stop
					// the wait countdown.
					StorageKeys.pendingValue = msg.obj.toString();

					Message m = new Message();
					m.what = ResultCodes.CODE_204;
					m.obj = msg.obj;
					home.mainHandler.sendMessage(m);
					countdownFinished = true;
					DebugLog.log("MainActivity",
							"frd send data into home screen");
					DebugLog.log("MainActivity", "frd finish Activity");

					if (pollTimer != null)
						pollTimer.cancel();

					GameState.gameActive = false;
					animHandler = null;
					finish();
				}

				else if (msg.what == ResultCodes.CODE_10) { // when Game Ready

					// Any other game ready: the table JSON is kept in StorageKeys.pendingValue,
					// which startRoundTimer later reads for the round length.
					if (pollTimer != null) {
						pollTimer.cancel();
					}

					countdownFinished = true;
					StorageKeys.pendingValue = msg.obj.toString();



					// Tournament table: hides the back button, shows statusMessage and marks the
					// rounds played before reading both players from the data.
					if (GameState.tournamentActive) {
						backButton.setVisibility(View.INVISIBLE);
						GameState.isLoading = false;
						mainTournamentMessage.setText(statusMessage);
						GameState.tournamentActive = true;
						GameState.tournamentFlag = true;
						// The round of this table (TUR) tells the result screen which round was played.
						GameState.roundOneStarted = true;
						GameState.roundTwoStarted = GameState.round >= 2;
						GameState.finalRoundStarted = GameState.round >= 3;
						JSONObject data;

						try {

							String data1 = "";
							JSONObject jsonObject = new JSONObject(
									StorageKeys.pendingValue);
							GameState.opponentUserId = jsonObject
									.getJSONObject("data")
									.getJSONObject("compUserDetail")
									.getString("_id");
							// userDetail describes this user and compUserDetail the opponent;
							// level and countryFlag are paths that get UserProfileKeys.baseUrlKey
							// in front.
							data = jsonObject.getJSONObject("data");

							data1 = data.getJSONObject("userDetail").getString(
									"pp");

							String uri = data.getJSONObject("userDetail")
									.getString("level");

							String uri2 = data.getJSONObject("compUserDetail")
									.getString("level");

							GameState.userDetail = data.getJSONObject(
									"userDetail").getString("det");

							GameState.opponentDetail = data.getJSONObject(
									"compUserDetail").getString("det");
							GameState.userLevel = UserProfileKeys.baseUrlKey
									+ uri;
							GameState.opponentLevel = UserProfileKeys.baseUrlKey
									+ uri2;

							String tempProfileUrl = data1;
							String newUrl1 = "";
							// The first five characters decide whether pp is already a full https
							// URL; a relative path gets CommonHelper.imagesUrl in front. A pp
							// shorter than five characters throws here, and the rest of the
							// parsing is skipped.
							newUrl1 = tempProfileUrl.substring(0, 5);

							GameState.userPicUrl = "";
							if (newUrl1.equals("https")) {
								GameState.userPicUrl = tempProfileUrl;
							} else {
								GameState.userPicUrl = CommonHelper.imagesUrl
										+ tempProfileUrl;
							}

							GameState.userFlagUrl = "";
							String tempFlagUrl = data.getJSONObject("userDetail")
									.getString("countryFlag");
							GameState.userFlagUrl = UserProfileKeys.baseUrlKey
									+ tempFlagUrl;

							data.getJSONObject("userDetail").getString("un");

							data1 = data.getJSONObject("compUserDetail")
									.getString("pp");
							String newUrl2 = "";
							newUrl2 = data1.substring(0, 5);

							GameState.opponentPicUrl = "";
							if (newUrl2.equals("https")) {
								GameState.opponentPicUrl = data1;
							} else {
								GameState.opponentPicUrl = CommonHelper.imagesUrl
										+ data1;
							}

							GameState.opponentFlagUrl = "";
							String tempOpponentFlagUrl = data.getJSONObject(
									"compUserDetail").getString("countryFlag");
							GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey
									+ tempOpponentFlagUrl;

							String tempOpponentName = data.getJSONObject(
									"compUserDetail").getString("un");
							GameState.opponentName = "";
							// The opponent name is stored in its shortened form, as returned by
							// shortenUserName.
							GameState.opponentName = shortenUserName(tempOpponentName);

						} catch (Exception po) {
							po.printStackTrace();
						}

						// showTournamentMatch starts the bracket countdown; loadSpriteImage type 0
						// starts the six-step chain that fills the libGDX profile, flag and level
						// sprites.
						showTournamentMatch();
						loadSpriteImage(GameState.userPicUrl, 0);

					} else {

						try {

							// waitingForRoom: the countdown starts first, then opponent id,
							// details and level URLs are read; picture and flag URLs already in
							// GameState are used as they are.
							if (GameState.waitingForRoom) {

								prepareGame();
								JSONObject json = new JSONObject(
										StorageKeys.pendingValue);
								GameState.opponentUserId = json
										.getJSONObject("data")
										.getJSONObject("compUserDetail")
										.getString("_id");
								String uri = json.getJSONObject("data")
										.getJSONObject("userDetail").getString(
												"level");
								String uri2 = json.getJSONObject("data")
										.getJSONObject("compUserDetail")
										.getString("level");

								GameState.userDetail = json.getJSONObject(
										"data").getJSONObject("userDetail")
										.getString("det");

								GameState.opponentDetail = json.getJSONObject(
										"data").getJSONObject("compUserDetail")
										.getString("det");

								GameState.userLevel = UserProfileKeys.baseUrlKey
										+ uri;
								GameState.opponentLevel = UserProfileKeys.baseUrlKey
										+ uri2;
								loadSpriteImage(GameState.userPicUrl, 0);

								GameState.waitingForRoom = false;
								GameState.opponentUserId = json
										.getJSONObject("data")
										.getJSONObject("compUserDetail")
										.getString("_id");

							} else {
								// Without waitingForRoom nothing is parsed here; sprites load from
								// the URLs already in GameState and the countdown starts.
								loadSpriteImage(GameState.userPicUrl, 0);
								prepareGame();
							}
						} catch (Exception po) {
							po.printStackTrace();
						}

					}

				}

				else if (msg.what == 216) {

					// Notification count: a cnt above zero shows the badge with the number; zero
					// or less hides it. The message goes on to Activity_Notification whenever that
					// screen's handler exists.
					DebugLog.log("MainActivity", "NCDATA Dashboard Screen ");

					int notificationCount;

					try {
						JSONObject notificationObject = new JSONObject(msg.obj.toString());
						JSONObject data = notificationObject.getJSONObject("data");
						notificationCount = data.getInt("cnt");

						if (notificationCount > 0) {

							notificationLayout.setVisibility(View.VISIBLE);
							notificationCounter.setVisibility(View.VISIBLE);
							notificationCounter
									.setText((notificationCount + ""));
						} else {

							notificationLayout.setVisibility(View.INVISIBLE);
							notificationCounter.setText("");
							notificationCounter.setVisibility(View.INVISIBLE);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (Activity_Notification.notificationHandler != null) {

						DebugLog.log("MainActivity",
								"NCDATA Notification Screen to Dashboard Activity ");
						Message m = new Message();
						m.what = 216;
						m.obj = msg.obj;
						Activity_Notification.notificationHandler
								.sendMessage(m);

					}
				}

				else if (msg.what == ResultCodes.CODE_203) {
					// msg.obj holds the index of a preset chat line: it is sent as SCM with that
					// mid, then the same index picks the text from chatMessages for the user's
					// popup. The send happens before the lookup, so an index past the list still
					// goes out and then throws.
					try {

						bottomBar.setVisibility(View.INVISIBLE);
						int mid = Integer.parseInt(msg.obj.toString());
						JSONObject jObj = new JSONObject();
						jObj.put("mid", mid);
						JSONObject headObj = new JSONObject();
						headObj.put("data", jObj);
						headObj.put("en", "SCM");
						SocketActivity.emitEvent("req", headObj);
						DebugLog.log("MainActivity", "_chat send object message"
								+ headObj);
						String playerMessage = chatMessages.get(mid);
						chatUserPopup.setVisibility(View.VISIBLE);
						chatUserPopup.setText(playerMessage);

						hideUserPopup();

					} catch (Exception e) {

						e.printStackTrace();
					}
				}

				else if (msg.what == 1889) {
					// 1889 hides and 1888 shows the shared progress dialog.
					hideProgressDialog();
				} else if (msg.what == 1888) {
					showProgressDialog();
				} else if (msg.what == ResultCodes.CODE_71) {
					// time is in milliseconds; the wait countdown restarts in mode 2, which shows
					// the renewed-time text.
					try {
						int rSeconds = 0;
						JSONObject json = new JSONObject(msg.obj.toString());
						rSeconds = json.getJSONObject("data").getInt("time") / 1000;
						startCountdown(rSeconds, 2);
					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

				else if (msg.what == ResultCodes.CODE_202) {
					// A text message carries its own msg; any other type carries mid, an index
					// into chatMessages. The sender id picks the popup: the user's own line goes
					// to chatUserPopup and anyone else's to statusText, each hidden again after 3
					// s.
					try {

						JSONObject object = new JSONObject(msg.obj.toString());
						JSONObject object1 = object.getJSONObject("data");
						String senderId = object.getJSONObject("data")
								.getString("id");
						String playerMessage = "";

						if (object.getJSONObject("data").getString("type")
								.equals("text")) {
							playerMessage = object1.getString("msg");
							currentPlayer = new ChatMessage(object1
									.getInt("gI"), object1.getString("uname"),
									object1.getString("type"), object1
											.getString("msg"), 0, object1
											.getString("id"));

						} else {
							int mid = object.getJSONObject("data")
									.getInt("mid");
							playerMessage = chatMessages.get(mid);
							currentPlayer = new ChatMessage(object1
									.getInt("gI"), object1.getString("uname"),
									object1.getString("type"), playerMessage,
									object1.getInt("mid"), object1
											.getString("id"));

						}

						gameList.add(currentPlayer);

						if (GameState.userId.equals(senderId)) {
							chatUserPopup.setVisibility(View.VISIBLE);
							chatUserPopup.setText(playerMessage);
							hideUserPopup();
						} else {

							statusText.setVisibility(View.VISIBLE);
							statusText.setText(playerMessage);
							hideOpponentPopup();

						}

					} catch (Exception esc) {
						esc.printStackTrace();
					}
				}

				else if (msg.what == ResultCodes.CODE_201) {
					// Opens the chat screen without keeping it in history.
					Intent intent = new Intent(MainActivity.this,
							Activity_PlayingChat.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);

				} else if (msg.what == ResultCodes.CODE_66) {
					// CODE_66 starts the forced-card sequence, CODE_90 the 3 s unlock and CODE_91
					// the cardMoving request.
					startTurnTimer();

				} else if (msg.what == ResultCodes.CODE_90) {
					startDelayedUnlock();
				} else if (msg.what == ResultCodes.CODE_91) {
					sendCardMoving();
				}

				else if (msg.what == ResultCodes.CODE_65) {
					// Opens the stuck popup screen.
					Intent popup = new Intent(MainActivity.this,
							StuckPopup.class);
					startActivity(popup);

				} else if (msg.what == 1111) {
					// Toggles the settings panel. Opening it re-applies the magnet switch from
					// GameState.magnetOn, and setMagnetOption also sends a magnetStatus event each
					// time.
					if (settingsOpen) {
						panelLayout.startAnimation(panelAnimation);
						panelScroll.startAnimation(panelAnimation);
						settingsOpen = false;
					} else {
						panelLayout.setVisibility(View.VISIBLE);
						setMagnetOption(GameState.magnetOn);
						panelScroll.setVisibility(View.VISIBLE);
						panelScroll.startAnimation(settingsShowAnimation);
						panelLayout.startAnimation(settingsShowAnimation);
						settingsOpen = true;
					}

				} else if (msg.what == 10187) {
					// Only a Message field equal, ignoring case, to "table not found.!" ends the
					// game; it drops animHandler, resets GameState and shows the disconnect
					// dialog.
					try {
						JSONObject notificationObject = new JSONObject(
								msg.obj.toString());

						if (notificationObject.has("Message")) {

							if (notificationObject.getString("Message")
									.equalsIgnoreCase("table not found.!")) {
								animHandler = null;
								GameState.reset();
								showDisconnectDialog();
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (msg.what == ResultCodes.CODE_36) {
					// Another-device login: the raw message goes to that screen as DATA.
					Intent anotherDevice = new Intent(MainActivity.this,
							Activity_LoginWithAnotherDevice.class);
					anotherDevice.putExtra("DATA", msg.obj.toString());
					startActivity(anotherDevice);

				} else if (msg.what == ResultCodes.CODE_4) {
					// Hands the raw message to Activity_getmagic as DATA, without history.
					Intent magic = new Intent(MainActivity.this.getApplicationContext(),
							Activity_getmagic.class);
					magic.putExtra("DATA", msg.obj.toString());
					magic.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(magic);

				} else if (msg.what == ResultCodes.CODE_35) {
					// Starts the 03, 02, 01, GO countdown.
					startEventTimer();

				} else if (msg.what == ResultCodes.CODE_33) {
					// Requests the opponent's profile with UPIT and shows the progress dialog;
					// message 223 later hides it and opens the profile. CODE_32 does the same for
					// the user.
					try {

						JSONObject object = new JSONObject();
						object.put("userId", GameState.opponentUserId);
						JSONObject object2 = new JSONObject();
						object2.put("data", object);
						object2.put("en", "UPIT");
						SocketActivity.emitEvent("req", object2);
						showProgressDialog();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == ResultCodes.CODE_32) {
					try {

						JSONObject object = new JSONObject();
						object.put("userId", GameState.userId);
						JSONObject object2 = new JSONObject();
						object2.put("data", object);
						object2.put("en", "UPIT");
						SocketActivity.emitEvent("req", object2);
						showProgressDialog();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				else if (msg.what == 223) {
					// Opens Activity_Profile from the game with the reply data, fading in and out.
					hideProgressDialog();
					Intent profile = new Intent(MainActivity.this,
							Activity_Profile.class);
					profile.putExtra("DATA", msg.obj.toString());
					profile.putExtra("fromHome", true);
					profile.putExtra("fromPlaying", true);

					profile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(profile);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else if (msg.what == ResultCodes.CODE_3) {
					// Opens a profile from DATA without history and without the progress handling
					// of 223.
					Intent profile = new Intent(MainActivity.this,
							Activity_Profile.class);
					profile.putExtra("DATA", msg.obj.toString());
					profile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(profile);

				}

				else if (msg.what == ResultCodes.CODE_16) {
					// time is in milliseconds; 30000 gives 30 s. With 45 round seconds left in
					// pointLimit the end-game timer starts, while with 20 left it does not.
					JSONObject JSON = null;

					try {
						JSON = new JSONObject(msg.obj.toString());
						JSONObject data = JSON.getJSONObject("data");
						flagO = data.getBoolean("res");
						long seconds = data.getInt("time");
						endGameSeconds = 0;
						endGameSeconds = (int) (seconds / 1000);

						// res decides the game screen's message box: false leads ("Opponent has N
						// seconds to catch up"), true does not lead ("Game ends automatically in N
						// seconds").
						if (flagO == false) {
							chatHelper.leading = true;
							GameState.opponentStuck = true;
							GameState.autoEndCountdown = false;
						}
						if (flagO == true) {
							chatHelper.leading = false;
							GameState.opponentStuck = false;
							GameState.autoEndCountdown = true;
						}
						if (endGameSeconds < pointLimit) {
							GameState.timerReady = true;
							startEndGameTimer();
							GameState.waitingFlag = false;
						}

					} catch (Exception e) {
						
						e.printStackTrace();
					}

				}

				else if (msg.what == ResultCodes.CODE_17) {

					// Rematch timer: time in milliseconds becomes rematchSeconds, res sets
					// chatHelper.leading, and startRematchTimer counts it down on refreshTimer.
					JSONObject JSON = null;

					try {

						JSON = new JSONObject(msg.obj.toString());
						JSONObject data = JSON.getJSONObject("data");

						flagP = data.getBoolean("res");
						long seconds = data.getInt("time");
						rematchSeconds = 0;
						rematchSeconds = (int) (seconds / 1000);
						GameState.timerReady = true;

						if (flagP == true) {

							chatHelper.leading = true;
						} else {
							chatHelper.leading = false;
						}
						startRematchTimer();
					} catch (Exception e) {

						e.printStackTrace();
					}

				}

				else if (msg.what == ResultCodes.CODE_15) {
					// Head-to-head result: brings this activity to the front with CLEAR_TOP, stops
					// the round clocks, sends CODE_108, CODE_109 and CODE_110 to the stuck,
					// extra-time and confirmation screens when present, slides in the overlay and
					// hands the result to home after 2400 ms.
					Intent winScreen = new Intent(MainActivity.this,
							MainActivity.class);
					winScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(winScreen);
					DebugLog.log("MainActivity", "BUSY FLAG TRUE 1");
					GameState.busyFlag = true;

					GameState.winnerData = msg.obj.toString();
					bottomFrame.setVisibility(View.GONE);
					GameState.winnerPending = false;
					DebugLog.log("MainActivity", "_winnerscrren 1  come  "
							+ msg.obj.toString());

					if (endGameTimer != null) {
						endGameTimer.cancel();
					}
					if (idleTimer != null) {
						idleTimer.cancel();
					}
					mainTournamentMessage.setText("");
					if (tickTimer != null) {
						tickTimer.cancel();
						titleText.setText("");
					}

					pointLimit = 100;

					if (Activity_stuck.messageHandler != null) {

						Message mesg = new Message();
						mesg.what = ResultCodes.CODE_108;
						Activity_stuck.messageHandler.sendMessage(mesg);
					}

					GameState.waitingFlag = false;

					if (idleTimer != null) {
						idleTimer.cancel();
					}

					flagBf = true;

					try {

						DebugLog.log("MainActivity", "_winnerscrren 2  come  ");
						GameState.isWin = false;
						GameState.lastResultJson = "";
						GameState.lastResultJson = msg.obj.toString();

						// The status, the msg value kept in roomId (setWinnerMessage checks it for
						// "disconnect") and both players' sd.p and osd.p scores pick the result
						// text.
						JSONObject result = new JSONObject(msg.obj.toString());
						String status = "";
						GameState.resultJson = msg.obj.toString();
						status = result.getJSONObject("data")
								.getString("status");
						roomId = result.getJSONObject("data").getString("msg");

						int score0 = result.getJSONObject("data")
								.getJSONObject("sd").getInt("p");
						int score1 = result.getJSONObject("data")
								.getJSONObject("osd").getInt("p");

						GameState.gameStatus = status;
						setWinnerMessage(status, score0, score1);

						if (Act_Extra2MinuteTime.handler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_109;
							Act_Extra2MinuteTime.handler.sendMessage(mesg);
						}

						if (Activity_conformation_playing.resultHandler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_110;
							Activity_conformation_playing.resultHandler
									.sendMessage(mesg);
						}

					} catch (Exception esc) {
						esc.printStackTrace();
					}
					hidePanel();

					DebugLog.log("MainActivity", "_winnerscrren 3  come  ");
					overlayLayer.setVisibility(View.VISIBLE);

					overlayLayer.setAnimation(slideInAnimation);
					overlayLayer.startAnimation(slideInAnimation);

					// The listener is attached after the animation has started, and its three
					// callbacks are empty.
					slideInAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});

					// Ticks do nothing; onFinish fires after 2.4 s and passes the stored result to
					// handleWinnerResult as type 1.
					new CountDownTimer(2400, 1000) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {

							DebugLog.log("MainActivity", "_winnerscrren 4  come  ");
							handleWinnerResult(GameState.resultJson, 1);

						}
					}.start();

				}

				else if (msg.what == ResultCodes.CODE_28) {

					// Tournament result: same clean-up as CODE_15 plus stopping the music; the
					// star key sets SPreferenceManager.isNotificationOn, and after 2000 ms
					// handleWinnerResult runs as type 2.
					DebugLog.log(
							"MainActivity",
							"CLEAR ALL BCZ TOURNAMENT IS OVER.........!");

					Intent tourOverScreen = new Intent(MainActivity.this,
							MainActivity.class);
					tourOverScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					startActivity(tourOverScreen);

					if (endGameTimer != null) {
						endGameTimer.cancel();
					}
					if (tickTimer != null) {
						tickTimer.cancel();
						titleText.setText("");
					}

					MusicManager.stopMusic();

					pointLimit = 100;


					flagBf = true;

					GameState.winnerPending = false;

					if (Activity_stuck.messageHandler != null) {

						Message mesg = new Message();
						mesg.what = ResultCodes.CODE_108;
						Activity_stuck.messageHandler.sendMessage(mesg);
					}

					GameState.waitingFlag = false;

					if (idleTimer != null) {
						idleTimer.cancel();
					}

					try {

						GameState.isWin = true;
						GameState.lastResultJson = "";
						GameState.lastResultJson = msg.obj.toString();

						JSONObject result = new JSONObject(msg.obj.toString());
						String status = "";
						GameState.resultJson = msg.obj.toString();
						status = result.getJSONObject("data").getString(
								"status");
						GameState.gameStatus = status;

						roomId = result.getJSONObject("data").getString("msg");

						// Only the presence of star is tested; its value is not read.
						if (result.getJSONObject("data").has("star")) {
							SPreferenceManager.isNotificationOn = true;
						} else {
							SPreferenceManager.isNotificationOn = false;
						}

						int score0 = result.getJSONObject("data")
								.getJSONObject("sd").getInt("p");
						int score1 = result.getJSONObject("data")
								.getJSONObject("osd").getInt("p");
						setWinnerMessage(status, score0, score1);

						if (Act_Extra2MinuteTime.handler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_109;
							Act_Extra2MinuteTime.handler.sendMessage(mesg);
						}

						if (Activity_conformation_playing.resultHandler != null) {
							Message mesg = new Message();
							mesg.what = ResultCodes.CODE_110;
							Activity_conformation_playing.resultHandler
									.sendMessage(mesg);
						}

					} catch (Exception esc) {
						esc.printStackTrace();
					}

					hidePanel();

					if (idleTimer != null) {
						idleTimer.cancel();
						GameState.waitingFlag = false;
					}
					
					overlayLayer.setVisibility(View.VISIBLE);

					overlayLayer.setAnimation(slideInAnimation);
					overlayLayer.startAnimation(slideInAnimation);

					new CountDownTimer(2000, 1000) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							
							handleWinnerResult(GameState.resultJson, 2);
						}
					}.start();

					slideInAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});

				}

				else if (msg.what == 701) {
					// 701 and 702 open the two exit confirmation screens.
					Intent exitscreen = new Intent(MainActivity.this,
							Activity_playtimeAreyousure.class);
					startActivity(exitscreen);
				}

				else if (msg.what == 702) {
					Intent exitscreen = new Intent(MainActivity.this,
							Activity_firstExit.class);
					startActivity(exitscreen);

				}

				else if (msg.what == ResultCodes.CODE_refreshCode) {

					// Profiles ready. For head-to-head it loads the sprites, hides the bracket,
					// card and draw layers and starts the round clock; in both modes the chat and
					// name popups are then placed over the libGDX sprites.
					GameState.profilesReady = true;
					if (!GameState.tournamentActive) {
						loadSpriteImage(GameState.userPicUrl, 0);
						middleFrame.setVisibility(View.GONE);
						bottomFrame.setVisibility(View.GONE);
						
						drawLayout.setVisibility(View.GONE);
						GameState.profilesReady = true;
						
						startRoundTimer();
					}

					layoutOverlays();

				}

				else if (msg.what == ResultCodes.CODE_20) {

					// Friend request: the timer in milliseconds is kept as seconds mod 60, so
					// 125000 gives 5. A busy receiver answers BFR at once; otherwise the request
					// screen opens with both players' data.
					DebugLog.log("MainActivity", "_frd getfprr request");

					try {

						JSONObject result = new JSONObject(msg.obj.toString());
						String status = result.getJSONObject("data").getString(
								"status");
						Long timer = result.getJSONObject("data").getLong(
								"timer");
						remainingSeconds2 = (int) ((timer / 1000) % 60);
						opponentName = result.getJSONObject("data").getJSONObject(
								"comp").getString("un");
						opponentPicUrl = result.getJSONObject("data").getJSONObject(
								"comp").getString("pp");

						myUserId = result.getJSONObject("data").getJSONObject(
								"you").getString("_id");
						opponentId = result.getJSONObject("data").getJSONObject(
								"comp").getString("_id");

						if (status.equals("receiver")) {

							DebugLog.log("MainActivity",
									"frd  request status receiver BUSY FLAG IS = "
											+ GameState.busyFlag);

							if (GameState.busyFlag) {

								try {

									JSONObject object = new JSONObject();
									object.put("userId", myUserId);
									object.put("rUserId", opponentId);
									JSONObject object2 = new JSONObject();
									object2.put("data", object);
									object2.put("en", "BFR");
									SocketActivity.emitEvent("req", object2);

								} catch (Exception i) {
									i.printStackTrace();
								}

							}

							else {

								DebugLog.log("MainActivity",
										"frd  request status open are you sure pop up");
								Intent exitscreen = new Intent(MainActivity.this,
										Activity_Frd_Requests.class);
								exitscreen.putExtra("play", true);
								exitscreen.putExtra("name", opponentName);
								exitscreen.putExtra("url", opponentPicUrl);
								exitscreen.putExtra("id", myUserId);
								exitscreen.putExtra("oid", opponentId);
								startActivity(exitscreen);

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				else if (msg.what == 10183) {

					// Relaunches this activity with CLEAR_TOP and SINGLE_TOP, which closes the
					// screens above it in the task.
					DebugLog.log("MainActivity",
							"Main Activity FINISH ALL TOP COME...........!");

					Intent forLogout = new Intent(MainActivity.this,
							MainActivity.class);
					forLogout
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(forLogout);

				}

				else if (msg.what == 10186) {
					// Stops the tracked timers without leaving the screen.
					cancelTimers();

				}

				// every message is passed on to the game screen as well
				Message message = new Message();
				message.what = msg.what;
				message.obj = msg.obj;
				GameScreen.messageHandler.sendMessage(message);
				return false;
			}
		});
	}

	/**
	 * Game ready (CODE_10) in a tournament: the start is marked pending and the 04, 03, 02, 01, GO
	 * countdown of startTournamentTimer runs; at GO it hides the bracket and starts the round
	 * clock from the table data, and the pending start then ends the busy state.
	 */
	private void showTournamentMatch() {
		GameState.pendingStart = true;
		startTournamentTimer();
	}

	/**
	 * Game ready (CODE_10) in a head-to-head match: the start is marked pending and the 03, 02,
	 * 01, GO countdown of startEventTimer runs; it shows the game layer at 01 and ends the busy
	 * state after GO.
	 */
	private void prepareGame() {
		GameState.pendingStart = true;
		startEventTimer();
	}


	/**
	 * Static handler created in initMaintenanceHandler; onResume also sends pendingData to it.
	 */
	public static Handler dataHandler;
	ImageView a1Frame;
	ImageView animRb, animCFlag;
	ImageView animD2Flag;

	/**
	 * Kept as fields because setMagnetOption attaches the end listener after starting them.
	 */
	Animation magnetOffAnimation = null;
	Animation magnetOnAnimation = null;

	public static ArrayList<ChatMessage> playerList2;

	/**
	 * Created on the first showProgressDialog call and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	/**
	 * CarterOne typeface from onCreate, used by every seat name label.
	 */
	Typeface nameTypeface;

	/**
	 * Built in onCreate: an endless, reversing scale from 1.1 to 1.3 around the view's centre over
	 * 500 ms. The seat setters attach it to the session user's ring.
	 */
	ScaleAnimation pulseAnimation;

	/**
	 * Shared target of the three switch setters; the animation end writes into whichever icon was
	 * assigned last.
	 */
	private ImageView selectedOptionIcon;
	Timer statusTimer;
	
	/**
	 * 1 or 2 as passed to startCountdown; 1 picks the waiting text and any other value the
	 * renewed-time text.
	 */
	int countdownMode;
	/**
     * Cancels all running timers.
     */
    private void cancelTimers() {
        // Each timer is cancelled and set to null, so the start methods that test for null make a
        // new one. pollTimer, mytimer_timeEnd and the CountDownTimers are not handled here.
        GameState.timerRunning = false;

        if (null != idleTimer) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (null != pauseTimer) {
        	pauseTimer.cancel();
        	pauseTimer = null;
        }
        if (null != cleanupTimer) {
        	cleanupTimer.cancel();
        	cleanupTimer = null;
        }
        if (null != eventTimer) {
            eventTimer.cancel();
            eventTimer = null;
        }
        if (null != roundTimer) {
        	roundTimer.cancel();
        	roundTimer = null;
        }
        if (endGameTimer != null) {
            endGameTimer.cancel();
            endGameTimer = null;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

	/**
	 * Creates the dialog once and shows it again with "Please wait..." on later calls.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CommonHelper.createLoadingDialog(this);
        }
		CommonHelper.showDialog(this,progressDialog, "Please wait...");
	}

	/**
	 * Dismisses the dialog made by showProgressDialog; before any show, the field passed is still
	 * null.
	 */
	private void hideProgressDialog() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * Bytes of the pixel buffer: row bytes times height. An 80x80 ARGB_8888 bitmap has 320-byte
	 * rows, giving 25600.
	 */
	public static long getBitmapSize(Bitmap paramBitmap){
		return paramBitmap.getRowBytes() * paramBitmap.getHeight();
	}



	/**
	 * Formats seconds as mm:ss; the % 60 drops whole hours. 125 gives 02:05, and 3725 also gives
	 * 02:05.
	 */
	public static String formatTime(long secondsRemainings) {
		long minutes = secondsRemainings / 60 % 60;
		long seconds = secondsRemainings % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Positions a line view by top and left margins, with lineThickness as width and startY1 -
	 * startY as height, so callers pass the upper y first; a reversed pair gives a negative
	 * height. The line's parent must accept FrameLayout.LayoutParams.
	 */
	private void placeVerticalLine(float startX, float startY, float startX1,
			float startY1, int color, ImageView line) {
		int height = (int) (startY1 - startY);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				lineThickness, height);
		params.topMargin = (int) startY;
		params.leftMargin = (int) startX;

		line.setLayoutParams(params);
		line.setBackgroundColor(color);
	}

	/**
	 * Runs a ValueAnimator from startValue to endValue over one second and writes each animated
	 * value into targetView as text.
	 */
	private void animateCounter(final TextView targetView, int startValue,
			int endValue) {
		com.nineoldandroids.animation.ValueAnimator counterAnimator = new com.nineoldandroids.animation.ValueAnimator();
		counterAnimator.setObjectValues(Integer.valueOf(startValue),
				Integer.valueOf(endValue));
		counterAnimator.setDuration(1000L);
		counterAnimator
				.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
						targetView.setText(animator.getAnimatedValue() + "");
					}
				});

		counterAnimator.start();
	}

	/**
	 * Horizontal counterpart: width is startX1 - startX, so the left point goes first, and the top
	 * margin comes from startY alone.
	 */
	private void placeHorizontalLine(float startX, float startY, float startX1,
			float startY1, int color, ImageView line) {
		int width = (int) (startX1 - startX);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				lineThickness);
		params.topMargin = (int) startY;
		params.leftMargin = (int) startX;

		line.setLayoutParams(params);
		line.setBackgroundColor(color);
	}

	/**
	 * isSoundOff true turns sound off: home.soundEnabled becomes its negation, the knob plays the
	 * off or on animation and the choice is saved. onClick passes the current home.soundEnabled,
	 * so a click flips it: an enabled sound (true) is passed as off.
	 */
	private void setSoundOption(boolean isSoundOff) {
		Animation offAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.off_option);
		Animation onAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.on_option);
		selectedOptionIcon = dotsImage1;
		if (isSoundOff) {
			soundKnob.startAnimation(offAnimation);
			home.soundEnabled = false;
		} else {
			soundKnob.startAnimation(onAnimation);
			home.soundEnabled = true;
		}
		SPreferenceManager.setSoundControl(isSoundOff);
		// Listeners are set on both animations, but only the started one reports an end; it paints
		// selectedOptionIcon and then updateDotIcons repaints all three tracks.
		offAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
				updateDotIcons();
			}
		});
		onAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
				updateDotIcons();
			}
		});
	}

	/**
	 * Magnet switch on home.isOnline, same pattern as sound, and it also sends magnetStatus to the
	 * server: flag "on" when isSoundOff is true and "false" otherwise. Only the animation for the
	 * chosen side is loaded.
	 */
	private void setMagnetOption(boolean isSoundOff) {

		selectedOptionIcon = dotsImage3;

		if (isSoundOff) {
			magnetOffAnimation = AnimationUtils
					.loadAnimation(
							getApplicationContext(),
							com.welritia.solitairethreemultiplayer.R.anim.off_option);

			magnetKnob.startAnimation(magnetOffAnimation);
			home.isOnline = false;

			SPreferenceManager.setMagnetControl(isSoundOff);
			magnetOffAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					selectedOptionIcon
							.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
					updateDotIcons();
				}
			});
			try {
				JSONObject dataObject = new JSONObject();
				dataObject.put("flag", "on");
				JSONObject magnetObject = new JSONObject();
				magnetObject.put("data", dataObject);
				magnetObject.put("en", "magnetStatus");
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(magnetObject);
				SocketActivity.emitEvent("req",magnetObject);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			magnetOnAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(),
					com.welritia.solitairethreemultiplayer.R.anim.on_option);
			magnetKnob.startAnimation(magnetOnAnimation);
			home.isOnline = true;

			SPreferenceManager.setMagnetControl(isSoundOff);
			magnetOnAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					selectedOptionIcon
							.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
					updateDotIcons();
				}
			});

			try {
				JSONObject dataObject = new JSONObject();
				dataObject.put("flag", "false");
				JSONObject magnetObject = new JSONObject();
				magnetObject.put("data", dataObject);
				magnetObject.put("en", "magnetStatus");
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(magnetObject);
				SocketActivity.emitEvent("req",magnetObject);

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Push-notification switch on home.canRetry, same pattern as setSoundOption, saved with
	 * setPushNotification.
	 */
	private void setVibrationOption(boolean isSoundOff) {
		Animation offAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.off_option);
		Animation onAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				com.welritia.solitairethreemultiplayer.R.anim.on_option);


		selectedOptionIcon = dotsImage2;

		if (isSoundOff) {
			notificationToggleButton.startAnimation(offAnimation);
			home.canRetry = false;

		} else {
			notificationToggleButton.startAnimation(onAnimation);
			home.canRetry = true;
		}
		SPreferenceManager.setPushNotification(isSoundOff);
		offAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
				updateDotIcons();
			}
		});
		onAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectedOptionIcon
						.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
				updateDotIcons();
			}
		});
	}

	/**
	 * Scales a size from the 1280-high reference to the live display height in integer math,
	 * truncating: 30 gives 45 at 1920 px and 18 at 800 px (30*800/1280 = 18.75).
	 */
	public float scaleToScreenHeight(int textSize) {
		int newTextSize = getResources().getDisplayMetrics().heightPixels
				* textSize / 1280;
		return newTextSize;
	}

	/**
	 * Installs the static dataHandler. Only code 232 is handled: its text, padded with a space on
	 * each side, goes into titleText and the maintenance note; other codes return false untouched.
	 */
	public void initMaintenanceHandler() {
		dataHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				if (message.what == 232) {

					String msg = message.obj.toString() + "";
					try {
						titleText.setText(" " + msg + " ");

						((TextView) findViewById(com.welritia.solitairethreemultiplayer.R.id.txtMaintenanceNoteMA)).setText(" " + msg + " ");

					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Counts the server wait down once a second from paramInt. The task decrements before posting
	 * the UI step, so 90 first shows 01:29; it stops when the count goes below zero or when
	 * countdownFinished is set.
	 */
	public void startCountdown(int paramInt, int countDown) {
		remainingSeconds = 0;
		remainingSeconds = paramInt;
		countdownMode = countDown;
		// The old pollTimer is cancelled and a fresh one made on every call, since a cancelled
		// java.util.Timer accepts no new tasks.
		if(pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if(pollTimer == null) {
			pollTimer = new Timer();
		}
		pollTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				remainingSeconds--;
				runOnUiThread(new Runnable() {
					public void run() {
						// While animHandler is null, each tick clears roomId through
						// resetDisconnectState.
						if (animHandler == null) {
							DebugLog.log("MainActivity", "iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
							resetDisconnectState();
						}
						if (countdownFinished && pollTimer!=null) {
							pollTimer.cancel();
							countdownFinished = false;
						}
						if (remainingSeconds < 0) {
							if(pollTimer != null)
							pollTimer.cancel();
						} else if (countdownMode == 1) {
							formattedTime = formatTime(remainingSeconds);
							mainTournamentMessage
									.setText("Hang on "
											+ GameState.userName
											+ ", we are waiting for other players to finish their round in approximately "
											+ formattedTime + ".");
						} else {
							formattedTime = formatTime(remainingSeconds);
							mainTournamentMessage
									.setText("Little bit more waiting " + GameState.userName + ", those players renewed their ending time, so the round ends in approximately " + formattedTime + " seconds.");
						}
					}
				});
			}
		}, 0L, 1000L);
	}

	/**
	 * Clears the "disconnect" marker that setWinnerMessage reads in roomId, as onDestroy does.
	 */
	private void resetDisconnectState() {
		roomId = "";
	}

	/**
	 * Counts the view up from 0 to value over one second.
	 */
	public void animateCounterTo(TextView textView, int value) {
		animateCounter(textView, 0, value);
	}

	/**
	 * Fills the first-round bracket from round-1 JSON: data.group is an array of arrays of players
	 * with group_name, pp, countryFlag, un and userId. Group names A1 to D2 choose the seat and
	 * unknown names are ignored; data of any other round only hides the progress dialog.
	 */
	public void parseTournamentData(String input) {
		hideProgressDialog();
		DebugLog.log("MainActivity", "_tournament setdata1");
		try {
			JSONObject obj = new JSONObject(input);

			if (obj.getJSONObject("data").getInt("round") == 1) {
				JSONArray groupArray = obj.getJSONObject("data").getJSONArray(
						"group");
				for (int i = 0; i < groupArray.length(); i++) {
					groupArray.getJSONArray(i).length();

					if (groupArray.getJSONArray(i).length() > -1) {
						JSONArray items = groupArray.getJSONArray(i);
						for (int j = 0; j < items.length(); j++) {
							JSONObject item = items.getJSONObject(j);
							String group_name = item.getString("group_name");
							String profile_picture = item.getString("pp");
							String flag = item.getString("countryFlag");
							String userName = item.getString("un");
							String userIdentifier = item.getString("userId");
							// The first five characters decide whether pp is a full https URL; a
							// shorter pp throws and ends the whole parse in the catch.
							String acronymLowercase = profile_picture.substring(0, 5);
							String formattedUserName = shortenUserName(userName);
							if (!acronymLowercase.equals("https")) {
								profile_picture = CommonHelper.imagesUrl + profile_picture;
							}
							// Flags are always a path that gets UserProfileKeys.baseUrlKey in
							// front.
							String tournamentService = UserProfileKeys.baseUrlKey + flag;

							boolean currentUser;
							if (userIdentifier.equals(GameState.userId)) {
								currentUser = true;
							} else {
								currentUser = false;
							}
							// Until GameState.slotsInitialized is set, each player is also written
							// to the animated seat copy (setPlayer5Info for A1, showSlotA2 for A2,
							// and so on) as well as to the static seat.
							if (group_name.equals("A1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot1(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayer5Info(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot1(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("A2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot2(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									showSlotA2(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot2(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("B1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot4(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									showSlotB1(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot4(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("B2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot5(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									showSlotB2(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot5(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("C1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot7(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayerOneData(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot7(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("C2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot8(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayerTwoData(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot8(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("D1")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot10(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayer3Info(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot10(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
							if (group_name.equals("D2")) {
								if (GameState.slotsInitialized) {
									setPlayerSlot11(profile_picture, tournamentService, currentUser, formattedUserName);
								} else {
									setPlayer2Info(profile_picture, tournamentService, currentUser, formattedUserName);
									setPlayerSlot11(profile_picture, tournamentService, currentUser, formattedUserName);
								}
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Finishes the result flow. type 1 is head-to-head and type 2 tournament; both hand the result
	 * to home as WINNER_SCREEN, drop animHandler and finish, unless the game was a draw.
	 */
	public void handleWinnerResult(String data, int type) {
		DebugLog.log("MainActivity",
				"callWinnerScreen called.................! Data = " + data
						+ "   TYPE = " + type);

		// A draw only raises drawMatch, plus isTournamentDraw for type 2, and leaves the activity
		// and overlay as they are.
		if (GameState.gameStatus.equals("draw")) {
			GameState.drawMatch = true;
			if (type == 2) {
				GameState.isTournamentDraw = true;
			}
		} else {
			// Head-to-head: the overlay is hidden before finishing.
			if (type == 1) {
				try {
					DebugLog.log("MainActivity", "_winnerscrren 5  come  ");
					GameState.isTournament = false;
					JSONObject jsonObject = new JSONObject(data);
					Message message = new Message();
					message.what = ResultCodes.WINNER_SCREEN;
					message.obj = data.toString();
					GameState.winnerData = data.toString();

					home.mainHandler.sendMessage(message);
					overlayLayer.setVisibility(View.GONE);
					MainActivity.animHandler = null;
					finish();
				} catch (Exception exception) {
					exception.printStackTrace();
				}

			} else if (type == 2) {
				// Tournament: the status is re-read from the data, and overlayLayer is not hidden
				// here.
				try {
					DebugLog.log("MainActivity",
							"_tournament type==2 ");
					GameState.isTournament = true;
					GameState.isTournamentResult = true;
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getJSONObject("data").getString(
							"status");
					GameState.gameStatus = "";
					GameState.gameStatus = status;
					Message message = new Message();
					message.what = ResultCodes.WINNER_SCREEN;
					message.obj = data.toString();
					GameState.winnerData = data.toString();
					home.mainHandler.sendMessage(message);
					MainActivity.animHandler = null;
					finish();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Chooses the result text and sound from status win, lose or draw; any other status leaves
	 * winnerMessage unchanged. For a win a user score of exactly 52 comes before the disconnect
	 * text; for a loss an opponent score of exactly 50 selects the first text.
	 */
	public void setWinnerMessage(String str, int score, int points) {
		DebugLog.log("MainActivity", "setWinnerMessage CALLED   STATUS = "
				+ str + " p = " + score + "  op = " + points);

		if (str.equals("win")) {
			MusicManager.playWinSound();

			if (score == 52) {
				winnerMessage
						.setText("Great! You move all cards to the foundation before opponent! You are the winner!");

			} else if (roomId.equals("disconnect")) {
				winnerMessage
						.setText("Your opponent left the game, So you are the winner! congratulations.");
			} else {
				winnerMessage
						.setText("Boom! your score is greater then opponent. You are the winner!");
			}
		}
		if (str.equals("lose")) {
			MusicManager.playLostSound();
			if (points == 50) {
				winnerMessage
						.setText("Ohh! your opponent's move all cards to the foundation before you, so you lost it this time. Better luck next time!");
			} else {
				winnerMessage
						.setText("Ohh! your opponent's score is greater than you, so you lost it this time.Better luck next time!");

			}
		}
		if (str.equals("draw")) {
			winnerMessage
					.setText("Match Tied!\n You are going to rematch with the same opponent again.");
			GameState.drawMatch = true;
		}
	}

	/**
	 * Fills the animated C seat copy (animC, animCFlag, animNameC); for the session user animLc
	 * gets the userani background and the pulse. The second setTypeface call replaces the bold
	 * default with nameTypeface.
	 */
	public void setPlayerCard(String avatarUrl, String flagUrl,
			boolean isOwner, String name) {

		if (isOwner) {

			animLc.setBackgroundResource(com.welritia.solitairethreemultiplayer.R.drawable.userani);
			animLc.setAnimation(pulseAnimation);

		}
		animNameC.setText(name);
		animNameC.setTypeface(null, Typeface.BOLD);
		animNameC.setTypeface(nameTypeface);

		animNameC.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreenHeight(textSize));
		animNameC.setStroke(1f, Color.BLACK);


		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, animC, imageOptions);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(flagUrl, animCFlag, imageOptions);

	}


    /**
     * Display options built in onCreate: memory and disk caching, EXACTLY scaling, EXIF handling
     * and 10 px rounded corners. Every displayImage call here uses them.
     */
    DisplayImageOptions imageOptions;
    LinearLayout tournamentScreen;

    ImageView a1Frame1, a2Frame1,
            animD1Flag,
            a2Frame2, a1Frame2, b1Frame2, b2Frame2,
            avatarTen2,
            a2Frame3, a2Frame4;
    TextView uPoints, uBonus, uLikes, oPoints, oBonus, oLikes, ruScore, roScore, rematchText, rematchMessage;

    /**
     * Zero-saturation filter made in onCreate; setTournamentData and applyTournamentData gray out
     * seats with it.
     */
    ColorMatrixColorFilter grayColorFilter;

    /**
     * Builds the draw-result card for a rematch: names, scores and stats from
     * GameState.resultJson, pictures from the session URLs, then startEventTimer runs the
     * countdown. onCreate calls it for a head-to-head draw.
     */
    @SuppressWarnings("ResourceType")
    public void initTournamentViews() {

        rematchText = (TextView) findViewById(R.id.rematchtime);

        ruImage = (ImageView) findViewById(R.id.r_u_image);
        ruFlag = (ImageView) findViewById(R.id.r_u_flag);
        roImage = (ImageView) findViewById(R.id.r_o_image);
        roFlag = (ImageView) findViewById(R.id.r_o_flag);
        ruName = (MagicTextView) findViewById(R.id.r_u_name);
        roName = (MagicTextView) findViewById(R.id.r_o_name);
        uBonus = (TextView) findViewById(R.id.u_b);
        oBonus = (TextView) findViewById(R.id.o_b);
        uPoints = (TextView) findViewById(R.id.u_p);
        oPoints = (TextView) findViewById(R.id.o_p);
        uLikes = (TextView) findViewById(R.id.u_lk);
        oLikes = (TextView) findViewById(R.id.o_lk);
        ruScore = (TextView) findViewById(R.id.r_u_score);
        roScore = (TextView) findViewById(R.id.r_o_score);
        rematchMessage = (TextView) findViewById(R.id.r_msg);

        rematchMessage.setText("You both have same points.\n  wait for rematch!.");

        try {

            DebugLog.log("MainActivity", "_tournament data (mainactivity)" + GameState.tournamentData);

            // Both players' names, scores and stats come from the draw's result, while the
            // avatar and flag URLs come from the session fields.
            JSONObject rematch = new JSONObject(GameState.resultJson);

            JSONObject jsDATA = rematch.getJSONObject("data");

            JSONObject ud = jsDATA.getJSONObject("ud");
            String user1 = ud.getString("un");
            // Only the first word of each name is shown.
            String[] name1 = user1.split(" "); //Split String by space

            ruName.setText(name1[0]);
            ruName.setTypeface(null, Typeface.BOLD);
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
            ruName.setTypeface(typeface1);
            ruName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
            ruName.setStroke(1, Color.BLACK);

            JSONObject oud = jsDATA.getJSONObject("oud");

            String user2 = oud.getString("un");
            String[] name2 = user2.split(" "); //Split String by space

            roName.setText(name2[0]);
            roName.setTypeface(null, Typeface.BOLD);
            roName.setTypeface(typeface1);
            roName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
            roName.setStroke(1, Color.BLACK);

            int Myscore = jsDATA.getInt("score");
            int Oscore = jsDATA.getInt("oppScore");

            // A score of zero or less is not animated, so the view keeps the text it had.
            if (Myscore > 0) {
                animateCounterTo(ruScore, Myscore);
            }

            if (Oscore > 0) {
                animateCounterTo(roScore, Oscore);
            }

            // sd holds the user's p, b and lk values and osd the opponent's.
            int up = jsDATA.getJSONObject("sd").getInt("p");
            int ub = jsDATA.getJSONObject("sd").getInt("b");
            int ulike = jsDATA.getJSONObject("sd").getInt("lk");

            uPoints.setText("" + up);
            uBonus.setText("" + ub);
            uLikes.setText("" + ulike);

            int op = jsDATA.getJSONObject("osd").getInt("p");
            int ob = jsDATA.getJSONObject("osd").getInt("b");
            int olike = jsDATA.getJSONObject("osd").getInt("lk");

            oPoints.setText("" + op);
            oBonus.setText("" + ob);
            oLikes.setText("" + olike);

            ImageLoader.getInstance().displayImage(GameState.userPicUrl, ruImage, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            ImageLoader.getInstance().displayImage(GameState.opponentPicUrl, roImage, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            ImageLoader.getInstance().displayImage(GameState.userFlagUrl, ruFlag, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            ImageLoader.getInstance().displayImage(GameState.opponentFlagUrl, roFlag, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        startEventTimer();
    }

    /**
     * Handles second-round data: data.group2 is an array of arrays of players, and other rounds
     * are ignored. Each player grays that group's seats, then either starts the group's pending
     * slide once or is written to the next seat.
     */
    public void setTournamentData(String data) {

        DebugLog.log("MainActivity", "_tournament setdata2");

        try {

            JSONObject rematch = new JSONObject(data);

            int round = rematch.getJSONObject("data").getInt("round");

            if (round == 2) {

                JSONArray jsArray2 = rematch.getJSONObject("data").getJSONArray("group2");

                for (int i = 0; i < jsArray2.length(); i++) {

                    jsArray2.getJSONArray(i).length();

                    if (jsArray2.getJSONArray(i).length() > -1) {

                        JSONArray group = jsArray2.getJSONArray(i);

                        for (int j = 0; j < group.length(); j++) {
                            JSONObject groupStatus = group.getJSONObject(j);

                            String group_name = groupStatus.getString("group_name");

                            String avatar = groupStatus.getString("pp");

                            String country = groupStatus.getString("countryFlag");

                            String displayName = groupStatus.getString("un");

                            String playerId = groupStatus.getString("userId");

                            String Protocal = avatar.substring(0, 5);

                            String name = shortenUserName(displayName);

                            // relative avatar paths get the image server prefix
                            if (!Protocal.equals("https")) {
                                avatar = CommonHelper.imagesUrl + avatar;
                            }

                            country = UserProfileKeys.baseUrlKey + country;

                            boolean IsSessionUser = false;

                            if (playerId.equals(GameState.userId)) {
                                IsSessionUser = true;
                            }

                            if (group_name.equals("A1")) {

                                //set grey color for all group left 1 players
                                a1Frame1.setColorFilter(grayColorFilter);
                                a1Frame2.setColorFilter(grayColorFilter);
                                a1Frame3.setColorFilter(grayColorFilter);
                                a1Frame4.setColorFilter(grayColorFilter);


                                // groupAAnimationPending is shared by A1 and A2, so only the first
                                // of the two in the data starts a slide and clears it; the other
                                // is written to the A seat.
                                if (GameState.groupAAnimationPending) {

                                    GameState.groupAAnimationPending = false;

                                    myName.setText(name);
                                    myName.setTypeface(null, Typeface.BOLD);
                                    myName.setTypeface(nameTypeface);
                                    myName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
                                    myName.setStroke(1, Color.BLACK);

                                    a1Container.startAnimation(a1Slide);

                                    a1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    // Once animationShown is set only the static seat is written;
                                    // before that the animated copy is filled as well.
                                    if (GameState.animationShown) {
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    } else {
                                        setPlayer4Info(avatar, country, IsSessionUser, name);
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    }
                                }

                            }

                            if (group_name.equals("A2")) {

                                a2Frame1.setColorFilter(grayColorFilter);
                                a2Frame2.setColorFilter(grayColorFilter);
                                a2Frame3.setColorFilter(grayColorFilter);
                                a2Frame4.setColorFilter(grayColorFilter);

                                if (GameState.groupAAnimationPending) {

                                    GameState.groupAAnimationPending = false;

                                    new CountDownTimer(500, 1000) {
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        public void onFinish() {

                                        }
                                    }.start();

                                    a2Container.startAnimation(a2Slide);

                                    a2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (GameState.animationShown) {
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    } else {
                                        setPlayer4Info(avatar, country, IsSessionUser, name);
                                        showThirdPlayer(avatar, country, IsSessionUser, name);
                                    }
                                }
                            }

                            if (group_name.equals("B1")) {

                                avatarFive.setColorFilter(grayColorFilter);
                                b1Frame2.setColorFilter(grayColorFilter);
                                animB2.setColorFilter(grayColorFilter);
                                animB2Flag.setColorFilter(grayColorFilter);


                                // B1 and B2 share groupBAnimationPending; the one without the
                                // slide goes to the B seat through setPlayerSlot3.
                                if (GameState.groupBAnimationPending) {

                                    GameState.groupBAnimationPending = false;
                                    animFrameB1.startAnimation(b1Slide);

                                    b1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (GameState.animationShown) {

                                        setPlayerSlot3(avatar, country, IsSessionUser, name);
                                    } else {

                                        setPlayerSlot3(avatar, country, IsSessionUser, name);
                                        showSlotB(avatar, country, IsSessionUser, name);


                                    }
                                }

                            }

                            if (group_name.equals("B2")) {

                                avatarFour.setColorFilter(grayColorFilter);
                                b2Frame2.setColorFilter(grayColorFilter);
                                animB1.setColorFilter(grayColorFilter);
                                animB1Flag.setColorFilter(grayColorFilter);


                                if (GameState.groupBAnimationPending) {

                                    GameState.groupBAnimationPending = false;

                                    animFrameB2.startAnimation(b2Slide);

                                    b2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (GameState.animationShown) {
                                        setPlayerSlot3(avatar, country, IsSessionUser, name);

                                    } else {
                                        setPlayerSlot3(avatar, country, IsSessionUser, name);
                                        showSlotB(avatar, country, IsSessionUser, name);

                                    }
                                }
                            }

                            if (group_name.equals("C1")) {

                                avatarEight.setColorFilter(grayColorFilter);
                                badgeEight.setColorFilter(grayColorFilter);
                                animC2.setColorFilter(grayColorFilter);
                                animC2Flag.setColorFilter(grayColorFilter);


                                // C1 and C2 share groupCAnimationPending; the other fills the C
                                // seat, and before animationShown also the animated C copy.
                                if (GameState.groupCAnimationPending) {

                                    GameState.groupCAnimationPending = false;

                                    animFrameC1.startAnimation(c1Slide);

                                    c1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (GameState.animationShown) {

                                        setPlayerSlot6(avatar, country, IsSessionUser, name);

                                    } else {

                                        setPlayerSlot6(avatar, country, IsSessionUser, name);
                                        setPlayerCard(avatar, country, IsSessionUser, name);

                                    }
                                }

                            }

                            if (group_name.equals("C2")) {

                                avatarSeven.setColorFilter(grayColorFilter);
                                badgeSeven.setColorFilter(grayColorFilter);
                                animC1.setColorFilter(grayColorFilter);
                                animC1Flag.setColorFilter(grayColorFilter);

                                if (GameState.groupCAnimationPending) {

                                    GameState.groupCAnimationPending = false;

                                    animFrameC2.startAnimation(c2Slide);

                                    c2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {

                                    if (GameState.animationShown) {

                                        setPlayerSlot6(avatar, country, IsSessionUser, name);

                                    } else {
                                        setPlayerSlot6(avatar, country, IsSessionUser, name);
                                        setPlayerCard(avatar, country, IsSessionUser, name);

                                    }
                                }

                            }


                            if (group_name.equals("D1")) {

                                avatarEleven.setColorFilter(grayColorFilter);
                                badgeEleven.setColorFilter(grayColorFilter);
                                animD2.setColorFilter(grayColorFilter);
                                animD2Flag.setColorFilter(grayColorFilter);


                                // D1 and D2 share groupDAnimationPending; the other fills the D
                                // seat, and before animationShown also the animated D copy.
                                if (GameState.groupDAnimationPending) {

                                    GameState.groupDAnimationPending = false;


                                    animFrameD1.startAnimation(d1Slide);

                                    d1Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {
                                    if (GameState.animationShown) {

                                        setPlayerSlot9(avatar, country, IsSessionUser, name);

                                    } else {
                                        setPlayerSlot9(avatar, country, IsSessionUser, name);
                                        setPlayer1Info(avatar, country, IsSessionUser, name);

                                    }
                                }

                            }

                            if (group_name.equals("D2")) {

                                avatarTen2.setColorFilter(grayColorFilter);
                                badgeTen.setColorFilter(grayColorFilter);
                                animD1.setColorFilter(grayColorFilter);
                                animD1Flag.setColorFilter(grayColorFilter);

                                if (GameState.groupDAnimationPending) {

                                    GameState.groupDAnimationPending = false;
                                    GameState.groupDAnimationPending = false;

                                    animFrameD2.startAnimation(d2Slide);

                                    d2Slide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {

                                        }
                                    });

                                } else {
                                    if (GameState.animationShown) {
                                        setPlayerSlot9(avatar, country, IsSessionUser, name);
                                    } else {
                                        setPlayerSlot9(avatar, country, IsSessionUser, name);
                                        setPlayer1Info(avatar, country, IsSessionUser, name);


                                    }
                                }

                            }

                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    ImageView userPhotoView, opponentPhotoView, userFlagView, opponentFlagView,
            cardSlotA;
    ImageView animDFlag;
    Animation mAnimation1, mAnimation2;
    ChatMessage chatMessage;

    ChatAdapter tournamentCallback;
    ListView listView;
    LinearLayout linearLayout;
    TextView textView;
    RelativeLayout relativeLayout;
    Timer timer;

    FrameLayout frameLayout;

    /**
     * Pixel size shared by the loadSpriteImage steps; type 6 keeps whatever the last step set.
     */
    int imageSizePx;
    ImageSize imageSize = new ImageSize(80, 80);

    // Loads one image into a game sprite; each finished step starts loading the next type.
    public void loadSpriteImage(final String imageUrl, final int type) {
        // Target size by type: 0 and 1 use 80/1280 of the height, 2 and 3 use 38 and 4 and 5 use
        // 50, which at 1920 px gives 120, 57 and 75 px.
        if (type == 0) {
            imageSizePx = (80 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
            DebugLog.log("MainActivity", "_checkImageProblem --" + GameState.userPicUrl);
            DebugLog.log("MainActivity", "_checkImageProblem --" + GameState.userFlagUrl);
            DebugLog.log("MainActivity", "_checkImageProblem --" + GameState.userLevel);
            DebugLog.log("MainActivity", "_checkImageProblem --" + GameState.opponentPicUrl);
            DebugLog.log("MainActivity", "_checkImageProblem --" + GameState.opponentFlagUrl);
            DebugLog.log("MainActivity", "_checkImageProblem --" + GameState.opponentLevel);
        }

        if (type == 1) {
            imageSizePx = (80 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 2) {
            imageSizePx = (38 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 3) {
            imageSizePx = (38 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 4) {
            imageSizePx = (50 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 5) {
            imageSizePx = (50 * screenHeight2) / 1280;
            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }

        if (type == 6) {

            imageSize = new ImageSize(imageSizePx, imageSizePx);
        }


        // imageSize is a field read when this runnable runs; each step starts only after the
        // previous one has finished, so the steps do not overwrite each other's size.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ImageLoader.getInstance()
                        .loadImage(imageUrl, imageSize, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    // The bitmap is compressed to PNG, where the quality value is
                                    // ignored; the bytes and getBitmapSize's value go to the
                                    // libGDX calls below, and nothing happens when that size is 0.
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    loadedImage.compress(Bitmap.CompressFormat.PNG, 70,
                                            stream);
                                    byte[] byteArray = stream.toByteArray();
                                    int mBitmapSize;

                                    mBitmapSize = (int) getBitmapSize(loadedImage);
                                    if (mBitmapSize != 0) {
                                        final com.badlogic.gdx.graphics.k texture = new com.badlogic.gdx.graphics.k(
                                                byteArray, 0, mBitmapSize);
                                        final int sourceWidth = texture.b();
                                        final int sourceHeight = texture.d();
                                        int paddedWidth = com.badlogic.gdx.math.b.b(texture.b());
                                        int paddedHeight = com.badlogic.gdx.math.b.b(texture.d());
                                        final com.badlogic.gdx.graphics.k finalTexture = new com.badlogic.gdx.graphics.k(
                                                paddedWidth, paddedHeight,
                                                texture.i());
                                        finalTexture.a(texture, 0, 0, 0, 0,
                                                texture.b(), texture.d());
                                        texture.c();

                                        // The sprite work is wrapped in a Runnable passed to a
                                        // libGDX call. Each branch stores a new sprite into one
                                        // chatHelper field and requests the next type: 0
                                        // bottomProfileIcon, 1 topProfileIcon, 2 bottomFlag, 3
                                        // topFlag, 4 bottomLevel, 5 topLevel.
                                        com.badlogic.gdx.e_2.a.a(new Runnable() {

                                            @Override
                                            public void run() {
                                                com.badlogic.gdx.graphics.g2d.i mRegion = new com.badlogic.gdx.graphics.g2d.i(new com.badlogic.gdx.graphics.m(finalTexture), 0, 0,
                                                        sourceWidth, sourceHeight);
                                                com.badlogic.gdx.graphics.g2d.f mSprite = new com.badlogic.gdx.graphics.g2d.f(mRegion);
                                                // A failure inside a step still requests the next
                                                // type, so one bad image does not stop the chain; it
                                                // ends at type 5, on a zero size, or on an exception
                                                // before the Runnable is handed over.
                                                if (type == 0) {
                                                    try {
                                                        mSprite.b(chatHelper.bottomProfileIcon.c(), chatHelper.bottomProfileIcon.d());
                                                        mSprite.a(chatHelper.bottomProfileIcon.e(), chatHelper.bottomProfileIcon.f());
                                                        chatHelper.bottomProfileIcon = new com.badlogic.gdx.graphics.g2d.f(mSprite);
                                                        chatHelper.bottomProfileIcon.b(mSprite.c(), mSprite.d());
                                                        chatHelper.bottomProfileIcon.a(mSprite.e(), mSprite.f());
                                                        loadSpriteImage(GameState.opponentPicUrl, 1);
                                                    } catch (Exception e) {
                                                        // The URL passed here is the one loaded as type 1,
                                                        // and it is stored into topProfileIcon.
                                                        loadSpriteImage(GameState.opponentPicUrl, 1);
                                                    }

                                                } else if (type == 1) {
                                                    try {
                                                        mSprite.b(chatHelper.topProfileIcon.c(), chatHelper.topProfileIcon.d());
                                                        mSprite.a(chatHelper.topProfileIcon.e(), chatHelper.topProfileIcon.f());
                                                        chatHelper.topProfileIcon = new com.badlogic.gdx.graphics.g2d.f(mSprite);
                                                        chatHelper.topProfileIcon.b(mSprite.c(), mSprite.d());
                                                        chatHelper.topProfileIcon.a(mSprite.e(), mSprite.f());
                                                        loadSpriteImage(GameState.userFlagUrl, 2);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(GameState.userFlagUrl, 2);
                                                    }

                                                } else if (type == 2) {
                                                    try {

                                                        mSprite.b(chatHelper.bottomFlag.c(), chatHelper.bottomFlag.d());
                                                        mSprite.a(chatHelper.bottomFlag.e(), chatHelper.bottomFlag.f());
                                                        chatHelper.bottomFlag = new com.badlogic.gdx.graphics.g2d.f(mSprite);

                                                        chatHelper.bottomFlag.b(mSprite.c(), mSprite.d());
                                                        chatHelper.bottomFlag.a(mSprite.e(), mSprite.f());
                                                        // An opponent flag URL without png is replaced by a
                                                        // fixed fallback URL before step 3 loads it, and the
                                                        // replacement is kept in GameState.
                                                        if (!GameState.opponentFlagUrl.contains("png")) {
                                                            GameState.opponentFlagUrl = "https://assets.example/images/flag/in.png";
                                                        }
                                                        loadSpriteImage(GameState.opponentFlagUrl, 3);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(GameState.opponentFlagUrl, 3);
                                                    }

                                                } else if (type == 3) {
                                                    try {
                                                        mSprite.b(chatHelper.topFlag.c(), chatHelper.topFlag.d());
                                                        mSprite.a(chatHelper.topFlag.e(), chatHelper.topFlag.f());
                                                        chatHelper.topFlag = new com.badlogic.gdx.graphics.g2d.f(mSprite);
                                                        chatHelper.topFlag.b(mSprite.c(), mSprite.d());
                                                        chatHelper.topFlag.a(mSprite.e(), mSprite.f());
                                                        loadSpriteImage(GameState.userLevel, 4);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(GameState.userLevel, 4);
                                                    }

                                                } else if (type == 4) {
                                                    try {

                                                        mSprite.b(chatHelper.bottomLevel.c(), chatHelper.bottomLevel.d());
                                                        mSprite.a(chatHelper.bottomLevel.e(), chatHelper.bottomLevel.f());
                                                        chatHelper.bottomLevel = new com.badlogic.gdx.graphics.g2d.f(mSprite);
                                                        chatHelper.bottomLevel.d(chatHelper.bottomLevel.e() / 2, chatHelper.bottomLevel.f() / 2);
                                                        chatHelper.bottomLevel.b(mSprite.c(), mSprite.d());
                                                        chatHelper.bottomLevel.a(mSprite.e(), mSprite.f());
                                                        loadSpriteImage(GameState.opponentLevel, 5);
                                                    } catch (Exception e) {
                                                        loadSpriteImage(GameState.opponentLevel, 5);
                                                    }

                                                } else if (type == 5) {

                                                    // Last step: nothing further is requested, and this
                                                    // branch has no catch of its own.
                                                    mSprite.b(chatHelper.topLevel.c(), chatHelper.topLevel.d());
                                                    mSprite.a(chatHelper.topLevel.e(), chatHelper.topLevel.f());
                                                    chatHelper.topLevel = new com.badlogic.gdx.graphics.g2d.f(mSprite);
                                                    chatHelper.topLevel.d(chatHelper.topLevel.e() / 2, chatHelper.topLevel.f() / 2);
                                                    chatHelper.topLevel.b(mSprite.c(), mSprite.d());
                                                    chatHelper.topLevel.a(mSprite.e(), mSprite.f());

                                                }
                                            }
                                        });

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fills the animated C1 seat copy (animC1, animC1Flag, animNameC1); the session user's ring
     * animLc1 gets the highlight.
     */
    public void setPlayerOneData(String photoUrl, String flagUrl, boolean isCurrentPlayer, String playerName) {

        if (isCurrentPlayer) {
            animLc1.setBackgroundResource(R.drawable.userani);
            animLc1.setAnimation(pulseAnimation);
        }
        animNameC1.setText(playerName);
        animNameC1.setTypeface(null, Typeface.BOLD);
        animNameC1.setTextSize(0, scaleToScreenHeight(textSize));
        animNameC1.setTypeface(nameTypeface);
        animNameC1.setStroke(1.0f, Color.BLACK);
        ImageLoader.getInstance().displayImage(photoUrl, animC1, imageOptions);
        ImageLoader.getInstance().displayImage(flagUrl, animC1Flag, imageOptions);
    }


    /**
     * Fills the animated C2 seat copy (animC2, animC2Flag, animNameC2); the session user's ring
     * animLc2 gets the highlight.
     */
    public void setPlayerTwoData(String photoUrl, String flagUrl, boolean isCurrentPlayer, String playerName) {

        if (isCurrentPlayer) {
            animLc2.setBackgroundResource(R.drawable.userani);
            animLc2.setAnimation(pulseAnimation);
        }
        animNameC2.setText(playerName);
        animNameC2.setTypeface(null, Typeface.BOLD);
        animNameC2.setTypeface(nameTypeface);
        animNameC2.setTextSize(0, scaleToScreenHeight(textSize));
        animNameC2.setStroke(1.0f, Color.BLACK);
        ImageLoader.getInstance().displayImage(photoUrl, animC2, imageOptions);
        ImageLoader.getInstance().displayImage(flagUrl, animC2Flag, imageOptions);
    }


    /**
     * Head-to-head intro card: both players' names, photos and flags from GameState, then the 03,
     * 02, 01, GO countdown unless friendOrRematch is set.
     */
    public void initPlayerViews() {

        playerNameTextView = (MagicTextView) findViewById(R.id.main_pname);
        opponentNameTextView = (MagicTextView) findViewById(R.id.main_oname);

        userPhotoView = (ImageView) findViewById(R.id.main_user_photo);
        opponentPhotoView = (ImageView) findViewById(R.id.main_opp_user_photo);

        userFlagView = (ImageView) findViewById(R.id.main_user_flag);
        opponentFlagView = (ImageView) findViewById(R.id.main_opp_flag);


        playerNameTextView.setText(GameState.userName);
        playerNameTextView.setTypeface(null, Typeface.BOLD);
        playerNameTextView.setTypeface(nameTypeface);
        playerNameTextView.setTextSize(0, scaleToScreenHeight(24));
        playerNameTextView.setStroke(1.0f, Color.BLACK);

        opponentNameTextView.setText(GameState.opponentName);
        opponentNameTextView.setTypeface(null, Typeface.BOLD);
        opponentNameTextView.setTypeface(nameTypeface);
        opponentNameTextView.setTextSize(0, scaleToScreenHeight(24));
        opponentNameTextView.setStroke(1.0f, Color.BLACK);


        ImageLoader.getInstance().displayImage(GameState.userPicUrl, userPhotoView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
        ImageLoader.getInstance().displayImage(GameState.opponentPicUrl, opponentPhotoView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });

        ImageLoader.getInstance().displayImage(GameState.userFlagUrl, userFlagView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
        ImageLoader.getInstance().displayImage(GameState.opponentFlagUrl, opponentFlagView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });

        if (!GameState.friendOrRematch) {
            DebugLog.log("MainActivity", "!!!!!!!!!!!! start friend or rematch game");
            startEventTimer();
            DebugLog.log("MainActivity", "!!!!!!!!!!!!load head to head image draw match");
        }
    }

    /**
     * Handles round-3 data: data.group3 is a flat array of player objects, unlike the nested
     * arrays of rounds 1 and 2; other rounds are ignored.
     */
    public void applyTournamentData(String response) {
        DebugLog.log("MainActivity", "_tournament setdata3");
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getJSONObject("data").getInt("round") == 3) {

                JSONArray groupArray = jsonObject.getJSONObject("data").getJSONArray("group3");

                for (int a = 0; a < groupArray.length(); a++) {
                    if (groupArray.getJSONObject(a).length() > -1) {
                        JSONObject c = groupArray.getJSONObject(a);
                        String groupName = c.getString("group_name");
                        String photoUrl = c.getString("pp");
                        String flagUrl = c.getString("countryFlag");
                        String userName = c.getString("un");
                        String userId = c.getString("userId");

                        if (!photoUrl.substring(0, 5).equals("https")) {
                            photoUrl = CommonHelper.imagesUrl + photoUrl;
                        }

                        flagUrl = UserProfileKeys.baseUrlKey + flagUrl;

                        boolean isPlayer = userId.equals(GameState.userId);

                        if (groupName.equals("A1")) {
                            avatarThree.setColorFilter(grayColorFilter);
                            badgeThree.setColorFilter(grayColorFilter);
                            animB.setColorFilter(grayColorFilter);
                            animBFlag.setColorFilter(grayColorFilter);

                            // groupABPending is shared by A1, A2, B1 and B2, so only the first of
                            // those four in the array starts a slide; each later one is written to
                            // the AB seat by showTopPlayer.
                            if (GameState.groupABPending) {
                                GameState.groupABPending = false;
                                animFrameA.startAnimation(groupAAnimation);

                                groupAAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("A2")) {
                            avatarThree.setColorFilter(grayColorFilter);
                            badgeThree.setColorFilter(grayColorFilter);
                            animB.setColorFilter(grayColorFilter);
                            animBFlag.setColorFilter(grayColorFilter);

                            if (GameState.groupABPending) {
                                GameState.groupABPending = false;
                                animFrameA.startAnimation(groupAAnimation);

                                groupAAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("B1")) {
                            cardSlotA.setColorFilter(grayColorFilter);
                            flagA.setColorFilter(grayColorFilter);
                            animA.setColorFilter(grayColorFilter);
                            animAFlag.setColorFilter(grayColorFilter);

                            if (GameState.groupABPending) {
                                GameState.groupABPending = false;
                                animFrameB.startAnimation(groupBAnimation);

                                groupBAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("B2")) {
                            cardSlotA.setColorFilter(grayColorFilter);
                            flagA.setColorFilter(grayColorFilter);
                            animA.setColorFilter(grayColorFilter);
                            animAFlag.setColorFilter(grayColorFilter);

                            if (GameState.groupABPending) {
                                GameState.groupABPending = false;
                                // For B2 the B flag is made visible before the slide starts.
                                animBFlag.setVisibility(View.VISIBLE);
                                animFrameB.startAnimation(groupBAnimation);
                                groupBAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showTopPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }

                        }

                        if (groupName.equals("C1")) {
                            // C1, C2, D1 and D2 share groupCDPending in the same way, and the
                            // others go to the CD seat through showSecondPlayer.
                            avatarTen.setColorFilter(grayColorFilter);
                            badgeNine.setColorFilter(grayColorFilter);
                            animD.setColorFilter(grayColorFilter);
                            animDFlag.setColorFilter(grayColorFilter);

                            if (GameState.groupCDPending) {
                                GameState.groupCDPending = false;
                                animFrameC.startAnimation(groupCAnimation);

                                groupCAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("C2")) {
                            avatarTen.setColorFilter(grayColorFilter);
                            badgeNine.setColorFilter(grayColorFilter);
                            animD.setColorFilter(grayColorFilter);
                            animDFlag.setColorFilter(grayColorFilter);

                            if (GameState.groupCDPending) {
                                GameState.groupCDPending = false;
                                animFrameC.startAnimation(groupCAnimation);

                                groupCAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("D1")) {
                            avatarSix.setColorFilter(grayColorFilter);
                            badgeSix.setColorFilter(grayColorFilter);
                            animC.setColorFilter(grayColorFilter);
                            animCFlag.setColorFilter(grayColorFilter);

                            if (GameState.groupCDPending) {
                                GameState.groupCDPending = false;
                                animFrameD.startAnimation(groupDAnimation);

                                groupDAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The D flag is shown again when the slide ends; the D2
                                        // path hides it before starting.
                                        animDFlag.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }

                        if (groupName.equals("D2")) {
                            avatarSix.setColorFilter(grayColorFilter);
                            badgeSix.setColorFilter(grayColorFilter);
                            animC.setColorFilter(grayColorFilter);
                            animCFlag.setColorFilter(grayColorFilter);

                            if (GameState.groupCDPending) {
                                GameState.groupCDPending = false;
                                animDFlag.setVisibility(View.INVISIBLE);
                                animFrameD.startAnimation(groupDAnimation);
                                groupDAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        animDFlag.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                showSecondPlayer(photoUrl, flagUrl, isPlayer, userName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortens a display name. With a dash it keeps two characters, the dash and three characters:
     * "abcd-efghij" gives "ab-efg..". With a space it keeps the first word: "ab cd" gives "ab".
     * Any other name is returned unchanged.
     */
    public String shortenUserName(String actualUserName) {
        DebugLog.log("MainActivity", "UserName::::------>" + actualUserName);
        String newUserName = actualUserName;
        if (actualUserName.contains("-")) {
            String userArray[] = actualUserName.split("-");
            try {
                // A part too short for its substring throws, and the first part alone is returned.
                newUserName = userArray[0].substring(0, 2) + "-" + userArray[1].substring(0, 3) + "..";
            } catch (Exception e) {
                e.printStackTrace();
                newUserName = userArray[0];
            }
        } else if (actualUserName.contains(" ")) {
            String userArray[] = actualUserName.split(" ");
            DebugLog.log("MainActivity", "UserName::::------>" + userArray.toString());
            try {
                userArray[1].substring(0, 1);
                newUserName = userArray[0];
            } catch (Exception e) {
                e.printStackTrace();
                newUserName = userArray[0];
            }

        }

        return newUserName;
    }


    ImageView animLd;
    /**
     * Cleared in finish.
     */
    public static boolean activeFlag = false;
    /**
     * mm:ss strings written by startRematchTimer and startEndGameTimer on their timer threads; all
     * three receive the same value.
     */
    public static String leadSeconds;
    public static String endSeconds;
    public static String stuckSeconds;
    Animation blinkAnimation;
    GameEngine gameEngine;
    LinearLayout contentLayout;
    static FrameLayout topFrame;
    private ImageView rematchIcon;
    Timer rematchTimer;
    /**
     * Timer of startTurnTimer; cancelTimers does not touch it.
     */
    Timer mytimer_timeEnd;
    /**
     * startEndGameTimer opens the extra-time screen only while this is false.
     */
    boolean extraTimeTaken;
    /**
     * When set, startTurnTimer sends nothing and only stops at the end.
     */
    boolean skipForcedCards = false;

    TextView tourName;
    TextView statusText;
    TextView resultTitle;
    TextView counterText2;
    TextView drawMessage;
    DisplayImageOptions options;

    ImageView a2Frame4b;
    ImageView a2Frame3b;
    int counter = 0;

    // Sends a forced FRC request with value 13 for each colour, one per tick
    public void startTurnTimer() {
        // counter starts at 14 and drops before each check; the first tick runs at once with 13,
        // so L, S, K and F go out 9, 10, 11 and 12 s after the call, and the timer stops at -1, 14
        // s in.
        counter = 14;
        // A previous run's timer is cancelled before the new one takes over.
        if (mytimer_timeEnd == null) {
            mytimer_timeEnd = new Timer();
        } else {
            if (mytimer_timeEnd != null) {
                mytimer_timeEnd.cancel();
            }
            mytimer_timeEnd = new Timer();

        }
        mytimer_timeEnd.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                counter = counter - 1;
                DebugLog.log("MainActivity", "Kproblem " + counter);
                if (skipForcedCards) {
                    if (counter < 0) {
                        if (mytimer_timeEnd != null) {
                            mytimer_timeEnd.cancel();
                        }
                    }
                } else {

                    if (counter == 4) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "L");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            SocketActivity.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send L13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (counter == 3) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "S");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            SocketActivity.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send S13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (counter == 2) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "K");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            SocketActivity.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send K13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (counter == 1) {
                        try {
                            JSONObject jsons = new JSONObject();
                            jsons.put("color", "F");
                            jsons.put("value", 13);
                            JSONObject jso_1 = new JSONObject();
                            jso_1.put("data", jsons);
                            jso_1.put("en", "FRC");
                            SocketActivity.emitEvent("req", jso_1);
                            DebugLog.log("MainActivity", "Kproblem send F13");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (counter < 0) {
                        if (mytimer_timeEnd != null) {
                            mytimer_timeEnd.cancel();
                        }
                    }
                }
            }

        }, 0, 1000);
    }

    /**
     * Fills the animated D seat copy (animD, animDFlag, animNameD); the session user's ring animLd
     * gets the highlight.
     */
    public void setPlayer1Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animLd.setBackgroundResource(R.drawable.userani);
            animLd.setAnimation(pulseAnimation);
        }

        animNameD.setText(nameA);
        animNameD.setTypeface(null, Typeface.BOLD);
        animNameD.setTypeface(nameTypeface);
        animNameD.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameD.setStroke(1.0F, Color.BLACK);

        ImageLoader.getInstance()
                .displayImage(profilePicA, animD, imageOptions);

        ImageLoader.getInstance()
                .displayImage(flagA, animDFlag, imageOptions);

    }

    public void startRematchTimer() {
        // refreshTimer must already exist and must not be cancelled. This method schedules on it
        // and does not create a new one.
        remainingSeconds = (int) rematchSeconds;
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Decrements before checking: rematchSeconds 5 gives 4, 3, 2, 1, 0 on the first
                // five ticks and the checkTimerWinner request on the sixth, 5 s after the call,
                // when touch and GameState.timerActive go off.
                remainingSeconds = remainingSeconds - 1;
                if (remainingSeconds == -1) {
                    try {
                        JSONObject js = new JSONObject();
                        js.put("msg", "check");

                        JSONObject jso_2 = new JSONObject();
                        jso_2.put("data", js);
                        jso_2.put("en", "checkTimerWinner");

                        SocketActivity.emitEvent("req", jso_2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chatHelper.touchEnabled = false;
                    GameState.timerActive = false;
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                } else {
                    // leadSeconds, endSeconds and stuckSeconds all receive the same formatted remaining time on
                    // every tick.
                    leadSeconds = formatTime(remainingSeconds);
                    endSeconds = leadSeconds;
                    stuckSeconds = leadSeconds;
                }
            }
        }, 0, 1000);
    }

    /**
     * Fills the animated D2 seat copy (animD2, animD2Flag, animNameD2); the session user's ring
     * animLd2 gets the highlight.
     */
    public void setPlayer2Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animLd2.setBackgroundResource(R.drawable.userani);
            animLd2.setAnimation(pulseAnimation);
        }
        animNameD2.setText(nameA);
        animNameD2.setTypeface(null, Typeface.BOLD);
        animNameD2.setTypeface(nameTypeface);
        animNameD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameD2.setStroke(1.0F, Color.BLACK);

        ImageLoader.getInstance()
                .displayImage(profilePicA, animD2, imageOptions);

        ImageLoader.getInstance()
                .displayImage(flagA, animD2Flag, imageOptions);

    }

    /**
     * Cancels idleTimer, which freezes pointLimit, and counts endGameSeconds down. The check comes
     * before the decrement, so 5 shows 5 down to 0 and acts at -1 on the seventh tick, 6 s after
     * the call; with extraTimeTaken false and pointLimit above 130 the extra-time screen opens.
     */
    public void startEndGameTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        remainingSeconds = (int) endGameSeconds;
        // Needs endGameTimer as made in onCreate: cancelTimers sets it to null, and a cancelled
        // java.util.Timer accepts no new tasks.
        endGameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds == -1) {
                    if (!extraTimeTaken && pointLimit > 130) {
                        chatHelper.touchEnabled = false;
                        GameState.timerActive = false;
                        if (endGameTimer != null) {
                            endGameTimer.cancel();
                        }

                        if (GameState.resetPending) {
                            GameState.resetPending = false;
                            GameState.extraTimeFlag = true;
                        }
                        Intent i = new Intent(MainActivity.this, Act_Extra2MinuteTime.class);
                        startActivity(i);
                    } else {
                        chatHelper.touchEnabled = false;
                        GameState.timerActive = false;
                        if (endGameTimer != null) {
                            endGameTimer.cancel();
                        }
                    }

                } else {
                    leadSeconds = formatTime(remainingSeconds);
                    endSeconds = leadSeconds;
                    stuckSeconds = leadSeconds;
                    DebugLog.log("MainActivity", "_event  endgame timer : " + remainingSeconds);
                }

                remainingSeconds = remainingSeconds - 1;
            }

        }, 0, 1000);
    }

    /**
     * Fills the D1 name and the animated D1 photo and flag; for the session user the highlight
     * goes to animC.
     */
    public void setPlayer3Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animC.setBackgroundResource(R.drawable.userani);
            animC.setAnimation(pulseAnimation);
        }

        animNameD1.setText(nameA);
        animNameD1.setTypeface(null, Typeface.BOLD);
        animNameD1.setTypeface(nameTypeface);
        animNameD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameD1.setStroke(1.0F, Color.BLACK);

        ImageLoader.getInstance()
                .displayImage(profilePicA, animD1, imageOptions);

        ImageLoader.getInstance()
                .displayImage(flagA, animD1Flag, imageOptions);


    }

    /**
     * super.finish runs first, then activeFlag is cleared and the tracked timers are cancelled; a
     * failure while cancelling is logged and does not undo the finish.
     */
    @Override
    public void finish() {
        super.finish();
        activeFlag = false;
        DebugLog.log("MainActivity", "MAIN ACTIVITY FINISH CALL...........!");

        try {
            cancelTimers();
        } catch (Exception e) {
            DebugLog.log("MainActivity", "MAIN ACTIVITY FINISH == EXP == " + e);
            e.printStackTrace();
        }
    }
    /**
     * Step counter of startEventTimer.
     */
    int cntEventTimer = 0;

    /**
     * Countdown on a fresh eventTimer, one tick per second starting at once. cntEventTimer starts
     * at 4 and drops before each UI step, so the ticks see 3, 2, 1, 0 and -1.
     */
    public void startEventTimer() {
        DebugLog.log("MainActivity", "_eve Timer Start @@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        // Both busy flags are raised before the countdown starts. GameState.busy is cleared at
        // the end only if a start is pending.
        GameState.appBusy = true;
        DebugLog.log("MainActivity","BUSY FLAG TRUE 2");
       GameState.busy = true;

        if (eventTimer != null) {
            eventTimer.cancel();
            eventTimer = null;
        }
        eventTimer = new Timer();
        cntEventTimer = 4;

        eventTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                cntEventTimer--;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Rematch mode shows "Rematch starting in N seconds" in both countdown
                        // views, shows the layer at 1, and at -1 clears rematchActive and stops
                        // without touching the busy flags.
                        if (GameState.rematchActive) {

                            rematchText = (TextView) findViewById(R.id.rematchtime);
                            countdownText.setTextSize(15);
                            drawMessage.setVisibility(View.VISIBLE);
                            resultTitle.setText("RESULT");
                            if (cntEventTimer == 1) {
                                countdownLayer.setVisibility(View.VISIBLE);
                                drawMessage.setText("You both have same points. Wait for rematch!");
                                countdownText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchIcon.setVisibility(View.GONE);

                            } else if (cntEventTimer > -1) {
                                drawMessage.setText("You both have same points. Wait for rematch!");
                                countdownText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchText.setText("Rematch starting in " + cntEventTimer + " seconds");
                                rematchIcon.setVisibility(View.GONE);
                            } else {
                                countdownText.setText("Rematch starting in " + 0 + " seconds");
                                rematchText.setText("Rematch starting in " + 0 + " seconds");
                                GameState.rematchActive = false;
                                if (eventTimer != null) {
                                    eventTimer.cancel();
                                }
                                SPreferenceManager.flagMagnetOn = true;
                            }

                        } else {
                            // Normal mode: 3 and 2 show 03 and 02, 1 shows the countdown layer
                            // with 01, 0 shows GO, and -1 clears busyFlag, stops the timer and
                            // sets the magnet flag.
                            if (cntEventTimer == 1) {

                                System.out.println("_VISIBILTY setting visibility visibile");
                                countdownLayer.setVisibility(View.VISIBLE);
                                countdownText.setText("0" + String.valueOf(cntEventTimer));
                                countdownText.setAnimation(blinkAnimation);
                                countdownText.startAnimation(blinkAnimation);
                            } else if (cntEventTimer == 0) {
                                System.out.println("_VISIBILTY setting visibility visibile");

                                countdownText.setText("GO");
                                countdownText.setAnimation(blinkAnimation);
                                countdownText.startAnimation(blinkAnimation);

                            } else if (cntEventTimer > 0) {
                                DebugLog.log("MainActivity", "_VISIBILTY setting : " + cntEventTimer);
                                countdownText.setText("0" + String.valueOf(cntEventTimer));
                                countdownText.setAnimation(blinkAnimation);
                                countdownText.startAnimation(blinkAnimation);

                            } else {
                                System.out.println("_VISIBILTY setting visibility gone");
                                GameState.busyFlag = false;
                                if (eventTimer != null) {
                                    eventTimer.cancel();
                                }
                                SPreferenceManager.flagMagnetOn = true;
                                if (GameState.pendingStart) {
                                    GameState.busy = false;
                                    GameState.pendingStart = false;
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1000);

    }

    /**
     * Fills the animated A seat copy (animA, animAFlag, animNameA); the session user's ring animLa
     * gets the highlight.
     */
    public void setPlayer4Info(String profilePicA, String flagA, boolean isPlayingA, String nameA) {

        if (isPlayingA) {
            animLa.setBackgroundResource(R.drawable.userani);
            animLa.setAnimation(pulseAnimation);
        }
        animNameA.setText(nameA);
        animNameA.setTypeface(null, Typeface.BOLD);
        animNameA.setTypeface(nameTypeface);
        animNameA.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameA.setStroke(1.0F, Color.BLACK);

        ImageLoader.getInstance()
                .displayImage(profilePicA, animA, imageOptions);

        ImageLoader.getInstance()
                .displayImage(flagA, animAFlag, imageOptions);

    }
    /**
     * Step counter of startTournamentTimer.
     */
    int tournamentCountdown = 0;

    /**
     * Bracket countdown on a new roundTimer. A value above 0 shows it with a leading zero (4 gives
     * 04); 0 shows GO, hides the bracket and draw layers, marks the game started and starts the
     * round clock; below 0 it shows GO and, with a pending start, hides the card layer, stops and
     * clears the busy state.
     */
    public void startTournamentTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        mainTournamentMessage.setText("Waiting for other opponent to join the tournament");

        mainTournamentMessage.setText(statusMessage);
        GameState.appBusy = true;
        DebugLog.log("MainActivity","BUSY FLAG TRUE 3");
        GameState.busy = true;
        tournamentCountdown = 4;

        roundTimer = new Timer();
        roundTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainTournamentMessage.setText(statusMessage);
                        if (tournamentCountdown == 0) {
                            counterText2.setText("GO");
                            counterText2.setAnimation(blinkAnimation);
                            counterText2.startAnimation(blinkAnimation);
                            middleFrame.setVisibility(View.GONE);
                            drawLayout.setVisibility(View.GONE);

                            GameState.gameStarted = true;
                            GameState.busyFlag = false;

                            startRoundTimer();

                        } else if (tournamentCountdown >= 1) {

                            counterText2.setText("0" + String.valueOf(tournamentCountdown));
                            counterText2.setAnimation(blinkAnimation);
                            counterText2.startAnimation(blinkAnimation);

                        } else {

                            counterText2.setText("GO");
                            counterText2.setAnimation(blinkAnimation);
                            counterText2.startAnimation(blinkAnimation);

                            if (GameState.pendingStart) {
                                bottomFrame.setVisibility(View.GONE);
                                if (roundTimer != null) {
                                    roundTimer.cancel();
                                }
                                GameState.busy = false;
                                GameState.pendingStart = false;
                                SPreferenceManager.flagMagnetOn = true;
                            }

                        }
                    }
                });
                tournamentCountdown--;
            }
        }, 0, 1000);
    }

    /**
     * Fills the A1 name and the animated A photo and flag views a2Frame3 and a2Frame4; the session
     * user's ring animLa1 gets the highlight.
     */
    public void setPlayer5Info(String profilePicB, String flagB, boolean isPlayingB, String nameB) {

        animNameA1.setText(nameB);
        animNameA1.setTypeface(null, Typeface.BOLD);
        animNameA1.setTypeface(nameTypeface);
        animNameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));
        animNameA1.setStroke(1.0F, Color.BLACK);
        animNameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

        if (isPlayingB) {
            animLa1.setBackgroundResource(R.drawable.userani);
            animLa1.setAnimation(pulseAnimation);
        }
        ImageLoader.getInstance()
                .displayImage(profilePicB, a2Frame3, imageOptions);


        ImageLoader.getInstance()
                .displayImage(flagB, a2Frame4, imageOptions);

    }


	/**
	 * mm:ss of the round's last minute, written by startRoundTimer; it becomes "0:0" once the time
	 * is up.
	 */
	public static String userRegion;
	MagicTextView  nameView6, nameView9, nameView11,
			nameView10, nameView8, nameView7, nameView4,
			nameView5, nameView2;
	MagicTextView nameView3;
	ImageView cardSlotAB, cardSlotCD;
	/**
	 * Seconds since startRoundTimer began; reaching 60 raises GameState.minutePassed.
	 */
	int elapsedSeconds = 0;

	/**
	 * Looks up the static bracket seats (ids A, B1, ...) and their animated copies (anim_*).
	 * Several fields hold ids of another seat than their names suggest, for example animB2 holds
	 * anim_A and animA holds anim_B2, and the seat setters rely on these pairs.
	 */
	public void findViews() {
		cardSlotA = (ImageView) findViewById(R.id.A);
		a1Frame1 = (ImageView) findViewById(R.id.A1);
		a2Frame1 = (ImageView) findViewById(R.id.A2);
		cardSlotAB = (ImageView) findViewById(R.id.AB);
		cardSlotCD = (ImageView) findViewById(R.id.CD);
		avatarThree = (ImageView) findViewById(R.id.B);
		avatarFour = (ImageView) findViewById(R.id.B1);
		avatarFive = (ImageView) findViewById(R.id.B2);
		avatarSix = (ImageView) findViewById(R.id.C);
		avatarSeven = (ImageView) findViewById(R.id.C1);
		avatarEight = (ImageView) findViewById(R.id.C2);
		avatarTen = (ImageView) findViewById(R.id.D);
		avatarTen2 = (ImageView) findViewById(R.id.D1);
		avatarEleven = (ImageView) findViewById(R.id.D2);

		animB2 = (ImageView) findViewById(R.id.anim_A);
		a1Frame3 = (ImageView) findViewById(R.id.anim_A1);
		a2Frame3 = (ImageView) findViewById(R.id.anim_A2);
		animB = (ImageView) findViewById(R.id.anim_B);
		animB1 = (ImageView) findViewById(R.id.anim_B1);
		animA = (ImageView) findViewById(R.id.anim_B2);
		animC = (ImageView) findViewById(R.id.anim_C);
		animC1 = (ImageView) findViewById(R.id.anim_C1);
		animC2 = (ImageView) findViewById(R.id.anim_C2);
		animD = (ImageView) findViewById(R.id.anim_D);
		animD1 = (ImageView) findViewById(R.id.anim_D1);
		animD2 = (ImageView) findViewById(R.id.anim_D2);
		animAFlag = (ImageView) findViewById(R.id.anim_Aflag);
		a2Frame4 = (ImageView) findViewById(R.id.anim_A1flag);
		a1Frame4 = (ImageView) findViewById(R.id.anim_A2flag);
		animBFlag = (ImageView) findViewById(R.id.anim_Bflag);
		animB1Flag = (ImageView) findViewById(R.id.anim_B1flag);
		animB2Flag = (ImageView) findViewById(R.id.anim_B2flag);
		animCFlag = (ImageView) findViewById(R.id.anim_Cflag);
		animC1Flag = (ImageView) findViewById(R.id.anim_C1flag);
		animC2Flag = (ImageView) findViewById(R.id.anim_C2flag);
		animDFlag = (ImageView) findViewById(R.id.anim_Dflag);
		animD1Flag = (ImageView) findViewById(R.id.anim_D1flag);
		animD2Flag = (ImageView) findViewById(R.id.anim_D2flag);

		animLa = (ImageView) findViewById(R.id.anim_a);
		animLa1 = (ImageView) findViewById(R.id.anim_a1);
		animLa2 = (ImageView) findViewById(R.id.anim_a2);
		animLb = (ImageView) findViewById(R.id.anim_b);
		animLb1 = (ImageView) findViewById(R.id.anim_b1);
		animLb2 = (ImageView) findViewById(R.id.anim_b2);
		animLc = (ImageView) findViewById(R.id.anim_c);
		animLc1 = (ImageView) findViewById(R.id.anim_c1);
		animLc2 = (ImageView) findViewById(R.id.anim_c2);
		animLd = (ImageView) findViewById(R.id.anim_d);
		animLd1 = (ImageView) findViewById(R.id.anim_d1);
		animLd2 = (ImageView) findViewById(R.id.anim_d2);

		animFrameA = (FrameLayout) findViewById(R.id.anim_frm_A);
		a1Container = (FrameLayout) findViewById(R.id.anim_frm_A1);
		a2Container = (FrameLayout) findViewById(R.id.anim_frm_A2);

		animFrameB = (FrameLayout) findViewById(R.id.anim_frm_B);
		animFrameB1 = (FrameLayout) findViewById(R.id.anim_frm_B1);
		animFrameB2 = (FrameLayout) findViewById(R.id.anim_frm_B2);

		animFrameC = (FrameLayout) findViewById(R.id.anim_frm_C);
		animFrameC1 = (FrameLayout) findViewById(R.id.anim_frm_C1);
		animFrameC2 = (FrameLayout) findViewById(R.id.anim_frm_C2);

		animFrameD = (FrameLayout) findViewById(R.id.anim_frm_D);
		animFrameD1 = (FrameLayout) findViewById(R.id.anim_frm_D1);
		animFrameD2 = (FrameLayout) findViewById(R.id.anim_frm_D2);

		animNameA = (MagicTextView) findViewById(R.id.anim_aname);
		animNameA1 = (MagicTextView) findViewById(R.id.anim_a1name);
		animNameA2 = (MagicTextView) findViewById(R.id.anim_a2name);
		animNameB = (MagicTextView) findViewById(R.id.anim_bname);
		animNameB1 = (MagicTextView) findViewById(R.id.anim_b1name);
		animNameB2 = (MagicTextView) findViewById(R.id.anim_b2name);
		animNameC = (MagicTextView) findViewById(R.id.anim_cname);
		animNameC1 = (MagicTextView) findViewById(R.id.anim_c1name);
		animNameC2 = (MagicTextView) findViewById(R.id.anim_c2name);
		animNameD = (MagicTextView) findViewById(R.id.anim_dname);
		animNameD1 = (MagicTextView) findViewById(R.id.anim_d1name);
		animNameD2 = (MagicTextView) findViewById(R.id.anim_d2name);

		flagAB = (ImageView) findViewById(R.id.ABflag);
		flagCD = (ImageView) findViewById(R.id.CDflag);
		flagA = (ImageView) findViewById(R.id.Aflag);
		a2Frame2 = (ImageView) findViewById(R.id.A1flag);
		a1Frame2 = (ImageView) findViewById(R.id.A2flag);
		badgeThree = (ImageView) findViewById(R.id.Bflag);
		b2Frame2 = (ImageView) findViewById(R.id.B1flag);
		b1Frame2 = (ImageView) findViewById(R.id.B2flag);
		badgeSix = (ImageView) findViewById(R.id.Cflag);
		badgeSeven = (ImageView) findViewById(R.id.C1flag);
		badgeEight = (ImageView) findViewById(R.id.C2flag);
		badgeNine = (ImageView) findViewById(R.id.Dflag);
		badgeTen = (ImageView) findViewById(R.id.D1flag);
		badgeEleven = (ImageView) findViewById(R.id.D2flag);

		playerA = (ImageView) findViewById(R.id.a);
		playerA1 = (ImageView) findViewById(R.id.a1);
		playerA2 = (ImageView) findViewById(R.id.a2);
		playerB = (ImageView) findViewById(R.id.b);
		playerB1 = (ImageView) findViewById(R.id.b1);
		playerB2 = (ImageView) findViewById(R.id.b2);
		playerC = (ImageView) findViewById(R.id.c);
		playerC1 = (ImageView) findViewById(R.id.c1);
		playerC2 = (ImageView) findViewById(R.id.c2);
		playerD = (ImageView) findViewById(R.id.d);
		playerD1 = (ImageView) findViewById(R.id.d1);
		playerD2 = (ImageView) findViewById(R.id.d2);
		playerAB = (ImageView) findViewById(R.id.ab);
		playerCD = (ImageView) findViewById(R.id.cd);

		myName = (MagicTextView) findViewById(R.id.a1name);
		nameView2 = (MagicTextView) findViewById(R.id.a2name);
		nameTextOne = (MagicTextView) findViewById(R.id.aname);
		nameView4 = (MagicTextView) findViewById(R.id.b1name);
		nameView5 = (MagicTextView) findViewById(R.id.b2name);
		nameView3 = (MagicTextView) findViewById(R.id.bname);
		nameTextTwo = (MagicTextView) findViewById(R.id.abname);
		nameView7 = (MagicTextView) findViewById(R.id.c1name);
		nameView8 = (MagicTextView) findViewById(R.id.c2name);
		nameView6 = (MagicTextView) findViewById(R.id.cname);
		nameView10 = (MagicTextView) findViewById(R.id.d1name);
		nameView11 = (MagicTextView) findViewById(R.id.d2name);
		nameView9 = (MagicTextView) findViewById(R.id.dname);
		nameTextThree = (MagicTextView) findViewById(R.id.cdname);

	}

	/**
	 * Tick counter of startTurnTimer2, starting at -1.
	 */
	int turnCounter;

	ChatAdapter adapter;

	/**
	 * Fills the A2 name and the animated A photo and flag views a2Frame3 and a1Frame4; the session
	 * user's ring animLa2 gets the highlight.
	 */
	public void showSlotA2(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLa2.setBackgroundResource(R.drawable.userani);
			animLa2.setAnimation(pulseAnimation);
		}
		animNameA2.setText(nm);
		animNameA2.setTypeface(null, Typeface.BOLD);
		animNameA2.setTypeface(nameTypeface);
		animNameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameA2.setStroke(1.0F, Color.BLACK);

		ImageLoader.getInstance().displayImage(icon1, a2Frame3, imageOptions);
		ImageLoader.getInstance().displayImage(icon2, a1Frame4, imageOptions);

	}

	// Raises the turn hint for the first two seconds and stops once eight have passed.
	public void startTurnTimer2() {

		// A running pauseTimer is cancelled and the hint cleared before the new run.
		if (pauseTimer == null) {
			pauseTimer = new Timer();
		} else {
			pauseTimer.cancel();
			pauseTimer = new Timer();
			GameState.turnHintVisible = false;
		}

		// turnCounter rises before the checks, so ticks 0 and 1 (0 s and 1 s) raise the hint and
		// tick 9, 9 s in, clears it and stops; clearing GameState.turnTimerEnabled stops it on the
		// next tick.
		turnCounter = -1;
		pauseTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				turnCounter++;

				if (!GameState.turnTimerEnabled) {
					GameState.turnHintVisible = false;
					if (pauseTimer != null) {
						pauseTimer.cancel();
					}
					pauseTimer = null;
				}

				if (turnCounter < 2) {
					GameState.turnHintVisible = true;
				}

				if (turnCounter < 8) {

				}
				if (turnCounter > 8) {
					GameState.turnHintVisible = false;
					if (pauseTimer != null) {
						pauseTimer.cancel();
					}
					pauseTimer = null;
				}

			}
		}, 0, 1000);

	}

	/**
	 * Fills the animated B seat copy (animB, animBFlag, animNameB); the session user's ring animLb
	 * gets the highlight.
	 */
	public void showSlotB(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLb.setBackgroundResource(R.drawable.userani);
			animLb.setAnimation(pulseAnimation);
		}
		animNameB.setText(nm);
		animNameB.setTypeface(null, Typeface.BOLD);
		animNameB.setTypeface(nameTypeface);
		animNameB.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameB.setStroke(1.0F, Color.BLACK);

		ImageLoader.getInstance().displayImage(icon1, animB, imageOptions);
		ImageLoader.getInstance().displayImage(icon2, animBFlag, imageOptions);

	}

	// Counts down the round time once a second and asks the server for the winner when it runs out.
	public void startRoundTimer() {
		// Resets the minute flag and elapsed count, and replaces any previous idleTimer with a new
		// one.
		elapsedSeconds = 0;
		GameState.minutePassed = false;
		if (idleTimer == null) {
			idleTimer = new Timer();
		} else {
			idleTimer.cancel();
			idleTimer = new Timer();
		}

		try {
			JSONObject msgObj = new JSONObject(StorageKeys.pendingValue);
			DebugLog.log("MainActivity", "Timer Handling data = " + msgObj);
			if (msgObj.getJSONObject("data").has("time")) {
				// time is in minutes: 2.5 gives 150 s plus 5, so 155. Without time the round uses
				// GameState.gameMinutes*60 without the extra 5, and a parse failure keeps the old
				// pointLimit.
				Double date = msgObj.getJSONObject("data").getDouble("time");
				DebugLog.log("MainActivity", "jordan  time---->" + date);

				pointLimit = (int) (date * 60.0);
				pointLimit += 5;
			} else {
				pointLimit = (int) (GameState.gameMinutes * 60.0);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		DebugLog.log("MainActivity", "BUSY FLAG FALSE 4");

		GameState.isBusy = false;
		idleTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// pointLimit drops before the checks: 10 plays the warning, 40 turns the magnet
				// flag off, and from 60 down userRegion shows the time unless countdownHidden.
				pointLimit--;

				elapsedSeconds++;
				if (elapsedSeconds == 60) {
					GameState.minutePassed = true;

				}
				if (pointLimit == 10) {
					MusicManager.onTimerWarning();
				}

				if (pointLimit == 40) {
					SPreferenceManager.flagMagnetOn = false;
				}
				if (pointLimit <= 60) {

					if (!GameState.countdownHidden) {
						GameState.countdownVisible = true;
						userRegion = formatTime(pointLimit);
					}
					GameState.minutePassed = false;

				}

				// At 0 the timeout check is sent and 0:0 shown; the next tick reaches -1 and stops
				// the timer, so the request goes out once per run.
				if (pointLimit == -1) {

					if (idleTimer != null) {
						idleTimer.cancel();
					}

				} else if (pointLimit <= 0) {
					MusicManager.onTimerExpired();

					userRegion = "0:0";
					GameState.countdownVisible = false;
					try {
						JSONObject msg = new JSONObject();
						msg.put("msg", "check");
						msg.put("event", "timeout");
						JSONObject data = new JSONObject();
						data.put("data", msg);
						data.put("en", "checkTimerWinner");
						SocketActivity.emitEvent("req", data);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}, 0, 1000);
	}

	/**
	 * Fills the animated B1 seat copy (animB1, animB1Flag, animNameB1); the session user's ring
	 * animLb1 gets the highlight.
	 */
	public void showSlotB1(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLb1.setBackgroundResource(R.drawable.userani);
			animLb1.setAnimation(pulseAnimation);
		}
		animNameB1.setText(nm);
		animNameB1.setTypeface(null, Typeface.BOLD);
		animNameB1.setTypeface(nameTypeface);
		animNameB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameB1.setStroke(1.0F, Color.BLACK);

		ImageLoader.getInstance().displayImage(icon1, animB1, imageOptions);
		ImageLoader.getInstance().displayImage(icon2, animB1Flag, imageOptions);

	}

	/**
	 * Clears chatHelper.showOpponentAction three seconds after this call. The ticks do nothing; only onFinish
	 * matters.
	 */
	public void startDelayedUnlock() {
		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				chatHelper.showOpponentAction = false;

			}

		}.start();

	}

	/**
	 * Fills the B2 name and the animated B2 photo and flag views animA and animB2Flag; the session
	 * user's ring animLb2 gets the highlight.
	 */
	public void showSlotB2(String icon1, String icon2, boolean anim, String nm) {
		if (anim) {
			animLb2.setBackgroundResource(R.drawable.userani);
			animLb2.setAnimation(pulseAnimation);
		}
		animNameB2.setText(nm);
		animNameB2.setTypeface(null, Typeface.BOLD);
		animNameB2.setTypeface(nameTypeface);
		animNameB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(textSize));

		animNameB2.setStroke(1.0F, Color.BLACK);

		ImageLoader.getInstance().displayImage(icon1, animA, imageOptions);
		ImageLoader.getInstance().displayImage(icon2, animB2Flag, imageOptions);

	}

	/**
	 * Sends the move to the server and then clears GameState.eventPending three seconds later.
	 * This happens even when building or sending the message throws.
	 */
	public void sendCardMoving() {

		try {

			JSONObject cmnd = new JSONObject();
			cmnd.put("userId", GameState.userId);
			cmnd.put("event", GameState.eventType);
			JSONObject data;
			data = new JSONObject();
			data.put("data", cmnd);
			data.put("en", "cardMoving");
			SocketActivity.emitEvent("req", data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				GameState.eventPending = false;

			}

		}.start();

	}


    /**
     * Display height in pixels from onCreate's DisplayMetrics.
     */
    public static int screenHeight;
    ImageView spareImage;
    ColorMatrix grayscaleMatrix;
    ProgressBar loadingBar4;
    ProgressBar loadingBar5;
    ProgressBar loadingBar7;
    ProgressBar loadingBar11;
    ListView chatList;
    boolean endTimerRunning;
    boolean pollTimerRunning;
    Animation fadeAnimation;
    Animation chatZoomAnimation;
    RelativeLayout firstLine;
    TextView tournamentMessage;
    /**
     * SocketActivity created in onCreate; onResume gives it this activity and animHandler.
     */
    SocketActivity connector;
    private ImageView feedbackImage;
    private ImageView howToImage;
    private ImageView rateAppImage;
    private ImageView privacyImage;
    private ImageView termsImage;
    private FrameLayout soundContainer;
    private FrameLayout notificationContainer;
    private FrameLayout magnetContainer;
    FrameLayout frameContainer;
    int defaultTextSize = 24;
    boolean resultShown = false;

    /**
     * Fills the AB seat for round 3; 1 is Typeface.BOLD, 0 is pixel units and -16777216 is opaque
     * black.
     */
    public void showTopPlayer(String imageUrl, String flagUrl, boolean highlight, String playerName) {
        if (highlight) {
            this.playerAB.setBackgroundResource(R.drawable.userani);
            this.playerAB.setAnimation(this.pulseAnimation);
        }

        this.nameTextTwo.setText(playerName);
        this.nameTextTwo.setTypeface((Typeface)null, 1);
        this.nameTextTwo.setTypeface(this.nameTypeface);
        this.nameTextTwo.setTextSize(0, this.scaleToScreenHeight(24));
        this.nameTextTwo.setStroke(1.0F, -16777216);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, this.cardSlotAB, this.imageOptions);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(flagUrl, this.flagAB, this.imageOptions);
    }

    /**
     * Hides statusText after 3 s; 8 is View.GONE. Each call starts its own timer, and none is
     * cancelled.
     */
    public void hideOpponentPopup() {
        (new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                MainActivity.this.statusText.setVisibility(8);
            }
        }).start();
    }

    /**
     * Fills the CD seat for round 3 with the same styling as showTopPlayer.
     */
    public void showSecondPlayer(String imageUrl, String flagUrl, boolean highlight, String playerName) {
        if (highlight) {
            this.playerCD.setBackgroundResource(R.drawable.userani);
            this.playerCD.setAnimation(this.pulseAnimation);
        }

        this.nameTextThree.setText(playerName);
        this.nameTextThree.setTypeface((Typeface)null, 1);
        this.nameTextThree.setTypeface(this.nameTypeface);
        this.nameTextThree.setTextSize(0, this.scaleToScreenHeight(24));
        this.nameTextThree.setStroke(1.0F, -16777216);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, this.cardSlotCD, this.imageOptions);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(flagUrl, this.flagCD, this.imageOptions);
    }

    /**
     * Hides chatUserPopup after 3 s, one timer per call.
     */
    public void hideUserPopup() {
        (new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                MainActivity.this.chatUserPopup.setVisibility(8);
            }
        }).start();
    }

    /**
     * Fills the A seat (cardSlotA, flagA, nameTextOne) with the same styling.
     */
    public void showThirdPlayer(String imageUrl, String flagUrl, boolean highlight, String playerName) {
        if (highlight) {
            this.playerA.setBackgroundResource(R.drawable.userani);
            this.playerA.setAnimation(this.pulseAnimation);
        }

        this.nameTextOne.setText(playerName);
        this.nameTextOne.setTypeface((Typeface)null, 1);
        this.nameTextOne.setTypeface(this.nameTypeface);
        this.nameTextOne.setTextSize(0, this.scaleToScreenHeight(24));
        this.nameTextOne.setStroke(1.0F, -16777216);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, this.cardSlotA, this.imageOptions);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(flagUrl, this.flagA, this.imageOptions);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }

    /**
     * Every click plays the button sound first. 1073741824 is Intent.FLAG_ACTIVITY_NO_HISTORY, so
     * the screens opened here do not stay on the back stack.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        Uri uri = null;
        MusicManager.playButtonSound();
        switch (view.getId()) {
            case R.id.back:
                intent = new Intent(this, Activity_conformation_playing.class);
                intent.addFlags(1073741824);
                this.startActivity(intent);
                break;
            case R.id.optSettings:
                if (this.settingsOpen) {
                    this.panelLayout.startAnimation(this.panelAnimation);
                    this.panelScroll.startAnimation(this.panelAnimation);
                    this.settingsOpen = false;
                } else {
                    this.panelLayout.setVisibility(View.VISIBLE);
                    this.panelScroll.setVisibility(View.VISIBLE);
                    this.panelScroll.startAnimation(this.settingsShowAnimation);
                    this.panelLayout.startAnimation(this.settingsShowAnimation);
                    this.settingsOpen = true;
                }
                break;
            case R.id.imgCloseButton:
                GameState.settingsPanelOpen = false;
                // falls through to close the settings panel
            case R.id.frmSettings:
                if (this.settingsOpen) {
                    this.panelLayout.startAnimation(this.panelAnimation);
                    this.panelScroll.startAnimation(this.panelAnimation);
                    this.settingsOpen = false;
                    GameState.settingsPanelOpen = false;
                }
                break;
            // The three sound views pass the current flag as isSoundOff, which flips it.
            case R.id.optSoundControlBtn:
            case R.id.optSoundControlBack:
            case R.id.frmOptSoundContainer:
                this.setSoundOption(home.soundEnabled);
                break;
            case R.id.optPushNotificationBtn:
            case R.id.optPushNotificationBack:
            case R.id.frmOptNotificationContainer:
                this.setVibrationOption(home.canRetry);
                break;
            case R.id.optMagnetControlBtn:
            case R.id.optMagnetControlBack:
            case R.id.frmOptMagnetContainer:
                // The old isOnline value is stored in GameState.magnetEnabled before the switch
                // flips it.
                GameState.magnetEnabled = home.isOnline;
                this.setMagnetOption(home.isOnline);
                break;
            case R.id.imgFeedback:
                intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(1073741824);
                intent.setData(Uri.parse("https://www.facebook.com/messages/100000000000000"));
                this.startActivity(intent);
                break;
            case R.id.imgHowTo:
                intent = new Intent(this.getApplicationContext(), TutorialOne.class);
                intent.addFlags(1073741824);
                intent.putExtra("flag", false);
                this.startActivity(intent);
                break;
            // The store app link is tried first; without an app that can open it, the web page of
            // the same package opens instead.
            case R.id.imgRateApp:
                uri = Uri.parse("market://details?id=" + this.getPackageName());
                intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(1073741824);

                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case R.id.imgPrivacy:
                intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(1073741824);
                intent.setData(Uri.parse("http://www.games.example/support/support_help1/SolitaireMultiplayer/Privacy_Policy"));
                this.startActivity(intent);
                break;
            case R.id.imgTermsCondition:
                intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(1073741824);
                intent.setData(Uri.parse("http://www.games.example/support/support_help1/SolitaireMultiplayer/Terms_of_Service"));
                this.startActivity(intent);
                break;
            case R.id.frmNotificationContaner:
                intent = new Intent(this, Activity_Notification.class);
                intent.addFlags(1073741824);
                this.startActivity(intent);
                break;
            // Any other registered view only clears settingsPanelOpen.
            default:
                GameState.settingsPanelOpen = false;
                break;
        }

    }

	/**
	 * Tournament mode: shows the round label chosen in onCreate on the tournament message view.
	 */
	private void setupTournamentInfo() {
		tournamentMessage.setText(GameState.roundName);
	}

	/**
	 * Tournament mode: when the screen opens with a tournament wait already known (joined, else
	 * pending), the wait countdown starts again from that data, as the CODE_31 and CODE_30
	 * branches start it.
	 */
	private void startTournamentTimers() {
		String tournamentData = GameState.tournamentJoined ? GameState.joinedTournamentJson
				: GameState.pendingTournamentJson;
		if (tournamentData == null) {
			return;
		}
		try {
			remainingSeconds = new JSONObject(tournamentData).getJSONObject("data").getInt("remianTime") / 1000;
			startCountdown(remainingSeconds, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Order matters: the views and typefaces read by layoutViews (closeButton, the switch images,
     * winnerMessage, maintenanceNote, labelTypeface) are looked up first, GameScreen exists before
     * initializeForView embeds it, and the slot listeners are added only after layoutViews has
     * sized the slots.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mainactivity);
        GameState.inMatchScreen = true;
        SPreferenceManager.isNotificationOn = false;
        SPreferenceManager.flagMagnetOn = false;
        gameList = new ArrayList<>();
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.INVISIBLE);
        SPreferenceManager.flagSoundOn = false;

        chatList = (ListView) findViewById(R.id.chat_list1);
        countdownLayer = (FrameLayout) this.findViewById(R.id.layout);
        chatUserPopup = (TextView) this.findViewById(R.id.chatuserpopup);
        statusText = (TextView) this.findViewById(R.id.chatopponentuserpopup);
        bottomBar = (LinearLayout) this.findViewById(R.id.frmChatContainer);
        // The GameScreen receives this activity in both constructor arguments and becomes
        // chatHelper.
        chatHelper = new GameScreen(this, this);
        isActivityAlive = true;
        this.labelTypeface = Typeface.createFromAsset(this.getAssets(), "RobotoSlab-Bold.ttf");
        this.nameTypeface = Typeface.createFromAsset(this.getAssets(), "CarterOne.ttf");
        middleFrame = (FrameLayout) this.findViewById(R.id.tournament);
        SocketActivity.setActivity(this);
        notificationLayout = (FrameLayout) this.findViewById(R.id.frmNotificationContaner);
        notificationLayout.setOnClickListener(this);
        notificationLayout.setVisibility(4);
        notificationText = (TextView) this.findViewById(R.id.txtUserNotificationContainer);
        notificationCounter = (TextView) this.findViewById(R.id.notificationcounter);

        // Tournament mode: the round name follows isSecondRound or isFinalRound, the bracket views
        // are looked up and any known tournament wait countdown starts again.
        if (GameState.isTournament) {
            resultTitle = (TextView) this.findViewById(R.id.txtImgRibbon);
            tournamentMessage = (TextView) this.findViewById(R.id.tournamentmsg);
            if (GameState.isSecondRound) {
                this.chatHelper.statusText = "Second Round";
                GameState.roundName = "Second Round";
                this.backButton.setVisibility(4);
            } else if (GameState.isFinalRound) {
                this.chatHelper.statusText = "Final Round";
                GameState.roundName = "Final Round";
                this.backButton.setVisibility(4);
            } else {
                this.backButton.setVisibility(4);
                this.chatHelper.statusText = "First Round";
                GameState.roundName = "First Round";
            }

            this.setupTournamentInfo();
            this.findViews();
            this.startTournamentTimers();
        } else {
            resultTitle = (TextView) this.findViewById(R.id.txtImgRibbon);
        }

        bottomFrame = (FrameLayout) this.findViewById(R.id.abc_back);
        drawLayout = (FrameLayout) this.findViewById(R.id.drawLayout);
        resultShown = false;

        rematchIcon = (ImageView) this.findViewById(R.id.winner_close);
        maintenanceNote = (TextView) findViewById(R.id.txtMaintenanceNoteMA);

        overlayLayer = (FrameLayout) this.findViewById(R.id.winnerScreenAnimation);
        winnerMessage = (TextView) this.findViewById(R.id.winnermsg);

        this.adsHelper = com.google.analytics.tracking.android.EasyTracker.getInstance(this);

        this.grayscaleMatrix = new ColorMatrix();
        this.grayscaleMatrix.setSaturation(0);
        this.grayColorFilter = new ColorMatrixColorFilter(this.grayscaleMatrix);

        this.blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        // Made once here; startRematchTimer schedules on it without creating a new one.
        this.refreshTimer = new Timer();

        firstLine = (RelativeLayout) this.findViewById(R.id.first_line);
        counterText2 = (TextView) this.findViewById(R.id.counter);
        mainTournamentMessage = (TextView) this.findViewById(R.id.main_tournamentmsg);
        mainTournamentMessage.setText("Waiting for other opponent to join the tournament");

        countdownText = (TextView) this.findViewById(R.id.maintimer);

        this.imageOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();

        middleFrame.setVisibility(View.VISIBLE);
        bottomFrame.setVisibility(View.GONE);
        drawLayout.setVisibility(View.GONE);

        this.connector = new SocketActivity();
        this.remainingSeconds2 = 0L;
        // Runs after the tournament findViews call, so a1Container and animFrameB to animFrameD
        // now hold the bracket frames until findViews runs again below.
        this.initSlotFrames();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        roundCounter = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        DebugLog.log("MainActivity", "_eve game class start");
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        // initializeForView returns the libGDX view, added on top of countdownLayer's existing
        // children.
        this.anchorView = this.initializeForView(this.chatHelper, config);
        countdownLayer.addView(this.anchorView, countdownLayer.getChildCount());
        DebugLog.log("MainActivity", "_eve game class end");

        drawMessage = (TextView) this.findViewById(R.id.draw_msg);
        drawMessage.setVisibility(4);

        closeButton = (ImageView) this.findViewById(R.id.imgCloseButton);
        closeButton.setOnClickListener(this);

        soundContainer = (FrameLayout) this.findViewById(R.id.frmOptSoundContainer);
        soundContainer.setOnClickListener(this);

        notificationContainer = (FrameLayout) this.findViewById(R.id.frmOptNotificationContainer);
        notificationContainer.setOnClickListener(this);

        magnetContainer = (FrameLayout) this.findViewById(R.id.frmOptMagnetContainer);
        magnetContainer.setOnClickListener(this);
        this.feedbackImage = (ImageView) this.findViewById(R.id.imgFeedback);
        this.howToImage = (ImageView) this.findViewById(R.id.imgHowTo);
        this.rateAppImage = (ImageView) this.findViewById(R.id.imgRateApp);
        this.termsImage = (ImageView) this.findViewById(R.id.imgTermsCondition);
        this.privacyImage = (ImageView) this.findViewById(R.id.imgPrivacy);
        this.feedbackImage.setOnClickListener(this);
        this.howToImage.setOnClickListener(this);
        this.rateAppImage.setOnClickListener(this);
        this.termsImage.setOnClickListener(this);
        this.privacyImage.setOnClickListener(this);
        this.panelScroll = (ScrollView) this.findViewById(R.id.scrlSettings);
        this.panelLayout = (RelativeLayout) this.findViewById(R.id.frmSettings);
        this.soundKnob = (ImageView) this.findViewById(R.id.optSoundControlBtn);
        this.dotsImage1 = (ImageView) this.findViewById(R.id.optSoundControlBack);
        this.notificationToggleButton = (ImageView) this.findViewById(R.id.optPushNotificationBtn);
        this.magnetKnob = (ImageView) this.findViewById(R.id.optMagnetControlBtn);
        this.dotsImage3 = (ImageView) this.findViewById(R.id.optMagnetControlBack);
        this.dotsImage2 = (ImageView) this.findViewById(R.id.optPushNotificationBack);
        this.magnetKnob.setOnClickListener(this);
        this.dotsImage3.setOnClickListener(this);
        this.settingsShowAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.settings_translate);
        this.panelAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.settings_translate_out);
        this.soundKnob.setOnClickListener(this);
        this.dotsImage1.setOnClickListener(this);
        this.notificationToggleButton.setOnClickListener(this);
        this.dotsImage2.setOnClickListener(this);
        this.panelLayout.setOnClickListener(this);
        // The stored options are applied at start; each setter plays its animation and saves the
        // value again, and the magnet one sends magnetStatus.
        boolean magnetControl = SPreferenceManager.isMagnetControl();
        boolean pushNotification = SPreferenceManager.isPushNotification();
        boolean soundControl = SPreferenceManager.isSoundControl();
        this.setMagnetOption(magnetControl);
        this.setVibrationOption(pushNotification);
        this.setSoundOption(soundControl);
        this.panelLayout.setVisibility(8);
        this.panelScroll.setVisibility(8);
        this.panelAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity.this.panelLayout.setVisibility(8);
                MainActivity.this.panelScroll.setVisibility(8);
            }
        });
        DebugLog.log("MainActivity", "_Stuck   mainactivity oncreate()");
        // A non-draw tournament looks up the seat views again, which puts the animated copies back
        // into a1Container and animFrameB to animFrameD.
        if (GameState.isTournament && !GameState.drawMatch) {
            DebugLog.log("MainActivity", "_Stuck   mainactivity  tournament start");
            this.findViews();
            GameState.tournamentActive = true;
            middleFrame.setVisibility(View.VISIBLE);
            bottomFrame.setVisibility(View.GONE);
            drawLayout.setVisibility(View.GONE);
            GameState.gameFinished = false;
        } else {
            // A head-to-head table after a tournament reads its players as a head-to-head game.
            GameState.tournamentActive = false;
            countdownLayer.setVisibility(View.GONE);
            if (GameState.drawMatch) {
                DebugLog.log("MainActivity", "_Stuck   mainactivity  head to head Draw match start");
                middleFrame.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.GONE);
                drawLayout.setVisibility(View.VISIBLE);
                this.initTournamentViews();
            } else {
                DebugLog.log("MainActivity", "_Stuck   mainactivity  head to head Noramal match start");
                bottomFrame.setVisibility(View.VISIBLE);
                middleFrame.setVisibility(View.GONE);
                drawLayout.setVisibility(View.GONE);
                GameState.gameFinished = false;
                this.initPlayerViews();
            }
        }

        // Fresh end-game and wait timers for this instance.
        endGameTimer = new Timer();
        pollTimer = new Timer();

        endTimerRunning = false;
        pollTimerRunning = false;
        // 1 is Animation.RELATIVE_TO_SELF with 0.5 pivots at the centre; -1 repeats forever and 2
        // reverses each repeat.
        this.pulseAnimation = new ScaleAnimation(1.1F, 1.3F, 1.1F, 1.3F, 1, 0.5F, 1, 0.5F);
        this.pulseAnimation.setDuration(500L);
        this.pulseAnimation.setRepeatCount(-1);
        this.pulseAnimation.setRepeatMode(2);
        this.fadeAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.tournament_t_d_animation);
        this.chatZoomAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.chatzoom);
        // Every view it sizes has been looked up above.
        this.layoutViews();

        try {
            // Only the tournament bracket has slot listeners, so drawConnectors and arrangeBoard
            // run only in tournament mode.
            if (GameState.isTournament) {
                this.registerSlotLayoutListeners();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.slideInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_in_up);
        this.loadingBar1 = (ProgressBar) this.findViewById(R.id.p1);
        this.loadingBar12 = (ProgressBar) this.findViewById(R.id.p2);
        this.loadingBar4 = (ProgressBar) this.findViewById(R.id.q1);
        this.loadingBar5 = (ProgressBar) this.findViewById(R.id.q2);
        this.loadingBar7 = (ProgressBar) this.findViewById(R.id.r1);
        this.loadingBar8 = (ProgressBar) this.findViewById(R.id.r2);
        this.loadingBar10 = (ProgressBar) this.findViewById(R.id.s1);
        this.loadingBar11 = (ProgressBar) this.findViewById(R.id.s2);
        this.loadingBar1.setVisibility(View.GONE);
        this.loadingBar12.setVisibility(View.GONE);
        this.loadingBar4.setVisibility(View.GONE);
        this.loadingBar5.setVisibility(View.GONE);
        this.loadingBar7.setVisibility(View.GONE);
        this.loadingBar8.setVisibility(View.GONE);
        this.loadingBar10.setVisibility(View.GONE);
        this.loadingBar11.setVisibility(View.GONE);

        // GameState.cmrData holds the preset chat lines as a data array; a line's position is the
        // mid that CODE_203 sends and CODE_202 reads. Bad data leaves chatMessages null.
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(GameState.cmrData);

            JSONArray dataArray = jsonObject.getJSONArray("data");

            this.chatMessages = new ArrayList<>();

            for(int index = 0; index < dataArray.length(); ++index) {
                this.chatMessages.add(dataArray.getString(index));
            }

            this.chatAdapter = new ChatAdapter(this.chatMessages, this);
            this.chatList.setAdapter(this.chatAdapter);
        } catch (Exception e) {
            System.err.println(e);
        }

        GameState.startMainActivity = false;
    }


	/**
	 * Notifies StuckPopup with CODE_26 when its handler exists, suspends music, hides the overlay,
	 * clears roomId and cancels the tracked timers; the static handlers are left set.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		MusicManager.setSuspended(true);

		if (StuckPopup.handler != null) {
			Message msg = new Message();
			msg.what = ResultCodes.CODE_26;
			StuckPopup.handler.sendMessage(msg);
		}
		DebugLog.log("MainActivity", "_eve main activity Destroy");
		MainActivity.isActivityAlive = false;
		overlayLayer.setVisibility(View.GONE);
		GameState.gameRunning = false;
		if (cleanupTimer != null) {
			cleanupTimer.cancel();
		}
		roomId = "";

		cancelTimers();
	}

	/**
	 * Only music is suspended here; the timers keep running.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MusicManager.setSuspended(true);
	}

	/**
	 * Music resumes and restarts when fewer than 10 round seconds remain. The static handlers are
	 * created only when null, so those from an earlier instance are kept, and connector then
	 * receives animHandler.
	 */
	@Override
	protected void onResume() {

		wasPaused = false;
		isActive = true;

		SocketActivity.setActivity(this);

		MusicManager.setSuspended(false);
		if (pointLimit < 10) {
			MusicManager.restartMusic();
		}

		super.onResume();

		if (animHandler == null) {
			createAnimHandler();
		}

		connector.activity = this;
		connector.context = this;
		connector.setHandler(animHandler);

		if (messageHandler == null) {
			createMessageHandler();
		}

		if (dataHandler == null) {
			initMaintenanceHandler();
		}

		if (refreshHandler == null) {
			refreshHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {

					if (msg.what == ResultCodes.CODE_64) {
						chatHelper.restartMagicCheck();
					}

					return false;
				}
			});
		}

		if (stuckHandler == null) {
			stuckHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {

					if (msg.what == 63) {

						startActivity(new Intent(MainActivity.this,
								Activity_stuck.class));

					}

					return false;
				}
			});
		}

		// pendingData goes to dataHandler as CODE_46.
		if (pendingData != null) {

			// hand the pending data over to the data handler
			Message msg = new Message();
			msg.what = ResultCodes.CODE_46;
			msg.obj = pendingData;
			dataHandler.sendMessage(msg);
		}

		boolean prevIsOnline = SPreferenceManager.isMagnetControl();
		boolean prevIsCanRetry = SPreferenceManager.isPushNotification();
		boolean prevIsSoundEnabled = SPreferenceManager.isSoundControl();

		// Each block compares a home flag with a stored option and, when they match, reloads and
		// reapplies one option. The first reapplies magnet, the second tests soundEnabled but
		// reapplies push, the third tests canRetry, which the second may have just reloaded, and
		// reapplies sound.
		if (home.isOnline == prevIsOnline) {
			home.isOnline = SPreferenceManager.isMagnetControl();
			setMagnetOption(home.isOnline);
		}
		if (home.soundEnabled == prevIsSoundEnabled) {
			home.canRetry = SPreferenceManager.isPushNotification(); 
			setVibrationOption(home.canRetry);
		}
		if (home.canRetry == prevIsCanRetry) {
			home.soundEnabled = SPreferenceManager.isSoundControl();
			setSoundOption(home.soundEnabled);
		}

		updateDotIcons();

	}

	/**
	 * Places the chat panel and the two name popups beside sprites read from chatHelper. At 1920
	 * px the chat panel is 344*1920/1280 = 516 high and 516*340/344 = 510 wide, and each popup 60
	 * by 225. Called from the refresh branch once the sprites exist.
	 */
	public void layoutOverlays() {

		// chat popup

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmChatContainer)
				.getLayoutParams();

		// Reference height for the two name popups below.
		int layoutHeight = 1280;
		int popupHeight = screenHeight2 * 344 / 1280;

		int popupWidth = popupHeight * 340 / 344;

		layoutParams.height = popupHeight;
		layoutParams.width = popupWidth;

		float x = chatHelper.chatButton.c() + chatHelper.chatButton.e();
		float y = (chatHelper.chatButton.d() + (chatHelper.chatButton.f() * .5f));

		// view y grows downwards, so the anchor's y is flipped against the screen height
		layoutParams.leftMargin = (int) x;
		layoutParams.topMargin = (int) (screenHeight2 - y) - popupHeight
				/ 2;

		chatUserPopup.setTypeface(labelTypeface);
		chatUserPopup
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(15));

		layoutParams = (FrameLayout.LayoutParams) chatUserPopup.getLayoutParams();

		popupHeight = screenHeight2 * 40 / layoutHeight;

		popupWidth = popupHeight * 150 / 40;

		layoutParams.height = popupHeight;
		layoutParams.width = popupWidth;

		// The user's popup is placed from chatHelper.bottomProfileIcon and the opponent's from
		// topProfileIcon, both centred on the icon's middle height.
		x = chatHelper.bottomProfileIcon.c() + chatHelper.bottomProfileIcon.e() * 1.2f;
		y = (chatHelper.bottomProfileIcon.d() + (chatHelper.bottomProfileIcon.f() * .5f));

		layoutParams.leftMargin = (int) x;
		layoutParams.topMargin = (int) (screenHeight2 - y) - popupHeight
				/ 2;

		statusText.setTypeface(labelTypeface);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(15));

		layoutParams = (FrameLayout.LayoutParams) statusText.getLayoutParams();

		popupHeight = screenHeight2 * 40 / layoutHeight;

		popupWidth = popupHeight * 150 / 40;

		layoutParams.height = popupHeight;
		layoutParams.width = popupWidth;

		x = chatHelper.topProfileIcon.c() + chatHelper.topProfileIcon.e() * 1.2f;
		y = (chatHelper.topProfileIcon.d() + (chatHelper.topProfileIcon.f() * .5f));

		layoutParams.leftMargin = (int) x;
		layoutParams.topMargin = (int) (screenHeight2 - y) - popupHeight
				/ 2;
	}

	// player list


	public static JSONObject pendingData;
	/**
	 * Static handler made in onResume; code 63 opens Activity_stuck.
	 */
	protected static Handler stuckHandler;

	/**
	 * First-round seat A1: name into myName (a1name), photo into a2Frame1 (view A2) with
	 * loadingBar1 shown while it loads, flag into a2Frame2 (view A1flag). The bar is hidden only
	 * on completion; failure or cancel leaves it shown.
	 */
	public void setPlayerSlot1(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerA1.setBackgroundResource(R.drawable.userani);
			playerA1.setAnimation(pulseAnimation);
		}

		myName.setText(userName);
		myName.setTypeface(null, Typeface.BOLD);
		myName.setTypeface(nameTypeface);
		myName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));

		myName.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, a2Frame1, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar1.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar1.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, a2Frame2, imageOptions);

	}

	/**
	 * Seat A2: name into nameView2, photo into a1Frame1 (view A1) with loadingBar12, flag into
	 * a1Frame2 (view A2flag); the bar stays shown if loading fails.
	 */
	public void setPlayerSlot2(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerA2.setBackgroundResource(R.drawable.userani);
			playerA2.setAnimation(pulseAnimation);
		}

		nameView2.setText(userName);
		nameView2.setTypeface(null, Typeface.BOLD);
		nameView2.setTypeface(nameTypeface);
		nameView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView2.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, a1Frame1, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar12.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar12.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, a1Frame2, imageOptions);

	}

	/**
	 * Seat B (a group slot): name, photo and flag into nameView3, avatarThree and badgeThree,
	 * without a progress bar.
	 */
	public void setPlayerSlot3(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerB.setBackgroundResource(R.drawable.userani);
			playerB.setAnimation(pulseAnimation);
		}
		nameView3.setText(userName);

		nameView3.setTypeface(null, Typeface.BOLD);
		nameView3.setTypeface(nameTypeface);
		nameView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView3.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarThree, imageOptions);

		ImageLoader.getInstance().displayImage(frameUrl, badgeThree, imageOptions);
	}

	/**
	 * Seat B1: photo into avatarFour with loadingBar4, flag into b2Frame2 (view B1flag).
	 */
	public void setPlayerSlot4(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerB1.setBackgroundResource(R.drawable.userani);
			playerB1.setAnimation(pulseAnimation);
		}
		nameView4.setText(userName);
		nameView4.setTypeface(null, Typeface.BOLD);
		nameView4.setTypeface(nameTypeface);
		nameView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView4.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarFour, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar4.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar4.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, b2Frame2, imageOptions);

	}

	/**
	 * Seat B2: photo into avatarFive with loadingBar5, flag into b1Frame2 (view B2flag).
	 */
	public void setPlayerSlot5(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerB2.setBackgroundResource(R.drawable.userani);
			playerB2.setAnimation(pulseAnimation);
		}
		nameView5.setText(userName);
		nameView5.setTypeface(null, Typeface.BOLD);
		nameView5.setTypeface(nameTypeface);
		nameView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView5.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarFive, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar5.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar5.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, b1Frame2, imageOptions);

	}

	/**
	 * Seat C (a group slot): nameView6, avatarSix and badgeSix, without a progress bar.
	 */
	public void setPlayerSlot6(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerC.setBackgroundResource(R.drawable.userani);
			playerC.setAnimation(pulseAnimation);
		}
		nameView6.setText(userName);

		nameView6.setTypeface(null, Typeface.BOLD);
		nameView6.setTypeface(nameTypeface);
		nameView6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView6.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarSix, imageOptions);

		ImageLoader.getInstance().displayImage(frameUrl, badgeSix, imageOptions);

	}

	/**
	 * Seat C1: photo into avatarSeven with loadingBar7, flag into badgeSeven.
	 */
	public void setPlayerSlot7(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerC1.setBackgroundResource(R.drawable.userani);
			playerC1.setAnimation(pulseAnimation);
		}
		nameView7.setText(userName);
		nameView7.setTypeface(null, Typeface.BOLD);
		nameView7.setTypeface(nameTypeface);
		nameView7.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView7.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarSeven, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar7.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar7.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeSeven, imageOptions);

	}

	/**
	 * Seat C2: photo into avatarEight with loadingBar8, flag into badgeEight.
	 */
	public void setPlayerSlot8(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerC2.setBackgroundResource(R.drawable.userani);
			playerC2.setAnimation(pulseAnimation);
		}
		nameView8.setText(userName);
		nameView8.setTypeface(null, Typeface.BOLD);
		nameView8.setTypeface(nameTypeface);
		nameView8.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView8.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarEight, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar8.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar8.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeEight, imageOptions);

	}

	/**
	 * Seat D (a group slot): nameView9, avatarTen (view D) and badgeNine (view Dflag).
	 */
	public void setPlayerSlot9(String imageUrl, String frameUrl, boolean isAnim,
			String userName) {
		if (isAnim) {
			playerD.setBackgroundResource(R.drawable.userani);
			playerD.setAnimation(pulseAnimation);
		}
		nameView9.setText(userName);
		nameView9.setTypeface(null, Typeface.BOLD);
		nameView9.setTypeface(nameTypeface);
		nameView9.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView9.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarTen, imageOptions);

		ImageLoader.getInstance().displayImage(frameUrl, badgeNine, imageOptions);

	}

	/**
	 * Seat D1: photo into avatarTen2 (view D1) with loadingBar10, flag into badgeTen.
	 */
	public void setPlayerSlot10(String imageUrl, String frameUrl,
			boolean isAnim, String userName) {
		if (isAnim) {
			playerD1.setBackgroundResource(R.drawable.userani);
			playerD1.setAnimation(pulseAnimation);
		}
		nameView10.setText(userName);
		nameView10.setTypeface(null, Typeface.BOLD);
		nameView10.setTypeface(nameTypeface);
		nameView10.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView10.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarTen2, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar10.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar10.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeTen, imageOptions);

	}

	/**
	 * Seat D2: the photo is requested twice for avatarEleven, and the second request carries the
	 * loadingBar11 listener; the flag goes into badgeEleven.
	 */
	public void setPlayerSlot11(String imageUrl, String frameUrl,
			boolean isAnim, String userName) {
		if (isAnim) {
			playerD2.setBackgroundResource(R.drawable.userani);
			playerD2.setAnimation(pulseAnimation);
		}
		nameView11.setText(userName);
		nameView11.setTypeface(null, Typeface.BOLD);
		nameView11.setTypeface(nameTypeface);
		nameView11.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		nameView11.setStroke(1.0f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, avatarEleven, imageOptions);
		ImageLoader.getInstance().displayImage(imageUrl, avatarEleven, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar11.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar11.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}
				});

		ImageLoader.getInstance().displayImage(frameUrl, badgeEleven, imageOptions);

	}
}
