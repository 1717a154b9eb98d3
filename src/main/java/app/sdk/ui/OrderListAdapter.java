/*
 * Feeds a list widget with one row per OrderRecord, each row showing the order's number, date,
 * amount and server name in black. getView inflates the orderlist_item layout from the host
 * package only when no recycled view is offered, caching its four TextViews in a ViewHolder stored
 * as the view's tag. Recycled views reuse that holder and only have their text rewritten. The list
 * is held by reference, so changes to it appear on the next getView.
 */
package app.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmerex.softstarsdk.OrderRecords;

import java.util.List;

public final class OrderListAdapter extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final List<OrderRecord> orders;

    /**
     * The context is an OrderRecords instance; it supplies the inflater and the resources used to
     * resolve layout and view ids by name.
     */
    public OrderListAdapter(OrderRecords context, List<OrderRecord> orders) {
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.orders.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OrderListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout parameters are not
            // applied.
            View view = this.inflater.inflate(this.context.getResources().getIdentifier("orderlist_item", "layout", this.context.getPackageName()), (ViewGroup)null);
            int orderNumber = this.context.getResources().getIdentifier("orderNumber", "id", this.context.getPackageName());
            int orderDate = this.context.getResources().getIdentifier("orderDate", "id", this.context.getPackageName());
            int orderAmount = this.context.getResources().getIdentifier("orderAmount", "id", this.context.getPackageName());
            int orderServername = this.context.getResources().getIdentifier("orderServername", "id", this.context.getPackageName());
            viewHolder = new OrderListAdapter.ViewHolder((TextView)view.findViewById(orderNumber), (TextView)view.findViewById(orderDate), (TextView)view.findViewById(orderAmount), (TextView)view.findViewById(orderServername));
            // The holder travels with the view, so a recycled convertView later returns these four
            // TextViews from its tag without another findViewById.
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (OrderListAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.orderNumberView.setText(this.orders.get(position).orderNumber);
        // -16777216 is 0xFF000000, opaque black, set on every bind so recycled rows always match.
        viewHolder.orderNumberView.setTextColor(-16777216);
        viewHolder.orderDateView.setText(this.orders.get(position).orderDate);
        viewHolder.orderDateView.setTextColor(-16777216);
        viewHolder.orderAmountView.setText(this.orders.get(position).orderAmount);
        viewHolder.orderAmountView.setTextColor(-16777216);
        viewHolder.serverNameView.setText(this.orders.get(position).serverName);
        viewHolder.serverNameView.setTextColor(-16777216);

        return convertView;
    }

    @Override
    public final long getItemId(int position) {
        // indexOf finds the first element equal to the one at position; OrderRecord keeps
        // Object.equals, so that is the first occurrence of the same instance, and list [A, B, A]
        // at position 2 yields id 0.
        return this.orders.indexOf(this.orders.get(position));
    }

    /**
     * Caches the four TextViews of one inflated row.
     */
    public final class ViewHolder {

        public final TextView orderNumberView;
        public final TextView orderDateView;
        public final TextView orderAmountView;
        public final TextView serverNameView;

        public ViewHolder(TextView orderNumberView, TextView orderDateView, TextView orderAmountView, TextView serverNameView) {
            this.orderNumberView = orderNumberView;
            this.orderDateView = orderDateView;
            this.orderAmountView = orderAmountView;
            this.serverNameView = serverNameView;
        }
    }
}
