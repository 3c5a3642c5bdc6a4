/*
 * Builds a list dialog of a ticket item's product attributes and, when the positive button is
 * pressed, rewrites the ticket item's selected attributes and their rates before notifying the
 * listener. The first constructor reads the attributes from the product, or from its product group
 * if the product has none. The second takes an explicit attribute list and starting rates, and
 * keeps any of the line's earlier selections that the dialog doesn't show. In both, rateList is
 * index-aligned with the attribute list and shared with the adapter, which replaces it on every
 * change. Call show() after construction to display the dialog.
 */
package com.pridedex.akeadworder.presentation.activity.selector;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.Attribute;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.presentation.adapter.AttributeSelectorAdapter;

import java.util.ArrayList;

public class AttributeSelector {

    /**
     * Set by the caller after construction; while it stays null, the positive button still
     * rewrites the ticket item's selection but nobody is told.
     */
    public AttributeSelectorListener listener = null;

    private Activity activity;

    private MaterialDialog dialog;
    public AttributeSelectorAdapter adapter;
    public TicketItem ticketItem;
    /**
     * Used by the first constructor only; index cnt here matches rateList[cnt] and the adapter's
     * name at cnt.
     */
    private ArrayList<Attribute> currentAttributes;
    private Toast toast;
    /**
     * One entry per attribute: a negative value means not selected, and a value of 0 or more means
     * selected with that rate.
     */
    private int[] rateList;

    /**
     * Set only by the second constructor, whose positive callback reads attributes from here
     * instead of currentAttributes.
     */
    public ArrayList<Attribute> attributeList;


