/*
 * Receives the server's JSON replies and routes each one to the screen held in `target`, casting it
 * to the type that reply expects. `kind` 4 updates an account-deletion screen, 5 loads a page URL
 * into a web view, and any other value fills a question-history list. Every branch parses a body
 * with an `auth` status and a `desc` payload. A target of the wrong type fails with a
 * ClassCastException at the cast.
 */
package app.callbacks3

import android.view.View
import android.widget.Toast

import app.callbacks.CallbackAdapter2
import app.callbacks.DeleteAccountClickListener2
import app.callbacks.MessageDialog
import app.callbacks.PassThroughWebViewClient
import app.callbacks.ServiceRecord

import com.koushikdutta.async.future.FutureCallback
import com.velmerex.softstarsdk.DeleteAccount
import com.velmerex.softstarsdk.NewsPage
import com.velmerex.softstarsdk.sdk_service

import org.json.JSONException
import org.json.JSONObject

// Shared callback object; `kind` selects which callback site it serves.
class ServerResponseHandler(@JvmField val target: Any, @JvmField val kind: Int) : FutureCallback<String> {
    /**
     * `response` is the raw body string; a missing one (a failed request) is parsed as empty and
     * handled like malformed JSON.
     */
    override fun onCompleted(request: Exception?, response: String?) {
        when (this.kind) {
            4 -> {
                // Kind 4 compares `auth` as the string "1", so only exactly "1" succeeds; any
                // other value, such as "0", shows `desc` in a message dialog.
                val deleteAccount = this.target as DeleteAccount
                val rsp = response ?: ""
                try {
                    var result_json = JSONObject(rsp)
                    val auth = result_json.getString("auth")
                    // `desc` is read before the branch, so a body without it throws JSONException,
                    // and neither the success layout nor the dialog appears.
                    val desc = result_json.getString("desc")
                    if (auth == "1") {
                        // On success the deletion form is swapped for the confirmation layout, and
                        // the confirmation button gets its listener only at this point.
                        deleteAccount.deleteLayout.visibility = View.GONE
                        deleteAccount.deleteOkLayout.visibility = View.VISIBLE
                        deleteAccount.deleteOkButton.setOnClickListener(DeleteAccountClickListener2(deleteAccount))
                    } else {
                        val m_dialog = MessageDialog(deleteAccount, deleteAccount.getStringByName("delete_account"), desc)
                        m_dialog.callback = CallbackAdapter2(deleteAccount, 10)
                        m_dialog.show()
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is only logged, and the screen stays as it was.
                    e.printStackTrace()
                }
            }
            5 -> {
                val newsPage: NewsPage =this.target as NewsPage
                val rsp = response ?: ""
                try {
                    var result_json = JSONObject(rsp)
                    // Kind 5 parses `auth` as an integer, so "1" and "01" both pass; a non-numeric
                    // value throws and is caught below, which shows the error in a toast.
                    val auth = result_json.getString("auth").toInt();
                    if (auth == 1) {
                        // On success `desc` carries the URL, which is kept in `pageTitle`, and
                        // that same value is loaded next.
                        val domain_url = result_json.getString("desc")
                        newsPage.pageTitle = domain_url

                        // The client is set before loadUrl so that it already applies to this
                        // first load.
                        newsPage.webView.webViewClient = PassThroughWebViewClient()
                        newsPage.webView.loadUrl(newsPage.pageTitle)
                    } else {
                        val showString = "讀取粉絲團頁面失敗"
                        // Any other numeric `auth` shows a fixed long toast.
                        Toast.makeText(newsPage, showString, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(newsPage, (request ?: e).localizedMessage.toString(), Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                // In the default kind, `desc` is an array of records, one per history entry.
                val service = this.target as sdk_service
                val rsp = response ?: ""
                try {
                    var result_json = JSONObject(rsp)
                    val auth = result_json.getString("auth")
                    if (auth.toInt() == 1) {
                        // These lists are emptied before the loop so that a repeated query (each
                        // onResume sends one) does not append onto the previous result; the rows
                        // must stay parallel to the nids in `replies`.
                        service.questions.clear()
                        service.categories.clear()
                        service.parameterMap.clear()
                        service.replies.clear()
                        service.attachments.clear()
                        service.statuses.clear()
                        service.tags.clear()
                        val cmsg_array = result_json.getJSONArray("desc");
                        // Each record adds entries at the same position in several parallel lists,
                        // plus one ServiceRecord built from its date, sort name, subject and
                        // status; two records therefore add two entries to each list.
                        for (i in 0 until cmsg_array.length()) {
                            var logobj = cmsg_array.getJSONObject(i)
                            val subject = logobj.getString("Subject")
                            val sort_name = logobj.getString("SortName")
                            val create_date = logobj.getString("CreateDate")
                            val status = logobj.getString("Status")
                            service.categories.add(subject)
                            service.replies.add(logobj.getString("nid"))
                            service.attachments.add(logobj.getString("Status"))
                            service.statuses.add(sort_name)
                            service.tags.add(create_date)
                            service.questions.add(
                                ServiceRecord(
                                    create_date,
                                    sort_name,
                                    subject,
                                    status
                                )
                            )
                        }

                        // The adapter is notified only after all records are added, and then the
                        // list is shown and the empty-state view hidden.
                        service.questionAdapter.notifyDataSetChanged()

                        service.questionList.visibility = View.VISIBLE

                        service.noHistoryView.visibility = View.GONE
                    } else if (auth.toInt() == 0) {
                        // auth 0 hides the list and shows `desc` as the empty-state text, while
                        // any other numeric value leaves both views unchanged.
                        service.questionList.visibility = View.GONE

                        service.noHistoryView.visibility = View.VISIBLE

                        val desc = result_json.getString("desc")
                        service.noHistoryView.text = desc
                    }
                } catch (e: Exception) {
                    // Any parse or cast failure ends here, and the dialog's title and message come
                    // from localized strings rather than from the exception.
                    val showString = service.getStringByName("query_record")
                    val errString = service.getStringByName("record_error")
                    val alertDialog = MessageDialog(service, showString, errString)
                    // The dialog is kept in the screen's `alertDialog` field and uses the screen
                    // itself as its callback.
                    service.alertDialog = alertDialog;
                    service.alertDialog?.callback = service
                    service.alertDialog?.show()
                }
            }
        }
    }
}
