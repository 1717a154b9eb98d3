/*
 * Runs one of two deferred setup tasks, chosen by the kind that each constructor fixes. Kind 0
 * builds an AdfurikunJSTagView for a RectangleWorker_Banner from two value holders and an
 * Activity. Kind 1 initialises and preloads a LightAdWorker for an AdfurikunLightRectangle. The
 * four data slots are untyped, and their meaning depends on the kind. run() casts them back in the
 * same slots the matching constructor filled.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public final class AdSetupRunnable implements Runnable {
    // Selects which of the merged bodies run() executes.
    public final int $r8$classId;
    /**
     * For kind 0, dataA and dataB hold the first and second value holders, dataC the banner worker
     * and dataD the Activity; for kind 1 they hold the worker, the AdInfoDetail, the light
     * rectangle and the network key string.
     */
    public final Object dataA;
    public final Object dataB;
    public final Object dataC;
    public final Object dataD;

    /**
     * This constructor does not fill the slots in argument order: the last argument goes to dataB
     * and the worker to dataC, and run() reads them back that way.
     */
    public AdSetupRunnable(a6.o_2 valueHolder, RectangleWorker_Banner rectangleWorker_Banner, Activity activity, a6.o_2 valueHolder2) {
        this.$r8$classId = 0;
        this.dataA = valueHolder;
        this.dataC = rectangleWorker_Banner;
        this.dataD = activity;
        this.dataB = valueHolder2;
    }

    public AdSetupRunnable(LightAdWorker lightAdWorker, AdInfoDetail adInfoDetail, AdfurikunLightRectangle adfurikunLightRectangle, String str) {
        this.$r8$classId = 1;
        this.dataA = lightAdWorker;
        this.dataB = adInfoDetail;
        this.dataC = adfurikunLightRectangle;
        this.dataD = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                a6.o_2 jsTagInfo2 = (a6.o_2) this.dataA;
                RectangleWorker_Banner this$02 = (RectangleWorker_Banner) this.dataC;
                Activity activity2 = (Activity) this.dataD;
                a6.o_2 vimpDefinition2 = (a6.o_2) this.dataB;
                int i = RectangleWorker_Banner.$r8$clinit;
                a6.h_2.e(jsTagInfo2, "$jsTagInfo");
                a6.h_2.e(this$02, "this$0");
                a6.h_2.e(activity2, "$activity");
                a6.h_2.e(vimpDefinition2, "$vimpDefinition");
                // The view is built only when the first holder's c is a non-null AdInfoDetail and
                // the worker has a mediator; otherwise the task returns without doing anything.
                AdInfoDetail adInfoDetail = (AdInfoDetail) jsTagInfo2.c;
                if (adInfoDetail != null) {
                    BaseMediatorCommon baseMediatorCommon = this$02.mediator;
                    if (baseMediatorCommon != null) {
                        // The view takes its width and height from the worker's view holder, so
                        // that holder must already be sized; the new view replaces whatever
                        // jsTagView held before.
                        AdfurikunJSTagView adfurikunJSTagView = this$02.jsTagView = new AdfurikunJSTagView(activity2, baseMediatorCommon, this$02.getViewHolder$sdk_release().getWidth(), this$02.getViewHolder$sdk_release().getHeight(), adInfoDetail, (ViewableDefinition) vimpDefinition2.c);
                        GetInfo mGetInfo2 = baseMediatorCommon.getMGetInfo();
                        boolean availabilityCheck = false;
                        if (mGetInfo2 != null) {
                            AdInfo adInfo = mGetInfo2.getAdInfo();
                            // The flag is true only when getAvailabilityCheck() is exactly 0; a
                            // missing GetInfo or AdInfo, or any other value such as 1, leaves it
                            // false.
                            if (adInfo != null && adInfo.getAvailabilityCheck() == 0) {
                                availabilityCheck = true;
                            }
                        }
                        adfurikunJSTagView.setAvailabilityCheck(availabilityCheck);
                        AdfurikunJSTagView adfurikunJSTagView2 = this$02.jsTagView;
                        if (adfurikunJSTagView2 != null) {
                            // The listener is attached after the view is stored in jsTagView, so
                            // callbacks reach the worker that now owns this view.
                            adfurikunJSTagView2.setAdfurikunJSTagViewListener(new RectangleWorker_Banner$initWorker$2$1$1$1$1(this$02));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                LightAdWorker worker1 = (LightAdWorker) this.dataA;
                AdInfoDetail adInfoDetail2 = (AdInfoDetail) this.dataB;
                AdfurikunLightRectangle this$0 = (AdfurikunLightRectangle) this.dataC;
                String adNetworkKey = (String) this.dataD;
                int i2 = AdfurikunLightRectangle.$r8$clinit;
                a6.h_2.e(worker1, "$worker");
                a6.h_2.e(adInfoDetail2, "$detail");
                a6.h_2.e(this$0, "this$0");
                a6.h_2.e(adNetworkKey, "$adNetworkKey");
                try {
                    // init is fed the rectangle's GetInfo, app id, user agent, ad type and size,
                    // so preload() below works with those values.
                    worker1.init(adInfoDetail2, this$0.getMGetInfo$sdk_release(), this$0.getAppId(), this$0.getMUserAgent$sdk_release(), this$0.getAdType(), this$0.getWidth(), this$0.getHeight());
                    worker1.setAddCustomEventsBundle(this$0.getMAdCustomEvent$sdk_release());
                    // One load listener is created lazily and then shared by every worker set up
                    // later for this rectangle.
                    if (this$0.loadListener == null) {
                        this$0.loadListener = new AdfurikunLightRectangle$localLoadListener$1$1(this$0, this$0);
                    }
                    worker1.setRectangleLoadListener(this$0.loadListener);
                    worker1.setRectanglePlayListener(this$0.playListener);
                    worker1.preload();
                    LogUtil.Companion.detail_i("adfurikun", a6.h_2.h(adNetworkKey, "\u4f5c\u6210\u3057\u305f: "));
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
