/*
 * Runnable that builds an AdfurikunJSTagView for a banner worker, sized to its view holder, from
 * ad info and a viewability definition held in Ref wrappers, then hooks up its listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import kotlin.jvm.internal.Ref

class BannerJsTagInitTask internal constructor(
    private val jsTagInfo: Ref.ObjectRef<AdInfoDetail?>,
    private val _this: NativeAdWorker_Banner,
    private val activity: Activity,
    private val vimpDefinition: Ref.ObjectRef<ViewableDefinition>
) :
    Runnable {
    override fun run() {
        if (jsTagInfo.element != null) {
            _this.mediator?.let { worker ->
                _this.jsTagView = AdfurikunJSTagView(
                    activity,
                    worker,
                    _this.viewHolder.width,
                    _this.viewHolder.height,
                    jsTagInfo.element!!,
                    vimpDefinition.element
                )
                // Availability checking is turned on only when the mediator's adInfo reports
                // availabilityCheck as 0.
                _this.jsTagView?.isAvailabilityCheck =
                    worker.mGetInfo?.adInfo?.availabilityCheck == 0
                _this.jsTagView?.adfurikunJSTagViewListener =
                    NativeAdWorker_Banner.JsTagViewListener(_this)
            }
        }
    }
}
