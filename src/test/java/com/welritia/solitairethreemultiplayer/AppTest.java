package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import io.socket.client.Socket;
import io.socket.thread.EventThread;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameserver.GameServer;

/**
 * Runs the app from its launcher against the game server stand-in: the settings point the app at
 * it, and the main looper runs while the socket works on its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    /**
     * Screens created and not yet destroyed, so that the end of a run can destroy them.
     */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * Every socket seen during the run, because a re-login replaces SocketActivity.socket and the
     * earlier one would stay open.
     */
    private final Set<Socket> sockets = new HashSet<>();
    private final Application.ActivityLifecycleCallbacks openedScreens = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle state) {
            opened.add(activity);
        }

        public void onActivityDestroyed(Activity activity) {
            opened.remove(activity);
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    };

    @Before
    public void startServer() throws Exception {
        // Robolectric's media player plays any sound for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The handlers are static, so without this a screen of an earlier test would still take
        // this test's replies.
        freshProcess();
        // GameState is static and the tests share one process, so flags set by an earlier test
        // would carry over.
        GameState.reset();
        GameState.isTournament = false;
        GameState.isWorldTour = false;
        GameState.drawMatch = false;
        GameState.friendRequest = false;
        // The game view asks for a frame after each frame: frames come every 16 ms of the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // This is registered before any screen is built, so every screen the app creates is
        // tracked.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(openedScreens);
        server = GameServer.start();
        // The properties can only be set once the server has started, because its URL is known
        // only then.
        System.setProperty("solitaire.server", server.httpUrl());
        System.setProperty("solitaire.web", server.httpUrl());
    }

    @After
    public void stopServer() {
        // The screens end with the run, as the process does: their timers stop.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(openedScreens);
        endScreens();
        // Cleared before the disconnects below so that they start no new connection.
        SocketActivity.reconnectEnabled = false;
        // A re-login leaves its earlier socket open: every socket of the run closes without reconnecting.
        sockets.add(SocketActivity.socket);
        for (Socket socket : sockets) {
            if (socket != null) {
                // The listeners go first, so an event arriving late reaches no screen.
                socket.off();
                socket.disconnect();
            }
        }
        server.stop();
        System.clearProperty("facebook.standin.account");
        // Runs after the server stops, so events already queued on the socket's thread finish
        // before the next test starts.
        drainSocketThread();
    }

    /** Each start of the app is a fresh process: no screen of an earlier start takes the replies. */
    private static void freshProcess() {
        SocketActivity.handler = null;
        Login.eventHandler = null;
        Login.configHandler = null;
        home.mainHandler = null;
        home.drawHandler = null;
        MainActivity.animHandler = null;
    }

    private void endScreens() {
        // This iterates over a copy because, while the callbacks are registered, each destroy
        // removes the screen from opened.
        for (Activity screen : new ArrayList<>(opened)) {
            try {
                // A screen that throws while ending is passed over; the catch below lets the
                // others still end.
                new Instrumentation().callActivityOnDestroy(screen);
            } catch (RuntimeException e) {
                // a screen that fails to end does not stop the others
            }
        }
    }

    /** Closes the app, its screens and its connection, and starts it again from its launcher, as a later start does. */
    protected void startAgain() {
        SocketActivity.reconnectEnabled = false;
        // Reconnecting is turned off first, so this disconnect stays final.
        SocketActivity.disconnectSocket();
        endScreens();
        drainSocketThread();
        // Screens started by the app before this point would otherwise be taken by the next call
        // to next().
        forgetStartedScreens();
        freshProcess();
        Robolectric.buildActivity(Login.class).setup();
    }

    private static void drainSocketThread() {
        try {
            CountDownLatch closed = new CountDownLatch(1);
            // The event thread runs its tasks one at a time in order, so once this task runs,
            // every task queued before it has finished.
            EventThread.exec(closed::countDown);
            closed.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The limit is 20 s of wall time, not of the looper's clock, because the socket works on
        // real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // The socket is recorded on each round because a re-login may replace it while the
            // test waits.
            sockets.add(SocketActivity.socket);
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round moves the looper's clock 100 ms, which is about six 16 ms frames plus any
            // timers due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // This gives the socket's threads real time to deliver their events.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the change that met the condition has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the next screen that the app starts, past those that skip() names, checks its
     * class and opens it. The socket's replies wait until the screen has set its handler, as a
     * network's delay makes them wait on a device.
     */
    protected <T extends Activity> T next(Class<T> screen) {
        // An array, so the lambda can keep the last intent it read.
        Intent[] started = new Intent[1];
        // Each round takes one started intent off the queue, so skipped ones and home restarts are
        // dropped for good.
        waitFor(screen.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && !skip(started[0]) && !restartsHome(started[0], screen));
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return holdingReplies(() -> Robolectric.buildActivity(screen, started[0]).setup().get());
    }

    /** Builds a screen while the socket's replies wait, as a device's network delay lets them. */
    protected static <T> T holdingReplies(Supplier<T> build) {
        CountDownLatch built = new CountDownLatch(1);
        // This blocks the event thread until the screen is built, so replies queued behind it wait
        // for the screen's handler.
        EventThread.exec(() -> {
            try {
                built.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            return build.get();
        } finally {
            // Released in finally so that a build that throws does not leave the event thread
            // blocked for the rest of the run.
            built.countDown();
        }
    }

    /** A second sign-in reply restarts home over itself; a test that waits for another screen goes on. */
    private static boolean restartsHome(Intent intent, Class<?> screen) {
        // A restart of home is ignored unless the test is waiting for home itself.
        return screen != home.class && home.class.getName().equals(intent.getComponent().getClassName());
    }

    /** Forgets the screens that the app has started so far and that no test has opened. */
    protected void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Screens the app opens on the way that a test does not follow (pop-ups, tutorials). */
    protected boolean skip(Intent intent) {
        return false;
    }

    /** Starts the app from its launcher and signs in as a new guest, as a first start does. */
    protected home signInAsGuest() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        View preloader = login.findViewById(R.id.frm_Preloader);
        // Login is clicked only once the preloader is gone and the first connection has finished.
        waitFor("the login buttons", () -> preloader.getVisibility() == View.GONE && !SocketActivity.firstConnect);
        click(login, R.id.guest);
        Activity_FacebookAdd choice = next(Activity_FacebookAdd.class);
        click(choice, R.id.btnthanks);
        return next(home.class);
    }

    /** Home's Play now, once home takes taps: the tournament's table is dealt and stays open. */
    protected void playNowIsDealtAtTheTournamentTable(home hub) {
        server.lobbyMillis = 1000;
        click(hub, R.id.playnow);
        MainActivity table = next(MainActivity.class);
        waitFor("the tournament's deal", () -> GameState.inGame);
        waitFor("the cards", () -> GameState.cardsDealt);
        assertFalse(table.isFinishing());
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }
}
