/*
 * Draws a circular progress indicator: a filled disc, a thin arc for the remaining share and a 5
 * px arc for the elapsed share, both measured from the top. updateProgress stores position and
 * total and requests a redraw. onSizeChanged recomputes the drawing bounds.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.internal.ProgressListener;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutObjectCountCircle;

public final class ProgressRingView extends View implements ProgressListener {

    public final Paint backgroundPaint;
    public final Paint progressPaint;
    public final Paint fillPaint;
    /**
     * Starting at 1 of 1 keeps the divisor in onDraw nonzero before any update, and draws a full
     * progress ring.
     */
    public int progress = 1;
    public int total = 1;
    public RectF bounds;

    @NonNull
    public final AdContext adInfo;

    public ProgressRingView(final Context context, @NonNull CustomLayoutObjectCountCircle circle, @NonNull AdContext adInfo) {
        super(context);
        this.adInfo = adInfo;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ColorParser.parse(circle.circleRemainingColorArgb));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setColor(ColorParser.parse(circle.circleProgressColorArgb));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(5f);
        fillPaint = new Paint();
        fillPaint.setColor(ColorParser.parse(circle.circleBackgroundColorArgb));
        // Width and height are still 0 here, so the bounds are (5,5,-5,-5) until onSizeChanged
        // sets them from the real size.
        bounds = new RectF(5f, 5f, getWidth() - 5f, getHeight() - 5f);
    }

    @Override
    public void updateProgress(final int positionMs, final int durationMs) {
        progress = positionMs;
        total = durationMs;
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // onDraw()はmainスレッドだけで呼ばれる。
        super.onDraw(canvas);
        canvas.drawOval(bounds, fillPaint);
        // Sweeps are whole degrees from integer math. For example, 2500 of 10000 gives 90: the
        // remaining arc runs 270 degrees counter-clockwise from the top and the progress arc 90
        // degrees clockwise, so together they close the circle.
        canvas.drawArc(bounds, 270, -(360 - progress * 360 / total), false, backgroundPaint);
        canvas.drawArc(bounds, -90, progress * 360 / total, false, progressPaint);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            // The 5 px inset on each side keeps the 5 px progress stroke, which is centered on the
            // path, inside the view.
            bounds = new RectF(5f, 5f, w - 5f, h - 5f);
            invalidate();
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }
}
