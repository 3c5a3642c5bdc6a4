/*
 * Shows a list of attributes, each with a row of four radio buttons for levels 0 to 3 (None,
 * Little, Normal, Extra), and keeps each attribute's chosen level in the shared rates array.
 * Binding checks the buttons from rates and tags every button with its row position and level. The
 * view holder's single click handler reads that tag, writes the new level into rates, then tells
 * the listener and shows a toast. All holders share one adapter and one rates array, so a click
 * changes the values that later binds read. Rows whose position is in disabledIndicies cannot be
 * clicked.
 */
package com.pridedex.akeadworder.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;

import java.util.ArrayList;
import java.util.List;

public class AttributeSelectorAdapter extends RecyclerView.Adapter<AttributeSelectorAdapter.ItemViewHolder>{
    private List<ItemViewHolder> itemViewHolders=new ArrayList<>();
    private String[] items;
    /**
     * One level per item, by position: 0 to 3 for a chosen button, or -1 once a selection is
     * cleared by clicking that button again. It must be at least as long as items.
     */
    public int[] rates;
    /**
     * Positions whose buttons are locked. It must not be null, since every bind loops over it.
     */
    public Integer[] disabledIndicies;
    private Listener listener;
    public AttributeSelectorAdapter(String[] items, int[] rates,Integer[] disabledIndicies) {
        super();
        this.items = items;
        this.rates = rates;
        this.disabledIndicies=disabledIndicies;
    }

    public interface Listener {
        void didRateChanged(int[] rates);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Stored as the tag of each button, so the shared click handler knows which row and which
     * level the button stands for without looking up the holder.
     */
    private class PositionValuePair {
        public int position;
        public int value;
        public PositionValuePair(int position, int value) {
            this.position = position;
            this.value = value;
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogitem_attribute, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, this);
        itemViewHolders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.titleTV.setText(items[position]);
        // Tags are set on every bind because a recycled holder may have served another position
        // before.
        holder.buttonNone.setTag(new PositionValuePair(position, 0));
        holder.buttonLittle.setTag(new PositionValuePair(position, 1));
        holder.buttonNormal.setTag(new PositionValuePair(position, 2));
        holder.buttonExtra.setTag(new PositionValuePair(position, 3));
        // All four buttons are cleared first so a recycled row keeps no check from its last item.
        // A rate outside 0 to 3, such as -1, then leaves the row with nothing checked.
        holder.buttonNone.setChecked(false);
        holder.buttonLittle.setChecked(false);
        holder.buttonNormal.setChecked(false);
        holder.buttonExtra.setChecked(false);
        switch (rates[position]) {
            case 0:
                holder.buttonNone.setChecked(true);
                break;
            case 1:
                holder.buttonLittle.setChecked(true);
                break;
            case 2:
                holder.buttonNormal.setChecked(true);
                break;
            case 3:
                holder.buttonExtra.setChecked(true);
                break;
        }
        // Rows listed in disabledIndicies are made unclickable, dimmed and shown as Normal; the
        // others are made clickable and undimmed again. The rates array itself is not changed here.
        holder.buttonNone.setClickable(true);
        holder.buttonLittle.setClickable(true);
        holder.buttonNormal.setClickable(true);
        holder.buttonExtra.setClickable(true);
        holder.radioGroupRate.setAlpha(1f);
        for (Integer disabledIndex : disabledIndicies) {
            // Each Integer is unboxed for the compare, so a null entry in disabledIndicies would
            // throw.
            if (disabledIndex==position){
                holder.buttonNone.setClickable(false);
                holder.buttonLittle.setClickable(false);
                holder.buttonNormal.setClickable(false);
                holder.buttonExtra.setClickable(false);
                holder.radioGroupRate.setAlpha(0.5f);
                holder.buttonNormal.setChecked(true);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.length;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final TextView titleTV;
        final RadioGroup radioGroupRate;
        final RadioButton buttonNone;
        final RadioButton buttonLittle;
        final RadioButton buttonNormal;
        final RadioButton buttonExtra;
        final AttributeSelectorAdapter adapter;
        ItemViewHolder(View v, AttributeSelectorAdapter adapter) {
            super(v);
            titleTV = v.findViewById(R.id.attribute_title);
            radioGroupRate = v.findViewById(R.id.radioAttributeRate);
            buttonNone = v.findViewById(R.id.radioNone);
            buttonLittle = v.findViewById(R.id.radioLittle);
            buttonNormal = v.findViewById(R.id.radioNormal);
            buttonExtra = v.findViewById(R.id.radioExtra);
            this.adapter=adapter;
            buttonNone.setOnClickListener(this);
            buttonLittle.setOnClickListener(this);
            buttonNormal.setOnClickListener(this);
            buttonExtra.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            PositionValuePair pvPair = (PositionValuePair)v.getTag();
            if (adapter.rates[pvPair.position] == pvPair.value && adapter.rates[pvPair.position] >= 0) {
                adapter.rates[pvPair.position] = -1;
                ((RadioButton)v).setChecked(false);
            } else {
                adapter.rates[pvPair.position] = pvPair.value;
                RadioGroup vg = (RadioGroup) v.getParent();
                // The other buttons in the group are cleared before this one is checked, so only
                // one level shows as checked.
                vg.clearCheck();
                ((RadioButton) v).setChecked(true);
            }
            if (adapter.listener == null) {
                return;
            }
            // The listener receives the adapter's own rates array rather than a copy, so later
            // clicks change what it holds.
            adapter.listener.didRateChanged(adapter.rates);
            // The toast names the clicked button's level even when the click has just cleared it.
            // Both the toast and the listener call are skipped when no listener is set.
            String selectedValue="";
            switch (pvPair.value){
                case 0:
                    selectedValue=MyApplication.context.getResources().getString(R.string.none);
                    break;
                case 1:
                    selectedValue=MyApplication.context.getResources().getString(R.string.little);
                    break;
                case 2:
                    selectedValue=MyApplication.context.getResources().getString(R.string.normal);
                    break;
                case 3:
                    selectedValue=MyApplication.context.getResources().getString(R.string.very);
                    break;
            }
            Toast.makeText(MyApplication.context, adapter.items[pvPair.position] + ":" + selectedValue, Toast.LENGTH_SHORT).show();
        }
    }


}
