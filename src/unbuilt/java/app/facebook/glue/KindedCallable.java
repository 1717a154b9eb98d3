/*
 * Runs one of two jobs chosen by kind, with the two object slots cast per job. Kind 0 runs a
 * wrapped callable, stores its result on an owner object and then releases that owner's latch. Any
 * other kind passes a file and a name to a helper and returns what it gives back.
 */
package app.facebook.glue;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class KindedCallable implements Callable {
    public final int kind;
    public final Object others0;
    public final Object others1;

    public KindedCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.others0 = first;
        this.others1 = second;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0:
                f1.f_2 owner = (f1.f_2) this.others0;
                Callable callable = (Callable) this.others1;
                a6.h_2.e(owner, "this$0");
                a6.h_2.e(callable, "$callable");
                // The latch is counted down in finally, so a thread waiting on it is released even
                // when the wrapped callable throws. The exception still reaches the caller of
                // call().
                try {
                    owner.a = callable.call();
                    return null;
                } finally {
                    CountDownLatch countDownLatch = (CountDownLatch) owner.b;
                    // A null latch is skipped, so kind 0 also works when the owner has no latch.
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }
            default:
                String name = (String) this.others0;
                return net.nend.android.p.a_2.a_3.a((File) this.others1, name);
        }
    }
}
