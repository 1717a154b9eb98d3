/*
 * One object implements seven callback interfaces. d, e and f hold three captured values and c
 * holds an int. Each method casts these to its own target's types, so an instance only works for
 * the interface whose types it was built with; a mismatched non-null value throws
 * ClassCastException. Only invoke branches on c, while both a methods pass c along as data.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.applovin.exoplayer2.l.p_2;
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

import async.FailCallback;
import http.RequestMiddleware;
import http.SocketConnector;

import java.io.File;

import net.nend.android.NendAdFullBoard;

public final class z_2 implements p_2.a_2, com.applovin.impl.sdk.utils.b_2.a_2, SynchronizationGuard.CriticalSection,
        ListenerSet.Event, net.nend.android.q.g, FailCallback, net.nend.android.q.c_2 {
    public final Object d;
    public final Object e;
    public final Object f;
    // Selects which of the merged callbacks this instance stands for.
    public final int c;

    /**
     * Builds the connect-failure form; a(Exception) later reads all four values in this order.
     */
    public z_2(SocketConnector connector, RequestMiddleware.ConnectData clientParam, Uri callbackUri, int timeout){
        this.d = connector;
        this.e = clientParam;
        this.f = callbackUri;
        this.c = timeout;

    }
    /**
     * General form for the other callbacks; the int comes second here but is still stored in c.
     */
    public z_2(Object first, int kind, Object second, Object third){
        this.c = kind;
        this.d = first;
        this.e = second;
        this.f = third;
    }

    /**
     * Ignores c and passes the three stored values, with the activity cast to
     * MaxDebuggerWaterfallKeywordsActivity.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        com.applovin.impl.mediation.debugger.ui.a.c_2.b((com.applovin.impl.mediation.debugger.b.a.a_2) this.d,
                (com.applovin.impl.mediation.debugger.ui.d.a_2) this.e, (com.applovin.impl.sdk.o_2) this.f,
                (MaxDebuggerWaterfallKeywordsActivity) activity);

    }

    /**
     * Builds a connect callback from the stored connector, data, Uri and int, with false and the
     * data's own connectCallback. It then completes it at once with the error and a null result.
     */
    @Override
    public void a(Exception error) {
        SocketConnector connector = (SocketConnector) this.d;
        RequestMiddleware.ConnectData connectData = (RequestMiddleware.ConnectData) this.e;
        Uri uri = (Uri) this.f;
        int kind = this.c;
        connector.createConnectCallback(connectData, uri, kind, false, connectData.connectCallback).onConnectCompleted(error, null);
    }

    /**
     * Passes c between the stored values, with e cast to String.
     */
    @Override
    public Object a(Object ad, Object error) {
        return net.nend.android.p.c_2.e((net.nend.android.p.c_2) this.d, this.c, (String) this.e,
                (NendAdFullBoard.FullBoardAdListener) this.f, (net.nend.android.i.a_2) ad, (Throwable) error);
    }

    /**
     * Reorders the values: f, the file, goes first, and the storage and context come after the
     * details.
     */
    @Override
    public Object a_6(Object details) {
        net.nend.android.p.a_2 storage = (net.nend.android.p.a_2) this.d;
        Context context = (Context) this.e;
        return net.nend.android.p.a_2.f((File) this.f, (net.nend.android.i.d_2) details, storage, context);
    }

    /**
     * Ignores c and returns whatever DefaultScheduler.b gives for the stored scheduler, context
     * and event.
     */
    @Override
    public Object execute() {
        return DefaultScheduler.b((DefaultScheduler) this.d, (TransportContext) this.e, (EventInternal) this.f);
    }

    /**
     * A c of 0 expects d, e and f from the b_2.a_2 family; any other value expects ExoPlayer
     * analytics types.
     */
    @Override
    public void invoke(Object listener) {
        switch (this.c) {
            case 0:
                a_2.J((b_2.a_2) this.d, (com.applovin.exoplayer2.h.j_2) this.e, (com.applovin.exoplayer2.h.m_2) this.f, (b_2) listener);
                break;

            default:
                DefaultAnalyticsCollector.I((AnalyticsListener.EventTime) this.d, (LoadEventInfo) this.e, (MediaLoadData) this.f, (AnalyticsListener) listener);
                break;

        }

    }
}
