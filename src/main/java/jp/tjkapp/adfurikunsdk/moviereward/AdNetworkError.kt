/*
 * Holds the key of the ad network that failed, plus an optional numeric code and message.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdNetworkError constructor(val adNetworkKey: String?, val errorCode: Int? = null, val errorMessage: String? = null)
