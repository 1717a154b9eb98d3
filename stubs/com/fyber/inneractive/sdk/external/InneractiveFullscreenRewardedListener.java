/* Stand-in for Fyber's rewarded listener (called members only). */
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullscreenRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}
