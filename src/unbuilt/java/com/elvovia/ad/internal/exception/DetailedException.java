/*
 * Exception carrying an AdErrorCode beside its message. toString appends the code and any cause's
 * text directly after the standard message, with no separator.
 */
package com.elvovia.ad.internal.exception;

import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdErrorCode;

public class DetailedException extends Exception {
    public final AdErrorCode errorCode;

    public DetailedException(AdErrorCode errorCode, @Nullable String detail) {
        super(detail, null);
        this.errorCode = errorCode;
    }

    @Override
    public final String toString() {
        return super.toString() + errorCode.toString() + (getCause() == null ? "" : getCause().toString());
    }
}
