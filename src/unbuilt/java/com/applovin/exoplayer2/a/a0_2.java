/*
 * Acts as a single callback object for many unrelated interfaces. It holds a target `d` and a type
 * code `c`, and each callback casts `d` to the type it needs and forwards to it. `onResult` uses
 * `c` to tell an account-deletion reply from a reward-list reply and updates the matching screen
 * from the JSON text. `loadRuleFile` reads a binary tensor file into named tensors and renames
 * their keys through `NeuralModel.keyMapping`. It then builds a `NeuralModel` and, for each task
 * in the stored list, loads that task's rule file locally or downloads it first.
 */
package com.applovin.exoplayer2.a;

import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import billing.BillingCallback;

import com.android.billingclient.api.BillingResult;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.velmerex.softstarsdk.DeleteAccount;
import com.velmerex.softstarsdk.RewardPage;

import download.FileDownloadTask;

import encoding.Charsets;

import function.BinaryFunction;
import function.UnaryFunction;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import launcher.ActivityLauncher;

import ml.NeuralModel;
import ml.PredictionModel;
import ml.Tensor;

import net.nend.android.NendAdNative;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.ResultCallback;

import app.billing.RewardPageItemListener;

import app.sdk.ui.CallbackAdapter2;
import app.sdk.ui.LogoutClickListener;
import app.sdk.ui.MessageAlertDialog;
import app.sdk.ui.StringUtils;

import dalnorix.BillingImpl;

import storage.ModelStorage;

