/*
 * Shows a single-choice list of the ticket item's product units, with the first one preselected.
 * Picking a unit stores it on the ticket item and, unless the item is a related product with price
 * type 1, sets the item's price to that unit's sale price. Then the listener is told. The list is
 * built in getUnits() order, so the chosen position maps straight back to a unit.
 */
package com.pridedex.akeadworder.presentation.activity.selector;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.TicketItem;

import java.util.ArrayList;
import java.util.List;

public class ProductUnitSelector {

    /**
     * While it stays null, a choice still updates the ticket item but nobody is notified.
     */
    public ProductUnitSelectorListener listener = null;

    private Activity activity;

    private MaterialDialog dialog;

    public TicketItem ticketItem;


    public ProductUnitSelector(Activity _activity, TicketItem _ticketItem){
        this.activity = _activity;
        this.ticketItem = _ticketItem;

        // Names are added in the same order as getUnits(), which the selection callback depends on
        // to index back into that list.
        List<String> unitNames = new ArrayList<>();

        for (int cnt = 0; cnt < this.ticketItem.getProduct().getUnits().size(); cnt++){
            unitNames.add(this.ticketItem.getProduct().getUnits().get(cnt).name);
        }

        this.dialog = new MaterialDialog.Builder(this.activity)
                .title(this.ticketItem.getProduct().name + " " + MyApplication.context.getResources().getString(R.string.units))
                .items(unitNames)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        Log.e("test", "test");
                    }
                })
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the tapped position, so it selects the unit at that index of
                        // getUnits().
                        ticketItem.selectedProductUnit = ticketItem.getProduct().getUnits().get(which);

                        // A related product with price type 1 keeps its current priceValue; any
                        // other item takes the sale price for the chosen unit.
                        if (ticketItem.isRelatedProduct && ticketItem.relatedProduct.priceType == 1) {

                        }else{
                            // If the product has no price for this unit, priceValue is left
                            // unchanged.
                            if(ticketItem.getProduct().getPrice(ticketItem.selectedProductUnit) != null) {
                                ticketItem.priceValue = ticketItem.getProduct().getPrice(ticketItem.selectedProductUnit).salePrice;
                            }
                        }

                        if(listener != null){
                            listener.didProductUnitSelected(ProductUnitSelector.this);
                        }

                        // Returning true lets the dialog accept and mark the choice.
                        return true;
                    }
                })
                .positiveText(R.string.choose)
                .build();
    }

    public void show(){
        this.dialog.show();
    }

    public interface ProductUnitSelectorListener{
        void didProductUnitSelected(ProductUnitSelector _productUnitSelector);
    }
}
