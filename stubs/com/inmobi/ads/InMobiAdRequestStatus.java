/* Stand-in for InMobi's request status (called members only). */
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
