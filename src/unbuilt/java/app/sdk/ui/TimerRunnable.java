/*
 * Runs either a one-second countdown tick for PhoneLogin or a billing result report, chosen by
 * caseId, with target cast to match that branch.
 */
package app.sdk.ui;

import com.velmerex.softstarsdk.PhoneLogin;

public final class TimerRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    public TimerRunnable(Object target, int kase) {
        this.caseId = kase;
        this.target = target;
    }

    @Override
    public void run() {
        switch(this.caseId) {
            case 0:
                ResultHandler resultHandler = (ResultHandler)this.target;
                PhoneLogin phoneLogin = (PhoneLogin)resultHandler.target;
                // Each tick lowers loginType by one and reposts this runnable one second later;
                // when loginType reaches 1, for example after 59 ticks from 60, pending posts of
                // loginRequest are removed.
                phoneLogin.loginType = phoneLogin.loginType - 1;
                phoneLogin.handler.postDelayed(this, 1000L);

                phoneLogin = (PhoneLogin)resultHandler.target;
                if (phoneLogin.loginType == 1) {
                    phoneLogin.handler.removeCallbacks(phoneLogin.loginRequest);
                }
                break;
            default:
                // Resets a_5 and g on callback.f, logs an event built from 24, 6 and the result k,
                // then hands that same result to callback.a.
                b2.p_2 callback = (b2.p_2)this.target;
                callback.f.a_5 = 0;
                callback.f.g = null;

                b2.q_2 billingLogger = callback.f.f;
                com.android.billingclient.api.c_2 result = com.android.billingclient.api.f_2.k;
                billingLogger.a(Logger.buildBillingEvent(24, 6, result));

                callback.a(result);
        }

    }
}
