/*
 * Holds the four text views of one service-history row and opens the detail screen when the row is
 * tapped. Views are found by resource name at runtime through the adapter's context. A click reads
 * the adapter's current listener and treats its target as the sdk_service activity. It then
 * replaces that activity's history container with a HistoryDetailFragment built from the tapped
 * row's entries.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks3.ResultHandler;
import app.sdk.ui.HistoryDetailFragment;

import com.velmerex.softstarsdk.sdk_service;

public final class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView dateView;
    public final TextView sortView;
    public final TextView subjectView;
    public final TextView statusView;

    public final ServiceAdapter adapter;
    public ServiceViewHolder(ServiceAdapter serviceAdapter, View itemView) {
        super(itemView);
        this.adapter = serviceAdapter;
        // Ids come from getIdentifier by name, so the row layout must define views with exactly
        // these names; an unknown name gives 0 and no view is found.
        int resIdDate = serviceAdapter.context.getResources().getIdentifier("serviceDate", "id", serviceAdapter.context.getPackageName());
        int resIdSort = serviceAdapter.context.getResources().getIdentifier("serviceSort", "id", serviceAdapter.context.getPackageName());
        int resIdSubject = serviceAdapter.context.getResources().getIdentifier("serviceSubject", "id", serviceAdapter.context.getPackageName());
        int resIdStatus = serviceAdapter.context.getResources().getIdentifier("serviceStatus", "id", serviceAdapter.context.getPackageName());
        this.dateView = itemView.findViewById(resIdDate);
        this.sortView = itemView.findViewById(resIdSort);
        this.subjectView = itemView.findViewById(resIdSubject);
        this.statusView = itemView.findViewById(resIdStatus);
        itemView.setOnClickListener(this);
    }

    public final void onClick(View v) {
        // The listener is read at click time, so setting it on the adapter after rows exist still
        // takes effect.
        ResultHandler listener = adapter.listener;
        if (listener != null) {
            // The adapter position indexes the activity's replies and attachments lists directly,
            // so those lists must stay in the same order and length as the adapter's items.
            int pos = this.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            sdk_service service = ((sdk_service)listener.target);
            String nid = (String) service.replies.get(pos);
            Bundle bundles = new Bundle();
            bundles.putString("GAME_ID", service.gameId);
            bundles.putString("nid", (String) service.replies.get(pos));
            bundles.putString("ServerID", service.serverId);
            // The status argument is taken from the attachments list at the same position, not
            // from the row's record.
            bundles.putString("status", (String) service.attachments.get(pos));
            FragmentTransaction transaction = service.getSupportFragmentManager().beginTransaction();
            service.postFragment = new HistoryDetailFragment();
            service.postFragment.setArguments(bundles);
            transaction.replace(service.layHistoryId, service.postFragment,"HistoryDetailFragment");
            // Adding the transaction to the back stack makes Back return to the history list
            // instead of leaving the activity.
            transaction.addToBackStack("HistoryDataFragment");
            transaction.commit();
        }
    }
}
