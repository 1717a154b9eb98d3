/*
 * Holds one network entry of the configuration. The constructor copies its key, ad id, per-country
 * weights and params block, and convertParamToBundle turns the params into a Bundle of strings and
 * string lists. The remaining fields are timestamps that callers set and read through plain
 * accessors.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One network of the ad configuration: its key, the ad id it serves, its weight per country and
 * its registration parameters, plus the times the events measure from.
 */
public final class AdInfoDetail {
    private final String adNetworkKey;
    private final String userAdId;
    private final String appId;
    /**
     * Keyed by the weight object's keys; a value optInt can't read as a number is stored as 0.
     */
    private final HashMap<String, Integer> weight = new HashMap<>();
    private final JSONObject params;
    /**
     * These start at 0 and change only through the setters below; nothing in this class reads
     * them.
     */
    private long startLookupTime;
    private long startReadyTime;
    private long startImpressionTime;
    private long startFinishTime;
    private long startRenderTime;
    private long impressionAfterLookupTime;

    AdInfoDetail(String appId, JSONObject json) {
        this.appId = appId;
        // Missing keys read as empty strings.
        adNetworkKey = json.optString("adnetwork_key");
        userAdId = json.optString("user_ad_id");
        JSONObject weights = json.optJSONObject("weight");
        if (weights != null) {
            for (Iterator<String> keys = weights.keys(); keys.hasNext(); ) {
                String country = keys.next();
                weight.put(country, weights.optInt(country));
            }
        }
        JSONObject p = json.optJSONObject("params");
        // params is never null, so convertParamToBundle needs no check, and a missing block yields
        // an empty Bundle.
        params = p == null ? new JSONObject() : p;
    }

    public String getAdNetworkKey() {
        return adNetworkKey;
    }

    public String getUserAdId() {
        return userAdId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The live map, not a copy.
     */
    public HashMap<String, Integer> getWeight() {
        return weight;
    }

    /** The parameters as the workers read them: lists as string lists, everything else as strings. */
    public Bundle convertParamToBundle() {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // An array value becomes a string list and anything else a single string, numbers
            // included: {"ids":["a",1],"zone":5} gives ids as ["a", "1"] and zone as "5".
            JSONArray array = params.optJSONArray(key);
            if (array != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
                bundle.putStringArrayList(key, list);
            } else {
                bundle.putString(key, params.optString(key));
            }
        }
        return bundle;
    }

    public long getStartLookupTime() { return startLookupTime; }
    public void setStartLookupTime(long time) { startLookupTime = time; }
    public long getStartReadyTime() { return startReadyTime; }
    public void setStartReadyTime(long time) { startReadyTime = time; }
    public long getStartImpressionTime() { return startImpressionTime; }
    public void setStartImpressionTime(long time) { startImpressionTime = time; }
    public long getStartFinishTime() { return startFinishTime; }
    public void setStartFinishTime(long time) { startFinishTime = time; }
    public long getStartRenderTime() { return startRenderTime; }
    public void setStartRenderTime(long time) { startRenderTime = time; }
    public long getImpressionAfterLookupTime() { return impressionAfterLookupTime; }
    public void setImpressionAfterLookupTime(long time) { impressionAfterLookupTime = time; }
}
