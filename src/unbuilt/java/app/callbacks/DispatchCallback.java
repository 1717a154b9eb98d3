/*
 * Callback that chooses its work by its target and, for invoke, by its type. It forwards a failed
 * request to another ResponseCallback, updates a HistoryDetailFragment from a report-submission
 * reply, saves an error report string when a feature check passes, scores a decoder against a
 * format, and dispatches player events. Each method casts target to the type it needs, so a
 * mismatched target fails with a ClassCastException.
 */
package app.callbacks;

import android.view.View;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import analytics.AnalyticsEventListener;
import async.RequestExecutor;
import async.ResponseCallback;

import com.facebook.FacebookException;

import events.ListenerRegistry;
import player.PlayerEventBus;
import reports.ErrorReport;
import social.FeatureChecker;
import utils.ReportWriter;

import java.util.regex.Pattern;

import org.json.JSONObject;

import callbacks.MediaItemHolder;

public final class DispatchCallback implements ResponseCallback, ListenerRegistry.ResponseListener, MediaCodecUtil.e_2, PlayerEventBus.Event, FeatureChecker.Callback, RequestExecutor.CompletionListener {
    public final int type;
    public final Object target;

    public DispatchCallback(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onFailure(Exception e, Object result, RequestExecutor.Outcome outcome) {
        // Only the exception and the result are passed on to the target callback's onResponse.
        ResponseCallback callback = (ResponseCallback) this.target;
        int pending = RequestExecutor.pendingCount;
        callback.onResponse(e, result);
    }

    @Override
    public final void onResponse(Exception e, Object obj) {
        String msg = (String) obj;
        HistoryDetailFragment h = (HistoryDetailFragment) this.target;
        // The input and attachment name are cleared only after the reply is parsed, so they are kept
        // when the reply cannot be parsed and the failure is shown in a dialog instead.
        try {
            // 將回傳結果內容存入變數中,並解析ＪＳＯＮ
            JSONObject jsonObject = new JSONObject(msg);
            String result = jsonObject.getString("auth");
            String reportMsg = jsonObject.getString("desc");
            h.contentInput.setText("");
            h.fileNameView.setText(null);
            h.fileNameView.setVisibility(View.GONE);
            String title = h.getLocalizedString("sevice_report");
            h.messageDialog = new MessageDialog(h.getActivity(), title, reportMsg);
            h.messageDialog.callback = h;
            h.messageDialog.show();
            // The report list is reloaded after the dialog is shown, using the fragment's current
            // reportType.
            h.loadReports(h.reportType);
        } catch (Exception exception) {
            String str = (e != null ? e : exception).getLocalizedMessage();
            h.messageDialog = new MessageDialog(h.getActivity(), h.getLocalizedString("sevice_report"), str);
            h.messageDialog.callback = h;
            h.messageDialog.show();
        }
    }

    @Override
    public final void onResultFlag(boolean enabled) {
        String content;
        ErrorReport report;
        int featureFlag;
        String str = (String) this.target;
        featureFlag = FacebookException.a;

        // When the flag is set, the target string is parsed into an ErrorReport and written under
        // its key only if it has both an error message and a stack trace. A parse or write failure
        // is swallowed, and nothing happens when the flag is not set.
        if(enabled) {
            try {
                report = new ErrorReport(str);
                boolean valid = false;
                if(report.errorMessage != null) {
                    if (report.stackTrace != null) {
                        valid = true;
                    }
                }

                // Only complete reports are written out
                if(valid) {
                    str = report.key;
                    content = report.toString();
                    ReportWriter.write(str, content);
                }
            }
            catch(Exception ignored) {
            }
        }
    }


    @Override
    public final int getScore(Object candidate) {
        androidx.media3.common.h_2 format = (androidx.media3.common.h_2)this.target;
        androidx.media3.exoplayer.mediacodec.d_2 decoder = (androidx.media3.exoplayer.mediacodec.d_2)candidate;
        Pattern re = MediaCodecUtil.a;

        decoder.getClass();

        // Scores 1 only when decoder.b equals format.l or MediaCodecUtil.b(format), and
        // decoder.c(format, false) also holds; every other candidate scores 0.
        boolean formatSupports = true &&
                (decoder.b.equals(format.l) || decoder.b.equals(MediaCodecUtil.b(format)));

        if(formatSupports) {
            if(decoder.c(format, false)) {
                return formatSupports ? 1 : 0;
            }
        }

        return 0;
    }

    @Override
    public final void invoke(Object obj) {
        // Type 1 passes the holder's state to J on the event object; any other type only throws a
        // NullPointerException if obj is null.
        switch(this.type) {
            case 1: {
                MediaItemHolder holder = (MediaItemHolder)this.target;
                ((androidx.media3.common.n_2.b_2)obj).J(holder.state);
                return;
            }
            default: {
                ((AnalyticsEventListener)obj).getClass();
            }
        }
    }
}
