/*
 * Configures the beacon tracker. Before sending, it fills URL macros for cache busting, a local
 * timestamp and the ad-tracking limit flag, then passes the rewritten URL to the inherited
 * sendEvent with the body as its data.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import kotlin.text.Regex
import kotlin.text.StringsKt
import kotlin.text.z_2
import random.RandomSource
import ranges.RangeRandom

class GlossomAdsRTBBeaconTracker : GlossomAdsEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.BEACON,
    "GlossomAdsLibrary_Beacon",
    "beacon",
    "glossomAdsLibraryBeacon",
    10,
    2,
    4,
    GlossomAdsLoader.HttpMethod.POST
) {
    // URL内のマクロを置換して送信する
    fun sendEvent(url: String, uniqueId: String, body: String) {
        var urlCopy = url
        // The number is drawn from 0..99999999, so it has at most eight digits.
        val nonce = StringsKt.I(8, RangeRandom.randomIn(RandomSource.instance, 0..99999999).toString())

        urlCopy = z_2.i(urlCopy, "[CACHEBUSTING]", nonce)

        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        dateFormat.timeZone = TimeZone.getDefault()
        // The Z pattern gives an offset such as +0900; the regex rewrites the trailing sign and
        // four digits into the +09:00 form.
        val dateStr = dateFormat.format(Date()).replace(Regex("(\\+|-)(\\d{2})(\\d{2})$"), "$1$2:$3")
        urlCopy = z_2.i(urlCopy, "[TIMESTAMP]", dateStr)

        val pref = GlossomAdsPreferencesUtil.getSharedPreferences(AdfurikunSdk.getAppContext(), "GlossomAdsLibrary")
        // A missing preferences file and a missing key both yield false, which is sent as 0.
        val idfaLimitFlg = pref?.getBoolean("idfa_limit", false) ?: false
        urlCopy = z_2.i(urlCopy, "[LIMITADTRACKING]", if (idfaLimitFlg) "1" else "0")

        sendEvent(urlCopy, body, uniqueId, 0)
    }
}
