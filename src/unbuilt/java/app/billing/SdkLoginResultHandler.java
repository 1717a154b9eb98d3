package app.billing;

import com.velmerex.softstarsdk.sdk_login;

import callback.ResultCallback;
import analytics.AnalyticsLogger;

/**
 * Passes the login reply to sdk_login with this mode and logger. Only the result string is passed;
 * exc is not.
 */
public final class SdkLoginResultHandler implements ResultCallback {
    public final AnalyticsLogger analyticsLogger;
    public final sdk_login loginScreen;
    public final int mode;

    public SdkLoginResultHandler(sdk_login sdk_login, int i, AnalyticsLogger analyticsLogger) {
        this.loginScreen = sdk_login;
        this.mode = i;
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public final void onResult(Object obj, Exception exc) {
        sdk_login.relayLoginResult(this.loginScreen, this.mode, this.analyticsLogger, (String) obj);
    }
}
