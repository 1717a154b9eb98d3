/* Stand-in for Mintegral's reward info (passed to the close callbacks; no member is called). */
package com.mbridge.msdk.out;

public final class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }
}
