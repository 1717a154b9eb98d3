/*
 * Serves rectangle ads through the inherited Fan native ad worker, unchanged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal open class RectangleWorker_Fan(adNetworkKey: String) : NativeAdWorker_Fan(adNetworkKey)
