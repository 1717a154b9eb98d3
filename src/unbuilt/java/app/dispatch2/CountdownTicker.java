package app.dispatch2;

import com.velmerex.softstarsdk.PhoneLogin;

public final class CountdownTicker implements Runnable {
    public final PurchaseCallbacks host;

    public CountdownTicker(PurchaseCallbacks host) {
        this.host = host;
    }

    @Override
    public final void run() {
        PhoneLogin target = (PhoneLogin) host.target;
        target.data -= 1;
        target.resendHandler.postDelayed(this, 1000L);
        target = (PhoneLogin) host.target;
        if (target.data == 1) {
            target.resendHandler.removeCallbacks(target.resendTimeMillis);
        }

    }
}
