/*
 * Handles string replies for two screens, chosen by kind. Kind 6 treats the reply as an
 * account-binding result for AccountBind: on auth 1 it stores the account fields from the nested
 * desc object in the "Preference" shared preferences and shows a success MessageDialog, whose
 * dismissal runs DialogDismissAction; otherwise it shows desc or an error string. Any other kind
 * treats the reply as a reward list for RewardPage. In that case it rebuilds the page's three
 * parallel lists and its spinner from the desc array, or shows a MessageDialog that calls back
 * into the page.
 */
package app.callbacks3

import android.content.SharedPreferences
import android.widget.ArrayAdapter

import app.billing.RewardPageItemListener
import app.callbacks.MessageDialog
import app.player.tasks.DialogDismissAction

import com.koushikdutta.async.future.FutureCallback
import com.velmerex.softstarsdk.AccountBind
import com.velmerex.softstarsdk.RewardPage

import org.json.JSONObject

/**
 * Reply callback on behalf of [target]; [kind] selects the branch where one method serves more
 * than one caller.
 */
class ResultHandler(@JvmField val target: Any?, @JvmField val kind: Int) : FutureCallback<String> {

    /**
     * e is never consulted. Failures are detected only while parsing o, and any exception thrown
     * while parsing or storing goes to the catch of that branch.
     */
    override fun onCompleted(e: Exception?, o: String?) {
        when (kind) {
            6 -> {
                val bind = target as AccountBind
                val s = o as String?
                try {
                    val obj = JSONObject(s)
                    val auth = obj.getString("auth")
                    val desc = obj.getString("desc")
                    // parseInt throws on a non-numeric auth, and the catch turns that into the
                    // account_bind_error dialog.
                    if (Integer.parseInt(auth) == 1) {
                        val jsonObject = obj.getJSONObject("desc")
                        // Mode 0 is Context.MODE_PRIVATE.
                        val sharedPreferences = bind.getSharedPreferences("Preference", 0)
                        sharedPreferences.edit().putString("SGAccID", jsonObject.getString("SGAccID")).apply()
                        sharedPreferences.edit().putString("AccWSGFlag", jsonObject.getString("AccWSGFlag")).apply()
                        val editor: SharedPreferences.Editor
                        val partnerName: String
                        // optString returns "" for both a missing and an empty PartnerName. For
                        // example, {"SGAccID":"x","AccWSGFlag":"y"} saves PartnerName as "0".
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
                        // The action receives both the screen and the dialog, and 5 selects its
                        // behaviour.
                        dialog.callback = DialogDismissAction(5, bind, dialog)
                        dialog.show()
                    } else {
                        bind.showDialog(bind.getStringByName("account_bind"), desc)
                    }
                } catch (e1: Exception) {
                    bind.showDialog(bind.getStringByName("account_bind"), bind.getStringByName("account_bind_error"))
                }
            }
            else -> {
                // Every kind other than 6 comes here, so target must be a RewardPage.
                val page = target as RewardPage
                val s = o as String?
                page.progressDialog.dismiss()
                // The progress dialog was dismissed just above, so it closes on success, on a
                // server failure and on a parse error alike.
                try {
                    val obj = JSONObject(s)
                    val auth = obj.getString("auth")
                    val desc = obj.getString("desc")
                    // All three lists are replaced before auth is checked, so a failure reply
                    // leaves them empty. A reply that fails to parse before this point leaves the
                    // old lists in place.
                    page.rewardList = ArrayList<Any?>()
                    page.historyList = ArrayList<Any?>()
                    page.codeList = ArrayList<Any?>()
                    if (Integer.valueOf(auth) == 1) {
                        val jsonArray = obj.getJSONArray("desc")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            // The pendingText fields are overwritten on each pass and end up
                            // holding the last entry. The three lists stay index-aligned: for two
                            // entries each list has size 2, and codeList[1] is the SerID that
                            // belongs to rewardList[1].
                            page.pendingText = jsonObject.getString("SerID")
                            page.pendingText2 = jsonObject.getString("SerName")
                            page.pendingText3 = jsonObject.getString("SerMemo")
                            page.codeList.add(page.pendingText)
                            page.rewardList.add(page.pendingText2)
                            page.historyList.add(page.pendingText3)
                        }
                        // The spinner shows SerName values, and the same layout id is used for
                        // both the closed view and the drop-down view.
                        ArrayAdapter(page, page.spinnerLayoutId, page.rewardList)
                            .also { page.spinnerAdapter = it }
                            .setDropDownViewResource(page.spinnerLayoutId)
                        // An empty desc array yields an empty adapter and an empty spinner.
                        page.rewardSpinner.setAdapter(page.spinnerAdapter)
                        page.rewardSpinner.setSelection(0)
                        // The listener is given the page, so it can look up the codeList and
                        // historyList entry that matches the selected index.
                        page.rewardSpinner.setOnItemSelectedListener(RewardPageItemListener(page))
                    } else {
                        // page serves as the dialog's context and as its callback, and the dialog
                        // is kept in alertDialog.
                        val dialog = MessageDialog(page, "\u9818\u734e\u4e2d\u5fc3", desc)
                        page.alertDialog = dialog
                        dialog.callback = page
                        dialog.show()
                    }
                } catch (e1: Exception) {
                    // Same setup as the failure branch, but with a fixed message instead of desc.
                    val dialog = MessageDialog(
                        page, "\u9818\u734e\u4e2d\u5fc3",
                        "\u932f\u8aa4:\u8b80\u53d6\u6d3b\u52d5\u51fa\u73fe\u932f\u8aa4"
                    )
                    page.alertDialog = dialog
                    dialog.callback = page
                    dialog.show()
                }
            }
        }
    }
}
