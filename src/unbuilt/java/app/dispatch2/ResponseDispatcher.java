/*
 * Implements several callback interfaces through one object, using a target and an integer type
 * fixed at construction. onCompleted switches on type to handle JSON replies for a
 * HistoryDetailFragment (0), for account binding (8) and, for every other type, for a reward list
 * page. invoke also switches on type, while getScore, onChecked and handle each cast target to
 * their own type. The reply branches share a pattern: parse auth and desc, act when auth is 1, and
 * show a dialog with desc or a fixed error text.
 */
package app.dispatch2;

import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.facebook.FacebookException;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.RewardPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseDispatcher implements
        future.ResponseCallback,
        playback.ListenerList.Event,
        MediaCodecUtil.e_2,
        analytics.EventDispatcher.Event,
        feature.FeatureCheck.Callback,
        Deferred.DeferredHandler  {

    /**
     * Object the active role casts to; it must match type, e.g. AccountBind for 8 and RewardPage
     * for types other than 0 and 8.
     */
    public final Object target;
    public final int type;

    public ResponseDispatcher(Object o, int n) {
        this.type = n;
        this.target = o;
    }

    @Override
    public final int getScore(final Object o) {
        // target must be a Format and the argument a MediaCodecInfo; the score is only ever 0 or
        // 1.
        final Format format = (Format) this.target;
        final MediaCodecInfo codecInfo = (MediaCodecInfo) o;
        codecInfo.getClass();
        final String mimeType = format.l;
        final String codecMimeType = codecInfo.b_4;
        return (codecMimeType.equals(mimeType) || codecMimeType.equals(MediaCodecUtil.b(format))) && codecInfo.c(format, false) ? 1 : 0;
    }

    @Override
    public final void onChecked(boolean b) {
        // target is the String handed to CrashRecord; nothing happens unless the check passed.
        final String s = (String) this.target;
        int a = FacebookException.a;
        if (b) {
            try {
                final crash.CrashRecord record = new crash.CrashRecord(s);
                // b is reused as a flag: b becomes false only when both cause and timestamp are
                // non-null, and only then is the record written.
                b = true;
                if (record.cause != null && record.timestamp != null) {
                    b = false;
                }
                if (!b) {
                    ReportFiles.write(record.key, record.toString());
                }
            }
            catch (Exception ex) {}
        }
    }

    @Override
    public final void onCompleted(final Exception ex, final Object o) {
        final int n = this.type;
        switch (n) {
            // Type 0: a parsable reply first clears the content text and the file name, then hides
            // the file name view. Both paths show a ConfirmDialog and call requestServiceQuery
            // with nid.
            case 0: {
                final HistoryDetailFragment historyDetailFragment = (HistoryDetailFragment) this.target;
                try {
                    final JSONObject jsonObject5 = new JSONObject((String) o);
                    // auth is read only so that a missing key throws; its value is not checked.
                    jsonObject5.getString("auth");
                    final String string5 = jsonObject5.getString("desc");
                    historyDetailFragment.contentEdit.setText("");
                    historyDetailFragment.fileNameView.setText((CharSequence) null);
                    // 8 is View.GONE.
                    historyDetailFragment.fileNameView.setVisibility(8);
                    final String stringByName3 = historyDetailFragment.getStringByName("sevice_report");
                    (historyDetailFragment.progressDialog = new ConfirmDialog(historyDetailFragment.getActivity(), stringByName3, string5)).listener = historyDetailFragment;
                    historyDetailFragment.progressDialog.show();
                    historyDetailFragment.requestServiceQuery(historyDetailFragment.nid);
                }
                catch (Exception ex4) {
                    (historyDetailFragment.progressDialog = new ConfirmDialog(historyDetailFragment.getActivity(), historyDetailFragment.getStringByName("sevice_report"), (ex != null ? ex : ex4).getLocalizedMessage())).listener = historyDetailFragment;
                    // The error message comes from the request exception when one was passed,
                    // otherwise from the parse failure.
                    historyDetailFragment.progressDialog.show();
                    historyDetailFragment.requestServiceQuery(historyDetailFragment.nid);
                }
                return;
            }
            // Type 8, created in PurchaseCallbacks.onResult, handles the account-bind reply.
            case 8: {
                final AccountBind accountBind = (AccountBind) this.target;
                try {
                    final JSONObject jsonObject3 = new JSONObject((String) o);
                    final String string3 = jsonObject3.getString("auth");
                    final String string4 = jsonObject3.getString("desc");
                    // When auth is 1, desc must be a JSON object with SGAccID and AccWSGFlag;
                    // otherwise a read throws and the generic bind error dialog is shown.
                    if (Integer.parseInt(string3) == 1) {
                        final JSONObject jsonObject4 = jsonObject3.getJSONObject("desc");
                        final SharedPreferences sharedPreferences = accountBind.getSharedPreferences("Preference", 0);
                        // Each key is written through its own edit and apply, which saves
                        // asynchronously.
                        sharedPreferences.edit().putString("SGAccID", jsonObject4.getString("SGAccID")).apply();
                        sharedPreferences.edit().putString("AccWSGFlag", jsonObject4.getString("AccWSGFlag")).apply();
                        // A missing or empty PartnerName is stored as "0".
                        if ("".equals(jsonObject4.optString("PartnerName"))) {
                            sharedPreferences.edit().putString("PartnerName", "0").apply();
                        }
                        else {
                            sharedPreferences.edit().putString("PartnerName", jsonObject4.getString("PartnerName")).apply();
                        }
                        final String stringByName = accountBind.getStringByName("account_bind");
                        final String stringByName2 = accountBind.getStringByName("google_bind_ok");
                        final ConfirmDialog dialog = new ConfirmDialog(accountBind, stringByName, stringByName2);
                        dialog.listener = new support.DismissAction(5, accountBind, dialog);
                        dialog.show();
                    }
                    else {
                        // Any auth other than 1 shows the server's desc under the bind title.
                        accountBind.showConfirmDialog(accountBind.getStringByName("account_bind"), string4);
                    }
                }
                catch (Exception ex3) {
                    ex3.getLocalizedMessage();
                    accountBind.showConfirmDialog(accountBind.getStringByName("account_bind"), accountBind.getStringByName("account_bind_error"));
                }
                return;
            }
            // Every type other than 0 and 8 lands here and is cast to RewardPage, so a new type
            // needs its own case. The progress dialog is dismissed before the try, so it closes
            // even on a bad reply.
            default: {
                final RewardPage rewardPage = (RewardPage) this.target;
                rewardPage.progressDialog.dismiss();
                try {
                    final JSONObject jsonObject = new JSONObject((String) o);
                    final String string = jsonObject.getString("auth");
                    final String string2 = jsonObject.getString("desc");
                    // The three lists are replaced before auth is checked, so a failed reply
                    // leaves them empty.
                    rewardPage.rewardList = new ArrayList<>();
                    rewardPage.rewardIds = new ArrayList<>();
                    rewardPage.rewardNames = new ArrayList<>();
                    if (Integer.valueOf(string) == 1) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("desc");
                        // Each entry adds SerID to rewardNames, SerName to rewardList and SerMemo
                        // to rewardIds; only rewardList feeds the spinner. The page title, message
                        // and status fields end up holding the last entry's values.
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            rewardPage.pageTitle = jsonObject2.getString("SerID");
                            rewardPage.pageMessage = jsonObject2.getString("SerName");
                            rewardPage.pageStatus = jsonObject2.getString("SerMemo");
                            rewardPage.rewardNames.add(rewardPage.pageTitle);
                            rewardPage.rewardList.add(rewardPage.pageMessage);
                            rewardPage.rewardIds.add(rewardPage.pageStatus);
                        }
                        (rewardPage.spinnerAdapter = new ArrayAdapter<>(rewardPage, rewardPage.spinnerLayoutId, rewardPage.rewardList)).setDropDownViewResource(rewardPage.spinnerLayoutId);
                        rewardPage.rewardSpinner.setAdapter(rewardPage.spinnerAdapter);
                        rewardPage.rewardSpinner.setSelection(0);
                        rewardPage.rewardSpinner.setOnItemSelectedListener(new RewardSpinnerListener(rewardPage));
                    }
                    else {
                        (rewardPage.loadingDialog = new ConfirmDialog(rewardPage, "\u9818\u734e\u4e2d\u5fc3", string2)).listener = rewardPage;
                        rewardPage.loadingDialog.show();
                    }
                }
                catch (Exception ex2) {
                    ex2.getLocalizedMessage();
                    (rewardPage.loadingDialog = new ConfirmDialog(rewardPage, "\u9818\u734e\u4e2d\u5fc3", "\u932f\u8aa4:\u8b80\u53d6\u6d3b\u52d5\u51fa\u73fe\u932f\u8aa4")).listener = rewardPage;
                    rewardPage.loadingDialog.show();
                }
                return;
            }
        }
    }

    /**
     * target must be the AnalyticsDeferredProxy that is passed on with the provider.
     */
    @Override
    public final void handle(final Provider provider) {
        AnalyticsDeferredProxy.a((AnalyticsDeferredProxy) this.target, provider);
    }

    @Override
    public final void invoke(final Object o) {
        // Type 1 passes the controller's currentState to the listener's J method. Any other type
        // only calls getClass, which throws for a null listener.
        switch (this.type) {
            case 1: {
                ((androidx.media3.common.n_2.b_2) o).J(((player.PlayerController) this.target).currentState);
                return;
            }
            default: {
                ((support.PlaybackListener) o).getClass();
                return;
            }
        }
    }
}
