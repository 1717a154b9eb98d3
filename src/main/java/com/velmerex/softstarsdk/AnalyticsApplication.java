package com.velmerex.softstarsdk;

import android.app.Application;
import android.net.Uri;

import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;

/**
 * The SDK's Application base: the game's Application extends it. pkgName (the app's package name) ends the
 * SDK's broadcast actions; it is a constant so that classes reading it in static initializers see it set.
 * The SDK's test servers stay off unless the system property softstar.testMode is "true".
 * When the system property softstar.server names a server (http://host:port), the SDK's requests and the Hami
 * reward page go there (redirect), with their paths, instead of to the hosts the code names (a query's characters that a URI can't hold, such as
 * the quotes of a JSON value, are percent-encoded on the way).
 */
public class AnalyticsApplication extends Application {
    public static final String pkgName = "com.softstar.dwave";

    public static boolean isTestMode() {
        return Boolean.getBoolean("softstar.testMode");
    }

    public static boolean isDebug() {
        return isTestMode();
    }

    public static boolean isDebugEnabled() {
        return isTestMode();
    }

    /** The address uri goes to: uri's path and query on the server softstar.server names, else uri itself. */
    public static Uri redirect(Uri uri) {
        final String server = System.getProperty("softstar.server");
        return server == null ? uri : Uri.parse(server + uri.getEncodedPath()
                + (uri.getEncodedQuery() == null ? "" : "?" + Uri.encode(uri.getEncodedQuery(), "&=%+,:;@/?$")));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (System.getProperty("softstar.server") != null) {
            Ion.getDefault(this).configure().setAsyncHttpRequestFactory((uri, method, headers) ->
                    new AsyncHttpRequest(redirect(uri), method, headers));
        }
    }
}
