package app.dispatch2;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.velmerex.softstarsdk.NewsPage;

import org.json.JSONObject;

public final class ResponseHandler implements d8.g_2, s1.k_2.a_2, Deferred.DeferredHandler {

	public final int kind;
	public final Object target;

	public ResponseHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void d(Exception e, Object responseData) {
		switch (this.kind) {
			case 0: {
				FeedbackFragment fragment = (FeedbackFragment)this.target;
				String response = (String)responseData;
				fragment.titleField.setText("");
				fragment.contentField.setText("");
				fragment.resultView.setText(null);
				fragment.resultView.setVisibility(View.GONE);
				try {
					JSONObject json = new JSONObject(response);
					String auth = json.getString("auth");
					String desc = json.getString("desc");
					String sevice_report = fragment.getLocalizedString("sevice_report");
					fragment.confirmDialog = new ConfirmDialog(fragment.getActivity(), sevice_report, desc);
					fragment.confirmDialog.listener = fragment;
					fragment.confirmDialog.show();
				} catch (Exception error) {
					String errorMsg = error.getLocalizedMessage();
				}
				break;
			}
			default: {
				NewsPage activity = (NewsPage)this.target;
				String response = (String)responseData;
				int flag = NewsPage.defaultFlag;
				activity.getClass();
				try {
					JSONObject json = new JSONObject(response);
					int auth = Integer.valueOf(json.getString("auth")).intValue();
					if (auth == 1) {
						activity.ticket = json.getString("desc");
						activity.newsWebView.setWebViewClient(new NoRedirectWebClient());
						activity.newsWebView.loadUrl(activity.ticket);
					} else {
						String desc = json.getString("desc");
						Toast.makeText(activity, desc, Toast.LENGTH_LONG).show();
					}
				} catch (Exception error) {
					String errorMsg = error.getLocalizedMessage();
				}
				break;
			}
		}
	}

	@Override
	public final void handle(Provider provider) {
		CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy)this.target, provider);
	}

	@Override
	public final void invoke(Object eventData) {
		switch (this.kind) {
			case 1: {
				w1.x0_2 info = (w1.x0_2)this.target;
				androidx.media3.common.n_2.b_2 listener = (androidx.media3.common.n_2.b_2)eventData;
				int playerState = w1.c0_2.a0;
				listener.U(info.f);
				break;
			}
            default: {
                ((x1.b_2)eventData).getClass();
                break;
            }
		}
	}
}
