/*
 * Handles a purchase-query result for CheckPurchase. If at least one purchase exists, it builds a
 * signed verification request for the first purchase, sends it with Ion and hands the reply to a
 * CheckPurchaseVerifyHandler. If the list is empty, it calls stopSelf on CheckPurchase. The
 * CheckPurchase instance is reached through the listener given to the constructor. Its uid,
 * gameId, serverId, language preference and testMode fields all feed the request.
 */
package app.dispatch2;

import app.callbacks.CheckPurchaseListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.applovin.exoplayer2.a.CheckPurchaseVerifyHandler;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.velmerex.softstarsdk.CheckPurchase;

import java.security.MessageDigest;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseVerifier implements PurchasesResponseListener {

    /**
     * Listener that created this verifier; both branches cast its owner.target to CheckPurchase,
     * so it must hold one.
     */
    public final CheckPurchaseListener setupListener;

    @Override
    public final void onQueryPurchasesResponse(final BillingResult billingResult, final List<Purchase> list) {
        billingResult.getClass();
        Objects.toString(list);
        list.size();
        // Only the first purchase, and only its first product, is verified; further list entries
        // are ignored.
        if (list.size() > 0) {
            final CheckPurchase checkPurchase = (CheckPurchase) this.setupListener.owner.target;
            final Purchase purchase = list.get(0);
            final String purchase_ACTION = CheckPurchase.checkPurchaseAction;
            checkPurchase.getClass();
            final String s = purchase.getProducts().get(0);
            final String optString = purchase.getPackageName();
            final String orderId = purchase.getOrderId();
            final String purchaseToken = purchase.getPurchaseToken();
            // Locale parameter; it is zh-TW when no language preference is stored.
            final String string = checkPurchase.preferences.getString("language", "zh-TW");
            final String s2 = purchase.getProducts().get(0);
            // Purchase details travel as JSON text in the Desc parameter; a failed put is only
            // printed, leaving the object partly filled.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("PackageName", (Object) optString);
                jsonObject.put("FacOid", (Object) orderId);
                jsonObject.put("FacToken", (Object) purchaseToken);
                jsonObject.put("FacPayID", (Object) s2);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            // Unix time in seconds; the same value is signed and sent as timecall, so both sides
            // hash the same string.
            final long n = System.currentTimeMillis() / 1000L;
            // The signed string is uid, a fixed key, gameId and the timestamp, followed by a null
            // String, which StringBuilder writes as the text null.
            final StringBuilder append = new StringBuilder().append(checkPurchase.uid).append("PAY_SIGN_KEY_PLACEHOLDER");
            final String string2 = append.append(checkPurchase.gameId).append(n).append((String) null).toString();
            String s3 = "";
            try {
                // The MD5 digest is written as two uppercase hex digits per byte and then
                // lowercased, giving 32 characters; if hashing throws, the sign stays empty.
                final MessageDigest md5 = MessageDigest.getInstance("md5");
                md5.update(string2.getBytes());
                final byte[] digest = md5.digest();
                final StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digest.length; ++i) {
                    sb.append(String.format("%02X", digest[i]));
                }
                s3 = sb.toString().toLowerCase();
            }
            catch (Exception ex2) {}
            // Parameters are concatenated in a fixed order: Uid, GameID, OrderID, PaySite,
            // timecall, ServerID, sign, Desc, locale.
            final StringBuilder append2 = new StringBuilder().append("?Uid=").append(checkPurchase.uid).append("&GameID=").append(checkPurchase.gameId).append("&OrderID=null&PaySite=");
            final String s4 = append2.append("Mobile").append("&timecall=").append(n).append("&ServerID=").append(checkPurchase.serverId).toString();
            final StringBuilder append3 = new StringBuilder().append(s4).append("&sign=").append(s3).append("&Desc=").append(jsonObject.toString()).append("&locale=");
            final String string3 = append3.append(string).toString();
            // testMode picks the test or production verify endpoint; the choice is stored in
            // keyUrl before the request is built from it.
            checkPurchase.keyUrl = (checkPurchase.testMode ? "https://pay-test.example/pay/google/verify/" : "https://pay.example/pay/google/verify/");
            final ResponseFuture<String> httpCallString = Ion.with(checkPurchase).load(checkPurchase.keyUrl + string3).asString();
            // The reply handler gets type code 9, the CheckPurchase instance and this purchase.
            final CheckPurchaseVerifyHandler responseHandler = new CheckPurchaseVerifyHandler(9, checkPurchase, purchase);
            httpCallString.setCallback(responseHandler);
        }
        else {
            ((CheckPurchase) this.setupListener.owner.target).stopSelf();
        }
    }

    public PurchaseVerifier(final CheckPurchaseListener setupListener) {
        this.setupListener = setupListener;
    }
}
