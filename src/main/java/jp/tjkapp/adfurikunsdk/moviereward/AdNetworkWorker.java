/*
 * Base of the fullscreen movie workers. createWorker maps a network key to a worker class suffix
 * and an SDK class, checks the SDK and builds the worker by reflection. init stores the mediator,
 * copies the configuration entry and test flag, then calls initWorker, and preload records the
 * load start and sends the lookup event. The notify methods, all but notifyLoadFail, send an
 * event, and each forwards to the listener when one is set. finishPlay resets the per-play flags,
 * and destroy also drops the listener and the mediator.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker;

/**
 * A rewarded or interstitial movie network's worker. Its mediator creates it from a network key
 * (createWorker), checks and hands it the network's parameters (init), and asks it to preload and
 * play. The network's callbacks come back through the notify methods, which send the events and
 * tell the mediator through its AdNetworkWorkerListener.
 */
public abstract class AdNetworkWorker extends AdNetworkWorkerCommon {
    /**
     * Every call passes the worker itself, so one listener can tell several workers apart.
     */
    public interface AdNetworkWorkerListener {
        void onPrepareSuccess(AdNetworkWorker worker);

        void onPrepareFailure(AdNetworkWorker worker, AdNetworkError error);

        void onStartPlaying(AdNetworkWorker worker);

        void onFinishPlaying(AdNetworkWorker worker);

        void onFailedPlaying(AdNetworkWorker worker, int errorCode, String errorMessage);

        void onAdClose(AdNetworkWorker worker);

        void onClick(AdNetworkWorker worker);
    }

    /** The mediator's ad type for interstitial movies; every other ad type is rewarded. */
    public static final int AD_TYPE_INTERSTITIAL = 2;

    public BaseMediatorCommon mediator;
    private AdNetworkWorkerListener listener;
    /**
     * Set by the first notifyFinishPlaying of a play so that later ones are ignored; it is also
     * sent with the close event and cleared by finishPlay.
     */
    public boolean mIsNotifiedComplete;
    public boolean isOpened;
    public boolean rewarded;
    public boolean isRewardPending;
    public String creativeId;
    /** Retries of a load that waits for its network's SDK. */
    public int retryCount;
    /** How long, in seconds, such a load keeps retrying. */
    public int retryTimeoutSec = 10;
    /**
     * Set by preload and read by notifyPrepareSuccess to report the load time.
     */
    private long loadStartTime;

    /** Key to the worker's class suffix and the network SDK class it needs. */
    private static String[] workerName(String adNetworkKey) {
        // Listed keys are matched exactly first. "9998" has an empty SDK class name, so
        // createWorker skips the SDK check for it and uses the no-argument constructor.
        switch (adNetworkKey) {
            case "9998": return new String[]{"9998", ""};
            case "6002": return new String[]{"AdColony", "com.adcolony.sdk.AdColony"};
            case "6003": return new String[]{"Vungle", "com.vungle.warren.Vungle"};
            case "6005": return new String[]{"Belvevo", "net.belvevo.sdk.rewardedad.BelvevoRewardedAd"};
            case "6009": return new String[]{"Nend", "net.nend.android.NendAdVideo"};
            case "6010": return new String[]{"AmoAd", "com.amoad.AMoAdInterstitialVideo"};
            case "6004": case "6100": case "6101": case "6102": case "6103": case "6104":
                return new String[]{"Maio", "jp.obvanex.sdk.android.MaioAds"};
            default:
                break;
        }
        // Other four-character keys starting with 61 pick the network by their third character:
        // "6110" gives IronSource and "6190" InMobi, while "6130" or "6500" give null.
        if (adNetworkKey.length() == 4 && adNetworkKey.startsWith("61")) {
            switch (adNetworkKey.charAt(2)) {
                case '1': return new String[]{"IronSource", "com.ironsource.mediationsdk.IronSource"};
                case '2': return new String[]{"Mintegral", "com.mbridge.msdk.MBridgeSDK"};
                case '4': return new String[]{"Fyber", "com.fyber.inneractive.sdk.external.InneractiveAdManager"};
                case '9': return new String[]{"InMobi", "com.inmobi.sdk.InMobiSdk"};
                default: break;
            }
        }
        return null;
    }

