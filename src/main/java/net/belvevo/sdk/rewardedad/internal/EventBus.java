/*
 * Keeps one process-wide map from an ad unit UUID to the Subscriber that receives that ad's
 * playback events; publishers register with subscribe and later look the subscriber up by the same
 * UUID.
 */
package net.belvevo.sdk.rewardedad.internal;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EventBus {
    private static final Object LOCK = new Object();
    private static EventBus instance;

    public static EventBus getInstance() {
        // The lock makes the lazy creation happen once even when several threads make the first
        // call together.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EventBus();
            }
            return instance;
        }
    }

    public interface Subscriber {
        void onStarted();

        void onClosed(@NonNull Activity activity);

        void onClicked();

        void onFailedToPlay(String message);

        void onOpened();

        void onShouldReward();
    }

    private final Map<UUID, Subscriber> subscribers = new HashMap<>();

    @Nullable
    public Subscriber getSubscriber(@NonNull UUID adUnit) {
        return subscribers.get(adUnit);
    }

    /**
     * Registering again under the same UUID replaces the earlier subscriber.
     */
    public void subscribe(@NonNull UUID publisher, @NonNull Subscriber subscriber) {
        subscribers.put(publisher, subscriber);
    }
}
