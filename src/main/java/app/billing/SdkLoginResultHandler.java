/*
 * Adapts an async string request's completion to sdk_login's static forwardLoginResponse, carrying
 * the login screen, mode and event logger captured at construction, so the callback needs no other
 * state.
 */
package app.billing;

import com.velmerex.softstarsdk.sdk_login;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

/**
 * Passes the login reply to sdk_login with this mode and logger, with the request's exception.
 */
public final class SdkLoginResultHandler implements FutureCallback<String> {
    public final AppEventsLogger analyticsLogger;
    public final sdk_login loginScreen;
    /**
     * Passed through unchanged; its meaning is decided by forwardLoginResponse.
     */
    public final int mode;

    public SdkLoginResultHandler(sdk_login sdk_login, int i, AppEventsLogger analyticsLogger) {
        this.loginScreen = sdk_login;
        this.mode = i;
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public final void onCompleted(Exception exc, String result) {
        sdk_login.forwardLoginResponse(this.loginScreen, this.mode, this.analyticsLogger, exc, result);
    }
}
