/* Stand-in for Pangle's start-up settings (called members only). */
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGConfig {
    private final String appId;
    private final int appIcon;
    private final boolean useTextureView;
    private final int childDirected;
    private final int gdprConsent;
    private final boolean debugLog;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
        appIcon = builder.appIcon;
        useTextureView = builder.useTextureView;
        childDirected = builder.childDirected;
        gdprConsent = builder.gdprConsent;
        debugLog = builder.debugLog;
    }

    public static final class Builder {
        private String appId;
        private int appIcon;
        private boolean useTextureView;
        private int childDirected = -1;
        private int gdprConsent = -1;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder setGDPRConsent(int gdprConsent) {
            this.gdprConsent = gdprConsent;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
