/*
 * Keeps one process-wide Socket.IO connection to the game server and routes each message it sends
 * on the "res" event to whichever screen is listening. All working state is static. connectSocket
 * stores the URL, opens a fresh socket and registers listeners, and dispatchEvent turns each
 * payload, named by its "en" key, into an Android Message for a screen's static Handler, a value
 * in a shared field, or a share dialog. Outgoing requests go through emitEvent as "req" events,
 * and each one resets a countdown that a once-per-second timer, restarted on every connect, runs
 * down to close an idle socket. After the first connect, a dropped socket is reopened by calling
 * connectSocket again, and the new connection asks the server to rejoin the cached table.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import utils.DebugLog;
import io.socket.client.IO;
import io.socket.client.IO.Options;
import io.socket.client.Socket;
import io.socket.emitter.Emitter.Listener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used mostly through its static members; as an Activity it only passes share results from
 * onActivityResult to the callback manager made by the latest shareLink call.
 */
public class SocketActivity extends Activity{

    public Context context;
    public Activity activity;
    public static JSONArray pendingArray = null;
    /**
     * True until the first "connect" event. The connect listener uses it to tell the first
     * connect, which is reported to Login.serverHandler, from later ones, which send a rejoin
     * request. The disconnect listener reconnects only once it is false.
     */
    public static boolean firstConnect = true;
    /**
     * Last URL given to connectSocket; the disconnect listener passes it back to connectSocket so
     * a reconnect goes to the same server.
     */
    public static String serverUrl = "";
    /**
     * Gate for the automatic reconnect in the disconnect listener. The idle timer and the "Mmr"
     * event set it to false before they close the socket, so the disconnect they cause does not
     * start a new connection.
     */
    public static boolean reconnectEnabled = true;

    /**
     * Seconds left before the idle timer closes the socket. emitEvent and startReconnectTimer both
     * put it back to 300, and the timer task lowers it by one each second.
     */
    public static long reconnectCountdown = 300;

    /**
     * The one idle timer. startReconnectTimer cancels any earlier instance before making a new
     * one, so repeated connects do not leave several countdowns running.
     */
    static Timer reconnectTimer;

