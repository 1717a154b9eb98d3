/*
 * Receives a payment result from page JavaScript, decodes it from Base64 into JSON and acts on its
 * auth field. Auth 1 with pay tag G copies fields from the nested desc object onto the payment
 * activity and notifies nobody. Auth 1 with tag A or M, and auth 0, broadcast the raw JSON to the
 * host package and show a non-cancelable dialog with the desc text. Any error inside the try
 * closes the activity.
 */
package app.dispatch2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.velmerex.softstarsdk.softstarPayment;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class PaymentResultBridge {
    public final softstarPayment payment;

    public PaymentResultBridge(softstarPayment softstarpayment) {
        this.payment = softstarpayment;
    }

    // Called from the payment page with a Base64-encoded JSON result
    @JavascriptInterface
    @SuppressLint("NewApi")
    public void showResult(String encoded) {
        softstarPayment softstarpayment = this.payment;
        // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException here, before
        // the try, so the finish-on-error handler does not catch it.
        byte[] decoded = Base64.decode(encoded, 0);
        String result = new String(decoded, StandardCharsets.UTF_8);
        try {
            JSONObject resultJson = new JSONObject(result);
            // auth is kept as a string on the activity and parsed below; a non-numeric value
            // throws NumberFormatException into the catch.
            softstarpayment.pending = resultJson.getString("auth");
            String okLabel = "OK";
            if (Integer.parseInt(softstarpayment.pending) == 1) {
                // For tag G, desc must be a nested object; FacPayID and Uid are copied to the
                // activity, and a missing key throws JSONException into the catch.
                if (softstarpayment.payTag.equals("G")) {
                    JSONObject descJson = resultJson.getJSONObject("desc");
                    softstarpayment.unusedId = descJson.getString("FacPayID");
                    String facPayId = softstarpayment.unusedId;
                    descJson.getString("OrderID");
                    softstarpayment.uid = descJson.getString("Uid");
                    descJson.getString("GoogleKey");
                    return;
                } else if (softstarpayment.payTag.equals("A")) {
                    Intent intent = new Intent();
                    intent.putExtra("RESULT", result);
                    intent.setAction(softstarPayment.PAYMENT_RESULT_ACTION);
                    intent.setPackage(softstarpayment.getPackageName());
                    softstarpayment.sendBroadcast(intent);
                    String message = resultJson.getString("desc");
                    String title = softstarpayment.getStringByName("game_pay");
                    AlertDialog.Builder builder = new AlertDialog.Builder(softstarpayment);
                    builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(okLabel, new PaymentCancelListener(softstarpayment));
                    // JavascriptInterface methods run on a WebView background thread, so the
                    // dialog is created and shown through runOnUiThread.
                    softstarpayment.runOnUiThread(() -> builder.create().show());
                    return;
                } else if (!softstarpayment.payTag.equals("M")) {
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("RESULT", result);
                    intent.setAction(softstarPayment.PAYMENT_RESULT_ACTION);
                    intent.setPackage(softstarpayment.getPackageName());
                    softstarpayment.sendBroadcast(intent);
                    String message = resultJson.getString("desc");
                    String title = softstarpayment.getStringByName("game_pay");
                    AlertDialog.Builder builder = new AlertDialog.Builder(softstarpayment);
                    builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(okLabel, new PaymentCancelListener(softstarpayment));
                    softstarpayment.runOnUiThread(() -> builder.create().show());
                    return;
                }
            } else if (Integer.parseInt(softstarpayment.pending) != 0) {
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("RESULT", result);
                intent.setAction(softstarPayment.PAYMENT_RESULT_ACTION);
                intent.setPackage(softstarpayment.getPackageName());
                softstarpayment.sendBroadcast(intent);
                String message = resultJson.getString("desc");
                String title = softstarpayment.getStringByName("game_pay");
                AlertDialog.Builder builder = new AlertDialog.Builder(softstarpayment);
                builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(okLabel, new PaymentCancelListener(softstarpayment));
                softstarpayment.runOnUiThread(() -> builder.create().show());
                return;
            }
        } catch (Exception e) {
            // Malformed JSON, a missing key or a non-numeric auth all end here and close the
            // payment activity without broadcasting a result.
            softstarpayment.finish();
        }
    }
}
