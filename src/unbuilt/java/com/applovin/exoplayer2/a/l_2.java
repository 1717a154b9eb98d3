package com.applovin.exoplayer2.a;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.velmerex.softstarsdk.CheckPurchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Callback whose behaviour is chosen by c.
public final class l_2 implements p_2.a_2, config.AsyncRequest.Callback, ListenerSet.Event, Continuation,
        callbacks.ResultCallback {

    public final int c;
    public final Object d;
    public final Object e;

    public l_2(int eventType, Object first, Object second) {
        this.c = eventType;
        this.d = first;
        this.e = second;
    }

    /**
     * d must be the CheckPurchase service and e the Purchase. The error argument is ignored, and
     * result is read as a JSON string with an "auth" field.
     */
    @Override
    public final void onResult(Object result, Exception error) {
        CheckPurchase service = (CheckPurchase) d;
        Purchase purchase = (Purchase) e;
        String response = (String) result;
        String action = CheckPurchase.purchaseAction;
        try {
            JSONObject object = new JSONObject(response);
            String auth = object.getString("auth");
            // When auth is 1 and purchase.b() is 1, params carrying the purchase token go to
            // billingClient.a. In both cases a product query and stopSelf follow.
            if (Integer.parseInt(auth) == 1) {
                if (purchase.b() == 1) {
                    payments.PurchaseParams.Builder builder = new payments.PurchaseParams.Builder();
                    builder.purchaseToken = purchase.c();
                    payments.PurchaseParams params = builder.build();
                    service.billingClient.a(params, new app.sdk.ui.UtilHelpers());
                } else {
                    purchase.b();
                }
                object.getString("desc");
                ArrayList list = new ArrayList<>();
                list.add(purchase);
                list.toString();
                for (Purchase item : (ArrayList<Purchase>) list) {
                }
                purchase.toString();
                com.android.billingclient.api.e_2.b_2[] products = new com.android.billingclient.api.e_2.b_2[1];
                com.android.billingclient.api.e_2.b_2.a_2 productBuilder = new com.android.billingclient.api.e_2.b_2.a_2();
                // Only the first product id is queried, as "inapp". An empty list throws here, and
                // the catch below stops the service.
                productBuilder.a = (String) purchase.d().get(0);
                productBuilder.b = "inapp";
                products[0] = productBuilder.a();
                ImmutableList productList = ImmutableList.from(products);
                com.android.billingclient.api.e_2.a_2 paramsBuilder = new com.android.billingclient.api.e_2.a_2();
                paramsBuilder.a(productList);
                com.android.billingclient.api.e_2 queryParams = new com.android.billingclient.api.e_2(paramsBuilder);
                service.billingClient.c(queryParams, new app.billing.CheckPurchaseEventListener(service));
                service.stopSelf();
            } else if (Integer.parseInt(auth) == 0) {
                object.getString("desc");
                service.stopSelf();
            }
        } catch (Exception exception) {
            exception.toString();
            service.stopSelf();
        }
        // The broadcast is sent on every path, including failures, with the raw response (possibly
        // null) as "RESULT". setPackage limits delivery to this app's own package.
        Intent intent = new Intent();
        intent.putExtra("RESULT", response);
        intent.setAction(CheckPurchase.purchaseAction);
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }

    @Override
    public final void invoke(Object listener) {
        int type = c;
        Object second = e;
        Object first = d;
        // Type 2 has no case, so it falls to default along with every value above 6.
        switch (type) {
            case 0:
                a_2.x((b_2.a_2) first, (Exception) second, (b_2) listener);
                return;
            case 1:
                a_2.v((b_2.a_2) first, (com.applovin.exoplayer2.m.o_2) second, (b_2) listener);
                return;
            case 3:
                DefaultAnalyticsCollector.m((AnalyticsListener.EventTime) first, (DeviceInfo) second, (AnalyticsListener) listener);
                return;
            case 4:
                DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) first, (String) second, (AnalyticsListener) listener);
                return;
            case 5:
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) first, (VideoSize) second, (AnalyticsListener) listener);
                return;
            case 6:
                DefaultAnalyticsCollector.l((AnalyticsListener.EventTime) first, (DecoderCounters) second, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.s((AnalyticsListener.EventTime) first, (List) second, (AnalyticsListener) listener);
                return;
        }
    }

    /**
     * Ignores c: d must be a Context and e an Intent.
     */
    @Override
    public final Object then(Task task) {
        return FcmBroadcastProcessor.c((Context) d, (Intent) e, task);
    }
}
