/*
 * Adapts one object to a confirm callback, a result callback and a listener event, casting first
 * and second to whatever the called method needs. Confirming dismisses a MessageDialog and then
 * finishes an AccountBind. A result is completed into one RequestExecutor and passed on to
 * another. As a listener event, kind decides whether a playback error is reported, nothing
 * happens, or the pair goes to a static helper.
 */
package app.player.tasks;

import androidx.media3.common.PlaybackException;

import com.applovin.exoplayer2.am;
import com.velmerex.softstarsdk.AccountBind;

import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;

import futures.RequestExecutor;
import futures.ResponseCallback;

import java.util.concurrent.CancellationException;

import util.ListenerGroup.ResponseListener;

public final class DialogDismissAction implements ResponseListener, com.applovin.exoplayer2.l.p_2.a_2, ResponseCallback, ConfirmCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogDismissAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void confirm() {
        // The dialog in second is dismissed before the AccountBind in first finishes.
        AccountBind accountBind = (AccountBind) this.first;
        int state = AccountBind.state;
        ((MessageDialog) this.second).dismiss();
        accountBind.finish();
    }

    @Override
    public final void completeWithResult(Exception value, Object error) {
        RequestExecutor source = (RequestExecutor) this.first;
        RequestExecutor target = (RequestExecutor) this.second;
        int state = RequestExecutor.defaultState;
        // The outcome of completing source decides how target completes: false gives target a new
        // CancellationException, true gives it null.
        target.complete(source.complete(value, error, null) ? null : new CancellationException(), null, null);
    }


    @Override
    public final void invoke(Object listener) {
        // Kind 0 requires a PlaybackEventListener and a PlaybackException in second; kind 1 does
        // nothing; kind 2 and any other kind pass first, second and the listener to the static
        // helpers H and k.
        switch (this.kind) {
            case 0:
                PlaybackException playbackException = (PlaybackException) this.second;
                ((PlaybackEventListener) listener).onPlayerError(playbackException);
                return;
            case 1:
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.H((com.applovin.exoplayer2.a.b_2.a_2) this.first, (com.applovin.exoplayer2.c.e_2) this.second, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            default:
                com.applovin.exoplayer2.a.a_2.k((com.applovin.exoplayer2.a.b_2.a_2) this.first, (am) this.second, (com.applovin.exoplayer2.a.b_2) listener);
                return;
        }
    }
}
