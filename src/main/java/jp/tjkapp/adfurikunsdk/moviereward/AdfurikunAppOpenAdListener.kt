package jp.tjkapp.adfurikunsdk.moviereward

/**
 * What an AdfurikunAppOpenAd tells the app, on the main thread: an ad is ready (or none could be
 * loaded in time), and the start, failure and close of its play.
 */
interface AdfurikunAppOpenAdListener {
    fun onAppOpenAdPrepareSuccess(appOpenAd: AdfurikunAppOpenAd)
    fun onAppOpenAdPrepareFailure(appOpenAd: AdfurikunAppOpenAd, errorType: AdfurikunMovieError.MovieErrorType?)
    fun onStartPlaying(data: AppOpenAdData)
    fun onFailedPlaying(data: AppOpenAdData, error: AdfurikunMovieError?)
    fun onAdClose(data: AppOpenAdData)
}
