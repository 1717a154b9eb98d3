/*
 * Adapts several unrelated listener interfaces onto one stored target. Each callback casts target
 * to the type it expects and forwards to it, so a target that doesn't match the registered
 * callback fails with ClassCastException. Only the result callback and the display callback read
 * kind. The result callback turns a JSON response into updates of the report form or of an in-game
 * payment. The other callbacks pass their arguments on to a static helper of the target's class or
 * to a method on the target.
 */
package app.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.widget.Toast;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velmerex.softstarsdk.IngamePayment;

import org.json.JSONObject;

// Shared callback; kind selects which target type and behaviour applies.
public final class FrameRenderer implements d4.ResultCallback, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.m.m_2.b_2.a_2, BinarySearchSeeker.SeekTimestampConverter, VideoFrameReleaseHelper.DisplayHelper.Listener, AnalyticsEventLogger, FirebaseInstanceIdInternal.NewTokenListener {
    /**
     * In onAccountBindResult, 0 selects the report form and any other value selects the payment.
     * In onDefaultDisplayChanged, 2 selects one display helper and any other value selects
     * VideoFrameReleaseHelper.
     */
    public final int kind;
    public final Object target;

    public FrameRenderer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The response arrives as a JSON string in result. error is read only when handling fails, to
     * choose the message to show.
     */
    @Override
    public final void onAccountBindResult(Object result, Exception error) {
        switch (this.kind) {
            case 0: {
                ReportFragment fragment = (ReportFragment) this.target;
                String response = (String) result;
                // The form is cleared only after the response parses, so a malformed response
                // keeps the inputs.
                try {
                    JSONObject json = new JSONObject(response);
                    // Both "auth" and "desc" must be present; any failure shows a short message
                    // instead of the dialog.
                    json.getString("auth");
                    String description = json.getString("desc");
                    fragment.titleInput.setText("");
                    fragment.contentInput.setText("");
                    fragment.filenameView.setText(null);
                    fragment.filenameView.setVisibility(8);
                    String title = fragment.getStringByName("sevice_report");
                    // Storing the dialog in progressDialog and setting the fragment as its
                    // listener lets ReportFragment.onOk dismiss it. The "auth" value itself is
                    // never compared.
                    PermissionDialog dialog = new PermissionDialog(fragment.getActivity(), title, description);
                    fragment.progressDialog = dialog;
                    dialog.listener = fragment;
                    dialog.show();
                } catch (Exception e) {
                    // Prefers the message of the callback's own error when one was passed,
                    // otherwise uses the parse failure. Nothing is shown once the fragment has
                    // left its activity.
                    if (fragment.getActivity() != null) {
                        Toast.makeText(fragment.getActivity(), String.valueOf((error != null ? error : e).getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                // Outcomes by "auth": 1 with tag "G" reads the order details and passes a one-item
                // "inapp" product list on with a handler bound to the payment. 1 with tag "A"
                // broadcasts the raw response and then shows "desc". 1 with any other tag stops. 0
                // shows "desc". Any other number stops.
                IngamePayment payment = (IngamePayment) this.target;
                String response = (String) result;
                try {
                    JSONObject json = new JSONObject(response);
                    json.toString();
                    payment.message = json.getString("auth");
                    // A non-numeric "auth" throws NumberFormatException, which lands in the catch
                    // block and finishes the payment screen.
                    if (Integer.parseInt(payment.message) == 1) {
                        if (payment.payTag.equals("G")) {
                            JSONObject details = json.getJSONObject("desc");
                            payment.productId = details.getString("FacPayID");
                            payment.orderId = details.getString("OrderID");
                            payment.uid = details.getString("Uid");
                            payment.pendingTag = details.getString("GoogleKey");
                            // These reads repeat the lookups above, so the block throws before
                            // building the product list when a key is missing.
                            details.getString("GoogleKey");
                            details.getString("FacPayID");
                            details.getString("OrderID");
                            com.android.billingclient.api.e_2.b_2[] products = new com.android.billingclient.api.e_2.b_2[1];
                            com.android.billingclient.api.e_2.b_2.a_2 productBuilder = new com.android.billingclient.api.e_2.b_2.a_2();
                            productBuilder.a = payment.productId;
                            productBuilder.b = "inapp";
                            products[0] = productBuilder.a();
                            ImmutableList productList = ImmutableList.from(products);
                            com.android.billingclient.api.e_2.a_2 paramsBuilder = new com.android.billingclient.api.e_2.a_2();
                            paramsBuilder.a(productList);
                            com.android.billingclient.api.e_2 params = new com.android.billingclient.api.e_2(paramsBuilder);
                            payment.billingClient.c(params, new com.applovin.exoplayer2.i.FacebookBindMeHandler(payment));
                            return;
                        }
                        if (!payment.payTag.equals("A")) {
                            return;
                        }
                        // The raw response travels in the "RESULT" extra under
                        // PAYMENT_RESULT_ACTION. Execution then falls through to the "desc" dialog
                        // below.
                        Intent intent = new Intent();
                        intent.putExtra("RESULT", response);
                        intent.setAction(IngamePayment.PAYMENT_RESULT_ACTION);
                        payment.sendBroadcast(intent);
                    } else if (Integer.parseInt(payment.message) != 0) {
                        return;
                    }
                    String description = json.getString("desc");
                    payment.showDialog(payment.getStringByName("game_pay"), description);
                } catch (Exception e) {
                    payment.finish();
                }
                return;
            }
        }
    }

    /**
     * Passes the target and the supplied listener together to a static method. kind plays no part.
     */
    @Override
    public final void invoke(Object listener) {
        com.applovin.exoplayer2.a.a_2.p((com.applovin.exoplayer2.a.b_2.a_2) this.target, (com.applovin.exoplayer2.a.b_2) listener);
    }

    /**
     * Forwards the event name and parameters, along with the target, to a static method of
     * AnalyticsDeferredProxy.
     */
    @Override
    public final void logEvent(String name, Bundle params) {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) this.target, name, params);
    }

    /**
     * The same display change is routed to one of two targets according to kind.
     */
    @Override
    public final void onDefaultDisplayChanged(Display display) {
        switch (this.kind) {
            case 2:
                com.applovin.exoplayer2.m.m_2.a((com.applovin.exoplayer2.m.m_2) this.target, display);
                return;
            default:
                VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.target, display);
                return;
        }
    }

    /**
     * Hands the new token, with the target, to a static method of FirebaseMessaging.
     */
    @Override
    public final void onNewToken(String token) {
        FirebaseMessaging.f((FirebaseMessaging) this.target, token);
    }

    /**
     * Converts a time in microseconds to the FLAC sample number that the target's stream metadata
     * gives for it.
     */
    @Override
    public final long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }
}
