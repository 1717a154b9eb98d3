package com.elvovia.ad.internal.bgtask;

/** A fake task whose execution always fails. */
public final class FailingTask extends BackgroundTask {

    /**
     * The throw makes the scheduler report the task and drop it without retry.
     */
    @Override
    public boolean execute() throws Exception {
        throw new NullPointerException();
    }
}
