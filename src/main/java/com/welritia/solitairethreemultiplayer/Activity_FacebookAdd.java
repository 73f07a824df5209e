/*
 * Presents a sign-in screen with a Facebook login button and a "no thanks" option that signs in as
 * a guest. Either path ends by emitting a request through SocketActivity.emitEvent. The server's
 * reply arrives as a Message on the static messageHandler, which onResume hands to gameClient
 * through setHandler. A signup-success message opens home with the reply as the DATA extra, clears
 * Login.eventHandler and finishes this activity. Facebook SDK results come in through
 * onActivityResult, pass to callbackManager and then reach the callback registered in
 * startFacebookLogin.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_FacebookAdd extends Activity implements View.OnClickListener
{
	TextView titleView, wffMessageView, poadMessageView, addMessageView, thanksView;
	ImageView friendIcon, deviceIcon, lineIcon;
	Button loginButton;

	LoginManager loginManager;
	private CallbackManager callbackManager;
	/**
	 * Raw token string from the latest successful login; it is sent to the server as "at" and
	 * stored with setFbUserAccessToken.
	 */
	private String accessToken;
	/**
	 * When true, the next FB signup success sends a one-off Registration analytics event; the flag
	 * is cleared only after that event is sent, here or in ContinueListener.
	 */
	boolean pendingRegistration = false;
	/**
	 * Read once when the activity object is constructed and sent as "sno" in the guest signup
	 * request.
	 */
	private String serialNumber = Build.SERIAL;

	/**
	 * Assigned in onCreate before the message handler is created, so the handler branches and
	 * ContinueListener can use it.
	 */
	EasyTracker tracker = null;

	/**
	 * Static and shared across instances; createMessageHandler overwrites it, and onResume creates
	 * one only when it is null.
	 */
	public static Handler messageHandler;
	/**
	 * Socket client created in onCreate; onResume points its activity, context and handler at this
	 * instance.
	 */
	private SocketActivity gameClient;

	private ProgressDialog progressDialog;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Builds a GuestSignup request from device details, clears ResultCodes.featureFlag and emits
	 * the request, then records the guest login locally. Any exception is only printed, so if
	 * building the JSON fails, nothing is emitted or stored. The message handler opens home when
	 * GUEST_SIGNUP_SUCCESS arrives.
	 */
	private void guestSignup(String facebookId, String gender)
	{
		try
		{
			JSONObject jsonData = new JSONObject();
			jsonData.put("ult", "GUEST");
			jsonData.put("det", "android");
			jsonData.put("dids", SPreferenceManager.getCdId());
			jsonData.put("sno", serialNumber);
			jsonData.put("pushid", SPreferenceManager.cachedCsNo);

			// Uses the same envelope as every request in this file: the event name under "en" and
			// the payload under "data".
			JSONObject obj = new JSONObject();
			obj.put("data", jsonData);
			obj.put("en", "GuestSignup");

			ResultCodes.featureFlag = false;
			SocketActivity.emitEvent("req", obj);

			// Preferences are written only after emitEvent returns, so an exception from the emit
			// skips them.
			SPreferenceManager.setLoginType("GUEST");
			SPreferenceManager.setCdId(SPreferenceManager.getCdId());
			SPreferenceManager.setCsNo(serialNumber);
			SPreferenceManager.setFid(facebookId);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up the views, routes clicks to onClick, and sizes the elements as fractions of the
	 * screen measured against a 720x1280 reference, so the layout scales with the device. All
	 * arithmetic is integer, so each result is truncated.
	 */
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		wffMessageView = (TextView) findViewById(R.id.wffMessage);
		poadMessageView = (TextView) findViewById(R.id.poadMessage);
		addMessageView = (TextView) findViewById(R.id.addMessage);
		thanksView = (TextView) findViewById(R.id.btnthanks);
		friendIcon = (ImageView) findViewById(R.id.facebookfrdicon);
		deviceIcon = (ImageView) findViewById(R.id.facebookdeviceicon);
		lineIcon = (ImageView) findViewById(R.id.facebookline);
		loginButton = (Button) findViewById(R.id.fbLogin);

		loginButton.setOnClickListener(this);
		thanksView.setOnClickListener(this);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Example on a 1080x1920 screen: medium = 1920*35/1280 = 52 (52.5 truncated) and small =
		// 1920*25/1280 = 37.
		int mediumFontSize = screenHeight * 35 / 1280;
		int smallFontSize = screenHeight * 25 / 1280;

		//Title
		RelativeLayout.LayoutParams rl_Title = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		rl_Title.height = screenHeight * 125 / 1280;
		// Width follows from height to keep the 580:125 shape; on a 1920 px tall screen the height
		// is 187 and the width is 187*580/125 = 867.
		rl_Title.width = rl_Title.height * 580 / 125;
		rl_Title.topMargin = screenHeight * 95 / 1280;
		titleView.setPadding(screenWidth * 60/720, 0, screenWidth * 60/720, screenHeight * 45 / 1280);

		RelativeLayout.LayoutParams rl_body= (RelativeLayout.LayoutParams) findViewById(R.id.secondcontainer).getLayoutParams();
		rl_body.topMargin = screenHeight * 150 / 1280;

		//Friend
		FrameLayout.LayoutParams ll_Frd = (FrameLayout.LayoutParams) findViewById(R.id.frdcontainer).getLayoutParams();
		ll_Frd.width = screenWidth * 350 / 720;

		//Device
		FrameLayout.LayoutParams ll_dev= (FrameLayout.LayoutParams) findViewById(R.id.devicecontainer).getLayoutParams();
		ll_dev.width = screenWidth * 350 / 720;

		//Friend icon
		FrameLayout.LayoutParams frdIcon_ll = (FrameLayout.LayoutParams) friendIcon.getLayoutParams();
		frdIcon_ll.height = screenHeight * 123 / 1280;
		frdIcon_ll.width = frdIcon_ll.height * 146 / 123;
		frdIcon_ll.topMargin = screenHeight * 40 / 1280;
		wffMessageView.setPadding(screenWidth * 10/720, screenHeight * 10 / 1280, screenWidth * 10/720, screenHeight * 20 / 1280);

		//Device icon
		FrameLayout.LayoutParams deviceIcon_ll = (FrameLayout.LayoutParams) deviceIcon.getLayoutParams();
		deviceIcon_ll.height = screenHeight * 132 / 1280;
		deviceIcon_ll.width = deviceIcon_ll.height*161/132;
		deviceIcon_ll.topMargin = screenHeight * 40 / 1280;
		poadMessageView.setPadding(screenWidth * 10/720, screenHeight * 10 / 1280, screenWidth * 10/720, screenHeight * 20 / 1280);

		//line
		FrameLayout.LayoutParams lineIcon_ll = (FrameLayout.LayoutParams)lineIcon.getLayoutParams();
		lineIcon_ll.height = screenHeight * 331 / 1280;
		// Integer division keeps this very thin: on a 1920 px screen the height is 496, so the
		// width is 496*2/331 = 2 px.
		lineIcon_ll.width = lineIcon_ll.height * 2/331;

		//Facebook Button
		RelativeLayout.LayoutParams fb_rl = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
		fb_rl.height = screenHeight * 120 / 1280;
		fb_rl.width = fb_rl.height * 460 / 120;
		fb_rl.topMargin = screenHeight * 100 / 1280;

		//Message
		RelativeLayout.LayoutParams ms_Add = (RelativeLayout.LayoutParams) addMessageView.getLayoutParams();
		// The notice below the button takes the button's width.
		ms_Add.width = fb_rl.width;
		ms_Add.topMargin = screenHeight * 20 / 1280;

		//No Thanks
		RelativeLayout.LayoutParams thanks_rl = (RelativeLayout.LayoutParams) thanksView.getLayoutParams();
		thanks_rl.height = screenHeight * 102 / 1280;
		thanks_rl.width = thanks_rl.height * 287 / 102;
		thanks_rl.topMargin = screenHeight * 30 / 1280;

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		titleView.setText("GO WITH FACEBOOK");
		wffMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		wffMessageView.setText("With Facebook Friends");
		poadMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		poadMessageView.setText("Play On Any Device");
		addMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		addMessageView.setText("We will not post feeds without your permission.");
		thanksView.setPadding(screenWidth * 10/720, 0, screenWidth * 10/720, screenHeight * 10 / 1280);
		thanksView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		thanksView.setText("NO THANKS");
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		loginButton.setText("LOGIN WITH FACEBOOK");
	}

	//**************** SHOW/HIDE LOADING DIALOG ******************
	private void showLoadingDialog(String message)
	{
		CommonHelper.showDialog(this, progressDialog, message);
	}

	/**
	 * Also called from ContinueListener before it finishes the activity.
	 */
	final void hideLoadingDialog()
	{
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * Starts a Facebook login for public_profile and user_friends and registers the callback that
	 * receives the result through callbackManager. Each call registers a callback on the shared
	 * LoginManager instance, and the error paths below call this method again to retry.
	 */
	private void startFacebookLogin()
	{
		loginManager = LoginManager.getInstance();
		loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() 
		{
			// Called from onSuccess. Saves the token; if no permission was just denied, it fetches
			// the user's profile with a Graph "me" request and builds the FBSignup request from
			// it. Otherwise it asks for the same permissions again.
			public void handleLoginResult(LoginResult loginResult)
			{
				AccessToken accessToken = loginResult.getAccessToken();
				Activity_FacebookAdd.this.accessToken = accessToken.getToken();
				Gson gson = new Gson();
				// The whole AccessToken is serialised with Gson and committed synchronously to the
				// myGamePreferences file under tokenPROSKEY.
				String serialisedToken = gson.toJson(accessToken);

				preferences = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
				preferencesEditor=preferences.edit();
				preferencesEditor.putString("tokenPROSKEY",serialisedToken);
				preferencesEditor.commit();

				Activity_FacebookAdd.this.accessToken = loginResult.getAccessToken().getToken();

				// A permission declined in this login skips the profile request and reopens the
				// permission prompt.
				if(loginResult.getRecentlyDeniedPermissions().size() == 0) 
				{
					GraphRequest request = GraphRequest.newMeRequest(
							AccessToken.getCurrentAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject object, GraphResponse response) {
									try {
										try  {
											JSONObject jsonData = new JSONObject();
											JSONObject obj = new JSONObject();
											obj.put("data", jsonData);
											// A logout request is emitted first; the FBSignup
											// request below is emitted 2000 ms later, so logout
											// goes out before signup.
											obj.put("en", "logout");

											SocketActivity.emitEvent("req", obj);

										} catch (JSONException e) {
											e.printStackTrace();
										}

										SPreferenceManager.setFbUserAccessToken(Activity_FacebookAdd.this.accessToken);
										String userId = object.getString("id");
										SPreferenceManager.setFbid(userId);
										// id, gender and name are required: a missing one throws
										// JSONException, which skips everything after it and
										// restarts login with a toast. Email is optional and
										// defaults to an empty string.
										String gender = object.getString("gender");
										String emailId = "";
										try {
											emailId = object.getString("email");
										}
										catch(Exception ex){
											ex.printStackTrace();
										}

										String name = object.getString("name");
										// The picture URL is built from the user id with a fixed
										// 90x90 size.
										String fbProfilePicture = "https://graph.facebook.com/v2.2/"+ userId + "/picture?height=90&width=90";

										SPreferenceManager.setCurrentUserId(SPreferenceManager.getCurrentUserId());

										JSONArray fbPermissions = new JSONArray();
										fbPermissions.put("public_profile");
										fbPermissions.put("user_friends");
										fbPermissions.put("email");

										// Signup payload: login type FB, device serial, profile
										// fields under the UserProfileKeys names, permissions,
										// access token, gift code, push id and device ids.
										final JSONObject jsonData = new JSONObject();
										jsonData.put("ult", "FB");
										jsonData.put("sno", Build.SERIAL);
										jsonData.put(UserProfileKeys.nameKey, name);
										jsonData.put(UserProfileKeys.emailKey, emailId);
										jsonData.put(UserProfileKeys.facebookIdKey, userId);
										jsonData.put(UserProfileKeys.genderKey, gender);
										jsonData.put("prms", fbPermissions);
										jsonData.put("at", Activity_FacebookAdd.this.accessToken);
										jsonData.put("giftCode", GameState.giftCode);
										jsonData.put("pushid", SPreferenceManager.cachedCsNo);
										jsonData.put("det", "android");
										jsonData.put(UserProfileKeys.profilePictureKey, fbProfilePicture);
										jsonData.put("dids", SPreferenceManager.getCdId());

										// Copies the payload values into SPreferenceManager before
										// the delayed request is sent.
										SPreferenceManager.setLoginType("FB");
										SPreferenceManager.setCsNo(Build.SERIAL);
										SPreferenceManager.setFName(name);
										SPreferenceManager.setFEmail(emailId);
										SPreferenceManager.setFid(userId);
										SPreferenceManager.setFGender(gender);
										SPreferenceManager.setFUrl(fbProfilePicture);
										SPreferenceManager.setCdId(SPreferenceManager.getCdId());

										final JSONObject faceBookdata = new JSONObject();
										faceBookdata.put("data", jsonData);
										faceBookdata.put("en", "FBSignup");
										// Delays the signup emit by 2000 ms on the thread this
										// callback runs on.
										new android.os.Handler().postDelayed(new Runnable()
										{
											@Override  
											public void run() 
											{
												SocketActivity.emitEvent("req", faceBookdata);
											}  
										}, 2000);  
									} catch (JSONException e) {
										startFacebookLogin();
										Toast.makeText(Activity_FacebookAdd.this, "Invalid response received!", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}
									catch(Exception ex) {
										startFacebookLogin();
										Toast.makeText(Activity_FacebookAdd.this, "Please try again!", Toast.LENGTH_SHORT).show();
									}
								}
							});
					Bundle parameters = new Bundle();
					// The profile fields requested; email may be absent, which the optional read
					// above allows.
					parameters.putString("fields", "id,name,email,gender, birthday");
					request.setParameters(parameters);
					request.executeAsync();
				}
				else 
				{
					// Prompts again with the same permissions; the callback registered above
					// handles that result as well.
					loginManager.logInWithReadPermissions(Activity_FacebookAdd.this, Arrays.asList("public_profile", "user_friends"));
				}
			}

			// Cancel and error re-enable the button that onClick disabled and hide the loading
			// dialog; success leaves the button disabled while signup proceeds.
			@Override
			public void onCancel() 
			{
				loginButton.setEnabled(true);
				hideLoadingDialog();
			}

			@Override
			public void onError(FacebookException exception) 
			{
				loginButton.setEnabled(true);
				hideLoadingDialog();
			}

			@Override
			public void onSuccess(LoginResult loginResult) 
			{
				handleLoginResult(loginResult);
			}
		});
	}

	/**
	 * Replaces the static messageHandler with one that reacts to three server result codes, and
	 * each branch opens the next screen. Returning false lets the Handler also pass every message
	 * to its own handleMessage.
	 */
	public void createMessageHandler()
	{
		messageHandler = new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message message)
			{
				// This check stands apart from the else-if chain below, so the message is still
				// tested against the signup codes afterwards.
				if (message.what == ResultCodes.LOGIN_ANOTHER_DEVICE)
				{
					Intent intent = new Intent(Activity_FacebookAdd.this,Activity_LoginWithAnotherDevice.class);
					// message.obj is turned into a string, so a message without obj throws a
					// NullPointerException here.
					intent.putExtra("DATA", message.obj.toString());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}

				if (message.what == ResultCodes.FB_SIGNUP_SUCCESS)
				{
					// ContinueListener later reads this field as its DATA extra.
					GameState.lastResponse = message.obj.toString();
					if(pendingRegistration)
					{
						try
						{
							JSONObject jsonObject = new JSONObject(message.obj.toString());
							JSONObject data = jsonObject.getJSONObject("data");

							// If the reply lacks data._id, the exception is printed and
							// pendingRegistration stays true.
							String id = data.getString("_id");
							tracker.send(MapBuilder.createEvent("Registration", "FB", id, null).build());
							pendingRegistration = false;
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}

					tracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());

					Intent intent = new Intent(Activity_FacebookAdd.this, home.class);
					// CLEAR_TOP, and Login.eventHandler is cleared below, so the login screens are not
					// returned to from home.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("DATA", message.obj.toString());
					intent.putExtra("TYPE", "f");
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					Login.eventHandler = null;
					hideLoadingDialog();
					finish();
				}
				else if (message.what == ResultCodes.GUEST_SIGNUP_SUCCESS)
				{
					// Same steps as the Facebook branch, except there is no Registration event and
					// TYPE is "g" instead of "f".
					hideLoadingDialog();
					tracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());

					Intent intent = new Intent(Activity_FacebookAdd.this, home.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("DATA", message.obj.toString());
					intent.putExtra("TYPE", "g");
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					Login.eventHandler = null;
					hideLoadingDialog();
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * Opens the store page for this app's own package, built from getPackageName(). If no app
	 * handles the market: scheme, the ActivityNotFoundException is caught and the same page is
	 * opened over http instead.
	 */
	public void openPlayStore(String appPackageName)
	{
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try  
		{  
			startActivity(goToMarket);  
		}  
		catch (ActivityNotFoundException anfe)
		{  
			startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));  
		}  
	}

	/**
	 * Forwards every result to callbackManager; without this, the Facebook SDK never delivers
	 * login outcomes to the callback registered in startFacebookLogin.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null){
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) 
	{
		// "No thanks" sends the guest request and shows the loading dialog, which the guest
		// success branch hides. Facebook login disables its button until cancel or error
		// re-enables it.
		if (view.getId() == R.id.btnthanks)
		{
			guestSignup("", "");
			showLoadingDialog("Please wait...");
		}
		else if(view.getId() == R.id.fbLogin)
		{
			loginButton.setEnabled(false);
			startFacebookLogin();
		}
	}

	/**
	 * The order matters: initViews needs the content view set, callbackManager must exist before
	 * any login, and tracker and progressDialog are assigned before createMessageHandler builds
	 * the branches that use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.facebookadd);

		initViews();

		SocketActivity.setActivity(this);

		tracker = EasyTracker.getInstance(this);
		progressDialog = CommonHelper.createLoadingDialog(this);
		gameClient = new SocketActivity();
		createMessageHandler();
	}

	/**
	 * On every resume, re-registers this instance with SocketActivity and points gameClient at it,
	 * so socket replies are routed to this instance's handler.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();

		SocketActivity.setActivity(this);

		if (messageHandler == null)
		{
			createMessageHandler();
		}

		gameClient.activity = this;
		gameClient.context = this;

		gameClient.setHandler(messageHandler);
	}
}
