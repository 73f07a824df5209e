/*
 * Robolectric tests that drive the app's settings, link pages, feedback form, push and alarm
 * notifications, more-games list and server-triggered pop-ups, each starting from a signed-in home
 * or from a tournament table. openHome, openTable and tapGameButton bring the app to a point where
 * controls accept taps. nextPage and count read what the app sent out, through Robolectric's
 * started-activity queue and the server's received event names. Server timing fields are set
 * before a table opens. The socket in other is shared with the @After method, which disconnects
 * it.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import utils.NotifyUserCooldown;
import utils.NotifyUserMagics;

/** Settings, feedback, more games, push and alarms, and the pop-up screens, from the app's start. */
public class SettingsJobsTest extends AppTest {

    /** Signs in as a new guest and waits out home's two-second tap throttle. */
    private home openHome() {
        home hub = signInAsGuest();
        // The condition is strict, so at exactly 2000 ms the wait keeps polling; taps before then
        // would meet home's throttle.
        waitFor("home's tap throttle", () -> SystemClock.elapsedRealtime() - hub.lastClickTime > 2000);
        return hub;
    }

    /** The next screen started that is not an activity of the app (a web or store page). */
    private Intent nextPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Each getNextStartedActivity call removes an intent from Robolectric's queue, so the
        // app's own screens (explicit intents with a component) are dropped until an implicit one
        // turns up; the loop body is empty on purpose.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null && intent.getComponent() != null) {
        }
        // Null when the queue runs out first, so a caller's getDataString() then throws instead of
        // asserting.
        return intent;
    }

    @Test
    public void settingsOnHomeAreStoredSentAndOpenTheirPages() {
        home hub = openHome();
        click(hub, R.id.optSettings);
        // The count is taken before the toggles so the later wait needs a new magnetStatus, not
        // one sent during sign-in.
        int sent = count("magnetStatus");
        click(hub, R.id.frmOptSoundContainer);
        click(hub, R.id.frmOptNotificationContainer);
        click(hub, R.id.frmOptMagnetContainer);
        // Each click flips one setting, so these asserts need all three to be on for a new guest.
        assertFalse(SPreferenceManager.isSoundControl());
        assertFalse(SPreferenceManager.isPushNotification());
        assertFalse(SPreferenceManager.isMagnetControl());
        waitFor("magnetStatus", () -> count("magnetStatus") > sent);

        click(hub, R.id.imgRateApp);
        // The rate button opens the store page for the app's own package id.
        assertEquals("market://details?id=" + hub.getPackageName(), nextPage().getDataString());
        click(hub, R.id.imgPrivacy);
        assertTrue(nextPage().getDataString().endsWith("/Privacy_Policy"));
        click(hub, R.id.imgTermsCondition);
        assertTrue(nextPage().getDataString().endsWith("/Terms_of_Service"));
        click(hub, R.id.imgHowTo);
        next(TutorialOne.class);

        // The server keeps the magnet switched off: the next start reads it back.
        startAgain();
        next(home.class);
        assertFalse(GameState.autoFoundation);
    }

    @Test
    public void newFeaturesOpenAtALaterStartWhenTheServerConfigNamesThem() {
        // Set before the first start so that the second start finds the server config naming new
        // features.
        server.newFeatures = true;
        // The daily pop-ups, the new features first, open for a returning Facebook player.
        System.setProperty("facebook.standin.account", "{\"id\":\"fb300\",\"name\":\"Nora Field\",\"email\":\"nora@example.com\","
                + "\"gender\":\"female\",\"friends\":[]}");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Tapping before the preloader hides and firstConnect clears would hit buttons that are
        // not ready yet.
        waitFor("the login buttons", () -> login.findViewById(R.id.frm_Preloader).getVisibility() == View.GONE && !SocketActivity.firstConnect);
        click(login, R.id.fbLogin);
        next(home.class);
        // The first Facebook start only reaches home; the feature pop-up is expected only on this
        // later start.
        startAgain();
        next(home.class);
        NewFutures features = next(NewFutures.class);
        assertEquals("New Exciting Features", ((TextView) features.findViewById(R.id.txtImgRibbon)).getText().toString());
        // Closing the pop-up must lead to a further ComboStore request, so the baseline is taken
        // first.
        int asked = count("ComboStore");
        click(features, R.id.imgclose);
        waitFor("the rest of the daily chain", () -> count("ComboStore") > asked);
    }

    /**
     * Counts how often the event name en reached the server, e.g. two earlier magnetStatus events
     * give 2.
     */
    private int count(String en) {
        // The stream runs under the list's own lock, so its count is not taken while a writer
        // locking the same list adds to it.
        synchronized (server.received) {
            return (int) server.received.stream().filter(en::equals).count();
        }
    }

    @Test
    public void feedbackIsCheckedSentAndAnswered() {
        click(openHome(), R.id.imgFeedback);
        FeedbackForm form = next(FeedbackForm.class);
        click(form, R.id.btnSendUs);
        EditText details = form.findViewById(R.id.txtDetails);
        // The first send has every field empty; the check shows up as the hint on the details box.
        assertEquals("Please write your Message", details.getHint().toString());
        ((EditText) form.findViewById(R.id.txtQuestion)).setText("Cards stick");
        ((EditText) form.findViewById(R.id.txtEmail)).setText("guest@example.com");
        click(form, R.id.btnSendUs);
        // With question and email but no details the form still refuses to send.
        assertFalse(server.received.contains("feedback"));

        details.setText("The king does not move to an empty column.");
        click(form, R.id.btnSendUs);
        FeedbackResponse response = next(FeedbackResponse.class);
        // The reply screen quotes the question text that was sent.
        assertTrue(((TextView) response.findViewById(R.id.txtMsg)).getText().toString().contains("Cards stick"));
        assertTrue(form.isFinishing());
        click(response, R.id.btnOk);
        assertTrue(response.isFinishing());
    }

    @Test
    public void pushAndAlarmsPostNotificationsThatOpenLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Paused and stopped, the login screen has run its start-up, which caches the messaging
        // token, and is no longer in the foreground.
        Robolectric.buildActivity(Login.class).setup().pause().stop();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SPreferenceManager.cachedCsNo);
        // The app's process is in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED marks the process as background for code that reads the
        // running-process list.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A data-only push has nothing to show.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        // Pushes post under id 0, so an empty slot 0 shows that nothing was posted.
        assertNull(notifications.getNotification(0));
        Bundle message = new Bundle();
        message.putString("gcm.notification.title", "Solitaire");
        message.putString("gcm.notification.body", "A new tournament starts now");

        service.onMessageReceived(new RemoteMessage(message));
        assertOpensLogin(notifications.getNotification(0), "A new tournament starts now");
        new NotifyUserCooldown().onReceive(app, new Intent(app, NotifyUserCooldown.class));
        // The two alarm receivers post under their own ids, so all three notifications exist side
        // by side.
        assertOpensLogin(notifications.getNotification(ResultCodes.COOLDOWN_ALARM_ID), "The wait is over!");
        new NotifyUserMagics().onReceive(app, new Intent(app, NotifyUserMagics.class));
        assertOpensLogin(notifications.getNotification(ResultCodes.BONUS_ALARM), "Welcome Bonus!");

        // Push notifications switched off in the settings: a push posts nothing.
        manager.cancelAll();
        SPreferenceManager.setPushNotification(false);
        service.onMessageReceived(new RemoteMessage(message));
        assertNull(notifications.getNotification(0));
    }

    Socket other;

    @After
    public void closeOther() {
        // Tests that never open a second client leave it null.
        if (other != null) {
            other.disconnect();
        }
    }

    /** Starts a tournament from home (robot players fill the lobby) and waits for the deal. */
    private MainActivity openTable(double minutes) {
        // Lobby fills after 1 s; the robots step only once a minute, so they barely move in a
        // short game.
        server.lobbyMillis = 1000;
        // Minutes of play, e.g. 0.05 gives a 3 s game and 1 gives 60 s.
        server.gameMinutes = minutes;
        server.robotStepMillis = 60000;
        click(openHome(), R.id.playnow);
        MainActivity table = next(MainActivity.class);
        waitFor("the deal", () -> GameState.inGame);
        return table;
    }

    /** A new player's tutorial; the result comes to the front of the match screen before it is handed on. */
    @Override
    protected boolean skip(Intent intent) {
        // A bit test, so an intent with REORDER_TO_FRONT among other flags matches too.
        return intent.getComponent().getClassName().endsWith(".Activity_start_tutorial")
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0;
    }

    /** Taps a button that the game view draws (a GameScreen sprite; the view's y runs down). */
    private void tapGameButton(MainActivity table, String name) throws Exception {
        // The button sprite is a private field of GameScreen, read by name from the table's
        // chatHelper.
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        com.badlogic.gdx.math.e bounds = ((com.badlogic.gdx.graphics.g2d.f) field.get(table.chatHelper)).b();
        View view = table.anchorView;
        // A DOWN then an UP at the same spot forms one tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The sprite's y counts up from the bottom, so it is flipped into view coordinates:
            // view height 1000, y 100, height 50 gives 1000 - 100 - 25 = 875.
            MotionEvent event = MotionEvent.obtain(0, 0, action, bounds.x + bounds.width / 2, view.getHeight() - bounds.y - bounds.height / 2, 0);
            view.dispatchTouchEvent(event);
            // Each obtained event goes back to the pool after use.
            event.recycle();
        }
    }

    @Test
    public void settingsAtTheTableAreStoredAndTheStuckPopupOpens() throws Exception {
        // A one-minute game keeps the table open through the settings and the stuck pop-up.
        MainActivity table = openTable(1);
        tapGameButton(table, "settingsButton");
        waitFor("the settings", () -> table.findViewById(R.id.frmSettings).getVisibility() == View.VISIBLE);
        // Current values are read first, since the asserts only check that each click flips its
        // setting.
        boolean sound = SPreferenceManager.isSoundControl(), push = SPreferenceManager.isPushNotification(),
                magnet = SPreferenceManager.isMagnetControl();
        int sent = count("magnetStatus");
        click(table, R.id.frmOptSoundContainer);
        click(table, R.id.frmOptNotificationContainer);
        click(table, R.id.frmOptMagnetContainer);
        assertEquals(!sound, SPreferenceManager.isSoundControl());
        assertEquals(!push, SPreferenceManager.isPushNotification());
        assertEquals(!magnet, SPreferenceManager.isMagnetControl());
        waitFor("magnetStatus", () -> count("magnetStatus") > sent);
        click(table, R.id.imgHowTo);
        next(TutorialOne.class);

        // The server tells the table that the player is stuck.
        server.push(GameState.userId, "OSP", Map.of());
        StuckPopup popup = next(StuckPopup.class);
        click(popup, R.id.btnStartTournament);
        assertTrue(popup.isFinishing());
        assertTrue(home.isTablet);
    }

    @Test
    public void moreGamesAfterAResultListTheServedGamesAndOpenAStorePage() {
        // A 3 s game, so the result screen comes almost at once.
        openTable(0.05);
        Activity_WinnerScreen result = next(Activity_WinnerScreen.class);
        click(result, R.id.winner_close);
        MoreGameActivity more = next(MoreGameActivity.class);
        RecyclerView list = more.findViewById(R.id.moregamesrecyclerview);
        waitFor("the games", () -> list.getChildCount() > 0);
        TextView name = list.getChildAt(0).findViewById(R.id.gameName);
        // Matches the first row's name to a served entry by its "n" key; get() throws when no
        // entry has that name.
        Map<String, Object> game = server.moreGames.stream().filter(g -> g.get("n").equals(name.getText().toString())).findFirst().get();
        list.getChildAt(0).findViewById(R.id.gameIcon).performClick();
        // The icon opens the store page for the entry's "pn" package id.
        assertEquals("market://details?id=" + game.get("pn"), nextPage().getDataString());
    }

    @Test
    public void busyReplyOfAnotherPlayerOpensTheMessagePopup() throws Exception {
        openHome();
        // Another player (a plain socket.io client), asked to play, answers that they are busy.
        other = IO.socket(server.socketUrl());
        other.connect();
        // The second client signs up as a guest first, so its busy reply carries the name given
        // here.
        other.emit("req", new JSONObject().put("en", "GuestSignup").put("data", new JSONObject().put("dids", "bea").put("name", "Bea")));
        other.emit("req", new JSONObject().put("en", "BFR").put("data", new JSONObject().put("rUserId", GameState.userId)));
        MessagePopup popup = next(MessagePopup.class);
        // The message is built from the name sent in the other client's sign-up.
        assertEquals("Bea is busy in another game.", ((TextView) popup.findViewById(R.id.cancel_msg)).getText().toString());
        click(popup, R.id.btnOK);
        assertTrue(popup.isFinishing());
    }

    /**
     * Also used by TournamentJobsTest; the text is checked with startsWith, so longer notification
     * text still passes.
     */
    static void assertOpensLogin(Notification notification, String text) {
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(text));
        // The notification's tap target is the Login screen.
        assertEquals(Login.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
