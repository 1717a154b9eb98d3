/*
 * Runs a ten-second countdown with ticks every second that keeps a button disabled and shows the
 * remaining seconds. At the end it enables the button and shows a second prompt, using strings
 * fetched from DeleteAccount by name.
 */
package app.dispatch2;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.velmerex.softstarsdk.DeleteAccount;

public final class DeleteCountdownTimer extends CountDownTimer {
    public final Button button;
    public final DeleteAccount account;
    public final TextView label;

    public DeleteCountdownTimer(DeleteAccount deleteAccount, Button button, TextView view) {
        super(10000L, 1000L);
        this.account = deleteAccount;
        this.button = button;
        this.label = view;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.button.setEnabled(true);
        this.label.setText(this.account.getStringByName("check_delete_again"));
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        // The button is disabled again on every tick, so it stays locked until onFinish enables
        // it.
        this.button.setEnabled(false);
        DeleteAccount deleteAccount = this.account;
        String stringByName = deleteAccount.getStringByName("check_delete");
        String stringByName2 = deleteAccount.getStringByName("second");
        // Integer division truncates: 7400 ms left shows 7, placed between the check_delete and
        // second strings.
        this.label.setText(new StringBuilder(stringByName).append(millisUntilFinished / 1000).append(stringByName2).toString());
    }
}
