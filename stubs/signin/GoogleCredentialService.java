/*
 * Stand-in for the system's credential service (android.credentials.ICredentialManager, behind
 * androidx.credentials' CredentialManager on Android 14 and later) with its Google sign-in provider, which
 * can't run here. A request is answered with the Google account that the system property
 * softstar.google.account names (its e-mail): a Google ID token credential whose id token carries that
 * e-mail; with no account named, the user cancels. Under Robolectric it is put in place with
 * ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager.class, service).
 */
package signin;

import android.credentials.Credential;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.credentials.ICredentialManager;
import android.credentials.IGetCredentialCallback;
import android.os.ICancellationSignal;
import android.os.RemoteException;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleCredentialService extends ICredentialManager.Default {
    @Override
    public ICancellationSignal executeGetCredential(GetCredentialRequest request, IGetCredentialCallback callback,
                                                    String callingPackage) throws RemoteException {
        String email = System.getProperty("softstar.google.account");
        if (email == null || email.isEmpty()) {
            callback.onError("android.credentials.GetCredentialException.TYPE_USER_CANCELED", "sign-in cancelled");
            return null;
        }
        String idToken;
        try {
            JSONObject payload = new JSONObject().put("sub", String.valueOf(Math.abs((long) email.hashCode())))
                    .put("email", email).put("email_verified", true);
            idToken = part("{\"alg\":\"RS256\",\"typ\":\"JWT\"}") + "." + part(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder().setId(email).setIdToken(idToken).build();
        callback.onResponse(new GetCredentialResponse(new Credential(credential.getType(), credential.getData())));
        return null;
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
