/*
 * Carries out one of fifteen small deferred tasks against a single target object, picked by the
 * number given to the constructor. Values 0 to 13 select explicit cases, and any other value runs
 * the NativeAdWorker play-start callbacks. Each body casts target to the type its case expects, so
 * the object and number passed in must match, or run() throws ClassCastException. The tasks load
 * JS tag HTML, check which activity is showing, report a finished view, stop loading, tear down or
 * resume ads, step GIF frames, notify listeners, refresh ad info and refill an event queue from a
 * file.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public final class AdTaskRunnable2 implements Runnable {
    // Selects which of the merged bodies run() executes.
    public final int $r8$classId;
    /**
     * Its required type is set by $r8$classId: a banner worker, callback status, worker, mediator,
     * queue, MovieData and so on.
     */
    public final Object target;

    public AdTaskRunnable2(Object obj, int i) {
        this.$r8$classId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                RectangleWorker_Banner this$0 = (RectangleWorker_Banner) this.target;
                int i = RectangleWorker_Banner.$r8$clinit;
                a6.h_2.e(this$0, "this$0");
                // Nothing happens when the worker has no JS tag view yet; the AdSetupRunnable kind
                // 0 task is what creates one.
                AdfurikunJSTagView adfurikunJSTagView = this$0.jsTagView;
                if (adfurikunJSTagView != null) {
                    LogUtil.Companion.debug("adfurikun/RectangleWorker_Banner", a6.h_2.h(": try loadRender()", this$0.logPrefix));
                    try {
                        // In availability-check mode the HTML loads without the view being
                        // attached; otherwise it loads only when addViewOnActivityTop returns
                        // true, and a false result skips loading without a log line.
                        if (adfurikunJSTagView.isAvailabilityCheck()) {
                            adfurikunJSTagView.loadHTML();
                        } else if (this$0.addViewOnActivityTop(adfurikunJSTagView)) {
                            adfurikunJSTagView.loadHTML();
                        }
                    } catch (Exception e) {
                        // Failures while attaching or loading are logged with the worker's prefix
                        // and swallowed.
                        LogUtil.Companion.debug_e("adfurikun/RectangleWorker_Banner", a6.h_2.h(": try loadRender() Exception", this$0.logPrefix), e);
                        return;
                    }
                }
                return;
            case 1:
                AdCallbackStatus this$02 = (AdCallbackStatus) this.target;
                a6.h_2.e(this$02, "this$0");
                // isWaitFinished is set before the state checks, so it records that the wait ended
                // even when the ad had already finished, failed or closed.
                this$02.isWaitFinished = true;
                if (!this$02.isFinished && !this$02.isFailed && !this$02.isClosed) {
                    String str = this$02.startActivityName;
                    AdfurikunSdk adfurikunSdk = AdfurikunSdk.INSTANCE;
                    if (!a6.h_2.a(str, adfurikunSdk.getCurrentActivityName$sdk_release())) {
                        String currentActivityName$sdk_release = adfurikunSdk.getCurrentActivityName$sdk_release();
                        // The display check starts only if the current activity differs from the
                        // start activity, its name is non-null and not rejected by h6.g.G, no
                        // check has started, and canStartDisplayCheck() agrees.
                        if ((currentActivityName$sdk_release == null || h6.g.G(currentActivityName$sdk_release)) || this$02.isDisplayCheckStarted || !this$02.canStartDisplayCheck()) {
                            return;
                        }
                        this$02.checkActivityName = adfurikunSdk.getCurrentActivityName$sdk_release();
                        // The flag is set before the check starts, so a later run of this task
                        // sees it and returns without starting a second check.
                        this$02.isDisplayCheckStarted = true;
                        this$02.startAdScreenDisplayCheck();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                AdNetworkWorkerCommon this$03 = (AdNetworkWorkerCommon) this.target;
                AdNetworkWorkerCommon.Companion companion = AdNetworkWorkerCommon.Companion;
                a6.h_2.e(this$03, "this$0");
                // The finish report uses the worker's app id, network key, user agent, lookup id
                // and custom parameters as they are when the task runs, not when it was queued.
                ApiAccessUtil.Companion.recFinished(this$03.appId, this$03.adNetworkKey, this$03.userAgent, this$03.lookupId, this$03.getCustomParams());
                return;
            case 3:
                AdNetworkWorker_Banner this$04 = (AdNetworkWorker_Banner) this.target;
                int i2 = AdNetworkWorker_Banner.$r8$clinit;
                a6.h_2.e(this$04, "this$0");
                AdfurikunJSTagView adfurikunJSTagView2 = this$04.jsTagView;
                if (adfurikunJSTagView2 != null) {
                    LogUtil.Companion.debug("adfurikun/AdNetworkWorker_Banner", a6.h_2.h(": try loadRender()", this$04.logPrefix));
                    try {
                        // Unlike case 0, this banner worker has no availability-check path, so
                        // HTML loads only once the view is attached on top of the activity.
                        if (this$04.addViewOnActivityTop(adfurikunJSTagView2)) {
                            adfurikunJSTagView2.loadHTML();
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        LogUtil.Companion.debug_e("adfurikun/AdNetworkWorker_Banner", a6.h_2.h(": try loadRender() Exception", this$04.logPrefix), e2);
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                AdNetworkWorker_UnityAds this$05 = (AdNetworkWorker_UnityAds) this.target;
                AdNetworkWorker_UnityAds.Companion companion2 = AdNetworkWorker_UnityAds.Companion;
                a6.h_2.e(this$05, "this$0");
                // The loading flag is cleared before onLoadingStopped() runs, so that callback
                // already sees the worker as not loading.
                this$05.setMIsLoading(false);
                this$05.onLoadingStopped();
                return;
            case 5:
                AdfurikunBanner this$06 = (AdfurikunBanner) this.target;
                AdfurikunBanner.Companion companion3 = AdfurikunBanner.Companion;
                a6.h_2.e(this$06, "this$0");
                // Teardown releases the banner view, detaches the container, removes the base, and
                // clears the fields last, so the earlier steps can still reach the objects.
                AdfurikunBannerView adfurikunBannerView = this$06.bannerView;
                if (adfurikunBannerView != null) {
                    adfurikunBannerView.destroy();
                }
                this$06.bannerView = null;
                View view = this$06.containerView;
                if (view != null) {
                    ViewGroup viewGroup = null;
                    ViewParent parent = view.getParent();
                    // The container is removed only from a ViewGroup parent; with any other
                    // parent, or none, it stays where it is, but the reference is still dropped.
                    if (parent instanceof ViewGroup) {
                        viewGroup = (ViewGroup) parent;
                    }
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }
                this$06.containerView = null;
                AdfurikunBannerBase adfurikunBannerBase = this$06.bannerBase;
                if (adfurikunBannerBase != null) {
                    adfurikunBannerBase.remove();
                }
                this$06.loadListener = null;
                this$06.videoListener = null;
                this$06.clickListener = null;
                this$06.adData = null;
                this$06.viewHolder = null;
                this$06.bannerBase = null;
                return;
            case 6:
                AdfurikunLightAdBase this$07 = (AdfurikunLightAdBase) this.target;
                AdfurikunLightAdBase.Companion companion4 = AdfurikunLightAdBase.Companion;
                a6.h_2.e(this$07, "this$0");
                // Resume does nothing when the light ad base holds no worker.
                LightAdWorker lightAdWorker = this$07.lightAdWorker;
                if (lightAdWorker != null) {
                    lightAdWorker.resume();
                    return;
                }
                return;
            case 7:
                AdfurikunRewardAdView this$08 = (AdfurikunRewardAdView) this.target;
                int i3 = AdfurikunRewardAdView.$r8$clinit;
                a6.h_2.e(this$08, "this$0");
                AdfurikunRewardAdView.GifDecoder gifDecoder = this$08.gifDecoder;
                // Without a decoder both counts are 0, so the inner loop plays no frames.
                int mFrameCount = gifDecoder == null ? 0 : gifDecoder.getMFrameCount();
                AdfurikunRewardAdView.GifDecoder gifDecoder2 = this$08.gifDecoder;
                int mLoopCount = gifDecoder2 == null ? 0 : gifDecoder2.getMLoopCount();
                int i4 = 0;
                // A loop count of 0 repeats the animation while it is running.
                do {
                    for (int i5 = 0; i5 < mFrameCount; i5++) {
                        AdfurikunRewardAdView.GifDecoder gifDecoder3 = this$08.gifDecoder;
                        // currentFrame is set on this thread, and frameUpdater is posted to the
                        // main-thread handler so the frame is drawn there while this thread waits
                        // out the frame's delay.
                        this$08.currentFrame = gifDecoder3 == null ? null : gifDecoder3.getFrame(i5);
                        AdfurikunRewardAdView.GifDecoder gifDecoder4 = this$08.gifDecoder;
                        int delay = gifDecoder4 == null ? 0 : gifDecoder4.getDelay(i5);
                        // Negative delays are raised to 0 because Thread.sleep throws
                        // IllegalArgumentException for a negative time.
                        if (delay < 0) {
                            delay = 0;
                        }
                        AdCallbackRunnable adCallbackRunnable = this$08.frameUpdater;
                        if (adCallbackRunnable != null) {
                            Handler mainThreadHandler$sdk_release = AdfurikunSdk.getMainThreadHandler();
                            if (mainThreadHandler$sdk_release != null) {
                                mainThreadHandler$sdk_release.post(adCallbackRunnable);
                            }
                        }
                        try {
                            // Sleeping blocks the calling thread, so this case must run off the
                            // main thread. An interrupt is printed and ignored, so only
                            // isAnimating stops playback.
                            Thread.sleep(delay);
                        } catch (InterruptedException e3) {
                            e3.printStackTrace();
                        }
                    }
                    // With mLoopCount 2, i4 becomes 1, 2 and then 3 after each pass, so the frames
                    // play three times at most; isAnimating turning false ends playback sooner.
                    if (mLoopCount != 0) {
                        i4++;
                    }
                } while (this$08.isAnimating && i4 <= mLoopCount);
                return;
            case 8:
                MovieData data = (MovieData) this.target;
                a6.h_2.e(data, "$data");
                // The listener is read from a static field when the task runs, so one registered
                // after the task was posted still gets the call.
                AdfurikunListener adfurikunListener = AdfurikunSdk.listener;
                if (adfurikunListener != null) {
                    adfurikunListener.onStartPlaying(data);
                    return;
                }
                return;
            case 9:
                BaseMediatorCommon this$09 = (BannerMediator) this.target;
                int i6 = BannerMediator.$r8$clinit;
                a6.h_2.e(this$09, "this$0");
                // Refreshes this banner mediator's ad info under the server-side cache expiration
                // settings.
                this$09.refreshAdInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS);
                return;
            case 10:
                BaseMediatorCommon this$010 = (BaseMediatorCommon) this.target;
                BaseMediatorCommon.Companion companion6 = BaseMediatorCommon.Companion;
                a6.h_2.e(this$010, "this$0");
                // The cached ad info, read under SDK cache settings, is applied only while the
                // mediator is alive and needTaskStop() is false.
                if (!this$010.isDestroyed && !this$010.needTaskStop()) {
                    GetInfo getInfo = this$010.cachedGetInfo;
                    if (getInfo != null) {
                        AdInfo adInfo = getInfo.getAdInfo(GetInfo.CacheExpirationSettings.SDK_SETTINGS);
                        if (adInfo != null) {
                            this$010.updateAdInfo(adInfo, true, true);
                        }
                    }
                }
                // The delayed post below is made even when the update above was skipped; it needs
                // only a non-null handler and fires after 10000 ms, that is 10 seconds.
                Handler handler = this$010.handler;
                if (handler != null) {
                    handler.postDelayed(new com.applovin.exoplayer2.ui.n_2(this$010, 8), 10000L);
                    return;
                }
                return;
            case 11:
                GlossomAdsFileBasedQueue this$011 = (GlossomAdsFileBasedQueue) this.target;
                GlossomAdsFileBasedQueue.Companion companion7 = GlossomAdsFileBasedQueue.Companion;
                a6.h_2.e(this$011, "this$0");
                try {
                    // A path rejected by h6.g.G skips the read; the streams opened below are
                    // closed by try-with-resources on every exit.
                    if (!h6.g.G(this$011.getFilePath())) {
                        try (FileInputStream fileInputStream = new FileInputStream(this$011.getFilePath());
                             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream))) {
                        String str2 = "";
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine != null) {
                                // Each line read is combined with the text collected so far
                                // through a6.h_2.h, and the result is kept in str2.
                                str2 = a6.h_2.h(readLine, str2);
                            } else if (!h6.g.G(str2)) {
                                // At end of file, h6.i_2.U is applied to the collected text with
                                // the queue marker, and each element h6.g.G does not reject is
                                // parsed and offered to the queue.
                                List<String> parts = (List<String>) h6.i_2.U(str2, new String[]{"#ADFURIKUN_EVENT_QUEUE"}, 0, 6);
                                for (String str3 : parts) {
                                    if (!h6.g.G(str3)) {
                                        this$011.offer(new JSONObject(str3));
                                    }
                                }
                                return;
                            } else {
                                return;
                            }
                        }
                        }
                    }
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 12:
                LightAdWorker this$012 = (LightAdWorker) this.target;
                LightAdWorker.Companion companion9 = LightAdWorker.Companion;
                a6.h_2.e(this$012, "this$0");
                AdfurikunNativeAdVideoListener adfurikunNativeAdVideoListener = this$012.nativeAdVideoListener;
                if (adfurikunNativeAdVideoListener != null) {
                    // The native listener is called before the rectangle listener; each receives
                    // the worker's app id and is skipped if null.
                    adfurikunNativeAdVideoListener.onNativeAdViewClicked(this$012.appId);
                }
                AdfurikunRectangleVideoListener adfurikunRectangleVideoListener = this$012.rectangleVideoListener;
                if (adfurikunRectangleVideoListener != null) {
                    adfurikunRectangleVideoListener.onRectangleViewClicked(this$012.appId);
                    return;
                }
                return;
            case 13:
                BaseMediatorCommon this$013 = (MovieMediator) this.target;
                int i7 = MovieMediator.$r8$clinit;
                a6.h_2.e(this$013, "this$0");
                // Same refresh as case 9, but for a movie mediator.
                this$013.refreshAdInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS);
                return;
            default:
                NativeAdWorker this$014 = (NativeAdWorker) this.target;
                NativeAdWorker.Companion companion10 = NativeAdWorker.Companion;
                a6.h_2.e(this$014, "this$0");
                // Play start goes to the rectangle, banner and native listeners in that order,
                // each only if set.
                AdfurikunRectangleVideoListener adfurikunRectangleVideoListener2 = this$014.rectangleVideoListener;
                if (adfurikunRectangleVideoListener2 != null) {
                    adfurikunRectangleVideoListener2.onRectangleViewPlayStart(this$014.appId);
                }
                AdfurikunBannerVideoListener adfurikunBannerVideoListener = this$014.bannerVideoListener;
                if (adfurikunBannerVideoListener != null) {
                    adfurikunBannerVideoListener.onBannerViewPlayStart(this$014.appId);
                }
                AdfurikunNativeAdVideoListener adfurikunNativeAdVideoListener2 = this$014.nativeAdVideoListener;
                if (adfurikunNativeAdVideoListener2 != null) {
                    adfurikunNativeAdVideoListener2.onNativeAdViewPlayStart(this$014.appId);
                    return;
                }
                return;
        }
    }
}
