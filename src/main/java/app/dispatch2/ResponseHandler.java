/*
 * Handles the server reply to a report submission for a ReportFragment when kind is 0, and other
 * kinds do nothing. A reply parsed as JSON with auth and desc fields clears the form and its
 * attachments, then shows desc in a message dialog whose listener is the fragment. Any failure
 * shows an error message in the same kind of dialog instead.
 */
package app.dispatch2;

import android.view.View;

import app.sdk.ui.MessageAlertDialog;
import app.sdk.ui.ReportFragment;

import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONObject;

public final class ResponseHandler implements FutureCallback<String> {

	public final int kind;
	public final Object target;

	public ResponseHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCompleted(Exception e, String responseData) {
		switch (this.kind) {
			case 0: {
				ReportFragment fragment = (ReportFragment)this.target;
				// A malformed reply or a missing field throws, which sends control to the catch
				// block.
				try {
					JSONObject json = new JSONObject(responseData);
					// auth must be present, or getString throws and the error path runs.
					String auth = json.getString("auth");
					String desc = json.getString("desc");
					fragment.titleInput.setText("");
					fragment.contentInput.setText("");
					fragment.filenameView.setText(null);
					fragment.filenameView.setVisibility(View.GONE);
					fragment.attachedFiles = null;
					fragment.attachmentCount = 0;
					fragment.totalSizeMb = 0L;
					String sevice_report = fragment.getStringByName("sevice_report");
					fragment.progressDialog = new MessageAlertDialog(fragment.getActivity(), sevice_report, desc);
					fragment.progressDialog.listener = fragment;
					fragment.progressDialog.show();
				} catch (Exception error) {
					// The request's own error is preferred over the parse error, so a network
					// failure shows its own message rather than a JSON error.
					Exception cause = e != null ? e : error;
					String errorMsg = cause.getLocalizedMessage();
					// When the exception has no message, its toString text is shown instead.
					fragment.progressDialog = new MessageAlertDialog(fragment.getActivity(), fragment.getStringByName("sevice_report"), errorMsg != null ? errorMsg : cause.toString());
					fragment.progressDialog.listener = fragment;
					fragment.progressDialog.show();
				}
				break;
			}
		}
	}
}
