/*
 * Executes one deferred callback chosen by an integer opcode, with up to three untyped arguments
 * cast back to their real types only when run. Opcode 0 hands a media period list to a queue
 * listener, 1 and 2 forward to static ad-service methods, 3 attaches a carousel item to its view,
 * and any other value reports a native ad load error.
 */
package callbacks

import androidx.media3.exoplayer.source.MediaSource
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.sdk.AppLovinAdLoadListener
import com.google.common.collect.ImmutableList
import java.util.ArrayList
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarousel
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarouselView
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdLoadListener
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.Item
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdMediator
import kotlin.jvm.internal.Ref

/** Runs one of several posted callbacks, selected by [opcode]. */
class TaskRunnable(@JvmField val arg1: Any?, @JvmField val opcode: Int, @JvmField val arg2: Any?, @JvmField val arg3: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val queue = arg1 as PeriodQueue
                @Suppress("UNCHECKED_CAST")
                val builder = arg2 as ImmutableList.Builder<MediaSource.MediaPeriodId>
                val periodId = arg3 as MediaSource.MediaPeriodId?
                queue.listener.onQueueUpdated(builder.build(), periodId)
            }

            1 -> {
                // Arguments pass through as nullable casts, so null values reach the callee
                // unchanged.
                AppLovinAdServiceImpl.b(
                    arg1 as AppLovinAdServiceImpl?,
                    arg2 as AppLovinError?,
                    arg3 as AppLovinAdLoadListener?
                )
            }

            2 -> {
                com.applovin.impl.sdk.u_2.b(
                    arg1 as com.applovin.impl.sdk.u_2?,
                    arg2 as Long?,
                    arg3
                )
            }

            3 -> {
                val list = arg1 as ArrayList<*>
                val tag = arg2 as Ref.IntRef
                val view = arg3 as AdfurikunCarouselView
                // The index is read from the shared ref when the task runs, not when it was
                // posted.
                val item = list[tag.element] as Item
                // Start playback unless the item comes from the view's own network or from 6019/6060.
                if (item.adInfo?.adNetworkKey != view.b &&
                    item.adInfo?.adNetworkKey != "6019" &&
                    item.adInfo?.adNetworkKey != "6060"
                ) {
                    item.ad?.play()
                }
                // The item is attached to the view whether or not playback was started.
                view.b(item)
                LogUtil.debug(
                    "adfurikun/" + AdfurikunCarousel.CAR_TAG,
                    "Item[" + tag.element + "]_loadfinish attach on View:" +
                        (view.e?.get(tag.element) as Item?)?.ready
                )
            }
            else -> {
                // Any opcode other than 0 to 3 lands here, and the error is reported with the
                // mediator's app id.
                val listener = arg1 as AdfurikunNativeAdLoadListener
                val error = arg2 as AdfurikunMovieError
                val mediator: BaseMediatorCommon = arg3 as NativeAdMediator
                listener.onNativeAdLoadError(error, mediator.mAppId)
            }
        }
    }
}
