/* Stand-in for the Pangle SDK (called members only: its version, which the ad events report). */
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGSdk {
    public static String getSDKVersion() {
        return "5.7.0.2";
    }
}
