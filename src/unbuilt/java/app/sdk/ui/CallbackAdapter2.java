/*
 * One adapter object implements many callback interfaces. Each method casts the single stored
 * target to the type it needs and forwards to it. A given instance therefore serves only the
 * interface whose method matches its target's type, and any other method throws
 * ClassCastException. The two methods with real logic handle a news response and a Graph user
 * response that is saved to preferences before a login request.
 */
package app.sdk.ui;

import android.content.SharedPreferences;
import android.widget.Toast;

import callbacks.ResultCallback;

import com.facebook.GraphRequest;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.velmerex.softstarsdk.DeleteAccount;
import com.velmerex.softstarsdk.NewsPage;

import e2.q_2;

import listeners.Callback;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class CallbackAdapter2 implements GraphRequest.d_2, Callback, com.applovin.exoplayer2.l.p_2.a_2,
      SynchronizationGuard.CriticalSection, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
      Continuation, MessageAlertDialog.OkListener, ResultCallback {
   /**
    * Untyped on purpose of the casts below; the constructor does no type checking.
    */
   public final Object target;

   public CallbackAdapter2(Object o) {
      this.target = o;
   }

   @Override
   public final void runCriticalSection() throws UnsupportedEncodingException {
      ((DeleteAccount)this.target).deleteAccount();
   }

   @Override
   public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
      return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
   }

   @Override
   public final void onNewsLoaded(Object object, Exception exception) {
     NewsPage ad = ((NewsPage)this.target);
      String result = (String) object;

      try {
         // auth is read as a string and parsed. Malformed JSON or a non-numeric auth is caught and
         // shown as a toast.
         JSONObject json = new JSONObject(result);
         // Integer.valueOf turns the auth text into a number, so {"auth":"1"} selects case 1.
         // There, "desc" is used as the URL loaded into the page's web view.
         int authCode = Integer.valueOf(json.getString("auth"));
         switch (authCode) {
            case 1:
               ((NewsPage) this.target).extra = json.getString("desc");
               ((NewsPage) this.target).webView.setWebViewClient(new NewsPage.UrlLoadingClient());
               ((NewsPage)this.target).webView.loadUrl(((NewsPage)this.target).extra);
               break;
            default:
               // For any other auth value, the desc text is shown to the user instead of being
               // loaded.
               Toast.makeText(ad, json.getString("desc"), Toast.LENGTH_LONG).show();
               break;
         }
      } catch (Exception e) {
            // An exception passed in by the caller takes priority over the local parse error.
            // String.valueOf turns a null message into the text "null" rather than failing.
            Exception error = exception != null ? exception : e;
            Toast.makeText(ad, String.valueOf(error.getLocalizedMessage()), Toast.LENGTH_LONG).show();
      }
   }

   @Override
   public final Object execute() {
       return WorkInitializer.a((WorkInitializer) this.target);
   }

   @Override
   public final void invoke(Object value) {
      com.applovin.exoplayer2.a.a_2.q((com.applovin.exoplayer2.a.b_2.a_2) this.target, (com.applovin.exoplayer2.a.b_2) value);

   }

   @Override
   public final Object then(Task task) {
      return Utils.c((CountDownLatch) this.target, task);
   }

   @Override
   public final void a(JSONObject user, q_2 response) {
      FacebookLoginCallback facebookloginrequestcallback = (FacebookLoginCallback) this.target;
      // The user is stored and the login request sent only when response.c is null; otherwise
      // nothing happens.
      if (response.c == null) {
         // optString returns an empty string for a missing key, so an absent email or id is stored
         // and sent as "".
         String email = user.optString("email");
          String id = user.optString("id");

          SharedPreferences sp = facebookloginrequestcallback.login.getSharedPreferences("Preference", 0);
          // Each value goes through its own edit, applied asynchronously.
          sp.edit().putString("FBID", id).apply();
          sp.edit().putString("FBEmail", email).apply();
          facebookloginrequestcallback.login.sendLoginRequest(id, 4, "", email);
      }
   }
}
