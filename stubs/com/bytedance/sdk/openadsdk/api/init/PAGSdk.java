/* Stand-in for the Pangle SDK (called members only: its start-up and its version, which the ad events report). */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import standin.PlainAd;

public final class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    private static PAGConfig config;

    /** Starts the SDK for the config's app id; the callback hears the result on the main thread. */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGSdk.config = config;
        PlainAd.post(callback::success);
    }

    public static String getSDKVersion() {
        return "5.7.0.2";
    }
}
