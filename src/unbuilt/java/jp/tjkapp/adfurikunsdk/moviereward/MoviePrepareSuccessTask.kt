/*
 * Runnable that passes the success flag to the movie object's movieListener through
 * onPrepareSuccess, doing nothing when no listener is set.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class MoviePrepareSuccessTask internal constructor(
    private val _this: AdfurikunMovieObject,
    private val success: Boolean
) : Runnable {
    override fun run() {
        val adfurikunMovieObjectListener = _this.movieListener
        if (adfurikunMovieObjectListener != null) {
            adfurikunMovieObjectListener
                .onPrepareSuccess(success)
        }
    }
}
