package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.facebook.CallbackManager;
import com.google.a.a.a.z;

import java.text.DecimalFormat;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. onCreate binds every view, restores the saved toggles and starts the button
 * animations. It also holds a wake lock until onDestroy and clears pending handler work in
 * onPause.
 */
public class home extends Activity implements View.OnClickListener
{
	static TextView txtHeadToHead;
	public static Handler handler;
	static boolean vnameflag = false;
	protected static boolean isActivityVisible = false;
	TextView txtteam;
	ImageView imgusr;
	public TextView txtUserNameProfile;
	public TextView txtCoinProfile;
	public TextView txtMagicProfile;
	public TextView vname;
	public TextView txtSpecialOffer;
	com.e.a.b.c_2 displayImageOptions;
	ImageView imgHallOfFame;
	FrameLayout specialOfferContainer;
	LinearLayout fbLogin;
	TextView fbtxt;
	FrameLayout frmdascointomagic;
	TextView dascointomagic1, dascointomagic2;
	Handler homeHandler;
	/** Animated backgrounds of the home screen buttons. */
	private AnimationDrawable magicBoxDrawable, dailyBonusDrawable, luckyBonusDrawable, specialOfferContainerDrawable, freePlayDrawable, getMagicContainerDrawable, inviteFriendDrawable;
	TextView notificationcnt, publicchatntcnt;
	FrameLayout optWeekly, optHistory;
	TextView txtWeekly, txtHistory;
	TextView txtquestcount, txtteamcount;
	ImageView imgweeklyLeaderBoard, imgLeaderboard;
	FrameLayout getMagicContainer;
	private RelativeLayout frmSettings;
	private ScrollView srclSettings;
	private ImageView imgFeedback, imbHowto, imgRateApp, imgPrivacy, imgTermsCondition;

	// JSON data passed in with the launching intent
	private JSONObject jsonObject;

	private FrameLayout frmOptSoundContainer, frmOptNotification, frmOptMagic;
	private CallbackManager callbackManager;
	private TextView txtMaintenanceNoteHM;
	private TextView txtInviteFrd;
	private LinearLayout fbLoginPlayScreen;
	private RelativeLayout rlFreePlay;
	private PowerManager.WakeLock wakeLock;
	private TextView txtPlayerStore;
	private TextView txtLevelName;
	private ImageView imgClose;
	private ImageView handAnimHome;
	private SocketActivity homeActivity;
	private Timer timer;
	private LinearLayout optSettings;
	private Animation animationOut, animation;
	private ImageView optSoundBtn, optSoundBack, optPushNotificationBtn, optPushNotificationBack, optMagnicBtn, optMagnicBack, optUpdateDownload;
	FrameLayout frmGiftPlate, luckyBonusContainer;
	TextView txtCoinForMagic, txtDailyBonus, txtLuckyDraw, txtMagicCountdown, txtFreePlayTimer, txtFreePlay;
	ImageView magicContainer;
	TextView txtpublicchat, txtWorldTour, txtQuest, txtUserNotificationContainer, txtbuddieslist, txtLeaderboard, txtFreeMagic, txtxInviteFrd;
	DecimalFormat iFormatter;
	FrameLayout frmFreeMagic, frmInviteFriend;
	Intent i;
	LinearLayout dailybonuscontainer, getmagic;
	TextView txtplayingmsg = null;
	private com.google.a.a.a.l tracker = null;
	private boolean isFirstTime = false;
	ImageView[] winAnim = new ImageView[10];
	ImageView[] costAnim = new ImageView[10];



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The callback manager is created before super.onCreate, so it exists before any other
		// setup in this method runs.
		callbackManager = CallbackManager.Factory.create();
		super.onCreate(savedInstanceState);


		// The flag stays false during creation. Other code can read it, since it is static, so it
		// must not report the screen as visible before it is shown.
		home.isActivityVisible=false;

