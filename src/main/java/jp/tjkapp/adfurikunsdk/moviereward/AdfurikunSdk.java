package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker;

/**
 * The SDK's process-wide state: the application context, the activity in front, a main-thread
 * handler, app and device facts for the events, the advertising id, and the movie fronts by app
 * id. init runs once, from the Application; the activity callbacks it registers keep the current
 * activity and pass creations and destructions on to the movies' workers, and it installs the
 * crash reporter. start runs when a movie or app-open ad is made for an app id.
 */
public final class AdfurikunSdk {
    public enum Sound { ENABLE, DISABLE }

    public static final class AppInfo {
        public final String packageName;
        public final String appName;
        public final String appVersionName;
        public final String filesPath;
        public final String cachePath;

        AppInfo(Context context) {
            packageName = context.getPackageName();
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                version = info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                // no version
            }
            appVersionName = version;
            filesPath = context.getFilesDir().getAbsolutePath();
            cachePath = context.getCacheDir().getAbsolutePath();
        }
    }

    /** Device facts in the OpenRTB forms the events use (devicetype 4 phone, 5 tablet). */
    public static final class DeviceInfo {
        public final int deviceType;
        public final DisplayMetrics screenSize;
        public final int connectionType;
        public final String country;
        public final String language;
        public final String carrier;
        public final long diskspace;

        DeviceInfo(Context context) {
            Configuration config = context.getResources().getConfiguration();
            deviceType = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 5 : 4;
            screenSize = context.getResources().getDisplayMetrics();
            connectionType = connectionType(context);
            country = Locale.getDefault().getCountry();
            language = Locale.getDefault().getLanguage();
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = telephony == null ? "" : telephony.getNetworkOperatorName();
            diskspace = FileUtil.Companion.getDataFreeSpace() / (1024L * 1024L);
        }

        /** 2 wifi, 3 cellular, 1 other network, 0 none. */
        static int connectionType(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) return 0;
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2;
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 3;
            return 1;
        }
    }

    public static Context appContext;
    public static Activity currentActivity;
    public static Handler mainThreadHandler;
    public static AppInfo appInfo;
    public static DeviceInfo deviceInfo;
    public static String advertisingIdByLimitAdTracking = "";
    public static boolean limitAdTracking;
    public static String platformType;
    public static String platformVersion;
    public static String platformEngineType;
    public static String platformEngineVersion;
    public static final Map<String, AdfurikunMovie> mMovieMap = new HashMap<>();
    /** The app-open ads made in the process, by app id, like the movie fronts. */
    public static final Map<String, AdfurikunAppOpenAd> mAppOpenAdMap = new HashMap<>();
    private static boolean crashReporterInstalled;
    private static final Set<String> startedAppIds = new HashSet<>();

    private AdfurikunSdk() {
    }

    /** Once per application; a call for the same application again does nothing. */
    public static synchronized void init(Context context) {
        if (context == null || context.getApplicationContext() == appContext) {
            return;
        }
        appContext = context.getApplicationContext();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        appInfo = new AppInfo(appContext);
        deviceInfo = new DeviceInfo(appContext);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityCallbacks());
        }
        installCrashReporter();
        Thread thread = new Thread(AdfurikunSdk::loadAdvertisingId, "adfurikun_ifa");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Once per process: crashes are stored for the crash event, then passed on to the handler that
     * was the default before.
     */
    private static void installCrashReporter() {
        if (crashReporterInstalled) {
            return;
        }
        crashReporterInstalled = true;
        AdfurikunCrashReportHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtCrashReporter(AdfurikunCrashReportHandler.INSTANCE));
    }

    /**
     * The SDK's start for an app id, once per process: the launched event with the installation's
     * tracking id, and the crash the crash reporter stored (sent once, then forgotten).
     */
    public static synchronized void start(String appId) {
        if (appId == null || !startedAppIds.add(appId)) {
            return;
        }
        AdfurikunEventTracker.INSTANCE.sendLaunchedEvent(Collections.singletonList(appId), FileUtil.Companion.getAdfTrackingId());
        AdfurikunEventTracker.INSTANCE.sendCrashLog();
        GlossomAdsPreferencesUtil.setString(getFilePreferences(), "CRASH_INFO", "");
    }

    /** Without Google Play services the id stays empty and tracking unlimited. */
    private static void loadAdvertisingId() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
            limitAdTracking = info.isLimitAdTrackingEnabled();
            advertisingIdByLimitAdTracking = limitAdTracking || info.getId() == null ? "" : info.getId();
        } catch (Exception e) {
            LogUtil.Companion.detail("adfurikun", "advertising id unavailable: " + e);
        }
    }

    public static void addAppOpenAd(AdfurikunAppOpenAd ad) {
        mAppOpenAdMap.put(ad.getAppId(), ad);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    /** The SDK's own preferences, where a crash is stored. */
    public static SharedPreferences getFilePreferences() {
        return GlossomAdsPreferencesUtil.getDefaultSharedPreferences(appContext);
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    /** The setting adfurikun.testMode puts every network in test mode. */
    public static boolean isAdNetworkTestMode() {
        return Boolean.getBoolean("adfurikun.testMode");
    }

    public static boolean isConnected() {
        return GlossomAdsUtils.isConnected(appContext);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        if (mainThreadHandler != null) {
            mainThreadHandler.postDelayed(runnable, delayMillis);
        }
    }

    private static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (AdfurikunMovie movie : mMovieMap.values()) {
                movie.notifyActivityCreated(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
            for (AdfurikunMovie movie : mMovieMap.values()) {
                movie.notifyActivityDestroyed(activity);
            }
        }

        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    }
}
