package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.a.a.a.z;
import com.welritia.solitairethreemultiplayer.utils.Logger;

import java.text.DecimalFormat;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class home extends Activity implements View.OnClickListener{

	public static int activeMode;
	static TextView refreshButton;
	public static Handler mainHandler;
	public static Handler gameHandler;
    public static Handler drawHandler;
	public static int bonusCount = 0;
	public static int homeState = 0;
	public static boolean dashboardOpen = false;
	public static int notiCount = 0;
	public static boolean firstLoad = true;
	public static boolean firstResume = true;
	public static boolean firstFocus = true;
	static boolean adShown = false;
	private AnimationDrawable frameAnimation;
	FrameLayout bottomLayout, coinToMagicFrame;
	ImageView profileImage,avatarImage,badgeImage;
	TextView titleText,coinCountText,dailyBonusText,descText,actionText,birthdayText,freePlayText,freeMagicText,notificationBadge,chatBadge,closeIconLeft,closeIconRight;
	public TextView coinText,coinText2,magicText;
	FrameLayout bannerLayout,bannerLayout2;
	FrameLayout coinFrame;
	Intent launchIntent;
	int cardIndex,buttonHeight;
	TextView avatarPhoto,avatarFrame,fbText;
	private Animation fadeInAnimation;
	FrameLayout bannerFrame,overlayFrame;
	DecimalFormat numberFormat;
	LinearLayout headerLayout,menuLayout;
	public int animationTicks = 0;
	TextView actionButton=null;
	private RelativeLayout contentLayout;
	private ScrollView settingsScroll;
	private boolean fbLoggedIn=false,pendingRegistration=false;
	Handler animHandler;
	private Handler bonusHandler;
	TextView cardFrameA;
	private com.google.a.a.a.l analyticsTracker=null;
	Timer countdownTimer;
	private Timer idleTimer;
    private boolean fbSignupInProgress=false;
	protected String[] friendIds;
	ImageView[] largeIcons=new ImageView[10];
	int notificationCount = 0;
	String lastChatId = "";

	public void createMessageHandler() {
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A message with a null obj throws here. The catch drops only the log line, and
                // handling continues.
                try {
                    Logger.log("home", "_HOME(home data--- )" + msg.obj.toString());
                } catch (Exception e) {
                }
				// This check stands apart from the chain below, so the same message still goes on
				// to be matched there. Re-enabling waits 500 ms, posted from the UI thread so the
				// new Handler binds to the main looper.
				if(msg.what == EventCodes.CODE_111){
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
				if(msg.what == EventCodes.USER_LEVEL){
					Intent xi=new Intent(home.this,LevelUp.class);
					xi.putExtra("data", msg.obj.toString());
					startActivity(xi);
				}
                else if(msg.what==233){
                    // Codes 233 and 245 both simulate a tap on actionButton, which may still be
                    // null.
                    onClick(actionButton);
                }
                else if(msg.what == 1316) {
                    Logger.log("home", "_DAILY_BONUS : 1316");
                    setDailyRewards();
                }
                else if(msg.what == 1313){
                	Logger.log("home", "startReward Event call.............!");
                	showRewardVideo();
                }
                else if(msg.what == 246){
                	showOfferWall();
                }
                else if(msg.what == 1314){
                	initLoginFlow();
                }
                else if(msg.what == 2525) {
                    bannerLayout2.setVisibility(View.GONE);
                    badgeImage.setVisibility(View.VISIBLE);
                }
                else if (msg.what == 244) {
                    Logger.log("home", "quest_complete ");
                    try {
                        CommonHelper.statusText = msg.obj.toString();
                        closeIconLeft.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        closeIconLeft.setText(jsonObject.getJSONObject("data").getInt("qcount") + "");
                        Logger.log("home", "quest_complete set");
                        // A qcount of 0 hides the badge again right after it was shown with "0".
                        // Any parse failure leaves it visible with whatever text it had.
                        if (jsonObject.getJSONObject("data").getInt("qcount") == 0) {
                            closeIconLeft.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The quest screen gets the raw payload even when parsing above failed.
                    if (Activity_Quests.handler != null) {
                        Message xmessage = new Message();
                        xmessage.what = 244;
                        xmessage.obj = msg.obj.toString();
                        Activity_Quests.handler.sendMessage(xmessage);
                    }
                } else if (msg.what == 239) {
                    try {
                        Logger.log("home", "MAGIC BOX EVENT COME IN HOME SCREEN.......");
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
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
                    // Setting bonusCount to 1 here, rather than 0, is what makes updateBonusView
                    // show the bonus state.
                    bonusCount = 1;
                    updateBonusView();
                } else if (msg.what == 228) {
                    checkFriendsPermission();
                } else if (msg.what == 1315) {
                    updateBonusView();
                } else if (msg.what == 230) {
                    startReconnectTimer();
                } else if (msg.what == 1195) {
                    // The countdown stops before the dialog hides, so it cannot fire after this
                    // reply.
                    if (countdownTimer != null)
                        countdownTimer.cancel();
                    hideWaitDialog();
                } else if (msg.what == 1125) {
                    try {
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        String image_n = data.getString("image");
                        String caption_s = data.getString("caption");
                        String n_txt = data.getString("description");
                        // The image path is appended to ServerConfig.baseUrlKey to form the link
                        // being shared.
                        String postData = ServerConfig.baseUrlKey + image_n;
                        shareLink(postData, CommonHelper.getFacebookUrl(), caption_s, n_txt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 240) {
                    try {
                        JSONObject dataJson = new JSONObject(msg.obj.toString());
                        int time_c = dataJson.getJSONObject("data").getInt("tf_time");
                        // tf_time is multiplied by 60 before startCountdown. For example, 5 gives
                        // 300.
                        startCountdown(time_c * 60);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 206) {
                    // The guest name is shown in coinText and saved to preferences.
                    coinText.setText(UserSession.userName);
                    SPreferenceManager.setGuestName(UserSession.userName);
                    coinText.invalidate();
                }
                else if (msg.what == 245) {
                    onClick(actionButton);
                } else if (msg.what == EventCodes.TOURNAMENT_START) {
                    UserSession.isTournamentFlow = true;
                    Logger.log("home", "_eve getts in (home) tournament");
                    launchIntent = new Intent(home.this, MainActivity.class);
                    startActivity(launchIntent);
                } else if (msg.what == EventCodes.NOTIFY_MAGIC) {
                    hideWaitDialog();
                    try {
                        // The payload is cast to JSONObject, not parsed from text. A String
                        // payload throws ClassCastException, which the catch below absorbs.
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int magic = jsonObject.getJSONObject("data").getInt("magic");
                        numberFormat.format(magic);
                        UserSession.magicCount = magic;
                        setMagicText(UserSession.magicCount);
                        if (GameScreen.messageHandler != null) {
                            Message xmsg = new Message();
                            xmsg.what = EventCodes.SEND_MAGIC_ALERT;
                            xmsg.obj = msg.obj;
                            GameScreen.messageHandler.sendMessage(xmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 223) {
                    hideWaitDialog();
                    Intent intent = new Intent(home.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromHome", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == EventCodes.NOTIFY_COIN) {
                    try {
                        // The payload must already be a JSONObject, as with NOTIFY_MAGIC.
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int coin = jsonObject.getJSONObject("data").getInt("coin");
                        UserSession.coinValue = "" + coin;
                        setCoinText((long) coin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 226) {
                    Intent intent = new Intent(home.this, Activity_GiftScreen.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == 216) {
                    Logger.log("home", "NCDATA Dashboard Screen ");
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int count = jsonObject.getJSONObject("data").getInt("cnt");
                        notificationCount = count;
                        notiCount = jsonObject.getJSONObject("data").getInt("noti");
                        // The badge shows only a positive count. Zero or a negative count blanks
                        // and hides it. notiCount is stored separately and does not affect the
                        // badge.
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
                        Logger.log("home", "NCDATA Notification Screen to Dashboard Activity ");
                        Message xmsg = new Message();
                        xmsg.what = 216;
                        xmsg.obj = msg.obj;
                        Activity_Notification.notificationHandler.sendMessage(xmsg);
                    }
                } else if (msg.what == 209) {
                    Logger.log("home", "Public chat counter on Dashboard Screen ");
                    try {
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        // Message text plus sender id make the duplicate key. Only the last key is
                        // kept, so a repeat counts once only if it arrives back to back.
                        String msg_id = data.getString("msg") + data.getString("s_id");
                        if (!msg_id.equals(lastChatId)) {
                            CommonHelper.counter++;
                            lastChatId = msg_id;
                        } else {
                            Logger.log("home", "Message counting ignored........................!");
                        }
                        if (Activity_PublicChat.handler != null) {
                            Logger.log("home", "Directly sending to chat screen............!");
                            Message xmsg = new Message();
                            xmsg.what = 209;
                            xmsg.obj = msg.obj;
                            Activity_PublicChat.handler.sendMessage(xmsg);
                            // While the chat screen has a handler, messages go straight to it and
                            // the unread count resets to 0, which hides the badge below.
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
                } else if (msg.what == EventCodes.ENTER_TO_GAME && UserSession.isFriendMatch) {
                    try {
                        Logger.log("home", "frd start game url");
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());

                        String compName = jsonObject.getJSONObject("data").getJSONObject("compUser").getString("un");
                        String compImage = jsonObject.getJSONObject("data").getJSONObject("compUser").getString("pp");
                        String compCountryFlag = jsonObject.getJSONObject("data").getJSONObject("compUser")
                                .getString("countryFlag");
                        jsonObject.getJSONObject("data").getJSONObject("you").getString("un");
                        String myFlag = jsonObject.getJSONObject("data").getJSONObject("you")
                                .getString("countryFlag");
                        UserSession.opponentName = compName;
                        String image = CommonHelper.imagesUrl + compImage;
                        String flag = ServerConfig.baseUrlKey + compCountryFlag;
                        String myFlagUrl = ServerConfig.baseUrlKey + myFlag;
                        // substring(0, 5) throws on a string shorter than five characters. The
                        // catch below absorbs that, so the UserSession fields set before it keep
                        // their new values and the ones after it keep their old ones.
                        if (compImage.substring(0, 5).equals("https")) {
                            UserSession.opponentImage = compImage;
                        } else {
                            UserSession.opponentImage = image;
                        }
                        UserSession.userFlag = myFlagUrl;
                        UserSession.opponentFlag = flag;
                        UserSession.opponentImage = compImage;
                        // Returning here skips the second chain for this message.
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Friend-match start: this copies both players' details from the payload into
                    // UserSession, opens the game and clears isFriendMatch. It returns at once, so
                    // the second chain never sees this message.
                    if (UserSession.isFriendMatch && (msg.what == EventCodes.START_GAME || msg.what == EventCodes.START_GAME2)) {
                        cancelLogin();
                        UserSession.isTournamentFlow = false;
                        Matchmaking.searchActive = false;
                        ResponseHolder.pendingValue = msg.obj.toString();
                        try {
                            Logger.log("home", "frd data  " + ResponseHolder.pendingValue);
                            JSONObject jsonObject = new JSONObject(ResponseHolder.pendingValue);
                            String level_mine = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("level");
                            String myName = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("un");
                            String myFlag = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                            String myImage = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("pp");
                            String level = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
                            String compName = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                            String compFlag = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                            String compImage = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                            UserSession.userDetail = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("det");
                            UserSession.opponentDetail = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString
                                    ("det");
                            UserSession.userLevel = ServerConfig.baseUrlKey + level_mine;
                            UserSession.userName = myName;
                            UserSession.userImage = myImage;
                            UserSession.userFlag = ServerConfig.baseUrlKey + myFlag;
                            UserSession.opponentLevel = ServerConfig.baseUrlKey + level;
                            UserSession.opponentName = compName;
                            UserSession.opponentImage = compImage;
                            UserSession.opponentFlag = ServerConfig.baseUrlKey + compFlag;
                            System.out.println("*************friend match ***********");
                            Logger.log("home", "user Image:" + UserSession.userImage);
                            Logger.log("home", "user Flag:" + UserSession.userFlag);
                            System.out.println("user Level:" + UserSession.userLevel);
                            Logger.log("home", "user status:" + UserSession.userDetail);
                            Logger.log("home", "opponent user Image:" + UserSession.opponentImage);
                            Logger.log("home", "opponent user Flag:" + UserSession.opponentFlag);
                            Logger.log("home", "opponent user Level:" + UserSession.opponentLevel);
                            Logger.log("home", "opponent user Level:" + UserSession.opponentDetail);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(home.this, MainActivity.class);
                        startActivity(intent);
                        UserSession.isFriendMatch = false;
                        return false;
                    }
                    // Draw-match start reads ResponseHolder.pendingValue, not msg.obj. It relies
                    // on an earlier message having stored that payload, and it leaves isDrawMatch
                    // set.
                    if (UserSession.isDrawMatch && (msg.what == EventCodes.START_GAME || msg.what == EventCodes.START_GAME2)) {
                        cancelLogin();
                        Intent intent = new Intent(home.this, MainActivity.class);
                        Matchmaking.searchActive = false;
                        UserSession.isTournamentFlow = false;
                        Logger.log("home", "@@@@@@@@@@@ condition 2 true");
                        try {
                            JSONObject jsonObject = new JSONObject(ResponseHolder.pendingValue);
                            String compName = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                            String compImage = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                            String compFlag = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                            String comp_level = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
                            String myName = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("un");
                            String myFlag = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                            String myLevel = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("level");
                            UserSession.opponentName = compName;
                            String image = CommonHelper.imagesUrl + compImage;
                            String flag = ServerConfig.baseUrlKey + compFlag;
                            String myFlagUrl = ServerConfig.baseUrlKey + myFlag;
                            if (compImage.substring(0, 5).equals("https")) {
                                UserSession.opponentImage = compImage;
                            } else {
                                UserSession.opponentImage = image;
                            }
                            UserSession.userName = myName;
                            UserSession.opponentName = compName;
                            UserSession.userFlag = myFlagUrl;
                            UserSession.opponentFlag = flag;
                            UserSession.userLevel = ServerConfig.baseUrlKey + myLevel;
                            UserSession.opponentLevel = ServerConfig.baseUrlKey + comp_level;
                            UserSession.userDetail = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("det");
                            UserSession.opponentDetail = jsonObject.getJSONObject("data").getJSONObject("compUserDetail")
                                    .getString("det");
                            System.out.println("*************Draw match ***********");
                            Logger.log("home", "user Image:" + UserSession.userImage);
                            Logger.log("home", "user Flag:" + UserSession.userFlag);
                            System.out.println("user Level:" + UserSession.userLevel);
                            Logger.log("home", "opponent user Image:" + UserSession.opponentImage);
                            Logger.log("home", "opponent user Flag:" + UserSession.opponentFlag);
                            Logger.log("home", "opponent user Level:" + UserSession.opponentLevel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        return false;
                    }
                    // Game events are relayed to MainActivity's handler when one exists. Otherwise
                    // the same what/obj goes back to mainHandler, so it is handled again on the
                    // next loop pass.
                    if (msg.what == EventCodes.GAME_UPDATE || msg.what == EventCodes.NOTIFY_START || msg.what == EventCodes.RECONNECT_ENABLED
                            || (!UserSession.isDrawMatch && msg.what == EventCodes.START_GAME)) {
                        cancelLogin();
                        if (MainActivity.connectionHandler == null) {
                            // Re-posting a copy of a message to the handler that received it
                            // repeats this delivery each pass until MainActivity.connectionHandler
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
                                MainActivity.connectionHandler.sendMessage(xmsg);
                            } catch (NullPointerException ex) {
                                Logger.log("home", "" + ex);
                            }
                        }
                    }
                }
                // Every message that did not return early also reaches this second chain, so a
                // code handled in the first chain can be acted on again here.
                if (msg.what == EventCodes.PUSH_NOTI) {
                    // The activity finishes first. Then reconnect is disabled, the socket call is
                    // made, and mainHandler is nulled, so later posts through the static reference
                    // are skipped where callers check for null.
                    finish();
                    try {
                        SocketActivity.reconnectEnabled = false;
                        SocketActivity.socket.d();
                        mainHandler = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == EventCodes.WINNER_SCREEN) {
                    Intent xintent = new Intent(home.this, Activity_WinnerScreen.class);
                    startActivity(xintent);
                } else if (msg.what == EventCodes.HOME_FRIEND && !fbSignupInProgress) {
                    try {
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
                } else if (msg.what == EventCodes.WEEKLYCUP) {
                    Intent intent = new Intent(getApplicationContext(), WeeklyContest.class);
                    intent.putExtra("data", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == EventCodes.REQ_GET_MAGIC) {
                    hideWaitDialog();
                    Intent magicIntent = new Intent(getApplicationContext(), Activity_getmagic.class);
                    magicIntent.putExtra("DATA", msg.obj.toString());
                    startActivity(magicIntent);
                } else if (msg.what == EventCodes.CANCEL_REQUEST) {
                    if (Activity_Frd_Requests.handler != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            if (jsonObject.getJSONObject("data").getBoolean("cancel")) {
                                Message xmsg = new Message();
                                xmsg.what = EventCodes.HIDE_REQUEST_POPUP;
                                xmsg.obj = msg.obj;
                                Activity_Frd_Requests.handler.sendMessage(xmsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == EventCodes.NOTIFY_MAGIC) {
                    hideWaitDialog();
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int magic = jsonObject.getJSONObject("data").getInt("magic");
                        numberFormat.format(magic);
                        UserSession.magicCount = magic;
                        setMagicText(UserSession.magicCount);
                        if (GameScreen.messageHandler != null) {
                            Message xmsg = new Message();
                            xmsg.what = EventCodes.SEND_MAGIC_ALERT;
                            xmsg.obj = msg.obj;
                            GameScreen.messageHandler.sendMessage(xmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == EventCodes.NOTIFY_COIN) {
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int coin = jsonObject.getJSONObject("data").getInt("coin");
                        UserSession.coinValue = String.valueOf(coin);
                        setCoinText((long) coin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == EventCodes.TREASURE_REWARD_MAGIC) {
                    // The payload must be a boxed Integer. A null payload throws on unboxing here,
                    // and nothing catches it.
                    int magic = (Integer) msg.obj;
                    setMagicText(magic);
                } else if (msg.what == EventCodes.ACTIVE_ON_OTHER) {
                    Intent intent = new Intent(home.this, Activity_LoginWithAnotherDevice.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == EventCodes.COOLDOWN_ALLOW) {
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
                } else if (msg.what == EventCodes.REQ_FRIEND_INVITE) {
                    hideWaitDialog();
                    Intent intent = new Intent(home.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromHome", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == EventCodes.REQ_GET_MAGIC) {
                    hideWaitDialog();
                    Intent magicIntent = new Intent(home.this, Activity_getmagic.class);
                    magicIntent.putExtra("DATA", msg.obj.toString());
                    startActivity(magicIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == EventCodes.REQ_GET_COIN) {
                    hideWaitDialog();
                    Intent coinIntent = new Intent(home.this, Activity_getcoin.class);
                    coinIntent.putExtra("DATA", msg.obj.toString());
                    startActivity(coinIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == EventCodes.REQ_BONUS_OFFER) {
                    hideWaitDialog();
                    Intent offer = new Intent(home.this, BonusOffer_Activity_new.class);
                    offer.putExtra("DATA", msg.obj.toString());
                    // bestDealOpened is consumed here. Only the first offer after it was set
                    // carries callNext=1.
                    if (bestDealOpened) {
                        bestDealOpened = false;
                        offer.putExtra("callNext", 1);
                    }
                    startActivity(offer);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == EventCodes.REQ_GET_STORE) {
                    hideWaitDialog();
                    Intent offer = new Intent(home.this, Activity_getStore.class);
                    offer.putExtra("DATA", msg.obj.toString());
                    startActivity(offer);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == EventCodes.WINNER_STATUS) {
                    try {
                        UserSession.matchStatus = new JSONObject(msg.obj.toString()).getJSONObject("data").getString("status");
                        Intent xintent = new Intent(home.this, Activity_WinnerScreen.class);
                        startActivity(xintent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == EventCodes.PENDING_REQUESTS) {
                    // The fade-in plays once after an FB login, and the flag is then cleared.
                    if (fbLoggedIn) {
                        contentLayout.startAnimation(fadeInAnimation);
                        settingsScroll.startAnimation(fadeInAnimation);
                        fbLoggedIn = false;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getJSONObject("data").getString("status");
                        jsonObject.getJSONObject("data").getLong("timer");
                        String sender_name = jsonObject.getJSONObject("data").getJSONObject("comp").getString("un");
                        String sender_pic = jsonObject.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String receiver_id = jsonObject.getJSONObject("data").getJSONObject("you").getString("_id");
                        String sender_id = jsonObject.getJSONObject("data").getJSONObject("comp").getString("_id");
                        // A request is shown only to the receiver. With requests blocked, a "BFR"
                        // event carrying both ids is sent on the socket, and no popup opens.
                        if (status.equals("receiver")) {
                            if (!UserSession.requestsBlocked) {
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
                } else if (msg.what == EventCodes.SHOW_WAITING) {
                    Logger.log("home", "get play syart Info.getplayer");
                    Intent intent = new Intent(home.this, Activity_2hth.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == EventCodes.START_GAME && UserSession.isPlayFlowActive && !UserSession.isDrawMatch && !UserSession.isFriendMatch) {
                    cancelLogin();
                    Logger.log("home", "get play syart");
                    Message xmsg = new Message();
                    xmsg.what = EventCodes.START_GAME;
                    xmsg.obj = msg.obj.toString();
                    if (Activity_2hth.messageHandler != null)
                        Activity_2hth.messageHandler.sendMessage(xmsg);
                } else if (msg.what == EventCodes.REQ_GET_COIN) {
                    Message xmsg = new Message();
                    xmsg.what = EventCodes.REQ_GET_COIN;
                } else if (msg.what == EventCodes.GET_COIN_HOME) {
                    int coins = msg.arg1;
                    // The coin count comes from arg1, not obj, so the sender must set arg1.
                    String totalCoins = formatCoins((long) coins);
                    coinText2.setText(totalCoins);
                } else if (msg.what == EventCodes.REGISTER) {
                    hideWaitDialog();
                    // The registration analytics event is sent only once per pending flag. Any
                    // failure is swallowed, so the flag stays set and the next REGISTER tries
                    // again.
                    if (pendingRegistration) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            String userId = jsonObject.getJSONObject("data").getString("_id");
                            analyticsTracker.a(z.a(
                                    "Registration",
                                    "FB", userId, null).a());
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
                    // The activity finishes after Login starts, so this screen is not left under
                    // it.
                    finish();
                } else if (msg.what == EventCodes.FACEBOOK) {
                    analyticsTracker.a(z.a(
                            "User",
                            "Preloader End", UserSession.userId, null).a());
                    hideWaitDialog();
                    Intent intent = new Intent(home.this, home.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TYPE", "g");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // This restarts home on top of a cleared stack with the new payload, then
                    // finishes the current instance.
                    finish();
                } else if (msg.what == 10550) {
					Logger.log("home", "_DAILY_BONUS : 10550 home 1");
					Message xmsg = new Message();
					xmsg.what = msg.what;
					xmsg.obj = msg.obj;
					// The daily-bonus message is copied and passed to bonusHandler. It must be
					// non-null by then.
					bonusHandler.sendMessage(xmsg);
				} else if (msg.what == 266) {
                    Logger.log("home", "check 4");
                    Logger.log("home", "TM_N_C Dashboard Screen ");
                    // A "t" of 0 or less hides the right badge. Otherwise it shows the number.
                    try {
                        JSONObject dataJson = new JSONObject(msg.obj.toString());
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
                    Logger.log("home", "instantCall come............ ");
                    hideWaitDialog();
                    // While an FB signup is in progress, instantCall only hides the wait dialog.
                    if (!fbSignupInProgress) {
                        openScreen();
                    } else {
                        Logger.log("home", "instantCall come but dashboard is in paused ............ ");
                    }
                } else if (msg.what == 10182) {
                    Logger.log("home", "lateCall come............ ");
                    // Any lateCall already queued is dropped first, so only the latest 10182 is in
                    // effect and the 3-minute wait restarts.
                    if (animHandler != null) {
                        animHandler.removeCallbacksAndMessages(null);
                        animHandler = null;
                    }
                    animHandler = new Handler();
                    animHandler.postDelayed(new Runnable() {
                        public void run() {
                            Logger.log("home", "lateCall time up sending lateCall............ ");
                            sendMessage(10181);
                        }
                    }, 1000 * 60 * 3);//3 MINUTE
                } else if (msg.what == 10183) {
                    Logger.log("home", "FINISH ALL TOP COME...........!");
                    Intent xintent = new Intent(home.this, home.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the existing home instance and closes
                    // the screens above it, instead of creating a new one.
                    xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(xintent);
                } else if (msg.what == 10184) {
                    Logger.log("home", "SHOW PRE-LOADER COME AND FINISHING ALL TOP SCREEN...........!");
                    Intent xintent = new Intent(home.this, home.class);
                    xintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(xintent);

                    // The wait dialog is shown after the stack is cleared, on this same instance.
                    showWaitDialog();
                } else if (msg.what == 10185) {
                    notificationBadge.setText("");
                    notificationBadge.setVisibility(View.INVISIBLE);
                } else if (msg.what == EventCodes.MESSAGE_POPUP) {
                    try {
                        cancelLogin();
                        Logger.log("home",
                                "NAME is "
                                + new JSONObject(msg.obj.toString()).getJSONObject("data").getString("un"));
                        Intent intent = new Intent(home.this, MessagePopup.class);
                        intent.putExtra("index", 1);
                        intent.putExtra("DATA", msg.obj.toString());
                        startActivity(intent);
                        // This clears the block only after the popup has started. A parse failure
                        // before that leaves it set.
                        UserSession.requestsBlocked = false;
                    } catch (Exception e) {
                        Logger.log("home", "EXP == " + e);
                        e.printStackTrace();
                    }
                } else if (msg.what == 10188) {
                    // The countdown, connection and idle timers are all stopped while the
                    // connection-check screen is up.
                    if (countdownTimer != null)
                        countdownTimer.cancel();
                    Intent intent = new Intent(home.this, Check_Conection.class);
                    intent.putExtra("v", 2);
                    startActivity(intent);
                    stopConnectionTimer();
                    if (idleTimer != null)
                        idleTimer.cancel();
                } else if (msg.what == 10189) {
                    hideWaitDialog();
                } else if (msg.what == 10190) {
                    hideWaitDialog();
                    startActivity(new Intent(home.this, home.class));
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    intent.putExtra("ffff", 0);
                    // NEW_TASK with CLEAR_TASK empties the task, so the home started just before
                    // is removed together with everything else.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                // false tells Handler that the message was not consumed, so a handleMessage
                // override, if any, still runs after this callback.
                return false;
            }
        });
	}

    /**
     * This is set elsewhere and read and cleared by the bonus-offer branch.
     */
    private boolean bestDealOpened=false;
}
