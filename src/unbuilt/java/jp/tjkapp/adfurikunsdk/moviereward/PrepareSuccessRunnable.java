/*
 * Delivers a prepare result by passing the stored success flag to the movie object's listener
 * through onPrepareSuccess. The listener is read when the task runs, and if it is null nothing
 * happens.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public final class PrepareSuccessRunnable implements Runnable {
    public final AdfurikunMovieObject movieObject;
    public final boolean success;

    public PrepareSuccessRunnable(AdfurikunMovieObject movieObject, boolean success) {
        super();
        this.movieObject = movieObject;
        this.success = success;
    }

    @Override
    public final void run() {
        AdfurikunMovieObjectListener<MovieData> listener = movieObject.movieListener;
        if (listener != null) {
            listener.onPrepareSuccess(success);
        }
    }
}
