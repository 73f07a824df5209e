/*
 * Shares a link through Facebook's ShareDialog when a ResultCodes.CODE_105 message reaches the
 * static shareHandler. onCreate creates callbackManager, and onActivityResult forwards results to
 * it; that forwarding is how the share callback learns success, cancel or error. On success with
 * sendEvent set, a "LUSS" request with an empty data object goes out through SocketActivity.
 * onResume creates shareHandler only while it is null, and onDestroy clears it.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookStoryPost extends Activity {

    public static Handler shareHandler;

    /**
     * Must exist before shareStory registers its callback and before onActivityResult forwards
     * results; onCreate creates it first.
     */
    private CallbackManager callbackManager;

    /**
     * The share content carries only url as its link; sendEvent decides whether a successful share
     * notifies the server.
     */
    private void shareStory(String image, String url, String caption, String text, final boolean sendEvent){

        utils.DebugLog.log("FacebookStoryPost", "_SHARE hello..............");

        ShareDialog shareDialog = new ShareDialog(FacebookStoryPost.this);

        ShareLinkContent sc = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            public void onSuccess(Sharer.Result result) {

                System.out.print("_SHARE onSuccess : " + sendEvent);

                try {

                    if (sendEvent) {
                        JSONObject data = new JSONObject();

                        JSONObject json = new JSONObject();
                        json.put("data", data);
                        json.put("en", "LUSS");

                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(json);

                        System.out.print("_SHARE sending event : " + json);

                        SocketActivity.emitEvent("req", json);
                    }

                }catch (Exception e){
                }
            }

            public void onCancel() {
                System.out.print("_SHARE onCancel : " + sendEvent);
            }

            public void onError(FacebookException error) {
                System.out.print("_SHARE onError : " + sendEvent);
            }
        });

        // When the dialog cannot show link content, nothing is displayed and none of the callbacks
        // above fire.
        if(ShareDialog.canShow(ShareLinkContent.class)){
            shareDialog.show(sc);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        utils.DebugLog.log("FacebookStoryPost", "_SHARE RECEIVED RESULT");
        // Without this forwarding, the registered FacebookCallback never receives the dialog's
        // outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    protected void onCreate(Bundle savedInstanceState) {

        callbackManager = CallbackManager.Factory.create();
        utils.DebugLog.log("FacebookStoryPost", "_SHARE onCreate() called");
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareHandler = null;
    }


    protected void onResume() {
        super.onResume();

        // Made once and cleared in onDestroy, so a later instance's shares go through that
        // later instance.
        if (shareHandler == null) {
            shareHandler = new Handler(new Handler.Callback() {

                public boolean handleMessage(Message msg) {

                    // Messages with any other what value are ignored.
                    if (msg.what == ResultCodes.CODE_105) {

                        try {
                            // Expects data.images, title and description as strings. A missing key
                            // throws, the catch swallows it, and no share starts.
                            JSONObject main = new JSONObject(msg.obj.toString());

                            utils.DebugLog.log("FacebookStoryPost", "_SHARE calling");

                            JSONObject data = main.getJSONObject("data");

                            String image = data.getString("images");
                            String caption = data.getString("title");
                            String text = data.getString("description");

                            utils.DebugLog.log("FacebookStoryPost", "_SHARE calling");

                            // Always passes true here, so every successful share from a message
                            // reports "LUSS".
                            shareStory(image, CommonHelper.getFacebookUrl(), caption, text, true);


                            utils.DebugLog.log("FacebookStoryPost", "_SHARE called");

                        } catch (Exception e) {

                        }

                    }

                    return false;
                }
            });
        }
    }
}
