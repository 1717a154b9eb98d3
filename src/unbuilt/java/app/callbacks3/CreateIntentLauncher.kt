/*
 * Starts a pending intent's sender on the hidden activity for a result under a fixed request code;
 * if sending throws, a CREATE_UNKNOWN failure goes to the activity's result receiver.
 */
package app.callbacks3

import android.app.PendingIntent
import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity

class CreateIntentLauncher(
    @JvmField val activity: HiddenActivity,
    @JvmField val requestCode: Int
) : (PendingIntent) -> Unit {
    override fun invoke(t: PendingIntent) {
        try {
            // Set before launching, so it stays true even when the send throws.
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
            val operationId = activity.resultReceiver!!
            activity.setupFailure(
                operationId, "CREATE_UNKNOWN",
                "During public key credential, found IntentSender failure on public key creation: " +
                    e.message
            )
        }
    }
}
