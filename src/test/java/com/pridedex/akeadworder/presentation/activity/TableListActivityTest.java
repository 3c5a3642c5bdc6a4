/*
 * Runs TableListActivity against the server and helpers inherited from AppTest, changing
 * server.seed, server.tables and server.tokens to steer each case. The catalogue tests check what
 * the database holds after the first resume. The list tests wait until the activity's posTables
 * reaches an expected order of table codes, because each request answers asynchronously.
 */
package com.pridedex.akeadworder.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Cache;

import android.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

public class TableListActivityTest extends AppTest {

    /**
     * Joins each table's code with one space and trims the trailing one, so tables M1 and T1 give
     * "M1 T1" and an empty list gives "". It needs posTables to be non-null.
     */
    private String codes(TableListActivity tables) {
        StringBuilder codes = new StringBuilder();
        for (PosTable posTable : tables.posTables)
            codes.append(posTable.code).append(" ");
        return codes.toString().trim();
    }

    /**
     * An exact string match, so the order of the tables is checked as well as which tables are
     * listed.
     */
    private void waitForCodes(TableListActivity tables, String expected) {
        waitFor(() -> codes(tables).equals(expected));
    }

    @Test
    public void firstResumeDownloadsTheCatalogueOncePerDay() throws Exception {
        loggedIn();
        // A row that exists before the first download. Its absence afterwards shows that the
        // download replaces the product rows rather than adding to them.
        MyApplication.dbHelper.insertProduct(new Product(99, "OLD", "Old row", "", "", "PC", "NORMAL", 1, 0, true, "", "001"));
        ActivityController<TableListActivity> controller = Robolectric.buildActivity(TableListActivity.class).setup();
        // The last-load time is only set once the download is done, so the counts below are read
        // from a finished save.
        waitFor(() -> !Cache.getDownloadDataLastLoadTime(app).isEmpty());
        assertEquals(12, MyApplication.dbHelper.getProductCount());
        assertNull(MyApplication.dbHelper.getProductWithCode("OLD"));
        assertEquals(13, MyApplication.dbHelper.getProductUnitCount());
        assertEquals(12, MyApplication.dbHelper.getProductPriceCount());
        assertEquals(2, MyApplication.dbHelper.getRelatedProductGroupCount());
        assertEquals(5, MyApplication.dbHelper.getRelatedProductCount());
        assertEquals(6, MyApplication.dbHelper.getProductGroupCount());
        assertEquals(4, MyApplication.dbHelper.getAttributeCount());
        assertEquals(2, MyApplication.dbHelper.getPosHallCount());
        assertEquals(2, MyApplication.dbHelper.getBarcodeCount());
        assertEquals(2, MyApplication.dbHelper.getProductTaxRateCount());

        String loadTime = Cache.getDownloadDataLastLoadTime(app);
        // With products emptied on the server, a second download would drop the count to 0. An
        // unchanged time and a count of 12 therefore show there was no second download that day.
        server.seed.put("products", new JSONArray());
        TableListActivity tables = controller.get();
        // Cleared so that the wait below only ends once this resume has filled the list again.
        tables.posTables = null;
        controller.pause().resume();
        waitFor(() -> tables.posTables != null);
        assertEquals(loadTime, Cache.getDownloadDataLastLoadTime(app));
        assertEquals(12, MyApplication.dbHelper.getProductCount());
    }

    @Test
    public void aCatalogueMissingAPartOrWithAnUnreadableRowIsNotSaved() throws Exception {
        loggedIn();
        // Without one catalogue part the download fails: a dialog shows, no load time is kept and
        // no product is saved, so the save is all or nothing.
        Object units = server.seed.remove("productUnits");
        Robolectric.buildActivity(TableListActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Kept so that the second wait can tell the new failure dialog from this one.
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Cache.getDownloadDataLastLoadTime(app).isEmpty());
        assertEquals(0, MyApplication.dbHelper.getProductCount());

        server.seed.put("productUnits", units);
        // A null entry among the halls is the unreadable row. It fails the whole download just as
        // a missing part does.
        server.seed.getJSONArray("posHalls").put(JSONObject.NULL);
        Robolectric.buildActivity(TableListActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
        assertTrue(Cache.getDownloadDataLastLoadTime(app).isEmpty());
        assertEquals(0, MyApplication.dbHelper.getProductCount());
    }

    @Test
    public void hallsAndStatusesFilterAndSwipeRefreshes() throws Exception {
        TableListActivity tables = openTableList();
        // The halls fill their spinner from the catalogue at the next resume.
        // Each change sends its own request: one at a time, so that no earlier answer lands last.
        controller.pause().resume();
        waitForCodes(tables, "M1 M2 M3 T1 T2");
        // Position 2 of the hall spinner leaves only T1 and T2. Position 0 brings back all five
        // tables.
        tables.spinnerHall.setSelection(2);
        waitForCodes(tables, "T1 T2");
        tables.spinnerHall.setSelection(0);
        waitForCodes(tables, "M1 M2 M3 T1 T2");
        // Position 1 of the status spinner leaves M1 and T1.
        tables.spinnerPosTableSituation.setSelection(1);
        waitForCodes(tables, "M1 T1");

        server.tables.get(2).put("status", AppConstants.TableStatusType.BLANK);
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter, so
        // reflection is the only way to fire it here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tables.listViewPosTableSwipeRefresh)).onRefresh();
        // A third table now passes the status filter, which shows the refresh fetched fresh
        // statuses from the server.
        waitForCodes(tables, "M1 M2 T1");
    }

    @Test
    public void longPressMarksATableFullOnTheServer() throws Exception {
        TableListActivity tables = openTableList();
        // Long-press on list position 0 opens the context menu, then buttonFull is chosen. The
        // check below reads server table id 1, so position 0 must be that table.
        tables.listViewPosTable.getOnItemLongClickListener().onItemLongClick(tables.listViewPosTable, null, 0, 0);
        tables.onContextItemSelected(new RoboMenuItem(R.id.buttonFull));
        waitFor(() -> tables.posTables.get(0).status.equals(AppConstants.TableStatusType.FULL));
        assertEquals(AppConstants.TableStatusType.FULL, server.tables.get(1).getString("status"));
    }

    @Test
    public void tappingATableOpensItsOrderScreen() {
        TableListActivity tables = openTableList();
        tables.listViewPosTable.performItemClick(null, 3, 0);
        Intent intent = shadowOf(tables).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping list position 3 must pass table id 4 as the extra, given the order of the seeded
        // tables.
        assertEquals(4, intent.getIntExtra(AppConstants.id, 0));
    }

    @Test
    public void menuItemLogsOut() {
        TableListActivity tables = openTableList();
        shadowOf(tables).clickMenuItem(R.id.buttonSettings);
        assertEquals(LoginActivity.class.getName(), shadowOf(tables).getNextStartedActivity().getComponent().getClassName());
        // The local token is cleared at once, but the server's token is removed by a later
        // request, hence the wait.
        assertEquals("", Cache.getAccessToken(app));
        waitFor(() -> server.tokens.isEmpty());
    }

    @Test
    public void expiredTokenReturnsToLogin() {
        TableListActivity tables = openTableList();
        // Dropping every server token makes the app's token unknown, so the next request from
        // Setfilter is refused and the app goes back to login.
        server.tokens.clear();
        tables.Setfilter();
        waitForStart(LoginActivity.class);
        assertEquals("", Cache.getAccessToken(app));
        // The list loaded before the refusal stays as it was, with five tables.
        assertTrue(tables.posTables.size() == 5);
    }
}
