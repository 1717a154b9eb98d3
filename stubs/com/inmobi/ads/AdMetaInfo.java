/* Stand-in for InMobi's ad meta info (called members only). */
package com.inmobi.ads;

public final class AdMetaInfo {
    private final String creativeId;

    AdMetaInfo(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeID() {
        return creativeId;
    }
}
