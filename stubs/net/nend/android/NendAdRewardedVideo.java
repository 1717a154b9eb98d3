/* Stand-in for nend's rewarded video (called members only). */
package net.nend.android;

import android.content.Context;

public final class NendAdRewardedVideo extends NendAdVideo {
    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }
}
