/*
 * Tests the login screen against the back-office server replacement. Users are listed for the
 * corporation code set in AppTest. A right password stores a token the server issued for this
 * device and opens the splash screen. A wrong password shows the server's message and stores no
 * token, and with no user listed a login tap sends nothing.
 */
package com.pridedex.akeadworder.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.pridedex.akeadworder.util.Cache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTest {

    /**
     * Waits for the user list, expects exactly two users for the DEMO code and selects alice.
     */
    private LoginActivity openWithUsers() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.usernameSpinner.getAdapter() != null);
        assertEquals(2, login.usernameSpinner.getAdapter().getCount());
        for (int i = 0; i < 2; i++)
            if (login.usernameSpinner.getAdapter().getItem(i).equals("alice"))
                login.usernameSpinner.setSelection(i);
        return login;
    }

    @Test
    public void rightPasswordStoresTheTokenAndOpensSplash() {
        LoginActivity login = openWithUsers();
        login.password.setText("1234");
        login.findViewById(com.pridedex.akeadworder.R.id.login_button).performClick();
        waitForStart(SplashActivity.class);
        assertTrue(server.tokens.containsKey(Cache.getAccessToken(app)));
        assertEquals(DEVICE, server.tokens.get(Cache.getAccessToken(app)));
    }

    @Test
    public void loginWithNoUserListedSendsNothing() {
        // "NONE" gets no users back, so the test waits for the alert that follows before tapping
        // login.
        Cache.setCorporationCode("NONE", app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        login.findViewById(com.pridedex.akeadworder.R.id.login_button).performClick();
        // Drains any request the tap may have started before checking that the server issued no
        // token.
        waitFor(() -> true);
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openWithUsers();
        login.password.setText("0000");
        login.findViewById(com.pridedex.akeadworder.R.id.login_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong user name or password.", shadowOf(error).getMessage().toString());
        assertEquals("", Cache.getAccessToken(app));
    }
}