    /**
     * Receives each server payload sent on "res". The first argument is cast to JSONObject and its
     * "en" string names the event. A payload of another type, a missing "en" key or any exception
     * thrown out of dispatchEvent ends in the catch, so a bad message is printed and the next one
     * is still handled.
     */
    private static Listener resListener = new Listener() {

        @SuppressWarnings("deprecation")
        public void call(Object... args) {
            try {
                JSONObject jo = (JSONObject) args[0];
                // The whole payload, not only its "data" part, is passed on, so dispatchEvent and
                // the receiving screens read their fields through data.getJSONObject("data").
                dispatchEvent(jo.getString("en"), jo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Shows the reconnect dialog on the activity last given to setActivity. Nothing happens when
     * no activity has been set or it is finishing, since a dialog cannot be attached to it then.
     */
    public static void showReconnecting() {
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        // Socket callbacks are delivered off the main thread, and Android dialogs must be shown on
        // the UI thread, so the dialog work is posted there.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocketActivity.showReconnectingDialog(currentActivity);
            }
        });
    }

    /**
     * Wraps the payload in a Message with the given what code and sends it to the handler passed
     * in. When that handler is null the event is dropped. Used where one particular screen, not
     * the default handler, should get the event.
     */
    private static void sendMessageToHandler(int whatValue,JSONObject object,Handler pendingHandler){
        Message message;
        if(pendingHandler!=null){
            message = new Message();
            message.what = whatValue;
            message.obj = object;
            pendingHandler.sendMessage(message);
        }
    }
    /**
     * Sends the payload, in the same Message shape, to the default handler registered through
     * setHandler. Until setHandler has been called the field is null and the event is dropped.
     */
    private static void sendMessageToHandlerOrDefault(int whatValue,JSONObject object,boolean defaultCondition){
        Message message;
        if(handler!=null){
            message = new Message();
            message.what = whatValue;
            message.obj = object;
            handler.sendMessage(message);
        }
    }

    /**
     * Stores the activity used as the parent of the reconnect dialog and of the share dialog. It
     * should be the activity currently in front.
     */
    public static void setActivity(Activity activity){
        currentActivity = activity;
    }
    /**
     * Opens a new socket to gameUrl and installs its listeners. It runs at start-up and again,
     * from the disconnect listener, for each reconnect. Each call replaces the static socket
     * field, so later emitEvent calls use the newest socket. If IO.socket throws, the exception is
     * printed and the field keeps the previous socket.
     */
    public static void connectSocket(final String gameUrl) {
        serverUrl = gameUrl;
        try {
            DebugLog.log("Connection", "_check connection url --->" + gameUrl);
            Options options = new Options();
            // Connection options are set on the Options object before it is passed to IO.socket. Field
            // meanings come from that class.
            options.forceNew = true;
            // The library's own reconnection is off; the disconnect listener below reconnects by
            // hand instead, which lets it show a dialog and send a rejoin request.
            options.reconnection = false;
            options.timeout = -1L;
            DebugLog.log("Connection", "_CONNECTION : connecting to : "+gameUrl);
            socket = IO.socket(gameUrl, options);
            socket.on("res", resListener);
            socket.connect();

            socket.on("connect", new Listener() {

                @SuppressWarnings("deprecation")
                public void call(Object... args) {
                    DebugLog.log("Connection", "response :: connect");
                    DebugLog.log("Connection", "response :: connect111");
                    // Any reconnect dialog is closed on each successful connect, whether it is the
                    // first or a later one.
                    dismissProgressDialog();
                    // First connect: only Login.serverHandler is told, with CODE_76, and no
                    // RJTABLE request is sent. Later connects take the else branch.
                    if (firstConnect) {
                        firstConnect = false;
                        Login.serverHandler.sendEmptyMessage(ResultCodes.CODE_76);
                        DebugLog.log("Connection", "response :: connect22222");
                    } else {
                        DebugLog.log("Connection", "_SOCKET :Second Time CONNECTED "+socket.connected());
                        // Home gets what code 1195 for a reconnect, if its handler exists.
                        Message m = new Message();
                        m.what = 1195;
                        if (home.mainHandler != null) {
                            home.mainHandler.sendMessage(m);
                        }
                        // The rejoin request is only sent if the new socket reports itself
                        // connected at this point.
                        if (socket.connected()) {
                            // Rejoin the last table if one is known, otherwise rejoin with the user id only
                            if (MainActivity.animHandler != null && SPreferenceManager.cachedFid.length() > 5 && SPreferenceManager.flagMagnetOn) {
                                // Rejoin a known table. This needs the game screen handler, a
                                // cached table id longer than five characters and flagMagnetOn. In
                                // a tournament the round stored by the "TUR" event goes out as
                                // status; otherwise status is 0. For example, with inTournament
                                // true and round 2 the request is {en:"RJTABLE", data:{userId,
                                // tableId, status:2}}.
                                if (GameState.inTournament) {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("userId", GameState.userId);
                                        data.put("tableId", SPreferenceManager.cachedFid);
                                        data.put("status", GameState.round);
                                        JSONObject jo = new JSONObject();
                                        jo.put("data", data);
                                        jo.put("en", "RJTABLE");
                                        emitEvent("req", jo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("userId", GameState.userId);
                                        data.put("tableId", SPreferenceManager.cachedFid);
                                        data.put("status", 0);
                                        JSONObject jo = new JSONObject();
                                        jo.put("data", data);
                                        jo.put("en", "RJTABLE");
                                        emitEvent("req", jo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Fallback rejoin with only the user id, used when any of the
                                // three table conditions fails. For example, a cachedFid of "abc"
                                // (length 3, not above 5) leads here even when the game screen is
                                // open.
                                try{
                                    JSONObject data = new JSONObject();
                                    data.put("userId", GameState.userId);
                                    JSONObject jo = new JSONObject();
                                    jo.put("data", data);
                                    jo.put("en", "RJTABLE");
                                    emitEvent("req", jo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                    // The idle timer restarts on every connect, which also puts the countdown back
                    // to 300 seconds.
                    startReconnectTimer();
                }
            });
            // Handles a dropped connection. Nothing happens before the first connect, or when the
            // socket still reports itself connected.
            socket.on("disconnect", new Listener() {
                @SuppressWarnings("deprecation")
                public void call(Object... args) {
                    if (!firstConnect) {
                        DebugLog.log("Connection", "_SOCKET : disconnect === Is Socket connected = "+socket.connected()+"   == ReconnectFlag = "+reconnectEnabled);
                        if(socket.connected()){
                            DebugLog.log("Connection", "_SOCKET : check socket is connected ");
                        }else{
                            // While reconnectEnabled is true the dialog is shown, a whole new
                            // socket is made by connectSocket with the stored URL, and home gets
                            // what code 230.
                            if(reconnectEnabled){
                                showReconnecting();
                                DebugLog.log("Connection", "_SOCKET : socket is disconnected try to again socket connect ");
                                // The new socket's own connect listener is the one that later
                                // closes the dialog and sends RJTABLE.
                                connectSocket(serverUrl);
                                Message message = new Message();
                                message.what = 230;
                                if(home.mainHandler!=null){
                                    home.mainHandler.sendMessage(message);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback manager of the most recent shareLink call. onActivityResult passes share results to
     * it, so only the latest share gets its callbacks.
     */
    private static CallbackManager callbackManager;

    /**
     * Opens the platform share dialog for a link on currentActivity. A new CallbackManager and a
     * new ShareDialog are made on every call, and the shared content is built from riderectUrl.
     * When sendReward is true, a successful share sends a "WWS" request with the user id; in this
     * class only the WWSR fallback path passes true.
     */
    private static void shareLink(String imageUrl,String riderectUrl,String title,String description,final boolean sendReward){
        callbackManager  = CallbackManager.Factory.create();
        // ShareDialog attaches to currentActivity, so setActivity must have been given a live
        // activity before any share event arrives.
        shareDialog = new ShareDialog(currentActivity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                DebugLog.log("Connection", "_SHARE  onSuccess "+sendReward);
                if(sendReward){
                    try{
                        JSONObject data = new JSONObject();
                        data.put("userId", GameState.userId);
                        JSONObject jo = new JSONObject();
                        jo.put("data", data);
                        jo.put("en", "WWS");
                        emitEvent("req", jo);
                        DebugLog.log("Connection", "_SHARE  send done "+sendReward);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                DebugLog.log("Connection", "_SHARE  complate "+sendReward);

            }

            @Override
            public void onCancel() {
                DebugLog.log("Connection", "_SHARE  onCancel "+sendReward);

            }

            @Override
            public void onError(FacebookException error) {
                DebugLog.log("Connection", "_SHARE  onError "+sendReward);
            }
        });
        // If the dialog cannot show link content, nothing is displayed and none of the callbacks
        // above runs.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(riderectUrl))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Sends one request on the current socket. Each call resets the idle countdown to 300, so the
     * socket stays open while the client keeps sending. Before connectSocket has run, socket is
     * null and the resulting exception is printed and swallowed, like any other emit failure.
     */
    public static void emitEvent(String event, JSONObject data) {
        try {
            reconnectCountdown = 300;
            DebugLog.log("Connection","sendEvent" + data);
            System.out.println("sendEvent " + data);
            socket.emit(event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes the current socket only if it is connected. Whether the disconnect listener then
     * reconnects depends on reconnectEnabled, which the idle timer, the caller in this class, sets
     * to false first.
     */
    public static void disconnectSocket(){
        try {
            if(socket.connected()){
                socket.disconnect();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Routes a payload to the game screen's animHandler when it exists, else to the default
     * handler. Used for in-game events such as "endGameTimer", "CFC" and both winner screens.
     */
    @SuppressWarnings("deprecation")
    private static void sendToActivityOrHandler(int whatValue,JSONObject object,boolean defaultCondition){
        if (MainActivity.animHandler != null) {
            Message m = new Message();
            m.obj = object;
            m.what = whatValue;
            MainActivity.animHandler.sendMessage(m);
        } else {
            sendMessageToHandlerOrDefault(whatValue, object, defaultCondition);
        }
    }

    /**
     * Dialog of the latest share; each shareLink call replaces it.
     */
    private static ShareDialog shareDialog ;
    /**
     * True after a "rewardStoryPost" share opens and false after a "storyPost" share opens, so
     * readers of this flag can tell which kind of share the latest dialog was.
     */
    public static boolean rewardShared = false;
    /**
     * Activity stored by setActivity and used as parent for the reconnect and share dialogs; it is
     * null until setActivity runs.
     */
    private static Activity currentActivity;
    /**
     * Latest "wbb" payload, stored as received; the wbb branch forwards nothing.
     */
    public static JSONObject lastWbbData =null;

    /**
     * Reconnect dialog, made once when first needed and reused for each later reconnect.
     */
    private static ProgressDialog progressDialog;

    /**
     * Makes the loading dialog on the first call and shows it with the reconnect text on each
     * call. Any exception while making or showing it is printed and ignored.
     */
    @SuppressWarnings("deprecation")
    private static void showReconnectingDialog(Context context){
        try{
            if(progressDialog == null){
                progressDialog = CommonHelper.createLoadingDialog(context);
            }
            CommonHelper.showDialog(context, progressDialog, "Reconnecting...");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Counts down once per second; when no event was emitted for the whole period the socket is closed
    public static void startReconnectTimer(){
        // Cancelling any earlier timer before scheduling keeps at most one countdown task running.
        if(reconnectTimer!=null){
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        // With a 1000 ms fixed rate and no first delay, the first tick comes at once and lowers
        // 300 to 299. The value first goes below zero, to -1, on the tick about 300 seconds later,
        // so a socket with no emits is closed about five minutes after the last emit or connect.
        reconnectCountdown = 300;
        reconnectTimer = new Timer();
        reconnectTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread; the UI is reached only through
                // the handler message below.
                reconnectCountdown--;
                if(reconnectCountdown<0){
                    if(reconnectTimer!=null){
                        reconnectTimer.cancel();
                        reconnectTimer = null;
                    }
                    // Turned off before disconnecting so the disconnect listener does not open a
                    // new connection right away.
                    reconnectEnabled = false;
                    Message msg = new Message();
                    // Home gets what code 10188 just before the idle socket is closed, if its
                    // handler exists.
                    msg.what = 10188;
                    if(home.mainHandler!=null){
                        home.mainHandler.sendMessage(msg);
                    }
                    disconnectSocket();
                }
            }
        },0,1000);
    }

    /**
     * Used to parse received event
     * @throws org.json.JSONException
     */
    private static void dispatchEvent(String event, JSONObject data) throws JSONException {
        // Runs on the socket's callback thread and only posts Messages, sets shared fields or
        // opens share dialogs. After two plain ifs it has two separate if/else-if chains. Each
        // event is checked against both chains, so "config" is handled in each, and an event named
        // only in the second chain passes through the first with no effect. Within one chain only
        // the first matching branch runs.
        Message m;
        if(!event.equals("ping")){
            DebugLog.log("Connection","_tournament  (********connection data)" + event + "------------" + data);
        }
        // These two checks are plain ifs, so after CCTMR or HOFR the event still passes through
        // both chains below and matches nothing there.
        if (event.equals("CCTMR")) {
            sendMessageToHandler(ResultCodes.CODE_113, data, ConvertMagicToCoin.convertResultHandler);
        }
        if (event.equals("HOFR")) {
            DebugLog.log("Connection", "_HALL_OF_FAME : resonse received ");
            sendMessageToHandler(114, data,HallOfFame.hallHandler);
        }
        // Pings reach the draw screen as an empty CODE_50 message, if that screen has a handler.
        if (event.equals("ping")) {

            if (home.drawHandler != null) {
                m = new Message();
                m.what = ResultCodes.CODE_50;
                home.drawHandler.sendMessage(m);
            }

        } else if (event.equals("updateLevel")) {
            sendMessageToHandler(ResultCodes.CODE_104, data, home.mainHandler);
        } else if (event.equals("wbb")) {
            lastWbbData = data;
        } else if (event.equals("ULSR")) {
            m = new Message();
            m.what = ResultCodes.CODE_103;
            m.obj = data;
            Activity_Profile.messageHandler.sendMessage(m);
        } else if (event.equals("WTSR")) {
            // The share image is a path relative to UserProfileKeys.baseUrlKey, which the "config"
            // event sets. WTSR, WTCSR, QRSR and the WWSR fallback all build the URL this way, and
            // a missing image, caption or description key throws out to resListener before any
            // dialog opens.
            JSONObject jo = data.getJSONObject("data");
            String image = jo.getString("image");
            String caption = jo.getString("caption");
            String description = jo.getString("description");
            shareLink(
                    UserProfileKeys.baseUrlKey + image,
                    CommonHelper.getFacebookUrl(),
                    caption,
                    description, false);
        } else if (event.equals("WTCSR")) {
            JSONObject jo = data.getJSONObject("data");
            String image = jo.getString("image");
            String caption = jo.getString("caption");
            String description = jo.getString("description");
            shareLink(
                    UserProfileKeys.baseUrlKey + image,
                    CommonHelper.getFacebookUrl(),
                    caption,
                    description, false
            );
        } else if (event.equals("storyPost")) {
            // storyPost goes to the first open screen among free-magic reward, quests and challenge
            // quests. A share dialog opens only when none is open, using the "images" and "title"
            // keys instead of "image" and "caption".
            if( FreeMagicReward.messageHandler != null){
                m = new Message();
                m.what = 1125;
                m.obj = data;
                FreeMagicReward.messageHandler.sendMessage(m);
            }else if(Activity_Quests.handler != null){
                m = new Message();
                m.what = 1125;
                m.obj = data;
                Activity_Quests.handler.sendMessage(m);
            }else if(Activity_QuestsChallenge.messageHandler != null){
                m = new Message();
                m.what = 1125;
                m.obj = data;
                Activity_QuestsChallenge.messageHandler.sendMessage(m);
            }else {
                JSONObject jo = data.getJSONObject("data");
                String image = jo.getString("images");
                String caption = jo.getString("title");
                String description = jo.getString("description");
                DebugLog.log("Connection", "_SHARE calling");
                shareLink(
                        image,
                        CommonHelper.getFacebookUrl(),
                        caption,
                        description, false
                );
                rewardShared = false;
            }

        } else if (event.equals("QRSR")) {
            JSONObject jo = data.getJSONObject("data");
            String image = jo.getString("image");
            String caption = jo.getString("caption");
            String description = jo.getString("description");
            shareLink(
                    UserProfileKeys.baseUrlKey + image,
                    CommonHelper.getFacebookUrl(),
                    caption,
                    description, false
            );
        } else if (event.equals("WWSR")) {
            // When home is open it gets the payload as what code 1125 and no dialog opens;
            // otherwise a rewarded share opens, and its success sends "WWS".
            if(home.mainHandler!=null) {
                m = new Message();
                m.what = 1125;
                m.obj = data;
                home.mainHandler.sendMessage(m);
            }else{
                JSONObject jo = data.getJSONObject("data");
                String image = jo.getString("image");
                String caption = jo.getString("caption");
                String description = jo.getString("description");
                shareLink(
                        UserProfileKeys.baseUrlKey + image,
                        CommonHelper.getFacebookUrl(),
                        caption,
                        description, true
                );
            }
        } else if (event.equals("CMR")) {
            // Stored as text in GameState; no screen is told.
            GameState.cmrData = data.toString();
        } else if (event.equals("SCMR")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_202, data, true);
        } else if (event.equals("rewardStoryPost")) {
            DebugLog.log("Connection", "_SHARE REWARD data received : "+data);
            DebugLog.log("Connection", "_SHARE calling");

            JSONObject jo = data.getJSONObject("data");
            String image = jo.getString("images");
            String caption = jo.getString("title");
            String description = jo.getString("description");
            DebugLog.log("Connection", "_SHARE calling");
            shareLink(
                    image,
                    CommonHelper.getFacebookUrl(),
                    caption,
                    description, false
            );
            rewardShared = true;
            DebugLog.log("Connection", "_SHARE called");
        } else if (event.equals("RJTABLE")) {
            // Any reconnect dialog is closed once the server answers a rejoin request.
            dismissProgressDialog();
            try {
                // The payload is re-parsed into a separate object before it is read. Without a
                // "code" field nothing more happens. Codes 0, 1, 3 and 5 send an empty CODE_74 to
                // the game screen or, when that is closed, the head-to-head screen. Any other code
                // sends an "RCGC" request with the user id, but only when flagSoundOn is set; for
                // example code 2 with flagSoundOn false does nothing.
                JSONObject object = new JSONObject(data.toString());
                if (object.getJSONObject("data").has("code")) {
                    int code = object.getJSONObject("data").getInt("code");
                    if (code == 0 || code == 1 || code == 3 || code == 5) {
                        m = new Message();
                        m.what = ResultCodes.CODE_74;
                        if (MainActivity.animHandler != null) {
                            MainActivity.animHandler.sendMessage(m);
                        } else if (Activity_frd_headtohead.handler != null) {
                            Activity_frd_headtohead.handler.sendMessage(m);
                        }
                    } else {
                        if (SPreferenceManager.flagSoundOn) {
                            try {
                                JSONObject data1 = new JSONObject();
                                data1.put("userId", GameState.userId);
                                JSONObject jo = new JSONObject();
                                jo.put("data", data1);
                                jo.put("en", "RCGC");
                                emitEvent("req", jo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.equals("NWT")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_71, data, true);
        } else if (event.equals("OSP")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_65, data,true);
        } else if (event.equals("Mmr")) {
            try {
                // Cleared before disconnecting, because the disconnect listener checks it and
                // would otherwise reconnect at once.
                reconnectEnabled = false;
                socket.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each handler below gets its own Message instance, because Android rejects a Message
            // that is already queued.
            m = new Message();
            m.what = ResultCodes.CODE_48;
            m.obj = data;

            if (Login.configHandler != null) {
                Login.configHandler.sendMessage(m);
            }
            if (home.drawHandler != null) {
                m = new Message();
                m.what = ResultCodes.CODE_48;
                m.obj = data;
                home.drawHandler.sendMessage(m);
            }
        } else if (event.equals("WWS")) {
            DebugLog.log("Connection", "_datawws ");
            // The WWS payload is kept as text in cachedLoginName; no screen is told.
            SPreferenceManager.cachedLoginName =data.toString();
        } else if (event.equals("config")) {
            // In this first chain config applies only when "data" has "MAINTAINANCE_DATA"; without
            // it only the second chain below handles config. Each getter throws on a missing or
            // mistyped key, and the catch skips the rest, so without "Offer_wall" the fields
            // isVibrationEnabled, comboCount and every later one keep their old values. CODE_47 is
            // still sent after the catch.
            if (data.getJSONObject("data").has("MAINTAINANCE_DATA")) {
                try {
                    SPreferenceManager.isSoundEnabled = data.getJSONObject("data").getBoolean("android_like_btn");
                    SPreferenceManager.currentLevel = data.getJSONObject("data").getInt("invite_friend_bonus");
                    SPreferenceManager.isAnimationEnabled = data.getJSONObject("data").getBoolean("VIDEO_REWARD");
                    SPreferenceManager.isVibrationEnabled = data.getJSONObject("data").getBoolean("Offer_wall");
                    SPreferenceManager.comboCount = data.getJSONObject("data").getInt("Interstitial_AD");
                    SPreferenceManager.cachedCdId = data.getJSONObject("data").getString("comimngsoon_world");
                    SPreferenceManager.pendingZ = data.getJSONObject("data").getInt("isShare_magic");
                    SPreferenceManager.lastCoins = data.getJSONObject("data").getInt("isLike_magic");
                    SPreferenceManager.isDebugMode = data.getJSONObject("data").getBoolean("new_features");

                    SPreferenceManager.currentTournament = data.getJSONObject("data").getInt("free_card_play");
                    SPreferenceManager.cachedFbid = data.getJSONObject("data").getString("FB_MAGIC_NOTIFICATION");
                    CommonHelper.setFacebookUrl(data.getJSONObject("data").getString("ANDROID_LINK"));
                    // TOURNAMENT_POST is optional: only the value 1 calls setLoggedIn(true); any
                    // other value, or no key, calls setLoggedIn(false).
                    if (data.getJSONObject("data").has("TOURNAMENT_POST")
                            && data.getJSONObject("data").getInt("TOURNAMENT_POST") == 1) {
                        DebugLog.log("Connection","_SHARE setting visibility variable visible");
                        SPreferenceManager.setLoggedIn(true);
                    } else {
                        DebugLog.log("Connection", "_SHARE setting visibility variable gone");
                        SPreferenceManager.setLoggedIn(false);
                    }
                    // coinToMagic is optional. When present, its coin and magic counts set the two
                    // conversion values, and a missing coin or magic key ends the try here.
                    if (data.getJSONObject("data").has("coinToMagic")) {

                        DebugLog.log("Connection", "_CCTM GOT value for coin : " + data.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                        CommonHelper.setConversionCoins(data.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                        DebugLog.log("Connection","_CCTM GOT value for magic : "+data.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                        CommonHelper.setConversionMagic(data.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                    }
                    DebugLog.log("Connection", "BASEURL--->" + data.getJSONObject("data").getString("BASE_URL"));
                    // BASE_URL becomes the prefix for the share image paths in the share branches
                    // above.
                    UserProfileKeys.baseUrlKey = data.getJSONObject("data").getString("BASE_URL");
                    GameState.gameTime = data.getJSONObject("data").getDouble("GAME_TIME");
                    // feedback_fb is optional, but when it is present feedback_fb_link must be
                    // too, or the catch is reached with the link unset.
                    if(data.getJSONObject("data").has("feedback_fb")){
                        CommonHelper.pendingText = data.getJSONObject("data").getString("feedback_fb");
                        CommonHelper.feedbackFbLinkKey = data.getJSONObject("data").getString("feedback_fb_link");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                m = new Message();
                m.what = ResultCodes.CODE_47;
                m.obj = data;
                DebugLog.log("Connection", "hardik config---------" + data);
                // Login.configHandler is used without a null check here.
                Login.configHandler.sendMessage(m);
                // MainActivity.pendingData gets a separate copy of the payload, made by re-parsing
                // its text, so changes to one object do not show in the other.
                MainActivity.pendingData = new JSONObject(data.toString());
            }
        } else if (event.equals("Mmn")) {
            m = new Message();
            m.what = ResultCodes.CODE_46;
            m.obj = data;
            home.drawHandler.sendMessage(m);
        } else if (event.equals("UpdateAvatarRes")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_42, data, true);
        } else if (event.equals("AvatarListRes")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_37, data,true);
        } else if (event.equals("myAvatarListRes")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_38, data, true);
        }

        // Second chain. For config it sets the same fields again, whether or not MAINTAINANCE_DATA
        // is present, then reads TEAM_SIZE and three integer lists. As in the first chain, the
        // first missing or mistyped key ends the whole block.
        if (event.equals("config")) {
            try {
                SPreferenceManager.isSoundEnabled = data.getJSONObject("data").getBoolean("android_like_btn");
                SPreferenceManager.currentLevel = data.getJSONObject("data").getInt("invite_friend_bonus");
                SPreferenceManager.isAnimationEnabled = data.getJSONObject("data").getBoolean("VIDEO_REWARD");
                SPreferenceManager.isVibrationEnabled = data.getJSONObject("data").getBoolean("Offer_wall");
                SPreferenceManager.comboCount = data.getJSONObject("data").getInt("Interstitial_AD");
                SPreferenceManager.cachedCdId = data.getJSONObject("data").getString("comimngsoon_world");
                SPreferenceManager.pendingZ = data.getJSONObject("data").getInt("isShare_magic");
                SPreferenceManager.lastCoins = data.getJSONObject("data").getInt("isLike_magic");
                SPreferenceManager.isDebugMode = data.getJSONObject("data").getBoolean("new_features");

                SPreferenceManager.currentTournament = data.getJSONObject("data").getInt("free_card_play");
                SPreferenceManager.cachedFbid = data.getJSONObject("data").getString("FB_MAGIC_NOTIFICATION");
                if (data.getJSONObject("data").has("TOURNAMENT_POST")
                        && data.getJSONObject("data").getInt("TOURNAMENT_POST") == 1) {
                    DebugLog.log("Connection","_SHARE setting visibility variable visible");
                    SPreferenceManager.setLoggedIn(true);
                } else {
                    DebugLog.log("Connection","_SHARE setting visibility variable gone");
                    SPreferenceManager.setLoggedIn(false);
                }
                if (data.getJSONObject("data").has("coinToMagic")) {

                    DebugLog.log("Connection","_CCTM GOT value for coin : "+data.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                    CommonHelper.setConversionCoins(data.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                    DebugLog.log("Connection","_CCTM GOT value for magic : "+data.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                    CommonHelper.setConversionMagic(data.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                }
                DebugLog.log("Connection","BASEURL--->"+data.getJSONObject("data").getString("BASE_URL"));
                UserProfileKeys.baseUrlKey = data.getJSONObject("data").getString("BASE_URL");
                GameState.gameTime = data.getJSONObject("data").getDouble("GAME_TIME");
                if(data.getJSONObject("data").has("feedback_fb")){
                    CommonHelper.pendingText = data.getJSONObject("data").getString("feedback_fb");
                    CommonHelper.feedbackFbLinkKey = data.getJSONObject("data").getString("feedback_fb_link");
                }
                DebugLog.log("Connection", "CONFIG DATA  " + data);
                JSONObject jo = data.getJSONObject("data");
                SPreferenceManager.scoreF = jo.getInt("TEAM_SIZE");
                DebugLog.log("Connection", "isShare_magic ::::"+SPreferenceManager.pendingZ);

                // Each list's integers are appended, in array order, to the matching
                // SPreferenceManager collection: TM_WIN_MAGIC to pendingCardIds, TEAM_TOURNA_POINT
                // to discardedCardIds and TEAM_H2H_POINT to selectedCardIds.
                JSONArray array = jo.getJSONArray("TM_WIN_MAGIC");
                DebugLog.log("Connection", "1111 TM_WIN_MAGIC   DATA "+array);
                for(int i =0;i<array.length();i++){
                    DebugLog.log("Connection", "TM_WIN_MAGIC   DATA PUSHED = "+i+" "+array.getInt(i));
                    SPreferenceManager.pendingCardIds.add(array.getInt(i));
                }
                array = jo.getJSONArray("TEAM_TOURNA_POINT");
                DebugLog.log("Connection", "1111 TEAM_TOURNA_POINT   DATA "+array);
                for(int i =0;i<array.length();i++){
                    DebugLog.log("Connection", "TEAM_TOURNA_POINT   DATA PUSHED = "+i+" "+array.getInt(i));
                    SPreferenceManager.discardedCardIds.add(array.getInt(i));
                }
                array = jo.getJSONArray("TEAM_H2H_POINT");
                DebugLog.log("Connection", "1111 TEAM_H2H_POINT   DATA "+array);
                for(int i =0;i<array.length();i++){
                    DebugLog.log("Connection", "TEAM_H2H_POINT   DATA PUSHED = "+i+" "+array.getInt(i));
                    SPreferenceManager.selectedCardIds.add(array.getInt(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.equals("feedbackRes")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_54, data, true);
        } else if (event.equals("tWinnerScreen")) {
            // End of a tournament game: the in-game, magnet and draw flags are cleared before the
            // game screen, or else the default handler, gets CODE_28, and then open side screens
            // are closed.
            GameState.inGame = false;
            SPreferenceManager.flagMagnetOn = false;
            GameState.drawMatch = false;
            sendToActivityOrHandler(ResultCodes.CODE_28, data, true);
            // Closes the conversion, invite, store, deck, level and profile screens that are open.
            notifyRefreshScreens();
            if(TutorialOne.finishHandler!=null){
                TutorialOne.finishHandler.sendEmptyMessage(0);
            }
            if(StuckPopup.handler!=null){
                StuckPopup.handler.sendEmptyMessage(0);
            }
            if(Activity_firstExit.closeHandler!=null){
                Activity_firstExit.closeHandler.sendEmptyMessage(0);
            }
            // These three screens get the result only while their own open, showing or active flag
            // is set, each in a new Message.
            if(Activity_Profile.messageHandler!=null&&Activity_Profile.profileOpen){
                m = new Message();
                m.what = ResultCodes.CODE_28;
                m.obj = data;
                Activity_Profile.messageHandler.sendMessage(m);
            }
            if(Activity_stuck.messageHandler!=null&&Activity_stuck.isShowing){
                m = new Message();
                m.what = ResultCodes.CODE_28;
                m.obj = data;
                Activity_stuck.messageHandler.sendMessage(m);
            }
            if(Activity_oppUserProfile.uiHandler!=null&&Activity_oppUserProfile.isActive){
                m = new Message();
                m.what = ResultCodes.CODE_28;
                m.obj = data;
                Activity_oppUserProfile.uiHandler.sendMessage(m);
            }

        } else if (event.equals("cardMoving")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_89, data,true);
        } else if (event.equals("TUR")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_27, data, true);
            try {
                // The round stored here becomes the status in the tournament rejoin request sent
                // on reconnect. The default handler is told first, so the message has gone out
                // even if "round" is missing.
                GameState.round = data.getJSONObject("data").getInt("round");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.equals(StorageKeys.questListKey)) {
            sendMessageToHandlerOrDefault(213, data, true);
        } else if (event.equals("GN")) {
            sendMessageToHandlerOrDefault(214, data, true);
        } else if (event.equals("GGCH")) {
            sendMessageToHandlerOrDefault(215, data,true);
        } else if (event.equals("GG_chat")) {
            sendMessageToHandlerOrDefault(210, data, true);
        } else if (event.equals("G_chat")) {
            if (home.mainHandler!=null) {
                m = new Message();
                m.obj = data;
                m.what = 209;
                home.mainHandler.sendMessage(m);
            }else{
                sendMessageToHandlerOrDefault(209, data,true);
            }
        } else if (event.equals("RFTW")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_26, data,true);
            if(StuckPopup.handler!=null&&StuckPopup.isVisible){
                m = new Message();
                m.what = ResultCodes.CODE_26;
                m.obj = data;
                StuckPopup.handler.sendMessage(m);
            }
        } else if (event.equals("TUD3")) {
            // TUD3, TUD2 and TUD send the payload to home as a String from data.toString(), not as
            // a JSONObject, so home's handler receives text to parse.
            GameState.inTournament = true;
            m = new Message();
            m.what = ResultCodes.CODE_31;
            m.obj = data.toString();
            home.mainHandler.sendMessage(m);
        } else if (event.equals("TUD2")) {
            GameState.tournamentUpdated = true;
            GameState.inTournament = true;
            m = new Message();
            m.what = ResultCodes.CODE_30;
            m.obj = data.toString();
            home.mainHandler.sendMessage(m);
        } else if (event.equals("GIFR")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_1001, data, true);
        } else if (event.equals("LB")) {
            sendMessageToHandlerOrDefault(1002, data, true);
        } else if (event.equals("TUD")) {
            // Besides the tournament flags, TUD clears draw and friend play and marks the user as
            // updated.
            GameState.tournamentUpdated = true;
            GameState.drawMatch = false;
            GameState.friendPlay = false;
            GameState.inTournament = true;
            GameState.userUpdated = true;
            m = new Message();
            m.what = ResultCodes.CODE_25;
            m.obj = data.toString();
            home.mainHandler.sendMessage(m);

        } else if (event.equals("magicOrderResp")) {
            sendMessageToHandlerOrDefault(208, data, true);
        } else if (event.equals("TS")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_23, data, true);
            // TS reaches both the default handler, as CODE_23 with data, and home, as an empty
            // CODE_111.
            home.mainHandler.sendEmptyMessage(ResultCodes.CODE_111);
        } else if (event.equals("TLT")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_24, data, true);
        } else if (event.equals("userProfile")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_3, data, true);
        } else if (event.equals("magicStore")) {
            // Home is marked paused before the store data goes to the default handler.
            home.isPaused = true;
            Message m1 = new Message();
            m1.what = ResultCodes.CODE_4;
            m1.obj = data.toString();

            sendMessageToHandlerOrDefault(ResultCodes.CODE_4, data, true);
        } else if (event.equals("updateCoin")) {
            Message m1 = new Message();
            m1.what = ResultCodes.CODE_11;
            m1.obj = data;
            home.mainHandler.sendMessage(m1);
        } else if (event.equals("updateMagic")) {
            // The new magic count is stored in GameState before home gets the message, so
            // GameState already holds it when home handles CODE_39.
            GameState.magic = data.getJSONObject("data").getInt("magic");
            Message m1 = new Message();
            m1.what = ResultCodes.CODE_39;
            m1.obj = data;
            home.mainHandler.sendMessage(m1);
        } else if (event.equals("CFPRR")) {
            DebugLog.log("Connection", "mdkdkdkddkkddkdkkdkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk11111222-----------");
            // Both request flags are cleared by one chained assignment.
            GameState.friendRequest = GameState.challengeRequest = false;
            sendMessageToHandlerOrDefault(ResultCodes.CODE_21, data, true);
        } else if (event.equals("FPRR")) {
            // A friend play request response first closes a row of store, reward and invite
            // screens: some through a close, exit or finish handler with what 0, others with
            // CODE_72.
            if (Activity_cancel_request.closeHandler != null) {
                Activity_cancel_request.closeHandler.sendEmptyMessage(0);
            }
            if(Activity_getmagic.exitHandler!=null){
                Activity_getmagic.exitHandler.sendEmptyMessage(0);
            }
            if(Activity_getcoin.finishHandler!=null){
                Activity_getcoin.finishHandler.sendEmptyMessage(0);
            }
            if(Activity_getStore.finishHandler!=null){
                Activity_getStore.finishHandler.sendEmptyMessage(0);
            }
            if(BestDealActivity.finishHandler!=null){
                BestDealActivity.finishHandler.sendEmptyMessage(0);
            }
            if(Activity_FreeMagicWand.handler!=null){
                Activity_FreeMagicWand.handler.sendEmptyMessage(ResultCodes.CODE_72);
            }
            if(Activity_cooldown_active.messageHandler!=null){
                Activity_cooldown_active.messageHandler.sendEmptyMessage(ResultCodes.CODE_72);
            }
            if(Activity_inviatable_frd_list.messageHandler!=null){
                Activity_inviatable_frd_list.messageHandler.sendEmptyMessage(ResultCodes.CODE_72);
            }
            if(Activity_getheadtohead.messageHandler!=null){
                Activity_getheadtohead.messageHandler.sendEmptyMessage(ResultCodes.CODE_72);
            }
            if(Activity_WorldTour.messageHandler!=null){
                Activity_WorldTour.messageHandler.sendEmptyMessage(ResultCodes.CODE_72);
            }
            // When the friend requests screen or the play-time confirmation screen is active, the
            // client answers at once with a "BFR" request carrying its own id from data.you._id
            // and the other user's from data.comp._id. Otherwise the payload goes as CODE_20 to
            // the game screen, else home, else the default handler.
            if (Activity_Frd_Requests.isActive || Activity_playtimeAreyousure.isActive) {


                JSONObject jo1;
                try {
                    jo1 = new JSONObject(data.toString());
                    String uid = jo1.getJSONObject("data").getJSONObject("you").getString("_id");
                    String referralId = jo1.getJSONObject("data").getJSONObject("comp").getString("_id");
                    JSONObject req = new JSONObject();
                    JSONObject dataobj = new JSONObject();
                    dataobj.put("userId", uid);
                    dataobj.put("rUserId", referralId);
                    req.put("data", dataobj);
                    req.put("en", "BFR");
                    emitEvent("req", req);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (MainActivity.animHandler != null) {
                    sendToActivityOrHandler(ResultCodes.CODE_20, data,true);
                }else if (home.mainHandler != null) {
                    m = new Message();
                    m.what = ResultCodes.CODE_20;
                    m.obj = data;
                    home.mainHandler.sendMessage(m);
                }else {
                    sendMessageToHandlerOrDefault(ResultCodes.CODE_20, data, true);
                }
            }
        } else if (event.equals("BFRR")) {
            GameState.friendRequest = GameState.challengeRequest = false;
            sendMessageToHandlerOrDefault(ResultCodes.CODE_34, data, true);
        } else if (event.equals("FRR")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_70, data, true);
        } else if (event.equals("OIF")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_19, data, true);
        } else if (event.equals("OFL")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_18, data, true);
        } else if (event.equals("coinStore")) {
            // The coin store gets the payload on its own handler, if set, and on the default
            // handler too, as two separate Messages.
            if(Activity_getcoin.handler != null){
                sendMessageToHandler(ResultCodes.CODE_5, data, Activity_getcoin.handler);
            }
            sendMessageToHandlerOrDefault(ResultCodes.CODE_5, data, true);
        } else if (event.equals("ComboStore")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_6, data, true);
        } else if (event.equals("allStore")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_7, data, true);
        } else if (event.equals("DBI")) {
            sendMessageToHandlerOrDefault(233, data, true);
        } else if (event.equals("LCS")) {
            sendMessageToHandlerOrDefault(234, data, true);
        } else if (event.equals("GMBB")) {
            DebugLog.log("Connection", "MAGIC BOX EVENT COME........... "+data);
            if(home.mainHandler!=null){
                m = new Message();
                m.what = 239;
                m.obj = data;
                home.mainHandler.sendMessage(m);
            }else{
                DebugLog.log("Connection", "Home handler is null....................!");
                sendMessageToHandlerOrDefault(239, data, true);
            }
        } else if (event.equals("CQ")) {
            sendMessageToHandlerOrDefault(238, data, true);
        } else if (event.equals("GMBS")) {
            DebugLog.log("Connection", "GMBS Event received..........! "+data);
            sendMessageToHandlerOrDefault(237, data, true);
        } else if (event.equals("ComboStore")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_6, data, true);
        } else if (event.equals("DoubleStore")) {
            sendMessageToHandlerOrDefault(241, data, true);
        } else if (event.equals("UserStore")) {
            sendMessageToHandlerOrDefault(242, data, true);
        } else if (event.equals("f_t")) {
            // The raw payload is kept in cachedLoginType and also sent to home as what code 240.
            SPreferenceManager.cachedLoginType = data.toString();
            Message msg = new Message();
            msg.what = 240;
            msg.obj = data;
            if(home.mainHandler!=null){
                home.mainHandler.sendMessage(msg);
            }
        } else if(event.equals("WF")){
            sendMessageToHandlerOrDefault(243, data, true);
        } else if(event.equals("quest_complete")){
            if(home.mainHandler!=null){
                Message msg = new Message();
                msg.what = 244;
                msg.obj = data;
                home.mainHandler.sendMessage(msg);
            }
        } else if(event.equals("DLW")){
            sendMessageToHandlerOrDefault(235, data, true);
        } else if (event.equals("W_T")) {
            sendMessageToHandlerOrDefault(211, data, true);
        } else if (event.equals("Get_map")) {
            sendMessageToHandlerOrDefault(212, data, true);
        } else if (event.equals("GG_chat")) {
            sendMessageToHandlerOrDefault(210, data, true);
        } else if (event.equals("G_chat")) {
            sendMessageToHandlerOrDefault(209, data, true);
        } else if (event.equals("PRR")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_8, data, true);
        } else if (event.equals("FCS")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_13, data, true);
        } else if (event.equals("extraTime")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_17, data, true);
        } else if (event.equals("endGameTimer")) {
            sendToActivityOrHandler(ResultCodes.CODE_16, data, true);
        } else if (event.equals("UR")) {
            GameState.userUpdated = true;
            sendMessageToHandlerOrDefault(ResultCodes.CODE_9, data, true);
        } else if (event.equals("GCR")) {
            // Game created. In a draw match or friend game, the default handler gets CODE_10 and
            // both the table id and the opponent id are cached. Otherwise only the table id is
            // cached and CODE_10 goes to the game screen if it exists, else to home. The cached
            // table id is what a later reconnect sends in RJTABLE, and a parse failure is printed
            // while the messages still go out.
            if (GameState.drawMatch || GameState.friendPlay) {
                DebugLog.log("Connection", "_Stuck   Connection (Current_info.drawmatch || Current_info.friendplay)");
                sendMessageToHandlerOrDefault(ResultCodes.CODE_10, data, true);
                GameState.inGame = true;

                JSONObject jo2;
                try {
                    jo2 = new JSONObject(data.toString());
                    SPreferenceManager.cachedFid = jo2.getJSONObject("data").getString("tableId");
                    GameState.opponentId = jo2.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In both paths the world tour screen is closed and the play confirmation screen
                // gets CODE_72.
                if (Activity_WorldTour.finishHandler != null) {
                    Activity_WorldTour.finishHandler.sendEmptyMessage(0);
                }
                if (Activity_conformation_playing.resultHandler != null) {
                    Activity_conformation_playing.resultHandler.sendEmptyMessage(ResultCodes.CODE_72);
                }
            }else {
                GameState.inGame = true;
                DebugLog.log("Connection", "_Stuck   Connection GETGCR");
                try {
                    JSONObject jo2 = new JSONObject(data.toString());
                    SPreferenceManager.cachedFid = jo2.getJSONObject("data").getString("tableId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (MainActivity.animHandler == null) {
                    DebugLog.log("Connection", "tournamentRound Probem ( 3 condition )");
                    m = new Message();
                    m.what = ResultCodes.CODE_10;
                    m.obj = data;
                    home.mainHandler.sendMessage(m);
                }else {
                    DebugLog.log("Connection", "tournamentRound Probem ( 4 condition )");
                    m = new Message();
                    m.what = ResultCodes.CODE_10;
                    m.obj = data;
                    MainActivity.animHandler.sendMessage(m);
                }
                if (Activity_WorldTour.finishHandler != null) {
                    Activity_WorldTour.finishHandler.sendEmptyMessage(0);
                }
                if (Activity_conformation_playing.resultHandler != null) {
                    Activity_conformation_playing.resultHandler.sendEmptyMessage(ResultCodes.CODE_72);
                }

            }
        } else if (event.equals("MMCR")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_14, data, true);
        } else if (event.equals("CFC")) {
            sendToActivityOrHandler(ResultCodes.CODE_12, data, true);
        } else if (event.equals("winnerScreen")) {
            GameState.inGame = false;
            GameState.drawMatch = false;
            GameState.friendRequest = GameState.challengeRequest = false;
            SPreferenceManager.flagMagnetOn = false;
            // winnerScreen clears the same flags as tWinnerScreen, plus the friend and challenge
            // request flags, and uses CODE_15 instead of CODE_28.
            sendToActivityOrHandler(ResultCodes.CODE_15, data, true);
            notifyRefreshScreens();
            if(TutorialOne.finishHandler!=null){
                TutorialOne.finishHandler.sendEmptyMessage(0);
            }
            if(StuckPopup.handler!=null){
                StuckPopup.handler.sendEmptyMessage(0);
            }
            if(Activity_firstExit.closeHandler!=null){
                Activity_firstExit.closeHandler.sendEmptyMessage(0);
            }
            if(Activity_Profile.messageHandler!=null&&Activity_Profile.profileOpen){
                m = new Message();
                m.what = ResultCodes.CODE_15;
                m.obj = data;
                Activity_Profile.messageHandler.sendMessage(m);
            }
            if(Activity_oppUserProfile.uiHandler!=null&&Activity_oppUserProfile.isActive){
                m = new Message();
                m.what = ResultCodes.CODE_15;
                m.obj = data;
                Activity_oppUserProfile.uiHandler.sendMessage(m);
            }
            if(Activity_stuck.messageHandler!=null&&Activity_stuck.isShowing){
                m = new Message();
                m.what = ResultCodes.CODE_15;
                m.obj = data;
                Activity_stuck.messageHandler.sendMessage(m);
            }

        } else if (event.equals("ERROR")) {
            DebugLog.log("Connection","ERROR"+data);
            // Server errors reach only the game screen, with what 10187; with no game screen they
            // are only logged.
            if (MainActivity.animHandler != null) {
                m = new Message();
                m.what = 10187;
                m.obj = data;
                MainActivity.animHandler.sendMessage(m);
            }
        } else if (event.equals("rError")) {
            DebugLog.log("Connection", "rERROR" + data);
            sendMessageToHandlerOrDefault(ResultCodes.CODE_36, data, true);
        } else if (event.equals("CUD")) {
            // video_reward_btn and Inte_ad_watch are required here; a missing one throws out of
            // dispatchEvent to resListener, and nothing below runs.
            GameState.userDataText = "";
            DebugLog.log("Connection", "CUD DATA :: " + data);
            SPreferenceManager.isMusicEnabled = data.getJSONObject("data").getBoolean("video_reward_btn");
            SPreferenceManager.isHintEnabled = data.getJSONObject("data").getBoolean("Inte_ad_watch");
            // When "deck" is present, "rfl" must be too. A deck string of length 0 or 1 leaves the
            // deck URL and id unchanged.
            if (data.getJSONObject("data").has("deck")) {
                if (data.getJSONObject("data").getString("deck").length() > 1) {
                    GameState.DECK_URL = data.getJSONObject("data").getString("deck");
                    String[] arry = GameState.DECK_URL.split("/");
                    String val = "";
                    // The loop leaves val holding the last element, which is the text after the
                    // final slash.
                    for(String strDeck : arry){
                        val = strDeck;
                    }
                    DebugLog.log("Connection", "check data" + val);
                    // The id is the part of that segment before its first dot, parsed as an
                    // integer and stored back as text. For example ".../decks/07.png" gives
                    // "07.png", then "07", then 7, stored as "7". If that part is not an integer,
                    // NumberFormatException leaves dispatchEvent.
                    GameState.deckId = (Integer.parseInt((val.split("\\.")[0]))+ "");
                }
                // rfl is read whenever "deck" exists, even when the deck string was too short to
                // use.
                CommonHelper.setFacebookUrl(data.getJSONObject("data").getString("rfl"));
            }
            // tpost is optional; when present its boolean is passed to setSecureConnection.
            if(data.getJSONObject("data").has("tpost")){
                DebugLog.log("Connection", "_SHARE setting checkbox to "+data.getJSONObject("data").getBoolean("tpost"));
                CommonHelper.setSecureConnection(data.getJSONObject("data").getBoolean("tpost"));
            } else {
                DebugLog.log("Connection","_SHARE no data found for tpost");
            }
            // The login type picks the code: "FB" gives CODE_1 and any other value CODE_2; a
            // missing "ult" key throws before either is sent.
            if (data.getJSONObject("data").getString("ult").equals("FB")) {

                sendMessageToHandlerOrDefault(ResultCodes.CODE_1, data, true);
            } else {
                sendMessageToHandlerOrDefault(ResultCodes.CODE_2, data, true);
            }
        } else if (event.equals("myDeckListRes")) {

            sendMessageToHandlerOrDefault(ResultCodes.CODE_100, data,true);
        } else if (event.equals("deckListRes")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_101, data,true);
        } else if (event.equals("UpdateDeckRes")) {
            sendMessageToHandlerOrDefault(ResultCodes.CODE_102, data,true);
        } else if (event.equals("GCTH")) {
            sendMessageToHandlerOrDefault(217, data,true);
        } else if (event.equals("PC")) {
            sendMessageToHandlerOrDefault(218, data,true);
        } else if (event.equals("FBFI")) {
            sendMessageToHandlerOrDefault(219, data,true);
        } else if (event.equals("BI")) {
            sendMessageToHandlerOrDefault(220, data,true);
        } else if (event.equals("BUI")) {
            sendMessageToHandlerOrDefault(221, data,true);
        } else if (event.equals("send_magic")) {
            sendMessageToHandlerOrDefault(222, data,true);
        } else if (event.equals("UP_city")) {
            // City and country updates are only stored as text in GameState.
            GameState.cityData = data.toString();
        } else if (event.equals("UP_country")) {
            GameState.countryData = data.toString();
        } else if (event.equals("UPIT")) {
            sendMessageToHandlerOrDefault(223, data,true);
        } else if (event.equals("RPFR")) {
            sendMessageToHandlerOrDefault(224, data,true);
        } else if (event.equals("LWW")) {
            sendMessageToHandlerOrDefault(225, data,true);
        } else if (event.equals("GPGC")) {
            DebugLog.log("Connection", "GPGC EVENT COME ========== DATA = "+data);
            // The GPGC payload is only stored as text in selectedName.
            SPreferenceManager.selectedName = data.toString();
        } else if (event.equals("NC")) {
            // NC goes only to home and is dropped when home's handler is null.
            if(home.mainHandler!=null){
                m = new Message();
                m.what = 216;
                m.obj = data;
                home.mainHandler.sendMessage(m);
            }
        /******************************************************Team Section************************************************/
        } else if (event.equals("TM_CONFIG")) {
            // Team events are forwarded unchanged to the default handler, each with its own fixed
            // what code.
            sendMessageToHandlerOrDefault(248, data, true);
        } else if (event.equals("TM_LB")) {
            sendMessageToHandlerOrDefault(249, data, true);
        } else if (event.equals("TM_CTI")) {
            sendMessageToHandlerOrDefault(250, data, true);
        } else if (event.equals("TM_C")) {
            sendMessageToHandlerOrDefault(251, data, true);
        } else if (event.equals("TM_L")) {
            sendMessageToHandlerOrDefault(252, data, true);
        } else if (event.equals("TM_IL")) {
            sendMessageToHandlerOrDefault(253, data, true);
        } else if (event.equals("TM_AI")) {
            sendMessageToHandlerOrDefault(254, data, true);
        } else if (event.equals("TM_RI")) {
            sendMessageToHandlerOrDefault(255, data, true);
        } else if (event.equals("TM_SJR")) {
            sendMessageToHandlerOrDefault(256, data, true);
        } else if (event.equals("TM_S")) {
            sendMessageToHandlerOrDefault(257, data, true);
        } else if (event.equals("TM_AJR")) {
            sendMessageToHandlerOrDefault(260, data, true);
        } else if (event.equals("TM_RJR")) {
            sendMessageToHandlerOrDefault(259, data, true);
        } else if (event.equals("TM_RL")) {
            sendMessageToHandlerOrDefault(258, data, true);
        } else if (event.equals("TM_WIN")) {
            sendMessageToHandlerOrDefault(261, data, true);
        } else if (event.equals("TM_SI")) {
            sendMessageToHandlerOrDefault(262, data, true);
        } else if (event.equals("TM_EDIT")) {
            sendMessageToHandlerOrDefault(263, data, true);
        } else if (event.equals("TM_SHARE")) {
            sendMessageToHandlerOrDefault(264, data, true);
        } else if (event.equals("TM_O_INFO")) {
            sendMessageToHandlerOrDefault(265, data, true);
        } else if (event.equals("TM_N_C")) {
            DebugLog.log("Connection", "check 1");
            // The team notification goes to the team screen, else home, else the default handler,
            // so at most one of them gets it.
            if(Activity_Team.messageHandler!=null){
                DebugLog.log("Connection", "check 2");
                m = new Message();
                m.what = 266;
                m.obj = data;
                Activity_Team.messageHandler.sendMessage(m);
            }else if(home.mainHandler!=null){
                DebugLog.log("Connection", "check 3");
                m = new Message();
                m.what = 266;
                m.obj = data;
                home.mainHandler.sendMessage(m);
            }else{
                sendMessageToHandlerOrDefault(266, data, true);
            }
        } else if (event.equals("TM_R_M")) {
            sendMessageToHandlerOrDefault(267, data, true);
        } else if (event.equals("Challange_quest")) {
            DebugLog.log("Connection", "Challange_quest event come "+data);
            sendMessageToHandlerOrDefault(268, data, true);
        } else if (event.equals("RB")) {
            sendMessageToHandlerOrDefault(269, data, true);
        } else if(event.equals("chips_history")){
            // Last branch of the second chain; an event that matches neither chain is dropped
            // after the log line at the top.
            sendMessageToHandlerOrDefault(2024, data, true);
        }
    }

    /**
     * Sends an empty what 0 message to each listed screen whose close, exit or finish handler is
     * set. Both winner events call it after forwarding the result.
     */
    private static void notifyRefreshScreens(){
        if(ConvertMagicToCoin.closeHandler!=null){
            ConvertMagicToCoin.closeHandler.sendEmptyMessage(0);
        }
        if(Activity_inviatable_frd_list.finishHandler!=null){
            Activity_inviatable_frd_list.finishHandler.sendEmptyMessage(0);
        }
        if(Activity_getcoin.finishHandler!=null){
            Activity_getcoin.finishHandler.sendEmptyMessage(0);
        }
        if(Activity_getmagic.exitHandler!=null){
            Activity_getmagic.exitHandler.sendEmptyMessage(0);
        }
        if(ChangeDeck.finishHandler!=null){
            ChangeDeck.finishHandler.sendEmptyMessage(0);
        }
        if(LevelScreen.closeHandler!=null){
            LevelScreen.closeHandler.sendEmptyMessage(0);
        }
        if(Activity_Profile.finishHandler!=null){
            Activity_Profile.finishHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Called on each connect and on each RJTABLE answer.
     */
    private static void dismissProgressDialog(){
        // Posted to the main thread, as showReconnecting posts the show, so that a quick
        // reconnect cannot try the dismiss before the dialog is shown and leave it up.
        new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
        CommonHelper.dismissDialog(progressDialog);
            }
        });
    }

    /**
     * Default target for most events, set through setHandler; events routed to it are dropped
     * while it is null.
     */
    public static Handler handler;
    /**
     * Current socket; each connectSocket call, reconnects included, replaces it.
     */
    public static Socket socket;

    /**
     * An instance method that writes the static field, so the last call on any instance decides
     * where default events go.
     */
    public void setHandler(Handler handler){
        SocketActivity.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("Connection","_SHARE RECEIVED RESULT");
        // Passes the result to the manager made by the most recent shareLink call, which runs that
        // share's success, cancel or error callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
