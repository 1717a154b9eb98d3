/*
 * Holds the current CacheEntry2 and two listener lists. The state list is seeded with the initial
 * entry itself, and the event list takes CacheListener objects through addListener.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.util.ListenerList;

// キャッシュの状態と、その変更リスナーを保持するクラス
public final class CacheStateHolder {
    @NonNull
    public CacheEntry2 state;

    @NonNull
    public final Object lock = new Object();
    @NonNull
    public final ListenerList<CacheEntry2> stateListeners;
    @NonNull
    public final ListenerList<com.elvovia.ad.internal.cache.CacheListener> eventListeners;

    public CacheStateHolder(@NonNull CacheEntry2 state) {
        this.state = state;
        this.stateListeners = new ListenerList<>();
        this.stateListeners.add(state);

        this.eventListeners = new ListenerList<>();
    }

    // 現在のCacheStateHolderの状態を取得する
    @NonNull
    public CacheEntry2 getState() {
        // Reading under the public lock orders this read against any writer that holds the same
        // lock.
        synchronized (lock) {
            return state;
        }
    }

    public void addListener(@NonNull CacheListener listener) {
        eventListeners.add(listener);
    }
}
