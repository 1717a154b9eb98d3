/*
 * Tracks whether a banner's front web view counts as viewable and reports each change to that web
 * view. A visible window starts a loop on the supplied Handler that re-checks every
 * VIEWABLE_CHECK_CYCLE milliseconds. The loop keeps re-posting until the banner's status is
 * DESTROY, while a gone or invisible window reports not viewable at once. Two nested subclasses
 * adapt a full-screen banner and a regular banner through the abstract methods, reading the web
 * view, status and measured size from them.
 */
package net.belvevo.view;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class ViewabilityHandler {

  protected static final long VIEWABLE_CHECK_CYCLE = 200;
  /**
   * Holds the last value sent to the web view; setIsViewable compares against it so only changes
   * are reported.
   */
  protected boolean isViewableFlag = false;
  private final Handler handler;

  public ViewabilityHandler(@NonNull final Handler handler) {
    this.handler = handler;
  }

  public Rect getLocalVisibleRect() {
    Rect ret = new Rect();
    if (getLocalVisibleRect(ret)) {
      return ret;
    } else {
      return null;
    }
  }

  /**
   * A banner is viewable only with status VIEW, a ready front web view, a visible rect and at
   * least half of its measured area showing. For example, a 320x50 view with a 320x25 visible rect
   * gives 8000/16000 = 0.5, which counts.
   */
  public boolean isViewable() {
    if (getStatus() != BannerStatus.VIEW) {
      return false;
    }

    final IBelvevoWebView webView = getCurrentFrontWebView();
    if (webView == null || !webView.isReadied()) {
      return false;
    }

    Rect visibleRect = getLocalVisibleRect();
    if (visibleRect == null) {
      return false;
    } else {
      final double viewRatio;
      final double viewArea = getMeasuredWidth() * getMeasuredHeight();
      // A view that has not been measured yet has zero area and is treated as not viewable, which
      // also avoids dividing by zero.
      if (viewArea == 0) {
        return false;
      } else {
        double viewedArea = visibleRect.width() * visibleRect.height();
        viewRatio = viewedArea / viewArea;
        return (viewRatio >= 0.5);
      }
    }
  }

  /**
   * There is no null check here, so a front web view must exist. Callers must check this before
   * calling.
   */
  public void notifyExposure() {
    getCurrentFrontWebView().notifyExposure(isViewable());
  }

  public void onWindowVisibilityChanged(int visibility) {
    switch (visibility) {
      case View.GONE:
      case View.INVISIBLE:
        setIsViewable(false);
        break;
      case View.VISIBLE:
        scheduleViewableCheck();
        break;
      default:
        break;
    }
  }

  public void scheduleViewableCheck() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        setIsViewable(isViewable());
        // Each check posts the next one only after it runs, so the loop ends at the first check
        // that finds status DESTROY.
        if (getStatus() != BannerStatus.DESTROY) {
          scheduleViewableCheck();
        }
      }
    }, VIEWABLE_CHECK_CYCLE);
  }

  public void setIsViewable(boolean viewable) {
    final IBelvevoWebView webView = getCurrentFrontWebView();
    // If the web view is missing or not ready, the flag is left unchanged, so a later check can
    // still report the change.
    if (webView != null && webView.isReadied() && isViewableFlag != viewable) {
      this.isViewableFlag = viewable;
      webView.notifyExposure(viewable);
    }
  }

  /**
   * Handled the same way as a window visibility change.
   */
  public void setVisibility(int visibility) {
    onWindowVisibilityChanged(visibility);
  }

  @Nullable
  public abstract IBelvevoWebView getCurrentFrontWebView();

  public abstract boolean getLocalVisibleRect(@NonNull Rect r);

  public abstract int getMeasuredHeight();

  public abstract int getMeasuredWidth();

  @NonNull
  public abstract BannerStatus getStatus();

  /**
   * Full-screen banners expose their web view as webView and regular banners as
   * currentFrontWebView; apart from that, the two adapters delegate in the same way.
   */
  public static class AdFullscreenBannerViewabilityHandler extends ViewabilityHandler {

    private final AdFullscreenBanner self;

    public AdFullscreenBannerViewabilityHandler(@NonNull final Handler handler, @NonNull AdFullscreenBanner banner) {
      super(handler);
      this.self = banner;
    }

    @Nullable
    @Override
    public IBelvevoWebView getCurrentFrontWebView() {
      return self.webView;
    }

    @Override
    public boolean getLocalVisibleRect(@NonNull Rect r) {
      return self.getLocalVisibleRect(r);
    }

    @Override
    public int getMeasuredHeight() {
      return self.getMeasuredHeight();
    }

    @Override
    public int getMeasuredWidth() {
      return self.getMeasuredWidth();
    }

    @NonNull
    @Override
    public BannerStatus getStatus() {
      return self.status;
    }

  }

  public static class AdBannerViewabilityHandler extends ViewabilityHandler {

    private final AdBanner self;

    public AdBannerViewabilityHandler(@NonNull final Handler handler, @NonNull AdBanner banner) {
      super(handler);
      this.self = banner;
    }

    @Nullable
    @Override
    public IBelvevoWebView getCurrentFrontWebView() {
      return self.currentFrontWebView;
    }

    @Override
    public boolean getLocalVisibleRect(@NonNull Rect r) {
      return self.getLocalVisibleRect(r);
    }

    @Override
    public int getMeasuredHeight() {
      return self.getMeasuredHeight();
    }

    @Override
    public int getMeasuredWidth() {
      return self.getMeasuredWidth();
    }

    @NonNull
    @Override
    public BannerStatus getStatus() {
      return self.status;
    }

  }

}
