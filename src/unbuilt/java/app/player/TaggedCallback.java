package app.player;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.media3.common.Player;

import callback.ResultCallback;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.velmerex.softstarsdk.AccountBind;

import org.json.JSONObject;

import util.ListenerSet;

/**
 * One class serving several callback interfaces. Each method casts object to the type it needs, so
 * an instance works only through the interface matching the object it was built with. Any other
 * pairing throws ClassCastException.
 */
public final class TaggedCallback implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.e.a_2.d_2,
       SynchronizationGuard.CriticalSection, ResultCallback {
    public final int kind;
    public final Object object;
    public TaggedCallback(Object object, int i) {
        kind = i;
         this.object = object;
     }


    @Override
  public final void invoke(Object listener) {
        int kind = this.kind;
        Object o1 = this.object;
        switch (kind){
            // Kind 0 passes the snapshot's playbackError, which may be null. Every other kind
            // takes the default branch.
            case 0:

                PlaybackInfo         playbackInfo =  (PlaybackInfo) o1;
                Player.Listener player = (Player.Listener) listener;
                player.u(playbackInfo.playbackError);
                break;
            default:
                com.applovin.exoplayer2.a.b_2.a_2 b_2a = (com.applovin.exoplayer2.a.b_2.a_2) o1;
                com.applovin.exoplayer2.a.b_2 obj    = (com.applovin.exoplayer2.a.b_2) listener;
                com.applovin.exoplayer2.a.a_2.c0(b_2a,obj);
                break;
        }
    }

    @Override
    public long timeUsToTargetTime(long l) {
        return ((com.applovin.exoplayer2.e.p_2) object).an(l);
    }

    @Override
    public Object execute() {
      return ((EventStore) object).cleanUp();
    }

    @Override
    public void onCompleted(@Nullable Exception error, Object t) {
        AccountBind accountBind = (AccountBind)object;
        String body =(String) t;


        int num = AccountBind.DEFAULT_FLAG;

        try {
            JSONObject object = new JSONObject(body);

            String auth = object.getString("auth");
            // desc is read as a string before auth is checked. When desc is an object, org.json
            // getString returns its JSON text, so this read does not throw.
            String message = object.getString("desc");

            if (Integer.valueOf(auth) == 1) {
                object = object.getJSONObject("desc");
                // These reads throw if either key is missing before anything is written, so an
                // incomplete response stores nothing.
                object.getString("AccWSGFlag");
                object.getString("SGAccID");

                // Store the bound account in the "Preference" shared preferences file
                SharedPreferences editor = accountBind.getSharedPreferences("Preference", Context.MODE_PRIVATE);
                editor.edit().putString("SGAccID", object.getString("SGAccID")).apply();
                editor.edit().putString("AccWSGFlag", object.getString("AccWSGFlag")).apply();
                // optString returns an empty string for an absent key. A missing or empty
                // PartnerName is stored as "0".
                if("".equals(object.optString("PartnerName"))){
                    editor.edit().putString("PartnerName", "0").apply();
                }else{
                    editor.edit().putString("PartnerName", object.getString("PartnerName")).apply();
                }
                accountBind.showConfirmDialog(accountBind.getStringByName( "account_bind"), accountBind.getStringByName("fb_bind_ok"));
            } else {
                accountBind.showConfirmDialog(accountBind.getStringByName( "account_bind"), message);
            }
        } catch (Exception ex) {
            String errmsg = ex.getLocalizedMessage();
            accountBind.showConfirmDialog(accountBind.getStringByName( "account_bind"), accountBind.getStringByName( "account_bind_error"));
        }
        }

}
