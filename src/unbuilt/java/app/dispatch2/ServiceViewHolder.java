/*
 * Holds the four text views of one service-list row, found by resource name, and opens a history
 * detail fragment when the row is clicked. A click does nothing until the adapter's listener is
 * set. The listener's context must be an sdk_service, whose titles and contents lists are indexed
 * by the row's adapter position. The new fragment replaces the one in the layHistoryId container,
 * and the transaction is added to the back stack so Back returns to the list.
 */
package app.dispatch2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerex.softstarsdk.sdk_service;

public final class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView serviceDateText;
    public final TextView serviceSortText;
    public final TextView serviceSubjectText;
    public final TextView serviceStatusText;
    public final ServiceAdapter adapter;

    public ServiceViewHolder(ServiceAdapter serviceAdapter, View view) {
        super(view);
        adapter = serviceAdapter;
        Resources res = adapter.context.getResources();
        Context ctx = adapter.context;
        int date_id = res.getIdentifier("serviceDate", "id", ctx.getPackageName());
        int sort_id = ctx.getResources().getIdentifier("serviceSort", "id", ctx.getPackageName());
        int subject_id = ctx.getResources().getIdentifier("serviceSubject", "id", ctx.getPackageName());
        int status_id = ctx.getResources().getIdentifier("serviceStatus", "id", ctx.getPackageName());
        serviceDateText = view.findViewById(date_id);
        serviceSortText = view.findViewById(sort_id);
        serviceSubjectText = view.findViewById(subject_id);
        serviceStatusText = view.findViewById(status_id);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ResponseDispatcher listener = adapter.listener;
        if (listener != null) {
            int postion = getAdapterPosition();
            // NO_POSITION occurs when the row has been removed, for example by clearItems, before
            // layout catches up. Indexing the lists then would use a position that no longer
            // exists.
            if (postion == RecyclerView.NO_POSITION) {
                return;
            }
            sdk_service service = ((sdk_service) listener.context);
            String data = (String) service.titles.get(postion);
            Bundle args = new Bundle();
            args.putString("GAME_ID", service.gameId);
            // nid and status come from titles and contents at the clicked position, so both lists
            // must be at least as long as the adapter's items.
            args.putString("nid", (String) service.titles.get(postion));
            args.putString("ServerID", service.serverId);
            args.putString("status", (String) service.contents.get(postion));
            FragmentTransaction ft = service.getSupportFragmentManager().beginTransaction();
            service.historyFragment = new HistoryDetailFragment();
            service.historyFragment.setArguments(args);
            ft.replace(service.layHistoryId, service.historyFragment, "HistoryDetailFragment");
            ft.addToBackStack("HistoryDataFragment");
            ft.commit();
        }
    }
}
