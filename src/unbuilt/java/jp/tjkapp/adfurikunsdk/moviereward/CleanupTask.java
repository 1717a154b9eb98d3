/*
 * Runnable that carries out one deferred action, chosen by an integer code, on an untyped target.
 * The actions are rendering or removing a banner's JS tag view, refreshing ad network worker flags
 * and reloads, tearing down carousel and rectangle views, firing the prepare-success listener,
 * requesting settings, and ending a network request on timeout. Each branch casts the target, so
 * its class must match the code.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

// runs one of several deferred ad tasks, selected by type
public final class CleanupTask implements Runnable {
    /**
     * Codes 0 to 9 each pick a case; any other value, negatives included, treats the target as a
     * NativeAdMediator.
     */
    public final int type;
    public final Object target;

    public CleanupTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        ViewGroup viewGroup;
        switch (this.type) {
            case 0:
                BannerWorker_Banner bannerWorker_Banner = (BannerWorker_Banner) this.target;
                int i = BannerWorker_Banner.COMPANION_ID;
                a6.h_2.e(bannerWorker_Banner, "this$0");
                AdfurikunJSTagView jsTagView = bannerWorker_Banner.jsTagView;
                if (jsTagView != null) {
                    LogUtil.Companion logCompanion = LogUtil.Companion;
                    String bannerTag = bannerWorker_Banner.bannerTag;
                    logCompanion.debug("adfurikun/BannerWorker_Banner", a6.h_2.h(": try loadRender()", bannerTag));
                    try {
                        // With the availability-check flag set, the view loads at once. Otherwise
                        // it loads only if adding it on top of the activity returns true, so a
                        // failed add leaves it unloaded. JsTagViewCreateTask sets that flag when
                        // the ad info reports 0.
                        if (jsTagView.isAvailabilityCheck()) {
                            jsTagView.loadHTML();
                        } else if (bannerWorker_Banner.addViewOnActivityTop(jsTagView)) {
                            jsTagView.loadHTML();
                        }
                    } catch (Exception exc) {
                        LogUtil.Companion.debug_e("adfurikun/BannerWorker_Banner", a6.h_2.h(": try loadRender() Exception", bannerTag), exc);
                        return;
                    }
                }
                return;
            case 1:
                RectangleWorker_Banner rectangleWorker_Banner = (RectangleWorker_Banner) this.target;
                int i2 = RectangleWorker_Banner.COMPANION_ID;
                a6.h_2.e(rectangleWorker_Banner, "this$0");
                try {
                    // A failure here is logged with the banner tag and not rethrown.
                    rectangleWorker_Banner.removeViewOnActivityTop();
                    return;
                } catch (Exception exc2) {
                    LogUtil.Companion.debug_e("adfurikun/RectangleWorker_Banner", a6.h_2.h(": try loadRenderFinish() Exception", rectangleWorker_Banner.bannerTag), exc2);
                    return;
                }
            case 2:
                AdNetworkWorker_AdMob adNetworkWorker_AdMob = (AdNetworkWorker_AdMob) this.target;
                AdNetworkWorker_AdMob.Companion companion = AdNetworkWorker_AdMob.Companion;
                a6.h_2.e(adNetworkWorker_AdMob, "this$0");
                AdMobLowerReward adMobLowerReward = adNetworkWorker_AdMob.lowerReward;
                // Caches the lower reward's readiness in a flag; with no lower reward the flag
                // becomes false.
                adNetworkWorker_AdMob.lowerRewardPrepared = adMobLowerReward == null ? false : adMobLowerReward.isPrepared();
                return;
            case 3:
                AdNetworkWorker_Vungle adNetworkWorker_Vungle = (AdNetworkWorker_Vungle) this.target;
                AdNetworkWorker_Vungle.Companion companion2 = AdNetworkWorker_Vungle.Companion;
                a6.h_2.e(adNetworkWorker_Vungle, "this$0");
                // The loading flag is cleared before loadAdOrRetry is called.
                adNetworkWorker_Vungle.setMIsLoading(false);
                adNetworkWorker_Vungle.loadAdOrRetry();
                return;
            case 4:
                AdfurikunCarousel adfurikunCarousel = (AdfurikunCarousel) this.target;
                AdfurikunCarousel.Companion companion3 = AdfurikunCarousel.Companion;
                a6.h_2.e(adfurikunCarousel, "this$0");
                AdfurikunCarouselView carouselView = adfurikunCarousel.carouselView;
                if (carouselView != null) {
                    carouselView.destroy();
                }
                // Both references are dropped even when the view was already null, so a repeat run
                // only clears them again.
                adfurikunCarousel.carouselView = null;
                adfurikunCarousel.carouselBase = null;
                return;
            case 5:
                AdfurikunRectangle adfurikunRectangle = (AdfurikunRectangle) this.target;
                AdfurikunRectangle.Companion companion4 = AdfurikunRectangle.Companion;
                a6.h_2.e(adfurikunRectangle, "this$0");
                AdfurikunRectangleView rectangleView = adfurikunRectangle.rectangleView;
                if (rectangleView != null) {
                    rectangleView.destroy();
                }
                adfurikunRectangle.rectangleView = null;
                // The container is removed from its parent only when that parent is a ViewGroup; a
                // detached container, or one under another parent type, is just dropped.
                View view = adfurikunRectangle.rectangleContainer;
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        viewGroup = (ViewGroup) parent;
                    } else {
                        viewGroup = null;
                    }
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }
                adfurikunRectangle.rectangleContainer = null;
                AdfurikunRectangleBase rectangleBase = adfurikunRectangle.rectangleBase;
                if (rectangleBase != null) {
                    // The base is removed before its reference is cleared at the end. Every view
                    // reference is nulled whether or not it was set.
                    rectangleBase.remove();
                }
                adfurikunRectangle.titleText = null;
                adfurikunRectangle.descriptionText = null;
                adfurikunRectangle.iconView = null;
                adfurikunRectangle.ctaView = null;
                adfurikunRectangle.adView = null;
                adfurikunRectangle.rectangleBase = null;
                return;
            case 6:
                // Here the target is the string handed to onPrepareSuccess; with no primary
                // listener registered, the call is skipped.
                String str = (String) this.target;
                AdfurikunListener adfurikunListener = AdfurikunSdk.primaryListener;
                if (adfurikunListener != null) {
                    adfurikunListener.onPrepareSuccess(str);
                    return;
                }
                return;
            case 7:
                BannerWorker_Vungle bannerWorker_Vungle = (BannerWorker_Vungle) this.target;
                BannerWorker_Vungle.Companion companion5 = BannerWorker_Vungle.Companion;
                a6.h_2.e(bannerWorker_Vungle, "this$0");
                // Same order as code 3: the loading flag goes false, then the banner is loaded
                // again.
                bannerWorker_Vungle.setMIsLoading(false);
                bannerWorker_Vungle.loadBanner();
                return;
            case 8:
                BaseMediatorCommon baseMediatorCommon = (BaseMediatorCommon) this.target;
                BaseMediatorCommon.Companion companion6 = BaseMediatorCommon.Companion;
                a6.h_2.e(baseMediatorCommon, "this$0");
                // Asks for info with the server cache settings; the default branch does the same
                // for a native ad mediator.
                baseMediatorCommon.requestGetInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS);
                return;
            case 9:
                GlossomAdsLoader glossomAdsLoader = (GlossomAdsLoader) this.target;
                GlossomAdsLoader.Companion companion7 = GlossomAdsLoader.Companion;
                a6.h_2.e(glossomAdsLoader, "this$0");
                // The timeout is reported only while a listener is set; without one, the
                // connection is left as it is.
                if (glossomAdsLoader.mListener != null) {
                    glossomAdsLoader.closeConnection();
                    GlossomAdsResponse glossomAdsResponse = glossomAdsLoader.response;
                    if (glossomAdsResponse == null) {
                        // An existing response is reused, otherwise a new one is built. Either way
                        // it is marked timed out and failed, with an error message, before finish
                        // receives it.
                        glossomAdsResponse = glossomAdsLoader.buildResponse();
                    }
                    glossomAdsResponse.setTimeout(true);
                    glossomAdsResponse.setSuccess(false);
                    glossomAdsResponse.setErrorMessage("network is timeout");
                    glossomAdsLoader.finish(glossomAdsResponse);
                    return;
                }
                return;
            default:
                NativeAdMediator nativeAdMediator = (NativeAdMediator) this.target;
                int i3 = NativeAdMediator.COMPANION_ID;
                a6.h_2.e(nativeAdMediator, "this$0");
                nativeAdMediator.requestGetInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS);
                return;
        }
    }
}
