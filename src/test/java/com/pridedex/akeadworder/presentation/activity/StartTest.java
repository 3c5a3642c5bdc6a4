/*
 * Resolves the app's launcher intent from the package manager and checks that it names
 * SplashActivity. It then builds each activity from the intent the previous one started: splash
 * must start LoginActivity, and login must start SettingsActivity, which is only set up. Finally
 * it inflates a fixed list of layouts with the splash activity as context.
 */
package com.pridedex.akeadworder.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;

import com.pridedex.akeadworder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: the launcher activity of the manifest, on a new install.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallGoesThroughLoginToSettings() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pridedex.akeadworder");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Robolectric records the intent passed to startActivity. If no activity was started, this
        // gives null and the next line throws a NullPointerException.
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Intent settings = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Only setup, with no assertion: the test passes as long as creating, starting and
        // resuming settings does not throw.
        Robolectric.buildActivity(SettingsActivity.class, settings).setup();

        // The null root means no parent layout parameters are applied. Each layout only has to
        // inflate without throwing and give a view.
        LayoutInflater inflater = LayoutInflater.from(splash);
        for (int layout : new int[]{R.layout.activity_table_list, R.layout.activity_table_list_spinner_item_style,
                R.layout.pos_table_list, R.layout.activity_product_search, R.layout.cardview_product,
                R.layout.dialog_workshop_message_note, R.layout.dialog_workshop_message_note_spinner_item_style,
                R.layout.dialogitem_attribute, R.layout.dialogitem_relatedproduct, R.layout.ticket_item,
                R.layout.sub_ticket_item, R.layout.activity_main})
            assertNotNull(inflater.inflate(layout, null));
    }
}
