/*
 * Builds order ticket items through a chain of selection dialogs, downloads catalogue data into
 * the local database, and provides shared dialog, locale and unit-conversion helpers for the
 * activities that extend it. An item starts in AddItem or a direct call to
 * checkTicketItemToDisplaySelector; each pass may open a unit, attribute, related-product or price
 * dialog, and that dialog's callback re-enters the check from the stored ticketItem until nothing
 * is left to ask, when totals are calculated and a create or update DAO is executed. Catalogue
 * downloads are started by checkDownloadData as parallel DAOs that report back through the
 * DaoDelegate methods, and they are written to the database only once every download flag is set.
 * One progress dialog and one alert dialog are reused across calls, and a DAO failure with an
 * invalid token sends the user back to login.
 */
package com.pridedex.akeadworder.presentation.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.membership.LogoutDao;
import com.pridedex.akeadworder.data.operation.AttributeDao;
import com.pridedex.akeadworder.data.operation.BarcodeDao;
import com.pridedex.akeadworder.data.operation.CreateTicketItemDao;
import com.pridedex.akeadworder.data.operation.GetParametersDao;
import com.pridedex.akeadworder.data.operation.OrderMenuDao;
import com.pridedex.akeadworder.data.operation.PosHallDao;
import com.pridedex.akeadworder.data.operation.PosTableDao;
import com.pridedex.akeadworder.data.operation.ProductGroupsDao;
import com.pridedex.akeadworder.data.operation.ProductUnitsDao;
import com.pridedex.akeadworder.data.operation.ProductsDao;
import com.pridedex.akeadworder.data.operation.ProductsPricesDao;
import com.pridedex.akeadworder.data.operation.RelatedProductDao;
import com.pridedex.akeadworder.data.operation.TaxRateDao;
import com.pridedex.akeadworder.data.operation.UpdateTicketItemDao;
import com.pridedex.akeadworder.model.main.Attribute;
import com.pridedex.akeadworder.model.main.Barcode;
import com.pridedex.akeadworder.model.main.PosHall;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.ProductGroup;
import com.pridedex.akeadworder.model.main.ProductPrice;
import com.pridedex.akeadworder.model.main.ProductUnit;
import com.pridedex.akeadworder.model.main.RelatedProduct;
import com.pridedex.akeadworder.model.main.RelatedProductGroup;
import com.pridedex.akeadworder.model.main.TaxRate;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.presentation.activity.LoginActivity;
import com.pridedex.akeadworder.presentation.activity.selector.AttributeSelector;
import com.pridedex.akeadworder.presentation.activity.selector.ProductUnitSelector;
import com.pridedex.akeadworder.presentation.activity.selector.RelatedProductSelector;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Cache;
import com.pridedex.akeadworder.util.Method;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity implements Dao.DaoDelegate, AttributeSelector.AttributeSelectorListener, RelatedProductSelector.RelatedProductSelectorListener, ProductUnitSelector.ProductUnitSelectorListener {

    /**
     * Created on the first showAlertDialog call and reused afterwards, so a later message replaces
     * the title and text of an earlier one rather than stacking a second dialog.
     */
    private AlertDialog alertDialog = null;

    /**
     * The builder is made only while no progress dialog exists yet. The dialog cannot be cancelled
     * by the user and stays on screen until hideProgressDialog is called.
     */
    private MaterialDialog.Builder progressDialogBuilder = null;
    private MaterialDialog progressDialog = null;

    /**
     * One flag per catalogue download, set when its DAO reports success; all nine must be true
     * before the database is rewritten. Nothing in this class clears them, so after a first
     * complete download any later download result triggers another rewrite.
     */
    private boolean posHallDownloaded = false;
    private boolean productsDownloaded = false;
    private boolean productUnitsDownloaded = false;
    private boolean productsPricesDownloaded = false;
    private boolean taxRateDownloaded = false;
    private boolean barcodeDownloaded = false;
    private boolean relatedProductsDownloaded = false;
    private boolean productGroupsDownloaded = false;
    private boolean attributesDownloaded = false;

    /**
     * Set when the table list and order menu results arrive, so subclasses can tell when
     * MyApplication.posTableList and orderMenu have been filled.
     */
    protected boolean posTablesLoaded = false;
    protected boolean orderMenuLoaded = false;
    private boolean dbDataDownloadStarted = false;
    private boolean dbDataDownloaded = false;

    /**
     * Downloaded lists held until every download has finished; each is replaced by its DAO's
     * result object and then inserted into the database by saveOperationData.
     */
    private List<Product> products = new ArrayList<>();
    private List<ProductUnit> productUnits = new ArrayList<>();
    private List<ProductPrice> productsPrices = new ArrayList<>();
    private List<RelatedProduct> relatedProducts = new ArrayList<>();
    private List<PosHall> posHalls = new ArrayList<>();
    private List<TaxRate> taxrates = new ArrayList<>();
    private List<Barcode> barcodes = new ArrayList<>();
    private List<ProductGroup> productGroups = new ArrayList<>();
    private List<Attribute> attributes = new ArrayList<>();

    /**
     * Starts a new order line: an active product becomes a fresh TicketItem (id 0, not a related
     * product) in the current table's current gang, stored in the ticketItem field so selector
     * callbacks can resume from it; an inactive product only shows an error.
     */
    public void AddItem(Product selectedProduct, double quantity) {
        if(selectedProduct.isActive) {
            ticketItem = new TicketItem(selectedProduct, quantity, MyApplication.currentPosTable.currentGang, false, 0);
            checkTicketItemToDisplaySelector(ticketItem, true, true, true);
        }
        else
            showErrorMessage(getResources().getString(R.string.inactive_product_entered));
    }

    /**
     * Root item of the selection chain under construction. Listener callbacks restart
     * checkTicketItemToDisplaySelector from it, and child items created for related products are
     * attached to it rather than to the item passed in.
     */
    protected TicketItem ticketItem;

    /**
     * Walks one item through units, attributes, nested children and related products, stopping at
     * the first step that opens a dialog; that dialog's callback re-enters from the root
     * ticketItem. Returns true when a dialog was opened or the no-units message was shown, which
     * also stops a parent's child loop. Only when nothing was shown and the item is not itself a
     * related product are totals computed and the item created (id 0) or updated (id above 0).
     */
    public Boolean checkTicketItemToDisplaySelector(TicketItem ticketItem, boolean checkForUnits, boolean checkForAttributes, boolean checkForRelatedProducts) {
        Boolean selectionShown = false;

        //1
        //Paket ürünün adetsel birimlerini göster.
        if(checkForUnits && ticketItem.selectedProductUnit == null) {
            // With exactly one unit it is chosen without asking. Related products with priceType 1
            // keep the price copied from the related-product record, so no unit price is looked up
            // for them.
            if(ticketItem.getProduct().getUnits().size() == 1) {
                ticketItem.selectedProductUnit = ticketItem.getProduct().getUnits().get(0);
                if(!(ticketItem.isRelatedProduct && ticketItem.relatedProduct.priceType == 1)) {
                    // The price dialog opens when the product has no price for this unit or the
                    // item has no priceValue yet; otherwise the unit's salePrice becomes the item
                    // price. The dialog callback reruns this check for the same item, where the
                    // unit is now set and step 1 is skipped.
                    if(ticketItem.getProduct().getPrice(ticketItem.selectedProductUnit) == null || ticketItem.priceValue == null) {
                        ShowSetPriceDialog(ticketItem, checkForUnits, checkForAttributes, checkForRelatedProducts);
                        selectionShown = true;
                    }
                    else
                        ticketItem.priceValue = ticketItem.getProduct().getPrice(ticketItem.selectedProductUnit).salePrice;
                }
            }
            //Urun birimleri istendi fakat birim bulunamadi
            else if (ticketItem.getProduct().getUnits().size() <= 1) {
                // Reached only when the product has no units at all; the item is neither saved nor
                // asked about further, and returning true makes a parent loop stop.
                showInfoMessage(getResources().getString(R.string.units_not_found).replace("{product_name}", ticketItem.getProduct().name));
                return true;
            }
            else {
                // Two or more units: the user picks one, and didProductUnitSelected restarts the
                // check from the root item.
                ProductUnitSelector productUnitSelector = new ProductUnitSelector(BaseActivity.this, ticketItem);
                productUnitSelector.listener = this;
                productUnitSelector.show();
                selectionShown = true;
            }
        }

        //2
        //Paket Urunlerin Ozeliklerini Sectir
        if(!selectionShown && checkForAttributes &&
                (ticketItem.getProduct().getAttributes() != null || ticketItem.getProduct().getProductGroup().getAttributes() != null)
                && ticketItem.selectedAttributes == null ) {
            // Opens when the product or its product group has attributes and none have been chosen
            // yet; a non-null selectedAttributes, even an empty list, skips this step.
            AttributeSelector attributeSelector = new AttributeSelector(BaseActivity.this, ticketItem);
            attributeSelector.listener = this;
            attributeSelector.show();
            selectionShown = true;
        }
        
        //3
        //Paket icindeki paket urunlerin kontrolleri
        //Paket, Paketteki Paket, sonsuz
        if(!selectionShown) {
            // Each child is checked with every flag on; the first child that shows a dialog ends
            // the loop, so only one dialog is open at a time, and the nesting depth is limited
            // only by the data.
            for (int i = 0; i < ticketItem.ticketItems.size(); i++) {
                if(checkTicketItemToDisplaySelector(ticketItem.ticketItems.get(i), true, true, true)) {
                    selectionShown = true;
                    break;
                }
            }
        }

        //4
        //Paket/Bagli urunlerin secimi
        //Bagli urun secici tum butun bagli urunler eklenene kadar bir kez daha acila cak.
        if(checkForRelatedProducts && !selectionShown) {
            // Normal products use their flat related-product list; other product types use related
            // product groups, handled further down one group at a time.
            if(ticketItem.getProduct().type.equals(AppConstants.ProductType.Normal)) {
                ArrayList<RelatedProduct> selectedRelatedProducts = new ArrayList<>();
                ArrayList<RelatedProduct> directRelatedProducts = new ArrayList<>();
                for (int i = 0; i < ticketItem.getProduct().getRelatedProducts().size(); i++) {
                    //Secimi tamamlanmamis bagli urunler
                    if(!this.ticketItem.selectionFinishedRelatedProducts.contains(ticketItem.getProduct().getRelatedProducts().get(i))) {
                        RelatedProduct innerRelatedProduct = ticketItem.getProduct().getRelatedProducts().get(i);
                        if (innerRelatedProduct.linkType == AppConstants.RelatedProductLinkType.DIRECTADD) {
                            // DIRECTADD products are added without asking, but only for a new item
                            // (id 0), so an item that already has an id does not get them added
                            // again. Quantity scales with the root: referenceQuantity 2 under a
                            // root quantity of 3 gives a child of 6.
                            if (ticketItem.id == 0) {
                                TicketItem childTicketItem = new TicketItem(
                                        innerRelatedProduct.getProduct(),
                                        innerRelatedProduct.referenceQuantity * this.ticketItem.quantity,
                                        this.ticketItem.gang,
                                        true, 0);
                                childTicketItem.relatedProduct = innerRelatedProduct;
                                // priceType 1 fixes the child price to the related product's
                                // salePrice; for other types the price is left to the child's own
                                // unit check when the children are walked.
                                if (childTicketItem.relatedProduct.priceType == 1) {
                                    childTicketItem.priceValue = innerRelatedProduct.salePrice;
                                }
                                this.ticketItem.ticketItems.add(childTicketItem);
                                directRelatedProducts.add(innerRelatedProduct);
                            }
                        }
                        else if (innerRelatedProduct.linkType == AppConstants.RelatedProductLinkType.ASKFORADD) {
                            // ASKFORADD products are collected to be offered in the selector.
                            selectedRelatedProducts.add(ticketItem.getProduct().getRelatedProducts().get(i));
                        }
                    }
                }
                // When anything must be asked, the DIRECTADD products added in this pass are
                // appended to the same list and passed to the selector together with the ones to
                // choose.
                if(selectedRelatedProducts.size() > 0) {
                    for (int i = 0; i < directRelatedProducts.size(); i++) {
                        selectedRelatedProducts.add(directRelatedProducts.get(i));
                    }
                    RelatedProductSelector productSelector = new RelatedProductSelector(BaseActivity.this, this.ticketItem, ticketItem, selectedRelatedProducts);
                    productSelector.listener = this;
                    productSelector.show();
                    selectionShown = true;
                }
                else {
                    // With nothing to ask, the auto-added products are recorded as finished (the
                    // list is replaced, not appended to) and the check reruns from the root, which
                    // now skips them and goes on towards saving.
                    if(ticketItem.ticketItems.size() > 0 && directRelatedProducts.size() > 0) {
                        this.ticketItem.selectionFinishedRelatedProducts = directRelatedProducts;
                        checkTicketItemToDisplaySelector(this.ticketItem, checkForUnits, checkForAttributes, checkForRelatedProducts);
                        selectionShown = true;
                    }
                }
            } else {
                for (int i = 0; i < ticketItem.getProduct().getRelatedProductGroups().size(); i++) {
                    if(!this.ticketItem.selectionFinishedRelatedProductGroups.contains(ticketItem.getProduct().getRelatedProductGroups().get(i))) {
                        RelatedProductGroup relatedProductGroup = ticketItem.getProduct().getRelatedProductGroups().get(i);
                        // A group that allows exactly one product in a fixed quantity needs no
                        // choice: its product is added with minQuantity times the root quantity
                        // (min and max 2 under a root quantity of 3 gives 6), the group is marked
                        // finished and the check reruns to reach the next group.
                        if(relatedProductGroup.minQuantity == relatedProductGroup.maxQuantity && relatedProductGroup.getRelatedProducts().size() == 1){
                            // For an item that already has an id such a group adds nothing, and
                            // the loop moves on to the next unfinished group.
                            if(ticketItem.id == 0) {
                                TicketItem childTicketItem = new TicketItem(
                                        relatedProductGroup.getRelatedProducts().get(0).getProduct(),
                                        relatedProductGroup.minQuantity * this.ticketItem.quantity,
                                        this.ticketItem.gang,
                                        true, 0);
                                childTicketItem.relatedProduct = relatedProductGroup.getRelatedProducts().get(0);
                                if (childTicketItem.relatedProduct.priceType == 1) {
                                    childTicketItem.priceValue = relatedProductGroup.getRelatedProducts().get(0).salePrice;
                                }
                                this.ticketItem.ticketItems.add(childTicketItem);
                                this.ticketItem.selectionFinishedRelatedProductGroups.add(relatedProductGroup);
                                checkTicketItemToDisplaySelector(this.ticketItem, checkForUnits, checkForAttributes, checkForRelatedProducts);
                                selectionShown = true;
                                break;
                            }
                        } else {
                            // Any other group opens a selector for that group alone, and the loop
                            // stops so that only this group is asked about in this pass.
                            RelatedProductSelector productSelector = new RelatedProductSelector(BaseActivity.this, this.ticketItem, ticketItem, ticketItem.getProduct().getRelatedProductGroups().get(i));
                            productSelector.listener = this;
                            productSelector.show();
                            selectionShown = true;
                            break;
                        }
                    }
                }
            }
        }

        //5
        //Bagli urun degilse hesaplanip kaydedilir
        if(!selectionShown && !ticketItem.isRelatedProduct) {
            //Paket veya Paketteki Paketler ise hesaplar
            TicketItem ti = calculateTicketItemsTotal(ticketItem);
            // Related children are never saved on their own; they travel inside the root item's
            // ticketItems and are priced and stored with it. calculateTicketItemsTotal returns the
            // same object it was given.
            if(ti.id > 0) {
                ticketItemUpdate(ti);
            } else {
                ticketItemSave(ti);
            }
        }
        return selectionShown;
    }

    /**
     * Each selector callback resumes from the root ticketItem field rather than from the item the
     * selector worked on, so the whole tree is walked again and steps already answered are skipped
     * by their own null or finished checks.
     */
    @Override
    public void didProductUnitSelected(ProductUnitSelector productUnitSelector) {
        checkTicketItemToDisplaySelector(ticketItem, true, true, true);
    }

    @Override
    public void didRelatedProductSelected(RelatedProductSelector relatedProductSelector) {
        checkTicketItemToDisplaySelector(ticketItem, true, true, true);
    }

    /**
     * Item being edited outside the add chain; it must be set before the list overload of
     * didAttributesSelected runs, which writes the new attributes to it.
     */
    public TicketItem SelectedTicketItem;
    @Override
    public void didAttributesSelected(AttributeSelector attributeSelector) {
        checkTicketItemToDisplaySelector(ticketItem, true, true, true);
    }

    @Override
    public void didAttributesSelected(AttributeSelector attributeSelector, ArrayList<Attribute> selectedAttributes) {
        // This overload edits an existing item instead of continuing the add chain: only the
        // attributes change, and the update is sent with the PARTIAL method while the progress
        // dialog shows.
        SelectedTicketItem.selectedAttributes = selectedAttributes;
        UpdateTicketItemDao updateTicketItemDao = new UpdateTicketItemDao(SelectedTicketItem, AppConstants.UpdateMethod.PARTIAL);
        updateTicketItemDao.delegate = this;
        updateTicketItemDao.execute();
        showProgressDialog();
    }

    /**
     * Asks for a decimal price and, once entered, resumes the check with the same flags; the item
     * passed in, which may be a child of the root, receives the value.
     */
    private void ShowSetPriceDialog(TicketItem ticketItem, boolean checkForUnits, boolean checkForAttributes, boolean checkForRelatedProducts) {
        new MaterialDialog.Builder(this)
                .title(R.string.enter_product_price)
                .content("")
                .inputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER)
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Empty input, or a lone decimal point, sets the price to 0.0 instead of
                        // leaving it null.
                        if(!input.toString().equals("") && !input.toString().equals(".")) {
                            ticketItem.priceValue = Double.parseDouble(input.toString());
                        }
                        else {
                            ticketItem.priceValue = 0.0;
                        }

                        checkTicketItemToDisplaySelector(ticketItem, checkForUnits, checkForAttributes, checkForRelatedProducts);
                    }
                })
                .show();
    }

    /**
     * Sets totalPrice on the direct children of the item, in place, and returns the same item; the
     * item's own totalPrice is not set here and grandchildren are not visited.
     */
    public TicketItem calculateTicketItemsTotal(TicketItem ticketItem) {
        //Paketin altindaki urunler hesaplaniyor...
        if(ticketItem.getProduct().type.equals(AppConstants.ProductType.Menu)) {
            // Menu items spread the menu price over their children: baseMenuPrice is the sum of
            // each child's price times quantity, and every priced child gets the same discount
            // ratio so that together they come to the menu price plus extras.
            double baseMenuPrice = 0;
            for (int t = 0; t < ticketItem.ticketItems.size(); t++) {
                baseMenuPrice += ticketItem.ticketItems.get(t).priceValue * ticketItem.ticketItems.get(t).quantity;
            }
            double overallLeftoverAmount = 0;
            for (int t = 0; t < ticketItem.ticketItems.size(); t++) {
                if (ticketItem.ticketItems.get(t).priceValue > 0) {
                    // Example: menu price 10, extra 0, children A and B each priced 6 with
                    // quantity 1 give a base of 12 and a ratio of 1 - 10/12, about 0.16667; A's
                    // unrounded total is 0.83333 * 6 = 4.99998, which at two rounding decimals
                    // becomes 5.00, and the remainder -0.00002 is carried into B.
                    double discountRatio1 = Method.formatDoubleAsDouble((1 - ((ticketItem.priceValue + ticketItem.extraPrice) / baseMenuPrice)), 5);
                    double unroundedTotalPrice = ticketItem.ticketItems.get(t).quantity * ((1 - discountRatio1) * ticketItem.ticketItems.get(t).priceValue + overallLeftoverAmount);
                    double totalPrice = Method.formatDoubleAsDouble(unroundedTotalPrice, MyApplication.paramSalePriceRoundingDecimalCount);
                    // The rounding remainder carries forward to the next priced child so rounding
                    // errors do not pile up across the menu; note it is added to the per-unit
                    // price before multiplying by that child's quantity.
                    overallLeftoverAmount = unroundedTotalPrice - totalPrice;
                    ticketItem.ticketItems.get(t).discountRate1 = discountRatio1;
                    ticketItem.ticketItems.get(t).totalPrice = totalPrice;
                } else {
                    // Children priced 0 or less get a zero total and no discount ratio; the
                    // carried remainder passes over them to the next priced child.
                    ticketItem.ticketItems.get(t).totalPrice = 0;
                }
            }
        }
        else {
            // Non-menu items price each child at its own priceValue times quantity, with no
            // discount spread.
            for (int t = 0; t < ticketItem.ticketItems.size(); t++) {
                ticketItem.ticketItems.get(t).totalPrice = ticketItem.ticketItems.get(t).priceValue * ticketItem.ticketItems.get(t).quantity;
            }
        }

        return ticketItem;
    }

    /**
     * FULL update for an item that already has an id. requestDidSuccess in this class takes no
     * action for update or create DAOs, so the progress dialog shown here stays until something
     * calls hideProgressDialog.
     */
    public void ticketItemUpdate(TicketItem ticketItem) {
        UpdateTicketItemDao updateTicketItemDao = new UpdateTicketItemDao(ticketItem, AppConstants.UpdateMethod.FULL);
        updateTicketItemDao.delegate = this;
        updateTicketItemDao.execute();
        showProgressDialog();
    }

    public void ticketItemSave(TicketItem ticketItem) {
        // Creates the item on the current table's current ticket, so MyApplication.currentPosTable
        // and its currentTicket must both be set beforehand.
        CreateTicketItemDao createTicketItemDao = new CreateTicketItemDao(ticketItem, MyApplication.currentPosTable.id, MyApplication.currentPosTable.currentTicket.id);
        createTicketItemDao.delegate = this;
        createTicketItemDao.execute();
        showProgressDialog();
    }


        /*
    * Public Methods
    * */

    public void showConfirmDialog(String question, String yesOption, String noOption, DialogInterface.OnClickListener confirmListener)
    {
        // The negative button has no listener and only closes the dialog; confirmListener runs for
        // the positive button alone.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(question)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(yesOption, confirmListener)
                .setNegativeButton(noOption, null)
                .show();
    }

    protected void showAlertDialog(String title, String message) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    protected void hideAlertDialog() {
        alertDialog.cancel();
    }

    public void showProgressDialog(String content) {
        // After the first dialog exists the builder is kept and reused. If a progress dialog is
        // already showing, the call does nothing and its content text is not changed.
        if(progressDialog == null)
            progressDialogBuilder = new MaterialDialog.Builder(BaseActivity.this)
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .cancelable(false)
                    .autoDismiss(false);
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialogBuilder.content(content);
            progressDialog = progressDialogBuilder.show();
        }
    }

    public void showProgressDialog() {
        showProgressDialog(getResources().getString(R.string.wait_message));
    }

    public void hideProgressDialog() {
        // Does nothing before the first progress dialog has been created.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void Logout() {
        // The logout request is started while local state is cleared and login opens straight
        // away, without waiting for its result. Clearing the last load time forces a full
        // catalogue download the next time checkDownloadData runs, and the new-task and clear-task
        // flags drop every activity in the back stack.
        LogoutDao logoutDao = new LogoutDao();
        logoutDao.delegate = this;
        logoutDao.execute();

        Cache.setDownloadDataLastLoadTime("", BaseActivity.this);

        Cache.setAccessToken("", this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void LoadPosTable() {
        // Loads the table list; the result lands in MyApplication.posTableList and sets
        // posTablesLoaded.
        PosTableDao posTableDao = new PosTableDao(null, false, null);
        posTableDao.delegate = this;
        posTableDao.execute();
    }

    protected void LoadOrderMenu() {
        // The result lands in MyApplication.orderMenu and sets orderMenuLoaded.
        OrderMenuDao orderMenuDao = new OrderMenuDao();
        orderMenuDao.delegate = this;
        orderMenuDao.execute();
    }

    public void showErrorMessage(String message) {
        showAlertDialog(getResources().getString(R.string.error), message);
        // The icon is set on the shared alert dialog after it is shown, and it stays on that
        // dialog for later showAlertDialog calls until another message type sets a different one.
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
    }

    public void showInfoMessage(String message) {
        showAlertDialog(getResources().getString(R.string.info), message);
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
    }

    protected void setApplicationLanguage(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The language code is lower-cased before the Locale is built, while Cache stores the code
        // exactly as given.
        conf.locale = new Locale(lang.toLowerCase());//ar gibi
        res.updateConfiguration(conf, dm);

        Cache.setApplicationLanguage(lang, BaseActivity.this);
    }

    protected void checkDownloadData() {
        // A download is due when no last load time is stored or the stored milliseconds are more
        // than one day (86,400,000 ms) old: a load at 08:00 one day checked at 09:00 the next day
        // is 25 hours old, so the catalogue, tables and order menu all reload.
        boolean downloadData = false;

        String lastLoadTime = Cache.getDownloadDataLastLoadTime(BaseActivity.this);
        if(Method.isNotNullOrEmpty(lastLoadTime)) {
            Long downloadTimeLong = Long.parseLong(lastLoadTime);
            Long nowLong = new Date().getTime();
            if(nowLong - downloadTimeLong > TimeUnit.DAYS.toMillis(1)) {
                downloadData = true;
            }
        }
        else {
            downloadData = true;
        }

        if(downloadData) {
            DownloadAllData();
            LoadPosTable();
            LoadOrderMenu();
            dbDataDownloadStarted = true;
        }
    }

    private void DownloadAllData() {
        // Starts all nine catalogue downloads at once; they may finish in any order, and
        // requestDidSuccess keeps each list until the last one has arrived.
        showProgressDialog();

        PosHallDao posHallDao = new PosHallDao();
        posHallDao.delegate = this;
        posHallDao.execute();

        ProductsDao productsDao = new ProductsDao();
        productsDao.delegate = this;
        productsDao.execute();

        ProductUnitsDao productUnitsDao = new ProductUnitsDao();
        productUnitsDao.delegate = this;
        productUnitsDao.execute();

        ProductsPricesDao productsPriceDao = new ProductsPricesDao();
        productsPriceDao.delegate = this;
        productsPriceDao.execute();

        TaxRateDao taxRateDao = new TaxRateDao();
        taxRateDao.delegate = this;
        taxRateDao.execute();

        BarcodeDao barcodeDao = new BarcodeDao();
        barcodeDao.delegate = this;
        barcodeDao.execute();

        RelatedProductDao relatedProductDao = new RelatedProductDao();
        relatedProductDao.delegate = this;
        relatedProductDao.execute();

        ProductGroupsDao productGroupsDao = new ProductGroupsDao();
        productGroupsDao.delegate = this;
        productGroupsDao.execute();

        AttributeDao attributeDao = new AttributeDao();
        attributeDao.delegate = this;
        attributeDao.execute();
    }

    private void deleteAllData() {
        //Eski verileri silelim
        MyApplication.dbHelper.deleteAllPosHalls();
        MyApplication.dbHelper.deleteAllProducts();
        MyApplication.dbHelper.deleteAllProductUnits();
        MyApplication.dbHelper.deleteAllProductPrices();
        MyApplication.dbHelper.deleteAllProductTaxRates();
        MyApplication.dbHelper.deleteAllBarcodes();
        MyApplication.dbHelper.deleteAllRelatedProducts();
        MyApplication.dbHelper.deleteAllProductGroups();
        MyApplication.dbHelper.deleteAllAttributes();
        MyApplication.dbHelper.deleteAllRelatedProductGroups();
    }

    private void saveOperationData() {
        //Yeni verileri db'ye ekleyelim
        for (int i = 0; i < posHalls.size(); i++) {
            MyApplication.dbHelper.insertPosHall(posHalls.get(i));
        }

        for (int i = 0; i < products.size(); i++) {
            MyApplication.dbHelper.insertProduct(products.get(i));
        }

        for (int i = 0; i < productUnits.size(); i++) {
            MyApplication.dbHelper.insertProductUnit(productUnits.get(i));
        }

        for (int i = 0; i < productsPrices.size(); i++) {
            MyApplication.dbHelper.insertProductPrice(productsPrices.get(i));
        }

        for (int i = 0; i < taxrates.size(); i++) {
            MyApplication.dbHelper.insertProductTaxRate(taxrates.get(i));
        }

        for (int i = 0; i < barcodes.size(); i++) {
            MyApplication.dbHelper.insertBarcode(barcodes.get(i));
        }

        for (int i = 0; i < relatedProducts.size(); i++) {
            MyApplication.dbHelper.insertRelatedProduct(relatedProducts.get(i));
        }

        for (int i = 0; i < productGroups.size(); i++) {
            MyApplication.dbHelper.insertProductGroup(productGroups.get(i));
        }

        for (int i = 0; i < attributes.size(); i++) {
            MyApplication.dbHelper.insertAttribute(attributes.get(i));
        }
    }

    /*
    * Delegate Methods
    * */
    
    @Override
    public void requestDidSuccess(Dao dao) {
        // Results without a payload only matter for the parameters request: once parameters
        // arrive, the catalogue age is checked and a download may start.
        if(dao instanceof GetParametersDao) {
            checkDownloadData();
        }
    }

    @Override
    public void requestDidSuccess(Dao dao, Object object) {
        // Each download stores its list and sets its flag; table and menu results go straight into
        // MyApplication's shared fields.
        if(dao instanceof PosHallDao) {
            posHallDownloaded = true;
            posHalls = (List<PosHall>) object;
        }
        else if(dao instanceof ProductsDao) {
            productsDownloaded = true;
            products = (List<Product>) object;
        }
        else if(dao instanceof ProductUnitsDao) {
            productUnitsDownloaded = true;
            productUnits = (List<ProductUnit>) object;
        }
        else if(dao instanceof ProductsPricesDao) {
            productsPricesDownloaded = true;
            productsPrices = (List<ProductPrice>) object;
        }
        else if(dao instanceof TaxRateDao) {
            taxRateDownloaded = true;
            taxrates = (List<TaxRate>)object;
        }
        else if(dao instanceof BarcodeDao) {
            barcodeDownloaded = true;
            barcodes = (List<Barcode>)object;
        }
        else if(dao instanceof RelatedProductDao) {
            relatedProductsDownloaded = true;
            relatedProducts = (List<RelatedProduct>)object;
        }
        else if(dao instanceof ProductGroupsDao) {
            productGroupsDownloaded = true;
            productGroups = (List<ProductGroup>)object;
        }
        else if(dao instanceof AttributeDao) {
            attributesDownloaded = true;
            attributes = (List<Attribute>)object;
        }
        else if(dao instanceof PosTableDao) {
            MyApplication.posTableList = (List)object;
            posTablesLoaded = true;
        }
        else if(dao instanceof OrderMenuDao) {
            MyApplication.orderMenu = (List)object;
            orderMenuLoaded = true;
        }

        // The database is written only once all the downloads have reported and the current
        // result comes from one of the download requests. A table or order-menu result arriving
        // last does not trigger the write.
        if(productsDownloaded && productUnitsDownloaded && productsPricesDownloaded && taxRateDownloaded && barcodeDownloaded &&
           relatedProductsDownloaded && productGroupsDownloaded && attributesDownloaded && posHallDownloaded &&
            (dao instanceof ProductsDao || dao instanceof ProductUnitsDao || dao instanceof ProductsPricesDao ||
            dao instanceof TaxRateDao || dao instanceof BarcodeDao || dao instanceof RelatedProductDao ||
            dao instanceof ProductGroupsDao || dao instanceof AttributeDao || dao instanceof PosHallDao)) {

            // Old rows are deleted and new ones inserted, then the progress dialog opened by
            // DownloadAllData is closed and the current time in milliseconds is saved, which
            // restarts the one-day window in checkDownloadData.
            deleteAllData();
            saveOperationData();

            hideProgressDialog();

            Cache.setDownloadDataLastLoadTime(Long.toString(new Date().getTime()), BaseActivity.this);

            dbDataDownloaded = true;
        }
    }

    @Override
    public void requestDidFail(Dao dao, com.pridedex.akeadworder.model.Error error) {
        // An invalid token clears the stored token and opens login with the back stack cleared;
        // any other failure shows its message in the shared alert dialog, and the progress dialog
        // is not closed here.
        if(error.type == AppConstants.ErrorType.InvalidToken) {
            Cache.setAccessToken("", this);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            showErrorMessage(error.message);
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public int getDpValue(int dp) {
        // Converts dp to pixels with the display density, rounded to the nearest integer: 10 dp at
        // density 2.0 becomes 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public int getPxValue(int dp) {
        // Uses the screen's horizontal physical dpi rather than the density bucket: 10 dp on a
        // screen with xdpi 320 gives 10 * 320 / 160 = 20 px, since DENSITY_DEFAULT is 160.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A message left by another screen in MyApplication.activityMessage is shown once when
        // this activity resumes, then cleared so it does not appear again.
        if(!MyApplication.activityMessage.isEmpty()) {
            showAlertDialog(getResources().getString(R.string.info), MyApplication.activityMessage);
            MyApplication.activityMessage = "";
        }
    }
}
