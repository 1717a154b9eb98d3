/*
 * Holds a status code and a body as text, bytes or neither. getBodyText prefers bodyText and
 * otherwise decodes bodyBytes with EventFilter.CHARSET, returning null when both are null.
 */
package com.elvovia.ad.internal.http;

import androidx.annotation.Nullable;

import com.elvovia.ad.internal.EventFilter;

public final class HttpResponse {
    public final int statusCode;
    public final String bodyText;
    public final byte[] bodyBytes;

    public HttpResponse(int statusCode, String bodyText, byte[] bodyBytes) {
        this.statusCode = statusCode;
        this.bodyText = bodyText;
        this.bodyBytes = bodyBytes;
    }

    @Nullable
    public String getBodyText() {
        if (this.bodyText != null) {
            return this.bodyText;
        }
        if (this.bodyBytes != null) {
            return new String(this.bodyBytes, EventFilter.CHARSET);
        }
        return null;
    }

    // 引数なしでの生成はサポートしない
    public HttpResponse() {
        // throw null raises a NullPointerException, so this constructor never completes.
        throw null;
    }
}
