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
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * Passed as the listener to the client builder and to the consume call, so its overrides receive
 * purchase updates and consume replies.
 */
class BillingImpl :
    ConsumeResponseListener,
    PurchasesUpdatedListener,
    PurchasesResponseListener {

    val TAG = "BillingImpl"

    private var m_billingClient: BillingClient
    /**
     * Cleared to null at the start of each operation and set by whichever reply ends it, so a
     * non-null value marks the step as finished.
     */
    @JvmField
    var m_Result: BillingResult? = null
    /**
     * True from a finished setup callback until the service reports a disconnect.
     */
    @JvmField
    var m_bIsLinkBillingService = false
    @JvmField
    var m_skudetails: ProductDetails? = null
    @JvmField
    var m_skudetailsList: List<ProductDetails>? = null
    @JvmField
    var m_purchases: List<Purchase>? = null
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

        val builder = BillingClient.newBuilder(activity)
        builder.setListener(this@BillingImpl)
        builder.enablePendingPurchases()
        val client = builder.build()
        m_billingClient = client

        // The connection starts here, so the setup result lands in m_Result before any operation
        // has run.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                m_bIsLinkBillingService = false
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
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
                if (!purchase.isAcknowledged) {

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
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val builder = ConsumeParams.newBuilder()
                builder.setPurchaseToken(purchase.purchaseToken)
                val params = builder.build()

                m_billingClient.consumeAsync(params, this@BillingImpl)

                m_entryConsume = true
            }
        } else {
            // This SKU is matched case-insensitively and, with no stored purchase, gets a string
            // built from the package and SKU, for example "inapp:com.x:android.test.purchased" for
            // package com.x.
            if (sku.equals("android.test.purchased", ignoreCase = true)) {
                val purchaseToken =
                    "inapp:${spActivity.ms_spActivity.packageName}:$sku"
                val builder = ConsumeParams.newBuilder()
                builder.setPurchaseToken(purchaseToken)
                val params = builder.build()

                m_billingClient.consumeAsync(params, this@BillingImpl)

                m_entryConsume = true
            }
        }

        // Storing a result here lets isFinishedConsumePurchase report true at once when no request
        // was sent.
        if (!m_entryConsume) {
            val result = BillingResult.newBuilder()
            result.setResponseCode(5)
            result.setDebugMessage("")
            m_Result = result.build()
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
                val skus = purchase.products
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
    fun getSkuDetails(sku: String): ProductDetails? {
        var details: ProductDetails? = null
        if (isFinishedQuerySkuDetailsBySkuList) {
            m_skudetailsList?.let {
                for (skuDetails in it) {
                    if (skuDetails.productId == sku) {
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

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        m_Result = billingResult
        m_entryConsume = false
    }

    /**
     * Only code 0 updates the stored purchases, but the result is stored for every code, so a
     * failed purchase also ends a caller's wait.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        val resultCode = billingResult.responseCode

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
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: List<Purchase>) {
        processPurchases(purchasesList)
        m_finished_updatePurchases = true
    }

    /**
     * Each SKU becomes one entry of type "inapp", and func receives the reply's code and list on
     * the client's callback.
     */
    fun querySkuDetails(skus: List<String>, func: (Int, List<ProductDetails>?) -> Unit) {
        val skuList: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
        skus.forEach {
            val productBuilder = QueryProductDetailsParams.Product.newBuilder()
            productBuilder.setProductId(it)
            productBuilder.setProductType("inapp")
            val prodList = listOf(productBuilder.build())
            skuList.addAll(prodList)
        }

        val builder = QueryProductDetailsParams.newBuilder()
        builder.setProductList(skuList)
        val params = builder.build()
        m_billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            func(billingResult.responseCode, productDetailsList)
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
        querySkuDetails(skus) { responseCode: Int, skuDetailsList: List<ProductDetails>? ->
            if (responseCode == 0 && skuDetailsList != null) {
                skuDetailsList?.let {
                    m_skudetailsList = ArrayList<ProductDetails>().also { list -> list.addAll(it) }
                }
            }

            val resultBuilder = BillingResult.newBuilder()
            resultBuilder.setResponseCode(responseCode)
            m_Result = resultBuilder.build()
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
            object : (Int, List<ProductDetails>?) -> Unit {

                override fun invoke(
                    billingResultCode: Int,
                    skuDetailsList: List<ProductDetails>?
                ) {
                    var isEntryOtherCase = false
                    val result = BillingResult.newBuilder()

                    if (billingResultCode == 0) {
                        if (skuDetailsList != null) {
                            if (skuDetailsList.isNotEmpty()) {
                                // Of the returned details, only the first whose c equals the
                                // requested SKU is used.
                                m_skudetails =
                                    skuDetailsList.firstOrNull { it.productId == sku }
                                if (m_skudetails != null) { //m_skudetails 성공
                                    //구매하다
                                    val p = BillingFlowParams.ProductDetailsParams.newBuilder()
                                    p.setProductDetails(m_skudetails!!)
                                    // When the one-time offer or its token is null, no offer token is set.
                                    val offerToken: String? =
                                        if (m_skudetails!!.oneTimePurchaseOfferDetails?.offerToken != null) m_skudetails!!.oneTimePurchaseOfferDetails!!.offerToken else null
                                    offerToken?.let { p.setOfferToken(offerToken) }
                                    // build() requires the details, and for a subscription the offer token too.
                                    val pdp = p.build()

                                    val pl = listOf(pdp)
                                    val flowBuilder = BillingFlowParams.newBuilder()
                                    flowBuilder.setProductDetailsParamsList(ArrayList(pl))
                                    val params = flowBuilder.build()
                                    // m_Result stays null after launching, and the outcome arrives
                                    // later through onPurchasesUpdated.
                                    m_billingClient.launchBillingFlow(activity, params)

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
                        result.setResponseCode(billingResultCode)
                        result.setDebugMessage("")
                        m_Result = result.build()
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
        val builder = QueryPurchasesParams.newBuilder()
        builder.setProductType("inapp")
        val params = builder.build()
        m_billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            onQueryPurchasesResponse(billingResult, purchases)
        }
    }

    /**
     * consumePurchase relies on the flag being cleared here, before its polling loop starts.
     */
    fun updatePurchaseListAsync() {
        m_finished_updatePurchases = false
        val builder = QueryPurchasesParams.newBuilder()
        builder.setProductType("inapp")
        val params = builder.build()
        m_billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            onQueryPurchasesResponse(billingResult, purchases)
        }
    }
}
