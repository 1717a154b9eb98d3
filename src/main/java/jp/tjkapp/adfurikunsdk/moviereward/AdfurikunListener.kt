package jp.tjkapp.adfurikunsdk.moviereward

/**
 * What a movie mediator reports to its front, by app id and MovieData.
 */
interface AdfurikunListener {
    fun onPrepareSuccess(appId: String)
    fun onPrepareFailure(appId: String, error: AdfurikunMovieError?)
    fun onStartPlaying(data: MovieData)
    fun onFinishedPlaying(data: MovieData)
    fun onFailedPlaying(data: MovieData, error: AdfurikunMovieError?)
    fun onAdClose(data: MovieData)
    fun onClick(data: MovieData)
}
