package jp.tjkapp.adfurikunsdk.moviereward

/**
 *
 *  Mintegralアダプタ
 *
 */
class RectangleWorker_Mintegral(adNetworkKey: String) : BannerWorker_Mintegral(adNetworkKey)
