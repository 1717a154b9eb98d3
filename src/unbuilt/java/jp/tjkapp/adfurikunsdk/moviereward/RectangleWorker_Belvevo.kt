package jp.tjkapp.adfurikunsdk.moviereward

/**
 *
 *  ZUCKSアダプタ
 *
 */
class RectangleWorker_Belvevo(adNetworkKey: String) : BannerWorker_Belvevo(adNetworkKey)
