/*
 * Pairs a playback event name with a sec value and an optional URL list.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

internal data class PlayedPoint(val eventName: String, val sec: Int, val urls: List<String>? = null)
