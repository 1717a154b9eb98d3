/*
 * Stores in final fields two views, an optional extra object, the OMID ad configuration, the ad
 * context and the controller together; it does no work itself. It also declares the
 * OmidSessionCallback interface that OmidController implements.
 */
package com.elvovia.ad.internal.omid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.internal.ad.third_party.OMAdConfig;

public final class OmidSessionData {
    /**
     * Declares no methods, so implementing it adds no behavior.
     */
    public interface OmidSessionCallback {}

    @NonNull public final Object hostView;
    @NonNull public final Object adView;
    @Nullable public final Object extra;
    @NonNull public final OMAdConfig thirdPartyInfo;
    @NonNull public final AdContext config;
    @NonNull public final OmidController omidController;

    /**
     * Stores each argument as given, without checks or copies.
     */
    public OmidSessionData(@NonNull Object hostView, @NonNull Object adView, @Nullable Object extra,
                    @NonNull OMAdConfig thirdPartyInfo, @NonNull AdContext config,
                    @NonNull OmidController omidController) {
        this.hostView = hostView;
        this.adView = adView;
        this.extra = extra;
        this.thirdPartyInfo = thirdPartyInfo;
        this.config = config;
        this.omidController = omidController;
    }
}
