/*
 * Turns a dialog's dismissal into an onDismissed call on the holder's owner, and reports any
 * exception the callback throws instead of letting it escape.
 */
package com.elvovia.ad.internal.view;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.elvovia.ad.DismissDialogListener;
import com.elvovia.ad.ErrorReporter;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final AdDialogHolder host;

    public DismissListener(@NonNull final AdDialogHolder host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast sits outside the try, so an owner that is not a DismissDialogListener throws
        // rather than being reported.
        DismissDialogListener l = (DismissDialogListener) host.owner;
        try {
            l.onDismissed();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
