/*
 * Runs one of twenty small tasks on a target object and a payload, chosen by caseId: 0 to 19 each
 * have a case and every other value falls to the default. Most cases cast both objects and hand
 * them to one library method. The longer cases add an event to a per-app store and choose between
 * an immediate and a delayed flush, set up app-open ad workers once per ad network, attach and
 * play a native ad view, notify listeners, and report a timed-out info update. All fields are
 * final and set only in the constructor, so an instance runs the same case each time.
 */
package app.dispatch;

import common.EventStore;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.mediarouter.media.MediaRouteProviderService;

import com.applovin.exoplayer2.l.w_2;
import com.applovin.exoplayer2.m.n_2;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.ImageDownload;

import requests.BatchNotifier;
import requests.RequestBatch;

import events.AppEvent;
import events.AppEventCollection;
import events.AppIdKey;
import events.EventLogger;
import events.FlushReason;
import events.SdkConstants;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.tjkapp.adfurikunsdk.moviereward.AdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventSender;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightNativeAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObjectListener;
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker;
import jp.tjkapp.adfurikunsdk.moviereward.BannerMediatorPassive;
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo;
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker;

import routes.RouteDescriptor;

import text.StringExt;

/**
 * {@link Runnable} that runs one of several small tasks, selected by {@link #caseId},
 * on {@link #target} and {@link #payload}.
 */
public final class DispatchRunnable implements Runnable {

    /** Selects the task that {@link #run()} performs. */
    public final int caseId;

    /** First object the task works on. */
    public final Object target;

    /** Second object the task works on. Cast inside the case body. */
    public final Object payload;

