/*
 * Reuses the Nend banner worker unchanged as a rectangle ad worker.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class RectangleWorker_Nend(adNetworkKey: String) : BannerWorker_Nend(adNetworkKey)
