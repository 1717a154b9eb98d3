package app.dispatch2

import android.content.Context
import android.content.Intent
import android.view.View

import billing.BillingQueryRequest
import billing.PurchasesResponseListener

import com.android.billingclient.api.BillingResult
import com.facebook.GraphRequest
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.velmerex.softstarsdk.IngamePayment
import com.velmerex.softstarsdk.sdk_login

import core.Callback

import functions.ValueCallback

import graph.GraphReply

import java.util.ArrayList
import java.util.LinkedHashMap

import jp.tjkapp.adfurikunsdk.moviereward.AdMobHighNativeAd

import listeners.ListenerGroup

import media.PlayerUpdate

import network.ResponseListener

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.player.PlaybackInfo

import relay.Relay

import dalnorix.BillingImpl

/** Forwards callbacks of many kinds to [owner]; [kind] selects the handling where one callback serves several owners. */
class CallbackRouter(
    val owner: Any?, val kind: Int,
) : ResponseListener, GraphRequest.d_2, Callback, OnSuccessListener<Any?>, ListenerGroup.Event, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.impl.sdk.j_2.a_2, SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>, NativeAd.OnNativeAdLoadedListener, Relay.Listener, PurchasesResponseListener {

    /**
     * Kind 0 fills a history detail screen; every other kind handles a payment result for
     * IngamePayment.
     */
    override fun processResponse(e: Exception?, response: Any?) {
        when (kind) {
            0 -> {
                val instance = owner as HistoryDetailFragment
                val json = response as String

                try {
                    val mainObject = JSONObject(json)
                    // "auth" arrives as a string. If it is not numeric, toInt throws, the generic
                    // catch below takes it, and the screen is left as it was.
                    if (mainObject.getString("auth").toInt() == 1) {
                        val detailArray = mainObject.getJSONArray("desc")
                        // Reset before the loop so only entries with Flag "0" in this response
                        // count as unread.
                        instance.unreadCount = 0
                        for (i in 0 until detailArray.length()) {
                            val detailObject = detailArray.getJSONObject(i)
                            val map = LinkedHashMap<String, Any>()
                            if (detailObject.has("Subject")) {
                                val subject = detailObject.optString("Subject")
                                // Subject, date and sort name are overwritten per entry, so the
                                // last entry that has each key wins.
                                instance.subjectText.setText(subject)
                            }
                            if (detailObject.has("Flag")) {
                                val flag = detailObject.optString("Flag")
                                map["Flag"] = flag
                                if (flag == "0") instance.unreadCount++
                            }
                            if (detailObject.has("Content")) {
                                val content = detailObject.optString("Content")
                                map["Content"] = content
                            }
                            if (detailObject.has("CreateDate")) {
                                val createDate = detailObject.optString("CreateDate")
                                instance.dateText.setText(createDate)
                            }
                            if (detailObject.has("Sort")) {
                                // Read and discarded; Sort never reaches the map.
                                detailObject.optString("Sort")
                            }
                            if (detailObject.has("SortName")) {
                                val sortName = detailObject.optString("SortName")
                                instance.sortNameText.setText(sortName)
                            }
                            if (detailObject.has("ImgUrl")) {
                                var imgUrl = detailObject.optString("ImgUrl")
                                if (imgUrl.isNotEmpty()) {
                                    // Parsed only to reject a malformed image list
                                    val imgArray = JSONArray(imgUrl)
                                    for (j in 0 until imgArray.length()) {
                                        imgArray.getString(j)
                                    }
                                } else {
                                    imgUrl = ""
                                }
                                // An entry that has ImgUrl always gets it in the map, possibly as
                                // an empty string. A non-empty value that is not a JSON array
                                // throws first and ends the whole loop.
                                map["ImgUrl"] = imgUrl
                            }
                            // Details are keyed by their position in "desc", starting at 0.
                            instance.details.put(i, map)
                        }
                        // Buttons are wired if re_pass is true, or status is not "1", or fewer
                        // than 3 entries are unread; otherwise the reply controls are hidden. A
                        // missing re_pass throws, and renderReplies is then skipped.
                        if (mainObject.getBoolean("re_pass") || !instance.status.equals("1") || instance.unreadCount < 3) {
                            instance.replyButton.setOnClickListener(DialogClickListener(instance, 1))
                            instance.actionButton.setOnClickListener(ClickActionListener(instance, 2))
                            instance.feedbackButton.setOnClickListener(FeedbackClickListener(instance, 2))
                            instance.closeButton.setOnClickListener(ClickListener(instance, 1))
                        } else {
                            instance.replyButton.setVisibility(View.GONE)
                            instance.replyPanel.setVisibility(View.GONE)
                        }
                        instance.renderReplies(instance.details)
                    }
                } catch (je: JSONException) {
                    // Parse failures are swallowed. Entries already put into details stay there,
                    // but they are not rendered.
                    je.toString()
                } catch (e: Exception) {
                    e.toString()
                }
            }
            else -> {
                val instance1 = owner as IngamePayment
                val sdkPayResult = response as String
                val action2: String = IngamePayment.paymentResultAction
                try {
                    val jsonResult = JSONObject(sdkPayResult)
                    jsonResult.toString()
                    instance1.placeholder = jsonResult.getString("auth")
                    // A non-numeric auth throws here, and the outer catch finishes the activity.
                    val authValue = instance1.placeholder.toInt()
                    try {
                        if (authValue == 1) {
                            // For tag "G" the result is handled by the product query callback. No
                            // broadcast or dialog is sent from here.
                            if (instance1.payTag == "G") {
                                val itemDetail = jsonResult.getJSONObject("desc")
                                instance1.productId = itemDetail.getString("FacPayID")
                                instance1.orderId = itemDetail.getString("OrderID")
                                instance1.uid = itemDetail.getString("Uid")
                                instance1.lastOrderId = itemDetail.getString("GoogleKey")
                                itemDetail.getString("GoogleKey")
                                itemDetail.getString("FacPayID")
                                itemDetail.getString("OrderID")
                                val productList = ArrayList<BillingQueryRequest.Product>()
                                val paramBuilder = BillingQueryRequest.Product.ProductParamsBuilder()
                                paramBuilder.productId = instance1.productId
                                paramBuilder.productType = "inapp"
                                val productDetails = paramBuilder.build()
                                productList.add(productDetails)
                                val purchaseQueryParams = BillingQueryRequest.BillingQueryBuilder()
                                purchaseQueryParams.setProductList(productList)

                                val queryRequest = BillingQueryRequest(purchaseQueryParams)
                                instance1.billingClient.queryProducts(queryRequest, androidx.core.app.b_2(instance1, 8))
                                return
                            }
                            // A success with any tag other than "G" or "A" produces no broadcast
                            // and no dialog.
                            if (instance1.payTag != "A") return

                            val broadcAdIntent = Intent()
                            broadcAdIntent.putExtra("RESULT", sdkPayResult)
                            broadcAdIntent.setAction(action2)
                            instance1.sendBroadcast(broadcAdIntent)
                            val message = jsonResult.getString("desc")
                            instance1.showResultDialog(instance1.getStringByName("game_pay"), message)
                        } else if (instance1.placeholder.toInt() == 0) {
                            run {
                                val message = jsonResult.getString("desc")
                                val broadcast2 = Intent()
                                // The broadcast carries a rebuilt JSON with only auth "0" and
                                // desc, not the raw response.
                                val jsonString = JSONObject().put("auth", "0").put("desc", message).toString()
                                broadcast2.putExtra("RESULT", jsonString)
                                broadcast2.setAction(action2)
                                instance1.sendBroadcast(broadcast2)
                                instance1.showResultDialog(instance1.getStringByName("game_pay"), message)
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure after auth is parsed, including a missing "desc" or a
                        // billing error, closes the payment activity.
                        instance1.finish()
                    }
                } catch (e: Exception) {
                    instance1.finish()
                }
                return
            }
        }
    }

    /**
     * Kind 4 passes the playback state, kind 5 passes the whole update, and all other kinds
     * delegate to the applovin helper.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            4 -> {
                val b = owner as PlaybackInfo
                (listener as androidx.media3.common.n_2.b_2).v(b.playbackState)
            }
            5 -> {
                val update = owner as PlayerUpdate
                (listener as androidx.media3.common.n_2.b_2).n(update)
            }
            else -> {
                com.applovin.exoplayer2.a.a_2.Q(owner as com.applovin.exoplayer2.a.b_2.a_2, listener as com.applovin.exoplayer2.a.b_2)
            }
        }
    }

    override fun execute(): Any? {
        return Uploader.i(owner as Uploader)
    }

    override fun onNativeAdLoaded(mNativeAd: NativeAd) {
        val instance = owner as AdMobHighNativeAd
        // The ad is stored before a(...) runs, so code reached from there already sees it.
        instance.e = mNativeAd
        instance.a(mNativeAd)
        val mGetInfo = instance.d
        if (mGetInfo != null) {
            val mediaContent = mNativeAd.mediaContent
            // A null media content is reported as having no video.
            mGetInfo.onLoadSuccess(mNativeAd, mediaContent?.hasVideoContent() == true)
        }
    }

    override fun onBlackViewDetected(view: View) {
        com.applovin.impl.adview.activity.b.a_2.h(owner as com.applovin.impl.adview.activity.b.a_2, view)
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<*>) {
        val instance = owner as BillingImpl
        instance.processPurchases(purchases)
        // The flag is set only after processPurchases returns. If that call throws, the flag stays
        // unset.
        instance.m_finished_updatePurchases = true
    }

    override fun onSuccess(p0: Any?) {
        (owner as ValueCallback).invoke(p0)
    }

    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        return Utils.b(owner as TaskCompletionSource<Any?>, task)
    }

    override fun a(json: JSONObject?, response: GraphReply) {
        val callbackInstance = owner as AuthCallback
        // Nothing happens on error. With no error, json is assumed non-null, and json!! throws
        // otherwise.
        if (response.error == null) {
            val email = json!!.optString("email")
            val fbId = json.optString("id")
            val loginInstance = callbackInstance.outer as sdk_login

            val prefsFb = loginInstance.getSharedPreferences("Preference", Context.MODE_PRIVATE)
            // Each value is written through its own editor and applied separately.
            prefsFb.edit().putString("FBID", fbId).apply()
            prefsFb.edit().putString("FBEmail", email).apply()

            loginInstance.requestAuth(fbId, 4, "", email)
        }
    }
}
