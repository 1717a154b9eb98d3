/*
 * Puts the event held in GlossomAdsEventTracker.currentRetryEvent back onto the main event queue,
 * then asks the tracker to process the next event. Its send type, URL and unique ID are copied.
 * For POST entries the stored body is parsed, stamped with the current time and given an info
 * event carrying resendCount. The retry interval is taken from the tracker's currentEvent, not
 * from the retry entry. Any exception ends the run silently, and processNextEvent is then skipped.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class EventResendRunnable implements Runnable {
    public final int resendCount;

    public EventResendRunnable(int resendCount) {
        super();
        this.resendCount = resendCount;
    }

    @Override
    public final void run() {
        try {
            JSONObject currentRetryEvent = GlossomAdsEventTracker.currentRetryEvent;
            // With no retry event or no event queue, nothing is queued and processNextEvent is not
            // called.
            if (currentRetryEvent != null) {
                GlossomAdsFileBasedQueue queue = GlossomAdsEventTracker.eventQueue;
                if (queue != null) {
                    HashMap<String, String> eventData = new HashMap<>();
                    String sendType = currentRetryEvent.optString("sendType");
                    eventData.put("sendType", sendType);

                    String url = currentRetryEvent.optString("url");
                    eventData.put("url", url);

                    String uniqueId = currentRetryEvent.optString("uniqueId");
                    // A blank unique ID is left out of the entry rather than stored empty.
                    if (uniqueId != null && !StringsKt.isBlank(uniqueId)) {
                        eventData.put("uniqueId", uniqueId);
                    }

                    // Only POST entries carry a body. A POST without one parses from "", which
                    // makes JSONObject throw; the catch swallows it, and nothing is queued.
                    JSONObject params = new JSONObject("POST".equals(sendType) ? currentRetryEvent.optString("pramString", "") : "{}");
                    if ("POST".equals(sendType)) {
                        if (!StringsKt.isBlank(params.toString())) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Seconds come from integer division: 12,345 ms gives sdk_time 12 and
                            // sdk_time_ms 12345.
                            params.put("sdk_time", currentTimeMillis / 1000);
                            params.put("sdk_time_ms", currentTimeMillis);
                            JSONObject event = new JSONObject();
                            event.put("type", "info");
                            JSONObject ext = new JSONObject();
                            ext.put("information_type", "resend_event");
                            JSONArray information = new JSONArray();
                            // The count is stored as a string, so resendCount 3 gives key
                            // resend_event_count with value "3".
                            information.put(new JSONObject().put("key", "resend_event_count").put("value", String.valueOf(resendCount)));
                            ext.put("information", information);
                            event.put("ext", ext);
                            params.put("event", event);

                            String paramString = params.toString();
                            eventData.put("pramString", paramString);
                        }
                    }

                    JSONObject currentEvent = GlossomAdsEventTracker.currentEvent;
                    String retryInterval;
                    long parseLong;
                    // optString falls back to "-1" when the key is absent, so "30000" parses to
                    // 30000 and a missing key gives -1. A non-numeric value throws
                    // NumberFormatException, which the catch swallows, so nothing is queued.
                    if (currentEvent != null && (retryInterval = currentEvent.optString("retry_interval", "-1")) != null) {
                        parseLong = Long.parseLong(retryInterval);
                    } else {
                        parseLong = -1L;
                    }
                    GlossomAdsEventTracker tracker = GlossomAdsEventTracker.INSTANCE;
                    eventData.put("bodyCompression", String.valueOf(tracker.getBodyCompression()));
                    eventData.put("retry_interval", String.valueOf(parseLong));
                    // Every value in the entry is a string because the map is String to String.
                    // enforceQueueLimit runs after add, so the new entry is included when the
                    // limit is applied.
                    queue.add(new JSONObject(eventData));
                    GlossomAdsEventTracker.enforceQueueLimit(queue);
                    tracker.processNextEvent();
                }
            }
        }
        catch (Exception e){
        }
    }
}
