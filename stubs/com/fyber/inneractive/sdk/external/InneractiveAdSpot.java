/* Stand-in for a Fyber ad spot (called members only): requests fill from standin.PlainAd for its unit controller. */
package com.fyber.inneractive.sdk.external;

import standin.PlainAd;

public final class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController unitController;
    private RequestListener requestListener;
    private String requestedSpotId;
    private boolean ready;
    private boolean destroyed;

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        if (controller instanceof InneractiveFullscreenUnitController) {
            ((InneractiveFullscreenUnitController) controller).spot = this;
        }
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        requestedSpotId = request.spotId;
        PlainAd.load("Fyber", filled -> {
            if (destroyed || requestListener == null) return;
            ready = filled;
            if (filled) {
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    void used() {
        ready = false;
    }

    public String getRequestedSpotId() {
        return requestedSpotId;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return ready ? unitController : null;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
