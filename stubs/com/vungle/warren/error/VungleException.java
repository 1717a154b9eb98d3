/* Stand-in for Vungle's exception (called members only). */
package com.vungle.warren.error;

public final class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    public static final int AD_UNABLE_TO_PLAY = 10;

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        // The message only carries the number, while Vungle's own exception describes each code in
        // text.
        super("vungle error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
