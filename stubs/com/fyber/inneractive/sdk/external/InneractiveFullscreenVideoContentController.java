/* Stand-in for Fyber's video content controller (called members only). */
package com.fyber.inneractive.sdk.external;

public final class InneractiveFullscreenVideoContentController {
    VideoContentListener listener;

    public void setEventsListener(VideoContentListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
