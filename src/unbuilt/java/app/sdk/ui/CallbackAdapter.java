package app.sdk.ui;

import calls.ApiCall;

import com.applovin.exoplayer2.ak;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;
import java.util.concurrent.CancellationException;

import net.nend.android.NendAdNativeVideoLoader;

/**
 * target and argument are untyped and cast differently by each callback. An instance must be built
 * with the types its callback expects, or the call throws ClassCastException.
 */
public final class CallbackAdapter implements MessageAlertDialog.OkListener, com.applovin.exoplayer2.l.p_2.a_2, SynchronizationGuard.CriticalSection, ListenerSet.IterationFinishedEvent, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, ApiCall.Listener, net.nend.android.q.d_2 {
    public final int type;
    public final Object target;
    public final Object argument;

    public CallbackAdapter(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The permission result comes back under the fragment's requestCode. The request is made
     * before the dialog is dismissed.
     */
    @Override 
    public final void onOk() {
        ReportFragment fragment = (ReportFragment) this.target;
        MessageAlertDialog alertDialog = (MessageAlertDialog) this.argument;
        fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, fragment.requestCode);
        alertDialog.dismiss();
    }

    @Override 
    public final List create(int i2, TrackGroup a, int[] b) {
        return DefaultTrackSelector.c((DefaultTrackSelector.Parameters) this.target, (int[]) this.argument, i2, a, b);
    }

    @Override 
    public final Object execute() {
        return Uploader.b((Uploader) this.target, (TransportContext) this.argument);
    }

    /**
     * type selects the call. Only 1, 2 and 5 are matched, and every other value, 3 and 4 included,
     * takes the metadata path and casts to MediaMetadata.
     */
    @Override 
    public final void invoke(Object obj) {
        int i2 = this.type;
        Object value = this.argument;
        Object target = this.target;
        switch (i2) {
            case 1:
                com.applovin.exoplayer2.a.a_2.g0((com.applovin.exoplayer2.a.b_2.a_2) target, (ak) value, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.j0((com.applovin.exoplayer2.a.b_2.a_2) target, (com.applovin.exoplayer2.c.e_2) value, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.C((AnalyticsListener.EventTime) target, (MediaLoadData) value, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) target, (MediaMetadata) value, (AnalyticsListener) obj);
                return;
        }
    }

    @Override 
    public final void a(Object obj) {
        NendAdNativeVideoLoader.b((NendAdNativeVideoLoader.Callback) this.target, (NendAdNativeVideoLoader) this.argument, (net.nend.android.i.b_2) obj);
    }

    @Override 
    public final void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.h0((DefaultAnalyticsCollector) this.target, (Player) this.argument, (AnalyticsListener) obj, flagSet);
    }

    /**
     * exc itself is not passed on. The task gets a null exception when apiCall.complete returns
     * true, and a CancellationException otherwise. obj and source are forwarded unchanged.
     */
    @Override 
    public final void onComplete(Exception exc, Object obj, ApiCall.Source source) {
        ApiCall apiCall = (ApiCall) this.target;
        ApiCall task = (ApiCall) this.argument;
        int state = ApiCall.state;
        task.complete(apiCall.complete(exc, obj, source) ? null : new CancellationException(), obj, source);
    }
}
