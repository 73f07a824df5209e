package com.welritia.solitairethreemultiplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.ChatAdapter;
import com.welritia.solitairethreemultiplayer.model.PlayerInfo;
import utils.DebugLog;
import utils.MusicManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication implements View.OnClickListener {
    static FrameLayout countdownLayer;
    static FrameLayout bottomFrame;
    static FrameLayout middleFrame;
    public static int roundCounter;
    public static int screenHeight;
    static TextView countdownText;
    public static ArrayList<PlayerInfo> playerList2;
    private static TextView maintenanceNote;
    protected static boolean isActivityAlive = false;
    ImageView animC2;
    ImageView animD1;
    ImageView animD2;
    ImageView animLb1;
    ImageView animLb2;
    ImageView animLb;
    ImageView spareImage;
    ImageView animB2Flag;
    ChatAdapter chatAdapter;
    ColorMatrix grayscaleMatrix;
    ColorMatrixColorFilter grayColorFilter;
    TextView resultTitle;
    ImageView animBFlag;
    ImageView animC2Flag;
    ProgressBar loadingBar1;
    ProgressBar loadingBar12;
    ProgressBar loadingBar4;
    ProgressBar loadingBar5;
    ProgressBar loadingBar7;
    ProgressBar loadingBar8;
    ProgressBar loadingBar10;
    ProgressBar loadingBar11;
    ListView chatList;
    Timer endGameTimer;
    Timer pollTimer;
    Timer refreshTimer;
    long remainingSeconds2;
    boolean endTimerRunning;
    boolean pollTimerRunning;
    Animation blinkAnimation;
    Animation slideInAnimation;
    Typeface nameTypeface;
    Typeface labelTypeface;
    View anchorView;
    TextView winnerMessage;
    Animation fadeAnimation;
    Animation chatZoomAnimation;
    GameScreen chatHelper;
    RelativeLayout firstLine;
    TextView counterText2;
    TextView drawMessage;
    TextView backButton;
    TextView mainTournamentMessage;
    FrameLayout.LayoutParams layoutParams;
    ImageView cardSlotAB;
    ImageView cardSlotCD;
    ImageView playerA;
    ImageView playerAB;
    ImageView playerCD;
    ImageView flagA;
    TextView tournamentMessage;
    ImageView cardSlotA;
    LinearLayout bottomBar;
    ScaleAnimation pulseAnimation;
    com.e.a.b.c_2 imageOptions;
    ImageView flagAB;
    ImageView flagCD;
    MagicTextView nameTextOne;
    MagicTextView nameTextTwo;
    MagicTextView nameTextThree;
    SocketActivity connector;
    FrameLayout notificationLayout;
    TextView notificationText;
    TextView notificationCounter;
    ImageView closeButton;
    FrameLayout overlayLayer;
    FrameLayout drawLayout;
    PlayerInfo currentPlayer;
    private ImageView dotsImage3;
    private RelativeLayout panelLayout;
    private ScrollView panelScroll;
    private ImageView feedbackImage;
    private ImageView howToImage;
    private ImageView rateAppImage;
    private ImageView privacyImage;
    private ImageView termsImage;
    private ImageView rematchIcon;
    private FrameLayout soundContainer;
    private FrameLayout notificationContainer;
    private FrameLayout magnetContainer;
    private Animation panelAnimation;
    private Animation settingsShowAnimation;
    private ImageView soundKnob;
    private ImageView dotsImage1;
    private ImageView notificationToggleButton;
    private ImageView dotsImage2;
    private ImageView magnetKnob;
    TextView chatUserPopup;
    TextView statusText;
    ArrayList<String> chatMessages;
    FrameLayout frameContainer;
    int defaultTextSize = 24;
    String formattedTime = "";
    boolean resultShown = false;
    private com.google.a.a.a.l adsHelper = null;
    private boolean settingsOpen = false;

    /**
     * Fills the name and images of the player slot built from playerAB, cardSlotAB and flagAB;
     * highlight adds the looping pulse to the frame.
     */
    public void showTopPlayer(String imageUrl, String flagUrl, boolean highlight, String playerName) {
        if (highlight) {
            this.playerAB.setBackgroundResource(R.drawable.userani);
            // pulseAnimation is created near the end of onCreate, so this is only useful once
            // onCreate has finished.
            this.playerAB.setAnimation(this.pulseAnimation);
        }

        this.nameTextTwo.setText(playerName);
        // The bold style is set first and then replaced by nameTypeface, so the final face is the
        // CarterOne font as loaded.
        this.nameTextTwo.setTypeface((Typeface)null, 1);
        this.nameTextTwo.setTypeface(this.nameTypeface);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels scaled from a base of
        // 24 to the screen height.
        this.nameTextTwo.setTextSize(0, this.scaleToScreenHeight(24));
        // -16777216 is 0xFF000000, an opaque black outline one pixel wide.
        this.nameTextTwo.setStroke(1.0F, -16777216);
        com.e.a.b.d_2.a().a(imageUrl, this.cardSlotAB, this.imageOptions);
        com.e.a.b.d_2.a().a(flagUrl, this.flagAB, this.imageOptions);
    }

    /**
     * Hides the opponent status popup three seconds after the call; the ticks do nothing, and each
     * call starts its own timer, so earlier calls can hide a popup shown later.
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
     * Same as showTopPlayer for the playerCD, cardSlotCD and flagCD slot.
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
        com.e.a.b.d_2.a().a(imageUrl, this.cardSlotCD, this.imageOptions);
        com.e.a.b.d_2.a().a(flagUrl, this.flagCD, this.imageOptions);
    }

    /**
     * Hides the user chat popup after three seconds, with the same one-timer-per-call rule as
     * hideOpponentPopup.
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
     * Same as showTopPlayer for the playerA, cardSlotA and flagA slot.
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
        com.e.a.b.d_2.a().a(imageUrl, this.cardSlotA, this.imageOptions);
        com.e.a.b.d_2.a().a(flagUrl, this.flagA, this.imageOptions);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        Uri uri = null;
        MusicManager.playButtonSound();
        switch (view.getId()) {
            case R.id.back:
                intent = new Intent(this, AreYouSure.class);
                // 1073741824 is Intent.FLAG_ACTIVITY_NO_HISTORY, so the confirmation screen is
                // dropped from the back stack once the user leaves it.
                intent.addFlags(1073741824);
                this.startActivity(intent);
                break;
            case R.id.optSettings:
                // The panel state is kept in settingsOpen, not read from view visibility, because
                // the views stay visible until the exit animation ends.
                if (this.settingsOpen) {
                    this.panelLayout.startAnimation(this.panelAnimation);
                    this.panelScroll.startAnimation(this.panelAnimation);
                    this.settingsOpen = false;
                } else {
                    // Both views must be made visible before the show animation starts, since
                    // onCreate leaves them GONE and a GONE view does not draw its animation.
                    this.panelLayout.setVisibility(View.VISIBLE);
                    this.panelScroll.setVisibility(View.VISIBLE);
                    this.panelScroll.startAnimation(this.settingsShowAnimation);
                    this.panelLayout.startAnimation(this.settingsShowAnimation);
                    this.settingsOpen = true;
                }
                break;
            case R.id.imgCloseButton:
                // The close button clears the shared panel flag and then falls through to the
                // frmSettings case, so the slide-out runs only when this activity still marks the
                // panel open.
                GameState2.settingsPanelOpen = false;
                // falls through to close the settings panel
            case R.id.frmSettings:
                // Closing only starts the exit animation; the listener set up in onCreate hides
                // both views in onAnimationEnd, so an immediate setVisibility here would cut the
                // slide-out short.
                if (this.settingsOpen) {
                    this.panelLayout.startAnimation(this.panelAnimation);
                    this.panelScroll.startAnimation(this.panelAnimation);
                    this.settingsOpen = false;
                    GameState2.settingsPanelOpen = false;
                }
                break;
            case R.id.optSoundControlBtn:
            case R.id.optSoundControlBack:
            case R.id.frmOptSoundContainer:
                // The current value from home is handed to the setter, which decides from it what
                // to show or store.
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
                // The shared magnet flag is copied before the setter runs, so other screens read
                // the same value the toggle starts from.
                GameFlags.magnetEnabled = home.magnetEnabled;
                this.setMagnetOption(home.magnetEnabled);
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
            case R.id.imgRateApp:
                uri = Uri.parse("market://details?id=" + this.getPackageName());
                intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(1073741824);

                // Without a store app the market scheme has no handler and startActivity throws
                // ActivityNotFoundException, so the web page of the same listing opens instead.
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
            // Any other registered view only clears the shared panel flag.
            default:
                GameState2.settingsPanelOpen = false;
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mainactivity);
        // Shared app state is set before any view work, so code reading these static flags during
        // setup already sees this screen as active.
        AppState.inMatchScreen = true;
        SPreferenceManager.isNotificationOn = false;
        SPreferenceManager.flagMagnetOn = false;
        playerList2 = new ArrayList<>();
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.INVISIBLE);
        SPreferenceManager.flagSoundOn = false;

        chatList = (ListView) findViewById(R.id.chat_list1);
        countdownLayer = (FrameLayout) this.findViewById(R.id.layout);
        chatUserPopup = (TextView) this.findViewById(R.id.chatuserpopup);
        statusText = (TextView) this.findViewById(R.id.chatopponentuserpopup);
        bottomBar = (LinearLayout) this.findViewById(R.id.frmChatContainer);
        chatHelper = new GameScreen(this, this);
        // Set after chatHelper exists, since callbacks checking this flag may reach into
        // chatHelper.
        isActivityAlive = true;
        this.labelTypeface = Typeface.createFromAsset(this.getAssets(), "RobotoSlab-Bold.ttf");
        this.nameTypeface = Typeface.createFromAsset(this.getAssets(), "CarterOne.ttf");
        middleFrame = (FrameLayout) this.findViewById(R.id.tournament);
        // Registers this instance for socket callbacks before the tournament branch starts its
        // timers.
        SocketActivity.setActivity(this);
        notificationLayout = (FrameLayout) this.findViewById(R.id.frmNotificationContaner);
        notificationLayout.setOnClickListener(this);
        notificationLayout.setVisibility(4);
        notificationText = (TextView) this.findViewById(R.id.txtUserNotificationContainer);
        notificationCounter = (TextView) this.findViewById(R.id.notificationcounter);

        // Tournament mode picks a round label from the flags, with second round checked before
        // final round, and any other case falls back to the first round; the back button stays
        // hidden in every round.
        if (GameState2.isTournament) {
            resultTitle = (TextView) this.findViewById(R.id.txtImgRibbon);
            tournamentMessage = (TextView) this.findViewById(R.id.tournamentmsg);
            if (AppState.isSecondRound) {
                this.chatHelper.statusText = "Second Round";
                AppState.roundName = "Second Round";
                this.backButton.setVisibility(4);
            } else if (AppState.isFinalRound) {
                this.chatHelper.statusText = "Final Round";
                AppState.roundName = "Final Round";
                this.backButton.setVisibility(4);
            } else {
                this.backButton.setVisibility(4);
                this.chatHelper.statusText = "First Round";
                AppState.roundName = "First Round";
            }

            // These three run only in tournament mode, and before most of the views below are
            // looked up.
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

        this.adsHelper = com.google.a.a.a.l.a(this);

        this.grayscaleMatrix = new ColorMatrix();
        this.grayscaleMatrix.setSaturation(0);
        this.grayColorFilter = new ColorMatrixColorFilter(this.grayscaleMatrix);

        this.blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        this.refreshTimer = new Timer();

        firstLine = (RelativeLayout) this.findViewById(R.id.first_line);
        counterText2 = (TextView) this.findViewById(R.id.counter);
        mainTournamentMessage = (TextView) this.findViewById(R.id.main_tournamentmsg);
        mainTournamentMessage.setText("Waiting for other opponent to join the tournament");

        countdownText = (TextView) this.findViewById(R.id.maintimer);

        // Display options are built once here and reused by every image load in the show methods.
        this.imageOptions = (new com.e.a.b.c_2.a_2()).a(true).b(true).a(com.e.a.b.a.d_2.EXACTLY).d(true).a(new com.e.a.b.c.b_2(10)).d();

        // Default layout is the tournament frame; the mode branch further down may replace it.
        middleFrame.setVisibility(View.VISIBLE);
        bottomFrame.setVisibility(View.GONE);
        drawLayout.setVisibility(View.GONE);

        this.connector = new SocketActivity();
        this.remainingSeconds2 = 0L;
        this.initSlotFrames();
        // roundCounter holds the screen width in pixels and screenHeight its height; both are
        // static and overwritten on each create.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        roundCounter = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        DebugLog.log("MainActivity", "_eve game class start");
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        // The game view is added last among countdownLayer's children so it draws above them.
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
        // The show and hide animations use the application context, so they do not hold this
        // activity.
        this.settingsShowAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.settings_translate);
        this.panelAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.settings_translate_out);
        this.soundKnob.setOnClickListener(this);
        this.dotsImage1.setOnClickListener(this);
        this.notificationToggleButton.setOnClickListener(this);
        this.dotsImage2.setOnClickListener(this);
        this.panelLayout.setOnClickListener(this);
        // Saved preferences are applied after all toggle views are found, because the setters
        // change those views.
        boolean magnetControl = SPreferenceManager.isMagnetControl();
        boolean pushNotification = SPreferenceManager.isPushNotification();
        boolean soundControl = SPreferenceManager.isSoundControl();
        this.setMagnetOption(magnetControl);
        this.setVibrationOption(pushNotification);
        this.setSoundOption(soundControl);
        // The panel starts hidden, and settingsOpen starts false to match.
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
        // Three modes: tournament that is not a draw, head-to-head draw, and normal head-to-head.
        // Only the last two hide countdownLayer, and only the draw mode skips resetting
        // gameFinished.
        if (GameState2.isTournament && !GameState2.isDrawMatch) {
            DebugLog.log("MainActivity", "_Stuck   mainactivity  tournament start");
            this.findViews();
            GameFlags.tournamentStarted = true;
            middleFrame.setVisibility(View.VISIBLE);
            bottomFrame.setVisibility(View.GONE);
            drawLayout.setVisibility(View.GONE);
            AppState.gameFinished = false;
        } else {
            countdownLayer.setVisibility(View.GONE);
            if (GameState2.isDrawMatch) {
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
                AppState.gameFinished = false;
                this.initPlayerViews();
            }
        }

        // Both timers are created unstarted; the running flags record whether a task has been
        // scheduled.
        endGameTimer = new Timer();
        pollTimer = new Timer();

        endTimerRunning = false;
        pollTimerRunning = false;
        // Scales from 110% to 130% about the view centre (relative mode 1, pivot 0.5) over 500 ms,
        // repeating forever (-1) and reversing each cycle (mode 2) so it pulses back and forth.
        this.pulseAnimation = new ScaleAnimation(1.1F, 1.3F, 1.1F, 1.3F, 1, 0.5F, 1, 0.5F);
        this.pulseAnimation.setDuration(500L);
        this.pulseAnimation.setRepeatCount(-1);
        this.pulseAnimation.setRepeatMode(2);
        this.fadeAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.tournament_t_d_animation);
        this.chatZoomAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.chatzoom);
        this.layoutViews();

        // Listener setup failures in tournament mode are logged and do not stop the rest of
        // onCreate.
        try {
            if (GameState2.isTournament) {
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

        // chatMessagesJson must be an object with a "data" array of strings; any parse error
        // leaves chatMessages and chatAdapter unset and the list without an adapter.
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(GameState2.chatMessagesJson);

            JSONArray dataArray = jsonObject.getJSONArray("data");

            this.chatMessages = new ArrayList<>();

            // Each entry is read with getString, so a non-string entry is converted or throws, and
            // a throw leaves the list unset.
            for(int index = 0; index < dataArray.length(); ++index) {
                this.chatMessages.add(dataArray.getString(index));
            }

            this.chatAdapter = new ChatAdapter(this.chatMessages, this);
            this.chatList.setAdapter(this.chatAdapter);
        } catch (Exception e) {
            System.err.println(e);
        }

        // Cleared last, after all setup, so the flag stays set if onCreate throws before this
        // point.
        GameState2.startMainActivity = false;
    }
}
