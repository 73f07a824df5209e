/*
 * Shows the weekly leaderboard in three tabs (friends, national and global) and reacts to server
 * messages while it is open. onCreate binds the views and scales every view from a 1280-pixel-high
 * reference. It then installs the static messageHandler and sends one "LB" request per tab type,
 * asking for friends only when the login type is not "GUEST". Replies arrive as messages with what
 * 1002 and become row lists that the tabs hand to LeaderboardAdapter; other message codes open
 * friend-match, friend-request, cancel or profile screens. Guests get a Facebook login button; a
 * successful login stores the token and profile, then restarts at Login after two seconds.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.LeaderboardAdapter;
import utils.DebugLog;
import utils.MusicManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.analytics.tracking.android.MapBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the three tabs, the back button and the login button; onClick tells them
 * apart by view id.
 */
public class Leaderboard extends Activity implements View.OnClickListener {
	/**
	 * Shared by all instances; assigned only when a Facebook login succeeds.
	 */
	static SharedPreferences prefs = null;
	static SharedPreferences.Editor prefsEditor = null;
	private TextView remainingTimeText, friendsTab, globalTab, nationalTab, fbText;
	private ListView leaderboardList;
	private SocketActivity serverClient;
	private ImageView backButton;
	/**
	 * Static so socket code elsewhere can post replies to it; built in initMessageHandler and
	 * handed to serverClient in onResume.
	 */
	public static Handler messageHandler;
	/**
	 * Each row is a positional list of seven strings built in handleMessage. The lists start
	 * empty, so a tab tapped before its reply arrives shows an empty list.
	 */
	private ArrayList<ArrayList<String>> friendsData = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> nationalData = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> globalData = new ArrayList<ArrayList<String>>();
	private LeaderboardAdapter leaderboardAdapter;
	private com.google.analytics.tracking.android.EasyTracker tracker = null;
	private ProgressDialog progressDialog;
	/**
	 * Set in applyLayoutParams and read by applyTextStyles, so it must be set first or every text
	 * size comes out 0.
	 */
	int screenHeight;
	/**
	 * Width passed to every LeaderboardAdapter; it stays 0 until applyLayoutParams runs.
	 */
	private int listWidth;
	// FaceBook Code
	LoginManager loginManager;
	/**
	 * Created in onCreate; onActivityResult forwards login results to it so the registered login
	 * callback fires.
	 */
	private CallbackManager callbackManager;
	private String accessToken;
	LinearLayout fbLoginButton;

	// Turns the remaining milliseconds of the week into a readable text
	private String formateDateFromstring(long timeStamp) {
		// Each unit subtracts the whole larger units already counted. For example, 90,061,000 ms
		// gives 1 day, 25−24 = 1 hour, 1501−1500 = 1 minute and 1 second. The seconds are logged
		// but left out of the returned text.
		String agoFormat = null;
		int days = (int) TimeUnit.MILLISECONDS.toDays(timeStamp);
		long hours = TimeUnit.MILLISECONDS.toHours(timeStamp) - (days * 24);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(timeStamp) - (TimeUnit.MILLISECONDS.toHours(timeStamp) * 60);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(timeStamp) - (TimeUnit.MILLISECONDS.toMinutes(timeStamp) * 60);
		DebugLog.log("Leaderboard", days + " " + hours + " " + minutes + " " + seconds);
		agoFormat = days + " Days " + hours + " Hours " + minutes + " Minutes remaining this week";
		DebugLog.log("Leaderboard", agoFormat);
		return agoFormat;

	}

