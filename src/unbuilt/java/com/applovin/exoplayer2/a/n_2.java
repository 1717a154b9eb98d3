package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.velmerex.softstarsdk.IngamePayment;

import async.ApiCall;
import async.ResultCallback;
import app.billing.IngamePaymentEventListener;
import prediction.Model;
import prediction.PredictionModel;
import storage.FileStore;
import app.sdk.ui.IngamePaymentDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CancellationException;

import net.nend.android.NendAdNativeVideoLoader;

import org.json.JSONObject;

/**
 * One object serves many callback interfaces. d and e hold the two captured values, and each
 * method casts them to the types its own target needs. An instance therefore only works for the
 * interface whose types it was built with; any other call throws ClassCastException.
 */
public final class n_2 implements p_2.b_2, p_2.a_2, com.applovin.impl.sdk.utils.b_2.a_2, FileStore.Callback,
        SynchronizationGuard.CriticalSection, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, ResultCallback,
        net.nend.android.q.d_2, net.nend.android.w.g.b_2, net.nend.android.q.g {
    // Selects which of the merged callbacks this instance stands for.
    public final int c;
    public final Object d;
    public final Object e;

    /**
     * Field c is read only by d(Object, Exception) and invoke(Object); every other method ignores
     * it.
     */
    public n_2(int i, Object first, Object second){
        this.c = i;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m_2 flags) {
        a_2.M((a_2) this.d, (an) this.e, (b_2) listener, flags);
    }

    @Override
    public final void a(File file) {
        PredictionModel.Slave slave = (PredictionModel.Slave) this.d;
        Model model = (Model) this.e;
        // The model and file are set before onLoaded runs, so the runnable sees both. With no
        // runnable, only the fields change.
        slave.model = model;
        slave.file = file;
        Runnable onLoaded = slave.onLoaded;
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    @Override
    public final void d(Object patchList, Exception error){
        switch (this.c) {
            case 12:
            {
                ApiCall call = (ApiCall) this.d;
                ApiCall next = (ApiCall) this.e;
                // next completes with no error when call.complete returns true, and with a
                // CancellationException when it returns false.
                next.complete(call.complete(error, patchList, null) ? null : new CancellationException(), null, null);
                return;
            }
            default:
            {
                IngamePayment payment = (IngamePayment)this.d;
                List purchaseList = (List) this.e;
                String response = (String) patchList;
                if(payment.loadingLayout != null)
                {
                    payment.loadingLayout.setVisibility(android.view.View.INVISIBLE);
                }
                // The raw response is broadcast before parsing. Receivers get it even when it is
                // not valid JSON or auth is neither 1 nor 0.
                Intent intent = new Intent();
                intent.putExtra("RESULT", response);
                intent.setAction(IngamePayment.PAYMENT_RESULT_ACTION);
                payment.sendBroadcast(intent);

                try
                {
                    // A non-JSON response, a missing key or a non-numeric auth throws here. The
                    // handler then ends in the catch, after the broadcast has gone out.
                    JSONObject result = new JSONObject(response);
                    String auth = result.getString("auth");
                    if(Integer.parseInt(auth)  == 1)
                    {
                        String desc = result.getString("desc");
                        payment.unusedHelper = new IngamePaymentDialog(payment);
                        payment.unusedHelper.payment = payment;
                        payment.unusedHelper.show();
                        // Matching purchases are consumed before the product details query is
                        // sent.
                        payment.consumeMatchingPurchases(purchaseList);
                        purchaseList.toString();
                        purchaseList.toString();
                        QueryProductDetailsParams.Product[] products = new QueryProductDetailsParams.Product[1];
                        QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
                        // Details are queried for the first product of the first purchase only. An
                        // empty purchase list makes get(0) throw into the catch below.
                        productBuilder.a = (String) ((Purchase) purchaseList.get(0)).d().get(0);
                        productBuilder.b = "inapp";
                        products[0] = productBuilder.a();
                        ImmutableList productList = ImmutableList.from(products);
                        QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
                        paramsBuilder.a(productList);
                        QueryProductDetailsParams queryProductDetailsParams = new QueryProductDetailsParams(paramsBuilder);
                        payment.billingClient.c(queryProductDetailsParams, new IngamePaymentEventListener(payment));

                    }else if(Integer.parseInt(auth) == 0)
                    {
                        // auth 0 shows desc in a dialog. Any other auth value gets only the
                        // broadcast.
                        String desc = result.getString("desc");
                        payment.showDialog(payment.getStringByName("game_pay"), desc);
                    }

                }catch(Exception e)
                {
                    e.toString();
                    e.toString();
                }
                return;
            }
        }

    }

    @Override
    public final void a(Object path, Exception error) {
        net.nend.android.c.b_2.d((net.nend.android.c.b_2) this.d, (Context) this.e, (String) path, error);
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        com.applovin.impl.mediation.debugger.ui.a.d_2.b((com.applovin.impl.mediation.debugger.b.a.a_2) this.d,
                (com.applovin.impl.sdk.o_2) this.e, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    /**
     * c picks the target. 1, 2 and 6 to 9 each have a case; every other value goes to o0, with e
     * cast to Exception.
     */
    @Override
    public final void invoke(Object listener) {
        switch (this.c) {
            case 1:
                a_2.V((b_2.a_2) this.d, (ac) this.e, (b_2) listener);
                break;
            case 2:
                a_2.h0((b_2.a_2) this.d, (com.applovin.exoplayer2.h.m_2) this.e, (b_2) listener);
                break;
            case 6:
                DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) this.d, (TrackSelectionParameters) this.e, (AnalyticsListener) listener);
                break;
            case 7:
                DefaultAnalyticsCollector.m0((AnalyticsListener.EventTime) this.d, (String) this.e, (AnalyticsListener) listener);
                break;
            case 8:
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) this.d, (DecoderCounters) this.e, (AnalyticsListener) listener);
                break;
            case 9:
                DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) this.d, (CueGroup) this.e, (AnalyticsListener) listener);
                break;
            default:
                DefaultAnalyticsCollector.o0((AnalyticsListener.EventTime) this.d, (Exception) this.e, (AnalyticsListener) listener);
                break;

        }

    }

    @Override
    public final Object a_6(Object bitmap) {
        return net.nend.android.p.d_2.a_2.b((String) this.d, (Bitmap) this.e, (Bitmap) bitmap);
    }

    @Override
    public final List create(int rendererIndex, TrackGroup group, int[] support) {
        return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.d, (String) this.e, rendererIndex, group, support);
    }

    @Override
    public final Object execute() {
        return Uploader.d((Uploader) this.d, (TransportContext) this.e);
    }

    @Override
    public final void a(Object throwable) {
        NendAdNativeVideoLoader.d((NendAdNativeVideoLoader) this.d, (NendAdNativeVideoLoader.Callback) this.e, (Throwable) throwable);
    }
}
