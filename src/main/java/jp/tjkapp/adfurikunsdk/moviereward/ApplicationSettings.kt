package jp.tjkapp.adfurikunsdk.moviereward

import org.json.JSONObject

/**
 * An app id's settings in the ad configuration the SDK keeps for it. ignore_in_app_lens = 1 turns
 * the app's app-open ad off: its loads and plays do nothing.
 */
class ApplicationSettings private constructor(private val ignoreInAppLens: Boolean) {
    fun isIgnoreInAppLens(): Boolean = ignoreInAppLens

    companion object {
        /**
         * Null while no configuration is kept for the app id.
         */
        fun getSettings(appId: String?): ApplicationSettings? {
            val json = FileUtil.getGetInfo(appId ?: return null).takeIf { it.isNotBlank() } ?: return null
            val values = JSONObject(json).optJSONObject("values") ?: return null
            return ApplicationSettings(values.optInt("ignore_in_app_lens", 0) == 1)
        }
    }
}
