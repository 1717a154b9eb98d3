/*
 * Binds ServiceRecord entries to rows of the service-history list, inflating the servicelist_item
 * layout found by name and creating one ServiceViewHolder per row. Each row shows date, sort and
 * subject in one fixed colour. The record's status code is mapped to a localized label and its own
 * colour. Holders read the listener field at click time, so it can be set or replaced after the
 * adapter is attached.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks3.ResultHandler;

import java.util.ArrayList;
import java.util.List;

public final class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

    public final LayoutInflater inflater;
    public final Context context;
    /**
     * The caller's list is stored as given, so clearItems empties that same list and outside
     * changes appear here.
     */
    public final List items;
    /**
     * Stays null until assigned; holders ignore taps while it is null.
     */
    public ResultHandler listener;

    public final void clearItems() {
        int size = items.size();
        if (size > 0) {
            // Clearing through subList removes every entry in place, and the removal notice uses
            // the size captured first: 7 rows give notifyItemRangeRemoved(0, 7).
            items.subList(0, size).clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public ServiceAdapter(Context context, ArrayList<ServiceRecord> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = context.getResources().getIdentifier("servicelist_item", "layout",context.getPackageName());
        View view = inflater.inflate(resId, parent, false);
        return new ServiceViewHolder(this,view);
    }

    /**
     * Reads the record by position for each column; the list must not change between notifications
     * or the position may point at a different record.
     */
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        ServiceRecord record = (ServiceRecord)items.get(position);
        holder.dateView.setText(record.date);
        holder.dateView.setTextColor(-16777216);
        String value = ((ServiceRecord)items.get(position)).sort;
        holder.sortView.setText(value);
        holder.sortView.setTextColor(-16777216);
        value = ((ServiceRecord)items.get(position)).subject;
        holder.subjectView.setText(value);
        holder.subjectView.setTextColor(-16777216);
        value = ((ServiceRecord)items.get(position)).status;
        int myid = -1;
        Context addContext = null;
        // Status "0", "1" and "2" map to the pending_reply, closed and replied labels. Any other
        // value leaves myid at -1, and the status view is cleared in this bind.
        switch (value) {
            case "0":
                myid = 0;
                break;
            case "1":
                myid = 1;
                break;
            case "2":
                myid = 2;
                break;
        }
        addContext = this.context;
        switch (myid) {
            case 0:
                // Labels are looked up by resource name on every bind. Closed uses the same colour
                // as the other columns, while pending and replied each get their own colour.
                holder.statusView.setText(addContext.getString(addContext.getResources().getIdentifier("pending_reply", "string",addContext.getPackageName())));
                holder.statusView.setTextColor(Color.parseColor("#e05f0a"));
                break;
            case 1:
                holder.statusView.setText(addContext.getString(addContext.getResources().getIdentifier("closed", "string",addContext.getPackageName())));
                holder.statusView.setTextColor(-16777216);
                break;
            case 2:
                holder.statusView.setText(addContext.getString(addContext.getResources().getIdentifier("replied", "string",addContext.getPackageName())));
                holder.statusView.setTextColor(Color.parseColor("#00d38e"));
                break;
            default:
                holder.statusView.setText("");
                holder.statusView.setTextColor(-16777216);
                break;
        }
    }

    /**
     * The count is read live from the shared list, so it follows clearItems and outside edits once
     * they are notified.
     */
    public final int getItemCount() {
        return this.items.size();
    }
}
