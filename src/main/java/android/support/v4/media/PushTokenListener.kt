/*
 * Receives the result of a Play services task that yields a push token, stores a successful token
 * in the GlobalVariables singleton and forwards it to native code through WrapJNI. It also exposes
 * static string and set helpers callable from Java.
 */
package android.support.v4.media

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import dalnorix.GlobalVariables
import dalnorix.WrapJNI
import java.util.HashSet

class PushTokenListener() : OnCompleteListener<String> {

    /**
     * A failed task is logged. On success, the token is stored and passed to native code with an
     * empty second argument.
     */
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Log.w("PushTokenListener", "Fetching push token failed", task.exception)
        } else {
            val result = task.result
            val instance = GlobalVariables.getInstance()
            // The !! throws NullPointerException if a successful task carries a null result, and
            // then nothing is stored or forwarded.
            instance.tokenNotification = result!!
            WrapJNI.setPushNotificationInfo(result, "")
            GlobalVariables.getInstance().tokenNotification
        }
    }

    companion object {
        @JvmStatic
        fun b(s: String, i: Int): String = StringBuilder(s).append(i).toString()

        @JvmStatic
        fun c(s: String?, s2: String?, s3: String?): String = s + s2 + s3

        @JvmStatic
        fun d(s: String, s2: String?, s3: String?, s4: String?): String =
            StringBuilder(s).append(s2).append(s3).append(s4).toString()

        @JvmStatic
        fun e(s: String, s2: String?, s3: String?): StringBuilder = StringBuilder(s).append(s2).append(s3)

        @JvmStatic
        fun h(set: HashSet<String>, s: String, s2: String, s3: String, s4: String) {
            set.add(s)
            set.add(s2)
            set.add(s3)
            set.add(s4)
        }
    }
}
