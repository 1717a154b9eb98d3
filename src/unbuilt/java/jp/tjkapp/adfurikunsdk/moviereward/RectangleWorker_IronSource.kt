package jp.tjkapp.adfurikunsdk.moviereward

/**
 *
 *  アイアンソースアダプタ
 *
 */
class RectangleWorker_IronSource(adNetworkKey: String) : BannerWorker_IronSource(adNetworkKey)
