package app.dispatch2

import android.content.ContextWrapper
import android.os.Bundle

import androidx.credentials.exceptions.GetCredentialException

import billing.PurchaseItem
import billing.PurchaseItemListener
import checks.Precondition

import com.appsflyer.AppsFlyerLib
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.velmerex.softstarsdk.CheckPurchase
import com.velmerex.softstarsdk.sdk_login

import credential.BaseCredential
import credential.CredentialCallback
import credential.CredentialResponse
import credential.TypedCredential
import events.AppTokenKey
import events.EventLogger
import events.EventSessionState
import jwt.DecodedToken
import sdk.SdkContext
import store.SharedStore
import support.DeviceIdentifiers
import timing.TimeScale

import java.math.BigDecimal
import java.util.Currency
import java.util.Objects
import java.util.concurrent.TimeUnit

class PaymentCallback : CredentialCallback<CredentialResponse, GetCredentialException>, PurchaseItemListener {
    val holder: Any

    constructor(wrapper: ContextWrapper) {
        holder = wrapper

    }

    constructor(store: SharedStore) {
        holder = store

    }

    constructor(actionId: Int) {
        when (actionId) {
            4 -> {
                holder = TimeScale(TimeUnit.MINUTES)

            }
            else -> {
                holder = HashMap<AppTokenKey, EventSessionState>()

            }
        }
    }

    constructor(unit: TimeUnit) {
        holder = TimeScale(unit)

    }

    override fun onError(e: GetCredentialException) {
        Objects.toString(e)
        val activity = holder as sdk_login
        activity.hideLoading()
        if (e.type != "android.credentials.GetCredentialException.TYPE_USER_CANCELED") activity.runOnUiThread(
            DispatchRunnable3(
                actionId = 0,
                target = this,
                aux = e,
            )
        )

    }

    override fun onPurchaseItems(result: com.android.billingclient.api.a_2, purchases: ArrayList<PurchaseItem>) {
        Objects.toString(purchases)
        if (result.a == 0) {
            val loginBillingResponseData = purchases.get(0).getOneTimeOffer()
            Objects.requireNonNull(loginBillingResponseData)
            val p = purchases.get(0).getOneTimeOffer()
            Objects.requireNonNull(p)
            // formatted price looks like "<symbol>$<amount>"
            val s = loginBillingResponseData.formattedPrice.split("\\$".toRegex())
                .dropLastWhile { it.isEmpty() }.toMutableList()
            val size = s.size
            val string = s[0]
            var v = 0.0
            if (s.size > 1) {
                s.set(index = 1, element = s.get(index = 1).replace(oldValue = ",", newValue = ""))
                v = s.get(index = 1).toDouble()
            }
            val gpa = holder as CheckPurchase
            val logger = gpa.eventLogger
            val decimal = BigDecimal.valueOf(v)
            val gp = p.currencyCode
            val currency = Currency.getInstance(gp)
            val recorder = logger.recorder
            Precondition.check()
            recorder.recordPurchase(decimal, currency, null, false)
            AppsFlyerLib.getInstance().setCurrencyCode(gp)
            val param = HashMap<String, Any>()
            param.put("af_revenue", v.toFloat())
            param.put("af_content_type", purchases.get(0).itemType)
            param.put("af_content_id", purchases.get(0).itemId)
            param.put("af_currency", gp)
            AppsFlyerLib.getInstance().logEvent(gpa, "af_purchase", param)
            AppsFlyerLib.getInstance().logEvent(gpa, null, param)
            val param2 = Bundle()
            param2.putString("currency", gp)
            param2.putString("item_id", purchases.get(0).itemId)
            param2.putString("payment_type", purchases.get(0).itemType)
            param2.putDouble("value", v)
            gpa.analytics.logEvent("add_payment_info", param2)
            gpa.analytics.logEvent(purchases.get(0).itemId, param2)

        }

    }

    override fun onResult(o: CredentialResponse) {
        Objects.toString(o)
        val activity = holder as sdk_login
        val creds: BaseCredential = o.credential as TypedCredential
        if (creds.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(creds.data)
            val id_token = googleIdTokenCredential.idToken
            val decoded = DecodedToken(id_token)
            val email = decoded.getEmail()
            val gid = decoded.getPayload()
            gid.read()
            activity.requestAuth(
                email,
                10,
                "",
                googleIdTokenCredential.id
            )

        }

    }

    @Synchronized
    public fun getOrCreate(key: AppTokenKey): EventSessionState? {
        var state = (holder as HashMap<AppTokenKey, EventSessionState>).get(key)
        if (state == null) {
            val context = SdkContext.getApplicationContext()
            val identifiers = DeviceIdentifiers.Companion.fromContext(context)
            if (identifiers != null) {
                state = EventSessionState(identifiers, EventLogger.Companion.anonymousDeviceId(context))

            }

        }
        if (state == null) return null
        (holder as HashMap<AppTokenKey, EventSessionState>).put(key, state)
        return state
    }

    @Synchronized
    public fun getKeys(): Set<*> {
        val out = (holder as HashMap<*, *>).keys
        return out
    }

}
