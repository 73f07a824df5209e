/*
 * Runs the app's entry screen: it plays a splash animation, then finds the game server, opens the
 * socket and signs the user in as a Facebook or guest player before passing the server's reply on
 * to the home screen. Server traffic arrives as Handler messages. serverHandler turns SERVER_INFO
 * into a socket connection and SOCKET_CONNECTED into a sign-in request, while eventHandler reacts
 * to the FB_SIGNUP and GUEST_SIGNUP replies. Login type, profile fields and device ids are stored
 * through SPreferenceManager, so a returning user is signed in again without pressing a button. A
 * forceDownload value in the reply can send the user to an update prompt instead of home.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import utils.DebugLog;
import utils.HttpGetThread;
import utils.MusicManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the Facebook button, the facebooklogin layout and
 * the guest text; onClick tells them apart first by reference and then by view id.
 */
public class Login extends Activity implements View.OnClickListener {

	/**
	 * Private preferences file opened in initLogin. The Facebook success callback writes the
	 * serialized access token into it through preferencesEditor, so both fields are null until
	 * initLogin has run.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private RegistrationReceiver registrationReceiver;
	private IntentFilter registrationFilter;
	private LinearLayout facebookLoginLayout;
	/**
	 * Built lazily by showLoadingDialog and reused for every later wait. It is hidden when a guest
	 * reply, a Facebook reply that leads to home, or the guest avatar list arrives, and on every
	 * pause.
	 */
	private ProgressDialog loadingDialog;
	private FrameLayout preloaderFrame;
	private FrameLayout loginFrame;
	private LinearLayout fbLoginButton;
	private ProgressBar progressBar;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Drives the progress bar. startPreloader replaces it each time it is called, and onDestroy
	 * cancels it so its thread stops with the screen.
	 */
	private Timer preloaderTimer;

	AlertDialog alertDialog;

	/**
	 * Public and static, so they can be reached without an instance of this activity. onDestroy
	 * sets both to null, the hand-off to home also clears eventHandler, and onResume rebuilds
	 * whichever one is null.
	 */
	public static Handler eventHandler, configHandler;

	public static Typeface appTypeface;
	/**
	 * Created in initLogin only when the network is up. It handles the SERVER_INFO reply posted by
	 * HttpGetThread, the SOCKET_CONNECTED notice and the GUEST_AVATARS list.
	 */
	public static Handler serverHandler;
	public LoginManager loginManager;
	/**
	 * Created fresh in every onCreate. onActivityResult forwards every result other than the guest
	 * avatar request to it, which is how the SDK's login outcome reaches the callback registered
	 * in loginToFacebook.
	 */
	public static CallbackManager callbackManager;
	protected static TextView guestText, facebookLoginText;

	ImageView rocketImage, welritiaText;
	FrameLayout welritiaLayout;
	int screenWidth, screenHeight;

	/**
	 * Token string of the Facebook session. It is set in the login success callback or, on an
	 * automatic re-login, read back from AccessToken.getCurrentAccessToken(), and it is sent as
	 * the "at" field of FBSignup.
	 */
	private String accessToken;

	private String facebookId;
	/**
	 * onResume points this object's activity, context and handler fields at this screen on every
	 * resume.
	 */
	private SocketActivity serverConnection;

	private boolean networkAvailable = false;

	/**
	 * True only between a fresh Facebook sign-in from the Graph callback and the FB_SIGNUP reply
	 * that follows it. Because of this, the Registration analytics event goes out for new logins
	 * and never for automatic re-logins.
	 */
	private boolean pendingRegistration = false;

	/**
	 * Config payload received through configHandler. It is passed to home as the "config" extra
	 * and then set back to null; onCreate also resets it.
	 */
	private String configData = null;

	private EasyTracker analyticsTracker = null;

	/**
	 * Reads the stream line by line and joins the lines with no separator, so "a\nb" comes back as
	 * "ab". An empty stream gives "" and the stream is closed before returning. An IOException
	 * goes up to the caller.
	 */
	private static String readStream(InputStream is) throws IOException {
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		String line = "";
		String tempResponse = "";
		while ((line = rd.readLine()) != null) {
			tempResponse += line;
		}
		is.close();
		return tempResponse;
	}

	/**
	 * Build.SERIAL, captured when the activity object is constructed. guestSignup and the Graph
	 * callback send it as "sno" and save it with setCsNo, and setScreenAndLogin sends the saved
	 * value again.
	 */
	private String serialNumber = Build.SERIAL;
	int counter = 0;

	/**
	 * Sends GuestSignup for the name and avatar URL chosen in GuestLogin, then saves the login
	 * type, name and serial so the next start signs the guest in again through setScreenAndLogin.
	 * The reply arrives in eventHandler as GUEST_SIGNUP, which hides the loading dialog shown
	 * here. Any exception while building or sending is swallowed without a message.
	 */
	private void guestSignup(String guestName, String imageUrl) {
		try {
			showLoadingDialog();
			JSONObject obj = new JSONObject();
			obj.put("ult", "GUEST");
			obj.put("det", "android");
			obj.put("dids", SPreferenceManager.getCdId());
			obj.put("sno", serialNumber);
			if (guestName == null || !guestName.equals(""))
				obj.put("name", guestName);
			obj.put("pushid", SPreferenceManager.cachedCsNo);
			obj.put("pp", imageUrl);

			JSONObject guestRequestDataObj = new JSONObject();
			guestRequestDataObj.put("data", obj);
			guestRequestDataObj.put("en", "GuestSignup");

			// Cleared before every guest sign-in request, both here and in setScreenAndLogin.
			ResultCodes.featureFlag = false;

			// The preferences below are written only after emitEvent returns, so if it throws, the
			// stored login type and name stay as they were.
			SocketActivity.emitEvent("req", guestRequestDataObj);
			SPreferenceManager.setLoginType("GUEST");
			SPreferenceManager.setCdId(SPreferenceManager.getCdId());
			SPreferenceManager.setCsNo(serialNumber);
			SPreferenceManager.setGuestName(guestName);
			SPreferenceManager.setLun(guestName);

		} catch (Exception e) {
		}
	}