		SocketActivity.isHangUp=true;
		prepareScreen();

		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen may turn off. It is held from
		// here until onDestroy releases it, so every path that destroys this activity must reach
		// that release.
		wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "");
		wakeLock.acquire();

		SocketActivity.setActivity(this);

		// Groups digits in threes for display. For example, 1234567 formats as "1,234,567", and a
		// value below 1000, such as 950, stays "950".
		iFormatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		timer = new Timer();

		setContentView(R.layout.home);
		homeActivity = new SocketActivity();

		fbLogin = (LinearLayout) findViewById(R.id.fbLogin);
		fbLogin.setOnClickListener(this);
		fbtxt = (TextView) findViewById(R.id.fbText1);

		txtquestcount = (TextView) findViewById(R.id.quetscounter);
		txtteamcount = (TextView) findViewById(R.id.txtTeamCounter);

		tracker = com.google.a.a.a.l.a(this);
		tracker.a(z.a("send", "pageview", "/Home", null).a());

		txtplayingmsg = (TextView) findViewById(R.id.playnow);

		handAnimHome = (ImageView) findViewById(R.id.hand);
		handAnimHome.setRotation(-70f);
		txtSpecialOffer = (TextView) findViewById(R.id.txtxSpecialOffer);
		txtSpecialOffer.setOnClickListener(this);
		frmdascointomagic = (FrameLayout)findViewById(R.id.frmdascointomagic);
		frmdascointomagic.setOnClickListener(this);
		dascointomagic1 = (TextView)findViewById(R.id.tvdascointomagic1);
		dascointomagic2 = (TextView)findViewById(R.id.tvdascointomagic2);


		optWeekly = (FrameLayout) findViewById(R.id.optWeekly);
		txtWeekly = (TextView) findViewById(R.id.txtWeekly);
		imgweeklyLeaderBoard = (ImageView) findViewById(R.id.imgWeekly);
		imgweeklyLeaderBoard.setOnClickListener(this);


		optHistory = (FrameLayout) findViewById(R.id.optHistory);
		txtHistory = (TextView) findViewById(R.id.txtHistory);
		imgLeaderboard = (ImageView) findViewById(R.id.imgHistory);
		imgLeaderboard.setOnClickListener(this);

		winAnim[0] = (ImageView) findViewById(R.id.imageAnim1);
		winAnim[1] = (ImageView) findViewById(R.id.imageAnim2);
		winAnim[2] = (ImageView) findViewById(R.id.imageAnim3);
		winAnim[3] = (ImageView) findViewById(R.id.imageAnim4);
		winAnim[4] = (ImageView) findViewById(R.id.imageAnim5);
		winAnim[5] = (ImageView) findViewById(R.id.imageAnim6);
		winAnim[6] = (ImageView) findViewById(R.id.imageAnim7);
		winAnim[7] = (ImageView) findViewById(R.id.imageAnim8);
		winAnim[8] = (ImageView) findViewById(R.id.imageAnim9);
		winAnim[9] = (ImageView) findViewById(R.id.imageAnim10);
		// The ten win animation views start hidden. The loop relies on all ten slots having been
		// filled above, because a null slot would throw here.
		for (int i = 0; i <winAnim.length; i++) {
			winAnim[i].setVisibility(View.GONE);
		}

		costAnim[0] = (ImageView) findViewById(R.id.magicAnim1);
		costAnim[1] = (ImageView) findViewById(R.id.magicAnim2);
		costAnim[2] = (ImageView) findViewById(R.id.magicAnim3);
		costAnim[3] = (ImageView) findViewById(R.id.magicAnim4);
		costAnim[4] = (ImageView) findViewById(R.id.magicAnim5);
		costAnim[5] = (ImageView) findViewById(R.id.magicAnim6);
		costAnim[6] = (ImageView) findViewById(R.id.magicAnim7);
		costAnim[7] = (ImageView) findViewById(R.id.magicAnim8);
		costAnim[8] = (ImageView) findViewById(R.id.magicAnim9);
		costAnim[9] = (ImageView) findViewById(R.id.magicAnim10);
		// The cost animation views start hidden for the same reason, and they have the same
		// requirement that all ten slots are filled.
		for (int i = 0; i <costAnim.length; i++) {
			costAnim[i].setVisibility(View.GONE);
		}


		txtInviteFrd = (TextView) findViewById(R.id.txtinvitefreemagic);
		// Builds two lines of text, "Free" in white and then the free magic count followed by "
		// Magic" in yellow. It is set on txtInviteFrd further down, once Html.fromHtml turns it
		// into styled text.
		String freeMagicHtml = "<font color=#FFFFFF>" + "Free"
				+ "<br /> " +"</font>"+ "<font color=#FFFF00>" + SPreferenceManager.freeMagicCount + " Magic" +"</font>";

		frmGiftPlate = (FrameLayout) findViewById(R.id.frmDailyBonus);
		frmGiftPlate.setOnClickListener(this);

		specialOfferContainer = (FrameLayout) findViewById(R.id.specialOfferContainer);

		rlFreePlay = (RelativeLayout) findViewById(R.id.rlFreePlay);
		txtFreePlayTimer = (TextView) findViewById(R.id.txtFreePlayTimer);
		txtFreePlay = (TextView) findViewById(R.id.txtFreePlay);

		txtCoinForMagic = (TextView) findViewById(R.id.txtGetMagic);
		txtCoinForMagic.setText("Get Magic");
		txtMagicCountdown = (TextView) findViewById(R.id.txtMagicTimer);
		magicContainer = (ImageView) findViewById(R.id.imgMagicBoxAnimation);
		magicContainer.setOnClickListener(this);
		magicContainer.setBackgroundResource(R.drawable.magicframanim);
		txtDailyBonus = (TextView) findViewById(R.id.txtDailyBonus);
		txtDailyBonus.setText("Daily Bonus");
		txtDailyBonus.setOnClickListener(this);
		getMagicContainer = (FrameLayout) findViewById(R.id.getMagicContainer);
		getMagicContainer.setOnClickListener(this);
		luckyBonusContainer = (FrameLayout) findViewById(R.id.frmLuckyDraw);
		luckyBonusContainer.setOnClickListener(this);
		txtLuckyDraw = (TextView) findViewById(R.id.txtLuckyDraw);
		txtLuckyDraw.setOnClickListener(this);
		txtInviteFrd.setText(Html.fromHtml(freeMagicHtml));

		txtFreeMagic = (TextView) findViewById(R.id.txtFreeMagic);
		txtFreeMagic.setOnClickListener(this);
		txtFreeMagic.setText("Free Magic");
		txtxInviteFrd = (TextView) findViewById(R.id.txtxInviteFrd);
		txtxInviteFrd.setOnClickListener(this);
		imgHallOfFame = (ImageView) findViewById(R.id.imgHallOfFame);
		imgHallOfFame.setOnClickListener(this);
		txtSpecialOffer = (TextView) findViewById(R.id.txtxSpecialOffer);
		txtSpecialOffer.setOnClickListener(this);
		txtSpecialOffer.setText("Special \nOffer");
		frmFreeMagic = (FrameLayout) findViewById(R.id.frmFreeMagic);
		frmFreeMagic.setOnClickListener(this);
		frmInviteFriend = (FrameLayout) findViewById(R.id.frmInviteFriends);
		frmInviteFriend.setOnClickListener(this);
		notificationcnt = (TextView) findViewById(R.id.notificationcounter);
		publicchatntcnt = (TextView) findViewById(R.id.publicchatcounter);


		txtplayingmsg.setOnClickListener(this);
		imgusr = (ImageView) findViewById(R.id.home_image);
		txtUserNameProfile = (TextView) findViewById(R.id.username);
		txtLevelName = (TextView) findViewById(R.id.level_name);
		txtCoinProfile = (TextView) findViewById(R.id.coin);
		txtMagicProfile = (TextView) findViewById(R.id.magic);
		LinearLayout set_profile_window = (LinearLayout) findViewById(R.id.set_profile_window);
		getmagic = (LinearLayout) findViewById(R.id.getmagic);
		dailybonuscontainer = (LinearLayout) findViewById(R.id.h_coinlin);
		txtHeadToHead = (TextView) findViewById(R.id.headtohead);
		txtPlayerStore = (TextView) findViewById(R.id.store);
		imgClose = (ImageView) findViewById(R.id.imgCloseButton);
		imgClose.setOnClickListener(this);
		vname =(TextView)findViewById(R.id.vname);
		txtMaintenanceNoteHM = (TextView) findViewById(R.id.txtMaintenanceNoteHM);


		txtLeaderboard = (TextView) findViewById(R.id.txtLeaderboard);
		txtLeaderboard.setOnClickListener(this);
		txtpublicchat = (TextView) findViewById(R.id.txtpublicchat);
		txtpublicchat.setOnClickListener(this);
		txtWorldTour = (TextView) findViewById(R.id.btnWorldTour);
		txtWorldTour.setOnClickListener(this);
		txtQuest = (TextView) findViewById(R.id.btnQuest);
		txtQuest.setOnClickListener(this);
		txtUserNotificationContainer = (TextView) findViewById(R.id.txtUserNotificationContainer);
		txtUserNotificationContainer.setOnClickListener(this);
		txtbuddieslist = (TextView) findViewById(R.id.txtbuddieslist);
		txtbuddieslist.setOnClickListener(this);

		// Facebook Login
		fbLoginPlayScreen = (LinearLayout) findViewById(R.id.fbLoginPlayScreen);
		fbLoginPlayScreen.setOnClickListener(this);

		// When the activity is started without extras, getExtras() returns null and the
		// NullPointerException is caught. A malformed "DATA" string is caught too. In both cases
		// jsonObject stays null, so later readers of it must handle null.
		try {
			String dataStr = getIntent().getExtras().getString("DATA");

			this.jsonObject = new JSONObject(dataStr);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException npe){
			npe.printStackTrace();
		}

		imgClose = (ImageView) findViewById(R.id.imgCloseButton);
		imgClose.setOnClickListener(this);

		frmOptSoundContainer = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
		frmOptSoundContainer.setOnClickListener(this);
		frmOptNotification = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
		frmOptNotification.setOnClickListener(this);
		frmOptMagic = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
		frmOptMagic.setOnClickListener(this);

		imgFeedback = (ImageView) findViewById(R.id.imgFeedback);
		imbHowto = (ImageView)findViewById(R.id.imgHowTo);

		imgRateApp = (ImageView) findViewById(R.id.imgRateApp);
		imgTermsCondition = (ImageView) findViewById(R.id.imgTermsCondition);
		imgPrivacy = (ImageView) findViewById(R.id.imgPrivacy);
		imgFeedback.setOnClickListener(this);
		imbHowto.setOnClickListener(this);
		imgRateApp.setOnClickListener(this);
		imgTermsCondition.setOnClickListener(this); 
		imgPrivacy.setOnClickListener(this);

		optSettings = (LinearLayout) findViewById(R.id.optSettings);
		optSettings.setOnClickListener(this);
		srclSettings = (ScrollView) findViewById(R.id.scrlSettings);
		frmSettings = (RelativeLayout) findViewById(R.id.frmSettings);
		optSoundBtn = (ImageView) findViewById(R.id.optSoundControlBtn);
		optSoundBack = (ImageView) findViewById(R.id.optSoundControlBack);
		optPushNotificationBtn = (ImageView) findViewById(R.id.optPushNotificationBtn);
		optMagnicBtn = (ImageView) findViewById(R.id.optMagnetControlBtn);
		optMagnicBack = (ImageView) findViewById(R.id.optMagnetControlBack);

		optUpdateDownload = (ImageView) findViewById(R.id.imgshare);
		optUpdateDownload.setOnClickListener(this);
		optPushNotificationBack = (ImageView) findViewById(R.id.optPushNotificationBack);

		optMagnicBtn.setOnClickListener(this);
		optMagnicBack.setOnClickListener(this);

		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate);
		animationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate_out);

		txtteam = (TextView)findViewById(R.id.Team);
		txtteam.setOnClickListener(this);

		optSoundBtn.setOnClickListener(this);
		optSoundBack.setOnClickListener(this);
		optPushNotificationBtn.setOnClickListener(this);
		optPushNotificationBack.setOnClickListener(this);
		frmSettings.setOnClickListener(this);
		
		// The saved settings are read once here. The toggles below redraw the switches to match
		// them before the settings panel is ever shown.
		boolean isMagnetEnabled = SPreferenceManager.isMagnetEnabled();
		boolean isNotificationEnabled = SPreferenceManager.isNotificationEnabled();
		boolean isSoundEnabled = SPreferenceManager.isSoundEnabled();

		//Toggle buttons according to previous settings

		toggleMagnet(isMagnetEnabled);
		togglePush(isNotificationEnabled);
		toggleSound(isSoundEnabled);

		// The settings panel starts hidden. animationOut hides it again when its exit animation
		// ends, so the panel disappears only after the slide-out finishes rather than cutting it
		// short.
		frmSettings.setVisibility(View.GONE);
		srclSettings.setVisibility(View.GONE);

		animationOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				frmSettings.setVisibility(View.GONE);
				srclSettings.setVisibility(View.GONE);

			}
		});

		// Image loader display options
		displayImageOptions = new com.e.a.b.c_2.a_2()
				.a(true)
				.b(true)
				.a(com.e.a.b.a.d_2.EXACTLY)
				.d(true)
				.a(new com.e.a.b.c.b_2(10))
				.d();
		checkLogin();


		set_profile_window.setOnClickListener(this);
		getmagic.setOnClickListener(this);
		dailybonuscontainer.setOnClickListener(this);
		txtHeadToHead.setOnClickListener(this);
		txtPlayerStore.setOnClickListener(this);

		createMessageHandler();
		scaleLayouts();


		String fbLoginStatus = SPreferenceManager.getLoginType();

		// Any login type other than "GUEST" hides the Facebook login prompt on the play screen.
		// Guests keep seeing it.
		if(!fbLoginStatus.equals("GUEST")){
			fbLoginPlayScreen.setVisibility(View.GONE);
		}
		String loginResponseNew = GameState2.sessionId;
		// The cached value is consumed once. It is cleared after the attempt, even when parsing
		// fails, so the countdown never restarts from stale data on a later creation.
		if(SPreferenceManager.cachedLoginType.length() > 0){
			try {
				// tf_time is converted from minutes to seconds
				startCountdown(new JSONObject(SPreferenceManager.cachedLoginType).getJSONObject("data").getInt("tf_time")*60);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SPreferenceManager.cachedLoginType = "";
		}

		// These casts require each view's background to be an AnimationDrawable. A plain
		// background throws ClassCastException here. magicBoxDrawable is captured but not started
		// at this point.
		magicBoxDrawable = (AnimationDrawable) magicContainer.getBackground();
		dailyBonusDrawable = (AnimationDrawable) frmGiftPlate.getBackground();
		luckyBonusDrawable = (AnimationDrawable) luckyBonusContainer.getBackground();
		specialOfferContainerDrawable = (AnimationDrawable) specialOfferContainer.getBackground();
		freePlayDrawable = (AnimationDrawable) txtFreePlay.getBackground();
		getMagicContainerDrawable = (AnimationDrawable) getMagicContainer.getBackground();
		inviteFriendDrawable = (AnimationDrawable) frmInviteFriend.getBackground();
		// The animations start only after setContentView and the lookups above, because the
		// backgrounds exist only once the layout is inflated.
		dailyBonusDrawable.start();
		luckyBonusDrawable.start();
		specialOfferContainerDrawable.start();
		freePlayDrawable.start();
		getMagicContainerDrawable.start();
		inviteFriendDrawable.start();

		// Initialize IronSource
		com.ironsource.c.d_2.a(rewardedVideoListener);
		com.ironsource.c.d_2.a(interstitialListener);
		// The current session id from GameState2 is handed to IronSource before its initialization
		// call below. This keeps the ordering of the two calls intact.
		com.ironsource.c.d_2.a(loginResponseNew);
		com.ironsource.c.d_2.a(this, "YOUR_IRONSOURCE_APP_KEY",
				com.ironsource.c.d_2.a_2.OFFERWALL,
				com.ironsource.c.d_2.a_2.REWARDED_VIDEO);


		// A non-empty selectedName opens the gift screen at index 1 on top of home. Setup still
		// continues and finishes below.
		if(SPreferenceManager.selectedName.length() > 0){
			// Open the gift screen
			Intent intent = new Intent(this, Activity_GiftScreen.class);
			intent.putExtra("index", 1);
			startActivity(intent);
		}
		// The data is initialised before the UI is drawn. Both calls come last so that every view
		// and handler set up above already exists.
		initHomeData();
		initHomeUi();
	}

	@Override
	protected void onDestroy()
	{
		utils.MusicManager.release();
		vnameflag = false;
		// The static handler is cleared so that code elsewhere stops posting to this destroyed
		// screen.
		handler =null;
		dismissWaitDialog();
		System.gc();
		// This releases the wake lock taken in onCreate. The null check covers a destroy that
		// happens before the lock was created.
		if (wakeLock!=null) {
			wakeLock.release();
		}
		super.onDestroy();
		// The timer is cancelled after super.onDestroy. No further tasks run once the activity is
		// gone.
		timer.cancel();

	}


	@Override
	protected void onPause() {
		
		super.onPause();
		
		// Every pause sets the flag, so the code that reads it can tell a resume after a pause
		// apart from the first display.
		isFirstTime = true;
		com.ironsource.c.d_2.b(this);
		// Pending callbacks and messages are dropped so nothing posted to homeHandler runs while
		// the screen is paused. Setting it to null makes the next user create a fresh handler.
		if (homeHandler != null)
		{
			homeHandler.removeCallbacksAndMessages(null);
			homeHandler = null;
		}
	}

}
