/* Stand-in for AdColony's app options (called members only): keeps the privacy and test settings. */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public final class AdColonyAppOptions {
    public static final String COPPA = "COPPA";
    public static final String GDPR = "GDPR";

    final Map<String, Object> values = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        values.put(framework + "_required", required);
        return this;
    }

    public AdColonyAppOptions setIsChildDirectedApp(boolean childDirected) {
        values.put("child_directed", childDirected);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        values.put(framework + "_consent", consent);
        return this;
    }

    public AdColonyAppOptions setTestModeEnabled(boolean testMode) {
        values.put("test_mode", testMode);
        return this;
    }
}
