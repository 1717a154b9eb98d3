/*
 * Stand-in for nend's video ad base (called members only): loads and shows standin.PlainAd, reporting to its
 * action listener and playing-state listener.
 */
package net.nend.android;

import android.app.Activity;
import android.content.Context;

import standin.PlainAd;

public abstract class NendAdVideo {
    private NendAdVideoActionListener listener;
    private final NendAdVideoPlayingState playingState = new NendAdVideoPlayingState();
    private boolean loaded;
    private String mediationName;

    /**
     * The context, spot id and API key are ignored, so every video loads the same plain ad.
     */
    NendAdVideo(Context context, int spotId, String apiKey) {
    }

    public void setActionListener(NendAdVideoActionListener listener) {
        this.listener = listener;
    }

    public void setMediationName(String name) {
        mediationName = name;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This always gives NORMAL here, never PLAYABLE.
     */
    public NendAdVideoType getType() {
        return NendAdVideoType.NORMAL;
    }

    public NendAdVideoPlayingState playingState() {
        return playingState;
    }

    public void loadAd() {
        PlainAd.load("Nend", filled -> {
            loaded = filled;
            if (listener == null) return;
            if (filled) {
                listener.onLoaded(this);
            } else {
                listener.onFailedToLoad(this, 204);
            }
        });
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            if (listener != null) listener.onFailedToPlay(this);
            return;
        }
        loaded = false;
        PlainAd.show(activity, "Nend", new PlainAd.Callbacks() {
            @Override public void onShown() {
                if (listener != null) listener.onShown(NendAdVideo.this);
                playingState.started(NendAdVideo.this);
            }

            @Override public void onCompleted() {
                playingState.completed(NendAdVideo.this);
                // Any listener that implements the rewarded interface gets a fixed item, even on
                // an interstitial.
                if (listener instanceof NendAdRewardedActionListener) {
                    ((NendAdRewardedActionListener) listener).onRewarded(NendAdVideo.this, new NendAdRewardItem("reward", 1));
                }
            }

            @Override public void onClosed() { if (listener != null) listener.onClosed(NendAdVideo.this); }
        });
    }

    public void releaseAd() {
        loaded = false;
        listener = null;
    }
}
