/*
 * Robolectric tests of a first start, where guest sign-in reaches home with a Guest name and 1.0K
 * coins, and of a later start that signs in again from the stored login type and shows the same
 * name.
 */
package com.welritia.solitairethreemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** The app's start against the game server stand-in: a first start and a later one. */
public class StartJobsTest extends AppTest {

    @Test
    public void firstStartSignsInAsGuestAndOpensHome() {
        home hub = signInAsGuest();
        TextView coins = hub.findViewById(R.id.coin);
        // The coin label is empty until the server's data arrives.
        waitFor("the coins", () -> coins.getText().length() > 0);
        assertTrue(((TextView) hub.findViewById(R.id.username)).getText().toString().startsWith("Guest"));
        assertEquals("1.0K", coins.getText().toString());
    }

    @Test
    public void laterStartSignsInAgainFromTheStoredLoginType() {
        String name = ((TextView) signInAsGuest().findViewById(R.id.username)).getText().toString();
        assertEquals("GUEST", SPreferenceManager.getLoginType());
        // The stored "GUEST" type lets the restart skip the login buttons.
        startAgain();
        home hub = next(home.class);
        assertEquals(name, ((TextView) hub.findViewById(R.id.username)).getText().toString());
    }
}
