/*
 * Asks the player to confirm sending magic to one friend identified by intent extras. A "magic"
 * extra of 0 means a fixed offer of one free magic with the slider hidden. Any other value shows a
 * slider capped at the smaller of GameState.magic and 100, whose position drives the prompt and
 * sendAmount. Yes emits "send_magic", typed "fb" when a Facebook id was passed and "buddy"
 * otherwise. It then emits "GCMC" for the friend and a list-refresh request chosen by
 * Activity_Buddy.requestType, and closes. Any message posted to the static handler also closes the
 * screen.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import utils.DebugLog;
import com.facebook.CallbackManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_SendMagic extends Activity implements View.OnClickListener {
    /**
     * Filled with the single fbId in onCreate.
     */
    ArrayList<String> friendIds;
    /**
     * Static so other code can close this screen by posting any message; it exists only after
     * onResume and is cleared on destroy or after its first message.
     */
    public static Handler handler;
    /**
     * An empty id after onCreate selects the "buddy" send type instead of "fb".
     */
    String fbId;
    String opponentId;
    private TextView note1View, note2View;
    private RelativeLayout progressBarContainer;
    private ImageView imageView1, imageView2, progressBarBg;
    private SeekBar slider;
    private Button yesButton, noButton, okButton;
    private int initialMagic = 0;
    private int initialMagicPrevious = 0;
    private CallbackManager callbackManager;
    /**
     * Last positive slider value passed to updateMagicPrompt; it is the amount sent when the magic
     * extra is non-zero.
     */
    private int sendAmount;
    /**
     * The "magic" extra: 0 selects the one-free-magic offer, any other value the slider flow. It
     * is not an amount.
     */
    public int magic;
    String friendName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.act_sendmagic);
        friendIds = new ArrayList<String>();
        fbId = "";

        // Groups digits in threes with commas, so 1234567 prints as "1,234,567".
        formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        bindViews();
        SocketActivity.setActivity(this);
        setClickListeners();
        layoutViews();
        // When the intent has no extras, the resulting exception is caught. fbId stays empty and
        // magic stays 0, which leads to the buddy path with the one-free-magic offer.
        try {
            fbId = getIntent().getExtras().getString("fb");
            opponentId = getIntent().getExtras().getString("oid");
            magic = getIntent().getExtras().getInt("magic");
            friendName = getIntent().getExtras().getString("n");
            friendIds.clear();
            friendIds.add(fbId);
            DebugLog.log("Activity_SendMagic", "Magic     :::::" + opponentId + "-" + GameState.magic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialMagic = GameState.magic;
        // In the slider flow the prompt starts at 1, so sendAmount is 1 until the user moves the
        // slider.
        if (magic == 0)
            updateMagicPrompt(0);
        else
            updateMagicPrompt(1);

        defaultContainer.setVisibility(View.VISIBLE);
        convertedContainer.setVisibility(View.GONE);
        yesButton.setText("yes");
        noButton.setText("no");
        okButton.setText("OK");
    }

    private int scaleHeight(int value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;

        // Multiplies before dividing to limit truncation; at 1920 pixels high, 25 becomes 37.
        return value * screenHeight / 1280;
    }

    private int scaleWidth(int val) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Same scaling against a 720-wide canvas; at 1080 pixels wide, 16 becomes 24.
        return screenWidth * val / 720;
    }

    private void bindViews() {
        progressBarContainer = (RelativeLayout) findViewById(R.id.progressbar_cont);
        progressBarContainer.setPadding(scaleWidth(16), scaleHeight(16), scaleWidth(16), scaleHeight(16));
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        progressBarBg = (ImageView) findViewById(R.id.progressbarbg);
        slider = (SeekBar) findViewById(R.id.private_slider);
        note1View = (TextView) findViewById(R.id.txtNote1);
        note2View = (TextView) findViewById(R.id.txtNote2);
        noButton = (Button) findViewById(R.id.btnNo);
        yesButton = (Button) findViewById(R.id.btnYes);
        convertedText = (TextView) findViewById(R.id.convertedText);
        okButton = (Button) findViewById(R.id.btnOk);
        defaultContainer = (RelativeLayout) findViewById(R.id.DefaultContainer);
        convertedContainer = (RelativeLayout) findViewById(R.id.ConvertedContainer);
        // Caps the slider at 100: GameState.magic of 250 gives a max of 100, 40 gives 40, and 0
        // gives 0, leaving nothing to choose.
        int maxValue = GameState.magic;
        maxValue = (maxValue >= 100 ? 100 : maxValue);
        slider.setMax(maxValue);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progresValue = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progresValue = progress;
                DebugLog.log("Activity_SendMagic", "progresValue  -->" + progresValue);
                updateMagicPrompt(progresValue);
            }
        });
    }

    private void setClickListeners() {
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void layoutViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        RelativeLayout backgroundImgHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImgHolder.getLayoutParams();
        int h, w;
        h = screenHeight * 620 / 1280;
        // Width is derived from height at 700:620, so the panel keeps its shape on any screen
        // width; at 1920 pixels high it is 930 by 1050.
        w = h * 700 / 620;
        params.height = h;
        params.width = w;
        params.topMargin = screenHeight * 20 / 1280;
        backgroundImgHolder.setPadding(screenWidth * 40 / 720, screenHeight * 80 / 1280, screenWidth * 40 / 720, screenHeight * 120 / 1280);

        //YES
        LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
        h = screenHeight * 80 / 1280;
        // Yes and No buttons are twice as wide as high; at 1920 pixels high they are 240 by 120,
        // and OK at 200:80 is 300 wide.
        w = h * 160 / 80;
        rp.height = h;
        rp.width = w;
        yesButton.setPadding(0, 0, 0, screenHeight * 6 / 1280);

        //No
        LinearLayout.LayoutParams rp2 = (LinearLayout.LayoutParams) noButton.getLayoutParams();
        h = screenHeight * 80 / 1280;
        w = h * 160 / 80;
        rp2.height = h;
        rp2.width = w;
        noButton.setPadding(0, 0, 0, screenHeight * 6 / 1280);

        //Note
        RelativeLayout.LayoutParams rp3 = (RelativeLayout.LayoutParams) note1View.getLayoutParams();
        int m = screenHeight * 58 / 1280;
        rp3.bottomMargin = m;

        rp3 = (RelativeLayout.LayoutParams) note2View.getLayoutParams();
        m = screenHeight * 20 / 1280;
        rp3.bottomMargin = m;

        rp3 = (RelativeLayout.LayoutParams) findViewById(R.id.imageView1).getLayoutParams();
        m = screenHeight * 80 / 1280;
        rp3.bottomMargin = m;

        rp3 = (RelativeLayout.LayoutParams) findViewById(R.id.imageView2).getLayoutParams();
        m = screenHeight * 56 / 1280;
        rp3.bottomMargin = m;

        //Title
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Send Magic");
        RelativeLayout.LayoutParams rp4 = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
        h = screenHeight * 81 / 1280;
        w = h * 473 / 81;
        rp4.height = h;
        rp4.width = w;
        txtTitle.setPadding(0, screenHeight * 8 / 1280, 0, 0);

        rp3 = (RelativeLayout.LayoutParams) convertedText.getLayoutParams();
        m = screenHeight * 60 / 1280;
        rp3.topMargin = m;

        RelativeLayout.LayoutParams rp5 = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
        h = screenHeight * 80 / 1280;
        w = h * 200 / 80;
        rp5.height = h;
        rp5.width = w;
        okButton.setPadding(0, 0, 0, screenHeight * 6 / 1280);

        RelativeLayout.LayoutParams rp6 = (RelativeLayout.LayoutParams) findViewById(R.id.progressbarbg).getLayoutParams();
        // Scaled by screen width, not height; at 1080 pixels wide, 696 becomes 1044.
        rp6.width = scaleWidth(696);

        // Sizes are raw pixels scaled by height; at 1920 pixels high, 25 gives 37 and 28 gives 42.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 25 / 1280);
        note1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 25 / 1280);
        note2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 25 / 1280);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 25 / 1280);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 25 / 1280);
        convertedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 28 / 1280);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 28 / 1280);


        txtTitle.setTypeface(Login.appTypeface);
        note1View.setTypeface(Login.appTypeface);
        note2View.setTypeface(Login.appTypeface);
        yesButton.setTypeface(Login.appTypeface);
        noButton.setTypeface(Login.appTypeface);
        convertedText.setTypeface(Login.appTypeface);
        okButton.setTypeface(Login.appTypeface);


    }

    public void updateMagicPrompt(int value) {
        // Decided by the field magic (the intent extra), not by value. In the free offer, value is
        // ignored and the slider and pictures stay hidden.
        if (magic == 0) {
            note1View.setText("Would you like to send 1 free magic " + friendName + " ?");
            note2View.setVisibility(View.GONE);
            progressBarContainer.setVisibility(View.INVISIBLE);
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
        } else {
            if (value > 0) {
                note2View.setVisibility(View.VISIBLE);
                progressBarContainer.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                sendAmount = value;
                // This local shadows the field and holds the remainder shown to the player: with
                // GameState.magic at 250 and value 30, the prompt reads 30 and the remainder 220.
                int magic = GameState.magic - value;
                String msg = "Would you like to send " + formatter.format(sendAmount) + "  Magic to" + friendName + " ?";
                note1View.setText(msg);
                note2View.setText("You have " + formatter.format(magic) + " Magic as remainder");
            }
        }
    }

    public void onSentNotice(String msg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded because the manager is built in onCreate; forwarding lets Facebook SDK results
        // reach any callback registered on it.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnYes:
                DebugLog.log("Activity_SendMagic", "tournamentIsPlaying :::::::: " + GameState.isPlayingTournament);
                // A non-empty Facebook id sends with type "fb"; otherwise the same request goes
                // out with type "buddy".
                if (fbId.length() > 0) {
                    DebugLog.log("Activity_SendMagic", "tournamentIsPlaying ::::::::1 " + GameState.isPlayingTournament);
                    try {
                        if (magic == 0) {
                            // The notice text carries the amount but is passed on only when no
                            // tournament is being played.
                            String str = "Sent you <m> magic...".replace("<m>","1");
                            if (!GameState.isPlayingTournament) {
                                DebugLog.log("Activity_SendMagic", "tournamentIsPlaying ::::::::3 " + GameState.isPlayingTournament);
                                onSentNotice(str);
                            }
                            JSONObject sendMaigcJSON = new JSONObject();
                            sendMaigcJSON.put("userId", GameState.userId);
                            sendMaigcJSON.put("oid", opponentId);
                            // The free offer always sends 1, whatever the slider shows.
                            sendMaigcJSON.put("magic", 1);
                            sendMaigcJSON.put("type", "fb");
                            JSONObject obj = new JSONObject();
                            obj.put("data", sendMaigcJSON);
                            obj.put("en", "send_magic");
                            SocketActivity.emitEvent("req", obj);
                        } else {
                            String str = "Sent you <m> magic...".replace("<m>", sendAmount + "");
                            if (!GameState.isPlayingTournament) {
                                DebugLog.log("Activity_SendMagic", "tournamentIsPlaying ::::::::4 " + GameState.isPlayingTournament);
                                onSentNotice(str);
                            }
                            JSONObject sendMaigcJSON = new JSONObject();
                            sendMaigcJSON.put("userId", GameState.userId);
                            sendMaigcJSON.put("oid", opponentId);
                            // Sends the last positive slider value, not the current slider
                            // position.
                            sendMaigcJSON.put("magic", sendAmount);
                            sendMaigcJSON.put("type", "fb");
                            JSONObject obj = new JSONObject();
                            obj.put("data", sendMaigcJSON);
                            obj.put("en", "send_magic");
                            SocketActivity.emitEvent("req", obj);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    DebugLog.log("Activity_SendMagic", "tournamentIsPlaying :::::::: 2" + GameState.isPlayingTournament);
                    try {
                        if (magic == 0) {
                            JSONObject sendMaigcJSON = new JSONObject();
                            sendMaigcJSON.put("userId", GameState.userId);
                            sendMaigcJSON.put("oid", opponentId);
                            sendMaigcJSON.put("magic", 1);

                            JSONObject obj = new JSONObject();
                            obj.put("data", sendMaigcJSON);
                            sendMaigcJSON.put("type", "buddy");
                            obj.put("en", "send_magic");
                            SocketActivity.emitEvent("req", obj);
                        } else {
                            JSONObject sendMaigcJSON = new JSONObject();
                            sendMaigcJSON.put("userId", GameState.userId);
                            sendMaigcJSON.put("oid", opponentId);
                            sendMaigcJSON.put("magic", sendAmount);
                            sendMaigcJSON.put("type", "buddy");
                            JSONObject obj = new JSONObject();
                            obj.put("data", sendMaigcJSON);
                            obj.put("en", "send_magic");
                            SocketActivity.emitEvent("req", obj);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs after the send request, whichever branch was taken, and asks for the
                // friend's data under the "uid" key.
                JSONObject getChatDataJSON;
                try {
                    getChatDataJSON = new JSONObject();
                    getChatDataJSON.put("uid", opponentId);
                    JSONObject obj = new JSONObject();
                    obj.put("data", getChatDataJSON);
                    obj.put("en", "GCMC");
                    SocketActivity.emitEvent("req", obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    getChatDataJSON = new JSONObject();
                    getChatDataJSON.put("uid", GameState.userId);
                    JSONObject obj = new JSONObject();
                    obj.put("data", getChatDataJSON);
                    // Picks the refresh event from Activity_Buddy.requestType: 1 "FBFI", 2 "BI", 3
                    // "BUI". Any other value sends the request without an "en" key.
                    if (Activity_Buddy.requestType == 1)
                        obj.put("en", "FBFI");
                    else if (Activity_Buddy.requestType == 2)
                        obj.put("en", "BI");
                    else if (Activity_Buddy.requestType == 3)
                        obj.put("en", "BUI");
                    SocketActivity.emitEvent("req", obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes right after emitting, without waiting for any reply.
                finish();
                break;
            // No and OK both close the screen without sending anything.
            case R.id.btnNo:
                finish();
                break;
            case R.id.btnOk:
                finish();
                break;
        }
    }

    private DecimalFormat formatter;
    /**
     * Bound in bindViews; onCreate shows the default panel and hides the converted one.
     */
    private static RelativeLayout defaultContainer, convertedContainer;
    private static TextView convertedText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler stops later messages from reaching this destroyed screen.
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketActivity.setActivity(this);
        if (handler == null) {
            // Built on resume rather than in onCreate, so messages can reach this screen only once
            // it is in front; the content of a message is never read.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    // Cleared after the first message, so a second message posted before
                    // destruction has nothing to reach.
                    handler = null;
                    return false;
                }
            });
        }

    }
}
