/*
 * Builds an AdfurikunJSTagView for a banner worker and attaches that worker's init listener. Which
 * constructor was used decides the setup. The second constructor sets kind 0, for a
 * BannerWorker_Banner shown in an Activity and sized from its viewHolder. The first sets kind 1,
 * for an AdNetworkWorker_Banner sized at 300 by 250 dp. Both store their arguments in the untyped
 * fields owner, target, payload and vimpDefinition, and run() casts them back by kind, so each
 * constructor's field layout must match its branch.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import kotlin.jvm.internal.Ref

class BannerViewTask: Runnable {
    constructor(worker: AdNetworkWorker_Banner, context : Context, adInfoDetail: AdInfoDetail, viewable: Ref.ObjectRef<*>) {
        this.kind = 1
        this.owner = worker
        this.target = context
        this.payload = adInfoDetail
        this.vimpDefinition = viewable
    }

    /**
     * The ObjectRef holding the AdInfoDetail goes into vimpDefinition and the one holding the
     * ViewableDefinition goes into owner, which is the reverse of the first constructor's layout.
     */
    constructor(detail: Ref.ObjectRef<*>, worker: BannerWorker_Banner, activity: Activity, section: Ref.ObjectRef<*>) {
        this.kind = 0
        this.owner = section
        this.target = worker
        this.payload = activity
        this.vimpDefinition = detail
    }

    val kind: Int
    val owner: Any
    val target: Any
    val payload: Any
    val vimpDefinition: Ref.ObjectRef<*>

    override fun run() {
        when (kind) {
            0 -> {
                val jsViewSection = owner as Ref.ObjectRef<ViewableDefinition>
                val imobileWorker = target as BannerWorker_Banner
                val activity = payload as Activity
                // The detail is read from the reference only when run() executes, so a value set
                // after construction is the one used; if it is still null, nothing is built.
                val adInfoDetail = vimpDefinition.element as AdInfoDetail?
                if (adInfoDetail!= null) {
                    imobileWorker.baseMediator?.let { jSTag ->
                        val jsTagView = AdfurikunJSTagView(activity , jSTag, imobileWorker.viewHolder.width, imobileWorker.viewHolder.height, adInfoDetail, jsViewSection.element)
                        imobileWorker.jsTagView = jsTagView
                        // The check is true only when the server value is exactly 0; a missing
                        // mGetInfo or adInfo gives null, which is not 0, so it turns off.
                        jsTagView.availabilityCheck = jSTag.mGetInfo?.adInfo?.availabilityCheck == 0
                        imobileWorker.jsTagView?.adfurikunJSTagViewListener = BannerWorkerBannerInitWorkerListener(imobileWorker)
                    }
                }
            }
            else -> {
                // Every kind other than 0 takes this branch, and the viewable definition is read
                // from its reference at run time.
                val jsViewSection = vimpDefinition
                val imobileWorker = owner as AdNetworkWorker_Banner
                val context = target as Context
                val adInfoDetail = payload as AdInfoDetail
                val mediator = imobileWorker.baseMediator
                if (mediator != null) {
                    // A fixed 300x250 dp box is converted to pixels for the density of the given
                    // context.
                    val width = Util.convertDpToPx(
                        context,
                        300
                    )
                    val height = Util.convertDpToPx(
                        context,
                        250
                    )

                    val jSTagView = AdfurikunJSTagView(
                        context, mediator, width, height, adInfoDetail, jsViewSection.element as ViewableDefinition?
                    )

                    imobileWorker.jsTagView = jSTagView
                    jSTagView.adfurikunJSTagViewListener = AdNetworkWorkerBannerInitWorkerListener(imobileWorker)
                }
            }
        }
    }
}
