/*
 * Launches the pending intent of a save-password result from the hidden activity and reports
 * CREATE_UNKNOWN when the intent sender fails.
 */
package app.callbacks3

import android.content.IntentSender

import androidx.credentials.playservices.HiddenActivity

import com.google.android.gms.auth.api.identity.SavePasswordResult

class SavePasswordCallback(@JvmField val activity: HiddenActivity, @JvmField val requestCode: Int) :
    Function1<SavePasswordResult, Unit> {
    override fun invoke(result: SavePasswordResult) {
        try {
            // The flag is set before launching, so it stays set even when sending fails.
            activity.b = true
            activity.startIntentSenderForResult(result.pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            activity.a(activity.a!!, "CREATE_UNKNOWN", "During save password, found UI intent sender failure: " + e.message)
        }
    }
}
