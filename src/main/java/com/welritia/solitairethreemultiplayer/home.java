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
import com.ironsource.c.e.t;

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

import utils.Logger;
import utils.StaggeredTranslation;

public class home extends Activity implements View.OnClickListener {
	public static int activeMode;
	static TextView statusText;
	public static Handler mainHandler ;
	public static Handler gameHandler;
	public static Handler drawHandler ;
	public static float elapsedSeconds = 0;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	public static int bonusCount = 0 ;
	public static int countdownSeconds = 0;
	public static boolean rewardReceived = false;
	public static int notiCount = 0;
	public static boolean soundEnabled = true;
	public static boolean musicOn = true;
	public static boolean canRetry = true;
	public static boolean musicOn2 = true;
	public static boolean isOnline = true;
	public static boolean magnetFlag = true;
	private static boolean adLoading = false;
	public static boolean isPaused = false;
	public static int magicStage = 0;
	public static int comboCount = 0;
	public static boolean isAnimating = false;
	static boolean active = false;
	protected static boolean isTablet = false;

	TranslateAnimation arrowAnimation;
	int tabIndex;
	TextView titleText;
	ImageView titleImage;
	public TextView freeMagicText, notificationBadge, chatBadge, badgeCount, messageBadge;
	com.e.a.b.c_2 imageOptions;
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
	private String accessTokenString;
	private TextView countdownText;
	private TextView offerText;
	private LinearLayout fbLoginPlayLayout;
	private RelativeLayout mainLayout;
	private PowerManager.WakeLock wakeLock;
	private ProgressDialog waitDialog;
	private TextView userNameText, coinsText;
	private ImageView handImage, arrowImage;
	private ServerConnection serverConnection;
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
	long lastClickTime = 0L;
	public int clickCount = 0;
	boolean permissionsGranted = false;
	TextView selectedText = null;
	private String referralCode = null;
	private boolean isMenuOpen = false;
	private boolean firstLaunch = true;
	private boolean pendingRegistration = false;
	private com.google.a.a.a.l tracker = null;
	private boolean isOfferShown = false;
	ImageView[] leftCards = new ImageView[10];
	ImageView[] rightCards = new ImageView[10];
	int animationStep = 0;
	boolean isBonusReady = false;
	String bonusMessage = "";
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
	 * When the video reward is granted, the user is told it will be credited soon, user data is
	 * refreshed, and FreeMagicReward is notified if its handler exists. The other callbacks only
	 * log.
	 */
	private t rewardedVideoListener = new t() {
		@Override
		public void a(com.ironsource.c.d.i placement) {
			Logger.log("home", "onRewardedVideoAdRewarded");
			Intent intent = new Intent(home.this, Activity_cancel_request.class);
			intent.putExtra("name", "Your Reward will be credited soon!");
			startActivity(intent);
			rewardReceived = true;
			updateUserData();
			// The handler exists only while that screen is active, hence the null check.
			if (FreeMagicReward.handler != null) {
				FreeMagicReward.handler.sendEmptyMessage(HandlerCodes.VIDEO_REWARDED);
			}
		}

		@Override
		public void a_(com.ironsource.c.c.b_2 error) {
			Logger.log("home", "onRewardedVideoAdShowFailed");
		}

		@Override
		public void a_(boolean available) {
			Logger.log("home", "onRewardedVideoAvailabilityChanged");
		}

		@Override
		public void c() {
			Logger.log("home", "onRewardedVideoAdStarted");
		}

		@Override
		public void d() {
			Logger.log("home", "onRewardedVideoAdEnded");
		}

		@Override
		public void f_() {
			Logger.log("home", "onRewardedVideoAdOpened");
		}

		@Override
		public void g_() {
			Logger.log("home", "onRewardedVideoAdClosed");
		}
	};

	private com.ironsource.c.e.n adListener = new com.ironsource.c.e.n() {
		@Override
		public void a() {}

		@Override
		public void a(com.ironsource.c.c.b_2 error) {}

		@Override
		public void a(boolean available) {}

		@Override
		public boolean a(int credits, int totalCredits, boolean totalFlag) {
			return false;
		}

		@Override
		public void b() {}

		@Override
		public void b(com.ironsource.c.c.b_2 error) {}
	};

