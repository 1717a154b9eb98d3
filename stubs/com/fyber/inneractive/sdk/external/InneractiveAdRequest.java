/* Stand-in for a Fyber ad request (called members only). */
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
