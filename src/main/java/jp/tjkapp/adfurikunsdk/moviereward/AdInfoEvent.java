/*
 * Reads one entry of the configuration's events array into a type, a URL and a switch flag;
 * EventType lists the type strings, and each enum constant returns its string through getKey.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import org.json.JSONObject;

/**
 * One event type of the ad configuration: the type sent in the event, where it is posted, and
 * whether it is switched on (isValid 1).
 */
public final class AdInfoEvent {
    public enum EventType {
        APP_INIT("app_init"),
        AD_LOAD("ad_load"),
        AD_LOOKUP("ad_lookup"),
        AD_READY("ad_ready"),
        AD_FILL("ad_fill"),
        AD_NOFILL("ad_nofill"),
        AD_LOAD_FAIL("ad_load_fail"),
        ERROR("error"),
        RENDER("render"),
        VIDEO_IMPRESSION("video_impression"),
        VIDEO_FINISH("video_finish"),
        VIDEO_CLOSE("video_close"),
        AD_CLICK("ad_click"),
        REWARDED("rewarded"),
        SEVERE("severe"),
        INFO("info"),
        DEBUG("debug"),
        LAUNCH("launch");

        private final String key;

        EventType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private final String type;
    private final String url;
    private final int isValid;

    AdInfoEvent(JSONObject json) {
        // Missing fields read as empty strings.
        type = json.optString("type");
        url = json.optString("url");
        // A missing is_valid reads as 0, so an event without the flag counts as switched off.
        isValid = json.optInt("is_valid", 0);
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getIsValid() {
        return isValid;
    }
}
