/*
 * Builds the JS tag ad view for a NativeAdWorker_Banner when run. The view is stored in
 * worker.jsTagView, its availability check is set and a listener bound to the worker is attached.
 * The ad detail and the viewability definition are read from their Ref holders at run time, so
 * values set after construction are the ones used.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

import kotlin.jvm.internal.Ref;

public final class JsTagViewSetupRunnable implements Runnable {
    public final Ref.ObjectRef jsTagInfo;
    public final NativeAdWorker_Banner worker;
    public final Activity activity;
    public final Ref.ObjectRef vimpDefinition;

    public JsTagViewSetupRunnable(Ref.ObjectRef jsTagInfo, NativeAdWorker_Banner worker, Activity activity, Ref.ObjectRef vimpDefinition) {
        super();
        this.jsTagInfo = jsTagInfo;
        this.worker = worker;
        this.activity = activity;
        this.vimpDefinition = vimpDefinition;
    }

    @Override
    public final void run() {
        AdInfoDetail it = (AdInfoDetail) jsTagInfo.element;
        // With no ad detail or no mediator, nothing is built and worker.jsTagView keeps its
        // previous value.
        if (it != null) {
            BaseMediatorCommon mediator = worker.mediator;
            if (mediator != null) {
                AdfurikunJSTagView jsTagView = worker.jsTagView = new AdfurikunJSTagView(activity, mediator, worker.getViewHolder$sdk_release().getWidth(),
                        worker.getViewHolder$sdk_release().getHeight(), it, (ViewableDefinition) vimpDefinition.element);
                GetInfo mGetInfo = mediator.getMGetInfo();
                AdInfo adInfo;
                boolean availabilityCheck;
                // The check is enabled only when the ad info reports availabilityCheck 0. A
                // missing GetInfo or AdInfo disables it.
                if (mGetInfo != null && (adInfo = mGetInfo.getAdInfo()) != null && adInfo.getAvailabilityCheck() == 0) {
                    availabilityCheck = true;
                } else {
                    availabilityCheck = false;
                }
                jsTagView.setAvailabilityCheck(availabilityCheck);
                AdfurikunJSTagView it2 = worker.jsTagView;
                if (it2 != null) {
                    it2.setAdfurikunJSTagViewListener(new NativeAdWorker_Banner$initWorker$2$1$1$1$1(worker));
                }
            }
        }
    }
}
