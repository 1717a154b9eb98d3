/*
 * Runnable that delivers a MovieData event to a listener on AdfurikunSdk, read when the task runs.
 * Type 0 sends onClick to the primary listener; any other type sends onFinishedPlaying to the
 * secondary one.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

// notifies a listener that a movie was clicked (type 0) or finished playing
public final class MovieClickTask implements Runnable {
    public final int type;
    public final MovieData data;

    public MovieClickTask(MovieData movieData, int i) {
        this.type = i;
        data = movieData;
    }

    @Override
    public final void run() {
        // If the chosen listener is null at run time, the event is dropped, not queued.
        switch (this.type) {
            case 0:
                a6.h_2.e(data, "$data");
                AdfurikunListener adfurikunListener = AdfurikunSdk.primaryListener;
                if (adfurikunListener != null) {
                    adfurikunListener.onClick(data);
                    return;
                }
                return;
            default:
                a6.h_2.e(data, "$data");
                AdfurikunListener adfurikunListener2 = AdfurikunSdk.secondaryListener;
                if (adfurikunListener2 != null) {
                    adfurikunListener2.onFinishedPlaying(data);
                    return;
                }
                return;
        }
    }
}
