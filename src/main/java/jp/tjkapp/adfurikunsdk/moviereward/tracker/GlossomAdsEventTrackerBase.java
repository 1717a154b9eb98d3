package jp.tjkapp.adfurikunsdk.moviereward.tracker;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsDataLoader;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsHandlerUtils;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil;

/**
 * Sends queued events one at a time on its own handler thread. sendEvent puts an event (URL, body,
 * unique id, body compression) in a file-backed queue, so events survive a restart. The head
 * event is sent with a GlossomAdsDataLoader; EventSendResultListener reports the result back. A
 * success drops the event and goes on with the next; a failure is retried after
 * retryCount * retryCount * retryCoeff seconds, and after maxRetry retries the event is handed to
 * the listener's onMaxRetryCount and dropped. Subclasses change the retry policy
 * (sendFailedEvents), which event is next (getNextRetryEvent) and what is kept on clearing.
 */
public class GlossomAdsEventTrackerBase {
    public enum TrackerType { EVENT, BEACON }

    public enum TrackerStat { IDLE, RUNNING }

    public interface GlossomAdsEventListener {
        void onStartEvent(String eventUrl, String events);

        void onFinishEvent(String eventUrl, boolean isSuccess, String events);

        void onMaxRetryCount(String eventUrl, String uniqueId, int bodyCompression, String events, int scale);

        void onRetryEvent(String eventUrl, int retryCount, int code, boolean isTimeout, String events);
    }

    public static final String KEY_URL = "url";
    public static final String KEY_DATA = "pramString";
    public static final String KEY_UNIQUE_ID = "uniqueId";
    public static final String KEY_BODY_COMPRESSION = "bodyCompression";
    public static final String KEY_SCALE = "scale";
    private static final long SEND_TIMEOUT_MARGIN_MILLIS = 5000L;

    public final TrackerType trackerType;
    public final String prefKey;
    public final String handlerName;
    public final int maxQueueSize;
    public final int maxRetry;
    public final int retryCoeff;
    public final GlossomAdsLoader.HttpMethod httpMethod;
    /** Percent of the events trimmed when a queue grows too large. */
    public int discardRate = 30;

    public final GlossomAdsFileBasedQueue fileBasedQueue;
    /** The queues the next event is taken from, in order. */
    public final ArrayList<GlossomAdsFileBasedQueue> multiQueueList = new ArrayList<>();
    public GlossomAdsEventListener listener;
    public TrackerStat mState = TrackerStat.IDLE;
    public int retryCount;
    public int totalRetryNum;

    // statistics of the last sends, kept by EventSendResultListener
    public long sendStartTime;
    public float responseTime;
    public int successCount;
    public String successEventId = "";
    public String successUrl = "";
    public String failureReason = "";
    public String failureEventId = "";
    public String failureUrl = "";

    private Handler handler;
    private JSONObject currentEvent;

    /**
     * A loader that was cancelled (it is stopped after GlossomAdsLoader.FORCE_TIMEOUT_SEC) reports
     * nothing; its send then counts as failed.
     */
    private final Runnable mSendTimeout = this::onSendFailed;

    /** Sends the current event again. */
    public final Runnable mRetryEvent = () -> {
        JSONObject event = currentEvent;
        if (event != null) {
            send(event);
        } else {
            mState = TrackerStat.IDLE;
            processNext();
        }
    };

    public GlossomAdsEventTrackerBase(TrackerType trackerType, String prefKey, String queueName, String handlerName,
                                      int maxQueueSize, int maxRetry, int retryCoeff, GlossomAdsLoader.HttpMethod httpMethod) {
        this.trackerType = trackerType;
        this.prefKey = prefKey;
        this.handlerName = handlerName;
        this.maxQueueSize = maxQueueSize;
        this.maxRetry = maxRetry;
        this.retryCoeff = retryCoeff;
        this.httpMethod = httpMethod;
        fileBasedQueue = GlossomAdsFileBasedQueue.getInstance(queueName, AdfurikunSdk.getAppContext(), getEventHandler(), null);
        prepareQueue(fileBasedQueue);
        // events restored from the queue file go out first
        startTracking();
    }

    public synchronized Handler getEventHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(handlerName);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void setGlossomAdsEventListener(GlossomAdsEventListener listener) {
        this.listener = listener;
    }

    public void prepareQueue(GlossomAdsFileBasedQueue queue) {
        if (queue != null && !multiQueueList.contains(queue)) {
            multiQueueList.add(queue);
        }
    }

    public JSONObject createEvent(String url, String data, String uniqueId, int bodyCompression, int scale) {
        JSONObject event = new JSONObject();
        try {
            event.put(KEY_URL, url);
            event.put(KEY_DATA, data == null ? "" : data);
            event.put(KEY_UNIQUE_ID, uniqueId == null ? "" : uniqueId);
            event.put(KEY_BODY_COMPRESSION, bodyCompression);
            event.put(KEY_SCALE, scale);
        } catch (Exception e) {
            // fields are plain values
        }
        return event;
    }

    public void sendEvent(String url, String data) {
        sendEvent(url, data, null, GlossomAdsLoader.EVENT_BODY_UNCOMPRESSED);
    }

    /** Queues the event; an event without a URL is dropped. The queue keeps its newest maxQueueSize events. */
    public void sendEvent(String url, String data, String uniqueId, int bodyCompression) {
        if (url == null || url.trim().isEmpty() || fileBasedQueue == null) {
            return;
        }
        JSONObject event = createEvent(url, data, uniqueId, bodyCompression, 1);
        getEventHandler().post(() -> {
            fileBasedQueue.offer(event);
            while (fileBasedQueue.size() > maxQueueSize && fileBasedQueue.peek() != currentEvent) {
                fileBasedQueue.poll();
            }
            processNext();
        });
    }

