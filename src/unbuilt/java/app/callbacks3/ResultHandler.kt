package app.callbacks3

import android.content.SharedPreferences
import android.widget.ArrayAdapter

import androidx.media3.common.n_2

import app.callbacks.MessageDialog
import app.callbacks.RewardItemSelectedListener
import app.player.tasks.DialogDismissAction

import c8.g_2

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.velmerex.softstarsdk.AccountBind
import com.velmerex.softstarsdk.RewardPage

import j2.v_2

import org.json.JSONObject

import s1.y_2

import callbacks.x0_2

/**
 * Callback object implementing several listener interfaces on behalf of [target];
 * [kind] selects the branch where one method serves more than one caller.
 */
class ResultHandler(val target: Any?, val kind: Int) : OnSuccessListener<Any?>, s1.k_2.a_2<Any?>,
    j2.e_2.d_2, Deferred.DeferredHandler<Any?>, g_2<Any?> {

    override fun c(e: Exception?, o: Any?) {
        when (kind) {
            6 -> {
                val bind = target as AccountBind
                val s = o as String?
                try {
                    val obj = JSONObject(s)
                    val auth = obj.getString("auth")
                    val desc = obj.getString("desc")
                    if (Integer.parseInt(auth) == 1) {
                        val jsonObject = obj.getJSONObject("desc")
                        val sharedPreferences = bind.getSharedPreferences("Preference", 0)
                        sharedPreferences.edit().putString("SGAccID", jsonObject.getString("SGAccID")).apply()
                        sharedPreferences.edit().putString("AccWSGFlag", jsonObject.getString("AccWSGFlag")).apply()
                        val editor: SharedPreferences.Editor
                        val partnerName: String
                        if ("" == jsonObject.optString("PartnerName")) {
                            editor = sharedPreferences.edit()
                            partnerName = "0"
                        } else {
                            editor = sharedPreferences.edit()
                            partnerName = jsonObject.getString("PartnerName")
                        }
                        editor.putString("PartnerName", partnerName).apply()
                        val title = bind.getStringByName("account_bind")
                        val message = bind.getStringByName("google_bind_ok")
                        val dialog = MessageDialog(bind, title, message)
                        dialog.listener = DialogDismissAction(5, bind, dialog)
                        dialog.show()
                    } else {
                        bind.showMessage(bind.getStringByName("account_bind"), desc)
                    }
                } catch (e1: Exception) {
                    e1.localizedMessage
                    bind.showMessage(bind.getStringByName("account_bind"), bind.getStringByName("account_bind_error"))
                }
            }
            else -> {
                val page = target as RewardPage
                val s = o as String?
                page.loadingDialog.dismiss()
                try {
                    val obj = JSONObject(s)
                    val auth = obj.getString("auth")
                    val desc = obj.getString("desc")
                    page.serNames = ArrayList()
                    page.serMemos = ArrayList()
                    page.serIds = ArrayList()
                    if (Integer.valueOf(auth) == 1) {
                        val jsonArray = obj.getJSONArray("desc")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            page.serId = jsonObject.getString("SerID")
                            page.serName = jsonObject.getString("SerName")
                            page.serMemo = jsonObject.getString("SerMemo")
                            page.serIds.add(page.serId)
                            page.serNames.add(page.serName)
                            page.serMemos.add(page.serMemo)
                        }
                        ArrayAdapter(page, page.spinnerItemLayout, page.serNames)
                            .also { page.serAdapter = it }
                            .setDropDownViewResource(page.spinnerItemLayout)
                        page.serSpinner.setAdapter(page.serAdapter)
                        page.serSpinner.setSelection(0)
                        page.serSpinner.setOnItemSelectedListener(RewardItemSelectedListener(page))
                    } else {
                        val dialog = MessageDialog(page, "\u9818\u734e\u4e2d\u5fc3", desc)
                        page.messageDialog = dialog
                        dialog.listener = page
                        dialog.show()
                    }
                } catch (e1: Exception) {
                    e1.localizedMessage
                    val dialog = MessageDialog(
                        page, "\u9818\u734e\u4e2d\u5fc3",
                        "\u932f\u8aa4:\u8b80\u53d6\u6d3b\u52d5\u51fa\u73fe\u932f\u8aa4"
                    )
                    page.messageDialog = dialog
                    dialog.listener = page
                    dialog.show()
                }
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {
        AnalyticsDeferredProxy.a(target as AnalyticsDeferredProxy, provider)
    }

    override fun invoke(o: Any?) {
        when (kind) {
            1 -> {
                val playbackInfo = target as x0_2
                (o as n_2.b_2).V(playbackInfo.i.d)
            }
            else -> {
                val list = target as List<Nothing>?
                (o as n_2.b_2).onCues(list)
            }
        }
    }

    override fun onSuccess(o: Any?) {
        (target as w9.l_2<Any?, Any?>).invoke(o)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = target as v_2
        return y_2.i(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }
}
