/* Stand-in for the Facebook SDK's FacebookRequestError: why a Graph request failed (Graph's code; no sub-code: -1). */
package com.facebook;

public final class FacebookRequestError {
    public final int errorCode;
    public final String errorMessage;

    public FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return -1;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
