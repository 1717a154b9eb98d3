/*
 * Handler that resets the popup's text view background to the box_n drawable for messages 0 and 1.
 * Message 0 also cancels and clears the popup's timer task and timer. Any other message value does
 * nothing.
 */
package app.dispatch2;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public final class BoxBackgroundHandler extends Handler {

    public final PrivacyPopupView popupView;

    @Override
    public final void handleMessage(final Message message) {
        final int what = message.what;
        if (what == 0) {
            // The drawable is looked up by name at runtime; if box_n is absent, getIdentifier
            // returns 0 and getDrawable throws Resources.NotFoundException.
            final int identifier = this.popupView.activity.getResources().getIdentifier("box_n", "drawable", this.popupView.activity.getPackageName());
            this.popupView.textView.setBackgroundDrawable(this.popupView.getResources().getDrawable(identifier));
            final TimerTask task = this.popupView.timerTask;
            // The task and timer are set to null after cancel, so later null checks treat them as
            // gone and a cancelled Timer is not reused.
            if (task != null) {
                task.cancel();
                this.popupView.timerTask = null;
            }
            final Timer timer = this.popupView.timer;
            if (timer != null) {
                timer.cancel();
                this.popupView.timer = null;
            }
        }
        else if (what == 1) {
            final int identifier2 = this.popupView.activity.getResources().getIdentifier("box_n", "drawable", this.popupView.activity.getPackageName());
            this.popupView.textView.setBackgroundDrawable(this.popupView.getResources().getDrawable(identifier2));
        }
    }

    public BoxBackgroundHandler(final PrivacyPopupView popupView) {
        this.popupView = popupView;
    }
}
