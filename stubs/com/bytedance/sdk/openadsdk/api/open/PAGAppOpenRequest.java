/* Stand-in for Pangle's app-open ad request (called members only). */
package com.bytedance.sdk.openadsdk.api.open;

public final class PAGAppOpenRequest {
    private int timeout;

    /** Milliseconds the load may take. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
