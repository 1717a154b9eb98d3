/* Stand-in for Mintegral's splash load listener (called members only). */
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void isSupportZoomOut(MBridgeIds ids, boolean supportZoomOut);

    void onLoadFailed(MBridgeIds ids, String message, int reqType);

    void onLoadSuccessed(MBridgeIds ids, int reqType);
}
