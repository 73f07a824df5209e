/*
 * Plays matches end to end: the app signs in as a guest while a second player, a bare socket.io
 * client, signs up on the same test server and answers at the table by sending events and waiting
 * for replies. next records the awaited screen class, and skip passes over every other started
 * screen, such as those home opens by itself. start, headToHead, quitATournament,
 * acceptAFriendsChallenge and challengeTheSecondPlayer build the shared paths that tests chain
 * together. The after method disconnects the second player and turns tutorial mode off, so neither
 * leaks into the next test.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import io.socket.client.IO;
import io.socket.client.Socket;

/** Matches from the app's start: head to head, a friend's challenge, the tutorial game and play at the table. */
public class PlayJobsTest extends AppTest {

    /** A second player on a plain socket.io client: signs in as a guest and keeps every reply. */
    class Player {
        final Socket socket;
        /**
         * Replies arrive on the socket's thread while waits read them on the test thread, so every
         * access synchronizes on this list.
         */
        final List<JSONObject> replies = new ArrayList<>();
        /**
         * The server's id for this player, taken from its CUD reply.
         */
        String id;

        Player(String device) throws Exception {
            // Connects to the same server as the app, so the two can be matched or can message
            // each other.
            socket = IO.socket(server.socketUrl());
            socket.on("res", args -> {
                synchronized (replies) {
                    replies.add((JSONObject) args[0]);
                }
            });
            socket.connect();
            send("GuestSignup", new JSONObject().put("ult", "GUEST").put("dids", device).put("name", device));
            // The constructor blocks until the sign-up reply comes, so id is set before any test
            // uses it.
            id = reply("CUD").getJSONObject("data").getString("_id");
        }

        void send(String en, JSONObject data) throws Exception {
            socket.emit("req", new JSONObject().put("en", en).put("data", data));
        }

        JSONObject reply(String en) {
            // A one-slot array, because the lambda cannot assign a local variable.
            JSONObject[] found = new JSONObject[1];
            waitFor("the second player's " + en, () -> {
                synchronized (replies) {
                    for (JSONObject reply : replies) {
                        if (en.equals(reply.optString("en"))) {
                            found[0] = reply;
                            // The match is removed, so a second call for the same name waits for a
                            // new reply; removing and returning at once keeps the loop from going
                            // on over the changed list.
                            replies.remove(reply);
                            return true;
                        }
                    }
                    return false;
                }
            });
            return found[0];
        }
    }

    Player second;
    /**
     * The class passed to the latest next call, read by skip.
     */
    Class<?> awaited;

    @After
    public void closeSecond() {
        if (second != null) {
            second.socket.disconnect();
        }
        // a tutorial left before its last step does not go on into the next test's games
        GameState.tutorialMode = false;
    }

    @Override
    protected <T extends Activity> T next(Class<T> screen) {
        // Set before the base class runs, so skip compares started screens with this call's class.
        awaited = screen;
        return super.next(screen);
    }

    /** The screens that home opens by itself on the way (tutorial, rewards, offers) are passed by. */
    @Override
    protected boolean skip(Intent intent) {
        return !intent.getComponent().getClassName().equals(awaited.getName());
    }

    /** Home and its buttons, once home takes taps (2 s after the last, a device's clock is long past it). */
    home start() throws Exception {
        home hub = signInAsGuest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        second = new Player("second");
        return hub;
    }

    /** Head to head with a random player up to the table (the second player asks at once). */
    MainActivity headToHead(home hub) throws Exception {
        click(hub, R.id.headtohead);
        click(next(Activity_getheadtohead.class), R.id.hth_world);
        next(Activity_2hth.class);
        // Sent only after the app is on its waiting screen, so the server has both requests to
        // pair.
        second.send("PR", new JSONObject().put("id", second.id));
        MainActivity table = next(MainActivity.class);
        // Taking GCR also removes it from the second player's replies, so a later GCR in the same
        // test is a new one.
        second.reply("GCR");
        waitFor("the deal", () -> GameState.cardsDealt && GameState.gameStarted);
        return table;
    }

    @Test
    public void headToHeadWithARandomPlayerIsPlayedToItsResult() throws Exception {
        // 0.1 minutes is six seconds, so the game clock runs out within the test.
        server.gameMinutes = 0.1;
        MainActivity table = headToHead(start());
        // the pictures load one after another from the deal: the last is the opponent's level
        Object level = table.chatHelper.topLevel;
        // Compared by identity with the value seen before, so any new level picture ends the wait.
        waitFor("the opponent's level picture", () -> table.chatHelper.topLevel != level);
        // the opponent scores a card, so the clock's end gives a result and not a draw's rematch
        second.send("FRC", new JSONObject().put("color", "L").put("value", 1));
        next(Activity_WinnerScreen.class);
    }

