/* Stand-in for Mintegral's reward video handler (called members only): loads and shows standin.PlainAd. */
package com.mbridge.msdk.out;

import android.content.Context;

import standin.PlainAd;

public final class MBRewardVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;
    private int mute;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        PlainAd.load("Mintegral", filled -> {
            ready = filled;
            if (listener == null) return;
            if (filled) {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            } else {
                listener.onVideoLoadFail(ids, "no fill");
            }
        });
    }

    /** 1 muted, 2 with sound. */
    public void playVideoMute(int mute) {
        // The mute setting is stored but never applied to the shown ad in this stub, unlike
        // Mintegral, which plays muted or with sound.
        this.mute = mute;
    }

    public void show() {
        if (!ready) {
            if (listener != null) listener.onShowFail(ids, "not ready");
            return;
        }
        ready = false;
        PlainAd.show(context, "Mintegral", new PlainAd.Callbacks() {
            private boolean complete;

            @Override public void onShown() { if (listener != null) listener.onAdShow(ids); }

            @Override public void onCompleted() {
                complete = true;
                if (listener != null) listener.onVideoComplete(ids);
            }

            @Override public void onClosed() { if (listener != null) listener.onAdClose(ids, new RewardInfo(complete)); }
        });
    }

    public void clearVideoCache() {
        ready = false;
    }

    public void clearBitmapCache() {
    }
}
