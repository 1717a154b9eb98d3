package jp.tjkapp.adfurikunsdk.moviereward;

import org.json.JSONObject;

/**
 * The configuration's settings block.
 */
public final class AdInfoConfig {
    private final int sendRetryInfo;
    private final Integer inhouseAdEnoughFreeSpace;
    private final Integer inhouseAdMaxCacheCount;
    private final int retryCountForRemove;
    private final int resendMinInterval;
    private final int eventMaxFileSize;
    private final long cacheExpiration;
    private final int adnwTimeout;
    private final int playbackFrequency;
    private final int playbackFrequencyInterval;
    private final int debugLogMaxLength;
    private final int debugLogSendOnlyWifi;

    AdInfoConfig(JSONObject json) {
        sendRetryInfo = json.optInt("send_retry_info", 0);
        inhouseAdEnoughFreeSpace = json.has("inhouse_ad_enough_free_space") ? json.optInt("inhouse_ad_enough_free_space") : null;
        inhouseAdMaxCacheCount = json.has("inhouse_ad_max_cache_count") ? json.optInt("inhouse_ad_max_cache_count") : null;
        retryCountForRemove = json.optInt("retry_count_for_remove", 0);
        resendMinInterval = json.optInt("resend_min_interval", 0);
        eventMaxFileSize = json.optInt("event_max_file_size", 1024);
        cacheExpiration = json.optLong("cache_expiration", 0L);
        adnwTimeout = json.optInt("adnw_timeout", 3);
        playbackFrequency = json.optInt("playback_frequency", 0);
        playbackFrequencyInterval = json.optInt("playback_frequency_interval", 0);
        debugLogMaxLength = json.optInt("debug_log_max_length", 4096);
        debugLogSendOnlyWifi = json.optInt("debug_log_send_only_wifi", 1);
    }

    public int getSendRetryInfo() {
        return sendRetryInfo;
    }

    /** Free space in MB the in-house ad's cache keeps; null keeps the SDK's default. */
    public Integer getInhouseAdEnoughFreeSpace() {
        return inhouseAdEnoughFreeSpace;
    }

    public Integer getInhouseAdMaxCacheCount() {
        return inhouseAdMaxCacheCount;
    }

    public int getRetryCountForRemove() {
        return retryCountForRemove;
    }

    public int getResendMinInterval() {
        return resendMinInterval;
    }

    public int getEventMaxFileSize() {
        return eventMaxFileSize;
    }

    /** Seconds the server lets the configuration be reused; 0 leaves it to the SDK. */
    public long getCacheExpiration() {
        return cacheExpiration;
    }

    /** Seconds a network's own load request may take. */
    public int getAdnwTimeout() {
        return adnwTimeout;
    }

    /** Most plays of an app-open ad; 0 sets no limit. */
    public int getPlaybackFrequency() {
        return playbackFrequency;
    }

    /** An app-open ad is shown at every this many chances; 0 or 1 at each. */
    public int getPlaybackFrequencyInterval() {
        return playbackFrequencyInterval;
    }

    /** Largest debug log event, in bytes. */
    public int getDebugLogMaxLength() {
        return debugLogMaxLength;
    }

    /** 1: debug logs are sent over Wi-Fi only. */
    public int getDebugLogSendOnlyWifi() {
        return debugLogSendOnlyWifi;
    }
}
