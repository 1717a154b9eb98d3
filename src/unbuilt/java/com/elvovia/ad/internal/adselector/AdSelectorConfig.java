/*
 * Bundles a validator, a context registry, a random source and selection settings into one holder
 * whose references are set once in the constructor and never reassigned; nothing in this class
 * reads them.
 */
package com.elvovia.ad.internal.adselector;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdSelectionSettings;
import com.elvovia.ad.internal.AdValidator;
import com.elvovia.ad.internal.context.AdContextRegistry;

import java.util.Random;

public final class AdSelectorConfig {
    @NonNull
    public final AdValidator validator;
    @NonNull
    public final AdContextRegistry requestStore;
    @NonNull
    public final Random random;
    @NonNull
    public final AdSelectionSettings settings;

    public AdSelectorConfig(
            @NonNull AdValidator validator,
            @NonNull AdContextRegistry requestStore,
            @NonNull Random random,
            @NonNull AdSelectionSettings settings
    ) {
        this.validator = validator;
        this.requestStore = requestStore;
        this.random = random;
        this.settings = settings;
    }

}
