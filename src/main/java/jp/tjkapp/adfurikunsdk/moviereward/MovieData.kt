package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Which app id and network a play callback is about.
 */
open class MovieData(
    val adfurikunAppId: String,
    val adnetworkKey: String,
    val adnetworkName: String
)
