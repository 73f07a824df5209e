/*
 * Runs a head-to-head menu screen where the user chooses between a random online opponent and a
 * friend. Taps send requests over the shared socket through SocketActivity.emitEvent. Server
 * replies come back as Messages to the static messageHandler, which onCreate and onResume build
 * and pass to the connector, and which finish() clears. For users who are not guests, the friend
 * path first checks the Graph API user_friends permission and falls back to a read-permission
 * login, whose result is saved locally and sent to the server as a signup. View sizes are computed
 * in pixels from the screen size against a 720x1280 reference.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest.Callback;
import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import utils.MusicManager;
import utils.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the world, online and close views, and onClick dispatches on
 * the view id.
 */
public class Activity_getheadtohead extends Activity implements OnClickListener {
	Typeface robotoBoldTypeface;

	ImageView closeButton;
	TextView worldButton, onlineButton, messageText,wordMessageText;
	private ProgressDialog progressDialog;
	LoginManager loginManager;
	private String accessToken;

	/**
	 * Static, so every instance shares them; they are assigned only in the login success callback.
	 */
	static SharedPreferences prefs;
	static Editor prefsEditor;
	private com.google.analytics.tracking.android.EasyTracker analyticsTracker = null;
	private CallbackManager callbackManager;

	TextView ribbonText;

	SocketActivity connector;

	public static Handler messageHandler;

	/**
	 * Filled from the ifl array of a CODE_1001 reply. fetchInvitableFriends keeps only Graph
	 * entries whose name is not in this array.
	 */
	protected String[] invitableFriendNames;

