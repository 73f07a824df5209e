/*
 * Shows the free-magic reward popup, which offers five actions: invite friends, claim a free
 * magic, share or like on Facebook, and a reward-video button with a countdown. onCreate sets the
 * layout and starts the Facebook SDK and callback manager. It then reads the "time" extra, binds
 * and scales the views, builds the static messageHandler, and either starts the countdown or shows
 * "REWARDS". Clicks and Facebook callbacks send "req" events through SocketActivity or post
 * message codes to home.mainHandler. Replies come back as codes on messageHandler. Which buttons
 * show depends on shared static flags in SPreferenceManager and on home.rewardTimerRunning.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import utils.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One OnClickListener serves six views; onClick tells them apart by view id, while the LikeView
 * and the share dialog report through their own listeners.
 */
public class FreeMagicReward extends Activity implements View.OnClickListener {
    int screenWidth;
    /**
     * These view fields are filled in bindViews, and adjustLayout and refreshShareState
     * dereference them, so bindViews must run before either.
     */
    ImageView closeButton, invitePopupIcon, dividerLine, freeMagicPopupImage, facebookLogo;
    TextView invitePopupText, inviteText, freeMagicNoteText, getNowText, fbText, noteText, noteText2,
            rewardVideoText;

    LinearLayout facebookShareLayout;
    RelativeLayout inviteFriendContainer, freeMagicContainer, facebookRewardContainer;
    /**
     * Runs off the UI thread; each tick posts its work back with runOnUiThread. startCountdown
     * replaces it, the tick that passes zero cancels it and onDestroy cancels it.
     */
    Timer countdownTimer;
    /**
     * Created in onCreate; onResume points its activity, context and handler at this screen so
     * socket traffic reaches messageHandler.
     */
    SocketActivity connector;
    LikeView likeView;
    /**
     * Created in onCreate before any share dialog exists; onActivityResult forwards results to it,
     * which is how the share callback's onSuccess gets called.
     */
    CallbackManager callbackManager;

    /**
     * Seconds left on the reward-video countdown, taken from the "time" extra; 0 means no
     * countdown is started.
     */
    int remainingSeconds = 0;

    final private void applyTextStyles(TextView textView, int size) {
        // text size scales with the screen width relative to a 1280 px reference
        textView.setTextSize(0, screenWidth * size * 2 / 1280);
        textView.setTypeface(Login.appTypeface);
    }

