/*
 * Queues one outgoing POST event on GlossomAdsEventTracker.eventQueue and then asks the tracker to
 * process the next event. The constructor fixes sendType to POST and the body key to pramString,
 * so the POST branch stores the body whenever it is non-blank. processNextEvent sits after the
 * try, so it is called even when the queue is missing or queuing throws.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.HashMap;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class EventSendRunnable implements Runnable {
    public final String paramKey;
    public final String paramValue;
    public final String sendType;
    public final String uniqueId;
    public final String url;
    public final int bodyCompression;
    public final long retryInterval;

    public EventSendRunnable(String url, String uniqueId, String paramValue, int bodyCompression, long retryInterval) {
        super();
        this.sendType = "POST";
        this.url = url;
        this.uniqueId = uniqueId;
        this.paramKey = "pramString";
        this.paramValue = paramValue;
        this.bodyCompression = bodyCompression;
        this.retryInterval = retryInterval;
    }

    @Override
    public final void run() {
        try {
            GlossomAdsFileBasedQueue queue = GlossomAdsEventTracker.eventQueue;
            if (queue != null) {
                HashMap<String, String> eventData = new HashMap<>();

                eventData.put("sendType", sendType);

                String urlValue = url;
                // A null URL is stored as an empty string, so the entry always has a url key.
                if (urlValue == null) {
                    urlValue = "";
                }
                eventData.put("url", urlValue);

                if (uniqueId != null && !StringsKt.isBlank(uniqueId)) {
                    eventData.put("uniqueId", uniqueId);
                }

                if ("POST".equals(sendType)) {
                    if (paramKey != null && !StringsKt.isBlank(paramKey)) {
                        if (paramValue != null && !StringsKt.isBlank(paramValue)) {
                            eventData.put(paramKey, paramValue);
                        }
                    }
                }

                eventData.put("bodyCompression", String.valueOf(bodyCompression));
                // For example, bodyCompression 1 and retryInterval 5000 are stored as "1" and
                // "5000". This matches the string form that EventResendRunnable parses back with
                // parseLong.
                eventData.put("retry_interval", String.valueOf(retryInterval));

                queue.add(new JSONObject(eventData));

                GlossomAdsEventTracker.enforceQueueLimit(queue);
            }
        } catch (Exception e) {
            // Ignore
        }

        GlossomAdsEventTracker.INSTANCE.processNextEvent();
    }
}
