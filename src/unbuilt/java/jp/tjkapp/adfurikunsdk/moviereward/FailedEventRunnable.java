/*
 * Copies the event that just failed, GlossomAdsEventTracker.currentEvent, into the retry queue
 * together with failure details, then schedules a resend through postResendTask. Send type, URL, a
 * non-blank unique ID and a non-blank POST body are carried over. Without a current event or a
 * retry queue, the method returns early and schedules nothing. Any exception is swallowed the same
 * way.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.HashMap;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class FailedEventRunnable implements Runnable {
    public final long nextRetryInterval;
    public final String lastErrorReason;

    public FailedEventRunnable(long nextRetryInterval, String lastErrorReason) {
        super();
        this.nextRetryInterval = nextRetryInterval;
        this.lastErrorReason = lastErrorReason;
    }

    @Override
    public final void run() {
        try {
            JSONObject currentEvent = GlossomAdsEventTracker.currentEvent;
            if (currentEvent == null) {
                return;
            }

            GlossomAdsFileBasedQueue queue = GlossomAdsEventTracker.retryEventQueue;
            if (queue == null) {
                return;
            }

            HashMap<String, String> eventData = new HashMap<>();

            String sendType = currentEvent.optString("sendType");
            eventData.put("sendType", sendType);

            String url = currentEvent.optString("url");
            eventData.put("url", url);

            String uniqueId = currentEvent.optString("uniqueId");
            if (uniqueId != null && !StringsKt.isBlank(uniqueId)) {
                eventData.put("uniqueId", uniqueId);
            }

            String paramVal = currentEvent.optString("pramString");
            if ("POST".equals(sendType) && paramVal != null && !StringsKt.isBlank(paramVal)) {
                eventData.put("pramString", paramVal);
            }

            GlossomAdsEventTracker tracker = GlossomAdsEventTracker.INSTANCE;
            eventData.put("bodyCompression", String.valueOf(tracker.getBodyCompression()));
            eventData.put("retry_interval", String.valueOf(nextRetryInterval));

            String str = lastErrorReason;
            String value = str != null ? str : "";
            eventData.put("last_error_reason", value);

            // failed_time is in seconds but next_retry_time is in milliseconds. At 10,000 ms with
            // nextRetryInterval 3000, failed_time is "10" and next_retry_time is "13000". The
            // clock is read twice, so the two values can differ slightly.
            String value2 = String.valueOf(System.currentTimeMillis() / 1000);
            eventData.put("failed_time", value2);

            String value3 = String.valueOf(System.currentTimeMillis() + nextRetryInterval);
            eventData.put("next_retry_time", value3);

            queue.add(new JSONObject(eventData));

            GlossomAdsEventTracker.enforceQueueLimit(queue);

            // The resend is posted only after the entry is queued and the limit is enforced.
            tracker.postResendTask();

        } catch (Exception e) {
            // Ignore
        }
    }
}
