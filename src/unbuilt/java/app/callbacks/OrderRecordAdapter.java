/*
 * Feeds order records from an OrderRecords screen into a list view. Each row comes from the
 * orderlist_item layout, whose ids are looked up by name at runtime. Its four text views are
 * cached in an OrderViewHolder stored as the row's tag, so recycled rows skip both inflation and
 * lookups. getView then fills the order number, date, amount and server name from the
 * OrderRecordItem at that position. The items list is held by reference, so outside changes show
 * once the adapter is notified.
 */
package app.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmerex.softstarsdk.OrderRecords;

import java.util.ArrayList;
import java.util.List;

public final class OrderRecordAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * A raw list whose elements getView casts to OrderRecordItem, so any other element type throws
     * ClassCastException when its row is drawn.
     */
    public final ArrayList items;
    public final Context context;

    /**
     * The OrderRecords activity is both the inflater's source and the context for resource
     * lookups.
     */
    public OrderRecordAdapter(OrderRecords records, ArrayList items) {
        this.inflater = LayoutInflater.from(records);
        this.items = items;
        this.context = records;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        List list = this.items;
        Object item = list.get(index);
        // Returns the first index of an equal item rather than the position. For example, with
        // equal items at 0 and 3, position 3 gets id 0.
        return (long)list.indexOf(item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView dateView;
        TextView amountView;
        TextView servernameView;
        OrderViewHolder holder;
        List list = this.items;
        if (convertView == null) {
            Context ctx = this.context;
            String resName = "orderlist_item";
            String packageName = "layout";
            // getIdentifier returns 0 when no resource of that name exists, and inflating id 0
            // throws Resources.NotFoundException.
            int layoutId = ctx.getResources().getIdentifier(resName, packageName, ctx.getPackageName());
            LayoutInflater mInflater = this.inflater;
            // Inflated without a parent, so the layout params on the XML root are not applied.
            View inflated = mInflater.inflate(layoutId, null);

            // R.id.orderNumber
            Context ctx2 = this.context;
            int numId = ctx2.getResources().getIdentifier("orderNumber", "id", ctx2.getPackageName());
            // R.id.orderDate
            Context ctx3 = this.context;
            int dateId = ctx3.getResources().getIdentifier("orderDate", "id", ctx3.getPackageName());
            // R.id.orderAmount
            Context ctx4 = this.context;
            int amountId = ctx4.getResources().getIdentifier("orderAmount", "id", ctx4.getPackageName());
            // R.id.orderServername
            Context ctx5 = this.context;
            int servernameId = ctx5.getResources().getIdentifier("orderServername", "id", ctx5.getPackageName());

            TextView orderNumberView = (TextView) inflated.findViewById(numId);
            TextView orderDateView = (TextView) inflated.findViewById(dateId);
            TextView amountView2 = (TextView) inflated.findViewById(amountId);
            TextView servernameView2 = (TextView) inflated.findViewById(servernameId);
            holder = new OrderViewHolder(orderNumberView, orderDateView, amountView2, servernameView2);
            // The tag is what lets the else branch below reuse the row, since a recycled row from
            // this adapter carries its holder.
            inflated.setTag(holder);
            convertView = inflated;
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // 訂單編號
        TextView numV = holder.numberView;
        Object numItem = list.get(position);
        String numText = ((OrderRecordItem) numItem).orderNumber;
        numV.setText(numText);
        TextView numV2 = holder.numberView;
        // -16777216 is 0xFF000000, opaque black. The color is set on every bind, so a recycled row
        // never keeps another color.
        numV2.setTextColor(-16777216);

        // 訂單日期
        String dateText = ((OrderRecordItem) list.get(position)).orderDate;
        dateView = holder.dateView;
        dateView.setText(dateText);
        dateView = holder.dateView;
        dateView.setTextColor(-16777216);

        // 訂單金額
        String amountText = ((OrderRecordItem) list.get(position)).orderAmount;
        amountView = holder.amountView;
        amountView.setText(amountText);
        amountView = holder.amountView;
        amountView.setTextColor(-16777216);

        // 伺服器名稱
        String servText = ((OrderRecordItem) list.get(position)).orderServername;
        servernameView = holder.servernameView;
        servernameView.setText(servText);
        servernameView = holder.servernameView;
        servernameView.setTextColor(-16777216);

        return convertView;
    }
}
