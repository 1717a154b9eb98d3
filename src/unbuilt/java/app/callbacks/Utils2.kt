/*
 * Stores the push token from a completed task in GlobalVariables and passes it to native code
 * through WrapJNI; on failure it logs a warning and returns. The companion holds small static
 * helpers: lookups from flags 1 to 3 to another code and to minimum and maximum sizes, string
 * joining, RelativeLayout params with one rule, a one-provider service iterator, prefixed log
 * forwarding and names for overflow kinds.
 */
package app.callbacks

import android.util.Log
import android.widget.RelativeLayout
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mbridge.msdk.foundation.tools.aa_2
import providers.DefaultServiceProvider
import spi.ServiceProvider
import dalnorix.GlobalVariables
import dalnorix.WrapJNI
import java.util.Arrays
import java.util.ServiceConfigurationError

class Utils2 : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {

        // A failed task leaves the stored token unchanged.
        if (!task.isSuccessful) {
            Log.w("Utils2", "Fetching push token failed", task.getException())
            return
        }

        val token = task.result
        val instance = GlobalVariables.getInstance()
        // The token is stored before the native call, which receives an empty second argument. A
        // null result throws here.
        instance.pushToken = token!!
        WrapJNI.setPushNotificationInfo(token, "")
        GlobalVariables.getInstance().pushToken
    }

    companion object {
        @JvmStatic
        fun mapFlag(flag: Int) = when (flag) {
            1 -> 3
            2 -> 1
            3 -> 2
            else -> throw kotlin.NullPointerException()
        }

        @JvmStatic
        fun getMinSize(flag: Int) = when (flag) {
            1 -> 96
            2 -> 384
            3 -> -1
            else -> throw kotlin.NullPointerException()
        }

        @JvmStatic
        fun getMaxSize(flag: Int) = when (flag) {
            1 -> 96
            2 -> 512
            3 -> -1
            else -> throw kotlin.NullPointerException()
        }

        @JvmStatic
        fun createLayoutParams(width: Int, height: Int, rule: Int): RelativeLayout.LayoutParams {
            val params = RelativeLayout.LayoutParams(width, height)
            params.addRule(rule)
            return params
        }

        @JvmStatic
        fun concatWithInt(prefix: String, number: Int, suffix: String): String {
            val sb = StringBuilder(prefix)
            sb.append(number)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun appendAll(sb: StringBuilder, input1: String, input2: String, input3: String, input4: String): String {
            // The four inputs are appended to the caller's builder, which stays modified. The
            // whole content is returned, including anything the builder held before.
            sb.append(input1)
            sb.append(input2)
            sb.append(input3)
            sb.append(input4)
            return sb.toString()
        }

        @JvmStatic
        fun loadServices(): MutableIterator<ServiceProvider> {
            // The iterator always yields exactly one provider. Any Throwable while building it is
            // rethrown as ServiceConfigurationError with the original as its cause.
            return try {
                Arrays.asList<ServiceProvider>(DefaultServiceProvider()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @JvmStatic
        fun logWarning(prefix: String, message: String, tag: String) {
            // The prefix and message are joined without a separator and logged under tag.
            val sb = StringBuilder(prefix)
            sb.append(message)
            com.applovin.exoplayer2.l.q_2.h(tag, sb.toString())
        }

        @JvmStatic
        fun logMessage(prefix: String, message: String, tag: String) {
            val sb = StringBuilder(prefix)
            sb.append(message)
            aa_2.a(tag, sb.toString())
        }

        @JvmStatic
        fun toOverflowName(kind : Int): String {
            // Unknown kinds return the text "null", not a null reference.
            return when (kind) {
                1 -> "SUSPEND"
                2 -> "DROP_OLDEST"
                3 -> "DROP_LATEST"
                else -> "null"
            }
        }
    }
}
