/*
 * Gives the fixed OS name "Android" and the build's release, maker and model, each an empty string
 * when the build value is null.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Build

/**
 * The device facts the events carry.
 */
object GlossomAdsDevice {
    fun getOsName(): String = "Android"

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getMakerName(): String = Build.MANUFACTURER ?: ""

    fun getModelName(): String = Build.MODEL ?: ""
}
