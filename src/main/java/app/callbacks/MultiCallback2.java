/*
 * The credential callback of a Google account bind; its target is the SignInClickListener whose
 * activity is an AccountBind screen. A Google ID credential becomes a signed account-bind HTTP
 * request whose reply goes to ResultHandler kind 6.
 */
package app.callbacks;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.auth0.android.jwt.JWT;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.velmerex.softstarsdk.AccountBind;

import app.callbacks3.ResultHandler;

import java.net.URLEncoder;

public final class MultiCallback2 implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
   public final Object target;

   public MultiCallback2(Object obj) {
      this.target = obj;
   }

   @Override
   public void onError(GetCredentialException exception) {
      SignInClickListener listener = (SignInClickListener)this.target;
      String title = ((AccountBind)listener.activity).getStringByName("account_bind");
      String message = ((AccountBind)listener.activity).getStringByName("account_bind_error");
      // A user-cancelled request is dropped silently; every other credential error shows the
      // localized account_bind title and error message through a DispatchTask posted to the
      // UI thread.
      if (!exception.getType().equals("android.credentials.GetCredentialException.TYPE_USER_CANCELED")) {
         ((AccountBind)listener.activity).runOnUiThread(new DispatchTask(this, title, message, exception, 0));
      }
   }

   @Override
   public void onResult(GetCredentialResponse result) {
      AccountBind bind = (AccountBind)((SignInClickListener)this.target).activity;
      bind.getClass();
      Credential credential = result.getCredential();
      // Only Google ID token credentials are handled; any other credential type returns without a
      // request or a callback.
      if (credential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
         GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.createFrom(credential.getData());
         String idToken = googleCredential.getIdToken();
         String email = googleCredential.getId();
         // The JWT subject is sent as BindUid and the credential id is sent as Email.
         JWT token = new JWT(idToken);
         String bindUid = token.getSubject();
         String uid = bind.getUid();
         String accountId = bind.getAccId();
         String sessionToken = bind.getToken();
         String locale = bind.preferences.getString("language", "zh-TW");
         // Seconds since the epoch, so 12345678 ms becomes 12345; the same value is both signed
         // and sent as timecall.
         long timestamp = System.currentTimeMillis() / 1000L;
         // The account id is URL-encoded before signing, so the signed string and the AccID
         // parameter carry the same encoded form.
         accountId = URLEncoder.encode(accountId);
         // Request signature: account id, uid, shared secret, timestamp and token
         StringBuilder signSource = new StringBuilder();
         signSource.append(accountId);
         signSource.append(uid);
         signSource.append("YOUR_SIGN_SECRET");
         signSource.append(String.valueOf(timestamp));
         signSource.append(sessionToken);
         // Changing the append order or any signed value changes the signature sent as the sign
         // parameter.
         String signature = AccountBind.md5(signSource.toString());
         String url;
         if (bind.debugMode) {
            url = "https://staging.example/auth_sdk/accBind/";
         } else {
            url = "https://api.example/auth_sdk/accBind/";
         }

         bind.bindUrl = url;
         Builders.Any.B builder = Ion.with(bind).load(bind.bindUrl);
         builder.setBodyParameter("AccID", accountId);
         // The request result goes to a ResultHandler built from the same screen and 6, and
         // this method returns without waiting for it.
         ResponseFuture<String> future = builder.setBodyParameter("Uid", uid)
               .setBodyParameter("Token", sessionToken)
               .setBodyParameter("timecall", String.valueOf(timestamp))
               .setBodyParameter("GameID", bind.gameId)
               .setBodyParameter("BindUid", bindUid)
               .setBodyParameter("Email", email)
               .setBodyParameter("PartID", "Google")
               .setBodyParameter("sign", signature)
               .setBodyParameter("locale", locale)
               .asString();
         future.setCallback(new ResultHandler(bind, 6));
      }
   }
}
