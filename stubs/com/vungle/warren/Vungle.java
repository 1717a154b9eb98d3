/*
 * Stand-in for the Vungle 6 SDK's entry class (called members only): after init, each placement loads and
 * shows standin.PlainAd.
 */
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

import standin.PlainAd;

public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static Context context;
    private static boolean initialized;
    private static Consent consent;
    private static final Set<String> loaded = new HashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context.getApplicationContext();
        PlainAd.post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Loads work before init in this stub and ignore the config, while Vungle 6 fails a load made
     * before init with a not-initialised error.
     */
    public static void loadAd(String placementId, AdConfig config, LoadAdCallback callback) {
        PlainAd.load("Vungle", filled -> {
            if (filled) {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
            }
        });
    }

    /**
     * The config (mute, immersive mode, back button) is ignored by this stub.
     */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loaded.remove(placementId) || context == null) {
            callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY));
            return;
        }
        PlainAd.show(context, "Vungle", new PlainAd.Callbacks() {
            private boolean complete;

            @Override public void onShown() {
                callback.creativeId("vungle-" + placementId);
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
            }

            @Override public void onCompleted() {
                complete = true;
                callback.onAdRewarded(placementId);
            }

            @Override public void onClosed() {
                callback.onAdEnd(placementId, complete, false);
                callback.onAdEnd(placementId);
            }
        });
    }
}
