package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Which app id and network an app-open play callback is about.
 */
class AppOpenAdData(
    val adfurikunAppId: String?,
    val adnetworkKey: String,
    val adnetworkName: String
)
