/*
 * Shows a dialog where the user picks quantities of products related to a ticket item, then writes
 * the picks back into that ticket item. Each constructor works out per-product names, prices,
 * starting quantities and maximums, hands them to a RelatedProductSelectorAdapter, and keeps
 * quantityList in step through the adapter's listener. The group constructor also recomputes an
 * extra price on each change and shows it in a TextView appended to the dialog. Call show() after
 * construction. On the positive button, matching ticket items are replaced by new ones built from
 * quantityList, and the listener, if set, is notified.
 */
package com.pridedex.akeadworder.presentation.activity.selector;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.RelatedProduct;
import com.pridedex.akeadworder.model.main.RelatedProductGroup;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;
import com.pridedex.akeadworder.presentation.adapter.RelatedProductSelectorAdapter;
import com.pridedex.akeadworder.util.Method;
import com.pridedex.akeadworder.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Array indices used throughout line up with the order of the related product list, whether it was
 * passed directly or taken from the group.
 */
public class RelatedProductSelector {

    /**
     * Called from the positive button handler only after rootTicketItem's ticket items have been
     * rewritten, so the receiver sees the final selection.
     */
    public interface RelatedProductSelectorListener{
    void didRelatedProductSelected(RelatedProductSelector relatedProductSelector);
}
    private ArrayList<RelatedProduct> relatedProducts;
    /**
     * Public so the caller can assign it before show(); when it stays null, confirming still
     * updates the ticket but notifies nobody.
     */
    public RelatedProductSelectorListener listener = null;
    private RelatedProductGroup relatedProductGroup;
    private TicketItem rootTicketItem;
    /**
     * Starts as the computed initial quantities, then is replaced by whatever array the adapter
     * passes to didQuantityChanged.
     */
    public double[] quantityList;
    /**
     * Only recomputed by the group constructor's quantity listener; the list constructor never
     * sets it.
     */
    public double totalQuantity;
    private MaterialDialog dialog;
    public RelatedProductSelectorAdapter adapter;
    /**
     * Assigned only by the group constructor, which also reads its text back when the dialog is
     * confirmed.
     */
    public TextView extraPriceView;
    private BaseActivity activity;
    private Toast toast;

