/*
 * Turns a getinfo reply into an ad configuration. parse checks the reply's result and passes its
 * values object to the private constructor. The constructor reads the scalar settings with
 * defaults, wraps the config block in an AdInfoConfig, and builds one AdInfoEvent per event entry
 * and one AdInfoDetail per network entry. The event map and network list are handed out as they
 * are, and sortOnHybrid reorders that same list in place.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app id's ad configuration as the configuration server sends it ("values" of the getinfo
 * reply): the networks with their keys, weights and parameters, the event URLs by type, and the
 * settings.
 */
public final class AdInfo {
    /**
     * Keyed by each event's type string: a later entry with the same type replaces an earlier one,
     * and an entry without a type is stored under the empty string.
     */
    private final HashMap<String, AdInfoEvent> adInfoEventMap = new HashMap<>();
    private final ArrayList<AdInfoDetail> adInfoDetailArray = new ArrayList<>();
    private final Integer bannerKind;
    private final String alternate;
    private final Long serverTime;
    private final int eventBodyCompression;
    private final int eventLevel;
    private final int loadMode;
    private final DeliveryWeightMode deliveryWeightMode;
    private final int useInfoApi;
    private final boolean testMode;
    private final AdInfoConfig adInfoConfig;

    private AdInfo(String appId, JSONObject values) {
        bannerKind = values.isNull("banner_kind") ? null : values.optInt("banner_kind");
        alternate = values.optString("alternate", "");
        // Null only when the server_time key is absent; a key that is present takes the optLong
        // value.
        serverTime = values.has("server_time") ? values.optLong("server_time") : null;
        eventBodyCompression = values.optInt("event_body_compression", 0);
        eventLevel = values.optInt("event_level", 0);
        loadMode = values.optInt("load_mode", 0);
        deliveryWeightMode = DeliveryWeightMode.Companion.fromValue(values.optInt("delivery_weight_mode", 1));
        useInfoApi = values.optInt("use_info_api", 0);
        // Only the value 1 turns test mode on; 0, 2 or a missing key leave it off.
        testMode = values.optInt("test_mode", 0) == 1;
        JSONObject config = values.optJSONObject("config");
        // A missing config block becomes an empty object, so AdInfoConfig falls back to all of its
        // defaults.
        adInfoConfig = new AdInfoConfig(config == null ? new JSONObject() : config);
        JSONArray events = values.optJSONArray("events");
        // The null check in the loop condition covers a missing array, and entries that are not
        // objects are skipped.
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event != null) {
                adInfoEventMap.put(event.optString("type"), new AdInfoEvent(event));
            }
        }
        JSONArray networks = values.optJSONArray("adnetworks");
        for (int i = 0; networks != null && i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            if (network != null) {
                adInfoDetailArray.add(new AdInfoDetail(appId, network));
            }
        }
    }

    /** Reads a getinfo reply; null unless its result is "ok". */
    public static AdInfo parse(String appId, String reply) {
        // Malformed JSON, a result other than "ok", or a missing values object all give null. For
        // example {"result":"ok"} gives null, while {"result":"ok","values":{}} gives an AdInfo
        // with every default and empty collections.
        try {
            JSONObject json = new JSONObject(reply);
            if (!"ok".equals(json.optString("result")) || json.optJSONObject("values") == null) {
                return null;
            }
            return new AdInfo(appId, json.getJSONObject("values"));
        } catch (JSONException e) {
            return null;
        }
    }

    public HashMap<String, AdInfoEvent> getAdInfoEventMap() { return adInfoEventMap; }
    public ArrayList<AdInfoDetail> getAdInfoDetailArray() { return adInfoDetailArray; }
    public Integer getBannerKind() { return bannerKind; }
    public String getAlternate() { return alternate; }
    public Long getServerTime() { return serverTime; }
    public int getEventBodyCompression() { return eventBodyCompression; }
    public int getEventLevel() { return eventLevel; }
    public int getLoadMode() { return loadMode; }
    public DeliveryWeightMode getDeliveryWeightMode() { return deliveryWeightMode; }
    public int getUseInfoApi() { return useInfoApi; }
    /** The configuration asks the networks for test ads. */
    public boolean isTestMode() { return testMode; }
    public AdInfoConfig getAdInfoConfig() { return adInfoConfig; }

    /**
     * The HYBRID order: the highest weight in the device's country first, networks of the same weight in
     * random order.
     */
    public void sortOnHybrid() {
        // Shuffling before the sort gives tied networks a random order, because List.sort is
        // stable and keeps equal elements in the order it finds them.
        Collections.shuffle(adInfoDetailArray);
        adInfoDetailArray.sort(new AdInfoWeightComparator());
    }
}
