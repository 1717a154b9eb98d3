/*
 * Handles the Graph "me" reply of a Facebook login: on success it saves the user's id and email to
 * the login screen's private "Preference" store, then passes them to requestAuth; a reply carrying
 * an error is dropped with no call.
 */
package app.dispatch2

import android.content.Context

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.velmerex.softstarsdk.sdk_login

import org.json.JSONObject

/** Forwards callbacks to [owner]; kind 1 is the Facebook Graph "me" reply of a login. */
class CallbackRouter(
    val owner: Any?, val kind: Int,
) : GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(json: JSONObject?, response: GraphResponse) {
        val callbackInstance = owner as AuthCallback
        if (response.error == null) {
            val email = json!!.optString("email")
            val fbId = json.optString("id")
            // The login screen is reached through the AuthCallback's own owner, not through this
            // router's.
            val loginInstance = callbackInstance.owner as sdk_login

            val prefsFb = loginInstance.getSharedPreferences("Preference", Context.MODE_PRIVATE)
            prefsFb.edit().putString("FBID", fbId).apply()
            prefsFb.edit().putString("FBEmail", email).apply()

            loginInstance.requestAuth(fbId, 4, "", email)
        }
    }
}
