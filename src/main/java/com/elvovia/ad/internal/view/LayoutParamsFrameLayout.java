/*
 * A FrameLayout whose one-argument addView applies a preset LayoutParams, so callers can add
 * children without passing params each time.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * フレームレイアウトにaddViewする際のLayoutParamsを指定できるようにしたもの。<br>
 * LayoutParamsなしでaddViewされたViewには、コンストラクタで渡したLayoutParamsを使う。
 */
public final class LayoutParamsFrameLayout extends FrameLayout {
    @NonNull
    public FrameLayout.LayoutParams layoutParams;

    public LayoutParamsFrameLayout(
            @NonNull Context context,
            @NonNull FrameLayout.LayoutParams layoutParams) {
        super(context);
        this.layoutParams = layoutParams;
    }

    /**
     * Only this overload is replaced, so other addView overloads keep FrameLayout's defaults.
     * Every child added through it shares the same params object.
     */
    @Override
    public void addView(View child) {
        super.addView(child, layoutParams);
    }
}