    /**
     * The worker for a network key, loaded by name like the app-open workers; null for an unknown
     * key or when the network's SDK is missing.
     */
    public static AdNetworkWorker createWorker(String adNetworkKey) {
        // A null key is treated like an unknown one.
        String[] name = adNetworkKey == null ? null : workerName(adNetworkKey);
        // Keys with an SDK class name must also pass isEnable for that name before any reflection.
        if (name == null || (!name[1].isEmpty() && !isEnable(adNetworkKey, name[1]))) {
            LogUtil.Companion.debug_e("adfurikun", "createWorker " + adNetworkKey + ": sdk not found.", null);
            return null;
        }
        try {
            // For "6003" this loads jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_Vungle and
            // calls its String constructor with "6003". A missing class or constructor, or a
            // constructor that throws, ends in the catch below and gives null.
            Class<?> cls = Class.forName(AdNetworkWorker.class.getPackage().getName() + ".AdNetworkWorker_" + name[0]);
            Object worker = name[1].isEmpty() ? cls.getConstructor().newInstance()
                    : cls.getConstructor(String.class).newInstance(adNetworkKey);
            // A loaded class that is not a worker gives null rather than a ClassCastException.
            return worker instanceof AdNetworkWorker ? (AdNetworkWorker) worker : null;
        } catch (Exception e) {
            LogUtil.Companion.debug_e("adfurikun", "createWorker failed. " + adNetworkKey, e);
            return null;
        }
    }

    public void setAdNetworkWorkerListener(AdNetworkWorkerListener listener) {
        this.listener = listener;
    }

    /** Takes the network's entry of the configuration, then lets the worker set its network up. */
    public void init(AdInfoDetail detail, BaseMediatorCommon mediator) {
        // mIsTestMode is set before initWorker, so the network setup sees the configuration's test
        // flag; a missing mediator, GetInfo or AdInfo leaves test mode off.
        this.mediator = mediator;
        initCommon(detail);
        GetInfo getInfo = mediator == null ? null : mediator.getMGetInfo();
        AdInfo adInfo = getInfo == null ? null : getInfo.getAdInfo();
        mIsTestMode = adInfo != null && adInfo.isTestMode();
        AdfurikunEventTracker.INSTANCE.setAdnetworkAdapterCreateTime(mAppId, mUserAdId);
        initWorker();
    }

    public boolean isInterstitial() {
        GetInfo getInfo = mediator == null ? null : mediator.getMGetInfo();
        // Only ad type 2 counts as interstitial; with no mediator or GetInfo the worker counts as
        // rewarded.
        return getInfo != null && getInfo.getAdType() == AD_TYPE_INTERSTITIAL;
    }

    public boolean isRewardAd() {
        return !isInterstitial();
    }

    public boolean hasFinishedPlaying() {
        return mIsNotifiedComplete;
    }

    public boolean hasPlayableContent() {
        return isPrepared();
    }

    /** A load starts: the lookup event goes out. */
    @Override
    public void preload() {
        super.preload();
        loadStartTime = System.currentTimeMillis();
        AdfurikunEventTracker.INSTANCE.sendAdLookup(mediator, getAdNetworkKey(), null, null);
    }

    public void notifyActivityCreated(Activity activity) {
    }

    public void notifyActivityDestroyed(Activity activity) {
    }

    public void notifyInitFail(String message) {
        // Clears the loading flag like the other prepare outcomes, then reports the message both
        // as a callback-error event and as a prepare failure.
        mIsLoading = false;
        AdfurikunEventTracker.INSTANCE.sendCallbackError(mediator, getAdNetworkKey(), message, null);
        if (listener != null) {
            listener.onPrepareFailure(this, new AdNetworkError(getAdNetworkKey(), null, message));
        }
    }

    public void notifyPrepareSuccess() {
        mIsLoading = false;
        // Whole seconds by integer division: a load started at 1000 ms and ready at 3500 ms
        // reports 2.
        long loadSeconds = (System.currentTimeMillis() - loadStartTime) / 1000L;
        AdfurikunEventTracker.INSTANCE.sendAdReady(mediator, getAdNetworkKey(), retryCount, loadSeconds, null, creativeId);
        if (listener != null) {
            listener.onPrepareSuccess(this);
        }
    }

