/*
 * A full-screen translucent dialog that reports its own display and back presses to its owner. It
 * casts that owner to DismissDialogListener, so any owner passed in must implement that type.
 */
package com.elvovia.ad.internal.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.elvovia.ad.DismissDialogListener;
import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.FiveAdFormat;

public final class AdDialog extends Dialog {

    /**
     * 自分自身の持ち主。<br>
     */
    public final AdDialogHolder.DialogOwner owner;

    /**
     * コンストラクタ。<br>
     */
    public AdDialog(
            @NonNull final Context context,
            @NonNull final AdDialogHolder.DialogOwner owner) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.owner = owner;
    }

    /**
     * ダイアログが画面に表示された際に呼ばれるメソッド。<br>
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final DismissDialogListener l = (DismissDialogListener) owner;
        l.onShown();
        // Timers start only when the window attaches, not at construction, and each null timer is
        // skipped.
        if (l.firstTimer != null) {
            l.firstTimer.start();
        }
        if (l.secondTimer != null) {
            l.secondTimer.start();
        }
    }

    /**
     * 戻るキーが押された際に呼ばれるメソッド。
     */
    @Override
    public void onBackPressed() {
        // 動画リワード広告では、報酬が付与されるまで戻るキーを無効にする
        DismissDialogListener l = (DismissDialogListener) owner;
        // super.onBackPressed is never called, so the framework's default dismissal does not
        // happen. The key's only effect is onDismissed, and any exception from the checks or the
        // callback is reported instead of thrown.
        try {
            if (l.adParams.adInfo.format != FiveAdFormat.VIDEO_REWARD || l.rewardTracker.isRewarded()) {
                l.onDismissed();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
