package jp.tjkapp.adfurikunsdk.moviereward

/**
 * The app's listener for a rewarded movie; every callback is optional.
 */
abstract class AdfurikunMovieRewardListener {
    open fun onPrepareSuccess(isTestMode: Boolean) {}
    open fun onPrepareFailure(adfurikunMovieError: AdfurikunMovieError?) {}
    open fun onStartPlaying(movieRewardData: MovieRewardData) {}
    open fun onFinishedPlaying(movieRewardData: MovieRewardData) {}
    open fun onFailedPlaying(movieRewardData: MovieRewardData, adfurikunMovieError: AdfurikunMovieError?) {}
    open fun onAdClose(movieRewardData: MovieRewardData) {}
}
