/*
 * Adapts a list of OrderDetail records to RecyclerView rows in a service list. Rows are inflated
 * from the layout resource named servicelist_item. Each ServiceViewHolder has four text fields
 * filled from its record, and the status text is chosen from the record's serverName code. The
 * constructor keeps the caller's list by reference, so clearItems empties that same list. The view
 * holders read the listener field when a row is clicked.
 */
package app.dispatch2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
    public final List items;
    public final Context context;
    public final LayoutInflater inflater;
    public ResponseDispatcher listener;

    public ServiceAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ServiceViewHolder holder, int index) {
        ServiceViewHolder target = holder;
        int position;
        // The date view shows orderNumber, the sort view orderDate and the subject view
        // orderAmount. Colors are reset on every bind because recycled holders keep their previous
        // state.
        holder.serviceDateText.setText(((OrderDetail) items.get(index)).orderNumber);
        target.serviceDateText.setTextColor(Color.BLACK);
        target.serviceSortText.setText(((OrderDetail) items.get(index)).orderDate);
        target.serviceSortText.setTextColor(Color.BLACK);
        target.serviceSubjectText.setText(((OrderDetail) items.get(index)).orderAmount);
        target.serviceSubjectText.setTextColor(Color.BLACK);
        String serverName = ((OrderDetail) items.get(index)).serverName;
        // Codes "0", "1" and "2" select the pending, closed and replied statuses.
        switch (serverName) {
            case "0":
                position = 0;
                break;
            case "1":
                position = 1;
                break;
            case "2":
                position = 2;
                break;
            default:
                // Unknown codes clear the status text and reset its color.
                position = -1;
                break;
        }
        Context context = this.context;
        switch (position) {
            case 0:
                // Status strings are looked up by resource name at runtime. A missing name yields
                // id 0, and getString then throws.
                target.serviceStatusText.setText(context.getString(context.getResources().getIdentifier("pending_reply", "string", context.getPackageName())));
                target.serviceStatusText.setTextColor(Color.parseColor("#e05f0a"));
                return;
            case 1:
                target.serviceStatusText.setText(context.getString(context.getResources().getIdentifier("closed", "string", context.getPackageName())));
                target.serviceStatusText.setTextColor(Color.BLACK);
                return;
            case 2:
                target.serviceStatusText.setText(context.getString(context.getResources().getIdentifier("replied", "string", context.getPackageName())));
                target.serviceStatusText.setTextColor(Color.parseColor("#00d38e"));
                return;
            default:
                target.serviceStatusText.setText("");
                target.serviceStatusText.setTextColor(Color.BLACK);
                return;
        }
    }

    @Override
    public final ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context;
        return new ServiceViewHolder(this, inflater.inflate(context.getResources().getIdentifier("servicelist_item", "layout", context.getPackageName()), parent, false));
    }

    /**
     * Removes all items at once and reports them as one range. For example, 3 items give
     * notifyItemRangeRemoved(0, 3). An empty list sends no notification.
     */
    public final void clearItems() {
        List item = items;
        int size = item.size();
        if (size > 0) {
            item.subList(0, size).clear();
            notifyItemRangeRemoved(0, size);
        }
    }
}
