/*
 * Performs one HTTP request through ConnectionManager and returns a Result of HttpResponse. Once a
 * connection is open, every exit disconnects it. A failure to connect, get the status or read the
 * body comes back as a failure Result. 2xx bodies are read fully, and 3xx responses are followed
 * recursively; other statuses succeed without a body.
 */
package com.elvovia.ad.internal.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.EventFilter;
import com.elvovia.ad.internal.http.connection.ConnectionManager;
import com.elvovia.ad.internal.http.connection.HttpConnection;
import com.elvovia.ad.internal.util.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

// HTTP 通信
public final class HttpClient2 {
    @NonNull
    public final ConnectionManager connectionManager;

    public HttpClient2(@NonNull ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @NonNull
    public Result<HttpResponse> fetch(@NonNull String urlStr, @NonNull String method, @Nullable String userAgent, @Nullable String traffic) {
        // Starts a fresh request with the redirect count at 0.
        return fetch(urlStr, method, userAgent, traffic, 0);
    }

    // 3xx の場合は Location を解決して GET で再度リクエストする
    @NonNull
    public Result<HttpResponse> fetch(@NonNull String urlStr, @NonNull String method, @Nullable String userAgent, @Nullable String traffic, int redirectCount) {
        // Accepts gzip and deflate and passes 10000 for both timeout arguments; userAgent and
        // traffic pass through unchanged.
        Result<HttpConnection> c = connectionManager.openConnection(
            urlStr,
            method,
            userAgent,
            null,
            "gzip, deflate",
            10000,
            10000,
            traffic
        );
        // No connection exists on this path, so there is nothing to disconnect.
        if (!c.isSuccess) return Result.failure(c.error);
        HttpConnection conn = c.value;

        Result<?> res = conn.connect();
        if (!res.isSuccess) {
            conn.disconnect();
            return Result.failure(res.error);
        }

        Result<Integer> statusCode_ = conn.getResponseCode();
        if (!statusCode_.isSuccess) {
            ErrorInfo error = statusCode_.error;
            // エラーコードの値を参照している(未使用)
            int errorValue = error.errorCode.value;
            conn.disconnect();
            return Result.failure(error);
        }
        int statusCode = statusCode_.value;

        Result<HttpResponse> result;
        if (200 <= statusCode && statusCode < 300) {
            // 正常のステータスコード
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            boolean loop = true;
            // A single 16384-byte buffer is reused for every read; only the first numBytes bytes
            // of each read are copied out, and a result of 0 or less ends the loop.
            byte[] buffer = new byte[16384];
            Result<Integer> ret;
            while (loop) {
                ret = conn.read(buffer);
                if (ret.isSuccess) {
                    int numBytes = ret.value;
                    if (numBytes <= 0) {
                        // EOF
                        loop = false;
                    } else {
                        bytestream.write(buffer, 0, numBytes);
                    }
                } else {
                    result = Result.failure(ret.error);
                    conn.disconnect();
                    return result;
                }
            }
            try {
                bytestream.flush();
            } catch (IOException e) {
                result = Result.failure(
                    new ErrorInfo(
                        AdErrorCode.HTTP_RESPONSE_FLUSH_ERROR,
                        null,
                        e,
                        null));
                conn.disconnect();
                return result;
            }
            byte[] responseBodyBytes = bytestream.toByteArray();

            // The body is decoded to bodyText with EventFilter.CHARSET, regardless of any charset
            // parameter, when the type contains text/, javascript, ecmascript or application/json.
            // Otherwise, including when the header is missing, it stays raw in bodyBytes. For
            // example, a PNG image type gives bytes.
            String contentType = conn.getContentType();
            if (contentType != null &&
                    (
                        contentType.contains("text/") ||
                        contentType.contains("javascript") ||
                        contentType.contains("ecmascript") ||
                        contentType.contains("application/json")
                    )
                ) {
                String responseBodyText = new String(responseBodyBytes, EventFilter.CHARSET);
                result = Result.success(
                    new HttpResponse(
                        statusCode,
                        responseBodyText,
                        null));
            } else {
                result = Result.success(
                    new HttpResponse(
                        statusCode,
                        null,
                        responseBodyBytes));
            }
        } else if (300 <= statusCode && statusCode < 400) {
            // リダイレクト
            String location = conn.getHeaderField("Location");
            // At most 20 redirects are followed, as HttpURLConnection does by default.
            if (location != null && redirectCount < 20) {
                URL url;
                try {
                    // Location is resolved against the current URL, so a relative value works:
                    // 'next' against a URL ending in '/dir/page' becomes '/dir/next'. The
                    // follow-up is always a GET with no user agent or traffic, so a chain stops at
                    // the 21st 3xx.
                    url = new URL(new URL(urlStr), location);
                    // The outer connection stays open during the nested request and is
                    // disconnected at the end of this call.
                    result = fetch(url.toString(), "GET", null, null, redirectCount + 1);
                } catch (MalformedURLException e) {
                    result = Result.failure(new ErrorInfo(AdErrorCode.HTTP_REDIRECT_MALFORMED_URL, null, e, null));
                }
            } else {
                // A 3xx without Location or past the redirect limit, like any non-2xx status,
                // returns success with neither body, so callers must check statusCode.
                result = Result.success(new HttpResponse(statusCode, null, null));
            }
        } else {
            // For example, a 404 yields success with statusCode 404, and its response body is
            // never read.
            result = Result.success(new HttpResponse(statusCode, null, null));
        }
        // Reached on every path without an early return, including after a nested redirect fetch
        // or a malformed Location.
        conn.disconnect();
        return result;
    }
}
