/*
 * Runs the game's home dashboard. It scales the screen for any display size, shows the player's
 * profile, coins and magic, and opens the other screens from taps and from server events. Server
 * events arrive as Messages on the static mainHandler, which createMessageHandler builds. That
 * handler updates labels, starts activities or passes a copy of the payload to another screen's
 * static handler. Outgoing requests are JSON objects that pair a data object with an "en" event
 * name and go out through SocketActivity.emitEvent("req", ...). Several java.util.Timer tasks
 * drive the countdowns, the magic box and socket reconnects, and each posts back to the UI thread.
 * Facebook login and share results return through onActivityResult to callbackManager, and
 * IronSource supplies rewarded video and an offerwall.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.StaggeredTranslation;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout.LayoutParams;
import android.util.Log;
import com.google.analytics.tracking.android.MapBuilder;
import java.util.concurrent.TimeUnit;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.os.SystemClock;
import utils.MusicManager;
import android.content.Context;
import android.text.Html;
import adapters.MagicAdapter;
import android.app.AlarmManager;
import android.app.PendingIntent;
import java.util.Calendar;
import utils.NotifyUserMagics;

/**
 * Every view registered with setOnClickListener(this) in onCreate is routed to onClick, which
 * switches on the view id; several ids reach the same case, such as a frame and its label.
 */
public class home extends Activity implements View.OnClickListener {
	public static int activeMode;
	static TextView statusText;
	/**
	 * Target of the server messages handled in createMessageHandler; sendMessage drops messages
	 * while it is null. onDestroy, the PUSH_NOTI branch, logout from the Facebook button and
	 * MAINTENANCE_STARTED set it to null, and onResume builds a new one when it finds it null.
	 */
	public static Handler mainHandler ;
	public static Handler gameHandler;
	/**
	 * Handles maintenance messages. createMaintenanceHandler builds it in onResume when it is
	 * null, and it is set to null when maintenance starts. onResume also sends it the config extra
	 * as CODE_CONFIG the first time one is found.
	 */
	public static Handler drawHandler ;
	/**
	 * Current level of the magic box progress image. startMagicBox picks a start offset from
	 * magicStage, and its timer adds magicIncrement once a second; the value is passed to
	 * setImageLevel as an int.
	 */
	public static float elapsedSeconds = 0;
	/**
	 * Written by both Facebook login callbacks, which store the access token JSON in the private
	 * preferences file under tokenPROSKEY.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	/**
	 * Set to 1 by the 229 branch of mainHandler just before it starts a Facebook login.
	 */
	public static int bonusCount = 0 ;
	/**
	 * Seconds left on the 90-second timer of startCountdownTimer; onClick passes the current value
	 * to FreeMagicReward as its time extra.
	 */
	public static int countdownSeconds = 0;
	/**
	 * Set when IronSource reports a rewarded video as earned.
	 */
	public static boolean rewardTimerRunning = false;
	/**
	 * Second count from the 216 notification payload, its noti field; the visible badge uses cnt
	 * instead.
	 */
	public static int notiCount = 0;
	/**
	 * toggleSound always writes soundEnabled and musicOn together, so the two differ only when
	 * other code writes one of them; onResume treats that difference as a reason to replay the
	 * toggle.
	 */
	public static boolean soundEnabled = true;
	public static boolean musicOn = true;
	/**
	 * canRetry and musicOn2 are the pair togglePush writes; onResume checks them the same way as
	 * the sound pair.
	 */
	public static boolean canRetry = true;
	public static boolean musicOn2 = true;
	/**
	 * isOnline and magnetEnabled are the pair toggleMagnet writes; updateDots reads isOnline for
	 * the magnet indicator.
	 */
	public static boolean isOnline = true;
	public static boolean magnetEnabled = true;
	/**
	 * Parsed from the 10550 message in bonusHandler. While it is true, setDailyRewards skips the
	 * daily reward screen and moves on to the next item of the chain.
	 */
	private static boolean adLoading = false;
	public static boolean isPaused = false;
	/**
	 * Which of the five progress ranges the magic box is in, 0 to 4; the timer in startMagicBox
	 * increments it when the countdown reaches zero.
	 */
	public static int magicStage = 0;
	public static int comboCount = 0;
	/**
	 * Set false when a magic box countdown starts and true when it finishes.
	 */
	public static boolean isAnimating = false;
	/**
	 * Set once the config extra has been forwarded in onResume; because it is static, later
	 * resumes and later instances in the same process do not forward it again.
	 */
	static boolean active = false;
	/**
	 * When true, the next onResume clears it and simulates a tap on Play Now.
	 */
	protected static boolean isTablet = false;

	/**
	 * Arrow bounce animation, started only once by startTranslateAnimation.
	 */
	TranslateAnimation arrowAnimation;
	int tabIndex;
	TextView titleText;
	ImageView titleImage;
	public TextView freeMagicText, notificationBadge, chatBadge, badgeCount, messageBadge;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	Timer refreshTimer;
	ImageView badgeImage;
	ImageButton settingsButton;
	Timer bonusTimer;
	FrameLayout coinToMagicFrame;
	LinearLayout fbLoginLayout;
	TextView boosterText;
	FrameLayout coinFrame;
	TextView headerText, descText;
	float scaleFactor;
	int buttonWidth, buttonHeight;
	int baseWidth;
	int baseHeight;
	Handler animHandler;
	/**
	 * Seconds left on the maintenance notice countdown of startCountdown(Long, Long, String); it
	 * is counted down on the UI thread.
	 */
	Long remainingSeconds;
	Timer countdownSchedule;
	Timer offerTimer;
	protected String[] friendIds;
	private AnimationDrawable boxAnimation, dailyBonusAnim, coinAnimation;
	private AnimationDrawable spinAnimation, glowAnimation, giftAnimation, starAnimation;
	int currentPage;
	TextView actionText, bestDealText;
	FrameLayout leftFrame, middleFrame;
	TextView closeText, throwText, sureText, rewardText;
	ImageView profileImage, frameImage;
	LoginManager loginManager;
	FrameLayout surveyFrame;
	private RelativeLayout rootLayout;
	private ScrollView menuScroll;
	private ImageView rankImage, levelImage, giftImage, bonusImage, offerImage;
	private JSONObject offerData;
	private Handler timerHandler;
	private Handler uiHandler;
	private FrameLayout popupFrame, bonusFrame, offerFrame;
	private CallbackManager callbackManager;
	/**
	 * Access token string from the last successful Facebook login; the signup flow also puts it in
	 * its payload under the key at.
	 */
	private String accessTokenString;
	private TextView countdownText;
	private TextView offerText;
	private LinearLayout fbLoginPlayLayout;
	private RelativeLayout mainLayout;
	private PowerManager.WakeLock wakeLock;
	private ProgressDialog waitDialog;
	private TextView userNameText, coinsText;
	private ImageView handImage, arrowImage;
	/**
	 * Created in onCreate; onResume points its context and handler at this activity and at
	 * mainHandler.
	 */
	private SocketActivity serverConnection;
	private Timer animationTimer, cardTimer;
	private LinearLayout coinLayout;
	private Animation fadeInAnimation, fadeOutAnimation;
	private ImageView cardImageOne, cardImageTwo, cardImageThree, cardImageFour,
			cardImageFive, cardImageSix, cardImageSeven, throwImage;
	FrameLayout topFrame;
	private int firstStartX, firstStartY, firstEndX, firstEndY;
	private StaggeredTranslation firstTranslation;
	private int secondStartX, secondStartY, secondEndX, secondEndY;
	private StaggeredTranslation secondTranslation;
	FrameLayout bottomFrame;
	TextView nameText, levelText, chipsText, winText, lossText, rankText;
	ImageView avatarImage;
	TextView bonusText, timerText, magicText, giftText, offerTitleText, offerPriceText,
			offerCoinsText, offerBonusText;
	DecimalFormat decimalFormat;
	FrameLayout settingsFrame, rulesFrame;
	Intent launchIntent;
	LinearLayout footerLayout, headerLayout;
	/**
	 * Shared by several buttons in onClick: each guarded tap needs more than 2000 ms since the
	 * last accepted one, so a tap on one guarded button also blocks the others for two seconds.
	 * onResume sets it to now, so guarded taps are ignored for two seconds after every resume.
	 */
	long lastClickTime = 0L;
	public int clickCount = 0;
	/**
	 * True when the last loginWithFacebook success declined no permission.
	 */
	boolean permissionsGranted = false;
	TextView selectedText = null;
	private String referralCode = null;
	private boolean isMenuOpen = false;
	private boolean firstLaunch = true;
	/**
	 * Set after a Facebook signup has been started; the REGISTER branch sends one registration
	 * analytics event while it is true and then clears it.
	 */
	private boolean pendingRegistration = false;
	private boolean isOfferShown = false;
	ImageView[] leftCards = new ImageView[10];
	ImageView[] rightCards = new ImageView[10];
	int animationStep = 0;
	boolean isBonusReady = false;
	String bonusMessage = "";
	/**
	 * Guards startTranslateAnimation so the arrow animation starts once, although the layout
	 * listener that calls it fires on every layout.
	 */
	boolean arrowAnimating = false;
	private boolean leftAnimationDone = false;
	private boolean rightAnimationDone = false;
	private boolean dealStarted = false;
	private boolean dealFinished = false;
	private boolean offerLoaded = false;
	private boolean surveyLoaded = false;
	boolean canClick = true;
	private boolean isPopupShowing = false;

	/**
	 * IronSource rewarded video callbacks; only the reward callback acts, and the others just log.
	 */
	private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
		@Override
		public void onRewardedVideoAdRewarded(com.ironsource.mediationsdk.model.Placement placement) {
			DebugLog.log("home", "onRewardedVideoAdRewarded");
			// The confirmation screen says the reward will be credited, and the coin and magic
			// labels are refreshed from GameState right away.
			Intent intent = new Intent(home.this, Activity_cancel_request.class);
			intent.putExtra("name", "Your Reward will be credited soon!");
			startActivity(intent);
			rewardTimerRunning = true;
			updateUserData();
			// Forwarded only when FreeMagicReward's static handler is set.
			if (FreeMagicReward.messageHandler != null) {
				FreeMagicReward.messageHandler.sendEmptyMessage(ResultCodes.VIDEO_REWARDED);
			}
		}

