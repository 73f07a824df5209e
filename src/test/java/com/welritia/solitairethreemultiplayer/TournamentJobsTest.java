package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import utils.NotifyUserCooldown;

/** Tournaments, the cool-down, the world tour and the result screen, from home against the game server stand-in. */
public class TournamentJobsTest extends AppTest {

    @Before
    public void shortGames() {
        // A 1-second lobby and 3-second games (0.05 minutes); a robot that moves once a minute
        // never scores before the clock ends.
        server.lobbyMillis = 1000;
        server.gameMinutes = 0.05;
        server.robotStepMillis = 60000;
    }

    /** A new player's tutorial; the result comes to the front of the match screen before it is handed on. */
    @Override
    protected boolean skip(Intent intent) {
        // getComponent() is read without a check here, unlike in StoreJobsTest's skip.
        return intent.getComponent().getClassName().endsWith(".Activity_start_tutorial")
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    MainActivity playNow() {
        home hub = signInAsGuest();
        // Waits on the real throttle, more than 2000 ms since home's last click, not on a fixed
        // idle time.
        waitFor("home's tap throttle", () -> SystemClock.elapsedRealtime() - hub.lastClickTime > 2000);
        click(hub, R.id.playnow);
        return next(MainActivity.class);
    }

    @Test
    public void tournamentWonRoundByRoundEndsOnTheTournamentScreen() throws Exception {
        MainActivity table = playNow();
        waitFor("the bracket", () -> text(table, R.id.anim_a1name).length() > 0);
        // A lobby frame runs to its end: it takes the platforms that the first frame asked for (no name or platform known yet).
        waitFor("a lobby frame drawn to its end", () -> GameState.gameStarted && !GameState.profilesReady);
        assertEquals(View.VISIBLE, table.findViewById(R.id.tournament).getVisibility());
        String[] rounds = {"First Round", "Second Round", "Final Round"};
        String[] results = {"winner of round 1", "winner of round 2", "won the tournament"};
        for (int round = 0; round < 3; round++) {
            // The first round plays on the table from playNow; each later round opens a new match
            // screen.
            MainActivity match = round == 0 ? table : next(MainActivity.class);
            assertEquals(rounds[round], text(match, R.id.tournamentmsg));
            waitFor("the deal", () -> GameState.inGame);
            assertEquals("Starting the " + rounds[round] + ".....", match.statusMessage);
            // One card to a foundation, as the table reports it; the robot player sends none before the clock ends.
            SocketActivity.emitEvent("req", new JSONObject("{en: 'FRC', data: {color: 'L', value: 1}}"));
            // The one foundation card gives the player a score of 2, which the opponent never
            // reaches.
            waitFor("the score", () -> match.chatHelper.myScoreText.equals("2"));
            Activity_WinnerScreen result = next(Activity_WinnerScreen.class);
            assertTrue(text(result, R.id.r_msg), text(result, R.id.r_msg).contains(results[round]));
        }
        Activity_tournaments over = next(Activity_tournaments.class);
        assertTrue(text(over, R.id.message), text(over, R.id.message).contains("You won 500 coins.\nTournaments won: 1 of 1"));
    }

    /** Quits a tournament game through the confirmation screen: the result tells of the knock-out. */
    Activity_WinnerScreen quitTournamentGame() {
        // A 60-second cool-down, and a robot moving every 300 ms, so the opponent has cards down
        // before the quit.
        server.cooldownMillis = 60000;
        server.robotStepMillis = 300;
        MainActivity table = playNow();
        waitFor("the deal", () -> GameState.inGame);
        waitFor("the opponent's cards", () -> !table.chatHelper.opponentScoreText.equals("0"));
        click(table, R.id.back);
        click(next(Activity_conformation_playing.class), R.id.Quite);
        Activity_WinnerScreen result = next(Activity_WinnerScreen.class);
        assertTrue(text(result, R.id.r_msg), text(result, R.id.r_msg).startsWith("Ouch! You are knocked out"));
        return result;
    }

    /** Quits a tournament game, then asks for a new tournament during the cool-down. */
    Activity_cooldown_active quitAndAskForANewTournament() {
        Activity_WinnerScreen result = quitTournamentGame();
        assertEquals("START NEW TOURNAMENT", text(result, R.id.send_headtohead));
        click(result, R.id.send_headtohead);
        Activity_cooldown_active cooldown = next(Activity_cooldown_active.class);
        // "00:[45]\d" means 40 to 59 seconds left of the 60-second cool-down.
        waitFor("the time left", () -> text(cooldown, R.id.settime_cooldown).matches("00:[45]\\d"));
        // The cool-down screen's button ignores taps until the clock passes 20 seconds.
        waitFor("the cool-down's tap throttle", () -> SystemClock.elapsedRealtime() > 20000);
        return cooldown;
    }

    @Test
    public void quitTournamentGameStartsTheCoolDownThatMagicSkips() {
        click(quitAndAskForANewTournament(), R.id.startnow);
        next(MainActivity.class);
        // Skipping the cool-down costs one of the 5 Magic.
        waitFor("the Magic spent", () -> GameState.magic == 4);
    }

    @Test
    public void quitTournamentGameSetsTheCoolDownsEndNotification() {
        quitTournamentGame();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm: the end of the cool-down.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(NotifyUserCooldown.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // No task has the app on top (Robolectric reports none): the app is in the background.
        alarms.fireAlarm(alarm);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor("the notification", () -> notifications.getNotification(ResultCodes.COOLDOWN_ALARM_ID) != null);
        SettingsJobsTest.assertOpensLogin(notifications.getNotification(ResultCodes.COOLDOWN_ALARM_ID), "The wait is over!");
    }

    @Test
    public void coolDownWithoutMagicOpensTheMagicStore() throws Exception {
        Activity_cooldown_active cooldown = quitAndAskForANewTournament();
        for (int magic = 0; magic < 5; magic++) {
            // Spends the Magic, as the table's Magic button does.
            SocketActivity.emitEvent("req", new JSONObject("{en: 'MMC', data: {color: 'L', value: 1}}"));
        }
        // With all 5 Magic spent, the skip cannot be paid, and the Magic store opens instead.
        click(cooldown, R.id.startnow);
        next(Activity_getmagic.class);
    }

    @Test
    public void friendChallengeAcceptedDuringATournamentGameQuitsIt() throws Exception {
        MainActivity tournamentTable = playNow();
        waitFor("the deal", () -> GameState.inGame);
        // Kept to tell the tournament table's handler apart from the friend table's.
        Handler tournamentHandler = MainActivity.animHandler;
        // A friend on a plain socket.io client challenges the player at the table.
        List<String> replies = new CopyOnWriteArrayList<>();
        Socket friend = IO.socket(server.socketUrl());
        friend.on("res", args -> replies.add(((JSONObject) args[0]).optString("en")));
        friend.connect();
        try {
            friend.emit("req", new JSONObject("{en: 'GuestSignup', data: {ult: 'GUEST', dids: 'friend', name: 'Friend'}}"));
            waitFor("the friend's sign-in", () -> replies.contains("CUD"));
            // A friend request addressed to the player at the table by user id.
            friend.emit("req", new JSONObject().put("en", "FPR").put("data", new JSONObject().put("rUserId", GameState.userId)));
            click(next(Activity_Frd_Requests.class), R.id.btn_req_accept);
            Activity_playtimeAreyousure quit = next(Activity_playtimeAreyousure.class);
            // The table comes back to the front as the question closes, and takes the socket's replies.
            holdingReplies(() -> {
                click(quit, R.id.Quite);
                shadowOf(Looper.getMainLooper()).idle();
                new Instrumentation().callActivityOnResume(tournamentTable);
                return tournamentTable;
            });
            // The server opens the friend's table once the tournament game is left: the tournament table ends first.
            MainActivity friendTable = next(MainActivity.class);
            // GCR has to reach the friend before the new table counts as opened.
            assertTrue(replies.contains("GCR"));
            assertTrue(tournamentTable.isFinishing());
            Handler friendHandler = MainActivity.animHandler;
            assertNotSame(tournamentHandler, friendHandler);
            // Neither scores before the clock ends: a draw, on the friend table that still holds its handler.
            waitFor("the draw", () -> text(friendTable, R.id.winnermsg).startsWith("Match Tied!"));
            // The finished tournament table must not have replaced or cleared the static handler
            // that the friend table uses.
            assertSame(friendHandler, MainActivity.animHandler);
        } finally {
            friend.disconnect();
        }
    }

    @Test
    public void worldTourPlaysACityAndGoesBackToTheMap() {
        home hub = signInAsGuest();
        click(hub, R.id.btnWorldTour);
        Activity_WorldTour map = next(Activity_WorldTour.class);
        // The countries with the "coming soon" entry, then the cities of the country being played.
        waitFor("the cities", () -> map.cityButtons != null && map.cityButtons.length == 5);
        assertEquals(5, map.countries.size());
        map.cityButtons[0].performClick();
        next(MainActivity.class);
        Activity_WinnerScreen result = next(Activity_WinnerScreen.class);
        assertEquals("Back To Map", text(result, R.id.txtMapStatus));
        click(result, R.id.txtMapStatus);
        next(Activity_WorldTour.class);
    }
}
