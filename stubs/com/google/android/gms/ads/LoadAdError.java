/* Stand-in for Google Mobile Ads' load error (called members only). */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** The request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
