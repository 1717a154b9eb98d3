/*
 * Each companion method passes its tag and message unchanged to the android.util.Log call of one
 * fixed level, so a caller chooses the level only by which method it calls.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Log

/**
 * The SDK's log output. debug/d and detail go to Log.d, the _e forms to Log.e with an optional
 * throwable; nothing is filtered.
 */
class LogUtil {
    companion object {
        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }

        fun d(tag: String, message: String) {
            Log.d(tag, message)
        }

        fun detail(tag: String, message: String) {
            Log.d(tag, message)
        }

        /**
         * Log.e accepts a null throwable, so a call that leaves out the third argument logs just
         * the message, with no stack trace.
         */
        fun debug_e(tag: String, message: String, throwable: Throwable? = null) {
            Log.e(tag, message, throwable)
        }

        fun debug_w(tag: String, message: String) {
            Log.w(tag, message)
        }

        fun detail_i(tag: String, message: String) {
            Log.i(tag, message)
        }

        fun detail_e(tag: String, message: String) {
            Log.e(tag, message)
        }

        fun e(tag: String, message: String) {
            Log.e(tag, message)
        }

        /**
         * The throwable's toString becomes the message, so the line shows the exception's class
         * and message and is followed by its stack trace.
         */
        fun e(tag: String, throwable: Throwable) {
            Log.e(tag, throwable.toString(), throwable)
        }

        fun i(tag: String, message: String) {
            Log.i(tag, message)
        }

        fun v(tag: String, message: String) {
            Log.v(tag, message)
        }
    }
}
