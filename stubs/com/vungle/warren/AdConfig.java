/* Stand-in for Vungle's ad config (called members only). */
package com.vungle.warren;

public final class AdConfig {
    private boolean backButtonImmediatelyEnabled;
    private boolean immersiveMode;
    private boolean muted;

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public void setImmersiveMode(boolean immersive) {
        immersiveMode = immersive;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
