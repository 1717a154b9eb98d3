package app.sdk.ui;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;
import com.velmerex.softstarsdk.AccountBind;

import async.ApiCall;
import async.Continuation;

public final class CallbackTask implements MessageAlertDialog.OkListener, com.applovin.exoplayer2.l.p_2.a_2, SynchronizationGuard.CriticalSection, ListenerSet.Event, ApiCall.Listener {
    public final int action;
    public final Object target;
    public final Object argument;

    public CallbackTask(int i6, Object obj, Object obj2) {
        this.action = i6;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onOk() {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0:
                {
                    QuestionFragment fragment = (QuestionFragment) target;
                    Dialog dialog = (MessageAlertDialog) argument;
                    fragment.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"},
                            fragment.permissionRequestCode);
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    Activity activity = (AccountBind) target;
                    Dialog dialog = (MessageAlertDialog) argument;
                    dialog.dismiss();
                    activity.finish();
                    return;
                }
        }
    }

    @Override
    public final Object execute() {
        return Uploader.g((Uploader) target, (Iterable) argument);
    }

    @Override
    public final void invoke(Object obj) {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 1:
                com.applovin.exoplayer2.a.a_2.T((com.applovin.exoplayer2.a.b_2.a_2) target, (Exception) argument,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.d0((com.applovin.exoplayer2.a.b_2.a_2) target,
                        (com.applovin.exoplayer2.g.a_2) argument, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 3:
                com.applovin.exoplayer2.a.a_2.R((com.applovin.exoplayer2.a.b_2.a_2) target,
                        (com.applovin.exoplayer2.c.e_2) argument, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.k((com.applovin.exoplayer2.a.b_2.a_2) target, (am) argument,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.u((com.applovin.exoplayer2.a.b_2.a_2) target, (an.a_2) argument,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 7:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) target, (Metadata) argument, (AnalyticsListener) obj);
                return;
            case 8:
                DefaultAnalyticsCollector.O((AnalyticsListener.EventTime) target, (MediaMetadata) argument,
                        (AnalyticsListener) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.r0((AnalyticsListener.EventTime) target, (PlaybackException) argument,
                        (AnalyticsListener) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) target, (AudioAttributes) argument,
                        (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.S((AnalyticsListener.EventTime) target, (Player.Commands) argument,
                        (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public final void onCompleted(Exception exc, Object obj, ApiCall.Step step) {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 12:
                {
                    // Chain the next call produced by the continuation
                    ApiCall apiCall = (ApiCall) target;
                    Continuation continuation = (Continuation) argument;
                    if (exc != null) {
                        apiCall.report(exc, null, step);
                    } else {
                        ApiCall nextCall;
                        try {
                            nextCall = continuation.then(obj);
                        } catch (Exception e) {
                            apiCall.report(e, null, step);
                            return;
                        }
                        apiCall.chain(nextCall, step);
                    }
                    return;
                }
            default:
                {
                    com.applovin.exoplayer2.a.a0_2 wrapper = (com.applovin.exoplayer2.a.a0_2) target;
                    ApiCall apiCall = (ApiCall) argument;
                    if (exc == null) {
                        try {
                            ((ApiCall) wrapper.d).report(null, obj, null);
                        } catch (Exception e) {
                            exc = e;
                        }
                    }
                    apiCall.report(exc, obj, step);
                    return;
                }
        }
    }
}
