/* Stand-in for nend's interstitial video (called members only). */
package net.nend.android;

import android.content.Context;

public final class NendAdInterstitialVideo extends NendAdVideo {
    /**
     * The flag is stored but unused, since playback here ignores muting.
     */
    private boolean muteStartPlaying = true;

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setMuteStartPlaying(boolean mute) {
        muteStartPlaying = mute;
    }
}
