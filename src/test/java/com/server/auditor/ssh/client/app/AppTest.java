/*
 * Checks on the App singleton that storing a username and API key in the "account" preferences
 * makes the app count as authenticated, while pro mode stays off.
 */
package com.server.auditor.ssh.client.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void proModeStaysOffWithoutSubscription() {
        App app = App.getInstance();
        assertFalse(app.isAuthenticated());
        assertFalse(app.isProModeActive());

        // apply() updates the in-memory preferences at once, so isAuthenticated() sees the values
        // right away.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("username", "ann@example.com").putString("api_key", "k1").apply();

        assertTrue(app.isAuthenticated());
        assertFalse(app.isProModeActive());
    }
}
