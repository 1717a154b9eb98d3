/* Stand-in for the AppLovin SDK (called members only: its version, which the ad events report). */
package com.applovin.sdk;

public final class AppLovinSdk {
    public static final String VERSION = "11.11.3";
}
