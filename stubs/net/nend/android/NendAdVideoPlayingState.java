/* Stand-in for nend's playing state (called members only). */
package net.nend.android;

public final class NendAdVideoPlayingState {
    private NendAdVideoPlayingStateListener listener;

    public void setPlayingStateListener(NendAdVideoPlayingStateListener listener) {
        this.listener = listener;
    }

    /**
     * Only start and completion are reported; onStopped is never sent.
     */
    void started(NendAdVideo video) {
        if (listener != null) listener.onStarted(video);
    }

    void completed(NendAdVideo video) {
        if (listener != null) listener.onCompleted(video);
    }
}
