/*
 * Draws a countdown badge: a ProgressRingView fills the view, with centered text on top showing
 * the whole seconds left. Progress updates go to both children. The text size follows the view's
 * height, scaled by a factor picked once from the video length so that longer numbers still fit.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.internal.ProgressListener;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutObjectCountCircle;

import java.util.Locale;

/**
 * カウントダウンを描画するView
 */
public final class CountdownView extends FrameLayout implements ProgressListener {

    public final ProgressRingView progressRing;
    public final TextView timerText;
    public final float textScale;

    @NonNull
    public final AdContext adInfo;

    public CountdownView(
            final Context context,
            @NonNull CustomLayoutObjectCountCircle circle,
            final int videoDurationMs,
            @NonNull AdContext adInfo) {
        super(context);
        this.adInfo = adInfo;
        progressRing = new ProgressRingView(context, circle, adInfo);
        addView(progressRing, new FrameLayout.LayoutParams(-1, -1));
        timerText = new TextView(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
        // A newly built view has height 0, so the text starts at size 0. onSizeChanged sets the
        // real size once layout gives the view a height.
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() * 0.8f);
        timerText.setTextColor(ColorParser.parse(circle.countTextColorArgb));
        timerText.setSingleLine();
        addView(timerText, flp);
        // For example, 125000 ms gives 0.5, 45000 gives 0.65 and 9000 gives 0.8. With a 100 px
        // tall view, 45000 ms yields 65 px text.
        if (videoDurationMs >= 100 * 1000) {
            // 100秒以上のときは、フォントサイズを小さくする
            textScale = 0.5f;
        } else if (videoDurationMs >= 10 * 1000) {
            // 10秒以上のときは、フォントサイズを少し小さくする
            textScale = 0.65f;
        } else {
            // そうでないときは通常のフォントサイズ
            textScale = 0.8f;
        }
    }

    @Override
    public void updateProgress(final int positionMs, final int durationMs) {
        // Integer division truncates: 30000 total at 12500 played shows 17, and the last partial
        // second shows 0.
        final int leftSec = (durationMs - positionMs) / 1000;
        timerText.setText(String.format(Locale.ENGLISH, "%d", leftSec));

        progressRing.updateProgress(positionMs, durationMs);
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            // Errors are reported rather than thrown, so a sizing failure does not break layout.
            timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() * textScale);
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }
}
