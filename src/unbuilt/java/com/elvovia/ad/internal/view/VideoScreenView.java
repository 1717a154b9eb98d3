/*
 * Manages the video TextureView together with the views stacked over it in one overlay: an
 * optional cover image, a screenshot view for a frozen frame and a loading view. All view changes
 * go through a main-thread Handler, either here or through the Runnable classes that call
 * captureScreenshot and toggle visibility. captureScreenshot copies the current frame into the
 * screenshot view. The resume methods hide the loading view and keep the screen on again.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.VideoAdController;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.ad.Resource;
import com.elvovia.ad.internal.cache.BitmapCache;
import com.elvovia.ad.internal.cache.CachedImageView;
import com.elvovia.ad.internal.util.Result;

/**
 * 動画を描画するTextureViewに、カバー画像・スクリーンショット・ローディング表示を重ねて管理するクラス。
 */
public final class VideoScreenView {

    /**
     * テクスチャ。
     */
    @NonNull
    public final TextureView textureView;
    /**
     * レイアウト。
     */
    @NonNull
    public final ViewGroup container;
    /**
     * Every child view is added here. The constructor receives a LayoutParamsFrameLayout, so each
     * child gets that layout's preset params.
     */
    @NonNull
    public final ViewGroup overlayContainer;
    /**
     * スクリーンショットを表示するView。
     */
    @NonNull
    public final ImageView screenshotView;
    /**
     * ローディングを表示するView。
     */
    @NonNull
    public final LoadingView loadingView;

    /**
     * メインスレッドに処理を投げるハンドラー。
     */
    @NonNull
    public final Handler mainHandler;

    @NonNull
    public final ViewHost host;

    public VideoScreenView(
            @NonNull final Context context,
            @NonNull final ViewHost host,
            @NonNull final ViewGroup container,
            @NonNull final LayoutParamsFrameLayout overlayContainer,
            @NonNull final BitmapCache bitmapCache,
            @Nullable final Resource videoCoverImageBitmap,
            @NonNull final TextureView surface) {
        System.identityHashCode(this);
        this.host = host;
        this.container = container;
        this.overlayContainer = overlayContainer;
        this.textureView = surface;
        // Built on the main looper, so posted work runs on the UI thread no matter which thread
        // creates this object.
        this.mainHandler = new Handler(Looper.getMainLooper());

        // スクリーンショットを表示するView
        this.screenshotView = new ImageView(context);
        // The screenshot and loading views both start hidden and are shown later by the Runnables
        // and captureScreenshot.
        screenshotView.setVisibility(View.GONE);

        // ローディングの表示をするView
        this.loadingView = new LoadingView(context);
        loadingView.setVisibility(View.GONE);

        // Posts run in order, so the stack is cover, video, screenshot, then loading. FrameLayout
        // draws later children on top, which leaves the loading view above all. The additions
        // happen on a later main-loop pass even when the constructor runs on the main thread.
        if (videoCoverImageBitmap != null) {
            CachedImageView coverImageView = bitmapCache.createView(context, videoCoverImageBitmap);
            this.mainHandler.post(new AddViewRunnable(this, coverImageView));
        }
        this.mainHandler.post(new AddViewRunnable(this, surface));
        // スクリーンショットを表示するViewを重ねる
        this.mainHandler.post(new AddViewRunnable(this, screenshotView));
        // ローディングを表示するView
        this.mainHandler.post(new AddViewRunnable(this, loadingView));
    }

    // Note: launch this method on main thread
    public static void captureScreenshot(@NonNull VideoScreenView screenView) {
        TextureView surface = screenView.textureView;
        Result<Bitmap, AdError2> bitmap;
        try {
            // RGB_565 needs 2 bytes per pixel, so 1080x608 takes about 1.3 MB. A surface not yet
            // laid out has width or height 0, which makes createBitmap throw and ends in the
            // other-exception code.
            Bitmap b = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(),
                    Bitmap.Config.RGB_565);
            b = surface.getBitmap(b);
            if (b == null) {
                // maybe surface is not available
                bitmap = Result.failure(new AdError2(
                        AdErrorCode.RESIZABLE_AD_VIDEO_VIEW_TAKE_SCREENSHOT_FAILED_SURFACE_UNAVAILABLE, null, null, null));
            } else {
                bitmap = Result.success(b);
            }
        } catch (OutOfMemoryError err) {
            bitmap = Result.failure(new AdError2(
                    AdErrorCode.RESIZABLE_AD_VIDEO_VIEW_TAKE_SCREENSHOT_FAILED_OUT_OF_MEMORY, null, err, null));
        } catch (Exception otherErr) {
            bitmap = Result.failure(new AdError2(
                    AdErrorCode.RESIZABLE_AD_VIDEO_VIEW_TAKE_SCREENSHOT_FAILED_OTHER_EXCEPTION, null, otherErr, null));
        }
        // The host must be a VideoAdController for the error to reach it. On failure, the
        // screenshot view keeps its earlier image and visibility.
        if (!bitmap.isSuccess) {
            // deliver error to the host
            // this code assume this call is on main thread.
            ((VideoAdController) screenView.host).onError(bitmap.error);
        } else {
            screenView.screenshotView.setImageBitmap(bitmap.value);
            screenView.screenshotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the loading view is hidden, so a screenshot that is still visible stays over the video.
     */
    public void resumeView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                container.setKeepScreenOn(true);

                // ローディングを隠す
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hiding the screenshot as well uncovers the live TextureView again.
     */
    public void resumeViewAndHideImage() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                container.setKeepScreenOn(true);
                // ローディング表示をやめる
                loadingView.setVisibility(View.GONE);
                // スクリーンショットを消す
                screenshotView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Marker type for the owner; captureScreenshot casts it to VideoAdController.
     */
    public interface ViewHost {
    }
}
