/*
 * Runs the app under Robolectric from the Login screen through guest sign-in to home, printing
 * each screen it reaches. show walks the window's view tree with collect, appends each visible,
 * non-empty TextView text in brackets and returns the screen, so calls can wrap next(...). Waits
 * come before each print, so texts filled in later are present.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the game server stand-in, then the app from its launcher, signing
 * in as a guest; prints each screen it reaches and the texts that the screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Login login = show(Robolectric.buildActivity(Login.class).setup().get());
        View preloader = login.findViewById(R.id.frm_Preloader);
        // Prints the login screen again once its buttons show, after the first print during
        // loading.
        waitFor("the login buttons", () -> preloader.getVisibility() == View.GONE && !SocketActivity.firstConnect);
        show(login);
        click(login, R.id.guest);
        Activity_FacebookAdd choice = show(next(Activity_FacebookAdd.class));
        click(choice, R.id.btnthanks);
        home hub = next(home.class);
        TextView coins = hub.findViewById(R.id.coin);
        // The coin label stays empty until the server's data arrives.
        waitFor("the coins", () -> coins.getText().length() > 0);
        show(hub);
    }

    private static <T extends Activity> T show(T screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
        return screen;
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false for a hidden view or one under a hidden ancestor, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each screen prints on one line, e.g. "Play\nNow" as [Play
            // Now].
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
