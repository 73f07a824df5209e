/*
 * Acts as the app's Application object and as a process-wide store. Static fields hold cached
 * session, settings and game state that other classes read and write directly, while static getter
 * and setter pairs wrap one private SharedPreferences file named gamePreferences. The preferences
 * and editor fields are assigned in onCreate, so any accessor that touches them throws
 * NullPointerException if it is called before the Application is created. Startup also installs
 * MultiDex, starts Crashlytics through Fabric and configures the Universal Image Loader singleton.
 * Each setter commits synchronously, so the value is written before the setter returns.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import utils.CustomAlertDialog;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class SPreferenceManager extends Application{
	
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String cachedDeviceId = "";
	static String cachedEmail = "";
	public static String cachedFbid = "";
	public static String cachedGuestName = "";
	public static String cachedFid = "";
	
	public static boolean flagSoundOn = false;
	public static boolean flagMagnetOn = false;
	public static boolean flagPushOn = false;
	
	public static int lastCoins;
	public static int currentLevel = 0;
	public static int currentTournament = 0;
	/**
	 * Shared by every accessor. The single editor is reused for all writes, and each setter
	 * commits its own change at once.
	 */
	static SharedPreferences preferences;
	static SharedPreferences.Editor editor;
	public static String cachedLoginType = "";
	/**
	 * Kept only in memory, unlike the stored login type and ids, so it reads false again after the
	 * process restarts.
	 */
	private static boolean loggedIn = false;
	static String cachedLoginName;
	public static boolean isDebugMode;
	/**
	 * These key strings pair each setter with its getter. The getters default to true when nothing
	 * has been stored.
	 */
	private static String magnetControlKey = "MAGNET_CONTROL";
	private static String pushNotificationKey = "PUSH_NOTIFICATION";
	private static String soundControlKey = "SOUND_CONTROL";
	public static int pendingX,pendingY,pendingZ;
	public static String referralLink = "";
	public static String cachedCsNo = "";
	public static String cachedCdId = "";
	 
	public static boolean isFbConnected = false;
	public static boolean isGuestLogin = false;
	//For push notification
	public static boolean isNotificationOn = false;
	
	public static int selectedIndex = 0;
	public static String selectedName = "";
	
	//For storing sound status
	public static boolean isSoundEnabled = true;

	public static int scoreD = 0; 
	public static int scoreE = 0;
	public static int scoreF = 0;
	
	/**
	 * Static mutable lists visible to every class. They start empty, and nothing here clears or
	 * stores them.
	 */
	public static ArrayList<Integer> pendingCardIds = new ArrayList<Integer>();
	public static ArrayList<Integer> selectedCardIds = new ArrayList<Integer>();
	public static ArrayList<Integer> discardedCardIds = new ArrayList<Integer>();
	public static boolean isAnimationEnabled = true;
	public static boolean isVibrationEnabled = true;
	public static int comboCount = 0;
	public static int bestComboCount = 0;
	
	public static boolean isMusicEnabled = true;
	public static boolean isHintEnabled  = true;

	// Last game result (Activity_WinnerScreen): stars, auto-finish and the magic won.
	public static int starCount = 0;
	public static boolean hasStarCount = false;
	public static int autoFinish = 0;
	public static int winMagic = 0;
	// Daily reward chain (home, Activity_DailyReward) and the friend head-to-head flag.
	public static boolean dailyBonusPending = true;
	public static boolean dailyRewardActive = false;
	public static boolean flagSoundWasOn = false;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so that classes kept in secondary dex
		// files can load during the rest of startup.
		MultiDex.install(this);
	}

	/**
	 * Reads the default display's metrics through the WindowManager into the static screenWidth
	 * and screenHeight. They keep those values until this is called again, so a rotation alone
	 * does not update them.
	 */
	public static void cacheScreenSize(Context ctx)
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		SPreferenceManager.screenWidth = displaymetrics.widthPixels;
		SPreferenceManager.screenHeight = displaymetrics.heightPixels;
	}


	/**
	 * Builds a CustomAlertDialog for the message, hides its title and shows it. The listener
	 * dismisses the dialog only when the clicked view is its okButton. Any exception from building
	 * or showing the dialog is printed and swallowed, so the caller gets no sign that nothing
	 * appeared.
	 */
	public static void showPopup(final Context ctx, String msg)
	{
		try {
			final CustomAlertDialog builder = new CustomAlertDialog(ctx, msg, 1);

			builder.setButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(v == builder.okButton)
					{
						builder.dismiss();
					}
				}
			});

			builder.hideTitle();
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the string stored under "lun", or an empty string when none has been set.
	 */
	public static String getLun() {
		String username = preferences.getString("lun", "");
		return username;
	}

	public static void setLun(String s) {
		editor.putString("lun", s).commit();
	}

	/**
	 * Has the same effect as the one-line setters, written as a separate put and commit.
	 */
	public static void setAppState(boolean s) {
		editor.putBoolean("AppState", s);
		editor.commit();
	}

	public static boolean isAppState() {
		return preferences.getBoolean("AppState", false);
	}

	public static void setLoginType(String s) {
		editor.putString("LoginType", s).commit();
	}

	public static String getLoginType() {
		return preferences.getString("LoginType", "");
	}

	public static void setGcmRegistrationId(String s) {
		editor.putString("GCMRegistrationId", s).commit();
	}

	public static String getGcmRegistrationId() {
		return preferences.getString("GCMRegistrationId", "");
	}

	public static void setDeviceId(String s) {
		editor.putString("device_id", s).commit();
	}

	public static String getStoredDeviceId() {
		return preferences.getString("device_id", "");
	}


	public static void setFbid(String s) {
		editor.putString("fbid", s).commit();
	}

	public static String getFbid() {
		return preferences.getString("fbid", "");
	}

	public static void setCurrentUserId(String s) {
		editor.putString("CURRENT_USER_ID", s).commit();
	}

	public static String getCurrentUserId() {
		return preferences.getString("CURRENT_USER_ID", "");
	}

	public static void setFbUserAccessToken(String s) {
		editor.putString("FBUSER_ACCESS_TOKEN", s).commit();
	}

	/**
	 * Returns only the static field; nothing here loads or stores it.
	 */
	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean _loggedIn) {
		loggedIn = _loggedIn;
	}

	public static void setMagnetControl(boolean b){
		editor.putBoolean(magnetControlKey, b).commit();
	}

	public static boolean isMagnetControl(){
		return preferences.getBoolean(magnetControlKey, true);
	}

	public static void setPushNotification(boolean b){
		editor.putBoolean(pushNotificationKey, b).commit();
	}

	public static boolean isPushNotification(){
		return preferences.getBoolean(pushNotificationKey, true);
	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state. A
	 * missing service, a null array or no connected network all give false.
	 */
	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public static Typeface getAppTypeface(){
		// Returns whatever is in Login.appTypeface at the time of the call, which may be null if
		// nothing has set it yet.
		return Login.appTypeface;
	}

	public static void setSoundControl(boolean b){
		editor.putBoolean(soundControlKey, b).commit();
	}

	public static boolean isSoundControl(){
		return preferences.getBoolean(soundControlKey, true);
	}

	public static void setFName(String n){
		editor.putString("f_name", n).commit();
	}

	public static String getFName(){
		return preferences.getString("f_name", "");
	}

	public static void setFEmail(String e){
		editor.putString("f_email", e).commit();
	}

	public static String getFEmail(){
		return preferences.getString("f_email", "");
	}

	public static void setFGender(String g){
		editor.putString("f_gender", g).commit();
	}

	public static String getFGender(){
		return preferences.getString("f_gender", "");
	}

	public static void setFUrl(String fu){
		editor.putString("f_url", fu).commit();
	}

	public static String getFUrl(){
		return preferences.getString("f_url", "");
	}
	
	public static void setCsNo(String cs){
		editor.putString("cs_no", cs).commit();
	}

	public static void setFid(String fi){
		editor.putString("fid", fi).commit();
	}

	public static String getFid(){
		return preferences.getString("fid", "");
	}
	
	public static String getCsNo(){
		return preferences.getString("cs_no", "");
	}

	public static void setCdId(String cd){
		editor.putString("cd_id", cd).commit();
	}

	public static String getCdId(){
		return preferences.getString("cd_id", "");
	}
	
	public static String getGuestUserId(){
		return preferences.getString("GUEST_USER_ID", "");
	}
	
	//For Checking Notification Status
	public static boolean isNotification(){
		return preferences.getBoolean("isNotification", true);
	}
	
	
	public static void setGuestName(String s) {
		editor.putString("guestname", s).commit();
	}
	
	public static String getGuestName() {
		String gname = preferences.getString("guestname", "");
		return gname;
	}

	/**
	 * Trims the input, upper-cases its first character and lower-cases the rest, so "  hELLO wORLD
	 * " becomes "Hello world". A blank input returns the original untrimmed string. A null input
	 * returns null, because the length check throws and the catch falls through to return s.
	 */
	public static String capitalize(String s) {
		  try{
			   String trimmed = s;
			   if(s!=null)trimmed=s.trim();
			   if(trimmed.length()==0)return s;
			   return trimmed.substring(0,1).toUpperCase()+trimmed.substring(1).toLowerCase();
		  } catch(Exception e){
		  }
		  return s;
		  }

	/**
	 * Runs once per process, before any activity. Crashlytics starts first so it is active for the
	 * rest of startup; then the preference file is opened and the image loader is configured.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		preferences = getSharedPreferences("gamePreferences",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
		.cacheOnDisc(true)
		.build();

		// The image loader keeps at most 4 * 1024 * 1024 = 4,194,304 bytes in an LRU memory cache
		// and holds one size per image in memory. It names disk cache files by hash code, shows
		// the launcher icon while loading, downsamples by powers of two and runs load tasks first
		// in, first out.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext()).denyCacheImageMultipleSizesInMemory()
		.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(4 * 1024 * 1024))
		.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
		.defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher).resetViewBeforeLoading()
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build())
		.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO)
		.build();

		// ImageLoader must be initialised before any image is displayed through it, and
		// initialising it here puts it ahead of every activity.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}
}
