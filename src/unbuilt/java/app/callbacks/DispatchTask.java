/*
 * Defers one of three calls until run, carrying up to four untyped arguments whose meaning depends
 * on kind. Kind 0 shows a credential error alert on the AccountBind activity, reached through a
 * MultiCallback2 and its SignInClickListener. Kind 1 forwards load info and data through a
 * MediaSources.ForwardingListener, unpacking a Pair into two arguments. Any other kind calls w on
 * the listener given as second, with values taken from the holder given as first.
 */
package app.callbacks;

import android.util.Pair;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.media3.exoplayer.source.i_2;
import androidx.media3.exoplayer.source.j_2;

import com.velmerex.softstarsdk.AccountBind;

import loading.LoadData;
import loading.LoadInfo;
import playback.MediaSources;

public final class DispatchTask implements Runnable {

    /**
     * Each argument is cast in run according to kind, so the constructor order must match that
     * branch or run throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchTask(Object funct, Object tv, Object str2, Object str3, int kind) {
        this.kind = kind;
        this.first = funct;
        this.second = tv;
        this.third = str2;
        this.fourth = str3;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                MultiCallback2 outer = ((MultiCallback2) first);
                String key = ((String) second);
                String message = ((String) third);
                GetCredentialException e = ((GetCredentialException) fourth);
                SignInClickListener clickListener = ((SignInClickListener) outer.target);
                AccountBind bind = (AccountBind) clickListener.activity;
                // The alert body is the localized message resource immediately followed by the
                // exception text, with no separator between them.
                bind.showAlert(bind.getStringByName(key), ((AccountBind) clickListener.activity).getStringByName(message) + e.getMessage());
            }
            case 1 -> {
                MediaSources.ForwardingListener holder = (MediaSources.ForwardingListener) first;
                Pair<Integer, i_2.b_2> mediaPeriodId = (Pair<Integer, i_2.b_2>) second;
                LoadInfo loadInfo = (LoadInfo) third;
                LoadData loadData = (LoadData) fourth;
                // The pair's first and second elements become the first two arguments of w, ahead
                // of the load info and data.
                holder.outer.eventListener.w(mediaPeriodId.first, mediaPeriodId.second, loadInfo, loadData);
            }
            default -> {
                j_2.a_2 holder = (j_2.a_2) first;
                j_2 mediaSourceEventListener = (j_2) second;
                LoadInfo loadInfo = (LoadInfo) third;
                LoadData loadData = (LoadData) fourth;
                mediaSourceEventListener.w(holder.a, holder.b, loadInfo, loadData);
            }
        }
    }
}