    /**
     * caseId must match the types that its case expects for target and payload; nothing checks the
     * pairing until run() casts them.
     */
    public DispatchRunnable(int caseId, Object target, Object payload) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Each case casts target and payload to the types it needs, so a wrong pairing throws
        // ClassCastException, and a null target throws NullPointerException in cases that read its
        // fields or call its methods.
        switch (caseId) {
            case 0: ((FontResources.FontRequestCallback) target).onFontRetrieved((Typeface) payload); return;

            case 1: {
                MediaRouteProviderService.b_2.a_2 client = (MediaRouteProviderService.b_2.a_2) target;
                String routeId = (String) payload;
                // The removal both clears the entry and reports whether one existed; the static f
                // is called only when it did and the descriptor read through client.this$0$.a.f.i
                // is also non-null.
                Object routeRecord = client.k.remove(routeId);
                if (routeRecord != null) {
                    RouteDescriptor dynamicDescriptor = client.this$0$.a.f.i;
                    if (dynamicDescriptor != null) {
                        MediaRouteProviderService.f(client.a, 5, 0, 0, client.a(dynamicDescriptor), null);
                    }
                }
                return;
            }

            // Cases 2 to 6 and 9 to 14 only forward target and payload, each cast to the parameter
            // type, to a single static method.
            case 2: com.applovin.exoplayer2.b.g.a_2.b((com.applovin.exoplayer2.b.g.a_2) target, (com.applovin.exoplayer2.c.e_2) payload); return;

            case 3: com.applovin.exoplayer2.b.g.a_2.j((com.applovin.exoplayer2.b.g.a_2) target, (Exception) payload); return;

            case 4: com.applovin.exoplayer2.d.g.a_2.f((com.applovin.exoplayer2.d.g.a_2) target, (com.applovin.exoplayer2.d.g) payload); return;

            case 5: w_2.a((w_2) target, (w_2.b_2) payload); return;

            case 6: n_2.a_2.a((n_2.a_2) target, (Exception) payload); return;

            case 7: {
                RequestBatch.BatchCallback callback = (RequestBatch.BatchCallback) target;
                int marker = BatchNotifier.initMarker;
                ((RequestBatch.ExtendedCallback) callback).onNotify();
                return;
            }

            // Adds the event to its app's state, then flushes or schedules a flush.
            case 8: {
                AppIdKey key = (AppIdKey) target;
                AppEvent appEvent = (AppEvent) payload;
                String myLogTag = SdkConstants.logTag;
                EventStore eventStore = SdkConstants.eventStore;
                // The store is locked while the app's state is fetched or created and the event
                // appended; if getOrCreateState returns null the event is dropped.
                synchronized (eventStore) {
                    AppEventCollection f = eventStore.getOrCreateState(key);
                    if (f != null) f.addEvent(appEvent);
                }
                ScheduledThreadPoolExecutor loggerExecutor = EventLogger.executor;
                synchronized (EventLogger.lock) { /* only waits for the lock */ }
                int result = 0;
                EventStore eventStoreForCount = SdkConstants.eventStore;
                // Totals pending events across every state in stateMap, holding the store lock
                // while locking each state in turn to read its list size.
                synchronized (eventStoreForCount) {
                    Iterator<AppEventCollection> it = ((Collection<AppEventCollection>) ((HashMap) eventStoreForCount.stateMap).values()).iterator();
                    while (it.hasNext()) {
                        AppEventCollection state = it.next();
                        synchronized (state) { result += state.events.size(); }
                    }
                }
                // The comparison is strict: with eventThreshold 100, a total of 101 flushes at
                // once while 100 does not. Otherwise a flush is scheduled 15 seconds out only when
                // scheduledFlush is null, so a pending one is never scheduled twice.
                if (result > SdkConstants.eventThreshold) {
                    SdkConstants.flush(FlushReason.EVENT_THRESHOLD);
                } else if (SdkConstants.scheduledFlush == null) {
                    SdkConstants.scheduledFlush = SdkConstants.executor.schedule(SdkConstants.flushRunnable, 15L, TimeUnit.SECONDS);
                }
                return;
            }

            case 9: AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) target, (DecoderCounters) payload); return;

            case 10: VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher) target, (DecoderCounters) payload); return;

            case 11: VideoRendererEventListener.EventDispatcher.c((VideoRendererEventListener.EventDispatcher) target, (Exception) payload); return;

            case 12: SphericalGLSurfaceView.a((SphericalGLSurfaceView) target, (SurfaceTexture) payload); return;

            case 13: FirebaseMessaging.i((FirebaseMessaging) target, (TaskCompletionSource) payload); return;

            case 14: ImageDownload.a((ImageDownload) target, (TaskCompletionSource) payload); return;

            // Loop through AdInfo's detail array, create an AppOpenAdWorker for each
            // distinct ad-network name, call isCheckParams, and if true call worker.init.
            case 15: {
                AdInfo adInfo = (AdInfo) target;
                AdfurikunAppOpenAd ad = (AdfurikunAppOpenAd) payload;
                AdfurikunAppOpenAd.Companion companion = AdfurikunAppOpenAd.Companion;
                // Any exception ends the loop and is swallowed; workers already initialised are
                // not undone. A null adInfo or a null detail array does nothing.
                try {
                    // Holds network names whose worker passed isCheckParams and was initialised; a
                    // name is added only after init, so a later detail for the same network is
                    // still tried when an earlier worker was null or rejected its params.
                    HashSet set = new HashSet();
                    if (adInfo != null) {
                        Iterable<AdInfoDetail> details = adInfo.getAdInfoDetailArray();
                        if (details != null) {
                            Iterator<AdInfoDetail> it = details.iterator();
                            while (it.hasNext()) {
                                AdInfoDetail detail = it.next();
                                AppOpenAdWorker.Companion workerCompanion = AppOpenAdWorker.Companion;
                                String network = workerCompanion.convertAdNetworkKeyToName(detail.getAdNetworkKey());
                                if (!set.contains(network)) {
                                    AppOpenAdWorker worker = workerCompanion.createWorker(detail.getAdNetworkKey());
                                    if (worker != null && worker.isCheckParams(detail.convertParamToBundle())) {
                                        worker.init(detail, ad.b, ad.getAppId(), ad.l, 27, ad.t);
                                        set.add(network);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                    // errors while setting up workers are ignored
                }
                return;
            }

            // Attach parent view, configure worker, set custom params, play.
            case 16: {
                AdfurikunLightNativeAd light = (AdfurikunLightNativeAd) target;
                Map params = (Map) payload;
                int v = AdfurikunLightNativeAd.C;
                // Work happens only when light.z is set, and z is cleared afterwards in every
                // path, so a second run of the same instance does nothing.
                if (light.z != null) {
                    ViewGroup parent = light.getMParentLayout$sdk_release();
                    // The parent's children are removed before the worker is checked, so the
                    // layout is emptied even when no worker exists.
                    if (parent != null) parent.removeAllViews();
                    LightAdWorker worker = light.getMWorker$sdk_release();
                    if (worker != null) {
                        // Set layout params
                        light.setLayoutParams$sdk_release();
                        worker.setup(light.getWidth(), light.getHeight());
                        View view = worker.getAdView();
                        if (view != null) {
                            // The ad view is added only when it has no parent, since
                            // ViewGroup.addView throws IllegalStateException for a view that
                            // already has one; an attached view stays where it is.
                            if (view.getParent() == null) {
                                worker.setVimpTargetView$sdk_release(light.getMParentLayout$sdk_release());
                                ViewGroup p = light.getMParentLayout$sdk_release();
                                if (p != null) p.addView(view);
                            }
                        }
                        // Custom params are applied before play, and both run even when getAdView
                        // returned null.
                        worker.setupCustomParams(params);
                        worker.play();
                    }
                }
                light.z = null;
                return;
            }

            case 17: {
                AdfurikunObject obj = (AdfurikunObject) target;
                MovieData data = (MovieData) payload;
                AdfurikunObjectListener<MovieData> listener = obj.d;
                // onClick runs only when listener d is set; the movie data goes through the static
                // AdfurikunObject.a before being passed.
                if (listener != null) {
                    listener.onClick(AdfurikunObject.a(data));
                }
                return;
            }

            case 18: {
                BannerMediatorPassive m = (BannerMediatorPassive) target;
                AdfurikunMovieError.MovieErrorType errorType = (AdfurikunMovieError.MovieErrorType) payload;
                AdfurikunBannerLoadListener listener = m.D;
                if (listener != null) {
                    // Builds a new error from errorType and m.v and passes m.b alongside; nothing
                    // happens when no listener is set.
                    listener.onBannerLoadError(new AdfurikunMovieError(errorType, m.v), m.b);
                }
                return;
            }

            // Reports a timed-out getInfo update unless it already finished.
            case 19: {
                GetInfo.GetInfoUpdateTask t = (GetInfo.GetInfoUpdateTask) target;
                GetInfo getinfo = (GetInfo) payload;
                int gLib = GetInfo.GetInfoUpdateTask.l;
                // When t.f is true the whole timeout report, log included, is skipped.
                if (!t.f) {
                    t.b();
                    String error = t.d;
                    // A null or blank message is replaced by the timeout text before the listener
                    // is called, so updateFail never gets an empty message from this path.
                    if (error == null || StringExt.isBlank(error)) {
                        t.d = "getInfo failed because HttpStatus.SC_REQUEST_TIMEOUT";
                    }
                    GetInfo.GetInfoListener listener = getinfo.f;
                    if (listener != null) {
                        listener.updateFail(t.c, t.d, t.e);
                    }
                    // The log is sent whether or not a listener was set.
                    AdfurikunEventSender.sendApplicationLog("timeout_fired", getinfo.getAppId());
                }
                return;
            }

            default: {
                // Every caseId outside 0 to 19, negative values included, lands here. Listener C
                // is notified before E, and both receive the same info when both are set.
                LightAdWorker worker = (LightAdWorker) target;
                AdfurikunNativeAdInfo info = (AdfurikunNativeAdInfo) payload;
                LightAdWorker.Companion companion = LightAdWorker.Companion;
                NativeAdWorker.WorkerListener weakRef = worker.C;
                if (weakRef != null) { weakRef.onLoadSuccess(info); }
                NativeAdWorker.WorkerListener strongRef = worker.E;
                if (strongRef != null) { strongRef.onLoadSuccess(info); }
                return;
            }
        }
    }
}