	/**
	 * Heights and vertical margins scale by deviceHeight/1280, side margins by deviceWidth/720,
	 * and widths follow from heights by each image's aspect ratio. For example, on a
	 * 1920-pixel-tall screen the first frame is 1920*573/1280 = 859 px tall and 859*720/573 = 1079
	 * px wide. It reads messageText, wordMessageText and both buttons, so onCreate must assign
	 * them before calling it.
	 */
	private void layoutViews() {

		int deviceWidth = getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = getResources().getDisplayMetrics().heightPixels;

		FrameLayout.LayoutParams frameL = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.firstFrame))
				.getLayoutParams();

		frameL.height = ((deviceHeight * 573) / 1280);
		frameL.width = (frameL.height * 720) / 573;
		frameL.topMargin = (40 * deviceHeight) / 1280;

		FrameLayout.LayoutParams lay = (FrameLayout.LayoutParams) ((LinearLayout) findViewById(R.id.lin_friends))
				.getLayoutParams();

		// The inner expression repeats the frame height, so each side panel is 320/720 of the
		// frame's width. The left panel is placed by leftMargin and the right panel by
		// rightMargin.
		lay.width = (320 * ((deviceHeight * 573) / 1280)) / 573;
		lay.topMargin = (60 * deviceHeight) / 1280;
		lay.leftMargin = (30 * deviceWidth) / 720;

		FrameLayout.LayoutParams lay1 = (FrameLayout.LayoutParams) ((LinearLayout) findViewById(R.id.lin_words))
				.getLayoutParams();

		lay1.width = (320 * ((deviceHeight * 573) / 1280)) / 573;
		lay1.topMargin = (60 * deviceHeight) / 1280;
		lay1.rightMargin = (30 * deviceWidth) / 720;

		LinearLayout.LayoutParams lay_inviteFriendMessage = (LinearLayout.LayoutParams) messageText
				.getLayoutParams();
		lay_inviteFriendMessage.height = ((80 * deviceHeight) / 1280);
		lay_inviteFriendMessage.topMargin = ((20 * deviceHeight) / 1280);
		
		
		LinearLayout.LayoutParams lay_invitePlayerMessage = (LinearLayout.LayoutParams) wordMessageText
				.getLayoutParams();
		lay_invitePlayerMessage.height = ((80 * deviceHeight) / 1280);
		lay_invitePlayerMessage.topMargin = ((20 * deviceHeight) / 1280);

		LinearLayout.LayoutParams lay4 = (LinearLayout.LayoutParams) worldButton.getLayoutParams();

		// Bottom padding keeps the label 20 reference pixels above the button's lower edge.
		worldButton.setPadding(0, 0, 0, (20 * deviceHeight) / 1280);

		int size = (144 * deviceHeight) / 1280;
		// Keeps the 145:144 image ratio, so a 1280-pixel-tall screen gives a button 144 high and
		// 145 wide.
		lay4.width = (145 * size) / 144;
		lay4.height = size;

		LinearLayout.LayoutParams lay5 = (LinearLayout.LayoutParams) onlineButton.getLayoutParams();

		onlineButton.setPadding(0, 0, 0, (20 * deviceHeight) / 1280);

		int size1 = (144 * deviceHeight) / 1280;
		lay5.width = (145 * size1) / 144;
		lay5.height = size1;

		FrameLayout.LayoutParams lay2 = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.imageTrophy))
				.getLayoutParams();

		int h = (264 * deviceHeight) / 1280;

		// Keeps the trophy's 261:264 ratio.
		lay2.width = (261 * h) / 264;
		lay2.height = h;
		lay2.bottomMargin = (40 * deviceHeight) / 1280;

		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);

		FrameLayout.LayoutParams lay6 = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
		ribbonText.setTypeface(robotoBoldTypeface);

		lay6.height = (90 * deviceHeight) / 1280;
		// Keeps the ribbon's 536:90 ratio. The negative top margin below lifts the ribbon by 20
		// reference pixels, and the top padding moves its text down by 10.
		lay6.width = (lay6.height * 536) / 90;

		lay6.topMargin = -((20 * deviceHeight) / 1280);
		ribbonText.setPadding(0, (10 * deviceHeight) / 1280, 0, 0);

		FrameLayout.LayoutParams lay8 = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.hth_close))
				.getLayoutParams();

		int size2 = (80 * deviceHeight) / 1280;

		lay8.height = size2;
		lay8.width = size2;

		// Runs last because applyTextSizes needs ribbonText, which is assigned above.
		applyTextSizes();
	}

	/**
	 * Sizes are set in raw pixels (COMPLEX_UNIT_PX), so text scales with screen height like the
	 * views rather than with screen density.
	 */
	private void applyTextSizes() {

		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
		wordMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(26));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(26));
		worldButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
		onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
	}

	/**
	 * Emits event GIF with the user id under data. Only the data object is sent; totalRequest
	 * appears only in the log line. If building the JSON fails, the stack trace is printed and
	 * nothing is sent.
	 */
	private void sendInvitedFriendsRequest() {
		DebugLog.log("Activity_getheadtohead", "Receivig invited friends Friends");

		try {
			JSONObject temp = new JSONObject();
			temp.put("userId", GameState.userId);

			JSONObject data = new JSONObject();
			data.put("data", temp);
			data.put("en", "GIF");

			JSONArray totalRequest = new JSONArray();
			totalRequest.put(data);
			DebugLog.log("Activity_getheadtohead", "received invited friends :: " + totalRequest);

			SocketActivity.emitEvent("req", data);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the user's permissions from /{fbid}/permissions. With no current token it starts login
	 * at once. In the reply, the first entry named user_friends decides the outcome: granted leads
	 * to fetchInvitableFriends, and any other status starts login. If no entry has that name,
	 * nothing happens. A reply that cannot be parsed also starts login.
	 */
	private void checkFriendPermission() {
		String permissPath = "/" + SPreferenceManager.getFbid() + "/permissions";
		DebugLog.log("Activity_getheadtohead", "_HOME_INVITE fb id::: " + SPreferenceManager.getFbid());
		AccessToken token = AccessToken.getCurrentAccessToken();
		if(token == null){
			logInWithFacebook();
			return;
		}
		GraphRequest delRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), permissPath, null,
				HttpMethod.GET, new Callback() {
					@Override
					public void onCompleted(GraphResponse response) {

						DebugLog.log("Activity_getheadtohead", "_HOME_INVITE checking completed::: " + response);
						try {
							JSONArray array = new JSONObject(response.getRawResponse()).getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {

								if (array.getJSONObject(i).getString("permission").equals("user_friends")) {
									String status = array.getJSONObject(i).getString("status");
									if (status.equals("granted")) {
										DebugLog.log("Activity_getheadtohead", "_HOME_INVITE permissions granted");
										fetchInvitableFriends();
									} else {
										DebugLog.log("Activity_getheadtohead", "_HOME_INVITE permissions not granted");
										logInWithFacebook();
									}
									break;
								}
							}
						} catch (Exception e) {
							logInWithFacebook();
							DebugLog.log("Activity_getheadtohead", "_HOME_INVITE ERROR : " + e);
							e.printStackTrace();
						}
					}
				});
		delRequest.executeAsync();

	}

	/**
	 * Starts a login that asks for public_profile, user_friends and email, then registers the
	 * result callback on callbackManager. Registering after the login starts still works because
	 * the result arrives later, through onActivityResult.
	 */
	private void logInWithFacebook() {
		loginManager = LoginManager.getInstance();
		loginManager.logInWithReadPermissions(this,
				Arrays.asList("public_profile", "user_friends", "email"));

		loginManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {

						loginResult.getRecentlyDeniedPermissions();
						AccessToken accessToken = loginResult.getAccessToken();
						Activity_getheadtohead.this.accessToken = accessToken.getToken();
						// The whole token is serialized with Gson and saved under tokenPROSKEY.
						// commit() writes synchronously before the profile request starts.
						String tokenSerialize = new Gson()
								.toJson(accessToken);
						prefs = getSharedPreferences("myGamePreferences", 0);
						prefsEditor = prefs.edit();
						prefsEditor.putString("tokenPROSKEY", tokenSerialize);
						prefsEditor.commit();
						Activity_getheadtohead.this.accessToken = loginResult.getAccessToken().getToken();
						// Asks for the user's profile. The fields parameter is set below, before
						// executeAsync.
						GraphRequest request = GraphRequest.newMeRequest(
								AccessToken.getCurrentAccessToken(),
								new GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject user, GraphResponse response) {

										try {
											// Emits a logout event with empty data first; the
											// FBSignup request below is sent 2 seconds after it.
											JSONObject showHomeActivityParams = new JSONObject();
											JSONObject logsoutFacebookRequest = new JSONObject();
											logsoutFacebookRequest.put("data", showHomeActivityParams);
											logsoutFacebookRequest.put("en", "logout");

											JSONArray totalRequest = new JSONArray();
											totalRequest.put(logsoutFacebookRequest);
											SocketActivity.emitEvent("req", logsoutFacebookRequest);

										} catch (JSONException e) {
											e.printStackTrace();
										}

										try {

											SPreferenceManager.setFbUserAccessToken(Activity_getheadtohead.this.accessToken);
											String facebookId = user.getString("id");
											SPreferenceManager.setFbid(facebookId);
											// Gender is required here, and getString throws if it
											// is missing, which sends the flow to the catch. Email
											// has its own try, so a missing email leaves it empty
											// and signup continues.
											String facebookUserGender = user.getString("gender");
											String facebookUserEmailId = "";

											try {
												facebookUserEmailId = user.getString("email");
											} catch (Exception e) {
												e.printStackTrace();
											}

											String facebookUserName = user.getString("name");
											String facebookUserPicUrl = "https://graph.facebook.com/v2.2/" + facebookId
													+ "/picture?height=90&width=90";

											SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());

											JSONArray permissions = new JSONArray();
											permissions.put("public_profile");
											permissions.put("user_friends");
											permissions.put("email");
											// The signup payload carries login type FB, device
											// serial, profile fields, the requested permissions,
											// the access token, push and registration ids, gift
											// code, device type and picture URL. The same values
											// are then stored in SPreferenceManager.
											JSONObject jobj = new JSONObject();
											jobj.put("ult", "FB");
											jobj.put("sno", Build.SERIAL);
											jobj.put(UserProfileKeys.nameKey, facebookUserName);
											jobj.put(UserProfileKeys.emailKey, facebookUserEmailId);
											jobj.put(UserProfileKeys.facebookIdKey, facebookId);
											jobj.put(UserProfileKeys.genderKey, facebookUserGender);
											jobj.put("prms", permissions);
											jobj.put("at", Activity_getheadtohead.this.accessToken);
											jobj.put("pushid", SPreferenceManager.cachedCsNo);
											jobj.put("giftCode", GameState.giftCode);
											jobj.put("det", "android");
											jobj.put(UserProfileKeys.profilePictureKey, facebookUserPicUrl);
											jobj.put("dids", SPreferenceManager.getGcmRegistrationId());
											SPreferenceManager.setLoginType("FB");

											SPreferenceManager.setCsNo("" + Build.SERIAL);
											SPreferenceManager.setFName(facebookUserName);
											SPreferenceManager.setFEmail(facebookUserEmailId);
											SPreferenceManager.setFid(facebookId);
											SPreferenceManager.setFGender(facebookUserGender);
											SPreferenceManager.setFUrl(facebookUserPicUrl);

											SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
											JSONObject object = new JSONObject();

											object.put("data", jobj);
											object.put("en", "FBSignup");
											final JSONObject object1 = object;
											// new Handler() binds to the calling thread's looper.
											// The FBSignup emit waits 2000 ms so that it follows
											// the logout sent above.
											final Handler handler = new Handler();

											handler.postDelayed(new Runnable() {
												@Override
												public void run() {

													SocketActivity.emitEvent("req", object1);

												}
											}, 2000);

										} catch (JSONException e) {
											// Any failure while reading the profile or building
											// the payload starts the login flow again.
											logInWithFacebook();
											e.printStackTrace();
										}

										catch (Exception e) {
											logInWithFacebook();
											e.printStackTrace();
										}
									}
								});

						Bundle parameters = new Bundle();
						parameters.putString("fields",
								"id,name,email,gender, birthday");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						// A cancelled or failed login only dismisses the progress dialog.
						hideProgress();
					}

					@Override
					public void onError(FacebookException error) {
						hideProgress();
					}

				});

	}

	private void hideProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * Without a current token it starts login instead. Otherwise it asks for up to 5000 invitable
	 * friends and keeps each entry whose name is not in invitableFriendNames. The finally block
	 * runs even when parsing fails: it opens the invitable list if at least one entry was kept,
	 * opens NoFriendInvites otherwise, and then hides the progress dialog.
	 */
	private void fetchInvitableFriends() {

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null) {
			logInWithFacebook();
		} else {
			String fbRequestString = "me/invitable_friends?access_token="
					+ accessToken.getToken()
					+ "&limit=5000";
			DebugLog.log("Activity_getheadtohead", "handling!!");
			GraphRequest request = new GraphRequest(accessToken, fbRequestString, null, HttpMethod.GET, new Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					ArrayList<JSONObject> invitedList = new ArrayList<JSONObject>();
					;
					try {
						JSONObject responseObject = new JSONObject(response.getRawResponse());
						JSONArray invitableFriendsArray = responseObject.getJSONArray("data");
						for (int i = 0; i < invitableFriendsArray.length(); i++) {

							JSONObject jsonObject = invitableFriendsArray.getJSONObject(i);
							String iclName = jsonObject.getString("name");
							// contains compares names with String.equals, so only exact
							// display-name matches are filtered out.
							List<String> arrayList = Arrays.asList(invitableFriendNames);
							if (!arrayList.contains(iclName)) {
								invitedList.add(jsonObject);
							}
						}

					} catch (Exception e) {
						DebugLog.log("Activity_getheadtohead", "exception raised!");
						e.printStackTrace();
					} finally {
						DebugLog.log("Activity_getheadtohead", "fetched " + invitedList.size() + " users");
						if (invitedList.size() > 0) {
							startActivity(new Intent(getApplicationContext(), Activity_inviatable_frd_list.class));
						} else {
							startActivity(new Intent(Activity_getheadtohead.this, NoFriendInvites.class));
						}
						hideProgress();
					}
				}
			});

			request.executeAsync();
		}

	}

	/**
	 * Does the same permission lookup as checkFriendPermission, for the online-friend button. If
	 * user_friends is granted, it emits HSFC with the user id. If the permission is denied or the
	 * reply cannot be parsed, it sets home.bonusCount to 4, posts what=228 to home.mainHandler
	 * when that handler exists, and closes this screen. If no entry matches, nothing happens.
	 */
	private void checkFriendPermissionAndInvite() {
		String permissPath = "/" + SPreferenceManager.getFbid() + "/permissions";
		DebugLog.log("Activity_getheadtohead", "_HOME_INVITE fb id::: " + SPreferenceManager.getFbid());
		GraphRequest delRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), permissPath, null,
				HttpMethod.GET, new Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						try {
							JSONArray array = new JSONObject(response.getRawResponse()).getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								if (array.getJSONObject(i).getString("permission").equals("user_friends")) {
									String status = array.getJSONObject(i).getString("status");
									if (status.equals("granted")) {
										try {
											JSONObject temp = new JSONObject();
											temp.put("userId", GameState.userId);

											JSONObject jobj = new JSONObject();
											jobj.put("data", temp);
											jobj.put("en", "HSFC");

											SocketActivity.emitEvent("req", jobj);
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										home.bonusCount = 4;
										Message message = new Message();
										message.what = 228;
										if (home.mainHandler != null)
											home.mainHandler.sendMessage(message);

										finish();
									}

									break;
								}
							}

						} catch (Exception e) {
							home.bonusCount = 4;
							Message message = new Message();
							message.what = 228;
							if (home.mainHandler != null)
								home.mainHandler.sendMessage(message);

							finish();
							e.printStackTrace();
						}
					}
				});
		delRequest.executeAsync();

	}

	/**
	 * Scales a size given for a 1280-pixel-tall screen to this screen's height. For example, 28 on
	 * a 1920-pixel screen gives 28*1920/1280 = 42. The integer division truncates before the value
	 * is returned as a float.
	 */
	public float scaleToScreen(int value) {

		int val = (getResources().getDisplayMetrics().heightPixels * value) / 1280;

		return val;

	}

	/**
	 * Users who are not guests first ask the server for their friend list with GIF. Guests open
	 * the invitable list screen directly. The CODE_19 reply calls this method.
	 */
	public void inviteFriends() {
		if (!SPreferenceManager.getLoginType().equals("GUEST")) {
			sendInvitedFriendsRequest();
		} else {
			startActivity(new Intent(getApplicationContext(), Activity_inviatable_frd_list.class));
		}
	}

	/**
	 * The handler is static so that SocketActivity and other screens can post to it. It is
	 * cleared in finish() and rebuilt in onResume.
	 */
	public void createMessageHandler() {
		// Handler(Callback) uses the looper of the thread that creates it, so messages are handled
		// on the thread that runs onCreate or onResume. For most codes, obj holds the server reply
		// as JSON text. Returning false lets the Handler's own handleMessage run as well.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// Opens Activity_LoginWithAnotherDevice and passes it the raw reply.
				if (message.what == ResultCodes.CODE_36) {
					Intent i = new Intent(Activity_getheadtohead.this, Activity_LoginWithAnotherDevice.class);
					i.putExtra("DATA", message.obj.toString());
					startActivity(i);
				} else if (message.what == ResultCodes.CODE_1001) {
					try {
						JSONObject resObj = new JSONObject(message.obj.toString());
						JSONArray iflObj = resObj.getJSONObject("data").getJSONArray("ifl");
						invitableFriendNames = new String[iflObj.length()];
						for(int i=0; i<iflObj.length(); i++)
						invitableFriendNames[i] = iflObj.get(i).toString();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						DebugLog.log("Activity_getheadtohead", "getting facebook invitable");
						checkFriendPermission();
					}
				} else if (message.what == ResultCodes.CODE_9 && !GameState.flagHthReady) {
					if (Activity_2hth.messageHandler != null) {
						Message msg = new Message();
						msg.what = ResultCodes.CODE_9;
						Activity_2hth.messageHandler.sendMessage(msg);
					}
				} else if (message.what == ResultCodes.CODE_19) {
					// inviteFriends runs before this screen closes.
					inviteFriends();
					finish();

				} else if (message.what == ResultCodes.CODE_18) {
					// Opens the online-friends screen with the reply and isLoggedIn set to true.
					Intent i = new Intent(Activity_getheadtohead.this, Activity_online_f_frd.class);
					i.putExtra("DATA", message.obj.toString());
					i.putExtra("isLoggedIn", true);
					startActivity(i);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				} else if (message.what == ResultCodes.CODE_21) {
					// Acts only when data.cancel is present and true; it then opens the cancel
					// screen with the other user's name and closes this one.
					try {
						JSONObject jsonObj = new JSONObject(message.obj.toString());
						if (jsonObj.getJSONObject("data").has("cancel")
								&& jsonObj.getJSONObject("data").getBoolean("cancel")) {
							Intent newAvtivity = new Intent(Activity_getheadtohead.this, Activity_cancel_request.class);
							newAvtivity.putExtra("name",
									jsonObj.getJSONObject("data").getString("un"));
							startActivity(newAvtivity);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (message.what == ResultCodes.CODE_20) {
					// All fields are read first, so any missing field throws and no screen opens.
					// Only the receiver status opens the request screen.
					try {
						JSONObject jsonObj = new JSONObject(message.obj.toString());
						String ch_status = jsonObj.getJSONObject("data").getString("status");
						Long timer = jsonObj.getJSONObject("data").getLong("timer");
						String un = jsonObj.getJSONObject("data").getJSONObject("comp").getString("un");
						String pp = jsonObj.getJSONObject("data").getJSONObject("comp").getString("pp");
						String id = jsonObj.getJSONObject("data").getJSONObject("you").getString("_id");
						String oid = jsonObj.getJSONObject("data").getJSONObject("comp").getString("_id");

						if (ch_status.equals("receiver")) {
							Intent intent = new Intent(Activity_getheadtohead.this, Activity_Frd_Requests.class);
							intent.putExtra("play", false);
							intent.putExtra("name", un);
							intent.putExtra("url", pp);
							intent.putExtra("id", id);
							intent.putExtra("oid", oid);
							startActivity(intent);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (message.what == ResultCodes.CODE_9 && GameState.flagHthReady) {

					// Stores the opponent's name, picture and flags in GameState. A picture path
					// that starts with https is used as it is; any other path is prefixed with
					// CommonHelper.imagesUrl. If the picture string is shorter than 5 characters,
					// substring throws, and the catch leaves opponentName set but the picture and
					// flag URLs unchanged.
					try {
						JSONObject jsonObj = new JSONObject(message.obj.toString());
						final String opponentName = jsonObj.getJSONObject("data").getJSONObject("compUser")
								.getString("un");
						String opponentProfilePicture = jsonObj.getJSONObject("data").getJSONObject("compUser")
								.getString("pp");
						String opponentFlagLink = jsonObj.getJSONObject("data").getJSONObject("compUser")
								.getString("countryFlag");
						String currentUserName = jsonObj.getJSONObject("data").getJSONObject("you")
								.getString("un");
						String currentUserFlag = jsonObj.getJSONObject("data").getJSONObject("you")
								.getString("countryFlag");
						GameState.opponentName = opponentName;
						String opponentPLink = CommonHelper.imagesUrl + opponentProfilePicture;
						String opponentFlag = UserProfileKeys.baseUrlKey + opponentFlagLink;
						final String currentUserFlagLink = UserProfileKeys.baseUrlKey + currentUserFlag;

						String firstPart = opponentProfilePicture.substring(0, 5);
						if (firstPart.equals("https")) {
							GameState.opponentPicUrl = opponentProfilePicture;
						} else {
							GameState.opponentPicUrl = opponentPLink;
						}

						GameState.userFlagUrl = currentUserFlagLink;
						GameState.opponentFlagUrl = opponentFlag;

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (message.what == ResultCodes.CODE_10 && GameState.flagHthReady) {
					// The raw reply is kept in StorageKeys.pendingValue, and each level is
					// prefixed with baseUrlKey. Whether or not parsing works, MainActivity opens
					// and flagHthReady is cleared, so later CODE_9 and CODE_10 messages take the
					// not-ready paths.
					StorageKeys.pendingValue = message.obj.toString();
					try {
						JSONObject uDetail = new JSONObject(StorageKeys.pendingValue);

						String user_level = uDetail.getJSONObject("data").getJSONObject("userDetail").getString("level");

						String opponentLevel = uDetail.getJSONObject("data").getJSONObject("compUserDetail")
								.getString("level");

						GameState.userLevel = UserProfileKeys.baseUrlKey + user_level;
						GameState.opponentLevel = UserProfileKeys.baseUrlKey + opponentLevel;
						DebugLog.log("Activity_getheadtohead",
								"sam taylor" + GameState.userLevel + GameState.opponentLevel);

					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent swipeIntent = new Intent(Activity_getheadtohead.this, MainActivity.class);
					startActivity(swipeIntent);

					GameState.flagHthReady = false;
					finish();
				} else if (message.what == ResultCodes.CODE_72) {
					Activity_getheadtohead.this.finish();
				}

				return false;
			}
		});
	}

	/**
	 * Every close path in this class, including those inside the handler, goes through this
	 * override.
	 */
	@Override
	public void finish() {
		super.finish();
		messageHandler = null;
	}

	/**
	 * Forwarding to callbackManager is what delivers the login result to the callback registered
	 * in logInWithFacebook.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, responseCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();

		switch (v.getId()) {
		case R.id.hth_world:
			try {
				// The flags are set before PR is emitted with the user id; flagWorldStarted is set
				// after the emit.
				GameState.flagWorldRequested = true;
				GameState.flagHthReady = false;

				JSONObject temp = new JSONObject();
				temp.put("id", GameState.userId);

				JSONObject pr = new JSONObject();
				pr.put("data", temp);
				pr.put("en", "PR");

				SocketActivity.emitEvent("req", pr);

				GameState.flagWorldStarted = true;

				// The world screen opens only when the coins are above zero. A non-numeric
				// coins value throws, and the catch then skips finish().
				if (Integer.parseInt(GameState.coins) > 0) {
					Intent intent = new Intent(Activity_getheadtohead.this, Activity_2hth.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.hth_online:
			// Guests open the online-friends screen with isLoggedIn set to false and close this
			// one. Other users go through the permission check, which keeps this screen open
			// unless the permission is denied or the reply cannot be parsed.
			if (SPreferenceManager.getLoginType().equals("GUEST")) {
				Intent intent = new Intent(Activity_getheadtohead.this, Activity_online_f_frd.class);
				intent.putExtra("isLoggedIn", false);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			} else {
				checkFriendPermissionAndInvite();
			}
			break;

		case R.id.hth_close:
			finish();

			break;
		}
	}

	/**
	 * Order matters here. callbackManager must exist before any login, setContentView must come
	 * before findViewById, and the text views and buttons must be assigned before
	 * createMessageHandler and layoutViews use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		callbackManager = CallbackManager.Factory.create();

		robotoBoldTypeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		setContentView(R.layout.act_headtohead);

		progressDialog = CommonHelper.createLoadingDialog(this);

		// Sends one pageview event carrying the screen name.
		analyticsTracker = com.google.analytics.tracking.android.EasyTracker.getInstance(Activity_getheadtohead.this);
		String NAME = "/Head to Head";
		analyticsTracker.send(MapBuilder.createEvent("send", "pageview", NAME, null).build());

		// The connector's activity, context and handler fields are set in onResume.
		connector = new SocketActivity();
		// SocketActivity is pointed at this screen again in onResume, since another activity may
		// have taken it while this one was paused.
		SocketActivity.setActivity(this);

		messageText = (TextView) findViewById(R.id.message);
		messageText.setTypeface(robotoBoldTypeface);
		wordMessageText = (TextView) findViewById(R.id.wordMessage);
		wordMessageText.setTypeface(robotoBoldTypeface);
		String inviteFriend = "Play against one of your" + "\nonline friends";
		messageText.setText(inviteFriend);
		String invitePlayer = "Play against one of the"+"\nonline players";
		wordMessageText.setText(invitePlayer);

		closeButton = (ImageView) findViewById(R.id.hth_close);

		worldButton = (TextView) findViewById(R.id.hth_world);
		worldButton.setTypeface(robotoBoldTypeface);
		worldButton.setOnClickListener(this);

		onlineButton = (TextView) findViewById(R.id.hth_online);
		onlineButton.setTypeface(robotoBoldTypeface);
		onlineButton.setOnClickListener(this);

		closeButton.setOnClickListener(this);

		createMessageHandler();
		layoutViews();
	}

	/**
	 * Rebuilds the handler if finish() cleared it, then passes it to the connector so that socket
	 * replies reach this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		if (messageHandler == null) {
			createMessageHandler();
		}
		connector.activity = this;
		connector.context = this;
		connector.setHandler(messageHandler);

	}

}
