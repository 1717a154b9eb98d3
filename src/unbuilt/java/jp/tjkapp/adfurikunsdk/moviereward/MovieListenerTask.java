/*
 * Runnable that delivers a MovieData event to a listener read from AdfurikunSdk when it runs. Type
 * 0 calls onFinishedPlaying on the primary listener; any other value calls onAdClose on the
 * secondary one.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

// notifies a listener that a movie finished playing (type 0) or was closed
public final class MovieListenerTask implements Runnable {
    public final int type;
    public final MovieData data;

    public MovieListenerTask(MovieData movieData, int i) {
        this.type = i;
        data = movieData;
    }

    @Override
    public final void run() {
        // If the selected listener is null, the event is dropped and nothing retries it.
        switch (this.type) {
            case 0:
                a6.h_2.e(data, "$data");
                AdfurikunListener adfurikunListener = AdfurikunSdk.primaryListener;
                if (adfurikunListener != null) {
                    adfurikunListener.onFinishedPlaying(data);
                    return;
                }
                return;
            default:
                a6.h_2.e(data, "$data");
                AdfurikunListener adfurikunListener2 = AdfurikunSdk.secondaryListener;
                if (adfurikunListener2 != null) {
                    adfurikunListener2.onAdClose(data);
                    return;
                }
                return;
        }
    }
}
