/*
 * Shows product groups and products in one RecyclerView list, with the groups first and the
 * products after. Both use the same card layout, and the card color tells the two apart. A tap
 * calls the listener with the group or product bound to that card.
 */
package com.pridedex.akeadworder.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.ProductGroup;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>{
    /**
     * Both lists are read at bind time and for the item count, so they must not be null when the
     * list is shown.
     */
    private List<ProductGroup> productGroupList = null;
    private List<Product> productList = null;
    private Listener listener = null;
    public interface Listener{
        void onProductGroupClick(ProductGroup productGroup);
        void onProductClick(Product product);
    }

    public ProductListAdapter(List<Product> productList, List<ProductGroup> productGroupList) {
        super();
        this.productList = productList;
        this.productGroupList = productGroupList;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout, so no view type is needed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_product, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {


        // Positions below the group count are groups, and the rest index productList after the
        // groups. With 2 groups and 3 products, the count is 5 and position 3 shows product 1.
        if(position < productGroupList.size()) {
            final ProductGroup productGroup = productGroupList.get(position);
            holder.name.setText(productGroup.name);
            holder.cardView.setBackgroundColor(MyApplication.context.getResources().getColor(R.color.color_productGroup));
            // A new click listener is set on each bind so that a recycled card reports the item it
            // shows now. The listener field is read at click time, so setListener also works after
            // binding.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onProductGroupClick(productGroup);
                }
            });
        }
        else {
            final Product product = productList.get(position - productGroupList.size());
            holder.name.setText(product.name);
            holder.cardView.setBackgroundColor(MyApplication.context.getResources().getColor(R.color.color_product));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onProductClick(product);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return productList.size() + productGroupList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public CardView cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            name = itemView.findViewById(R.id.textView_Name);
        }
    }

}