    @Test
    public void aHeadToHeadGameThatEndsLevelOpensTheRematchTable() throws Exception {
        server.gameMinutes = 0.1;
        headToHead(start());
        // nobody scores before the clock ends: a draw, and the server deals the rematch
        MainActivity rematch = next(MainActivity.class);
        // Only the first word of the user's name shows on the rematch table.
        assertEquals(GameState.userName.split(" ")[0], TournamentJobsTest.text(rematch, R.id.r_u_name));
        assertEquals("second", TournamentJobsTest.text(rematch, R.id.r_o_name));
        assertTrue(TournamentJobsTest.text(rematch, R.id.r_msg).startsWith("You both have same points"));
        second.reply("GCR");
        waitFor("the rematch's deal", () -> GameState.cardsDealt && GameState.gameStarted);
    }

    /** Plays Play now's tournament from home until the deal, and quits the game: the player is knocked out. */
    void quitATournament(home hub) {
        // A one-second lobby and 300 ms robot steps get the tournament dealt and the robot playing
        // soon after the tap.
        server.lobbyMillis = 1000;
        server.robotStepMillis = 300;
        click(hub, R.id.playnow);
        MainActivity table = next(MainActivity.class);
        // The robot's first scored card shows the game is running before the player quits.
        waitFor("the opponent's cards", () -> !table.chatHelper.opponentScoreText.equals("0"));
        click(table, R.id.back);
        click(next(Activity_conformation_playing.class), R.id.Quite);
        next(Activity_WinnerScreen.class);
        // Home's 2000 ms throttle counts from its last click, the playnow tap, so the next tap on
        // home must wait for it.
        waitFor("home's tap throttle", () -> SystemClock.elapsedRealtime() - hub.lastClickTime > 2000);
    }

    @Test
    public void aHeadToHeadGameAfterATournamentIsLaidOutForHeadToHead() throws Exception {
        server.gameMinutes = 0.1;
        home hub = start();
        quitATournament(hub);
        MainActivity table = headToHead(hub);
        // After a tournament, the head-to-head table must keep the tournament view hidden.
        assertEquals(View.GONE, table.findViewById(R.id.tournament).getVisibility());
        second.send("FRC", new JSONObject().put("color", "L").put("value", 1));
        next(Activity_WinnerScreen.class);
    }

    /** The second player challenges the player, who accepts at home: the friend's table, and the second player's deal. */
    JSONObject acceptAFriendsChallenge() throws Exception {
        // The second player names the app's user in FPR, and the app shows it as a request that
        // can be accepted.
        second.send("FPR", new JSONObject().put("userId", second.id).put("rUserId", GameState.userId));
        click(next(Activity_Frd_Requests.class), R.id.btn_req_accept);
        next(MainActivity.class);
        return second.reply("GCR");
    }

    @Test
    public void aFriendsChallengeIsAcceptedAndBothAreAtTheTable() throws Exception {
        start();
        // The table id in the second player's deal must equal the one the app cached, so both
        // joined the same table.
        assertEquals(acceptAFriendsChallenge().getJSONObject("data").getString("tableId"), SPreferenceManager.cachedFid);
    }

    @Test
    public void afterAFriendsGameTheNextTournamentIsDealtAtItsTable() throws Exception {
        server.gameMinutes = 0.1;
        home hub = start();
        acceptAFriendsChallenge();
        second.send("FRC", new JSONObject().put("color", "L").put("value", 1));
        click(next(Activity_WinnerScreen.class), R.id.winner_close);
        // back at home, which takes the socket's replies again
        new Instrumentation().callActivityOnResume(hub);
        waitFor("home's tap throttle", () -> SystemClock.elapsedRealtime() - hub.lastClickTime > 2000);
        playNowIsDealtAtTheTournamentTable(hub);
    }

    @Test
    public void atTheTableTheOpponentsCardsChatAndTheEndOfTheGameGoThrough() throws Exception {
        MainActivity table = headToHead(start());
        second.send("FRC", new JSONObject().put("color", "L").put("value", 1));
        waitFor("the opponent's card", () -> table.chatHelper.lCardShown);
        GameRulesTest.press(table.anchorView, table.chatHelper, "chatButton");
        Activity_PlayingChat chat = next(Activity_PlayingChat.class);
        ((EditText) chat.findViewById(R.id.writechatmessage)).setText("Good luck!");
        click(chat, R.id.sendchatmessage);
        // The message typed in the app reaches the second player in an SCMR reply.
        assertEquals("Good luck!", second.reply("SCMR").getJSONObject("data").getString("msg"));
        GameRulesTest.press(table.anchorView, table.chatHelper, "closeButton");
        click(next(Activity_firstExit.class), R.id.endgame);
        // Ending the game from the exit screen must reach the second player as endGameTimer.
        second.reply("endGameTimer");
    }

