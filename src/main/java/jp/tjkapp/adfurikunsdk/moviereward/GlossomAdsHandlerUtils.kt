package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler

object GlossomAdsHandlerUtils {
    /**
     * Posts when both the handler and the task exist.
     */
    fun postDelayed(handler: Handler?, runnable: Runnable?, delayMillis: Long) {
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, delayMillis)
        }
    }
}
