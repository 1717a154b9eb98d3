/*
 * Bundles the pieces of a full-screen ad dialog: the owner, a background layout tinted with the
 * window color, the caller-supplied content layout and an AdDialog bound to the same owner. The
 * constructor builds the background layout and the dialog itself, so each holder creates its own
 * dialog. Insets2 holds four fixed edge values.
 */
package com.elvovia.ad.internal.view;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 背景色付きのレイアウトとコンテンツ用のレイアウト、表示するダイアログをまとめて保持するクラス。<br>
 */
public final class AdDialogHolder {

    /**
     * ダイアログの持ち主。<br>
     */
    @NonNull
    public final DialogOwner owner;

    /**
     * ダイアログ全体の背景色を持つFrameLayout。<br>
     */
    @NonNull
    public final FrameLayout backgroundLayout;

    /**
     * コンテンツ用のFrameLayout。<br>
     */
    @NonNull
    public final FrameLayout contentLayout;

    /**
     * 実際に表示されるダイアログ。<br>
     */
    @NonNull
    public final AdDialog dialog;

    /**
     * @param activity              ダイアログを表示するActivity。
     * @param owner                 ダイアログの持ち主。
     * @param contentLayout         コンテンツ用のレイアウトビュー。
     * @param windowBackgroundColor 背景色。
     */
    public AdDialogHolder(
            @NonNull final Activity activity,
            @NonNull final DialogOwner owner,
            @NonNull final FrameLayout contentLayout,
            final int windowBackgroundColor) {

        this.owner = owner;

        backgroundLayout = new FrameLayout(activity);
        backgroundLayout.setBackgroundColor(windowBackgroundColor);

        this.contentLayout = contentLayout;

        // The dialog gets the same owner as this holder, so AdDialog and DismissListener both call
        // back into one object.
        dialog = new AdDialog(activity, owner);
    }

    /**
     * Because Insets2 is a non-static inner class, an instance can only be created through an
     * existing AdDialogHolder.
     */
    public final class Insets2 {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Insets2(final int left, final int top, final int right, final int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * ダイアログの持ち主を表すインターフェース。<br>
     */
    public interface DialogOwner {

    }

}
