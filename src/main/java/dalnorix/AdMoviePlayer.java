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
 * loads and shows it as soon as one is. The activity callbacks of GlobalVariables pass the app's
 * resume and pause on. Engine calls may come from its own thread, so everything runs on the main
 * thread.
 */
public class AdMoviePlayer {
    private static final String TAG = "AdMoviePlayer";

    private AdfurikunMovieReward movieReward;
    private boolean playWhenPrepared;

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
                        movieReward.play();
                    }
                }

                @Override
                public void onPrepareFailure(AdfurikunMovieError error) {
                    playWhenPrepared = false;
                    Log.w(TAG, "no movie: " + error);
                }

                @Override
                public void onStartPlaying(MovieRewardData data) {
                    Log.i(TAG, "movie started: " + data.getAdnetworkName());
                }

                @Override
                public void onFinishedPlaying(MovieRewardData data) {
                    Log.i(TAG, "movie finished: " + data.getAdnetworkName());
                }

                @Override
                public void onFailedPlaying(MovieRewardData data, AdfurikunMovieError error) {
                    Log.w(TAG, "movie failed: " + data.getAdnetworkName() + " " + error);
                }

                @Override
                public void onAdClose(MovieRewardData data) {
                    Log.i(TAG, "movie closed: " + data.getAdnetworkName());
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
                movieReward.play();
            } else {
                playWhenPrepared = true;
                movieReward.load();
            }
        });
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
