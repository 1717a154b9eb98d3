/*
 * Wraps Android SharedPreferences so callers can pass a nullable Context or SharedPreferences
 * without checking it first. Each typed setter and getter has two forms. One works on a
 * preferences object directly. The other takes a context and a file name, resolves the file
 * through getSharedPreferences, and delegates to the first form. Writes go through apply(), so
 * they are queued rather than committed before the call returns.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.content.SharedPreferences

/**
 * GlossomAdsPreferencesUtil.kt
 * 保存場所汎用ユーティリティ
 */
object GlossomAdsPreferencesUtil {

    @JvmStatic
    fun getDefaultSharedPreferences(context: Context?): SharedPreferences? {
        // Callers that use this method share one preferences file, opened in private mode.
        return getSharedPreferences(context, "GlossomAdsLibrary")
    }

    @JvmStatic
    fun getSharedPreferences(context: Context?, prefName: String): SharedPreferences? {
        // A name that is empty or only whitespace, or a null context, yields null. Every
        // context-based setter then does nothing, and every getter falls back as its own comment
        // describes.
        return if (!prefName.isBlank() && context != null) {
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        } else null
    }

    @JvmStatic
    fun setLong(preferences: SharedPreferences?, key: String, value: Long) {
        // A null preferences object skips the whole chain, so nothing is written. Otherwise
        // apply() writes in the background, and a read right after it in the same process sees the
        // new value.
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun setLong(context: Context?, prefName: String, key: String, value: Long) {
        setLong(getSharedPreferences(context, prefName), key, value)
    }

    @JvmStatic
    fun getLong(preferences: SharedPreferences?, key: String, valueDefault: Long = 0): Long {
        // When preferences is null, the result is 0 whatever valueDefault is. For example,
        // getLong(null, "k", 5) returns 0. The same holds for getInt.
        return if (preferences != null) preferences.getLong(key, valueDefault) else 0
    }

    @JvmStatic
    fun getLong(context: Context?, prefName: String, key: String, valueDefault: Long = 0): Long {
        return getLong(getSharedPreferences(context, prefName), key, valueDefault)
    }

    @JvmStatic
    fun setInt(preferences: SharedPreferences?, key: String, value: Int) {
        preferences?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun setInt(context: Context?, prefName: String, key: String, value: Int) {
        setInt(getSharedPreferences(context, prefName), key, value)
    }

    @JvmStatic
    fun getInt(preferences: SharedPreferences?, key: String, valueDefault: Int = 0): Int {
        return if (preferences != null) preferences.getInt(key, valueDefault) else 0
    }

    @JvmStatic
    fun getInt(context: Context?, prefName: String, key: String, valueDefault: Int = 0): Int {
        return getInt(getSharedPreferences(context, prefName), key, valueDefault)
    }

    @JvmStatic
    fun setFloat(preferences: SharedPreferences?, key: String, value: Float) {
        preferences?.edit()?.putFloat(key, value)?.apply()
    }

    @JvmStatic
    fun setFloat(context: Context?, prefName: String, key: String, value: Float) {
        setFloat(getSharedPreferences(context, prefName), key, value)
    }

    @JvmStatic
    fun getFloat(preferences: SharedPreferences?, key: String, valueDefault: Float = 0f): Float {
        // Unlike the long, int and boolean getters, a null preferences object returns valueDefault
        // here. For example, getFloat(null, "k", 2f) gives 2f.
        return if (preferences != null) preferences.getFloat(key, valueDefault) else valueDefault
    }

    @JvmStatic
    fun getFloat(context: Context?, prefName: String, key: String, valueDefault: Float = 0f): Float {
        return getFloat(getSharedPreferences(context, prefName), key, valueDefault)
    }

    @JvmStatic
    fun setString(preferences: SharedPreferences?, key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun setString(context: Context?, prefName: String, key: String, value: String) {
        setString(getSharedPreferences(context, prefName), key, value)
    }

    @JvmStatic
    fun getString(preferences: SharedPreferences?, key: String, defaultValue: String = ""): String {
        // A null preferences object gives an empty string, not defaultValue. For example,
        // getString(null, "k", "x") returns "".
        return preferences?.getString(key, defaultValue) ?: ""
    }

    @JvmStatic
    fun getString(context: Context?, prefName: String, key: String, defaultValue: String = ""): String {
        return getString(getSharedPreferences(context, prefName), key, defaultValue)
    }

    @JvmStatic
    fun setBoolean(preferences: SharedPreferences?, key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    @JvmStatic
    fun setBoolean(context: Context?, prefName: String, key: String, value: Boolean) {
        setBoolean(getSharedPreferences(context, prefName), key, value)
    }

    @JvmStatic
    fun getBoolean(preferences: SharedPreferences?, key: String, valueDefault: Boolean = false): Boolean {
        // A null preferences object gives false even when valueDefault is true.
        return if (preferences != null) preferences.getBoolean(key, valueDefault) else false
    }

    @JvmStatic
    fun getBoolean(context: Context?, prefName: String, key: String, valueDefault: Boolean = false): Boolean {
        return getBoolean(getSharedPreferences(context, prefName), key, valueDefault)
    }
}
