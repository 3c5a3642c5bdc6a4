package com.pridedex.akeadworder.presentation.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.util.Cache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import backoffice.BackOfficeServer;

/**
 * Runs the app under Robolectric against the back-office server replacement, started on a free
 * port of 127.0.0.1 and set as the server in Settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String DEVICE = "device-1";

    protected BackOfficeServer server;
    protected Application app;
    /** The controller of the activity that waitForStart ran last. */
    protected ActivityController<? extends Activity> controller;
    /** The app's requests that Volley has queued and not yet finished (answered and delivered). */
    private final AtomicInteger inFlight = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        server = new BackOfficeServer(0);
        Cache.setUrl("127.0.0.1:" + server.getPort(), app);
        Cache.setCorporationCode("DEMO", app);
        MyApplication.selectedProduct = null;
        MyApplication.currentPosTable = null;
        MyApplication.activityMessage = "";
        MyApplication.requestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                inFlight.incrementAndGet();
            else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
                inFlight.decrementAndGet();
        });
    }

    @After
    public void stopServer() {
        // This test's answers are delivered before the next test starts.
        waitFor(() -> true);
        server.stop();
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Lets Volley's threads answer and the main looper deliver, until done and then no request of
     * the app is in flight (answers come in any order), or 10 s have passed. The looper runs at
     * least once, and done is not asked again once it held.
     */
    protected void waitFor(Condition done) {
        long deadline = System.currentTimeMillis() + 10000;
        boolean held = false;
        do {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out, condition held: " + held + ", requests in flight: " + inFlight.get());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!(held = held || holds(done)) || inFlight.get() > 0);
    }

    private static boolean holds(Condition condition) {
        try {
            return condition.holds();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until an activity of that type is started, and runs it from the same intent. */
    protected <T extends Activity> T waitForStart(Class<T> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            intent[0] = shadowOf(app).getNextStartedActivity();
            while (intent[0] != null && !intent[0].getComponent().getClassName().equals(type.getName()))
                intent[0] = shadowOf(app).getNextStartedActivity();
            return intent[0] != null;
        });
        ActivityController<T> started = Robolectric.buildActivity(type, intent[0]).setup();
        controller = started;
        return started.get();
    }

    protected void loggedIn() {
        server.tokens.put("token-1", DEVICE);
        server.terminals.put(DEVICE, "7");
        Cache.setAccessToken("token-1", app);
    }

    /** Starts the app with a live token and waits for the table list with its catalogue downloaded. */
    protected TableListActivity openTableList() {
        loggedIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TableListActivity tables = waitForStart(TableListActivity.class);
        waitFor(() -> !Cache.getDownloadDataLastLoadTime(app).isEmpty() && tables.posTables != null);
        return tables;
    }

    /** Taps the table on the table list and waits for the order screen to show its ticket's lines. */
    protected MainActivity openTable(int tableId) {
        MainActivity main = startTable(tableId);
        waitFor(() -> main.listViewTicketItems.getAdapter() != null);
        return main;
    }

    protected MainActivity startTable(int tableId) {
        TableListActivity tables = openTableList();
        for (int i = 0; i < tables.posTables.size(); i++)
            if (tables.posTables.get(i).id == tableId)
                tables.listViewPosTable.performItemClick(null, i, 0);
        return waitForStart(MainActivity.class);
    }

    protected MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected void clickPositive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The order-menu button with that title. */
    protected void clickMenuButton(MainActivity main, String title) {
        ViewGroup buttons = main.orderMenuLayout;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (((Button) button).getText().toString().equals(title)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + title);
    }
}
