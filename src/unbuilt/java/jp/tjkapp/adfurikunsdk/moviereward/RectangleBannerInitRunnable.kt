/*
 * Creates the banner worker's JS tag view on the given activity, sized to its view holder, and
 * wires its availability check and listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import kotlin.jvm.internal.Ref

class RectangleBannerInitRunnable(
    val jsTagInfo: Ref.ObjectRef<AdInfoDetail?>,
    val worker: RectangleWorker_Banner,
    val activity: Activity,
    val vimpDefinition: Ref.ObjectRef<ViewableDefinition?>,
) : Runnable {
    override fun run() {
        // Both refs are read when the runnable runs, not when it was built; a null info or
        // mediator leaves jsTagView unassigned.
        jsTagInfo.element?.let { info ->
            worker.mediator?.let { mediator ->
                worker.jsTagView =
                    AdfurikunJSTagView(
                        activity, mediator, worker.getViewHolder().getWidth(), worker.getViewHolder().getHeight(),
                        info, vimpDefinition.element,
                    )
                val adInfo = mediator.getMGetInfo()?.adInfo
                worker.jsTagView?.setAvailabilityCheck(adInfo != null && adInfo.availabilityCheck == 0)
                worker.jsTagView?.setAdfurikunJSTagViewListener(InitWorkerListener(worker))
            }
        }
    }
}
