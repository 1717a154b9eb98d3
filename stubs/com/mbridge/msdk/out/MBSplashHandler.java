/*
 * Stand-in for Mintegral's splash ad (called members only): preLoad() requests a plain ad through standin.PlainAd
 * (adstub.noFill=Mintegral answers no fill); show(ViewGroup) puts it in the app's view: the network's name, the
 * app's logo when one is set, and a close button, which dismisses it.
 */
package com.mbridge.msdk.out;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.PlainAd;

public final class MBSplashHandler {
    /** onDismiss type of a splash the user closed. */
    public static final int DISMISS_TYPE_SKIP = 1;

    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private View logo;
    private int logoWidth;
    private int logoHeight;
    private int orientation;
    private boolean ready;

    public MBSplashHandler(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /** 1 portrait, 2 landscape. */
    public void setOrientation(int orientation) {
        // The orientation is stored but not used to lay out the ad in this stub.
        this.orientation = orientation;
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void setLogoView(View view, int width, int height) {
        logo = view;
        logoWidth = width;
        logoHeight = height;
    }

    public boolean isReady() {
        return ready;
    }

    public void preLoad() {
        PlainAd.load("Mintegral", filled -> {
            ready = filled;
            if (loadListener == null) return;
            if (filled) {
                loadListener.onLoadSuccessed(ids, 1);
            } else {
                loadListener.onLoadFailed(ids, "no fill", 1);
            }
        });
    }

    /**
     * This stub draws a fixed grey panel with a close button and sends no onAdTick or click
     * callback, so it stays until closed, whereas Mintegral's splash counts down and dismisses
     * itself.
     */
    public void show(ViewGroup container) {
        if (!ready) {
            if (showListener != null) showListener.onShowFailed(ids, "not ready");
            return;
        }
        ready = false;
        LinearLayout ad = new LinearLayout(container.getContext());
        ad.setOrientation(LinearLayout.VERTICAL);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(container.getContext());
        title.setTextColor(Color.WHITE);
        title.setText("Mintegral ad");
        ad.addView(title);
        if (logo != null) {
            ad.addView(logo, new LinearLayout.LayoutParams(logoWidth, logoHeight));
        }
        Button close = new Button(container.getContext());
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> {
            container.removeView(ad);
            if (showListener != null) showListener.onDismiss(ids, DISMISS_TYPE_SKIP);
        });
        ad.addView(close);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showListener != null) showListener.onShowSuccessed(ids);
    }

    public void onDestroy() {
        ready = false;
        loadListener = null;
        showListener = null;
    }
}
