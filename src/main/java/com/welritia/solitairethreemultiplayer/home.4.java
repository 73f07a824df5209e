package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.a.a.a.z;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class home extends Activity implements View.OnClickListener {
	ImageButton actionButton2;
	TextView actionButton=null;
	ImageView avatarImage;
	ImageView badgeImage;
	FrameLayout bottomLayout, bannerLayout2, bannerLayout;
	FrameLayout coinFrame;
	FrameLayout overlayFrame;
	LinearLayout footerLayout;
	LinearLayout coinLayout;
	private TextView titleText;
	public TextView userNameText,coinText,magicText;
	TextView dailyBonusText,actionText;
	TextView freePlayText,headerText,avatarFrame,avatarPhoto,maintenanceTimeText;
	private RelativeLayout countdownLayout;
	Intent launchIntent;
	private JSONObject launchData;
	public int animationTicks = 0;
	int cardIndex;
	float magicIncrement;
	private ImageView soundDots;
	private ImageView cardImageFour;
	private ImageView cardImageSix;
	private String userId=null;
	private boolean dailyBonusPending = true;
	private Handler profileHandler,dailyRewardHandler;
	public static Handler mainHandler,gameHandler;
	public static Handler maintenanceHandler;
	DecimalFormat numberFormat;
	int magicSeconds;
	private AnimationDrawable boxAnimation;
	public static float elapsedSeconds;
	public static int bonusCount = 0;
	public static int notiCount = 0;
	public static boolean soundEnabled = true;
	public static boolean canRetry = true;
	public static boolean isOnline = true;
	private com.google.a.a.a.l analyticsTracker = null;
	private static boolean adLoading=false;
	int notificationCount=0;
	public static int magicStage=0;
	boolean notificationShown=false;
	private boolean dailyRewardShown = false;
	private boolean weeklyResultShown = false;
	private boolean luckyDrawShown = false;
	private boolean teamWeeklyShown = false;
	private boolean bonusPlanRequested = false;
	private boolean questsShown = false;
	private boolean bestDealOpened = false;
	public static int comboCount=0;
	public static boolean isAnimating=false;
	com.e.a.b.c_2 displayOptions;
	TranslateAnimation slideAnimation;
	private Timer magicBoxTimer;
	Timer maintenanceTimer;
	public static int maintenanceSeconds;
	Timer	maintenanceScheduleTimer;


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
			if (launchData != null) {
				if (launchData.getJSONObject("data").getInt("isNew") == 0) {
					utils.DebugLog.log("home", "daily_rewards : if 1"
							+ launchData);
					if(launchData.getJSONObject("data").has("fs")){
						if (launchData.getJSONObject("data")
								.getString("fs").equals("magic")) {
							// The flags make each screen open only once, and the first branch that
							// applies wins. Returning to this method through callNext or handler
							// 10550 moves on to the next screen in the chain: daily reward, weekly
							// result, lucky draw, team weekly, notifications.
							if(!adLoading && !dailyRewardShown){
								// This is cleared before startActivity, so a repeat call opens the
								// daily reward screen at most once.
								if (dailyBonusPending) {
									dailyBonusPending=false;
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
									SPreferenceManager.dailyRewardActive = true;
									bonusIntent.putExtra("index", 1);
									bonusIntent.putExtra("callNext", 1);
									startActivity(bonusIntent);
									dailyRewardShown=true;
								}
							}
							else if(!weeklyResultShown && SPreferenceManager.weeklyContestData!=null){
								int userIndex = 0;
								boolean userFound = false;
								JSONObject userObject = null;
								// This is set before parsing, so a malformed contest payload is
								// skipped and not retried.
								weeklyResultShown = true;
								try {
									JSONArray jsonArray = new JSONObject(SPreferenceManager.weeklyContestData)
											.getJSONObject("data")
											.getJSONArray("users");
									for (int x = 0; x < jsonArray.length(); x++) {
										userObject = jsonArray.getJSONObject(x);
										// The rank is 1-based, taken from the user's position in
										// the "users" array.
										userIndex = x+1;
										if (UserData.userId.equals(userObject.getString("_id"))) {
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
										contestIntent.putExtra("data", SPreferenceManager.weeklyContestData);
										startActivity(contestIntent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							else if(!luckyDrawShown && launchData.getJSONObject("data").getInt("collectLucky") == 1){
								luckyDrawShown = true;
								Intent checkintent = new Intent(getApplicationContext(),Activity_LuckyDraw.class);
								checkintent.putExtra("showWinInner",1);
								checkintent.putExtra("callNext",1);
								startActivity(checkintent);
							}
							else if(!teamWeeklyShown){
								teamWeeklyShown = true;
								Intent teamIntent = new Intent(getApplicationContext(),Activity_TeamWeekly.class);
								teamIntent.putExtra("callNext",1);
								startActivity(teamIntent);
							}
							else if(notificationCount>0 && !notificationShown){
								notificationShown=true;
								Intent notificationIntent=new Intent(getApplicationContext(),Activity_Notification.class);
								notificationIntent.putExtra("callNext",1);
								startActivity(notificationIntent);
							}
						} else if (launchData.getJSONObject("data")
								.getString("fs").equals("bonus")) {
							// The first pass requests the bonus plan over the socket and waits for
							// the reply. Later passes open quests, then notifications.
							if(!bonusPlanRequested){
								analyticsTracker.a(z.a("send", "pageview", "/Daily Best Deal Screen", null).a());
								bestDealOpened = true;
								JSONObject data = new JSONObject();
								data.put("msg", "getBonusPlan");
								data.put(AppConfig.userIdKey, userId);
								JSONObject main = new JSONObject();
								main.put("data", data);
								main.put("en", "ComboStore");
								SocketActivity.sendRequest("req", main);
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
	private void openScreen(){
			 try{
				 int tot = 1;
				 // Guests draw only screens 1-2. Other logins can also get the friend screens,
				 // 3-4.
				 if(SPreferenceManager.getLoginType().equals("GUEST")){
					 tot=2;
				 }else{
					 tot = 4;
				 }
				 int rmdScreen=randomInRange(1, tot);
				 utils.DebugLog.log("home", "openScreen called...............! "+rmdScreen);
				 // No promo screen is opened while MainActivity is running.
				 if(!MainActivity.isRunning){
					 utils.DebugLog.log("home", "MainActivity is not running............!");
					 if(rmdScreen==1){
						 analyticsTracker.a(z.a("send", "pageview", "/Daily Best Deal Screen", null).a()); //Best Deal View
						 JSONObject data = new JSONObject();
						 data.put("msg", "getBonusPlan");
						 data.put(AppConfig.userIdKey, userId);
						 JSONObject main = new JSONObject();
						 main.put("data", data);
						 main.put("en", "ComboStore");
						 SocketActivity.sendRequest("req", main);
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
		try {
			 if(launchData.getJSONObject("data").getString("autoFoundation").equals("on")){
		        	GameSettings.autoFoundation= true;
		        }else{
		        	GameSettings.autoFoundation = false;
		        }
			 toggleMagnet(GameSettings.autoFoundation);
			String userRank = launchData.getJSONObject("data")
					.getJSONObject("level").getString("name");
			SPreferenceManager.setTimelinePost(launchData.getJSONObject("data").getBoolean("tpost"));
			final int coin = launchData.getJSONObject("data").getInt("coin");
			final int magic = launchData.getJSONObject("data").getInt("magic");
			final String userName = launchData.getJSONObject("data").getString(
					"un");
			SPreferenceManager.setGuestName(userName);

			UserData.isStuck = launchData.getJSONObject("data").getBoolean("isStucked");
			final String profileUrl = launchData.getJSONObject("data")
					.getString("pp");

			userId = launchData.getJSONObject("data").getString("_id");
			UserData.userId = userId;
			// The guest avatar URL is built by prefixing imageBaseUrl. The Facebook path below
			// stores and loads the raw "pp" value instead.
			final String imageUrl = UserData.profileImageUrl = CommonHelper.imageBaseUrl + profileUrl;
			UserData.coins = String.valueOf(coin);
			UserData.userName=userName;
			com.e.a.b.d_2.a().a(imageUrl,avatarImage,displayOptions);
			userNameText.setText(UserData.userName);
			titleText.setText(userRank);
			final String coinToDisplay = formatCoins(coin);
			coinText.setText(coinToDisplay);
			final String magicToDisplay = numberFormat.format(magic);
			magicText.setText("" + magicToDisplay);
			UserData.magic = magic;

			// A new guest goes straight to the tutorial. setDailyRewards is not called on this
			// path.
			if (1 == launchData.getJSONObject("data").getInt("isNew")) {
				startActivity(new Intent(getApplicationContext(),
						Activity_start_tutorial.class));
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
	 * Apply Profile Details for fb login
	 */
	private void applyFacebookData() {
		try {
			if(launchData.getJSONObject("data").getString("autoFoundation").equals("on")){
	        	GameSettings.autoFoundation= true;
	        }else{
	        	GameSettings.autoFoundation = false;
	        }
			toggleMagnet(GameSettings.autoFoundation);
			String userRank = launchData.getJSONObject("data")
					.getJSONObject("level").getString("name");
			final int coin = launchData.getJSONObject("data").getInt("coin");
			final int magic = launchData.getJSONObject("data").getInt("magic");
			SPreferenceManager.setTimelinePost(launchData.getJSONObject("data").getBoolean("tpost"));
			SPreferenceManager.isShared = launchData.getJSONObject(
					"data").getInt("isShared");
			SPreferenceManager.isLiked = launchData.getJSONObject(
					"data").getInt("isLiked");
			SPreferenceManager.referralLink = launchData.getJSONObject(
					"data").getString("rfl");

			final String userName = launchData.getJSONObject("data").getString(
					"un");
			UserData.isStuck = launchData.getJSONObject("data").getBoolean("isStucked");
			final String profileUrl = launchData.getJSONObject("data")
					.getString("pp");

			userId = launchData.getJSONObject("data").getString("_id");
			utils.DebugLog.log("home","_IMAGELOADING PROBLEM START:::::");
			// A missing countryFlag field leaves UserData.flagUrl unchanged and does not abort the
			// profile load.
			try{
				final String flagUrl = launchData.getJSONObject("data").getString("countryFlag");
				UserData.flagUrl = AppConfig.flagBaseUrl + flagUrl;
			}catch(Exception e){
				e.printStackTrace();
			}
			final String imageUrl = CommonHelper.imageBaseUrl + profileUrl;
			UserData.userId = userId;
			UserData.profileImageUrl = profileUrl;
			UserData.coins = String.valueOf(coin);
			UserData.userName=userName;
			// The profile picture is loaded from the raw "pp" value here
			com.e.a.b.d_2.a().a(profileUrl,avatarImage,displayOptions);
			userNameText.setText(UserData.userName);
			titleText.setText(userRank);
			final String coinToDisplay = formatCoins((long) coin);
			coinText.setText(coinToDisplay);
			final String magicToDisplay = numberFormat.format(magic);
			magicText.setText(magicToDisplay);
			UserData.magic = magic;

			utils.DebugLog.log("home", "_check magic"+UserData.magic);
			// This runs before the tutorial and gift checks. setDailyRewards acts only when isNew
			// is 0, so new users get only the tutorial.
			setDailyRewards();

			if (1 == launchData.getJSONObject("data").getInt("isNew")) {
				startActivity(new Intent(getApplicationContext(),Activity_start_tutorial.class));
			} else{
				// rifc is read only for returning users. A count above 0 opens the gift screen.
				final int gifts = launchData.getJSONObject("data").getInt("rifc");
				if(gifts > 0){
					Intent intent = new Intent(getApplicationContext(),Activity_GiftScreen.class);
					intent.putExtra("index",2);
					startActivity(intent);
				}
			}

			// cq_done 0 shows the banner and hides the badge. Any other value does the reverse.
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


	public double roundToTwoDecimals(double d) {
		DecimalFormat twoDForm = new DecimalFormat("###.##");
		// The pattern keeps at most two decimals and no trailing zeros. Example: 2.345678 becomes
		// 2.35. The text is parsed back with Double.valueOf, which assumes the default locale
		// formats with '.' as the decimal separator.
		return Double.valueOf(twoDForm.format(d));
	}

	/**
	 * Scales a value designed for a 1280 px tall screen to the device height
	 */
	public int scaleHeight(int i) {
		// Example: on a 1920 px tall screen, scaleHeight(100) = 1920*100/1280 = 150. The product
		// is computed before dividing, so the result is truncated and not rounded.
		return getResources().getDisplayMetrics().heightPixels * i / 1280;
	}

	public String formatTime(Long l) {
		// Hours are not wrapped at 24. Example: 90061 seconds formats as "25:01:01".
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

	public void sendGmbbEvent() {
		utils.DebugLog.log("home","_SENDEVENTS::: sendGMBBEVENT()");
		try{
			JSONObject data = new JSONObject();
			data.put("userId",UserData.userId);
			JSONObject main = new JSONObject();
			main.put("data",data);
			main.put("en","GMBB");

			SocketActivity.sendRequest("req",main);
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	public void startMagicBox(int time,int coin,int magic,long fcoin,int fmagic) {

		utils.DebugLog.log("home", "Magic box logic call ======= time = "+time+"coin = "+coin+"magic = "+magic+"fcoin = "+fcoin+"fmagic = "+fmagic);
		if(coin != 0){
			showCoinReward();
		}
		if(magic != 0){
			showMagicReward();
		}

		elapsedSeconds=0;
		isAnimating=false;
		// Each stage starts the progress level where the previous stage's bar ended: 0, 1000,
		// 3000, 5000, 7000. From stage 1 on, every stage adds 2000 over the countdown. Example:
		// stage 2 with time 60 adds 33 per tick starting from 3000. If magicStage is above 4, none
		// of these branches run, and the previous magicIncrement and elapsedSeconds are reset to
		// 0.
		if(magicStage==0){
			// This is integer division, so the increment loses its fraction before it is stored as
			// a float. Example: time 30 gives 1000/30 = 33, not 33.33. A time of 0 throws
			// ArithmeticException.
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
		// A Timer cannot be rescheduled after cancel(), so a fresh one is always created.
		// Cancelling the old one first stops two countdowns from decrementing magicSeconds
		// together.
		if(magicBoxTimer==null){
			magicBoxTimer = new Timer();
		} else{
			magicBoxTimer.cancel();
			magicBoxTimer = new Timer();
		}


		// The totals are written after 500 ms, so the coin and magic labels change only after
		// showCoinReward or showMagicReward has started.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setCoinText(fcoin);
				setMagicText(fmagic);
			}
		}, 500);


		// The first tick runs at once, with delay 0. So magicSeconds drops by one immediately, and
		// the label shows time-1 first.
		magicBoxTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// This is decremented on the Timer thread, but it is read on the UI thread
					// inside the posted Runnable.
					magicSeconds--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							elapsedSeconds+=magicIncrement;
							if(Activity_MagicBox.messageHandler!=null){
								Activity_MagicBox.progressBarBg.setImageLevel((int)elapsedSeconds);
							}
							animationTicks++;
							// When the countdown ends, magicStage advances, so the next
							// startMagicBox call picks the next stage's base and increment.
							if(magicSeconds<=0){
								boxAnimation.start();
								magicStage++;
								if(Activity_MagicBox.messageHandler!=null){
									Message msg = new Message();
									// What 236 means is decided by
									// Activity_MagicBox.messageHandler. The message is sent only
									// while that handler exists.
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


	public void sendGcmcEvent() {
		try {
			JSONObject data = new JSONObject();
			data.put("uid",UserData.userId);

			JSONObject main = new JSONObject();
			main.put("data", data);
			main.put("en", "GCMC");
			SocketActivity.sendRequest("req", main);
		} catch (Exception e) {
			e.printStackTrace();
		}

		}
		public void startCountdown(int time){
			countdownLayout.setVisibility(View.VISIBLE);
			maintenanceSeconds=time;
			if (maintenanceTimer == null) {
				maintenanceTimer = new Timer();

			}else{
				maintenanceTimer.cancel();
				maintenanceTimer = new Timer();

			}

			// The first tick runs at once, so the display starts at time-1. The layout is hidden
			// once the count reaches 0. A time of 1 or less hides it on the first tick.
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

	public void checkLogin() {

		// An empty login type clears all stored preferences. Neither profile path runs then.
		if (SPreferenceManager.getLoginType().equals("")) {
			SPreferenceManager.editor.clear();
			SPreferenceManager.editor.commit();
			Intent loginIntent = new Intent(getApplicationContext(),Login.class);
		} else if (SPreferenceManager.getLoginType().equals("GUEST")) {
			AppConfig.loginTypeCode="g";
			applyGuestData();
		} else if (SPreferenceManager.getLoginType().equals("FB")) {
			AppConfig.loginTypeCode="f";
			applyFacebookData();
		}

	}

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

			// Thresholds are checked from largest down, so a value gets only the biggest matching
			// unit. Example: 25,000,000 gives 2.5ivC, 250,000 gives 2.5L, 2,500 gives 2.5K, and
			// 999 stays "999".
			if (coin >= 10000000) {
				doubleValue = (double) coin / 10000000;
				// This is true only when the quotient has no tenths digit. Example: 3,000,000 /
				// 100000 = 30.0 takes the first branch and prints "30.0L", while 2,550,000 gives
				// 25.5, which goes through roundToTwoDecimals and prints "25.5L".
				isDecimal = ((doubleValue * 10) % 10 == 0);
				if (isDecimal) {
					formattedValue = ((doubleValue * 10) / 10) + "ivC";
				} else {
					// roundToTwoDecimals drops trailing zeros, so 12,345,678 / 10000000 =
					// 1.2345678 prints as "1.23ivC".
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
	
	public void createProfileHandler() {
		profileHandler= new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == ResultCodes.PROFILE_PICTURE_UPDATED) {
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						final String profileUrl = json.getJSONObject("data").getString("pp");
						final String imageUrl = UserData.profileImageUrl = CommonHelper.imageBaseUrl + profileUrl;
						com.e.a.b.d_2.a().a(imageUrl, avatarImage, displayOptions);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	public void setMagicText(int magic){
		magicText.setText(numberFormat.format(magic));
		magicText.invalidate();
	}

	public String formatMinSec(int totalSeconds) {
		String formattedTime = "00:00";
		try {
			// Example: 125 seconds gives "02:05". Minutes are not capped, so 3600 gives "60:00".
			int minutes = totalSeconds/60;
			int seconds = totalSeconds%60;
			formattedTime = String.format("%02d:%02d", minutes, seconds);
		} catch (Exception e) {
				e.printStackTrace();
			}
		return formattedTime;
	}

	public void createFlagHandler(){
		dailyRewardHandler = new Handler(new Handler.Callback(){

					@Override
					public boolean handleMessage(Message msg) {
                         // msg.obj carries the adLoading flag as text. Anything other than "true"
                         // (case-insensitive) parses to false. The flag is stored, and then the
                         // reward chain is resumed.
                         if(msg.what == 10550){
							try {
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
		// Example: on a 1080 px wide screen, scaleWidth(100) = 1080*100/720 = 150.
		return getResources().getDisplayMetrics().widthPixels * i / 720;
	}
	
	public void createMaintenanceHandler(){
		maintenanceHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == ResultCodes.MAINTENANCE_SCHEDULED){
					// The previous schedule timer is cancelled before a new one is made, so only
					// one maintenance schedule stays active.
					if(maintenanceScheduleTimer != null){
						maintenanceScheduleTimer.cancel();
					}
					maintenanceScheduleTimer = null;
					maintenanceScheduleTimer = new Timer();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						JSONObject dataObject = object.getJSONObject("data");
						// The fields may be nested under MAINTAINANCE_DATA or sit directly in
						// "data". Both shapes are accepted.
						if(dataObject.has("MAINTAINANCE_DATA")){
							dataObject = dataObject.getJSONObject("MAINTAINANCE_DATA");
						}
						String removeAfter = dataObject.getString("RemoveAfter");
						String startAfter = dataObject.getString("StartAfter");
						String message = dataObject.getString("m");
						scheduleMaintenance(Long.valueOf(startAfter), Long.valueOf(removeAfter), message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An open popup is updated in place. Otherwise a new popup is started with the
					// raw payload.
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
						// The clear-task flags make the maintenance screen the only activity left.
						// The static handlers are nulled and auto-reconnect is turned off before
						// disconnecting, so no socket event reaches this finished screen.
						Intent mintent = new Intent(home.this, MaintenanceScreen.class);
						mintent.putExtra("data", msg.obj.toString());
						mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(mintent);
						finish();
						System.gc();
						home.mainHandler=null;
						home.maintenanceHandler=null;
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
	public void openFriendList(){
		// Logged-in users send a socket event and wait for its reply. Guests open the invite list
		// directly.
		if (!SPreferenceManager.getLoginType().equals("GUEST")) {
			sendGifEvent();
			showWaitDialog();
		}
		else{
			startActivity(new Intent(getApplicationContext(),Activity_inviatable_frd_list.class));
		}
	
	}	
}
