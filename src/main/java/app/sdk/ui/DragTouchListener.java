/*
 * Moves a floating button window with the finger and, on release, either snaps it to a screen edge
 * or treats the gesture as a tap that opens a full-screen popup. Every touch reads and writes
 * shared state on the FloatingMenu it holds: its WindowManager layout params, saved and last
 * positions, touch offsets and drag flag. A down event has to come first, because move and up both
 * work from the raw coordinates and window origin that down records. Each release also restarts a
 * five-second delayed SlideAnimationRunnable on a new Handler, and any later move cancels it.
 */
package app.sdk.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.Timer;

public final class DragTouchListener implements View.OnTouchListener {
    public final FloatingMenu button;
    /**
     * Finger position in screen coordinates and the window origin, both captured on ACTION_DOWN.
     * ACTION_MOVE offsets the window from them, and ACTION_UP measures the total movement against
     * downLeft and downTop.
     */
    public float downRawX;
    public float downRawY;
    public int downLeft;
    public int downTop;

    public DragTouchListener(FloatingMenu button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        float rawY;
        float rawX;
        int action;
        WindowManager.LayoutParams layoutParams;
        action = event.getAction();
        rawY = event.getRawY();
        rawX = event.getRawX();

        // While dragState is 0, every event copies the current window position into savedX and
        // savedY. Once a move sets dragState to 1, the saved values stay at the pre-drag spot
        // until a snap clears the flag again.
        if (button.dragState == 0) {
            layoutParams = this.button.layoutParams;
            this.button.savedX = layoutParams.x;
            this.button.savedY = layoutParams.y;
        }

        // Any running animation on the icon or menu is stopped before the window position is
        // changed below.
        this.button.iconView.clearAnimation();
        if (this.button.menu != null) {
            this.button.menu.clearAnimation();
        }
        switch (action) {
            // ACTION_DOWN (0): getX and getY are relative to the touched view. They are kept as
            // the finger's offset inside the button, so a snap that follows the finger subtracts
            // them and the button does not jump so that its corner sits under the finger.
            case 0: {
                this.button.touchOffsetX = event.getX();
                this.button.touchOffsetY = event.getY();
                this.downRawX = rawX;
                this.downRawY = rawY;
                this.downLeft = this.button.layoutParams.x;
                this.downTop = this.button.layoutParams.y;
                this.button.touchDownRawX = (int) rawX;
                this.button.touchDownRawY = (int) rawY;
                break;
            }
            case 1: {
            WindowManager.LayoutParams params;
            layoutParams = this.button.layoutParams;
            // lastX and lastY record where the window was left by the final move, and the tap test
            // below reads them.
            this.button.lastX = layoutParams.x;
            this.button.lastY = layoutParams.y;
                 // Moved by 20 px or more: snap to an edge; otherwise treat as a tap and open the popup
                 if (downLeft - 20 >= this.button.lastX || this.button.lastX >= this.downLeft + 20 || this.downTop - 20 >= button.lastY || this.button.lastY >= this.downTop + 20) {
                     // Example: a press at x 100 that is released at 119 stays inside the open
                     // band (80 < 119 < 120) and counts as a tap, while a release at 120 snaps.
                     // Clearing dragState lets the next event record savedX and savedY again.
                     this.button.dragState = 0;
                    float touchX = this.button.touchOffsetX;
                    int screenHeight = this.button.screenHeight;
                    // Integer division happens before the conversion to float, so a screenHeight
                    // of 1921 gives a threshold of 960. A rawY exactly equal to the threshold
                    // matches neither half, leaving the dragged position in place, although the
                    // layout is still pushed below.
                    float threshold = screenHeight / 2;

                    if (rawY < threshold) {
                        // Top quarter: the button keeps the finger's horizontal position and is
                        // pinned to y 0. Both arms of the docked check give the same value.
                        if (rawY < screenHeight / 4) {
                            this.button.layoutParams.x = (int) (rawX - touchX);
                            if (this.button.isDocked() && (this.button.orientation == 0 || this.button.orientation == 2)) {
                                this.button.layoutParams.y = 0;
                            } else {
                                this.button.layoutParams.y = 0;
                            }
                        } else {
                            // Middle band: the button snaps to the nearer side. The left edge is
                            // 0. The right edge is screenWidth, or screenWidth minus twice
                            // marginPx when docked with orientation 1 or 3; for example, 1080 −
                            // 2·40 = 1000.
                            if (rawX < this.button.screenWidth / 2) {
                                if (!this.button.isDocked() || this.button.orientation != 1 && this.button.orientation != 3) {
                                    this.button.layoutParams.x = 0;
                                } else {
                                    this.button.layoutParams.x = 0;
                                }
                            } else if (this.button.isDocked() && (this.button.orientation == 1 || this.button.orientation == 3)) {
                                this.button.layoutParams.x = this.button.screenWidth - this.button.marginPx * 2;
                            } else {
                                this.button.layoutParams.x = this.button.screenWidth;
                            }

                            // Vertically the button stays under the finger. When docked with
                            // orientation 0 or 2, marginPx is also subtracted: a rawY of 700, an
                            // offset of 30 and a margin of 40 give 630.
                            if (!this.button.isDocked()) {
                                this.button.layoutParams.y = (int) (rawY - this.button.touchOffsetY);
                            } else if (this.button.orientation == 0 || this.button.orientation == 2) {
                                this.button.layoutParams.y = (int) (rawY - this.button.touchOffsetY - this.button.marginPx);
                            } else {
                                this.button.layoutParams.y = (int) (rawY - this.button.touchOffsetY);
                            }
                        }
                    } else if (rawY > threshold) {
                        // Bottom quarter, judged by the distance to the bottom edge: with a height
                        // of 2000 and a rawY of 1600, the distance is 400, which is below 500.
                        // When docked in orientation 0 or 2, y becomes the height minus the
                        // navigation bar height, or the height minus twice marginPx when that bar
                        // height is 0. In every other case y is screenHeight.
                        if (screenHeight - rawY < screenHeight / 4) {
                            this.button.layoutParams.x = (int) (rawX - touchX);
                            if (this.button.isDocked()) {
                                if (this.button.orientation == 0 || this.button.orientation == 2) {
                                    if (FloatingMenu.navigationBarHeightOf(this.button) != 0) {
                                        this.button.layoutParams.y = screenHeight - FloatingMenu.navigationBarHeightOf(this.button);
                                    } else {
                                        this.button.layoutParams.y = screenHeight - this.button.marginPx * 2;
                                    }
                                } else {
                                    this.button.layoutParams.y = screenHeight;
                                }
                            } else {
                                this.button.layoutParams.y = screenHeight;
                            }
                        } else {
                            // Lower middle band: this uses the same side snap and vertical offset
                            // rules as the upper middle band.
                            if (rawX < this.button.screenWidth / 2) {
                                if (!this.button.isDocked() || this.button.orientation != 1 && this.button.orientation != 3) {
                                    this.button.layoutParams.x = 0;
                                } else {
                                    this.button.layoutParams.x = 0;
                                }
                            } else if (this.button.isDocked() && (this.button.orientation == 1 || this.button.orientation == 3)) {
                                this.button.layoutParams.x = this.button.screenWidth - this.button.marginPx * 2;
                            } else {
                                this.button.layoutParams.x = this.button.screenWidth;
                            }

                            if (!this.button.isDocked()) {
                                this.button.layoutParams.y = (int) (rawY - this.button.touchOffsetY);
                            } else if (this.button.orientation == 0 || this.button.orientation == 2) {
                                this.button.layoutParams.y = (int) (rawY - this.button.touchOffsetY - this.button.marginPx);
                            } else {
                                this.button.layoutParams.y = (int) (rawY - this.button.touchOffsetY);
                            }
                        }
                    }

                    params = this.button.layoutParams;
                    int x = params.x;
                    // The computed position only reaches the on-screen window through this call.
                    this.button.windowManager.updateViewLayout(this.button.rootView, params);
                }
                else{
                     // Tap: the menu is hidden and a full-screen (-1 is MATCH_PARENT), focusable
                     // popup is built around settingView.
                     if (this.button.menu != null) {
                         this.button.menu.setVisibility(View.GONE);
                         this.button.menu.isShowing = false;
                     }

                     params = this.button.layoutParams;
                     // The stored origin is moved to maxX and maxY. The button window is then
                     // removed rather than updated with it.
                     params.x = this.button.maxX;
                     params.y = this.button.maxY;
                     this.button.popup = new PopupWindow(this.button.settingView, -1, -1, true);
                     this.button.popup.setOutsideTouchable(true);
                     this.button.popup.setTouchable(true);
                     // On the platform, an outside-touchable PopupWindow needs a non-null
                     // background before it reacts to touches outside its content. An empty
                     // BitmapDrawable satisfies that.
                     this.button.popup.setBackgroundDrawable(new BitmapDrawable());
                     // With clipping disabled, the full-screen popup may extend past the screen
                     // bounds.
                     this.button.popup.setClippingEnabled(false);
                     this.button.popup.setTouchInterceptor(new TouchDismissListener(this));
                     this.button.popup.setContentView(this.button.settingView);
                     // savedX is clamped to the range −maxX to maxX. For example, with a maxX of
                     // 500, a savedX of −720 becomes −500 and 720 becomes 500. savedY is clamped
                     // the same way below.
                     if (Math.abs(this.button.savedX) > this.button.maxX) {
                         if (this.button.savedX > 0) {
                             this.button.savedX = this.button.maxX;
                         } else {
                             this.button.savedX = -this.button.maxX;
                         }
                     }

                     if (Math.abs(this.button.savedY) > this.button.maxY) {
                         if (this.button.savedY > 0) {
                             this.button.savedY = this.button.maxY;
                         } else {
                             this.button.savedY = -this.button.maxY;
                         }
                     }

                     // The button window is taken off the screen while the popup is open. Gravity
                     // 17 is CENTER, so the popup is centred with no offset.
                     this.button.windowManager.removeView(this.button.rootView);
                     if (this.button.popup != null) {
                         this.button.popup.showAtLocation(this.button.settingView, 17, 0, 0);
                     }

                     // Only one timer runs at a time. PopupRefreshTask fires at once and then
                     // every 100 ms, posting to messageHandler. That handler cancels both the task
                     // and the timer and clears them once the popup is no longer showing, so the
                     // next tap creates them again.
                     if (this.button.timer == null) {
                         this.button.timer = new Timer();
                         this.button.refreshTask = new PopupRefreshTask(this.button);
                         this.button.timer.schedule(this.button.refreshTask, 0L, 100L);
                     }

                     this.button.popup.setOnDismissListener(new DismissListener(this));
                 }

                // Both the snap and the tap path arrive here. Pending hide callbacks are dropped,
                // and a new Handler on the touch thread's looper runs the slide animation with the
                // release coordinates after 5000 ms.
                if (this.button.rootView != null && this.button.context != null) {
                    if (this.button.hideHandler != null) {
                        this.button.hideHandler.removeCallbacksAndMessages(null);
                    }
                    this.button.hideHandler = new Handler();
                    this.button.hideHandler.postDelayed(new SlideAnimationRunnable(this, rawY, rawX), 5000L);
                }
                this.button.iconView.invalidate();
                break;
            }
            // ACTION_MOVE (2): the pending slide is cancelled so the button does not animate
            // mid-drag. The new origin is the down origin plus the finger delta: a downLeft of
            // 200, a downRawX of 500 and a rawX of 560 give x 260. This branch returns early, so
            // only down and up reach the rootView invalidate at the end.
            case 2:
                if (this.button.hideHandler != null) {
                    this.button.hideHandler.removeCallbacksAndMessages(null);
                }

                int moveX = (int) (rawX - this.downRawX);
                int moveY = (int) (rawY - this.downRawY);

                WindowManager.LayoutParams lp = this.button.layoutParams;
                lp.x = this.downLeft + moveX;
                lp.y = this.downTop + moveY;
                this.button.dragState = 1;
                this.button.windowManager.updateViewLayout(this.button.rootView, lp);
                this.button.iconView.invalidate();
                return true;
            // Any other action, such as a cancel, is consumed without moving the window.
            default:
                return true;
        }
        this.button.rootView.invalidate();
        return true;
    }
}
