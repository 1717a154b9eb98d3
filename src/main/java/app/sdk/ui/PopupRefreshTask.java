package app.sdk.ui;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread, so it only posts a message and lets the handler touch
 * views.
 */
public final class PopupRefreshTask extends TimerTask {
   public final FloatingMenu owner;

   public PopupRefreshTask(FloatingMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // 1 while the popup is open, 0 once it is gone
      boolean showing = (owner.popup != null && owner.popup.isShowing());
      owner.messageHandler.sendEmptyMessage(showing?1:0);
   }
}
