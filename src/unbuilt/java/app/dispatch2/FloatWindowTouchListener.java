/*
 * Moves a floating button with the finger and decides on release whether the gesture was a tap or
 * a drag. A press records the raw touch point and the window's layout position, and each move sets
 * the layout to that start plus the finger's travel. A release within 20 units of the starting
 * layout position opens a full-screen popup and starts a repeating timer task. A longer drag
 * instead snaps the button to a screen edge chosen by where the finger was released. Every release
 * also replaces any pending delayed task with a PanelSnapRunnable due five seconds later.
 */
package app.dispatch2;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Timer;

public final class FloatWindowTouchListener implements View.OnTouchListener {
   /**
    * The raw screen point and layout position are captured on ACTION_DOWN. ACTION_MOVE measures
    * travel from them, so they must be set before any move.
    */
   public float downRawX;
   public float downRawY;
   public int downLayoutX;
   public int downLayoutY;
   public final PrivacyPopupView window;

   public FloatWindowTouchListener(PrivacyPopupView window) {
      this.window = window;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int action = event.getAction();
      float rawX = event.getRawX();
      float rawY = event.getRawY();
      final PrivacyPopupView window = this.window;
      // While state is 0, every event copies the current layout position into screenWidth and
      // screenHeight. A move sets state to 1, which stops the copying until an edge snap resets
      // it.
      if (window.state == 0) {
         window.screenWidth = window.layoutParams.x;
         window.screenHeight = window.layoutParams.y;
      }

      window.arrowImage.clearAnimation();
      if (window.badgeView != null) {
         window.badgeView.clearAnimation();
      }

      switch(action) {
      // Actions are MotionEvent constants: 0 down, 1 up, 2 move. Any other action is consumed with
      // no change.
      case 0:
         window.touchX = event.getX();
         window.touchY = event.getY();
         this.downRawX = rawX;
         this.downRawY = rawY;
         this.downLayoutX = window.layoutParams.x;
         this.downLayoutY = window.layoutParams.y;
         window.posY = (int)rawX;
         window.posZ = (int)rawY;
         break;
      case 1:
         window.offsetA = window.layoutParams.x;
         window.offsetB = window.layoutParams.y;
         // A release close to where the press started counts as a tap and opens the menu popup.
         if (this.downLayoutX - 20 < window.offsetA && this.downLayoutX + 20 > window.offsetA
               && this.downLayoutY - 20 < window.offsetB && this.downLayoutY + 20 > window.offsetB) {
            if (window.badgeView != null) {
               window.badgeView.hide();
            }

            // The button is put back at its default position before the popup opens.
            window.layoutParams.x = window.defaultX;
            window.layoutParams.y = window.defaultY;
            // -1 is MATCH_PARENT for both sides, so the popup covers the screen, and true makes it
            // focusable.
            window.popup = new PopupWindow(window.rootView, -1, -1, true);
            window.popup.setOutsideTouchable(true);
            window.popup.setTouchable(true);
            window.popup.setBackgroundDrawable(new BitmapDrawable());
            window.popup.setClippingEnabled(false);
            window.popup.setTouchInterceptor(new PopupTouchListener(this));
            window.popup.setContentView(window.rootView);
            // The stored offsets are clamped to plus or minus defaultX and defaultY, keeping their
            // sign: with defaultX 300, a screenWidth of -450 becomes -300.
            if (Math.abs(window.screenWidth) > window.defaultX) {
               if (window.screenWidth > 0) {
                  window.screenWidth = window.defaultX;
               } else {
                  window.screenWidth = -window.defaultX;
               }
            }

            if (Math.abs(window.screenHeight) > window.defaultY) {
               if (window.screenHeight > 0) {
                  window.screenHeight = window.defaultY;
               } else {
                  window.screenHeight = -window.defaultY;
               }
            }

            // The anchor is removed from the window manager before the popup is shown centred
            // (gravity 17 is CENTER).
            window.windowManager.removeView(window.anchorView);
            if (window.popup != null) {
               window.popup.showAtLocation(window.rootView, 17, 0, 0);
            }

            // Only one timer is made: later taps reuse the existing one. PopupCheckTask runs at
            // once and then every 100 ms.
            if (window.timer == null) {
               window.timer = new Timer();
               window.sessionStore = new PopupCheckTask(window);
               window.timer.schedule(window.sessionStore, 0L, 100L);
            }

            window.popup.setOnDismissListener(new PopupDismissListener(this));
         } else {
            // Otherwise the button is snapped to the nearest screen edge.
            window.state = 0;
            // In the top or bottom quarter, the button keeps the finger's x and is pinned to that
            // edge in y. Anywhere between, it is pinned to the left edge (left half) or right edge
            // (right half) and keeps the finger's y. With displayHeight 2000, a release at rawY
            // 300 goes to the top, 1700 to the bottom, and 900 to a side.
            float half = (float)(window.displayHeight / 2);
            if (rawY < half) {
               if (rawY < (float)(window.displayHeight / 4)) {
                  // Subtracting touchX, the grab offset inside the view, keeps the view under the
                  // finger where it was first held.
                  window.layoutParams.x = (int)(rawX - window.touchX);
                  (window.attachAndCheck() && (window.m_style == 0 || window.m_style == 2)
                        ? window.layoutParams : window.layoutParams).y = 0;
               } else {
                  if (rawX < (float)(window.displayWidth / 2)) {
                     (window.attachAndCheck() && (window.m_style == 1 || window.m_style == 3)
                           ? window.layoutParams : window.layoutParams).x = 0;
                  } else if (window.attachAndCheck() && (window.m_style == 1 || window.m_style == 3)) {
                     // When attachAndCheck holds for styles 1 or 3, the right edge is pulled in by
                     // twice visibleCount.
                     window.layoutParams.x = window.displayWidth - window.visibleCount * 2;
                  } else {
                     window.layoutParams.x = window.displayWidth;
                  }

                  if (!window.attachAndCheck()) {
                     window.layoutParams.y = (int)(rawY - window.touchY);
                  } else if (window.m_style != 0 && window.m_style != 2) {
                     window.layoutParams.y = (int)(rawY - window.touchY);
                  } else {
                     // For styles 0 and 2 under attachAndCheck, y is raised by visibleCount.
                     window.layoutParams.y = (int)(rawY - window.touchY - (float)window.visibleCount);
                  }
               }
            } else if (rawY > half) {
               if ((float)window.displayHeight - rawY < (float)(window.displayHeight / 4)) {
                  window.layoutParams.x = (int)(rawX - window.touchX);
                  if (window.attachAndCheck() && (window.m_style == 0 || window.m_style == 2)) {
                     // At the bottom edge, a nonzero navigation bar height is taken off so the
                     // button sits above the bar. Otherwise twice visibleCount is taken off.
                     if (PrivacyPopupView.navigationBarHeightOf(window) != 0) {
                        window.layoutParams.y = window.displayHeight - PrivacyPopupView.navigationBarHeightOf(window);
                     } else {
                        window.layoutParams.y = window.displayHeight - window.visibleCount * 2;
                     }
                  } else {
                     window.layoutParams.y = window.displayHeight;
                  }
               } else {
                  if (rawX < (float)(window.displayWidth / 2)) {
                     (window.attachAndCheck() && window.m_style == 1 || window.m_style == 3
                           ? window.layoutParams : window.layoutParams).x = 0;
                  } else if (window.attachAndCheck() && (window.m_style == 1 || window.m_style == 3)) {
                     window.layoutParams.x = window.displayWidth - window.visibleCount * 2;
                  } else {
                     window.layoutParams.x = window.displayWidth;
                  }

                  if (!window.attachAndCheck()) {
                     window.layoutParams.y = (int)(rawY - window.touchY);
                  } else if (window.m_style != 0 && window.m_style != 2) {
                     window.layoutParams.y = (int)(rawY - window.touchY);
                  } else {
                     window.layoutParams.y = (int)(rawY - window.touchY - (float)window.visibleCount);
                  }
               }
            }

            // The new layout is applied only in the drag branch, since the tap branch has already
            // removed the anchor from the window manager.
            window.windowManager.updateViewLayout(window.anchorView, window.layoutParams);
         }

         // Pending posts on the old handler are dropped, and a fresh Handler gets a single
         // PanelSnapRunnable, carrying the release point, after 5000 ms.
         if (window.anchorView != null && window.activity != null) {
            if (window.handler != null) {
               window.handler.removeCallbacksAndMessages((Object)null);
            }

            window.handler = new Handler();
            window.handler.postDelayed(new PanelSnapRunnable(this, rawY, rawX), 5000L);
         }

         window.arrowImage.invalidate();
         break;
      case 2:
         // A move cancels the pending delayed task so it cannot fire during the drag.
         if (window.handler != null) {
            window.handler.removeCallbacksAndMessages((Object)null);
         }

         // Pressed at raw (100, 200) with the layout at (50, 60), a move to (130, 180) gives a
         // travel of (30, -20) and sets the layout to (80, 40).
         int deltaX = (int)(rawX - this.downRawX);
         int deltaY = (int)(rawY - this.downRawY);
         window.layoutParams.x = this.downLayoutX + deltaX;
         window.layoutParams.y = this.downLayoutY + deltaY;
         window.state = 1;
         window.windowManager.updateViewLayout(window.anchorView, window.layoutParams);
         window.arrowImage.invalidate();
         return true;
      default:
         return true;
      }

      window.anchorView.invalidate();
      return true;
   }
}
