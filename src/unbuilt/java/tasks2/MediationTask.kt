/*
 * Works like ActionTask but carries three arguments. The constructor stores up to three objects
 * and a kind, and run() casts them to the types that kind expects before passing them to a single
 * media, mediation or ad callback. Kinds 0 to 6 each have their own branch, and every other kind,
 * not just 7, takes the default Adfurikun rectangle path. The casts are unchecked, so a wrong or
 * null argument for the chosen kind throws when the task runs, not when it is built. Instances
 * share no state.
 */
package tasks2

import android.app.Activity
import android.widget.ImageView
import com.applovin.impl.sdk.n_2
import com.applovin.impl.sdk.utils.l_2
import com.applovin.impl.sdk.utils.m_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinPostbackListener
import com.elvovia.ad.internal.d0_2
import com.elvovia.ad.internal.s_2
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowModuleDecoratorTimeout
import com.unity3d.services.ads.operation.show.ShowOperationState
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleLoadListener
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.RectangleMediator

class MediationTask(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
    private val third: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val request = first as androidx.media3.exoplayer.drm.b_2.a_2
                val session = second as androidx.media3.exoplayer.drm.b_2
                val exception = third as Exception
                // Kind 0 passes the request's a and b fields, together with the exception, to
                // session.L.
                val i = request.a
                session.L(i, request.b, exception)
            }
            1 -> {
                com.applovin.impl.mediation.g_2.q(
                    first as com.applovin.impl.mediation.g_2,
                    second as MaxAdapterResponseParameters,
                    third as Activity
                )
            }
            2 -> {
                com.applovin.impl.sdk.network.f_2.a(
                    first as com.applovin.impl.sdk.network.f_2,
                    second as com.applovin.impl.sdk.network.h_2,
                    third as AppLovinPostbackListener
                )
            }
            3 -> {
                l_2.c(first as String, second as n_2, third as ImageView)
            }
            4 -> {
                m_2.z(first as MaxAdReviewListener, second as String, third as MaxAd)
            }
            5 -> {
                val loadListener = first as d0_2
                val adContext = second as com.elvovia.ad.internal.context.d_2
                val adError = third as s_2
                // Kind 5 builds the beacon snapshot with a null first argument, the listener's
                // d.a() value and a final long of zero.
                val snapshot = com.elvovia.ad.internal.beacon.c_2(
                    null,
                    adContext,
                    adError,
                    loadListener.d.a(),
                    0L
                )
                val taskQueue = loadListener.c
                // The snapshot becomes a background task only when the error's a.a value is absent
                // from the queue's h collection. The load-error listener is notified either way.
                if (!taskQueue.h.contains(adError.a.a)) {
                    val task = com.elvovia.ad.internal.bgtask.f_2(
                        snapshot,
                        taskQueue.a,
                        taskQueue.c,
                        taskQueue.g
                    )
                    taskQueue.d.a(task)
                }
                // adError.a() is a method call here, separate from the a field read just above.
                val errorCode = adError.a()
                val events = loadListener.b
                // get() may return null, and in that case no load error is reported.
                val listener = events.b.get()
                if (listener != null) {
                    listener.onFiveAdLoadError(events.a, errorCode)
                }
            }
            6 -> {
                ShowModuleDecoratorTimeout.a(
                    first as ShowOperationState,
                    second as UnityAds.UnityAdsShowError,
                    third as String
                )
            }
            else -> {
                // Every kind other than 0 to 6 ends up here. The mediator is read through its
                // BaseMediatorCommon type to reach mAppId, which goes to the listener together
                // with adInfo.
                val listener = first as AdfurikunRectangleLoadListener
                val adInfo = second as AdfurikunRectangleAdInfo
                val mediator: BaseMediatorCommon = third as RectangleMediator
                listener.onRectangleLoadFinish(adInfo, mediator.mAppId)
            }
        }
    }
}
