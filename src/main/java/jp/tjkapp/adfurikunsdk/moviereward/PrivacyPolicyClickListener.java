package jp.tjkapp.adfurikunsdk.moviereward;

import android.view.View;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final int adType;

    public PrivacyPolicyClickListener(int adType) {
        this.adType = adType;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // Any adType reads the reward ad worker.
        // With no worker or no URL, the browser is still called with this empty string.
        String url = "";
        {
            AdNetworkWorker_9998 worker = AdfurikunRewardAd.adNetworkWorker;
            if (worker != null) {
                String privacyPolicyUrl = worker.getPrivacyPolicyUrl();
                if (privacyPolicyUrl != null) {
                    url = privacyPolicyUrl;
                }
            }
            Util.Companion.openExternalBrowser(url);
        }
    }
}
