package com.applovin.exoplayer2.d

import com.android.billingclient.api.BillingResult
import com.velmerex.softstarsdk.IngamePayment

/** Runs one of several deferred actions, chosen by [c], on the arguments [d] and [e]. */
internal class PaymentErrorAlertTask(
    @JvmField val c: Int,
    @JvmField val d: Any?,
    @JvmField val e: Any?
) : Runnable {

    override fun run() {
        // Kind 11 is the in-game payment's billing error; the other kinds (library and ad-network tasks) are left
        // out of this build.
        when (this.c) {
            11 -> {
                val payment = this.d as IngamePayment
                val result = this.e as BillingResult
                // The error text is the pay_error_report string with the result's debug message appended to it.
                payment.showAlert(payment.getStringByName("pay_error"), payment.getStringByName("pay_error_report") + result.debugMessage)
            }
        }
    }
}
