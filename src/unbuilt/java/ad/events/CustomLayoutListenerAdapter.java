/*
 * Wraps a custom layout event listener as a q_2, so it can sit where CloseEventTask reads one. a()
 * calls Objects.requireNonNull on the stored listener, so it throws NullPointerException when the
 * adapter was built with null.
 */
package ad.events;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdCustomLayoutEventListener;
import com.elvovia.ad.internal.q_2;

import java.util.Objects;

public final class CustomLayoutListenerAdapter implements q_2 {
    public final FiveAdCustomLayoutEventListener listener;

    public CustomLayoutListenerAdapter(FiveAdCustomLayoutEventListener fiveAdCustomLayoutEventListener, FiveAdCustomLayout fiveAdCustomLayout) {
        this.listener = fiveAdCustomLayoutEventListener;
    }

    @Override
    public final void a() {
        Objects.requireNonNull(this.listener);
    }
}
