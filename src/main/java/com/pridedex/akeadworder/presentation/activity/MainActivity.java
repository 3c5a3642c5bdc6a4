/*
 * Runs the order screen of one table. On create it finds the table by the intent's id, builds the
 * gang spinner and one button per order-menu entry, then asks for the table's tickets. Every
 * request goes through execute, which makes this activity the Dao's delegate and shows a progress
 * dialog. The answer comes back in requestDidSuccess or requestDidFail, which hide the dialog and
 * pick the next step, so loading chains TicketDao, then CreateTicketDao or a ticket choice, then
 * GetTicketItemsDao. The current table, its ticket and its gang live in MyApplication and are
 * shared with other screens, and a product picked elsewhere comes back through
 * MyApplication.selectedProduct.
 */
package com.pridedex.akeadworder.presentation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.operation.CreateTicketDao;
import com.pridedex.akeadworder.data.operation.CreateWorkshopMessageDao;
import com.pridedex.akeadworder.data.operation.DeleteTicketItemDao;
import com.pridedex.akeadworder.data.operation.GetTicketItemsDao;
import com.pridedex.akeadworder.data.operation.PrintTicketDao;
import com.pridedex.akeadworder.data.operation.PrinterDao;
import com.pridedex.akeadworder.data.operation.SeparatePosTableDao;
import com.pridedex.akeadworder.data.operation.SetTicketStatusDao;
import com.pridedex.akeadworder.data.operation.TicketDao;
import com.pridedex.akeadworder.data.operation.TicketItemNoteTemplateDao;
import com.pridedex.akeadworder.data.operation.TransferTicketDao;
import com.pridedex.akeadworder.data.operation.UnifyPosTableDao;
import com.pridedex.akeadworder.data.operation.UpdateTicketItemDao;
import com.pridedex.akeadworder.model.main.Attribute;
import com.pridedex.akeadworder.model.main.MenuButton;
import com.pridedex.akeadworder.model.main.NoteTemplate;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.model.main.Printer;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.RelatedProduct;
import com.pridedex.akeadworder.model.main.RelatedProductGroup;
import com.pridedex.akeadworder.model.main.Ticket;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.presentation.WorkshopMessageCreator;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;
import com.pridedex.akeadworder.presentation.activity.selector.AttributeSelector;
import com.pridedex.akeadworder.presentation.activity.selector.DeleteEmptyTicketConfirmDialog;
import com.pridedex.akeadworder.presentation.adapter.TicketItemAdapter;
import com.pridedex.akeadworder.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Order screen of one table: picks the table's ticket, lists its lines, and acts through the
 * order-menu buttons on the ticket or on the selected line.
 */
public class MainActivity extends BaseActivity {

    Spinner spinnerGang;
    ListView listViewTicketItems;
    LinearLayout orderMenuLayout;

    /**
     * Top-level lines of the current ticket. The list starts empty and is replaced whole by each
     * GetTicketItemsDao answer; leave reads its emptiness to decide whether to offer deleting the
     * ticket.
     */
    TicketItem.List ticketItems = new TicketItem.List();
    // Lines in list order, each followed by its child lines.
    List<TicketItem> shownTicketItems = new ArrayList<>();
    /**
     * Set only by tapping a row and cleared on every refill of the list, so line actions after a
     * reload need a new tap.
     */
    TicketItem selectedTicketItem;
    // FML_NONCLS adds its lines itself, so the lines reload when this screen comes back.
    boolean reloadTicketItemsOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A missing extra gives 0. If no table in posTableList has the id, currentPosTable keeps
        // whatever value it held before this screen.
        int posTableId = getIntent().getIntExtra(AppConstants.id, 0);
        for (PosTable posTable : MyApplication.posTableList)
            if (posTable.id == posTableId)
                MyApplication.currentPosTable = posTable;
        // Gang 1 is the default so that the spinner selection below gets index 0.
        if (MyApplication.currentPosTable.currentGang == null)
            MyApplication.currentPosTable.currentGang = 1;
        setTitle(MyApplication.currentPosTable.code);

        spinnerGang = findViewById(R.id.spinnerGang);
        listViewTicketItems = findViewById(R.id.listViewTicketItems);
        orderMenuLayout = findViewById(R.id.orderMenuLayout);