public final class a0_2
        implements p_2.a_2, com.applovin.exoplayer2.h.s_2.a_2,
        com.applovin.exoplayer2.c.i_2.a_2, FileDownloadTask.Callback,
        ActivityResultCallback, Deferred.DeferredHandler, Continuation, ResultCallback, net.nend.android.q.d_2, BillingCallback {

    /**
     * Only `onResult` reads this code; 8 selects the deletion branch and any other value selects
     * the reward branch.
     */
    public final int c;
    /**
     * Each interface method casts this to its own expected type, so calling a method that does not
     * match the object passed in fails with a `ClassCastException`.
     */
    public final Object d;

    public a0_2(Object target, int type) {
        this.c = type;
        this.d = target;
    }

    @Override
    public void a(Object obj) {
        // Hands the stored native-ad callback and the received throwable together to a static
        // helper.
        net.nend.android.c.b_2.b((NendAdNative.Callback) d, (Throwable) obj);
    }

    @Override
    public void onActivityResult(Object result) {
        UnaryFunction function = (UnaryFunction) d;
        ActivityResult activityResult = (ActivityResult) result;
        int flags = ActivityLauncher.flags;
        // The `ActivityResult` reaches the stored function unchanged.
        function.invoke(activityResult);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, ArrayList purchases) {
        BinaryFunction function = (BinaryFunction) d;
        BillingImpl.Companion companion = BillingImpl.Companion;
        // Only the `a_5` field of the billing result is forwarded, along with the purchase list,
        // to the two-argument function.
        function.invoke(billingResult.a_5, purchases);
    }

    @Override
    public com.applovin.exoplayer2.h.s_2 createProgressiveMediaExtractor() {
        return com.applovin.exoplayer2.h.u_2.a_2.b((com.applovin.exoplayer2.e.l_2) d);
    }

    @Override
    public void onResult(Object result, Exception exception) {
        int i = this.c;
        Object obj = this.d;
        // Only 8 has its own case, so a new type code needs a case above `default` or it will be
        // parsed as a reward list.
        switch (i) {
            // Account deletion response
            case 8:
                String result2 = (String) result;
                String str = DeleteAccount.logoutAction;
                try {
                    // The reply must hold string fields `auth` and `desc`; bad JSON or a missing
                    // key only prints the stack trace and leaves the screen as it was.
                    JSONObject jSONObject = new JSONObject(result2);
                    String stringA = jSONObject.getString("auth");
                    String stringA2 = jSONObject.getString("desc");
                    // On success, `setVisibility(8)` and `setVisibility(0)` are `View.GONE` and
                    // `View.VISIBLE`, so the form is hidden and the success panel is shown.
                    if (stringA.equals("1")) {
                        ((DeleteAccount) obj).contentLayout.setVisibility(8);
                        ((DeleteAccount) obj).successLayout.setVisibility(0);

                        // `getLastSignedInAccount` returns null when no Google account is signed
                        // in, and that null is passed on to the logout listener.
                        GoogleSignInAccount googleSignInAccount =
                                GoogleSignIn.getLastSignedInAccount(
                                        (DeleteAccount) obj);
                        ((DeleteAccount) obj).btnOK.setOnClickListener(
                                new LogoutClickListener((DeleteAccount) obj,
                                        googleSignInAccount));
                    } else {
                        // On failure, the `desc` text becomes the dialog message, under the title
                        // string named `delete_account`.
                        MessageAlertDialog messageAlertDialog = new MessageAlertDialog((DeleteAccount) obj, ((DeleteAccount) obj).getStringByName("delete_account"), stringA2);
                        messageAlertDialog.listener = new CallbackAdapter2((DeleteAccount) obj);
                        messageAlertDialog.show();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

            // Reward list response
            default:
                String result3 = (String) result;
                ((RewardPage) obj).loadingDialog.dismiss();
                try {
                    JSONObject jSONObject2 = new JSONObject(result3);
                    String stringA3 = jSONObject2.getString("auth");
                    // `desc` is read twice: here as text for the failure dialog, and below as an
                    // array of rewards when `auth` is 1.
                    String stringA4 = jSONObject2.getString("desc");
                    ((RewardPage) obj).rewardNames = new ArrayList<>();
                    ((RewardPage) obj).rewardIds = new ArrayList<>();
                    ((RewardPage) obj).rewardValues = new ArrayList<>();
                    // A non-numeric `auth` makes `Integer.valueOf` throw, which ends in the
                    // generic error dialog below.
                    if (Integer.valueOf(stringA3).intValue() == 1) {
                        JSONArray jSONArrayJSONArray = jSONObject2.getJSONArray("desc");
                        // Each entry adds `SerID` to `rewardValues`, `SerName` to `rewardNames`
                        // and `SerMemo` to `rewardIds`, keeping the three lists index-aligned. For
                        // example, one entry `{SerID:"7",SerName:"A",SerMemo:"m"}` gives the lists
                        // `["7"]`, `["A"]` and `["m"]`, and `extraOne` to `extraThree` keep the
                        // last entry's fields.
                        for (int i2 = 0; i2 < jSONArrayJSONArray.length(); i2++) {
                            JSONObject jSONObject3 = jSONArrayJSONArray.getJSONObject(i2);
                            ((RewardPage) obj).extraOne = jSONObject3.getString("SerID");
                            ((RewardPage) obj).extraTwo = jSONObject3.getString("SerName");
                            ((RewardPage) obj).extraThree = jSONObject3.getString("SerMemo");
                            ((RewardPage) obj).rewardValues.add(((RewardPage) obj).extraOne);
                            ((RewardPage) obj).rewardNames.add(((RewardPage) obj).extraTwo);
                            ((RewardPage) obj).rewardIds.add(((RewardPage) obj).extraThree);
                        }
                        ((RewardPage) obj).spinnerAdapter = new ArrayAdapter<>((RewardPage) obj, ((RewardPage) obj).spinnerLayoutId, ((RewardPage) obj).rewardNames);
                        ((RewardPage) obj).spinnerAdapter.setDropDownViewResource(((RewardPage) obj).spinnerLayoutId);
                        ((RewardPage) obj).rewardSpinner.setAdapter(((RewardPage) obj).spinnerAdapter);
                        ((RewardPage) obj).rewardSpinner.setSelection(0);
                        ((RewardPage) obj).rewardSpinner.setOnItemSelectedListener(new RewardPageItemListener((RewardPage) obj));
                    } else {
                        ((RewardPage) obj).showDialog("領獎中心", stringA4);
                    }
                } catch (Exception e2) {
                    // Every failure in this branch, whether from JSON, number parsing or the
                    // spinner setup, shows the same fixed error dialog.
                    String localizedMessage = e2.getLocalizedMessage();
                    ((RewardPage) obj).showDialog("領獎中心", "錯誤:讀取活動出現錯誤");
                }
                return;
        }
    }

    @Override
    public void handle(Provider provider) {
        // Passes the stored proxy and the provider to the proxy's static handler.
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) d, provider);
    }

    @Override
    public void invoke(Object obj) {
        a_2.m((b_2.a_2) d, (b_2) obj);
    }

    @Override
    public void releaseOutputBuffer(com.applovin.exoplayer2.c.i_2 outputBuffer) {
        ((com.applovin.exoplayer2.i.d_2) d).a((com.applovin.exoplayer2.i.k_2) outputBuffer);
    }

    @Override
    public Object then(Task task) {
        // Delegates the finished task and the stored completion source to a static helper and
        // returns its result.
        return Utils.b((TaskCompletionSource) d, task);
    }

    @Override
    public final void loadRuleFile(File file) {
        // When used as a download callback, `d` must be the list of tasks whose rule files follow
        // once the model is built.
        List slaves = (List) d;
        HashMap keyMapping = NeuralModel.keyMapping;

        NeuralModel model;
        HashMap mapM;
        // Layout: 4-byte little-endian header length, JSON header of tensor shapes, then the float data
        try {
            InputStream fileInputStream = new FileInputStream(file);
            // For a file stream, `available()` serves as the whole file size; `readFully` then
            // reads exactly that many bytes.
            int iAvailable = fileInputStream.available();
            DataInputStream dataInputStream = new DataInputStream(fileInputStream);
            byte[] bArr = new byte[iAvailable];
            dataInputStream.readFully(bArr);
            dataInputStream.close();

            int index = 0;
            // A file shorter than the 4-byte length prefix yields no tensors and therefore no
            // model.
            if (iAvailable < 4) {
                mapM = null;
            } else {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bArr, 0, 4);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // `i` is the offset where float data begins. For example, a prefix of 100 puts the
                // JSON in bytes 4 to 103 and the first tensor at byte 104.
                int i = byteBuffer.getInt() + 4;
                if (iAvailable < i) {
                    mapM = null;
                } else {
                    JSONObject jSONObject = new JSONObject(new String(bArr, 4, i - 4, Charsets.DEFAULT));
                    JSONArray jSONArrayNames = jSONObject.names();
                    int length = jSONArrayNames.length();
                    String[] strArr = new String[length];
                    for (int i2 = 0; i2 < length; i2++) {
                        strArr[i2] = jSONArrayNames.getString(i2);
                    }
                    // The names are sorted, so the float blocks must appear in the file in
                    // sorted-key order, not JSON order.
                    if (length > 1) {
                        Arrays.sort(strArr);
                    }
                    HashMap map = new HashMap();
                    int i3 = i;
                    mapM = map;
                    while (true) {
                        if (index >= length) {
                            break;
                        }
                        int i4 = index + 1;
                        String str2 = strArr[index];
                        if (str2 != null) {
                            JSONArray jSONArray = jSONObject.getJSONArray(str2);
                            int length2 = jSONArray.length();
                            int[] iArr = new int[length2];
                            int i5 = length2 - 1;
                            int size;
                            // An empty shape array counts as one float, so it still consumes 4
                            // bytes.
                            if (i5 < 0) {
                                size = 1;
                            } else {
                                int i6 = 0;
                                size = 1;
                                while (true) {
                                    int i7 = i6 + 1;
                                    int i8 = jSONArray.getInt(i6);
                                    iArr[i6] = i8;
                                    size *= i8;
                                    if (i7 > i5) {
                                        break;
                                    } else {
                                        i6 = i7;
                                    }
                                }
                            }
                            int i9 = size * 4;
                            int i10 = i3 + i9;
                            // One tensor running past the end of the file discards the whole map,
                            // not only that tensor.
                            if (i10 > iAvailable) {
                                mapM = null;
                                break;
                            }
                            ByteBuffer byteBufferOrder = ByteBuffer.wrap(bArr, i3, i9).order(ByteOrder.LITTLE_ENDIAN);
                            Tensor tensor = new Tensor(iArr);
                            // The floats are decoded little-endian straight into `tensor.data`,
                            // which must hold at least `size` values.
                            byteBufferOrder.asFloatBuffer().get(tensor.data, 0, size);
                            mapM.put(str2, tensor);
                            // The next tensor starts right after this one's bytes.
                            i3 = i10;
                        }
                        index = i4;
                    }
                }
            }
        } catch (Exception unused) {
            // Any read, JSON or buffer error becomes a null map, so the method finishes without
            // building a model or touching any task.
            mapM = null;
        }
        HashMap mapM2;
        if (mapM != null) {
            mapM2 = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) mapM.entrySet()) {
                String str3 = (String) entry.getKey();
                // Keys not in `keyMapping` keep their names. A key that maps to null abandons the
                // whole renamed map, so no model is built.
                if (keyMapping.containsKey(entry.getKey()) && (str3 = (String) keyMapping.get(entry.getKey())) == null) {
                    mapM2 = null;
                    break;
                }
                mapM2.put(str3, entry.getValue());
            }
        } else {
            mapM2 = null;
        }
        if (mapM2 != null) {
            try {
                // If the model cannot be built from these tensors, the error is swallowed and no
                // task is processed.
                model = new NeuralModel(mapM2);
            } catch (Exception unused2) {
                model = null;
            }
        } else {
            model = null;
        }
        if (model != null) {
            Iterator it = slaves.iterator();
            while (it.hasNext()) {
                PredictionModel.Task task = (PredictionModel.Task) it.next();
                // The local rule file name joins the task name, the task version and the suffix
                // `_rule`.
                String str4 = StringUtils.concat(new StringBuilder().append(task.name).append('_'), task.version, "_rule");
                // Each task gets its own callback, which carries that task and the single model
                // shared by all tasks.
                IngamePaymentVerifyHandler ruleCallback = new IngamePaymentVerifyHandler(4, task, model);
                File file2 = new File(ModelStorage.getDirectory(), str4);
                String str5 = task.ruleUrl;
                // Download the rule file only when it is missing locally
                if (str5 == null || file2.exists()) {
                    // With no URL the callback runs on the local path directly, even when that
                    // file does not exist.
                    ruleCallback.loadRuleFile(file2);
                } else {
                    // Otherwise the download task receives the URL, the target file and the
                    // callback for this task.
                    new FileDownloadTask(str5, file2, ruleCallback).execute(new String[0]);
                }
            }
        }
    }
}
