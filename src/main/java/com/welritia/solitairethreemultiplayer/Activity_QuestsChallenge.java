/*
 * Shows a list of challenge quests fetched over the socket connection and runs a link-share flow.
 * onCreate emits a "Challange_quest" request and shows a wait dialog. The reply arrives as message
 * 268 on the static messageHandler, which refills the shared quests list, refreshes the adapter
 * and dismisses the dialog. Message 1125 opens a share dialog whose success callback may emit an
 * "SGS" request and then closes the screen. onResume hands messageHandler to the SocketActivity
 * instance, and onDestroy clears both the handler and the static progress dialog.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.ChallengeQuestsAdapter;
import adapters.QuestData;

import utils.DebugLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_QuestsChallenge extends Activity implements View.OnClickListener {
    /**
     * Static so socket code can post to it; onDestroy sets it to null and onResume rebuilds it
     * when null, so a handler cleared by another instance's destruction is restored on this
     * screen's next resume.
     */
    public static Handler messageHandler;
    SocketActivity serverConnector;
    /**
     * The 268 handler and onDestroy clear and refill this same instance rather than replacing it,
     * and notifyDataSetChanged is what makes the list redraw after a refill.
     */
    ArrayList<QuestData> quests;
    ChallengeQuestsAdapter questAdapter;
    /**
     * Holds only the QuestData built last during parsing; each loop iteration overwrites it.
     */
    QuestData currentQuest;
    CallbackManager callbackManager;
    RelativeLayout mainContainer;
    RecyclerView questsGrid;
    TextView titleView;
    ImageView closeButton;
    FrameLayout oneTimeContainer;
    FrameLayout questContainer;
    LinearLayout checkboxContainer;
    RelativeLayout layoutContainer;//layoutcontainer
    private static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it already exists when any activity result is forwarded
        // to it in onActivityResult; shareLink registers its share callback on this manager.
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questschallenge);
        bindViews();

        quests = new ArrayList<QuestData>();
        serverConnector = new SocketActivity();
        initMessageHandler();
        quests.clear();
        // messageHandler is bound to the main thread's looper, so a reply posted to it is not
        // handled until onCreate returns and questAdapter has been assigned.
        requestQuests();
        // Stays up until message 268 is handled (even if parsing fails) or message 1889 arrives.
        showWaitDialog();
        questAdapter = new ChallengeQuestsAdapter(Activity_QuestsChallenge.this, quests);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        questsGrid.setLayoutManager(mLayoutManager);
        questsGrid.setItemAnimator(new DefaultItemAnimator());
        questsGrid.setAdapter(questAdapter);
        layoutViews();
    }

    /**
     * Only the second parameter reaches the shared content, as its content URL; fbShareTag is only
     * logged, and title and description are not applied. From message 1125 the link is
     * CommonHelper.getFacebookUrl() and the server's "images" value arrives as fbShareTag.
     */
    private void shareLink(String fbShareTag, String imageUrl, String title, String description) {
        DebugLog.log("Activity_QuestsChallenge", fbShareTag + "_SHARE hello............" + imageUrl);
        DebugLog.log("Activity_QuestsChallenge", "FreeMagicReward:::::::::::" + FreeMagicReward.messageHandler);

        // A new dialog per call, but its callback is registered on the shared callbackManager, so
        // results come back through onActivityResult.
        ShareDialog shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                handleResult(result);
            }

            @Override
            public void onCancel() {
                DebugLog.log("Activity_QuestsChallenge", "_SHARE onCancel : ");
            }

            @Override
            public void onError(FacebookException error) {
                DebugLog.log("Activity_QuestsChallenge", "_SHARE onError : ");
            }

            // First success with pendingX at 0 sets it to 1 and emits "SGS" with the user id; a
            // later success with pendingY at 0 only sets pendingY; any success after that sends
            // nothing. finish runs in each case unless a JSON call throws, which leaves the screen
            // open.
            protected void handleResult(Sharer.Result result) {
                try {
                    if (SPreferenceManager.pendingX == 0) {
                        SPreferenceManager.pendingX = 1;
                        JSONObject data = new JSONObject();
                        data.put("userId", GameState.userId);

                        JSONObject message = new JSONObject();
                        message.put("data", data);
                        message.put("en", "SGS");
                        SocketActivity.emitEvent("req", message);
                    } else if (SPreferenceManager.pendingY == 0) {
                        SPreferenceManager.pendingY = 1;
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When the platform cannot show link content, nothing is shown, no callback fires and the
        // screen stays open.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(imageUrl))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    private void initMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                // Dispatches on msg.what: 268 quest list, 1125 share data, CODE_36 login from
                // another device, 1888 reconnecting, 1889 end of waiting.
                if (msg.what == 268) {
                    // quest list received from the server
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                quests.clear();
                                // Payload is an object whose "data" array holds one object per
                                // quest. coin and magic default to 0 when absent; any other
                                // missing field throws, ending the loop with the quests parsed so
                                // far in the list and the adapter not notified.
                                JSONObject json = new JSONObject(msg.obj.toString());
                                JSONArray objData = json.getJSONArray("data");
                                for (int i = 0; i < objData.length(); i++) {
                                    JSONObject mainObj = objData.getJSONObject(i);
                                    int coin = mainObj.has("coin") ? mainObj.getInt("coin") : 0;
                                    int magic = mainObj.has("magic") ? mainObj.getInt("magic") : 0;

                                    currentQuest = new QuestData(mainObj.getInt("b_claim"), mainObj.getInt("c_t"), mainObj.getInt("claim")
                                            , mainObj.getString("f_name"), coin, magic, mainObj.getInt("mid"), mainObj.getString("sub_type")
                                            , mainObj.getString("tag"), mainObj.getString("time"), mainObj.getString("type"), mainObj.getInt("won_remain"), mainObj.getInt("won_total"));

                                    quests.add(currentQuest);
                                }
                                questAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Outside the try so the wait dialog closes even when the payload
                            // fails to parse.
                            dismissDialog();
                        }
                    });
                } else if (msg.what == 1125) {
                    try {
                        JSONObject objData = new JSONObject(msg.obj.toString());
                        JSONObject data = objData.getJSONObject("data");
                        String imageUrl = data.getString("images");
                        String title = data.getString("title");
                        String description = data.getString("description");
                        shareLink(imageUrl, CommonHelper.getFacebookUrl(), title, description);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == ResultCodes.CODE_36) {
                    if (msg.obj.toString() != null) {
                        // The raw payload string is passed on unchanged as the "DATA" extra for
                        // the next screen to parse.
                        Intent i = new Intent(Activity_QuestsChallenge.this, Activity_LoginWithAnotherDevice.class);
                        i.putExtra("DATA", msg.obj.toString());
                        startActivity(i);
                    }
                } else if (msg.what == 1888) {
                    // Reuses the same static progressDialog as the wait dialog, building it first
                    // if onDestroy cleared it.
                    showReconnectDialog();
                } else if (msg.what == 1889) {
                    dismissDialog();

                }

                // Returning false lets Handler's own handleMessage run as well, which does nothing
                // for a plain Handler built with a callback.
                return false;
            }
        });
    }

    private void bindViews() {
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        layoutContainer = (RelativeLayout) findViewById(R.id.layoutcontainer);
        questsGrid = (RecyclerView) findViewById(R.id.questsGrid);
        titleView = (TextView) findViewById(R.id.txtTitle);
        closeButton = (ImageView) findViewById(R.id.imgClose);

        oneTimeContainer = (FrameLayout) findViewById(R.id.OneTimeContainer);
        questContainer = (FrameLayout) findViewById(R.id.QuestContainer);
        checkboxContainer = (LinearLayout) findViewById(R.id.checkboxContainer);

        closeButton.setOnClickListener(this);
    }

    /**
     * Sizes are scaled from a 720x1280 design canvas with integer division, so fractions truncate.
     * On a 1080x1920 screen the main container becomes 1050 wide and 1110 high. The existing
     * LayoutParams objects are edited in place before the first layout pass.
     */
    private void layoutViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        ViewGroup.LayoutParams params = mainContainer.getLayoutParams();
        int h = screenHeight * 740 / 1280;
        int w = screenWidth * 700 / 720;
        params.width = w;
        params.height = h;

        layoutContainer.setPadding(screenWidth * 30 / 720, screenHeight * 100 / 1280, screenWidth * 30 / 720, screenHeight * 70 / 1280);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
        rp.topMargin = screenHeight * 10 / 1280;

        FrameLayout.LayoutParams rp2 = (FrameLayout.LayoutParams) questsGrid.getLayoutParams();
        // The list height, 580 of 1280, leaves room inside the container for the 100 top and 70
        // bottom padding units.
        rp2.height = screenHeight * 580 / 1280;

        titleView.setPadding(0, screenHeight * 5 / 1280, 0, 0);
        RelativeLayout.LayoutParams rp4 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // Title keeps its 479:81 ratio from the scaled height; at 1920 pixels high, h = 121 and
        // the width is 121 * 479 / 81 = 715.
        h = screenHeight * 81 / 1280;
        rp4.width = h * 479 / 81;
        rp4.height = h;

        titleView.setPadding(0, screenHeight * 5 / 1280, 0, 0);
        RelativeLayout.LayoutParams rp5 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        h = screenHeight * 81 / 1280;
        rp5.width = h * 479 / 81;
        rp5.height = h;


        RelativeLayout.LayoutParams rp6 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // The 68/68 factor keeps the close button square; at 1920 pixels high it is 102 by 102
        // with a 30 pixel top margin.
        h = screenHeight * 68 / 1280;
        rp6.width = h * 68 / 68;
        rp6.height = h;
        rp6.topMargin = screenHeight * 20 / 1280;

        titleView.setText("Quests");
        titleView.setTypeface(SPreferenceManager.getAppTypeface());
        // Text size is given in raw pixels, so it follows the same height scaling as the layout;
        // at 1920 pixels high it is 45.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
    }

    private void showWaitDialog() {
        // The dialog is static; it is made when missing and cleared when this screen is destroyed,
        // so each instance builds its own with its own context.
        if (progressDialog == null) {
            progressDialog = CommonHelper.createLoadingDialog(this);
        }
        CommonHelper.showDialog(this, progressDialog, "Please wait...");
    }

    private void showReconnectDialog() {
        if (progressDialog == null) {
            progressDialog = CommonHelper.createLoadingDialog(this);
        }
        CommonHelper.showDialog(this, progressDialog, "Reconnecting...");
    }


    private void dismissDialog() {
        CommonHelper.dismissDialog(progressDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler stops later socket messages from reaching this destroyed
        // screen.
        messageHandler = null;
        quests.clear();
        if (progressDialog != null) {
            dismissDialog();
            progressDialog = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (messageHandler == null) {
            initMessageHandler();
        }
        // Points the shared connector at this instance so its callbacks and handler target this
        // screen while it is in front.
        serverConnector.activity = this;
        serverConnector.context = this;
        serverConnector.setHandler(messageHandler);
    }

    /**
     * The product is computed in int and only then widened, so it truncates first: a 1000 pixel
     * high screen gives 1000 * 30 / 1280 = 23.0, not 23.4.
     */
    public float scaleHeight(int value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;

        return screenHeight * value / 1280;
    }

    /**
     * On a JSON error the request is not sent and only a stack trace is printed, so the wait
     * dialog stays until message 1889 or destruction.
     */
    public void requestQuests() {
        try {
            JSONObject data = new JSONObject();
            data.put(UserProfileKeys.userIdKey, GameState.userId);

            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "Challange_quest");
            SocketActivity.emitEvent("req", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the ShareDialog result never reaches the callback registered in
        // shareLink, so onSuccess never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                Intent dt = getIntent();
                // Only a "callNext" extra equal to 1 posts message 1316 to home.mainHandler, and
                // only when that handler exists; otherwise the screen just closes.
                if (dt.hasExtra("callNext")) {
                    int nextCall = dt.getExtras().getInt("callNext");
                    if (nextCall == 1) {
                        Message mesg = new Message();
                        mesg.what = 1316;
                        if (home.mainHandler != null) {
                            home.mainHandler.sendMessage(mesg);
                        }
                    }
                }
                finish();
                break;
        }
    }
}
