/*
 * Binds a list of ProductInfo to rows of the "servicelist_item" layout, which is found by name at
 * runtime. Each row shows an item's title, description and currency, plus a status word chosen
 * from its price field. A click on a row reads parallel lists on the service screen at the same
 * position and replaces its content with a HistoryDetailFragment that receives those values as
 * arguments.
 */
package app.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerex.softstarsdk.sdk_service;

import java.util.List;

public final class ServiceListAdapter extends RecyclerView.Adapter {
   public final List<ProductInfo> items;
   public final LayoutInflater inflater;
   public final Context context;
   /**
    * While this is null, row clicks are ignored. Its c field must hold the service screen.
    */
   public com.applovin.exoplayer2.i.FacebookBindMeHandler listener;

   public ServiceListAdapter(Context context, List<ProductInfo> items) {
      this.inflater = LayoutInflater.from(context);
      this.items = items;
      this.context = context;
   }
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // The layout id is looked up on every view-holder creation.
       int lid = context.getResources().getIdentifier("servicelist_item","layout",context.getPackageName());
       View itemView = inflater.inflate(lid, parent, false);
      return new ServiceViewHolder(itemView);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ServiceViewHolder serviceholder = (ServiceViewHolder)holder;
      serviceholder.dateView.setText(items.get(position).title);
      // −16777216 is 0xFF000000, opaque black. It is set on each bind because recycled rows may
      // still carry an earlier colour.
      serviceholder.dateView.setTextColor(-16777216);
     String title = items.get(position).description;
      serviceholder.sortView.setText(title);
      serviceholder.sortView.setTextColor(-16777216);
       String subject = items.get(position).currency;
      serviceholder.subjectView.setText(subject);
      serviceholder.subjectView.setTextColor(-16777216);
      // The price string is what selects the status below.
      String status = items.get(position).price;


      // "0", "1" and "2" set the status. Any other value clears the text and resets the color,
      // and a null price throws.
      switch(status) {
         case "0":
             serviceholder.statusView.setText(context.getString(context.getResources().getIdentifier("pending_reply", "string", context.getPackageName())));
            serviceholder.statusView.setTextColor(Color.parseColor("#"+"e05f0a"));
            break;
         case "1":
             serviceholder.statusView.setText(context.getString(context.getResources().getIdentifier("closed", "string", context.getPackageName())));
             serviceholder.statusView.setTextColor(-16777216);
            break;
         case "2":
             serviceholder.statusView.setText(context.getString(context.getResources().getIdentifier("replied", "string", context.getPackageName())));
            serviceholder.statusView.setTextColor(Color.parseColor("#"+"00d38e"));
            break;
         default:
            serviceholder.statusView.setText("");
            serviceholder.statusView.setTextColor(-16777216);
      }

   }

   @Override
   public final int getItemCount() {
      int size = this.items.size();
      return size;
   }

   /**
    * The subList view covers indexes 0 to count − 1, and clearing it removes them from the backing
    * list, which must be modifiable. The removal of all rows is then reported to the RecyclerView
    * in a single range.
    */
   public final void clearItems() {
      int count = this.items.size();
      if (count > 0) {
         this.items.subList(0, count - 1 + 1).clear();
         this.notifyItemRangeRemoved(0, count);
      }

   }

   /**
    * An inner class that reads the adapter's context and listener.
    */
   public  final class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public final TextView dateView;
      public final TextView sortView;
      public final TextView subjectView;
      public final TextView statusView;
      public ServiceViewHolder(View itemview) {
         super(itemview);

         // Ids are resolved by name. A name that is missing gives 0, findViewById then returns
         // null, and the first bind fails.
         int dateViewId = context.getResources().getIdentifier("serviceDate","id",context.getPackageName());
         int sortViewId = context.getResources().getIdentifier("serviceSort","id",context.getPackageName());
         int subjectViewId = context.getResources().getIdentifier("serviceSubject","id",context.getPackageName());
         int statusViewId = context.getResources().getIdentifier("serviceStatus","id",context.getPackageName());
          this.dateView = (TextView)itemview.findViewById(dateViewId);
         this.sortView = (TextView)itemview.findViewById(sortViewId);
         this.subjectView = (TextView)itemview.findViewById(subjectViewId);
         this.statusView = (TextView)itemview.findViewById(statusViewId);
         itemview.setOnClickListener(this);
      }

      @Override
      public final void onClick(View view) {
         if (ServiceListAdapter.this.listener == null)return;
         int position = this.getAdapterPosition();
         // NO_POSITION is returned when the row has been removed but layout has not caught up yet.
         if (position == RecyclerView.NO_POSITION) return;
         sdk_service serivce = (sdk_service) listener.c;
         Bundle bundle = new Bundle();
         bundle.putString("GAME_ID", serivce.gameId);
         // orderList and messageList are expected to line up with the adapter's items, so the row
         // position indexes all of them.
         bundle.putString("nid", (String) serivce.orderList.get(position));
         bundle.putString("ServerID", serivce.serverId);
         bundle.putString("status", (String) serivce.messageList.get(position));
         FragmentTransaction ftransaction = serivce.getSupportFragmentManager().beginTransaction();
         serivce.questionFragment = new HistoryDetailFragment();
         serivce.questionFragment.setArguments(bundle);
         // The fragment replaces the history container under the tag "HistoryDetailFragment", and
         // the back-stack entry lets Back return to the list.
         ftransaction.replace(serivce.layHistoryId, serivce.questionFragment, "HistoryDetailFragment");
         ftransaction.addToBackStack("HistoryDataFragment");
         ftransaction.commit();
      }
   }
}