        List<String> gangs = new ArrayList<>();
        // Spinner position p stands for gang p + 1: with maxGang 3 there are three entries, and
        // gang 2 sits at position 1.
        for (int gang = 1; gang <= MyApplication.maxGang; gang++)
            gangs.add(getResources().getString(R.string.gang) + " " + gang);
        spinnerGang.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gangs));
        spinnerGang.setSelection(MyApplication.currentPosTable.currentGang - 1);
        // The choice is written straight into the shared table state, where other screens and
        // requests read it; it is never kept in this activity.
        spinnerGang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                MyApplication.currentPosTable.currentGang = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        listViewTicketItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes shownTicketItems, which is the same list the adapter was
                // built from in fillTicketItemList, so child rows select child lines.
                selectedTicketItem = shownTicketItems.get(position);
                getSupportActionBar().setSubtitle(selectedTicketItem.name);
            }
        });

        // One button is added per order-menu entry, in menu order. Color.parseColor throws
        // IllegalArgumentException on a colour string it cannot parse.
        for (final MenuButton menuButton : MyApplication.orderMenu) {
            Button button = new Button(this);
            button.setText(menuButton.title);
            button.setTextColor(Color.parseColor(menuButton.color));
            button.setBackgroundColor(Color.parseColor(menuButton.colorBG));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuButtonClick(menuButton);
                }
            });
            orderMenuLayout.addView(button);
        }

        // Starts the request chain that ends with a ticket chosen and its lines shown.
        LoadTickets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A product picked on the group or search screen is handed over here.
        if (MyApplication.selectedProduct != null) {
            Product product = MyApplication.selectedProduct;
            MyApplication.selectedProduct = null;
            AddItem(product, 1.0);
        } else if (reloadTicketItemsOnResume) {
            reloadTicketItemsOnResume = false;
            LoadTicketItems();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like CloseTable: leave with no next table, so an empty ticket still gets
        // the delete question.
        leave(null);
    }

    /**
     * The delegate is set before the request starts so its answer reaches this activity. Each of
     * the three result callbacks hides the progress dialog shown here.
     */
    private void execute(Dao dao) {
        dao.delegate = this;
        dao.execute();
        showProgressDialog();
    }

    private void LoadTickets() {
        execute(new TicketDao(MyApplication.currentPosTable.id));
    }

    private void LoadTicketItems() {
        execute(new GetTicketItemsDao(MyApplication.currentPosTable.currentTicket.id));
    }

    /**
     * The ticket is stored in the shared table first because LoadTicketItems reads the ticket id
     * from there.
     */
    private void setTicket(Ticket ticket) {
        MyApplication.currentPosTable.currentTicket = ticket;
        LoadTicketItems();
    }

    /**
     * Flattens one level: lines A (children a1, a2) and B become A, a1, a2, B. Deeper children are
     * not added.
     */
    private void fillTicketItemList() {
        shownTicketItems = new ArrayList<>();
        for (TicketItem ticketItem : ticketItems) {
            shownTicketItems.add(ticketItem);
            shownTicketItems.addAll(ticketItem.ticketItems);
        }
        // A new list has new objects, so an old selection could point at a line that is no longer
        // shown.
        selectedTicketItem = null;
        getSupportActionBar().setSubtitle(null);
        listViewTicketItems.setAdapter(new TicketItemAdapter(this, shownTicketItems));
    }

    /**
     * Leaving a ticket without lines first asks whether to delete it; either answer then leaves.
     * With no next table the screen goes back to the table list.
     */
    private void leave(final PosTable nextPosTable) {
        Ticket ticket = MyApplication.currentPosTable.currentTicket;
        // With no ticket chosen yet, there is nothing to delete and the screen leaves at once.
        if (ticket != null && ticketItems.isEmpty()) {
            DeleteEmptyTicketConfirmDialog dialog = new DeleteEmptyTicketConfirmDialog(this, ticket);
            dialog.setListener(new DeleteEmptyTicketConfirmDialog.Listener() {
                @Override
                public void didConfirmDialogClosed(DeleteEmptyTicketConfirmDialog dlg, Boolean confirm) {
                    openPosTable(nextPosTable);
                }
            });
            dialog.show();
        } else
            openPosTable(nextPosTable);
    }

    private void openPosTable(PosTable posTable) {
        // No ticket is left on the table object being left; a new MainActivity sets
        // currentPosTable again in onCreate and loads tickets afresh.
        MyApplication.currentPosTable.currentTicket = null;
        if (posTable != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(AppConstants.id, posTable.id);
            startActivity(intent);
        }
        // finish runs in both cases, so changing table replaces this screen instead of stacking a
        // second order screen on it.
        finish();
    }

    /**
     * The first switch handles actions on the whole ticket and returns. Only types it does not
     * match reach the selected-line check, so an unknown type with no line selected still shows
     * the select-line message.
     */
    private void menuButtonClick(MenuButton menuButton) {
        switch (menuButton.type) {
            case AppConstants.MenuButtonType.ProductGroup:
            case AppConstants.MenuButtonType.ProductGroupNoClose:
                // Only ProductGroupNoClose sets the flag, and ProductGroup clears any flag left
                // from earlier.
                reloadTicketItemsOnResume = menuButton.type.equals(AppConstants.MenuButtonType.ProductGroupNoClose);
                Intent intent = new Intent(this, ProductGroupActivity.class);
                intent.putExtra(AppConstants.codePath, menuButton.typeValue);
                intent.putExtra("type", menuButton.type);
                startActivity(intent);
                return;
            case AppConstants.MenuButtonType.SearchProduct:
                startActivity(new Intent(this, ProductSearchActivity.class));
                return;
            case AppConstants.MenuButtonType.Product:
                // The code in typeValue is looked up in the local database; when it is missing,
                // the message gets the code put in place of {code}.
                Product product = MyApplication.dbHelper.getProductWithCode(menuButton.typeValue);
                if (product == null)
                    showInfoMessage(getResources().getString(R.string.product_not_found).replace("{code}", menuButton.typeValue));
                else
                    AddItem(product, 1.0);
                return;
            case AppConstants.MenuButtonType.SendNote:
                // The creator gets the gangs present on the ticket, the table id and the order id,
                // and its callback sends the finished message through execute.
                new WorkshopMessageCreator(this, ticketItems.getGangs(), MyApplication.currentPosTable.id,
                        MyApplication.currentPosTable.currentTicket.orderId, workshopMessage -> execute(new CreateWorkshopMessageDao(workshopMessage)));
                return;
            case AppConstants.MenuButtonType.PrintTicket:
                // Printing takes two steps: this fetches the printers, the answer opens the
                // printer choice, and the pick sends PrintTicketDao.
                execute(new PrinterDao());
                return;
            case AppConstants.MenuButtonType.CancelTicket:
                // Cancelling happens only after the confirmation. On success, requestDidSuccess
                // closes the screen with no next table.
                showConfirmDialog(getResources().getString(R.string.cancel_ticket), getResources().getString(R.string.yes), getResources().getString(R.string.no),
                        (dialog, which) -> execute(new SetTicketStatusDao(MyApplication.currentPosTable.currentTicket, AppConstants.TicketStatusType.CANCEL)));
                return;
            case AppConstants.MenuButtonType.OpenTable:
                // Reopening has no confirmation. Its success falls through to reloading the lines.
                execute(new SetTicketStatusDao(MyApplication.currentPosTable.currentTicket, AppConstants.TicketStatusType.ACTIVE));
                return;
            case AppConstants.MenuButtonType.CloseTable:
                leave(null);
                return;
            case AppConstants.MenuButtonType.ChangeTable:
            case AppConstants.MenuButtonType.TransferTicket:
            case AppConstants.MenuButtonType.UnifyTable:
                // All three types share the table choice; the type passed here decides in the
                // callback what happens with the picked table.
                showPosTableDialog(menuButton.type);
                return;
            case AppConstants.MenuButtonType.SeparateTable:
                // Its success, like UnifyTable's, loads the table's tickets again, which may lead
                // to a new ticket choice.
                execute(new SeparatePosTableDao(MyApplication.currentPosTable));
                return;
        }

        // The remaining types act on the selected line.
        if (selectedTicketItem == null) {
            showInfoMessage(getResources().getString(R.string.select_line));
            return;
        }
        switch (menuButton.type) {
            case AppConstants.MenuButtonType.DeleteLine:
                // The lambda reads selectedTicketItem when Yes is tapped, not when the dialog
                // opens.
                showConfirmDialog(getResources().getString(R.string.delete_line), getResources().getString(R.string.yes), getResources().getString(R.string.no),
                        (dialog, which) -> execute(new DeleteTicketItemDao(selectedTicketItem)));
                break;
            case AppConstants.MenuButtonType.AddNote:
                // The note templates are fetched first; the note dialog opens only when they
                // arrive in requestDidSuccess.
                execute(new TicketItemNoteTemplateDao());
                break;
            case AppConstants.MenuButtonType.Attributes:
                showAttributeSelector(MyApplication.dbHelper.getAllAttributes());
                break;
            case AppConstants.MenuButtonType.Attribute:
                ArrayList<Attribute> attributes = new ArrayList<>();
                // One attribute is wrapped in a list so it goes through the same selector path as
                // groups and the full set.
                attributes.add(MyApplication.dbHelper.getAttribute(menuButton.typeValue));
                showAttributeSelector(attributes);
                break;
            case AppConstants.MenuButtonType.AttributeGroup:
                showAttributeSelector(MyApplication.dbHelper.getAttributeWithGroupName(menuButton.typeValue));
                break;
            case AppConstants.MenuButtonType.RelatedProducts:
                // Saved child lines carry no relation; the walk reads it from them. A MENU keeps
                // its relations in its groups.
                List<RelatedProduct> relatedProducts = new ArrayList<>(selectedTicketItem.getProduct().getRelatedProducts());
                // For example, a product with 2 direct relations and one group of 3 gives 5
                // candidates.
                for (RelatedProductGroup relatedProductGroup : selectedTicketItem.getProduct().getRelatedProductGroups())
                    relatedProducts.addAll(relatedProductGroup.getRelatedProducts());
                // Each child whose product id equals a candidate's productRelatedId gets that
                // relation. If several candidates match, the last one in the list wins.
                for (TicketItem child : selectedTicketItem.ticketItems)
                    for (RelatedProduct relatedProduct : relatedProducts)
                        if (relatedProduct.productRelatedId == child.getProduct().id)
                            child.relatedProduct = relatedProduct;
                ticketItem = selectedTicketItem;
                checkTicketItemToDisplaySelector(selectedTicketItem, false, false, true);
                break;
        }
    }

    /**
     * The line's current attributes start at their rates, the others unselected.
     */
    private void showAttributeSelector(ArrayList<Attribute> attributes) {
        // -1 marks an attribute the line does not have. On a code match, the rate is taken from
        // the same index j in selectedAttributesRates, so the two lists must stay aligned. For
        // example, attributes [X, Y] on a line that has Y at rate 2 give rates [-1, 2].
        int[] rates = new int[attributes.size()];
        for (int i = 0; i < attributes.size(); i++) {
            rates[i] = -1;
            if (selectedTicketItem.selectedAttributes != null)
                for (int j = 0; j < selectedTicketItem.selectedAttributes.size(); j++)
                    if (selectedTicketItem.selectedAttributes.get(j).code.equals(attributes.get(i).code))
                        rates[i] = selectedTicketItem.selectedAttributesRates.get(j);
        }
        SelectedTicketItem = selectedTicketItem;
        AttributeSelector attributeSelector = new AttributeSelector(this, selectedTicketItem, attributes, rates);
        attributeSelector.listener = this;
        // The selector reports back to this activity as its listener.
        attributeSelector.show();
    }

    private void showNoteDialog(List<NoteTemplate> noteTemplates) {
        final List<String> noteDescriptions = new ArrayList<>();
        // The blank first entry lets the spinner start without overwriting the note. Template i
        // sits at position i + 1, so templates [A, B] give ["", A, B], and picking position 2
        // writes B.
        noteDescriptions.add("");
        for (NoteTemplate noteTemplate : noteTemplates)
            noteDescriptions.add(noteTemplate.description);

        MaterialDialog noteDialog = new MaterialDialog.Builder(this)
                .title(R.string.note_selection)
                .customView(R.layout.dialog_workshop_message_note, true)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The text is read when OK is tapped, so edits made after picking a
                        // template are kept. It is sent as a PARTIAL update, and success reloads
                        // the lines.
                        selectedTicketItem.note = ((EditText) dialog.getCustomView().findViewById(R.id.editTextNote)).getText().toString();
                        execute(new UpdateTicketItemDao(selectedTicketItem, AppConstants.UpdateMethod.PARTIAL));
                    }
                })
                .build();
        final EditText editTextNote = noteDialog.getCustomView().findViewById(R.id.editTextNote);
        // The field starts with the line's existing note; a null note leaves it empty.
        editTextNote.setText(selectedTicketItem.note);
        Spinner spinnerNote = noteDialog.getCustomView().findViewById(R.id.spinnerNote);
        spinnerNote.setAdapter(new ArrayAdapter<String>(this, R.layout.dialog_workshop_message_note_spinner_item_style, noteDescriptions));
        spinnerNote.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Skipping position 0 also keeps the spinner's first selection from clearing a
                // note that is already there.
                if (position > 0)
                    editTextNote.setText(noteDescriptions.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        noteDialog.show();
    }

    /**
     * Without cancelable (the ticket choice) the dialog has no Cancel and can't be dismissed, so
     * the screen never stays without a ticket.
     */
    private void showChoiceDialog(int title, List<String> items, boolean cancelable, MaterialDialog.ListCallbackSingleChoice callback) {
        // Item 0 is preselected, and each caller's callback returns true to accept the pick when
        // Choose is tapped.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(title)
                .items(items)
                .itemsCallbackSingleChoice(0, callback)
                .positiveText(R.string.choose)
                .cancelable(cancelable);
        if (cancelable)
            builder.negativeText(R.string.cancel);
        builder.show();
    }

    private void showTicketDialog(final List<Ticket> tickets) {
        List<String> items = new ArrayList<>();
        for (Ticket ticket : tickets)
            items.add(ticket.no + "  " + ticket.time + "  " + ticket.total);
        showChoiceDialog(R.string.ticket_selection, items, false, (dialog, view, which, text) -> {
            setTicket(tickets.get(which));
            return true;
        });
    }

    private void showPrinterDialog(final List<Printer> printers) {
        List<String> items = new ArrayList<>();
        for (Printer printer : printers)
            items.add(printer.name);
        showChoiceDialog(R.string.printer_selection, items, true, (dialog, view, which, text) -> {
            // The print request uses the ticket that is current when the printer is picked.
            execute(new PrintTicketDao(printers.get(which), MyApplication.currentPosTable.currentTicket));
            return true;
        });
    }

    private void showPosTableDialog(final String menuButtonType) {
        final List<PosTable> posTables = new ArrayList<>();
        List<String> items = new ArrayList<>();
        // The current table is left out, and posTables and items grow together so they stay
        // index-aligned. For example, on table 2 of tables 1, 2 and 3, the items are [1, 3] and
        // which 1 picks table 3.
        for (PosTable posTable : MyApplication.posTableList)
            if (posTable.id != MyApplication.currentPosTable.id) {
                posTables.add(posTable);
                items.add(posTable.code);
            }
        showChoiceDialog(R.string.table_selection, items, true, (dialog, view, which, text) -> {
            PosTable posTable = posTables.get(which);
            // ChangeTable goes through leave, so an empty ticket is offered for deletion first.
            // TransferTicket moves the ticket and its success closes the screen. UnifyTable asks
            // whether to unify the tickets as well and passes the answer as true or false.
            if (menuButtonType.equals(AppConstants.MenuButtonType.ChangeTable))
                leave(posTable);
            else if (menuButtonType.equals(AppConstants.MenuButtonType.TransferTicket))
                execute(new TransferTicketDao(MyApplication.currentPosTable.currentTicket, posTable));
            else
                new MaterialDialog.Builder(MainActivity.this)
                        .content(R.string.unify_tickets)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive((d, action) -> execute(new UnifyPosTableDao(MyApplication.currentPosTable, posTable, true)))
                        .onNegative((d, action) -> execute(new UnifyPosTableDao(MyApplication.currentPosTable, posTable, false)))
                        .show();
            return true;
        });
    }

    @Override
    public void requestDidSuccess(Dao dao, Object object) {
        hideProgressDialog();
        // Dispatches on the request type; types not listed here go to BaseActivity.
        if (dao instanceof TicketDao) {
            List<Ticket> tickets = (List<Ticket>) object;
            // No ticket creates one, one ticket is used directly, and several open a choice that
            // cannot be dismissed.
            if (tickets.isEmpty())
                execute(new CreateTicketDao(MyApplication.currentPosTable.id));
            else if (tickets.size() == 1)
                setTicket(tickets.get(0));
            else
                showTicketDialog(tickets);
        } else if (dao instanceof CreateTicketDao)
            setTicket((Ticket) object);
        else if (dao instanceof GetTicketItemsDao) {
            // The list is replaced and redrawn, which also clears the selection.
            ticketItems = (TicketItem.List) object;
            fillTicketItemList();
        } else if (dao instanceof TicketItemNoteTemplateDao)
            showNoteDialog((List<NoteTemplate>) object);
        else if (dao instanceof PrinterDao)
            showPrinterDialog((List<Printer>) object);
        else
            super.requestDidSuccess(dao, object);
    }

    @Override
    public void requestDidSuccess(Dao dao) {
        hideProgressDialog();
        // && binds tighter than ||, so this reads as (status set to CANCEL) or transfer. Either
        // one closes the screen. Setting ACTIVE, like every other request without a result, falls
        // to the last branch and reloads the lines.
        if (dao instanceof SetTicketStatusDao && AppConstants.TicketStatusType.CANCEL.equals(((SetTicketStatusDao) dao).newStatus)
                || dao instanceof TransferTicketDao)
            openPosTable(null);
        else if (dao instanceof UnifyPosTableDao || dao instanceof SeparatePosTableDao)
            LoadTickets();
        else
            LoadTicketItems();
    }

    @Override
    public void requestDidFail(Dao dao, com.pridedex.akeadworder.model.Error error) {
        // The progress dialog is hidden before BaseActivity handles the error.
        hideProgressDialog();
        super.requestDidFail(dao, error);
    }
}
