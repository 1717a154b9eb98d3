package app.dispatch2;

import app.callbacks.LoginResultCallback;

import com.velmerex.softstarsdk.PhoneLogin;

/** Counts PhoneLogin's wait for a new verification code down by one a second, and stops at 0. */
public final class CountdownTicker implements Runnable {
    public final LoginResultCallback host;

    public CountdownTicker(LoginResultCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        PhoneLogin target = (PhoneLogin) host.activity;
        target.attemptCount -= 1;
        target.handler.postDelayed(this, 1000L);
        target = (PhoneLogin) host.activity;
        if (target.attemptCount == 0) {
            target.handler.removeCallbacks(target.listener);
        }

    }
}
