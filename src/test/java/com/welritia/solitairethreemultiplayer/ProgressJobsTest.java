/*
 * Drives the app from sign-in through its progress screens against the inherited server, whose
 * private records the tests edit by reflection to set quest progress, tournaments, invites, xp,
 * wins and weekly scores. Each test signs in, clicks through to a screen with next(), waits for
 * the server's data to fill it, and checks texts, coins and the events in server.received. When
 * one is needed, a second player connects through a plain socket.io client so leaderboards and
 * teams have someone else to list. skip() marks the tutorial offer and the card table as screens
 * not to follow.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Quests, levels, leaderboards and the coin history, each from the app's start. */
public class ProgressJobsTest extends AppTest {

    /** A new guest's tutorial offer and the card table (played by the stand-in's clock here) are not followed. */
    @Override
    protected boolean skip(Intent intent) {
        // Matches by class name, so every other intent, such as the quests or level screens, is
        // followed.
        return intent.getComponent().getClassName().equals(Activity_start_tutorial.class.getName())
                || intent.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    /**
     * play3 at 3 makes the first daily quest claimable. Claiming it raises coins to 1100, disables
     * its button and logs quest_share, and the lifetime tab then lists two quests.
     */
    @Test
    public void questsListClaimAndShare() throws Exception {
        home hub = signInAsGuest();
        // The explicit type argument lets put() be called on the map the server keeps.
        this.<Map<String, Integer>>field(user(), "questProgress").put("play3", 3);
        click(hub, R.id.btnQuest);
        Activity_Quests quests = next(Activity_Quests.class);
        RecyclerView grid = quests.findViewById(R.id.questsGrid);
        // rows() returns an empty layout until the list has children, so this poll keeps waiting
        // instead of throwing.
        waitFor("the daily quests", () -> rows(grid).getChildCount() == 3);
        View claim = rows(grid).getChildAt(0).findViewById(R.id.btnClaim);
        assertTrue(claim.isClickable());
        claim.performClick();
        waitFor("the reward", () -> GameState.coins.equals("1100"));
        waitFor("the claimed quest", () -> !rows(grid).getChildAt(0).findViewById(R.id.btnClaim).isClickable());
        assertTrue(server.received.contains("quest_share"));
        click(quests, R.id.btnLifetime);
        waitFor("the lifetime quests", () -> rows(grid).getChildCount() == 2);
    }

    /**
     * Three tournaments and five invited friends complete those two checklist items. Sharing
     * finishes the quests screen, so it is opened again for the radio, the like and the collect,
     * which pays 2000 coins and hides the hub's entry.
     */
    @Test
    public void oneTimeChecklistSharedLikedAndClaimed() throws Exception {
        home hub = signInWithFacebook();
        Object user = user();
        field(user, "tournaments", 3);
        // Five distinct names are needed, since invited is a Set and repeats would not add.
        for (int i = 0; i < 5; i++) {
            this.<Set<String>>field(user, "invited").add("friend" + i);
        }
        click(hub, R.id.getMagicContainer);
        Activity_Quests quests = next(Activity_Quests.class);
        waitFor("the checklist", () -> text(quests, R.id.textcq5).equals("Tournament Play (3/3)"));
        assertEquals("Invite Friends  (5/5)", text(quests, R.id.textcq2));
        assertFalse(quests.findViewById(R.id.CollectReward).isClickable());
        click(quests, R.id.textcq3);
        waitFor("the share", () -> server.received.contains("cq_share") && quests.isFinishing());
        click(hub, R.id.getMagicContainer);
        Activity_Quests again = next(Activity_Quests.class);
        waitFor("the shared task", () -> ((RadioButton) again.findViewById(R.id.chkcq3)).isChecked());
        click(again, R.id.textcq4);
        waitFor("the like", () -> server.received.contains("GLS"));
        click(again, R.id.btnOneTime);
        waitFor("the finished checklist", () -> again.findViewById(R.id.CollectReward).isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(again, R.id.CollectReward);
        waitFor("the reward", () -> GameState.coins.equals("2000"));
        assertEquals(View.GONE, hub.findViewById(R.id.getMagicContainer).getVisibility());
    }

    /**
     * win10 at 10 makes the challenge quest claimable. startAgain() reruns the app's start, whose
     * screens come in order: home, then the bonus offer, whose close leads to the challenge
     * quests.
     */
    @Test
    public void challengeQuestClaimedAndShared() throws Exception {
        signInWithFacebook();
        this.<Map<String, Integer>>field(user(), "questProgress").put("win10", 10);
        startAgain();
        next(home.class);
        click(next(BonusOffer_Activity_new.class), R.id.btnBonusClose);
        Activity_QuestsChallenge challenge = next(Activity_QuestsChallenge.class);
        RecyclerView grid = challenge.findViewById(R.id.questsGrid);
        waitFor("the challenge quest", () -> rows(grid).getChildCount() == 1);
        rows(grid).getChildAt(0).findViewById(R.id.btnClaim).performClick();
        waitFor("the reward", () -> GameState.coins.equals("1500"));
        waitFor("the share", () -> server.received.contains("SGS") && challenge.isFinishing());
    }

    @Test
    public void levelListFromTheProfileAndLevelUpAfterAGame() throws Exception {
        server.gameMinutes = 0.1;
        home hub = signInAsGuest();
        // home takes a tap only 2 s after the last one (a device's clock is long past it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        click(hub, R.id.set_profile_window);
        Activity_Profile profile = next(Activity_Profile.class);
        click(profile, R.id.levelIcon);
        LevelScreen levels = next(LevelScreen.class);
        ViewGroup ladder = levels.findViewById(R.id.allLevelContainer);
        assertEquals(6, ladder.getChildCount());
        assertEquals("Current Level", ((TextView) ((ViewGroup) ladder.getChildAt(0)).getChildAt(0)).getText().toString());
        levels.finish();
        profile.finish();

        // xp 95 is set before the game, so the level-up after it reads Beginner to Amateur.
        field(user(), "xp", 95);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));  // home's tap guard again
        click(hub, R.id.headtohead);
        click(next(Activity_getheadtohead.class), R.id.hth_world);
        next(Activity_2hth.class);
        Socket opponent = player("Olga");
        // After the second player's PR request, LevelUp is the next screen expected.
        opponent.emit("req", new JSONObject().put("en", "PR").put("data", new JSONObject()));
        LevelUp up = next(LevelUp.class);
        assertEquals("Your level is upgraded from Beginner to Amateur.", text(up, R.id.txtNote2));
        click(up, R.id.fbLoginPlayScreen);
        waitFor("the level's share", () -> SocketActivity.rewardShared);
        opponent.disconnect();
    }

