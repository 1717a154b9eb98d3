package jp.tjkapp.adfurikunsdk.moviereward

/**
 * The MovieData a rewarded movie's listener receives.
 */
class MovieRewardData(movieData: MovieData) :
    MovieData(movieData.adfurikunAppId, movieData.adnetworkKey, movieData.adnetworkName)
