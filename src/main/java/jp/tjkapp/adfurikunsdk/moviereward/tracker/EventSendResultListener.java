/*
 * Handles the result of one event-sending load for a GlossomAdsEventTrackerBase, writing timing
 * and outcome details straight into the tracker's fields and notifying its listener. finishLoad
 * reads the request URL, response code, timeout flag and success flag, with defaults when there is
 * no response. A failure with a non-blank URL records its details, stores the response code and
 * timeout flag in preferences under the tracker's prefKey, and hands control to onSendFailed.
 * Every other outcome informs the listener when the decoded URL is non-blank and then calls
 * onSendFinished.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsResponse;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils;
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil;

import kotlin.text.StringsKt;

public final class EventSendResultListener implements GlossomAdsLoader.OnLoaderFinishListener {
    /**
     * Shared with the tracker: this listener writes responseTime, the failure and success fields
     * and successCount on it directly.
     */
    public final GlossomAdsEventTrackerBase eventTracker;

    public EventSendResultListener(GlossomAdsEventTrackerBase glossomAdsEventTrackerBase) {
        this.eventTracker = glossomAdsEventTrackerBase;
    }

    @Override
    public void finishLoad(GlossomAdsResponse response) {
        // A null response is treated as a failure with an empty URL, response code 0 and no
        // timeout.
        boolean isSuccess;
        String requestUrl = "";
        if (response != null) {
            String requestUrl2 = response.getRequestUrl();
            if (requestUrl2 != null) {
                requestUrl = requestUrl2;
            }
        }
        int responseCode = response != null ? response.getResponseCode() : 0;
        boolean isTimeout = response != null ? response.isTimeout() : false;
        if (response != null) {
            isSuccess = response.isSuccess();
        } else {
            isSuccess = false;
        }
        // Only a non-blank URL gets a response time, measured from the tracker's sendStartTime;
        // for example, 1500 ms elapsed gives 1.5.
        if (!StringsKt.isBlank(requestUrl)) {
            // elapsed time in seconds
            this.eventTracker.responseTime = ((float) (System.currentTimeMillis() - this.eventTracker.sendStartTime)) / ((float) 1000);
        }
        // A timeout counts as a failure even when isSuccess is true.
        if (isTimeout || !isSuccess) {
            String str;
            if (response != null) {
                str = response.getErrorMessage();
            } else {
                str = null;
            }
            // A missing error message becomes an empty string, so the log line and failureReason
            // never hold null.
            if (str == null) {
                str = "";
            }
            LogUtil.Companion companion = LogUtil.Companion;
            companion.v("adfurikun", "failed to send event url = " + GlossomAdsUtils.decode(requestUrl) + ", reason = " + str);
            if (!StringsKt.isBlank(requestUrl)) {
                this.eventTracker.failureReason = str;
                // The failure reason, event id and URL are set on the tracker before onSendFailed
                // is called.
                this.eventTracker.failureEventId = this.eventTracker.getEventId();
                this.eventTracker.failureUrl = requestUrl;
                // The response code and timeout flag are written to preferences under the
                // tracker's prefKey before onSendFailed runs.
                GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.getAppContext(), this.eventTracker.prefKey, "response_code", responseCode);
                GlossomAdsPreferencesUtil.setBoolean(AdfurikunSdk.getAppContext(), this.eventTracker.prefKey, "is_timeout", isTimeout);
                this.eventTracker.onSendFailed();
                // the failure handler takes over; the normal finish is skipped
                return;
            } else if (this.eventTracker.listener != null) {
                String decode = GlossomAdsUtils.decode(requestUrl);
                if (!StringsKt.isBlank(decode)) {
                    GlossomAdsEventTrackerBase.GlossomAdsEventListener eventListener = this.eventTracker.listener;
                    if (eventListener != null) {
                        eventListener.onFinishEvent(decode, false, this.eventTracker.getEventInfo());
                    }
                } else {
                    companion.v("adfurikun", "send finish event failed. decoded url is null");
                }
            }
        } else {
            if (!StringsKt.isBlank(requestUrl)) {
                // The success count, event id and URL are updated only for non-blank URLs, so a
                // success with an empty URL leaves them unchanged.
                this.eventTracker.successCount++;
                this.eventTracker.successEventId = this.eventTracker.getEventId();
                this.eventTracker.successUrl = requestUrl;
            }
            // Unlike the counters above, the listener is notified whatever StringsKt.isBlank(requestUrl)
            // returns. Only the decoded URL check gates it.
            if (this.eventTracker.listener != null) {
                String decode2 = GlossomAdsUtils.decode(requestUrl);
                if (!StringsKt.isBlank(decode2)) {
                    GlossomAdsEventTrackerBase.GlossomAdsEventListener eventListener2 = this.eventTracker.listener;
                    if (eventListener2 != null) {
                        eventListener2.onFinishEvent(decode2, true, this.eventTracker.getEventInfo());
                    }
                } else {
                    LogUtil.Companion.v("adfurikun", "send finish event failed. decoded url is null");
                }
            }
            LogUtil.Companion.v("adfurikun", "send event url = " + GlossomAdsUtils.decode(requestUrl));
        }
        // Reached on every success, and on failures where StringsKt.isBlank(requestUrl) is true. Never
        // reached after onSendFailed.
        this.eventTracker.onSendFinished();
    }
}