    /**
     * Builds the selector from a plain list of related products. rootTicketItem holds the ticket
     * items that get rewritten, while rootTicketItemSub supplies the quantity and id that decide
     * limits and starting values.
     */
    public RelatedProductSelector(BaseActivity activity, TicketItem rootTicketItem, TicketItem rootTicketItemSub, ArrayList<RelatedProduct> relatedProducts) {
        this.activity = activity;
        this.rootTicketItem = rootTicketItem;
        this.relatedProducts = relatedProducts;
        Integer quantityLimitCount = 0;
        String[] productNames = new String[this.relatedProducts.size()];
        double[] priceList = new double[this.relatedProducts.size()];
        quantityList = new double[this.relatedProducts.size()];
        double[] maxQuantityList = new double[this.relatedProducts.size()];
        for (int i = 0; i < this.relatedProducts.size(); i++) {
            // Counts DIRECTADD products first so the index array below can be sized exactly.
            if (this.relatedProducts.get(i).linkType == AppConstants.RelatedProductLinkType.DIRECTADD) {
                quantityLimitCount++;
            }
        }
        // Filled in list order with the positions of the DIRECTADD products; for example, if only
        // items 1 and 3 are DIRECTADD, it becomes {1, 3}.
        Integer[] quantityLimitProductIndices = new Integer[quantityLimitCount];
        int quantityLimitCurrentProductIndice = 0;
        for (int i = 0; i < this.relatedProducts.size(); i++) {
            RelatedProduct relatedProduct = this.relatedProducts.get(i);
            productNames[i] = relatedProduct.getProduct().name;
            // A priceType of 1 means the related product's own salePrice is used. Otherwise the
            // product's price is used, or 0 when the product has no price.
            if (this.relatedProducts.get(i).priceType == 1) {
                priceList[i] = this.relatedProducts.get(i).salePrice;
            } else {
                if (this.relatedProducts.get(i).getProduct().getPrice() != null) {
                    priceList[i] = this.relatedProducts.get(i).getProduct().getPrice().salePrice;
                } else {
                    priceList[i] = 0;
                }
            }
            // When the parent quantity is below referenceQuantity, the product can't be chosen at
            // all: both its maximum and starting quantity are 0.
            if (rootTicketItemSub.quantity >= relatedProduct.referenceQuantity) {
                // Example: parent quantity 4, referenceQuantity 2, quantity 1 gives a maximum of
                // (4 / 2) * 1 = 2.
                maxQuantityList[i] = ((rootTicketItemSub.quantity / relatedProduct.referenceQuantity) * relatedProduct.quantity);
                if (relatedProduct.linkType == AppConstants.RelatedProductLinkType.DIRECTADD) {
                    // A DIRECTADD product on a parent with a nonzero id starts from the quantity
                    // of the first existing ticket item with the same product id, or 0 if none
                    // matches. Otherwise it is preset to the full maximum.
                    if (rootTicketItemSub.id != 0) {
                        for (int j = 0; j < this.rootTicketItem.ticketItems.size(); j++) {
                            if (this.rootTicketItem.ticketItems.get(j).getProduct().id == relatedProduct.getProduct().id) {
                                quantityList[i] = this.rootTicketItem.ticketItems.get(j).quantity;
                                break;
                            }
                        }
                    } else {
                        quantityList[i] = (rootTicketItemSub.quantity / relatedProduct.referenceQuantity) * relatedProduct.quantity;
                    }
                } else {
                    // Other link types start at 0 unless the parent's id is positive, in which
                    // case an existing matching ticket item supplies the quantity.
                    if (rootTicketItemSub.id > 0) {
                        for (int j = 0; j < this.rootTicketItem.ticketItems.size(); j++) {
                            if (this.rootTicketItem.ticketItems.get(j).getProduct().id == relatedProduct.getProduct().id) {
                                quantityList[i] = this.rootTicketItem.ticketItems.get(j).quantity;
                                break;
                            }
                        }
                    }
                }
            } else {
                maxQuantityList[i] = 0;
                quantityList[i] = 0;
            }
            if (relatedProduct.linkType == AppConstants.RelatedProductLinkType.DIRECTADD) {
                quantityLimitProductIndices[quantityLimitCurrentProductIndice] = i;
                quantityLimitCurrentProductIndice++;
            }
        }
        // The adapter gets its own copy, so its edits reach quantityList only through the listener
        // below.
        double[] currentQuantityArray = quantityList.clone();
        // The last argument is 0 here, where the group constructor passes the group's maxQuantity.
        adapter = new RelatedProductSelectorAdapter(productNames, priceList, currentQuantityArray, maxQuantityList, quantityLimitProductIndices, 0);
        adapter.setListener(new RelatedProductSelectorAdapter.Listener() {
            @Override
            public void didQuantityChanged(double[] currentQuantityArray) {
                quantityList = currentQuantityArray;
            }
        });
        // No handler is attached to the negative button, so cancelling leaves rootTicketItem
        // unchanged.
        dialog = new MaterialDialog.Builder(this.activity)
                .title(R.string.related_products)
                .adapter(adapter, null)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removes every existing ticket item whose product matches any related
                        // product. The i-- keeps the loop from skipping the element that shifts
                        // into the removed slot, and the break stops comparing an index that now
                        // holds a different item.
                        for (int i = 0; i < rootTicketItem.ticketItems.size(); i++) {
                            for (int j = 0; j < RelatedProductSelector.this.relatedProducts.size(); j++) {
                                if (rootTicketItem.ticketItems.get(i).getProduct().id == RelatedProductSelector.this.relatedProducts.get(j).getProduct().id) {
                                    rootTicketItem.ticketItems.remove(rootTicketItem.ticketItems.get(i));
                                    i--;
                                    break;
                                }
                            }
                        }
                        // Every related product is recorded as finished, including those left at
                        // quantity 0.
                        for (int i = 0; i < relatedProducts.size(); i++) {
                            rootTicketItem.selectionFinishedRelatedProducts.add(RelatedProductSelector.this.relatedProducts.get(i));
                        }
                        // Only positive quantities become new ticket items, and a priceType of 1
                        // carries the related product's salePrice over as the item's price.
                        for (int i = 0; i < quantityList.length; i++) {
                            if (quantityList[i] > 0) {
                                Product product = RelatedProductSelector.this.relatedProducts.get(i).getProduct();
                                TicketItem ticketItem = new TicketItem(product, quantityList[i], rootTicketItem.gang, true, 0);
                                ticketItem.relatedProduct = RelatedProductSelector.this.relatedProducts.get(i);
                                if (ticketItem.relatedProduct.priceType == 1) {
                                    ticketItem.priceValue = relatedProducts.get(i).salePrice;
                                }
                                rootTicketItem.ticketItems.add(ticketItem);
                            }
                        }
                        if (listener != null) {
                            listener.didRelatedProductSelected(RelatedProductSelector.this);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .build();

    }

    /**
     * Same setup as the list constructor, but reads products from the group and also tracks an
     * extra price. Here the group's includeQuantity decides how many units are covered before full
     * prices apply.
     */
    public RelatedProductSelector(BaseActivity activity, TicketItem rootTicketItem, TicketItem rootTicketItemSub, RelatedProductGroup relatedProductGroup) {
        this.activity = activity;
        this.rootTicketItem = rootTicketItem;
        this.relatedProductGroup = relatedProductGroup;
        Integer quantityLimitCount = 0;
        String[] productNames = new String[relatedProductGroup.getRelatedProducts().size()];
        double[] priceList = new double[relatedProductGroup.getRelatedProducts().size()];
        quantityList = new double[relatedProductGroup.getRelatedProducts().size()];
        double[] maxQuantityList = new double[relatedProductGroup.getRelatedProducts().size()];
        for (int i = 0; i < relatedProductGroup.getRelatedProducts().size(); i++) {
            if (relatedProductGroup.getRelatedProducts().get(i).linkType == AppConstants.RelatedProductLinkType.DIRECTADD) {
                quantityLimitCount++;
            }
        }
        Integer[] quantityLimitProductIndices = new Integer[quantityLimitCount];
        int quantityLimitCurrentProductIndice = 0;
        for (int i = 0; i < relatedProductGroup.getRelatedProducts().size(); i++) {
            RelatedProduct relatedProduct = relatedProductGroup.getRelatedProducts().get(i);
            productNames[i] = relatedProduct.getProduct().name;
            if (relatedProductGroup.getRelatedProducts().get(i).priceType == 1) {
                priceList[i] = relatedProductGroup.getRelatedProducts().get(i).salePrice;
            } else {
                if (relatedProductGroup.getRelatedProducts().get(i).getProduct().getPrice() != null) {
                    priceList[i] = relatedProductGroup.getRelatedProducts().get(i).getProduct().getPrice().salePrice;
                } else {
                    priceList[i] = 0;
                }
            }
            if (rootTicketItemSub.quantity >= relatedProduct.referenceQuantity) {
                maxQuantityList[i] = ((rootTicketItemSub.quantity / relatedProduct.referenceQuantity) * relatedProduct.quantity);
                if (relatedProduct.linkType == AppConstants.RelatedProductLinkType.DIRECTADD) {
                    if (rootTicketItemSub.id != 0) {
                        for (int j = 0; j < rootTicketItem.ticketItems.size(); j++) {
                            if (rootTicketItem.ticketItems.get(j).getProduct().id == relatedProduct.getProduct().id) {
                                quantityList[i] = rootTicketItem.ticketItems.get(j).quantity;
                                break;
                            }
                        }
                    } else {
                        quantityList[i] = (rootTicketItemSub.quantity / relatedProduct.referenceQuantity) * relatedProduct.quantity;
                    }
                } else {
                    if (rootTicketItemSub.id > 0) {
                        for (int j = 0; j < rootTicketItem.ticketItems.size(); j++) {
                            if (rootTicketItem.ticketItems.get(j).getProduct().id == relatedProduct.getProduct().id) {
                                quantityList[i] = rootTicketItem.ticketItems.get(j).quantity;
                                break;
                            }
                        }
                    }
                }
            } else {
                maxQuantityList[i] = 0;
                quantityList[i] = 0;
            }
            if (relatedProduct.linkType == AppConstants.RelatedProductLinkType.DIRECTADD) {
                quantityLimitProductIndices[quantityLimitCurrentProductIndice] = i;
                quantityLimitCurrentProductIndice++;
            }
        }
        double[] currentQuantityArray = quantityList.clone();
        // Unlike the list constructor, the group's maxQuantity is passed as the final adapter
        // argument.
        adapter = new RelatedProductSelectorAdapter(productNames, priceList, currentQuantityArray, maxQuantityList, quantityLimitProductIndices, relatedProductGroup.maxQuantity);
        adapter.setListener(new RelatedProductSelectorAdapter.Listener() {
            @Override
            public void didQuantityChanged(double[] currentQuantityArray) {
                quantityList = currentQuantityArray;
                // Reset because every change recomputes the total from the full array rather than
                // adjusting it.
                totalQuantity = 0;
                List<RelatedProduct> orderRelatedProducts = new ArrayList<>();
                for (int i = 0; i < quantityList.length; i++) {
                    // Adds one entry per started unit, all referencing the same RelatedProduct. A
                    // quantity of 1.5 adds two entries (j = 0 and 1) but contributes 1.5 to
                    // totalQuantity.
                    for (int j = 0; j < quantityList[i]; j++) {
                        orderRelatedProducts.add(relatedProductGroup.getRelatedProducts().get(i));
                        // Writes the price chosen above back onto the shared RelatedProduct
                        // object, so the sort and sums below read the same price shown in the
                        // list.
                        orderRelatedProducts.get(orderRelatedProducts.size() - 1).salePrice = priceList[i];
                    }
                    totalQuantity += quantityList[i];
                }
                // Sort ascending by sale price minus extra sale price
                boolean swapNeeded = true;
                // Bubble sort: passes repeat until one finishes without swapping, leaving the
                // smallest salePrice minus extraSalePrice first.
                while (swapNeeded) {
                    swapNeeded = false;
                    for (int j = 0; j < orderRelatedProducts.size() - 1; j++) {
                        double prevProductPrice = orderRelatedProducts.get(j).salePrice - orderRelatedProducts.get(j).extraSalePrice;
                        double nextProductPrice = orderRelatedProducts.get(j + 1).salePrice - orderRelatedProducts.get(j + 1).extraSalePrice;
                        if (prevProductPrice > nextProductPrice) {
                            RelatedProduct tempRelatedProduct = orderRelatedProducts.get(j);
                            orderRelatedProducts.set(j, orderRelatedProducts.get(j + 1));
                            orderRelatedProducts.set(j + 1, tempRelatedProduct);
                            swapNeeded = true;
                        }
                    }
                }
                // Units beyond the included amount. Example: includeQuantity 2, parent quantity 1
                // and three units picked gives 3 - 2 * 1 = 1.
                int extraOrder = (int) (totalQuantity - (relatedProductGroup.includeQuantity * rootTicketItemSub.quantity));
                double totalExtraPrice = 0;
                // The first extraOrder units in sorted order, those whose salePrice exceeds their
                // extraSalePrice the least, are charged their full salePrice.
                for (int extraOrderIndex = 0; extraOrderIndex < extraOrder; extraOrderIndex++) {
                    totalExtraPrice += orderRelatedProducts.get(extraOrderIndex).salePrice;
                }
                // The remaining units are charged only their extraSalePrice. With extraOrder 0 or
                // negative, every unit is charged that way; for example, two picks against an
                // allowance of two add just their two extraSalePrice values.
                if (extraOrder > 0) {
                    for (int normalOrderIndex = extraOrder; normalOrderIndex < totalQuantity; normalOrderIndex++) {
                        totalExtraPrice += orderRelatedProducts.get(normalOrderIndex).extraSalePrice;
                    }
                } else {
                    for (int normalOrderIndex = 0; normalOrderIndex < totalQuantity; normalOrderIndex++) {
                        totalExtraPrice += orderRelatedProducts.get(normalOrderIndex).extraSalePrice;
                    }
                }
                // The extra price is shown only when positive. Otherwise the view is hidden and
                // its text is set back to "0".
                if (totalExtraPrice > 0) {
                    extraPriceView.setText(Method.formatDoubleAsString(totalExtraPrice, 2));
                    extraPriceView.setVisibility(View.VISIBLE);
                } else {
                    extraPriceView.setText("0");
                    extraPriceView.setVisibility(View.GONE);
                }
            }
        });
        dialog = new MaterialDialog.Builder(this.activity)
                .title(R.string.related_products)
                .adapter(adapter, null)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        for (int i = 0; i < rootTicketItem.ticketItems.size(); i++) {
                            for (int j = 0; j < RelatedProductSelector.this.relatedProductGroup.getRelatedProducts().size(); j++) {
                                if (rootTicketItem.ticketItems.get(i).getProduct().id == RelatedProductSelector.this.relatedProductGroup.getRelatedProducts().get(j).getProduct().id) {
                                    rootTicketItem.ticketItems.remove(rootTicketItem.ticketItems.get(i));
                                    i--;
                                    break;
                                }
                            }
                        }
                        // The group is marked finished before the new ticket items are added.
                        rootTicketItem.selectionFinishedRelatedProductGroups.add(relatedProductGroup);
                        // Adds the displayed extra price, which is "0" when hidden. Any comma in
                        // the text is turned into a dot first so that Double.parseDouble accepts
                        // it.
                        rootTicketItem.extraPrice += Double.parseDouble(extraPriceView.getText().toString().replace(",", "."));
                        for (int i = 0; i < quantityList.length; i++) {
                            if (quantityList[i] > 0) {
                                Product product = relatedProductGroup.getRelatedProducts().get(i).getProduct();
                                TicketItem ticketItem = new TicketItem(product, quantityList[i], rootTicketItem.gang, true, 0);
                                ticketItem.relatedProduct = relatedProductGroup.getRelatedProducts().get(i);
                                if (ticketItem.relatedProduct.priceType == 1) {
                                    ticketItem.priceValue = relatedProductGroup.getRelatedProducts().get(i).salePrice;
                                }
                                rootTicketItem.ticketItems.add(ticketItem);
                            }
                        }
                        if (listener != null) {
                            listener.didRelatedProductSelected(RelatedProductSelector.this);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .build();
        // Set up after the dialog is built because it is attached into the dialog's own view tree
        // below.
        extraPriceView = new TextView(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(Method.getDpValue(16), 0, Method.getDpValue(16), 0);
        extraPriceView.setVisibility(View.GONE);
        extraPriceView.setTextColor(activity.getResources().getColor(R.color.red_lovely));
        extraPriceView.setLayoutParams(layoutParams);
        extraPriceView.setHeight(activity.getResources().getInteger(R.integer.extraPriceView_height));
        extraPriceView.setTextSize(activity.getResources().getInteger(R.integer.extraPriceView_textsize));
        // Starts at "0" so that confirming without any quantity change adds nothing to the
        // parent's extraPrice.
        extraPriceView.setText("0");
        // setTextAlignment exists only from API 17, so older devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            extraPriceView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        ((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(1)).addView(extraPriceView);
    }

    /**
     * Must follow construction, since the dialog and its positive handler are built in the
     * constructor.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Cancels any toast still showing before making the new one, so messages replace each other
     * rather than queue; itemAction below does the same.
     */
    private void buttonAction(String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void itemAction(String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
