/*
 * Starts a pending intent's sender on the hidden activity for a result under a fixed request code,
 * as the create launcher does; if sending throws, a GET_UNKNOWN failure goes to the activity's
 * result receiver.
 */
package app.callbacks3

import android.app.PendingIntent
import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity

class GetIntentLauncher(
    @JvmField val activity: HiddenActivity,
    @JvmField val requestCode: Int
) : (PendingIntent) -> Unit {
    override fun invoke(t: PendingIntent) {
        try {
            activity.mWaitingForActivityResult = true
            activity.startIntentSenderForResult(
                t.intentSender,
                requestCode,
                null,
                0,
                0,
                0,
                null
            )
        } catch (e: IntentSender.SendIntentException) {
            // The receiver must already be set; the non-null assertion throws if it is not.
            val operationId = activity.resultReceiver!!
            activity.setupFailure(
                operationId, "GET_UNKNOWN",
                "During get sign-in intent, one tap ui intent sender failure: " + e.message
            )
        }
    }
}
