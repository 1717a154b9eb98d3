/*
 * Sends values to one stored callback from two sources. onSuccess passes its value unchanged,
 * while a casts its argument to ActivityResult first, so any other type fails with
 * ClassCastException.
 */
package app.ads2

import androidx.activity.result.ActivityResult
import androidx.activity.result.a_2
import androidx.credentials.playservices.HiddenActivity

import app.host.ResultHost

import com.google.android.gms.tasks.OnSuccessListener

class ResultForwarder(val callback: Function1<Any?, Unit>) : OnSuccessListener<Any?>, a_2 {

    override fun onSuccess(o: Any?) {
        val tmp0 = callback
        HiddenActivity.c
        tmp0.invoke(o)
    }

    override fun a(o: Any) {
        val result = o as ActivityResult
        val f = ResultHost.flag

        callback.invoke(result)
    }
}
