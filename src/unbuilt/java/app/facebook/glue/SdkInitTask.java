/*
 * Runs one of four unrelated jobs chosen by kind, casting its three object slots differently for
 * each job. Kind 0 refreshes settings for one application id. It reads any cached settings,
 * fetches and caches fresh settings and gatekeeper values, and may start app-event activation. It
 * then records a success or error load state and dispatches waiting callbacks. Kind 1 forwards to
 * a DRM event dispatcher, kind 2 may play a carousel item and then attaches it and logs its
 * readiness, and any other kind reports a finished rectangle ad load to its listener.
 */
package app.facebook.glue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.ui.DispatchRunnable;
import app.sdk.ui.MiscUtils;

import com.applovin.impl.sdk.a0_2;
import com.facebook.FacebookException;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarousel;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarouselView;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightNativeAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon;
import jp.tjkapp.adfurikunsdk.moviereward.Item;
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil;
import jp.tjkapp.adfurikunsdk.moviereward.RectangleMediator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInitTask implements Runnable {
    public final int kind;
    public final Object others0;
    public final Object others1;
    public final Object others2;

    /**
     * The first object comes before kind in the argument list, and the second and third objects
     * follow it.
     */
    public SdkInitTask(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.others0 = first;
        this.others1 = second;
        this.others2 = third;
    }

    @Override
    public final void run() {
        Object obj;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.others0;
                String settingsKey = (String) this.others1;
                String applicationId = (String) this.others2;
                a6.h_2.e(context, "$context");
                a6.h_2.e(settingsKey, "$settingsKey");
                a6.h_2.e(applicationId, "$applicationId");
                // Settings JSON strings are cached in this preferences file under settingsKey;
                // mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0);
                String string = sharedPreferences.getString(settingsKey, (String) null);
                RemoteConfig remoteConfig = null;
                // When the cached string is absent or empty, remoteConfig stays null and the
                // message check further down is skipped.
                if (!CloseButtonListener.isNullOrEmpty(string)) {
                    if (string != null) {
                        JSONObject jSONObject = null;
                        // Malformed cached JSON is caught and also leaves remoteConfig null, so a
                        // bad cache does not stop the refresh.
                        try {
                            jSONObject = new JSONObject(string);
                        } catch (JSONException unused) {
                            e2.l_2 sdk = e2.l_2.a;
                        }
                        if (jSONObject != null) {
                            RemoteConfigManager remoteConfigManager = RemoteConfigManager.INSTANCE;
                            remoteConfigManager.getClass();
                            // Only the message field of this cached config is read later.
                            remoteConfig = RemoteConfigManager.parseSettings(applicationId, jSONObject);
                        }
                    } else {
                        throw new IllegalStateException("Required value was null.".toString());
                    }
                }
                RemoteConfigManager remoteConfigManager2 = RemoteConfigManager.INSTANCE;
                remoteConfigManager2.getClass();
                // Fresh settings are loaded and parsed whether or not a cache existed. The fetched
                // JSON then replaces the cached string, so the next run reads this version.
                JSONObject settingsJson = RemoteConfigManager.loadSettings();
                RemoteConfigManager.parseSettings(applicationId, settingsJson);
                sharedPreferences.edit().putString(settingsKey, settingsJson.toString()).apply();
                if (remoteConfig != null) {
                    String message = remoteConfig.message;
                    // messageHandled works as a one-shot flag: the first non-empty message sets
                    // it, and later messages leave it unchanged.
                    if (!RemoteConfigManager.messageHandled && message != null && message.length() > 0) {
                        RemoteConfigManager.messageHandled = true;
                    }
                }
                EventParams.INSTANCE.getClass();
                // Gatekeeper values follow the same steps as settings, cached under a
                // per-application key in a separate preferences file.
                JSONObject gatekeepersJson = EventParams.loadValues();
                Context appContext = e2.l_2.a();
                // The key is built from the format pattern and the application id, so each
                // application id gets its own entry.
                String format = MiscUtils.format(new Object[]{applicationId}, 1, "com.facebook.internal.APP_GATEKEEPERS.%s",
                        "java.lang.String.format(format, *args)");
                appContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(format, gatekeepersJson.toString()).apply();
                EventParams.parseValues(applicationId, gatekeepersJson);
                n2.f_2 manager = n2.f_2.a;
                Context sdkContext = e2.l_2.a();
                String appId = e2.l_2.b();
                // Activation runs only when this check passes and the SDK context is an
                // Application; otherwise the method goes straight to recording the load state.
                if (e2.b0_2.a() && (sdkContext instanceof Application)) {
                    Application application = (Application) sdkContext;
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = f2.l_2.c;
                    // If this check fails, a FacebookException is thrown, so on this run the load
                    // state is never set and no callbacks are dispatched.
                    if (e2.l_2.h()) {
                        f2.b_2 appEvents = f2.b_2.a;
                        if (!f2.b_2.d) {
                            // The executor is created lazily before it is first used. If it is
                            // still null after that, the task fails with IllegalStateException.
                            if (f2.l_2.c == null) {
                                f2.l_2.a_2.b();
                            }
                            Executor executor = f2.l_2.c;
                            if (executor != null) {
                                executor.execute(new a0_2(1));
                            } else {
                                throw new IllegalStateException("Required value was null.".toString());
                            }
                        }
                        // The call below runs only while this flag reads false.
                        if (!f2.t.c.get()) {
                            f2.t.a.a();
                        }
                        Context applicationContext = application.getApplicationContext();
                        // The dispatch task, and the attribution task when it applies, are handed
                        // to the executor returned by e2.l_2.c() instead of running inline here.
                        if (applicationContext != null) {
                            Executor sdkExecutor = e2.l_2.c();
                            DispatchRunnable dispatchRunnable = new DispatchRunnable(2, applicationContext, appId);
                            sdkExecutor.execute(dispatchRunnable);
                            FeatureGate featureGate = FeatureGate.INSTANCE;
                            // Attribution tracking is queued only when on-device event processing
                            // is enabled and the second check also passes.
                            if (FeatureGate.isEnabled(FeatureGate.Feature.OnDeviceEventProcessing) && p2.b_2.a()) {
                                Context attributionContext = e2.l_2.a();
                                e2.l_2.c().execute(new p2.a_2(attributionContext, 0, "com.facebook.sdk.attributionTracking", appId));
                            }
                        }
                        n2.d_2.b(application, appId);
                    } else {
                        throw new FacebookException("The Facebook sdk must be initialized before calling activateApp");
                    }
                }
                // The load state shows whether settingsByAppId now holds an entry for this
                // application id: SUCCESS when it does, ERROR when it does not.
                RemoteConfigManager.loadState.set(RemoteConfigManager.settingsByAppId.containsKey(applicationId)
                        ? RemoteConfigManager.LoadState.SUCCESS
                        : RemoteConfigManager.LoadState.ERROR);
                // Callbacks are dispatched only after the state is set; doing these two steps the
                // other way round would run callbacks before the outcome is recorded.
                remoteConfigManager2.dispatchCallbacks();
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher.e((DrmSessionEventListener.EventDispatcher) this.others0,
                        (DrmSessionEventListener) this.others1, (Exception) this.others2);
                return;
            case 2:
                ArrayList arrayList = (ArrayList) this.others0;
                a6.m_2 tag = (a6.m_2) this.others1;
                AdfurikunCarouselView adfurikunCarouselView = (AdfurikunCarouselView) this.others2;
                a6.h_2.e(arrayList, "$list");
                a6.h_2.e(tag, "$tag");
                a6.h_2.e(adfurikunCarouselView, "this$0");
                // tag.c indexes the list and must be within its range, or get() throws.
                Item item = (Item) arrayList.get(tag.c);
                AdfurikunNativeAdInfo adInfo = item.getAdInfo();
                // The item plays only when its ad network key differs from the view's field d and
                // from two fixed keys. A missing ad info gives a null key, which is compared the
                // same way.
                if (!a6.h_2.a(adInfo == null ? null : adInfo.getAdNetworkKey(), adfurikunCarouselView.d)) {
                    AdfurikunNativeAdInfo adInfo2 = item.getAdInfo();
                    if (!a6.h_2.a(adInfo2 == null ? null : adInfo2.getAdNetworkKey(), "6019")) {
                        AdfurikunNativeAdInfo adInfo3 = item.getAdInfo();
                        if (!a6.h_2.a(adInfo3 == null ? null : adInfo3.getAdNetworkKey(), "6060")) {
                            AdfurikunLightNativeAd ad = item.getAd();
                            if (ad != null) {
                                ad.play();
                            }
                        }
                    }
                }
                // The item is attached whether or not it was played.
                adfurikunCarouselView.b(item);
                LogUtil.Companion companion = LogUtil.Companion;
                String logTag = a6.h_2.h(AdfurikunCarousel.Companion.getCAR_TAG(), "adfurikun/");
                StringBuilder sb = new StringBuilder();
                sb.append("Item[");
                sb.append(tag.c);
                sb.append("]_loadfinish attach on View:");
                ArrayList arrayList2 = adfurikunCarouselView.g;
                Boolean bool = null;
                // Readiness is read from the view's own list g at the same index. The log prints
                // null when that list or its entry is missing.
                if (!(arrayList2 == null || (obj = arrayList2.get(tag.c)) == null)) {
                    bool = ((Item) obj).getReady();
                }
                sb.append(bool);
                companion.debug(logTag, sb.toString());
                return;
            default:
                AdfurikunRectangleLoadListener adfurikunRectangleLoadListener = (AdfurikunRectangleLoadListener) this.others0;
                AdfurikunRectangleAdInfo adfurikunRectangleAdInfo = (AdfurikunRectangleAdInfo) this.others1;
                BaseMediatorCommon rectangleMediator = (RectangleMediator) this.others2;
                int mediatorCode = RectangleMediator.R;
                a6.h_2.e(adfurikunRectangleLoadListener, "$it");
                a6.h_2.e(adfurikunRectangleAdInfo, "$rectangleAdInfo");
                a6.h_2.e(rectangleMediator, "this$0");
                // The finished load is reported together with the mediator's app id.
                adfurikunRectangleLoadListener.onRectangleLoadFinish(adfurikunRectangleAdInfo, rectangleMediator.getMAppId());
                return;
        }
    }
}
