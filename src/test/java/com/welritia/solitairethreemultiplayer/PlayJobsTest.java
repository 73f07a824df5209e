package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import io.socket.client.IO;
import io.socket.client.Socket;

/** Matches from the app's start: head to head, a friend's challenge, the tutorial game and play at the table. */
public class PlayJobsTest extends AppTest {

    /** A second player on a plain socket.io client: signs in as a guest and keeps every reply. */
    class Player {
        final Socket socket;
        final List<JSONObject> replies = new ArrayList<>();
        String id;

        Player(String device) throws Exception {
            socket = IO.socket(server.socketUrl());
            socket.on("res", args -> {
                synchronized (replies) {
                    replies.add((JSONObject) args[0]);
                }
            });
            socket.connect();
            send("GuestSignup", new JSONObject().put("ult", "GUEST").put("dids", device).put("name", device));
            id = reply("CUD").getJSONObject("data").getString("_id");
        }

        void send(String en, JSONObject data) throws Exception {
            socket.emit("req", new JSONObject().put("en", en).put("data", data));
        }

        JSONObject reply(String en) {
            JSONObject[] found = new JSONObject[1];
            waitFor("the second player's " + en, () -> {
                synchronized (replies) {
                    for (JSONObject reply : replies) {
                        if (en.equals(reply.optString("en"))) {
                            found[0] = reply;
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
    Class<?> awaited;

    @After
    public void closeSecond() {
        if (second != null) {
            second.socket.disconnect();
        }
    }

    @Override
    protected <T extends Activity> T next(Class<T> screen) {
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
        second.send("PR", new JSONObject().put("id", second.id));
        MainActivity table = next(MainActivity.class);
        second.reply("GCR");
        waitFor("the deal", () -> GameState.cardsDealt && GameState.gameStarted);
        return table;
    }

    @Test
    public void headToHeadWithARandomPlayerIsPlayedToItsResult() throws Exception {
        server.gameMinutes = 0.1;
        headToHead(start());
        // the opponent scores a card, so the clock's end gives a result and not a draw's rematch
        second.send("FRC", new JSONObject().put("color", "L").put("value", 1));
        next(Activity_WinnerScreen.class);
    }

    @Test
    public void aFriendsChallengeIsAcceptedAndBothAreAtTheTable() throws Exception {
        start();
        second.send("FPR", new JSONObject().put("userId", second.id).put("rUserId", GameState.userId));
        click(next(Activity_Frd_Requests.class), R.id.btn_req_accept);
        next(MainActivity.class);
        assertEquals(second.reply("GCR").getJSONObject("data").getString("tableId"), SPreferenceManager.cachedFid);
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
        assertEquals("Good luck!", second.reply("SCMR").getJSONObject("data").getString("msg"));
        GameRulesTest.press(table.anchorView, table.chatHelper, "closeButton");
        click(next(Activity_firstExit.class), R.id.endgame);
        second.reply("endGameTimer");
    }
}