	/**
	 * Blocking HTTP GET that returns the response body as one string, so it must run off the main
	 * thread, as FetchUrlTask does. Any exception, such as no network or a bad URL, is printed and
	 * gives "". A null content stream gives the text "Did not work!".
	 */
	public static String fetchUrl(String url) {
		String result = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = null;
			is = httpEntity.getContent();
			if (is != null) {
				result = readStream(is);
			} else {
				result = "Did not work!";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs fetchUrl on a background thread. On the main thread it stores whatever text comes back
	 * in SPreferenceManager.cachedDeviceId, including "" after a failure.
	 */
	private class FetchUrlTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return fetchUrl(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			DebugLog.log("Login", "Result " + result);
			SPreferenceManager.cachedDeviceId = result;
		}
	}

	/**
	 * Chooses how initLogin finds the server. With 0 it shows a server picker in fullscreen mode,
	 * or otherwise connects to a fixed test socket. Any other value, 1 here, requests server info
	 * only when CommonHelper.getFullscreenMode() is true.
	 */
	int serverMode = 1;
	boolean flag = false;

	/**
	 * Called by serverHandler once the socket reports SOCKET_CONNECTED. If FB or GUEST is the
	 * stored login type, it sends the matching sign-in request again, built from saved data. If
	 * neither is stored, it logs out of the Facebook SDK and sends nothing, leaving the login
	 * buttons that SERVER_INFO showed. If the network is gone while a login type is stored, a
	 * reconnect dialog is shown in place of the request.
	 */
	private void setScreenAndLogin() {
		DebugLog.log("Login", "_LOGINPROBLEM" + " call setScreenAndLogin ()");
		// check internet connection for FB and guest
		if (!SPreferenceManager.isNetworkConnected(Login.this)
				&& ("FB".equals(SPreferenceManager.getLoginType())
						|| "GUEST".equals(SPreferenceManager.getLoginType()))) {

			DebugLog.log("Login", "_LOGINPROBLEM" + "  first parts");

			dialogBuilder = new AlertDialog.Builder(Login.this);
			dialogBuilder.setTitle("Internet connection Problem");
			dialogBuilder
					.setMessage(
							"if you want to reconnect then press yes button")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// Restarting Login with NEW_TASK and CLEAR_TASK removes the
									// whole current task, so the new instance repeats the splash,
									// server lookup and sign-in from the beginning.
									Intent i = new Intent(Login.this,
											Login.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(i);
									overridePendingTransition(R.anim.fade_in,
											R.anim.fade_out);
									finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									finish();
								}
							});
			alertDialog = dialogBuilder.create();
			// A dialog is shown only while this screen is not finishing and is not already showing
			// it; showing a window on a closing activity fails.
			if (!isFinishing() && !alertDialog.isShowing())
				alertDialog.show();

		} else {

			try {
				// The try stops a missing tracker or a failed send from blocking the sign-in
				// request below.
				analyticsTracker.send(MapBuilder.createEvent("User", "Login",
						GameState.userId, null).build());
			} catch (Exception e) {
				e.printStackTrace();
			}

			DebugLog.log("Login", "_LOGINPROBLEM" + "  second parts");
			if ("FB".equals(SPreferenceManager.getLoginType())) {

				try {
					// With no cached Facebook session, getCurrentAccessToken() returns null and
					// this line throws. accessToken then keeps its earlier value, which is null on
					// a new instance.
					accessToken = (AccessToken.getCurrentAccessToken())
							.getToken();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					JSONArray perm = new JSONArray();
					perm.put("public_profile");
					perm.put("user_friends");
					perm.put("email");
					JSONObject obj = new JSONObject();
					// This repeated request carries no "prms" list. Its name, email, id, gender
					// and picture come from the values the Graph callback saved on the first
					// sign-in.
					obj.put("ult", "FB");
					obj.put("sno", SPreferenceManager.getCsNo());
					obj.put(UserProfileKeys.nameKey,
							SPreferenceManager.getFName());
					obj.put(UserProfileKeys.emailKey,
							SPreferenceManager.getFEmail());
					obj.put(UserProfileKeys.facebookIdKey,
							SPreferenceManager.getFid());
					obj.put(UserProfileKeys.genderKey,
							SPreferenceManager.getFGender());
					obj.put("det", "android");
					obj.put(UserProfileKeys.profilePictureKey,
							SPreferenceManager.getFUrl());
					obj.put("v", GameState.appVersion);
					obj.put("at", accessToken);
					obj.put("giftCode",GameState.giftCode);
					obj.put("pushid", SPreferenceManager.cachedCsNo);
					obj.put("dids", SPreferenceManager.getCdId());
					JSONObject requestDataObj = new JSONObject();
					requestDataObj.put("data", obj);
					requestDataObj.put("en", "FBSignup");

					// The reply reaches eventHandler as FB_SIGNUP. pendingRegistration stays false
					// on this path, so no Registration event is sent for an automatic re-login.
					SocketActivity.emitEvent("req", requestDataObj);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if ("GUEST".equals(SPreferenceManager.getLoginType())) {

				try {

					JSONObject guestObj = new JSONObject();
					guestObj.put("ult", "GUEST");
					guestObj.put("det", "android");
					guestObj.put("dids", SPreferenceManager.getCdId());
					guestObj.put("sno", SPreferenceManager.getCsNo());
					// An empty saved name leaves the "name" key out of the request entirely.
					if (!SPreferenceManager.getGuestName().equals(""))
						guestObj.put("name", SPreferenceManager.getGuestName());
					guestObj.put("pushid", SPreferenceManager.cachedCsNo);
					guestObj.put("v", GameState.appVersion);
					JSONObject guestRequestDataObj = new JSONObject();
					guestRequestDataObj.put("data", guestObj);
					guestRequestDataObj.put("en", "GuestSignup");

					ResultCodes.featureFlag = false;

					SocketActivity.emitEvent("req", guestRequestDataObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// No login type is stored, so any leftover Facebook session is cleared before the user
			// picks a login button.
			if (! "GUEST".equals(SPreferenceManager.getLoginType())
					&& ! "FB".equals(SPreferenceManager.getLoginType()))
				LoginManager.getInstance().logOut();
		}
	}

	/**
	 * Starts the Facebook SDK login with three read permissions and registers the callback that
	 * turns a granted token into an FBSignup request. The SDK result returns through
	 * onActivityResult and callbackManager. On success, a Graph "me" request fetches the profile,
	 * and only its completion stores the profile and sends the request. Cancel enables the two
	 * buttons that onClick disabled.
	 */
	private void loginToFacebook() {
		DebugLog.log("Login", "_login" + " loginToFacebook()");
		loginManager = LoginManager.getInstance();

		loginManager.logInWithReadPermissions(Login.this,
				Arrays.asList("public_profile", "user_friends", "email"));

		loginManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {
						DebugLog.log("Login", "_LOGIN" + " callback");
						AccessToken token;

						loginResult.getRecentlyDeniedPermissions();

						token = loginResult.getAccessToken();
						Login.this.accessToken = token
								.getToken();

						// The whole AccessToken object is saved as Gson JSON under "tokenPROSKEY"
						// with a synchronous commit, so it is on disk before the Graph request
						// starts.
						String serialized = new com.google.gson.Gson().toJson(token);
						preferencesEditor.putString("tokenPROSKEY", serialized);
						preferencesEditor.commit();

						Login.this.accessToken = loginResult
								.getAccessToken().getToken();
						// The Graph request uses the SDK's current token, which the SDK updates on
						// a successful login, instead of the loginResult token read just above.
						GraphRequest request = GraphRequest.newMeRequest(
								AccessToken.getCurrentAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,
											GraphResponse response) {

										try {
											System.out.println("_login onCompleted()"
													+ object);
											// getString throws JSONException when a field is
											// missing. A profile without "id", "gender" or "name"
											// therefore ends in the "Invalid response received!"
											// toast, with nothing stored or sent. Only "email" is
											// optional and falls back to "".
											String fId = object.getString("id");

											SPreferenceManager
													.setFbUserAccessToken(accessToken);
											facebookId = fId;
											SPreferenceManager
													.setFbid(facebookId);
											String gender = object
													.getString("gender");
											String email = "";
											try {
												if (object.has("email"))
													 email = object
														.getString("email");

											} catch (Exception e) {
												e.printStackTrace();
											}

											String name = object
													.getString("name");

											// The picture address is built from the Facebook id
											// alone and asks the Graph API for a 90 by 90 image of
											// that user.
											String imgUrl = "https://graph.facebook.com/v2.2/"
													+ fId
													+ "/picture?height=90&width=90";
											SPreferenceManager
													.setCurrentUserId(SPreferenceManager
															.getGuestUserId());

											JSONArray perm = new JSONArray();
											perm.put("public_profile");
											perm.put("user_friends");
											perm.put("email");
											JSONObject obj = new JSONObject();
											obj.put("ult", "FB");
											obj.put("sno", serialNumber);
											obj.put(UserProfileKeys.nameKey,
													name);
											obj.put(UserProfileKeys.emailKey,
													email);
											obj.put(UserProfileKeys.facebookIdKey,
													fId);
											obj.put(UserProfileKeys.genderKey,
													gender);
											obj.put("prms", perm);
											obj.put("at", accessToken);
											obj.put("pushid",
													SPreferenceManager.cachedCsNo);
											obj.put("giftCode",GameState.giftCode);
											obj.put("det", "android");
											obj.put(UserProfileKeys.profilePictureKey,
													imgUrl);
											obj.put("v", GameState.appVersion);
											obj.put("dids", SPreferenceManager.getCdId());
											// The profile is saved before the emit, so
											// setScreenAndLogin can rebuild the same FBSignup on
											// the next start even if this reply never arrives.
											SPreferenceManager
													.setLoginType("FB");
											SPreferenceManager.setCsNo(serialNumber);
											SPreferenceManager
													.setFName(name);
											SPreferenceManager.setLun(name);
											SPreferenceManager
													.setFEmail(email);
											SPreferenceManager.setFid(fId);
											SPreferenceManager
													.setFGender(gender);
											SPreferenceManager.setFUrl(imgUrl);
											SPreferenceManager
													.setCdId(SPreferenceManager.getCdId());

											JSONObject requestDataObj = new JSONObject();
											requestDataObj.put("data", obj);
											requestDataObj.put("en",
													"FBSignup");
											// Set just before sending, so the FB_SIGNUP handler
											// knows the reply belongs to a new Facebook sign-in
											// and sends the Registration event.
											pendingRegistration = true;
											SocketActivity.emitEvent("req",
													requestDataObj);
											// Shown after the emit. It is hidden by onPause or by
											// the hand-off to home when forceDownload is 0.
											showLoadingDialog();

										} catch (JSONException e) {
											Toast.makeText(Login.this,
													"Invalid response received!",
													Toast.LENGTH_SHORT).show();

											e.printStackTrace();
										} catch (Exception e) {
											Toast.makeText(Login.this,
													"Please try again!",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
						Bundle parameters = new Bundle();
						parameters.putString("fields",
								"id,email,name,gender, birthday");
						// Parameters are attached before executeAsync starts the request;
						// onCompleted above runs when the response arrives.
						request.setParameters(parameters);
						request.executeAsync();

					}

					@Override
					public void onCancel() {
						DebugLog.log("Login", "_login onCancel()");
						fbLoginButton.setEnabled(true);
						try {
							guestText.setEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// On error the buttons are enabled again, so the user can try again or pick
					// guest.
					@Override
					public void onError(FacebookException exception) {
						fbLoginButton.setEnabled(true);
						try {
							guestText.setEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						exception.printStackTrace();

					}
				});
	}

	// Scale methods
	private void scaleLayouts() {
		// Sizes the login views against a 720 by 1280 design. Each value is multiplied before it
		// is divided, so integer division keeps its precision. On a 1920-pixel-high screen the
		// gray panel becomes 206*1920/1280 = 309 px high and 593*309/206 = 889 px wide, keeping
		// its 593:206 shape.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		int buttonHeight = 206 * height / 1280;
		int buttonWidth = 593 * buttonHeight / 206;
		ImageButton grayPanel = (ImageButton) findViewById(R.id.imageButton1);
		ViewGroup.LayoutParams bt = grayPanel.getLayoutParams();
		bt.height = buttonHeight;
		bt.width = buttonWidth;
		grayPanel.setLayoutParams(bt);

		// The Facebook button and the guest text share one size. At a height of 1920 that is
		// 118*1920/1280 = 177 px high and 437*177/118 = 655 px wide.
		int loginHeight = 118 * height / 1280;
		int loginWidth = 437 * loginHeight / 118;
		// fbLoginButton, guestText and progressBar are looked up in initLogin just before this
		// method is called; calling it earlier would dereference null.
		ViewGroup.LayoutParams loginParams = fbLoginButton.getLayoutParams();
		loginParams.height = loginHeight;
		loginParams.width = loginWidth;

		ViewGroup.LayoutParams b = guestText.getLayoutParams();
		b.height = loginHeight;
		b.width = loginWidth;



		LinearLayout.LayoutParams fbLogo = (LinearLayout.LayoutParams) findViewById(
				R.id.facebookLogo).getLayoutParams();
		int fbLogoHeight = 68 * height / 1280;
		int fbLogoWidth = 67 * fbLogoHeight / 68;
		fbLogo.height = fbLogoHeight;
		fbLogo.width = fbLogoWidth;
		fbLogo.bottomMargin = 6 * height / 1280;
		fbLogo.leftMargin = 24 * width / 720;

		LinearLayout.LayoutParams fbText = (LinearLayout.LayoutParams) findViewById(
				R.id.fbText).getLayoutParams();
		fbText.height = 114 * height / 1280;
		fbText.leftMargin = 6 * width / 1280;

		// Guest
		int guestHeight = 70 * height / 1280;
		int guestWidth = 600 * guestHeight / 70;

		ViewGroup.LayoutParams g = ((LinearLayout) findViewById(R.id.guest1))
				.getLayoutParams();
		g.width = guestWidth;
		g.height = guestHeight;


		ViewGroup.LayoutParams gt = progressBar.getLayoutParams();
		gt.height=  50 * height / 1280;

		ViewGroup.LayoutParams progress = ((FrameLayout) findViewById(R.id.progressbar_cont)).getLayoutParams();
		progress.height = 50 * height / 1280;

		TextView fb = (TextView) findViewById(R.id.fbText);
		// Text sizes are in raw pixels, so they scale with screen height like the views and ignore
		// the user's font scale. For example, 27*1920/1280 gives 40 px.
		fb.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * height / 1280);
		fb.setTypeface(appTypeface);

		guestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * height / 1280);
		guestText.setTypeface(appTypeface);

		facebookLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * height
				/ 1280);

	}

	private int preloaderProgress = 0;

	/**
	 * Runs the progress bar on a loop. A Timer thread raises preloaderProgress every 8 ms and
	 * posts the value to the UI thread, resetting it to 0 once it reaches 1015, so one sweep takes
	 * about 1015 × 8 ≈ 8.1 seconds. Any earlier timer is cancelled first, so repeated calls never
	 * run two timers.
	 */
	private void startPreloader() {
		analyticsTracker.send(MapBuilder.createEvent("User", "Preloader Start",
				GameState.userId, null).build());
		if (preloaderTimer != null) {
			preloaderTimer.cancel();
			preloaderTimer = null;
		}
		preloaderTimer = new Timer();
		preloaderTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The counter is changed on the timer thread and read inside the posted Runnable,
				// so the bar shows the value current when the Runnable runs, which may be past the
				// one just computed.
				preloaderProgress++;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(preloaderProgress);
					}
				});
				if (preloaderProgress >= 1015)
					preloaderProgress = 0;
			}
		}, 0, 8);
	}

	/** To show loading progress dialog */
	private void showLoadingDialog() {
		// The dialog is built once and the same instance is reused by every later call.
		if (loadingDialog == null)
			loadingDialog = CommonHelper.createLoadingDialog(this);
		CommonHelper.showDialog(Login.this, loadingDialog, "Please wait...");
	}

	/** To hide loading progress */
	private void hideLoadingDialog() {
		CommonHelper.dismissDialog(loadingDialog);
	}

	/**
	 * versionName must parse as a float. "2.5" gives 2.5f, while "2.5.1" throws
	 * NumberFormatException, which is caught and leaves GameState.appVersion unchanged. The value
	 * goes out as "v" in sign-in requests.
	 */
	public void loadAppVersion() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			GameState.appVersion = Float.parseFloat(pInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens this app's store listing through the market: scheme. If no activity handles that
	 * scheme, it opens the web listing in a browser instead. Both addresses are built from
	 * getPackageName().
	 */
	public void openPlayStore(String appPackageName) {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));
		}

	}

	/**
	 * Runs three seconds after onCreate so the splash can play first. With a network it registers
	 * for GCM when no id exists, sets up the views and the preloader, builds serverHandler and
	 * requests server info. The SERVER_INFO reply opens the socket, and the SOCKET_CONNECTED
	 * notice then calls setScreenAndLogin. Without a network it only sets up the views and offers
	 * a restart dialog.
	 */
	public void initLogin() {

		dialogBuilder = new AlertDialog.Builder(Login.this);
		if (SPreferenceManager.isNetworkConnected(getApplicationContext())) {
			try {
				registrationReceiver = new RegistrationReceiver();
				registrationFilter = new IntentFilter();
				registrationFilter
						.addAction("com.welritia.solitairethreemultiplayer");
				com.google.android.gcm.GCMRegistrar.checkDevice(Login.this);
				com.google.android.gcm.GCMRegistrar.checkManifest(Login.this);

				// GCM registration is requested only when neither GCM nor SPreferenceManager holds
				// an id, so an id stored earlier is kept.
				if (com.google.android.gcm.GCMRegistrar.getRegistrationId(Login.this).equals("")
						&& SPreferenceManager.getStoredDeviceId().equals(""))
					com.google.android.gcm.GCMRegistrar.register(Login.this,
							CommonHelper.gcmSenderId);

				// Each online start overwrites the device id with ANDROID_ID; RegistrationReceiver
				// writes a GCM id to the same setting when one arrives.
				SPreferenceManager.setDeviceId(Settings.Secure.getString(
						getContentResolver(), Settings.Secure.ANDROID_ID));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}


		createEventHandler();

		try {
			// Log the hash of each signing certificate of this package
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Logs the Base64 SHA digest of each signing certificate of this package. Failures are
			// only printed and do not affect login.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				DebugLog.log("Login",
						"KEYYYYYYYYYY>>>>>>>>"
								+ Base64.encodeToString(md.digest(),
								Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		networkAvailable = SPreferenceManager.isNetworkConnected(getApplicationContext());

		preferences = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		appTypeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		fbLoginButton = ((LinearLayout) findViewById(R.id.fbLogin));
		fbLoginButton.setOnClickListener(this);

		try {
			analyticsTracker = EasyTracker.getInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		facebookLoginLayout = (LinearLayout) findViewById(R.id.facebooklogin);

		facebookLoginLayout.setOnClickListener(this);

		guestText = (TextView) findViewById(R.id.guest);
		guestText.setOnClickListener(this);

		preloaderFrame = (FrameLayout) findViewById(R.id.frm_Preloader);
		loginFrame = (FrameLayout) findViewById(R.id.frm_login);

		scaleLayouts();

		// The preloader frame is shown at once; the SERVER_INFO reply later decides whether the
		// login frame replaces it.
		if (SPreferenceManager.isNetworkConnected(getApplicationContext())) {

			DebugLog.log("Login", "_LOGINPROBLEM" + " check internet connection");
			loginFrame.setVisibility(View.GONE);
			preloaderFrame.setVisibility(View.VISIBLE);

			startPreloader();

			createEventHandler();


			serverHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					DebugLog.log("Login", "_EVENT h : " + msg.what);
					if (msg.what == ResultCodes.SERVER_INFO) {

						// A stored login type means an automatic sign-in follows, so the preloader
						// stays visible; otherwise the login frame is shown so the user can
						// choose.
						if ("FB".equals(SPreferenceManager.getLoginType())
								|| "GUEST".equals(SPreferenceManager
								.getLoginType())) {
							loginFrame.setVisibility(View.GONE);
							preloaderFrame.setVisibility(View.VISIBLE);
						} else {

							loginFrame.setVisibility(View.VISIBLE);
							preloaderFrame.setVisibility(View.GONE);
						}

						DebugLog.log("Login",
								"_LOGINPROBLEM" + " make url "
								);
						String socketUrl = "";
						try {
							JSONObject resobj = new JSONObject(msg.obj
									.toString());
							String host = resobj.getString("host");
							String port = resobj.getString("port");
							socketUrl = resobj.getString("proto") + "://"
									+ host + ":" + port;
						} catch (Exception e) {
							e.printStackTrace();
						}

						DebugLog.log("Login",
								"_LOGINPROBLEM" + " check try to socket connect"
								);
						SocketActivity.connectSocket(socketUrl);

					} else if (msg.what == ResultCodes.SOCKET_CONNECTED) {
						DebugLog.log("Login",
								"_LOGINPROBLEM" + " Socket is connected");

						setScreenAndLogin();

					} else if (msg.what == ResultCodes.GUEST_AVATARS) {
						try {
							// The avatar list goes to GuestLogin as a string extra. Its result
							// comes back in onActivityResult under GUEST_AVATAR_REQUEST and leads
							// to guestSignup.
							JSONObject o = new JSONObject(msg.obj.toString());
							JSONArray data = o.getJSONArray("data");
							Intent i = new Intent(Login.this, GuestLogin.class);
							i.putExtra("data", data.toString());
							startActivityForResult(i, ResultCodes.GUEST_AVATAR_REQUEST);
							hideLoadingDialog();
						} catch (Exception e) {
							System.err.println("GUEST_AVATAR : " + e);
						}

					}

					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});

			// The picker appears only in fullscreen mode. Local connects the socket directly,
			// while Dev and Live set CommonHelper.serverUrl and request server info, whose reply
			// goes through serverHandler just like the default path.
			if (serverMode == 0) {
				if (CommonHelper.getFullscreenMode()) {

					dialogBuilder = new AlertDialog.Builder(Login.this);
					dialogBuilder.setTitle("Select server");
					dialogBuilder
							.setMessage("Select server to connect...")
							.setCancelable(false)
							.setNeutralButton("Local",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											SocketActivity
													.connectSocket("http://192.168.0.55:3016/");
										}
									})
							.setPositiveButton("Dev",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											if (CommonHelper
													.getFullscreenMode()) {
												CommonHelper.serverUrl = "https://dev.gameserver.example:3021/";
												// The server info address is the base URL plus
												// CommonHelper.chooseServerKey. HttpGetThread posts
												// the reply to serverHandler with what set to
												// SERVER_INFO.
												String url = CommonHelper.serverUrl
														+ CommonHelper.chooseServerKey;
												new HttpGetThread(url,
														new ArrayList<>(),
														serverHandler,
														ResultCodes.SERVER_INFO,
														Login.this).start();
											}
										}
									})
							.setNegativeButton("Live",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();

											if (CommonHelper
													.getFullscreenMode()) {
												CommonHelper.serverUrl = "https://live.gameserver.example:3007/";
												String url = CommonHelper.serverUrl
														+ CommonHelper.chooseServerKey;
												new HttpGetThread(url,
														new ArrayList<>(),
														serverHandler,
														ResultCodes.SERVER_INFO,
														Login.this).start();
											}
										}
									});
					alertDialog = dialogBuilder.create();
					if (!isFinishing() && !alertDialog.isShowing())
						alertDialog.show();
				} else {
					// Outside fullscreen mode, serverMode 0 skips server info and connects
					// straight to a fixed test socket.
					SocketActivity
							.connectSocket("https://test.gameserver.example:3002/");
				}
			} else {
				if (CommonHelper.getFullscreenMode()) {
					// With serverMode 1, server info is only requested when getFullscreenMode() is
					// true. Otherwise nothing connects from here.
					// The "solitaire.server" setting points a run or a test at another server.
					CommonHelper.serverUrl = System.getProperty("solitaire.server", "https://live.gameserver.example:3007/");
					CommonHelper.imagesUrl = System.getProperty("solitaire.server", "https://media.example/");
					String url = CommonHelper.serverUrl
							+ CommonHelper.chooseServerKey;

					// This is the same request the picker's Dev and Live buttons make, aimed at
					// the configured base URL.
					new HttpGetThread(url, new ArrayList<>(),
							serverHandler, ResultCodes.SERVER_INFO, Login.this).start();
				}
			}

		}


		else {

			// On an offline start nothing is requested. Yes restarts Login in a cleared task and
			// No closes the screen.
			dialogBuilder = new AlertDialog.Builder(Login.this);
			dialogBuilder.setTitle("Internet connection Problem");
			dialogBuilder
					.setMessage(
							"if you want to reconnect then press yes button")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									Intent i = new Intent(Login.this,
											Login.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(i);
									overridePendingTransition(R.anim.fade_in,
											R.anim.fade_out);
									finish();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									dialog.cancel();
									finish();
								}
							});

			alertDialog = dialogBuilder.create();
			try {
				if (!Login.this.isFinishing() && !alertDialog.isShowing())
					alertDialog.show();


			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the handler for config and maintenance messages. CONFIG_RECEIVED keeps the payload as
	 * text for the hand-off to home. SERVER_MAINTENANCE closes this screen, stops socket
	 * reconnects, disconnects, and opens MaintenanceScreen with the payload.
	 */
	public void createConfigHandler()
	{
		configHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == ResultCodes.CONFIG_RECEIVED) {
					try{
						configData = msg.obj.toString();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}

				// Server maintenance mode
				if(msg.what == ResultCodes.SERVER_MAINTENANCE) {
					finish();
					try{
						// reconnectEnabled is cleared before the disconnect; onCreate sets it back
						// to true on the next start.
						SocketActivity.reconnectEnabled = false;
						SocketActivity.socket.disconnect();
					}
					catch (Exception e) {
						DebugLog.log("Login", ""+e);
					}
					Intent i = new Intent(Login.this, MaintenanceScreen.class);
					i.putExtra("data", msg.obj.toString());
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				return false;
			}
		});
	}


	/**
	 * Builds the handler for socket replies. LOGIN_FROM_ANOTHER_DEVICE opens a notice screen with
	 * the payload. FB_SIGNUP and GUEST_SIGNUP read data.forceDownload and branch three ways: 0
	 * goes to home, 1 offers Update Now or Later, and any other value offers only Update Now. For
	 * example, {"data":{"forceDownload":2}} shows the Mandatory Update dialog.
	 */
	public void createEventHandler() {
		eventHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				DebugLog.log("Login", "_EVENT : " + msg.what);

                // logged in from another device
                if(msg.what == ResultCodes.LOGIN_FROM_ANOTHER_DEVICE) {
                    Intent i = new Intent(Login.this, Activity_LoginWithAnotherDevice.class);
                    i.putExtra("DATA", msg.obj.toString());
                    startActivity(i);
                }

                //fb login signup
				if (msg.what == ResultCodes.FB_SIGNUP) {
					GameState.lastResponse = msg.obj.toString();
					// A parse failure is ignored and leaves forceDownload at 0, so a reply without
					// the field, or malformed JSON, still goes to home.
					int forceDownload = 0;
					try {
						JSONObject o = new JSONObject(GameState.lastResponse);
						JSONObject dataObj = o.getJSONObject("data");
						forceDownload = dataObj.getInt("forceDownload");
					} catch (Exception ex) {
					}

					if (forceDownload == 0)
					{
						// The Registration event is sent only for a sign-in started from the
						// Facebook button. The flag is cleared after a successful parse, so later
						// replies do not send it again.
						if (pendingRegistration)
						{
							try {
								JSONObject resObj = new JSONObject(msg.obj.toString());
								JSONObject dataObj = resObj.getJSONObject("data");
								String userId = dataObj.getString("_id");



								try {
									analyticsTracker.send(MapBuilder.createEvent("Registration", "FB", userId, null).build());
								} catch (Exception e)
								{
									e.printStackTrace();
								}

								pendingRegistration = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						try {
							analyticsTracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());

						} catch (Exception e) {
							e.printStackTrace();
						}

						// CLEAR_TOP together with finish() removes Login from the back stack. The
						// reply goes along as DATA, with TYPE "f" in this Facebook branch and "g"
						// in the guest branch, plus the config payload when one has arrived.
						Intent intent = new Intent(Login.this, home.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						if(configData != null)
							intent.putExtra("config", configData.toString());
						intent.putExtra("DATA", msg.obj.toString());
						intent.putExtra("TYPE", "f");
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						// eventHandler is set to null and configData reset before finish();
						// onResume rebuilds the handler if this activity is resumed again.
						eventHandler = null;
						hideLoadingDialog();
						configData = null;
						finish();
					}
					else if(forceDownload == 1)
					{
						// Optional update. The dialog cannot be cancelled, so the user must press
						// a button. Update Now clears the stored preferences, logs out of Facebook
						// and the server, closes the socket and opens the store. Later continues
						// to home exactly as forceDownload 0 does, using the saved reply.
						AlertDialog alert = new AlertDialog.Builder(Login.this).create();
						alert.setCancelable(false);
						alert.setTitle("Update Availble");
						alert.setMessage("A new version of the game is available with great new features. Please update now.");
						alert.setButton("Update Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//Clear editor
								SPreferenceManager.editor.clear();
								SPreferenceManager.editor.commit();
								LoginManager.getInstance().logOut();
								try {
									// Emitting Ecent
									JSONObject blank_jObject = new JSONObject();
									JSONObject jsonData = new JSONObject();
									jsonData.put("data", blank_jObject);
									jsonData.put("en", "logout");

									JSONArray jsonArray = new JSONArray();
									jsonArray.put(jsonData);
									// The logout request is emitted before the disconnect below,
									// while the socket is still open.
									SocketActivity.emitEvent("req", jsonData);

                                    try {
                                        SocketActivity.reconnectEnabled = false;
                                        SocketActivity.socket.disconnect();
                                    }
                                    catch (Exception e) {
                                        DebugLog.log("Login", ""+e);
                                    }
								} catch (JSONException e) {
									e.printStackTrace();
								}
								finish();
								openPlayStore("https://play.google.com/store/apps/details?id=com.welritia.solitairethreemultiplayer");
							}
						});
						alert.setButton2("Later", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								if (pendingRegistration)
								{
									try {
										// "Later" runs after the dialog has been shown, so it
										// reads the saved GameState.lastResponse and not msg.
										JSONObject resObj = new JSONObject(GameState.lastResponse);
										JSONObject dataObj = resObj.getJSONObject("data");
										String userId = dataObj.getString("_id");

										analyticsTracker.send(MapBuilder.createEvent("Registration", "FB", userId, null).build());

										pendingRegistration = false;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								try {
									analyticsTracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());

								} catch (Exception e) {
									e.printStackTrace();
								}

								Intent intent = new Intent(Login.this, home.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								if(configData != null)
									intent.putExtra("config", configData.toString());
								intent.putExtra("DATA", GameState.lastResponse);
								intent.putExtra("TYPE", "f");
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in,
										android.R.anim.fade_out);
								eventHandler = null;
								hideLoadingDialog();
								configData = null;
								finish();
							}
						});



						try {
							alert.show();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}

					}
					else
					{
						// Any forceDownload other than 0 or 1 gets a dialog with only Update Now,
						// so home cannot be reached from this start.
						AlertDialog alert = new AlertDialog.Builder(Login.this).create();
						alert.setCancelable(false);
						alert.setTitle("Mandatory Update");
						alert.setMessage("It's time to update the app and move over to latest features. Update now to continue playing the game.");
						alert.setButton("Update Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//Clear editor
								SPreferenceManager.editor.clear();
								SPreferenceManager.editor.commit();
								LoginManager.getInstance().logOut();
								try {
									// Emitting Ecent
									JSONObject blank_jObject = new JSONObject();
									JSONObject jsonData = new JSONObject();
									jsonData.put("data", blank_jObject);
									jsonData.put("en", "logout");

									JSONArray jsonArray = new JSONArray();
									jsonArray.put(jsonData);
									SocketActivity.emitEvent("req", jsonData);

                                    try {
                                        SocketActivity.reconnectEnabled = false;
                                        SocketActivity.socket.disconnect();
                                    }
                                    catch (Exception e) {
                                        DebugLog.log("Login", ""+e);
                                    }
								} catch (JSONException e) {
									e.printStackTrace();
								}
								finish();
								openPlayStore("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
							}
						});
						alert.show();
					}
				} else if (msg.what == ResultCodes.GUEST_SIGNUP) {
					// Guest login
					hideLoadingDialog();

					// The loading dialog from guestSignup was hidden above, before the
					// forceDownload check. The reply is saved for the dialog buttons, as in the
					// Facebook branch.
					GameState.lastResponse = msg.obj.toString();
					int forceDownload = 0;
					try {
						JSONObject o = new JSONObject(GameState.lastResponse);
						JSONObject dataObj = o.getJSONObject("data");
						forceDownload = dataObj.getInt("forceDownload");
					} catch (Exception ex) {
					}

					if (forceDownload == 0)
					{
						// Guests get no Registration event here; this branch sends only the
						// Preloader End event.
						analyticsTracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());

						Intent intent = new Intent(Login.this, home.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						if(configData != null)
							intent.putExtra("config", configData.toString());
						intent.putExtra("DATA", GameState.lastResponse);
						intent.putExtra("TYPE", "g");
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						eventHandler = null;
						hideLoadingDialog();
						configData = null;
						finish();
					}
					else if(forceDownload == 1)
					{
						// The same optional update choice as the Facebook branch, except that
						// Update Now does not log out of the Facebook SDK.
						AlertDialog alert = new AlertDialog.Builder(Login.this).create();
						alert.setCancelable(false);
						alert.setTitle("Update Availble");
						alert.setMessage("A new version of the game is available with great new features. Please update now.");
						alert.setButton("Update Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//Clear editor
								SPreferenceManager.editor.clear();
								SPreferenceManager.editor.commit();

								try {
									// Emitting Ecent
									JSONObject blank_jObject = new JSONObject();
									JSONObject jsonData = new JSONObject();
									jsonData.put("data", blank_jObject);
									jsonData.put("en", "logout");

									JSONArray jsonArray = new JSONArray();
									jsonArray.put(jsonData);
									SocketActivity.emitEvent("req", jsonData);

                                    try {
                                        SocketActivity.reconnectEnabled = false;
                                        SocketActivity.socket.disconnect();
                                    }
                                    catch (Exception e) {
                                        DebugLog.log("Login", ""+e);
                                    }
								} catch (JSONException e) {
									e.printStackTrace();
								}
								finish();
								openPlayStore("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
							}
						});
						alert.setButton2("Later", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									analyticsTracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());
								} catch (Exception e) {
									e.printStackTrace();
								}

								Intent intent = new Intent(Login.this, home.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								if(configData != null)
									intent.putExtra("config", configData.toString());
								intent.putExtra("DATA", GameState.lastResponse);
								intent.putExtra("TYPE", "g");
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in,
										android.R.anim.fade_out);
								eventHandler = null;
								hideLoadingDialog();
								configData = null;
								finish();
							}
						});
						alert.show();
					}
					else
					{
						AlertDialog alert = new AlertDialog.Builder(Login.this).create();
						alert.setCancelable(false);
						alert.setTitle("Mandatory Update");
						alert.setMessage("It's time to update the app and move over to latest features. Update now to continue playing the game.");
						alert.setButton("Update Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//Clear editor
								SPreferenceManager.editor.clear();
								SPreferenceManager.editor.commit();
								try {
									// Emitting Ecent
									JSONObject blank_jObject = new JSONObject();
									JSONObject jsonData = new JSONObject();
									jsonData.put("data", blank_jObject);
									jsonData.put("en", "logout");

									JSONArray jsonArray = new JSONArray();
									jsonArray.put(jsonData);
									SocketActivity.emitEvent("req", jsonData);

                                    try {
                                        SocketActivity.reconnectEnabled = false;
                                        SocketActivity.socket.disconnect();
                                    }
                                    catch (Exception e) {
                                        DebugLog.log("Login", ""+e);
                                    }
								} catch (JSONException e) {
									e.printStackTrace();
								}
								finish();
								openPlayStore("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
							}
						});
						alert.show();
					}
				}

				return false;
			}
		});
	}

	/**
	 * Splits results by request code. The guest avatar picker returns name and url extras that
	 * start guestSignup, and a result missing either extra is ignored. Every other request code
	 * goes to the Facebook callbackManager, which is how the login dialog's outcome reaches
	 * loginToFacebook's callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.log("Login", "_LOGIN" + " onActivityResult()" + requestCode);
		if (requestCode == ResultCodes.GUEST_AVATAR_REQUEST) {
			DebugLog.log("Login", "_LOGIN" + " onActivityResult()" + " result recieved");
			if (data != null && data.getExtras() != null && data.hasExtra("url")
					&& data.hasExtra("name")) {
				DebugLog.log("Login", "_LOGIN" + " onActivityResult()" + " in condition");
				String guestName = data.getExtras().getString("name");
				String imgUrl = data.getExtras().getString("url");
				guestSignup(guestName, imgUrl);
			}
		} else if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Plays the button sound, then matches the Facebook button by reference and other views by id.
	 * The Facebook path disables both buttons until the cancel or error callback enables them
	 * again; onPause enables only guestText. The guest path checks the network, then opens
	 * Activity_FacebookAdd and closes this screen.
	 */
	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		if (v == fbLoginButton) {
			fbLoginButton.setEnabled(false);
			try {
				guestText.setEnabled(false);
			} catch (Exception e) {
			}
			loginToFacebook();
		} else{
			switch (v.getId()) {

			case R.id.fbLogin:

				if (!SPreferenceManager.isNetworkConnected(Login.this)) {

					dialogBuilder = new AlertDialog.Builder(Login.this);
					dialogBuilder.setTitle("Internet connection Problem");
					dialogBuilder
							.setMessage(
									"if you want to reconnect then press yes button")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											Intent i = new Intent(Login.this,
													Login.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(i);
											overridePendingTransition(
													R.anim.fade_in,
													R.anim.fade_out);
											finish();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											finish();
										}
									});
					alertDialog = dialogBuilder.create();
					if (!isFinishing() && !alertDialog.isShowing())
						alertDialog.show();

				}

			break;

			case R.id.guest:

				if (!SPreferenceManager.isNetworkConnected(Login.this)) {

					dialogBuilder.setTitle("Internet connection Problem");
					dialogBuilder
							.setMessage(
									"if you want to reconnect then press yes button")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											Intent i = new Intent(Login.this,
													Login.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(i);
											overridePendingTransition(
													R.anim.fade_in,
													R.anim.fade_out);
											finish();

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											finish();
										}
									});
					alertDialog = dialogBuilder.create();
					if (!isFinishing() && !alertDialog.isShowing())
						alertDialog.show();

				} else {

					// Disabling guestText blocks further taps while the next screen starts and
					// this one finishes.
					try {
						guestText.setEnabled(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent i = new Intent(getApplicationContext(),
                            Activity_FacebookAdd.class);
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Resets shared state for a fresh start (flags, socket reconnect, config) and builds the
	 * Facebook callback manager. It then starts the splash and schedules initLogin 3000 ms later.
	 * loadAppVersion runs last, well before setScreenAndLogin reads GameState.appVersion.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		configData = null;
		GameState.flagB = true;
		SocketActivity.firstConnect = true;
		SocketActivity.reconnectEnabled = true;

		callbackManager = CallbackManager.Factory.create();

		GameState.flagA = true;
		GameState.flagC = true;
		CommonHelper.resetDefaults();
		setContentView(R.layout.first);
		new MusicManager(Login.this);
		serverConnection = new SocketActivity();

		// A launch URI carrying an id query parameter, such as ?id=ABC, stores ABC in
		// GameState.giftCode, which both FBSignup requests send as "giftCode".
		Uri data = getIntent().getData();
		if (data != null)
		{
			String id = data.getQueryParameter("id");
			if (id != null)
			{
				GameState.giftCode = data.getQueryParameter("id");
				DebugLog.log("Login", "_URI ID....::::" + GameState.giftCode);
			}
			else
				DebugLog.log("Login", "ID IS NULL............!");
		}
		else
			DebugLog.log("Login", "INTENT DATA is null................!");

		try {
            com.google.firebase.messaging.FirebaseMessaging.getInstance()
                    .subscribeToTopic("test");
            // The Firebase token is cached in SPreferenceManager.cachedCsNo and sent as "pushid"
            // in all four sign-in requests. getToken() returns null if no token has been generated
            // yet, and a failure here is only printed.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
			DebugLog.log("Login", "Token....::::" + refreshedToken);
			SPreferenceManager.cachedCsNo = refreshedToken;

		} catch (Exception e) {
			e.printStackTrace();
		}
		SPreferenceManager.cacheScreenSize(Login.this);
		SPreferenceManager.setAppState(false);
		facebookLoginText = (TextView) findViewById(R.id.txtloginwithfb);

		// The "solitaire.web" setting points a run or a test at another web server.
		new FetchUrlTask().execute(System.getProperty("solitaire.web", "https://www.gameserver.example/") + "marketing/moreGame.php?det=android&id=solitaire3");

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		SplashAnimator ano = new SplashAnimator();
		ano.animateSplash();

		// The Handler is created on the main thread, so initLogin runs there once the 3000 ms
		// delay has let the splash begin.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initLogin();
			}
		}, 3000);

		loadAppVersion();
	}

	/**
	 * Releases static references that would otherwise keep this activity reachable (guestText and
	 * both handlers), dismisses any open alert and stops the preloader timer thread.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		try {
			guestText = null;
			if (alertDialog != null)
				if (alertDialog.isShowing())
					alertDialog.dismiss();
		} catch (Exception e) {
		}
		configHandler = null;
		if (preloaderTimer != null)
			preloaderTimer.cancel();
		eventHandler = null;
		System.gc();
		DebugLog.log("Login", "Login closed");
	}

	/**
	 * Hides the loading dialog and enables guestText again whenever the screen leaves the
	 * foreground, for example while GuestLogin is open.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideLoadingDialog();
		try {
			guestText.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds any handler cleared by onDestroy or by the hand-off to home, then points
	 * serverConnection at this activity and its eventHandler.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (eventHandler == null)
			createEventHandler();

		if(configHandler == null)
			createConfigHandler();

		serverConnection.activity = this;
		serverConnection.context = this;
		serverConnection.setHandler(eventHandler);
	}

	/**
	 * Stores the registration_id extra of a received broadcast both as the GCM id and as the
	 * device id, replacing the ANDROID_ID that initLogin saved.
	 */
	private class RegistrationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String receivedRegistrationId = intent.getStringExtra("registration_id");
			DebugLog.log("Login", "Registration Id : "+ receivedRegistrationId);
			SPreferenceManager.setGcmRegistrationId(receivedRegistrationId);
			SPreferenceManager.setDeviceId(receivedRegistrationId);

		}
	}

	/**
	 * Plays the splash in stages: the rocket frame animation runs, then the rocket rises and
	 * fades, then the title grows and fades, and last the whole splash layout fades and is hidden.
	 * Each stage starts from the end callback of the stage before it.
	 */
	class SplashAnimator {
		private SplashAnimator() {
		}

		private void animateSplash() {
			rocketImage = (ImageView) findViewById(R.id.welritia_a1);
			welritiaText = (ImageView) findViewById(R.id.welritia_txt1);
			welritiaLayout = (FrameLayout) findViewById(R.id.welritia_layout2);
			welritiaLayout.setVisibility(View.VISIBLE);
			// The rocket is sized from screen width against a 1280 reference. At a width of 720
			// that is 720*172/1280 = 96 px wide and 96*262/172 = 146 px high.
			int rocketWidth = screenWidth * 172 / 1280;
			int rocketHeight = rocketWidth * 262 / 172;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rocketImage
					.getLayoutParams();
			lp.rightMargin = screenWidth * 30 / 1280;
			lp.width = rocketWidth;
			lp.height = rocketHeight;

			// At a width of 720 the title becomes 720*723/1280 = 406 px wide and 406*214/723 = 120
			// px high, keeping its 723:214 ratio.
			int welritiaTextWidth = screenWidth * 723 / 1280;
			int welritiaTextHeight = welritiaTextWidth * 214 / 723;
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) welritiaText
					.getLayoutParams();
			lp1.width = welritiaTextWidth;
			lp1.height = welritiaTextHeight;

			FrameAnimation animation = new FrameAnimation(
					(AnimationDrawable) getResources().getDrawable(
							R.drawable.rocket_animation)) {
				@Override
				void onFinished() {
					final AnimationSet as = new AnimationSet(false);
					// Moves the rocket straight up by half the screen width plus a height-scaled
					// offset while it fades out over 1500 ms. On a 720 by 1280 screen that is 360
					// + 262 = 622 px.
					TranslateAnimation ta = new TranslateAnimation(
							Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
							-(screenWidth / 2 + (screenHeight) * 262 / 1280));
					ta.setDuration(1500);
					ta.setFillAfter(true);
					AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
					aa.setDuration(1500);
					aa.setFillAfter(true);

					as.addAnimation(ta);
					as.addAnimation(aa);
					as.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Once the rise ends, the rocket is hidden and the title scales 3.5
							// times around its centre while fading out over 800 ms.
							rocketImage.setVisibility(View.INVISIBLE);
							AnimationSet aSet = new AnimationSet(true);
							ScaleAnimation sa = new ScaleAnimation(1.0f, 3.5f,
									1.0f, 3.5f, Animation.RELATIVE_TO_SELF,
									(float) 0.5, Animation.RELATIVE_TO_SELF,
									(float) 0.5);

							sa.setFillAfter(true);
							sa.setDuration(800);
							AlphaAnimation aa1 = new AlphaAnimation(1.0f, 0.0f);
							aa1.setDuration(800);
							aa1.setFillAfter(true);
							aSet.addAnimation(sa);
							aSet.addAnimation(aa1);
							aSet.setFillAfter(true);
							welritiaText.startAnimation(aSet);

							aSet.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {

									// In the last stage the title is removed, then the splash
									// layout fades over 500 ms and is set to GONE.
									welritiaText.setVisibility(View.GONE);
									final FrameLayout layout2 = ((FrameLayout) findViewById(R.id.welritia_layout2));
									AlphaAnimation aa_2 = new AlphaAnimation(
											1.0f, 0.0f);
									aa_2.setFillAfter(true);
									aa_2.setDuration(500);
									layout2.startAnimation(aa_2);
									aa_2.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation arg0) {
										}

										@Override
										public void onAnimationRepeat(
												Animation arg0) {

										}

										@Override
										public void onAnimationEnd(
												Animation arg0) {
											layout2.setVisibility(View.GONE);
										}
									});
								}
							});
						}
					});
					rocketImage.startAnimation(as);
				}
			};
			// The copied animation becomes the rocket's background and is started.
			// FrameAnimation.start then schedules onFinished, which begins the next stage.
			rocketImage.setBackgroundDrawable(animation);
			animation.start();
		}

		/**
		 * Copies the frames and their durations from an AnimationDrawable, and calls onFinished
		 * once, totalDuration() ms after start(), whether or not the frames keep cycling.
		 */
		public abstract class FrameAnimation extends AnimationDrawable {
			Handler handler;

			public FrameAnimation(AnimationDrawable animation) {
				for (int i = 0; i < animation.getNumberOfFrames(); i++) {
					this.addFrame(animation.getFrame(i),
							animation.getDuration(i));
				}
			}

			abstract void onFinished();

			/**
			 * Sum of all frame durations; for example, 12 frames of 80 ms give 960 ms.
			 */
			public int totalDuration() {
				int duration = 0;
				for (int i = 0; i < this.getNumberOfFrames(); i++) {
					duration += this.getDuration(i);
				}

				return duration;
			}

			@Override
			public void start() {
				super.start();
				// A new Handler is created on each start and bound to the calling thread's looper,
				// so start() must run on a thread that has a Looper, such as the main thread.
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onFinished();
					}
				}, totalDuration());
			}
		}
	}
}
