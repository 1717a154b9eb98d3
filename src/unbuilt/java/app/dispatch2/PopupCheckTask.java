/*
 * Runs on a Timer thread and reports through the host's popupKeyListener whether the popup is
 * showing: message 1 if shown, 0 if it is absent or dismissed.
 */
package app.dispatch2;

import java.util.TimerTask;

public final class PopupCheckTask extends TimerTask {
    public final PrivacyPopupView host;

    public PopupCheckTask(PrivacyPopupView privacyPopupView) {
        host = privacyPopupView;
    }

    @Override
    public final void run() {
        if (host.popup != null && host.popup.isShowing()) {
            host.popupKeyListener.sendEmptyMessage(1);
        } else {
            host.popupKeyListener.sendEmptyMessage(0);
        }
    }
}
