/*
 * Runs one deferred UI action picked by caseId against a target of type Any, so it can be posted
 * as a Runnable. Case 6 reads the display size and resizes a reward ad's video view and end-card
 * view into centred RelativeLayout params. Case 7 reports an ad close, with the worker's ad data,
 * to its listener. Any other caseId does nothing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.graphics.Point
import android.widget.RelativeLayout

// caseId selects which deferred action is run on the given target
internal class WorkerTask(private val target: Any, private val caseId: Int) : Runnable {
    /**
     * target is cast to the type each case expects; a mismatched target throws ClassCastException.
     */
    override fun run() {
        when (caseId) {
            6 -> {
                with(AdfurikunRewardAd) {
                    val action = target as AdfurikunRewardAd
                    try {
                        val display: Point = Util.getDisplaySize(action)
                        val screenWidth = display.x
                        val screenHeight = display.y

                        // The video size is refreshed from the player only when a player exists;
                        // without one, the previously stored videoWidth and videoHeight are used.
                        if (action.moviePlayer != null) {
                            action.videoWidth = action.moviePlayer?.videoWidth ?: 0
                            action.videoHeight = action.moviePlayer?.videoHeight ?: 0
                        }
                        // A zero dimension on either side skips the video resize and leaves its
                        // layout untouched, for example a player that still reports 0 by 0.
                        if (screenWidth > 0 && screenHeight > 0 && action.videoWidth > 0 && action.videoHeight > 0) {
                            val convert = Util.convertMoviePlayerSizeByScreen(
                                screenWidth, screenHeight,
                                action.videoWidth, action.videoHeight
                            )
                            val rlp = RelativeLayout.LayoutParams(convert.x, convert.y)
                            rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
                            if (action.moviePlayer != null && action.videoView != null) {
                                action.videoView?.layoutParams = rlp
                            }
                        }

                        // The end card is sized separately from the video, and its own stored size
                        // must be positive.
                        if (screenWidth > 0 && screenHeight > 0 && action.endCardWidth > 0 && action.endCardHeight > 0) {
                            val convert = Util.convertMoviePlayerSizeByScreen(
                                screenWidth, screenHeight,
                                action.endCardWidth, action.endCardHeight
                            )
                            val rlp = RelativeLayout.LayoutParams(convert.x, convert.y)
                            rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
                            action.endCardView?.layoutParams = rlp
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            7 -> {
                val worker = target as AppOpenAdWorker
                // With no listener set, the close event is dropped.
                worker.workerListener?.onAdClose(worker.getAdData())
            }
        }
    }
}
