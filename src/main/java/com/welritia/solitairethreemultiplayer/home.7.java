package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import utils.DebugLog;
import utils.MusicManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.a.a.a.z;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity; one click handler serves every dashboard and settings control, so one
 * instance receives clicks from many view ids.
 */
public class home extends Activity implements View.OnClickListener {
    /**
     * Seconds handed to FreeMagicReward under the extra "time" when its frame or text is tapped.
     */
    public static int countdownSeconds = 0;
    public static boolean soundEnabled = true;
    public static boolean canRetry = true;
    public static boolean isOnline = true;
    public static Handler mainHandler;
    TextView infoText;
    TextView statusText;
    TextView labelText;
    TextView detailText;
    TextView extraText;
    TextView publicChatBadge;
    FrameLayout overlayFrame;
    FrameLayout coinFrame;
    FrameLayout bottomLayout;
    FrameLayout bannerLayout;
    LinearLayout fbLoginLayout;
    /**
     * Shared by every throttled button, so a tap on one of them also blocks taps on the others for
     * two seconds.
     */
    long lastClickTime = 0L;
    public int animationTicks = 0;
    boolean isRecentlyDenied = false;
    TextView actionButton = null;
    private ScrollView settingsScroll;
    private LinearLayout fbLoginPlayLayout;
    private RelativeLayout contentLayout;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    static TextView playNowText;
    private String userId = null;
    private boolean fbLoggedIn = false;
    private com.google.a.a.a.l analyticsTracker = null;

