/*
 * Callback of the in-game payment's order request (api_askpay): it parses the server's `auth` and `desc`, then
 * either starts a product-details query, broadcasts the result and shows a message, or closes the payment screen.
 */
package app.callbacks3

import android.content.Intent

import com.android.billingclient.api.QueryProductDetailsParams
import com.koushikdutta.async.future.FutureCallback
import com.velmerex.softstarsdk.IngamePayment

import org.json.JSONObject

// Shared callback object; `kind` selects which callback site it serves.
class DataCallbackHandler(@JvmField val target: Any, @JvmField val kind: Int) : FutureCallback<String> {

    /**
     * A body that is not JSON, or that has a non-integer `auth`, closes the payment screen at
     * once.
     */
    override fun onCompleted(request: Exception?, response: String?) {
        val payment = this.target as IngamePayment
        val rsp = response.orEmpty()
        val resultJson: JSONObject
        val auth: Int
        try {
            resultJson = JSONObject(rsp)
            resultJson.toString()
            // The raw `auth` text stays in `pendingMessage` and is parsed again in the refusal branch.
            payment.pendingMessage = resultJson.getString("auth")
            auth = Integer.parseInt(payment.pendingMessage)
        } catch (e: Exception) {
            payment.finish()
            return
        }
        val action = IngamePayment.paymentResultAction
        try {
            val desc: String
            if (auth == 1) {
                // For payType "G", the order details are stored on the screen and a
                // product-details query for the `FacPayID` product, typed "inapp", carries on the
                // flow in its callback; nothing is broadcast or shown here.
                if (payment.payChannel.equals("G")) {
                    val descJson = resultJson.getJSONObject("desc")
                    payment.productId = descJson.getString("FacPayID")
                    payment.orderId = descJson.getString("OrderID")
                    payment.uid = descJson.getString("Uid")
                    payment.pendingKey = descJson.getString("GoogleKey")
                    descJson.getString("GoogleKey")
                    descJson.getString("FacPayID")
                    descJson.getString("OrderID")
                    val productList = ArrayList<QueryProductDetailsParams.Product>()
                    val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                    productBuilder.setProductId(payment.productId)
                    productBuilder.setProductType("inapp")
                    productList.add(productBuilder.build())
                    val paramsBuilder = QueryProductDetailsParams.newBuilder()
                    paramsBuilder.setProductList(productList)
                    val params = paramsBuilder.build()
                    payment.billingClient.queryProductDetailsAsync(params, ListenerAdapter(payment, 6))
                    return
                }
                // Only payType "A" continues; any other type with auth 1 returns with no
                // broadcast, message or finish.
                if (!payment.payChannel.equals("A")) {
                    return
                }
                val intent = Intent()
                // The broadcast carries the server's full response text unchanged and is sent
                // before `desc` is read, so a body missing `desc` still broadcasts and then
                // finishes the screen through the catch.
                intent.putExtra("RESULT", rsp)
                intent.action = action
                payment.sendBroadcast(intent)
                desc = resultJson.getString("desc")
            } else {
                // Only auth 0 is reported, and other values that are not 1 return silently.
                if (Integer.parseInt(payment.pendingMessage) != 0) {
                    return
                }
                desc = resultJson.getString("desc")
                // The refusal is re-encoded as {"auth":"0","desc":...} rather than forwarded as
                // the raw body.
                val result = JSONObject().put("auth", "0").put("desc", desc).toString()
                val intent = Intent()
                intent.putExtra("RESULT", result)
                intent.action = action
                payment.sendBroadcast(intent)
            }
            // Both broadcasting paths end with a localized message dialog and return without
            // finishing the screen.
            payment.showAlert(payment.getStringByName("game_pay"), desc)
            return
        } catch (e: Exception) {
        }
        // This line is reached only when reading `desc` or the "G" fields throws.
        payment.finish()
    }
}
