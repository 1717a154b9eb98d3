/*
 * Adapts one target object to four callback interfaces, with kind choosing how invoke and
 * onCompleted read it. onSuccess treats target as a function and passes the value on. invoke hands
 * player listeners either track info from a PlaybackInfo or a cue list. onCompleted parses a JSON
 * reply carrying auth and desc for an account deletion, news page or order history screen, and
 * timeUsToTargetTime maps microseconds to a sample index. Each path casts target to the type it
 * needs, so a mismatched kind fails with ClassCastException.
 */
package app.ads2

import android.view.View
import android.widget.Toast

import androidx.credentials.playservices.HiddenActivity
import androidx.media3.common.n_2
import androidx.media3.common.text.Cue

import app.async.CompletionCallback

import app.dispatch2.CallbackAdapter
import app.dispatch2.ConfirmDialog
import app.dispatch2.LogoutClickListener
import app.dispatch2.NoRedirectWebClient
import app.dispatch2.OrderDetail

import app.extractor.SeekHelper
import app.extractor.StreamMetadata

import app.media.ListenerList
import app.media.MediaUtil

import app.player.PlaybackInfo
import app.player.PlayerImpl

import com.google.android.gms.tasks.OnSuccessListener
import com.velmerex.softstarsdk.DeleteAccount
import com.velmerex.softstarsdk.NewsPage
import com.velmerex.softstarsdk.sdk_service

import org.json.JSONException
import org.json.JSONObject

class ResultDispatcher(val target: Any, val kind: Int) : OnSuccessListener<Any?>, ListenerList.Event, SeekHelper.TimeConverter, CompletionCallback {

    override fun onSuccess(o: Any?) {
        val tmp0 = target as Function1<Any?, Unit>
        HiddenActivity.c
        tmp0.invoke(o)
    }

    override fun invoke(o: Any) {
        when (kind) {
            1 -> {
                // Kind 1 passes the tracks of the stored track selector result to the listener's
                // V. Any other kind treats target as the cue list for onCues.
                val info = target as PlaybackInfo
                val listener = o as n_2.b_2
                PlayerImpl.staticValue
                listener.V(info.trackSelectorResult.tracks)
            }

            else -> {
                (o as n_2.b_2).onCues(target as List<Cue>)
            }
        }
    }

    override fun onCompleted(e: Exception?, o: Any?) {
        when (kind) {
            4 -> {
                // A reply whose auth is exactly "1" switches to the deletion-done layout, whose
                // button logs out. Any other auth shows desc in a dialog titled from
                // delete_account. Both keys are read first, so a missing desc fails even on
                // success. A JSONException is only printed, and e is ignored.
                val account = target as DeleteAccount

                val logout = DeleteAccount.logoutAction

                try {
                    val jSONObject = JSONObject(o as String?)
                    val string = jSONObject.getString("auth")
                    val string2 = jSONObject.getString("desc")
                    if (string == "1") {
                        account.deleteLayout.setVisibility(View.GONE)
                        account.deleteOkLayout.setVisibility(View.VISIBLE)
                        account.deleteOkButton.setOnClickListener(LogoutClickListener(account))
                    } else {
                        val confirmDialog = ConfirmDialog(
                            account,
                            account.getStringByName("delete_account"),
                            string2
                        )
                        confirmDialog.listener = CallbackAdapter(account, 8)
                        confirmDialog.show()
                    }
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                }
            }

            5 -> {
                val page = target as NewsPage

                val g = NewsPage.defaultFlag

                try {
                    val jSONObject = JSONObject(o as String?)
                    // Here auth is parsed as an integer. A non-numeric value, like bad JSON, is
                    // caught and its message shown as a toast.
                    if (jSONObject.getString("auth").toInt() == 1) {
                        page.pageUrl = jSONObject.getString("desc")
                        // The client is set before loadUrl, so the first load already uses it.
                        page.newsWebView.setWebViewClient(NoRedirectWebClient())
                        page.newsWebView.loadUrl(page.pageUrl)
                    } else {
                        Toast.makeText(
                            page,
                            "\u8b80\u53d6\u7c89\u7d72\u5718\u9801\u9762\u5931\u6557",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e2: Exception) {
                    // A completion error e takes precedence over the parse error in the toast.
                    Toast.makeText(page, (e ?: e2).localizedMessage.toString(), Toast.LENGTH_LONG).show()
                }
            }

            else -> {
                // Any kind other than 4 and 5 fills the order history from the reply.
                val service = target as sdk_service

                val i = sdk_service.ZERO
                try {
                    val jSONObject = JSONObject(o as String?)
                    val string = jSONObject.getString("auth")
                    val desc: String
                    // An auth of 1 rebuilds the lists, and an auth of 0 shows desc as the
                    // empty-history text. Any other number changes nothing, while a non-numeric
                    // auth or a missing key leads to the error dialog.
                    if (string.toInt() == 1) {
                        // All lists are cleared before desc is read, so a failure partway leaves
                        // them holding only the rows before it, without the adapter being
                        // notified. itemMap is cleared but not refilled.
                        service.dates.clear()
                        service.itemMap.clear()
                        service.titles.clear()
                        service.contents.clear()
                        service.types.clear()
                        service.statuses.clear()
                        service.items.clear()
                        val jSONArray = jSONObject.getJSONArray("desc")
                        for (i2 in 0 until jSONArray.length()) {
                            val jSONObject2 = jSONArray.getJSONObject(i2)
                            val string2 = jSONObject2.getString("Subject")
                            val string3 = jSONObject2.getString("SortName")
                            val string4 = jSONObject2.getString("CreateDate")
                            val string5 = jSONObject2.getString("Status")
                            // For each row, dates gets Subject, titles gets nid, contents gets
                            // Status, types gets SortName and statuses gets CreateDate.
                            // OrderDetail takes CreateDate, SortName, Subject and Status, in that
                            // order.
                            service.dates.add(string2)
                            service.titles.add(jSONObject2.getString("nid"))
                            service.contents.add(jSONObject2.getString("Status"))
                            service.types.add(string3)
                            service.statuses.add(string4)
                            service.items.add(
                                OrderDetail(string4, string3, string2, string5)
                            )
                        }
                        service.titles.toString()
                        service.adapter.notifyDataSetChanged()
                        service.historyList.setVisibility(View.VISIBLE)
                        service.noHistoryText.setVisibility(View.GONE)
                    } else if (string.toInt() == 0) {
                        service.historyList.setVisibility(View.GONE)
                        service.noHistoryText.setVisibility(View.VISIBLE)
                        desc = jSONObject.getString("desc")
                        service.noHistoryText.setText(desc)
                    }
                } catch (e3: Exception) {
                    e3.localizedMessage
                    e3.localizedMessage
                    val confirmDialog = ConfirmDialog(
                        service,
                        service.getStringByName("query_record"),
                        service.getStringByName("record_error")
                    )
                    // The dialog is kept on the service, which also receives its result.
                    service.dialog = confirmDialog
                    confirmDialog.listener = service
                    confirmDialog.show()
                }
            }
        }
    }

    override fun timeUsToTargetTime(j: Long): Long {
        val metadata = target as StreamMetadata
        // Multiplies before dividing to keep precision, then clamps to the valid sample range.
        // Example: a sampleRate of 44100 at 2,000,000 us gives 88200, which becomes 49999 when
        // totalSamples is 50000.
        return MediaUtil.constrain(j * metadata.sampleRate / 1000000, 0, metadata.totalSamples - 1)
    }
}
