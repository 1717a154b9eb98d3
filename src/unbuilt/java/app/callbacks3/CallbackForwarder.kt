package app.callbacks3

import androidx.activity.result.ActivityResult
import androidx.activity.result.a_2

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Passes Play Services successes and activity results on to [callback].
 */
class CallbackForwarder(val callback: w9.l_2<Any?, Any?>) : OnSuccessListener<Any?>, a_2<ActivityResult> {

    override fun a(result: ActivityResult?) {
        callback.invoke(result)
    }

    override fun onSuccess(o: Any?) {
        callback.invoke(o)
    }
}
