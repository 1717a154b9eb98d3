/*
 * Serves rectangle ads through the inherited AdColony banner worker, unchanged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal class RectangleWorker_AdColony(adNetworkKey: String) : BannerWorker_AdColony(adNetworkKey)
