/*
 * Serves rectangle ads through the inherited Fyber banner worker, unchanged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal class RectangleWorker_Fyber(adNetworkKey: String) : BannerWorker_Fyber(adNetworkKey)
