/*
 * Receives the reply of an order-history screen, casting `target` to that screen. The order path
 * parses a JSON body whose `auth` field decides between filling the order list and showing a
 * message dialog. A parse failure shows a localized error dialog instead.
 */
package app.callbacks3

import app.callbacks.MessageDialog
import app.sdk.ui.OrderListAdapter
import app.sdk.ui.OrderRecord

import com.koushikdutta.async.future.FutureCallback
import com.velmerex.softstarsdk.OrderRecords

import org.json.JSONObject

// Shared callback object; `kind` selects which callback site it serves.
class OrderCheckHandler(@JvmField val target: Any, @JvmField val kind: Int) : FutureCallback<String> {

    override fun onCompleted(request: Exception?, response: String?) {
        val order_1 = this.target as OrderRecords
        val rsp = response.orEmpty()
        // The loading dialog is dismissed before parsing so that it closes on success, on a server
        // refusal and on malformed input alike.
        if (order_1.loadingDialog != null) order_1.loadingDialog?.dismiss()
        try {
            val result_json = JSONObject(rsp)
            val auth = result_json.getString("auth")
            val desc = result_json.getString("desc")
            // A non-numeric `auth` throws here and is handled by the catch below as an error
            // dialog.
            if (auth.toInt() == 1) {
                val array = result_json.getJSONArray("desc")
                for (i in 0 until array.length()) {
                    val order_obj = array.getJSONObject(i)
                    // The cached fields are overwritten for every record, so after the loop they
                    // hold the last order's ID, pay date and points.
                    order_1.orderNumber = order_obj.getString("OrderID")
                    order_1.orderDate = order_obj.getString("PayDate")
                    order_1.orderAmount = order_obj.getString("Point")
                    var server_name = order_obj.getString("ServerName")
                    order_1.orders.add(
                        OrderRecord(
                            order_1.orderNumber,
                            order_1.orderDate,
                            order_1.orderAmount,
                            server_name
                        )
                    )
                }
                // A new adapter is attached once, after all records have been appended to
                // `orders`.
                order_1.orderList.adapter = OrderListAdapter(order_1, order_1.orders as List<OrderRecord>)
            } else {
                val dlg = MessageDialog(
                    order_1,
                    order_1.getStringByName("order_check"),
                    desc
                )
                // Both the refusal and error dialogs are stored in `waitDialog` with the screen as
                // callback, so the screen handles their dismissal.
                order_1.waitDialog = dlg
                order_1.waitDialog!!.callback = order_1
                order_1.waitDialog!!.show()
            }
        } catch (e: Exception) {
            var desc = order_1.getStringByName("order_check_error")
            val dlg = MessageDialog(
                order_1,
                order_1.getStringByName("order_check"),
                desc
            )
            order_1.waitDialog = dlg
            order_1.waitDialog!!.callback = order_1
            order_1.waitDialog!!.show()
        }

    }
}
