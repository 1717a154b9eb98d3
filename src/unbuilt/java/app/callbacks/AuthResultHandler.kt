/*
 * Serves as a multi-purpose callback whose single target field holds what the constructor or
 * caller put there: a login activity for Credential Manager results, a purchase screen for Play
 * Billing product details, or a map of Facebook session states. onResult turns a Google ID token
 * credential into a provider login. onError hides the loading indicator and posts a message to the
 * UI thread unless the user cancelled. onProductDetailsResponse reports a one-time purchase price
 * to Facebook, AppsFlyer and Firebase. Each method casts target to the type it needs, so an
 * instance must receive only the callbacks that match what it was built with.
 */
package app.callbacks

import android.content.ContextWrapper
import android.os.Bundle
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import callbacks.CallbackHost
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.SessionEventsState
import com.facebook.internal.AttributionIdentifiers
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.analytics.FirebaseAnalytics
import com.velmerex.softstarsdk.CheckPurchase
import com.velmerex.softstarsdk.sdk_login
import java.math.BigDecimal
import java.util.Currency
import java.util.Hashtable
import jwt.IdToken

open class AuthResultHandler : CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ProductDetailsResponseListener {

    /**
     * Shared by every method and cast on each use; a mismatched type throws ClassCastException,
     * and the null left by kind 5 fails every cast.
     */
    var target: Any? = null

    /**
     * Used when target will later be cast to sdk_login or CheckPurchase.
     */
    constructor(wrapper: ContextWrapper) {
        this.target = wrapper
    }

    // 4 holds a Hashtable, 5 holds nothing, anything else a HashMap
    constructor(kind: Int) {
        when (kind) {
            4 -> target = Hashtable<Any, Any>()
            5 -> {}
            else -> target = HashMap<AccessTokenAppIdPair, SessionEventsState>()
        }
    }

    constructor(host: CallbackHost) {
        this.target = host
    }

    /**
     * The loading indicator is dismissed for every error, including a user cancel. The message is
     * posted through runOnUiThread because this callback may arrive on another thread.
     */
    override fun onError(p0: GetCredentialException) {
        //もし Canceled
        (target as sdk_login).dismissLoading()
        val type = p0.type
        if(type != "android.credentials.GetCredentialException.TYPE_USER_CANCELED") {
            var target2 = (target as sdk_login)
            target2.runOnUiThread(DispatchRunnable(0, this, p0))
        }
    }

    /**
     * Returns the cached state for key, or builds one from the device's attribution identifiers
     * and anonymous app GUID on a miss. If no identifiers are available it returns null and caches
     * nothing. Synchronized on this object, so two callers asking for the same new key get the
     * same instance. Needs the HashMap constructor.
     */
    @Synchronized
    fun stateFor(key: AccessTokenAppIdPair): SessionEventsState? {
        @Suppress("UNCHECKED_CAST")
        val stateMap = target as HashMap<AccessTokenAppIdPair, SessionEventsState>
        var state = stateMap[key]
        if (state == null) {
            val context = FacebookSdk.getApplicationContext()
            val identifiers = AttributionIdentifiers.getAttributionIdentifiers(context)
            if (identifiers != null) {
                state = SessionEventsState(identifiers, AppEventsLogger.getAnonymousAppDeviceGUID(context))
            }
        }
        if (state == null) {
            return null
        }
        stateMap[key] = state
        return state
    }

    @Synchronized
    fun stateKeys(): Set<AccessTokenAppIdPair> {
        @Suppress("UNCHECKED_CAST")
        return (target as HashMap<AccessTokenAppIdPair, SessionEventsState>).keys
    }

    override fun onProductDetailsResponse(p0: BillingResult, p1: MutableList<ProductDetails>) {

        // Only response code 0 does anything, and only the first product is used; its one-time
        // offer details must be present or the !! throws.
        if(p0.responseCode == 0) {
            var offeredDetails = p1[0].oneTimePurchaseOfferDetails!!
            var pricingDetails = p1[0].oneTimePurchaseOfferDetails!!

            val formattedPrice = offeredDetails.formattedPrice
            // Splits on a literal dollar sign. "US$1,234.50" gives ["US", "1,234.50"], and after
            // the comma is stripped 1234.5 is parsed. "$4.99" gives ["", "4.99"]. A price with no
            // $ leaves one element, so the amount stays 0.0.
            val formattedItems = "\\$".toPattern().split(formattedPrice)
            val numberOfItems = formattedItems.size
            val formattedCurrency = formattedItems[0]
            val formattedAmount = if (formattedItems.size > 1) formattedItems[1] else ""
            var formattedAmountDec = 0.00
            if(formattedItems.size > 1) {
                formattedItems[1] = formattedItems[1].replace(",", "")
                formattedAmountDec = formattedItems[1].toDouble()
            }

            // The currency sent to every analytics call comes from Billing's currency code, not
            // from the text before the $.
            var currency = pricingDetails.priceCurrencyCode

            val fbLogger = (target as CheckPurchase).requestQueue

            val logPurchaseDec = BigDecimal.valueOf(formattedAmountDec)
            // Currency.getInstance throws IllegalArgumentException for an unknown code, which
            // stops all the logging below.
            val logCurrency: Currency = Currency.getInstance(currency)
            //取引金額(amount)と通貨(currency)を送信
            fbLogger.logPurchase(logPurchaseDec, logCurrency, null)

            //AppsFlyer
            AppsFlyerLib.getInstance().setCurrencyCode(currency)
            var eventValue = HashMap<String?, Any?>()
            eventValue[AFInAppEventParameterName.REVENUE] = formattedAmountDec.toFloat()
            eventValue[AFInAppEventParameterName.CONTENT_TYPE] = p1[0].description
            eventValue[AFInAppEventParameterName.CONTENT_ID] = p1[0].productId
            eventValue[AFInAppEventParameterName.CURRENCY] = currency
            // The same value map is logged twice, first under the standard purchase event name and
            // then with a null event name.
            AppsFlyerLib.getInstance()
                .logEvent((target as CheckPurchase),
                    AFInAppEventType.PURCHASE, eventValue)
            AppsFlyerLib.getInstance().logEvent((target as CheckPurchase), null, eventValue)

            var value = formattedAmountDec

            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.CURRENCY, currency)
            params.putString(FirebaseAnalytics.Param.ITEM_ID, p1[0].productId)
            params.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, p1[0].description)
            params.putDouble(FirebaseAnalytics.Param.VALUE, value)
            (target as CheckPurchase).analytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, params)
            (target as CheckPurchase).analytics.logEvent(p1[0].productId, params)
        }
    }

    //google signin
    override fun onResult(result: GetCredentialResponse) {
        val login = target as sdk_login
        var credentialInternal = result.credential
        // Credentials of any other type cause neither a login nor an error message.
        if (credentialInternal.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            val googleToken = GoogleIdTokenCredential.createFrom(credentialInternal.data)
            val auth = IdToken(googleToken.idToken)
            val uid = auth.userId()
            val idtk = auth.tokenInfo().token
            val id = googleToken.id

            // uid comes from the parsed token, while the last argument is the credential's own id.
            login.loginWithProvider(uid, 10, "", id)
        }
    }

}