    /**
     * The second player signs in first so both lists hold two entries. The tab is clicked again on
     * every poll, so a request sent before the data was ready is repeated.
     */
    @Test
    public void leaderboardsListPlayersAndOpenTheirProfile() throws Exception {
        player("Olga");
        home hub = signInAsGuest();
        click(hub, R.id.txtLeaderboard);
        Leaderboard board = next(Leaderboard.class);
        assertEquals(View.VISIBLE, board.findViewById(R.id.fbLogin).getVisibility());
        ListView list = board.findViewById(R.id.listLeaderBoard);
        waitFor("the national list", () -> {
            click(board, R.id.btnLeaderNational);
            return list.getAdapter().getCount() == 2;
        });
        waitFor("the global list", () -> {
            click(board, R.id.btnLeaderGlobal);
            return list.getAdapter().getCount() == 2;
        });
        // getView builds row 0 straight from the adapter, so its name and click can be checked
        // without laying the row out.
        View olga = list.getAdapter().getView(0, null, list);
        assertEquals("Olga", ((TextView) olga.findViewById(R.id.txtUserName)).getText().toString());
        olga.findViewById(R.id.ContainerInner).performClick();
        assertEquals("Olga", text(next(Activity_Profile.class), R.id.p_uname));
    }

    /**
     * tournamentWins 4 puts the signed-in user in row 0 with its own name and 4 wins.
     */
    @Test
    public void hallOfFameRanksByTournamentWins() throws Exception {
        player("Olga");
        home hub = signInAsGuest();
        field(user(), "tournamentWins", 4);
        click(hub, R.id.imgHallOfFame);
        HallOfFame hall = next(HallOfFame.class);
        ListView list = hall.findViewById(R.id.playersGrid);
        click(hall, R.id.Top5Players);
        waitFor("the top players", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(GameState.userName, ((TextView) first.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("4", ((TextView) first.findViewById(R.id.txtWin)).getText().toString());
    }

    @Test
    public void weeklyContestShowsTheWeeksBest() throws Exception {
        home hub = signInAsGuest();
        field(user(), "weekly", 30);
        click(hub, R.id.imgWeekly);
        WeeklyContest contest = next(WeeklyContest.class);
        waitFor("the week's best", () -> text(contest, R.id.firstUserCount).equals("30"));
        assertEquals(GameState.userName, text(contest, R.id.firstUserName));
        assertEquals("Win 10", text(contest, R.id.firstMagic));
        assertEquals("1", text(contest, R.id.txttotalGlobal));
    }

    /**
     * The second player sends TM_C with the name Aces before sign-in. With weekly 30 and dailyAt 0
     * set, startAgain shows home, the daily reward, the weekly winner and the weekly teams in that
     * order, with Aces first.
     */
    @Test
    public void laterStartShowsTheWeeksWinnerThenTheWinningTeams() throws Exception {
        player("Olga").emit("req", new JSONObject().put("en", "TM_C").put("data", new JSONObject().put("name", "Aces")));
        signInWithFacebook();
        field(user(), "weekly", 30);
        field(user(), "dailyAt", 0L);
        startAgain();
        next(home.class);
        click(next(Activity_DailyReward.class), R.id.txtCollectClaimDR);
        Activity_UserWeeklyWinner winner = next(Activity_UserWeeklyWinner.class);
        assertEquals("You get 10 magic free!...", text(winner, R.id.txtNote2));
        click(winner, R.id.btnClose);
        Activity_TeamWeekly teams = next(Activity_TeamWeekly.class);
        waitFor("the winning team", () -> text(teams, R.id.txtTeamName1).equals("Aces"));
    }

    /**
     * Slider progress 2 converts coins to magic; afterwards coins read 800, and the history's
     * single row shows Converted to Magic for 200.
     */
    @Test
    public void coinHistoryListsAConversion() {
        home hub = signInAsGuest();
        click(hub, R.id.frmdascointomagic);
        ConvertMagicToCoin convert = next(ConvertMagicToCoin.class);
        ((SeekBar) convert.findViewById(R.id.private_slider)).setProgress(2);
        click(convert, R.id.btnYes);
        waitFor("the conversion", () -> GameState.coins.equals("800"));
        convert.finish();
        click(hub, R.id.imgHistory);
        HistoryActivity history = next(HistoryActivity.class);
        ListView list = history.findViewById(R.id.llhistory);
        waitFor("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Converted to Magic", ((TextView) row.findViewById(R.id.tvh00)).getText().toString());
        assertEquals("200", ((TextView) row.findViewById(R.id.tvh02)).getText().toString());
    }

    /** A second player on a plain socket.io client, signed in as a guest. */
    private Socket player(String name) throws Exception {
        AtomicBoolean signedIn = new AtomicBoolean();
        Socket player = IO.socket(server.socketUrl());
        // compareAndSet from false turns the flag true on the first CUD reply, and later replies
        // cannot clear it.
        player.on("res", args -> signedIn.compareAndSet(false, "CUD".equals(((JSONObject) args[0]).optString("en"))));
        player.connect();
        player.emit("req", new JSONObject().put("en", "GuestSignup").put("data", new JSONObject().put("dids", name).put("name", name)));
        waitFor(name, signedIn::get);
        return player;
    }

    private home signInWithFacebook() {
        System.setProperty("facebook.standin.account", "{\"id\":\"fb7\",\"name\":\"Quinn\",\"email\":\"q@example.com\","
                + "\"gender\":\"male\",\"friends\":[]}");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The login button is clicked only once the preloader is gone.
        waitFor("the login buttons", () -> login.findViewById(R.id.frm_Preloader).getVisibility() == View.GONE);
        click(login, R.id.fbLogin);
        return next(home.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rows a list shows (the stand-in RecyclerView holds them in a scroller). */
    static ViewGroup rows(ViewGroup list) {
        // Rows sit in the first child of the list's first child. With no child yet, a new empty
        // LinearLayout is returned so callers see a count of 0 instead of a null.
        return list.getChildCount() == 0 ? new LinearLayout(list.getContext()) : (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
    }

    /** The signed-in user's record in the stand-in, where it keeps what finished games and invites count. */
    Object user() throws Exception {
        // userId stays blank until sign-in completes, so the lookup waits for it; the map's record
        // is returned itself, so field() changes act on the server's data.
        waitFor("the user", () -> GameState.userId != null && !GameState.userId.isEmpty());
        return ((Map<?, ?>) field(server, "users")).get(GameState.userId);
    }

    /** Reads a field of the stand-in's state, or sets it when a value is given. */
    @SuppressWarnings("unchecked")
    static <V> V field(Object owner, String name, Object... value) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses. A given
        // value is set first and then read back, so a setting call returns the new value, and a
        // wrong V fails only where the result is used.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        if (value.length > 0) {
            field.set(owner, value[0]);
        }
        return (V) field.get(owner);
    }
}
