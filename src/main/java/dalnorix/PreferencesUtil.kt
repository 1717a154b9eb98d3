/*
 * Keeps one boolean first-run flag in a private shared-preferences file, keyed by the enum
 * constant's name, so it persists across launches.
 */
package dalnorix

import android.content.Context
import android.content.SharedPreferences

class PreferencesUtil {

    enum class Key {
        IS_FIRST
    }

    companion object {
        val sharedPrefFile = "app_preferences"

        // 引数（context）はActivityを想定しています
        fun isFirstJudgment(context: Context): Boolean {
            val preferences: SharedPreferences =
                context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            // Defaults to true when nothing was stored yet, so a fresh install counts as first
            // until false is saved.
            return preferences.getBoolean(Key.IS_FIRST.name, true)
        }

        fun setFirstFlag(context: Context, flag: Boolean) {
            val preferences: SharedPreferences =
                context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            preferences.edit().let {
                it.putBoolean(Key.IS_FIRST.name, flag)
                // apply() writes in the background without reporting failure, but later reads see
                // the new value at once.
                it.apply()
            }
        }
    }

}
