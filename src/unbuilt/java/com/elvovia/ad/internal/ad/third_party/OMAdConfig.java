/*
 * Describes an Open Measurement setup for one ad: the verification entries to load, an integer
 * impression type code and an optional content URL. AdSelectionTask reads all three when it builds
 * a measurement session.
 */
package com.elvovia.ad.internal.ad.third_party;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class OMAdConfig {

    @NonNull public final ArrayList<OMVerification> verifications;
    /**
     * This is an integer code. toString names codes 1 through 8, but AdSelectionTask accepts only
     * some of them when building a session.
     */
    @NonNull public final int impressionType;

    @Nullable public final String contentUrl;

    public OMAdConfig(@NonNull int impressionType, @Nullable String contentUrl, @NonNull ArrayList<OMVerification> verifications) {
        this.verifications = verifications;
        this.impressionType = impressionType;
        this.contentUrl = contentUrl;
    }

    @NonNull
    @Override
    public final String toString() {
        // Codes outside 1 to 8 print as "null". The verification list prints through each
        // element's toString.
        return "OMAdConfig{" +
                "verifications='" + verifications + '\'' +
                ", impressionType=" +
                    (impressionType == 1 ? "definedByJavaScript" :
                      impressionType == 2 ? "unspecified" :
                       impressionType == 3 ? "loaded" :
                        impressionType == 4 ? "beginToRender" :
                         impressionType == 5 ? "onePixel" :
                          impressionType == 6 ? "viewable" :
                           impressionType == 7 ? "audible" :
                            impressionType == 8 ? "other" : "null") +
                ", contentURL=" + contentUrl +
                '}';
    }
}
