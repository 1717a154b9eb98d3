package jp.tjkapp.adfurikunsdk.moviereward

/**
 *
 *  バングルアダプタ
 *
 */
class RectangleWorker_Vungle(adNetworkKey: String) : BannerWorker_Vungle(adNetworkKey)
