/*
 * Holds the immutable text settings for one custom layout object: the text, the textColorArgb and
 * backgroundColorArgb strings, a gravity code, frame and overlay flags, and an optional fontSize
 * and tvsHackHorizontalSpace. The constructor turns unset inputs into defaults, so readers of
 * gravity, isRenderFrame and isOverlay never need to handle an absent value. toString shows
 * gravity codes as names.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CustomLayoutObjectText {
    @NonNull
    public final String text;
    @NonNull
    public final String textColorArgb;
    @NonNull
    public final String backgroundColorArgb;
    @NonNull
    public final int gravity;
    public final boolean isRenderFrame;
    public final boolean isOverlay;
    @Nullable
    public final Integer fontSize;
    @Nullable
    public final Integer tvsHackHorizontalSpace;

    public CustomLayoutObjectText(@NonNull String text,
                                  @NonNull String textColorArgb,
                                  @NonNull String backgroundColorArgb,
                                  @Nullable int gravity,
                                  @Nullable Boolean isRenderFrame,
                                  @Nullable Boolean isOverlay,
                                  @Nullable Integer fontSize,
                                  @Nullable Integer tvsHackHorizontalSpace) {
        this.text = text;
        this.textColorArgb = textColorArgb;
        this.backgroundColorArgb = backgroundColorArgb;
        // Gravity is a primitive int and cannot be null, so 0 marks an unset value. It becomes 1,
        // which toString prints as CENTER. For example, passing 0 stores 1, and passing 3 stores
        // 3.
        if (gravity == 0) {
            this.gravity = 1;
        } else {
            this.gravity = gravity;
        }
        // A null isRenderFrame defaults to true. A non-null value is unboxed as given.
        this.isRenderFrame = isRenderFrame == null ? true : isRenderFrame;
        // A null isOverlay defaults to false, so overlay is off unless it is set explicitly.
        this.isOverlay = isOverlay == null ? false : isOverlay;
        this.fontSize = fontSize;
        this.tvsHackHorizontalSpace = tvsHackHorizontalSpace;
    }

    @Override
    public String toString() {
        // Gravity 1, 2 and 3 print as CENTER, START and END. Any other value prints the literal
        // text null. A null fontSize or tvsHackHorizontalSpace also prints as null.
        return "CustomLayoutObjectText{" +
                "text='" + text + '\'' +
                ", textColorArgb='" + textColorArgb + '\'' +
                ", backgroundColorArgb='" + backgroundColorArgb + '\'' +
                ", gravity='" + ((gravity == 1) ? "CENTER" : (((gravity == 2) ? "START" : (((gravity == 3) ? "END" : "null"))))) + '\'' +
                ", isRenderFrame='" + isRenderFrame + '\'' +
                ", fontSize='" + fontSize + '\'' +
                ", tvsHackHorizontalSpace=" + tvsHackHorizontalSpace +
                '}';
    }
}
