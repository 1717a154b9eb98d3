/*
 * Callback whose delegate is a screen supplied by the caller. Activity results pass the billing
 * response on and then finish a ProxyBillingActivityV2, while server responses fill a RewardPage
 * with a serial number and a message dialog. The int constructor sets a HashMap delegate for every
 * kind except 3.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zze;
import com.velmerex.softstarsdk.RewardPage;

import async.ResponseCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class ResultHandler implements ResponseCallback, ActivityResultCallback {
    public Object delegate;

    public ResultHandler(Activity activity) {
        this.delegate = activity;
    }

    // Kind 3 leaves the delegate unset
    public ResultHandler(int kind) {
        if (kind != 3) {
            this.delegate = new HashMap<>();
        }
    }

    @Override
    public void onActivityResult(Object param) {
        ActivityResult activityResult = (ActivityResult) param;
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.delegate;
        activity.getClass();
        String TAG = "ProxyBillingActivityV2";
        Intent intent = activityResult.b;
        // If the activity holds a receiver, the response code is sent to it together with the
        // intent's extras, or with null extras when there is no intent.
        int responseCode = zze.zzf(intent, TAG).a;
        ResultReceiver resultReceiver = activity.k;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int i = activityResult.a;
        // Only the pair -1 and response code 0 goes unlogged; the activity finishes in every case.
        if (i != -1 || responseCode != 0) {
            zze.zzl(TAG,
                    "Alternative billing only dialog finished with resultCode "
                            + i
                            + " and billing's responseCode: "
                            + responseCode);
        }
        activity.finish();
    }


    @Override
    public void onResponse(Exception e, Object o) {
        String msg = (String) o;
        RewardPage rewardPage = (RewardPage) this.delegate;
        // The progress dialog is dismissed before parsing, so it closes even when the reply is
        // bad.
        rewardPage.progressDialog.dismiss();
        try {
            // 將回傳結果內容存入變數中,並解析ＪＳＯＮ
            JSONObject jsonObject_0 = new JSONObject(msg);
            String rewardResult = jsonObject_0.getString("auth");
            String rewardMsg = jsonObject_0.getString("desc");
            // The serial number is shown only when auth parses to 1, while desc is shown after
            // every successful parse. A null reply, a missing key or a non-numeric auth falls into
            // the catch, which shows a fixed error message instead.
            if (Integer.valueOf(rewardResult).intValue() == 1) {
                String serialNum = jsonObject_0.getString("SerNum");
                rewardPage.serialNumberView.setText(serialNum);
            }
            MessageDialog dialog = new MessageDialog(rewardPage, "領獎中心", rewardMsg);
            rewardPage.messageDialog = dialog;
            dialog.callback = rewardPage;
            dialog.show();
        } catch (Exception exception_0) {
            exception_0.getLocalizedMessage();
            MessageDialog dialog = new MessageDialog(rewardPage, "領獎中心", "錯誤:取得序號出現錯誤");
            rewardPage.messageDialog = dialog;
            dialog.callback = rewardPage;
            dialog.show();
        }
    }
}