    private void showShareDialog(String imageUrl, String shareUrl, String title, String description) {
        DebugLog.log("FreeMagicReward", imageUrl + "_SHARE hello............" + shareUrl);
        DebugLog.log("FreeMagicReward", "FreeMagicReward:::::::::::" + messageHandler);
        final ShareDialog shareDialog = new ShareDialog(FreeMagicReward.this);

        // The callback is registered before show() so a result delivered through callbackManager
        // finds it.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                try {
                    // pendingX is set to 1 before refreshShareState runs, so the refresh leaves
                    // the share-to-earn state. The "SGS" request goes out only on the first
                    // success while pendingX is 0. Later successes just set pendingY to 1.
                    if (SPreferenceManager.pendingX == 0) {
                        SPreferenceManager.pendingX = 1;
                        JSONObject data = new JSONObject();
                        data.put("userId", GameState.userId);

                        JSONObject sndObj = new JSONObject();
                        sndObj.put("data", data);
                        sndObj.put("en", "SGS");
                        SocketActivity.emitEvent("req", sndObj);
                    } else {
                        if (SPreferenceManager.pendingY == 0) {
                            SPreferenceManager.pendingY = 1;
                        }
                    }
                    refreshShareState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                DebugLog.log("FreeMagicReward", "_SHARE onCancel : ");
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        // If the platform cannot show link content, nothing is shown and none of the callbacks
        // above fire.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Scales sizes from a 720x1280 design: horizontal values multiply by widthPixels/720 and
     * vertical ones by heightPixels/1280. Fixed-aspect images take their width from the computed
     * height. The params are changed in place during onCreate, before the first layout pass, so
     * the views are first measured with these values.
     */
    private void adjustLayout() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        FrameLayout firstFrame = findViewById(R.id.firstFrame);
        FrameLayout.LayoutParams firstframeLayoutParms = (FrameLayout.LayoutParams) firstFrame.getLayoutParams();
        // Example: heightPixels 1920 gives 600*1920/1280 = 900 px for the frame height.
        firstframeLayoutParms.height = (600 * heightPixels) / 1280;
        int width = (firstframeLayoutParms.height * 720) / 700;
        firstframeLayoutParms.topMargin = (20 * heightPixels) / 1280;

        FrameLayout.LayoutParams closebutton_layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closebutton_layoutParams.width = (80 * heightPixels) / 1280;
        closebutton_layoutParams.height = (80 * heightPixels) / 1280;
        // The negative margin lifts the close button above the frame's top edge; at a height of
        // 1280 it moves up 10 px.
        closebutton_layoutParams.topMargin = -((10 * heightPixels) / 1280);

        RelativeLayout.LayoutParams invitefrdcontainer_layout_params = (RelativeLayout.LayoutParams) inviteFriendContainer.getLayoutParams();
        invitefrdcontainer_layout_params.leftMargin = (60 * widthPixels) / 720;

        RelativeLayout.LayoutParams invitepopupicon_layoutParams = (RelativeLayout.LayoutParams) invitePopupIcon.getLayoutParams();
        invitepopupicon_layoutParams.height = (203 * heightPixels) / 1280;
        // Keeps the icon at 242:203. At heightPixels 1920 the height is 203*1920/1280 = 304
        // (truncated from 304.5), and the width is 304*242/203 = 362.
        invitepopupicon_layoutParams.width = (invitepopupicon_layoutParams.height * 242) / 203;

        RelativeLayout.LayoutParams invitepopuptext_layoutParams = (RelativeLayout.LayoutParams) invitePopupText.getLayoutParams();
        invitepopuptext_layoutParams.width = (280 * widthPixels) / 720;
        invitepopuptext_layoutParams.topMargin = (10 * heightPixels) / 1280;

        inviteText.setPadding(0, 0, 0, (10 * heightPixels) / 1280);
        RelativeLayout.LayoutParams inviteText_layoutParams = (RelativeLayout.LayoutParams) inviteText.getLayoutParams();
        inviteText_layoutParams.height = (80 * heightPixels) / 1280;
        inviteText_layoutParams.width = (220 * inviteText_layoutParams.height) / 80;
        inviteText_layoutParams.topMargin = (20 * heightPixels) / 1280;

        RelativeLayout.LayoutParams dividerLine_layoutParams = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
        dividerLine_layoutParams.leftMargin = (8 * widthPixels) / 720;
        dividerLine_layoutParams.rightMargin = (8 * widthPixels) / 720;

        RelativeLayout.LayoutParams freemagiccontainer_layoutParams = (RelativeLayout.LayoutParams) freeMagicContainer.getLayoutParams();
        freemagiccontainer_layoutParams.rightMargin = (20 * widthPixels) / 720;

        RelativeLayout.LayoutParams freemagicnotetext_layoutParams = (RelativeLayout.LayoutParams) freeMagicNoteText.getLayoutParams();
        freemagicnotetext_layoutParams.topMargin = (20 * heightPixels) / 1280;

        RelativeLayout.LayoutParams freemagicpopupimage_layoutParams = (RelativeLayout.LayoutParams) freeMagicPopupImage.getLayoutParams();
        freemagicpopupimage_layoutParams.height = (334 * heightPixels) / 1280;
        freemagicpopupimage_layoutParams.width = (333 * freemagicpopupimage_layoutParams.height) / 334;
        freemagicpopupimage_layoutParams.leftMargin = (20 * widthPixels) / 1280;

        getNowText.setPadding(0, 0, 0, (10 * heightPixels) / 1280);
        RelativeLayout.LayoutParams getnowtext_layoutParams = (RelativeLayout.LayoutParams) getNowText.getLayoutParams();
        getnowtext_layoutParams.height = (80 * heightPixels) / 1280;
        getnowtext_layoutParams.width = (220 * getnowtext_layoutParams.height) / 80;
        getnowtext_layoutParams.topMargin = (280 * heightPixels) / 1280;

        RelativeLayout.LayoutParams facebookrewardcontainer_layoutParams = (RelativeLayout.LayoutParams) facebookRewardContainer.getLayoutParams();
        facebookrewardcontainer_layoutParams.rightMargin = (40 * widthPixels) / 720;

        RelativeLayout.LayoutParams fbshare_layoutParams = (RelativeLayout.LayoutParams) facebookShareLayout.getLayoutParams();
        fbshare_layoutParams.height = (100 * heightPixels) / 1280;
        // The share button is 3:1. At height 1280 it is 100 by 300, and both note texts below copy
        // that 300 width.
        fbshare_layoutParams.width = (300 * fbshare_layoutParams.height) / 100;

        // the notes are as wide as the share button
        RelativeLayout.LayoutParams txtNote = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
        txtNote.width = fbshare_layoutParams.width;
        txtNote.topMargin = (20 * heightPixels) / 1280;

        RelativeLayout.LayoutParams txtNote2 = (RelativeLayout.LayoutParams) noteText2.getLayoutParams();
        txtNote2.width = fbshare_layoutParams.width;
        txtNote2.topMargin = (20 * heightPixels) / 1280;

        LinearLayout.LayoutParams fblogoo_layoutParams = (LinearLayout.LayoutParams) facebookLogo.getLayoutParams();
        fblogoo_layoutParams.height = (58 * heightPixels) / 1280;
        fblogoo_layoutParams.width = (57 * fblogoo_layoutParams.height) / 58;
        fblogoo_layoutParams.bottomMargin = (6 * heightPixels) / 1280;
        fblogoo_layoutParams.leftMargin = (24 * widthPixels) / 720;

        LinearLayout.LayoutParams fbtext_layoutParams = (LinearLayout.LayoutParams) fbText.getLayoutParams();
        fbtext_layoutParams.height = (94 * heightPixels) / 1280;
        fbtext_layoutParams.width = (200 * fbtext_layoutParams.height) / 94;
        fbtext_layoutParams.leftMargin = (6 * widthPixels) / 720;

        rewardVideoText.setPadding((40 * widthPixels) / 720, 0, 0, (10 * heightPixels) / 1280);
        RelativeLayout.LayoutParams rewardvideo_layoutParams = (RelativeLayout.LayoutParams) rewardVideoText.getLayoutParams();
        rewardvideo_layoutParams.height = (100 * heightPixels) / 1280;
        rewardvideo_layoutParams.width = (300 * rewardvideo_layoutParams.height) / 100;
        rewardvideo_layoutParams.topMargin = (20 * heightPixels) / 1280;

        // Every text view gets the same base size of 20, so all the labels scale together with
        // screen width.
        applyTextStyles(invitePopupText, 20);
        applyTextStyles(inviteText, 20);
        applyTextStyles(fbText, 20);
        applyTextStyles(noteText, 20);
        applyTextStyles(getNowText, 20);
        applyTextStyles(freeMagicNoteText, 20);
        applyTextStyles(rewardVideoText, 20);
        applyTextStyles(noteText2, 20);
    }

