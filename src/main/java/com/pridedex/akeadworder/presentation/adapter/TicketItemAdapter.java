/*
 * Shows the items of a ticket as list rows, each with its name, quantity, price, row number and a
 * short summary of its attributes. Related products get the sub item layout. Every row is colored
 * from the gang_colors array, using the item's gang as the index.
 */
package com.pridedex.akeadworder.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.TicketItem;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Method;

import java.util.List;

public class TicketItemAdapter extends ArrayAdapter<TicketItem> {

    public TicketItemAdapter(Context context,List<TicketItem> ticketItemList) {
        super(context, R.layout.ticket_item, ticketItemList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Related products use the sub item layout
        int layoutId;
        if (super.getItem(position).isRelatedProduct )
            layoutId =  R.layout.sub_ticket_item ;
        else
            layoutId = R.layout.ticket_item;

        // The context must be an Activity for this cast. A fresh row is inflated on each call, so
        // settings such as a hidden attributes view never carry over to another item.
        LayoutInflater inflater = ( (Activity) super.getContext() ).getLayoutInflater();
        convertView = inflater.inflate(layoutId, null);

        Resources res = getContext().getResources();
        int[] rowColors = res.getIntArray(R.array.gang_colors);
        // gang is used as an index into gang_colors, so it must lie within that array.
        convertView.setBackgroundColor(rowColors[super.getItem(position).gang]);

        // row tag
        convertView.setTag(position);
        // name
        TextView nameTV  = convertView.findViewById(R.id.name);
        nameTV.setText(super.getItem(position).name);

        // quantity
        TextView quantityTV = convertView.findViewById(R.id.quantity);
        // Whole quantities show with no decimals, so 2.0 shows as 2. Other quantities are
        // formatted to the product group's quantityDecimalLength, parsed back to a double and
        // shown by String.valueOf. The formatted text must therefore parse as a double, and the
        // item must have a product and a product group.
        if ((int)super.getItem(position).quantity == super.getItem(position).quantity)
            quantityTV.setText(Integer.toString((int)super.getItem(position).quantity));
        else{
            double customQuantity = Double.parseDouble(
                    Method.formatDoubleAsString(super.getItem(position).quantity,super.getItem(position).getProduct().getProductGroup().quantityDecimalLength));
                quantityTV.setText(String.valueOf(customQuantity));
        }

        // price
        String price;
        TextView priceTV = convertView.findViewById(R.id.price);
        // Menu items show no price. productType must not be null.
        if (super.getItem(position).productType.equals(AppConstants.RelatedProductType.Menu))
            price = "";
        else
            price = Method.formatDoubleAsString(super.getItem(position).totalPrice, 2);
        priceTV.setText(price);

        // row number
        TextView rowNumberTV  = convertView.findViewById(R.id.row_number);
        rowNumberTV.setText(Integer.toString(super.getItem(position).rowNumber));

        // Attributes
        String attributesString = "";
        if (super.getItem(position).getAttributes() != null && !super.getItem(position).getAttributes().isEmpty()) {
            for (int i = 0; i < super.getItem(position).getAttributes().size(); i++) {
                // At most six attributes are shown, and the rest are dropped.
                if (i == 6) {
                    break;
                }
                // The last character of each attribute code picks its level word: / for none, -
                // for little, + for very, and anything else for normal. An empty code throws.
                String lastChar = super.getItem(position).getAttributes().get(i).code.substring(super.getItem(position).getAttributes().get(i).code.length() - 1);

                String attSymbol;
                switch (lastChar) {
                    case "/":
                        attSymbol = MyApplication.context.getResources().getString(R.string.none);
                        break;
                    case "-":
                        attSymbol = MyApplication.context.getResources().getString(R.string.little);
                        break;
                    case "+":
                        attSymbol = MyApplication.context.getResources().getString(R.string.very);
                        break;
                    default:
                        attSymbol = MyApplication.context.getResources().getString(R.string.normal);
                        break;
                }
                attributesString += attSymbol + " " + super.getItem(position).getAttributes().get(i).getName() + ", ";
            }
            // The trailing comma and space left by the loop are cut, so two attributes end as
            // "word A, word B".
            attributesString = attributesString.substring(0, attributesString.length() - 2);
        }

        TextView attributesTV  = convertView.findViewById(R.id.atributes);
        // With no attributes, the view is hidden rather than left empty.
        if (!attributesString.isEmpty())
            attributesTV.setText(attributesString);
        else
        attributesTV.setVisibility(View.GONE);

        // Return the completed view to render on screen
        return convertView;
    }





}
