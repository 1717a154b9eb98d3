/*
 * Wraps a billing client built from the shared activity when the object is created, and keeps the
 * latest result, product details and purchase list in fields that callers poll instead of waiting
 * on callbacks. querySkuDetailsBySkuList fills the detail list and raises a finished flag.
 * startPurchase looks up one SKU's details and then launches the purchase flow on the given
 * activity. consumePurchase refreshes the purchase list, blocks until onQueryPurchasesResponse
 * raises its flag, then consumes the matching purchase. Every client reply overwrites m_Result,
 * and a null m_Result means the current step is still pending.
 */
package dalnorix

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import com.google.android.gms.internal.play_billing.zzbe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import o4.b_2
import o4.d_2
import o4.e_2
import o4.f_2
import o4.g_2
import o4.i_2
import o4.l_2
import o4.m_2
import o4.n_2
import o4.o_2
import java.util.ArrayList

/**
 * Passed as the listener to the client builder and to the consume call, so its overrides receive
 * purchase updates and consume replies.
 */
class BillingImpl :
    g_2,
    l_2,
    m_2 {

    val TAG = "BillingImpl"

    private var m_billingClient: b_2
    /**
     * Cleared to null at the start of each operation and set by whichever reply ends it, so a
     * non-null value marks the step as finished.
     */
    private var m_Result: a_2? = null
    /**
     * True from a finished setup callback until the service reports a disconnect.
     */
    private var m_bIsLinkBillingService = false
    private var m_skudetails: i_2? = null
    private var m_skudetailsList: List<i_2>? = null
    private var m_purchases: List<Purchase>? = null
    /**
     * True only while a consume request sent by consumePurchase has had no reply, and cleared by
     * onConsumeResponse.
     */
    private var m_entryConsume = false
    private var m_finished_updatePurchases = false
    private var m_skus: List<String>? = null
    var m_finished_skudetailsList = false

    init {
        // spActivity.ms_spActivity must already be set before construction, because the builder is
        // created from it.
        val activity = spActivity.ms_spActivity

        val builder = b_2.a_2(activity)
        builder.c = this@BillingImpl
        builder.b()
        val client = builder.a()
        m_billingClient = client

        // The connection starts here, so the setup result lands in m_Result before any operation
        // has run.
        client.h(object : d_2 {
            override fun onBillingServiceDisconnected() {
                m_bIsLinkBillingService = false
            }

            override fun onBillingSetupFinished(billingResult: a_2) {
                m_Result = billingResult
                m_bIsLinkBillingService = true
            }
        })
    }

    companion object

    /**
     * A non-null list is copied into a new ArrayList stored in m_purchases, while null leaves the
     * previous value in place, which stays null after consumePurchase has cleared it.
     */
    fun processPurchases(list: List<Purchase>?) {
        if (list != null) {
            val purchases = ArrayList<Purchase>()
            m_purchases = purchases
            purchases.addAll(list)
        }
        list?.size

        if (isUnchangedPurchaseList(list)) {
            return
        }

        list?.let {
            it.forEach { purchase ->
                if (!purchase.c.optBoolean("acknowledged", true)) {

                }
            }
        }
    }

    fun isUnchangedPurchaseList(purchases: List<Purchase>?): Boolean =
        false

    /**
     * Blocks the calling thread: the loop below checks the flag every 200 ms until
     * onQueryPurchasesResponse sets it. The flag must already have been cleared by
     * updatePurchaseListAsync, or the wait could end on a stale list.
     */
    fun consumePurchase(sku: String) {
        m_skus = listOf(sku)
        m_purchases = null
        m_Result = null
        //-------------------------------
        // 확인
        //-------------------------------
        updatePurchaseListAsync()

        //-------------------------------
        // 대기
        //-------------------------------
        runBlocking {
            withContext(Dispatchers.IO) {
                while (true) {
                    if (isFinishedUpdatePurchaseListAsync) {
                        break
                    }
                    Thread.sleep(200)
                }
            }
        }

        // Only a purchase whose first SKU equals the argument is found, and the lookup uses the
        // list stored by the refresh above.
        val purchase: Purchase? = getPurchase(sku)

        m_entryConsume = false
        if (purchase != null) {
            // A purchase in any other state is not consumed and falls through to the code 5 result
            // below.
            if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
                val builder = f_2.a_2()
                builder.a = purchase.c()
                val params = builder.a()

                m_billingClient.a(params, this@BillingImpl)

                m_entryConsume = true
            }
        } else {
            // This SKU is matched case-insensitively and, with no stored purchase, gets a string
            // built from the package and SKU, for example "inapp:com.x:android.test.purchased" for
            // package com.x.
            if (sku.equals("android.test.purchased", ignoreCase = true)) {
                val purchaseToken =
                    "inapp:${spActivity.ms_spActivity.packageName}:$sku"
                val builder = f_2.a_2()
                builder.a = purchaseToken
                val params = builder.a()

                m_billingClient.a(params, this@BillingImpl)

                m_entryConsume = true
            }
        }

        // Storing a result here lets isFinishedConsumePurchase report true at once when no request
        // was sent.
        if (!m_entryConsume) {
            val result = a_2()
            result.a = 5
            result.b = ""
            m_Result = result
        }
    }

    /**
     * Returns null when no list has been stored, and purchases with an empty SKU list never match.
     */
    fun getPurchase(sku: String): Purchase? {
        val purchases = m_purchases
        var res: Purchase? = null
        purchases?.let {
            for (purchase: Purchase in it) {
                val skus = purchase.d()
                val findSku = if (skus.isEmpty()) null else skus[0]
                if (findSku == sku) {
                    res = purchase
                    break
                }
            }
        }
        return res
    }

    /**
     * Returns null until the details query has finished, and overwrites m_skudetails even when
     * nothing matches.
     */
    fun getSkuDetails(sku: String): i_2? {
        var details: i_2? = null
        if (isFinishedQuerySkuDetailsBySkuList) {
            m_skudetailsList?.let {
                for (skuDetails in it) {
                    if (skuDetails.c == sku) {
                        details = skuDetails
                        break
                    }
                }
            }
        }
        m_skudetails = details
        return m_skudetails
    }

    /**
     * Both conditions are needed: m_entryConsume stays false before a request is sent, and
     * m_Result was cleared by consumePurchase.
     */
    fun isFinishedConsumePurchase(): Boolean =
        !m_entryConsume && m_Result != null

    val isFinishedQuerySkuDetailsBySkuList: Boolean
        get() = m_finished_skudetailsList

    val isFinishedUpdatePurchaseListAsync: Boolean
        get() = m_finished_updatePurchases

    override fun onConsumeResponse(billingResult: a_2, purchaseToken: String) {
        m_Result = billingResult
        m_entryConsume = false
    }

    /**
     * Only code 0 updates the stored purchases, but the result is stored for every code, so a
     * failed purchase also ends a caller's wait.
     */
    override fun onPurchasesUpdated(billingResult: a_2, list: List<Purchase>?) {
        val resultCode = billingResult.a

        if (resultCode == 0) {
            if (list == null) {
                processPurchases(null)
            } else {
                processPurchases(list)
            }
        }

        m_Result = billingResult
    }

    /**
     * The flag is raised after processing, so the waiter in consumePurchase always reads the
     * refreshed list, and the reply's code is not checked.
     */
    override fun onQueryPurchasesResponse(billingResult: a_2, purchasesList: List<Purchase>) {
        processPurchases(purchasesList)
        m_finished_updatePurchases = true
    }

    /**
     * Each SKU becomes one entry of type "inapp", and func receives the reply's code and list on
     * the client's callback.
     */
    fun querySkuDetails(skus: List<String>, func: (Int, List<i_2>?) -> Unit) {
        val skuList: MutableList<n_2.b_2> = mutableListOf()
        skus.forEach {
            val productBuilder = n_2.b_2.a_2()
            productBuilder.a = it
            productBuilder.b = "inapp"
            val prodList = listOf(productBuilder.a())
            skuList.addAll(prodList)
        }

        val builder = n_2.a_2()
        builder.b(skuList)
        val params = builder.a()
        m_billingClient.c(params) { billingResult, productDetailsList ->
            func(billingResult.a, productDetailsList)
        }
    }

    /**
     * State is reset first so pollers see the query as in progress, and the copy is taken only for
     * code 0 with a list. m_Result and the flag are set on every reply, so a failure ends the wait
     * with m_skudetailsList still null.
     */
    fun querySkuDetailsBySkuList(skus: List<String>) {
        m_skus = skus
        m_skudetailsList = null
        m_Result = null
        m_finished_skudetailsList = false
        querySkuDetails(skus) { responseCode: Int, skuDetailsList: List<i_2>? ->
            if (responseCode == 0 && skuDetailsList != null) {
                skuDetailsList?.let {
                    m_skudetailsList = ArrayList<i_2>().also { list -> list.addAll(it) }
                }
            }

            val resultBuilder = a_2.a()
            resultBuilder.a = responseCode
            m_Result = resultBuilder.a()
            m_finished_skudetailsList = true
        }
    }

    fun startPurchase(sku: String, activity: Activity) {
        m_skus = listOf(sku)
        m_skudetails = null
        m_purchases = null
        m_Result = null

        querySkuDetails(
            m_skus!!,
            object : (Int, List<i_2>?) -> Unit {

                override fun invoke(
                    billingResultCode: Int,
                    skuDetailsList: List<i_2>?
                ) {
                    var isEntryOtherCase = false
                    val result = a_2()

                    if (billingResultCode == 0) {
                        if (skuDetailsList != null) {
                            if (skuDetailsList.isNotEmpty()) {
                                // Of the returned details, only the first whose c equals the
                                // requested SKU is used.
                                m_skudetails =
                                    skuDetailsList.firstOrNull { it.c == sku }
                                if (m_skudetails != null) { //m_skudetails 성공
                                    //구매하다
                                    val p = e_2.b_2.a_2()
                                    p.a = m_skudetails!!
                                    // When a() or its c is null, p.b is left unset.
                                    val offerToken: String? =
                                        if (m_skudetails!!.a()?.c != null) m_skudetails!!.a()!!.c else null
                                    offerToken?.let { p.b = offerToken }
                                    // Going by the messages, p.a must be present, and when p.a.h
                                    // is non-null p.b must be set too.
                                    zzbe.zzc(p.a, "ProductDetails is required for constructing ProductDetailsParams.")
                                    if (p.a.h != null) {
                                        zzbe.zzc(
                                            p.b,
                                            "offerToken is required for constructing ProductDetailsParams for subscriptions."
                                        )
                                    }
                                    val pdp = e_2.b_2(p)

                                    val pl = listOf(pdp)
                                    val flowBuilder = e_2.a_2()
                                    flowBuilder.a = ArrayList(pl)
                                    val params = flowBuilder.a()
                                    // m_Result stays null after launching, and the outcome arrives
                                    // later through onPurchasesUpdated.
                                    m_billingClient.b(activity, params)

                                } else { //m_skudetails 실패
                                    isEntryOtherCase = true
                                }
                            } else { //처리 실패
                                isEntryOtherCase = true
                            }
                        } else { //처리 실패
                            isEntryOtherCase = true
                        }
                    } else { //처리 실패
                        isEntryOtherCase = true
                    }

                    // Every failure path stores the reply code, so code 0 with an empty list still
                    // stores 0 and ends the wait without a launch.
                    if (isEntryOtherCase) {
                        result.a = billingResultCode
                        result.b = ""
                        m_Result = result
                    }
                }
            })
    }

    /**
     * Clears the flag, then requests "inapp" purchases, and the reply goes through
     * onQueryPurchasesResponse, which sets it again.
     */
    fun updatePurchaseList() {
        m_finished_updatePurchases = false
        val builder = o_2.a_2()
        builder.a = "inapp"
        val params = builder.a()
        m_billingClient.d(params) { billingResult, purchases ->
            onQueryPurchasesResponse(billingResult, purchases)
        }
    }

    /**
     * consumePurchase relies on the flag being cleared here, before its polling loop starts.
     */
    fun updatePurchaseListAsync() {
        m_finished_updatePurchases = false
        val builder = o_2.a_2()
        builder.a = "inapp"
        val params = builder.a()
        m_billingClient.d(params) { billingResult, purchases ->
            onQueryPurchasesResponse(billingResult, purchases)
        }
    }
}
