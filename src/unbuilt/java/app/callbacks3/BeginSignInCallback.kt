/*
 * Launches the pending intent of a begin-sign-in result from the hidden activity and reports
 * GET_UNKNOWN when the intent sender fails.
 */
package app.callbacks3

import android.content.IntentSender

import androidx.credentials.playservices.HiddenActivity

import com.google.android.gms.auth.api.identity.BeginSignInResult

class BeginSignInCallback(@JvmField val activity: HiddenActivity, @JvmField val requestCode: Int) :
    Function1<BeginSignInResult, Unit> {
    override fun invoke(result: BeginSignInResult) {
        try {
            // The flag is set before launching, so it stays set even when sending fails.
            activity.b = true
            activity.startIntentSenderForResult(result.pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            activity.a(activity.a!!, "GET_UNKNOWN", "During begin sign in, one tap ui intent sender failure: " + e.message)
        }
    }
}
