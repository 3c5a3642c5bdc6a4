package com.pridedex.akeadworder.presentation.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.util.Method;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows with up and down buttons for related product quantities. The sum over all rows is capped at
 * totalMaxQuantity, where 0 means no cap.
 */
public class RelatedProductSelectorAdapter extends RecyclerView.Adapter<RelatedProductSelectorAdapter.ItemViewHolder>{
    /**
     * Holders are kept in creation order, for the Up buttons that the click handler sets.
     */
    private List<ItemViewHolder> itemViewHolders=new ArrayList<>();
    private String[] items;
    public double[] priceList;
    public double[] quantities;
    /** The live count of each row, by position: a row bound again shows it. */
    private double[] currentQuantities;
    public double[] includedQuantities;
    private Listener listener;
    private Integer[] disabledIndicies;
    private int totalMaxQuantity;
    public RelatedProductSelectorAdapter(String[] items, double[] priceList, double[] quantities,double[] includedQuantities,Integer[] disabledIndicies, int totalMaxQuantity) {
        super();
        this.items = items;
        this.priceList = priceList;
        this.quantities = quantities;
        this.currentQuantities = quantities.clone();
        this.includedQuantities=includedQuantities;
        this.disabledIndicies=disabledIndicies;
        this.totalMaxQuantity=totalMaxQuantity;
    }

    public interface Listener {
        void didQuantityChanged(double[] quantities);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogitem_relatedproduct, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, this, totalMaxQuantity);
        itemViewHolders.add(holder);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.titleTV.setText(items[position]);
        holder.buttonUp.setTag(position);
        holder.buttonDown.setTag(position);
        // The live count is shown as a truncated int. The click handler parses this text back.
        holder.quantityTV.setText(String.valueOf((int)currentQuantities[position]));
        // Down starts locked for listed rows and for rows whose quantity is zero, until the count
        // rises.
        if ((Method.isContain(disabledIndicies,position) || quantities[position]==0) && currentQuantities[position]==quantities[position]) {
            holder.buttonDown.setAlpha(0.5f);
            holder.buttonDown.setClickable(false);
        } else {
            holder.buttonDown.setAlpha(1f);
            holder.buttonDown.setClickable(true);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public double totalQuantity;
        int totalMaxQuantity;
        final TextView titleTV;
        final Button buttonUp;
        final Button buttonDown;
        final TextView quantityTV;
        final RelatedProductSelectorAdapter adapter;
        ItemViewHolder(View v, RelatedProductSelectorAdapter adapter, int maxQuantity) {
            super(v);
            titleTV = v.findViewById(R.id.md_title);
            buttonUp = v.findViewById(R.id.md_button_up);
            buttonDown = v.findViewById(R.id.md_button_down);
            quantityTV = v.findViewById(R.id.md_quantity);
            this.totalMaxQuantity=maxQuantity;
            this.adapter=adapter;
            buttonUp.setOnClickListener(this);
            buttonDown.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == buttonUp || v == buttonDown) {
                if (v == buttonUp) {
                    // The count is read back from the TextView, so the displayed text is the value
                    // that gets incremented.
                    int quantity=Integer.parseInt(quantityTV.getText().toString());
                    quantityTV.setText(Integer.toString(quantity+1));

                    buttonDown.setAlpha(1f);
                    buttonDown.setClickable(true);
                } else if (v == buttonDown) {
                    int quantity=Integer.parseInt(quantityTV.getText().toString());
                    // Only rows in disabledIndicies may go below their starting quantity, and no
                    // row goes below 0. For example, with a start of 2 and a shown 3, one click
                    // gives 2 and locks Down.
                    if (quantity>=1 && (Method.isContain(adapter.disabledIndicies,this.getAdapterPosition()) || quantity>(int)adapter.quantities[this.getAdapterPosition()])) {
                        quantityTV.setText(Integer.toString(quantity-1));
                        if (quantity-1==(int)adapter.quantities[this.getAdapterPosition()]){
                            buttonDown.setAlpha(0.5f);
                            buttonDown.setClickable(false);
                        }
                    }
                }
                // The row's live count is kept by position; totals are rebuilt from all of them on
                // each click, not kept as a running sum.
                adapter.currentQuantities[this.getAdapterPosition()] = Double.parseDouble(quantityTV.getText().toString());
                double[] quantities = adapter.currentQuantities.clone();
                totalQuantity=0;
                for (int i=0;i<quantities.length;i++)
                    totalQuantity+=quantities[i];
                // Up stays enabled unless the total exactly equals the maximum, and a maximum of 0
                // never locks it. For example, with a max of 3, a total of 3 locks every Up button,
                // while totals of 1 and 2 leave them enabled.
                boolean upEnabled=(totalQuantity!=totalMaxQuantity || totalMaxQuantity==0);
                for (int i = 0; i < adapter.itemViewHolders.size(); i++){
                    adapter.itemViewHolders.get(i).buttonUp.setClickable(upEnabled);
                    if (upEnabled)
                        adapter.itemViewHolders.get(i).buttonUp.setAlpha(1f);
                    else
                        adapter.itemViewHolders.get(i).buttonUp.setAlpha(0.5f);
                }
                if (adapter.listener == null) {
                    return;
                }
                // The listener gets a fresh array. adapter.quantities keeps the starting values,
                // which the Down check relies on.
                adapter.listener.didQuantityChanged(quantities);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
