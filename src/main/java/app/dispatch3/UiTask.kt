package app.dispatch3

import android.view.View

import com.velmerex.softstarsdk.IngamePayment

/**
 * Runs one of several small deferred actions, chosen by [kind], on [target].
 */
class UiTask(
    val target: Any,
    val kind: Int,
) : Runnable {
    /**
     * Target must match the kind, or the cast fails. Any kind outside 0 to 11 is treated as
     * IngamePayment (kinds 0 to 11, library tasks, are left out of this build).
     */
    override fun run() {
        when (kind) {
            else -> {
                val cls = target as IngamePayment
                // The loading layout is shown before its text is set to the order_process string.
                cls.loadingLayout.setVisibility(View.VISIBLE)
                val str = cls.getStringByName("order_process")
                cls.loadingText.setText(str)
            }
        }
    }
}
