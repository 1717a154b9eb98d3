/*
 * Draws a small rounded text badge over another view by wrapping that view in a FrameLayout and
 * adding itself on top as a sibling. The constructor does the wrapping and leaves the badge
 * hidden. show() applies the background, derives gravity and margins from badgePosition and the
 * margin fields, and makes the badge visible, while hide() only clears visibility. The position,
 * margin and color setters store values that take effect at the next show().
 */
package app.dispatch2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.appcompat.widget.AppCompatTextView;

public  final class BadgeView extends AppCompatTextView {
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    public static final int defaultBadgeColor = Color.parseColor("#FFFF0000");
    /**
     * Static and rebuilt by each constructor call, so all badges share the most recently created
     * pair of fades.
     */
    public static AlphaAnimation fadeInAnimation;
    public static AlphaAnimation fadeOutAnimation;
    public Context context;
    /**
     * Expected to be one of the POSITION_ constants, 1 to 5. Any other value leaves the layout
     * params with default gravity and zero margins.
     */
    public int badgePosition;
    public int verticalBadgeMargin;
    public int horizontalBadgeMargin;
    public int badgeBackgroundColor;
    public ShapeDrawable defaultBackground;
    public boolean shown;
    public View target;

    public BadgeView(Context ctx, View view) {
        super(ctx, null, android.R.attr.textViewStyle);
        context = ctx;
        target = view;
        badgePosition = POSITION_TOP_RIGHT;
        // Margins are in pixels and start at 0, because 0 dp converts to 0 px at any density.
        verticalBadgeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        horizontalBadgeMargin = verticalBadgeMargin;
        badgeBackgroundColor = defaultBadgeColor;
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(200);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(200);

        shown = false;

        // With a target, the badge starts hidden inside the wrapper. Without one it has no parent
        // here and is shown at once.
        if (target != null) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            ViewParent targetparent = target.getParent();

            FrameLayout frameLayout = new FrameLayout(context);
            // For a TabWidget the badge goes on the first tab view, which must be a ViewGroup, and
            // the wrapper fills that tab's bounds.
            if (target instanceof TabWidget) {
                target = ((TabWidget) target).getChildTabViewAt(0);
                ((ViewGroup) target).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                setVisibility(View.GONE);
                frameLayout.addView(this);
            } else {
                // The target must already have a ViewGroup parent. The wrapper is inserted at the
                // target's old index with its old layout params, so it takes the target's place in
                // the layout.
                ViewGroup group = (ViewGroup) targetparent;
                int index = group.indexOfChild(target);
                group.removeView(target);

                group.addView(frameLayout, index, layoutParams);
                frameLayout.addView(target);
                setVisibility(View.GONE);
                // Added after the target, so the badge draws above it.
                frameLayout.addView(this);
                group.invalidate();
            }

        } else {

            show();
        }
    }

    private ShapeDrawable getDefaultBackground() {
        // All eight corner radii are 8 dp, for example 16 px at density 2.0, and the fill uses the
        // current badgeBackgroundColor.
        int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeBackgroundColor);

        return drawable;
    }

    public final void hide() {
        setVisibility(View.GONE);
        shown = false;
    }

    @Override
    public final boolean isShown() {
        return shown;
    }

    public final void show() {
        // A background set from outside is kept. The default shape is built once and then reused.
        if (getBackground() == null) {
            if (defaultBackground == null) {
                defaultBackground = getDefaultBackground();
            }

            setBackgroundDrawable(defaultBackground);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Each corner case puts margins only on the two sides touching that corner. For example,
        // TOP_RIGHT with margin 6 gives left 0, top 6, right 6, bottom 0. CENTER ignores the
        // margins.
        switch (badgePosition) {

            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.setMargins(horizontalBadgeMargin, 0, 0, verticalBadgeMargin);
                break;

            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0, 0, horizontalBadgeMargin, verticalBadgeMargin);
                break;

            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;

            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.setMargins(horizontalBadgeMargin, verticalBadgeMargin, 0, 0);
                break;

            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0, verticalBadgeMargin, horizontalBadgeMargin, 0);
                break;
        }

        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
        shown = true;
    }

    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    /**
     * Rebuilds the default shape in the new color, but show() applies it only while the view has
     * no background.
     */
    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeBackgroundColor = badgeColor;
        defaultBackground = getDefaultBackground();
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
    }

    public int getHorizontalBadgeMargin() {
        return horizontalBadgeMargin;
    }

    public View getTarget() {
        return target;
    }

    public int getVerticalBadgeMargin() {
        return verticalBadgeMargin;
    }

    public void setBadgeMargin(int badgeMargin) {
        this.horizontalBadgeMargin = badgeMargin;
        this.verticalBadgeMargin = badgeMargin;
    }

}