    /**
     * Looks up the views, wires click listeners, sets the fixed texts and configures the LikeView.
     * It then sets the initial share state and chooses between the free-magic and Facebook reward
     * containers.
     */
    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.imgclose);
        invitePopupIcon = (ImageView) findViewById(R.id.icninvitepopup);
        invitePopupText = (TextView) findViewById(R.id.txtinvitepopup);
        inviteText = (TextView) findViewById(R.id.txtinvite);
        dividerLine = (ImageView) findViewById(R.id.line1);
        freeMagicPopupImage = findViewById(R.id.imgfreemagicpopup);
        freeMagicNoteText = findViewById(R.id.txtFreemagicnote);
        getNowText = findViewById(R.id.txtGetNowMagic);
        facebookShareLayout = findViewById(R.id.facebookshare);
        facebookLogo = findViewById(R.id.facebookLogo);
        fbText = findViewById(R.id.fbText);
        noteText = findViewById(R.id.txtNote);
        rewardVideoText = findViewById(R.id.txtRewardVideo);
        noteText2 = findViewById(R.id.txtNote2);

        inviteFriendContainer = (RelativeLayout) findViewById(R.id.InviteFrdContainer);
        freeMagicContainer = (RelativeLayout) findViewById(R.id.FreeMagicContainer);
        facebookRewardContainer = (RelativeLayout) findViewById(R.id.facebookrewardcontainer);

        // Only these six views route to onClick; the LikeView reports through the listeners set
        // below.
        rewardVideoText.setOnClickListener(this);
        facebookShareLayout.setOnClickListener(this);
        getNowText.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        invitePopupIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        invitePopupText.setText("Invite your friends and get FREE MAGICS.");
        inviteText.setText("invite");
        getNowText.setText("Get Now");
        freeMagicNoteText.setText("CLAIM A FREE MAGIC");
        likeView = (LikeView) findViewById(R.id.btn_fb_like);
        likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
        likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.BOTTOM);
        // The like target is a page URL passed as an OPEN_GRAPH object, shown in box-count style
        // with its count below the button.
        likeView.setObjectIdAndType("https://www.facebook.com/solitairemultiplayer/", LikeView.ObjectType.OPEN_GRAPH);

        likeView.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
        likeView.setOnSuccessListener(new LikeView.OnSuccessListener() {
            @Override
            public void onSuccess(String url, boolean like) {
                // pendingY is set before refreshShareState so the like view gives way to the plain
                // share button. The "GLS" request is sent whether like is true or false.
                SPreferenceManager.pendingY = 1;
                DebugLog.log("FreeMagicReward", "Facebook Like:---->" + like);
                try {
                    JSONObject data = new JSONObject();
                    data.put(UserProfileKeys.userIdKey, GameState.userId);

                    JSONObject sndObj = new JSONObject();
                    sndObj.put("data", data);
                    sndObj.put("en", "GLS");
                    SocketActivity.emitEvent("req", sndObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshShareState();
            }
        });

        refreshShareState();
        // A true isMusicEnabled shows the claim-free-magic container, and false shows the Facebook
        // reward container. onClick repeats the same check after a claim.
        if (SPreferenceManager.isMusicEnabled) {
            freeMagicContainer.setVisibility(View.VISIBLE);
            facebookRewardContainer.setVisibility(View.GONE);
        } else {
            freeMagicContainer.setVisibility(View.GONE);
            facebookRewardContainer.setVisibility(View.VISIBLE);
        }
        // While home.rewardTimerRunning is set, the reward-video label starts disabled; onClick
        // re-checks this on every click.
        if (home.rewardTimerRunning) {
            rewardVideoText.setEnabled(false);
        }
    }

    /**
     * Static so code outside this instance can post to it. initMessageHandler assigns it, and each
     * new instance overwrites the one before.
     */
    public static Handler messageHandler;

    /**
     * The dialog is created on first use and reused. Message 1888 shows it with "Reconnecting..."
     * and 1889 hides it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = CommonHelper.createLoadingDialog(FreeMagicReward.this);
        }

        CommonHelper.showDialog(this, progressDialog, "Reconnecting...");
    }

    private void hideProgress() {
        CommonHelper.dismissDialog(progressDialog);
    }

    /**
     * Zero-pads minutes and seconds. 65 gives "01:05", and 3600 gives "60:00" because minutes are
     * not wrapped at 59.
     */
    public String formatTime(int totalSecs) {
        int minutes = 0, seconds = 0;
        try {
            minutes = totalSecs / 60;
            seconds = totalSecs % 60;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeString = String.format("%02d:%02d", minutes, seconds);
        return timeString;
    }

    /**
     * Any running timer is cancelled first, so at most one countdown ticks. The new one fires at
     * once and then every 1000 ms.
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();

        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The decrement runs on the UI thread together with the read; the first tick fires
                // immediately, so a start of 5 shows 04:00 first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decrement comes before the check. A start of 3 shows 00:02, 00:01 and
                        // 00:00, and the fourth tick shows "REWARDS" and stops the timer.
                        remainingSeconds--;
                        if (remainingSeconds < 0) {
                            rewardVideoText.setText("REWARDS");
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            // Clearing the shared flag lets the next onClick re-enable the
                            // reward-video label.
                            home.rewardTimerRunning = false;
                        } else {
                            rewardVideoText.setText(formatTime(remainingSeconds));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Created lazily by showProgress and dismissed by hideProgress.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds the handler on the calling thread's looper, which is the UI thread from onCreate or
     * onResume, and dispatches on message.what. Returning false lets the Handler's own
     * handleMessage run after this callback.
     */
    public void initMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1221) {
                    DebugLog.log("FreeMagicReward", "FreeMagicReward:::::::::::");
                } else if (message.what == ResultCodes.CODE_36) {
                    // The message object's text travels to the next screen as the "DATA" extra.
                    Intent getLoginIntent = new Intent(FreeMagicReward.this, Activity_LoginWithAnotherDevice.class);
                    getLoginIntent.putExtra("DATA", message.obj.toString());
                    startActivity(getLoginIntent);
                } else if (message.what == 231) {
                    // Code 231 writes the message text straight into the reward-video label.
                    rewardVideoText.setText("" + message.obj.toString());
                } else if (message.what == 1125) {
                    // share content sent by the server
                    try {
                        // Expects an object with a "data" member holding "images", "title" and
                        // "description". A missing key throws, the catch logs it and no dialog
                        // opens. The shared link comes from CommonHelper.getFacebookUrl, not from
                        // this payload.
                        JSONObject shareInfo = new JSONObject(message.obj.toString());
                        shareInfo = shareInfo.getJSONObject("data");
                        String images = shareInfo.getString("images");
                        String title = shareInfo.getString("title");
                        String description = shareInfo.getString("description");
                        showShareDialog(images, CommonHelper.getFacebookUrl(), title, description);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1888) {
                    showProgress();
                } else if (message.what == 1889) {
                    hideProgress();
                } else if (message.what == ResultCodes.CODE_72) {
                    // CODE_72 closes the popup.
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Chooses one of three states. If pendingX is 0, the share button shows: Facebook users see
     * "SHARE ON FACEBOOK" with a reward note, and others see a login prompt with the note hidden.
     * Otherwise, if pendingY is 0 and isSoundEnabled is set, the like view replaces the share
     * button. In every other case the plain share button shows with no note; for example, pendingX
     * 1, pendingY 0 and isSoundEnabled false land here.
     */
    public void refreshShareState() {
        if (SPreferenceManager.pendingX == 0) {
            DebugLog.log("FreeMagicReward", "ShareProblem:::::option 1");
            if (SPreferenceManager.getLoginType().equals("FB")) {
                facebookShareLayout.setVisibility(View.VISIBLE);
                likeView.setVisibility(View.INVISIBLE);

                String msg = "SHARE ON FACEBOOK";
                fbText.setText(msg);
                noteText.setVisibility(View.VISIBLE);
                String shareFormat = "Share and Earn <m> Magic...";
                // With pendingZ 5 the note reads "Share and Earn 5 Magic...".
                String msgShare = shareFormat.replace("<m>", "" + SPreferenceManager.pendingZ);
                noteText.setText(msgShare);
            } else {
                facebookShareLayout.setVisibility(View.VISIBLE);
                likeView.setVisibility(View.INVISIBLE);

                String format = "LOGIN WITH <f>";
                // The result is "LOGIN WITH FACEBOOK"; clicking the button in this state hands the
                // login over to home with code 1315.
                format = format.replace("<f>", "FACEBOOK").toUpperCase();
                fbText.setText(format);
                noteText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (SPreferenceManager.pendingY == 0 && SPreferenceManager.isSoundEnabled) {
                DebugLog.log("FreeMagicReward", "ShareProblem:::::option 2");
                facebookShareLayout.setVisibility(View.INVISIBLE);
                likeView.setVisibility(View.VISIBLE);
                fbText.setText("Like US");
                String shareFormat = "Like our Facebook game community page and get <m> Magics for FREE.";
                // The reward count in the like note comes from lastCoins, not from pendingZ.
                String msg = shareFormat.replace("<m>", "" + SPreferenceManager.lastCoins);
                noteText.setText(msg);
            } else {
                DebugLog.log("FreeMagicReward", "ShareProblem:::::option 3");
                facebookShareLayout.setVisibility(View.VISIBLE);
                likeView.setVisibility(View.INVISIBLE);
                fbText.setText("SHARE ON FACEBOOK");
                noteText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("FreeMagicReward", "_SHARE RECEIVED RESULT");
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Syncs the reward-video label's enabled state with home.rewardTimerRunning before
        // handling any click.
        if (home.rewardTimerRunning) {
            rewardVideoText.setEnabled(false);
        } else {
            rewardVideoText.setEnabled(true);
        }
        switch (view.getId()) {
            case R.id.imgclose:
                finish();
                break;
            case R.id.txtinvite:
                Message msg = new Message();
                // Code 1314 asks home to handle the invite, and the popup closes right after
                // posting.
                msg.what = 1314;
                home.mainHandler.sendMessage(msg);
                finish();
                break;
            case R.id.facebookshare:
                // For Facebook logins, all three flag branches send the same shareInfoEvent
                // request. The share dialog itself opens only when messageHandler receives code
                // 1125 with the share content.
                if (SPreferenceManager.getLoginType().equals("FB")) {
                    if (SPreferenceManager.pendingX == 0) {
                        try {
                            JSONObject singleData = new JSONObject();
                            singleData.put(UserProfileKeys.userIdKey, GameState.userId);

                            JSONObject sentEventObject = new JSONObject();
                            sentEventObject.put("data", singleData);
                            sentEventObject.put("en", StorageKeys.shareInfoEvent);
                            SocketActivity.emitEvent("req", sentEventObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (SPreferenceManager.pendingY == 0) {
                            try {
                                JSONObject singleData = new JSONObject();
                                singleData.put(UserProfileKeys.userIdKey, GameState.userId);

                                JSONObject sentEventObject = new JSONObject();
                                sentEventObject.put("data", singleData);
                                sentEventObject.put("en", StorageKeys.shareInfoEvent);
                                SocketActivity.emitEvent("req", sentEventObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject singleData = new JSONObject();
                                singleData.put(UserProfileKeys.userIdKey, GameState.userId);

                                JSONObject sentEventObject = new JSONObject();
                                sentEventObject.put("data", singleData);
                                sentEventObject.put("en", StorageKeys.shareInfoEvent);
                                SocketActivity.emitEvent("req", sentEventObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // not logged in with Facebook: let the home screen handle the login
                    Message msg2 = new Message();
                    // Code 1315 hands the Facebook login over to home, and the popup closes.
                    msg2.what = 1315;
                    home.mainHandler.sendMessage(msg2);
                    finish();
                }
                break;
            case R.id.txtGetNowMagic:
                try {
                    JSONObject singleData = new JSONObject();
                    singleData.put("userId", GameState.userId);

                    JSONObject sentEventObject = new JSONObject();
                    sentEventObject.put("data", singleData);
                    // The claim sends "CFDM", then posts 10550 with obj true to home and clears
                    // isMusicEnabled. That makes the check below swap to the Facebook reward
                    // container. If building the JSON throws, the flag stays set and the claim
                    // container remains.
                    sentEventObject.put("en", "CFDM");
                    SocketActivity.emitEvent("req", sentEventObject);

                    msg = new Message();
                    msg.what = 10550;
                    msg.obj = true;
                    SPreferenceManager.isMusicEnabled = false;
                    home.mainHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (SPreferenceManager.isMusicEnabled) {
                    freeMagicContainer.setVisibility(View.VISIBLE);
                    facebookRewardContainer.setVisibility(View.GONE);
                } else {
                    freeMagicContainer.setVisibility(View.GONE);
                    facebookRewardContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txtRewardVideo:
                Message message = new Message();
                // Code 1313 goes to home and the popup stays open; code 231 on messageHandler can
                // later rewrite this label.
                message.what = 1313;
                home.mainHandler.sendMessage(message);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must exist before bindViews looks up views, the SDK must
        // be initialized before the LikeView is configured, and callbackManager must exist before
        // any share dialog registers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freemagicrewardscreen);
        FacebookSdk.sdkInitialize(FreeMagicReward.this);
        callbackManager = CallbackManager.Factory.create();
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        try {
            // With no extras, getExtras returns null and the call throws. The catch leaves
            // remainingSeconds at 0, so no countdown starts.
            remainingSeconds = getIntent().getExtras().getInt("time");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        connector = new SocketActivity();
        // Registers this screen with SocketActivity statically; onResume repeats this when the
        // activity comes back to the front.
        SocketActivity.setActivity(FreeMagicReward.this);
        bindViews();
        adjustLayout();
        initMessageHandler();
        // Any nonzero value starts the timer. A negative one passes below zero on the first tick
        // and at once shows "REWARDS".
        if (remainingSeconds == 0) {
            rewardVideoText.setText("REWARDS");
        } else {
            startCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no later runnable writes to this destroyed screen's label.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketActivity.setActivity(FreeMagicReward.this);
        if (messageHandler == null) {
            // messageHandler is normally built in onCreate, so this only rebuilds it if the static
            // field was cleared to null.
            initMessageHandler();
        }
        connector.activity = FreeMagicReward.this;
        connector.context = FreeMagicReward.this;
        // Hands the static handler to the connector so socket replies are delivered as the message
        // codes handled in initMessageHandler.
        connector.setHandler(messageHandler);
    }
}
