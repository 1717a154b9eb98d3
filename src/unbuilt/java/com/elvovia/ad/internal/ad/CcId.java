/*
 * Identifies a creative by campaign id, campaign version and creative id. Equality and hashing use
 * all three ints, so it works as a map or set key. toIdString gives a compact hyphen-joined form,
 * and toString gives a labelled one for logs.
 */
package com.elvovia.ad.internal.ad;

import app.sdk.ui.LogHelper;

import com.elvovia.ad.StringBuilderFactory;

public final class CcId {

    public final int campaignId;
    public final int campaignVersion;
    public final int creativeId;

    public CcId(int campaignId, int campaignVersion, int creativeId) {
        this.campaignId = campaignId;
        this.campaignVersion = campaignVersion;
        this.creativeId = creativeId;
    }

    /**
     * For campaign 12, version 3 and creative 45, the appended part is 12-3-45.
     */
    public final String toIdString() {
        return StringBuilderFactory.create("").append(campaignId).append("-").append(campaignVersion).append("-").append(creativeId).toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes, and null returns false before the cast.
        if (obj == null || getClass() != obj.getClass()) return false;
        CcId ccId = (CcId) obj;
        if (campaignId != ccId.campaignId) return false;
        if (campaignVersion != ccId.campaignVersion) return false;
        return creativeId == ccId.creativeId;
    }

    @Override
    public final int hashCode() {
        // For (12, 3, 45) this yields 12 * 31 + 3 = 375, then 375 * 31 + 45 = 11670; overflow
        // simply wraps.
        int result = campaignId;
        result = 31 * result + campaignVersion;
        result = 31 * result + creativeId;
        return result;
    }

    @Override
    public final String toString() {
        return LogHelper.appendAndBuild(StringBuilderFactory.create("CcId{campaignId=").append(campaignId)
                .append(", campaignVersion=").append(campaignVersion)
                .append(", creativeId="), creativeId, '}');
    }
}
