package jp.tjkapp.adfurikunsdk.moviereward

/**
 *
 *  Pangleアダプタ
 *
 */
class RectangleWorker_Pangle(adNetworkKey: String) : BannerWorker_Pangle(adNetworkKey)
