package app.dispatch2

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.velmerex.softstarsdk.AccountManager
import com.velmerex.softstarsdk.sdk_login
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd

/** Collapsed `View.OnClickListener.onClick` trampoline. */
class CallbackActionListener(val target: KeyEvent.Callback, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(target as PrivacyPopupView) {
                    popup!!.dismiss()
                    anchorView.setVisibility(View.INVISIBLE)
                    activity.startActivityForResult(Intent(activity, AccountManager::class.java), 1)
                }
            }

            1 -> {
                val state = (target as com.elvovia.ad.u_2)
                try {
                    val listener = state.p
                    val muted: Boolean = state.d.b
                    val controllerHolder = (listener as com.elvovia.ad.f0_2)
                    if (!controllerHolder.p.get()) {
                        val controller = controllerHolder.k
                        if (controller.w != null) {
                            controller.p()
                            if (muted) {
                                controller.f.post(com.elvovia.ad.f_2(controller))
                            }
                        }
                    }
                } catch (e_2: Throwable) {
                    com.elvovia.ad.z_2.a(e_2)
                }
            }

            2 -> (target as AccountManager).onBackPressed()

            3 -> {
                with(target as sdk_login) {
                    val layoutId = getResources().getIdentifier("accountlogin", "layout", getPackageName())
                    val accountId = getResources().getIdentifier("typeAccount", "id", getPackageName())
                    val pwdId = getResources().getIdentifier("typePwd", "id", getPackageName())
                    val findAccountId = getResources().getIdentifier("findaccountlogin", "id", getPackageName())
                    setContentView(layoutId)
                    getWindow().setLayout(-1, -1)
                    setFinishOnTouchOutside(false)
                    accountInput = findViewById<EditText>(accountId)
                    passwordInput = findViewById<EditText>(pwdId)
                    findViewById<Button>(findAccountId).setOnClickListener(DispatchClickListener(this, 5))
                }
            }

            else -> {
                with(target as AdfurikunRewardAd) {
                    destroy()
                    a()
                }
            }
        }
    }
}
