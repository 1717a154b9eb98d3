package app.dispatch2

import android.view.View
import android.widget.Toast
import com.velmerex.softstarsdk.sdk_login

/** Collapsed `View.OnClickListener.onClick` trampoline. */
class ClickActionListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            else -> {
                with(target as sdk_login) {
                    if (agreeCheckBox!!.isChecked()) {
                        prefs!!.edit().putBoolean("firstRun", false).apply()
                        finish()
                        startActivity(getIntent())
                    } else {
                        Toast.makeText(this, "Please accpet agreements above and log in", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }
    }
}
