package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

/** The app's start against the game server stand-in: a first start and a later one. */
public class StartJobsTest extends AppTest {

    @Test
    public void firstStartSignsInAsGuestAndOpensHome() {
        home hub = signInAsGuest();
        TextView coins = hub.findViewById(R.id.coin);
        waitFor("the coins", () -> coins.getText().length() > 0);
        System.out.println("name " + ((TextView) hub.findViewById(R.id.username)).getText() + " coins " + coins.getText());
    }
}
