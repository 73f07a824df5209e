/*
 * Exercises the social screens end to end: the app signs in as a guest or through the Facebook
 * login with a fixed account, while extra players, plain socket.io clients kept in players, sign
 * up on the same server, send requests and record every reply for the tests to wait on. Views are
 * found by the text they show: find walks a view tree depth first, row climbs from the match to
 * the list's row, and tap presses the first clickable view. pause and back move the main looper
 * past the click guards and resume screens the test returns to, and stepUntil runs tasks one at a
 * time when a test must stop right after a given change. Each extra player's socket is closed
 * after every test.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import eu.janmuller.android.simplecropimage.CropImage;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Profile, buddies, invites, chats, notifications, teams and sharing, each from the app's start. */
public class SocialJobsTest extends AppTest {

    /**
     * Each Player adds itself here in its constructor, so closePlayers reaches every socket, even
     * one opened by a test that failed partway.
     */
    private final List<Player> players = new CopyOnWriteArrayList<>();

    @After
    public void closePlayers() {
        for (Player player : players) {
            player.socket.close();
        }
    }

    @Test
    public void profileShowsStatsRenamesAndChangesAvatarAndDeck() {
        home hub = signInAsGuest();
        // The click guard is waited out before each button press, or the press would be ignored.
        pause();
        click(hub, R.id.set_profile_window);
        Activity_Profile profile = next(Activity_Profile.class);
        // The guest's 1000 coins show with a grouping comma here, where home shows 1.0K.
        assertEquals("1,000", text(profile, R.id.p_coin));
        click(profile, R.id.editName);
        pause();
        EditText name = profile.findViewById(R.id.edtunm);
        shadowOf(profile).setCurrentFocus(name);
        name.setText("Ann Lee");
        // The second click on editName saves the name typed since the first click.
        click(profile, R.id.editName);
        assertEquals("Ann Lee", GameState.userName);

        pause();
        click(profile, R.id.txtChangeAvtar);
        ChangeAvatar avatars = next(ChangeAvatar.class);
        ViewGroup grid = avatars.findViewById(R.id.gridView1);
        waitFor("the avatars", () -> grid.getChildCount() > 1);
        tap(grid.getChildAt(1));
        pause();
        click(avatars, R.id.btnChangeAvatar);
        waitFor("the new avatar", () -> text(avatars, R.id.txtNoteSuccess).length() > 0);
        // Home's coins go from 1000 to 600, so 400 were paid for the new avatar.
        waitFor("the coins paid", () -> text(hub, R.id.coin).equals("600"));

        // Home is resumed by hand so it takes the server's replies again before the profile opens
        // once more.
        back(hub);
        click(hub, R.id.set_profile_window);
        profile = next(Activity_Profile.class);
        click(profile, R.id.btnChangeDeck);
        ChangeDeck decks = next(ChangeDeck.class);
        ViewGroup deckGrid = decks.findViewById(R.id.gridView1);
        waitFor("the decks", () -> deckGrid.getChildCount() > 1);
        tap(deckGrid.getChildAt(1));
        pause();
        click(decks, R.id.btnChangeAvatar);
        waitFor("the new deck", () -> text(decks, R.id.txtNoteSuccess).length() > 0);
    }

