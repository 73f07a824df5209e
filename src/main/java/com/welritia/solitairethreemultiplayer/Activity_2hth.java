/*
 * Runs the head-to-head waiting screen. It shows the player's name and picture, scales every view
 * to the screen height, and waits for server replies that arrive through a static Handler.
 * onCreate builds the views and image options, then calls populateUserInfo, initMessageHandler and
 * adjustLayout. onResume registers the activity with SocketActivity again and gives the handler to
 * the server connection. When an opponent is found, the handler stores names, picture and flag
 * URLs in GameState and moves to MainActivity; the back button instead sends a "PRC" request and
 * closes the screen.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.MusicManager;
import utils.DebugLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_2hth extends Activity implements View.OnClickListener {

    private DisplayImageOptions imageOptions;
    private MagicTextView playerName;
    ImageView playerPic;
    private TextView backButton;
    private TextView messageView;
    private Animation fadeAnimation;
    private SocketActivity serverConnection;
    /**
     * Static and public, so it outlives this instance and can be reached from outside the class;
     * initMessageHandler assigns it and onResume passes it to the server connection.
     */
    public static Handler messageHandler;
    private EasyTracker tracker = null;

    /**
     * Adjust layout dimensions, padding and fonts to the screen size
     */
    private void adjustLayout() {
        // Every size below is scaled from a 720x1280 reference layout: heights come from the
        // screen height over 1280, and widths come from that height times the image's aspect
        // ratio.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        TextView user_coin_player = (TextView) findViewById(R.id.h2h2_coin);
        TextView opp_coin_player = (TextView) findViewById(R.id.h2h2_ocoin);

        // Must run after setContentView and after messageView is assigned; otherwise these lookups
        // and messageView.getLayoutParams() would hit null.
        FrameLayout.LayoutParams firstFrameParam = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();

        // With a 1920 px tall screen, drawHeight = 1920*613/1280 = 919 (integer division drops .5)
        // and drawWidth = 919*720/613 = 1079.
        int drawHeight = (height * 613) / 1280;
        int drawWidth = (drawHeight * 720) / 613;
        firstFrameParam.height = drawHeight;
        firstFrameParam.width = drawWidth;
        firstFrameParam.topMargin = (height * 20) / 1280;

        LinearLayout.LayoutParams messageParam = (LinearLayout.LayoutParams) messageView.getLayoutParams();

        messageParam.topMargin = (height * 40) / 1280;
        messageParam.bottomMargin = (height * 20) / 1280;

        drawHeight = (height * 176) / 1280;
        drawWidth = (drawHeight * 181) / 176;

        FrameLayout.LayoutParams frmUserPicContainerParam = (FrameLayout.LayoutParams) findViewById(
                R.id.frmUserPicContainer).getLayoutParams();
        frmUserPicContainerParam.height = drawHeight;
        frmUserPicContainerParam.width = drawWidth;
        frmUserPicContainerParam.topMargin = (height * 30) / 1280;

        // The profile picture is square and sits 12/720 of the screen width from the right edge of
        // its container.
        int drawSize = (height * 130) / 1280;
        FrameLayout.LayoutParams sProfilePicContainerParam = (FrameLayout.LayoutParams) findViewById(
                R.id.h2h2_p).getLayoutParams();
        sProfilePicContainerParam.width = drawSize;
        sProfilePicContainerParam.height = drawSize;
        sProfilePicContainerParam.bottomMargin = (height * 10) / 1280;
        sProfilePicContainerParam.rightMargin = (width * 12) / 720;

        drawHeight = (height * 58) / 1280;
        // The width is slightly less than the height (58:59); on a 1280 px screen this gives 58
        // high by 3364/59 = 57 wide.
        drawWidth = (drawHeight * 58) / 59;

        FrameLayout.LayoutParams sCountryFlagParam = (FrameLayout.LayoutParams) findViewById(R.id.h2h2_u_flag).getLayoutParams();
        sCountryFlagParam.height = drawHeight;
        sCountryFlagParam.width = drawWidth;
        sCountryFlagParam.bottomMargin = (height * 10) / 1280;
        sCountryFlagParam.rightMargin = (width * 6) / 720;

        drawHeight = (height * 66) / 1280;
        // Coin plates use a 188:66 ratio. The same size is given to both coin fields, which differ
        // only in top margin (10 versus 20 reference pixels).
        drawWidth = (drawHeight * 188) / 66;
        LinearLayout.LayoutParams sUserCoinsParam = (LinearLayout.LayoutParams) user_coin_player.getLayoutParams();
        sUserCoinsParam.height = drawHeight;
        sUserCoinsParam.width = drawWidth;
        sUserCoinsParam.topMargin = (height * 10) / 1280;

        LinearLayout.LayoutParams coinPlayer = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_coins).getLayoutParams();
        coinPlayer.height = drawHeight;
        coinPlayer.width = drawWidth;
        coinPlayer.topMargin = (height * 20) / 1280;

        TextView txtCenterVS = (TextView) findViewById(R.id.txtCenterVS);
        FrameLayout.LayoutParams txtCenterVSParam = (FrameLayout.LayoutParams) txtCenterVS.getLayoutParams();
        txtCenterVSParam.bottomMargin = (height * 40) / 1280;

        drawHeight = (height * 176) / 1280;
        drawWidth = (drawHeight * 181) / 176;

        FrameLayout.LayoutParams frmOppUserPicContainerParam = (FrameLayout.LayoutParams) findViewById(
                R.id.frmOppUserPicContainer).getLayoutParams();
        frmOppUserPicContainerParam.height = drawHeight;
        frmOppUserPicContainerParam.width = drawWidth;
        frmOppUserPicContainerParam.topMargin = (height * 20) / 1280;

        drawHeight = (height * 500) / 1280;
        drawWidth = (drawHeight * 560) / 500;

        FrameLayout.LayoutParams user_container = (FrameLayout.LayoutParams) findViewById(R.id.ContainerUsers).getLayoutParams();
        user_container.height = drawHeight;
        user_container.width = drawWidth;

        // Looks up the same view that onCreate already stored; reassigning it here does not change
        // the field.
        backButton = (TextView) findViewById(R.id.h2h_back);

        LinearLayout.LayoutParams h2h_top_bar_settingsParam = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        drawHeight = (height * 60) / 1280;
        drawWidth = (drawHeight * 160) / 60;

        h2h_top_bar_settingsParam.height = drawHeight;
        h2h_top_bar_settingsParam.width = drawWidth;
        h2h_top_bar_settingsParam.topMargin = (height * 30) / 1280;

        backButton.setPadding(0, 0, 0, (height * 10) / 1280);

        TextView txtImgRibbon = (TextView) findViewById(R.id.txtImgRibbon);

        FrameLayout.LayoutParams imgRibbon = (FrameLayout.LayoutParams) findViewById(R.id.txtImgRibbon).getLayoutParams();
        drawHeight = (height * 90) / 1280;
        drawWidth = (drawHeight * 536) / 90;
        imgRibbon.height = drawHeight;
        imgRibbon.width = drawWidth;
        // The negative top margin pulls the ribbon upward so it overlaps the view above it.
        imgRibbon.topMargin = -((height * 20) / 1280);

        txtImgRibbon.setPadding(0, (height * 10) / 1280, 0, 0);

        MagicTextView user_name = (MagicTextView) findViewById(R.id.h2h2_pname);

        drawHeight = (height * 50) / 1280;
        drawWidth = (drawHeight * 150) / 50;
        FrameLayout.LayoutParams sImgNamePlateParam = (FrameLayout.LayoutParams) user_name.getLayoutParams();

        sImgNamePlateParam.width = drawWidth;
        sImgNamePlateParam.height = drawHeight;
        sImgNamePlateParam.topMargin = (height * 10) / 1280;

        // The division is done in int before the value becomes float, so font sizes are whole
        // pixels; at height 1920, 1920*26/1280 = 39 px.
        float font_ribben_player_2hth = (height * 28) / 1280;
        float font_Per = (height * 26) / 1280;
        float scorelabel_font = (height * 28) / 1280;

        // All labels share Login.appTypeface, which must already be loaded before this runs.
        txtImgRibbon.setTypeface(Login.appTypeface);
        txtImgRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_ribben_player_2hth);

        messageView.setTypeface(Login.appTypeface);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_Per);

        user_name.setTypeface(Login.appTypeface);
        user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_Per);

        user_coin_player.setTypeface(Login.appTypeface);
        user_coin_player.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_Per);

        txtCenterVS.setTypeface(Login.appTypeface);
        txtCenterVS.setTextSize(TypedValue.COMPLEX_UNIT_PX, scorelabel_font);

        TextView h2h2_coins =(TextView)findViewById(R.id.h2h2_coins);
        h2h2_coins.setTypeface(Login.appTypeface);
        h2h2_coins.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_Per);
        
        backButton.setTypeface(Login.appTypeface);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_Per);
    }

    /**
     * Show the player's name and picture
     */
    public void populateUserInfo() {
        // display user info
        playerName.setText(GameState.userName.split(" ")[0]);

        // The text was set to the part of GameState.userName before its first space. The bold
        // style is set first, and the asset font loaded on the next line is then applied on top of
        // it.
        playerName.setTypeface(null, Typeface.BOLD);
        Typeface selectedTypeface = Typeface.createFromAsset(this.getAssets(), "CarterOne.ttf");
        playerName.setTypeface(selectedTypeface);
        
        // MagicTextView draws a 1 px black outline around the name.
        playerName.setStroke(1.0F, Color.BLACK);

        // 8 is View.GONE, so the hidden button also takes up no layout space.
        if (GameState.hideBackButton) {
            backButton.setVisibility(8);
        }

        // Loads the picture with imageOptions, so the options must be built before this method
        // runs; onCreate keeps that order.
        ImageLoader.getInstance().displayImage(GameState.userPicUrl, playerPic, imageOptions);
    }

    /**
     * Initialize message handler for server communication responses
     */
    public void initMessageHandler() {

        // The Handler is bound to the looper of the calling thread. Since onCreate and onResume
        // run on the main thread, the callbacks can touch views. Each result code is tested with
        // its own if, so only the branch matching msg.what does any work.
        messageHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {

                if (msg.what == ResultCodes.LOGIN_FROM_ANOTHER_DEVICE) {
                    // LoginWithAnother Device
                    Intent loginWithAnotherDevice = new Intent(Activity_2hth.this, Activity_LoginWithAnotherDevice.class);
                    // The raw server payload is passed on unchanged as the "DATA" extra.
                    loginWithAnotherDevice.putExtra("DATA", msg.obj.toString());
                    startActivity(loginWithAnotherDevice);
                }

                if (msg.what == ResultCodes.FRIEND_REQUEST_STATUS) {
                    JSONObject reader = null;
                    
                    try {
                        reader = new JSONObject(msg.obj.toString());
                        // Reads data.status plus the _id of data.you and data.comp. If any key is
                        // missing, a JSONException is thrown, it is printed, and no reply is sent.
                        String status = reader.getJSONObject("data").getString("status");
                        String  userId = reader.getJSONObject("data").getJSONObject("you").getString("_id");
                        String  rUserId=reader.getJSONObject("data").getJSONObject("comp").getString("_id");
                       
                         
                        // A reply goes out only when the status is "receiver"; any other status is
                        // ignored.
                        if (status.equals("receiver")) {
                            DebugLog.log("Activity_2hth", "frd  request status busy");
                            try {
                                JSONObject data = new JSONObject();
                                data.put("userId", userId);
                                data.put("rUserId", rUserId); 
                                JSONObject req = new JSONObject();
                                req.put("data", data);
                                // Sends a "BFR" request that carries both the player's id and the
                                // other user's id.
                                req.put("en", "BFR");
                                SocketActivity.emitEvent("req", req);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                      
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                if (msg.what == ResultCodes.OPPONENT_FOUND) {
                	// The back button is hidden once a match exists, so the player can no longer
                	// cancel the pending request.
                	backButton.setVisibility(8);
                    JSONObject JSON = null;
                    try {
                        JSON = new JSONObject(msg.obj.toString());
                        // Expects data.compUser with un, pp and countryFlag, and data.you with un
                        // and countryFlag. If a key is missing, the remaining GameState updates
                        // are skipped, but the screen change after the try still happens.
                        String uname = JSON.getJSONObject("data").getJSONObject("compUser").getString("un");
                        String pp = JSON.getJSONObject("data").getJSONObject("compUser").getString("pp");
                        String compFlag = JSON.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
                        String meuName = JSON.getJSONObject("data").getJSONObject("you").getString("un");
                        String youFlag = JSON.getJSONObject("data").getJSONObject("you").getString("countryFlag");
                        GameState.userName = meuName;
                        GameState.opponentName = uname;

                        // A relative picture name is resolved against CommonHelper.imagesUrl, and
                        // flag names are resolved against UserProfileKeys.baseUrlKey.
                        String compImage = CommonHelper.imagesUrl + pp;
                        String countryFlagCompAppend = UserProfileKeys.baseUrlKey + compFlag;
                        String countryFlagAppend = UserProfileKeys.baseUrlKey + youFlag;

                        // If pp starts with "https", it is used as-is; otherwise it is prefixed,
                        // so "a1.png" becomes imagesUrl + "a1.png". A pp shorter than five
                        // characters throws here, and the generic catch handles it.
                        String profileNameTitle = pp.substring(0, 5);
                        if (profileNameTitle.equals("https")) {
                            GameState.opponentPicUrl = pp;
                        } else {
                            GameState.opponentPicUrl = compImage;
                        }

                        GameState.userFlagUrl = countryFlagAppend;
                        GameState.opponentFlagUrl = countryFlagCompAppend;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DebugLog.log("Activity_2hth", "_Problem of nullpointer -------------- IntentActivity_2hthi");
                    Intent screen = new Intent(Activity_2hth.this, MainActivity.class);
                    // The flag is set before MainActivity starts, so that screen can see it.
                    // finish() then removes this screen, so back navigation does not return here.
                    GameState.waitingForRoom = true;

                    startActivity(screen);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }

                if (msg.what == ResultCodes.GET_COINS) {
                    // Open the coin screen
                    Intent goToStore = new Intent(Activity_2hth.this, Activity_getcoin.class);
                    // Forwards the raw payload to the coin screen and closes this one.
                    goToStore.putExtra("DATA", msg.obj.toString());
                    startActivity(goToStore);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }

                if (msg.what == ResultCodes.COINS_CHANGED) {
                    // Update coins
                    try {
                        // Takes the total from data.coin and sends it to home.mainHandler as arg1
                        // of an UPDATE_COINS message. If parsing fails, nothing is sent.
                        int totalCoins = new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("coin");
                        Message updateCoins = new Message();
                        updateCoins.what = ResultCodes.UPDATE_COINS;
                        updateCoins.arg1 = totalCoins;
                        home.mainHandler.sendMessage(updateCoins);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    /**
     * The hardware back button is ignored
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Handle clicks on the back button
     */
    @Override
    public void onClick(View view) {
        // The button sound plays for every click, before the view id is checked.
        MusicManager.playButtonSound();
        switch (view.getId()) {
            case R.id.h2h_back:
                // leave the head to head screen
                try {
                    // Cancels the pending request by sending a "PRC" event whose data.id is
                    // GameState.requestId.
                    JSONObject data1 = new JSONObject();
                    data1.put("id", GameState.requestId);
                    JSONObject send = new JSONObject();
                    send.put("data", data1);
                    send.put("en", "PRC");
                    SocketActivity.emitEvent("req", send);

                    // The flag is cleared and the screen closed only if building and emitting the
                    // request did not throw; after an exception, the activity stays open.
                    GameState.isRequestPending = false;
                    finish();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Activity lifecycle methods and main initialization
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_2hth);

        // Registers this activity with SocketActivity; onResume repeats this when the screen comes
        // back.
        SocketActivity.setActivity(this);
        DebugLog.log("Activity_2hth", "_heattohead     Activity 2hth ");

        // Sends a single "/Head to Head - World" pageview event each time the activity is created.
        tracker = EasyTracker.getInstance(this);

        // Track the screen view
        tracker.send(MapBuilder.createEvent("send", "pageview", "/Head to Head - World", null).build());

        playerPic = (ImageView) findViewById(R.id.h2h2_p);

        backButton = (TextView) findViewById(R.id.h2h_back);
        backButton.setOnClickListener(this);

        messageView = (TextView) findViewById(R.id.h2h_msg);
        // The fade animation is started once on the waiting message.
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        messageView.startAnimation(fadeAnimation);
        playerName = (MagicTextView) findViewById(R.id.h2h2_pname);

        // This connection object only receives the activity, context and handler in onResume,
        // after onCreate.
        serverConnection = new SocketActivity();

        // Marks head-to-head mode as active in the shared GameState.
        GameState.isHeadToHeadActive = true;

        // Pictures are cached in memory and on disk, scaled exactly to the view, and drawn with
        // rounded corners of radius 10.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
                .build();

        // Order matters: populateUserInfo needs imageOptions and the looked-up views, and
        // adjustLayout needs messageView.
        populateUserInfo();
        initMessageHandler();
        adjustLayout();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketActivity.setActivity(this);
        // The handler is rebuilt only when it is null. onCreate always creates one, so normally
        // the existing handler is reused.
        if (messageHandler == null) {
            initMessageHandler();
        }
        // Points the connection at this activity and handler, so socket replies are delivered to
        // the callback above.
        serverConnection.activity = this;
        serverConnection.context = this;
        serverConnection.setHandler(messageHandler);
    }

}
