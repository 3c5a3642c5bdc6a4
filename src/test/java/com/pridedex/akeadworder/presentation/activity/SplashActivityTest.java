/*
 * Tests the splash screen's choice of next screen. With a valid token it loads parameters, tables
 * and the order menu into MyApplication, then opens the table list. A rejected token is cleared
 * and login opens. A terminal unknown to the server is asked for its number until a valid one is
 * saved.
 */
package com.pridedex.akeadworder.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.util.Cache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTest {

    @Test
    public void liveTokenLoadsParametersTablesAndMenuThenOpensTableList() {
        loggedIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForStart(TableListActivity.class);
        // Expected counts and parameters come from the server seed: 4 gangs, 2 rounding decimals,
        // 5 tables, 19 menu entries.
        assertEquals(4, (int) MyApplication.maxGang);
        assertEquals(2, (int) MyApplication.paramSalePriceRoundingDecimalCount);
        assertEquals(5, MyApplication.posTableList.size());
        assertEquals(19, MyApplication.orderMenu.size());
    }

    @Test
    public void rejectedTokenIsClearedAndLoginOpens() {
        Cache.setAccessToken("expired", app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForStart(LoginActivity.class);
        assertEquals("", Cache.getAccessToken(app));
    }

    @Test
    public void unknownTerminalAsksForItsNumberUntilOneIsSaved() {
        loggedIn();
        // With no terminals on the server, the device is treated as unknown and asked for its
        // number.
        server.terminals.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> latestDialog() != null);
        MaterialDialog refused = latestDialog();
        refused.getInputEditText().setText("abc");
        clickPositive(refused);
        waitFor(() -> latestDialog() != refused);
        // "abc" is refused with a toast, and a new prompt titled terminal_no_not_found replaces
        // the old one.
        assertEquals(app.getString(R.string.could_not_be_saved), ShadowToast.getTextOfLatestToast());

        MaterialDialog again = latestDialog();
        assertEquals(app.getString(R.string.terminal_no_not_found), again.getTitleView().getText().toString());
        again.getInputEditText().setText("12");
        clickPositive(again);
        waitForStart(TableListActivity.class);
        // "12" is accepted, stored among the server's terminals, and the table list opens.
        assertTrue(server.terminals.containsValue("12"));
    }
}