    @Test
    public void profilePhotoIsCroppedUploadedAndShown() throws Exception {
        // A real 40 by 30 PNG file is written so the crop screen has an image to load from a file
        // URI.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home hub = signInAsGuest();
        pause();
        click(hub, R.id.set_profile_window);
        click(next(Activity_Profile.class), R.id.txtChangeAvtar);
        ChangeAvatar avatars = next(ChangeAvatar.class);
        click(avatars, R.id.btnChoosePicture);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallary).performClick();
        // The gallery's entry is taken off the application's started queue; the request for the
        // result is then read from the avatar screen itself.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(avatars).receiveResult(shadowOf(avatars).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        CropImage crop = next(CropImage.class);
        // The crop screen's own result is passed back to the avatar screen, which then uploads the
        // photo.
        shadowOf(avatars).receiveResult(shadowOf(avatars).getNextStartedActivityForResult().intent, shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        waitFor("the uploaded photo", () -> GameState.profileImageUrl.contains("uploads/"));
        assertEquals("Avatar updated successfully.", text(avatars, R.id.txtNoteSuccess));
        // The image loader fetches the uploaded photo from the server for the profile picture, which shows it.
        String photoUrl = GameState.profileImageUrl;
        // The uploaded photo's URL lies under the server's HTTP address, so the image loader can
        // fetch it from there.
        assertTrue(photoUrl, photoUrl.startsWith(server.httpUrl() + "uploads/"));
        ImageView picture = hub.findViewById(R.id.home_image);
        ImageLoader loader = ImageLoader.getInstance();
        // Waits until the loader no longer has a load running for the view and the uploaded URL
        // has a bitmap in its memory cache.
        waitFor("the photo in the profile picture", () -> loader.getLoadingUriForView(picture) == null
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(photoUrl, loader.getMemoryCache()).isEmpty());
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void otherPlayersProfileAddsRemovesBlocksAndReports() throws Exception {
        Player bob = new Player("Bob", "");
        home hub = signInAsGuest();
        click(hub, R.id.txtLeaderboard);
        Leaderboard board = next(Leaderboard.class);
        Activity_Profile profile = openProfile(board, "Bob");
        assertEquals("Add Buddy", text(profile, R.id.btnBUDDY));
        click(profile, R.id.btnBUDDY);
        // The buddy request reaches the other player as an NC reply; that player's AB answer then
        // raises the app's notification counter.
        waitFor("the buddy request", () -> bob.got("NC"));
        bob.send("AB", "bdid", GameState.userId);
        waitFor("Bob's answer", () -> text(hub, R.id.notificationcounter).length() > 0);
        click(profile, R.id.btn_close);

        profile = openProfile(board, "Bob");
        assertEquals("Remove Buddy", text(profile, R.id.btnBUDDY));
        click(profile, R.id.btnBUDDY);
        pause();
        // Reporting closes only the complaint screen; on another player's profile the
        // txtChangeAvtar button blocks that player and closes the profile.
        click(profile, R.id.btnReportUser);
        Activity_Complain complain = next(Activity_Complain.class);
        click(complain, R.id.radioCheating);
        ((EditText) complain.findViewById(R.id.edtMessage)).setText("plays too fast");
        click(complain, R.id.btncomplain);
        assertTrue(complain.isFinishing());
        pause();
        click(profile, R.id.txtChangeAvtar);
        assertTrue(profile.isFinishing());

        profile = openProfile(board, "Bob");
        // A blocked player's profile offers UNBLOCK on the same button, and using it brings back
        // Block.
        assertEquals("UNBLOCK", text(profile, R.id.txtChangeAvtar));
        assertEquals("Add Buddy", text(profile, R.id.btnBUDDY));
        click(profile, R.id.txtChangeAvtar);
        profile = openProfile(board, "Bob");
        assertEquals("Block", text(profile, R.id.txtChangeAvtar));
    }

    @Test
    public void buddiesListFacebookFriendsBuddiesAndBlockedUsers() throws Exception {
        Player bob = new Player("Bob", "fb-bob");
        home hub = signInWithFacebook();
        Activity_Buddy buddies = buddies(hub, bob);
        View list = buddies.findViewById(R.id.BuddyList);
        // A blocked row leaves the current list and shows up on the blocked tab, where the row's
        // btnChallenge button unblocks it.
        row(list, "Bob").findViewById(R.id.btnBuddiesBlock).performClick();
        waitFor("Bob blocked", () -> row(list, "Bob") == null);
        click(buddies, R.id.btnBlockBuddies);
        waitFor("Bob among the blocked", () -> row(list, "Bob") != null);
        row(list, "Bob").findViewById(R.id.btnChallenge).performClick();
        waitFor("Bob unblocked", () -> row(list, "Bob") == null);
    }

    @Test
    public void afterABuddyDeclinesAChallengeTheNextTournamentIsDealtAtItsTable() throws Exception {
        Player bob = new Player("Bob", "fb-bob");
        home hub = signInWithFacebook();
        View list = buddies(hub, bob).findViewById(R.id.BuddyList);
        row(list, "Bob").findViewById(R.id.btnChallenge).performClick();
        next(Activity_frd_headtohead.class);
        // The challenge reaches the extra player as FPRR; its CFPR answer turns it down and opens
        // the cancel screen.
        waitFor("the challenge", () -> bob.got("FPRR"));
        bob.send("CFPR", "rUserId", GameState.userId);
        click(next(Activity_cancel_request.class), R.id.cancel_ok);
        back(hub);
        playNowIsDealtAtTheTournamentTable(hub);
    }

    @Test
    public void inviteFacebookFriendsUntilNoneAreLeft() {
        home hub = signInWithFacebook();
        pause();
        click(hub, R.id.frmInviteFriends);
        Activity_inviatable_frd_list invite = next(Activity_inviatable_frd_list.class);
        View list = invite.findViewById(R.id.gridview);
        // The account's one friend does not play, so that friend is listed as invitable; after
        // inviting, no invitable friends are left and magic goes from 5 to 6.
        waitFor("the invitable friends", () -> find(list, "Cara") != null);
        click(invite, R.id.btnAppInvite);
        next(NoFriendInvites.class);
        waitFor("the invite reward", () -> text(hub, R.id.magic).equals("6"));
    }

    @Test
    public void publicChatLoadsHistoryAndSends() throws Exception {
        Player bob = new Player("Bob", "");
        // Sent before the app signs in, so the message can only reach the app through the chat
        // history.
        bob.send("G_chat", "msg", "hello all");
        waitFor("Bob's message", () -> bob.got("G_chat", 1));
        home hub = signInAsGuest();
        click(hub, R.id.txtpublicchat);
        Activity_PublicChat chat = next(Activity_PublicChat.class);
        View list = chat.findViewById(R.id.publicChat);
        waitFor("the history", () -> row(list, "hello all") != null);
        ((EditText) chat.findViewById(R.id.writechatmessage)).setText("hi Bob");
        click(chat, R.id.sendchatmessage);
        // The second G_chat reply to the extra player shows the app's message was broadcast to it.
        waitFor("the sent message", () -> row(list, "hi Bob") != null && bob.got("G_chat", 2));
    }

    @Test
    public void notificationsAcceptABuddyAndOpenAPrivateChat() throws Exception {
        home hub = signInAsGuest();
        Player bob = new Player("Bob", "");
        Player cid = new Player("Cid", "");
        bob.send("ABR", "bdid", GameState.userId);
        cid.send("ABR", "bdid", GameState.userId);
        bob.send("PC", "tu", GameState.userId, "m", "are you there?");
        cid.send("PC", "tu", GameState.userId, "m", "spam");
        // Two buddy requests and two private chats add up to four unread items on home.
        waitFor("the unread count on home", () -> text(hub, R.id.notificationcounter).equals("4"));
        click(hub, R.id.txtUserNotificationContainer);
        Activity_Notification inbox = next(Activity_Notification.class);
        View list = inbox.findViewById(R.id.buddylistdata);
        click(inbox, R.id.btnNotification);
        waitFor("the buddy requests", () -> row(list, "Bob") != null && row(list, "Cid") != null);
        row(list, "Bob").findViewById(R.id.btnaccept).performClick();
        waitFor("the accepted request", () -> bob.got("NC") && row(list, "Bob") == null);
        pause();
        // Rejecting works the same as accepting but sends no NC reply, so only the row's removal
        // is awaited.
        row(list, "Cid").findViewById(R.id.btncancel).performClick();
        waitFor("the rejected request", () -> row(list, "Cid") == null);

        click(inbox, R.id.btnChatList);
        waitFor("the chats", () -> row(list, "are you there?") != null && row(list, "spam") != null);
        pause();
        row(list, "spam").findViewById(R.id.btncancel).performClick();
        waitFor("the deleted chat", () -> row(list, "spam") == null);
        pause();
        row(list, "are you there?").findViewById(R.id.btnaccept).performClick();
        Activity_PrivateChat chat = next(Activity_PrivateChat.class);
        View messages = chat.findViewById(R.id.privateChat);
        waitFor("the conversation", () -> row(messages, "are you there?") != null);
        ((EditText) chat.findViewById(R.id.writechatmessage)).setText("yes");
        click(chat, R.id.sendchatmessage);
        // A second PC reply to the extra player is the app's answer in the private chat.
        waitFor("the answer", () -> row(messages, "yes") != null && bob.got("PC", 2));
        click(chat, R.id.btnClose);
        back(inbox);
        click(inbox, R.id.btnChatList);
        // Once the chat has been read, opening the chat list again clears the counter to empty.
        waitFor("no unread left", () -> text(hub, R.id.notificationcounter).isEmpty());
    }

    @Test
    public void teamIsCreatedJoinedRenamedAndLeft() throws Exception {
        Player bob = new Player("Bob", "");
        home hub = signInWithFacebook();
        bob.send("ABR", "bdid", GameState.userId);
        befriend(hub);
        click(hub, R.id.Team);
        Activity_Team team = next(Activity_Team.class);
        click(team, R.id.btnTeam);
        waitFor("the first-team page", () -> team.findViewById(R.id.txtCreateTabel).isShown());
        click(team, R.id.txtCreateTabel);
        ((EditText) team.findViewById(R.id.edtTeamName)).setText("Aces");
        click(team, R.id.txtCreateTable1);
        waitFor("the new team", () -> text(team, R.id.txtTeamNameI).equals("Aces"));

        click(team, R.id.txtJoin);
        Activity_TeamChallengeFriends friends = next(Activity_TeamChallengeFriends.class);
        click(friends, R.id.btnBuddies);
        View buddies = friends.findViewById(R.id.rcvfrdchallenge);
        waitFor("Bob to invite", () -> row(buddies, "Bob") != null);
        row(buddies, "Bob").findViewById(R.id.txtplay).performClick();
        // The team invitation is the extra player's second NC reply; the first came from accepting
        // the buddy request.
        waitFor("the invitation", () -> bob.got("NC", 2));
        // The invited player answers with TM_AI for the team id the app's screen holds.
        bob.send("TM_AI", "team_id", Activity_Team.teamId);
        waitFor("Bob in", () -> bob.got("TM_AI", 1));
        click(friends, R.id.imgClose);

        Player cid = new Player("Cid", "");
        cid.send("TM_SJR", "team_id", Activity_Team.teamId);
        waitFor("Cid's request sent", () -> cid.got("TM_SJR", 1));
        back(team);
        click(team, R.id.btnRequests);
        View requests = team.findViewById(R.id.listRequest);
        waitFor("Cid's join request", () -> row(requests, "Cid") != null);
        row(requests, "Cid").findViewById(R.id.btnReject).performClick();
        waitFor("the rejected request", () -> row(requests, "Cid") == null);
        cid.send("TM_SJR", "team_id", Activity_Team.teamId);
        // A count of 2 waits for the second TM_SJR reply, after the first request was rejected.
        waitFor("Cid's request sent", () -> cid.got("TM_SJR", 2));
        click(team, R.id.btnRequests);
        waitFor("Cid's second request", () -> row(requests, "Cid") != null);
        row(requests, "Cid").findViewById(R.id.btnAccept).performClick();
        waitFor("the accepted request", () -> row(requests, "Cid") == null);

        click(team, R.id.btnTeam);
        View members = team.findViewById(R.id.memberlist);
        waitFor("Bob and Cid in the team", () -> row(members, "Bob") != null && row(members, "Cid") != null);
        // Removing a member takes only that member's row out of the list, which the wait checks.
        row(members, "Cid").findViewById(R.id.txtdeleteMember).performClick();
        waitFor("Cid removed", () -> row(members, "Cid") == null);

        click(team, R.id.editTeamName);
        Activity_editTeamName rename = next(Activity_editTeamName.class);
        ((EditText) rename.findViewById(R.id.txtNote)).setText("Kings");
        click(rename, R.id.btnExit);
        waitFor("the new name", () -> text(team, R.id.txtTeamNameI).equals("Kings"));

        back(team);
        click(team, R.id.btnLeaderboard);
        View board = team.findViewById(R.id.lstData);
        // the first page's last row asks for the next page; bound again before that arrives, it asks for no other
        stepUntil(() -> Activity_Team.skipCount == 1);
        // Rebinding the rows now must not raise skipCount a second time.
        team.leaderboardAdapter.notifyDataSetChanged();
        assertEquals(1, Activity_Team.skipCount);
        waitFor("the team leaderboard", () -> row(board, "Kings") != null);
        click(team, R.id.Help);
        Activity_TeamHelp help = next(Activity_TeamHelp.class);
        click(help, R.id.btnPrizeNrating);
        click(help, R.id.imgClose);

        back(team);
        click(team, R.id.txtLeave);
        waitFor("the team left", () -> team.findViewById(R.id.txtCreateTabel).isShown());
    }

    @Test
    public void teamInvitationsSearchAndJoinRequests() throws Exception {
        Player bob = new Player("Bob", "");
        // The extra player creates the team named Bobs before the app signs in, so it can invite
        // the app's user to it.
        bob.send("TM_C", "name", "Bobs");
        home hub = signInAsGuest();
        bob.send("TM_SI", "opp_id", GameState.userId);
        // Each TM_SI invitation adds one to the app's counter, 1 here and 2 for the second one
        // below.
        waitFor("Bob's invitation sent", () -> text(hub, R.id.notificationcounter).equals("1"));
        click(hub, R.id.Team);
        Activity_Team team = next(Activity_Team.class);
        View invitations = team.findViewById(R.id.ListInvitation);
        click(team, R.id.btnInvitation);
        waitFor("Bob's invitation", () -> row(invitations, "Bobs") != null);
        row(invitations, "Bobs").findViewById(R.id.btnReject).performClick();
        waitFor("the rejected invitation", () -> row(invitations, "Bobs") == null);

        click(team, R.id.btnRequests);
        View found = team.findViewById(R.id.ListSearchTabel);
        // Run step by step so that the check on skipCount below comes before any later page
        // arrives.
        stepUntil(() -> row(found, "Bobs") != null);
        // the search pages from its own first page, after the leaderboard's, and a rebind asks for no other
        team.searchAdapter.notifyDataSetChanged();
        assertEquals(1, Activity_Team.skipCount);
        row(found, "Bobs").findViewById(R.id.btnAccept).performClick();
        waitFor("the join request", () -> bob.got("NC"));
        pause();
        row(found, "Bobs").findViewById(R.id.ContainerTeamInvite).performClick();
        Activity_TeamInfo info = next(Activity_TeamInfo.class);
        click(info, R.id.imgClose);

        bob.send("TM_SI", "opp_id", GameState.userId);
        waitFor("Bob's second invitation sent", () -> text(hub, R.id.notificationcounter).equals("2"));
        back(team);
        click(team, R.id.btnInvitation);
        waitFor("Bob's second invitation", () -> row(invitations, "Bobs") != null);
        row(invitations, "Bobs").findViewById(R.id.btnAccept).performClick();
        waitFor("the team joined", () -> text(team, R.id.txtTeamNameI).equals("Bobs"));
    }

    @Test
    public void badNamesAndEmptyMessagesAreRefusedBeforeTheServer() throws Exception {
        Player bob = new Player("Bob", "");
        bob.send("TM_C", "name", "Aces");
        waitFor("Bob's team", () -> bob.got("TM_C", 1));
        home hub = signInAsGuest();
        String guest = GameState.userName;
        pause();
        click(hub, R.id.set_profile_window);
        Activity_Profile profile = next(Activity_Profile.class);
        EditText name = profile.findViewById(R.id.edtunm);
        // A name with punctuation and one of spaces only must each raise the app's own alert
        // dialog and leave the name unchanged.
        for (String bad : new String[] {"Ann_Lee!", "   "}) {
            pause();
            click(profile, R.id.editName);
            pause();
            shadowOf(profile).setCurrentFocus(name);
            name.setText(bad);
            click(profile, R.id.editName);
            assertTrue(ShadowDialog.getLatestDialog() instanceof utils.CustomAlertDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(guest, GameState.userName);

        back(hub);
        click(hub, R.id.Team);
        Activity_Team team = next(Activity_Team.class);
        click(team, R.id.btnTeam);
        waitFor("the first-team page", () -> team.findViewById(R.id.txtCreateTabel).isShown());
        click(team, R.id.txtCreateTabel);
        EditText teamName = team.findViewById(R.id.edtTeamName);
        // Three letters are refused on the screen with the minimum-length message; four letters
        // that differ from the existing team name only in case are refused by the server.
        teamName.setText("Ace");
        click(team, R.id.txtCreateTable1);
        assertEquals("Enter minimum 4 characters.", text(team, R.id.erorTeamCreate));
        teamName.setText("aces");
        click(team, R.id.txtCreateTable1);
        waitFor("the taken name", () -> text(team, R.id.erorTeamCreate).equals("team already exists with this aces"));

        back(hub);
        click(hub, R.id.txtpublicchat);
        Activity_PublicChat chat = next(Activity_PublicChat.class);
        ((EditText) chat.findViewById(R.id.writechatmessage)).setText("  ");
        click(chat, R.id.sendchatmessage);
        // Blank chat text opens the message popup, with index 17 in its intent, instead of being
        // sent.
        assertEquals(17, next(MessagePopup.class).getIntent().getIntExtra("index", 0));
        pause();
        // Neither the refused names nor the blank message reached the server.
        assertFalse(server.received.contains("editName") || server.received.contains("G_chat"));
    }

    @Test
    public void sharesFromHomeAndFreeMagicSendTheirRewards() {
        home hub = signInWithFacebook();
        click(hub, R.id.imgshare);
        // The share from home raises magic from 5 to 6.
        waitFor("the share reward", () -> text(hub, R.id.magic).equals("6"));
        click(hub, R.id.txtFreeMagic);
        click(next(FreeMagicReward.class), R.id.facebookshare);
        waitFor("the free Magic share's reward request", () -> server.received.contains("SGS"));
        server.push(GameState.userId, "updateLevel", Map.of());  // as a game's end sends it (ProgressJobsTest plays one)
        // The level-up screen's button sends the share that the LUSS request rewards.
        click(next(LevelUp.class), R.id.fbLoginPlayScreen);
        back(hub);
        waitFor("the level-up share's reward request", () -> server.received.contains("LUSS"));
    }

    // ------------------------------------------------------------------ helpers

    @Override
    protected boolean skip(Intent intent) {
        return intent.getComponent().getClassName().equals(Activity_start_tutorial.class.getName());
    }

    /** Starts the app and signs in with the Facebook stand-in's account (Ann, whose friend Cara is not playing). */
    private home signInWithFacebook() {
        // A fixed Facebook account with one friend who never signs up, read when the login button
        // is pressed.
        System.setProperty("facebook.standin.account", "{\"id\":\"fb-ann\",\"name\":\"Ann\",\"email\":\"ann@example.com\","
                + "\"gender\":\"female\",\"friends\":[{\"id\":\"fb-cara\",\"name\":\"Cara\",\"picture\":{\"data\":{\"url\":\"\"}}}]}");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        View preloader = login.findViewById(R.id.frm_Preloader);
        // The same wait as in AccountJobsTest: both the hidden preloader and the finished first
        // connect are needed.
        waitFor("the login buttons", () -> preloader.getVisibility() == View.GONE && !SocketActivity.firstConnect);
        click(login, R.id.fbLogin);
        return next(home.class);
    }

    /** Accepts the waiting buddy request in the notifications and comes back home. */
    private void befriend(home hub) {
        waitFor("the notification count", () -> text(hub, R.id.notificationcounter).length() > 0);
        click(hub, R.id.txtUserNotificationContainer);
        Activity_Notification inbox = next(Activity_Notification.class);
        View list = inbox.findViewById(R.id.buddylistdata);
        click(inbox, R.id.btnNotification);
        // Matches the first shown text containing "buddy", whichever player sent the request.
        waitFor("the buddy request", () -> row(list, "buddy") != null);
        row(list, "buddy").findViewById(R.id.btnaccept).performClick();
        waitFor("the accepted request", () -> row(list, "buddy") == null);
        click(inbox, R.id.imgClose);
        back(hub);
    }

    /** Bob, a Facebook friend, becomes a buddy; the buddies list, on its Buddies tab, shows him. */
    private Activity_Buddy buddies(home hub, Player bob) throws Exception {
        bob.send("ABR", "bdid", GameState.userId);
        befriend(hub);
        click(hub, R.id.txtbuddieslist);
        Activity_Buddy buddies = next(Activity_Buddy.class);
        View list = buddies.findViewById(R.id.BuddyList);
        waitFor("Bob among the Facebook friends", () -> row(list, "Bob") != null);
        click(buddies, R.id.btnBuddies);
        // The Buddies tab button stops taking clicks once its tab is shown, which marks the switch
        // as done.
        waitFor("Bob among the buddies", () -> row(list, "Bob") != null && !buddies.findViewById(R.id.btnBuddies).isClickable());
        return buddies;
    }

    /** Opens a player's profile from a leaderboard row. */
    private Activity_Profile openProfile(Leaderboard board, String name) {
        back(board);
        View ranks = board.findViewById(R.id.listLeaderBoard);
        // the global tab shows the list that has arrived when it is tapped
        waitFor(name + " in the leaderboard", () -> row(ranks, name) != null || !board.findViewById(R.id.btnLeaderGlobal).performClick());
        row(ranks, name).findViewById(R.id.ContainerInner).performClick();
        return next(Activity_Profile.class);
    }

    /**
     * Runs the screens' tasks one at a time, the clock going on while none is due (the socket's
     * client keeps time by it), until the condition holds, so that no later reply is taken in.
     */
    private void stepUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after 20 seconds of real time, and the assert after the loop then fails the
        // test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // With no task due, the clock moves 10 ms to bring delayed tasks due and the thread
            // sleeps so socket threads can post replies; otherwise exactly one task runs before
            // the condition is checked again.
            if (looper.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The user comes back to a screen: it resumes (and takes the server's replies again). */
    private void back(Activity screen) {
        // Resuming again lets the screen take the server's replies, and the pause after it lets
        // its click guard pass.
        new Instrumentation().callActivityOnResume(screen);
        pause();
    }

    /** Lets the screens' click guards (half a second, home's two seconds) pass. */
    private void pause() {
        // 2100 ms is past both the half-second guards and home's two-second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of a list (ListView, GridView or the stand-in RecyclerView) that shows the text, or null. */
    static View row(View list, String text) {
        View found = find(list, text);
        // For a ListView or GridView the rows are the list's direct children; for other lists they
        // are the children of the first child's first child, and the match climbs until its parent
        // is that container.
        ViewParent rows = list instanceof AdapterView || found == null ? (ViewParent) list
                : (ViewParent) ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0);
        while (found != null && found.getParent() != rows) {
            found = (View) found.getParent();
        }
        // When no view shows the text, found stays null and null is returned.
        return found;
    }

    static View find(View root, String text) {
        // The text only has to contain the given one, and views not shown are passed over, so
        // hidden rows and tabs do not count.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the first view inside the row that takes clicks. */
    static boolean tap(View view) {
        // The first view with a listener is pressed and its result ends the search, even when the
        // click does nothing.
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** A second player: a plain socket.io client that signs up as a guest (or with a Facebook id). */
    final class Player {
        final Socket socket;
        final List<JSONObject> replies = new CopyOnWriteArrayList<>();

        Player(String name, String facebookId) throws Exception {
            IO.Options options = new IO.Options();
            // forceNew gives each player its own connection rather than sharing one with another
            // client to the same URL.
            options.forceNew = true;
            socket = IO.socket(server.socketUrl(), options);
            socket.on("res", args -> replies.add((JSONObject) args[0]));
            socket.connect();
            players.add(this);
            JSONObject data = new JSONObject().put("dids", name).put("name", name).put("fId", facebookId);
            // An empty Facebook id signs up as a guest, any other through FBSignup with that id.
            socket.emit("req", new JSONObject().put("en", facebookId.isEmpty() ? "GuestSignup" : "FBSignup").put("data", data));
            // Waits for CUD, so the server knows the player before the test goes on.
            waitFor(name + "'s sign-up", () -> got("CUD"));
        }

        void send(String en, Object... keysAndValues) throws Exception {
            JSONObject data = new JSONObject();
            // Keys are at even indexes with their values after them, e.g. send("PC", "tu", id,
            // "m", text) gives the data {tu: id, m: text}.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                data.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            socket.emit("req", new JSONObject().put("en", en).put("data", data));
        }

        boolean got(String en) {
            return got(en, 1);
        }

        /** Whether this player has had (at least) that many replies of the name. */
        boolean got(String en, int times) {
            // Counts without removing anything, so a later check with a higher count waits for
            // further replies of the same name.
            return replies.stream().filter(reply -> reply.optString("en").equals(en)).count() >= times;
        }
    }
}
