/*
 * Runnable that builds the banner worker's AdfurikunJSTagView from captured ad details and stores
 * it in the worker's jsTagView field, then sets its availability-check flag and its listener.
 * Nothing is created when the captured details or the worker's mediator are null.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

// creates the banner worker's JS tag view and sets its listener
public final class JsTagViewCreateTask implements Runnable {
    public final a6.o_2 jsTagInfo;
    public final BannerWorker_Banner banner;
    public final a6.o_2 vimpDefinition;
    public final Activity activity;

    /**
     * Arguments map in order to jsTagInfo, banner, activity and vimpDefinition, so the last two
     * are in the opposite order from the field declarations.
     */
    public JsTagViewCreateTask(a6.o_2 valueHolder, BannerWorker_Banner bannerWorker_Banner, Activity activity, a6.o_2 valueHolder2) {
        super();
        this.jsTagInfo = valueHolder;
        this.banner = bannerWorker_Banner;
        this.activity = activity;
        this.vimpDefinition = valueHolder2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = BannerWorker_Banner.COMPANION_ID;
        a6.o_2 valueHolder = this.jsTagInfo;
        BannerWorker_Banner bannerWorker_Banner = this.banner;
        Activity activity = this.activity;
        a6.o_2 valueHolder2 = this.vimpDefinition;
        a6.h_2.e(valueHolder, "$jsTagInfo");
        a6.h_2.e(bannerWorker_Banner, "this$0");
        a6.h_2.e(activity, "$activity");
        a6.h_2.e(valueHolder2, "$vimpDefinition");
        // The holder's c value is cast to AdInfoDetail; a null value ends the task without
        // creating a view.
        AdInfoDetail adInfoDetail = (AdInfoDetail) valueHolder.c;
        if (adInfoDetail != null) {
            BaseMediatorCommon baseMediatorCommon = bannerWorker_Banner.mediator;
            if (baseMediatorCommon != null) {
                // Width and height come from the worker's view holder at run time. The new view is
                // stored in the worker field and the local in one step.
                AdfurikunJSTagView adfurikunJSTagView = bannerWorker_Banner.jsTagView = new AdfurikunJSTagView(activity, baseMediatorCommon, bannerWorker_Banner.getViewHolder$sdk_release().getWidth(), bannerWorker_Banner.getViewHolder$sdk_release().getHeight(), adInfoDetail, (ViewableDefinition) valueHolder2.c);
                GetInfo mGetInfo = baseMediatorCommon.getMGetInfo();
                boolean z = false;
                if (mGetInfo != null) {
                    AdInfo adInfo = mGetInfo.getAdInfo();
                    // The flag is true only when the ad info reports 0; a missing GetInfo or
                    // AdInfo leaves it false. CleanupTask code 0 loads such a view without first
                    // adding it to the activity.
                    if (adInfo != null && adInfo.getAvailabilityCheck() == 0) {
                        z = true;
                    }
                }
                adfurikunJSTagView.setAvailabilityCheck(z);
                AdfurikunJSTagView createdView = bannerWorker_Banner.jsTagView;
                if (createdView != null) {
                    createdView.setAdfurikunJSTagViewListener(new BannerWorker_Banner$initWorker$2$1$1$1$1(bannerWorker_Banner));
                }
            }
        }
    }
}
