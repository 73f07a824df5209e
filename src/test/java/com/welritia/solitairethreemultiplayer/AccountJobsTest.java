/*
 * Drives the app's account and session paths end to end under Robolectric: each test starts Login,
 * or signs in as a guest, then checks which screen the app starts next, what it shows, and which
 * events reach the test server's received list. The private helpers poll until something holds on
 * the main looper. openLogin waits until the preloader is hidden and the first connect is over,
 * waitForText until a view shows a text, and waitForPrompt until the newest alert dialog has a
 * given title. started consumes started intents while looking for a screen or action, and skip,
 * with the skipHome flag, tells the inherited next which started screens to pass over.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Account and session jobs from the app's start, against the game server stand-in. */
public class AccountJobsTest extends AppTest {

    /**
     * Account JSON handed to the Facebook login through a system property; its name is the text
     * the home screen must show after sign-in, and its friends array is empty.
     */
    static final String ACCOUNT = "{\"id\":\"fb100\",\"name\":\"Fiona Banks\",\"email\":\"fiona@example.com\","
            + "\"gender\":\"female\",\"friends\":[]}";

    /** Starts the app with no stored login and waits for its login buttons. */
    private Login openLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        View preloader = login.findViewById(R.id.frm_Preloader);
        // the buttons show before the socket connects; a device's user takes longer to press one
        waitFor("the login buttons", () -> preloader.getVisibility() == View.GONE && !SocketActivity.firstConnect);
        return login;
    }

    private void waitForText(Activity screen, int id, String text) {
        TextView view = screen.findViewById(id);
        waitFor(text, () -> view.getText().toString().equals(text));
    }

    private AlertDialog waitForPrompt(String title) {
        // Only the newest dialog is checked on each poll, so a prompt shown earlier does not count
        // once another is on top; the null test comes first because no dialog may have been shown
        // yet.
        waitFor(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void signsInWithFacebook() {
        // Set before the click so the account is in place when the login flow runs.
        System.setProperty("facebook.standin.account", ACCOUNT);
        click(openLogin(), R.id.fbLogin);
        home hub = next(home.class);
        waitForText(hub, R.id.username, "Fiona Banks");
        // The stored login type records the sign-in path; the update tests below set it to GUEST
        // before Login starts, and Login then goes on to home with no button pressed.
        assertEquals("FB", SPreferenceManager.getLoginType());
    }

    @Test
    public void withoutANetworkLoginOffersToTryAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the connectivity shadow reports is marked disconnected, so Login sees no
        // connection at all.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        Robolectric.buildActivity(Login.class).setup();
        waitForPrompt("Internet connection Problem").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(Login.class);
        // With no network nothing may have been sent, so the server's received list is still empty
        // after the retry.
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void optionalUpdateLetsTheUserGoOnLater() {
        // Going by the two tests' names and the dialog titles they wait for, 1 gives the optional
        // update prompt and 2, below, the mandatory one.
        server.forceDownload = 1;
        SPreferenceManager.setLoginType("GUEST");
        Robolectric.buildActivity(Login.class).setup();
        waitForPrompt("Update Availble").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        next(home.class);
    }

    @Test
    public void mandatoryUpdateOpensTheStoreAndSignsOut() {
        server.forceDownload = 2;
        SPreferenceManager.setLoginType("GUEST");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        waitForPrompt("Mandatory Update").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the mandatory update has three effects, checked in turn: a view intent to the
        // store is started, Login finishes, and the stored login type is cleared to the empty
        // string while logout reaches the server.
        waitFor("the store", () -> started(Intent.ACTION_VIEW));
        assertTrue(login.isFinishing());
        assertEquals("", SPreferenceManager.getLoginType());
        waitFor("logout", () -> server.received.contains("logout"));
    }

    @Test
    public void guestLoginReturnsNameAndAvatarToLogin() {
        Login login = openLogin();
        // The avatar list is posted straight to Login's handler in the shape of a server reply, so
        // the picker opens with exactly two avatars to choose from.
        Message.obtain(Login.serverHandler, ResultCodes.GUEST_AVATARS,
                "{\"data\":[{\"AvatarImage\":\"avatars/1.png\"},{\"AvatarImage\":\"avatars/2.png\"}]}").sendToTarget();
        GuestLogin picker = next(GuestLogin.class);
        // The request intent is kept so the picker's result can be handed back to Login with
        // receiveResult further down.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        GridView grid = picker.findViewById(R.id.imageList);
        waitFor("the avatars", () -> grid.getChildCount() == 2);
        // Nothing has been chosen yet, so this first press must leave the picker open.
        click(picker, R.id.btnLogin);
        assertFalse(picker.isFinishing());
        grid.getChildAt(1).findViewById(R.id.frmAvatarLayout).performClick();
        // Tapping the second grid cell selects its avatar, so the static avatarUrl becomes the
        // second entry's path.
        waitFor("the chosen avatar", () -> GuestLogin.avatarUrl.equals("avatars/2.png"));
        ((EditText) picker.findViewById(R.id.txtName)).setText("Gina");
        click(picker, R.id.btnLogin);
        assertTrue(picker.isFinishing());
        shadowOf(login).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        home hub = next(home.class);
        waitForText(hub, R.id.username, "Gina");
    }

    @Test
    public void upgradesGuestToFacebookFromHome() {
        home hub = signInAsGuest();
        // The guest id is kept to check that the upgrade keeps the same user id and does not make
        // a new user.
        waitFor("the user", () -> GameState.userId != null && !GameState.userId.isEmpty());
        String guest = GameState.userId;
        io.socket.client.Socket first = SocketActivity.socket;
        System.setProperty("facebook.standin.account", ACCOUNT);
        forgetStartedScreens();
        click(hub, R.id.fbLoginPlayScreen);
        // The upgrade goes through a restarted Login, which then opens a fresh home with the
        // Facebook name.
        next(Login.class);
        home upgraded = next(home.class);
        waitForText(upgraded, R.id.username, "Fiona Banks");
        assertEquals(guest, GameState.userId);
        assertTrue(server.received.contains("logout"));
        // the restarted Login connects anew and leaves the first socket open; a later test must not see it reconnect
        first.off();
        first.disconnect();
    }

    @Test
    public void signInOnAnotherDeviceReturnsToLogin() {
        signInAsGuest();
        // The server is given the guest's id so it can notify that session that the account is in
        // use elsewhere.
        server.signedInElsewhere(GameState.userId);
        Activity_LoginWithAnotherDevice notice = next(Activity_LoginWithAnotherDevice.class);
        waitForText(notice, R.id.login_odher_msg, "Your account is signed in on another device.");
        click(notice, R.id.lto_ok);
        // Confirming the notice clears the stored login type before Login opens again.
        assertEquals("", SPreferenceManager.getLoginType());
        next(Login.class);
    }

    @Test
    public void reconnectsAfterADropAndTimesOutWhenIdle() {
        signInAsGuest();
        server.drop(GameState.userId);
        // A dropped connection shows a progress dialog with the "Reconnecting..." message; the
        // type check comes first so the cast is never made on another kind of dialog.
        waitFor("Reconnecting", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && "Reconnecting...".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        Dialog reconnecting = ShadowDialog.getLatestDialog();
        // Both conditions are needed: the RJTABLE request shows the rejoin was sent, and the
        // hidden dialog shows the app handled its answer.
        waitFor("the rejoin", () -> server.received.contains("RJTABLE") && !reconnecting.isShowing());
        // With the countdown at zero the app moves on to Check_Conection, after which the socket
        // is found closed.
        SocketActivity.reconnectCountdown = 0;
        Check_Conection check = next(Check_Conection.class);
        waitFor("the socket to close", () -> !SocketActivity.socket.connected());
        click(check, R.id.conn_ok);
        // Check_Conection's OK passes through home on its way to Login, so skipHome makes next
        // pass over that home.
        skipHome = true;
        next(Login.class);
    }

    @Test
    public void maintenanceNoticeCountsDownThenMaintenanceScreenOpens() {
        home hub = signInAsGuest();
        // StartAfter 125 seconds shows as 00:02:05 and counts down, so the prefix 00:02:0 holds
        // from 00:02:05 down to 00:02:00.
        server.push(GameState.userId, "Mmn", Map.of("StartAfter", "125", "RemoveAfter", "425", "m", "Maintenance in "));
        MaintenancePopup popup = next(MaintenancePopup.class);
        TextView note = popup.findViewById(R.id.txtNote);
        waitFor("the countdown", () -> note.getText().toString().startsWith("Maintenance in 00:02:0"));
        assertTrue(note.getText().toString().endsWith("upto 5 Minutes"));
        // closed, then opened again by the next notice, the popup takes the updates after it
        click(popup, R.id.btnClose);
        // Pause and destroy are run by hand on the closed popup, so the next notice starts a new
        // popup.
        new Instrumentation().callActivityOnPause(popup);
        new Instrumentation().callActivityOnDestroy(popup);
        server.push(GameState.userId, "Mmn", Map.of("StartAfter", "125", "RemoveAfter", "425", "m", "Maintenance in "));
        TextView again = next(MaintenancePopup.class).findViewById(R.id.txtNote);
        // StartAfter 305 shows as 00:05:05, so the 00:05:0 prefix proves the reopened popup took
        // this later notice.
        server.push(GameState.userId, "Mmn", Map.of("StartAfter", "305", "RemoveAfter", "425", "m", "Maintenance in "));
        waitFor("the updated countdown", () -> again.getText().toString().startsWith("Maintenance in 00:05:0"));
        Login.configHandler = null; // as Login's onDestroy does, which Robolectric does not run after its finish()
        // RemoveAfter 90 seconds shows as 00:01:30, hence the 00:01: prefix; the maintenance
        // screen finishes home and leaves the socket disconnected.
        server.push(GameState.userId, "Mmr", Map.of("RemoveAfter", "90"));
        MaintenanceScreen screen = next(MaintenanceScreen.class);
        assertTrue(hub.isFinishing());
        TextView screenNote = screen.findViewById(R.id.txtNote);
        waitFor("the maintenance countdown", () -> screenNote.getText().toString().startsWith("Server is in maintenance mode up to 00:01:"));
        assertFalse(SocketActivity.socket.connected());
    }

    @Test
    public void backKeyOnHomeAsksBeforeClosing() {
        home hub = signInAsGuest();
        hub.onBackPressed();
        Exit exit = next(Exit.class);
        // Cancel closes only the exit screen; home stays open until the second back press is
        // confirmed with Exit.
        click(exit, R.id.btnCancel);
        assertTrue(exit.isFinishing());
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        click(next(Exit.class), R.id.btnExit);
        waitFor("home closes", hub::isFinishing);
    }

    @Test
    public void homeShowsTheUserAndItsButtonsOpenTheirScreensOrSendTheirRequests() {
        server.lobbyMillis = 600000;
        home hub = signInAsGuest();
        waitFor("the user", () -> ((TextView) hub.findViewById(R.id.username)).getText().toString().startsWith("Guest"));
        waitForText(hub, R.id.level_name, "Beginner");
        // A new guest's 1000 coins show abbreviated as 1.0K on home.
        waitForText(hub, R.id.coin, "1.0K");
        waitForText(hub, R.id.magic, "5");
        // Pairs of a view id and what pressing it must do: a screen class that must be started,
        // ACTION_VIEW for an outside page, or an event name the server must receive one more time.
        Object[] buttons = {
                R.id.btnWorldTour, Activity_WorldTour.class, R.id.btnQuest, Activity_Quests.class,
                R.id.getMagicContainer, Activity_Quests.class, R.id.txtDailyBonus, Activity_DailyReward.class,
                R.id.txtLuckyDraw, Activity_LuckyDraw.class, R.id.txtFreeMagic, FreeMagicReward.class,
                R.id.txtxInviteFrd, Activity_inviatable_frd_list.class, R.id.imgWeekly, WeeklyContest.class,
                R.id.txtLeaderboard, Leaderboard.class, R.id.imgMagicBoxAnimation, Activity_MagicBox.class,
                R.id.Team, Activity_Team.class, R.id.headtohead, Activity_getheadtohead.class,
                R.id.imgHistory, HistoryActivity.class, R.id.imgHallOfFame, HallOfFame.class,
                R.id.imgHowTo, TutorialOne.class, R.id.imgFeedback, FeedbackForm.class,
                R.id.frmdascointomagic, ConvertMagicToCoin.class, R.id.txtbuddieslist, Activity_Buddy.class,
                R.id.txtpublicchat, Activity_PublicChat.class, R.id.txtUserNotificationContainer, Activity_Notification.class,
                R.id.imgRateApp, Intent.ACTION_VIEW, R.id.imgPrivacy, Intent.ACTION_VIEW, R.id.imgTermsCondition, Intent.ACTION_VIEW,
                R.id.getmagic, "magicStore", R.id.h_coinlin, "coinStore", R.id.store, "allStore",
                R.id.txtxSpecialOffer, "ComboStore", R.id.set_profile_window, "UPIT", R.id.playnow, "TPR",
                R.id.imgshare, "shareRequest", R.id.optMagnetControlBtn, "magnetStatus"};
        for (int i = 0; i < buttons.length; i += 2) {
            // Advancing the looper 2.1 seconds before each press gets past home's two-second tap
            // throttle, so every press counts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            int id = (Integer) buttons[i];
            Object expected = buttons[i + 1];
            String name = hub.getResources().getResourceEntryName(id);
            if (expected instanceof Class) {
                click(hub, id);
                waitFor(name + " opening " + expected, () -> started(((Class<?>) expected).getName()));
            } else if (expected.equals(Intent.ACTION_VIEW)) {
                click(hub, id);
                waitFor(name + " opening a page", () -> started(Intent.ACTION_VIEW));
            } else {
                // Occurrences are counted before the press, so an event already sent earlier in
                // the test still has to arrive again to pass.
                int before = Collections.frequency(server.received, expected);
                click(hub, id);
                waitFor(name + " sending " + expected, () -> Collections.frequency(server.received, expected) > before);
            }
        }
        View settings = hub.findViewById(R.id.scrlSettings);
        click(hub, R.id.optSettings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        // Both toggles must flip, whatever their stored starting values are.
        boolean sound = SPreferenceManager.isSoundControl(), push = SPreferenceManager.isPushNotification();
        click(hub, R.id.optSoundControlBtn);
        click(hub, R.id.optPushNotificationBtn);
        assertEquals(!sound, SPreferenceManager.isSoundControl());
        assertEquals(!push, SPreferenceManager.isPushNotification());
        click(hub, R.id.imgCloseButton);
        waitFor("the settings to close", () -> settings.getVisibility() == View.GONE);
    }

    /** Whether the app has started the named screen (or an intent with that action), passing over others. */
    private boolean started(String screenOrAction) {
        // Each call consumes started intents up to and including the first match, so a later call
        // sees only intents started after it; the component is null-checked because intents that
        // carry only an action have none.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (screenOrAction.equals(intent.getAction())
                    || intent.getComponent() != null && screenOrAction.equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether next() passes over a home that the app starts on its way (Check_Conection's OK). */
    boolean skipHome;

    @Override
    protected boolean skip(Intent intent) {
        String screen = intent.getComponent().getClassName();
        // Activity_start_tutorial is passed over in every test here; home only when skipHome is
        // set.
        return screen.equals(Activity_start_tutorial.class.getName()) || skipHome && screen.equals(home.class.getName());
    }
}
