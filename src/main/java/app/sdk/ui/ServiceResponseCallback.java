/*
 * Handles Ion completion for the history detail fragment, with the mode fixed at construction.
 * Type 0 parses a thread's detail JSON into per-message maps, fills the header views, decides
 * whether the reply controls stay active, and passes the maps to buildReplies. Every other type
 * handles the result of a reply submitted by ActionClickListener: it resets the attachment form,
 * shows the server's desc in a MessageAlertDialog and reloads the thread. Failures end in a toast
 * that prefers the transport error when Ion supplied one.
 */
package app.sdk.ui;

import android.view.View;
import android.widget.Toast;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.future.FutureCallback;

public final class ServiceResponseCallback implements FutureCallback<String> {
    public final int type;
    public final HistoryDetailFragment owner;


    public ServiceResponseCallback(HistoryDetailFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }


    @Override
    public final void onCompleted(Exception error, String response) {
        switch (type) {
            case 0: {
                LinkedHashMap linkedHashMap;
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    HistoryDetailFragment owner = this.owner;
                    // auth arrives as a string and is parsed as an int. Any value other than 1
                    // returns without touching the views or showing an error.
                    if (Integer.parseInt(jSONObject.getString("auth")) == 1) {
                        JSONArray jSONArray = jSONObject.getJSONArray("desc");
                        // replyCount is reset before counting, so repeated loads do not
                        // accumulate.
                        owner.replyCount = 0;
                        for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i3);
                            linkedHashMap = new LinkedHashMap();
                            if (jSONObject2.has("Subject")) {
                                String opt = jSONObject2.optString("Subject");
                                // Subject, CreateDate and SortName overwrite the same views on
                                // each item, so the last item that has the key wins.
                                owner.subjectView.setText(opt);
                            }
                            if (jSONObject2.has("Flag")) {
                                String opt2 = jSONObject2.optString("Flag");
                                linkedHashMap.put("Flag", opt2);
                                // Items with Flag "0" are counted, and the count feeds the reply
                                // limit below.
                                if (opt2.equals("0")) {
                                    owner.replyCount++;
                                }
                            }
                            if (jSONObject2.has("Content")) {
                                linkedHashMap.put("Content", jSONObject2.optString("Content"));
                            }
                            if (jSONObject2.has("CreateDate")) {
                                String opt3 = jSONObject2.optString("CreateDate");
                                owner.dateView.setText(opt3);
                            }
                            if (jSONObject2.has("Sort")) {
                                jSONObject2.optString("Sort");
                            }
                            if (jSONObject2.has("SortName")) {
                                String opt4 = jSONObject2.optString("SortName");
                                owner.sortView.setText(opt4);
                            }
                            if (jSONObject2.has("ImgUrl")) {
                                String opt5 = jSONObject2.optString("ImgUrl");
                                if (opt5.length() > 0) {
                                    // ImgUrl must itself be a JSON array string; anything else
                                    // throws JSONException and sends the whole load to the error
                                    // toast. The raw string is stored, not the parsed array.
                                    JSONArray jSONArray2 = new JSONArray(opt5);
                                    for (int i4 = 0; i4 < jSONArray2.length(); i4++) {
                                        jSONArray2.getString(i4);
                                    }
                                    linkedHashMap.put("ImgUrl", opt5);
                                } else {
                                    linkedHashMap.put("ImgUrl", "");
                                }
                            }
                            // Maps are keyed by their position in desc, starting at 0.
                            owner.detailMap.put(i3, linkedHashMap);
                        }
                        // Reply controls stay active if re_pass is true, if status is anything but
                        // "1", or if there are fewer than 3 Flag 0 items. Example: status "1",
                        // re_pass false and three Flag 0 items hide the edit button and request
                        // area (8 is View.GONE). getBoolean throws if re_pass is missing.
                        if (jSONObject.getBoolean("re_pass") || !owner.status.equals("1") || owner.replyCount < 3) {
                            owner.editButton.setOnClickListener(new NavigationClickListener(owner, 1));
                            owner.accessoryButton.setOnClickListener(new ActionClickListener2(owner, 1));
                            owner.cancelButton.setOnClickListener(new ButtonClickListener(owner, 0));
                            // againButton submits the reply through ActionClickListener code 0,
                            // whose response comes back to this class with type 1.
                            owner.againButton.setOnClickListener(new ActionClickListener(owner, 0));
                        } else {
                            owner.editButton.setVisibility(8);
                            owner.requestLayout.setVisibility(8);
                        }
                        owner.buildReplies(owner.detailMap);
                        return;
                    }
                    return;
                } catch (final JSONException error2) {
                    // The transport error from Ion takes precedence over the parse failure that a
                    // failed request leads to.
                    if (error == null) error = error2;
                } catch (final Exception error2) {
                    if (error == null) error = error2;
                }
                showError(error);
                return;
            }
            default: {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // auth must be present, because getString throws otherwise, but its value does
                    // not change what follows. desc becomes the dialog message.
                    jSONObject.getString("auth");
                    String string3 = jSONObject.getString("desc");
                    owner.contentEdit.setText("");
                    owner.fileNameView.setText(null);
                    owner.fileNameView.setVisibility(View.GONE);
                    // Resetting these fields clears the limits that ActionClickListener code 0
                    // checks, so the next submission starts at zero images and 0 MB.
                    owner.selectedPaths = null;
                    owner.imageCount = 0;
                    owner.totalSizeMb = 0L;
                    String stringByName = this.owner.getStringByName("sevice_report");
                    HistoryDetailFragment historyDetailFragment = this.owner;
                    MessageAlertDialog dialog = new MessageAlertDialog(historyDetailFragment.getActivity(), stringByName, string3);
                    // The dialog is kept on the fragment and uses the fragment as its OkListener.
                    // Back or an outside touch on it finishes the host activity.
                    historyDetailFragment.loadingDialog = dialog;
                    dialog.listener = this.owner;
                    dialog.show();
                    // Reloads the thread by its nid right after the dialog is shown.
                    this.owner.loadDetail(this.owner.nid);
                } catch (final Exception exception2) {
                    showError(error != null ? error : exception2);
                }
                return;
            }
        }
    }

    private void showError(Exception e) {
        // A detached fragment has no activity, so the error is dropped instead of toasted.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
