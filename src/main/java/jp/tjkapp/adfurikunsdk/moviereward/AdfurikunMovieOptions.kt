package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context

/**
 * Privacy and playback options the workers pass on to the networks. The app sets none of them, so
 * each privacy flag stays null (the networks keep their own defaults) and sound stays on. The
 * Google UMP purpose lists are read from the IAB TCF string a consent tool stores in the app's
 * default preferences.
 */
object AdfurikunMovieOptions {
    private var childDirected: Boolean? = null
    private var googleFamiliesPolicy: Boolean? = null
    private var userConsent: Boolean? = null
    private var applicationForChild: Boolean? = null
    private var soundStatus: AdfurikunSdk.Sound = AdfurikunSdk.Sound.ENABLE

    fun isChildDirected(): Boolean? = childDirected

    fun isGoogleFamiliesPolicy(): Boolean? = googleFamiliesPolicy

    fun getHasUserConsent(): Boolean? = userConsent

    fun isApplicationForChild(): Boolean? = applicationForChild

    fun getSoundStatus(): AdfurikunSdk.Sound = soundStatus

    /**
     * Purpose numbers (1-based) the user consented to, comma separated.
     */
    fun getUMPAllowListStr(): String = purposes('1')

    fun getUMPDenyListStr(): String = purposes('0')

    private fun purposes(state: Char): String {
        val context = AdfurikunSdk.getAppContext() ?: return ""
        val consents = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString("IABTCF_PurposeConsents", "") ?: ""
        return consents.withIndex().filter { it.value == state }.joinToString(",") { (it.index + 1).toString() }
    }
}
