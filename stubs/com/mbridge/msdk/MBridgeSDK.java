/* Stand-in for the Mintegral SDK object (called members only). */
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import standin.PlainAd;

public final class MBridgeSDK {
    private Boolean coppa;
    private Integer consent;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setCoppaStatus(Context context, boolean coppa) {
        this.coppa = coppa;
    }

    public void setConsentStatus(Context context, int consent) {
        this.consent = consent;
    }

    /**
     * This stub always reports success and ignores the configuration, whereas Mintegral can report
     * onInitFail.
     */
    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        PlainAd.post(listener::onInitSuccess);
    }
}
