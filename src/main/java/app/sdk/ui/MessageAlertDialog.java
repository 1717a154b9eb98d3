/*
 * Shows a title-and-message alert whose layout, text views and single button are found by resource
 * name in the host activity's package. The OK button forwards to an OkListener assigned after
 * construction. Back and outside touches dismiss the dialog and finish the host activity, and
 * ServiceResponseCallback uses this dialog with the history detail fragment as its listener.
 */
package app.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class MessageAlertDialog extends Dialog implements View.OnClickListener {

    public final Activity activity;

    public final String title;
    public final String message;
    public Button okButton;

    /**
     * Without a listener, clicks on OK do nothing and the dialog stays open.
     */
    public OkListener listener;
    /**
     * Resolved in onCreate from the negativeok id, and it holds 0 before that.
     */
    public int negativeButtonId;

    public MessageAlertDialog(Activity paramActivity, String title, String message) {
        super(paramActivity);
        this.activity = paramActivity;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void onBackPressed() {

        super.onBackPressed();
        this.dismiss();
        this.activity.finish();
    }

    @Override
    public void onClick(View paramView) {

        if (this.listener != null && paramView == this.okButton) {
            try {
                this.listener.onOk();
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                localUnsupportedEncodingException.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {

        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before content is set.
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        int layoutId = activity.getResources().getIdentifier("showalert", "layout", activity.getPackageName());
        int titleId = activity.getResources().getIdentifier("texttitle", "id", activity.getPackageName());
        int messageId = activity.getResources().getIdentifier("textmessage", "id", activity.getPackageName());
        negativeButtonId = activity.getResources().getIdentifier("negativeok", "id", activity.getPackageName());
        this.setContentView(layoutId);
        getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
        final TextView titleView = this.findViewById(titleId);
        // Title and message come straight from the constructor, so they cannot change after
        // creation.
        titleView.setText(title);
        final TextView messageView = this.findViewById(messageId);
        messageView.setText(message);
        this.okButton = this.findViewById(negativeButtonId);
        this.okButton.setOnClickListener(this);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent paramMotionEvent) {

        final int touchAction = paramMotionEvent.getAction();
        if (touchAction == MotionEvent.ACTION_OUTSIDE) {
            this.dismiss();
            this.activity.finish();
        }
        return false;
    }

    /**
     * The throws clause lets implementations let UnsupportedEncodingException escape; onClick
     * catches it.
     */
    public interface OkListener {
        void onOk() throws UnsupportedEncodingException;
    }

}
