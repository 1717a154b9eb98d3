package app.sdk.ui

import android.view.View
import com.velmerex.softstarsdk.IngamePayment

/**
 * Each selector expects a specific target type, and a mismatch throws ClassCastException. Any
 * selector other than 0 takes the payment branch.
 */
class SwitchRunnable(val target: Any?, val selector: Int) : Runnable {

    override fun run() {
        when (selector) {
            0 -> (target as HistoryDetailFragment).scrollView.fullScroll(View.FOCUS_DOWN)
            else -> {
                val payment = target as IngamePayment
                payment.loadingLayout.visibility = View.VISIBLE
                payment.loadingText.text = payment.getStringByName("order_process")
            }
        }
    }
}
