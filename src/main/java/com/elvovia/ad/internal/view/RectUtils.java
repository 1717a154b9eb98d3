/*
 * Returns a Rect's area as width times height; for example (10,20,40,60) gives 30 × 40 = 1200.
 */
package com.elvovia.ad.internal.view;

import android.graphics.Rect;

import androidx.annotation.NonNull;

// 矩形の面積を返す
public final class RectUtils {
    public static int area(@NonNull Rect r) {
        return (r.right - r.left) * (r.bottom - r.top);
    }
}