    @Test
    public void tutorialGameIsGuidedAgainstTheRobotThenTheTournamentTutorialStarts() throws Exception {
        server.gameMinutes = 0.1;
        signInAsGuest();
        click(next(Activity_start_tutorial.class), R.id.btn_start_tutorial);
        TutorialOne slides = next(TutorialOne.class);
        // Three Next presses go through the slides and start the tutorial game.
        for (int slide = 0; slide < 3; slide++) {
            click(slides, R.id.btnNext);
        }
        next(Activity_2hth.class);
        MainActivity table = next(MainActivity.class);
        waitFor("the deal", () -> GameState.cardsDealt && GameState.gameStarted);
        // The guide's steps: the Ace on the second pile goes up, "Next" (the robot sends its Ace), the first pile's Ace.
        tapTop(table, 1);
        // The first Ace brings the score to 2 and the second to 3, as the two waits check.
        waitFor("the Ace's points", () -> table.chatHelper.myScoreText.equals("2"));
        GameRulesTest.press(table.anchorView, table.chatHelper, "nextButton");
        waitFor("the robot's Ace", () -> table.chatHelper.lCardShown);
        tapTop(table, 0);
        waitFor("the second Ace's point", () -> table.chatHelper.myScoreText.equals("3"));
        // The step counter shows the guide went through all three of its steps.
        assertEquals(3, table.chatHelper.tutorialStep);
        Activity_WinnerScreen result = next(Activity_WinnerScreen.class);
        assertEquals("START NEW TOURNAMENT", ((TextView) result.findViewById(R.id.send_headtohead)).getText().toString());
        click(result, R.id.send_headtohead);
        next(Activity_tournament_tutorial.class);
        next(MainActivity.class);
        assertTrue(GameState.isTournament);
    }

    @Test
    public void leavingTheTournamentIntroBeforeItsCountdownEndsJoinsNoTournament() throws Exception {
        signInAsGuest();
        // The intro is run through its whole life and destroyed at once, before its delayed
        // request is due.
        Robolectric.buildActivity(Activity_tournament_tutorial.class).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 8500; // its request would go about 7 seconds in
        // Real time and looper time both move in 100 ms steps, so delayed main-thread work and
        // socket threads both get their turn during the 8.5 seconds.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertFalse(server.received.contains("TPR"));
    }

    @Test
    public void aCancelledHeadToHeadSearchLeavesNobodyWaiting() throws Exception {
        home hub = start();
        click(hub, R.id.headtohead);
        click(next(Activity_getheadtohead.class), R.id.hth_world);
        Activity_2hth waiting = next(Activity_2hth.class);
        click(waiting, R.id.h2h_back);
        assertTrue(waiting.isFinishing());
        Thread.sleep(300); // the cancel (PRC) reaches the server before the second player's request
        // Sent after the pause, so the server already has the cancel when this request comes.
        second.send("PR", new JSONObject().put("id", second.id));
        second.reply("PRR");
    }

    /** The player challenges the second player from the leaderboard and waits for the answer. */
    void challengeTheSecondPlayer() throws Exception {
        home hub = start();
        click(hub, R.id.txtLeaderboard);
        Leaderboard board = next(Leaderboard.class);
        ViewGroup ranks = board.findViewById(R.id.listLeaderBoard);
        View[] play = new View[1];
        // While the row is missing, each poll clicks the global tab to load the list again; the
        // click's true result is negated so that a click alone does not end the wait.
        waitFor("the second player's row", () -> (play[0] = playButton(ranks)) != null
                || !board.findViewById(R.id.btnLeaderGlobal).performClick());
        play[0].performClick();
        next(Activity_frd_headtohead.class);
        second.reply("FPRR");
    }

    /**
     * Returns the play button of the first row that shows exactly "second" and whose button is
     * visible, or null when no row qualifies.
     */
    static View playButton(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (shows(row, "second") && row.findViewById(R.id.playnow).getVisibility() == View.VISIBLE) {
                return row.findViewById(R.id.playnow);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one, so longer names
     * containing it do not match.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aChallengedFriendWhoDeclinesEndsTheWaitOnTheCancelScreen() throws Exception {
        challengeTheSecondPlayer();
        second.send("CFPR", new JSONObject().put("userId", second.id).put("rUserId", GameState.userId));
        next(Activity_cancel_request.class);
    }

    @Test
    public void aBusyFriendsAnswerEndsTheWaitWithThePopup() throws Exception {
        challengeTheSecondPlayer();
        second.send("BFR", new JSONObject().put("userId", second.id).put("rUserId", GameState.userId));
        next(MessagePopup.class);
    }

    /**
     * Waits until the board takes input, then taps the top card of the pile at its position plus
     * half of homeX and homeY, with a down and an up at the same point.
     */
    void tapTop(MainActivity table, int pile) {
        waitFor("the board at rest", () -> !GameState.inputLocked && !GameState.autoMove);
        Pile cards = table.chatHelper.solitaireManager.piles2[pile];
        Card top = cards.cards[cards.topIndex];
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            GameRulesTest.touch(table.anchorView, action, top.positionX + top.homeX / 2, top.positionY + top.homeY / 2);
        }
    }
}