		@Override
		public void onRewardedVideoAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError error) {
			DebugLog.log("home", "onRewardedVideoAdShowFailed");
		}

		@Override
		public void onRewardedVideoAvailabilityChanged(boolean available) {
			DebugLog.log("home", "onRewardedVideoAvailabilityChanged");
		}

		@Override
		public void onRewardedVideoAdStarted() {
			DebugLog.log("home", "onRewardedVideoAdStarted");
		}

		@Override
		public void onRewardedVideoAdEnded() {
			DebugLog.log("home", "onRewardedVideoAdEnded");
		}

		@Override
		public void onRewardedVideoAdOpened() {
			DebugLog.log("home", "onRewardedVideoAdOpened");
		}

		@Override
		public void onRewardedVideoAdClosed() {
			DebugLog.log("home", "onRewardedVideoAdClosed");
		}
	};

	/**
	 * IronSource offerwall callbacks; none of them acts here, and credit notices are answered with
	 * false.
	 */
	private com.ironsource.mediationsdk.sdk.OfferwallListener adListener = new com.ironsource.mediationsdk.sdk.OfferwallListener() {
		@Override
		public void onOfferwallOpened() {}

		@Override
		public void onOfferwallShowFailed(com.ironsource.mediationsdk.logger.IronSourceError error) {}

		@Override
		public void onOfferwallAvailable(boolean available) {}

		@Override
		public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalFlag) {
			return false;
		}

		@Override
		public void onOfferwallClosed() {}

		@Override
		public void onGetOfferwallCreditsFailed(com.ironsource.mediationsdk.logger.IronSourceError error) {}
	};

	/**
	 * Requests gift data with a GIF event that carries the player id; openFriendList calls it for
	 * players who are not guests.
	 */
	private void sendGiftRequest() {
		try {
			JSONObject data = new JSONObject();
			data.put("userId", GameState.userId);
			JSONObject sendData = new JSONObject();
			sendData.put("data", data);
			sendData.put("en", "GIF");
			SocketActivity.emitEvent("req", sendData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Fetches the player's invitable friends with a Graph API GET on me/invitable_friends, limit
     * 5000, and opens a screen once the reply arrives. Entries whose name is in friendIds, which
     * the HOME_FRIEND branch fills, are dropped. The count of what remains only chooses between
     * the invite list and NoFriendInvites; the list itself is not put into the intent.
     */
    private void loadInvitableFriends(){
		
    	try{
    	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	    // With no current Facebook token this throws NullPointerException, which the catch
    	    // below handles; no request is sent, and only the delayed hide at the end runs.
    	    String token=accessToken.getToken();
    	    
    	    
    	    String fields = "";
    	    // The path already ends in a question mark, so the query string is appended directly;
    	    // fields is empty and adds nothing.
    	    String graphPath = "me/invitable_friends?";
    	    String params = "access_token="+token+"&limit="+5000;
    	    String graphRequestToString = graphPath + params + fields;
    	    GraphRequest request = new GraphRequest(accessToken,
                    graphRequestToString, null, HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                        	
                        	ArrayList<JSONObject> allInvites = new ArrayList<JSONObject>();
                            try {
                                JSONObject fullList = new JSONObject(response.getRawResponse());
                                JSONArray dataArray=  fullList.getJSONArray("data"); 
                                for (int i =0;i<dataArray.length(); i++) {
                                	JSONObject flist=dataArray.getJSONObject(i);
                                	
                                	String nameCheck=flist.getString("name");
                                	// Rebuilt for each entry. If friendIds is still null,
                                	// Arrays.asList throws, the catch logs it, and the entries
                                	// kept so far decide the screen.
                                	List<String> myList = Arrays.asList(friendIds);
		
                                	if (!myList.contains(nameCheck)) {
                                		allInvites.add(flist);
									}
                                	
                                }
                       
                               
                                
                            }catch(Exception e){
                            	e.printStackTrace();
                            	
                            } finally{
                            	// The finally block runs after success and after a parse error, so
                            	// a screen always opens once the callback comes: the invite list
                            	// if any entry is left, otherwise NoFriendInvites.
                            	if(allInvites.size()>0)
                            	{
		             
                            		startActivity(new Intent(getApplicationContext(), Activity_inviatable_frd_list.class));
                            	}
                            	else
                            	{
    			                	startActivity(new Intent(home.this, NoFriendInvites.class));
                            	}
                            	
                            	// Hides the wait dialog 1.2 s after the screen is started, through
                            	// runOnUiThread because Timer tasks run on a background thread.
                            	Timer t = new Timer();
                  	            t.schedule(new TimerTask() {
                  				              
                  							@Override
                  							public void run() {
                  							    runOnUiThread(new Runnable()
                  			                {
                  							
                  			                    @Override
                  			                    public void run() {
                  			                    hideWaitDialog();
                  			                    }
                  			                });
                  								
                  							}
                  						}, 1200);  
                            }
                            
                        }
                    });
            request.executeAsync();
    	}catch(NullPointerException exc){
    		exc.printStackTrace();
    		
    	}
    	
    	// Also hides the dialog 1.2 s after the request is sent, which covers the case where no
    	// request could be made at all.
    	new Handler().postDelayed(new Runnable() {
    	    @Override
    	    public void run() {
    	    	hideWaitDialog();
    	    }
    	}, 1200);
		
	}
    /**
     * Reads the player's Graph API permission list and looks for the user_friends entry. A granted
     * status runs openFriendList; any other status, or a reply that cannot be parsed, opens
     * showFriendPermissionDialog. If the list has no user_friends entry the loop just ends and
     * nothing is shown.
     */
    private void checkFriendsPermission() {
    	DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::2:::");
	    // Uses the Facebook id stored by SPreferenceManager, so the permission list is read for
	    // that id.
	    String graphRequestToString = "/" + SPreferenceManager.getFbid() + "/permissions";
	    GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                graphRequestToString, null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {                      
                        	JSONObject fullList = new JSONObject(response.getRawResponse());
                        	JSONArray jArray=  fullList.getJSONArray("data");                      	 
                        	for (int i = 0; i < jArray.length(); i++) {                        		
                                String result = jArray.getJSONObject(i).getString("permission");
                                if (result.equals("user_friends")) {
								
                                	 result = jArray.getJSONObject(i).getString("status");
                                	
                                	if (result.equals("granted")) {
    									openFriendList();
    									return;
                                	} else {
                                		DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::4:::");
                                		showFriendPermissionDialog();
                                	}
                                	// Stops at the first user_friends entry whatever its status.
                                	return;
								}
                            }
                        
          } catch (Exception ex) {
        			DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::5:::");
            		showFriendPermissionDialog();
            		ex.printStackTrace();
                }
              }
         });
        request.executeAsync();
		
	}
    /**
     * Same permission check as checkFriendsPermission, but a granted user_friends permission opens
     * Activity_ChallengeFriends instead of the friend list; with no user_friends entry nothing
     * happens.
     */
    private void openChallengeFriends(){
	    String graphRequestToString = "/" + SPreferenceManager.getFbid() + "/permissions";
	    GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                graphRequestToString, null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {                      
                        	JSONObject fullList = new JSONObject(response.getRawResponse());
                        	JSONArray jArray=  fullList.getJSONArray("data");                      	 
                        	for (int i = 0; i < jArray.length(); i++) {                        		
                                String result = jArray.getJSONObject(i).getString("permission");
                                if (result.equals("user_friends")) {
								
                                	 result = jArray.getJSONObject(i).getString("status");
                                	
                                	if (result.equals("granted")) {
    									
    									startActivity(new Intent(home.this, Activity_ChallengeFriends.class));
    									return;
                                	} else {
                                		
                                		showFriendPermissionDialog();
                                	}
                                	return;
								}
                            }
                        
          } catch (Exception ex) {
            
            		showFriendPermissionDialog();
            		ex.printStackTrace();
                }
              }
         });
        request.executeAsync();
    }

	/**
	 * Asks Facebook again for public_profile and user_friends, the path taken when the friends
	 * permission is missing. On success the token is saved to preferences and SPreferenceManager,
	 * and permissionsGranted records whether any permission was just declined. Cancel hides the
	 * wait dialog; error starts this login again and hides it.
	 */
	private void loginWithFacebook() {
        
       
		loginManager = LoginManager.getInstance();
		DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::7:::");
		loginManager
				.logInWithReadPermissions(this,
						Arrays.asList("public_profile", "user_friends"));
		// The callback is registered after the login call. This still works because the login
		// result comes back later through onActivityResult, which passes it to whichever
		// callbackManager is current.
		loginManager.registerCallback(
				callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						AccessToken accessToken = loginResult.getAccessToken();
						accessTokenString = accessToken.getToken();
						com.google.gson.Gson gson = new com.google.gson.Gson();
						// The whole AccessToken is serialized with Gson so it can be stored as one
						// preference string.
						String accessTokenJson = gson.toJson(accessToken);
						prefs = getSharedPreferences("myGamePreferences",
								MODE_PRIVATE);
						prefsEditor = prefs.edit();
						prefsEditor.putString("tokenPROSKEY", accessTokenJson);
						prefsEditor.commit();
						accessTokenString = loginResult.getAccessToken()
								.getToken();
						SPreferenceManager.setFbUserAccessToken(accessTokenString);
						// granted only when no permission was just declined
						if (loginResult.getRecentlyDeniedPermissions().size() == 0) {
							permissionsGranted = true;

						} else {
							permissionsGranted = false;
						}
						DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::8:::" + permissionsGranted);

						// Fetches the profile fields, but the callback only logs; nothing from the
						// reply is used.
						GraphRequest request = GraphRequest.newMeRequest(
								AccessToken.getCurrentAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(
											final JSONObject object,
											GraphResponse response) {

										DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::9:::");
									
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
						DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::10:::");
						hideWaitDialog();
						
					}

					@Override
					public void onError(FacebookException e) {
						DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::11:::");
						loginWithFacebook();
						hideWaitDialog();
				
					}
				});
	}
	/**
	 * Only hides the wait dialog; the message handler calls it whenever a game or popup is about
	 * to start.
	 */
	private void cancelLogin() {
		
	
		hideWaitDialog();
	}
	/**
	 * Facebook login for a player who has no token, asking for email as well. On success the token
	 * is stored and the profile is fetched. The server is sent a logout request, the Facebook
	 * profile is written to SPreferenceManager, and two seconds later this screen finishes and
	 * Login starts in a cleared task. Cancel and error re-enable both Facebook buttons, which
	 * onClick disabled, and dismiss the wait dialog.
	 */
	private void loginWithFacebookSignup() {
		loginManager = LoginManager.getInstance();
		loginManager
				.logInWithReadPermissions(this,
						Arrays.asList("public_profile", "user_friends",
								"email"));
		loginManager.registerCallback(
				callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {

						loginResult.getRecentlyDeniedPermissions();
						AccessToken accessToken = loginResult.getAccessToken();
						accessTokenString = accessToken.getToken();
						com.google.gson.Gson gson = new com.google.gson.Gson();
						String accessTokenJson = gson.toJson(accessToken);
						prefs = getSharedPreferences("myGamePreferences",
								MODE_PRIVATE);
						prefsEditor = prefs.edit();
						prefsEditor.putString("tokenPROSKEY", accessTokenJson);
						prefsEditor.commit();
						accessTokenString = loginResult.getAccessToken()
								.getToken();

						GraphRequest request = GraphRequest.newMeRequest(
								AccessToken.getCurrentAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(
											final JSONObject object,
											GraphResponse response) {

										try {

											// The logout request carries an empty data object and
											// is sent before the profile is processed.
											JSONObject logoutData = new JSONObject();
											JSONObject sendLogoutData = new JSONObject();
											sendLogoutData.put("data",
													logoutData);
											sendLogoutData.put("en", "logout");
											SocketActivity.emitEvent("req",
													sendLogoutData);

										} catch (JSONException e) {
											e.printStackTrace();
										}
										SPreferenceManager.setFbUserAccessToken(accessTokenString);
										try {
											showWaitDialog();
											// id, gender and name are required, and a missing one
											// throws and goes to the catch blocks at the end.
											// email is optional and stays empty when it is
											// missing.
											String fbid = object.getString("id");
											SPreferenceManager.setFbid(fbid);
											SPreferenceManager.setFbUserAccessToken(accessTokenString);
											String gender = object
													.getString("gender");
											String email = "";
											try {
												email = object
														.getString("email");
											} catch (Exception e) {
												e.printStackTrace();
											}
											String name = object
													.getString("name");
											// Picture address built from the Facebook id on the
											// Graph picture endpoint, 90 by 90 pixels.
											String profilePicUrl = "https://graph.facebook.com/v2.2/"
													+ fbid
													+ "/picture?height=90&width=90";

											// The stored guest id becomes the current user id.
											SPreferenceManager
													.setCurrentUserId(SPreferenceManager
															.getGuestUserId());
											// Permission list and profile fields for the FBSignup
											// payload; the same values are also saved in
											// SPreferenceManager below.
											JSONArray fb_perm = new JSONArray();
											fb_perm.put("public_profile");
											fb_perm.put("user_friends");
											fb_perm.put("email");
											JSONObject fbSignUpData = new JSONObject();
											fbSignUpData.put("ult", "FB");
											// Build.SERIAL is sent as sno and also stored with
											// setCsNo.
											fbSignUpData.put("sno",
													Build.SERIAL);
											fbSignUpData.put(
													UserProfileKeys.nameKey, name);
											fbSignUpData.put(
													UserProfileKeys.emailKey,
													email);
											fbSignUpData
													.put(UserProfileKeys.facebookIdKey,
															fbid);
											fbSignUpData.put(
													UserProfileKeys.genderKey,
													gender);
											fbSignUpData
													.put("prms",
															fb_perm);
											fbSignUpData.put(
													"at",
													accessTokenString);
											fbSignUpData.put("pushid",
													SPreferenceManager.cachedCsNo);
											fbSignUpData.put("giftCode",
													GameState.giftCode);
											fbSignUpData.put("det", "android");
											fbSignUpData.put(
													UserProfileKeys.profilePictureKey,
													profilePicUrl);
											fbSignUpData
													.put("dids",
															SPreferenceManager
																	.getGcmRegistrationId());
											SPreferenceManager
													.setLoginType("FB");
											SPreferenceManager
													.setCsNo(Build.SERIAL);
											SPreferenceManager.setFName(name);
											SPreferenceManager.setLun(name);
											SPreferenceManager
													.setFEmail(email);
											SPreferenceManager.setFid(fbid);
											SPreferenceManager
													.setFGender(gender);
											SPreferenceManager
													.setFUrl(profilePicUrl);
											SPreferenceManager
													.setCdId(SPreferenceManager
															.getGcmRegistrationId());
											JSONObject sendFbSignUpData = new JSONObject();
											sendFbSignUpData.put("data",
													fbSignUpData);
											sendFbSignUpData.put("en",
													"FBSignup");
											// After two seconds this screen finishes and Login is
											// started with flags that clear the task, so home is
											// not left below it.
											new Handler()
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	home.this
																			.finish();
																	Intent i = new Intent(
																			getApplicationContext(),
																			Login.class);
																	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																			| Intent.FLAG_ACTIVITY_CLEAR_TOP
																			| Intent.FLAG_ACTIVITY_CLEAR_TASK);
																	startActivity(i);
																	overridePendingTransition(
																			android.R.anim.fade_in,
																			android.R.anim.fade_out);
																}
															}, 2000);
											showWaitDialog();
											// Marks the signup as pending so the REGISTER branch
											// logs the registration event once.
											pendingRegistration = true;
										} catch (final JSONException e) {
											loginWithFacebookSignup();
											e.printStackTrace();
										} catch (Exception e) {
											loginWithFacebookSignup();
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
						fbLoginLayout.setEnabled(true);
						fbLoginPlayLayout.setEnabled(true);
						if (waitDialog != null && waitDialog.isShowing())
							waitDialog.dismiss();
					}

					@Override
					public void onError(FacebookException exception) {
						fbLoginLayout.setEnabled(true);
						fbLoginPlayLayout.setEnabled(true);

						if (waitDialog != null && waitDialog.isShowing())
							waitDialog.dismiss();
					}
				});
	}

	/**
	 * Creates the loading dialog on first use and reuses it afterwards, so show and hide always
	 * act on the same dialog.
	 */
	private void showWaitDialog() {
		if (waitDialog == null) {
			waitDialog = CommonHelper.createLoadingDialog(this);
		}

		CommonHelper.showDialog(this, waitDialog, "Please wait...");
	}

	private void hideWaitDialog() {
		CommonHelper.dismissDialog(waitDialog);
	}

	private static void resetCounters() {
		elapsedSeconds = 0;
		magicStage = 0;
		comboCount = 0;
	}

	/**
	 * Whole minutes by integer division, truncating toward zero: 119 gives 1, and -30 gives 0.
	 */
	public static int toMinutes(long l) {
		int minutes = (int) (l / 60);
		return minutes;
	}

	/**
	 * Needs baseHeight, which scaleLayouts sets first. The height is the design height scaled to
	 * the screen, and the width keeps the design aspect ratio. With baseHeight 1920 and (436,
	 * 100), buttonHeight = 1920*100/1280 = 150 and buttonWidth = 150*436/100 = 654.
	 */
	private void computeScale(int width, int height) {
		buttonHeight = (baseHeight * height) / 1280;
		buttonWidth = (buttonHeight * width) / height;
	}

	/**
	 * The parameters act as the from-X delta, the to-X delta and the screen height. The arrow
	 * moves between the two X deltas, and in Y from -8 to -16 units of a 1280-high screen,
	 * reversing every 500 ms without end. On a 1920-high screen Y goes from -12 to -24.
	 */
	private void startTranslateAnimation(int width, int height, int scale) {
		if (!arrowAnimating) {
			arrowAnimating = true;
			arrowAnimation = new TranslateAnimation(width, height, (-8 * scale) / 1280,
					(-16 * scale) / 1280);
			arrowAnimation.setDuration(500);
			arrowAnimation.setRepeatCount(Animation.INFINITE);
			arrowAnimation.setRepeatMode(Animation.REVERSE);
			arrowAnimation.setFillAfter(false);
			arrowImage.startAnimation(arrowAnimation);
		}
	}

	/**
	 * Shows the maintenance notice countdown and replaces any running one. Each second it shows
	 * text, then remainingSeconds as HH:MM:SS, then " upto N Minutes", where N is the whole
	 * minutes between the two values; with 3600 and 5400 the first text ends "01:00:00 upto 30
	 * Minutes". The value is shown before it is decremented, so 0 is shown last, and the timer
	 * stops once it drops below zero; the notice stays visible.
	 */
	private void startCountdown(final Long timerValue, final Long timerValue1,
			final String text) {
		countdownText.setVisibility(View.VISIBLE);
		if (countdownSchedule != null) {
			countdownSchedule.cancel();
		}
		countdownSchedule = new Timer();
		remainingSeconds = timerValue;
		countdownSchedule.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// splitTime clamps negative parts to zero, so the text never shows a minus
						// sign.
						final HashMap<String, Integer> time = splitTime(remainingSeconds);
						String availableTime = text
								+ String.format("%02d", time.get("hours"))
								+ ":"
								+ String.format("%02d", time.get("minutes"))
								+ ":"
								+ String.format("%02d", time.get("seconds"));
						availableTime = availableTime + " upto "
								+ toMinutes(timerValue1 - timerValue)
								+ " Minutes";
						countdownText.setText(availableTime);
						remainingSeconds--;
						if (remainingSeconds < 0)
							countdownSchedule.cancel();
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Opens the Facebook share dialog for the link in string2; the other arguments are only
	 * logged. A new CallbackManager replaces the field, and onActivityResult forwards to it. A
	 * successful share sends a WWS event with the player id.
	 */
	private void shareLink(final String string, final String string2,
			final String string3, final String string4) {

		DebugLog.log("home", string + " _SHARE hello............ " + string2);

		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result arg0) {
						DebugLog.log("home", "_SHARE onSuccess : ");
						try {
							JSONObject data = new JSONObject();
							data.put("userId", GameState.userId);
							JSONObject sendData = new JSONObject();
							sendData.put("data", data);
							sendData.put("en", "WWS");

							SocketActivity.emitEvent("req", sendData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {
						DebugLog.log("home", "_SHARE onCancel : ");
					}

					@Override
					public void onError(FacebookException arg0) {
						DebugLog.log("home", "_SHARE onError : ");
					}

				});
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(string2)).build();
			shareDialog.show(linkContent);
		}
	}

	// random funtion
	private int randomInRange(int min, int max) {
		// Returns a value from min to max inclusive: (1, 4) gives range 4, nextInt gives 0 to 3,
		// and adding 1 gives 1 to 4.
		Random rn = new Random();
		int range = max - min + 1;
		int randomNum = rn.nextInt(range) + min;
		return randomNum;
	}

	/**
	 * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5. Java remainders keep
	 * the sign of the input, so negative input gives zero or negative parts, which are clamped to
	 * 0; -5 gives all zeros.
	 */
	public static HashMap<String, Integer> splitTime(long timeToSplit) {
		Long hours = timeToSplit / 3600;
		Long minutes = timeToSplit % 3600 / 60;
		Long seconds = timeToSplit % 60;
		if (hours < 0)
			hours = 0L;
		if (minutes < 0)
			minutes = 0L;
		if (seconds < 0)
			seconds = 0L;
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("hours", hours.intValue());
		map.put("minutes", minutes.intValue());
		map.put("seconds", seconds.intValue());
		return map;
	}
	DecimalFormat numberFormat;
	private ImageView soundDots;
	
	private ImageView activeDots;
	public TextView coinText;
	TextView coinCountText;
	TextView coinToMagicText2;
	public TextView coinText2;
	public TextView specialOfferText;
	public TextView infoText;
	private TextView hintText;
	static TextView statusLabel;
	TextView actionButton = null;
	TextView dailyBonusText;
	FrameLayout bannerLayout;
	FrameLayout overlayFrame;
	FrameLayout bottomLayout;
	TextView rankLabel;
	TextView closeIconRight;
	TextView historyText;
	TextView cardFrameA;
	TextView cardFrameC;

	// Posts the given message id to the main handler, if one is set.
	public static void sendMessage(int msgId) {
		if (mainHandler == null)
			return;

		// A new Message each call, since a Message that is already queued cannot be sent again.
		Message message = new Message();
		message.what = msgId;
		mainHandler.sendMessage(message);
	}

	/**
	 * isActive is the current on-state, soundEnabled, when onClick calls this, or the stored
	 * preference when onCreate and onResume call it. True switches sound and music off, and false
	 * switches them on. The preference stores isActive, the inverse of the new soundEnabled, so a
	 * stored true always means sound is off.
	 */
	private void toggleSound(boolean isActive) {
		Animation rotationAnimOpt1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation rotationAnimOpt2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		// activeDots is shared by all three toggles, so the end listeners use whichever view was
		// assigned last. updateDots then sets all three indicators from the flags, so the final
		// images follow the flags.
		activeDots = soundDots;
		if (isActive) {
			cardImageOne.startAnimation(rotationAnimOpt1);
			soundEnabled = false;
			musicOn = false;
		} else {
			cardImageOne.startAnimation(rotationAnimOpt2);
			soundEnabled = true;
			musicOn = true;
		}
		SPreferenceManager.setSoundControl(isActive);

		// The listeners are attached after startAnimation; the animation only runs on later
		// frames, so they are in place before it ends.
		rotationAnimOpt1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				activeDots.setImageResource(R.drawable.green_dots);
				updateDots();
			}
		});
		rotationAnimOpt2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.white_dots);
				updateDots();
			}
		});

	}

	/**
	 * isActive true switches the magnet off locally: isOnline and magnetEnabled become false. The
	 * server request built here sends flag "on" in that case and "false" otherwise.
	 */
	private void toggleMagnet(boolean isActive) {
		Animation rotationAnimOpt1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation rotationAnimOpt2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		// cardImageFive is the view found as optMagnetControlBtn, and cardImageSix the one found
		// as optMagnetControlBack.
		activeDots = cardImageSix;
		if (isActive) {
			utils.DebugLog.log("home", "magnet was on");
			cardImageFive.startAnimation(rotationAnimOpt1);
			isOnline = false;
			magnetEnabled = false;
			try {
				JSONObject messageObject = new JSONObject();
				messageObject.put("flag", "on");
				JSONObject sendObject = new JSONObject();
				sendObject.put("data", messageObject);
				sendObject.put("en", "magnetStatus");
				// Every call, including the ones from onCreate, onResume and the launch data,
				// tells the server the new state with a magnetStatus event.
				SocketActivity.emitEvent("req", sendObject);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			utils.DebugLog.log("home", "magnet was off");
			cardImageFive.startAnimation(rotationAnimOpt2);
			isOnline = true;
			magnetEnabled = true;
			try {
				JSONObject messageObject = new JSONObject();
				messageObject.put("flag", "false");
				JSONObject sendObject = new JSONObject();
				sendObject.put("data", messageObject);
				sendObject.put("en", "magnetStatus");
				SocketActivity.emitEvent("req", sendObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// As with sound, the stored value is isActive, which is the inverse of the new isOnline.
		SPreferenceManager.setMagnetControl(isActive);
		rotationAnimOpt1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.green_dots);
				updateDots();
			}
		});
		rotationAnimOpt2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.white_dots);
				updateDots();
			}
		});
	}

	/**
	 * Same pattern for push notifications, animating cardImageThree, whose indicator is
	 * cardImageFour. True sets canRetry and musicOn2 false. Unlike toggleMagnet, nothing is sent
	 * to the server; only the preference is saved, again as the inverse of canRetry.
	 */
	private void togglePush(boolean isActive) {
		Animation rotationAnimOpt1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation rotationAnimOpt2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		activeDots = cardImageFour;
		if (isActive) {
			cardImageThree.startAnimation(rotationAnimOpt1);
			canRetry = false;
			musicOn2 = false;
		} else {
			cardImageThree.startAnimation(rotationAnimOpt2);
			canRetry = true;
			musicOn2 = true;
		}
		SPreferenceManager.setPushNotification(isActive);

		rotationAnimOpt1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.green_dots);
				updateDots();
			}
		});
		rotationAnimOpt2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.white_dots);
				updateDots();
			}
		});
	}
	
	/**
	 * Sets pixel text sizes scaled from a 1280-pixel-high design and applies the app typeface; on
	 * a 1920-high screen buttonTextSize is 30*1920/1280 = 45 px. It also fills the labels of the
	 * coin-to-magic frame from GameState, so it must run after the views are found; scaleLayouts
	 * calls it last.
	 */
	private void applyTextStyles() {
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Integer arithmetic runs before the cast, so the result is already truncated: on a
		// 1000-high screen 28*1000/1280 gives 21.
		final int coinTextSize = (int) (28 * screenHeight / 1280);
		final int headerTextSize = (int) (21 * screenHeight / 1280);
		final int buttonTextSize = (int) (30 * screenHeight / 1280);
		final int countdownSize = (int) (22 * screenHeight / 1280);
		int hintSize = (int) (18 * screenHeight / 1280);
		
		coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinTextSize); 
		coinText.setTypeface(Login.appTypeface);
		 coinText.setIncludeFontPadding(false);
		 hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize); 
		hintText.setTypeface(Login.appTypeface);
		countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownSize); 
		countdownText.setTypeface(Login.appTypeface);
		countdownText.setIncludeFontPadding(false);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize); 
		headerText.setTypeface(Login.appTypeface);
		headerText.setIncludeFontPadding(false);
		freeMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(21)); 
		freeMagicText.setTypeface(Login.appTypeface);
		badgeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22)); 
		badgeCount.setTypeface(Login.appTypeface);
		// The level label is looked up here instead of being kept in a field.
		TextView levelDisplay = (TextView) findViewById(R.id.txtLvl);
		levelDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize); 
		levelDisplay.setTypeface(Login.appTypeface);
		levelDisplay.setIncludeFontPadding(false);
		magicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		magicText.setTypeface(Login.appTypeface);
		specialOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		specialOfferText.setTypeface(Login.appTypeface);
		final float _strokeAmount=1f;
		int coinmagicTextSize = (int) (18 * screenHeight / 1280);
		coinCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinmagicTextSize); 
		// A one-pixel black shadow offset by 1.5 px outlines these small labels.
		coinCountText.setShadowLayer(_strokeAmount, 1.5f, 1.5f, Color.BLACK);
		coinCountText.setTypeface(SPreferenceManager.getAppTypeface());
		coinToMagicText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinmagicTextSize); 
		coinToMagicText2.setShadowLayer(_strokeAmount, 1.5f, 1.5f, Color.BLACK);
		coinToMagicText2.setTypeface(SPreferenceManager.getAppTypeface());
		// These two labels show the plain amounts, not the short form of formatCoins.
		coinCountText.setText(GameState.getCoins() + " Coin");
		coinToMagicText2.setText(GameState.getMagic() + " Magic");
		coinText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		coinText2.setTypeface(Login.appTypeface);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		actionButton.setTypeface(Login.appTypeface);
		boosterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		boosterText.setTypeface(Login.appTypeface);
		infoText.setTypeface(Login.appTypeface);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * screenHeight / 1280));
		infoText.setText(GameState.infoValue + "");
		statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		statusLabel.setTypeface(Login.appTypeface);
		closeIconRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15)); 
		closeIconRight.setTypeface(SPreferenceManager.getAppTypeface());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22)); 
		titleText.setTypeface(Login.appTypeface);
		dailyBonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		dailyBonusText.setTypeface(Login.appTypeface);
		actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		actionText.setTypeface(Login.appTypeface);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		descText.setTypeface(Login.appTypeface);
		cardFrameC.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		cardFrameC.setTypeface(Login.appTypeface);
		bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		bonusText.setTypeface(Login.appTypeface);
		
		TextView shareText = (TextView) findViewById(R.id.txtshare);
		TextView soundText = (TextView) findViewById(R.id.txtSound);
		TextView pushText = (TextView) findViewById(R.id.txtPush);
		TextView magnetText = (TextView) findViewById(R.id.txtMagnet);
		TextView feedbackText = (TextView) findViewById(R.id.txtFeedback);
		TextView howToText = (TextView) findViewById(R.id.txthowto);
		TextView rateText = (TextView) findViewById(R.id.txtRateApp);
		TextView privacyText = (TextView) findViewById(R.id.txtPrivacy);
		TextView termsText = (TextView) findViewById(R.id.txtTermsCondition);
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		shareText.setTypeface(Login.appTypeface);
		soundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		soundText.setTypeface(Login.appTypeface);
		pushText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		pushText.setTypeface(Login.appTypeface);
		magnetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		magnetText.setTypeface(Login.appTypeface);
		feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		feedbackText.setTypeface(Login.appTypeface);
		howToText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		howToText.setTypeface(Login.appTypeface);
		rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		rateText.setTypeface(Login.appTypeface);
		privacyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		privacyText.setTypeface(Login.appTypeface);
		termsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		termsText.setTypeface(Login.appTypeface);
		rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		historyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		// fbText is the label on the play-screen Facebook button; scaleLayouts sizes its
		// container.
		TextView fbText = (TextView) findViewById(R.id.fbText);
		fbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * screenHeight / 1280));
		fbText.setTypeface(Login.appTypeface);
		cardFrameA.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		cardFrameA.setTypeface(SPreferenceManager.getAppTypeface());
	
	}
	TextView fbIconText;
	TextView freePlayText;
	TextView tiltedLabel;
	TextView birthdayText;
	TextView avatarPhoto;
	TextView avatarFrame;
	TextView profileIcon;

	private RelativeLayout contentLayout;
	FrameLayout bannerLayout2;
	FrameLayout bannerFrame;

	TextView closeIconLeft;
	ImageButton actionButton2;

	private ScrollView settingsScroll;

	private RelativeLayout countdownLayout;

	/**
	 * Ten coin sprites for animateMagicToCoins; onCreate hides all of them.
	 */
	ImageView[] imageAnims = new ImageView[10];
	/**
	 * Ten magic sprites for animateMagicToFooter; onCreate hides all of them.
	 */
	ImageView[] largeIcons = new ImageView[10];

	private ImageView boardImage;

	// Sizes the home screen views relative to a 720x1280 reference layout.
	private void scaleLayouts() {
		// Most layout parameters are changed in place without setLayoutParams. That takes effect
		// because this runs from onCreate, before the first layout pass. Heights come from the
		// 1280 design height, and widths keep each image's aspect ratio.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		// baseWidth and baseHeight keep the screen size for computeScale.
		baseWidth = width;
		baseHeight = height;

		utils.DebugLog.log("home", "w = " + width + " h = " + height);

		// Profile panel: on a 1920-high screen it is 90*1920/1280 = 135 px high and 264*135/90 =
		// 396 px wide.
		int newHeight = 90 * height / 1280;
		int newWidth = 264 * newHeight / 90;
		LayoutParams params = (LayoutParams) ((LinearLayout) findViewById(R.id.set_profile_window)).getLayoutParams();
		params.height = newHeight;
		params.width = newWidth;

		newHeight = 142 * height / 1280;

		params = (LayoutParams) bannerLayout2.getLayoutParams();
		params.width = 139 * newHeight / 142;
		params.height = newHeight;

		newHeight = 123 * height / 1280;
		newWidth = 123 * newHeight / 123;

		params = (LayoutParams) coinFrame.getLayoutParams();
		params.width = newWidth;
		params.height = newHeight;

		newHeight = 122 * height / 1280;

		params = (LayoutParams) bottomLayout.getLayoutParams();
		params.width = 140 * newHeight / 122;
		params.height = newHeight;

		newHeight = 129 * height / 1280;

		params = (LayoutParams) bannerFrame.getLayoutParams();
		params.width = 144 * newHeight / 129;
		params.height = newHeight;

		newHeight = 157 * height / 1280;
		newWidth = 170 * newHeight / 157;

		params = (LayoutParams) overlayFrame.getLayoutParams();
		params.width = newWidth;
		params.height = newHeight;
		params.leftMargin = 10 * width / 1280;

		newHeight = 105 * height / 1280;

		params = (LayoutParams) bannerLayout.getLayoutParams();
		params.width = 138 * newHeight / 105;
		params.height = newHeight;
		params.leftMargin = 15 * height / 1280;

		android.widget.FrameLayout.LayoutParams params2 = (android.widget.FrameLayout.LayoutParams) tiltedLabel.getLayoutParams();
		params2.width = 130 * height / 1280;
		params2.bottomMargin = 20 * height / 1280;
		// The free magic label on the invite button is tilted by 10 degrees.
		tiltedLabel.setRotation(-10f);

		params2 = (android.widget.FrameLayout.LayoutParams) badgeCount.getLayoutParams();
		// newHeight still holds the invite frame height from the 105-based step above.
		params2.width = 96 * newHeight / 129;
		params2.bottomMargin = 24 * height / 1280;

		newHeight = 83 * height / 1280;

		android.widget.RelativeLayout.LayoutParams profileParams = (android.widget.RelativeLayout.LayoutParams
				) profileImage.getLayoutParams();
		profileParams.width = 90 * newHeight / 83;
		profileParams.height = newHeight;
		profileParams.rightMargin = 20 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) dailyBonusText.getLayoutParams();
		params2.width = 80 * width / 720;
		params2 = (android.widget.FrameLayout.LayoutParams) descText.getLayoutParams();
		params2.width = 80 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) specialOfferText.getLayoutParams();
		params2.width = 85 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) titleText.getLayoutParams();
		params2.topMargin = 10 * height / 1280;
		params2.width = 80 * width / 720;

		LinearLayout userPic = (LinearLayout) findViewById(R.id.userPicContainer);

		newHeight = 64 * height / 1280;
		newWidth = 64 * newHeight / 64;

		LayoutParams lp = (LayoutParams) userPic.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;
		lp.leftMargin = 12 * newWidth / 64;
		lp.topMargin = 8 * newHeight / 64;

		LinearLayout userNameLevel = (LinearLayout) findViewById(R.id.userNameLevel);
		lp = (LayoutParams) userNameLevel.getLayoutParams();
		lp.leftMargin = 10 * width / 720;
		lp.bottomMargin = 4 * height / 1280;

		lp = (LayoutParams) findViewById(R.id.levelContainer).getLayoutParams();
		lp.height = 30 * height / 1280;

		LinearLayout coinLayout = (LinearLayout) findViewById(R.id.h_coinlin);

		newHeight = 90 * height / 1280;
		newWidth = 173 * newHeight / 90;

		lp = (LayoutParams) coinLayout.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;

		coinLayout = (LinearLayout) findViewById(R.id.h_coinlin);
		coinLayout.setPadding(60 * width / 720, 0, 0, 7 * height / 1280);

		newHeight = 90 * height / 1280;
		newWidth = 156 * newHeight / 90;

		coinLayout = (LinearLayout) findViewById(R.id.getmagic);
		lp = (LayoutParams) coinLayout.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;
		coinLayout.setPadding(0, 38 * newHeight / 91, 0, 0);

		newHeight = 120 * height / 1280;
		newWidth = 120 * newHeight / 120;

		lp = (LayoutParams) coinToMagicFrame.getLayoutParams();
		lp.width = newWidth;
		lp.height = newHeight;

		params2 = (android.widget.FrameLayout.LayoutParams) coinCountText.getLayoutParams();
		params2.bottomMargin = 30 * height / 1280;

		params2 = (android.widget.FrameLayout.LayoutParams) coinToMagicText2.getLayoutParams();
		params2.bottomMargin = 2 * height / 1280;

		newHeight = 90 * height / 1280;
		newWidth = 89 * newHeight / 90;

		lp = (LayoutParams) ((LinearLayout) findViewById(R.id.optSettings)).getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;

		lp = (LayoutParams) ((LinearLayout) findViewById(R.id.linearLayout1)).getLayoutParams();
		lp.bottomMargin = 10 * height / 1280;

		newHeight = 180 * height / 1280;
		newWidth = 592 * newHeight / 180;

		actionButton2 = (ImageButton) findViewById(R.id.imageButton1);
		ViewGroup.LayoutParams params1 = actionButton2.getLayoutParams();
		params1.height = newHeight;
		params1.width = newWidth;
		actionButton2.setLayoutParams(params1);

		newHeight = 117 * height / 1280;
		newWidth = 437 * newHeight / 117;

		View img = findViewById(R.id.fbLoginPlayScreen);
		lp = (LayoutParams) img.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;

		View im = findViewById(R.id.facebookLogo);
		lp = (LayoutParams) im.getLayoutParams();
		newHeight = 58 * height / 1280;
		newWidth = 57 * newHeight / 58;
		lp.height = newHeight;
		lp.width = newWidth;
		lp.bottomMargin = 6 * height / 1280;
		lp.leftMargin = 24 * width / 720;

		newHeight = 91 * height / 1280;
		params2 = (android.widget.FrameLayout.LayoutParams) profileIcon.getLayoutParams();
		params2.width = 89 * newHeight / 91;
		params2.height = newHeight;
		// The layout parameters object of profileIcon is also given to fbIconText, so both views
		// share one object and one size.
		fbIconText.setLayoutParams(params2);

		params2 = (android.widget.FrameLayout.LayoutParams) hintText.getLayoutParams();
		params2.topMargin = -5 * height / 1280;

		newHeight = 123 * height / 1280;
		lp = (LayoutParams) badgeImage.getLayoutParams();
		lp.width = 249 * newHeight / 123;
		lp.height = newHeight;

		newHeight = 91 * height / 1280;
		lp = (LayoutParams) avatarFrame.getLayoutParams();
		lp.width = 89 * newHeight / 91;
		lp.height = newHeight;

		lp = (LayoutParams) avatarPhoto.getLayoutParams();
		lp.width = 89 * newHeight / 91;
		lp.height = newHeight;

		img = findViewById(R.id.fbText);
		newHeight = 104 * height / 1280;
		newWidth = 340 * newHeight / 104;
		lp = (LayoutParams) img.getLayoutParams();
		lp.height = newHeight;
		lp.width = newWidth;
		lp.leftMargin = 6 * width / 1280;

		newHeight = 128 * height / 1280;
		newWidth = 444 * newHeight / 128;

		android.widget.FrameLayout.LayoutParams frameParams = (android.widget.FrameLayout.LayoutParams) actionButton.getLayoutParams();
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		LinearLayout.LayoutParams imageViewParams = (LayoutParams) boosterText.getLayoutParams();
		imageViewParams.height = newHeight;
		imageViewParams.width = newWidth;

		ViewGroup.LayoutParams imbParams = rankText.getLayoutParams();
		imbParams.height = newHeight;
		imbParams.width = newWidth;

		imbParams = bonusText.getLayoutParams();
		imbParams.height = newHeight;
		imbParams.width = newWidth;

		frameParams = (android.widget.FrameLayout.LayoutParams) cardFrameC.getLayoutParams();
		frameParams.height = newHeight;
		frameParams.width = newWidth;
		frameParams = (android.widget.FrameLayout.LayoutParams) cardFrameA.getLayoutParams();
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		newHeight = 123 * height / 1280;
		newWidth = 218 * newHeight / 123;

		frameParams = (android.widget.FrameLayout.LayoutParams) closeIconLeft.getLayoutParams();
		newHeight = 36 * height / 1280;
		newWidth = 36 * newHeight / 36;
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		frameParams = (android.widget.FrameLayout.LayoutParams) closeIconRight.getLayoutParams();
		newHeight = 36 * height / 1280;
		newWidth = 36 * newHeight / 36;
		frameParams.height = newHeight;
		frameParams.width = newWidth;

		RelativeLayout.LayoutParams mapFrameParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		mapFrameParams.topMargin = 85 * height / 1280;
		newHeight = 70 * height / 1280;
		newWidth = 94 * newHeight / 70;

		ViewGroup.LayoutParams ap = ((ViewGroup.LayoutParams) arrowImage.getLayoutParams());
		ap.height = newHeight;

		ap.width = newWidth;
		final int iconWidth = newWidth;

		// The listener is never removed and runs after every layout, but startTranslateAnimation
		// starts the arrow only on the first call. The to-X value is Play Now's screen X minus the
		// arrow width and 5/720 of the screen width, and the from-X value is 35/720 further left;
		// on a 1080-wide screen those offsets are 7 and 52 px.
		actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int[] location = {0, 0};
				actionButton.getLocationOnScreen(location);
				int x = location[0] - iconWidth - 5 * width / 720;
				int startX = x - 35 * width / 720;
				startTranslateAnimation(startX, x, height);
			}
		});

		params2 = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.settings_background).getLayoutParams();
		params2.topMargin = 20 * height / 1280;
		params2.leftMargin = 20 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.backImage).getLayoutParams();
		// Settings panel background and scroll area: 1080 and 1040 of 1280 in height, and 400 of
		// 720 in width.
		params2.height = 1080 * height / 1280;
		params2.width = 400 * width / 720;

		params2 = (android.widget.FrameLayout.LayoutParams) settingsScroll.getLayoutParams();
		params2.height = 1040 * height / 1280;
		params2.width = 400 * width / 720;
		params2.topMargin = 21 * width / 1280;

		params2 = (android.widget.FrameLayout.LayoutParams) boardImage.getLayoutParams();
		params2.height = 68 * width / 720;
		params2.width = 67 * height / 1280;

		// Each settings row below follows the same pattern: 90/1280 high, 400/720 wide, a small
		// right padding, and its label padded 50/720 from the left.
		android.widget.FrameLayout optSoundControl = (android.widget.FrameLayout) findViewById(R.id.optSoundControl);
		lp = (LayoutParams) optSoundControl.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optSoundControl.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView = (TextView) findViewById(R.id.txtSound);
		tmtextView.setPadding(50 * width / 720, 0, 0, 0);

		android.widget.FrameLayout childFrame = (android.widget.FrameLayout) findViewById(R.id.frmOptSoundContainer);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame.getLayoutParams();
		params2.rightMargin = 8 * width / 720;

		childFrame.setPadding(6 * width / 720, 6 * height / 1280, 6 * width / 720, 6 * height / 1280);

		imbParams = soundDots.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 63 * width / 720;

		imbParams = cardImageOne.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 38 * width / 720;

		android.widget.FrameLayout optPushNotification = (android.widget.FrameLayout) findViewById(R.id.optPushNotification);
		lp = (LayoutParams) optPushNotification.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optPushNotification.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView1 = (TextView) findViewById(R.id.txtPush);
		tmtextView1.setPadding(50 * width / 720, 0, 0, 0);

		android.widget.FrameLayout childFrame1 = (android.widget.FrameLayout) findViewById(R.id.frmOptNotificationContainer);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame1.getLayoutParams();
		params2.rightMargin = 8 * width / 720;

		childFrame1.setPadding(6 * width / 720, 6 * height / 1280, 6 * width / 720, 6 * height / 1280);

		imbParams = cardImageFour.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 63 * width / 720;

		imbParams = cardImageThree.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 38 * width / 720;

		android.widget.FrameLayout optMagnetControl = (android.widget.FrameLayout) findViewById(R.id.optMagnetControl);
		lp = (LayoutParams) optMagnetControl.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optMagnetControl.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView2 = (TextView) findViewById(R.id.txtMagnet);
		tmtextView2.setPadding(50 * width / 720, 0, 0, 0);

		android.widget.FrameLayout childFrame2 = (android.widget.FrameLayout) findViewById(R.id.frmOptMagnetContainer);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame2.getLayoutParams();
		params2.rightMargin = 8 * width / 720;

		childFrame2.setPadding(6 * width / 720, 6 * height / 1280, 6 * width / 720, 6 * height / 1280);

		imbParams = cardImageSix.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 63 * width / 720;

		imbParams = cardImageFive.getLayoutParams();
		imbParams.height = 38 * height / 1280;
		imbParams.width = 38 * width / 720;

		img = findViewById(R.id.conFacebookLogout);
		lp = (LayoutParams) img.getLayoutParams();
		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		TextView tm = (TextView) findViewById(R.id.fbText1);

		int textSize;
		// The settings row reads LOGIN WITH FACEBOOK when no token exists and Logout otherwise;
		// the longer text gets the smaller size, 21 instead of 26 of 1280.
		if (AccessToken.getCurrentAccessToken() == null) {
			tm.setText("LOGIN WITH FACEBOOK");
			textSize = 21;
		} else {
			tm.setText("Logout");
			textSize = 26;
		}

		im = (ImageView) findViewById(R.id.facebookLogo1);
		lp = (LayoutParams) im.getLayoutParams();
		newHeight = 48 * height / 1280;
		newWidth = 47 * newHeight / 48;
		lp.height = newHeight;
		lp.width = newWidth;
		lp.bottomMargin = 6 * height / 1280;
		lp.leftMargin = 24 * width / 720;

		lp = (LayoutParams) tm.getLayoutParams();
		lp.height = 74 * height / 1280;
		lp.leftMargin = 6 * width / 720;

		tm.setTextSize(0, textSize * height / 1280);

		tm.setTypeface(Login.appTypeface);

		params2 = (android.widget.FrameLayout.LayoutParams) findViewById(R.id.fbLogin).getLayoutParams();

		int h = 85 * height / 1280;
		// Measuring gives the natural widths used to size the container: text width, plus 45/720
		// of the screen width, plus the logo width.
		tm.measure(0, 0); // must call measure!
		im.measure(0, 0);

		int w = tm.getMeasuredWidth() + 45 * width / 720 + im.getMeasuredWidth();

		params2.height = h;
		params2.width = w;

		rankLabel.setTypeface(Login.appTypeface);
		rankLabel.setTextSize(0, 25 * height / 1280);
		historyText.setTypeface(Login.appTypeface);
		historyText.setTextSize(0, 25 * height / 1280);

		android.widget.FrameLayout optFeedback = (android.widget.FrameLayout) findViewById(R.id.optFeedback);
		lp = (LayoutParams) optFeedback.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optFeedback.setPadding(0, 0, 14 * width / 720, 0);
		TextView tmtextView3 = (TextView) findViewById(R.id.txtFeedback);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		View childFrame3 = findViewById(R.id.imgFeedback);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optWeekly = (android.widget.FrameLayout) findViewById(R.id.optWeekly);
		lp = (LayoutParams) optWeekly.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optWeekly.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtWeekly);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgWeekly);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optHistory = (android.widget.FrameLayout) findViewById(R.id.optHistory);
		lp = (LayoutParams) optHistory.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optHistory.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtHistory);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgHistory);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optHowTo = (android.widget.FrameLayout) findViewById(R.id.optHowTo);
		lp = (LayoutParams) optHowTo.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optHowTo.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txthowto);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgHowTo);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optRateApp = (android.widget.FrameLayout) findViewById(R.id.optRateApp);
		lp = (LayoutParams) optRateApp.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optRateApp.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtRateApp);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgRateApp);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optshare = (android.widget.FrameLayout) findViewById(R.id.optshare);
		lp = (LayoutParams) optshare.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optshare.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtshare);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgshare);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
		params3.topMargin = 200 * height / 1280;

		android.widget.FrameLayout optPrivacyPolicy = (android.widget.FrameLayout) findViewById(R.id.optPrivacyPolicy);
		lp = (LayoutParams) optPrivacyPolicy.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optPrivacyPolicy.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtPrivacy);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgPrivacy);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		android.widget.FrameLayout optTnC = (android.widget.FrameLayout) findViewById(R.id.optTnC);
		lp = (LayoutParams) optTnC.getLayoutParams();

		lp.height = 90 * height / 1280;
		lp.width = 400 * width / 720;

		optTnC.setPadding(0, 0, 14 * width / 720, 0);
		tmtextView3 = (TextView) findViewById(R.id.txtTermsCondition);
		tmtextView3.setPadding(50 * width / 720, 0, 0, 0);

		childFrame3 = findViewById(R.id.imgTermsCondition);

		params2 = (android.widget.FrameLayout.LayoutParams) childFrame3.getLayoutParams();
		params2.width = 88 * width / 720;
		params2.height = 79 * height / 1280;

		int marginX = 10 * width / 720;
		im = findViewById(R.id.imgBreakLines1);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines2);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines3);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines4);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines5);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines6);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines7);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines8);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		im = findViewById(R.id.imgBreakLines9);
		lp = (LayoutParams) im.getLayoutParams();
		lp.leftMargin = marginX;

		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) countdownLayout.getLayoutParams();
		rp.leftMargin = 20 * width / 720;
		rp.topMargin = 110 * height / 1280;

		freePlayText.setPadding(0, 0, 0, 4 * height / 1280);
		rp = (RelativeLayout.LayoutParams) freePlayText.getLayoutParams();
		newHeight = 85 * height / 1280;
		rp.width = 115 * newHeight / 85;
		rp.height = newHeight;

		specialOfferText.setTextSize(0, scaleHeight(20));
		specialOfferText.setTypeface(Login.appTypeface);

		freePlayText.setText("Free Play");
		freePlayText.setTextSize(0, scaleHeight(20));

		birthdayText.setTextSize(0, scaleHeight(20));

		// Coin sprites are 4 by 5 parts of 5/1280 of the height, which is 4 by 5 px on a 1280-high
		// screen; animateMagicToCoins later replaces their parameters with squares of
		// scaleWidth(30).
		for (int i = 0; i < imageAnims.length; i++) {
			params2 = (android.widget.FrameLayout.LayoutParams) imageAnims[i].getLayoutParams();
			int side = 5 * height / 1280;
			params2.width = 4 * side / 5;
			params2.height = side;
		}

		// Magic sprites are 20/1280 of the height square until animateMagicToFooter resizes them.
		for (int i = 0; i < largeIcons.length; i++) {
			params2 = (android.widget.FrameLayout.LayoutParams) largeIcons[i].getLayoutParams();
			int side = 20 * height / 1280;
			params2.width = 20 * side / 20;
			params2.height = side;
		}

		// computeScale stores its result in buttonWidth / buttonHeight
		computeScale(436, 100);

		img = findViewById(R.id.fbLoginPlayScreen);
		lp = (LayoutParams) img.getLayoutParams();
		lp.topMargin = 0;
		lp.width = buttonWidth;
		lp.height = buttonHeight;

		// Each computeScale call overwrites buttonWidth and buttonHeight, so it must come right
		// before the button that uses them; Play Now and Head to Head both use 444 by 112.
		computeScale(444, 112);

		View img1 = findViewById(R.id.playnow);
		params2 = (android.widget.FrameLayout.LayoutParams) img1.getLayoutParams();
		params2.topMargin = 0;
		params2.rightMargin = 4 * height / 1280;
		params2.width = buttonWidth;
		params2.height = buttonHeight;

		computeScale(444, 112);

		img = findViewById(R.id.headtohead);
		lp = (LayoutParams) img.getLayoutParams();
		lp.topMargin = 0;
		lp.rightMargin = 4 * height / 1280;
		lp.width = buttonWidth;
		lp.height = buttonHeight;

		int containerMargin = 7;
		computeScale(434, 105);

		img = findViewById(R.id.btnWorldTour);
		lp = (LayoutParams) img.getLayoutParams();
		lp.topMargin = containerMargin * height / 1280;
		lp.width = buttonWidth;
		lp.height = buttonHeight;

		containerMargin = 7;
		img = findViewById(R.id.frmQuestHolder);
		params = (LayoutParams) img.getLayoutParams();
		params.topMargin = containerMargin * height / 1280;

		computeScale(432, 102);

		View fl = findViewById(R.id.btnQuest);
		params2 = (android.widget.FrameLayout.LayoutParams) fl.getLayoutParams();
		params2.topMargin = 0;
		params2.width = buttonWidth;
		params2.height = buttonHeight;

		containerMargin = 7;
		img = findViewById(R.id.frmTeamHolder);
		params = (LayoutParams) img.getLayoutParams();
		params.topMargin = containerMargin * height / 1280;

		computeScale(436, 110);

		img1 = findViewById(R.id.Team);
		params2 = (android.widget.FrameLayout.LayoutParams) img1.getLayoutParams();
		params2.rightMargin = 4 * height / 1280;
		params2.topMargin = 0;
		params2.width = buttonWidth;
		params2.height = buttonHeight;

		// Text sizes are applied after every view has its size.
		applyTextStyles();
	}
	TextView maintenanceTimeText;
	/**
	 * Launch JSON from the DATA extra; its data object feeds applyGuestData, applyFacebookData and
	 * setDailyRewards.
	 */
	private JSONObject launchData;
	public int animationTicks = 0;
	int cardIndex;
	/**
	 * Progress added per second in startMagicBox.
	 */
	float magicIncrement;
	private String userId=null;
	/**
	 * Cleared together with setting dailyRewardShown, so the daily reward opens at most once per
	 * instance.
	 */
	private boolean dailyBonusPending = true;
	/**
	 * Seconds left on the magic box countdown; the timer thread decrements it.
	 */
	int magicSeconds;
	private com.google.analytics.tracking.android.EasyTracker analyticsTracker = null;
	/**
	 * Last count from the 216 message; setDailyRewards opens the notification screen only when it
	 * is above zero.
	 */
	int notificationCount=0;
	boolean notificationShown=false;
	/**
	 * One-shot flags for setDailyRewards. Each is set when its screen opens and is never reset in
	 * this activity, so each screen opens at most once per instance.
	 */
	private boolean dailyRewardShown = false;
	private boolean weeklyResultShown = false;
	private boolean luckyDrawShown = false;
	private boolean teamWeeklyShown = false;
	private boolean bonusPlanRequested = false;
	private boolean questsShown = false;
	private boolean newFeaturesShown = false;
	private boolean bestDealOpened = false;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	TranslateAnimation slideAnimation;
	/**
	 * Magic box countdown timer; startMagicBox replaces it and cancels it at zero.
	 */
	private Timer magicBoxTimer;
	/**
	 * Timer of the free-play countdown in startCountdown(int).
	 */
	Timer maintenanceTimer;
	/**
	 * Seconds left on the free-play countdown.
	 */
	public static int maintenanceSeconds;
	Timer	maintenanceScheduleTimer;


	/**
	 * Sets each settings indicator from its flag, for sound, push and magnet: green when the flag
	 * is false and white when it is true.
	 */
	private void updateDots() {
		if (!home.soundEnabled) {
			soundDots
					.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
		} else {
			soundDots
					.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
		}
		if (!home.canRetry) {
			cardImageFour
					.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
		} else {
			cardImageFour
					.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
		}
		if (!home.isOnline) {
			cardImageSix
					.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.green_dots);
		} else {
			cardImageSix
					.setImageResource(com.welritia.solitairethreemultiplayer.R.drawable.white_dots);
		}
	}

	/**
	 * Opens the next pending reward or promotion screen for a returning user
	 */
	private void setDailyRewards() {

		utils.DebugLog.log("home", "setDailyRewards called.........!");

		try {
			// Only returning players are handled: launchData must be set and data.isNew must be 0.
			// Each call opens at most one screen and sets that screen's flag, so the next call
			// moves on to the next item. The screens are started with callNext 1, and the 1316 and
			// 10550 messages call this method again.
			if (launchData != null) {
				if (launchData.getJSONObject("data").getInt("isNew") == 0) {
					utils.DebugLog.log("home", "daily_rewards : if 1"
							+ launchData);
					// The new-features screen (config "new_features") comes first; its close
					// button calls this method again (1316) for the rest of the chain.
					if (SPreferenceManager.isDebugMode && !newFeaturesShown) {
						newFeaturesShown = true;
						startActivity(new Intent(getApplicationContext(), NewFutures.class));
						return;
					}
					// The fs field picks the chain. magic runs daily reward, weekly result, lucky
					// draw, team weekly and notifications; bonus runs best deal, quests and
					// notifications. Without fs nothing opens.
					if(launchData.getJSONObject("data").has("fs")){
						if (launchData.getJSONObject("data")
								.getString("fs").equals("magic")) {
							// While an ad is loading, the daily reward is skipped for this call
							// and the weekly step runs instead; once shown, the daily reward is
							// not offered again in this activity.
							if(!adLoading && !dailyRewardShown){
								if (dailyBonusPending) {
									dailyBonusPending=false;
									// Logs every frame of the current call stack before the screen
									// opens.
									StackTraceElement[] ste = Thread
											.currentThread().getStackTrace();
									for (int j = 0; j < ste.length; j++) {
										utils.DebugLog.log("home",
												"_DAILY_BONUS : " + j + " : "
														+ ste[j].toString());

									}
									utils.DebugLog.log("home",
											"daily bonus opened...........!");
									Intent bonusIntent = new Intent(
											getApplicationContext(),
											Activity_DailyReward.class);
									// Set before the screen starts; the 10550 branch of
									// bonusHandler clears it.
									SPreferenceManager.dailyRewardActive = true;
									bonusIntent.putExtra("index", 1);
									bonusIntent.putExtra("callNext", 1);
									startActivity(bonusIntent);
									dailyRewardShown=true;
								}
							}
							else if(!weeklyResultShown && SPreferenceManager.cachedLoginName!=null){
								// The weekly result needs the cached weekly JSON. Its users array
								// is searched for the player's id, and userIndex is the 1-based
								// position, so a match at x = 2 gives 3. A match opens the winner
								// screen with that entry's magic, picture and id. No match, or an
								// empty array, opens WeeklyContest with the whole cached JSON.
								int userIndex = 0;
								boolean userFound = false;
								JSONObject userObject = null;
								// Marked shown before parsing, so a parse failure does not retry
								// it on the next call.
								weeklyResultShown = true;
								try {
									JSONArray jsonArray = new JSONObject(SPreferenceManager.cachedLoginName)
											.getJSONObject("data")
											.getJSONArray("users");
									for (int x = 0; x < jsonArray.length(); x++) {
										userObject = jsonArray.getJSONObject(x);
										userIndex = x+1;
										if (GameState.userId.equals(userObject.getString("_id"))) {
											userFound = true;
											break;
										}
									}
									if (userFound) {
										Intent winnerIntent = new Intent(
												getApplicationContext(),
												Activity_UserWeeklyWinner.class);
										winnerIntent.putExtra("m",
												userObject.getInt("magic"));
										winnerIntent.putExtra("pp",
												userObject.getString("pp"));
										winnerIntent.putExtra("id",
												userObject.getString("_id"));
										winnerIntent.putExtra("index",
												userIndex);
										winnerIntent.putExtra("callNext", 1);
										startActivity(winnerIntent);
									} else {
										Intent contestIntent = new Intent(
												getApplicationContext(),
												WeeklyContest.class);
										contestIntent.putExtra("index", 1);
										contestIntent.putExtra("callNext", 1);
										contestIntent.putExtra("data", SPreferenceManager.cachedLoginName);
										startActivity(contestIntent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							else if(!luckyDrawShown && launchData.getJSONObject("data").getInt("collectLucky") == 1){
								// Reached only when data.collectLucky is 1; a missing field throws
								// and ends the whole call in the outer catch.
								luckyDrawShown = true;
								Intent checkintent = new Intent(getApplicationContext(),Activity_LuckyDraw.class);
								checkintent.putExtra("showWinner",1);
								checkintent.putExtra("callNext",1);
								startActivity(checkintent);
							}
							else if(!teamWeeklyShown){
								// Team weekly has no data condition and is shown once.
								teamWeeklyShown = true;
								Intent teamIntent = new Intent(getApplicationContext(),Activity_TeamWeekly.class);
								teamIntent.putExtra("callNext",1);
								startActivity(teamIntent);
							}
							else if(notificationCount>0 && !notificationShown){
								// Notifications open only if the last 216 message reported a count
								// above zero.
								notificationShown=true;
								Intent notificationIntent=new Intent(getApplicationContext(),Activity_Notification.class);
								notificationIntent.putExtra("callNext",1);
								startActivity(notificationIntent);
							}
						} else if (launchData.getJSONObject("data")
								.getString("fs").equals("bonus")) {
							// The first bonus call asks for the best deal plan with a ComboStore
							// request and shows the wait dialog. bestDealOpened makes the
							// REQ_BONUS_OFFER reply start its screen with callNext 1.
							if(!bonusPlanRequested){
								analyticsTracker.send(MapBuilder.createEvent("send", "pageview", "/Daily Best Deal Screen", null).build());
								bestDealOpened = true;
								JSONObject data = new JSONObject();
								data.put("msg", "getBonusPlan");
								data.put(UserProfileKeys.userIdKey, userId);
								JSONObject main = new JSONObject();
								main.put("data", data);
								main.put("en", "ComboStore");
								SocketActivity.emitEvent("req", main);
								showWaitDialog();
								bonusPlanRequested = true;
							} else if(!questsShown){
								questsShown = true;

								Intent questsIntent = new Intent(getApplicationContext(),Activity_QuestsChallenge.class);
								questsIntent.putExtra("callNext",1);
								startActivity(questsIntent);
							}
							else if(notificationCount>0 && !notificationShown){
								notificationShown=true;
								Intent notificationIntent=new Intent(getApplicationContext(),Activity_Notification.class);
								notificationIntent.putExtra("callNext",1);
								startActivity(notificationIntent);
							}
						}
					}
				}
			}
    	}
		catch (Exception e) {
			e.printStackTrace();
			}
	}
	/**
	 * Picks one promotion at random, and only while MainActivity is not running: guests draw 1 or
	 * 2, others 1 to 4. 1 asks for the best deal plan, 2 opens MoreGameActivity, 3 runs the
	 * challenge-friends permission check and 4 the friend-list permission check. The 10181 message
	 * calls it.
	 */
	private void openScreen(){
			 try{
				 int tot = 1;
				 if(SPreferenceManager.getLoginType().equals("GUEST")){
					 tot=2;
				 }else{
					 tot = 4;
				 }
				 int rmdScreen=randomInRange(1, tot);
				 utils.DebugLog.log("home", "openScreen called...............! "+rmdScreen);
				 if(!MainActivity.isActivityAlive){
					 utils.DebugLog.log("home", "MainActivity is not running............!");
					 if(rmdScreen==1){
						 analyticsTracker.send(MapBuilder.createEvent("send", "pageview", "/Daily Best Deal Screen", null).build()); //Best Deal View
						 JSONObject data = new JSONObject();
						 data.put("msg", "getBonusPlan");
						 data.put(UserProfileKeys.userIdKey, userId);
						 JSONObject main = new JSONObject();
						 main.put("data", data);
						 main.put("en", "ComboStore");
						 SocketActivity.emitEvent("req", main);
						 showWaitDialog();
					 }else if(rmdScreen==2){
						 startActivity(new Intent(getApplicationContext(), MoreGameActivity.class));
					 }else if(rmdScreen==3){
						 openChallengeFriends();
					 }else if(rmdScreen==4){
						 checkFriendsPermission();
					 }
				 }else{
						 utils.DebugLog.log("home", "MainActivity is running...................!");
				 }
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		}
	
	/**
	 * Apply Profile Details for guest login
	 */
	private void applyGuestData() {
		// All reads sit in one try, so a missing field stops the remaining steps; with launchData
		// null nothing is applied.
		try {
			 // autoFoundation "on" is passed to toggleMagnet as true, which sets isOnline false
			 // and sends magnetStatus.
			 if(launchData.getJSONObject("data").getString("autoFoundation").equals("on")){
		        	GameState.autoFoundation= true;
		        }else{
		        	GameState.autoFoundation = false;
		        }
			 toggleMagnet(GameState.autoFoundation);
			String userRank = launchData.getJSONObject("data")
					.getJSONObject("level").getString("name");
			// The tpost flag is handed to CommonHelper.setSecureConnection.
			CommonHelper.setSecureConnection(launchData.getJSONObject("data").getBoolean("tpost"));
			final int coin = launchData.getJSONObject("data").getInt("coin");
			final int magic = launchData.getJSONObject("data").getInt("magic");
			final String userName = launchData.getJSONObject("data").getString(
					"un");
			SPreferenceManager.setGuestName(userName);

			GameState.isStuck = launchData.getJSONObject("data").getBoolean("isStucked");
			final String profileUrl = launchData.getJSONObject("data")
					.getString("pp");

			userId = launchData.getJSONObject("data").getString("_id");
			GameState.userId = userId;
			// Guest pictures are relative paths, so the images base address is prepended and the
			// result is stored in both GameState picture fields.
			final String imageUrl = GameState.userPicUrl = GameState.profileImageUrl = CommonHelper.imagesUrl + profileUrl;
			GameState.coins = String.valueOf(coin);
			GameState.userName=userName;
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl,avatarImage,displayOptions);
			userNameText.setText(GameState.userName);
			titleText.setText(userRank);
			final String coinToDisplay = formatCoins(coin);
			coinText.setText(coinToDisplay);
			final String magicToDisplay = numberFormat.format(magic);
			magicText.setText("" + magicToDisplay);
			GameState.magic = magic;

			// isNew 1 starts the tutorial; unlike applyFacebookData, the guest path does not run
			// setDailyRewards.
			if (1 == launchData.getJSONObject("data").getInt("isNew")) {
				startActivity(new Intent(getApplicationContext(),
						Activity_start_tutorial.class));
			}
			
			// cq_done 0 shows the magic container and hides the hall of fame button; any other
			// value does the reverse.
			if (launchData.getJSONObject("data").getInt("cq_done") == 0) {
				bannerLayout2.setVisibility(View.VISIBLE);
				badgeImage.setVisibility(View.GONE);
			} else {
				badgeImage.setVisibility(View.VISIBLE);
				bannerLayout2.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Apply Profile Details for fb login
	 */
	private void applyFacebookData() {
		// Same reads as the guest path, plus the share, like and referral values for
		// SPreferenceManager and the flag address; a missing required field stops the remaining
		// steps.
		try {
			if(launchData.getJSONObject("data").getString("autoFoundation").equals("on")){
	        	GameState.autoFoundation= true;
	        }else{
	        	GameState.autoFoundation = false;
	        }
			toggleMagnet(GameState.autoFoundation);
			String userRank = launchData.getJSONObject("data")
					.getJSONObject("level").getString("name");
			final int coin = launchData.getJSONObject("data").getInt("coin");
			final int magic = launchData.getJSONObject("data").getInt("magic");
			CommonHelper.setSecureConnection(launchData.getJSONObject("data").getBoolean("tpost"));
			SPreferenceManager.pendingX = launchData.getJSONObject(
					"data").getInt("isShared");
			SPreferenceManager.pendingY = launchData.getJSONObject(
					"data").getInt("isLiked");
			SPreferenceManager.referralLink = launchData.getJSONObject(
					"data").getString("rfl");

			final String userName = launchData.getJSONObject("data").getString(
					"un");
			GameState.isStuck = launchData.getJSONObject("data").getBoolean("isStucked");
			final String profileUrl = launchData.getJSONObject("data")
					.getString("pp");

			userId = launchData.getJSONObject("data").getString("_id");
			utils.DebugLog.log("home","_IMAGELOADING PROBLEM START:::::");
			// A missing countryFlag field leaves GameState.flagUrl unchanged and does not abort the
			// profile load.
			try{
				final String flagUrl = launchData.getJSONObject("data").getString("countryFlag");
				// The flag path is appended to UserProfileKeys.baseUrlKey.
				GameState.flagUrl = UserProfileKeys.baseUrlKey + flagUrl;
			}catch(Exception e){
				e.printStackTrace();
			}
			final String imageUrl = CommonHelper.imagesUrl + profileUrl;
			GameState.userId = userId;
			GameState.userPicUrl = GameState.profileImageUrl = profileUrl;
			GameState.coins = String.valueOf(coin);
			GameState.userName=userName;
			// The profile picture is loaded from the raw "pp" value here
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(profileUrl,avatarImage,displayOptions);
			userNameText.setText(GameState.userName);
			titleText.setText(userRank);
			final String coinToDisplay = formatCoins((long) coin);
			coinText.setText(coinToDisplay);
			final String magicToDisplay = numberFormat.format(magic);
			magicText.setText(magicToDisplay);
			GameState.magic = magic;

			utils.DebugLog.log("home", "_check magic"+GameState.magic);
			// The reward chain runs before the tutorial check; setDailyRewards does nothing for a
			// new player, whose isNew is not 0.
			setDailyRewards();

			if (1 == launchData.getJSONObject("data").getInt("isNew")) {
				startActivity(new Intent(getApplicationContext(),Activity_start_tutorial.class));
			} else{
				// For a returning player, rifc above zero opens the gift screen with index 2.
				final int gifts = launchData.getJSONObject("data").getInt("rifc");
				if(gifts > 0){
					Intent intent = new Intent(getApplicationContext(),Activity_GiftScreen.class);
					intent.putExtra("index",2);
					startActivity(intent);
				}
			}

			if (launchData.getJSONObject("data").getInt("cq_done") == 0) {
				bannerLayout2.setVisibility(View.VISIBLE);
				badgeImage.setVisibility(View.GONE);
			} else {
				badgeImage.setVisibility(View.VISIBLE);
				bannerLayout2.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rounds to at most two decimals by formatting with DecimalFormat "###.##" in the default
	 * locale and parsing the text back: 1.23456 gives 1.23. Where the locale's decimal mark is a
	 * comma, Double.valueOf throws, and formatCoins then shows the plain number.
	 */
	public double roundToTwoDecimals(double d) {
		DecimalFormat twoDForm = new DecimalFormat("###.##");
		return Double.valueOf(twoDForm.format(d));
	}

	/**
	 * Scales a value designed for a 1280 px tall screen to the device height
	 */
	public int scaleHeight(int i) {
		// On a 1920-high screen scaleHeight(20) gives 30.
		return getResources().getDisplayMetrics().heightPixels * i / 1280;
	}

	/**
	 * HH:MM:SS with hours not capped: 3725 gives "01:02:05" and 90000 gives "25:00:00".
	 */
	public String formatTime(Long l) {
		return String.format(
				"%02d:%02d:%02d",
				TimeUnit.SECONDS.toHours(l),
				TimeUnit.SECONDS.toMinutes(l)
						- TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS
								.toHours(l)),
				TimeUnit.SECONDS.toSeconds(l)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS
								.toMinutes(l)));

	}

	/**
	 * Sends GMBB with the player id under userId.
	 */
	public void sendGmbbEvent() {
		utils.DebugLog.log("home","_SENDEVENTS::: sendGMBBEVENT()");
		try{
			JSONObject data = new JSONObject();
			data.put("userId",GameState.userId);
			JSONObject main = new JSONObject();
			main.put("data",data);
			main.put("en","GMBB");

			SocketActivity.emitEvent("req",main);
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Runs the magic box countdown for time seconds. Nonzero coin and magic start sprite flights
	 * to the coin and magic panels, and fcoin and fmagic are the new totals. Stage 0 runs from 0
	 * and adds 1000/time each second. Stages 1 to 4 start at 1000, 3000, 5000 and 7000 and add
	 * 2000/time, so stage 1 with time 200 ends at 1000 + 200*10 = 3000, the start of stage 2.
	 */
	public void startMagicBox(int time,int coin,int magic,long fcoin,int fmagic) {

		utils.DebugLog.log("home", "Magic box logic call ======= time = "+time+"coin = "+coin+"magic = "+magic+"fcoin = "+fcoin+"fmagic = "+fmagic);
		if(coin != 0){
			animateMagicToCoins();
		}
		if(magic != 0){
			animateMagicToFooter();
		}

		elapsedSeconds=0;
		isAnimating=false;
		// A stage above 4 matches no branch; it keeps the previous increment and starts from 0.
		if(magicStage==0){
			// Integer division happens before the conversion, so time 300 gives 3 and stage 0 ends
			// at 900 rather than 1000. A time of 0 throws ArithmeticException, which the 239
			// branch catches before any timer starts.
			magicIncrement = 1000/(time);
			elapsedSeconds=0;
			magicStage=0;
			comboCount=0;
		}

		else if(magicStage==1){
			comboCount=1;
			magicStage=1;
			magicIncrement = 2000/(time);
			elapsedSeconds=1000;
		}

		else if(magicStage==2){
			comboCount=2;
			magicStage=2;
			magicIncrement = 2000/(time);
			elapsedSeconds=3000;
		}

		else if(magicStage==3){
			comboCount=3;
			magicStage=3;
			magicIncrement = 2000/(time);
			elapsedSeconds=5000;
		}

		else if(magicStage==4){
			comboCount=4;
			magicStage=4;
			magicIncrement = 2000/(time);
			elapsedSeconds=7000;

		}

		magicSeconds = time;
		// Any running countdown is cancelled; a cancelled Timer cannot take new tasks, so a new
		// one is made.
		if(magicBoxTimer==null){
			magicBoxTimer = new Timer();
		} else{
			magicBoxTimer.cancel();
			magicBoxTimer = new Timer();
		}


		// The totals are written after 500 ms, so the coin and magic labels change only after
		// animateMagicToCoins or animateMagicToFooter has started.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setCoinText(fcoin);
				setMagicText(fmagic);
			}
		}, 500);


		// Fixed-rate ticks once a second, and the first tick runs at once, so with time 60 the
		// first label is "00:59".
		magicBoxTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					magicSeconds--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							elapsedSeconds+=magicIncrement;
							if(Activity_MagicBox.messageHandler!=null){
								Activity_MagicBox.progressBarBg.setImageLevel((int)elapsedSeconds);
							}
							animationTicks++;
							// At zero the box animation plays and the stage advances. The magic
							// box screen gets message 236 if its handler is set, the label changes
							// to Collect Magic, and the timer stops.
							if(magicSeconds<=0){
								boxAnimation.start();
								magicStage++;
								if(Activity_MagicBox.messageHandler!=null){
									Message msg = new Message();
									msg.what = 236;
									Activity_MagicBox.messageHandler.sendMessage(msg);
								}
								isAnimating=true;
								actionText.setText("Collect Magic");
								magicBoxTimer.cancel();

							} else {
							actionText.setText(formatMinSec(magicSeconds));
							}
						}
					});
				}
			}, 0, 1000);
	}


	/**
	 * Sends GCMC with the player id under the key uid.
	 */
	public void sendGcmcEvent() {
		try {
			JSONObject data = new JSONObject();
			data.put("uid",GameState.userId);

			JSONObject main = new JSONObject();
			main.put("data", data);
			main.put("en", "GCMC");
			SocketActivity.emitEvent("req", main);
		} catch (Exception e) {
			e.printStackTrace();
		}

		}
		/**
		 * Shows the free-play countdown for time seconds and replaces any running one. The value
		 * is decremented before each display, so 300 first shows "00:04:59". At zero the panel is
		 * hidden and the timer stops. The 240 message and onCreate pass tf_time minutes times 60.
		 */
		public void startCountdown(int time){
			countdownLayout.setVisibility(View.VISIBLE);
			maintenanceSeconds=time;
			if (maintenanceTimer == null) {
				maintenanceTimer = new Timer();

			}else{
				maintenanceTimer.cancel();
				maintenanceTimer = new Timer();

			}

			maintenanceTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					maintenanceSeconds--;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(maintenanceSeconds>0){
								maintenanceTimeText.setText(formatTime((long)maintenanceSeconds));
							}else{
								countdownLayout.setVisibility(View.INVISIBLE);
								maintenanceTimer.cancel();
							}
						}
					});
				}
			}, 0, 1000);
		}

	/**
	 * Applies launchData for the stored login type. An empty type clears all preferences and opens
	 * Login without finishing this screen. GUEST and FB set the one-letter login code and apply
	 * the guest or Facebook data. Any other type does nothing.
	 */
	public void checkLogin() {

		if (SPreferenceManager.getLoginType().equals("")) {
			SPreferenceManager.editor.clear();
			SPreferenceManager.editor.commit();
			Intent loginIntent = new Intent(getApplicationContext(),Login.class);
			startActivity(loginIntent);
		} else if (SPreferenceManager.getLoginType().equals("GUEST")) {
			UserProfileKeys.loginTypeCode="g";
			applyGuestData();
		} else if (SPreferenceManager.getLoginType().equals("FB")) {
			UserProfileKeys.loginTypeCode="f";
			applyFacebookData();
		}

	}

	/**
	 * Shows a coin total in the short form of formatCoins.
	 */
	public void setCoinText(long coin){
		String coinToDisplay = formatCoins(coin);
		coinText.setText(coinToDisplay);
	}

	/**
	 * Shortens large coin amounts with a unit suffix
	 */
	public String formatCoins(long coin){
		String formattedValue = "";
		try {
			double doubleValue;
			boolean isDecimal = false;

			// Tens of millions get ivC, hundreds of thousands L, thousands K, and anything below
			// that is the plain number. A whole quotient keeps Double's ".0", so 2000 gives
			// "2.0K". Other quotients round to two decimals: 2500 gives "2.5K", 123456 gives
			// "1.23L" and 15000000 gives "1.5ivC".
			if (coin >= 10000000) {
				doubleValue = (double) coin / 10000000;
				// True when the quotient times ten is a multiple of ten, that is, when the
				// quotient is whole; (d*10)/10 then gives the same d back.
				isDecimal = ((doubleValue * 10) % 10 == 0);
				if (isDecimal) {
					formattedValue = ((doubleValue * 10) / 10) + "ivC";
				} else {
					formattedValue = roundToTwoDecimals(doubleValue) + "ivC";
				}
			} else if (coin >= 100000) {
				doubleValue = (double) coin / 100000;
				isDecimal = ((doubleValue * 10) % 10 == 0);
				if (isDecimal) {
					formattedValue = ((doubleValue * 10) / 10) + "L";
				} else {
					formattedValue = roundToTwoDecimals(doubleValue) + "L";
				}
			} else if (coin >= 1000) {
				doubleValue = (double) coin / 1000;
				isDecimal = ((doubleValue * 10) % 10 == 0);
				if (isDecimal) {
					formattedValue = ((doubleValue * 10) / 10) + "K";
				} else {
					formattedValue = roundToTwoDecimals(doubleValue) + "K";
				}
			} else {
				formattedValue = String.valueOf(coin);
			}
		} catch (Exception e) {
			e.printStackTrace();
			formattedValue = String.valueOf(coin);
		}
		return formattedValue;
	}
	
	/**
	 * Builds delayHandler, which onResume hands to ChangeAvatar. A PROFILE_PICTURE_UPDATED message
	 * carries JSON with data.pp; the images base is prepended, the result is stored in GameState
	 * and the avatar is reloaded. Other messages are ignored.
	 */
	public void createProfileHandler() {
		delayHandler= new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == ResultCodes.PROFILE_PICTURE_UPDATED) {
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						final String profileUrl = json.getJSONObject("data").getString("pp");
						final String imageUrl = GameState.userPicUrl = GameState.profileImageUrl = CommonHelper.imagesUrl + profileUrl;
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, avatarImage, displayOptions);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	/**
	 * numberFormat groups digits in threes, so 1234567 shows as 1,234,567 with the locale's
	 * grouping mark.
	 */
	public void setMagicText(int magic){
		magicText.setText(numberFormat.format(magic));
		magicText.invalidate();
	}

	/**
	 * Minutes are not capped at 59: 125 gives "02:05" and 3700 gives "61:40".
	 */
	public String formatMinSec(int totalSeconds) {
		String formattedTime = "00:00";
		try {
			int minutes = totalSeconds/60;
			int seconds = totalSeconds%60;
			formattedTime = String.format("%02d:%02d", minutes, seconds);
		} catch (Exception e) {
				e.printStackTrace();
			}
		return formattedTime;
	}

	/**
	 * Builds bonusHandler, which onResume also hands to MagicAdapter and which mainHandler feeds
	 * with 10550. The message text sets adLoading, and only "true", in any letter case, gives
	 * true. The daily reward flag is then cleared and setDailyRewards runs the next step.
	 */
	public void createFlagHandler(){
		bonusHandler = new Handler(new Handler.Callback(){

					@Override
					public boolean handleMessage(Message msg) {
                         if(msg.what == 10550){
							try {
								// A null payload throws and is only logged; adLoading keeps its
								// value and the chain still runs.
								adLoading = Boolean.parseBoolean(msg.obj.toString());
							} catch (Exception e) {
								Log.i(getClass().getName().toString(), getClass().getEnclosingMethod().getName() + " >> " + e.toString());
							}
							 SPreferenceManager.dailyRewardActive=false;
							 setDailyRewards();
     							
                         }
						return false;
					}
			
		});
	}
	
	/**
	 * Scales a value designed for a 720 px wide screen to the device width
	 */
	public int scaleWidth(int i) {
		return getResources().getDisplayMetrics().widthPixels * i / 720;
	}
	
	/**
	 * Builds drawHandler for maintenance. MAINTENANCE_SCHEDULED starts the notice countdown and
	 * opens the maintenance popup, or updates it when it is open. MAINTENANCE_STARTED replaces the
	 * whole task with MaintenanceScreen, finishes this screen, clears the static handlers and
	 * disconnects.
	 */
	public void createMaintenanceHandler(){
		drawHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == ResultCodes.MAINTENANCE_SCHEDULED){
					if(maintenanceScheduleTimer != null){
						maintenanceScheduleTimer.cancel();
					}
					maintenanceScheduleTimer = null;
					maintenanceScheduleTimer = new Timer();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						JSONObject dataObject = object.getJSONObject("data");
						// The fields may sit directly in data or inside MAINTAINANCE_DATA.
						if(dataObject.has("MAINTAINANCE_DATA")){
							dataObject = dataObject.getJSONObject("MAINTAINANCE_DATA");
						}
						String removeAfter = dataObject.getString("RemoveAfter");
						String startAfter = dataObject.getString("StartAfter");
						String message = dataObject.getString("m");
						// StartAfter and RemoveAfter arrive as strings of seconds. A value that is
						// not a number throws and only skips the countdown; the popup below still
						// opens.
						startCountdown(Long.valueOf(startAfter), Long.valueOf(removeAfter), message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the popup is already visible it gets the same payload as
					// MAINTENANCE_UPDATED instead of a second popup opening.
					if(MaintenancePopup.visible && MaintenancePopup.handler != null){
						Message message = new Message();
						message.what = ResultCodes.MAINTENANCE_UPDATED;
						message.obj = msg.obj;
						MaintenancePopup.handler.sendMessage(message);
					}else{
						Intent intent = new Intent(home.this,MaintenancePopup.class);
						intent.putExtra("data", msg.obj.toString());
						startActivity(intent);
					}
				}
				if(msg.what == ResultCodes.MAINTENANCE_REMOVED){
					
				}
				if(msg.what == ResultCodes.MAINTENANCE_STARTED){
						Intent mintent = new Intent(home.this, MaintenanceScreen.class);
						mintent.putExtra("data", msg.obj.toString());
						mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(mintent);
						finish();
						System.gc();
						// Clearing the static handlers stops sendMessage from reaching this
						// finished screen; reconnect is turned off before the socket is
						// disconnected.
						home.mainHandler=null;
						home.drawHandler=null;
						home.gameHandler=null;
						try{
							SocketActivity.reconnectEnabled=false;
							SocketActivity.socket.disconnect();
							
						}catch(Exception e){
							utils.DebugLog.log("home", ""+e);
						}
				}
				return false;
			}

		});
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void finishAndRemoveTask() {
		super.finishAndRemoveTask();
	}
	/**
	 * Facebook players first ask the server for gift data with GIF and see the wait dialog; guests
	 * open the invitable friends screen at once.
	 */
	public void openFriendList(){
		if (!SPreferenceManager.getLoginType().equals("GUEST")) {
			sendGiftRequest();
			showWaitDialog();
		}
		else{
			startActivity(new Intent(getApplicationContext(),Activity_inviatable_frd_list.class));
		}
	
	}
	/**
	 * refreshButton, playNowText and actionButton all point to the Play Now view.
	 */
	static TextView refreshButton;
	public static int homeState = 0;
	public static boolean dashboardOpen = false;
	public static boolean firstLoad = true;
	public static boolean firstResume = true;
	public static boolean firstFocus = true;
	static boolean adShown = false;
	private AnimationDrawable frameAnimation;
	TextView fbText;
	LinearLayout menuLayout;
	/**
	 * True while the settings panel is open: optSettings sets it when the panel slides in, and the
	 * close paths clear it.
	 */
	private boolean fbLoggedIn=false;
	/**
	 * Built by createFlagHandler in onResume when it is null.
	 */
	private Handler bonusHandler;
	/**
	 * Reconnect timer of startReconnectTimer; the 1195 and 10188 branches and stopConnectionTimer
	 * cancel it.
	 */
	Timer countdownTimer;
	private Timer idleTimer;
    /**
     * Cleared on each resume; while it is true, the 10181 and HOME_FRIEND messages are ignored.
     */
    private boolean fbSignupInProgress=false;
	/**
	 * Key of the last counted chat message: the msg text plus the sender id.
	 */
	String lastChatId = "";

	/**
	 * Builds mainHandler, the router for server events. After a separate CODE_111 check, each
	 * message passes two chains: the first runs from USER_LEVEL through the big else, and the
	 * second starts at PUSH_NOTI. A branch that returns false early skips the rest. Copies for
	 * other handlers are always new Message objects, because the message being handled cannot be
	 * queued again.
	 */
	public void createMessageHandler() {
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // Logs the payload; a null obj throws here and is ignored.
                    DebugLog.log("home", "_HOME(home data--- )" + msg.obj.toString());
                } catch (Exception e) {
                }
				// Re-enables Play Now half a second later.
				if(msg.what == ResultCodes.CODE_111){
                	runOnUiThread(new Runnable() {
						public void run() {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    refreshButton.setEnabled(true);
                                }
                            }, 500);
						}
					});
                }
				if(msg.what == ResultCodes.USER_LEVEL){
					Intent xi=new Intent(home.this,LevelUp.class);
					xi.putExtra("data", msg.obj.toString());
					startActivity(xi);
				}
                else if(msg.what==233){
                    // 233, like 245 below, acts as a tap on Play Now.
                    onClick(actionButton);
                }
                else if(msg.what == 1316) {
                    DebugLog.log("home", "_DAILY_BONUS : 1316");
                    // Runs the next step of the reward chain, as the 10550 message to bonusHandler
                    // does.
                    setDailyRewards();
                }
                else if(msg.what == 1313){
                	DebugLog.log("home", "startReward Event call.............!");
                	showRewardVideo();
                }
                else if(msg.what == 246){
                	showOfferWall();
                }
                else if(msg.what == 1314){
                	initLoginFlow();
                }
                else if(msg.what == 2525) {
                    // 2525 swaps the magic container for the hall of fame button, as cq_done does
                    // in the launch data.
                    bannerLayout2.setVisibility(View.GONE);
                    badgeImage.setVisibility(View.VISIBLE);
                }
                else if (msg.what == 244) {
                    DebugLog.log("home", "quest_complete ");
                    try {
                        // The raw payload is kept in CommonHelper.statusText. The quest badge
                        // shows data.qcount and hides at zero, and Activity_Quests gets the
                        // payload as text when its handler is set.
                        CommonHelper.statusText = msg.obj.toString();
                        closeIconLeft.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        closeIconLeft.setText(jsonObject.getJSONObject("data").getInt("qcount") + "");
                        DebugLog.log("home", "quest_complete set");
                        if (jsonObject.getJSONObject("data").getInt("qcount") == 0) {
                            closeIconLeft.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Activity_Quests.handler != null) {
                        Message xmessage = new Message();
                        xmessage.what = 244;
                        xmessage.obj = msg.obj.toString();
                        Activity_Quests.handler.sendMessage(xmessage);
                    }
                } else if (msg.what == 239) {
                    try {
                        DebugLog.log("home", "MAGIC BOX EVENT COME IN HOME SCREEN.......");
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // The bonus coins and magic, c and m, decide which sprite flights run;
                        // coin and magic are the new totals, shown after 500 ms; time is the
                        // countdown length in seconds.
                        int coins = jsonObject.getJSONObject("data").getJSONObject("bonus").getInt("c");
                        int magic = jsonObject.getJSONObject("data").getJSONObject("bonus").getInt("m");
                        long totalCoin = jsonObject.getJSONObject("data").getLong("coin");
                        int totalMagic = jsonObject.getJSONObject("data").getInt("magic");
                        int time = jsonObject.getJSONObject("data").getInt("time");
                        startMagicBox(time, coins, magic, totalCoin, totalMagic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 229) {
                    // 229 marks a bonus and starts a Facebook login, a permission request when a
                    // token exists and a signup when it does not.
                    bonusCount = 1;
                    updateBonusView();
                } else if (msg.what == 228) {
                    checkFriendsPermission();
                } else if (msg.what == 1315) {
                    updateBonusView();
                } else if (msg.what == 230) {
                    // 230 starts reconnect attempts; 1195 stops them and hides the dialog.
                    startReconnectTimer();
                } else if (msg.what == 1195) {
                    if (countdownTimer != null)
                        countdownTimer.cancel();
                    hideWaitDialog();
                } else if (msg.what == 1125) {
                    try {
                        // The link passed to shareLink is CommonHelper.getFacebookUrl(), which is
                        // what the share dialog shows.
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        String image_n = data.getString("image");
                        String caption_s = data.getString("caption");
                        String n_txt = data.getString("description");
                        // The image path is appended to UserProfileKeys.baseUrlKey to form the link
                        // being shared.
                        String postData = UserProfileKeys.baseUrlKey + image_n;
                        shareLink(postData, CommonHelper.getFacebookUrl(), caption_s, n_txt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 240) {
                    try {
                        JSONObject dataJson = new JSONObject(msg.obj.toString());
                        // tf_time is in minutes, and startCountdown takes seconds.
                        int time_c = dataJson.getJSONObject("data").getInt("tf_time");
                        startCountdown(time_c * 60);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 206) {
                    coinText.setText(GameState.userName);
                    SPreferenceManager.setGuestName(GameState.userName);
                    coinText.invalidate();
                }
                else if (msg.what == 245) {
                    onClick(actionButton);
                } else if (msg.what == ResultCodes.TOURNAMENT_START) {
                    // A tournament start opens MainActivity with isTournament set.
                    GameState.isTournament = true;
                    DebugLog.log("home", "_eve getts in (home) tournament");
                    launchIntent = new Intent(home.this, MainActivity.class);
                    startActivity(launchIntent);
                } else if (msg.what == ResultCodes.NOTIFY_MAGIC) {
                    hideWaitDialog();
                    try {
                        // This payload must be a JSONObject, not text; anything else throws
                        // ClassCastException, which is caught. The magic label is updated, and a
                        // copy goes to GameScreen as SEND_MAGIC_ALERT when its handler is set.
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int magic = jsonObject.getJSONObject("data").getInt("magic");
                        numberFormat.format(magic);
                        GameState.magic = magic;
                        setMagicText(GameState.magic);
                        if (GameScreen.messageHandler != null) {
                            Message xmsg = new Message();
                            xmsg.what = ResultCodes.SEND_MAGIC_ALERT;
                            xmsg.obj = msg.obj;
                            GameScreen.messageHandler.sendMessage(xmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResultCodes.NOTIFY_COIN) {
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int coin = jsonObject.getJSONObject("data").getInt("coin");
                        // The coin total is stored as text in GameState.coins and shown in the
                        // short form.
                        GameState.coins = "" + coin;
                        setCoinText((long) coin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 226) {
                    Intent intent = new Intent(home.this, Activity_GiftScreen.class);
                    // Gift data goes to the gift screen with index 1; the Facebook launch path
                    // uses index 2.
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == 216) {
                    DebugLog.log("home", "NCDATA Dashboard Screen ");
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // cnt drives the notification badge and notificationCount, which
                        // setDailyRewards checks; a copy goes to the notification screen when its
                        // handler is set.
                        int count = jsonObject.getJSONObject("data").getInt("cnt");
                        notificationCount = count;
                        notiCount = jsonObject.getJSONObject("data").getInt("noti");
                        if (count > 0) {
                            notificationBadge.setVisibility(View.VISIBLE);
                            notificationBadge.setText(count + "");
                        } else {
                            notificationBadge.setText("");
                            notificationBadge.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Activity_Notification.notificationHandler != null) {
                        DebugLog.log("home", "NCDATA Notification Screen to Dashboard Activity ");
                        Message xmsg = new Message();
                        xmsg.what = 216;
                        xmsg.obj = msg.obj;
                        Activity_Notification.notificationHandler.sendMessage(xmsg);
                    }
                } else if (msg.what == 209) {
                    DebugLog.log("home", "Public chat counter on Dashboard Screen ");
                    try {
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        // Chat messages are counted once per key, and only the previous key is
                        // remembered, so an immediate repeat is ignored while an older message is
                        // counted again. With the chat screen's handler set, the message goes
                        // there and the counter resets, which hides the badge.
                        String msg_id = data.getString("msg") + data.getString("s_id");
                        if (!msg_id.equals(lastChatId)) {
                            CommonHelper.counter++;
                            lastChatId = msg_id;
                        } else {
                            DebugLog.log("home", "Message counting ignored........................!");
                        }
                        if (Activity_PublicChat.handler != null) {
                            DebugLog.log("home", "Directly sending to chat screen............!");
                            Message xmsg = new Message();
                            xmsg.what = 209;
                            xmsg.obj = msg.obj;
                            Activity_PublicChat.handler.sendMessage(xmsg);
                            CommonHelper.counter = 0;
                        }
                        if (CommonHelper.counter > 0) {
                            chatBadge.setVisibility(View.VISIBLE);
                            chatBadge.setText(CommonHelper.counter + "");
                        } else {
                            CommonHelper.counter = 0;
                            chatBadge.setText("");
                            chatBadge.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResultCodes.ENTER_TO_GAME && GameState.friendPlay) {
                    try {
                        // Friend-game entry: the opponent's name and flag addresses go into
                        // GameState, and return false skips the second chain. A picture value
                        // shorter than five characters throws in substring; after any exception
                        // the second chain still runs.
                        DebugLog.log("home", "frd start game url");
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());

                        String compName = jsonObject.getJSONObject("data").getJSONObject("compUser").getString("un");
                        String compImage = jsonObject.getJSONObject("data").getJSONObject("compUser").getString("pp");
                        String compCountryFlag = jsonObject.getJSONObject("data").getJSONObject("compUser")
                                .getString("countryFlag");
                        jsonObject.getJSONObject("data").getJSONObject("you").getString("un");
                        String myFlag = jsonObject.getJSONObject("data").getJSONObject("you")
                                .getString("countryFlag");
                        GameState.opponentName = compName;
                        String image = CommonHelper.imagesUrl + compImage;
                        String flag = UserProfileKeys.baseUrlKey + compCountryFlag;
                        String myFlagUrl = UserProfileKeys.baseUrlKey + myFlag;
                        if (compImage.substring(0, 5).equals("https")) {
                            GameState.opponentPicUrl = compImage;
                        } else {
                            GameState.opponentPicUrl = image;
                        }
                        GameState.userFlagUrl = myFlagUrl;
                        GameState.opponentFlagUrl = flag;
                        GameState.opponentPicUrl = compImage;
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Friend match start. The payload is kept in StorageKeys.pendingValue, and
                    // both players' names, pictures, flags, levels and det values go into
                    // GameState. Then MainActivity starts, friendPlay is cleared, and return false
                    // skips the second chain.
                    if (GameState.friendPlay && (msg.what == ResultCodes.START_GAME || msg.what == ResultCodes.START_GAME2)) {
                        cancelLogin();
                        GameState.isTournament = false;
                        GameState.searchActive = false;
                        StorageKeys.pendingValue = msg.obj.toString();
                        try {
                            DebugLog.log("home", "frd data  " + StorageKeys.pendingValue);
                            JSONObject jsonObject = new JSONObject(StorageKeys.pendingValue);
                            String level_mine = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("level");
                            String myName = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("un");
                            String myFlag = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                            String myImage = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("pp");
                            String level = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
                            String compName = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                            String compFlag = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                            String compImage = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                            GameState.userDetail = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("det");
                            GameState.opponentDetail = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString
                                    ("det");
                            GameState.userLevel = UserProfileKeys.baseUrlKey + level_mine;
                            GameState.userName = myName;
                            GameState.userPicUrl = myImage;
                            GameState.userFlagUrl = UserProfileKeys.baseUrlKey + myFlag;
                            GameState.opponentLevel = UserProfileKeys.baseUrlKey + level;
                            GameState.opponentName = compName;
                            GameState.opponentPicUrl = compImage;
                            GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey + compFlag;
                            System.out.println("*************friend match ***********");
                            DebugLog.log("home", "user Image:" + GameState.userPicUrl);
                            DebugLog.log("home", "user Flag:" + GameState.userFlagUrl);
                            System.out.println("user Level:" + GameState.userLevel);
                            DebugLog.log("home", "user status:" + GameState.userDetail);
                            DebugLog.log("home", "opponent user Image:" + GameState.opponentPicUrl);
                            DebugLog.log("home", "opponent user Flag:" + GameState.opponentFlagUrl);
                            DebugLog.log("home", "opponent user Level:" + GameState.opponentLevel);
                            DebugLog.log("home", "opponent user Level:" + GameState.opponentDetail);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(home.this, MainActivity.class);
                        startActivity(intent);
                        GameState.friendPlay = false;
                        return false;
                    }
                    // Draw-match start reads StorageKeys.pendingValue, not msg.obj. It relies
                    // on an earlier message having stored that payload, and it leaves isDrawMatch
                    // set.
                    if (GameState.drawMatch && (msg.what == ResultCodes.START_GAME || msg.what == ResultCodes.START_GAME2)) {
                        cancelLogin();
                        Intent intent = new Intent(home.this, MainActivity.class);
                        GameState.searchActive = false;
                        GameState.isTournament = false;
                        DebugLog.log("home", "@@@@@@@@@@@ condition 2 true");
                        try {
                            JSONObject jsonObject = new JSONObject(StorageKeys.pendingValue);
                            String compName = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                            String compImage = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                            String compFlag = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                            String comp_level = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
                            String myName = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("un");
                            String myFlag = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                            String myLevel = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("level");
                            GameState.opponentName = compName;
                            String image = CommonHelper.imagesUrl + compImage;
                            String flag = UserProfileKeys.baseUrlKey + compFlag;
                            String myFlagUrl = UserProfileKeys.baseUrlKey + myFlag;
                            // Picture values that start with https are kept as they are; other
                            // values get the images base prepended.
                            if (compImage.substring(0, 5).equals("https")) {
                                GameState.opponentPicUrl = compImage;
                            } else {
                                GameState.opponentPicUrl = image;
                            }
                            GameState.userName = myName;
                            GameState.opponentName = compName;
                            GameState.userFlagUrl = myFlagUrl;
                            GameState.opponentFlagUrl = flag;
                            GameState.userLevel = UserProfileKeys.baseUrlKey + myLevel;
                            GameState.opponentLevel = UserProfileKeys.baseUrlKey + comp_level;
                            GameState.userDetail = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("det");
                            GameState.opponentDetail = jsonObject.getJSONObject("data").getJSONObject("compUserDetail")
                                    .getString("det");
                            System.out.println("*************Draw match ***********");
                            DebugLog.log("home", "user Image:" + GameState.userPicUrl);
                            DebugLog.log("home", "user Flag:" + GameState.userFlagUrl);
                            System.out.println("user Level:" + GameState.userLevel);
                            DebugLog.log("home", "opponent user Image:" + GameState.opponentPicUrl);
                            DebugLog.log("home", "opponent user Flag:" + GameState.opponentFlagUrl);
                            DebugLog.log("home", "opponent user Level:" + GameState.opponentLevel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        return false;
                    }
                    // Game updates, notify-start, reconnect, and a START_GAME outside a draw match
                    // go to MainActivity's animation handler; START_GAME2 without friend or draw
                    // play matches nothing here.
                    if (msg.what == ResultCodes.GAME_UPDATE || msg.what == ResultCodes.NOTIFY_START || msg.what == ResultCodes.RECONNECT_ENABLED
                            || (!GameState.drawMatch && msg.what == ResultCodes.START_GAME)) {
                        cancelLogin();
                        if (MainActivity.animHandler == null) {
                            // Re-posting a copy of a message to the handler that received it
                            // repeats this delivery each pass until MainActivity.animHandler
                            // becomes non-null.
                            if (mainHandler != null) {
                                Message xmsg = new Message();
                                xmsg.what = msg.what;
                                xmsg.obj = msg.obj;
                                mainHandler.sendMessage(xmsg);
                            }
                        } else {
                            try {
                                Message xmsg = new Message();
                                xmsg.what = msg.what;
                                xmsg.obj = msg.obj;
                                MainActivity.animHandler.sendMessage(xmsg);
                            } catch (NullPointerException ex) {
                                DebugLog.log("home", "" + ex);
                            }
                        }
                    }
                }
                // PUSH_NOTI closes this screen, turns off reconnects, disconnects and clears
                // mainHandler. The clear sits after the disconnect inside the try, so if the
                // disconnect throws, mainHandler is kept.
                if (msg.what == ResultCodes.PUSH_NOTI) {
                    finish();
                    try {
                        SocketActivity.reconnectEnabled = false;
                        SocketActivity.socket.disconnect();
                        mainHandler = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResultCodes.WINNER_SCREEN) {
                    Intent xintent = new Intent(home.this, Activity_WinnerScreen.class);
                    startActivity(xintent);
                } else if (msg.what == ResultCodes.HOME_FRIEND && !fbSignupInProgress) {
                    try {
                        // Friend ids come from data.ifl. loadInvitableFriends runs from finally,
                        // so it also runs when parsing fails, and friendIds then keeps its earlier
                        // value.
                        JSONArray xarray = new JSONObject(msg.obj.toString()).getJSONObject("data")
                                .getJSONArray("ifl");
                        friendIds = new String[xarray.length()];
                        for (int i = 0; i < xarray.length(); i++) {
                            friendIds[i] = xarray.get(i).toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        loadInvitableFriends();
                    }
                } else if (msg.what == ResultCodes.WEEKLYCUP) {
                    Intent intent = new Intent(getApplicationContext(), WeeklyContest.class);
                    intent.putExtra("data", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == ResultCodes.REQ_GET_MAGIC) {
                    hideWaitDialog();
                    Intent magicIntent = new Intent(getApplicationContext(), Activity_getmagic.class);
                    magicIntent.putExtra("DATA", msg.obj.toString());
                    startActivity(magicIntent);
                } else if (msg.what == ResultCodes.CANCEL_REQUEST) {
                    if (Activity_Frd_Requests.handler != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            // Only a payload with data.cancel set to true hides the request popup.
                            if (jsonObject.getJSONObject("data").getBoolean("cancel")) {
                                Message xmsg = new Message();
                                xmsg.what = ResultCodes.HIDE_REQUEST_POPUP;
                                xmsg.obj = msg.obj;
                                Activity_Frd_Requests.handler.sendMessage(xmsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == ResultCodes.NOTIFY_MAGIC) {
                    hideWaitDialog();
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int magic = jsonObject.getJSONObject("data").getInt("magic");
                        numberFormat.format(magic);
                        GameState.magic = magic;
                        setMagicText(GameState.magic);
                        if (GameScreen.messageHandler != null) {
                            Message xmsg = new Message();
                            xmsg.what = ResultCodes.SEND_MAGIC_ALERT;
                            xmsg.obj = msg.obj;
                            GameScreen.messageHandler.sendMessage(xmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResultCodes.NOTIFY_COIN) {
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int coin = jsonObject.getJSONObject("data").getInt("coin");
                        GameState.coins = String.valueOf(coin);
                        setCoinText((long) coin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResultCodes.TREASURE_REWARD_MAGIC) {
                    // The payload is an Integer; only the label changes, and GameState.magic is
                    // not written.
                    int magic = (Integer) msg.obj;
                    setMagicText(magic);
                } else if (msg.what == ResultCodes.ACTIVE_ON_OTHER) {
                    Intent intent = new Intent(home.this, Activity_LoginWithAnotherDevice.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == ResultCodes.COOLDOWN_ALLOW) {
                    hideWaitDialog();
                    Intent intent = new Intent(home.this, Activity_cooldown_active.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == 223) {
                    hideWaitDialog();
                    Intent intent = new Intent(home.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromHome", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == ResultCodes.REQ_FRIEND_INVITE) {
                    hideWaitDialog();
                    Intent intent = new Intent(home.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromHome", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == ResultCodes.REQ_GET_MAGIC) {
                    hideWaitDialog();
                    Intent magicIntent = new Intent(home.this, Activity_getmagic.class);
                    magicIntent.putExtra("DATA", msg.obj.toString());
                    startActivity(magicIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == ResultCodes.REQ_GET_COIN) {
                    hideWaitDialog();
                    Intent coinIntent = new Intent(home.this, Activity_getcoin.class);
                    coinIntent.putExtra("DATA", msg.obj.toString());
                    startActivity(coinIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == ResultCodes.REQ_BONUS_OFFER) {
                    hideWaitDialog();
                    Intent offer = new Intent(home.this, BonusOffer_Activity_new.class);
                    offer.putExtra("DATA", msg.obj.toString());
                    // bestDealOpened comes from setDailyRewards; clearing it means only that first
                    // offer continues the chain.
                    if (bestDealOpened) {
                        bestDealOpened = false;
                        offer.putExtra("callNext", 1);
                    }
                    startActivity(offer);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == ResultCodes.REQ_GET_STORE) {
                    hideWaitDialog();
                    Intent offer = new Intent(home.this, Activity_getStore.class);
                    offer.putExtra("DATA", msg.obj.toString());
                    startActivity(offer);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == ResultCodes.WINNER_STATUS) {
                    try {
                        // The match status string goes into GameState.matchStatus before the
                        // winner screen opens.
                        GameState.matchStatus = new JSONObject(msg.obj.toString()).getJSONObject("data").getString("status");
                        Intent xintent = new Intent(home.this, Activity_WinnerScreen.class);
                        startActivity(xintent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResultCodes.PENDING_REQUESTS) {
                    // An incoming request first closes the settings panel if it is open.
                    if (fbLoggedIn) {
                        contentLayout.startAnimation(fadeInAnimation);
                        settingsScroll.startAnimation(fadeInAnimation);
                        fbLoggedIn = false;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getJSONObject("data").getString("status");
                        // A payload without timer throws here, and nothing is shown.
                        jsonObject.getJSONObject("data").getLong("timer");
                        String sender_name = jsonObject.getJSONObject("data").getJSONObject("comp").getString("un");
                        String sender_pic = jsonObject.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String receiver_id = jsonObject.getJSONObject("data").getJSONObject("you").getString("_id");
                        String sender_id = jsonObject.getJSONObject("data").getJSONObject("comp").getString("_id");
                        // Only the receiving side acts. With requests blocked, the request is
                        // refused at once with a BFR event that carries both ids; otherwise the
                        // request popup opens with the sender's name, picture and both ids.
                        if (status.equals("receiver")) {
                            if (!GameState.requestsBlocked) {
                                Intent intent = new Intent(home.this, Activity_Frd_Requests.class);
                                intent.putExtra("name", sender_name);
                                intent.putExtra("url", sender_pic);
                                intent.putExtra("id", receiver_id);
                                intent.putExtra("oid", sender_id);
                                startActivity(intent);
                            } else {
                                try {
                                    JSONObject obj = new JSONObject().put("userId", receiver_id).put("rUserId", sender_id);
                                    obj = new JSONObject().put("data", obj).put("en", "BFR");
                                    SocketActivity.emitEvent("req", obj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResultCodes.SHOW_WAITING) {
                    DebugLog.log("home", "get play syart Info.getplayer");
                    Intent intent = new Intent(home.this, Activity_2hth.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == ResultCodes.START_GAME && GameState.isPlayFlowActive && !GameState.drawMatch && !GameState.friendPlay) {
                    // START_GAME during the play flow, outside draw and friend play, goes to
                    // Activity_2hth as text when that screen's handler is set.
                    cancelLogin();
                    DebugLog.log("home", "get play syart");
                    Message xmsg = new Message();
                    xmsg.what = ResultCodes.START_GAME;
                    xmsg.obj = msg.obj.toString();
                    if (Activity_2hth.messageHandler != null)
                        Activity_2hth.messageHandler.sendMessage(xmsg);
                } else if (msg.what == ResultCodes.REQ_GET_COIN) {
                    Message xmsg = new Message();
                    xmsg.what = ResultCodes.REQ_GET_COIN;
                } else if (msg.what == ResultCodes.GET_COIN_HOME) {
                    // The coin total comes in arg1 and is shown in the short form.
                    int coins = msg.arg1;
                    String totalCoins = formatCoins((long) coins);
                    coinText2.setText(totalCoins);
                } else if (msg.what == ResultCodes.REGISTER) {
                    hideWaitDialog();
                    // On a pending Facebook signup one registration event is sent with the new id;
                    // then Login opens with the payload and type f, and this screen finishes.
                    if (pendingRegistration) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            String userId = jsonObject.getJSONObject("data").getString("_id");
                            analyticsTracker.send(MapBuilder.createEvent(
                                    "Registration",
                                    "FB", userId, null).build());
                            pendingRegistration = false;
                        } catch (Exception e) {
                        }
                    }
                    Intent intent = new Intent(home.this, Login.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("TYPE", "f");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else if (msg.what == ResultCodes.FACEBOOK) {
                    analyticsTracker.send(MapBuilder.createEvent(
                            "User",
                            "Preloader End", GameState.userId, null).build());
                    hideWaitDialog();
                    // Restarts home with the payload and type g, and this instance finishes.
                    Intent intent = new Intent(home.this, home.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TYPE", "g");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else if (msg.what == 10550) {
					DebugLog.log("home", "_DAILY_BONUS : 10550 home 1");
					Message xmsg = new Message();
					xmsg.what = msg.what;
					xmsg.obj = msg.obj;
					// Forwarded as a new Message to bonusHandler, which updates adLoading and runs
					// the reward chain.
					bonusHandler.sendMessage(xmsg);
				} else if (msg.what == 266) {
                    DebugLog.log("home", "check 4");
                    DebugLog.log("home", "TM_N_C Dashboard Screen ");
                    try {
                        JSONObject dataJson = new JSONObject(msg.obj.toString());
                        // The team badge shows data.t when it is above zero.
                        if (dataJson.getJSONObject("data").getInt("t") > 0) {
                            closeIconRight.setVisibility(View.VISIBLE);
                            closeIconRight.setText(dataJson.getJSONObject("data").getInt("t") + "");
                        } else {
                            closeIconRight.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 227) {
                    openChallengeFriends();
                } else if (msg.what == 10181) {
                    DebugLog.log("home", "instantCall come............ ");
                    hideWaitDialog();
                    // openScreen runs unless a Facebook signup is in progress.
                    if (!fbSignupInProgress) {
                        openScreen();
                    } else {
                        DebugLog.log("home", "instantCall come but dashboard is in paused ............ ");
                    }
                } else if (msg.what == 10182) {
                    DebugLog.log("home", "lateCall come............ ");
                    // Re-arms the three-minute delay, so 10181 arrives only after three minutes on
                    // this screen with no pause and no new 10182; onResume sends 10182 each time.
                    if (animHandler != null) {
                        animHandler.removeCallbacksAndMessages(null);
                        animHandler = null;
                    }
                    animHandler = new Handler();
                    animHandler.postDelayed(new Runnable() {
                        public void run() {
                            DebugLog.log("home", "lateCall time up sending lateCall............ ");
                            sendMessage(10181);
                        }
                    }, 1000 * 60 * 3);//3 MINUTE
                } else if (msg.what == 10183) {
                    DebugLog.log("home", "FINISH ALL TOP COME...........!");
                    Intent xintent = new Intent(home.this, home.class);
                    // CLEAR_TOP with SINGLE_TOP closes every screen above home in the task and
                    // delivers the intent to the existing instance instead of creating a new one.
                    xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(xintent);
                } else if (msg.what == 10184) {
                    DebugLog.log("home", "SHOW PRE-LOADER COME AND FINISHING ALL TOP SCREEN...........!");
                    Intent xintent = new Intent(home.this, home.class);
                    xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(xintent);

                    // 10184 does the same and leaves the wait dialog up.
                    showWaitDialog();
                } else if (msg.what == 10185) {
                    notificationBadge.setText("");
                    notificationBadge.setVisibility(View.INVISIBLE);
                } else if (msg.what == ResultCodes.MESSAGE_POPUP) {
                    try {
                        cancelLogin();
                        DebugLog.log("home",
                                "NAME is "
                                + new JSONObject(msg.obj.toString()).getJSONObject("data").getString("un"));
                        Intent intent = new Intent(home.this, MessagePopup.class);
                        intent.putExtra("index", 1);
                        intent.putExtra("DATA", msg.obj.toString());
                        startActivity(intent);
                        // A message popup clears requestsBlocked, so later friend requests open
                        // their popup again.
                        GameState.requestsBlocked = false;
                    } catch (Exception e) {
                        DebugLog.log("home", "EXP == " + e);
                        e.printStackTrace();
                    }
                } else if (msg.what == 10188) {
                    if (countdownTimer != null)
                        countdownTimer.cancel();
                    // Connection lost: Check_Conection opens with v 2, and the reconnect and idle
                    // timers stop.
                    Intent intent = new Intent(home.this, Check_Conection.class);
                    intent.putExtra("v", 2);
                    startActivity(intent);
                    stopConnectionTimer();
                    if (idleTimer != null)
                        idleTimer.cancel();
                } else if (msg.what == 10189) {
                    hideWaitDialog();
                } else if (msg.what == 10190) {
                    // Starts home and then Login in a cleared task, and this instance finishes.
                    hideWaitDialog();
                    startActivity(new Intent(home.this, home.class));
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    intent.putExtra("ffff", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                return false;
            }
        });
	}
	
	/**
	 * Cleared when the 90-second timer of startCountdownTimer ends.
	 */
	public static boolean flagActive=false;

	TextView messageText, labelText;
	ImageView iconImage;

	/**
	 * Timer of startCountdownTimer.
	 */
	Timer countdownTimer2;
	public int p=0;
	static TextView timerLabel;

	/**
	 * Plays an IronSource rewarded video when one is available, and the reward arrives in
	 * rewardedVideoListener; otherwise MessagePopup opens with index 18 and a no-video text.
	 */
	public void showRewardVideo()
	{
		if (com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable())
		{
			utils.DebugLog.log("home", "startReward function call...........!");
			com.ironsource.mediationsdk.IronSource.showRewardedVideo();
		}
		else
		{
			Intent i = new Intent(this, MessagePopup.class);
			i.putExtra("index", 18);
			i.putExtra("name", "Currently there is no Video, Please try later!");
			startActivity(i);
		}
	}
	/**
	 * Same check for the offerwall, with its own unavailable text.
	 */
	public void showOfferWall()
	{
		if(com.ironsource.mediationsdk.IronSource.isOfferwallAvailable())
		{
			com.ironsource.mediationsdk.IronSource.showOfferwall();
		}
		else
		{
			Intent i = new Intent(this, MessagePopup.class);
			i.putExtra("index", 18);
			i.putExtra("name", "Currently OfferWall is not Availabel , Please try later!");
			startActivity(i);
		}

	}


	/**
	 * Tries to reconnect every five seconds and replaces any earlier run. cardIndex starts at 5
	 * and drops by one on each tick, and the first tick runs at once. For values 4 down to 0, a
	 * connected socket stops the timer; otherwise connectSocket is called again. On the sixth
	 * tick, 25 seconds in, cardIndex is -1: no network opens Check_Conection with v 2, a closed
	 * socket with v 1, and a connected socket just stops the timer.
	 */
	public void startReconnectTimer()
	{
		utils.DebugLog.log("home", "_SOCKET : Home Start Reconnect Method");
		if(countdownTimer==null)
		{
			countdownTimer = new Timer();
		}
		else
		{
			countdownTimer.cancel();
			countdownTimer = new Timer();
		}
		cardIndex = 5;
		TimerTask cardTimerTask= new TimerTask()
		{
			@Override
			public void run()
			{
				// Decremented on the timer thread and read later on the UI thread inside the
				// posted runnable.
				cardIndex--;
				utils.DebugLog.log("home", "Connection timer ---> " + cardIndex);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cardIndex<0)
						{
							utils.DebugLog.log("home", "_SOCKET : p < 0 ");
							int state = getConnectionState();
							if (state == 2) {
								countdownTimer.cancel();
								Intent i = new Intent(home.this, Check_Conection.class);
								i.putExtra("v", 2);
								startActivity(i);
							} else if (state == 1) {
								countdownTimer.cancel();
								Intent i = new Intent(home.this, Check_Conection.class);
								i.putExtra("v", 1);
								startActivity(i);
							}
							if (SocketActivity.socket.connected())
							{
								countdownTimer.cancel();
							}

						} else {
							utils.DebugLog.log("home", "_SOCKET : p>0  " + cardIndex);

							if (SocketActivity.socket.connected())
							{
								utils.DebugLog.log("home", "_SOCKET : socket connected and timer cancel  ");
								countdownTimer.cancel();
							} else {
								SocketActivity.connectSocket(SocketActivity.serverUrl);
								utils.DebugLog.log("home", "_SOCKET : socket not try to reconnect again " + cardIndex);
							}
						}
					}
				});
			}
		};
		countdownTimer.scheduleAtFixedRate(cardTimerTask, 0, 5000);
	}

	// 2: no network, 1: socket not connected, 0: connected
	public int getConnectionState()
	{
		if (!SPreferenceManager.isNetworkConnected(home.this))
			return 2;
		else if (!SocketActivity.socket.connected())
			return 1;
		else
			return 0;
	}

	/**
	 * Facebook players go through the friends permission check; everyone else opens the friend
	 * list.
	 */
	public void initLoginFlow()
	{
		String logType = SPreferenceManager.getLoginType();
		if (logType.equals("FB"))
		{
			checkFriendsPermission();
		}
		else {
			openFriendList();
		}
	}

	/**
	 * Counts countdownSeconds down from 90 once a second and replaces any earlier run. The first
	 * tick runs at once, so zero is reached after about 89 seconds; the timer then stops and
	 * flagActive is cleared.
	 */
	public void startCountdownTimer()
	{
		if (countdownTimer2 == null)
		{
			countdownTimer2 = new Timer();
		}
		else
		{
			countdownTimer2.cancel();
			countdownTimer2 = new Timer();
		}
		countdownSeconds=90;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				countdownSeconds--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (countdownSeconds <= 0)
						{
							countdownTimer2.cancel();
							flagActive=false;
						}
					}
				});
			}
		};
		countdownTimer2.scheduleAtFixedRate(task, 0, 1000);
	}

	/**
	 * Asks the player for the friends permission in a transparent dialog. Give Permission
	 * dismisses it and runs loginWithFacebook; close and cancel only dismiss. Sizes are scaled
	 * like the home screen: at 1280 high the box is 500 px high and 700 px wide.
	 */
	public void showFriendPermissionDialog()
	{
		utils.DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::6:::");
		final Dialog d = new Dialog(home.this, R.style.Theme_Transparent);
		d.setContentView(R.layout.permissionpopup);

		TextView btnOK = (TextView)d.findViewById(R.id.txtok);
		TextView btnCancel = (TextView)d.findViewById(R.id.txtcancel);
		TextView txtdesc = (TextView)d.findViewById(R.id.txtNote);
		TextView title = (TextView)d.findViewById(R.id.title);
		ImageView imgClose = (ImageView)d.findViewById(R.id.imgClose);
		txtdesc.setText(" You have no friends to invite to this game\n\nOR\n\nYou havn't give permission to access your friends");
		btnOK.setText("Give Permission");

		int screenWidth = (int) getResources().getDisplayMetrics().widthPixels;
		int screenHeight = (int) getResources().getDisplayMetrics().heightPixels;

		FrameLayout oActLayout = (FrameLayout) d.findViewById(R.id.container);
		FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) oActLayout.getLayoutParams();
		lp1.height = screenHeight * 500 / 1280;
		lp1.width = lp1.height * 700 / 500;

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) txtdesc.getLayoutParams();
		lp.width = screenWidth * 600 / 720;

		FrameLayout.LayoutParams llsb = (FrameLayout.LayoutParams) ((LinearLayout) d.findViewById( R.id.buttonContainer)).getLayoutParams();
		llsb.bottomMargin = screenHeight * 60 / 1280;
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) btnOK.getLayoutParams();
		lp3.height = screenHeight * 100 / 1280;
		lp3.width = lp3.height * 300 / 100;
		btnOK.setPadding(0, 0, 0, screenWidth * 6 / 720);
		LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
		lp4.height = screenHeight * 100 / 1280;
		lp4.width = lp4.height * 300 / 100;
		btnCancel.setPadding(0, 0, 0, screenWidth * 6 / 720);

		FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) title.getLayoutParams();
		lp5.width = screenWidth * 500 / 1280;
		lp5.height = lp5.width * 130 / 500;

		title.setPadding(0, screenHeight * 5 / 720, 0, 0);

		FrameLayout.LayoutParams lp6 = (FrameLayout.LayoutParams) imgClose.getLayoutParams();
		// Square close button: height and width share one value.
		lp6.height = lp6.width = screenHeight * 68 / 1280;
		lp6.topMargin = screenHeight * 30 / 1280;

		btnOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 30 / 1280);
		btnOK.setTypeface(Login.appTypeface);

		btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 30 / 1280);
		btnCancel.setTypeface(Login.appTypeface);

		txtdesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight  * 25 / 1280);
		txtdesc.setTypeface(Login.appTypeface);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 40 / 1280);
		title.setTypeface(Login.appTypeface);

		d.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (d != null && d.isShowing())
					d.dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (d != null && d.isShowing())
					d.dismiss();
				loginWithFacebook();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (d != null && d.isShowing())
					d.dismiss();
			}
		});

		// An exception from show is caught and logged, and the screen stays as it was.
		try {
			d.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Facebook login and share results arrive here and are passed to callbackManager. If a reward
	 * share was pending, LUSS is sent and the flag is cleared even when sending fails; otherwise
	 * the wait dialog is hidden.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			if (SocketActivity.rewardShared) {
				try {
					JSONObject data1 = new JSONObject();
					JSONObject jObj = new JSONObject();
					jObj.put("data", data1);
					jObj.put("en", "LUSS");
					JSONArray params = new JSONArray();
					params.put(jObj);
					System.out.print("_SHARE sending event : " + jObj);
					SocketActivity.emitEvent("req", jObj);
				} catch (Exception e) {
				} finally {
					SocketActivity.rewardShared = false;
				}
			} else {
				cancelLogin();
			}
			utils.DebugLog.log("home", "_SHARE onActivityResult() home");
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Back opens the Exit screen instead of closing home.
	 */
	@Override
	public void onBackPressed()
	{
		startActivity(new Intent(this, Exit.class));
	}
    TextView detailText;
    TextView extraText;
    TextView publicChatBadge;
    boolean isRecentlyDenied = false;
    static TextView playNowText;

    /**
     * Routes taps by view id. The stores, the profile, Settings, Play Now and Head to Head use the
     * shared two-second lastClickTime guard, so taps inside it do nothing. Server requests show
     * the wait dialog, and the handler branch for the reply hides it.
     */
    public void onClick(View view) {
        Intent intent;
        JSONObject data;
        JSONObject request;
        switch (view.getId()) {
            case R.id.btnWorldTour:
                // isWorldTour is set before GameState.reset(); Play Now and World Tour both reset
                // the shared game state.
                GameState.isWorldTour = true;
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
                // Facebook players need the friends permission first; guests open the list
                // directly.
                if (SPreferenceManager.getLoginType().equals("FB")) {
                    DebugLog.log("home", "_FACEBOOK_PERMISSION START  :::1:::");
                    checkFriendsPermission();
                } else {
                    openFriendList();
                }
                this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Invite Friends", GameState.userId, null).build());
                return;
            case R.id.frmSettings:
            case R.id.imgCloseButton:
                MusicManager.playButtonSound();
                // Closing acts only when the panel is open: fadeInAnimation slides the panel out,
                // and its end listener hides it.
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
                // The analytics label reflects the state before the toggle;
                // toggleSound(soundEnabled) then flips it.
                if (soundEnabled) {
                    this.analyticsTracker.send(MapBuilder.createEvent("Setting", "SoundOn", GameState.userId, null).build());
                } else {
                    this.analyticsTracker.send(MapBuilder.createEvent("Setting", "SoundOff", GameState.userId, null).build());
                }
                toggleSound(soundEnabled);
                return;
            case R.id.frmOptNotificationContainer:
            case R.id.optPushNotificationBack:
            case R.id.optPushNotificationBtn:
                MusicManager.playButtonSound();
                togglePush(canRetry);
                return;
            case R.id.frmOptMagnetContainer:
            case R.id.optMagnetControlBack:
            case R.id.optMagnetControlBtn:
                MusicManager.playButtonSound();
                if (isOnline) {
                    this.analyticsTracker.send(MapBuilder.createEvent("Setting", "Magnet On", GameState.userId, null).build());
                } else {
                    this.analyticsTracker.send(MapBuilder.createEvent("Setting", "Magnet Off", GameState.userId, null).build());
                }
                // GameState.magnetEnabled gets the value from before the toggle, which is the
                // inverse of the new isOnline.
                GameState.magnetEnabled = isOnline;
                toggleMagnet(isOnline);
                return;
            case R.id.imgWeekly:
                GameState.weeklyPending = false;
                intent = new Intent(this, WeeklyContest.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                return;
            case R.id.getmagic:
                // repeated taps within two seconds are ignored
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    MusicManager.playButtonSound();
                    this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Magic Store", GameState.userId, null).build());
                    try {
                        data = new JSONObject();
                        data.put("msg", "getMagicPlan");
                        data.put(UserProfileKeys.userIdKey, this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "magicStore");
                        SocketActivity.emitEvent("req", request);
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
                    this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Coin Store", GameState.userId, null).build());
                    try {
                        data = new JSONObject();
                        data.put("msg", "getCoinPlan");
                        data.put(UserProfileKeys.userIdKey, this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "coinStore");
                        SocketActivity.emitEvent("req", request);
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
                    this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Settings", GameState.userId, null).build());
                    // A second tap on Settings closes the open panel.
                    if (this.fbLoggedIn) {
                        this.contentLayout.startAnimation(this.fadeInAnimation);
                        this.settingsScroll.startAnimation(this.fadeInAnimation);
                        this.fbLoggedIn = false;
                        return;
                    }
                    this.analyticsTracker.send(MapBuilder.createEvent("send", "pageview", "/Setting", null).build());
                    ImageView imageView = (ImageView) findViewById(R.id.imgshare);
                    // Guests see the share option dimmed and disabled.
                    if (SPreferenceManager.getLoginType().equals("GUEST")) {
                        imageView.setEnabled(false);
                        imageView.setAlpha(0.5f);
                    } else {
                        imageView.setEnabled(true);
                        imageView.setAlpha(1.0f);
                    }
                    // fadeOutAnimation slides the panel in, and fbLoggedIn marks it as open.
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
                GameState.isWorldTour = false;
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 2000) {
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
                    this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Play Now", GameState.userId, null).build());
                    try {
                        data = new JSONObject();
                        // The request is sent with the id key "id" and GameState.userId, not
                        // with this.userId as the store requests do.
                        data.put("id", GameState.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "TPR");
                        SocketActivity.emitEvent("req", request);
                        // GameState is reset after the TPR request has been sent.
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
                    this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Head to Head", GameState.userId, null).build());
                    try {
                        GameState.headToHeadPending = false;
                        GameState.isTournament = false;
                        startActivity(new Intent(this, Activity_getheadtohead.class));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.imgRateApp:
                // Opens the app's store page; when no app handles the market scheme,
                // ActivityNotFoundException falls back to the store's web page.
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
                    data.put(UserProfileKeys.userIdKey, GameState.userId);
                    request = new JSONObject();
                    request.put("data", data);
                    request.put("en", StorageKeys.shareRequest);
                    SocketActivity.emitEvent("req", request);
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
                this.analyticsTracker.send(MapBuilder.createEvent("Setting", "How to play", GameState.userId, null).build());
                intent = new Intent(getApplicationContext(), TutorialOne.class);
                intent.putExtra("flag", false);
                startActivity(intent);
                return;
            case R.id.imgPrivacy:
                MusicManager.playButtonSound();
                this.analyticsTracker.send(MapBuilder.createEvent("Setting", "PrivacyPolicy", GameState.userId, null).build());
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.support-portal.example/support/support_help1/SolitaireMultiplayer/Privacy_Policy"));
                startActivity(intent);
                return;
            case R.id.imgFeedback:
                MusicManager.playButtonSound();
                this.analyticsTracker.send(MapBuilder.createEvent("Setting", "Feedback", GameState.userId, null).build());
                this.analyticsTracker.send(MapBuilder.createEvent("send", "pageview", "/Home", null).build());
                // pendingText "1" sends feedback to an external link; anything else opens the
                // feedback form.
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
                    this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Store", GameState.userId, null).build());
                    try {
                        data = new JSONObject();
                        data.put("msg", "getPlan");
                        data.put(UserProfileKeys.userIdKey, this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "allStore");
                        SocketActivity.emitEvent("req", request);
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
                this.analyticsTracker.send(MapBuilder.createEvent("Setting", "TOS", GameState.userId, null).build());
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
                this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Best Deal", GameState.userId, null).build());
                try {
                    data = new JSONObject();
                    data.put("msg", "getBonusPlan");
                    data.put(UserProfileKeys.userIdKey, this.userId);
                    request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "ComboStore");
                    SocketActivity.emitEvent("req", request);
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
                    this.analyticsTracker.send(MapBuilder.createEvent("Dashboard", "Profile", GameState.userId, null).build());
                    try {
                        data = new JSONObject();
                        // This request sends the literal key "userId", while the store requests
                        // use UserProfileKeys.userIdKey.
                        data.put("userId", this.userId);
                        request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "UPIT");
                        SocketActivity.emitEvent("req", request);
                        showWaitDialog();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.txtpublicchat:
                // Opening chat resets the unread counter and hides its badge.
                CommonHelper.counter = 0;
                this.publicChatBadge.setVisibility(4);
                startActivity(new Intent(this, Activity_PublicChat.class));
                return;
            case R.id.txtUserNotificationContainer:
                startActivity(new Intent(this, Activity_Notification.class));
                return;
            case R.id.fbLogin:
            case R.id.fbLoginPlayScreen:
                // Both Facebook buttons stay disabled until the signup callback re-enables them on
                // cancel or error.
                this.fbLoginLayout.setEnabled(false);
                this.fbLoginPlayLayout.setEnabled(false);
                MusicManager.playButtonSound();
                showWaitDialog();
                // With a token the button logs out. It sends a server logout, turns off reconnects
                // and disconnects the socket, clears all preferences, logs out of Facebook and
                // resets GameState. Then Login starts, this screen finishes and mainHandler is
                // cleared. Without a token it starts the Facebook signup.
                if (AccessToken.getCurrentAccessToken() != null) {
                    try {
                        JSONObject emptyData = new JSONObject();
                        request = new JSONObject();
                        request.put("data", emptyData);
                        request.put("en", "logout");
                        SocketActivity.emitEvent("req", request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        SocketActivity.reconnectEnabled = false;
                        SocketActivity.socket.disconnect();
                    } catch (Exception e) {
                        DebugLog.log("home", e + "");
                    }
                    SPreferenceManager.editor.clear();
                    SPreferenceManager.editor.commit();
                    LoginManager.getInstance().logOut();
                    GameState.reset();
                    intent = new Intent(this, Login.class);
                    intent.addFlags(67108864);
                    startActivity(intent);
                    overridePendingTransition(17432576, 17432577);
                    finish();
                    mainHandler = null;
                } else {
                    loginWithFacebookSignup();
                }
                // The dialog is hidden as soon as the logout or login has been started; the signup
                // shows it again when the profile arrives.
                hideWaitDialog();
                return;
            default:
                return;
        }
    }
	static boolean vnameflag = false;
	protected static boolean isActivityVisible = false;
	TextView fbtxt;
	/** Animated backgrounds of the home screen buttons. */
	private AnimationDrawable dailyBonusDrawable, luckyBonusDrawable, specialOfferContainerDrawable, freePlayDrawable, getMagicContainerDrawable, inviteFriendDrawable;
	FrameLayout optWeekly, optHistory;
	ImageView imgweeklyLeaderBoard, imgLeaderboard;
	private ImageView imgFeedback, imbHowto, imgRateApp, imgPrivacy, imgTermsCondition;

	private FrameLayout frmOptSoundContainer, frmOptNotification, frmOptMagic;
	private Timer timer;
	private LinearLayout optSettings;
	private ImageView optUpdateDownload;
	Intent i;
	private boolean isFirstTime = false;



	/**
	 * Builds the home screen in a fixed order. Window flags come before setContentView, and the
	 * views and launch data come before checkLogin. The handlers come after checkLogin,
	 * scaleLayouts runs once every view exists, and IronSource starts after GameState.userId is
	 * known.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Created before super.onCreate, so every login, share and onActivityResult has a manager.
		callbackManager = CallbackManager.Factory.create();
		super.onCreate(savedInstanceState);


		home.isActivityVisible=false;

		SocketActivity.reconnectEnabled=true;
		prepareScreen();

		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// A partial wake lock, held until onDestroy releases it.
		wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "");
		wakeLock.acquire();

		SocketActivity.setActivity(this);

		// Grouping pattern in threes used by setMagicText.
		numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		timer = new Timer();

		setContentView(R.layout.home);
		serverConnection = new SocketActivity();

		fbLoginLayout = (LinearLayout) findViewById(R.id.fbLogin);
		fbLoginLayout.setOnClickListener(this);
		fbtxt = (TextView) findViewById(R.id.fbText1);

		closeIconLeft = (TextView) findViewById(R.id.quetscounter);
		closeIconRight = (TextView) findViewById(R.id.txtTeamCounter);

		analyticsTracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
		analyticsTracker.send(MapBuilder.createEvent("send", "pageview", "/Home", null).build());

		// actionButton, playNowText and refreshButton are one view. Other pairs that share a view
		// are statusLabel and rankText, coinText and coinText2, userNameText and headerText,
		// chatBadge and publicChatBadge, and maintenanceTimeText and birthdayText.
		actionButton = (TextView) findViewById(R.id.playnow);
		playNowText = (TextView) findViewById(R.id.playnow);
		refreshButton = (TextView) findViewById(R.id.playnow);

		arrowImage = (ImageView) findViewById(R.id.hand);
		arrowImage.setRotation(-70f);
		specialOfferText = (TextView) findViewById(R.id.txtxSpecialOffer);
		specialOfferText.setOnClickListener(this);
		coinToMagicFrame = (FrameLayout)findViewById(R.id.frmdascointomagic);
		coinToMagicFrame.setOnClickListener(this);
		coinCountText = (TextView)findViewById(R.id.tvdascointomagic1);
		coinToMagicText2 = (TextView)findViewById(R.id.tvdascointomagic2);


		optWeekly = (FrameLayout) findViewById(R.id.optWeekly);
		rankLabel = (TextView) findViewById(R.id.txtWeekly);
		imgweeklyLeaderBoard = (ImageView) findViewById(R.id.imgWeekly);
		imgweeklyLeaderBoard.setOnClickListener(this);


		optHistory = (FrameLayout) findViewById(R.id.optHistory);
		historyText = (TextView) findViewById(R.id.txtHistory);
		imgLeaderboard = (ImageView) findViewById(R.id.imgHistory);
		imgLeaderboard.setOnClickListener(this);

		imageAnims[0] = (ImageView) findViewById(R.id.imageAnim1);
		imageAnims[1] = (ImageView) findViewById(R.id.imageAnim2);
		imageAnims[2] = (ImageView) findViewById(R.id.imageAnim3);
		imageAnims[3] = (ImageView) findViewById(R.id.imageAnim4);
		imageAnims[4] = (ImageView) findViewById(R.id.imageAnim5);
		imageAnims[5] = (ImageView) findViewById(R.id.imageAnim6);
		imageAnims[6] = (ImageView) findViewById(R.id.imageAnim7);
		imageAnims[7] = (ImageView) findViewById(R.id.imageAnim8);
		imageAnims[8] = (ImageView) findViewById(R.id.imageAnim9);
		imageAnims[9] = (ImageView) findViewById(R.id.imageAnim10);
		// The fly sprites start hidden; the animations show them and hide them again at the end.
		for (int i = 0; i <imageAnims.length; i++) {
			imageAnims[i].setVisibility(View.GONE);
		}

		largeIcons[0] = (ImageView) findViewById(R.id.magicAnim1);
		largeIcons[1] = (ImageView) findViewById(R.id.magicAnim2);
		largeIcons[2] = (ImageView) findViewById(R.id.magicAnim3);
		largeIcons[3] = (ImageView) findViewById(R.id.magicAnim4);
		largeIcons[4] = (ImageView) findViewById(R.id.magicAnim5);
		largeIcons[5] = (ImageView) findViewById(R.id.magicAnim6);
		largeIcons[6] = (ImageView) findViewById(R.id.magicAnim7);
		largeIcons[7] = (ImageView) findViewById(R.id.magicAnim8);
		largeIcons[8] = (ImageView) findViewById(R.id.magicAnim9);
		largeIcons[9] = (ImageView) findViewById(R.id.magicAnim10);
		for (int i = 0; i <largeIcons.length; i++) {
			largeIcons[i].setVisibility(View.GONE);
		}


		tiltedLabel = (TextView) findViewById(R.id.txtinvitefreemagic);
		// Two-line label in white and yellow: Free, then the current level followed by Magic,
		// rendered later with Html.fromHtml.
		String freeMagicHtml = "<font color=#FFFFFF>" + "Free"
				+ "<br /> " +"</font>"+ "<font color=#FFFF00>" + SPreferenceManager.currentLevel + " Magic" +"</font>";

		bottomLayout = (FrameLayout) findViewById(R.id.frmDailyBonus);
		bottomLayout.setOnClickListener(this);

		overlayFrame = (FrameLayout) findViewById(R.id.specialOfferContainer);

		countdownLayout = (RelativeLayout) findViewById(R.id.rlFreePlay);
		maintenanceTimeText = (TextView) findViewById(R.id.txtFreePlayTimer);
		birthdayText = (TextView) findViewById(R.id.txtFreePlayTimer);
		freePlayText = (TextView) findViewById(R.id.txtFreePlay);

		hintText = (TextView) findViewById(R.id.txtGetMagic);
		hintText.setText("Get Magic");
		actionText = (TextView) findViewById(R.id.txtMagicTimer);
		profileImage = (ImageView) findViewById(R.id.imgMagicBoxAnimation);
		profileImage.setOnClickListener(this);
		profileImage.setBackgroundResource(R.drawable.magicframanim);
		dailyBonusText = (TextView) findViewById(R.id.txtDailyBonus);
		dailyBonusText.setText("Daily Bonus");
		dailyBonusText.setOnClickListener(this);
		bannerLayout2 = (FrameLayout) findViewById(R.id.getMagicContainer);
		bannerLayout2.setOnClickListener(this);
		bannerFrame = (FrameLayout) findViewById(R.id.frmLuckyDraw);
		bannerFrame.setOnClickListener(this);
		descText = (TextView) findViewById(R.id.txtLuckyDraw);
		descText.setOnClickListener(this);
		tiltedLabel.setText(Html.fromHtml(freeMagicHtml));

		freeMagicText = (TextView) findViewById(R.id.txtFreeMagic);
		freeMagicText.setOnClickListener(this);
		freeMagicText.setText("Free Magic");
		badgeCount = (TextView) findViewById(R.id.txtxInviteFrd);
		badgeCount.setOnClickListener(this);
		badgeImage = (ImageView) findViewById(R.id.imgHallOfFame);
		badgeImage.setOnClickListener(this);
		specialOfferText = (TextView) findViewById(R.id.txtxSpecialOffer);
		specialOfferText.setOnClickListener(this);
		specialOfferText.setText("Special \nOffer");
		coinFrame = (FrameLayout) findViewById(R.id.frmFreeMagic);
		coinFrame.setOnClickListener(this);
		bannerLayout = (FrameLayout) findViewById(R.id.frmInviteFriends);
		bannerLayout.setOnClickListener(this);
		notificationBadge = (TextView) findViewById(R.id.notificationcounter);
		chatBadge = (TextView) findViewById(R.id.publicchatcounter);
		publicChatBadge = (TextView) findViewById(R.id.publicchatcounter);


		actionButton.setOnClickListener(this);
		avatarImage = (ImageView) findViewById(R.id.home_image);
		userNameText = (TextView) findViewById(R.id.username);
		headerText = (TextView) findViewById(R.id.username);
		titleText = (TextView) findViewById(R.id.level_name);
		coinText = (TextView) findViewById(R.id.coin);
		coinText2 = (TextView) findViewById(R.id.coin);
		magicText = (TextView) findViewById(R.id.magic);
		LinearLayout set_profile_window = (LinearLayout) findViewById(R.id.set_profile_window);
		footerLayout = (LinearLayout) findViewById(R.id.getmagic);
		coinLayout = (LinearLayout) findViewById(R.id.h_coinlin);
		statusLabel = (TextView) findViewById(R.id.headtohead);
		rankText = (TextView) findViewById(R.id.headtohead);
		bonusText = (TextView) findViewById(R.id.store);
		boardImage = (ImageView) findViewById(R.id.imgCloseButton);
		boardImage.setOnClickListener(this);
		infoText =(TextView)findViewById(R.id.vname);
		countdownText = (TextView) findViewById(R.id.txtMaintenanceNoteHM);


		avatarPhoto = (TextView) findViewById(R.id.txtLeaderboard);
		avatarPhoto.setOnClickListener(this);
		fbIconText = (TextView) findViewById(R.id.txtpublicchat);
		fbIconText.setOnClickListener(this);
		boosterText = (TextView) findViewById(R.id.btnWorldTour);
		boosterText.setOnClickListener(this);
		cardFrameC = (TextView) findViewById(R.id.btnQuest);
		cardFrameC.setOnClickListener(this);
		profileIcon = (TextView) findViewById(R.id.txtUserNotificationContainer);
		profileIcon.setOnClickListener(this);
		avatarFrame = (TextView) findViewById(R.id.txtbuddieslist);
		avatarFrame.setOnClickListener(this);

		// Facebook Login
		fbLoginPlayLayout = (LinearLayout) findViewById(R.id.fbLoginPlayScreen);
		fbLoginPlayLayout.setOnClickListener(this);

		// DATA holds the launch JSON for checkLogin; without extras, or with bad JSON, launchData
		// stays null and no profile is applied.
		try {
			String dataStr = getIntent().getExtras().getString("DATA");

			this.launchData = new JSONObject(dataStr);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException npe){
			npe.printStackTrace();
		}

		boardImage = (ImageView) findViewById(R.id.imgCloseButton);
		boardImage.setOnClickListener(this);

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
		settingsScroll = (ScrollView) findViewById(R.id.scrlSettings);
		contentLayout = (RelativeLayout) findViewById(R.id.frmSettings);
		cardImageOne = (ImageView) findViewById(R.id.optSoundControlBtn);
		soundDots = (ImageView) findViewById(R.id.optSoundControlBack);
		cardImageThree = (ImageView) findViewById(R.id.optPushNotificationBtn);
		cardImageFive = (ImageView) findViewById(R.id.optMagnetControlBtn);
		cardImageSix = (ImageView) findViewById(R.id.optMagnetControlBack);

		optUpdateDownload = (ImageView) findViewById(R.id.imgshare);
		optUpdateDownload.setOnClickListener(this);
		cardImageFour = (ImageView) findViewById(R.id.optPushNotificationBack);

		cardImageFive.setOnClickListener(this);
		cardImageSix.setOnClickListener(this);

		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate_out);

		cardFrameA = (TextView)findViewById(R.id.Team);
		cardFrameA.setOnClickListener(this);

		cardImageOne.setOnClickListener(this);
		soundDots.setOnClickListener(this);
		cardImageThree.setOnClickListener(this);
		cardImageFour.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		
		// Replaying the toggles with the stored switch values sets the flags and indicators and
		// sends magnetStatus.
		boolean isMagnetEnabled = SPreferenceManager.isMagnetControl();
		boolean isNotificationEnabled = SPreferenceManager.isPushNotification();
		boolean isSoundEnabled = SPreferenceManager.isSoundControl();

		//Toggle buttons according to previous settings

		toggleMagnet(isMagnetEnabled);
		togglePush(isNotificationEnabled);
		toggleSound(isSoundEnabled);

		// The settings panel starts hidden, and fadeInAnimation's end listener hides it again
		// after each closing.
		contentLayout.setVisibility(View.GONE);
		settingsScroll.setVisibility(View.GONE);

		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				contentLayout.setVisibility(View.GONE);
				settingsScroll.setVisibility(View.GONE);

			}
		});

		// Image loader display options
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
				.build();
		checkLogin();


		set_profile_window.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
		coinLayout.setOnClickListener(this);
		statusLabel.setOnClickListener(this);
		bonusText.setOnClickListener(this);

		createMessageHandler();
		scaleLayouts();


		String fbLoginStatus = SPreferenceManager.getLoginType();

		// The play-screen Facebook button is shown only to guests.
		if(!fbLoginStatus.equals("GUEST")){
			fbLoginPlayLayout.setVisibility(View.GONE);
		}
		String loginResponseNew = GameState.userId;
		// A cached login JSON with tf_time starts the free-play countdown once and is then
		// cleared.
		if(SPreferenceManager.cachedLoginType.length() > 0){
			try {
				// tf_time is converted from minutes to seconds
				startCountdown(new JSONObject(SPreferenceManager.cachedLoginType).getJSONObject("data").getInt("tf_time")*60);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SPreferenceManager.cachedLoginType = "";
		}

		// These backgrounds must be AnimationDrawables from the layout, or the casts throw;
		// boxAnimation plays when a magic box countdown ends.
		boxAnimation = (AnimationDrawable) profileImage.getBackground();
		dailyBonusDrawable = (AnimationDrawable) bottomLayout.getBackground();
		luckyBonusDrawable = (AnimationDrawable) bannerFrame.getBackground();
		specialOfferContainerDrawable = (AnimationDrawable) overlayFrame.getBackground();
		freePlayDrawable = (AnimationDrawable) freePlayText.getBackground();
		getMagicContainerDrawable = (AnimationDrawable) bannerLayout2.getBackground();
		inviteFriendDrawable = (AnimationDrawable) bannerLayout.getBackground();
		dailyBonusDrawable.start();
		luckyBonusDrawable.start();
		specialOfferContainerDrawable.start();
		freePlayDrawable.start();
		getMagicContainerDrawable.start();
		inviteFriendDrawable.start();

		// Initialize IronSource
		com.ironsource.mediationsdk.IronSource.setRewardedVideoListener(rewardedVideoListener);
		com.ironsource.mediationsdk.IronSource.setOfferwallListener(adListener);
		// The IronSource user id is GameState.userId, which checkLogin has just set.
		com.ironsource.mediationsdk.IronSource.setUserId(loginResponseNew);
		com.ironsource.mediationsdk.IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY",
				com.ironsource.mediationsdk.IronSource.AD_UNIT.OFFERWALL,
				com.ironsource.mediationsdk.IronSource.AD_UNIT.REWARDED_VIDEO);


		// A non-empty selectedName opens the gift screen at start-up.
		if(SPreferenceManager.selectedName.length() > 0){
			// Open the gift screen
			Intent intent = new Intent(this, Activity_GiftScreen.class);
			intent.putExtra("index", 1);
			startActivity(intent);
		}
		initHomeData();
		initHomeUi();
	}

	/**
	 * Clears mainHandler so sendMessage stops, hides the dialog, releases the wake lock taken in
	 * onCreate, and cancels the general timer after super.onDestroy.
	 */
	@Override
	protected void onDestroy()
	{
		utils.MusicManager.release();
		vnameflag = false;
		mainHandler =null;
		hideWaitDialog();
		System.gc();
		if (wakeLock!=null) {
			wakeLock.release();
		}
		super.onDestroy();
		timer.cancel();

	}


	@Override
	protected void onPause() {
		
		super.onPause();
		
		isFirstTime = true;
		com.ironsource.mediationsdk.IronSource.onPause(this);
		// Pending callbacks and messages are dropped so nothing posted to animHandler runs while
		// the screen is paused. Setting it to null makes the next user create a fresh handler.
		if (animHandler != null)
		{
			animHandler.removeCallbacksAndMessages(null);
			animHandler = null;
		}
	}

	/**
	 * Window setup that must come before setContentView: the home screen has no title bar and
	 * fills the whole display, which the 720x1280 scaling in scaleLayouts assumes.
	 */
	private void prepareScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Asks the server for the chat and notification counts shown on the home badges (the reply
	 * arrives as 216) and for the Magic box's state, which starts the chest's countdown (239).
	 */
	private void initHomeData() {
		sendGcmcEvent();
		sendGmbbEvent();
	}

	/**
	 * Shows the unread public-chat count kept in CommonHelper.counter on the chat badge, as the
	 * 209 branch of mainHandler does; with no unread message the badge stays hidden.
	 */
	private void initHomeUi() {
		if (CommonHelper.counter > 0) {
			chatBadge.setVisibility(View.VISIBLE);
			chatBadge.setText(CommonHelper.counter + "");
		} else {
			chatBadge.setText("");
			chatBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Facebook login asked for by another screen (229 from the buddy list's permission popup, 1315
	 * from the Facebook buttons of screens a guest sees): a Facebook user is asked again for the
	 * friends permission, a guest signs up with Facebook.
	 */
	private void updateBonusView() {
		if (AccessToken.getCurrentAccessToken() != null) {
			loginWithFacebook();
		} else {
			loginWithFacebookSignup();
		}
	}

	/**
	 * Stops the reconnect attempts of startReconnectTimer.
	 */
	public void stopConnectionTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * Shows the coins and magic held in GameState on the home labels again.
	 */
	private void updateUserData() {
		setCoinText(Long.parseLong(GameState.coins));
		setMagicText(GameState.magic);
	}
    TextView chipText;

    /**
     * Start point, layoutWidth and layoutHeight, and end point, offsetX and offsetY, of the coin
     * flight in screen coordinates.
     */
    private int layoutWidth, layoutHeight,offsetX,offsetY;
    private StaggeredTranslation sizeHolder;
    /**
     * Start point, paddingLeft and paddingTop, and end point, paddingRight and paddingBottom, of
     * the magic flight in screen coordinates.
     */
    private int paddingLeft,paddingTop,paddingRight,paddingBottom;
    private StaggeredTranslation marginHolder;
    /**
     * Profile picture handler from createProfileHandler; onResume gives it to ChangeAvatar.
     */
    private Handler delayHandler;

    /**
     * Re-attaches this screen to the socket layer and rebuilds any handler that was cleared. It
     * then resyncs the three toggles with their stored values and re-arms the three-minute late
     * call.
     */
    @Override
    protected void onResume() {
        super.onResume();

        CommonHelper.loadDataInBackground(this,
                UserProfileKeys.baseUrlKey + GameState.DECK_URL);
        lastClickTime = SystemClock.elapsedRealtime();
        fbSignupInProgress = false;
        SocketActivity.setActivity(this);
        com.ironsource.mediationsdk.IronSource.onResume(this);

        if (mainHandler == null) {

            createMessageHandler();
        }

        if (SocketActivity.lastWbbData != null) {
        }

        serverConnection.context = this;
        // The socket layer gets whichever mainHandler exists after the null check above.
        serverConnection.setHandler(mainHandler);
        DebugLog.log("home", "Handler set done............!");
        if (bonusHandler == null) {

            createFlagHandler();
        }
        if (drawHandler == null) {

            createMaintenanceHandler();
        }
        Intent i = getIntent();
        // Because active is static, the config extra is forwarded only once per process.
        if (i.hasExtra("config") && i.getExtras().containsKey("config") && !active) {
            try {
                JSONObject js = new JSONObject(getIntent().getExtras().getString("config"));
                // Each handler gets its own Message instance, since a Message can be enqueued
                // only once.
                Message msg = new Message();
                msg.what = ResultCodes.CODE_CONFIG;
                msg.obj = js;
                if (drawHandler != null)
                    drawHandler.sendMessage(msg);
                if (MainActivity.dataHandler != null)
                    MainActivity.dataHandler.sendMessage(Message.obtain(msg));
                active = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MagicAdapter.handler = bonusHandler;

        if (delayHandler == null) {

            createProfileHandler();

        }
        ChangeAvatar.parentHandler = delayHandler;

        boolean mgCont = SPreferenceManager.isMagnetControl();
        boolean pushCont = SPreferenceManager.isPushNotification();
        boolean soundCont = SPreferenceManager.isSoundControl();
        // Re-applies the magnet setting when the stored preference equals the current flag or the
        // flag disagrees with magnetEnabled; otherwise the state is left unchanged.
        if (isOnline == mgCont || isOnline != magnetEnabled) {
            isOnline = SPreferenceManager.isMagnetControl();
            toggleMagnet(isOnline);
        }
        // Each toggle stores the inverse of its flag, so a stored value equal to the flag means
        // the preference changed elsewhere. For example, stored false with canRetry false replays
        // togglePush(false), which turns push back on.
        if (canRetry == pushCont || canRetry != musicOn2) {
            canRetry = SPreferenceManager.isPushNotification();
            togglePush(canRetry);
        }
        if (soundEnabled == soundCont || soundEnabled != musicOn) {
            soundEnabled = SPreferenceManager.isSoundControl();
            toggleSound(soundEnabled);
        }
        updateDots();
        // When isTablet is set, the next resume clears it and taps Play Now.
        if (isTablet) {
            isTablet = false;
            onClick(actionButton);
        }
        // Starts the three-minute wait before the 10181 promotion screen.
        sendMessage(10182);
    }




    FrameLayout mainFrame;
    FrameLayout loaderFrame;

    /**
     * Flies the ten coin sprites from 35% into the magic box image to the coin panel, offset by a
     * quarter of the coin label's size, using screen positions as margins. One shared layout
     * parameters object places all sprites at the start, and StaggeredTranslation builds one
     * animation per sprite from the two points. When each animation ends, its sprite is hidden and
     * the box image becomes magicboxa.
     */
    public void animateMagicToCoins() {

        int[] layoutPositionHelper = new int[]{0, 0};
        int[] offsetPositionHelper = new int[]{0, 0};
        profileImage.getLocationOnScreen(layoutPositionHelper);
        coinLayout.getLocationOnScreen(offsetPositionHelper);

        layoutWidth = (int)(layoutPositionHelper[0] + (profileImage.getWidth() * .35));
        layoutHeight = (int)(layoutPositionHelper[1] + (profileImage.getHeight() * .35));

        offsetX = (int)(offsetPositionHelper[0] + (coinText2.getWidth() * .25));
        offsetY = (int)(offsetPositionHelper[1] + (coinText2.getHeight() * .25));

        int size = scaleWidth(30);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = layoutWidth;
        lp.topMargin = layoutHeight;
             for (int i = 0; i < imageAnims.length; i++) {

                 imageAnims[i].setLayoutParams(lp);

             }

        sizeHolder = new StaggeredTranslation();
        sizeHolder.setAnimationCount(imageAnims.length);
        sizeHolder.createAnimations(layoutWidth,offsetX,layoutHeight,offsetY);

         for (int i = 0; i < imageAnims.length; i++) {

            final int index = i;

            imageAnims[i].setVisibility(View.VISIBLE);
            imageAnims[i].startAnimation(sizeHolder.animations[i]);

            sizeHolder.animations[i].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageAnims[index].setVisibility(View.GONE);
                    profileImage.setBackgroundResource(R.drawable.magicboxa);

                }
            });
         }
    }

    /**
     * Same flight for the ten magic sprites, ending a quarter of the way into the magic panel;
     * each end also stops boxAnimation.
     */
    public void animateMagicToFooter() {

        int[] layoutPositionHelper = new int[]{0, 0};
        int[] offsetPositionHelper = new int[]{0, 0};
        profileImage.getLocationOnScreen(layoutPositionHelper);
        footerLayout.getLocationOnScreen(offsetPositionHelper);

        paddingLeft = (int)(layoutPositionHelper[0] + (profileImage.getWidth() * .35));
        paddingTop = (int)(layoutPositionHelper[1] + (profileImage.getHeight() * .35));

        paddingRight = (int)(offsetPositionHelper[0] + (footerLayout.getWidth() * .25));
        paddingBottom = (int)(offsetPositionHelper[1] + (footerLayout.getHeight() * .25));

        int size = scaleWidth(30);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = paddingLeft;
        lp.topMargin = paddingTop;
        for (int i = 0; i < largeIcons.length; i++) {

            largeIcons[i].setLayoutParams(lp);

        }

        marginHolder = new StaggeredTranslation();
        marginHolder.setAnimationCount(largeIcons.length);
        marginHolder.createAnimations(paddingLeft,paddingRight,paddingTop,paddingBottom);

        for (int i = 0; i < largeIcons.length; i++) {

            final int index = i;

            largeIcons[i].setVisibility(View.VISIBLE);
            largeIcons[i].startAnimation(marginHolder.animations[i]);

            marginHolder.animations[i].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    largeIcons[index].setVisibility(View.GONE);

                    profileImage.setBackgroundResource(R.drawable.magicboxa);
                    boxAnimation.stop();

                }
            });
        }
    }

    /**
     * Schedules a repeating broadcast to NotifyUserMagics. FLAG_NO_CREATE only looks up an
     * existing PendingIntent for BONUS_ALARM, so alarmUp tells whether one is already scheduled,
     * and if so it is cancelled first. The first alarm fires one cycle from now and then once
     * every cycle.
     */
    public void scheduleWelcomeBonusAlarm(){
        AlarmManager alarmManager;
        alarmManager = (AlarmManager)getSystemService(this.ALARM_SERVICE);
        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(System.currentTimeMillis());
        Intent intentAlarm = new Intent(this, NotifyUserMagics.class);
        // Probing with FLAG_NO_CREATE returns null instead of creating a PendingIntent when none
        // exists.
        boolean alarmUp = (PendingIntent.getBroadcast(this, ResultCodes.BONUS_ALARM,
                intentAlarm, PendingIntent.FLAG_NO_CREATE) != null);
        DebugLog.log("home", "boolean alarmUp : " + alarmUp);

        AlarmManager etSleepTimerAlarmManager = (AlarmManager) getApplicationContext().getSystemService(this.ALARM_SERVICE);

        // Cancel an already scheduled alarm before setting a new one
        if (alarmUp) {
            Intent intent = new Intent(getApplicationContext(), NotifyUserMagics.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), ResultCodes.BONUS_ALARM,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            etSleepTimerAlarmManager.cancel(alarmIntent);
        }
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this,ResultCodes.BONUS_ALARM,
                intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        // Minutes become milliseconds in int arithmetic before widening to long: 30 gives
        // 1,800,000, and values above 35791 minutes overflow.
        long cycle = getResources().getInteger(R.integer.welcome_bonus_time_minutes)*60*1000;

        long cycleStart = System.currentTimeMillis()+cycle;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cycleStart,cycle , alarmIntent);
        DebugLog.log("home","set to millis : "+cycleStart+" : "+cycle);
    }
}
