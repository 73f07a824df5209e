/*
 * Plays the card table's rules through real touch events on MainActivity's game view, with a deal
 * injected in the GCR form the server sends. openTable swaps the shared socket for one whose emit
 * records every outgoing JSONObject in sent and answers each FRC with an FCS. It then resets the
 * GameState statics, starts the activity and posts the deal as a CODE_10 message. Tests tap, drag
 * or press buttons through touch(), which flips y from board to view coordinates, and settle()
 * idles the main looper until GameState's busy flags clear before the board is read through top()
 * and code().
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/** The card table's rules, played through GameScreen's input on a deal given as the server sends it (GCR). */
public class GameRulesTest extends AppTest {

    /** Rows of the tableau (the last card of each row lies face up), then the stock (its last card on top). */
    static final String[][] ROWS = {{"L-1"}, {"F-9", "K-13"}, {"K-1", "F-2", "S-5"}, {"K-2", "F-3", "S-2", "K-4"},
            {"K-3", "F-4", "S-3", "S-4", "L-4"}, {"K-5", "F-5", "S-6", "S-7", "S-8", "L-2"},
            {"K-6", "F-6", "K-7", "F-7", "S-9", "S-10", "F-8"}};
    /**
     * A stock turn moves the last three of these, so the first tap shows L-3, L-12 and L-13 in
     * piles 8, 13 and 14.
     */
    static final String[] STOCK = {"K-8", "K-9", "K-10", "K-11", "K-12", "F-1", "F-10", "F-11", "F-12", "F-13", "S-1",
            "S-11", "S-12", "S-13", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-3", "L-12", "L-13"};

    /** A deal with no move left once the stock has gone to the foundations (but for a King left on the waste). */
    static final String[][] STUCK_ROWS = {{"L-13"}, {"K-13", "S-12"}, {"F-13", "F-12", "L-12"}, {"S-1", "S-2", "S-3", "S-11"},
            {"S-4", "S-5", "S-6", "L-1", "L-11"}, {"S-7", "S-8", "S-9", "L-2", "L-3", "S-10"},
            {"L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10"}};
    /**
     * Its last three cards, K-1, K-2 and S-13, are the first turned, and the stuck test taps only
     * two cards on that turn.
     */
    static final String[] STUCK_STOCK = {"F-9", "F-10", "F-11", "F-6", "F-7", "F-8", "F-3", "F-4", "F-5", "K-12", "F-1", "F-2",
            "K-9", "K-10", "K-11", "K-6", "K-7", "K-8", "K-3", "K-4", "K-5", "K-1", "K-2", "S-13"};

    /**
     * JUnit makes a new instance for each test method, so this list starts empty per test; a size
     * taken from it marks where a test's own requests begin.
     */
    final List<JSONObject> sent = new ArrayList<>();
    ActivityController<MainActivity> table;
    GameScreen screen;
    /**
     * Read from the screen only once the deal has arrived, so openTable must run before top() or
     * any pile access.
     */
    SolitaireArrayManager board;
    View view;

    /** Opens the table and deals it the given cards, as the server's GCR does. */
    void openTable(String[][] tableCards, String[] stockCards) throws Exception {
        JSONArray rows = new JSONArray();
        for (String[] row : tableCards) {
            rows.put(new JSONArray(row));
        }
        // compUserDetail is a copy parsed from player's text, so setting its _id to robot leaves
        // userDetail's _id as me.
        JSONObject player = new JSONObject().put("_id", "me").put("un", "Me").put("pp", "avatars/1.png")
                .put("countryFlag", "flags/in.png").put("level", "levels/1.png").put("det", "android");
        // The extra-time test treats this time of 5 as a five-minute game.
        JSONObject deal = new JSONObject().put("en", "GCR").put("data", new JSONObject().put("tableId", "t1")
                .put("userDetail", player).put("compUserDetail", new JSONObject(player.toString()).put("_id", "robot"))
                .put("tableCards", rows).put("stockCards", new JSONArray(stockCards)).put("time", 5));
        // The shared static socket is replaced before the activity starts, so every emit the table
        // makes lands here; emit casts its first argument to JSONObject.
        SocketActivity.socket = new Socket(new Manager(), "/", null) {
            @Override
            public Emitter emit(String event, Object... args) {
                sent.add((JSONObject) args[0]);
                // Only FRC is answered; MMC, magnetStatus and magicStore get no answer unless a
                // test calls reply itself.
                if (((JSONObject) args[0]).optString("en").equals("FRC")) {
                    // the server's answer to a foundation move
                    reply("FCS", "{sc: 0, ps: 0, c: K}");
                }
                return this;
            }
        };
        // a fresh process (the tests share one): no magnet and no Magic taken yet
        GameState.magnetOn = false;
        GameState.magicActive = false;
        // what the head-to-head lobby sets before it opens the table
        GameState.gameStarted = false;
        GameState.userName = "Me";
        GameState.opponentName = "Robot";
        GameState.waitingForRoom = true;
        // Both static handlers are cleared so none from an earlier test's activity is left when
        // setup() builds the new one.
        MainActivity.refreshHandler = null;
        MainActivity.stuckHandler = null;
        table = Robolectric.buildActivity(MainActivity.class).setup();
        screen = table.get().chatHelper;
        view = table.get().anchorView;
        // the deal arrives as the socket hands it on (GCR -> CODE_10)
        android.os.Message message = new android.os.Message();
        message.what = ResultCodes.CODE_10;
        message.obj = deal;
        // Posting to animHandler runs the deal later on the main looper, as a socket message
        // would, which is why the next line polls for cardsDealt and gameStarted.
        MainActivity.animHandler.sendMessage(message);
        waitFor("the deal", () -> GameState.cardsDealt && GameState.gameStarted);
        board = screen.solitaireManager;
    }

    /**
     * The L-1 Ace on pile 0 goes to pile 9, then L-2 from pile 5 onto it, each sent as an FRC that
     * reads back as L-1 and L-2. F-8 on pile 6 has no place and stays, and K-13 from pile 1 fills
     * pile 0, which the Ace emptied.
     */
    @Test
    public void aTappedCardGoesToItsFoundationFirstAndAKingToAnEmptyPile() throws Exception {
        openTable(ROWS, STOCK);
        tap(top(0));
        waitFor("the Ace on its foundation", () -> top(9) != null && code(top(9)).equals("L-1"));
        tap(top(5));
        waitFor("the 2 on the Ace", () -> code(top(9)).equals("L-2"));
        assertEquals("[L-1, L-2]", reported("FRC").toString());
        tap(top(6));
        settle();
        assertEquals("F-8", code(top(6)));
        tap(top(1));
        assertEquals("K-13", code(top(0)));
    }

    /**
     * L-4 dropped on S-5 is refused and stays on pile 4, while K-4 is taken and turns pile 3's S-2
     * face up to stateIdle. Once the Ace empties pile 0, L-4 is refused there and only the King,
     * K-13, moves in, uncovering F-9.
     */
    @Test
    public void theTableauTakesOneLowerOfTheOtherColourAndOnlyAKingOnAnEmptyPile() throws Exception {
        openTable(ROWS, STOCK);
        drag(top(4), top(2));
        assertEquals("L-4", code(top(4)));
        drag(top(3), top(2));
        assertEquals("K-4", code(top(2)));
        assertEquals("S-2", code(top(3)));
        assertEquals(CardStates.stateIdle, top(3).state);
        tap(top(0));
        waitFor("the Ace on its foundation", () -> board.piles2[0].topIndex == -1);
        drag(top(4), board.piles2[0]);
        assertEquals(-1, board.piles2[0].topIndex);
        drag(top(1), board.piles2[0]);
        assertEquals("K-13", code(top(0)));
        assertEquals("F-9", code(top(1)));
    }

    /**
     * Undo puts K-4 back on pile 3 with S-5 on top of pile 2; after the move is made again and
     * followed by the Ace's foundation move, undoAvailable turns false.
     */
    @Test
    public void undoTakesMovesBackUntilTheLastFoundationMove() throws Exception {
        openTable(ROWS, STOCK);
        drag(top(3), top(2));
        assertTrue(GameState.undoAvailable);
        press(view, screen, "undo1Button");
        waitFor("the undone move", () -> code(top(3)).equals("K-4"));
        assertEquals("S-5", code(top(2)));
        drag(top(3), top(2));
        tap(top(0));
        waitFor("the Ace on its foundation", () -> board.piles2[0].topIndex == -1);
        assertFalse(GameState.undoAvailable);
    }

    /**
     * The first turn leaves 21 stock cards, topIndex 20. The loop turns draws 2 to 8 with left =
     * 24 - 3 * draw, so draw 8 gives left 0 and topIndex -1. A ninth tap on the empty stock
     * gathers all 24 back, topIndex 23, and empties waste pile 8.
     */
    @Test
    public void theStockTurnsThreeOntoTheWasteAndIsGatheredBackWhenEmpty() throws Exception {
        openTable(ROWS, STOCK);
        Pile stock = board.piles2[7];
        tap(stock);
        waitFor("three cards turned", () -> board.piles2[7].topIndex == 20);
        assertEquals("L-3", code(top(8)));
        assertEquals("L-12", code(top(13)));
        assertEquals("L-13", code(top(14)));
        for (int draw = 2; draw <= 8; draw++) {
            // draw changes each pass, so the lambda below captures the per-pass copy left instead.
            int left = 24 - 3 * draw;
            tap(stock);
            waitFor("three more cards turned", () -> board.piles2[7].topIndex == left - 1);
        }
        tap(stock);
        waitFor("the waste gathered back", () -> board.piles2[7].topIndex == 23);
        assertEquals(-1, board.piles2[8].topIndex);
    }

    /**
     * The hint button is pressed only after a move has set hintShown; screen.animating is what
     * shows the hint is playing.
     */
    @Test
    public void theHintShowsAMoveThatTheRulesAllow() throws Exception {
        openTable(ROWS, STOCK);
        tap(top(0));
        waitFor("a hint after the move", () -> GameState.hintShown);
        press(view, screen, "lightButton");
        waitFor("the hint shown", () -> screen.animating);
    }

    /**
     * With magic 1, K-1, the bottom face-down card of pile 2, goes to pile 10 and is sent as MMC
     * while S-5 stays on top. With magic 0 the same button sends magicStore, and the one-plan
     * reply opens Activity_getmagic.
     */
    @Test
    public void magicUnlocksACardAndWithNoMagicLeftTheMagicStoreOpens() throws Exception {
        openTable(ROWS, STOCK);
        GameState.magic = 1;
        press(view, screen, "magicButton");
        // the lowest card, even a face-down one, goes to its foundation
        waitFor("the Magic move", () -> top(10) != null);
        settle();
        assertEquals("[K-1]", reported("MMC").toString());
        assertEquals("K-1", code(top(10)));
        assertEquals("S-5", code(top(2)));
        GameState.magic = 0;
        press(view, screen, "magicButton");
        waitFor("the store asked for", () -> sent.get(sent.size() - 1).optString("en").equals("magicStore"));
        reply("magicStore", "{storeType: magic, plan: [{_id: magic10, PlanImage: 'store/magic10.png', magic: 10, per: 0,"
                + " basePrice: 1, Price: 1, InAppIdAndroid: magic10}]}");
        next(Activity_getmagic.class);
    }

    /**
     * The expected list pairs each request's en with its data flag; FRC data carries no flag, so
     * opt gives null and the text reads FRC null.
     */
    @Test
    public void theMagnetIsSentOnAndOffAndWhileOnPlaysAFoundationMoveItself() throws Exception {
        openTable(ROWS, STOCK);
        int before = sent.size();
        press(view, screen, "autoFoundationButton");
        waitFor("the Ace played by the magnet", () -> top(9) != null);
        settle();
        press(view, screen, "autoFoundation1Button");
        assertFalse(GameState.magnetOn);
        List<String> flags = new ArrayList<>();
        for (JSONObject request : sent.subList(before, sent.size())) {
            flags.add(request.getString("en") + " " + request.getJSONObject("data").opt("flag"));
        }
        assertEquals("[magnetStatus on, FRC null, magnetStatus false]", flags.toString());
    }

    @Test
    public void theExtraTimeOfferOpensWhenTheEndCountdownRunsOutWithTheGameTimeLeft() throws Exception {
        openTable(ROWS, STOCK);
        // a game of 5 minutes: the server's end countdown of a second runs out with more than 130 s left
        reply("endGameTimer", "{res: true, time: 1000}");
        Act_Extra2MinuteTime offer = next(Act_Extra2MinuteTime.class);
        click(offer, R.id.btnOk);
        assertTrue(offer.isFinishing());
    }

    /**
     * The stock goes out in eight turns: the first taps two cards and the seven others three each,
     * 23 in all. Each tap takes pile 8's top, or pile 13's once 8 is empty. With no move left, the
     * hint button opens Activity_stuck instead; its close sends no MMC, and with magic 1 its Magic
     * button plays L-1, face-down in pile 4, to pile 9.
     */
    @Test
    public void aBoardWithNoMoveLeftOpensTheStuckScreenWhoseButtonsDoWhatTheySay() throws Exception {
        openTable(STUCK_ROWS, STUCK_STOCK);
        // the stock goes to the foundations, three cards a turn from the top of the waste
        for (int turn = 0; turn < 8; turn++) {
            tap(board.piles2[7]);
            for (int card = turn == 0 ? 1 : 0; card < 3; card++) {
                tap(top(8) != null ? top(8) : top(13));
            }
        }
        waitFor("no move left", () -> GameState.reshuffleNeeded);
        press(view, screen, "lightButton");
        Activity_stuck stuck = next(Activity_stuck.class);
        click(stuck, R.id.stuck_close);
        assertTrue(stuck.isFinishing());
        assertTrue(reported("MMC").isEmpty());
        // "use Magic": back at the table, a face-down card is unlocked
        GameState.magic = 1;
        press(view, screen, "lightButton");
        stuck = next(Activity_stuck.class);
        // Pausing the table before the click and resuming it after follows the lifecycle of a
        // screen that covers the table.
        table.pause();
        click(stuck, R.id.stuck_magic);
        assertTrue(stuck.isFinishing());
        table.resume();
        waitFor("the Magic move", () -> top(9) != null);
        assertEquals("[L-1]", reported("MMC").toString());
    }

    /** Hands a reply of the server to the app as the socket does. */
    static void reply(String en, String data) {
        // resListener is SocketActivity's private static field. org.json parses the data text,
        // which accepts unquoted keys such as {sc: 0}. Any failure becomes an AssertionError, so
        // the test fails where reply was called.
        try {
            java.lang.reflect.Field listener = SocketActivity.class.getDeclaredField("resListener");
            listener.setAccessible(true);
            ((Emitter.Listener) listener.get(null)).call(new JSONObject().put("en", en).put("data", new JSONObject(data)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives null for an empty pile (topIndex -1), which is why the waitFor conditions check for
     * null before calling code().
     */
    Card top(int pile) {
        Pile cards = board.piles2[pile];
        return cards.topIndex < 0 ? null : cards.cards[cards.topIndex];
    }

    /**
     * value picks a letter from KFSL counting from 1, and suit is the number after the dash, so
     * value 4 and suit 1 give L-1; a value outside 1 to 4 throws StringIndexOutOfBoundsException.
     */
    static String code(Card card) {
        return "KFSL".charAt(card.value - 1) + "-" + card.suit;
    }

    /**
     * Builds color-value in send order for each request whose en matches; each such request needs
     * data with color and value, or getString or getInt throws JSONException.
     */
    List<String> reported(String en) throws Exception {
        List<String> cards = new ArrayList<>();
        for (JSONObject request : sent) {
            if (request.getString("en").equals(en)) {
                cards.add(request.getJSONObject("data").getString("color") + "-" + request.getJSONObject("data").getInt("value"));
            }
        }
        return cards;
    }

    /**
     * Down and up at the card's position plus half its homeX and homeY, the same point drag aims
     * at, then waits for the board to settle.
     */
    void tap(Card card) {
        touch(MotionEvent.ACTION_DOWN, card.positionX + card.homeX / 2, card.positionY + card.homeY / 2);
        touch(MotionEvent.ACTION_UP, card.positionX + card.homeX / 2, card.positionY + card.homeY / 2);
        settle();
    }

    /** One of GameScreen's buttons (a private sprite). */
    static com.badlogic.gdx.graphics.g2d.f button(GameScreen screen, String name) throws Exception {
        java.lang.reflect.Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (com.badlogic.gdx.graphics.g2d.f) field.get(screen);
    }

    /** Presses one of GameScreen's buttons through the game's view. */
    static void press(View view, GameScreen screen, String name) throws Exception {
        // Aims at the centre worked out from the x, y, width and height of what b() returns.
        // Unlike tap(), press does not settle, so callers waitFor what they expect.
        com.badlogic.gdx.math.e bounds = button(screen, name).b();
        touch(view, MotionEvent.ACTION_DOWN, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        touch(view, MotionEvent.ACTION_UP, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }

    /** Taps the place of a pile (an empty one, or the stock). */
    void tap(Pile pile) {
        // An empty pile has no card to aim at, so the middle of its base is worked out from the
        // board's card size.
        touch(MotionEvent.ACTION_DOWN, pile.baseX + board.cardWidth / 2, pile.baseY + board.cardHeight / 2);
        touch(MotionEvent.ACTION_UP, pile.baseX + board.cardWidth / 2, pile.baseY + board.cardHeight / 2);
        settle();
    }

    void drag(Card card, Card onto) {
        drag(card, onto.positionX + onto.homeX / 2, onto.positionY + onto.homeY / 2);
    }

    void drag(Card card, Pile empty) {
        drag(card, empty.baseX + board.cardWidth / 2, empty.baseY + board.cardHeight / 2);
    }

    /** Drags a card (with the cards on it) in ten steps and drops it at a point. */
    void drag(Card card, float toX, float toY) {
        // Ten MOVE events walk in equal tenths toward the target, so going from x 100 to 300, step
        // 5 reaches 200. The UP then lands on the target itself.
        float x = card.positionX + card.homeX / 2, y = card.positionY + card.homeY / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        settle();
    }

    void touch(int action, float x, float y) {
        touch(view, action, x, y);
    }

    /** A touch at a point of the board (y up), as the view gets it (y down). */
    static void touch(View view, int action, float x, float y) {
        // y is flipped with the view's height, so board y 100 in an 800-high view becomes 700. The
        // event is recycled once dispatched, and the looper idles 50 ms so posted work runs
        // between touches.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the frames run until the moves and locks are over. */
    void settle() {
        // The 500 ms of frames come first, so a move can start and set its flags. The board then
        // counts as at rest only when the input lock, the server wait, the auto move and the stock
        // and undo animations are all off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("the board at rest", () -> !GameState.inputLocked && !GameState.waitingForServer && !GameState.autoMove
                && !GameState.stockAnimating && !GameState.undoAnimating);
    }
}
