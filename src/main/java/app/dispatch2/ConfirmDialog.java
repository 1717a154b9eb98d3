/*
 * Shows a dialog with no title bar, built from a layout and view ids looked up by name at run
 * time. It fills in the given title and message, and clicking the button runs listener. Leaving by
 * the Back key or by a touch outside the window dismisses the dialog and also finishes the
 * activity that owns it.
 */
package app.dispatch2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;
    public Button button;
    public final String title;
    /**
     * The caller sets this after construction; while it is null, clicking the button does nothing.
     */
    public ExceptionalRunnable listener;
    public final String message;
    public int negativeButtonId;

    public ConfirmDialog(final Activity activity, final String dialogTitle, final String dialogMessage) {
        super(activity);
        this.activity = activity;
        this.title = dialogTitle;
        this.message = dialogMessage;
    }

    /**
     * Resolves a resource by name in the activity's package; Resources.getIdentifier returns 0
     * when no such resource exists.
     */
    private int getIdentifier(final String name, final String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        dismiss();
        activity.finish();
    }

    public void onClick(final View view) {
        if (listener != null && view == button) {
            try {
                listener.run();
            }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before setContentView,
        // which is why this call comes first.
        this.requestWindowFeature(1);
        super.onCreate(bundle);
        final int identifier = this.getIdentifier("showalert", "layout");
        final int identifier2 = this.getIdentifier("texttitle", "id");
        final int identifier3 = this.getIdentifier("textmessage", "id");
        this.negativeButtonId = this.getIdentifier("negativeok", "id");
        this.setContentView(identifier);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
        ((TextView)this.findViewById(identifier2)).setText(this.title);
        ((TextView)this.findViewById(identifier3)).setText(this.message);
        (this.button = (Button)this.findViewById(this.negativeButtonId)).setOnClickListener(this);
    }

    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // 4 is MotionEvent.ACTION_OUTSIDE, a touch outside the dialog window; it closes the dialog
        // and its activity the same way Back does.
        if (motionEvent.getAction() == 4) {
            this.dismiss();
            this.activity.finish();
        }
        return false;
    }
}