    public void onClick(View view) {
        Intent intent;
        JSONObject data;
        JSONObject request;
        switch (view.getId()) {
            case R.id.btnWorldTour:
                UserSession.isWorldTour = true;
                GameState.reset();
                startActivity(new Intent(this, Activity_WorldTour.class));
                return;
            case R.id.btnQuest:
                intent = new Intent(this, Activity_Quests.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                return;
            case R.id.getMagicContainer:
                intent = new Intent(this, Activity_Quests.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                return;
            case R.id.frmDailyBonus:
            case R.id.txtDailyBonus:
                intent = new Intent(this, Activity_DailyReward.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                return;
            case R.id.frmLuckyDraw:
            case R.id.txtLuckyDraw:
                startActivity(new Intent(this, Activity_LuckyDraw.class));
                return;
            case R.id.frmFreeMagic:
            case R.id.txtFreeMagic:
                intent = new Intent(this, FreeMagicReward.class);
                intent.putExtra("time", countdownSeconds);
                startActivity(intent);
                return;
            case R.id.frmInviteFriends:
            case R.id.txtxInviteFrd:
                MusicManager.playButtonSound();
                DebugLog.log("home", "_FACEBOOK_PERMISSION START");
                if (SPreferenceManager.getLoginType().equals("FB")) {
                    DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::1:::");
                    checkFriendsPermission();
                } else {
                    openFriendList();
                }
                this.analyticsTracker.a(z.a("Dashboard", "Invite Friends", UserSession.playerId, null).a());
                return;
            case R.id.frmSettings:
            case R.id.imgCloseButton:
                MusicManager.playButtonSound();
                // fbLoggedIn is true while the settings panel is showing, so here it only closes
                // the panel by fading it out and clearing the flag.
                if (this.fbLoggedIn) {
                    this.contentLayout.startAnimation(this.fadeInAnimation);
                    this.settingsScroll.startAnimation(this.fadeInAnimation);
                    this.fbLoggedIn = false;
                    return;
                }
                return;
            case R.id.frmOptSoundContainer:
            case R.id.optSoundControlBack:
            case R.id.optSoundControlBtn:
                MusicManager.playButtonSound();
                // The event is chosen from the flag before toggleSound runs, so it records the
                // state before the toggle.
                if (soundEnabled) {
                    this.analyticsTracker.a(z.a("Setting", "SoundOn", UserSession.playerId, null).a());
                } else {
                    this.analyticsTracker.a(z.a("Setting", "SoundOff", UserSession.playerId, null).a());
                }
                toggleSound(soundEnabled);
                return;
            case R.id.frmOptNotificationContainer:
            case R.id.optPushNotificationBack:
            case R.id.optPushNotificationBtn:
                MusicManager.playButtonSound();
                // The push toggle sends no analytics event, unlike the sound and magnet toggles.
                togglePush(canRetry);
                return;
            case R.id.frmOptMagnetContainer:
            case R.id.optMagnetControlBack:
            case R.id.optMagnetControlBtn:
                MusicManager.playButtonSound();
                if (isOnline) {
                    this.analyticsTracker.a(z.a("Setting", "Magnet On", UserSession.playerId, null).a());
                } else {
                    this.analyticsTracker.a(z.a("Setting", "Magnet Off", UserSession.playerId, null).a());
                }
                // The magnet setting is copied into CardSettings before toggleMagnet runs, using
                // the value it had before the tap.
                CardSettings.magnetEnabled = isOnline;
                toggleMagnet(isOnline);
                return;
            case R.id.imgWeekly:
                UserSession.weeklyPending = false;
                intent = new Intent(this, WeeklyContest.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                return;
            case R.id.getmagic:
                // repeated taps within two seconds are ignored
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    this.analyticsTracker.a(z.a("Dashboard", "Magic Store", UserSession.playerId, null).a());
                    try {
                        // If building the JSON throws, nothing is sent and the wait dialog is
                        // never shown, so nothing is left waiting.
                        data = new JSONObject();
                        data.put("msg", "getMagicPlan");
                        data.put(JsonKeys.userIdKey, this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "magicStore");
                        ServerConnection.emitEvent("req", request);
                        showWaitDialog();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.h_coinlin:
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    this.analyticsTracker.a(z.a("Dashboard", "Coin Store", UserSession.playerId, null).a());
                    try {
                        data = new JSONObject();
                        data.put("msg", "getCoinPlan");
                        data.put(JsonKeys.userIdKey, this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "coinStore");
                        ServerConnection.emitEvent("req", request);
                        showWaitDialog();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.optSettings:
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    this.analyticsTracker.a(z.a("Dashboard", "Settings", UserSession.playerId, null).a());
                    // The settings button works as a toggle: if the panel is open it closes,
                    // otherwise the rest of this block opens it.
                    if (this.fbLoggedIn) {
                        this.contentLayout.startAnimation(this.fadeInAnimation);
                        this.settingsScroll.startAnimation(this.fadeInAnimation);
                        this.fbLoggedIn = false;
                        return;
                    }
                    this.analyticsTracker.a(z.a("send", "pageview", "/Setting", null).a());
                    ImageView imageView = (ImageView) findViewById(R.id.imgshare);
                    // Sharing needs a real account, so the share button is dimmed to half opacity
                    // and disabled for guest logins.
                    if (SPreferenceManager.getLoginType().equals("GUEST")) {
                        imageView.setEnabled(false);
                        imageView.setAlpha(0.5f);
                    } else {
                        imageView.setEnabled(true);
                        imageView.setAlpha(1.0f);
                    }
                    // A value of 0 is View.VISIBLE; both views must be visible before the fade
                    // animation starts, or it plays on a hidden view.
                    this.contentLayout.setVisibility(0);
                    this.settingsScroll.setVisibility(0);
                    this.settingsScroll.startAnimation(this.fadeOutAnimation);
                    this.contentLayout.startAnimation(this.fadeOutAnimation);
                    this.fbLoggedIn = true;
                    return;
                }
                return;
            case R.id.txtLeaderboard:
                startActivity(new Intent(this, Leaderboard.class));
                return;
            case R.id.imgMagicBoxAnimation:
                startActivity(new Intent(this, Activity_MagicBox.class));
                return;
            case R.id.playnow:
                // The mode is set to a normal game even when the tap is dropped by the two-second
                // throttle.
                UserSession.isWorldTour = false;
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    // Besides the two-second throttle, the button is disabled to stop a second
                    // room request while the first is pending.
                    playNowText.setEnabled(false);
                    // the button is enabled again after five seconds
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    home.playNowText.setEnabled(true);
                                }
                            }, 5000);
                        }
                    });
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    showWaitDialog();
                    this.analyticsTracker.a(z.a("Dashboard", "Play Now", UserSession.playerId, null).a());
                    try {
                        data = new JSONObject();
                        // The request is sent with the id key "id" and UserSession.playerId, not
                        // with this.userId as the store requests do.
                        data.put("id", UserSession.playerId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "TPR");
                        ServerConnection.emitEvent("req", request);
                        // The game state is cleared only after the request is sent; if building
                        // the JSON throws, the state is kept and the wait dialog stays up.
                        GameState.reset();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.Team:
                startActivity(new Intent(this, Activity_Team.class));
                return;
            case R.id.headtohead:
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    this.analyticsTracker.a(z.a("Dashboard", "Head to Head", UserSession.playerId, null).a());
                    try {
                        // The pending flag is cleared before the activity starts, so the
                        // head-to-head notice is dropped even if startActivity throws.
                        UserSession.headToHeadPending = false;
                        startActivity(new Intent(this, Activity_getheadtohead.class));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.imgRateApp:
                // The Play Store app is tried first through a market URI; if no app handles it,
                // the web store page is opened instead.
                Uri parse = Uri.parse("market://details?id=" + getPackageName());
                intent = new Intent("android.intent.action.VIEW", parse);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    return;
                }
            case R.id.imgshare:
                try {
                    data = new JSONObject();
                    data.put(JsonKeys.userIdKey, UserSession.playerId);
                    request = new JSONObject();
                    request.put("data", data);
                    request.put("en", ServerEvents.shareRequest);
                    ServerConnection.emitEvent("req", request);
                    showWaitDialog();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.imgHistory:
                startActivity(new Intent(this, HistoryActivity.class));
                return;
            case R.id.imgHallOfFame:
                startActivity(new Intent(this, HallOfFame.class));
                return;
            case R.id.imgHowTo:
                MusicManager.playButtonSound();
                this.analyticsTracker.a(z.a("Setting", "How to play", UserSession.playerId, null).a());
                intent = new Intent(getApplicationContext(), TutorialOne.class);
                intent.putExtra("flag", false);
                startActivity(intent);
                return;
            case R.id.imgPrivacy:
                MusicManager.playButtonSound();
                this.analyticsTracker.a(z.a("Setting", "PrivacyPolicy", UserSession.playerId, null).a());
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.support-portal.example/support/support_help1/SolitaireMultiplayer/Privacy_Policy"));
                startActivity(intent);
                return;
            case R.id.imgFeedback:
                MusicManager.playButtonSound();
                this.analyticsTracker.a(z.a("Setting", "Feedback", UserSession.playerId, null).a());
                this.analyticsTracker.a(z.a("send", "pageview", "/Home", null).a());
                // When pendingText is "1", feedback opens the configured link in a browser instead
                // of the in-app form.
                if (CommonHelper.pendingText.equals("1")) {
                    String str = CommonHelper.feedbackFbLinkKey;
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str));
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(this, FeedbackForm.class));
                return;
            case R.id.store:
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    this.analyticsTracker.a(z.a("Dashboard", "Store", UserSession.playerId, null).a());
                    try {
                        data = new JSONObject();
                        data.put("msg", "getPlan");
                        data.put(JsonKeys.userIdKey, this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "allStore");
                        ServerConnection.emitEvent("req", request);
                        showWaitDialog();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.imgTermsCondition:
                MusicManager.playButtonSound();
                this.analyticsTracker.a(z.a("Setting", "TOS", UserSession.playerId, null).a());
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.support-portal.example/support/support_help1/SolitaireMultiplayer/Terms_of_Service"));
                startActivity(intent);
                return;
            case R.id.frmdascointomagic:
                startActivity(new Intent(this, ConvertMagicToCoin.class));
                return;
            case R.id.specialOfferContainer:
            case R.id.txtxSpecialOffer:
                MusicManager.playButtonSound();
                this.analyticsTracker.a(z.a("Dashboard", "Best Deal", UserSession.playerId, null).a());
                try {
                    data = new JSONObject();
                    data.put("msg", "getBonusPlan");
                    data.put(JsonKeys.userIdKey, this.userId);
                    request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "ComboStore");
                    ServerConnection.emitEvent("req", request);
                    showWaitDialog();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.txtbuddieslist:
                startActivity(new Intent(this, Activity_Buddy.class));
                return;
            case R.id.set_profile_window:
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    this.analyticsTracker.a(z.a("Dashboard", "Profile", UserSession.playerId, null).a());
                    try {
                        data = new JSONObject();
                        // This request sends the literal key "userId", while the store requests
                        // use JsonKeys.userIdKey.
                        data.put("userId", this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "UPIT");
                        ServerConnection.emitEvent("req", request);
                        showWaitDialog();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.txtpublicchat:
                // Opening public chat resets the unread counter and hides the badge; 4 is
                // View.INVISIBLE, so the badge keeps its layout space.
                CommonHelper.counter = 0;
                this.publicChatBadge.setVisibility(4);
                startActivity(new Intent(this, Activity_PublicChat.class));
                return;
            case R.id.txtUserNotificationContainer:
                startActivity(new Intent(this, Activity_Notification.class));
                return;
            case R.id.fbLogin:
            case R.id.fbLoginPlayScreen:
                // Both login buttons are disabled before the branch; neither path here turns them
                // back on.
                this.fbLoginLayout.setEnabled(false);
                this.fbLoginPlayLayout.setEnabled(false);
                MusicManager.playButtonSound();
                showWaitDialog();
                // With a Facebook token present this button logs out; with none it starts the
                // Facebook login.
                if (AccessToken.getCurrentAccessToken() != null) {
                    try {
                        // The server is told about the logout before the socket is closed; a JSON
                        // failure is logged and the logout goes on anyway.
                        JSONObject emptyData = new JSONObject();
                        request = new JSONObject();
                        request.put("data", emptyData);
                        request.put("en", "logout");
                        ServerConnection.emitEvent("req", request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Reconnecting is turned off before the socket is closed, so the
                        // connection is not rebuilt for the logged-out user.
                        ServerConnection.reconnectEnabled = false;
                        ServerConnection.socket.d();
                    } catch (Exception e) {
                        DebugLog.log("home", e + "");
                    }
                    // All stored preferences are removed, not only the login data, so other saved
                    // settings are lost on logout as well.
                    SPreferenceManager.editor.clear();
                    SPreferenceManager.editor.commit();
                    LoginManager.getInstance().logOut();
                    UserSession.reset();
                    intent = new Intent(this, Login.class);
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
                    // Login in the stack are finished.
                    intent.addFlags(67108864);
                    startActivity(intent);
                    // These numbers are the platform fade-in and fade-out animation resource ids.
                    overridePendingTransition(17432576, 17432577);
                    finish();
                    // The shared handler is cleared so later posts meant for this finished screen
                    // can tell it is gone.
                    mainHandler = null;
                } else {
                    loginWithFacebookSignup();
                }
                // The wait dialog is hidden on both paths, though the Facebook login started above
                // may still be running.
                hideWaitDialog();
                return;
            default:
                return;
        }
    }
}
