/*
 * Slides a floating icon view, and its menu when that is showing, by half the icon's size toward a
 * screen edge chosen from a given point. The vertical position splits the screen into a top
 * quarter, a bottom quarter and a middle band. The top and bottom quarters move the icon up or
 * down. The middle band moves it left or right depending on the horizontal offset. Each animation
 * lasts 1000 ms and keeps its end state, and all the state it reads lives on the owner's
 * FloatingMenu.
 */
package app.sdk.ui;

import android.view.animation.TranslateAnimation;

public final class SlideAnimationRunnable implements Runnable {
    public final DragTouchListener owner;
    /**
     * Vertical coordinate in pixels; compared against screenHeight to pick the top quarter, the
     * bottom quarter or the middle band.
     */
    public final float position;
    /**
     * Horizontal coordinate; read only in the middle band, where a value below half of screenWidth
     * slides the icon left and any other value slides it right.
     */
    public final float offset;

    public SlideAnimationRunnable(DragTouchListener owner, float position, float offset) {
        this.owner = owner;
        this.position = position;
        this.offset = offset;
    }

    @Override 
    public final void run() {
        FloatingMenu host = this.owner.button;
        int screenHeight = host.screenHeight;
        // screenHeight / 2 is integer division before widening, so 1921 gives 960.0; a position
        // exactly equal to half matches neither branch and nothing animates.
        float half = screenHeight / 2;
        float position = this.position;
        float offset = this.offset;
        if (position < half) {
            // Top-quarter test, also integer division: with screenHeight 1920 the cutoff is 480,
            // so position 300 slides up while 700 falls to the middle band.
            if (position < screenHeight / 4) {
                host.isDocked();
                int orientation = host.orientation;
                // Orientations 1 and 3 always get the vertical slide here; any other orientation
                // gets it only when isDocked() reports false.
                if (orientation == 1 || orientation == 3) {
                    // Absolute pixel deltas: Y goes from 0 to minus half the icon height, which
                    // uses integer division (a 101-px icon moves 50 px up), while X stays
                    // unchanged.
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0 - host.iconView.getHeight() / 2);
                    // fillAfter keeps the icon drawn at its shifted place once the animation ends
                    // instead of snapping back; the view's layout position itself is not changed.
                    animation.setFillAfter(true);
                    animation.setDuration(1000L);
                    host.iconView.startAnimation(animation);
                    FloatingMenu menu = host.menu;
                    // The same animation object is started on the menu so both move together; a
                    // missing or hidden menu is skipped.
                    if (menu != null && menu.isShowing) {
                        menu.startAnimation(animation);
                    }
                } else if (!host.isDocked()) {
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0 - host.iconView.getHeight() / 2);
                    animation.setFillAfter(true);
                    animation.setDuration(1000L);
                    host.iconView.startAnimation(animation);
                    FloatingMenu menu = host.menu;
                    if (menu != null && menu.isShowing) {
                        menu.startAnimation(animation);
                    }
                }
            } else {
                host.isDocked();
                int orientation = host.orientation;
                int x = host.layoutParams.x;
                // Middle band: orientations 0 and 2 always get a horizontal slide, other
                // orientations only when isDocked() is false.
                if (orientation == 0 || orientation == 2) {
                    // Side choice: with screenWidth 1080 the split is 540, so offset 200 slides
                    // left by half the icon width (a 120-px icon moves -60 px) and offset 900
                    // slides right.
                    if (offset < host.screenWidth / 2) {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 0 - host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    }
                } else if (!host.isDocked()) {
                    if (offset < host.screenWidth / 2) {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 0 - host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    }
                }
            }
        } else if (position > half) {
            // Measures distance to the bottom edge: with screenHeight 1920, position 1700 leaves
            // 220, under 480, so the icon slides down; position 1200 leaves 720 and takes the
            // middle band.
            if (screenHeight - position < screenHeight / 4) {
                host.isDocked();
                int orientation = host.orientation;
                if (orientation == 1 || orientation == 3) {
                    // A positive Y delta of half the icon height moves the icon down toward the
                    // bottom edge.
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, host.iconView.getHeight() / 2);
                    animation.setFillAfter(true);
                    animation.setDuration(1000L);
                    host.iconView.startAnimation(animation);
                    FloatingMenu menu = host.menu;
                    if (menu != null && menu.isShowing) {
                        menu.startAnimation(animation);
                    }
                } else if (!host.isDocked()) {
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, host.iconView.getHeight() / 2);
                    animation.setFillAfter(true);
                    animation.setDuration(1000L);
                    host.iconView.startAnimation(animation);
                    FloatingMenu menu = host.menu;
                    if (menu != null && menu.isShowing) {
                        menu.startAnimation(animation);
                    }
                }
            } else {
                host.isDocked();
                int orientation = host.orientation;
                int x = host.layoutParams.x;
                // Same orientation and side rules as the upper middle band, so both halves of the
                // band behave alike.
                if (orientation == 0 || orientation == 2) {
                    if (offset < host.screenWidth / 2) {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 0 - host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    }
                } else if (!host.isDocked()) {
                    if (offset < host.screenWidth / 2) {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, 0 - host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(0.0f, host.iconView.getWidth() / 2, 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        host.iconView.startAnimation(animation);
                        FloatingMenu menu = host.menu;
                        if (menu != null && menu.isShowing) {
                            menu.startAnimation(animation);
                        }
                    }
                }
            }
        }
    }
}
