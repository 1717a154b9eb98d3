package com.applovin.exoplayer2.i;

import app.sdk.ui.CallbackTask;
import app.sdk.ui.MessageAlertDialog;
import app.sdk.ui.MiscUtils;

import android.content.SharedPreferences;

import async.ResultCallback;
import async.ResultFuture;

import billing.BillingCallback;
import billing.PurchaseParams;
import billing.PurchasesQueryListener;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.login.LoginClient;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.IngamePayment;

import future.ApiCall;

import graph.GraphResponse;

import http.NetworkClient;
import http.RequestBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.FacebookLoginCallback;
import app.billing.IngamePaymentQueryListener;

import dalnorix.BillingImpl;

// Forwards each implemented callback to the object held in c.
public final class n_2 implements com.applovin.exoplayer2.c.i_2.a_2, LoginClient.c_2, ListenerSet.Event, RequirementsWatcher.Listener, CacheWriter.ProgressListener, Continuation, ResultCallback, GraphRequest.d_2, BillingCallback, net.nend.android.q.g, PurchasesQueryListener {
    public final Object c;

    @Override
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a((ProgressiveDownloader) c, requestLength, bytesCached, newBytesCached);
    }

    @Override
    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.i_2 outputBuffer) {
        c_2.a((c_2) c, (k_2) outputBuffer);
    }

    public n_2(Object obj) {
        this.c = obj;
    }

    @Override
    public final Object a_6(Object obj) {
        return net.nend.android.p.d_2.d((net.nend.android.p.d_2) this.c, (net.nend.android.q.n_2) obj);
    }

    @Override
    public final void c(com.android.billingclient.api.c_2 billingResult, ArrayList productDetailsList) {
        IngamePayment ingamePayment = (IngamePayment) this.c;
        String str = IngamePayment.PAYMENT_RESULT_ACTION;
        Objects.toString(productDetailsList);
        if (billingResult.a_5 == 0) {
            if (productDetailsList.size() > 0) {
                com.android.billingclient.api.b_2.b_3[] productParamsArray = new com.android.billingclient.api.b_2.b_3[1];
                com.android.billingclient.api.b_2.b_3.a_2 productParamsBuilder = new com.android.billingclient.api.b_2.b_3.a_2();
                com.android.billingclient.api.d_2 productDetails = (com.android.billingclient.api.d_2) productDetailsList.get(0);
                productParamsBuilder.a = productDetails;
                if (productDetails.a() != null) {
                    productParamsBuilder.b = productDetails.a().c;
                }
                zzm.zzc(productParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                zzm.zzc(productParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
                productParamsArray[0] = new com.android.billingclient.api.b_2.b_3(productParamsBuilder);
                ImmutableList productParamsList = ImmutableList.from(productParamsArray);
                com.android.billingclient.api.b_2.a_2 paramsBuilder = new com.android.billingclient.api.b_2.a_2();
                paramsBuilder.a = new ArrayList<>(productParamsList);
                com.android.billingclient.api.b_2 billingFlowParams = paramsBuilder.a();
                String packageName = ingamePayment.getPackageName();
                long purchaseTime = System.currentTimeMillis() / 1000;
                JSONObject payload = new JSONObject();
                try {
                    payload.put("orderId", ingamePayment.orderId);
                    payload.put("packageName", packageName);
                    payload.put("productId", ingamePayment.productId);
                    payload.put("purchaseTime", String.valueOf(purchaseTime));
                    payload.put("purchaseState", "0");
                    payload.put("developerPayload", ingamePayment.productId);
                    payload.put("purchaseToken", ingamePayment.pendingTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PurchaseParams.PurchaseParamsBuilder purchaseParamsBuilder = new PurchaseParams.PurchaseParamsBuilder();
                purchaseParamsBuilder.productType = "inapp";
                PurchaseParams purchaseParams = purchaseParamsBuilder.build();
                ingamePayment.billingClient.d(purchaseParams, new IngamePaymentQueryListener(ingamePayment, productDetailsList, billingFlowParams));
            }
        }
    }

    @Override
    public final void d(Object object, Exception exc) {
        AccountBind accountBind = (AccountBind) this.c;
        String str = (String) object;
        int i = AccountBind.defaultInt;
        try {
            JSONObject jsonObject = new JSONObject(str);
            String string = jsonObject.getString("auth");
            String desc = jsonObject.getString("desc");
            if (Integer.parseInt(string) == 1) {
                JSONObject content = jsonObject.getJSONObject("desc");
                SharedPreferences sharedPreferences = accountBind.getSharedPreferences("Preference", 0);
                sharedPreferences.edit().putString("SGAccID", content.getString("SGAccID")).apply();
                sharedPreferences.edit().putString("AccWSGFlag", content.getString("AccWSGFlag")).apply();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if ("".equals(content.optString("PartnerName"))) {
                    editor.putString("PartnerName", "0").apply();
                } else {
                    editor.putString("PartnerName", content.getString("PartnerName")).apply();
                }
                String str2 = accountBind.getStringByName("account_bind");
                String str3 = accountBind.getStringByName("google_bind_ok");
                MessageAlertDialog messageAlertDialog = new MessageAlertDialog(accountBind, str2, str3);
                messageAlertDialog.listener = new CallbackTask(14, accountBind, messageAlertDialog);
                messageAlertDialog.show();
                return;
            }
            String title = accountBind.getStringByName("account_bind");
            accountBind.showDialog(title, desc);
            accountBind.googleSignInClient.signOut();
        } catch (Exception e) {
            e.getLocalizedMessage();
            accountBind.showDialog(accountBind.getStringByName("account_bind"), accountBind.getStringByName("account_bind_error"));
        }
    }

    @Override
    public final void invoke(Object obj) {
        DefaultAnalyticsCollector.G((AnalyticsListener.EventTime) c, (AnalyticsListener) obj);
    }

    @Override
    public final void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int i) {
        DownloadManager.a((DownloadManager) c, requirementsWatcher, i);
    }

    @Override
    public final void onQueryPurchasesResponse(com.android.billingclient.api.c_2 result, List purchaseList) {
        BillingImpl billingImpl = (BillingImpl) this.c;
        BillingImpl.Companion companion = BillingImpl.Companion;
        if (result.a_5 == 0) {
            billingImpl.processPurchases(purchaseList);
            billingImpl.m_finished_updatePurchases = true;
        }
    }

    @Override
    public final Object then(Task task) {
        return SessionReportingCoordinator.a((SessionReportingCoordinator) c, task);
    }

    @Override
    public final void a(JSONObject userJson, GraphResponse graphResponse) {
        FacebookLoginCallback facebookLoginCallback = (FacebookLoginCallback) this.c;
        FacebookRequestError facebookRequestError = graphResponse.error;
        AccountBind accountBind = facebookLoginCallback.accountBind;
        if (facebookRequestError != null) {
            String errorMessage = facebookRequestError.c();
            String str = accountBind.getStringByName("error");
            StringBuilder builder = MiscUtils.newBuilder(str, "CC:");
            builder.append(facebookRequestError.d);
            builder.append(",SC:");
            builder.append(facebookRequestError.e);
            builder.append(",Message:");
            builder.append(errorMessage);
            String message = builder.toString();
            String title = accountBind.getStringByName("fb_bind");
            accountBind.showDialog(title, message);
            return;
        }
        String fbEmail = userJson.optString("email");
        String fbIdTmp = userJson.optString("id");
        SharedPreferences sharedPreferences = accountBind.getSharedPreferences("Preference", 0);
        sharedPreferences.edit().putString("FBID", fbIdTmp).apply();
        sharedPreferences.edit().putString("FBEmail", fbEmail).apply();
        int i = AccountBind.defaultInt;
        String uid = accountBind.getUid();
        String accId = accountBind.getAccId();
        String token = accountBind.getToken();
        String language = accountBind.preferences.getString("language", "zh-TW");
        long time = System.currentTimeMillis() / 1000;
        String encode = URLEncoder.encode(accId);
        String sign = AccountBind.md5(encode + uid + "YOUR_SIGN_SECRET" + String.valueOf(time) + token);
        accountBind.bindUrl = accountBind.debugMode ? "https://api-test.example/auth_sdk/accBind/"
                : "https://api.example/auth_sdk/accBind/";
        RequestBuilder requestBuilder = NetworkClient.create(accountBind);
        requestBuilder.setUrl(accountBind.bindUrl);
        requestBuilder.addParam("AccID", encode);
        requestBuilder.addParam("Uid", uid);
        requestBuilder.addParam("Token", token);
        ApiCall<String> apiCall = requestBuilder.addParam("timecall", String.valueOf(time)).addParam("GameID", accountBind.gameId).addParam("BindUid", fbIdTmp).addParam("PartID", "FaceBook").addParam("sign", sign).addParam("locale", language).execute();
        ((ResultFuture) apiCall).setCallback(new androidx.core.app.b_2(accountBind, 11));
    }
}
