/*
 * Stand-in for ironSource's demand-only API (called members only): each instance id loads and shows
 * standin.PlainAd, reported to the registered listeners.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.PlainAd;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final Map<String, String> metaData = new HashMap<>();
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyVideos = new HashSet<>();
    private static Activity activity;
    private static Boolean consent;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    /**
     * This is empty in this stub, so the app key and ad units are ignored, while ironSource starts
     * its demand-only mode with them.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
    }

    /**
     * Metadata and consent are only stored in this stub, and no request reads them, whereas
     * ironSource applies them to its ads.
     */
    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    /**
     * Both lifecycle calls are empty in this stub, unlike ironSource, which acts on activity pause
     * and resume.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyVideos.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        IronSource.activity = activity;
        PlainAd.load("IronSource", filled -> {
            if (interstitialListener == null) return;
            if (filled) {
                readyInterstitials.add(instanceId);
                interstitialListener.onInterstitialAdReady(instanceId);
            } else {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(509, "No ads to show"));
            }
        });
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        IronSource.activity = activity;
        PlainAd.load("IronSource", filled -> {
            if (rewardedVideoListener == null) return;
            if (filled) {
                readyVideos.add(instanceId);
                rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(509, "No ads to show"));
            }
        });
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        ISDemandOnlyInterstitialListener listener = interstitialListener;
        if (listener == null) return;
        if (!readyInterstitials.remove(instanceId) || activity == null) {
            listener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
            return;
        }
        PlainAd.show(activity, "IronSource", new PlainAd.Callbacks() {
            @Override public void onShown() { listener.onInterstitialAdOpened(instanceId); }
            @Override public void onCompleted() { }
            @Override public void onClosed() { listener.onInterstitialAdClosed(instanceId); }
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) return;
        if (!readyVideos.remove(instanceId) || activity == null) {
            listener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
            return;
        }
        PlainAd.show(activity, "IronSource", new PlainAd.Callbacks() {
            @Override public void onShown() { listener.onRewardedVideoAdOpened(instanceId); }
            @Override public void onCompleted() { listener.onRewardedVideoAdRewarded(instanceId); }
            @Override public void onClosed() { listener.onRewardedVideoAdClosed(instanceId); }
        });
    }
}
