/*
 * Posted to the UI thread when the billing setup of an in-game payment fails: shows the error title and message
 * (resolved before posting) in the payment screen's message dialog, whose OK closes the screen.
 */
package app.callbacks;

public final class ShowPaymentErrorRunnable implements Runnable {
    public final IngamePaymentListener listener;
    public final int kind;
    public final String title;
    public final String message;

    public ShowPaymentErrorRunnable(IngamePaymentListener listener, int kind, String title, String message) {
        this.listener = listener;
        this.kind = kind;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        this.listener.payment.showAlert(this.title, this.message);
    }
}
