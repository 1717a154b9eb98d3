/*
 * Serves rectangle ads through the inherited FiveCustom native ad worker, unchanged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal open class RectangleWorker_FiveCustom(adNetworkKey: String) : NativeAdWorker_FiveCustom(adNetworkKey)
