/*
 * Packs one deferred callback with up to three objects into a Runnable, where action selects which
 * branch casts and uses them. Branches 1 to 4 cast to nullable types and forward all three objects
 * to a static helper, so nulls pass through; action 0 and the fallback cast their required objects
 * as non-null and throw on null or a wrong type.
 */
package app.tasks

import android.app.Activity
import android.content.Context
import androidx.media3.common.h_2
import app.player.PlaybackEvent
import com.applovin.impl.sdk.m_2
import com.applovin.impl.sdk.t
import com.applovin.sdk.AppLovinUserService
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerLoadListener
import jp.tjkapp.adfurikunsdk.moviereward.BannerMediator
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import s1.y_2

// Runs one of several deferred callbacks, selected by action
class TaskRunnable(
    val first: Any?,
    val action: Int,
    val second: Any?,
    val third: Any?
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val state = first as PlayerSession.PlaybackState
                val format = second as h_2?
                val event = third as PlaybackEvent?
                val level = y_2.a
                // Format and event may be null; both go to the session held by the playback state.
                state.session.updateState(format, event)
            }
            1 -> {
                val instance = first as com.applovin.impl.mediation.d.b_2?
                val listener = second as com.applovin.impl.mediation.b.h_2?
                val callback = third as com.applovin.impl.mediation.b.g_2.a_2?
                com.applovin.impl.mediation.d.b_2.a(instance, listener, callback)
            }
            2 -> {
                val instance = first as com.applovin.impl.sdk.b.b_2?
                val ad = second as com.applovin.impl.sdk.ad.e_2?
                val listenerRunner = third as Runnable?
                com.applovin.impl.sdk.b.b_2.e(instance, ad, listenerRunner)
            }
            3 -> {
                val instance = first as m_2?
                val listener = second as AppLovinUserService.OnConsentDialogDismissListener?
                val activity = third as Activity?
                m_2.d(instance, listener, activity)
            }
            4 -> {
                val instance = first as t?
                val ad = second as com.applovin.impl.sdk.ad.e_2?
                val activity = third as Context?
                t.b(instance, ad, activity)
            }
            else -> {
                // Any action other than 0 to 4 ends up here, including negative values.
                val listener = first as AdfurikunBannerLoadListener
                val info = second as AdfurikunBannerAdInfo
                // The third object must be a BannerMediator; it is held as its base type only to
                // read mAppId for the load-finish report.
                val instanceCommon: BaseMediatorCommon = third as BannerMediator
                val bannerConstant = BannerMediator.R
                listener.onBannerLoadFinish(info, instanceCommon.mAppId)
            }
        }
    }
}
