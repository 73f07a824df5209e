/*
 * Drives the app through its store, reward, gift and Magic screens under Robolectric and checks
 * the balances and dialogs that home and each screen show afterwards. A fresh RSA key pair is made
 * once per class load; the shadowed Resources hands its public key to the app, and sellForTest
 * signs a queued purchase with a chosen key, so only purchases the test queues and signs with that
 * pair can pass the app's signature check. Each test signs in, follows screens one at a time
 * through next, whose override records the awaited class so skip passes over every other started
 * screen, and waits on label text with waitFor. Helpers idle the main looper past the app's own
 * delays, such as the two-second tap guard and the half-second label writes, before tapping or
 * reading.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stores, rewards and Magic from the app's start. Purchases end unpaid through the billing
 * stand-in unless the test itself sets one, signed with the test's own key, which only the
 * test's resources hand to the app in place of its placeholder public key.
 */
@Config(shadows = StoreJobsTest.TestKeyResources.class)
public class StoreJobsTest extends AppTest {

    /**
     * Made once when the class loads and shared by every test: the public half is what the app
     * reads as its key, and the private half signs purchases meant to pass.
     */
    static final KeyPair KEYS;

    static {
        // KeyPairGenerator.getInstance throws a checked exception, which a static initializer
        // cannot throw, so it is wrapped in ExceptionInInitializerError and the class then fails
        // to load.
        try {
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The device's Play Store: the app's billing binds reach the billing stand-in. */
    @Before
    public void installPlayStore() {
        // Runs before each test so that a bindService aimed at this component connects and
        // receives this Binder, and the billing setup can finish.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new Binder());
    }

    /** Test only: the app's public key resource reads as the test's own public key. */
    @Implements(Resources.class)
    public static class TestKeyResources extends ShadowResources {
        /**
         * The real Resources this shadow stands over, needed so other ids can still reach the
         * original getString.
         */
        @RealObject Resources resources;

        @Implementation
        protected String getString(int id) {
            // Only app_secret is replaced, with the X.509-encoded public key in Base64; every
            // other id goes through the reflector, whose Direct call runs the real method rather
            // than re-entering this shadow.
            return id == R.string.app_secret ? Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded())
                    : reflector(ResourcesReflector.class, resources).getString(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            String getString(int id);
        }
    }

    @Test
    public void magicStoreEndsUnpaidAndCreditsOnlyATestsPurchase() throws Exception {
        home hub = signInAsGuest();
        TextView magic = hub.findViewById(R.id.magic);
        waitFor("the magic", () -> magic.getText().length() > 0);
        tap(hub, R.id.getmagic);
        Activity_getmagic store = next(Activity_getmagic.class);
        ListView plans = store.findViewById(R.id.list_getmagic);
        // Each of the three store screens is checked to list four plans before any buy.
        assertEquals(4, plans.getAdapter().getCount());

        // Nothing has been queued with sellForTest yet, so this buy has no purchase to return and
        // the app shows its failure dialog.
        buyRow(plans, 0, R.id.btn_buy);
        assertUnpaid();

        // A purchase that the app's key did not sign fails the app's own check: no order goes out.
        sellForTest(store, "magic3", "order-forged", KeyPairGenerator.getInstance("RSA").generateKeyPair(),
                () -> buyRow(plans, 1, R.id.btn_buy));
        assertUnpaid();
        // The forged purchase must stop inside the app: the server never receiving storeOrder
        // shows the order was never sent.
        assertFalse(server.received.contains("storeOrder"));

        sellForTest(store, "magic4", "order-magic", KEYS, () -> buyRow(plans, 0, R.id.btn_buy));
        waitFor("the bought Magic", () -> magic.getText().toString().equals("705"));
        next(MessagePopup.class);
    }

    @Test
    public void coinStoreEndsUnpaidAndCreditsOnlyATestsPurchase() throws Exception {
        home hub = signInAsGuest();
        TextView coins = hub.findViewById(R.id.coin);
        waitFor("the coins", () -> coins.getText().length() > 0);
        tap(hub, R.id.h_coinlin);
        Activity_getcoin store = next(Activity_getcoin.class);
        ListView plans = store.findViewById(R.id.list_getcoins);
        assertEquals(4, plans.getAdapter().getCount());

        buyRow(plans, 3, R.id.cl_buy);
        assertUnpaid();

        sellForTest(store, "coin1", "order-coin", KEYS, () -> buyRow(plans, 3, R.id.cl_buy));
        waitFor("the bought coins", () -> coins.getText().toString().equals("2.0K"));
        next(MessagePopup.class);

        // The server's config shows the offerwall button, which opens the ad network's offerwall.
        List<String> offerwall = new ArrayList<>();
        // A dynamic proxy records the name of every listener method the ad library calls, so the
        // wait below only needs onOfferwallOpened to appear in the list.
        IronSource.setOfferwallListener((OfferwallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OfferwallListener.class}, (proxy, method, args) -> {
                    offerwall.add(method.getName());
                    return null;
                }));
        // The offerwall button's visibility comes from the server's config reply.
        assertEquals(View.VISIBLE, store.findViewById(R.id.reword).getVisibility());
        click(store, R.id.reword);
        waitFor("the offerwall", () -> offerwall.contains("onOfferwallOpened"));
    }

    @Test
    public void combinedStoreSwitchesTabsAndSellsThroughBilling() throws Exception {
        home hub = signInAsGuest();
        TextView magic = hub.findViewById(R.id.magic);
        waitFor("the magic", () -> magic.getText().length() > 0);
        magicBoxShown(hub);
        tap(hub, R.id.store);
        Activity_getStore store = next(Activity_getStore.class);
        ListView magicPlans = store.findViewById(R.id.slt_getmagic);
        assertEquals(4, magicPlans.getAdapter().getCount());
        // Switching to the coin tab must show its frame; switching back makes the magic list the
        // one the buy below presses.
        click(store, R.id.sbtn_coin);
        assertEquals(View.VISIBLE, store.findViewById(R.id.frm_coin).getVisibility());
        click(store, R.id.sbtn_magic);
        sellForTest(store, "magic1", "order-store", KEYS, () -> buyRow(magicPlans, 3, R.id.btn_buy));
        waitFor("the bought Magic", () -> magic.getText().toString().equals("15"));
        next(MessagePopup.class);
    }

    @Test
    public void specialOfferShowsTheThreeOffersAndEndsUnpaid() {
        home hub = signInAsGuest();
        tap(hub, R.id.txtxSpecialOffer);
        BonusOffer_Activity_new offers = next(BonusOffer_Activity_new.class);
        waitFor("the three offers", () -> ((TextView) offers.findViewById(R.id.tvComboMagic)).getText().length() > 0
                && ((TextView) offers.findViewById(R.id.tvBonuscoin1)).getText().length() > 0
                && ((TextView) offers.findViewById(R.id.tvdouble21)).getText().length() > 0);
        assertEquals("25 MAGIC", ((TextView) offers.findViewById(R.id.tvComboMagic)).getText().toString());
        waitFor("the billing", () -> offers.findViewById(R.id.llBonusTab3).getVisibility() == View.VISIBLE);
        click(offers, R.id.btnbonus2);
        click(offers, R.id.btnComboBuy);
        settle();
        // The failure text is found by searching the latest dialog's whole view tree with shows,
        // rather than a single view.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Purchase failed!"));
    }

    @Test
    public void coinsTurnIntoMagicInTheConfigsSteps() {
        home hub = signInAsGuest();
        TextView coins = hub.findViewById(R.id.coin);
        TextView magic = hub.findViewById(R.id.magic);
        waitFor("the coins", () -> coins.getText().length() > 0);
        click(hub, R.id.frmdascointomagic);
        ConvertMagicToCoin convert = next(ConvertMagicToCoin.class);
        SeekBar slider = convert.findViewById(R.id.private_slider);
        // The slider runs 0 to 10; at progress 3 the note reads 300 coins for 3 Magic, and after
        // the conversion the balances read 8 Magic and 700 coins, so the starting balances were 5
        // and 1000.
        assertEquals(10, slider.getMax());
        slider.setProgress(3);
        assertTrue(((TextView) convert.findViewById(R.id.txtNote1)).getText().toString().contains("300 coins to 3 Magic"));
        click(convert, R.id.btnYes);
        TextView result = convert.findViewById(R.id.convertedText);
        waitFor("the conversion", () -> result.getText().toString().startsWith("Great! 300 coins are converted to 3 magic"));
        waitFor("the new balances", () -> magic.getText().toString().equals("8") && coins.getText().toString().equals("700"));
    }

    @Test
    public void freeMagicClaimsPlaysAVideoSharesAndLikes() {
        // An empty friends list and a plain launch intent sign in with no friends and no invite.
        signInWithFacebook("", new Intent());
        home hub = chestSettled(next(home.class));
        TextView magic = hub.findViewById(R.id.magic);
        // Each reward below adds one Magic, so the total climbs from 5 through 6, 7, 8 and 9 in
        // the order the rewards are claimed.
        waitFor("the magic", () -> magic.getText().toString().equals("5"));
        click(hub, R.id.txtFreeMagic);
        FreeMagicReward reward = next(FreeMagicReward.class);
        assertEquals(View.VISIBLE, reward.findViewById(R.id.FreeMagicContainer).getVisibility());
        click(reward, R.id.txtGetNowMagic);
        waitFor("the free Magic", () -> magic.getText().toString().equals("6"));

        click(reward, R.id.txtRewardVideo);
        Activity_cancel_request notice = next(Activity_cancel_request.class);
        // The video reward opens a notice screen whose message arrives as the intent's name extra.
        assertEquals("Your Reward will be credited soon!", notice.getIntent().getStringExtra("name"));
        waitFor("the video's Magic", () -> magic.getText().toString().equals("7"));

        click(reward, R.id.facebookshare);
        waitFor("the share's Magic", () -> magic.getText().toString().equals("8"));
        View like = reward.findViewById(R.id.btn_fb_like);
        assertEquals(View.VISIBLE, like.getVisibility());
        like.performClick();
        waitFor("the like's Magic", () -> magic.getText().toString().equals("9"));
    }

    @Test
    public void dailyBonusShowsTheStreakAndCollectsIt() {
        home hub = signInAsGuest();
        TextView magic = hub.findViewById(R.id.magic);
        waitFor("the magic", () -> magic.getText().length() > 0);
        magicBoxShown(hub);
        click(hub, R.id.txtDailyBonus);
        Activity_DailyReward daily = next(Activity_DailyReward.class);
        TextView dayFive = daily.findViewById(R.id.txtFreeMagic5);
        waitFor("the streak", () -> dayFive.getText().toString().equals("5 Magic"));
        assertEquals("2H Free Play", ((TextView) daily.findViewById(R.id.txtHourDetails5)).getText().toString());
        assertTrue(daily.findViewById(R.id.txtCollectClaimDR).isEnabled());
        click(daily, R.id.txtCollectClaimDR);
        waitFor("the collected Magic", () -> magic.getText().toString().equals("6"));
    }

    @Test
    public void magicBoxShowsItsPlansAndHomesChestCountdownRuns() {
        // A three-second box timer lets home's chest reach its collect state within the test.
        server.magicBoxMillis = 3000;
        home hub = signInAsGuest();
        TextView chest = hub.findViewById(R.id.txtMagicTimer);
        waitFor("the chest to collect", () -> chest.getText().toString().equals("Collect Magic"));
        click(hub, R.id.imgMagicBoxAnimation);
        Activity_MagicBox box = next(Activity_MagicBox.class);
        TextView firstPlan = box.findViewById(R.id.txtMagic);
        waitFor("the plans", () -> firstPlan.getText().toString().equals("1 Magics"));
        assertEquals("100 Coins", ((TextView) box.findViewById(R.id.txtCoins1)).getText().toString());
        assertTrue(box.findViewById(R.id.txtCollectClaimDR).isClickable());
        click(box, R.id.txtCollectClaimDR);
        // After collecting, home's chest label starts counting down again, so it reads as a time
        // beginning with 00:0 instead of the collect text.
        waitFor("home's chest countdown", () -> chest.getText().toString().startsWith("00:0"));
    }

    @Test
    public void luckyDrawSellsACardListsTheWinnersAndCollectsTheWin() throws Exception {
        // The server hands out this card on the next lucky-draw sale.
        server.nextLuckyCard = "L-5";
        home hub = chestSettled(signInAsGuest());
        click(hub, R.id.txtLuckyDraw);
        Activity_LuckyDraw draw = next(Activity_LuckyDraw.class);
        TextView buy = draw.findViewById(R.id.txtBuy);
        waitFor("the lucky card state", () -> buy.getText().toString().equals("Buy $0.99"));
        assertEquals("(0/1)", ((TextView) draw.findViewById(R.id.txtPlayNowMsg)).getText().toString());
        // A suit and then a card are picked before Buy, which sells the queued purchase.
        click(draw, R.id.txtHeart);
        click(draw, R.id.card5);
        sellForTest(draw, "luckycard1", "order-lucky", KEYS, () -> click(draw, R.id.txtBuy));
        next(MessagePopup.class);
        click(draw, R.id.btnWinner);
        waitFor("the winners", () -> draw.findViewById(R.id.frmWinner).getVisibility() == View.VISIBLE
                && ((TextView) draw.findViewById(R.id.txtCongratulationMessage)).getText().length() > 0);
        assertEquals("Claim It Now \nYou Won 50 Magics", ((TextView) draw.findViewById(R.id.txtCongratulationMessage)).getText().toString());
        assertEquals(View.VISIBLE, draw.findViewById(R.id.rlUserWin).getVisibility());
        TextView magic = hub.findViewById(R.id.magic);
        click(draw, R.id.MagicCollect);
        // The 50 Magic won are added to the 5 the user started with, giving 55.
        waitFor("the won Magic", () -> magic.getText().toString().equals("55"));
    }

    @Test
    public void luckyDrawCardIsPlayedForAndThenGivenFree() {
        // A short lobby, a game of a few seconds and robots that step once a minute let the
        // lucky-draw game end quickly with the user as winner.
        server.lobbyMillis = 1000;
        server.gameMinutes = 0.05;
        server.robotStepMillis = 60000;
        home hub = signInAsGuest();
        tap(hub, R.id.txtLuckyDraw);
        Activity_LuckyDraw draw = next(Activity_LuckyDraw.class);
        TextView play = draw.findViewById(R.id.txtPlayNow);
        waitFor("the play state", () -> play.getText().toString().equals("Play Now"));
        // Idling 2.1 seconds first passes the two-second guard on taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The draw closes and home, back in front, takes the socket's replies again.
        holdingReplies(() -> {
            click(draw, R.id.txtPlayNow);
            shadowOf(Looper.getMainLooper()).idle();
            // Home is resumed by hand so it is the screen taking the socket's replies when the
            // draw closes.
            new Instrumentation().callActivityOnResume(hub);
            return hub;
        });
        // The draw's game starts MainActivity and ends on the winner screen, and both must appear
        // in that order.
        next(MainActivity.class);
        next(Activity_WinnerScreen.class);

        tap(hub, R.id.txtLuckyDraw);
        Activity_LuckyDraw again = next(Activity_LuckyDraw.class);
        TextView free = again.findViewById(R.id.txtPlayNow);
        waitFor("the free card", () -> free.getText().toString().equals("Get Free"));
        click(again, R.id.txtClub);
        click(again, R.id.card3);
        click(again, R.id.txtPlayNow);
        waitFor("the card among the user's cards", () -> again.findViewById(R.id.frmMyCard).getVisibility() == View.VISIBLE);
        assertEquals(1, again.purchasedCardIds.size());
        // The card picked with the club suit and card three is recorded by the app as F-3, its
        // only purchased card.
        assertEquals("F-3", again.purchasedCardIds.get(0));
        assertEquals("(0/1)", ((TextView) again.findViewById(R.id.txtPlayNowMsg)).getText().toString());
    }

    @Test
    public void giftCodeFromAFriendsLinkIsGivenAtSignUp() throws Exception {
        // The other player's id is put into the launch link, which the app reads at sign-up to
        // give the gift.
        String friend = otherPlayer(new JSONObject().put("dids", "zoe").put("name", "Zoe"));
        signInWithFacebook("", new Intent(Intent.ACTION_VIEW, Uri.parse("https://solitaire.example/invite?id=" + friend)));
        next(home.class);
        Activity_GiftScreen gift = next(Activity_GiftScreen.class);
        assertEquals("You received gift of 500 Coins & 1 Magics.", ((TextView) gift.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void referralBonusIsCollectedAtTheNextStart() throws Exception {
        signInWithFacebook("", new Intent());
        next(home.class);
        // The other player's gift code is this user's id, so the server owes this user a referral
        // bonus on the next start.
        otherPlayer(new JSONObject().put("dids", "zoe").put("fId", "fb-zoe").put("name", "Zoe").put("giftCode", GameState.userId));
        // Reconnecting is turned off before the disconnect so the socket stays closed until the
        // new Login below connects.
        SocketActivity.reconnectEnabled = false;
        SocketActivity.disconnectSocket();
        shadowOf(Looper.getMainLooper()).idle();
        // Screens queued by the first start are cleared so next only sees those the restart opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        holdingReplies(() -> Robolectric.buildActivity(Login.class).setup());
        home hub = next(home.class);
        Activity_GiftScreen gift = next(Activity_GiftScreen.class);
        assertEquals("Congratulation, You got free 1 Magic for inviting friends. Invite More Friends!",
                ((TextView) gift.findViewById(R.id.txtMessage)).getText().toString());
        click(gift, R.id.btnContinues);
        TextView magic = hub.findViewById(R.id.magic);
        waitFor("the referral Magic", () -> magic.getText().toString().equals("6"));
    }

    @Test
    public void magicSentToAFriendLeavesTheSendersNewBalance() throws Exception {
        otherPlayer(new JSONObject().put("dids", "bob").put("fId", "fb-bob").put("name", "Bob"));
        // The friend entry uses the same fId as the other player's sign-up, so that player appears
        // in the buddy list.
        signInWithFacebook("{\"id\":\"fb-bob\",\"name\":\"Bob\",\"picture\":{\"data\":{\"url\":\"\"}}}", new Intent());
        home hub = next(home.class);
        TextView magic = hub.findViewById(R.id.magic);
        waitFor("the magic", () -> magic.getText().toString().equals("5"));
        click(hub, R.id.txtbuddieslist);
        Activity_Buddy buddies = next(Activity_Buddy.class);
        View list = buddies.findViewById(R.id.BuddyList);
        waitFor("Bob among the Facebook friends", () -> SocialJobsTest.row(list, "Bob") != null);
        SocialJobsTest.row(list, "Bob").findViewById(R.id.btnSendMagic).performClick();
        Activity_SendMagic send = next(Activity_SendMagic.class);
        click(send, R.id.btnYes);
        waitFor("the sender's new balance", () -> magic.getText().toString().equals("4"));
    }

    /** Starts the app (with the launch intent) and signs in with the Facebook stand-in's account Ann and her friends. */
    void signInWithFacebook(String friends, Intent launch) {
        // The sign-in reads this account from a system property; friends is spliced raw into the
        // array, so it must be empty or valid JSON array elements.
        System.setProperty("facebook.standin.account", "{\"id\":\"fb-ann\",\"name\":\"Ann\",\"email\":\"ann@example.com\","
                + "\"gender\":\"female\",\"friends\":[" + friends + "]}");
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        View preloader = login.findViewById(R.id.frm_Preloader);
        // Both the hidden preloader and the finished first connect are needed before the login
        // button will act.
        waitFor("the login buttons", () -> preloader.getVisibility() == View.GONE && !SocketActivity.firstConnect);
        click(login, R.id.fbLogin);
    }

    /**
     * Sockets opened by otherPlayer, kept so each can be closed after every test.
     */
    final List<Socket> others = new ArrayList<>();

    @After
    public void closeOthers() {
        for (Socket other : others) {
            other.disconnect();
        }
    }

    /** Another player signs up on a plain socket.io client (with Facebook when fId is given); returns the player's id. */
    String otherPlayer(JSONObject signUp) throws Exception {
        // A separate socket.io client, not the app, so this player signs up alongside the app's
        // user.
        Socket other = IO.socket(server.socketUrl(), new IO.Options());
        others.add(other);
        // A one-element array lets the listener lambda store the id, since locals it captures must
        // be effectively final.
        String[] id = new String[1];
        other.on("res", args -> {
            JSONObject reply = (JSONObject) args[0];
            // Only the CUD reply carries the new player's record, whose _id becomes the returned
            // id.
            if (reply.optString("en").equals("CUD")) {
                id[0] = reply.optJSONObject("data").optString("_id");
            }
        });
        other.connect();
        // A signup object with fId signs up through FBSignup; without it the player signs up as a
        // guest.
        other.emit("req", new JSONObject().put("en", signUp.has("fId") ? "FBSignup" : "GuestSignup").put("data", signUp));
        waitFor("the other player's sign-up", () -> id[0] != null);
        return id[0];
    }

    /** Nothing in the app opens BestDealActivity; the test opens it over home as the other offer screens open. */
    @Test
    public void bestDealShowsTheSameOffers() {
        signInAsGuest();
        // BestDealActivity is built over home under holdingReplies, as other screens that take
        // socket replies are opened here.
        BestDealActivity deal = holdingReplies(() -> Robolectric.buildActivity(BestDealActivity.class).setup().get());
        TextView doubleTitle = deal.findViewById(R.id.txtDoubleMagicOfferTitle);
        waitFor("the double offer", () -> doubleTitle.getText().length() > 0);
        click(deal, R.id.btnComboOffer);
        TextView comboMagic = deal.findViewById(R.id.bd_magic);
        waitFor("the combo offer", () -> comboMagic.getText().length() > 0);
        click(deal, R.id.btnUserStore);
        TextView userMagic = deal.findViewById(R.id.txtMagicUS);
        waitFor("the user store", () -> userMagic.getText().length() > 0);
        // The combo and user-store Magic labels are compared only after both tabs have been opened
        // and filled.
        assertEquals("25 Magic", comboMagic.getText().toString());
        assertEquals("20 Magic", userMagic.getText().toString());
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; the loop condition also
     * checks for ViewGroup, so leaf views end without children being read.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    void assertUnpaid() {
        // Passes once the latest alert dialog's message contains the failure text, waiting while
        // no dialog has appeared yet.
        waitFor("the unpaid end", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Purchase failed"));
    }

    /**
     * Class name of the screen next is waiting for, read by skip.
     */
    private String awaited = "";

    /** The tests follow one screen at a time and pass by the others that the app opens on the way. */
    @Override
    protected <T extends Activity> T next(Class<T> screen) {
        awaited = screen.getName();
        return super.next(screen);
    }

    @Override
    protected boolean skip(Intent intent) {
        // Started intents without a component, or for any class other than the awaited one, are
        // passed over.
        return intent.getComponent() == null || !awaited.equals(intent.getComponent().getClassName());
    }

    /** Home once its chest's reply has written the balances, 500 ms after it, over which a credit before then is lost. */
    home chestSettled(home hub) {
        TextView chest = hub.findViewById(R.id.txtMagicTimer);
        waitFor("home's chest", () -> chest.getText().length() > 0);
        // 600 ms is past home's 500 ms delay, so its writes land before a test credits Magic and
        // cannot overwrite the credit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return hub;
    }

    /** Taps a button of home, whose buttons ignore taps within two seconds of the last. */
    void tap(home hub, int id) {
        // 2.1 seconds clears home's two-second guard so this click is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        click(hub, id);
    }

    /** Home's magic box reply writes the labels half a second after it comes, over any later total: both go first. */
    void magicBoxShown(home hub) {
        // magicSeconds turning positive shows the box reply was handled; the 600 ms idle then lets
        // its delayed label writes run before the test reads totals.
        waitFor("home's magic box", () -> hub.magicSeconds > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs what the main looper has due, the frame-paced messages of the last tap included. */
    static void settle() {
        // 100 ms of idle time lets frame-paced messages posted by the last action run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Presses the buy button of a plan row as the list shows it, once the screen's billing setup has run. */
    static void buyRow(ListView list, int row, int button) {
        // Settling first lets the screen finish its billing setup before the button is pressed.
        settle();
        // A fresh row view is built from the adapter with no recycled view, so its button carries
        // the adapter's click handling without the row being on screen.
        View view = list.getAdapter().getView(row, null, list);
        view.findViewById(button).performClick();
        settle();
    }

    /** Sets a paid purchase of the product (signed with the keys) for the store's next buy, buys and answers Play's screen as the paying user. */
    void sellForTest(Activity store, String product, String orderId, KeyPair keys, Runnable buy) throws Exception {
        // Purchase data as a JSON string, signed with SHA1withRSA over its UTF-8 bytes; the app
        // checks it against the key it reads from resources.
        String data = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + product + "\",\"purchaseToken\":\"token-" + orderId + "\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        // Queues the purchase with its Base64 signature for the billing service's next buy, and
        // the server is told to accept this order id.
        IInAppBillingService.Stub.addPurchaseForTest(data, Base64.getEncoder().encodeToString(signer.sign()));
        server.acceptPurchase(orderId);
        settle();
        buy.run();
        // The buy must have launched the purchase screen through an intent sender; its request
        // code is needed to deliver the result.
        ShadowActivity.IntentSenderRequest request = shadowOf(store).getLastIntentSenderRequest();
        assertNotNull(request);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending.billing.PURCHASE", play.getAction());
        // Answers the purchase request with RESULT_OK and the started purchase intent as its data,
        // as a completed payment would.
        shadowOf(store).callOnActivityResult(request.requestCode, Activity.RESULT_OK, play);
    }
}
