/*
 * ListView adapter that shows one row per OrderRecord, with order number, date, amount and server
 * name in four black text views. The row layout and view ids are looked up by resource name. A
 * newly inflated row caches its four views in a TextViewHolder stored as the view tag, and
 * recycled rows reuse that holder. Items must be OrderRecord instances, or getView throws
 * ClassCastException.
 */
package app.dispatch2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmerex.softstarsdk.OrderRecords;

import java.util.ArrayList;

public final class OrderListAdapter extends BaseAdapter {
    public final Context context;

    /**
     * The caller's list is kept as given; getCount and getView read it on every call.
     */
    public final ArrayList items;
    public final LayoutInflater inflater;
    /**
     * The OrderRecords activity supplies both the inflater and the context used for resource
     * lookups.
     */
    public OrderListAdapter(OrderRecords orderRecords,
                            ArrayList orderRecord) {
        inflater = LayoutInflater.from(orderRecords);
        items = orderRecord;
        context=orderRecords;
    }
    @Override
    public final int getCount(){
        return items.size();
    }

    @Override
    public final Object getItem(int position){
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // indexOf returns the first equal element, and OrderRecord does not override equals, so
        // this matches position unless one object appears twice; a record at both 0 and 3 gets id
        // 0 for both.
        return items.indexOf(items.get(position));
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TextViewHolder holder;
        // A row is inflated only when no view is offered for reuse; inflating with a null parent
        // means the root's layout params from the XML are not applied.
        if(view==null){
            int orderlistId=context.getResources().getIdentifier("orderlist_item", "layout", context.getPackageName());
            view=inflater.inflate(orderlistId, null);
            int orderNumberId=context.getResources().getIdentifier("orderNumber", "id", context.getPackageName());
            int orderDateId=context.getResources().getIdentifier("orderDate", "id", context.getPackageName());
            int orderAmountId=context.getResources().getIdentifier("orderAmount", "id", context.getPackageName());
            int orderServerNameId=context.getResources().getIdentifier("orderServername", "id", context.getPackageName());
            holder=new TextViewHolder((TextView)view.findViewById(orderNumberId),
                    (TextView)view.findViewById(orderDateId),
                    (TextView)view.findViewById(orderAmountId),
                    (TextView)view.findViewById(orderServerNameId));
            view.setTag(holder);

        }else{
            // A recycled row must have come from this adapter, because its tag is cast to
            // TextViewHolder.
            holder=(TextViewHolder) view.getTag();
        }
        // firstText to fourthText hold number, date, amount and server name, in the order they
        // were passed to the holder; colors are set again on every bind because rows are reused.
        holder.firstText.setText(((OrderRecord)items.get(position)).orderNumber);
        holder.firstText.setTextColor(Color.BLACK);
        String orderDate=((OrderRecord)items.get(position)).orderDate;
        holder.secondText.setText(orderDate);
        holder.secondText.setTextColor(Color.BLACK);
        String orderAmount=((OrderRecord)items.get(position)).orderAmount;
        holder.thirdText.setText(orderAmount);
        holder.thirdText.setTextColor(Color.BLACK);
        String orderServerName=((OrderRecord)items.get(position)).serverName;
        holder.fourthText.setText(orderServerName);
        holder.fourthText.setTextColor(Color.BLACK);
        return view;
    }
}
