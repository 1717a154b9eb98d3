/*
 * Holds four TextView references fixed at construction, so one object can carry them together.
 */
package app.dispatch2;

import android.widget.TextView;

public final class TextViewHolder {

    public final TextView firstView;

    public final TextView secondView;

    public final TextView thirdView;

    public final TextView fourthView;

    public TextViewHolder(TextView firstView, TextView secondView, TextView thirdView, TextView fourthView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }
}
