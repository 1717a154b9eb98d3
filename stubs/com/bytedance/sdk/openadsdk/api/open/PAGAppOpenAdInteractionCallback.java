/* Stand-in for Pangle's app-open show callback (called members only): the app overrides what it needs. */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public abstract class PAGAppOpenAdInteractionCallback {
    public void onAdShowed() {
    }

    public void onAdShowFailed(PAGErrorModel error) {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }
}
