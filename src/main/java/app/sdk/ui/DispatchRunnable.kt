package app.sdk.ui

import android.view.View

/**
 * The selector picks the action. Target and argument are cast to the types that branch expects, so
 * a mismatch throws ClassCastException.
 */
class DispatchRunnable(
    val selector: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (selector) {
            0 -> {
                val button = target as FloatingMenu
                val view = argument as View
                // Without a display cutout the margin is reset to 0.
                view.rootWindowInsets.displayCutout?.safeInsetLeft?.let { button.marginPx = it } ?: run { button.marginPx = 0 }
            }
        }
    }
}
