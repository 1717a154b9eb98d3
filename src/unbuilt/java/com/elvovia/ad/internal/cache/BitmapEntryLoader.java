/*
 * Turns the bytes read for one CacheEntry into a Bitmap and fans the result out to every
 * BitmapLoadCallback waiting on it. BitmapCache adds callbacks to listeners and sets finished
 * while a read is pending. DiskReadNotifyTask then calls onFileLoaded or onError on the entry's
 * handler thread. Each outcome clears finished and swaps out the listener list under lock, then
 * posts one delivery task per drained callback to handler. Callbacks added after the drain
 * therefore belong to the next read.
 */
package com.elvovia.ad.internal.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.storage.StoredData;
import com.elvovia.ad.internal.util.ListenerList;
import com.elvovia.ad.internal.util.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// 状態は lock で保護する。
public final class BitmapEntryLoader implements CacheEntry.LoadListener {
    @NonNull public final String url;
    @NonNull public final CacheEntry entry;
    // ロード結果をリスナーに通知するためのハンドラー。
    @NonNull public final Handler handler;
    @NonNull public final Object lock;
    // 読み込み中の間 true になる。
    public boolean finished;
    /**
     * Last decoded bitmap, held weakly; null before the first successful decode and after
     * BitmapCache restarts a read.
     */
    @Nullable public WeakReference<Bitmap> bitmapRef;
    // ロードの完了を待っているリスナー。
    @NonNull public ListenerList<BitmapCache.BitmapLoadCallback> listeners;

    public BitmapEntryLoader(
            @NonNull CacheEntry entry,
            @NonNull String url,
            @NonNull Handler handler) {
        this.entry = entry;
        this.url = url;
        this.handler = handler;
        this.lock = new Object();
        this.finished = false;
        this.bitmapRef = null;
        this.listeners = new ListenerList<>();
    }

    /**
     * Called when the entry's read fails or the entry is released; the list is replaced under lock
     * before posting, so callbacks queued after this point wait for a new read rather than
     * receiving this error.
     */
    @Override
    public final void onError(@NonNull AdError2 error) {
        ArrayList<BitmapCache.BitmapLoadCallback> listeners;
        synchronized (this.lock) {
            // 読み込み中状態を解除する。
            this.finished = false;
            // リスナーを取り出し、新しいリストに入れ替える。
            listeners = this.listeners.drain();
            this.listeners = new ListenerList<>();
        }
        for (BitmapCache.BitmapLoadCallback listener : listeners) {
            this.handler.post(new ErrorDeliveryTask(listener, error));
        }
    }

    @Override
    public final void onFileLoaded(@NonNull StoredData storedData) {
        Result<Bitmap> maybeBitmap;
        try {
            // Decoding runs on the thread executing DiskReadNotifyTask and outside lock, so
            // callers arriving meanwhile still see finished true and wait.
            Bitmap bitmap = BitmapFactory.decodeByteArray(storedData.bytes, 0, storedData.length);
            if (bitmap != null) {
                maybeBitmap = Result.success(bitmap);
            } else {
                // bitmap が null だった。
                String detailMessage = String.format(
                        "BitmapFactory.decodeByteArray return null: URL: %s, Size: %d.",
                        this.url,
                        storedData.length);
                maybeBitmap = Result.failure(new AdError2(AdErrorCode.BITMAP_FACTORY_DECODE_FAIL_BYTE_ARRAY_INVALID_IMAGE, detailMessage, null, null));
            }
        } catch (OutOfMemoryError e) {
            // デコード中の OutOfMemoryError はロードの失敗として扱う。
            String detailMessage = String.format(
                    "BitmapFactory.decodeByteArray raise OutOfMemoryError: URL: %s, Size: %d.",
                    this.url,
                    storedData.length);
            maybeBitmap = Result.failure(new AdError2(AdErrorCode.BITMAP_FACTORY_DECODE_FAIL_BYTE_ARRAY_OUT_OF_MEMORY_ERROR, detailMessage, e, null));
        }
        // A null decode result and an OutOfMemoryError both become a failed Result, so either path
        // clears finished and delivers the error to every waiting callback, just as onError does.
        if (!maybeBitmap.ok) {
            // デコードに失敗。
            AdError2 error = maybeBitmap.error;
            ArrayList<BitmapCache.BitmapLoadCallback> listeners;
            synchronized (this.lock) {
                // 読み込み中状態を解除する。
                this.finished = false;
                // リスナーを取り出し、新しいリストに入れ替える。
                listeners = this.listeners.drain();
                this.listeners = new ListenerList<>();
            }
            for (BitmapCache.BitmapLoadCallback listener : listeners) {
                this.handler.post(new ErrorDeliveryTask(listener, error));
            }
            return;
        }
        // デコードに成功した。
        ArrayList<BitmapCache.BitmapLoadCallback> listeners;
        synchronized (this.lock) {
            this.finished = false;
            // Only a weak reference is kept, so the bitmap can be collected once nothing else
            // holds it, and the next loadBitmap then starts a fresh read.
            this.bitmapRef = new WeakReference<>(maybeBitmap.value);
            // リスナーを取り出し、新しいリストに入れ替える。
            listeners = this.listeners.drain();
            this.listeners = new ListenerList<>();
        }
        for (BitmapCache.BitmapLoadCallback listener : listeners) {
            // Every waiting callback receives the same Bitmap instance.
            this.handler.post(new BitmapDeliveryTask(listener, maybeBitmap.value));
        }
    }
}
