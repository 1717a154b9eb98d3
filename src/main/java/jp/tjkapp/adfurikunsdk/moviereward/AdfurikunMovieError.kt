package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Why a movie could not be prepared or played: a type, and for a network's play failure an error
 * code with that network's code and message.
 */
class AdfurikunMovieError(val errorType: MovieErrorType) {
    enum class MovieErrorType {
        NO_AD,
        API_REQUEST_FAILURE,
        LOADING,
        PLAYER_ITEM_PLAY_FAILURE,
        PLAYBACK_FREQUENCY_FAILURE,
        PLAYBACK_FREQUENCY_INTERVAL_FAILURE
    }

    var errorCode: Int = 0
        private set
    var adNetworkErrorCode: Int = 0
        private set
    var adNetworkErrorMessage: String = ""
        private set

    constructor(errorCode: Int, adNetworkErrorCode: Int, adNetworkErrorMessage: String) :
        this(MovieErrorType.PLAYER_ITEM_PLAY_FAILURE) {
        this.errorCode = errorCode
        this.adNetworkErrorCode = adNetworkErrorCode
        this.adNetworkErrorMessage = adNetworkErrorMessage
    }

    override fun toString(): String = "$errorType($errorCode: $adNetworkErrorCode $adNetworkErrorMessage)"

    companion object {
        const val ERROR_CODE_ADNW_FAILED_PLAYING = 1
    }
}
