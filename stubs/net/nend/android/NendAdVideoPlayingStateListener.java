/* Stand-in for nend's playing-state listener (called members only). */
package net.nend.android;

public interface NendAdVideoPlayingStateListener {
    void onStarted(NendAdVideo video);

    void onStopped(NendAdVideo video);

    void onCompleted(NendAdVideo video);
}
