/*
 * Holds one ad-check result: an int type code and a possibly null list of ShowInformation entries,
 * both fixed at construction.
 */
package com.elvovia.ad.internal.ad_check;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class AdCheckResponse {
    @NonNull
    public final int type;
    @Nullable
    public final ArrayList<ShowInformation> showInformations;

    public AdCheckResponse(@NonNull int type, @Nullable ArrayList<ShowInformation> showInformations) {
        this.type = type;
        this.showInformations = showInformations;
    }
}
