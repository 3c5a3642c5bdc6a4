/*
 * Drives the order screen through its menu buttons, dialogs and child screens, and checks each
 * result both on screen and in the ticket data held by the inherited server object. The helpers do
 * four things: read the lines of a table's first open ticket, read or confirm the latest platform
 * alert, wait until a RecyclerView row is bound, and raise quantities in related-product dialogs.
 * Orders reach the server asynchronously, so tests wait on a condition before asserting, such as
 * the shown line count or a server field. Tests that open a child screen keep MainActivity's
 * controller and resume it, and the new lines are then expected on the order screen.
 */
package com.pridedex.akeadworder.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

public class MainActivityTest extends AppTest {

    /**
     * Assumes the table has at least one open ticket; with none, get(0) throws instead of
     * returning an empty list.
     */
    private List<JSONObject> serverLines(int tableId) throws Exception {
        return server.lines(server.openTickets(tableId).get(0));
    }

    /**
     * Reads the platform AlertDialog used for errors and prompts, not the MaterialDialog that
     * latestDialog returns.
     */
    private String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Answers yes to the latest platform alert, as the delete-line and cancel-ticket prompts need
     * before they act.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A row of a list in a dialog or screen, once the list has laid it out. */
    private View row(RecyclerView list, int position) {
        // A holder exists only after the list has laid that row out, so reading it at once could
        // give null. This waits but never scrolls; rows below the fold need scrollTo.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Goes straight to AddItem with quantity 1.0 and skips the menu buttons; any price, choice or
     * attribute dialog the product needs then shows as the latest dialog.
     */
    private void add(MainActivity main, String code) {
        main.AddItem(MyApplication.dbHelper.getProductWithCode(code), 1.0);
    }

    /**
     * The count covers child lines too: a burger with sauce and fries shows as 3.
     */
    private void waitForLines(MainActivity main, int count) {
        waitFor(() -> main.shownTicketItems.size() == count);
    }

    /** Table M1's order screen with one line of lentil soup, added by its order-menu button. */
    private MainActivity openWithLentilSoup() {
        MainActivity main = openTable(1);
        clickMenuButton(main, "Lentil soup");
        waitForLines(main, 1);
        return main;
    }

    /** Raises the quantity of one row of a related-product dialog, once every row is laid out. */
    private void raise(MaterialDialog selector, int position, int times) {
        // Visiting every row first waits until the whole list is bound before any click. Then it
        // presses the row's up button the given number of times and confirms the dialog.
        for (int i = 0; i < selector.getRecyclerView().getAdapter().getItemCount(); i++)
            row(selector.getRecyclerView(), i);
        for (int i = 0; i < times; i++)
            row(selector.getRecyclerView(), position).findViewById(R.id.md_button_up).performClick();
        clickPositive(selector);
    }

    private void assertChild(JSONArray children, int index, String name, double total) throws Exception {
        // The 0.001 tolerance still tells apart two-decimal shares such as 1.88 and 1.87.
        assertEquals(name, children.getJSONObject(index).getString("name"));
        assertEquals(total, children.getJSONObject(index).getDouble("total_price"), 0.001);
    }

    @Test
    public void openingATableOpensATicketOrTakesTheOneThereOrAsks() throws Exception {
        // Three cases in turn: table 1 has no ticket, so one is created; table 2 has one, which is
        // taken as it is; table 3 has two, so the user is asked to pick one.
        MainActivity main = openTable(1);
        assertEquals("M1", main.getTitle().toString());
        assertEquals(1, server.openTickets(1).size());
        assertEquals(server.openTickets(1).get(0).getInt("id"), MyApplication.currentPosTable.currentTicket.id);

        // Seeds an open ticket on table 2 before the screen opens, so opening must take it and not
        // add a second one.
        server.openTicket(2, "7");
        MainActivity one = openTable(2);
        assertEquals(1, server.openTickets(2).size());
        assertEquals(server.openTickets(2).get(0).getInt("id"), MyApplication.currentPosTable.currentTicket.id);

        server.openTicket(3, "7");
        JSONObject second = server.openTicket(3, "7");
        // startTable is used here because the ticket list is only filled after the choice dialog
        // below is answered.
        MainActivity several = startTable(3);
        waitFor(() -> latestDialog() != null && latestDialog().getItems() != null && latestDialog().getItems().size() == 2);
        // The ticket choice has no Cancel and Back leaves it open: the screen never stays without a ticket.
        assertEquals(View.GONE, latestDialog().getActionButton(DialogAction.NEGATIVE).getVisibility());
        latestDialog().onBackPressed();
        assertTrue(latestDialog().isShowing());
        latestDialog().setSelectedIndex(1);
        clickPositive(latestDialog());
        waitFor(() -> several.listViewTicketItems.getAdapter() != null);
        assertEquals(second.getInt("id"), MyApplication.currentPosTable.currentTicket.id);
        // Choosing a ticket creates no new one: table 3 still has exactly the two seeded tickets.
        assertEquals(2, server.openTickets(3).size());
    }

    @Test
    public void productButtonAddsTheProductInTheChosenGang() throws Exception {
        // Adds a menu button whose product code P999 matches no product, for the alert checked at
        // the end.
        server.seed.getJSONArray("orderMenu").put(new JSONObject().put("sequenceNumber", "20").put("title", "Gone")
                .put("type", "PRODUIT").put("typeValue", "P999").put("color", "#FFFFFF").put("colorbg", "#000000"));
        MainActivity main = openTable(1);
        // Spinner position 2 is gang 3 on the server line: the gang is the position plus one.
        main.spinnerGang.setSelection(2);
        clickMenuButton(main, "Lentil soup");
        waitForLines(main, 1);
        JSONObject line = serverLines(1).get(0);
        assertEquals(1, line.getInt("productId"));
        assertEquals(3, line.getInt("gang"));
        assertEquals(5.0, line.getDouble("total_price"), 0.001);
        assertEquals("LENTIL SOUP", main.shownTicketItems.get(0).name);
        // The list shows the price with two decimals, so 5.0 reads "5.00".
        assertEquals("5.00", ((TextView) main.listViewTicketItems.getAdapter().getView(0, null, main.listViewTicketItems).findViewById(R.id.price)).getText().toString());

        clickMenuButton(main, "Gone");
        assertEquals("No product has the code P999.", alertMessage());
    }

    @Test
    public void familleWalksTheGroupsAndAddsThePick() throws Exception {
        MainActivity main = openTable(1);
        // controller follows the most recently started screen, so every screen resumed later is
        // kept in a local before the next one starts.
        ActivityController<?> mainController = controller;
        clickMenuButton(main, "Food");
        ProductGroupActivity food = waitForStart(ProductGroupActivity.class);
        // Food → first subgroup (starters) → first subgroup (soups) → second product, which has
        // product id 2.
        row(food.findViewById(R.id.recyclerview), 0).performClick();
        ProductGroupActivity starters = waitForStart(ProductGroupActivity.class);
        ActivityController<?> startersController = controller;
        row(starters.findViewById(R.id.recyclerview), 0).performClick();
        ProductGroupActivity soups = waitForStart(ProductGroupActivity.class);
        row(soups.findViewById(R.id.recyclerview), 1).performClick();
        assertTrue(soups.isFinishing());
        // Picking in the innermost group finishes it; resuming its parent makes that one finish
        // too, so the result travels up one screen at a time.
        startersController.pause().resume();
        assertTrue(starters.isFinishing());

        mainController.pause().resume();
        // Once the pick has been turned into a line, MyApplication.selectedProduct is cleared, so
        // a later resume does not add it again.
        assertNull(MyApplication.selectedProduct);
        waitForLines(main, 1);
        assertEquals(2, serverLines(1).get(0).getInt("productId"));
    }

    @Test
    public void familleWithoutCloseAddsEachPickAndTheLinesReloadOnReturn() throws Exception {
        MainActivity main = openTable(1);
        ActivityController<?> mainController = controller;
        clickMenuButton(main, "Drinks");
        ProductGroupActivity drinks = waitForStart(ProductGroupActivity.class);
        row(drinks.findViewById(R.id.recyclerview), 2).performClick();
        // In this group a pick is sent to the server at once and the screen stays open. The order
        // screen's list only refreshes when it resumes.
        waitFor(() -> server.openTickets(1).get(0).getJSONArray("lines").length() == 1);
        assertTrue(!drinks.isFinishing());
        assertEquals(12, serverLines(1).get(0).getInt("productId"));

        mainController.pause().resume();
        waitForLines(main, 1);
    }

    @Test
    public void searchPickGoesThroughTheGroupsAttributes() throws Exception {
        MainActivity main = openTable(1);
        ActivityController<?> mainController = controller;
        clickMenuButton(main, "Search");
        ProductSearchActivity search = waitForStart(ProductSearchActivity.class);
        // "Ste" matches exactly one product.
        search.onQueryTextChange("Ste");
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        row(search.recyclerView, 0).performClick();
        assertTrue(search.isFinishing());

        mainController.pause().resume();
        // The picked product has attributes, so its attribute dialog opens only when the order
        // screen resumes.
        MaterialDialog attributes = latestDialog();
        row(attributes.getRecyclerView(), 0).findViewById(R.id.radioExtra).performClick();
        clickPositive(attributes);
        waitForLines(main, 1);
        // In the attribute string, codes are joined by ';' and the chosen rate is a suffix: '+'
        // for Extra, '-' for Little, '/' for None, and nothing for the default. Here Extra is
        // chosen on SPC, and SLT keeps the default.
        assertEquals("SPC+;SLT", serverLines(1).get(0).getString("attribute"));
    }

    @Test
    public void itemWalkAsksForUnitPriceAndAttributesAndRefusesInactive() throws Exception {
        MainActivity main = openTable(1);
        add(main, "P3");
        // P3 opens a choice list; its second entry prices the line at 8.0.
        latestDialog().setSelectedIndex(1);
        clickPositive(latestDialog());
        waitForLines(main, 1);
        assertEquals(8.0, serverLines(1).get(0).getDouble("total_price"), 0.001);

        add(main, "P4");
        // P4 asks for its price by text input; 7.5 becomes the line total.
        latestDialog().getInputEditText().setText("7.5");
        clickPositive(latestDialog());
        waitForLines(main, 2);
        assertEquals(7.5, serverLines(1).get(1).getDouble("total_price"), 0.001);

        add(main, "P6");
        // P6 opens its attribute dialog; confirming unchanged keeps its default string "ICE;LMN".
        clickPositive(latestDialog());
        waitForLines(main, 3);
        assertEquals("ICE;LMN", serverLines(1).get(2).getString("attribute"));

        // An inactive product is refused with an alert, and the ticket keeps its three lines.
        add(main, "P5");
        assertEquals(app.getString(R.string.inactive_product_entered), alertMessage());
        assertEquals(3, serverLines(1).size());

        // A lone decimal point is no price: the line is priced 0.
        add(main, "P4");
        latestDialog().getInputEditText().setText(".");
        clickPositive(latestDialog());
        waitForLines(main, 4);
        assertEquals(0.0, serverLines(1).get(3).getDouble("total_price"), 0.001);
    }

    @Test
    public void relatedProductsAreAddedDirectlyOrAsked() throws Exception {
        MainActivity main = openTable(1);
        add(main, "P8");
        // Raising row 0 once picks one sauce. Fries are attached without being asked, which makes
        // 3 shown lines: burger, sauce and fries.
        raise(latestDialog(), 0, 1);
        waitForLines(main, 3);
        JSONArray children = serverLines(1).get(0).getJSONArray("ticket_items");
        assertChild(children, 0, "SAUCE", 1.5);
        assertEquals(AppConstants.RelatedProductType.Normal, children.getJSONObject(0).getString("productType"));
        assertChild(children, 1, "FRIES", 0.0);
        // Ticket total 13.5 = burger 12.0 + sauce 1.5 + fries 0.0.
        assertEquals(13.5, server.total(server.openTickets(1).get(0)), 0.001);

        // A child line takes a note and is deleted on its own, its parent and sibling kept.
        main.listViewTicketItems.performItemClick(null, 1, 0);
        clickMenuButton(main, "Line note");
        waitFor(() -> latestDialog().getCustomView() != null);
        ((EditText) latestDialog().getCustomView().findViewById(R.id.editTextNote)).setText("On the side");
        clickPositive(latestDialog());
        // A note saved on the sauce is stored on the first child of the burger line, not on the
        // burger.
        waitFor(() -> serverLines(1).get(0).getJSONArray("ticket_items").getJSONObject(0).getString("note").equals("On the side"));
        main.listViewTicketItems.performItemClick(null, 1, 0);
        clickMenuButton(main, "Delete line");
        confirm();
        waitForLines(main, 2);
        children = serverLines(1).get(0).getJSONArray("ticket_items");
        // Only the sauce is gone: the burger stays with a single child, the fries.
        assertEquals(1, children.length());
        assertChild(children, 0, "FRIES", 0.0);
    }

    @Test
    public void menuSplitsItsPriceOverItsChoices() throws Exception {
        MainActivity main = openTable(1);
        add(main, "P9");
        // Raising row 1 chooses tomato soup; with water, the menu shows 3 lines.
        raise(latestDialog(), 1, 1);
        waitForLines(main, 3);
        JSONObject menu = serverLines(1).get(0);
        // The menu keeps its own price, 7.5, and its children share it (1.88 + 5.62 = 7.50). The
        // ticket total stays 7.5, so the children are not charged on top.
        assertEquals(7.5, menu.getDouble("total_price"), 0.001);
        JSONArray children = menu.getJSONArray("ticket_items");
        assertChild(children, 0, "WATER", 1.88);
        assertChild(children, 1, "TOMATO SOUP", 5.62);
        assertEquals(AppConstants.RelatedProductType.Menu, children.getJSONObject(1).getString("productType"));
        assertEquals(7.5, server.total(server.openTickets(1).get(0)), 0.001);
        // A menu child shows an empty price cell, since its share is already inside the menu
        // price.
        assertEquals("", ((TextView) main.listViewTicketItems.getAdapter().getView(1, null, main.listViewTicketItems).findViewById(R.id.price)).getText().toString());

        // Extras on the saved menu opens its choice group and updates the same line.
        main.listViewTicketItems.performItemClick(null, 0, 0);
        clickMenuButton(main, "Extras");
        // The Extras group lists two products, and raising row 0 adds lentil soup to the saved
        // menu.
        assertEquals(2, latestDialog().getRecyclerView().getAdapter().getItemCount());
        raise(latestDialog(), 0, 1);
        waitForLines(main, 4);
        // The server still holds one line with the same id, so the menu is updated in place rather
        // than added again.
        assertEquals(1, serverLines(1).size());
        assertEquals(menu.getInt("id"), serverLines(1).get(0).getInt("id"));
        children = serverLines(1).get(0).getJSONArray("ticket_items");
        assertChild(children, 0, "Water", 2.0);
        assertChild(children, 1, "Lentil soup", 5.0);
        assertChild(children, 2, "Tomato soup", 6.0);
        // The tomato soup is now the second choice, charged whole, on the menu price.
        assertEquals(12.0, serverLines(1).get(0).getDouble("total_price"), 0.001);

        // A choice raised and lowered again leaves no extra behind.
        add(main, "P9");
        MaterialDialog choice = latestDialog();
        row(choice.getRecyclerView(), 1).findViewById(R.id.md_button_up).performClick();
        row(choice.getRecyclerView(), 1).findViewById(R.id.md_button_down).performClick();
        // Up then down on row 1 brings its count back to zero; only row 0 is then raised. Seven
        // lines are the four before plus the new menu and its two children.
        raise(choice, 0, 1);
        waitForLines(main, 7);
        assertEquals(6.0, serverLines(1).get(1).getDouble("total_price"), 0.001);
    }

    /** Scrolls a dialog's list a little at a time, as a finger does, until that row shows. */
    private void scrollTo(RecyclerView list, int position) {
        // Scrolls 20 pixels per step, up when the target is row 0 and down otherwise, for at most
        // 500 steps so a row that never appears cannot loop forever; row() then still waits for
        // the holder.
        for (int i = 0; i < 500 && list.findViewHolderForAdapterPosition(position) == null; i++)
            list.scrollBy(0, position == 0 ? -20 : 20);
        row(list, position);
    }

    @Test
    public void longChoiceListsKeepEachRowsStateWhenScrolled() throws Exception {
        // Twelve topping attributes, A10 to A21, join ICE and LMN on the product at index 5,
        // giving 14 attribute rows, more than fit on the screen.
        StringBuilder lemonade = new StringBuilder("3ICE;2LMN");
        for (int i = 10; i < 22; i++) {
            server.seed.getJSONArray("attributes").put(new JSONObject().put("code", "A" + i).put("name", "Topping " + i).put("groupName", "Toppings"));
            lemonade.append(";2A").append(i);
        }
        server.seed.getJSONArray("products").getJSONObject(5).put("attribute", lemonade);
        // Nine more related products are linked to product 8, so its selector also has to scroll.
        for (int id : new int[]{1, 2, 3, 4, 5, 6, 7, 9, 12})
            server.seed.getJSONArray("productRelated").put(new JSONObject().put("id", 100 + id).put("productId", 8).put("productRelatedId", id)
                    .put("groupId", 0).put("linkType", 2).put("referenceQuantity", 1.0).put("quantity", 2.0).put("priceType", 2)
                    .put("salePrice", 0.0).put("extraSalePrice", 0.0));
        MainActivity main = openTable(1);

        // The Ice row is fixed at Normal; a row scrolled in below it can still be chosen.
        add(main, "P6");
        RecyclerView attributes = latestDialog().getRecyclerView();
        row(attributes, 0);
        // Row 13 is not laid out at first, which shows the list really scrolls and reuses row
        // views.
        assertNull(attributes.findViewHolderForAdapterPosition(13));
        for (int position = 1; position < 14; position++) {
            scrollTo(attributes, position);
            // Each row scrolled in is opaque with a clickable Extra, so a reused view has not
            // carried over row 0's fixed state.
            assertEquals(1f, row(attributes, position).findViewById(R.id.radioAttributeRate).getAlpha(), 0.001);
            assertTrue(row(attributes, position).findViewById(R.id.radioExtra).isClickable());
        }
        clickPositive(latestDialog());
        waitForLines(main, 1);

        // A count raised, scrolled away and back is kept, and reaches its own product.
        add(main, "P8");
        MaterialDialog selector = latestDialog();
        RecyclerView related = selector.getRecyclerView();
        row(related, 0).findViewById(R.id.md_button_up).performClick();
        scrollTo(related, 10);
        scrollTo(related, 0);
        assertEquals("1", ((TextView) row(related, 0).findViewById(R.id.md_quantity)).getText().toString());
        clickPositive(selector);
        waitForLines(main, 4);
        JSONArray children = serverLines(1).get(1).getJSONArray("ticket_items");
        assertEquals(2, children.length());
        assertChild(children, 0, "SAUCE", 1.5);
        assertChild(children, 1, "FRIES", 0.0);
    }

    @Test
    public void deleteLineNeedsASelectedLine() throws Exception {
        MainActivity main = openWithLentilSoup();
        clickMenuButton(main, "Delete line");
        // With no line selected, Delete line only shows the select_line alert.
        assertEquals(app.getString(R.string.select_line), alertMessage());

        main.listViewTicketItems.performItemClick(null, 0, 0);
        // Selecting a line puts its name in the action bar subtitle.
        assertEquals("LENTIL SOUP", main.getSupportActionBar().getSubtitle());
        clickMenuButton(main, "Delete line");
        confirm();
        waitForLines(main, 0);
        assertEquals(0, serverLines(1).size());
    }

    @Test
    public void lineNoteTakesATemplateOrText() throws Exception {
        MainActivity main = openWithLentilSoup();
        main.listViewTicketItems.performItemClick(null, 0, 0);
        clickMenuButton(main, "Line note");
        waitFor(() -> latestDialog().getCustomView() != null);
        MaterialDialog note = latestDialog();
        ((Spinner) note.getCustomView().findViewById(R.id.spinnerNote)).setSelection(1);
        waitFor(() -> ((EditText) note.getCustomView().findViewById(R.id.editTextNote)).getText().toString().equals("No onions"));
        clickPositive(note);
        waitFor(() -> serverLines(1).get(0).getString("note").equals("No onions"));
        // A note leaves the line's price as it was.
        assertEquals(5.0, serverLines(1).get(0).getDouble("total_price"), 0.001);
    }

    /** Each rate label of an attribute row reads on one line at that width, in each language. */
    private void assertRateLabelsFit(int width) {
        // Each language is checked through a context with that locale, so the labels resolve to
        // their translated strings. Each row is measured at the given exact width with free
        // height, and any label taking two lines fails with its language and text.
        for (String language : new String[]{"en", "de", "fr", "tr"}) {
            Configuration configuration = new Configuration(app.getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            View row = LayoutInflater.from(app.createConfigurationContext(configuration)).inflate(R.layout.dialogitem_attribute, null);
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            ViewGroup rates = row.findViewById(R.id.radioAttributeRate);
            for (int i = 0; i < rates.getChildCount(); i++)
                assertEquals(language + " " + ((TextView) rates.getChildAt(i)).getText(), 1, ((TextView) rates.getChildAt(i)).getLineCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lineAttributesOfEachButtonType() throws Exception {
        MainActivity main = openWithLentilSoup();
        main.listViewTicketItems.performItemClick(null, 0, 0);
        clickMenuButton(main, "Seasoning");
        MaterialDialog group = latestDialog();
        // "Seasoning" lists a group of two attributes, "Spicy" lists one, and "All attributes"
        // lists all four of the line.
        assertEquals(2, group.getRecyclerView().getAdapter().getItemCount());
        row(group.getRecyclerView(), 0).findViewById(R.id.radioExtra).performClick();
        clickPositive(group);
        waitFor(() -> serverLines(1).get(0).getString("attribute").equals("SLT+"));

        waitForLines(main, 1);
        main.listViewTicketItems.performItemClick(null, 0, 0);
        clickMenuButton(main, "Spicy");
        MaterialDialog one = latestDialog();
        assertEquals(1, one.getRecyclerView().getAdapter().getItemCount());
        row(one.getRecyclerView(), 0).findViewById(R.id.radioLittle).performClick();
        clickPositive(one);
        waitFor(() -> serverLines(1).get(0).getString("attribute").equals("SLT+;SPC-"));

        waitFor(() -> main.shownTicketItems.get(0).attribute.equals("SLT+;SPC-"));
        main.listViewTicketItems.performItemClick(null, 0, 0);
        clickMenuButton(main, "All attributes");
        MaterialDialog all = latestDialog();
        assertEquals(4, all.getRecyclerView().getAdapter().getItemCount());
        // Reopening shows the saved Little choice on the Spicy row already checked.
        assertTrue(((android.widget.RadioButton) row(all.getRecyclerView(), 1).findViewById(R.id.radioLittle)).isChecked());
        assertRateLabelsFit(all.getRecyclerView().getWidth());
        row(all.getRecyclerView(), 2).findViewById(R.id.radioNone).performClick();
        clickPositive(all);
        waitFor(() -> serverLines(1).get(0).getString("attribute").equals("SLT+;SPC-;ICE/"));
        // The list shows the string in words: SLT+ reads "Very Salt", SPC- "Little Spicy" and ICE/
        // "None Ice".
        assertEquals("Very Salt, Little Spicy, None Ice", ((TextView) main.listViewTicketItems.getAdapter()
                .getView(0, null, main.listViewTicketItems).findViewById(R.id.atributes)).getText().toString());

        main.listViewTicketItems.performItemClick(null, 0, 0);
        clickMenuButton(main, "Seasoning");
        MaterialDialog again = latestDialog();
        row(again.getRecyclerView(), 0).findViewById(R.id.radioLittle).performClick();
        clickPositive(again);
        // Changing Seasoning again turns SLT+ into SLT-, and the string comes back in the order
        // ICE/, SLT-, SPC-.
        waitFor(() -> serverLines(1).get(0).getString("attribute").equals("ICE/;SLT-;SPC-"));
    }

    @Test
    public void relatedProductsOfASavedLine() throws Exception {
        MainActivity main = openTable(1);
        add(main, "P8");
        // Confirming without raising anything saves the burger with only its fries, which makes 2
        // lines.
        clickPositive(latestDialog());
        waitForLines(main, 2);
        main.listViewTicketItems.performItemClick(null, 0, 0);
        clickMenuButton(main, "Extras");
        assertEquals(1, latestDialog().getRecyclerView().getAdapter().getItemCount());
        // Extras on the saved burger offers only the sauce; raising it twice gives one sauce line
        // at 2 × 1.5 = 3.0.
        raise(latestDialog(), 0, 2);
        waitForLines(main, 3);
        JSONArray children = serverLines(1).get(0).getJSONArray("ticket_items");
        assertEquals(2, children.length());
        assertChild(children, 1, "Sauce", 3.0);
        // The burger stays one server line, now with two children.
        assertEquals(1, serverLines(1).size());
    }

    @Test
    public void workshopNoteGoesToTheChosenWorkshops() throws Exception {
        MainActivity main = openWithLentilSoup();
        clickMenuButton(main, "Kitchen note");
        MaterialDialog gangs = latestDialog();
        // Index 0 picks gang 1. A second dialog then asks for workshops, and the note template is
        // asked for last.
        gangs.setSelectedIndices(new Integer[]{0});
        clickPositive(gangs);
        // Waits until the gang dialog has been replaced, so the workshop dialog is not mistaken
        // for it.
        waitFor(() -> latestDialog() != gangs);
        MaterialDialog workshops = latestDialog();
        workshops.setSelectedIndices(new Integer[]{0, 1});
        clickPositive(workshops);
        waitFor(() -> latestDialog().getCustomView() != null);
        MaterialDialog note = latestDialog();
        ((Spinner) note.getCustomView().findViewById(R.id.spinnerNote)).setSelection(1);
        waitFor(() -> ((EditText) note.getCustomView().findViewById(R.id.editTextNote)).getText().toString().equals("Start the mains"));
        clickPositive(note);
        waitFor(() -> !server.printed.isEmpty());
        int orderId = server.openTickets(1).get(0).getInt("orderId");
        // The printed slip names both workshops, the table, the ticket's order id, the chosen
        // gangs and the note text.
        assertEquals("WORKSHOP Kitchen, Bar\nTABLE M1\nORDER " + orderId + "\nGANGS [1]\nNOTE Start the mains", server.printed.get(0));
    }

    @Test
    public void printingOnTheChosenPrinter() throws Exception {
        MainActivity main = openWithLentilSoup();
        add(main, "P8");
        raise(latestDialog(), 0, 1);
        waitForLines(main, 4);
        clickMenuButton(main, "Print");
        waitFor(() -> latestDialog().getItems() != null);
        // Printer index 1 is "Terrace printer".
        latestDialog().setSelectedIndex(1);
        clickPositive(latestDialog());
        waitFor(() -> !server.printed.isEmpty());
        // Children are printed indented under their parent. TOTAL 18.5 = 5.0 + 12.0 + 1.5 + 0.0.
        assertEquals("PRINTER Terrace printer\nTABLE M1\nTICKET " + server.openTickets(1).get(0).getInt("no")
                + "\n1.0 x LENTIL SOUP  5.0\n1.0 x BURGER  12.0\n  1.0 x SAUCE  1.5\n  1.0 x FRIES  0.0\nTOTAL 18.5", server.printed.get(0));
    }

    @Test
    public void openingAndCancellingTheTicket() throws Exception {
        MainActivity main = openTable(1);
        JSONObject ticket = server.openTickets(1).get(0);
        // The ticket is set to WAITING so that Open ticket has a status to change to ACTIVE.
        ticket.put("status", AppConstants.TicketStatusType.WAITING);
        clickMenuButton(main, "Open ticket");
        waitFor(() -> ticket.optString("status").equals(AppConstants.TicketStatusType.ACTIVE));

        waitFor(() -> main.listViewTicketItems.getAdapter() != null);
        clickMenuButton(main, "Cancel ticket");
        confirm();
        // Cancelling needs the confirm prompt. The ticket becomes CANCEL, leaves the open list,
        // and the screen closes.
        waitFor(main::isFinishing);
        assertEquals(AppConstants.TicketStatusType.CANCEL, ticket.getString("status"));
        assertTrue(server.openTickets(1).isEmpty());
    }

    @Test
    public void leavingAnEmptyTicketAsksToDeleteIt() throws Exception {
        MainActivity main = openTable(1);
        main.onBackPressed();
        // Answering no on leaving an empty ticket keeps it open on the server.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(main.isFinishing());
        assertEquals(1, server.openTickets(1).size());

        MainActivity again = openTable(1);
        clickMenuButton(again, "Close");
        // Close with yes deletes the empty ticket.
        clickPositive(latestDialog());
        waitFor(again::isFinishing);
        assertTrue(server.openTickets(1).isEmpty());
    }

    @Test
    public void changingTableReopensTheScreenOnTheChosenOne() throws Exception {
        MainActivity main = openWithLentilSoup();
        clickMenuButton(main, "Change table");
        // The list starts with M2, which leaves out the current table; index 2 is T1, the table
        // the server knows as 4.
        assertEquals("M2", latestDialog().getItems().get(0).toString());
        latestDialog().setSelectedIndex(2);
        clickPositive(latestDialog());
        // The screen finishes and a new one opens on the chosen table with its ticket.
        assertTrue(main.isFinishing());
        MainActivity t1 = waitForStart(MainActivity.class);
        waitFor(() -> t1.listViewTicketItems.getAdapter() != null);
        assertEquals("T1", t1.getTitle().toString());
        assertEquals(1, server.openTickets(4).size());
    }

    @Test
    public void transferMovesTheTicket() throws Exception {
        MainActivity main = openTable(1);
        int ticketId = MyApplication.currentPosTable.currentTicket.id;
        clickMenuButton(main, "Transfer");
        // Confirming the first choice moves the same ticket id to table 2.
        clickPositive(latestDialog());
        waitFor(main::isFinishing);
        assertEquals(ticketId, server.openTickets(2).get(0).getInt("id"));
        assertTrue(server.openTickets(1).isEmpty());
    }

    @Test
    public void unifyBringsTheOtherTablesTicketsAndSeparateSendsThemBack() throws Exception {
        JSONObject other = server.openTicket(2, "7");
        MainActivity main = openTable(1);
        clickMenuButton(main, "Unify");
        // The table choice is confirmed and a second prompt is answered with its negative button.
        // The ticket list then shows both tickets, now on table 1.
        clickPositive(latestDialog());
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> latestDialog().getItems() != null && latestDialog().getItems().size() == 2);
        assertEquals(2, server.openTickets(1).size());
        assertTrue(server.openTickets(2).isEmpty());
        clickPositive(latestDialog());

        clickMenuButton(main, "Separate");
        // Separate sends the other table's ticket back to table 2 under its own id.
        waitFor(() -> server.openTickets(2).size() == 1);
        assertEquals(other.getInt("id"), server.openTickets(2).get(0).getInt("id"));
        assertEquals(1, server.openTickets(1).size());
    }

    @Test
    public void unifyWithTicketsMovesTheLines() throws Exception {
        JSONObject other = server.openTicket(2, "7");
        MainActivity main = openTable(1);
        // Gives the other ticket one line after the screen has opened, so unifying has a line to
        // move.
        other.getJSONArray("lines").put(new JSONObject().put("id", 900).put("name", "TOMATO SOUP").put("note", "")
                .put("quantity", 1.0).put("productId", 2).put("isRelatedProduct", false).put("sale_price", 6.0)
                .put("discountRate1", 0.0).put("total_price", 6.0).put("row_number", 1).put("attribute", "")
                .put("gang", 1).put("productType", "NORMAL").put("ticket_items", new JSONArray()));
        clickMenuButton(main, "Unify");
        clickPositive(latestDialog());
        // When both prompts are confirmed, the other ticket's line joins the current ticket: table
        // 1 keeps a single ticket, which now shows that line, and table 2 has none.
        clickPositive(latestDialog());
        waitForLines(main, 1);
        assertEquals(1, server.openTickets(1).size());
        assertTrue(server.openTickets(2).isEmpty());
    }
}
