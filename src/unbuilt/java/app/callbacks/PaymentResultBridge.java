/*
 * Bridge exposed to a payment web page's JavaScript, which calls showResult with a Base64 JSON
 * result. The auth code and the payment type held by the softstarPayment activity decide the
 * outcome. On success, type "G" stores FacPayID and Uid on the activity with no dialog, while
 * success for "A" or "M", or any auth of 0, broadcasts the raw JSON inside the app and shows its
 * desc in a dialog. Other auth codes or types return silently, and any parsing error finishes the
 * activity.
 */
package app.callbacks;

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

   public PaymentResultBridge(softstarPayment payment) {
      this.payment = payment;
   }

   // Receives the Base64-encoded JSON payment result from the payment web page.
   @JavascriptInterface
   @SuppressLint({"NewApi"})
   public void showResult(String encodedResult) {
      softstarPayment payment = this.payment;
      // Flag 0 is Base64.DEFAULT; the decoded bytes are read as UTF-8 JSON text.
      byte[] decoded = Base64.decode(encodedResult, 0);
      String result = new String(decoded, StandardCharsets.UTF_8);
      try {
         JSONObject object = new JSONObject(result);
         // auth must be a string holding an integer; a non-numeric value throws
         // NumberFormatException, which is caught below and finishes the activity.
         payment.authCode = object.getString("auth");
         String message;
         String title;
         if (Integer.parseInt(payment.authCode) == 1) {
            if (payment.payType.equals("G")) {
               JSONObject desc = object.getJSONObject("desc");
               payment.facPayId = desc.getString("FacPayID");
               String facPayId = payment.facPayId;
               // A missing OrderID or GoogleKey makes getString throw and ends in finish; their
               // values are not kept.
               desc.getString("OrderID");
               payment.uid = desc.getString("Uid");
               desc.getString("GoogleKey");
               return;
            }
            if (payment.payType.equals("A")) {
               Intent intent = new Intent();
               intent.putExtra("RESULT", result);
               intent.setAction(softstarPayment.resultAction);
               intent.setPackage(payment.getPackageName());
               payment.sendBroadcast(intent);
               message = object.getString("desc");
               title = payment.getStringResource("game_pay");
            } else {
               if (!payment.payType.equals("M")) {
                  return;
               }
               Intent intent = new Intent();
               intent.putExtra("RESULT", result);
               intent.setAction(softstarPayment.resultAction);
               intent.setPackage(payment.getPackageName());
               payment.sendBroadcast(intent);
               message = object.getString("desc");
               title = payment.getStringResource("game_pay");
            }
         } else {
            if (Integer.parseInt(payment.authCode) != 0) {
               return;
            }
            Intent intent = new Intent();
            intent.putExtra("RESULT", result);
            intent.setAction(softstarPayment.resultAction);
            intent.setPackage(payment.getPackageName());
            payment.sendBroadcast(intent);
            message = object.getString("desc");
            title = payment.getStringResource("game_pay");
         }
         // The dialog cannot be cancelled by back or by an outside touch, so the OK button's
         // ResultDialogListener handles the close.
         AlertDialog.Builder builder = new AlertDialog.Builder(payment);
         builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton("OK", new ResultDialogListener(payment));
         builder.create().show();
      } catch (Exception e) {
         payment.finish();
      }
   }
}
