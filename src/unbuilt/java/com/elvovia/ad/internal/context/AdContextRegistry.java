/*
 * Tracks AdContextEntry objects and caps how many active entries may share one ad title, using the
 * ad's priority as the cap.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.util.ListenerList;

import java.util.ArrayList;

// active な状態の adContext を管理するクラス
public final class AdContextRegistry {
    @NonNull
    public final ListenerList<AdContextEntry> contexts = new ListenerList<>();

    // 同じ title の有効なコンテキスト数が priority に達している場合は context を生成せずに null を返す
    @Nullable
    public synchronized AdContextEntry tryCreateContext(@NonNull Ad ad) {
        int c = 0;
        // Each entry's active flag is read while holding that entry's monitor. The whole method is
        // synchronized on the registry, so two callers can't both pass the count check.
        for (AdContextEntry t : (ArrayList<AdContextEntry>) contexts.getAll()) {
            boolean active;
            synchronized (t) {
                active = t.active;
            }
            if (active && t.ad.title.equals(ad.title)) {
                c += 1;
            }
        }
        // With priority 2 and two active same-title entries, c is 2 and null is returned; priority
        // 0 or below always gives null.
        if (c < ad.priority) {
            AdContextEntry t = new AdContextEntry(ad);
            this.contexts.add(t);
            return t;
        } else {
            return null;
        }
    }
}
