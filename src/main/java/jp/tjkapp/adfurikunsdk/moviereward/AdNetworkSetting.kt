package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import com.vungle.warren.Vungle
import jp.obvanex.sdk.android.MaioAds

/**
 * Checks of a network's registration parameters, and the network-wide settings a worker applies
 * before it starts its network: test mode where the network has one, and the app's privacy options
 * where they are set.
 */
object AdNetworkSetting {
    /**
     * Every parameter the network needs must be present and not blank.
     */
    fun isCheckParams(bundle: Bundle?, adNetwork: AdfurikunAdNetwork.AdNetwork): Boolean {
        if (bundle == null) {
            return false
        }
        return try {
            adNetwork.requiredParams.all { !bundle.getString(it).isNullOrBlank() }
        } catch (e: Exception) {
            false
        }
    }

    fun setAmoAd(isTestMode: Boolean) {
        // AMoAd's test ads are chosen on its dashboard; the flag is only logged.
        LogUtil.detail("adfurikun", "AMoAd test mode: $isTestMode")
    }

    fun setFyber() {
        AdfurikunMovieOptions.getHasUserConsent()?.let { InneractiveAdManager.setGdprConsent(it) }
    }

    fun setInMobi(isTestMode: Boolean) {
        LogUtil.detail("adfurikun", "InMobi test mode: $isTestMode")
        AdfurikunMovieOptions.isChildDirected()?.let { InMobiSdk.setIsAgeRestricted(it) }
    }

    fun setMaio(isTestMode: Boolean) {
        MaioAds.setAdTestMode(isTestMode || AdfurikunSdk.isAdNetworkTestMode())
    }

    fun setVungle() {
        AdfurikunMovieOptions.getHasUserConsent()?.let {
            Vungle.updateConsentStatus(if (it) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT, "1.0.0")
        }
    }
}
