/*
 * Picks, from a position along the floating window's main axis and one along its cross axis, which
 * way to slide the window's arrow image and, if shown, its badge. It starts a one-second translate
 * animation by half the arrow's size. Positions within a quarter of mainSize from either end slide
 * vertically, up near the start and down near the end. Other positions slide horizontally: left
 * when crossPosition is in the first half of crossSize, right otherwise. window.attachAndCheck()
 * is called before each choice; when offsetC is not the pair a branch expects, a true result from
 * a second call stops the animation.
 */
package app.dispatch2;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Holds the two positions given at construction; run reads all other state from owner.window at
 * the moment it executes.
 */
public final class PanelSnapRunnable implements Runnable {
    /**
     * Position across the main axis, compared with half of window.crossSize to pick left or right.
     */
    public final float crossPosition;
    public final FloatWindowTouchListener owner;
    /**
     * Position along the main axis, compared with half and quarter fractions of window.mainSize.
     */
    public final float position;

    public PanelSnapRunnable(final FloatWindowTouchListener owner, final float position, final float crossPosition) {
        this.owner = owner;
        this.position = position;
        this.crossPosition = crossPosition;
    }

    /**
     * Worked example with mainSize 1000: n2 is 500 and the quarter mark is 250. Position 100
     * slides up, 300 or 600 slide sideways, and 800 slides down because 1000 − 800 = 200 < 250.
     */
    @Override // java.lang.Runnable
    public final void run() {
        Animation animation;
        // mainSize is read once here for the first half; the second-half test reads it again from
        // the window.
        int n = this.owner.window.mainSize;
        int n2 = n / 2;
        if (this.position < n2) {
            // n / 4 uses integer division, so a mainSize of 1002 gives 250.
            if (this.position < n / 4) {
                // The result of this call is ignored; offsetC is read only after it.
                this.owner.window.attachAndCheck();
                // offsetC 1 or 3 animates without calling attachAndCheck a second time.
                if (this.owner.window.offsetC == 1 || this.owner.window.offsetC == 3) {
                    // Shifts the arrow up by half its height using integer division: a 45-pixel
                    // arrow moves 22 pixels.
                    animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)(0 - this.owner.window.arrowImage.getHeight() / 2));
                    // setFillAfter keeps the arrow at its shifted place after the animation ends
                    // instead of jumping back.
                    animation.setFillAfter(true);
                    animation.setDuration(1000L);
                    this.owner.window.arrowImage.startAnimation(animation);
                    // The same Animation object is started on the badge, so both move together; a
                    // null or hidden badge is skipped.
                    if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                        this.owner.window.badge.startAnimation(animation);
                        return;
                    }
                    return;
                }
                // For any other offsetC, a second attachAndCheck() call returning true ends the
                // run with no animation.
                if (this.owner.window.attachAndCheck()) {
                    return;
                }
                animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)(0 - this.owner.window.arrowImage.getHeight() / 2));
                animation.setFillAfter(true);
                animation.setDuration(1000L);
                this.owner.window.arrowImage.startAnimation(animation);
                if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                    this.owner.window.badge.startAnimation(animation);
                    return;
                }
                return;
            }
            else {
                // Middle zone of the first half, where the slide is horizontal.
                this.owner.window.attachAndCheck();
                int n3 = this.owner.window.offsetC;
                int x = this.owner.window.layoutParams.x;
                // Here offsetC 0 or 2 is the pair that animates without a second attachAndCheck()
                // call.
                if (n3 == 0 || this.owner.window.offsetC == 2) {
                    // crossSize / 2 is integer division: with crossSize 721 the split is at 360,
                    // so a crossPosition of 360 slides right.
                    if (this.crossPosition < this.owner.window.crossSize / 2) {
                        // A negative X offset moves the arrow left by half its width.
                        animation = new TranslateAnimation(0.0f, (float)(0 - this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                    else {
                        // A positive X offset moves it right by half its width.
                        animation = new TranslateAnimation(0.0f, (float)(this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                }
                else {
                    // This is the same second check as in the vertical case; a true result leaves
                    // the arrow unmoved.
                    if (this.owner.window.attachAndCheck()) {
                        return;
                    }
                    // The left/right choice here matches the offsetC 0 or 2 branch above.
                    if (this.crossPosition < this.owner.window.crossSize / 2) {
                        animation = new TranslateAnimation(0.0f, (float)(0 - this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                    else {
                        animation = new TranslateAnimation(0.0f, (float)(this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                }
            }
        }
        else {
            // Reached only when position is not below n2, so a position exactly equal to n2
            // returns with no animation.
            if (!(this.position > n2)) {
                return;
            }
            // The distance from the far end, mainSize - position, is tested against a quarter of
            // mainSize, mirroring the test at the start side.
            if (this.owner.window.mainSize - this.position < this.owner.window.mainSize / 4) {
                this.owner.window.attachAndCheck();
                if (this.owner.window.offsetC == 1 || this.owner.window.offsetC == 3) {
                    // A positive Y offset moves the arrow down by half its height.
                    animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)(this.owner.window.arrowImage.getHeight() / 2));
                    animation.setFillAfter(true);
                    animation.setDuration(1000L);
                    this.owner.window.arrowImage.startAnimation(animation);
                    if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                        this.owner.window.badge.startAnimation(animation);
                        return;
                    }
                    return;
                }
                if (this.owner.window.attachAndCheck()) {
                    return;
                }
                // Same downward slide, reached only when the second attachAndCheck() call returns
                // false.
                animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)(this.owner.window.arrowImage.getHeight() / 2));
                animation.setFillAfter(true);
                animation.setDuration(1000L);
                this.owner.window.arrowImage.startAnimation(animation);
                if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                    this.owner.window.badge.startAnimation(animation);
                    return;
                }
                return;
            }
            else {
                // Middle zone of the second half; this branch behaves the same as the middle zone
                // of the first half.
                this.owner.window.attachAndCheck();
                int n4 = this.owner.window.offsetC;
                int x2 = this.owner.window.layoutParams.x;
                if (n4 == 0 || this.owner.window.offsetC == 2) {
                    if (this.crossPosition < this.owner.window.crossSize / 2) {
                        animation = new TranslateAnimation(0.0f, (float)(0 - this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                    else {
                        animation = new TranslateAnimation(0.0f, (float)(this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                }
                else {
                    // For offsetC values other than 0 or 2, a true result here stops the run
                    // before any sideways slide.
                    if (this.owner.window.attachAndCheck()) {
                        return;
                    }
                    if (this.crossPosition < this.owner.window.crossSize / 2) {
                        animation = new TranslateAnimation(0.0f, (float)(0 - this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                    else {
                        // Right-hand slide, taken when crossPosition is at or beyond the integer
                        // half of crossSize.
                        animation = new TranslateAnimation(0.0f, (float)(this.owner.window.arrowImage.getWidth() / 2), 0.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        this.owner.window.arrowImage.startAnimation(animation);
                        if (this.owner.window.badge != null && this.owner.window.badge.shown) {
                            this.owner.window.badge.startAnimation(animation);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }
}
