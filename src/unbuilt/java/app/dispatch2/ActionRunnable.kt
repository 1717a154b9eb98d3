/*
 * Runs one fixed action on target, chosen by kind, so a single Runnable class can be posted for
 * many different callbacks. Each branch casts target to the type it needs, and a mismatch throws
 * ClassCastException. Most branches call one method, while the others update fields or notify
 * listeners that may be null. Kind 1 and every value not listed fall through to
 * MoviePlayer.runPosted.
 */
package app.dispatch2

import androidx.appcompat.widget.Toolbar
import com.applovin.impl.sdk.ae
import com.velmerex.softstarsdk.sdk_login
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_AdMob
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightAdBase
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsDevice
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker_FiveCustom
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
import dalnorix.MoviePlayer

class ActionRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as Toolbar).k()
            2 -> com.applovin.exoplayer2.m.a.i_2.a(target as com.applovin.exoplayer2.m.a.i_2)
            3 -> com.applovin.impl.a.a.a_2.g(target as com.applovin.impl.a.a.a_2)
            4 -> com.applovin.impl.adview.activity.b.e_2.n(target as com.applovin.impl.adview.activity.b.e_2)
            5 -> (target as com.applovin.impl.adview.a_2).qO()
            6 -> com.applovin.impl.mediation.g_2.s(target as com.applovin.impl.mediation.g_2)
            7 -> com.applovin.impl.mediation.nativeAds.a.c_2.a(target as com.applovin.impl.mediation.nativeAds.a.c_2)
            8 -> com.applovin.impl.sdk.a.g_2.r(target as com.applovin.impl.sdk.a.g_2)
            9 -> ae.c(target as ae)
            10 -> com.applovin.impl.sdk.n_2.j(target as com.applovin.impl.sdk.n_2)
            // Turns every input and button of the login screen back on together, so none of them
            // is left disabled while the others work.
            11 -> {
                val loginActivity : sdk_login = target as sdk_login
                loginActivity.accountField.isEnabled = true
                loginActivity.passwordField.isEnabled = true
                loginActivity.loginButton.isEnabled = true
                loginActivity.signUpButton.isEnabled = true
                loginActivity.guestButton.isEnabled = true
            }
            12 -> {
                val worker = target as AdNetworkWorker_AdMob
                // Z becomes false when R is null and otherwise copies R's isPrepared value.
                worker.Z = worker.R?.isPrepared ?: false
            }
            13 -> {
                val base = target as AdfurikunLightAdBase
                // The ?. call skips the update when f is null, as with d and f in the next branch.
                base.f?.forceUpdate()
            }
            14 -> {
                val rectangle = target as AdfurikunRectangle
                rectangle.d?.resume()
                rectangle.f?.resume()
            }
            15 -> {
                // Here target is the id string itself rather than an object, and it is handed to
                // the static listener g only when one is set.
                val id = target as String
                AdfurikunSdk.g?.onPrepareSuccess(id)
            }
            16 -> {
                val common = target as BaseMediatorCommon
                // Stores in C the device user agent, looked up with the application context.
                common.C = GlossomAdsDevice.getUserAgent(AdfurikunSdk.appContext)
            }
            17 -> {
                val custom = target as LightAdWorker_FiveCustom
                // The loading flag is cleared before q() runs, so q() already sees mIsLoading as
                // false.
                custom.mIsLoading = false
                custom.q();
            }
            18 -> {
                val worker = target as NativeAdWorker
                // Each of the three listeners that is set is told that playback started, and all
                // receive the same d.
                worker.B?.onRectangleViewPlayStart(worker.d)
                worker.C?.onBannerViewPlayStart(worker.d)
                worker.D?.onNativeAdViewPlayStart(worker.d)
            }
            else -> MoviePlayer.runPosted(target as MoviePlayer)
        }

    }

}
