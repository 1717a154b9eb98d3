/*
 * Adapter whose single target field plays a different role for each interface. The credential
 * callbacks treat it as a SignInClickListener whose activity is an AccountBind screen, and the
 * billing callback treats it as an IngamePayment screen. The loader methods treat it as an array
 * of SequenceableLoader and drive that array as one composite loader. A Google ID credential
 * becomes a signed account-bind HTTP request whose reply goes to BindResultHandler, and a
 * product-details reply becomes purchase events for the tracker logger, AppsFlyer and the screen's
 * analytics. A method whose role does not match the target fails with a ClassCastException.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.media3.exoplayer.source.SequenceableLoader;

import com.appsflyer.AppsFlyerLib;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.IngamePayment;

import app.callbacks3.BindResultHandler;
import async.RequestExecutor;
import auth.tokens.EventLoggerImpl;
import auth.tokens.PurchaseTracker;
import billing.ProductDetailsListener;
import billing.ProductInfo;
import credentials.CredentialCallback;
import credentials.CredentialResult;
import credentials.StoredCredential;
import credentials.TokenCredential;
import futures.ResultFuture;
import http.HttpClient;
import http.RequestBuilder;
import jwt.JwtToken;
import validation.Preconditions;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class MultiCallback2 implements CredentialCallback, ProductDetailsListener, SequenceableLoader {
   public final Object target;

   public MultiCallback2(Object obj) {
      this.target = obj;
   }

   @Override
   public void onError(Object obj) {
      GetCredentialException exception = (GetCredentialException)obj;
      exception.getMessage();
      SignInClickListener listener = (SignInClickListener)this.target;
      String title = ((AccountBind)listener.activity).getLocalizedString("account_bind");
      String message = ((AccountBind)listener.activity).getLocalizedString("account_bind_error");
      // A user-cancelled request is dropped silently; every other credential error shows the
      // localized account_bind title and error message through a CredentialErrorTask posted to the
      // UI thread.
      if (!exception.getType().equals("android.credentials.GetCredentialException.TYPE_USER_CANCELED")) {
         ((AccountBind)listener.activity).runOnUiThread(new CredentialErrorTask(this, title, message, exception, 0));
      }
   }

   /**
    * Passes repeat while any loader makes progress. In each pass a loader may load if it sits at
    * the overall minimum next-load position, or if it is not finished and is at or before
    * positionUs. For example, positions 100, 200 and Long.MIN_VALUE with positionUs 150 let only
    * the first loader load. The result is true if any pass loaded.
    */
   public boolean continueLoading(long positionUs) {
      boolean anyLoaded = false;
      boolean loadedThisPass;

      // Keep asking the loaders to load until none of them makes progress
      do {
         long nextLoadPositionUs = this.getNextLoadPositionUs();
         // Long.MIN_VALUE here means every loader reports Long.MIN_VALUE, or the array is empty,
         // so there is nothing left to load.
         if (nextLoadPositionUs == Long.MIN_VALUE) {
            return anyLoaded;
         }

         loadedThisPass = false;

         for(SequenceableLoader loader : (SequenceableLoader[])this.target) {
            long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
            if (loaderNextLoadPositionUs == nextLoadPositionUs || loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= positionUs) {
               loadedThisPass |= loader.continueLoading(positionUs);
            }
         }

         anyLoaded |= loadedThisPass;
      } while(loadedThisPass);

      return anyLoaded;
   }

   @Override
   public void onPurchase(com.android.billingclient.api.a_2 billingResult, List products) {
      billingResult.getClass();
      Objects.toString(products);
      // Nothing happens unless billingResult.a is 0; in that case at least one product is
      // required, because only products.get(0) is read.
      if (billingResult.a == 0) {
         ProductInfo.OfferDetails offerDetails = ((ProductInfo)products.get(0)).getOfferDetails();
         Objects.requireNonNull(offerDetails);
         ProductInfo.OfferDetails currencyDetails = ((ProductInfo)products.get(0)).getOfferDetails();
         Objects.requireNonNull(currencyDetails);
         // The price text is split on "$"; the amount follows it
         String[] priceParts = offerDetails.formattedPrice.split("\\$");
         int partCount = priceParts.length;
         String pricePrefix = priceParts[0];
         ((ProductInfo)products.get(0)).getClass();
         double price;
         // Text with no "$" gives a price of 0.0. Otherwise grouping commas are removed, so
         // "US$1,299.00" splits into "US" and "1,299.00" and parses to 1299.0. A second part that
         // is still not numeric throws NumberFormatException.
         if (priceParts.length > 1) {
            priceParts[1] = priceParts[1].replace(",", "");
            price = Double.parseDouble(priceParts[1]);
         } else {
            price = 0.0;
         }

         IngamePayment payment = (IngamePayment)this.target;
         PurchaseTracker tracker = payment.requestQueue;
         BigDecimal amount = BigDecimal.valueOf(price);
         String currencyCode = currencyDetails.currencyCode;
         // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217,
         // so nothing is logged in that case.
         Currency currency = Currency.getInstance(currencyCode);
         EventLoggerImpl logger = tracker.logger;
         logger.getClass();
         Preconditions.check();
         logger.logPurchase(amount, currency, null, false);
         AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);
         HashMap<String, Object> eventValues = new HashMap<>();
         eventValues.put("af_revenue", (float)price);
         eventValues.put("af_content_type", ((ProductInfo)products.get(0)).productType);
         eventValues.put("af_content_id", payment.productId);
         eventValues.put("af_currency", currencyCode);
         // The same revenue map is logged twice to AppsFlyer, once as af_purchase and once with
         // the product id as the event name; the Bundle below is sent to analytics twice in the
         // same way.
         AppsFlyerLib.getInstance().logEvent(payment, "af_purchase", eventValues);
         AppsFlyerLib.getInstance().logEvent(payment, payment.productId, eventValues);
         Bundle bundle = new Bundle();
         bundle.putString("currency", currencyCode);
         bundle.putString("item_id", payment.productId);
         bundle.putString("payment_type", ((ProductInfo)products.get(0)).productType);
         bundle.putDouble("value", price);
         payment.analytics.logEvent("add_payment_info", bundle);
         payment.analytics.logEvent(payment.productId, bundle);
      }
   }

   /**
    * Takes the minimum buffered position over loaders that do not report Long.MIN_VALUE. For
    * example, 300, Long.MIN_VALUE and 120 give 120; if no loader is left, or the array is empty,
    * the result is Long.MIN_VALUE.
    */
   public long getBufferedPositionUs() {
      long minPositionUs = 9223372036854775807L;

      for(SequenceableLoader loader : (SequenceableLoader[])this.target) {
         long bufferedPositionUs = loader.getBufferedPositionUs();
         if (bufferedPositionUs != Long.MIN_VALUE) {
            minPositionUs = Math.min(minPositionUs, bufferedPositionUs);
         }
      }

      if (minPositionUs == 9223372036854775807L) {
         minPositionUs = Long.MIN_VALUE;
      }

      return minPositionUs;
   }

   /**
    * Uses the same minimum rule for next-load positions; continueLoading relies on this value to
    * choose which loaders may load.
    */
   public long getNextLoadPositionUs() {
      long minPositionUs = 9223372036854775807L;

      for(SequenceableLoader loader : (SequenceableLoader[])this.target) {
         long nextLoadPositionUs = loader.getNextLoadPositionUs();
         if (nextLoadPositionUs != Long.MIN_VALUE) {
            minPositionUs = Math.min(minPositionUs, nextLoadPositionUs);
         }
      }

      if (minPositionUs == 9223372036854775807L) {
         minPositionUs = Long.MIN_VALUE;
      }

      return minPositionUs;
   }

   /**
    * Returns true as soon as any loader is loading, and false for an empty array.
    */
   public boolean isLoading() {
      for(SequenceableLoader loader : (SequenceableLoader[])this.target) {
         if (loader.isLoading()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void onResult(Object obj) {
      CredentialResult result = (CredentialResult)obj;
      Objects.toString(result);
      AccountBind bind = (AccountBind)((SignInClickListener)this.target).activity;
      int requestCode = AccountBind.requestCode;
      bind.getClass();
      StoredCredential credential = (TokenCredential)result.credential;
      // Only Google ID token credentials are handled; any other credential type returns without a
      // request or a callback.
      if (credential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
         GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.createFrom(credential.getData());
         String idToken = googleCredential.getIdToken();
         String email = googleCredential.getId();
         // The JWT subject is sent as BindUid and the credential id is sent as Email.
         JwtToken token = new JwtToken(idToken);
         String bindUid = token.getSubject();
         token.getPayload().decode();
         String uid = bind.getUid();
         String accountId = bind.getAccountId();
         String sessionToken = bind.getToken();
         String locale = bind.preferences.getString("language", "zh-TW");
         // Seconds since the epoch, so 12345678 ms becomes 12345; the same value is both signed
         // and sent as timecall.
         long timestamp = System.currentTimeMillis() / 1000L;
         // The account id is URL-encoded before signing, so the signed string and the AccID
         // parameter carry the same encoded form.
         accountId = URLEncoder.encode(accountId);
         // Request signature: account id, uid, shared secret, timestamp and token
         StringBuilder signSource = new StringBuilder();
         signSource.append(accountId);
         signSource.append(uid);
         signSource.append("YOUR_SIGN_SECRET");
         signSource.append(String.valueOf(timestamp));
         signSource.append(sessionToken);
         // Changing the append order or any signed value changes the signature sent as the sign
         // parameter.
         String signature = AccountBind.sign(signSource.toString());
         String url;
         if (bind.isTestServer) {
            url = "https://staging.example/auth_sdk/accBind/";
         } else {
            url = "https://api.example/auth_sdk/accBind/";
         }

         bind.bindUrl = url;
         RequestBuilder builder = HttpClient.with(bind);
         builder.load(bind.bindUrl);
         builder.addParam("AccID", accountId);
         // The request result goes to a BindResultHandler built from the same screen and 6, and
         // this method returns without waiting for it.
         ResultFuture<String> future = builder.addParam("Uid", uid)
               .addParam("Token", sessionToken)
               .addParam("timecall", String.valueOf(timestamp))
               .addParam("GameID", bind.gameId)
               .addParam("BindUid", bindUid)
               .addParam("Email", email)
               .addParam("PartID", "Google")
               .addParam("sign", signature)
               .addParam("locale", locale)
               .asString();
         ((RequestExecutor)future).setCallback(new BindResultHandler(bind, 6));
      }
   }

   /**
    * Passes positionUs to every loader with no position filtering.
    */
   @Override
   public void reevaluateBuffer(long positionUs) {
      for(SequenceableLoader loader : (SequenceableLoader[])this.target) {
         loader.reevaluateBuffer(positionUs);
      }
   }
}
