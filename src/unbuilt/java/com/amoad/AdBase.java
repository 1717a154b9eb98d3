/*
 * Base for ad types that holds the context, app key, spot id and a replaceable view coder, with
 * start and stop left to subclasses.
 */
package com.amoad;

import android.content.Context;

abstract class AdBase {

    final Context context;
    final String appKey;
    final String spotId;

    AMoAdNativeViewCoder nativeViewCoder = new AMoAdNativeViewCoder();

    public AdBase(final Context context, final String appKey, final String spotId) {
        this.context = context;
        this.appKey = appKey;
        this.spotId = spotId;
    }

    public final void setNativeViewCoder(final AMoAdNativeViewCoder coder) {
        // Null is ignored, so the coder keeps its default.
        if (coder == null) return;
        nativeViewCoder = coder;
    }

    public abstract void start();

    public abstract void stop();
}
