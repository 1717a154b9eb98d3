/*
 * Handles two kinds of asynchronous reply for the object held in target: a string reply to a
 * phone-number binding request, and a Play Billing product-details response. The string reply is
 * parsed as JSON. On auth 1, the account fields from the nested desc object are written to the
 * PhoneLogin's prefs and a success dialog is shown. Otherwise the server's desc text or a fixed
 * error text is shown. For product details, kind 6 builds billing flow parameters from the first
 * product and passes them on while it queries existing in-app purchases; any other kind forwards
 * the response code and list to target as a function.
 */
package app.callbacks3

import app.billing.IngamePaymentQueryListener

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.koushikdutta.async.future.FutureCallback
import com.velmerex.softstarsdk.IngamePayment
import com.velmerex.softstarsdk.PhoneLogin

import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

/**
 * Product-details listener, and PhoneLogin's bind reply, on behalf of [target]; [kind] selects the branch.
 */
class ListenerAdapter(val target: Any?, val kind: Int) : ProductDetailsResponseListener, FutureCallback<String> {

    /**
     * This branch does not depend on kind, and e is never read. A malformed reply, a missing auth
     * or desc key, or a non-numeric auth throws inside the try, and the catch then shows the fixed
     * error dialog.
     */
    override fun onCompleted(e: Exception?, o: String?) {
        val login = target as PhoneLogin
        val s = o
        try {
            val obj = JSONObject(s)
            val auth = obj.getString("auth")
            // desc is read as text for use by the failure branch; on success the same key is read
            // again as an object.
            val desc = obj.getString("desc")
            // Only an auth that parses to exactly 1 takes the success branch; any other number
            // shows desc.
            if (Integer.valueOf(auth) == 1) {
                val jsonObject = obj.getJSONObject("desc")
                jsonObject.getString("AccWSGFlag")
                jsonObject.getString("SGAccID")
                // Each key goes through its own editor and apply(), so the writes are committed
                // one by one rather than as a batch.
                login.prefs.edit().putString("SGAccID", jsonObject.getString("SGAccID")).apply()
                // optString returns "" both when PartnerName is absent and when it is empty, so in
                // either case the following write stores "0".
                login.prefs.edit().putString("AccWSGFlag", jsonObject.getString("AccWSGFlag")).apply()
                (if ("" == jsonObject.optString("PartnerName")) login.prefs.edit().putString("PartnerName", "0")
                else login.prefs.edit().putString("PartnerName", jsonObject.getString("PartnerName"))).apply()
                // The flag is set only on success and before the dialog is shown; the failure and
                // error branches leave it unchanged.
                login.finishOnDismiss = true
                login.showProgressDialog("\u5e33\u865f\u7d81\u5b9a", "\u624b\u6a5f\u9580\u865f\u7d81\u5b9a\u6210\u529f")
            } else {
                login.showProgressDialog("\u5e33\u865f\u7d81\u5b9a", desc)
            }
        } catch (e1: Exception) {
            login.showProgressDialog("\u5e33\u865f\u7d81\u5b9a", "\u932f\u8aa4:\u5e33\u865f\u7d81\u5b9a\u932f\u8aa4")
        }
    }

    /**
     * kind chooses between the purchase path and plain forwarding; only the purchase path checks
     * the billing result.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, list: MutableList<ProductDetails>?) {
        when (kind) {
            6 -> {
                val payment = target as IngamePayment
                Objects.toString(list)
                // The code continues only on response code 0 with at least one product; otherwise
                // nothing happens and nobody is called back.
                if (billingResult.responseCode == 0 && list != null && list.size > 0) {
                    val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
                    val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    // Only the first product is used, even when several are returned.
                    val productDetails = list[0]
                    paramsBuilder.setProductDetails(productDetails)
                    // The offer token is set only for products that have one-time purchase offer
                    // details; other products are built without one.
                    if (productDetails.oneTimePurchaseOfferDetails != null) {
                        val offerToken = productDetails.oneTimePurchaseOfferDetails!!.offerToken
                        if (offerToken != null) {
                            paramsBuilder.setOfferToken(offerToken)
                        }
                    }
                    paramsList.add(paramsBuilder.build())
                    val flowParamsBuilder = BillingFlowParams.newBuilder()
                    flowParamsBuilder.setProductDetailsParamsList(ArrayList(paramsList))
                    val flowParams = flowParamsBuilder.build()
                    val packageName = payment.packageName
                    // Seconds since the epoch, stored as a string in purchaseJson.
                    val purchaseTime = System.currentTimeMillis() / 1000L
                    // Builds a purchase record from the payment's order, product and pending key,
                    // with purchaseState "0" and developerPayload repeating productId.
                    val purchaseJson = JSONObject()
                    try {
                        purchaseJson.put("orderId", payment.orderId)
                        purchaseJson.put("packageName", packageName)
                        purchaseJson.put("productId", payment.productId)
                        purchaseJson.put("purchaseTime", purchaseTime.toString())
                        purchaseJson.put("purchaseState", "0")
                        purchaseJson.put("developerPayload", payment.productId)
                        purchaseJson.put("purchaseToken", payment.pendingKey)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val queryBuilder = QueryPurchasesParams.newBuilder()
                    queryBuilder.setProductType("inapp")
                    val queryParams = queryBuilder.build()
                    // The purchase flow is not launched here. flowParams and a copy of the product
                    // list go to IngamePaymentQueryListener, which receives the result of the
                    // in-app purchase query.
                    payment.billingClient.queryPurchasesAsync(queryParams, IngamePaymentQueryListener(payment, ArrayList(list), flowParams))
                }
            }
            else -> {
                // target must be a two-argument function. The response code is passed boxed as the
                // first argument, and the list, which may be null, as the second.
                @Suppress("UNCHECKED_CAST")
                val func = target as (Any?, Any?) -> Any?
                func.invoke(billingResult.responseCode, list)
            }
        }
    }
}
