/*
 * Shows each PosTable as a list row, colored and labeled by its status code, with its ticket
 * count, ticket total and active time. getView builds the row from the item at each position.
 * getStatusName maps the status code to a text resource, and getDuration turns a minute count into
 * an hh:mm string.
 */
package com.pridedex.akeadworder.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Method;

import java.util.List;

public class PosTableListAdapter extends ArrayAdapter<PosTable> {

    public PosTableListAdapter(Context context, List<PosTable> posTables) {
        super(context, R.layout.pos_table_list , posTables);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, since it is cast to one to get its inflater. A fresh
        // row is inflated on every call, and the passed convertView is not reused.
        LayoutInflater inflater = (( Activity ) super.getContext()).getLayoutInflater();
        convertView = inflater.inflate(R.layout.pos_table_list, null);
        // Status must not be null, because equals is called on it. A status that matches none of
        // the four codes keeps the layout's own background.
        if(super.getItem(position).status.equals(AppConstants.TableStatusType.BLANK))
            convertView.setBackgroundColor(MyApplication.context.getResources().getColor(R.color.tableColor_blank));
        else if(super.getItem(position).status.equals(AppConstants.TableStatusType.FULL))
            convertView.setBackgroundColor(MyApplication.context.getResources().getColor(R.color.tableColor_full));
        else if(super.getItem(position).status.equals(AppConstants.TableStatusType.RESERVED))
            convertView.setBackgroundColor(MyApplication.context.getResources().getColor(R.color.tableColor_reserve));
        else if(super.getItem(position).status.equals(AppConstants.TableStatusType.PASSIVE))
            convertView.setBackgroundColor(MyApplication.context.getResources().getColor(R.color.tableColor_passive));

        TextView codeTV          = convertView.findViewById(R.id.codeTextview);
        TextView totTicketCountTV   = convertView.findViewById(R.id.totalTicketCountTextview);
        TextView totTicketPriceTV   = convertView.findViewById(R.id.totalTicketPriceTextview);
        TextView activeDurationTV   = convertView.findViewById(R.id.activeDuration);
        TextView statusTV          = convertView.findViewById(R.id.status);

        codeTV.setText(super.getItem(position).code);
        totTicketCountTV.setText(Integer.toString(super.getItem(position).totalTicketCount));
        totTicketPriceTV.setText(Method.formatDoubleAsString(super.getItem(position).totalTicketPrice,2));
        // activeDuration is read as a count of minutes.
        activeDurationTV.setText(getDuration(super.getItem(position).activeDuration));
        statusTV.setText(getStatusName(super.getItem(position).status));
        return convertView;
    }

    /**
     * Returns an empty string for any status outside the four known codes, which leaves the row's
     * status text blank. A null code throws.
     */
    private String getStatusName(String statusCode) {
        String retVal = "";
        if (statusCode.equals(AppConstants.TableStatusType.BLANK))
            retVal = MyApplication.context.getResources().getString(R.string.blank);
        else if (statusCode.equals(AppConstants.TableStatusType.FULL))
            retVal = MyApplication.context.getResources().getString(R.string.full);
        else if (statusCode.equals(AppConstants.TableStatusType.RESERVED))
            retVal = MyApplication.context.getResources().getString(R.string.reserved);
        else if (statusCode.equals(AppConstants.TableStatusType.PASSIVE))
            retVal = MyApplication.context.getResources().getString(R.string.passive);
        return retVal;
    }

    /**
     * Splits the minutes into hours and remaining minutes and pads each part to two digits. 125
     * gives 2 and 5, shown as 02:05; 605 gives 10:05; 0 gives 00:00. Hours are not capped at 24,
     * so 1500 gives 25:00.
     */
    private String getDuration(int totalMinutes) {
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;

        String hourStr = "00";
        String minuteStr = "00";
        if (hour > 0) {
            hourStr = Integer.toString(hour);
        }
        if (minute > 0) {
            minuteStr = Integer.toString(minute);
        }

        // A part of 10 or more keeps its plain digits. A part below 10 gets a leading zero added
        // to the number itself.
        String hourResult = hourStr;
        String minuteResult = minuteStr;
        if (hour < 10) {
            hourResult = "0" + Integer.toString(hour);
        }
        if(minute < 10){
            minuteResult = "0" + Integer.toString(minute);
        }
        return hourResult + ":" + minuteResult;
    }
}
