package android.support.v4.media

import com.applovin.impl.sdk.x_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import ga.a0_2
import app.handler.b_2
import j2.n_2
import j2.r_2
import s1.k_2
import dalnorix.GlobalVariables
import dalnorix.WrapJNI
import x2.h_2
import java.util.Arrays
import java.util.HashSet
import java.util.ServiceConfigurationError

class a_2() : OnCompleteListener<Any?>, k_2.a_2<Any?>, r_2 {

    /**
     * The arguments are ignored; this behaves like the no-argument constructor.
     */
    constructor(eventTime: x1.b_2.a_2, value: Int, extra: Int) : this()

    override fun createExtractors(): Array<n_2> = arrayOf<n_2>(h_2())

    override fun invoke(listener: Any?) {
        (listener as x1.b_2).javaClass
    }

    /**
     * A failed task is ignored. On success, the token is stored and passed to native code with an
     * empty second argument.
     */
    override fun onComplete(task: Task<Any?>) {
        if (!task.isSuccessful) {
            task.exception
        } else {
            val result = task.result as String?
            val instance = GlobalVariables.instance
            // A successful task with a null result throws here, before the native call.
            instance.pushToken = result!!
            WrapJNI.setPushNotificationInfo(result, "")
            GlobalVariables.instance.pushToken
        }
    }

    companion object {
        @JvmStatic
        fun b(s: String, i: Int): String = StringBuilder(s).append(i).toString()

        /**
         * Null arguments are appended as the text "null".
         */
        @JvmStatic
        fun c(s: String?, s2: String?, s3: String?): String = s + s2 + s3

        @JvmStatic
        fun d(s: String, s2: String?, s3: String?, s4: String?): String =
            StringBuilder(s).append(s2).append(s3).append(s4).toString()

        @JvmStatic
        fun e(s: String, s2: String?, s3: String?): StringBuilder = StringBuilder(s).append(s2).append(s3)

        /**
         * Any failure while building the iterator is rethrown as ServiceConfigurationError, with
         * the cause kept.
         */
        @JvmStatic
        fun f(): Iterator<*> = try {
            Arrays.asList<a0_2>(b_2()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }

        @JvmStatic
        fun g(s: String, s2: String?, s3: String?, logger: x_2, s4: String?) {
            logger.f(s4, StringBuilder(s).append(s2).append(s3).toString())
        }

        @JvmStatic
        fun h(set: HashSet<String>, s: String, s2: String, s3: String, s4: String) {
            set.add(s)
            set.add(s2)
            set.add(s3)
            set.add(s4)
        }
    }
}
