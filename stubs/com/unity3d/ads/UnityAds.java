/* Stand-in for the Unity Ads SDK (called members only: its version, which the ad events report). */
package com.unity3d.ads;

public final class UnityAds {
    public static String getVersion() {
        return "4.9.2";
    }
}