    public AttributeSelector(Activity _activity, TicketItem _ticketItem){
        this.activity = _activity;
        this.ticketItem = _ticketItem;

        // Only a null list falls back to the group's attributes, so an empty product list gives an
        // empty dialog.
        this.currentAttributes = this.ticketItem.getProduct().getAttributes();

        if (this.currentAttributes == null){
            this.currentAttributes = this.ticketItem.getProduct().getProductGroup().getAttributes();
        }

        Integer rateCount = 0;

        String[] arr_attr_names = new String[currentAttributes.size()];
        this.rateList = new int[currentAttributes.size()];
        for (int cnt = 0; cnt < currentAttributes.size(); cnt++){
            Attribute _att = currentAttributes.get(cnt);
            arr_attr_names[cnt] = _att.getName();

            // Types 2 and 3 start selected with rate 2, any other type starts unselected at -1,
            // and only type 3 is counted for the rate index array.
            if (_att.type == 3){
                rateCount++;
                rateList[cnt] = 2;
            }else if(_att.type == 2){
                rateList[cnt] = 2;
            }else{
                rateList[cnt] = -1;
            }
        }

        // Holds the positions of type 3 attributes, so types [1,3,2,3] give rateList [-1,2,2,2]
        // and arr_rates [1,3].
        Integer[] arr_rates = new Integer[rateCount];
        Integer rc = 0;
        for (int cnt = 0; cnt < currentAttributes.size(); cnt++){
            Attribute _att = currentAttributes.get(cnt);
            arr_attr_names[cnt] = _att.getName();

            if (_att.type == 3){
                arr_rates[rc] = cnt;
                rc++;
            }
        }


        // The adapter receives the names, the current rate array and the type 3 positions.
        this.adapter = new AttributeSelectorAdapter(arr_attr_names, this.rateList, arr_rates);
        this.adapter.setListener(new AttributeSelectorAdapter.Listener() {
            @Override
            public void didRateChanged(int[] _rates) {
                // Replaces the field rather than copying into it, so the positive callback always
                // reads the latest array at click time.
                rateList  = _rates;
            }
        });
        this.dialog = new MaterialDialog.Builder(this.activity)
                .title(this.ticketItem.getProduct().name + " " + MyApplication.context.getResources().getString(R.string.attributes))
                .adapter(adapter, null)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Any earlier selection is dropped, and the new lists are filled in
                        // attribute order with matching rates.
                        ticketItem.selectedAttributes = new ArrayList<>();
                        ticketItem.selectedAttributesRates = new ArrayList<>();

                        for (int cnt = 0; cnt < rateList.length; cnt++){
                            if (rateList[cnt] >= 0){
                                //set selected
                                ticketItem.selectedAttributes.add(currentAttributes.get(cnt));
                                ticketItem.selectedAttributesRates.add(rateList[cnt]);
                            }
                        }

                        if(listener != null){
                            listener.didAttributesSelected(AttributeSelector.this);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .build();
    }

    /**
     * _arr is read index by index against _attributes, so each entry gives the starting rate of
     * the attribute at the same position.
     */
    public AttributeSelector(Activity activity, TicketItem _ticketItem, ArrayList<Attribute> _attributes, int[] _arr){
        this.activity = activity;
        this.ticketItem = _ticketItem;
        this.attributeList = _attributes;
        this.rateList = _arr;
        Integer rateCount = 0;
        // count rate attributes first so the index array is large enough
        for (int cnt = 0; cnt < _attributes.size(); cnt++){
            if (_attributes.get(cnt).type == 3){
                rateCount++;
            }
        }

        Integer[] arr_rates = new Integer[rateCount];
        Integer rc = 0;
        String[] arr_attr_names = new String[_attributes.size()];
        for (int cnt = 0; cnt < arr_attr_names.length; cnt++){
            arr_attr_names[cnt] = _attributes.get(cnt).getName();

            if (_attributes.get(cnt).type == 3){
                arr_rates[rc] = cnt;
                rc++;
            }
        }
        this.adapter = new AttributeSelectorAdapter(arr_attr_names, this.rateList, arr_rates);
        this.adapter.setListener(new AttributeSelectorAdapter.Listener() {
            @Override
            public void didRateChanged(int[] _rates) {
                rateList  = _rates;
            }
        });
        this.dialog = new MaterialDialog.Builder(this.activity)
                .title(R.string.all_attributes)
                .adapter(adapter, null)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Keeps the old lists so the loop below can carry over entries this dialog
                        // doesn't show.
                        ArrayList<Attribute> lineAttributes = ticketItem.selectedAttributes;
                        ArrayList<Integer> lineRates = ticketItem.selectedAttributesRates;
                        ticketItem.selectedAttributes = new ArrayList<>();
                        ticketItem.selectedAttributesRates = new ArrayList<>();

                        // The line's attributes that this dialog doesn't show keep their rates.
                        for (int cnt = 0; lineAttributes != null && cnt < lineAttributes.size(); cnt++){
                            boolean shown = false;
                            // Attributes are matched by code, not by object identity.
                            for (Attribute attribute : attributeList)
                                shown |= attribute.code.equals(lineAttributes.get(cnt).code);
                            if (!shown){
                                ticketItem.selectedAttributes.add(lineAttributes.get(cnt));
                                ticketItem.selectedAttributesRates.add(lineRates.get(cnt));
                            }
                        }

                        // Shown attributes come after the kept ones. For example, a line with A(1)
                        // and B(3) and a dialog showing B and C with rates [-1,2] ends as A(1) and
                        // C(2), so B is removed.
                        for (int cnt = 0; cnt < rateList.length; cnt++){
                            if (rateList[cnt] >= 0){
                                //set selected
                                ticketItem.selectedAttributes.add(attributeList.get(cnt));
                                ticketItem.selectedAttributesRates.add(rateList[cnt]);
                            }
                        }

                        if(listener != null){
                            // This constructor reports through the two-argument variant and passes
                            // the merged list.
                            listener.didAttributesSelected(AttributeSelector.this, ticketItem.selectedAttributes);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .build();
    }

    /**
     * Cancels the previous toast first, so repeated messages replace each other instead of
     * queuing.
     */
    private void showToast(String message) {
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }

        this.toast = Toast.makeText(this.activity, message, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    private void showToast(@StringRes int resId) {
        showToast(activity.getString(resId));
    }

    public void show(){
       this.dialog.show();
    }

    /**
     * The first constructor calls the single-argument method; the second calls the one that also
     * takes the resulting attribute list.
     */
    public interface AttributeSelectorListener{
        void didAttributesSelected(AttributeSelector _attrSelector);

        void didAttributesSelected(AttributeSelector _attrSelector, ArrayList<Attribute> _attrList);
    }
}
