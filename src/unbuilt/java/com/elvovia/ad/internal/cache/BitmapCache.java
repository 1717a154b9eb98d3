/*
 * Resolves a Resource to a decoded Bitmap through the CacheEntry held in a CacheSnapshot, sharing
 * one BitmapEntryLoader per entry so that requests for the same image wait on a single disk read.
 * loadBitmap looks up the entry and gets or creates its loader under the entry lock. It then hands
 * back a still-referenced bitmap, joins a read already under way, or queues the loader on the
 * entry and posts a DiskReadNotifyTask. loadBitmap never calls the callback inline; every result
 * reaches it through a posted task.
 */
package com.elvovia.ad.internal.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.ad.Resource;
import com.elvovia.ad.internal.util.Result;

public final class BitmapCache {

    // 通知は mainHandler を通してメインスレッドで行われる。
    public interface BitmapLoadCallback {
        void onBitmapLoaded(@NonNull Bitmap bitmap);

        void onError(@NonNull AdError2 error);
    }

    /**
     * Bound to the main looper, so every notification posted from loadBitmap, and by each
     * BitmapEntryLoader it creates, runs on the main thread, which is where ImageViewCallback sets
     * its image.
     */
    @NonNull public final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull public final CacheSnapshot store;

    public BitmapCache(@NonNull CacheSnapshot store) {
        this.store = store;
    }

    /**
     * The view is built first and the load is started from the view's own cache and resource, so
     * the bitmap lands on the view later from the main thread; on error the view stays as it is
     * because ImageViewCallback ignores errors.
     */
    public final CachedImageView createView(@NonNull Context context, @NonNull Resource resource) {
        CachedImageView imageView = new CachedImageView(context, this, resource);
        BitmapLoadCallback callback = new ImageViewCallback(imageView);
        imageView.cache.loadBitmap(imageView.adSpec, callback);
        return imageView;
    }

    /**
     * Resource に対応する Bitmap を読み込み、 callback に通知する。
     * 読み込み済みの Bitmap が残っていればそれを、なければストレージから読み込んだものを通知する。
     */
    public final void loadBitmap(@NonNull Resource adSpec, @NonNull BitmapLoadCallback callback) {
        // A resource missing from this snapshot is reported as not found, and that report is also
        // delivered asynchronously.
        CacheEntry entry = this.store.entries.get(adSpec);
        if (entry == null) {
            // CacheEntry が残存していない場合。
            this.mainHandler.post(new FileNotFoundNotifier(callback));
            return;
        }
        String url = adSpec.url;
        Handler handler = this.mainHandler;
        Result<BitmapEntryLoader> loaderOrError;
        // The entry lock makes the released check and the lazy loader creation one step, so
        // callers racing on the same entry share one loader and a released entry never gets a new
        // one.
        synchronized (entry.lock) {
            if (entry.released) {
                loaderOrError = Result.failure(new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_LOAD_BITMAP, null, null, null));
            } else {
                // Loader はエントリーごとに 1 つだけ作る。
                if (entry.loader == null) {
                    entry.loader = new BitmapEntryLoader(entry, url, handler);
                }
                loaderOrError = Result.success(entry.loader);
            }
        }
        if (!loaderOrError.ok) {
            // Entry が破棄済みだった場合。
            this.mainHandler.post(new LoadFailureNotifier(callback, loaderOrError));
            return;
        }
        BitmapEntryLoader loader = loaderOrError.value;
        Bitmap alreadyLoadedBitmap;
        synchronized (loader.lock) {
            // 読み込み中なら、リスナーを登録して完了を待つ。
            if (loader.finished) {
                loader.listeners.add(callback);
                return;
            }
            // The bitmap is held only weakly; if it was collected, the read restarts, and
            // bitmapRef is cleared and finished set inside the same lock so later callers join
            // instead of starting a second read.
            alreadyLoadedBitmap = loader.bitmapRef != null ? loader.bitmapRef.get() : null;
            if (alreadyLoadedBitmap == null) {
                // 未読み込み、または GC 済みなので読み込みを開始する。
                loader.listeners.add(callback);
                loader.bitmapRef = null;
                loader.finished = true;
            }
        }
        if (alreadyLoadedBitmap != null) {
            // 読み込み済みの Bitmap をそのまま通知する。
            loader.handler.post(new BitmapDeliveryTask(callback, alreadyLoadedBitmap));
            return;
        }
        // If the entry is neither cacheable nor released, the return leaves the loader queued
        // until StorageLoadTask marks the entry cacheable and posts the read itself.
        CacheEntry loaderEntry = loader.entry;
        synchronized (loaderEntry.lock) {
            loaderEntry.pendingListeners.add(loader);
            // キャッシュ済みでも破棄済みでもなければ、保存完了時に読み込まれるのでここでは何もしない。
            if (!loaderEntry.cacheable && !loaderEntry.released) {
                return;
            }
        }
        // For a cacheable or released entry the read is posted on the entry's handler, where
        // DiskReadNotifyTask either loads the file or reports the release to the loader.
        loaderEntry.handler.post(new DiskReadNotifyTask(loaderEntry));
    }
}
