/*
 * Tests the settings screen. Saving writes the server address, corporation code and language to
 * Cache and applies the locale. A hidden button takes a code: a wrong one changes nothing, the
 * right one turns on test mode, clears the token and opens login. A second hidden button shows and
 * hides a screen-size readout.
 */
package com.pridedex.akeadworder.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.util.Cache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class SettingsActivityTest extends AppTest {

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void savesServerCorporationAndLanguage() {
        SettingsActivity settings = open();
        settings.customUrl.setText("127.0.0.1:9000");
        settings.corporationCode.setText("OTHER");
        // Spinner position 3 is saved as "tr".
        settings.languageSpinner.setSelection(3);
        settings.saveButton.performClick();

        assertEquals("127.0.0.1:9000", Cache.getUrl(app));
        assertEquals("OTHER", Cache.getCorporationCode(app));
        assertEquals("tr", Cache.getApplicationLanguage(app));
        // The locale is applied to the running screen, not only stored.
        assertEquals(new Locale("tr"), settings.getResources().getConfiguration().locale);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void hiddenTestModeCodeLogsOutIntoTestMode() {
        // loggedIn stores "token-1", which the wrong code must leave in place.
        loggedIn();
        SettingsActivity settings = open();
        settings.secretButton.performClick();
        MaterialDialog wrong = latestDialog();
        wrong.getInputEditText().setText("123");
        clickPositive(wrong);
        assertFalse(Cache.getTestModeStatus(app));
        assertEquals("token-1", Cache.getAccessToken(app));

        settings.secretButton.performClick();
        MaterialDialog right = latestDialog();
        right.getInputEditText().setText("555867");
        clickPositive(right);
        assertTrue(Cache.getTestModeStatus(app));
        assertEquals("", Cache.getAccessToken(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondHiddenButtonShowsAndHidesScreenSize() {
        SettingsActivity settings = open();
        settings.secret_button2.performClick();
        assertEquals(View.VISIBLE, settings.dpFrameLayout.getVisibility());
        // The readout starts with the height label "h: ".
        assertTrue(settings.dpTextView.getText().toString().startsWith("h: "));
        settings.secret_button2.performClick();
        assertEquals(View.GONE, settings.dpFrameLayout.getVisibility());
    }
}
