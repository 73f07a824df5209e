/*
 * Shows the head-to-head friend invitation screen: either a Facebook login button or, when the
 * starting intent says the user is logged in, the player's own profile plus a list of online
 * friends parsed from server JSON. A Facebook login fetches the user's profile through the Graph
 * API, stores it, emits a logout request and then, two seconds later, an FBSignup request over the
 * socket. Server replies arrive as Messages on the static messageHandler, which onResume hands to
 * the SocketActivity. Each result code opens another screen, updates shared GameState or finishes
 * this activity. Tapping a friend row emits an FR request, and all sizes scale from screen height
 * against a 1280-pixel reference.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.analytics.tracking.android.MapBuilder;

import adapters.OnlineFriendsAdapter;
import utils.DebugLog;
import utils.MusicManager;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the login and close views and as the item listener for the
 * friend list, so onClick and onItemClick get every tap on this screen.
 */
public class Activity_online_f_frd extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Static and recreated in every onCreate; onActivityResult forwards login results to it so the
	 * callback registered in loginWithFacebook can run.
	 */
	public static CallbackManager callbackManager;
	private Button loginButton;
	/**
	 * arrId, arruserimg, arrFlagId, arrfacebookId and arrName are parallel arrays filled by
	 * loadFriends, so index i describes the same friend in each; onItemClick reads arrId by row
	 * position, so the adapter rows must keep this order.
	 */
	String[] arrId;
	String[] arruserimg;
	String[] arrFlagId;
	String[] arrfacebookId;
	String[] arrName;
	MagicTextView txtUsername;
	TextView txtClose;
	TextView h2h2_coin;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	ProgressDialog progressDialog;
	ImageView cur_user;
	ImageView cur_u_flag;
	ListView list_onlinefrd;
	/**
	 * Static handler for socket replies; built in onCreate and rebuilt in onResume only when it is
	 * null.
	 */
	public static Handler messageHandler;
	private FrameLayout loggedInContent;
	private FrameLayout headToHeadLayout;
	FrameLayout frmLoginButton;
	SocketActivity socketActivity;
	protected String accessToken;
	private com.google.analytics.tracking.android.EasyTracker analyticsTracker = null;
	/**
	 * Set once FBSignup has been scheduled; the next CODE_1 reply sends a single registration
	 * analytics event and clears it.
	 */
	private boolean awaitingFbSignup =false;
	TextView txtImgRibbon,txtMessage,txtVs;
	ImageView online_close;
	OnlineFriendsAdapter adapter;
	Typeface robotoSlab;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	private LoginManager loginManager  ;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding the login result returned from the Facebook screen would never
		// reach callbackManager, and no FacebookCallback method would fire.
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);	
		}
	}

	/**
	 * Starts the login with three read permissions, then registers the callback; the result
	 * arrives later through onActivityResult, after registration has already happened.
	 */
	private void loginWithFacebook() {
		loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile","user_friends","email"));
        loginManager.registerCallback(callbackManager,
				new FacebookCallback() {
			@Override
			public void onSuccess(Object loginResultObj) {
								
			    final LoginResult loginResult=(LoginResult)loginResultObj;

				// Hides the screen while signup runs; every failure path (cancel, error, any
				// exception in the Graph callback) sets alpha back to 1 and re-enables the login
				// button.
				headToHeadLayout.setAlpha(0);
				AccessToken accessToken = loginResult.getAccessToken();
				Activity_online_f_frd.this.accessToken =  accessToken.getToken();
				// The whole AccessToken is serialized with Gson and stored under "tokenPROSKEY" in
				// the private "myGamePreferences" file; commit writes it before the next step
				// runs.
				com.google.gson.Gson serializer = new com.google.gson.Gson();
				String stringJson = serializer.toJson(accessToken);
				prefs = getSharedPreferences("myGamePreferences",Context.MODE_PRIVATE);
				prefsEditor = prefs.edit();
				prefsEditor.putString("tokenPROSKEY", stringJson);
				prefsEditor.commit();
				Activity_online_f_frd.this.accessToken = loginResult.getAccessToken().getToken();
				loginResult.getRecentlyDeniedPermissions();
				// Asks the Graph API for the logged-in user, using the fields set just below
				// before executeAsync sends it; the result arrives in onCompleted.
				GraphRequest request = GraphRequest.newMeRequest(
						AccessToken.getCurrentAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject user,
									GraphResponse response) {
								// Any JSONException or other exception in this block, for example
								// a missing id, gender or name key, which getString rejects, lands
								// in the catches below and restores the login UI.
								try {
									// The logout request carries an empty data object; its JSON
									// errors are caught here so the signup steps still run.
									try {
										JSONObject obj1 = new JSONObject();
										JSONObject obj = new JSONObject();
										obj.put("data", obj1);
										obj.put("en", "logout");
										JSONArray array = new JSONArray();
										array.put(obj);
										SocketActivity.emitEvent("req", obj);
									
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								
									SPreferenceManager.setFbUserAccessToken(Activity_online_f_frd.this.accessToken);
									String facebookId = user.getString("id");
									SPreferenceManager.setFbid(facebookId);
									String gender = user.getString("gender");
									String email="";
									// Email is optional: when the key is absent the exception is
									// swallowed and an empty string is sent and stored.
									try {
										email = user.getString("email");
									} catch (Exception e) {
										e.printStackTrace();
									}

									String name = user.getString("name");
									SPreferenceManager.setCurrentUserId(SPreferenceManager.getCurrentUserId());
									// Builds a 90 by 90 pixel profile picture URL from the
									// Facebook id; it is sent in the payload and saved with
									// setFUrl.
									String pp = "https://graph.facebook.com/v2.2/"
											+ facebookId
											+ "/picture?height=90&width=90";
									// The permission list sent to the server mirrors the three
									// permissions requested at login.
									JSONArray array = new JSONArray();
									String[] permissions = {
											"public_profile", "user_friends",
											"email" };
									for (int i = 0; i < permissions.length; i++) {
										array.put(permissions[i]);
									}
									String platform = "android";
									// Signup payload: login type "FB", device serial, profile
									// fields, permissions, access token, push id, gift code,
									// platform "android", picture URL and device ids.
									JSONObject obj2 = new JSONObject();
									obj2.put("ult", "FB");
									obj2.put("sno", Build.SERIAL);
									obj2.put(UserProfileKeys.nameKey, name);
									obj2.put(UserProfileKeys.emailKey, email);
									obj2.put(UserProfileKeys.facebookIdKey,
											facebookId);
									obj2.put(UserProfileKeys.genderKey, gender);
									obj2.put("prms", array);
									obj2.put("at", Activity_online_f_frd.this.accessToken);
									obj2.put("pushid",SPreferenceManager.cachedCsNo);
									obj2.put("giftCode", GameState.giftCode);
									obj2.put("det",platform);
									obj2.put(UserProfileKeys.profilePictureKey,pp);
									obj2.put("dids",SPreferenceManager.getCdId());

									// The same profile values are persisted through
									// SPreferenceManager, so they survive after this screen
									// closes.
									SPreferenceManager.setLoginType("FB");
									SPreferenceManager
											.setCsNo(Build.SERIAL);
									SPreferenceManager.setFName(name);
									SPreferenceManager.setFEmail(email);
									SPreferenceManager.setFid(facebookId);
									SPreferenceManager.setFGender(gender);
									SPreferenceManager.setFUrl(pp);
									SPreferenceManager.setCdId(SPreferenceManager.getCdId());

									final JSONObject obj = new JSONObject();
									obj.put("data", obj2);
									obj.put("en", "FBSignup");
								
									// FBSignup is emitted two seconds after the logout request;
									// obj is final so the delayed Runnable can capture it.
									new Handler().postDelayed(
											new Runnable() {
												public void run() {
													SocketActivity.emitEvent("req", obj);
												}
											}, 2000);
								
									awaitingFbSignup = true;
								
									// The loading dialog stays up until a CODE_1 or CODE_2 reply
									// reaches messageHandler, which hides it.
									showLoading();

								} catch (JSONException e) {
									loginButton.setEnabled(true);
									hideLoading();
									headToHeadLayout.setAlpha(1);
									e.printStackTrace();
								} catch (Exception e) {
									loginButton.setEnabled(true);
									hideLoading();
									headToHeadLayout.setAlpha(1);
								}
							}
						});
				// The field list is attached only here, so the Graph request must not be executed
				// before these parameters are set.
				Bundle parameters = new Bundle();
				parameters.putString("fields",
						"id,name,email,gender, birthday");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				// Cancelling undoes what onClick and onSuccess changed: the button is enabled
				// again and the screen made visible.
				loginButton.setEnabled(true);
				hideLoading();
				headToHeadLayout.setAlpha(1);
			}

			@Override
			public void onError(FacebookException error) {
				loginButton.setEnabled(true);
				hideLoading();
				headToHeadLayout.setAlpha(1);
			}
		});
	}
	
	/**
	 * Every size is a fraction of screen height relative to 1280 pixels, with widths derived from
	 * that height by a fixed aspect ratio; margins use height over 1280 or width over 720. Integer
	 * division truncates each step.
	 */
	private void applyLayoutSizes() {		
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;

		FrameLayout.LayoutParams logginButtonFrameParams = (FrameLayout.LayoutParams) frmLoginButton.getLayoutParams();
		// Example at 1920 pixels high: 1920*573/1280 = 859 (859.5 truncated), then width
		// 859*720/573 = 1079.
		int height=screenHeight*573/1280;
		int width=height*720/573;
		logginButtonFrameParams.height=height;
		logginButtonFrameParams.width=width;
		
		logginButtonFrameParams.topMargin=screenHeight*14/1280;
		logginButtonFrameParams.rightMargin=screenHeight*10/1280;
		

		FrameLayout.LayoutParams loggedInContentParams = (FrameLayout.LayoutParams)loggedInContent.getLayoutParams();
		height=screenHeight*573/1280;
		width=height*720/573;
		loggedInContentParams.height=height;
		loggedInContentParams.width=width;
	    loggedInContentParams.topMargin=screenHeight*14/1280;
	    loggedInContentParams.rightMargin=screenWidth*10/720;
		
		FrameLayout.LayoutParams loginButtonLayoutParams = (FrameLayout.LayoutParams) loginButton.getLayoutParams();
		// At 1920 pixels high the login button becomes 180 tall (1920*120/1280) and 750 wide
		// (180*500/120).
		height=screenHeight*120/1280;
		width=height*500/120;
		loginButtonLayoutParams.width=width;
		loginButtonLayoutParams.height=height;
		
		FrameLayout.LayoutParams plyrCntLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.relativUserContainer).getLayoutParams();
		height=screenHeight*380/1280;
		width=height*280/380;
		plyrCntLayoutParams.width=width;
		plyrCntLayoutParams.height=height;
		plyrCntLayoutParams.topMargin=screenHeight*20/1280;
		plyrCntLayoutParams.leftMargin=screenWidth*40/720;

		RelativeLayout.LayoutParams userFillLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.frmUserContainer).getLayoutParams();
		height=screenHeight*176/1280;
		width=height*181/176;
		userFillLayoutParams.width=width;
		userFillLayoutParams.height=height;


		// The profile picture is square, 130/1280 of screen height on each side.
		FrameLayout.LayoutParams userImgLayoutParams = (FrameLayout.LayoutParams)findViewById(R.id.cur_user).getLayoutParams();
		userImgLayoutParams.height=screenHeight*130/1280;
		userImgLayoutParams.width=screenHeight*130/1280;
		userImgLayoutParams.topMargin=screenHeight*14/1280;
		userImgLayoutParams.leftMargin=screenWidth*14/720;

		FrameLayout.LayoutParams cur_u_flagBtnParams =(FrameLayout.LayoutParams)findViewById(R.id.cur_u_flag).getLayoutParams();
		int BtnHeight=screenHeight*60/1280;
		cur_u_flagBtnParams.height=BtnHeight;
		cur_u_flagBtnParams.width=BtnHeight;
		cur_u_flagBtnParams.bottomMargin=screenHeight*12/1280;
		cur_u_flagBtnParams.rightMargin=screenWidth*10/1280;
		
		txtUsername.setTypeface(robotoSlab);
		RelativeLayout.LayoutParams usernameTextParams = (RelativeLayout.LayoutParams)txtUsername.getLayoutParams();
		height=screenHeight*40/1280;
		width=height*160/40;
		usernameTextParams.width=width;
		usernameTextParams.height=height;
		// A negative top margin pulls the username up; at 1280 pixels high it is -20.
		usernameTextParams.topMargin=screenHeight*(-20)/1280;



		// h2h2_coin, txtVs and txtMessage are first looked up in this method, so applyTextSizes
		// works only after it.
		h2h2_coin = (TextView)findViewById(R.id.h2h2_coin);
		h2h2_coin.setTypeface(robotoSlab);
		RelativeLayout.LayoutParams coinValueParams = (RelativeLayout.LayoutParams)h2h2_coin.getLayoutParams();
		height=screenHeight*66/1280;
		width=height*188/66;
		coinValueParams.width=width;
		coinValueParams.height=height;
		coinValueParams.topMargin=screenHeight*20/1280;

		txtClose=(TextView)findViewById(R.id.ln_close);
		txtClose.setTypeface(robotoSlab);
		RelativeLayout.LayoutParams closeLabelParams = (RelativeLayout.LayoutParams)txtClose.getLayoutParams();
		height=screenHeight*74/1280;
		width=height*207/74;
		closeLabelParams.width=width;
		closeLabelParams.height=height;
		closeLabelParams.topMargin=screenHeight*20/1280;

		txtVs=(TextView)findViewById(R.id.txtVs);
		txtVs.setTypeface(robotoSlab);
		RelativeLayout.LayoutParams vsTextParams = (RelativeLayout.LayoutParams)txtVs.getLayoutParams();
		height=screenHeight*60/1280;
		width=height*70/60;
		vsTextParams.width=width;
		vsTextParams.height=height;
		vsTextParams.leftMargin=screenHeight*20/720;

		txtMessage=(TextView)findViewById(R.id.txtMessage);
		txtMessage.setTypeface(robotoSlab);

		FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams)txtMessage.getLayoutParams();
		height=screenHeight*40/1280;
		width=height*320/40;
		messageParams.width=width;
		messageParams.height=height;
		messageParams.rightMargin=screenWidth*60/720;
		messageParams.topMargin=screenHeight*80/1280;

		FrameLayout.LayoutParams onlineFriendLayoutParams = (FrameLayout.LayoutParams)findViewById(R.id.linOnlineuser).getLayoutParams();
		height=screenHeight*380/1280;
		width=height*360/380;
		onlineFriendLayoutParams.width=width;
		onlineFriendLayoutParams.height=height;
		onlineFriendLayoutParams.topMargin=screenHeight*(120)/1280;
		onlineFriendLayoutParams.rightMargin=screenWidth*30/720;

		txtImgRibbon.setTypeface(robotoSlab);
		FrameLayout.LayoutParams ribbonParams = (FrameLayout.LayoutParams)txtImgRibbon.getLayoutParams();
		height=screenHeight*90/1280;
		width=height*536/90;
		ribbonParams.height=height;
		ribbonParams.width=width;

		// The ribbon text is pushed down by 10/1280 of screen height; the other paddings are zero.
		int top=screenHeight*10/1280;
		txtImgRibbon.setPadding(0, top, 0, 0);

		FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams)online_close.getLayoutParams();
		closeButtonParams.height=screenHeight*80/1280;
		closeButtonParams.width=screenHeight*80/1280;
		
		// Runs last because applyTextSizes uses views that this method has just looked up.
		applyTextSizes();
	}
	
	private void applyTextSizes() {
		// Sizes are in raw pixels from scaleHeight, so text scales with screen height rather than
		// density: 28 becomes 42 px on a 1920-pixel-high screen.
		txtImgRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
		txtUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
		h2h2_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(26));
		txtClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
		txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
		txtVs.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(47));
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(26));
		loginButton.setTypeface(Login.appTypeface);
	}
	
	private void showLoading() {
		// The dialog is created on first use and reused on later calls.
		if (progressDialog == null) {
			progressDialog = CommonHelper.createLoadingDialog(Activity_online_f_frd.this);
		}
		String msg = "Please wait...";
		CommonHelper.showDialog(Activity_online_f_frd.this, progressDialog, msg);
	}

	private void hideLoading() {
		CommonHelper.dismissDialog(progressDialog);
	}
	/**
	 * The multiplication and division run in int before the result is widened to float, so
	 * fractions are lost: 30 at 1000 pixels high gives 30000/1280 = 23, not 23.4.
	 */
	public float scaleHeight(int value) {
		int height = this.getResources().getDisplayMetrics().heightPixels;
		return (value * height / 1280);
	}

	//acivity load userprofile data
	public void loadUserProfile() {
		// Current User name, flag and picture
		txtUsername.setText(""+GameState.userName);
		txtUsername.setTypeface(null, Typeface.BOLD);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),"CarterOne.ttf");
		// The username uses the CarterOne asset font with a black stroke of width 2.
		txtUsername.setTypeface(myTypeface); 	               
		txtUsername.setStroke(2, Color.BLACK);
		// Images load asynchronously with imageOptions, which onCreate must build before this
		// method is called.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.profileImageUrl,cur_user,imageOptions); 
		System.out.println("user flag--->"+GameState.userFlagUrl);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.userFlagUrl,cur_u_flag,imageOptions);
	}
	// friends list data on server responce load on listing
	public void loadFriends(String msg){
		try {
			// Expected shape: data.list, an array of objects with required keys _id, fId, pp and
			// un and an optional cc; a missing required key throws and skips the adapter update.
			JSONObject jsonResObj = new JSONObject(msg);
			JSONObject jsonData = jsonResObj.getJSONObject("data");
			JSONArray listArray =jsonData.getJSONArray("list");
			// With an empty list the arrays are not reallocated, so they keep earlier contents
			// (null on the first load) and the adapter is still built from them.
			if (listArray.length() > 0) {
				arrId = new String[listArray.length()];
				arrFlagId = new String[listArray.length()];
				arrfacebookId = new String[listArray.length()];
				arrName = new String[listArray.length()];
				arruserimg = new String[listArray.length()];

				for (int i = 0; i < listArray.length(); i++) {
					JSONObject listObj = listArray.getJSONObject(i);
					arrId[i] = listObj.getString("_id");
					// Without cc that friend's entry in arrFlagId stays null.
					if (listObj.has("cc")) {
						arrFlagId[i] = listObj.getString("cc");
					}
					arrfacebookId[i] = listObj.getString("fId");
					arruserimg[i] = listObj.getString("pp");
					arrName[i] = listObj.getString("un");
					
				}
				DebugLog.log("Activity_online_f_frd", "_checkvalue " + " in condition");

			}
			DebugLog.log("Activity_online_f_frd", "_checkvalue " + " out condition");
			adapter = new OnlineFriendsAdapter(arrId, arrFlagId,arrfacebookId,arruserimg, arrName, Activity_online_f_frd.this);
			list_onlinefrd.setAdapter(adapter);    
		

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// server responce data getting from SocketActivity handler message and results getting
	public void createMessageHandler(){
		// The handler is bound to the looper of the thread calling this, which is the UI thread
		// from onCreate and onResume.
		messageHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// Only logs the event name; messages whose obj is not JSON still go through the
				// dispatch below.
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					DebugLog.log("Activity_online_f_frd", "_events (facebook) : " + json.getString("en"));
				} catch (Exception e) {
				}

				// A CODE_21 message only closes this screen.
				if(msg.what==ResultCodes.CODE_21){
					Message objMessage = new Message();
					objMessage.what = ResultCodes.CODE_55;
					objMessage.obj = msg.obj;
					Activity_online_f_frd.this.finish();	
				}else 

			// open the coin screen
				if(msg.what==ResultCodes.CODE_5){   
					Intent intent = new Intent(Activity_online_f_frd.this,Activity_getcoin.class);
					intent.putExtra("DATA",msg.obj.toString());    
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					
				}
	
				// On CODE_1 the optional registration event is sent, then home opens with TYPE "f"
				// and CLEAR_TOP, this screen finishes and dispatch stops.
				if (msg.what == ResultCodes.CODE_1) {
					  if (awaitingFbSignup) {
						  try {
							final JSONObject responseObj = new JSONObject(msg.obj.toString());
							JSONObject dataObj = responseObj.getJSONObject("data");
							String userId = dataObj.getString("_id");
							analyticsTracker.send(MapBuilder.createEvent("Registration", "FB", userId, null).build());
							awaitingFbSignup = false;
						} catch (Exception e) {

						}
					}
					hideLoading();
					Intent intent = new Intent(Activity_online_f_frd.this, home.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TYPE", "f");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					Activity_online_f_frd.this.finish();
					return false;
				}else 
				if (msg.what == ResultCodes.CODE_2) {
					hideLoading();
					analyticsTracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());
					Intent intent = new Intent(Activity_online_f_frd.this, home.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TYPE", "g");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					Activity_online_f_frd.this.finish();
					return false;
				}
				
				// open the login-with-another-device screen
				if (msg.what == ResultCodes.CODE_36) {
					Intent intent = new Intent(Activity_online_f_frd.this, Activity_LoginWithAnotherDevice.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				}
				// open the head-to-head screen for a friend game
				if (msg.what == ResultCodes.CODE_70){ 
					   msg.obj.toString();
					   Intent intent = new Intent(Activity_online_f_frd.this,
					     Activity_frd_headtohead.class);

					   intent.putExtra("DATA", msg.obj.toString());
					   intent.putExtra("va", true);
					   GameState.friendGameActive = true;
					   startActivity(intent);
					   Activity_online_f_frd.this.finish();
					  
					  }else{
				// game request: show it when this user is the receiver
					if (msg.what == ResultCodes.CODE_20) {
						JSONObject responseObj;
						try {
							responseObj = new JSONObject(msg.obj.toString());
							String str = responseObj.getJSONObject("data").getString("status");
							Long l = responseObj.getJSONObject("data").getLong("timer");
							String str2 = responseObj.getJSONObject("data").getJSONObject("comp").getString("un");
							String up = responseObj.getJSONObject("data").getJSONObject("comp").getString("pp");
							String y_id = responseObj.getJSONObject("data").getJSONObject("you").getString("_id");
							String c_id = responseObj.getJSONObject("data").getJSONObject("comp").getString("_id");
							
							if (str.equals("receiver")) {

								Intent intent = new Intent(Activity_online_f_frd.this, Activity_Frd_Requests.class);
								intent.putExtra("play", false);
								intent.putExtra("name", str2);
								intent.putExtra("url", up);
								intent.putExtra("id", y_id);
								intent.putExtra("oid", c_id);
							
								startActivity(intent);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				   // store the opponent's name, picture and the flags
				   if (msg.what == ResultCodes.CODE_9){ 
					   if(GameState.friendGameActive){
						    DebugLog.log("Activity_online_f_frd", "online Friend request");
							try {
								   
								
								JSONObject responseObj = new JSONObject(msg.obj.toString());
								   String u_name = responseObj.getJSONObject("data").getJSONObject("compUser").getString("un");
								   String u_url = responseObj.getJSONObject("data").getJSONObject("compUser").getString("pp");
								   String u_flag = responseObj.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
								   String y_name= responseObj.getJSONObject("data").getJSONObject("you").getString("un");
								   String y_flag= responseObj.getJSONObject("data").getJSONObject("you").getString("countryFlag");
							
								    GameState.rivalName=u_name;                        
									String  rival_pp = CommonHelper.imagesUrl+u_url;
									// Despite the local names, userFlagUrl ends up with the
									// player's own countryFlag and rivalFlagUrl with the compUser
									// one, both prefixed with baseUrlKey.
									String  y_flag_url=UserProfileKeys.baseUrlKey+u_flag			;
									String  rival_flag_url =UserProfileKeys.baseUrlKey+y_flag;
									
								    if(u_url.startsWith("https")){
									   GameState.rivalImageUrl =  u_url;
								     }else{
								       GameState.rivalImageUrl =  rival_pp;
								     }
									GameState.userFlagUrl =  rival_flag_url;
									GameState.rivalFlagUrl =  y_flag_url;	

							} catch (Exception e) {
								e.printStackTrace();
							}
					    }
					  }
				   
				   // The raw reply is left in StorageKeys.pendingValue for MainActivity to read;
				   // the flag is cleared so a later CODE_10 does nothing until CODE_70 sets it
				   // again.
				   if (msg.what == ResultCodes.CODE_10){ 
					   if(GameState.friendGameActive){
						   StorageKeys.pendingValue =msg.obj.toString();
						   
						   Intent intent = new Intent(Activity_online_f_frd.this, MainActivity.class);
						   startActivity(intent);
						   GameState.friendGameActive = false;
						   Activity_online_f_frd.this.finish();
					   }
					}
			  }
			   return false;
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// The button sound plays for every click, including ids the switch ignores.
		MusicManager.playButtonSound();
		switch (view.getId()) {
		case R.id.fbLogin:
			// The button stays disabled through a successful login; only cancel, error or an
			// exception in the profile step enables it again.
			loginButton.setEnabled(false);
			loginWithFacebook();         
			break;

		case R.id.online_close:
			finish();
			break;

		case R.id.ln_close:
			// This close label returns to Activity_getheadtohead, while online_close only
			// finishes.
			Intent intent=new Intent(Activity_online_f_frd.this,Activity_getheadtohead.class);
			startActivity(intent);
			finish();
			break;

		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be created before any login starts, since loginWithFacebook registers its callback
		// on it.
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.act_online_facebook);
		
		analyticsTracker=com.google.analytics.tracking.android.EasyTracker.getInstance(this);
		analyticsTracker.send(MapBuilder.createEvent("send","pageview","/Head to Head - Invite",null).build()); 
		
		headToHeadLayout=(FrameLayout)findViewById(R.id.headtoheadLayout);
		list_onlinefrd=(ListView)findViewById(R.id.list_onlinefrd);
		txtUsername = (MagicTextView)findViewById(R.id.txtUsername);
		cur_user= (ImageView)findViewById(R.id.cur_user);
		txtClose=(TextView)findViewById(R.id.ln_close);
		cur_u_flag= (ImageView)findViewById(R.id.cur_u_flag);
		list_onlinefrd.setOnItemClickListener(this);
		loggedInContent=(FrameLayout)findViewById(R.id.lnrLoggedInContent);
		
		online_close= (ImageView)findViewById(R.id.online_close);
		// Kept so onResume can point its activity, context and handler at this instance;
		// setActivity registers the screen with the static socket layer.
		socketActivity = new SocketActivity();
		SocketActivity.setActivity(this);	
		online_close.setOnClickListener(this);
		txtClose.setOnClickListener(this);
		 
		// Images are cached in memory and on disc, scaled exactly, follow EXIF orientation and get
		// rounded corners of radius 10.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		
		// The typeface is loaded before applyLayoutSizes applies it to the labels.
		robotoSlab= Typeface.createFromAsset(getAssets(),"RobotoSlab-Bold.ttf");
		// Current User name, flag and picture
		loadUserProfile();
		createMessageHandler();
		loginButton = (Button)findViewById(R.id.fbLogin);
		txtImgRibbon=(TextView)findViewById(R.id.txtImgRibbon);  
		loginButton.setOnClickListener(this);
		frmLoginButton=(FrameLayout)findViewById(R.id.frmLoginButton);
		// getExtras() must be non-null and carry isLoggedIn; when true, DATA must hold the friend
		// list JSON that loadFriends expects.
		if(getIntent().getExtras().getBoolean("isLoggedIn")){
			frmLoginButton.setVisibility(android.view.View.GONE);
			loggedInContent.setVisibility(android.view.View.VISIBLE);			
			loadFriends(getIntent().getExtras().getString("DATA"));
		}else{
			frmLoginButton.setVisibility(android.view.View.VISIBLE);
			txtImgRibbon.setText("INVITE FRIENDS");
			loggedInContent.setVisibility(android.view.View.GONE);
		}

		// Runs after every view field it uses (loginButton, frmLoginButton, txtImgRibbon,
		// online_close) has been looked up above.
		applyLayoutSizes();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes the arrays filled by loadFriends; the reply to the FR request comes back
		// through messageHandler.
		String playerId = arrId[pos];	
		try {
			JSONObject json = new JSONObject();
			json.put("userId", GameState.userId);
			json.put("rUserId", playerId);
			JSONObject obj = new JSONObject();
			obj.put("data", json);
			obj.put("en", "FR");
			JSONArray array = new JSONArray();
			array.put(obj);
			DebugLog.log("Activity_online_f_frd", "JArray head to head online frd request :: " + array);
			SocketActivity.emitEvent("req", obj);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the socket layer's activity, context and handler point at this
		// instance whenever it is in front.
		SocketActivity.setActivity(this);	
		if(messageHandler==null){
			createMessageHandler();
		}
		socketActivity.activity=this;
		socketActivity.context=this;
		socketActivity.setHandler(messageHandler);	
	}	
}
