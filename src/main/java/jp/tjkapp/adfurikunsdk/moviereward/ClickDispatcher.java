/*
 * Sends the user from the reward ad to its landing page, re-reading the static
 * AdfurikunRewardAd.adNetworkWorker field at each step instead of keeping one reference. Depending
 * on the worker's settings, the ad can be closed before the browser opens. The worker's onClick is
 * reported only after the external browser call succeeds.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener serves two views, chosen by type. Types 0 and 1 open the landing page of the
 * shared AdfurikunRewardAd worker. target must match the type or the cast fails.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Only 0 and 1 act; any other value matches no case, so the click does nothing.
     */
    public final int type;
    public final Object target;

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 adds a timing gate and stops playback before closing; type 1 does neither.
        switch (this.type) {
            case 0:
                AdfurikunRewardAd adfurikunRewardAd = (AdfurikunRewardAd) this.target;
                Intrinsics.checkNotNullParameter(adfurikunRewardAd, "this$0");
                AdNetworkWorker_9998 timingWorker = AdfurikunRewardAd.adNetworkWorker;
                // The click is dropped only when the timing is FINISH and the ad is not finished.
                // For example, FINISH with isFinished false returns at once, while FINISH with
                // isFinished true, or any other timing, goes on. A null worker gives a null
                // timing, which passes this gate but then stops at the null check below.
                if ((timingWorker == null ? null : timingWorker.getClickValidTiming()) != AdNetworkWorker_9998.ClickValidTiming.FINISH || adfurikunRewardAd.isFinished) {
                    AdNetworkWorker_9998 lpWorker = AdfurikunRewardAd.adNetworkWorker;
                    String lpUrl;
                    if (lpWorker != null && (lpUrl = lpWorker.getLpUrl()) != null) {
                        AdNetworkWorker_9998 transitionWorker = AdfurikunRewardAd.adNetworkWorker;
                        // The ad closes first only when this setting equals exactly 1 and the URL
                        // is non-empty; an empty URL still reaches the browser call without
                        // closing the ad.
                        boolean closeBeforeTransition = transitionWorker != null && transitionWorker.getAdCloseBeforeTransition() == 1;
                        if (closeBeforeTransition && lpUrl.length() > 0) {
                            AdNetworkWorker_9998 playingWorker = AdfurikunRewardAd.adNetworkWorker;
                            if (playingWorker != null) {
                                playingWorker.finishPlaying();
                            }
                            adfurikunRewardAd.closeAd();
                        }
                        // The click is reported only when the browser call returns true, so a
                        // failed open records no click.
                        if (Util.Companion.openExternalBrowser(lpUrl)) {
                            AdNetworkWorker_9998 clickWorker = AdfurikunRewardAd.adNetworkWorker;
                            if (clickWorker != null) {
                                clickWorker.onClick();
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AdfurikunRewardAd rewardAd = (AdfurikunRewardAd) this.target;
                Intrinsics.checkNotNullParameter(rewardAd, "this$0");
                AdNetworkWorker_9998 lpWorker = AdfurikunRewardAd.adNetworkWorker;
                if (lpWorker != null) {
                    String lpUrl = lpWorker.getLpUrl();
                    if (lpUrl != null) {
                        AdNetworkWorker_9998 transitionWorker = AdfurikunRewardAd.adNetworkWorker;
                        boolean closeBeforeTransition = transitionWorker != null && transitionWorker.getAdCloseBeforeTransition() == 1;
                        // Unlike type 0, the ad is closed without first calling finishPlaying on
                        // the worker.
                        if (closeBeforeTransition && lpUrl.length() > 0) {
                            rewardAd.closeAd();
                        }
                        if (Util.Companion.openExternalBrowser(lpUrl)) {
                            AdNetworkWorker_9998 clickWorker = AdfurikunRewardAd.adNetworkWorker;
                            if (clickWorker != null) {
                                clickWorker.onClick();
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
