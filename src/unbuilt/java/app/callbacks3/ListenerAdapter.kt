package app.callbacks3

import android.view.View

import app.callbacks.PurchaseQueryCallback

import com.koushikdutta.async.future.FutureCallback

import com.amoad.AMoAdNativeFailureListener
import com.applovin.exoplayer2.a.b_2
import com.applovin.exoplayer2.h.s_2
import com.applovin.exoplayer2.h.u_2
import com.applovin.exoplayer2.l.p_2
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.internal.play_billing.zzbe
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.velmerex.softstarsdk.IngamePayment
import com.velmerex.softstarsdk.PhoneLogin

import java.util.Objects

import jp.tjkapp.adfurikunsdk.moviereward.AdMobLowerNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkError
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_Fyber
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_AmoAd

import o4.o_2

import org.json.JSONException
import org.json.JSONObject

/**
 * Callback object implementing several SDK listener interfaces on behalf of [target];
 * [kind] selects the branch where one method serves more than one caller.
 */
class ListenerAdapter(val target: Any?, val kind: Int) : OnSuccessListener<Any?>,
    androidx.media3.exoplayer.source.l_2.a_2, p_2.a_2<Any?>, s_2.a_2,
    SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>, o4.j_2, FutureCallback<String>,
    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener, InneractiveFullScreenAdRewardedListener,
    AMoAdNativeFailureListener {

    override fun onCompleted(e: Exception?, o: String?) {
        val login = target as PhoneLogin
        val s = o
        try {
            val obj = JSONObject(s)
            val auth = obj.getString("auth")
            val desc = obj.getString("desc")
            if (Integer.valueOf(auth) == 1) {
                val jsonObject = obj.getJSONObject("desc")
                jsonObject.getString("AccWSGFlag")
                jsonObject.getString("SGAccID")
                login.prefs.edit().putString("SGAccID", jsonObject.getString("SGAccID")).apply()
                login.prefs.edit().putString("AccWSGFlag", jsonObject.getString("AccWSGFlag")).apply()
                (if ("" == jsonObject.optString("PartnerName")) login.prefs.edit().putString("PartnerName", "0")
                else login.prefs.edit().putString("PartnerName", jsonObject.getString("PartnerName"))).apply()
                login.finishOnDismiss = true
                login.showProgressDialog("\u5e33\u865f\u7d81\u5b9a", "\u624b\u6a5f\u9580\u865f\u7d81\u5b9a\u6210\u529f")
            } else {
                login.showProgressDialog("\u5e33\u865f\u7d81\u5b9a", desc)
            }
        } catch (e1: Exception) {
            e1.localizedMessage
            login.showProgressDialog("\u5e33\u865f\u7d81\u5b9a", "\u932f\u8aa4:\u5e33\u865f\u7d81\u5b9a\u932f\u8aa4")
        }
    }

    override fun createProgressiveMediaExtractor(): s_2 {
        return u_2.a_2.b(target as com.applovin.exoplayer2.e.l_2)
    }

    override fun e(billingResult: com.android.billingclient.api.a_2, list: MutableList<o4.i_2>?) {
        when (kind) {
            6 -> {
                val payment = target as IngamePayment
                Objects.toString(list)
                if (billingResult.a == 0 && list != null && list.size > 0) {
                    val paramsList = ArrayList<o4.e_2.b_2>()
                    val paramsBuilder = o4.e_2.b_2.a_2()
                    val productDetails = list[0]
                    paramsBuilder.a = productDetails
                    if (productDetails.a() != null) {
                        val offerToken = productDetails.a()!!.c
                        if (offerToken != null) {
                            paramsBuilder.b = offerToken
                        }
                    }
                    zzbe.zzc(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.")
                    if (paramsBuilder.a.h != null) {
                        zzbe.zzc(
                            paramsBuilder.b,
                            "offerToken is required for constructing ProductDetailsParams for subscriptions."
                        )
                    }
                    paramsList.add(o4.e_2.b_2(paramsBuilder))
                    val flowParamsBuilder = o4.e_2.a_2()
                    flowParamsBuilder.a = ArrayList(paramsList)
                    val flowParams = flowParamsBuilder.a()
                    val packageName = payment.packageName
                    val purchaseTime = System.currentTimeMillis() / 1000L
                    val purchaseJson = JSONObject()
                    try {
                        purchaseJson.put("orderId", payment.orderId)
                        purchaseJson.put("packageName", packageName)
                        purchaseJson.put("productId", payment.productId)
                        purchaseJson.put("purchaseTime", purchaseTime.toString())
                        purchaseJson.put("purchaseState", "0")
                        purchaseJson.put("developerPayload", payment.productId)
                        purchaseJson.put("purchaseToken", payment.purchaseToken)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val queryBuilder = o_2.a_2()
                    queryBuilder.a = "inapp"
                    val queryParams = queryBuilder.a()
                    payment.billingClient.d(queryParams, PurchaseQueryCallback(payment, list, flowParams))
                }
            }
            else -> {
                val func = target as w9.p_2<Any?, Any?, Any?>
                func.invoke(billingResult.a, list)
            }
        }
    }

    override fun execute(): Any? {
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun invoke(o: Any?) {
        com.applovin.exoplayer2.a.a_2.J(target as b_2.a_2, o as b_2?)
    }

    override fun onAdRewarded(spot: InneractiveAdSpot?) {
        val worker = target as AdNetworkWorker_Fyber
        LogUtil.debug(
            "adfurikun",
            "${worker.f()}: InneractiveFullScreenAdRewardedListener.onAdRewarded adSpotId: ${spot?.requestedSpotId}"
        )
    }

    override fun onFailure(s: String?, s1: String?, view: View?) {
        val worker = target as NativeAdWorker_AmoAd
        LogUtil.debug("adfurikun", "${worker.f()}: AMoAdNativeFailureListener.onFailure")
        worker.notifyLoadFail(AdNetworkError(worker.adNetworkKey))
    }

    override fun onSuccess(result: Any?) {
        (target as w9.l_2<Any?, Any?>).invoke(result)
    }

    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd?) {
        val lowerNativeAd = target as AdMobLowerNativeAd
        if (ad != null) {
            lowerNativeAd.e = ad
            val videoController = ad.videoController
            if (videoController != null && videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(AdMobLowerNativeAd.c(lowerNativeAd))
            }
            val listener = lowerNativeAd.d
            if (listener != null) {
                val controller = ad.videoController
                val hasVideo = controller != null && controller.hasVideoContent()
                listener.onLoadSuccess(ad, hasVideo)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        return Utils.a(target as TaskCompletionSource<Any?>, task)
    }
}
