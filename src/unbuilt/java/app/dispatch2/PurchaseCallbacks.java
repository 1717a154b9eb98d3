/*
 * Serves several unrelated callback roles, each casting the one target field to its own type. The
 * roles are phone-login reply handling, observer removal from a set, and a composite media loader
 * over a SequenceableLoader array. The others are subscription refresh, credential results for
 * account binding, and purchase analytics from product details. Which methods can run depends on
 * what target holds, and a mismatched type surfaces as ClassCastException. The loader methods
 * treat Long.MIN_VALUE as "finished" and combine children by taking minimums.
 */
package app.dispatch2;

import android.os.Bundle;
import android.os.Handler;

import androidx.credentials.exceptions.GetCredentialException;

import com.appsflyer.AppsFlyerLib;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.IngamePayment;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.Subscription;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PurchaseCallbacks implements credential.ResultCallback, billing.ProductDetailsListener, androidx.media3.exoplayer.source.SequenceableLoader, future.ResponseCallback {


    /**
     * Shared by every role: the int constructor makes it a ConcurrentHashMap or LinkedHashSet,
     * otherwise it is whatever object is passed in.
     */
    public Object target;


    /**
     * Kind 3 yields the LinkedHashSet that removeListener casts to; any other kind gives a
     * ConcurrentHashMap.
     */
    public PurchaseCallbacks(final int kind) {
        if (kind != 3) {
            this.target = new ConcurrentHashMap<>();
            return;
        }
        this.target = new LinkedHashSet<>();
    }


    /**
     * target stays null until it is assigned directly; the field is public and not final.
     */
    public PurchaseCallbacks() {
    }

    @Override
    public void onCompleted(final Exception ex, final Object o) {
        // The reply is JSON with auth and desc. When auth is 1, the countdown starts before desc
        // is shown; any other value only shows desc.
        try {
            final JSONObject jsonObject = new JSONObject((String) o);
            // A missing key or non-integer auth throws, and the catch shows the exception's
            // message instead.
            final String string = jsonObject.getString("auth");
            final String string2 = jsonObject.getString("desc");
            if (Integer.valueOf(string) == 1) {
                final PhoneLogin phoneLogin = (PhoneLogin) this.target;
                // 120 is the starting value for the CountdownTicker posted below, which is built
                // from this object.
                phoneLogin.errorCount = 120;
                // Handler() binds to the calling thread's Looper, so this callback must run on a
                // thread that has one or the constructor throws.
                phoneLogin.handler = new Handler();
                final PhoneLogin phoneLogin2 = (PhoneLogin) this.target;
                phoneLogin2.verifyRequest = new CountdownTicker(this);
                phoneLogin2.handler.post(phoneLogin2.verifyRequest);
                ((PhoneLogin) this.target).showMessageDialog("\u624b\u6a5f\u767b\u5165", string2);
            }
            else {
                ((PhoneLogin) this.target).showMessageDialog("\u624b\u6a5f\u767b\u5165", string2);
            }
        }
        catch (Exception ex2) {
            ((PhoneLogin) this.target).showMessageDialog("\u624b\u6a5f\u767b\u5165", String.valueOf(ex2.getLocalizedMessage()));
        }
    }

    /**
     * Works only when target is the Set from kind 3; synchronized on this instance.
     */
    public synchronized void removeListener(final observer.Observer listener) {
        ((Set) this.target).remove(listener);
    }


    @Override
    public long getBufferedPositionUs() {
        // Starts at Long.MAX_VALUE and keeps the minimum over loaders not reporting
        // Long.MIN_VALUE; for example, positions 5000, MIN_VALUE and 3000 give 3000.
        long n = Long.MAX_VALUE;
        for (final androidx.media3.exoplayer.source.SequenceableLoader media_source_public_methods_interface : (androidx.media3.exoplayer.source.SequenceableLoader[]) this.target) {
            final long bufferedPositionUs = media_source_public_methods_interface.getBufferedPositionUs();
            if (bufferedPositionUs != Long.MIN_VALUE) {
                n = Math.min(n, bufferedPositionUs);
            }
        }
        long min = n;
        // If the array is empty or every loader reported MIN_VALUE, the running minimum is still
        // MAX_VALUE and is turned into MIN_VALUE, meaning all are finished.
        if (n == Long.MAX_VALUE) {
            min = Long.MIN_VALUE;
        }
        return min;
    }

    @Override
    public long getNextLoadPositionUs() {
        // Same minimum rule as getBufferedPositionUs, applied to next load positions.
        long n = Long.MAX_VALUE;
        for (final androidx.media3.exoplayer.source.SequenceableLoader media_source_public_methods_interface : (androidx.media3.exoplayer.source.SequenceableLoader[]) this.target) {
            final long nextLoadPositionUs = media_source_public_methods_interface.getNextLoadPositionUs();
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                n = Math.min(n, nextLoadPositionUs);
            }
        }
        long min = n;
        if (n == Long.MAX_VALUE) {
            min = Long.MIN_VALUE;
        }
        return min;
    }

    /**
     * target must be a Subscription; the activity is recreated before the dialog is shown with the
     * billing result's b field.
     */
    public void updateSubscription(final com.android.billingclient.api.BillingResult billingResult) {
        ((Subscription) this.target).recreate();
        ((Subscription) this.target).showMessageDialog("handlePurchases", billingResult.b);
    }

    @Override
    public boolean isLoading() {
        final Object loaders = this.target;
        final androidx.media3.exoplayer.source.SequenceableLoader[] array = (androidx.media3.exoplayer.source.SequenceableLoader[]) loaders;
        // Returns true at the first loading child; an empty array gives false.
        for (int i = 0; i < array.length; ++i) {
            if (array[i].isLoading()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onError(final Object o) {
        // target must be a SignInClickListener whose activity is an AccountBind.
        final GetCredentialException ex = (GetCredentialException) o;
        ex.getMessage();
        final String stringByName = ((AccountBind) ((SignInClickListener) this.target).activity).getStringByName("account_bind");
        final String stringByName2 = ((AccountBind) ((SignInClickListener) this.target).activity).getStringByName("account_bind_error");
        // A user-cancel type is ignored; any other credential error posts an ActionRunnable to the
        // UI thread with the bind title and error text.
        if (!ex.getType().equals("android.credentials.GetCredentialException.TYPE_USER_CANCELED")) {
            ((AccountBind) ((SignInClickListener) this.target).activity).runOnUiThread(new ActionRunnable(this, stringByName, stringByName2, ex, 0));
        }
    }
    @Override
    public void onResult(Object o) {
        // Only Google ID token credentials lead to a bind request; other credential types fall
        // through with no action.
        credential.CredentialResponse credentialResponse = (credential.CredentialResponse) o;
        Objects.toString(credentialResponse);
        final SignInClickListener clickListener = (SignInClickListener) this.target;
        final AccountBind bind = (AccountBind) clickListener.activity;
        final int default_FLAG = AccountBind.DEFAULT_FLAG;
        bind.getClass();
        final credential.TypedCredential typedCredential = (credential.TypedCredential) credentialResponse.credential;
        if (typedCredential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
            final GoogleIdTokenCredential createFrom = GoogleIdTokenCredential.createFrom(typedCredential.getData());
            final String idToken = createFrom.getIdToken();
            final String id = createFrom.getId();
            // The token is parsed here to get the user id sent as BindUid, and verify is called on
            // its claims before any request is built.
            final token.IdToken parsedToken = new token.IdToken(idToken);
            final String bindUid = parsedToken.getUserId();
            parsedToken.getClaims().verify();
            final String storedUid = bind.getStoredUid();
            final String storedAccountId = bind.getStoredAccountId();
            final String storedToken = bind.getStoredToken();
            final String string = bind.prefs.getString("language", "zh-TW");
            // Seconds since the epoch, used both inside the sign and as timecall.
            final long n = System.currentTimeMillis() / 1000L;
            // The account id is URL-encoded once, and that encoded form is both signed and sent as
            // AccID.
            final String encode = URLEncoder.encode(storedAccountId);
            // Sign input order: encoded account id, stored uid, a fixed key, timestamp, stored
            // token; the result is hashed with AccountBind.md5.
            final StringBuilder append = new StringBuilder().append(encode).append(storedUid).append("YOUR_BIND_SIGN_KEY").append(n).append(storedToken);
            final String sign = AccountBind.md5(append.toString());
            // debugMode selects the test or production bind endpoint.
            bind.bindTarget = (bind.debugMode ? "https://account-test.example/auth_sdk/accBind/" : "https://account.example/auth_sdk/accBind/");
            final http.RequestBuilder a2 = http.HttpRequests.with(bind);
            a2.load(bind.bindTarget);
            a2.param("AccID", encode);
            final http.RequestBuilder requestBuilder = a2.param("Uid", storedUid).param("Token", storedToken);
            final http.RequestBuilder requestBuilder2 = requestBuilder.param("timecall", String.valueOf(n)).param("GameID", bind.gameId).param("BindUid", bindUid).param("Email", id).param("PartID", "Google").param("sign", sign).param("locale", string);
            final request.HttpCall<String> httpCallString = requestBuilder2.asString();
            // Type 8 routes the reply to the account-bind branch of
            // ResponseDispatcher.onCompleted.
            final ResponseDispatcher dispatcher = new ResponseDispatcher(bind, 8);
            final future.ResponseFuture responseFuture = (future.ResponseFuture) httpCallString;
            responseFuture.setCallback(dispatcher);
        }
    }


    @Override
    public void onProductDetailsResponse(final com.android.billingclient.api.BillingResult billingResult, final ArrayList list) {
        billingResult.getClass();
        Objects.toString(list);
        // Only response code 0 is logged; any other result does nothing.
        if (billingResult.a == 0) {
            // Only the first product is used, and an empty list throws IndexOutOfBoundsException.
            final billing.PurchaseItem purchaseItem = (billing.PurchaseItem) list.get(0);
            final billing.PurchaseItem.OfferDetails priceOffer = purchaseItem.getOfferDetails();
            Objects.requireNonNull(priceOffer);
            final billing.PurchaseItem.OfferDetails currencyOffer = ((billing.PurchaseItem) list.get(0)).getOfferDetails();
            Objects.requireNonNull(currencyOffer);
            // The price text is split on the dollar sign, and the part after it is parsed with
            // commas removed. For example, NT$1,490 gives 1490.0, and a price with no dollar sign
            // gives 0.0. Text after the sign that is not numeric throws NumberFormatException.
            final String[] split = priceOffer.formattedPrice.split("\\$");
            final int length = split.length;
            final String s = split[0];
            ((billing.PurchaseItem) list.get(0)).getClass();
            double double1;
            if (split.length > 1) {
                double1 = Double.parseDouble(split[1] = split[1].replace(",", ""));
            }
            else {
                double1 = 0.0;
            }
            // The currency code must be a valid ISO 4217 code or Currency.getInstance throws.
            final String currencyCode = currencyOffer.currencyCode;
            final IngamePayment iab = (IngamePayment) this.target;
            events.LoginResultCallback loginResultCallback = iab.networkHelper;
            final BigDecimal bigDecimal = BigDecimal.valueOf(double1);
            final Currency instance = Currency.getInstance(currencyCode);
            final events.PurchaseLogger purchaseLogger = loginResultCallback.logger;
            Objects.requireNonNull(purchaseLogger);
            validation.Validator.check();
            // The same amount and currency go to three sinks: the purchase logger, AppsFlyer
            // events and the analytics object.
            purchaseLogger.logPurchase(bigDecimal, instance, null, false);
            AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // af_revenue is stored as a float, while the Bundle below keeps the double value.
            hashMap.put("af_revenue", (float) double1);
            hashMap.put("af_content_type", ((billing.PurchaseItem) list.get(0)).contentType);
            hashMap.put("af_content_id", iab.productId);
            hashMap.put("af_currency", currencyCode);
            // Each SDK gets two events: a generic purchase event and one named after the product
            // id.
            AppsFlyerLib.getInstance().logEvent(iab, "af_purchase", hashMap);
            AppsFlyerLib.getInstance().logEvent(iab, iab.productId, hashMap);
            final Bundle bundle = new Bundle();
            bundle.putString("currency", currencyCode);
            bundle.putString("item_id", iab.productId);
            bundle.putString("payment_type", ((billing.PurchaseItem) list.get(0)).contentType);
            bundle.putDouble("value", double1);
            iab.analytics.logEvent("add_payment_info", bundle);
            iab.analytics.logEvent(iab.productId, bundle);
        }
    }


    @Override
    public void reevaluateBuffer(final long n) {
        // Passes the same position to every child loader.
        for (final androidx.media3.exoplayer.source.SequenceableLoader media_source_public_methods_interface : (androidx.media3.exoplayer.source.SequenceableLoader[]) this.target) {
            media_source_public_methods_interface.reevaluateBuffer(n);
        }
    }


    @Override
    public boolean continueLoading(final long n) {
        // Rounds repeat while the last round made progress; b records whether any round did.
        boolean b = false;
        boolean b3;
        do {
            final long nextLoadPositionUs = this.getNextLoadPositionUs();
            // Stops once getNextLoadPositionUs reports that every loader is finished.
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                break;
            }
            final androidx.media3.exoplayer.source.SequenceableLoader[] array = (androidx.media3.exoplayer.source.SequenceableLoader[]) this.target;
            boolean c = false;
            for (int i = 0; i < array.length; ++i) {
                final androidx.media3.exoplayer.source.SequenceableLoader media_source_public_methods_interface = array[i];
                final long nextLoadPositionUs2 = media_source_public_methods_interface.getNextLoadPositionUs();
                // A child is advanced if it sits at the minimum next position or its next position
                // is at or before n. With n=10000 and children at 4000, 9000 and 12000, the first
                // two are asked; 12000 would be asked only if it were the minimum.
                final boolean b2 = nextLoadPositionUs2 == nextLoadPositionUs || (nextLoadPositionUs2 != Long.MIN_VALUE && nextLoadPositionUs2 <= n);
                if (b2) {
                    c |= media_source_public_methods_interface.continueLoading(n);
                }
            }
            b3 = c;
            b |= c;
        } while (b3);
        return b;
    }

    /**
     * Wraps an existing object as target for whichever role it fits.
     */
    public PurchaseCallbacks(final Object target) {
        this.target = target;
    }
}
