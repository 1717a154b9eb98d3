package dalnorix;

import android.content.Context;
import android.util.Log;

import com.softstar.dwave.R;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

/**
 * The game's rewarded movie (the app's ad id, string adfurikun_app_id). Created on the engine's
 * first AdRewardMovieStart, it starts loading at once; play() shows a movie when one is ready, or
 * loads and shows it as soon as one is. The engine hears each outcome through
 * WrapJNI.adRewardMovieResult: rewarded when the movie finished playing, not rewarded when none
 * could be prepared, it failed to play or it was closed before its end. The activity callbacks of
 * GlobalVariables pass the app's resume and pause on. Engine calls may come from its own thread,
 * so everything runs on the main thread.
 */
public class AdMoviePlayer {
    private static final String TAG = "AdMoviePlayer";

    private AdfurikunMovieReward movieReward;
    private boolean playWhenPrepared;
    /** A movie was shown and the engine has not heard how it ended. */
    private boolean showing;

    public AdMoviePlayer() {
        runOnMain(() -> {
            Context context = AdfurikunSdk.getAppContext();
            if (context == null) {
                Log.e(TAG, "the ad SDK is not initialised");
                return;
            }
            movieReward = new AdfurikunMovieReward(context.getString(R.string.adfurikun_app_id), AdfurikunSdk.getCurrentActivity());
            movieReward.setAdfurikunMovieRewardListener(new AdfurikunMovieRewardListener() {
                @Override
                public void onPrepareSuccess(boolean isTestMode) {
                    if (playWhenPrepared) {
                        playWhenPrepared = false;
                        show();
                    }
                }

                @Override
                public void onPrepareFailure(AdfurikunMovieError error) {
                    Log.w(TAG, "no movie: " + error);
                    if (playWhenPrepared) {
                        playWhenPrepared = false;
                        WrapJNI.adRewardMovieResult(false, String.valueOf(error));
                    }
                }

                @Override
                public void onStartPlaying(MovieRewardData data) {
                    Log.i(TAG, "movie started: " + data.getAdnetworkName());
                }

                @Override
                public void onFinishedPlaying(MovieRewardData data) {
                    Log.i(TAG, "movie finished: " + data.getAdnetworkName());
                    ended(true, data.getAdnetworkName());
                }

                @Override
                public void onFailedPlaying(MovieRewardData data, AdfurikunMovieError error) {
                    Log.w(TAG, "movie failed: " + data.getAdnetworkName() + " " + error);
                    ended(false, data.getAdnetworkName() + " " + error);
                }

                @Override
                public void onAdClose(MovieRewardData data) {
                    Log.i(TAG, "movie closed: " + data.getAdnetworkName());
                    ended(false, data.getAdnetworkName());
                }
            });
            movieReward.load();
        });
    }

    public void play() {
        runOnMain(() -> {
            if (movieReward == null) {
                return;
            }
            if (movieReward.isPrepared()) {
                show();
            } else {
                playWhenPrepared = true;
                movieReward.load();
            }
        });
    }

    private void show() {
        showing = true;
        movieReward.play();
    }

    /** The shown movie's outcome, once: a close after its end changes nothing. */
    private void ended(boolean rewarded, String desc) {
        if (showing) {
            showing = false;
            WrapJNI.adRewardMovieResult(rewarded, desc);
        }
    }

    public void appActivityResume() {
        runOnMain(() -> {
            if (movieReward != null) {
                movieReward.onResume();
            }
        });
    }

    public void appActivityPause() {
        runOnMain(() -> {
            if (movieReward != null) {
                movieReward.onPause();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        AdfurikunSdk.runOnMainThread(runnable, 0L);
    }
}