    public void startTracking() {
        getEventHandler().post(this::processNext);
    }

    private void processNext() {
        if (mState == TrackerStat.RUNNING) {
            return;
        }
        JSONObject next = getNextRetryEvent();
        if (next == null) {
            mState = TrackerStat.IDLE;
            return;
        }
        currentEvent = next;
        mState = TrackerStat.RUNNING;
        send(next);
    }

    private void send(JSONObject event) {
        sendStartTime = System.currentTimeMillis();
        String url = event.optString(KEY_URL);
        if (listener != null) {
            listener.onStartEvent(url, getEventInfo());
        }
        GlossomAdsDataLoader loader = new GlossomAdsDataLoader(new EventSendResultListener(this),
                url, httpMethod, event.optString(KEY_DATA), GlossomAdsLoader.DEFAULT_READ_TIMEOUT_SEC,
                GlossomAdsLoader.DEFAULT_CONNECTION_TIMEOUT_SEC, event.optInt(KEY_BODY_COMPRESSION));
        if (loader.load()) {
            getEventHandler().postDelayed(mSendTimeout, GlossomAdsLoader.FORCE_TIMEOUT_SEC + SEND_TIMEOUT_MARGIN_MILLIS);
        } else {
            onSendFailed();
        }
    }

    /** The head of the first queue that has one. */
    public JSONObject getNextRetryEvent() {
        for (GlossomAdsFileBasedQueue queue : multiQueueList) {
            JSONObject event = queue.peek();
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    public void onSendFinished() {
        getEventHandler().removeCallbacks(mSendTimeout);
        getEventHandler().post(this::resetRetryCount);
    }

    public void onSendFailed() {
        getEventHandler().removeCallbacks(mSendTimeout);
        getEventHandler().post(() -> {
            if (listener != null) {
                listener.onRetryEvent(getCurrentUrl(), retryCount,
                        GlossomAdsPreferencesUtil.getInt(AdfurikunSdk.getAppContext(), prefKey, "response_code", 0),
                        GlossomAdsPreferencesUtil.getBoolean(AdfurikunSdk.getAppContext(), prefKey, "is_timeout", false),
                        getEventInfo());
            }
            sendFailedEvents();
        });
    }

    /** Retries the current event later, or gives it up after maxRetry retries. */
    public void sendFailedEvents() {
        mState = TrackerStat.RUNNING;
        if (retryCount >= maxRetry) {
            if (listener != null && currentEvent != null) {
                listener.onMaxRetryCount(getCurrentUrl(), getCurrentUniqueId(), currentEvent.optInt(KEY_BODY_COMPRESSION),
                        getCurrentData(), getCurrentScale());
            }
            resetRetryCount();
            return;
        }
        incrementRetryCount();
        long nextRetry = (long) retryCount * retryCount * retryCoeff * 1000L;
        getEventHandler().removeCallbacks(mRetryEvent);
        GlossomAdsHandlerUtils.INSTANCE.postDelayed(getEventHandler(), mRetryEvent, nextRetry);
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    /** Done with the current event, sent or given up: it leaves its queue and the next one goes. */
    public void resetRetryCount() {
        getEventHandler().removeCallbacks(mRetryEvent);
        retryCount = 0;
        JSONObject event = currentEvent;
        if (event != null) {
            for (GlossomAdsFileBasedQueue queue : multiQueueList) {
                queue.remove(event);
            }
        }
        currentEvent = null;
        mState = TrackerStat.IDLE;
        startTracking();
    }

    /** Drops every queued event and the one being sent. */
    public void clearEventData() {
        getEventHandler().post(() -> {
            getEventHandler().removeCallbacks(mRetryEvent);
            getEventHandler().removeCallbacks(mSendTimeout);
            currentEvent = null;
            retryCount = 0;
            mState = TrackerStat.IDLE;
            clearQueuedEvents();
        });
    }

    public void clearQueuedEvents() {
        for (GlossomAdsFileBasedQueue queue : multiQueueList) {
            queue.clear();
        }
    }

    /** The queue's file has grown past the largest size the settings allow. */
    public boolean isQueueOverCapacity(GlossomAdsFileBasedQueue queue) {
        return new File(queue.getFilePath()).length() / 1024.0 > FileUtil.Companion.getEventMaxFileSize();
    }

    public int getTotalEventNum() {
        int total = 0;
        for (GlossomAdsFileBasedQueue queue : multiQueueList) {
            total += queue.size();
        }
        return total;
    }

    public String getCurrentUrl() {
        return currentEvent == null ? "" : currentEvent.optString(KEY_URL);
    }

    public String getCurrentUniqueId() {
        return currentEvent == null ? "" : currentEvent.optString(KEY_UNIQUE_ID);
    }

    public String getCurrentData() {
        return currentEvent == null ? "" : currentEvent.optString(KEY_DATA);
    }

    public int getCurrentScale() {
        return currentEvent == null ? 1 : currentEvent.optInt(KEY_SCALE, 1);
    }

    /** The body of the event being sent. */
    public String getEventInfo() {
        return getCurrentData();
    }

    /** The id inside the body of the event being sent. */
    public String getEventId() {
        try {
            return new JSONObject(getCurrentData()).optString("id");
        } catch (Exception e) {
            return "";
        }
    }
}
