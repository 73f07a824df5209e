/*
 * Shows the quests popup, which has two list tabs (daily and lifetime) filled with quests from the
 * server and a one-time tab with five checklist tasks and a Collect Reward button. Requests go out
 * through SocketActivity.emitEvent as "req" events, each carrying an "en" name and a "data" object
 * with the user id. Replies arrive as Messages on the static handler, which initHandler builds and
 * onResume passes to the socket client. onCreate picks the starting tab from the "index" extra and
 * wires the views, adapter and Facebook LikeView. Each tab click clears the list, sends the
 * matching request and shows the shared progress dialog; task rows and Collect Reward post codes
 * to home.mainHandler and then close the screen.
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
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.QuestData;

import adapters.QuestsAdapter;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Quests extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives a single instance: finish and onDestroy set it to null, and onResume
     * rebuilds it when null before handing it to the socket client.
     */
    public static Handler handler;
    /**
     * Set to "daily" or "life_time" whenever one of those lists is requested; opening the one-time
     * tab leaves the previous value in place.
     */
    public static String questType = "";
    /**
     * Read from the "index" extra: 1 opens the daily tab and any other value opens the one-time
     * tab; it falls back to 1 when the extras are missing or cannot be read.
     */
    public int index;
    /**
     * Holds only the last QuestData built while parsing a quest list reply; it is reassigned for
     * each array element.
     */
    QuestData currentQuest;
    QuestsAdapter adapter;
    /**
     * The same list object is passed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; it must not be replaced once the adapter exists.
     */
    ArrayList<QuestData> quests;
    CallbackManager callbackManager;
    /**
     * One-time tab state: completedCount counts finished tasks out of five from a status reply,
     * and doneCount keeps the server's "done" value, where 1 keeps Collect Reward disabled.
     */
    int doneCount = 0, completedCount = 0;
    LikeView likeView;
    RelativeLayout mainContainer, layoutContainer;
    LinearLayout gridOptions, checkboxContainer;
    Button dailyButton, lifetimeButton, oneTimeButton;
    TextView dailyCountText, lifetimeCountText, oneTimeCountText, titleText, customMessageText;
    ImageView closeImage;
    FrameLayout oneTimeContainer, questContainer;
    TextView collectRewardButton, tournamentText;
    RadioButton giCheckBox, inviteCheckBox, shareCheckBox, likeCheckBox, tournamentCheckBox;
    TextView installText, inviteText, shareText, likeText;
    RecyclerView questsGrid;
    /**
     * Static and created lazily by showProgress; onDestroy dismisses it and sets it to null so the
     * next screen builds a new one bound to itself.
     */
    private static ProgressDialog progressDialog;
    /**
     * A separate socket client instance; onResume points its activity, context and handler at this
     * screen.
     */
    SocketActivity serverClient;

    /**
     * Shares only appUrl as link content; url is written to the log, and title and description are
     * not placed in the content.
     */
    private void sharePost(String url, String appUrl, String title, String description) {
        utils.DebugLog.log("Activity_Quests", url + "_SHARE hello............" + appUrl);
        utils.DebugLog.log("Activity_Quests", "FreeMagicReward:::::::::::" + FreeMagicReward.messageHandler);
        ShareDialog shareDialog = new ShareDialog(this);
        // The callback is registered on callbackManager, which receives the share result only
        // because onActivityResult forwards it there.
        shareDialog.registerCallback(
                callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        try {
                            // On the first successful share (pendingX still 0), it sets pendingX
                            // to 1 and emits "cq_share" with the user id; later successes only
                            // raise pendingY from 0 to 1. If building the request throws, the
                            // exception is printed and finish is skipped.
                            if (SPreferenceManager.pendingX == 0) {
                                SPreferenceManager.pendingX = 1;
                                JSONObject data = new JSONObject();
                                data.put("userId", GameState.userId);
                                JSONObject object = new JSONObject();
                                object.put("data", data);
                                object.put("en", "cq_share");
                                SocketActivity.emitEvent("req", object);
                            } else {
                                if (SPreferenceManager.pendingY == 0) {
                                    SPreferenceManager.pendingY = 1;
                                }
                            }
                            // Closing after a successful share also sets the static handler to
                            // null through the finish override.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        utils.DebugLog.log("Activity_Quests", "_SHARE onCancel : ");

                    }

                    @Override
                    public void onError(FacebookException error) {
                        utils.DebugLog.log("Activity_Quests", "_SHARE onError : ");
                    }
                });

        // If the dialog cannot show link content, nothing is displayed and none of the callbacks
        // above fire.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(appUrl))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    private void initHandler() {
        // The Handler is built with a callback and bound to the looper of the thread that calls
        // initHandler, which is the main thread here because onCreate and onResume call it.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(final Message message) {

                // quest list of the selected tab
                if (message.what == 213) {
                    // The list is rebuilt inside runOnUiThread; when the message is already being
                    // handled on the UI thread, the runnable runs at once.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The list is cleared first so a reply replaces the previous tab's
                                // quests instead of adding to them.
                                quests.clear();
                                JSONObject jobj = new JSONObject(message.obj.toString());
                                JSONArray array = jobj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    // "coin" and "magic" are optional and default to 0, but every
                                    // other key is required; a missing key throws JSONException,
                                    // which ends the loop and skips notifyDataSetChanged.
                                    int c_c = 0;
                                    if (obj.has("coin")) {
                                        c_c = obj.getInt("coin");
                                    }
                                    int m_c = 0;
                                    if (obj.has("magic")) {
                                        m_c = obj.getInt("magic");
                                    }
                                    // Arguments are passed by position, so their order must match
                                    // QuestData's constructor; for example, an element with
                                    // "coin": 50 and no "magic" yields coin 50 and magic 0.
                                    currentQuest = new QuestData(
                                            obj.getInt("b_claim"),
                                            obj.getInt("c_t"),
                                            obj.getInt("claim"),
                                            obj.getString("f_name"),
                                            c_c,
                                            m_c,
                                            obj.getInt("mid"),
                                            obj.getString("sub_type"),
                                            obj.getString("tag"),
                                            obj.getString("time"),
                                            obj.getString("type"),
                                            obj.getInt("won_remain"),
                                            obj.getInt("won_total")
                                    );
                                    quests.add(currentQuest);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Placed after the try, so the dialog is dismissed whether or not
                            // parsing succeeded.
                            hideProgress();
                        }
                    });
                } else if (message.what == 1125) {
                    // share post content
                    try {
                        // Requires "images", "title" and "description" inside "data"; the link
                        // that is actually shared comes from CommonHelper.getFacebookUrl, not from
                        // the reply.
                        JSONObject json = new JSONObject(message.obj.toString());
                        JSONObject dataObject = json.getJSONObject("data");
                        String url = dataObject.getString("images");
                        String title = dataObject.getString("title");
                        String description = dataObject.getString("description");
                        String appUrl = CommonHelper.getFacebookUrl();
                        sharePost(url, appUrl, title, description);
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 238) {
                    // one time quest status
                    try {
                        JSONObject obj = new JSONObject(message.obj.toString());
                        JSONObject dat = obj.getJSONObject("data");
                        // The placeholders are filled from the reply; for example, magic 5 and
                        // coin 100 give "Do this task and get 5 Magics and 100 Coins..!!".
                        String t = "Do this task and get <m> Magics and <c> Coins..!!";
                        t = t.replace("<m>", dat.getInt("magic") + "");
                        t = t.replace("<c>", dat.getInt("coin") + "");
                        customMessageText.setText(t);
                        doneCount = dat.getInt("done");
                        // Disables the button early; the same check runs again at the end, because
                        // the completion check in between can re-enable it.
                        if (doneCount == 1) {
                            collectRewardButton.setClickable(false);
                            collectRewardButton.setAlpha(0.5f);
                        }
                        // Each of the five tasks (gi, invite, share, like, tournament) adds one to
                        // completedCount when finished. gi and share and like count when their
                        // flag is 1, and invite and tournament count when the progress value
                        // equals its target.
                        if (dat.getInt("gi") == 1) {
                            giCheckBox.setAlpha(1);
                            giCheckBox.setChecked(true);
                            completedCount += 1;
                        } else {
                            giCheckBox.setAlpha(0.5f);
                            giCheckBox.setChecked(false);
                        }
                        // The install row is always dimmed and made unclickable, whatever the gi
                        // flag says; findViews also gives it no click listener.
                        installText.setAlpha(0.5f);
                        installText.setClickable(false);
                        // Shows progress as a fraction; for example, iv 3 and tiv 5 show "(3/5)"
                        // and leave the task open, while iv 5 and tiv 5 complete it and lock its
                        // row.
                        inviteText.setText("Invite Friends  (" + dat.getInt("iv") + "/" + dat.getInt("tiv") + ")");
                        if (dat.getInt("iv") == dat.getInt("tiv")) {
                            completedCount += 1;
                            inviteCheckBox.setAlpha(1f);
                            inviteCheckBox.setChecked(true);
                            inviteText.setClickable(false);
                            inviteText.setAlpha(0.5f);

                        } else {
                            inviteCheckBox.setAlpha(0.5f);
                            inviteCheckBox.setChecked(false);
                        }
                        // A finished task also makes its text row unclickable and dims it, so the
                        // user cannot start that task again from this screen.
                        if (dat.getInt("share") == 1) {
                            completedCount += 1;
                            shareCheckBox.setAlpha(1);
                            shareCheckBox.setChecked(true);
                            shareText.setClickable(false);
                            shareText.setAlpha(0.5f);
                        } else {
                            shareCheckBox.setAlpha(0.5f);
                            shareCheckBox.setChecked(false);
                        }
                        if (dat.getInt("like") == 1) {
                            completedCount += 1;
                            likeCheckBox.setAlpha(1f);
                            likeCheckBox.setChecked(true);
                            likeText.setClickable(false);
                            likeText.setAlpha(0.5f);
                        } else {
                            likeCheckBox.setAlpha(0.5f);
                            likeCheckBox.setChecked(false);
                        }
                        tournamentText.setText("Tournament Play (" + dat.getInt("gp") + "/" + dat.getInt("tgp") + ")");
                        if (dat.getInt("gp") == dat.getInt("tgp")) {
                            completedCount += 1;
                            tournamentCheckBox.setAlpha(1f);
                            tournamentCheckBox.setChecked(true);
                            tournamentText.setClickable(false);
                            tournamentText.setAlpha(0.5f);
                        } else {
                            tournamentCheckBox.setAlpha(0.5f);
                            tournamentCheckBox.setChecked(false);
                        }
                        // Enabled only when all five tasks count; for example, four finished tasks
                        // give completedCount 4 and the button stays dimmed. completedCount is
                        // zeroed by the one-time tab click, not in this handler, so each reply
                        // must follow that reset.
                        if (completedCount == 5) {
                            collectRewardButton.setClickable(true);
                            collectRewardButton.setAlpha(1f);
                        } else {
                            collectRewardButton.setClickable(false);
                            collectRewardButton.setAlpha(0.5f);
                        }
                        // Checked last so an already-claimed reward overrides the full-completion
                        // case above.
                        if (doneCount == 1) {
                            collectRewardButton.setClickable(false);
                            collectRewardButton.setAlpha(0.5f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                } else if (message.what == 244) {
                    utils.DebugLog.log("Activity_Quests", "quest_complete ");
                    try {
                        JSONObject dat = new JSONObject(message.obj.toString());
                        // Reads the daily and lifetime counts shown as badges on the tab buttons;
                        // onResume also feeds this branch from CommonHelper.statusText.
                        int dn = dat.getJSONObject("data").getInt("dqcount");
                        int ln = dat.getJSONObject("data").getInt("lqcount");
                        utils.DebugLog.log("Activity_Quests", "quest_complete set");
                        dailyCountText.setText(dn + "");
                        lifetimeCountText.setText(ln + "");
                        // A count of 0 hides the badge with INVISIBLE, so the badge's space in the
                        // layout is kept.
                        if (dn == 0) {
                            dailyCountText.setVisibility(View.INVISIBLE);
                        } else {
                            dailyCountText.setVisibility(View.VISIBLE);
                        }
                        if (ln == 0) {
                            lifetimeCountText.setVisibility(View.INVISIBLE);
                        } else {
                            lifetimeCountText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == ResultCodes.loginFromAnotherDevice) {
                    if (message.obj.toString() != null) {
                        // Opens Activity_LoginWithAnotherDevice and passes the raw reply text as
                        // the "DATA" extra.
                        Intent intent = new Intent(Activity_Quests.this, Activity_LoginWithAnotherDevice.class);
                        intent.putExtra("DATA", message.obj.toString());
                        startActivity(intent);
                    }
                } else if (message.what == 10184) {
                    // This code only shows the loading dialog; no list or status is changed.
                    showProgress();
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }

        });
    }

    /**
     * Must run after setContentView and before layoutViews, since both that method and the reply
     * handlers use these fields. The tab buttons, close image, Collect Reward and four task rows
     * (invite, share, like, tournament) send clicks to onClick.
     */
    private void findViews() {
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        layoutContainer = (RelativeLayout) findViewById(R.id.layoutcontainer);
        gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
        dailyButton = (Button) findViewById(R.id.btnDaily);
        lifetimeButton = (Button) findViewById(R.id.btnLifetime);
        oneTimeButton = (Button) findViewById(R.id.btnOneTime);
        dailyCountText = (TextView) findViewById(R.id.tvnoti1);
        lifetimeCountText = (TextView) findViewById(R.id.tvnoti2);
        oneTimeCountText = (TextView) findViewById(R.id.tvnoti3);
        questsGrid = (RecyclerView) findViewById(R.id.questsGrid);
        titleText = (TextView) findViewById(R.id.txtTitle);
        closeImage = (ImageView) findViewById(R.id.imgClose);
        customMessageText = (TextView) findViewById(R.id.customquestmessage);
        oneTimeContainer = (FrameLayout) findViewById(R.id.OneTimeContainer);
        questContainer = (FrameLayout) findViewById(R.id.QuestContainer);
        checkboxContainer = (LinearLayout) findViewById(R.id.checkboxContainer);
        collectRewardButton = (TextView) findViewById(R.id.CollectReward);
        collectRewardButton.setOnClickListener(this);
        lifetimeButton.setOnClickListener(this);
        dailyButton.setOnClickListener(this);
        oneTimeButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // Throughout this screen, selected=false marks the current tab and the other tabs are set
        // to selected=true.
        dailyButton.setSelected(true);
        lifetimeButton.setSelected(false);

        installText = (TextView) findViewById(R.id.textcq1);
        inviteText = (TextView) findViewById(R.id.textcq2);
        shareText = (TextView) findViewById(R.id.textcq3);
        likeText = (TextView) findViewById(R.id.textcq4);
        tournamentText = (TextView) findViewById(R.id.textcq5);

        giCheckBox = (RadioButton) findViewById(R.id.chkcq1);
        inviteCheckBox = (RadioButton) findViewById(R.id.chkcq2);
        shareCheckBox = (RadioButton) findViewById(R.id.chkcq3);
        likeCheckBox = (RadioButton) findViewById(R.id.chkcq4);
        tournamentCheckBox = (RadioButton) findViewById(R.id.chkcq5);
        // The radio buttons are made unclickable so only status replies change their checked
        // state.
        giCheckBox.setClickable(false);
        inviteCheckBox.setClickable(false);
        shareCheckBox.setClickable(false);
        likeCheckBox.setClickable(false);
        tournamentCheckBox.setClickable(false);

        inviteText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        likeText.setOnClickListener(this);
        tournamentText.setOnClickListener(this);

    }

    // sizes are scaled from a 720x1280 design
    private void layoutViews() {
        // Every size is a screen dimension times a design value over 720 or 1280, computed in
        // integers and truncated. For example, on 1080x1920 the main width is 1080*700/720=1050
        // and the height is 1920*840/1280=1260.
        int phoneWidth = getResources().getDisplayMetrics().widthPixels;
        int phoneHeight = getResources().getDisplayMetrics().heightPixels;

        // These edits change the LayoutParams objects in place without setLayoutParams; they take
        // effect because layoutViews runs in onCreate before the first layout pass.
        ViewGroup.LayoutParams mainParams = mainContainer.getLayoutParams();
        mainParams.width = phoneWidth * 700 / 720;
        mainParams.height = phoneHeight * 840 / 1280;

        layoutContainer.setPadding(phoneWidth * 30 / 720, phoneHeight * 60 / 1280, phoneWidth * 30 / 720, phoneHeight * 70 / 1280);
        RelativeLayout.LayoutParams layoutContainer_param = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
        layoutContainer_param.topMargin = phoneHeight * 10 / 1280;
        gridOptions.setPadding(phoneWidth * 6 / 720, phoneHeight * 4 / 1280, phoneWidth * 6 / 720, phoneHeight * 4 / 1280);
        RelativeLayout.LayoutParams gridOptions_param = (RelativeLayout.LayoutParams) gridOptions.getLayoutParams();
        gridOptions_param.height = phoneHeight * 90 / 1280;
        // The width comes from the height so the bar keeps its 660:90 shape; at 1920 height that
        // is 135 high and 135*660/90=990 wide.
        gridOptions_param.width = gridOptions_param.height * 660 / 90;
        gridOptions_param.topMargin = phoneHeight * 15 / 1280;

        int count_params_h_w = phoneHeight * 35 / 1280;
        LinearLayout.LayoutParams count_params = (LinearLayout.LayoutParams) dailyCountText.getLayoutParams();
        count_params.width = count_params_h_w;
        count_params.height = count_params_h_w;
        // Negative margins pull the badge up and left over the button's corner; at 1280 height
        // these are -37 and -28 pixels.
        count_params.leftMargin = phoneHeight * -37 / 1280;
        count_params.topMargin = phoneHeight * -28 / 1280;

        // The lifetime badge receives the same LayoutParams object as the daily badge, so both
        // share one size and margin; the one-time badge keeps its own.
        lifetimeCountText.setLayoutParams(count_params);


        lifetimeButton.setPadding(0, 0, 0, phoneHeight * 10 / 1280);
        dailyButton.setPadding(0, 0, 0, phoneHeight * 10 / 1280);
        oneTimeButton.setPadding(0, 0, 0, phoneHeight * 10 / 1280);

        FrameLayout.LayoutParams questsGrid_params = (FrameLayout.LayoutParams) questsGrid.getLayoutParams();
        questsGrid_params.height = phoneHeight * 580 / 1280;
        RelativeLayout.LayoutParams OneTimeContainer_params = (RelativeLayout.LayoutParams) oneTimeContainer.getLayoutParams();
        OneTimeContainer_params.height = phoneHeight * 580 / 1280;
        // The magic icon has no field and is looked up here only to size it.
        FrameLayout.LayoutParams magic_param = (FrameLayout.LayoutParams) findViewById(R.id.icnmagiccq).getLayoutParams();
        magic_param.width = phoneHeight * 339 / 1280;
        magic_param.height = phoneHeight * 339 / 1280;
        // A negative top margin lifts the icon above the container's top edge; at 1920 height it
        // is -105.
        magic_param.topMargin = -(phoneHeight * 70) / 1280;
        FrameLayout.LayoutParams customquestmessage = (FrameLayout.LayoutParams) customMessageText.getLayoutParams();

        customquestmessage.topMargin = phoneHeight * 170 / 1280;

        FrameLayout.LayoutParams checkboxContainer_param = (FrameLayout.LayoutParams) checkboxContainer.getLayoutParams();
        checkboxContainer_param.topMargin = phoneHeight * 220 / 1280;
        titleText.setPadding(0, phoneHeight * 5 / 1280, 0, 0);
        RelativeLayout.LayoutParams txtTitle_params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        txtTitle_params.height = phoneHeight * 81 / 1280;
        txtTitle_params.width = txtTitle_params.height * 479 / 81;

        titleText.setPadding(0, phoneHeight * 5 / 1280, 0, 0);
        RelativeLayout.LayoutParams txtDailog_params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        txtDailog_params.height = phoneHeight * 81 / 1280;
        txtDailog_params.width = txtDailog_params.height * 479 / 81;

        RelativeLayout.LayoutParams imgClose_params = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
        imgClose_params.height = phoneHeight * 68 / 1280;
        // Multiplying by 68/68 keeps the close image square.
        imgClose_params.width = imgClose_params.height * 68 / 68;
        imgClose_params.topMargin = phoneHeight * 20 / 1280;

        LinearLayout.LayoutParams ins_params = (LinearLayout.LayoutParams) installText.getLayoutParams();
        ins_params.height = phoneHeight * 47 / 1280;
        ins_params.width = ins_params.height * 271 / 47;
        LinearLayout.LayoutParams invite_params = (LinearLayout.LayoutParams) inviteText.getLayoutParams();
        invite_params.height = phoneHeight * 47 / 1280;
        invite_params.width = invite_params.height * 271 / 47;
        LinearLayout.LayoutParams share_params = (LinearLayout.LayoutParams) shareText.getLayoutParams();
        share_params.height = phoneHeight * 47 / 1280;
        share_params.width = share_params.height * 271 / 47;
        LinearLayout.LayoutParams like_params = (LinearLayout.LayoutParams) likeText.getLayoutParams();
        like_params.height = phoneHeight * 47 / 1280;
        like_params.width = like_params.height * 271 / 47;
        LinearLayout.LayoutParams tournament_params = (LinearLayout.LayoutParams) tournamentText.getLayoutParams();
        tournament_params.height = phoneHeight * 47 / 1280;
        tournament_params.width = tournament_params.height * 271 / 47;

        ViewGroup.LayoutParams gicb_params = giCheckBox.getLayoutParams();
        gicb_params.height = phoneHeight * 44 / 1280;
        ViewGroup.LayoutParams invitecb_params = inviteCheckBox.getLayoutParams();
        invitecb_params.height = phoneHeight * 44 / 1280;
        ViewGroup.LayoutParams sharecb_params = shareCheckBox.getLayoutParams();
        sharecb_params.height = phoneHeight * 44 / 1280;
        ViewGroup.LayoutParams likecb_params = likeCheckBox.getLayoutParams();
        likecb_params.height = phoneHeight * 44 / 1280;
        ViewGroup.LayoutParams tournamentcb_params = tournamentCheckBox.getLayoutParams();
        tournamentcb_params.height = phoneHeight * 44 / 1280;

        LinearLayout.LayoutParams collectReward_param = (LinearLayout.LayoutParams) collectRewardButton.getLayoutParams();
        collectReward_param.height = phoneHeight * 76 / 1280;
        collectReward_param.width = collectReward_param.height * 230 / 76;
        collectRewardButton.setPadding(0, 0, 0, phoneHeight * 8 / 1280);

        titleText.setText("Quests");
        dailyButton.setText("Daily");
        lifetimeButton.setText("LifeTime");
        titleText.setTypeface(Login.appTypeface);
        // Text sizes are given in pixels from scale, so they grow with screen height instead of
        // following the system font scale.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        dailyButton.setTypeface(Login.appTypeface);
        dailyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        lifetimeButton.setTypeface(Login.appTypeface);
        lifetimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        collectRewardButton.setText("Collect Reward");
        collectRewardButton.setTypeface(Login.appTypeface);
        collectRewardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
        customMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
        customMessageText.setTypeface(Login.appTypeface);
        dailyCountText.setTypeface(SPreferenceManager.getAppTypeface());
        dailyCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(23));
        lifetimeCountText.setTypeface(SPreferenceManager.getAppTypeface());
        lifetimeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(23));
        oneTimeCountText.setTypeface(SPreferenceManager.getAppTypeface());
        oneTimeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(23));
        oneTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
        oneTimeButton.setTypeface(Login.appTypeface);
        oneTimeButton.setText("One Time");

        installText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        installText.setTypeface(Login.appTypeface);
        installText.setText("Install game");
        inviteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        inviteText.setTypeface(Login.appTypeface);

        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        shareText.setTypeface(Login.appTypeface);
        shareText.setText("Share a Post");

        likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        likeText.setTypeface(Login.appTypeface);
        likeText.setText("Like community page");

        tournamentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        tournamentText.setTypeface(Login.appTypeface);
        tournamentText.setText("Tournament Play");


    }

    /**
     * The dialog is static and created once per screen, then reused by every call, so repeated calls do not
     * stack dialogs.
     */
    private void showProgress() {
        // The lazy creation binds the dialog to whichever screen first shows it, which is why
        // onDestroy drops it.
        if (progressDialog == null) {
            progressDialog = CommonHelper.createLoadingDialog(this);
        }
        CommonHelper.showDialog(this, progressDialog, "Please wait...");
    }

    private void hideProgress() {
        CommonHelper.dismissDialog(progressDialog);
    }

    /**
     * The multiply and divide happen in integers before the float return, so fractions are lost;
     * for example, height 2000 and n 25 give 50000/1280=39, not 39.06.
     */
    public float scale(int n) {
        return (getResources().getDisplayMetrics().heightPixels) * n / 1280;
    }

    /**
     * Asks for the one-time task status with event "CQ"; the request carries only the user id.
     */
    public void requestQuestStatus() {
        try {
            JSONObject data = new JSONObject();
            data.put(UserProfileKeys.userIdKey, GameState.userId);
            JSONObject object = new JSONObject();
            object.put("data", data);
            object.put("en", "CQ");
            SocketActivity.emitEvent("req", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with "daily" or "life_time"; the event name comes from StorageKeys.questListKey.
     */
    public void requestQuestsByType(String type) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put(UserProfileKeys.userIdKey, GameState.userId);
            JSONObject object = new JSONObject();
            object.put("data", data);
            object.put("en", StorageKeys.questListKey);
            SocketActivity.emitEvent("req", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The static handler is set to null as soon as the screen starts closing, before
        // onDestroy; onResume's null check then rebuilds it on the next resume.
        super.finish();
        handler = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager is what delivers Facebook share and like results to their
        // callbacks; without it sharePost's onSuccess would not run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Each tab case shows the right container, marks the current tab selected=false and
        // unclickable so it cannot be requested twice in a row, clears the list, sends the request
        // and shows the loading dialog.
        switch (view.getId()) {
            case R.id.imgClose:
                finish();
                break;
            case R.id.btnDaily:
                questContainer.setVisibility(View.VISIBLE);
                oneTimeContainer.setVisibility(View.INVISIBLE);
                dailyButton.setSelected(false);
                lifetimeButton.setSelected(true);
                oneTimeButton.setSelected(true);
                dailyButton.setClickable(false);
                lifetimeButton.setClickable(true);
                oneTimeButton.setClickable(true);
                quests.clear();
                adapter.notifyDataSetChanged();
                // The request is asynchronous, so setting questType after it still happens before
                // the reply is handled.
                requestQuestsByType("daily");
                questType = "daily";
                showProgress();
                break;
            case R.id.btnLifetime:
                questContainer.setVisibility(View.VISIBLE);
                oneTimeContainer.setVisibility(View.INVISIBLE);
                quests.clear();
                adapter.notifyDataSetChanged();
                dailyButton.setSelected(true);
                oneTimeButton.setSelected(true);
                lifetimeButton.setSelected(false);
                dailyButton.setClickable(true);
                oneTimeButton.setClickable(true);
                lifetimeButton.setClickable(false);
                requestQuestsByType("life_time");
                questType = "life_time";
                showProgress();
                break;
            case R.id.btnOneTime:
                questContainer.setVisibility(View.INVISIBLE);
                oneTimeContainer.setVisibility(View.VISIBLE);
                quests.clear();
                adapter.notifyDataSetChanged();
                oneTimeButton.setSelected(false);
                dailyButton.setSelected(true);
                lifetimeButton.setSelected(true);
                oneTimeButton.setClickable(false);
                dailyButton.setClickable(true);
                lifetimeButton.setClickable(true);
                // Both counters are reset before asking for status so the reply counts completed
                // tasks from zero.
                doneCount = 0;
                completedCount = 0;
                requestQuestStatus();
                showProgress();
                break;
            case R.id.textcq2:
                // Invite posts code 1314 to home's main handler and closes this screen.
                Message message = new Message();
                message.what = 1314;
                home.mainHandler.sendMessage(message);
                finish();

                break;
            case R.id.textcq3:
                // With a Facebook login, the share row emits the fbActionKey event and keeps the
                // screen open; other logins follow the same path as invite.
                if (SPreferenceManager.getLoginType().equals("FB")) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put(UserProfileKeys.userIdKey, GameState.userId);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", data);
                        jsonObject.put("en", StorageKeys.fbActionKey);
                        SocketActivity.emitEvent("req", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Message message1 = new Message();
                    message1.what = 1314;
                    home.mainHandler.sendMessage(message1);
                    finish();
                }
                break;
            case R.id.textcq4:
                // With a Facebook login, the like row toggles the LikeView, whose success listener
                // in onCreate reports the like; other logins follow the invite path.
                if (SPreferenceManager.getLoginType().equals("FB")) {
                    likeView.toggleLike();
                } else {
                    Message message2 = new Message();
                    message2.what = 1314;
                    home.mainHandler.sendMessage(message2);
                    finish();
                }
                break;
            case R.id.textcq5:
                // The tournament row posts code 245 to home's main handler and closes the screen.
                Message message2 = new Message();
                message2.what = 245;
                home.mainHandler.sendMessage(message2);
                finish();
                break;
            case R.id.CollectReward:
                // The claim is emitted, then code 2525 is posted and the screen closes; the post
                // and close run even if building the request throws.
                try {
                    JSONObject data = new JSONObject();
                    data.put(UserProfileKeys.userIdKey, GameState.userId);
                    JSONObject object = new JSONObject();
                    object.put("data", data);
                    object.put("en", "CQ_claim");
                    SocketActivity.emitEvent("req", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message3 = new Message();
                message3.what = 2525;
                home.mainHandler.sendMessage(message3);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // callbackManager is created before anything else, so sharePost and onActivityResult
        // always have it.
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quests);
        SocketActivity.setActivity(this);
        findViews();
        // The list exists before initHandler, and the adapter is built later from the same list
        // object.
        quests = new ArrayList<QuestData>();
        serverClient = new SocketActivity();
        SocketActivity.setActivity(this);
        initHandler();
        questContainer.setVisibility(View.VISIBLE);
        oneTimeContainer.setVisibility(View.INVISIBLE);
        try {
            // getExtras returns null when no extras were passed, and the resulting exception is
            // caught to fall back to index 1.
            index = getIntent().getExtras().getInt("index");

        } catch (Exception e) {
            index = 1;
            e.printStackTrace();
        }
        if (index == 1) {
            questContainer.setVisibility(View.VISIBLE);
            oneTimeContainer.setVisibility(View.INVISIBLE);
            dailyButton.setSelected(false);
            lifetimeButton.setSelected(true);
            oneTimeButton.setSelected(true);
            quests.clear();
            requestQuestsByType("daily");
            questType = "daily";
            showProgress();
            oneTimeButton.setClickable(true);
            dailyButton.setClickable(false);
            lifetimeButton.setClickable(true);
        } else {
            questContainer.setVisibility(View.INVISIBLE);
            oneTimeContainer.setVisibility(View.VISIBLE);
            quests.clear();
            oneTimeButton.setSelected(false);
            dailyButton.setSelected(true);
            lifetimeButton.setSelected(true);
            requestQuestStatus();
            showProgress();
            oneTimeButton.setClickable(false);
            dailyButton.setClickable(true);
            lifetimeButton.setClickable(true);
        }
        // Calling showProgress again reuses the same static dialog instead of creating a second
        // one.
        showProgress();
        adapter = new QuestsAdapter(this, quests);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                this.getApplicationContext());
        questsGrid.setLayoutManager(mLayoutManager);
        questsGrid.setItemAnimator(new DefaultItemAnimator());
        questsGrid.setAdapter(adapter);
        layoutViews();
        // The LikeView points at the community page as an Open Graph object; its error listener
        // only reads the message.
        likeView = (LikeView) this.findViewById(R.id.btn_fb_like);
        likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
        likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.BOTTOM);
        likeView.setObjectIdAndType("https://www.facebook.com/examplecardgame/", LikeView.ObjectType.OPEN_GRAPH);
        likeView.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(FacebookException error) {
                String errorMessage = error.getMessage();
            }
        });
        likeView.setOnSuccessListener(new LikeView.OnSuccessListener() {
            @Override
            public void onSuccess(String objectId, boolean isLiked) {
                // Any like success sets pendingY to 1 and emits "GLS" with the user id, whether
                // isLiked is true or false.
                SPreferenceManager.pendingY = 1;
                utils.DebugLog.log("Activity_Quests", "Facebook Like:---->" + isLiked);
                try {
                    JSONObject data = new JSONObject();
                    data.put(UserProfileKeys.userIdKey, GameState.userId);
                    JSONObject object = new JSONObject();
                    object.put("data", data);
                    object.put("en", "GLS");
                    SocketActivity.emitEvent("req", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Setting handler to null and dropping the static dialog keeps neither tied to the
        // destroyed screen; the shared quest list is emptied too.
        super.onDestroy();
        handler = null;
        if (progressDialog != null) {
            hideProgress();
            progressDialog = null;
        }
        quests.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketActivity.setActivity(this);
        // The handler can be null after finish or onDestroy, so it is rebuilt before being given
        // to the socket client.
        if (handler == null) {
            initHandler();
        }
        // The socket client is re-bound to this screen on every resume, so its replies reach this
        // handler.
        serverClient.activity = this;
        serverClient.context = this;
        serverClient.setHandler(handler);
        SocketActivity.setActivity(this);
        try {
            // When CommonHelper.statusText is non-empty, it is sent as code 244 so the tab badges
            // update on resume; the handler converts obj to text and parses it again.
            if (!CommonHelper.statusText.equals("") && handler != null) {
                Message message = new Message();
                message.what = 244;
                message.obj = new JSONObject(CommonHelper.statusText);
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
