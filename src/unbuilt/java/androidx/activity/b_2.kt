/*
 * Defers one of many unrelated actions as a Runnable: the constructor pairs a target object with a
 * selector, and run() casts the target to the type that selector expects and performs the matching
 * step. The steps include invalidating an activity menu, committing preferences, reporting an ad
 * error once, playing GIF frames and pre-initializing ad networks. The target's runtime type must
 * match the selector, since a mismatch fails with ClassCastException only when the runnable runs.
 * Any selector outside 0 to 17 falls to the last branch, which treats the target as a
 * MediatorPassive.
 */
package androidx.activity

import android.content.SharedPreferences
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import com.applovin.exoplayer2.ui.d_2
import com.applovin.impl.adview.activity.b.e_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.sdk.utils.u_2
import com.elvovia.ad.internal.s_2
import com.elvovia.ad.internal.t
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAdView
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.MediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import n.b1_2
import u0.b0_2

class b_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        val target = b
        when (a) {
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> (target as b1_2).b(false)
            2 -> {
                val controller = target as CredentialProviderCreatePublicKeyCredentialController
                controller.h.a(
                    CreatePublicKeyCredentialDomException(
                        b0_2(),
                        "Upon handling create public key credential response, fido module giving null bytes indicating internal error"
                    )
                )
            }
            3 -> d_2.a(target as d_2)
            4 -> e_2.q(target as e_2)
            5 -> com.applovin.impl.adview.activity.b.g_2.n(target as com.applovin.impl.adview.activity.b.g_2)
            6 -> MaxAdViewImpl.i(target as MaxAdViewImpl)
            7 -> com.applovin.impl.sdk.a.g_2.u(target as com.applovin.impl.sdk.a.g_2)
            // commit() writes synchronously and returns a boolean that is ignored here.
            8 -> (target as SharedPreferences.Editor).commit()
            9 -> com.applovin.impl.sdk.j_2.g(target as com.applovin.impl.sdk.j_2)
            10 -> com.applovin.impl.sdk.n_2.g(target as com.applovin.impl.sdk.n_2)
            11 -> com.applovin.impl.sdk.network.f_2.e(target as com.applovin.impl.sdk.network.f_2)
            12 -> u_2.g(target as u_2.a_2)
            13 -> {
                val callbackHolder = target as com.elvovia.ad.internal.fullscreen.a_2.a_3
                val listener = callbackHolder.b
                // The listener is cleared after one error report, so running this branch again
                // finds null and the callback fires at most once.
                if (listener != null) {
                    val error = s_2(t.x4, null, null, null)
                    (listener as com.elvovia.ad.d_2).c(0, error)
                    callbackHolder.b = null
                }
            }
            14 -> {
                val player = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                player.a = player.a.g()
            }
            15 -> {
                val ad = target as AdfurikunAppOpenAd
                ad.f?.onPrepareSuccess(ad.appId)
            }
            16 -> {
                // shows the GIF frames on the main thread until stopped or the loop count is used up
                val view = target as AdfurikunRewardAdView
                // A missing decoder in view.a yields zero frames and zero loops.
                val frameCount = view.a?.mFrameCount ?: 0
                val loopCount = view.a?.mLoopCount ?: 0
                var loops = 0
                do {
                    for (frame in 0 until frameCount) {
                        view.b = view.a?.getFrame(frame)
                        var delay = view.a?.getDelay(frame) ?: 0
                        // Negative delays are clamped to zero because Thread.sleep throws
                        // IllegalArgumentException for a negative time.
                        if (delay < 0) {
                            delay = 0
                        }
                        // view.b is set before view.c is posted to the main-thread handler; if the
                        // handler is null the post is skipped, but the sleep still paces the
                        // frames.
                        val frameUpdater = view.c
                        if (frameUpdater != null) {
                            AdfurikunSdk.INSTANCE.`getMainThreadHandler$sdk_release`()?.post(frameUpdater)
                        }
                        try {
                            Thread.sleep(delay.toLong())
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                    // A loop count of zero never advances loops, so playback repeats while view.d
                    // stays true; with a count of 2, loops reaches 3 after the third pass, so the
                    // frames play three times.
                    if (loopCount != 0) {
                        loops++
                    }
                } while (view.d && loops <= loopCount)
            }
            17 -> {
                val data = target as MovieData
                AdfurikunSdk.h?.onAdClose(data)
            }
            else -> {
                val passive = target as MediatorPassive
                try {
                    val adInfo = passive.c
                    if (adInfo != null) {
                        // Only the first preInitNum entries are handled, capped at the array
                        // length: preInitNum 3 with 5 entries covers indexes 0 to 2, 8 with 5
                        // entries covers all 5, and zero or a negative value covers none.
                        passive.p = adInfo.preInitNum
                        var size = adInfo.adInfoDetailArray.size
                        if (size > 0) {
                            val preInitNum = passive.p
                            if (preInitNum <= size) {
                                size = preInitNum
                            }
                            for (i in 0 until size) {
                                val detail = adInfo.adInfoDetailArray[i] as AdInfoDetail
                                val key = passive.`convertMultipleAdNetworkKey$sdk_release`(detail.adNetworkKey, detail.userAdId)
                                val currentKey = passive.t?.adNetworkKey
                                val currentUserAdId = passive.t?.mUserAdId
                                // Entries whose combined key equals that of passive.t are skipped,
                                // so m is called only for other networks.
                                if (key != passive.`convertMultipleAdNetworkKey$sdk_release`(currentKey, currentUserAdId)) {
                                    passive.m(adInfo.adInfoDetailArray[i] as AdInfoDetail, false)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