	/**
	 * Sends a GIF request for the current user. A JSON failure is logged and nothing is sent.
	 */
	private void sendGiftRequest() {
		try {
			JSONObject data = new JSONObject();
			data.put("userId", UserSession.userId);
			JSONObject sendData = new JSONObject();
			sendData.put("data", data);
			sendData.put("en", "GIF");
			ServerConnection.emitEvent("req", sendData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Fetches invitable friends from Facebook and drops any whose name appears in friendIds. It
     * opens the invite list when any remain, or the empty-state screen otherwise.
     */
    private void loadInvitableFriends(){
		
    	try{
    	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	    // With no current token this throws NullPointerException, which is caught below; the
    	    // request is then never sent and only the delayed dismiss further down runs.
    	    String token=accessToken.getToken();
    	    
    	    
    	    String fields = "";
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
                                	// friendIds must be set before the callback fires, because
                                	// Arrays.asList on a null array throws. That exception is
                                	// caught, leaving whatever was collected before it.
                                	List<String> myList = Arrays.asList(friendIds);
		
                                	if (!myList.contains(nameCheck)) {
                                		allInvites.add(flist);
									}
                                	
                                }
                       
                               
                                
                            }catch(Exception e){
                            	e.printStackTrace();
                            	
                            } finally{
                            	if(allInvites.size()>0)
                            	{
		             
                            		startActivity(new Intent(getApplicationContext(), Activity_inviatable_frd_list.class));
                            	}
                            	else
                            	{
    			                	startActivity(new Intent(home.this, NoFriendInvites.class));
                            	}
                            	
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
    	
    	// This dismiss runs whether or not the request was sent, so the dialog cannot stay up when
    	// the token is missing.
    	new Handler().postDelayed(new Runnable() {
    	    @Override
    	    public void run() {
    	    	hideWaitDialog();
    	    }
    	}, 1200);
		
	}
    /**
     * Asks the permissions endpoint whether user_friends is granted. It opens the friend list only
     * on "granted" and shows the permission dialog for any other status or for an unreadable
     * response.
     */
    private void checkFriendsPermission() {
    	Logger.log("home", "_FACEBOOK_PERMISSION START  :::2:::");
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
                                // Only the first user_friends entry is considered; the loop
                                // returns right after handling it. If that permission is absent
                                // from the list entirely, nothing is shown.
                                if (result.equals("user_friends")) {
								
                                	 result = jArray.getJSONObject(i).getString("status");
                                	
                                	if (result.equals("granted")) {
    									openFriendList();
    									return;
                                	} else {
                                		Logger.log("home", "_FACEBOOK_PERMISSION START  :::4:::");
                                		showFriendPermissionDialog();
                                	}
                                	return;
								}
                            }
                        
          } catch (Exception ex) {
        			Logger.log("home", "_FACEBOOK_PERMISSION START  :::5:::");
            		showFriendPermissionDialog();
            		ex.printStackTrace();
                }
              }
         });
        request.executeAsync();
		
	}
    /**
     * Same permission check as the one above, but a granted result opens the challenge screen
     * instead of the friend list.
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
	 * Requests read permissions and registers the callback on the shared callbackManager. The
	 * callback only receives results if onActivityResult forwards them to that manager.
	 */
	private void loginWithFacebook() {
        
       
		loginManager = LoginManager.getInstance();
		Logger.log("home", "_FACEBOOK_PERMISSION START  :::7:::");
		loginManager
				.logInWithReadPermissions(this,
						Arrays.asList("public_profile", "user_friends"));
		loginManager.registerCallback(
				callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						AccessToken accessToken = loginResult.getAccessToken();
						accessTokenString = accessToken.getToken();
						com.google.b.e_2 gson = new com.google.b.e_2();
						String accessTokenJson = gson.a(accessToken);
						prefs = getSharedPreferences("myGamePreferences",
								MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// The whole token object is stored as JSON under this key so it can be
						// restored later, and the raw token string is stored separately as well.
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
						Logger.log("home", "_FACEBOOK_PERMISSION START  :::8:::" + permissionsGranted);

						GraphRequest request = GraphRequest.newMeRequest(
								AccessToken.getCurrentAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(
											final JSONObject object,
											GraphResponse response) {

										Logger.log("home", "_FACEBOOK_PERMISSION START  :::9:::");
									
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
						Logger.log("home", "_FACEBOOK_PERMISSION START  :::10:::");
						hideWaitDialog();
						
					}

					@Override
					public void onError(FacebookException e) {
						Logger.log("home", "_FACEBOOK_PERMISSION START  :::11:::");
						// A login error starts a fresh login attempt at once. Repeated errors
						// therefore keep re-entering this method.
						loginWithFacebook();
						hideWaitDialog();
				
					}
				});
	}
	private void cancelLogin() {
		
	
		hideWaitDialog();
	}
	/**
	 * A signup login that also requests email. When the profile arrives, it sends a logout event,
	 * posts FBSignup details built from the profile, and restarts into Login after 2 seconds.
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
						com.google.b.e_2 gson = new com.google.b.e_2();
						String accessTokenJson = gson.a(accessToken);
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

											JSONObject logoutData = new JSONObject();
											JSONObject sendLogoutData = new JSONObject();
											sendLogoutData.put("data",
													logoutData);
											sendLogoutData.put("en", "logout");
											ServerConnection.emitEvent("req",
													sendLogoutData);

										} catch (JSONException e) {
											e.printStackTrace();
										}
										SPreferenceManager.setFbUserAccessToken(accessTokenString);
										try {
											showWaitDialog();
											// id, gender and name are required here, and a missing
											// one sends control to the catch blocks, which restart
											// signup. Email is optional and falls back to an empty
											// string.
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
											String profilePicUrl = "https://graph.facebook.com/v2.2/"
													+ fbid
													+ "/picture?height=90&width=90";

											// The current user id is reset to the guest id before
											// the Facebook identity data is written.
											SPreferenceManager
													.setCurrentUserId(SPreferenceManager
															.getGuestUserId());
											JSONArray fb_perm = new JSONArray();
											fb_perm.put("public_profile");
											fb_perm.put("user_friends");
											fb_perm.put("email");
											JSONObject fbSignUpData = new JSONObject();
											fbSignUpData.put("ult", "FB");
											fbSignUpData.put("sno",
													Build.SERIAL);
											fbSignUpData.put(
													JsonKeys.nameKey, name);
											fbSignUpData.put(
													JsonKeys.emailKey,
													email);
											fbSignUpData
													.put(JsonKeys.facebookIdKey,
															fbid);
											fbSignUpData.put(
													JsonKeys.genderKey,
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
													UserSession.giftCode);
											fbSignUpData.put("det", "android");
											fbSignUpData.put(
													JsonKeys.profilePictureKey,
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
											// This payload is built, but nothing in this method
											// sends it.
											JSONObject sendFbSignUpData = new JSONObject();
											sendFbSignUpData.put("data",
													fbSignUpData);
											sendFbSignUpData.put("en",
													"FBSignup");
											new Handler()
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	// Finishing this activity and clearing the task
																	// makes Login the only screen left after the 2
																	// second delay.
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
						// On cancel or error the login buttons are enabled again so the user can
						// retry.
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

	private void showWaitDialog() {
		if (waitDialog == null) {
			waitDialog = DialogHelper.createLoadingDialog(this);
		}

		DialogHelper.showDialog(this, waitDialog, "Please wait...");
	}

	private void hideWaitDialog() {
		DialogHelper.dismissDialog(waitDialog);
	}

	/**
	 * Resets the shared per-game counters. They are static, so this affects every user of this
	 * class.
	 */
	private static void resetCounters() {
		elapsedSeconds = 0;
		magicStage = 0;
		comboCount = 0;
	}

	/**
	 * Integer division truncates, e.g. 119 gives 1 and a negative value rounds toward zero.
	 */
	public static int toMinutes(long l) {
		int minutes = (int) (l / 60);
		return minutes;
	}

	/**
	 * Height is scaled against a 1280 reference, and width keeps the screen aspect ratio. For
	 * example, baseHeight 100 on a 720x1280 screen gives height 100 and width 56.
	 */
	private void computeScale(int width, int height) {
		// Multiplication comes before division so integer truncation loses as little as possible.
		buttonHeight = (baseHeight * height) / 1280;
		buttonWidth = (buttonHeight * width) / height;
	}

	private void startTranslateAnimation(int width, int height, int scale) {
		if (!arrowAnimating) {
			arrowAnimating = true;
			// The vertical offsets scale from a 1280 reference, e.g. with scale 1920, -8 and -16
			// become -12 and -24. The flag keeps a second call from restarting an animation that
			// is already running.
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
	 * Ticks once a second on a background timer and updates the label on the UI thread. The first
	 * tick runs immediately, so the label starts at timerValue and counts down through 0 before
	 * the timer cancels itself.
	 */
	private void startCountdown(final Long timerValue, final Long timerValue1,
			final String text) {
		countdownText.setVisibility(View.VISIBLE);
		countdownSchedule = new Timer();
		remainingSeconds = timerValue;
		countdownSchedule.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final HashMap<String, Integer> time = splitTime(remainingSeconds);
						String availableTime = text
								+ String.format("%02d", time.get("hours"))
								+ ":"
								+ String.format("%02d", time.get("minutes"))
								+ ":"
								+ String.format("%02d", time.get("seconds"));
						// The "upto" figure is the span between the two passed values converted to
						// whole minutes, e.g. 600 and 4200 give 60 Minutes. It stays the same on
						// every tick.
						availableTime = availableTime + " upto "
								+ toMinutes(timerValue1 - timerValue)
								+ " Minutes";
						countdownText.setText(availableTime);
						// The field is decremented only on the UI thread, so the tick and the read
						// above never run concurrently.
						remainingSeconds--;
						// Cancels once the value has dropped below zero, after the 00:00:00 frame
						// has been shown, so the final displayed text is zero.
						if (remainingSeconds < 0)
							countdownSchedule.cancel();
					}
				});
			}
		}, 0, 1000);
	}

	private void shareLink(final String string, final String string2,
			final String string3, final String string4) {

		Logger.log("home", string + " _SHARE hello............ " + string2);

		// A new callback manager is created for each share, replacing the one login used, so later
		// login results go to this manager.
		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result arg0) {
						Logger.log("home", "_SHARE onSuccess : ");
						try {
							JSONObject data = new JSONObject();
							data.put("userId", UserSession.userId);
							JSONObject sendData = new JSONObject();
							sendData.put("data", data);
							sendData.put("en", "WWS");

							ServerConnection.emitEvent("req", sendData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {
						Logger.log("home", "_SHARE onCancel : ");
					}

					@Override
					public void onError(FacebookException arg0) {
						Logger.log("home", "_SHARE onError : ");
					}

				});
		// The dialog is shown only if this device can display link shares; otherwise nothing is
		// shown and no callback fires. Only string2 is used, as the content URL.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(string2)).build();
			shareDialog.show(linkContent);
		}
	}

	// random funtion
	private int randomInRange(int min, int max) {
		Random rn = new Random();
		int range = max - min + 1;
		int randomNum = rn.nextInt(range) + min;
		return randomNum;
	}

	public static HashMap<String, Integer> splitTime(long timeToSplit) {
		// Splits a count of seconds into whole hours, minutes and seconds, e.g. 3725 gives 1 hour,
		// 2 minutes, 5 seconds. Each part is clamped to zero, so a negative input yields 00:00:00
		// rather than negative fields.
		Long hours = timeToSplit / 3600;
		Long minutes = timeToSplit % 3600 / 60;
		// Taken modulo 60 directly, which equals the remainder after removing hours and minutes
		// because 3600 is a multiple of 60.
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

	
	
}
