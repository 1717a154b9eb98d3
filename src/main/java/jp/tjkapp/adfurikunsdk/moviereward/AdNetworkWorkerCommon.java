package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Bundle;

/**
 * What every network worker has: its network's key and name, the network SDK's version, the
 * registration parameters it was given, and its loading, playing and test-mode state. A worker is
 * created for one network, initialised (initWorker), then preloads and plays.
 */
public abstract class AdNetworkWorkerCommon {
    public boolean mIsLoading;
    public boolean mIsPlaying;
    public boolean mIsTestMode;
    public String mSdkVersion = "";
    public String mAppId = "";
    public String mUserAdId = "";
    /** The network's registration parameters from the ad configuration. */
    public Bundle params;

    public abstract String getAdNetworkKey();

    public abstract String getAdNetworkName();

    public abstract void initWorker();

    public abstract boolean isPrepared();

    /** Whether the network's registration parameters are complete. */
    public abstract boolean isCheckParams(Bundle params);

    /** Takes the network's entry of the ad configuration: its parameters, app id and ad id. */
    public void initCommon(AdInfoDetail detail) {
        params = detail.convertParamToBundle();
        mAppId = detail.getAppId();
        mUserAdId = detail.getUserAdId();
    }

    public String getAdNetworkVersion() {
        return mSdkVersion;
    }

    /** Whether the network has its own test ads. */
    public boolean isProvideTestMode() {
        return false;
    }

    public void preload() {
        mIsLoading = true;
    }

    public void play() {
    }

    /** The network has started showing the ad. */
    public void onPlayStarted() {
        mIsPlaying = true;
    }

    public void destroy() {
        mIsLoading = false;
        mIsPlaying = false;
    }

    /** " [name(key)]", appended to the worker's log lines. */
    public String logPrefix() {
        return " [" + getAdNetworkName() + "(" + getAdNetworkKey() + ")]";
    }

    public boolean isAdNetworkParamsValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** The network's SDK class is present in the app. */
    public static boolean isEnable(String adNetworkKey, String requiredClassName) {
        if (requiredClassName == null || requiredClassName.trim().isEmpty()) {
            return false;
        }
        boolean exists = Util.Companion.isExistLibrary(requiredClassName);
        if (!exists) {
            LogUtil.Companion.debug_e("adfurikun", adNetworkKey + ": " + requiredClassName + " is not found", null);
        }
        return exists;
    }
}
