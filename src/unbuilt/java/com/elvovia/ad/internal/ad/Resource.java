/*
 * Describes one media resource by URL, an optional local file path and pixel width and height.
 * isPermanent is derived from whether a local path was given. equals and hashCode cover all five
 * fields, so equal resources hash alike.
 */
package com.elvovia.ad.internal.ad;

import app.sdk.ui.LogHelper;
import app.sdk.ui.MiscUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.StringBuilderFactory;

import java.util.Objects;

public final class Resource {

    @NonNull
    public final String url;

    @Nullable
    public final String localPath;

    // true when a local path is set
    public final boolean isPermanent;

    public final int width;
    public final int height;

    public Resource(@NonNull String url, @Nullable String localPath, int width, int height) {
        this.url = url;
        this.localPath = localPath;
        // Derived once here, so isPermanent can never disagree with localPath.
        this.isPermanent = null != localPath;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        // Null returns false here; a null url in this instance would still throw at url.equals
        // below.
        if (o == null) return false;
        if (!(o instanceof Resource)) return false;
        Resource that = (Resource) o;
        // Objects.equals treats two null local paths as equal and a null against a non-null path
        // as unequal.
        return this.url.equals(that.url) &&
                Objects.equals(this.localPath, that.localPath) &&
                this.isPermanent == that.isPermanent &&
                this.width == that.width &&
                this.height == that.height;
    }

    @Override
    public final int hashCode() {
        int result = MiscUtils.hashMix(url, 31, 31);
        // The localPath hash is added without a multiply, and a null path adds 0.
        result = result + (null == localPath ? 0 : localPath.hashCode());
        result = 31 * result + (isPermanent ? 1 : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public final String toString() {
        // localPath is left out of the text, so resources that differ only in their non-null local
        // paths print alike.
        return LogHelper.appendAndBuild(StringBuilderFactory.create("Resource{, url='").append(url).append('\'')
                .append(", isPermanent=").append(isPermanent)
                .append(", width=").append(width)
                .append(", height="), height, '}');
    }
}
