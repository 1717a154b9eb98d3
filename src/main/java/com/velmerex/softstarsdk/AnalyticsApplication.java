package com.velmerex.softstarsdk;

import android.app.Application;

/**
 * The SDK's Application base: the game's Application extends it. pkgName (the app's package name) ends the
 * SDK's broadcast actions; it is a constant so that classes reading it in static initializers see it set.
 * The SDK's test servers stay off unless the system property softstar.testMode is "true".
 */
public class AnalyticsApplication extends Application {
    public static final String pkgName = "com.softstar.dwave";

    public static boolean isTestMode() {
        return Boolean.getBoolean("softstar.testMode");
    }

    public static boolean isDebug() {
        return isTestMode();
    }

    public static boolean isDebugEnabled() {
        return isTestMode();
    }
}
