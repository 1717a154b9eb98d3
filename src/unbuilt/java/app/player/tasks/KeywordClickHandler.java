/*
 * Routes item clicks to a static helper together with three stored objects; its listener event
 * does nothing.
 */
package app.player.tasks;

import java.util.List;

import util.ListenerGroup.ResponseListener;

public final class KeywordClickHandler implements ResponseListener, com.applovin.impl.mediation.debugger.ui.d.d_2.a_2 {
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * viewModel is later read as a List, so it must be one by the time a click arrives.
     */
    public KeywordClickHandler(Object adapter, Object viewModel, Object params) {
        this.first = adapter;
        this.second = viewModel;
        this.third = params;
    }

    @Override
    public final void invoke(Object listener) {
        // Nothing to deliver for this event.
    }

    @Override
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 view) {
        // Stored values go first, then the clicked item and its view.
        com.applovin.impl.mediation.debugger.ui.a.d_2.a((com.applovin.impl.mediation.debugger.ui.a.d_2) this.first, (List) this.second, (com.applovin.impl.sdk.n_2) this.third, item, view);
    }
}
