package app.sdk.ui

import android.view.View

/**
 * Each selector expects a specific target type, and a mismatch throws ClassCastException.
 */
class SwitchRunnable(val target: Any?, val selector: Int) : Runnable {

    override fun run() {
        when (selector) {
            0 -> (target as HistoryDetailFragment).scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }
}
