/* Stand-in for AMoAd's interstitial video (called members only): one per sid, loads and shows standin.PlainAd. */
package com.amoad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.PlainAd;

public final class AMoAdInterstitialVideo {
    public interface Listener {
        void onLoad(AMoAdInterstitialVideo video, AdResult result);

        void onStart(AMoAdInterstitialVideo video);

        void onComplete(AMoAdInterstitialVideo video);

        void onFailed(AMoAdInterstitialVideo video);

        void onShown(AMoAdInterstitialVideo video);

        void onDismissed(AMoAdInterstitialVideo video);

        void onClick(AMoAdInterstitialVideo video);
    }

    private static final Map<String, AMoAdInterstitialVideo> shared = new HashMap<>();
    private Listener listener;
    private boolean loaded;
    private boolean cancellable;

    public static synchronized AMoAdInterstitialVideo sharedInstance(Context context, String sid, String tag) {
        String key = sid + "/" + tag;
        AMoAdInterstitialVideo video = shared.get(key);
        if (video == null) {
            video = new AMoAdInterstitialVideo();
            shared.put(key, video);
        }
        return video;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(Context context) {
        PlainAd.load("AmoAd", filled -> {
            loaded = filled;
            if (listener != null) listener.onLoad(this, filled ? AdResult.Success : AdResult.Empty);
        });
    }

    public void show(Context context) {
        if (!loaded) {
            if (listener != null) listener.onFailed(this);
            return;
        }
        loaded = false;
        PlainAd.show(context, "AmoAd", new PlainAd.Callbacks() {
            @Override public void onShown() {
                if (listener == null) return;
                listener.onShown(AMoAdInterstitialVideo.this);
                listener.onStart(AMoAdInterstitialVideo.this);
            }
            @Override public void onCompleted() { if (listener != null) listener.onComplete(AMoAdInterstitialVideo.this); }
            @Override public void onClosed() { if (listener != null) listener.onDismissed(AMoAdInterstitialVideo.this); }
        });
    }

    public void dismiss(Context context) {
        loaded = false;
    }
}