	/**
	 * Sizes are pixel values scaled from a 1280-pixel reference height, and integer division
	 * truncates them. On a 1920-pixel screen, titles and tabs get 28*1920/1280 = 42 px and the
	 * remaining-time line gets 33 px.
	 */
	private void applyTextStyles() {
		int descriptionSize = (26 * screenHeight) / 1280;
		int titleTextSize = (28 * screenHeight) / 1280;
		int remainingTime = (22 * screenHeight) / 1280;
		TextView titleText = (TextView) findViewById(R.id.imgTitle);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		titleText.setTypeface(Login.appTypeface);
		remainingTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, remainingTime);
		remainingTimeText.setTypeface(Login.appTypeface);
		friendsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		friendsTab.setTypeface(Login.appTypeface);
		nationalTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		nationalTab.setTypeface(Login.appTypeface);
		globalTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		globalTab.setTypeface(Login.appTypeface);
	}

	private void requestLeaderboard(String type) {
		DebugLog.log("Leaderboard", "Receivig leading friends");
		try {
			// Builds {"data":{"userId":…,"type":type},"en":"LB"} and passes it to
			// SocketActivity.emitEvent as a "req" event. The 1002 branch of the handler files
			// results by the same "type" strings.
			JSONObject object1 = new JSONObject();
			object1.put("userId", GameState.userId);
			object1.put("type", type);

			JSONObject object = new JSONObject();
			object.put("data", object1);
			object.put("en", "LB");
			SocketActivity.emitEvent("req", object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyLayoutParams() {
		// Every size is scaled against a 720×1280 reference: heights and vertical margins by
		// screenHeight/1280, most horizontal margins by screenWidth/720. Each width is derived
		// from its own height to keep the aspect ratio. On a 1920-high screen the outer frame is
		// 1060*1920/1280 = 1590 high and 650*1590/1060 = 975 wide.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		int parentHeight = (70 * screenHeight) / 1280;
		// Evaluates to parentHeight, so the back button stays square.
		int parentWidth = (70 * parentHeight) / 70;
		RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
		backParams.height = parentHeight;
		backParams.width = parentWidth;
		backParams.topMargin = (20 * screenHeight) / 1280;
		backParams.leftMargin = (20 * screenWidth) / 720;

		int parentHeight1 = (1060 * screenHeight) / 1280;
		int parentWidth1 = (650 * parentHeight1) / 1060;
		RelativeLayout.LayoutParams frmParams1 = (RelativeLayout.LayoutParams) findViewById(R.id.frmOuter).getLayoutParams();
		frmParams1.height = parentHeight1;
		frmParams1.width = parentWidth1;
		frmParams1.topMargin = -1 * ((50 * screenHeight) / 1280);

		int titleHeight = (81 * screenHeight) / 1280;
		int titleWidth = (479 * titleHeight) / 81;
		TextView titleText = (TextView) findViewById(R.id.imgTitle);
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		titleParams.height = titleHeight;
		titleParams.width = titleWidth;
		titleText.setPadding(0, (6 * screenHeight) / 1280, 0, 0);

		int parentHeight2 = (934 * screenHeight) / 1280;
		int parentWidth2 = (650 * parentHeight2) / 934;
		RelativeLayout.LayoutParams frmParams2 = (RelativeLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmC1)).getLayoutParams();
		frmParams2.height = parentHeight2;
		frmParams2.width = parentWidth2;
		frmParams2.topMargin = -1 * ((30 * screenHeight) / 1280);

		int remainingHeight = (68 * screenHeight) / 1280;
		int remainingWidth = (650 * remainingHeight) / 68;
		LinearLayout remainingLayout = (LinearLayout) findViewById(R.id.conRemainingTime);
		FrameLayout.LayoutParams remainingLayoutParams = (FrameLayout.LayoutParams) remainingLayout.getLayoutParams();
		remainingLayoutParams.height = remainingHeight;
		remainingLayoutParams.width = remainingWidth;
		remainingLayout.setPadding((10 * screenWidth) / 1280, 0, (10 * screenWidth) / 1280, 0);

		int listHeight = (866 * screenHeight) / 1280;
		// Kept in a field rather than a local because every LeaderboardAdapter built later is
		// given this width.
		listWidth = (650 * listHeight) / 866;
		FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) leaderboardList.getLayoutParams();
		listParams.height = listHeight;
		listParams.width = listWidth;
		// Places the list below the 68/1280-high remaining-time bar that sits in the same
		// FrameLayout.
		listParams.topMargin = (66 * screenHeight) / 1280;
		leaderboardList.setPadding((2 * screenWidth) / 720, 0, (2 * screenWidth) / 720, 0);

		int fbHeight = (86 * screenHeight) / 1280;
		int fbWidth = (650 * fbHeight) / 86;
		RelativeLayout.LayoutParams fbParams = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.frmBottom)).getLayoutParams();
		fbParams.height = fbHeight;
		fbParams.width = fbWidth;

		int fbLoginHeight = (100 * screenHeight) / 1280;
		int fbLoginWidth = (460 * fbLoginHeight) / 100;
		RelativeLayout.LayoutParams fbLoginParams = (RelativeLayout.LayoutParams) findViewById(R.id.fbLogin).getLayoutParams();
		fbLoginParams.height = fbLoginHeight;
		fbLoginParams.width = fbLoginWidth;

		LinearLayout.LayoutParams fbImageParams = (LinearLayout.LayoutParams) findViewById(R.id.facebookLogo).getLayoutParams();
		int imgHeight = (58 * screenHeight) / 1280;
		int imgWidth = (57 * imgHeight) / 58;
		fbImageParams.height = imgHeight;
		fbImageParams.width = imgWidth;
		fbImageParams.bottomMargin = (6 * screenHeight) / 1280;
		fbImageParams.leftMargin = (24 * screenWidth) / 720;

		LinearLayout.LayoutParams fbTextParams = (LinearLayout.LayoutParams) findViewById(R.id.fbText).getLayoutParams();
		int fbTextHeight = (104 * screenHeight) / 1280;
		int fbTextWidth = (330 * fbTextHeight) / 104;
		fbTextParams.height = fbTextHeight;
		fbTextParams.width = fbTextWidth;
		fbTextParams.leftMargin = (6 * screenWidth) / 1280;
		fbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21 * screenHeight / 1280);
		fbText.setTypeface(Login.appTypeface);
		// Called last because it reads screenHeight, which this method sets at its start.
		applyTextStyles();
	}

	/**
	 * Must run after setContentView and before applyLayoutParams, which dereferences these fields.
	 */
	private void bindViews() {
		leaderboardList = (ListView) findViewById(R.id.listLeaderBoard);
		remainingTimeText = (TextView) findViewById(R.id.txtRemainingTime);
		friendsTab = (TextView) findViewById(R.id.btnLeaderFriends);
		globalTab = (TextView) findViewById(R.id.btnLeaderGlobal);
		nationalTab = (TextView) findViewById(R.id.btnLeaderNational);
		backButton = (ImageView) findViewById(R.id.btnBack);
		fbText = (TextView) findViewById(R.id.fbText);
		fbLoginButton = (LinearLayout) findViewById(R.id.fbLogin);
		fbLoginButton.setOnClickListener(this);
		setClickListeners();
	}

	private void setClickListeners() {
		friendsTab.setOnClickListener(this);
		nationalTab.setOnClickListener(this);
		globalTab.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Opens the Facebook login flow with the public_profile, user_friends and email read
	 * permissions. The result comes back through onActivityResult to callbackManager, which then
	 * calls the callback registered here.
	 */
	private void loginWithFacebook() {
		DebugLog.log("Leaderboard", "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk");

		loginManager = LoginManager.getInstance();
		loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			// Keeps the token twice: as the raw string in accessToken, and as the whole
			// AccessToken serialized to JSON by Gson under "tokenPROSKEY" in "myGamePreferences".
			// commit writes synchronously before the profile request starts.
			@Override
			public void onSuccess(LoginResult loginResult) {
				loginResult.getRecentlyDeniedPermissions();
				AccessToken access_token = loginResult.getAccessToken();
				accessToken = access_token.getToken();
				String serializedAccessToken = new com.google.gson.Gson().toJson(access_token);
				prefs = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
				prefsEditor = prefs.edit();
				prefsEditor.putString("tokenPROSKEY", serializedAccessToken);
				prefsEditor.commit();
				accessToken = loginResult.getAccessToken().getToken();

				// Builds the me request with the login library's current token and the field list
				// set below; onCompleted runs once the response arrives.
				GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

					// Sends a "logout" event with empty data first, then records the new login
					// through SPreferenceManager. A null response object, or a missing id, gender
					// or name, throws and is caught below, so no restart happens and the activity
					// stays open. Only email is optional and falls back to an empty string.
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						try {
							DebugLog.log("Leaderboard", "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk111111111");
							JSONObject logoutData = new JSONObject();
							JSONObject logoutObject = new JSONObject();
							logoutObject.put("data", logoutData);
							logoutObject.put("en", "logout");
							JSONArray jsArray = new JSONArray();
							jsArray.put(logoutObject);
							SocketActivity.emitEvent("req", logoutObject);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						SPreferenceManager.setFbUserAccessToken(accessToken);
						try {
							System.out.println("LLLLLLLLLLLLL: " + object);
							String facebookId = object.getString("id");
							SPreferenceManager.setFbid(facebookId);
							String gender = object.getString("gender");
							String email = "";
							try {
								email = object.getString("email");
							} catch (Exception e) {
								e.printStackTrace();
							}
							String name = object.getString("name");
							// The picture address is built from the Facebook id alone and asks the
							// Graph API for a 90×90 image.
							String profilePicUrl = "https://graph.facebook.com/v2.2/" + facebookId + "/picture?height=90&width=90";
							SPreferenceManager.setCurrentUserId(SPreferenceManager.getCurrentUserId());
							JSONArray array = new JSONArray();
							array.put("public_profile");
							array.put("user_friends");
							array.put("email");
							// Signup payload with login type "FB", the device serial, the profile
							// fields, the requested permission names, the token, the gift code and
							// the stored device ids.
							JSONObject loginObject = new JSONObject();
							loginObject.put("ult", "FB");
							loginObject.put("sno", Build.SERIAL);
							loginObject.put(UserProfileKeys.nameKey, name);
							loginObject.put(UserProfileKeys.emailKey, email);
							loginObject.put(UserProfileKeys.facebookIdKey, facebookId);
							loginObject.put(UserProfileKeys.genderKey, gender);
							loginObject.put("prms", array);
							loginObject.put("at", accessToken);
							loginObject.put("pushid", SPreferenceManager.cachedCsNo);
							loginObject.put("giftCode", GameState.giftCode);
							loginObject.put("det", "android");
							loginObject.put(UserProfileKeys.profilePictureKey, profilePicUrl);
							loginObject.put("dids", SPreferenceManager.getCdId());
							// Mirrors the payload values into SPreferenceManager. Setting the
							// login type to "FB" means the "GUEST" checks in onCreate and onClick
							// no longer show the login button.
							SPreferenceManager.setLoginType("FB");
							SPreferenceManager.setCsNo(Build.SERIAL);
							SPreferenceManager.setFName(name);
							SPreferenceManager.setFName(name);
							SPreferenceManager.setFEmail(email);
							SPreferenceManager.setFid(facebookId);
							SPreferenceManager.setFGender(gender);
							SPreferenceManager.setFUrl(profilePicUrl);
							SPreferenceManager.setCdId(SPreferenceManager.getCdId());
							JSONObject object2 = new JSONObject();
							object2.put("data", loginObject);
							object2.put("en", "FBSignup");
							// After 2000 ms this activity finishes and Login starts in a fresh
							// task, because NEW_TASK with CLEAR_TASK removes the existing
							// activities. The whole app therefore resumes from Login with the new
							// login type.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									DebugLog.log("Leaderboard", "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk111111111finishactivyt");
									finish();
									Intent intent = new Intent(getApplicationContext(), Login.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								}
							}, 2000);
						} catch (JSONException e) {
							DebugLog.log("Leaderboard", "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk1111111112222----" + e);
							e.printStackTrace();
						} catch (Exception e) {
							DebugLog.log("Leaderboard", "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk1111111112333---" + e);
						}

					}

				});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender, birthday");
				request.setParameters(parameters);
				request.executeAsync();
			}

			// Cancel and error both re-enable the login button and dismiss progressDialog, leaving
			// the guest view unchanged.
			@Override
			public void onCancel() {
				fbLoginButton.setEnabled(true);
				fbLoginButton.setEnabled(true);
				dismissProgressDialog();
			}

			@Override
			public void onError(FacebookException exception) {
				fbLoginButton.setEnabled(true);
				fbLoginButton.setEnabled(true);
				dismissProgressDialog();
			}
		});

	}

	/**
	 * Simple wrapper method to dismiss progress dialog
	 */
	private void dismissProgressDialog() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * Checks for a hyphen before a space. "Anna-Maria" becomes "Anna Mar..", "John Smith" becomes
	 * "John S.", "Mary Ann-Lee" becomes "Mary Ann Lee..". A second part too short for substring,
	 * as in "Al-Bo", or an absent one, as in "Anna-", is caught and yields just the first part. A
	 * null name throws before any try.
	 */
	public String shortenName(String name) {
		String shortName = name;

		if (name.contains("-")) {
			String[] preparedName = name.split("-");
			try {
				String firstNameAfterSlash = preparedName[1].substring(0, 3);
				shortName = preparedName[0] + " " + firstNameAfterSlash + "..";
			} catch (Exception e) {
				e.printStackTrace();
				shortName = preparedName[0];
			}
		} else if (name.contains(" ")) {
			String[] preparedName = name.split(" ");
			try {
				String firstNameAfterSlash = preparedName[1].substring(0, 1);
				shortName = preparedName[0] + " " + firstNameAfterSlash + ".";
			} catch (Exception e) {
				e.printStackTrace();
				shortName = preparedName[0];
			}
		}
		return shortName;
	}

	/**
	 * Every message is logged, with a null obj caught there, then dispatched on msg.what; the
	 * callback returns false in every case.
	 */
	public void initMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					DebugLog.log("Leaderboard", "Leaderboard recieved : " + msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Opens the head-to-head screen with the raw payload and sets friendMatchActive,
				// which the FRIEND_MATCH_START branch requires.
				if (msg.what == ResultCodes.FRIEND_GAME_RESULT) {
					Intent finishGameIntent = new Intent(Leaderboard.this, Activity_frd_headtohead.class);
					finishGameIntent.putExtra("DATA", msg.obj.toString());
					finishGameIntent.putExtra("va", true);
					GameState.friendMatchActive = true;
					startActivity(finishGameIntent);
					finish();
				} else if (msg.what == 1002) {
					try {
						// A 1002 message carries one tab's leaderboard: data.type, data.time
						// (milliseconds left in the week) and the data.user array. Any missing
						// field throws a JSONException that is caught below, so the whole reply is
						// dropped and the displayed rows stay as they were.
						JSONObject dataObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
						String type = dataObject.getString("type");
						Long remainingTime = dataObject.getLong("time");
						JSONArray userArray = dataObject.getJSONArray("user");
						DebugLog.log("Leaderboard", "Leaderboard data : " + userArray);
						System.out.println("Type : " + type + " Time : " + remainingTime);
						String formattedTime = formateDateFromstring(remainingTime);
						remainingTimeText.setText(formattedTime);
						ArrayList<ArrayList<String>> listArray = new ArrayList<ArrayList<String>>();
						// Row layout is index 0 online flag ("true"/"false"), 1 rank, 2 picture, 3
						// shortened name, 4 result.wTournament, 5 det and 6 _id. The adapter
						// receives rows in exactly this order.
						for (int i = 0; i < userArray.length(); i++) {
							ArrayList<String> subArray = new ArrayList<String>();

							String onLINE = String.valueOf(userArray.getJSONObject(i).getBoolean("online"));
							subArray.add(onLINE);
							subArray.add(userArray.getJSONObject(i).getString("rank"));
							String name = userArray.getJSONObject(i).getString("pp");
							// A value that parses as a URL is kept as it is. One without a
							// protocol, such as "abc.png", throws MalformedURLException and gets
							// CommonHelper.imagesUrl prefixed.
							try {
								URL url = new URL(name);
							} catch (MalformedURLException e) {
								name = CommonHelper.imagesUrl + name;
							}
							subArray.add(name);
							subArray.add(shortenName(userArray.getJSONObject(i).getString("un")));
							subArray.add(userArray.getJSONObject(i).getJSONObject("result").getString("wTournament"));
							subArray.add(userArray.getJSONObject(i).getString("det"));
							subArray.add(userArray.getJSONObject(i).getString("_id"));
							listArray.add(subArray);
						}
						for (int ii = 0; ii < listArray.size(); ii++) {
							ArrayList<String> innerArray = new ArrayList<String>();
							innerArray = listArray.get(ii);
						}
						// Only friend data replaces the shown adapter and selects the friends tab.
						// National and global rows are stored until their tab is tapped, and any
						// type other than "friend" or "national" is stored as global.
						if (type.equals("friend")) {
							friendsData = listArray;
							leaderboardAdapter = new LeaderboardAdapter(getApplicationContext(), friendsData, listWidth);
							leaderboardList.setAdapter(leaderboardAdapter);
							friendsTab.setSelected(true);
							globalTab.setSelected(false);
							nationalTab.setSelected(false);
						} else if (type.equals("national")) {
							nationalData = listArray;
						} else {
							globalData = listArray;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == ResultCodes.FRIEND_MATCH_START && GameState.friendMatchActive) {
					GameState.waitingForMatch = false;
					GameState.active = false;
					StorageKeys.pendingValue = msg.obj.toString();
					try {
						DebugLog.log("Leaderboard", "@@@@@@@@@@@ condition 1 true");
						DebugLog.log("Leaderboard", "frd data  " + StorageKeys.pendingValue);
						// Copies both players from data.userDetail and data.compUserDetail into
						// GameState, prefixing level and flag values with
						// UserProfileKeys.baseUrlKey and keeping pictures as given. A parse
						// failure partway leaves GameState partly updated, yet MainActivity still
						// starts below.
						JSONObject responseObject = new JSONObject(StorageKeys.pendingValue);
						String friendLevel = responseObject.getJSONObject("data").getJSONObject("userDetail").getString("level");
						String friendName = responseObject.getJSONObject("data").getJSONObject("userDetail").getString("un");
						String friendFlag = responseObject.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
						String friendImage = responseObject.getJSONObject("data").getJSONObject("userDetail").getString("pp");
						String opponentLevel = responseObject.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
						GameState.opponentId = responseObject.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");
						String opponentName = responseObject.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
						String opponentFlag = responseObject.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
						String opponentImage = responseObject.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
						GameState.userDetail = responseObject.getJSONObject("data").getJSONObject("userDetail").getString("det");
						GameState.opponentDetail = responseObject.getJSONObject("data").getJSONObject("compUserDetail").getString("det");
						GameState.userLevel = UserProfileKeys.baseUrlKey + friendLevel;
						GameState.userName = friendName;
						GameState.userPicUrl = friendImage;
						GameState.userFlagUrl = UserProfileKeys.baseUrlKey + friendFlag;
						GameState.opponentLevel = UserProfileKeys.baseUrlKey + opponentLevel;
						GameState.opponentName = opponentName;
						GameState.opponentPicUrl = opponentImage;
						GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey + opponentFlag;
						System.out.println("*************friend match ***********");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent frdIntent = new Intent(Leaderboard.this, MainActivity.class);
					startActivity(frdIntent);
					// Cleared once MainActivity is started, so this branch is not taken again
					// until a new FRIEND_GAME_RESULT.
					GameState.friendMatchActive = false;
					finish();
				} else if (msg.what == ResultCodes.FRIEND_REQUEST) {
					try {
						JSONObject responseObject = new JSONObject(msg.obj.toString());
						String status = responseObject.getJSONObject("data").getString("status");
						// Opens the request screen only when this user is the receiver; data.comp
						// describes the other player and data.you supplies this user's id.
						if (status.equals("receiver")) {
							String name = responseObject.getJSONObject("data").getJSONObject("comp").getString("un");
							String url = responseObject.getJSONObject("data").getJSONObject("comp").getString("pp");
							String userID = responseObject.getJSONObject("data").getJSONObject("you").getString("_id");
							String oppoId = responseObject.getJSONObject("data").getJSONObject("comp").getString("_id");
							Intent friednIntent = new Intent(Leaderboard.this, Activity_Frd_Requests.class);
							friednIntent.putExtra("play", false);
							friednIntent.putExtra("name", name);
							friednIntent.putExtra("url", url);
							friednIntent.putExtra("id", userID);
							friednIntent.putExtra("oid", oppoId);
							friednIntent.putExtra("from", true);
							startActivity(friednIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == ResultCodes.FRIEND_REQUEST_CANCEL) {
					try {
						JSONObject respObject = new JSONObject(msg.obj.toString());
						// The has() check keeps payloads without "cancel" from throwing. Only a
						// true value opens Activity_cancel_request and closes this screen.
						if (respObject.getJSONObject("data").has("cancel") && respObject.getJSONObject("data").getBoolean("cancel")) {
							Intent cancelintent = new Intent(Leaderboard.this, Activity_cancel_request.class);
							cancelintent.putExtra("name", respObject.getJSONObject("data").getString("un"));
							startActivity(cancelintent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 223) {
					Intent profileIntent = new Intent(Leaderboard.this, Activity_Profile.class);
					profileIntent.putExtra("DATA", msg.obj.toString());
					profileIntent.putExtra("fromHome", false);
					profileIntent.putExtra("L", true);
					startActivity(profileIntent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == ResultCodes.USER_PROFILE) {
					Intent profileIntent = new Intent(Leaderboard.this, Activity_Profile.class);
					profileIntent.putExtra("DATA", msg.obj.toString());
					profileIntent.putExtra("fromHome", false);
					profileIntent.putExtra("L", true);
					startActivity(profileIntent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				return false;
			}
		});
	}

	/**
	 * Forwards results to callbackManager; without this the callback registered in
	 * loginWithFacebook would never run.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Each tab rebuilds the adapter from its cached list, so it shows whatever the last 1002 reply
	 * stored, or nothing if none arrived. The friends tab shows the login button only for "GUEST"
	 * logins. The global and national tabs hide it and make the list visible, undoing the guest
	 * hide from onCreate.
	 */
	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {
			case R.id.btnLeaderFriends :
				// Each tab tap sends an analytics event in the "Dashboard" category with the user
				// id as label; tracker must already be set by onCreate.
				tracker.send(MapBuilder.createEvent("Dashboard", "Leaderboard Friends", GameState.userId, null).build());
				if (SPreferenceManager.getLoginType().equals("GUEST")) {
					fbLoginButton.setVisibility(View.VISIBLE);
				} else {
					fbLoginButton.setVisibility(View.GONE);
				}
				leaderboardAdapter = new LeaderboardAdapter(this, friendsData, listWidth);
				leaderboardList.setAdapter(leaderboardAdapter);
				friendsTab.setSelected(true);
				globalTab.setSelected(false);
				nationalTab.setSelected(false);
				break;
			case R.id.btnLeaderGlobal :
				tracker.send(MapBuilder.createEvent("Dashboard", "Leaderboard Global", GameState.userId, null).build());
				leaderboardList.setVisibility(View.VISIBLE);
				leaderboardAdapter = new LeaderboardAdapter(this, globalData, listWidth);
				fbLoginButton.setVisibility(View.GONE);
				leaderboardList.setAdapter(leaderboardAdapter);
				friendsTab.setSelected(false);
				globalTab.setSelected(true);
				nationalTab.setSelected(false);
				break;
			case R.id.btnLeaderNational :
				tracker.send(MapBuilder.createEvent("Dashboard", "Leaderboard National", GameState.userId, null).build());
				leaderboardList.setVisibility(View.VISIBLE);
				leaderboardAdapter = new LeaderboardAdapter(this, nationalData, listWidth);
				fbLoginButton.setVisibility(View.GONE);
				leaderboardList.setAdapter(leaderboardAdapter);
				friendsTab.setSelected(false);
				globalTab.setSelected(false);
				nationalTab.setSelected(true);
				break;
			case R.id.btnBack :
				finish();
				break;
			case R.id.fbLogin :
				loginWithFacebook();
			default :
				break;
		}
	}

	/**
	 * Order matters here: callbackManager and tracker exist before any click, setContentView runs
	 * before bindViews, and bindViews runs before applyLayoutParams. initMessageHandler runs
	 * before the requests go out. Guests get no friend request and a hidden list, while national
	 * and global are requested for everyone.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.activity_leaderboard);
		tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
		bindViews();
		applyLayoutParams();
		serverClient = new SocketActivity();
		SocketActivity.setActivity(this);
		initMessageHandler();
		if (SPreferenceManager.getLoginType().equals("GUEST")) {
			fbLoginButton.setVisibility(View.VISIBLE);
			leaderboardList.setVisibility(View.GONE);
		} else {
			fbLoginButton.setVisibility(View.GONE);
			requestLeaderboard("friend");
		}
		requestLeaderboard("national");
		requestLeaderboard("global");
	}

	/**
	 * Registers this activity with SocketActivity again on every return, rebuilding messageHandler
	 * only if it is null. It then hands that handler to serverClient together with this activity
	 * as context.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		if (messageHandler == null) {
			initMessageHandler();
		}
		serverClient.context = this;
		serverClient.activity = this;
		serverClient.setHandler(messageHandler);
	}
}
