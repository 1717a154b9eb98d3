/*
 * Starts three background HandlerThreads at construction and hands out their Loopers in rotation,
 * so Handlers built on them spread work across the threads.
 */
package com.elvovia.ad.internal.handler;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class HandlerThreadPool {
    public final ArrayList<HandlerThread> threads;
    public int nextIndex;

    public HandlerThreadPool(String name) {
        this.threads = new ArrayList<>();
        // Each thread is started before it is stored, so nextLooper only ever returns Loopers of
        // started threads; the loop index becomes the thread name suffix.
        for (int i = 0; i < 3; ++i) {
            HandlerThread ht = new HandlerThread("com.example-ads." + name + "-" + i);
            ht.start();
            this.threads.add(ht);
        }
        this.nextIndex = 0;
    }

    // ラウンドロビンになっているので注意
    @Nullable
    public Looper nextLooper() {
        HandlerThread thread;
        // Worked example with three threads: calls return threads 0, 1, 2, then at nextIndex 3 the
        // last branch returns thread 0 and sets nextIndex to 1.
        if (nextIndex < threads.size()) {
            thread = threads.get(nextIndex);
            nextIndex += 1;
        } else if (threads.isEmpty()) {
            // プールが空の場合はnullを返す
            return null;
        } else {
            thread = threads.get(0);
            nextIndex = 1;
        }
        return thread.getLooper();
    }
}