    public void notifyLoadFail(AdNetworkError error) {
        // Sends no event itself; the failure event goes out only through sendLoadFail.
        mIsLoading = false;
        if (listener != null) {
            listener.onPrepareFailure(this, error);
        }
    }

    /** The load-failure event, when isSendEvent is set. */
    public void sendLoadFail(String adNetworkKey, int errorCode, String errorMessage, boolean isSendEvent) {
        if (isSendEvent) {
            AdfurikunEventTracker.INSTANCE.sendLoadError(mediator, adNetworkKey,
                    new EventErrorInfo("load_error", errorCode, errorMessage), null, creativeId);
        }
    }

    public void notifyStartPlaying() {
        onPlayStarted();
        FileUtil.Companion.saveFullscreenAdStatusTime(mAppId, getAdNetworkKey(), FileUtil.STATUS_PLAY_START);
        AdfurikunEventTracker.INSTANCE.sendVideoImpression(mediator, getAdNetworkKey(), null, null, mUserAdId, creativeId);
        if (listener != null) {
            listener.onStartPlaying(this);
        }
    }

    /** The movie played to its end (the reward point); told once per play. */
    public void notifyFinishPlaying() {
        // A second finish in the same play returns here, so the finish and rewarded events and the
        // listener call happen once until finishPlay clears the flag.
        if (mIsNotifiedComplete) {
            return;
        }
        mIsNotifiedComplete = true;
        FileUtil.Companion.saveFullscreenAdStatusTime(mAppId, getAdNetworkKey(), FileUtil.STATUS_FINISH);
        AdfurikunEventTracker.INSTANCE.sendVideoFinish(mediator, getAdNetworkKey(), null, null, mUserAdId, creativeId);
        // Interstitial plays send the finish event but no rewarded event.
        if (isRewardAd()) {
            AdfurikunEventTracker.INSTANCE.sendRewarded(mediator, getAdNetworkKey(), null, null, mUserAdId, false);
        }
        if (listener != null) {
            listener.onFinishPlaying(this);
        }
    }

    public void notifyFailedPlaying() {
        // The shorter overloads pass error code 0 and an empty message.
        notifyFailedPlaying(0, "");
    }

    public void notifyFailedPlaying(int errorCode) {
        notifyFailedPlaying(errorCode, "");
    }

    public void notifyFailedPlaying(int errorCode, String errorMessage) {
        FileUtil.Companion.saveFullscreenAdStatusTime(mAppId, getAdNetworkKey(), FileUtil.STATUS_PLAY_FAIL);
        AdfurikunEventTracker.INSTANCE.sendVideoError(mediator, getAdNetworkKey(),
                new EventErrorInfo("play_error", errorCode, errorMessage), null, mUserAdId, creativeId);
        if (listener != null) {
            listener.onFailedPlaying(this, errorCode, errorMessage);
        }
    }

    public void notifyAdClose() {
        FileUtil.Companion.saveFullscreenAdStatusTime(mAppId, getAdNetworkKey(), FileUtil.STATUS_CLOSE);
        // The close event carries whether the finish was notified, which tells a close after the
        // end from an early close.
        AdfurikunEventTracker.INSTANCE.sendVideoClose(mediator, getAdNetworkKey(), null, null, mUserAdId,
                mIsNotifiedComplete, creativeId);
        if (listener != null) {
            listener.onAdClose(this);
        }
    }

    public void notifyClick() {
        AdfurikunEventTracker.INSTANCE.sendAdClick(mediator, getAdNetworkKey(), null, null);
        if (listener != null) {
            listener.onClick(this);
        }
    }

    /** The play is over: the worker can be prepared and played again. */
    public void finishPlay() {
        // Clearing mIsNotifiedComplete is what lets the next play's finish be reported.
        mIsPlaying = false;
        mIsNotifiedComplete = false;
        isOpened = false;
        rewarded = false;
        isRewardPending = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        finishPlay();
        // After this the notify methods reach no listener, since each checks for null.
        listener = null;
        mediator = null;
    }
}
