package app.dispatch2;

import com.android.billingclient.api.Purchase;
import com.velmerex.softstarsdk.CheckPurchase;

import java.security.MessageDigest;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseVerifier implements billing.PurchasesListener {

    public final BillingSetupListener setupListener;

    @Override
    public final void onQueryPurchasesResponse(final com.android.billingclient.api.BillingResult billingResult, final List list) {
        billingResult.getClass();
        Objects.toString(list);
        list.size();
        if (list.size() > 0) {
            final CheckPurchase checkPurchase = (CheckPurchase) this.setupListener.holder.context;
            final Purchase purchase = (Purchase) list.get(0);
            final String purchase_ACTION = CheckPurchase.PURCHASE_ACTION;
            checkPurchase.getClass();
            final String s = (String) purchase.d().get(0);
            final String optString = purchase.c.optString("packageName");
            final String orderId = purchase.a();
            final String purchaseToken = purchase.c();
            final String string = checkPurchase.prefs.getString("language", "zh-TW");
            final String s2 = (String) purchase.d().get(0);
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
            final long n = System.currentTimeMillis() / 1000L;
            final StringBuilder append = new StringBuilder().append(checkPurchase.uid).append("YOUR_PAY_SIGN_KEY");
            final String string2 = append.append(checkPurchase.gameId).append(n).append((String) null).toString();
            String s3 = "";
            try {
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
            final StringBuilder append2 = new StringBuilder().append("?Uid=").append(checkPurchase.uid).append("&GameID=").append(checkPurchase.gameId).append("&OrderID=null&PaySite=");
            final String s4 = append2.append("Mobile").append("&timecall=").append(n).append("&ServerID=").append(checkPurchase.serverId).toString();
            final StringBuilder append3 = new StringBuilder().append(s4).append("&sign=").append(s3).append("&Desc=").append(jsonObject.toString()).append("&locale=");
            final String string3 = append3.append(string).toString();
            checkPurchase.apiUrl = (checkPurchase.debugMode ? "https://pay-test.example/pay/google/verify/" : "https://pay.example/pay/google/verify/");
            final http.RequestBuilder a2 = http.HttpRequests.with(checkPurchase);
            a2.load(checkPurchase.apiUrl + string3);
            final request.HttpCall<String> httpCallString = a2.asString();
            final verification.VerifyResponseHandler responseHandler = new verification.VerifyResponseHandler(checkPurchase, purchase);
            final future.ResponseFuture responseFuture = (future.ResponseFuture) httpCallString;
            responseFuture.setCallback(responseHandler);
        }
        else {
            ((CheckPurchase) this.setupListener.holder.context).stopSelf();
        }
    }

    public PurchaseVerifier(final BillingSetupListener setupListener) {
        this.setupListener = setupListener;
    }
}
