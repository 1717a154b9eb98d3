package app.dispatch2

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import clickevents.ClickEventHandler

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.velmerex.softstarsdk.sdk_login

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerVideoListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObjectListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdVideoListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObjectListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleVideoListener
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker

class DispatchRunnable3(val actionId: Int, val target: Any?, val aux: Any?) :
    Runnable {
    override fun run() {
        when (actionId) {
            0 -> {
                val callback = target as PaymentCallback
                val e: Throwable = aux as GetCredentialException
                val activity = callback.holder as sdk_login
                activity.showMessage(activity.localized("google_login"), activity.localized("login_error") + e.message)
            }
            1 -> {
                val controller = target as CredentialProviderCreatePasswordController
                val e = aux as CreateCredentialException
                val callback = controller.h
                callback.onError(e)
            }
            2 -> {
                val controller = target as CredentialProviderGetSignInIntentController
                val e = aux as GetCredentialException
                controller.i().onError(e)
            }
            5 -> {
                com.applovin.exoplayer2.b.g_2.a_2.f(
                    target as com.applovin.exoplayer2.b.g_2.a_2?,
                    aux as com.applovin.exoplayer2.c.e_2?
                )
            }
            6 -> {
                com.applovin.impl.adview.activity.b.a_2.g(target as com.applovin.impl.adview.n_2?, aux as Runnable?)
            }
            7 -> {
                com.applovin.impl.sdk.nativeAd.e_2.a(
                    target as com.applovin.impl.sdk.nativeAd.e_2?,
                    aux as AppLovinNativeAdImpl?
                )
            }
            8 -> {
                com.applovin.impl.sdk.utils.l_2.b(target as ImageView?, aux as Bitmap?)
            }
            9 -> {
                val queriedEvent = target as String
                val buttonText = aux as String
                ClickEventHandler.Companion.handleResult(queriedEvent, buttonText, FloatArray(0))
            }
            10 -> {
                val player = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                val state = aux as com.elvovia.ad.internal.s_2
                player.a = player.a.a(state)
            }
            11 -> {
                RemovalListeners.a(target as RemovalListener<*, *>?, aux as RemovalNotification<*, *>?)
            }
            12 -> {
                val ad = target as LevelPlayNativeAd
                val info = aux as AdInfo?
                val listener: LevelPlayNativeAdListener? = ad.c
                listener?.onAdImpression(ad, info)
            }
            13 -> {
                val movieObject = target as AdfurikunMovieObject
                val error = aux as AdfurikunMovieError?
                val listener: AdfurikunMovieObjectListener<MovieData>? = movieObject.d
                listener?.onPrepareFailure(error)
            }
            14 -> {
                val adObject = target as AdfurikunObject
                val data = aux as MovieData
                val listener: AdfurikunObjectListener<MovieData>? = adObject.d
                listener?.onStartPlaying(AdfurikunObject.a(data))
            }
            else -> {
                val worker = target as NativeAdWorker
                val e = aux as AdfurikunMovieError?
                val list = ArrayList<AdNetworkError>()
                val adNetworkKey = worker.adNetworkKey
                list.add(AdNetworkError(adNetworkKey))
                val errorType = e?.errorType ?: AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE
                val error = AdfurikunMovieError(errorType, list)
                val rectangleListener: AdfurikunRectangleVideoListener? = worker.B
                rectangleListener?.onRectangleViewPlayFail(worker.d, error)
                val bannerListener: AdfurikunBannerVideoListener? = worker.C
                bannerListener?.onBannerViewPlayFail(worker.d, error)
                val nativeAdListener: AdfurikunNativeAdVideoListener? = worker.D
                nativeAdListener?.onNativeAdViewPlayFail(worker.d, error)
            }
        }
    }
}
