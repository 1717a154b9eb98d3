/*
 * Delivers a prepare result to an AdfurikunObject's listener, passing the success flag captured at
 * construction. The listener field is read when run() executes, not when the task is created, so
 * nothing happens if none is set at that moment.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public final class PrepareSuccessRunnable2 implements Runnable {
    public final AdfurikunObject owner;
    public final boolean success;

    public PrepareSuccessRunnable2(AdfurikunObject adfurikunObject, boolean z) {
        this.owner = adfurikunObject;
        this.success = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdfurikunObject this$0 = this.owner;
        a6.h_2.e(this$0, "this$0");
        AdfurikunObjectListener<MovieData> adfurikunObjectListener = this$0.listener;
        if (adfurikunObjectListener != null) {
            adfurikunObjectListener.onPrepareSuccess(this.success);
        }
    }
}
