/*
 * Holds its referents only weakly, next to a fixed priority, so the garbage collector may reclaim
 * the Ad or the context at any time.
 */
package com.elvovia.ad.internal.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.context.AdPlaybackContext;

import java.lang.ref.WeakReference;

// Ad と AdPlaybackContext を弱参照で保持する
// AdPlaybackContext が残っていればそちらの Ad を優先して返す
public final class WeakAdRef {
    public final WeakReference<Ad> adRef;
    public final WeakReference<AdPlaybackContext> contextRef;
    @NonNull
    public final int priority;

    public WeakAdRef(@Nullable Ad ad, @Nullable AdPlaybackContext adContext, @NonNull int priority) {
        this.adRef = new WeakReference<>(ad);
        this.contextRef = new WeakReference<>(adContext);
        this.priority = priority;
    }

    @Nullable
    public Ad getAd() {
        AdPlaybackContext ctx = contextRef.get();
        // The directly held Ad is used only once the context is gone; when both are cleared, the
        // result is null.
        if (ctx != null) return ctx.ad;
        return adRef.get();
    }

    public boolean isAlive() {
        // The collector may clear referents between calls, so a true result here does not
        // guarantee that a later getAd returns non-null.
        return this.adRef.get() != null || this.contextRef.get() != null;
    }
}
