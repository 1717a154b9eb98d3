/* Stand-in for ironSource's utilities (called members only). */
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    public static String getSDKVersion() {
        return "7.5.1";
    }
}
