package app.dispatch2

import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentTransaction
import com.velmerex.softstarsdk.sdk_login
import com.velmerex.softstarsdk.sdk_service
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_9998
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd

/** Collapsed `View.OnClickListener.onClick` trampoline. */
class ViewActionListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(target as PrivacyPopupView) {
                    if (popup != null) {
                        popup!!.dismiss()
                        val lp: WindowManager.LayoutParams? = params
                        lp!!.x = posY
                        lp.y = posZ
                    }
                }
            }

            1 -> {
                com.applovin.impl.adview.activity.b.a_2.f(target as com.applovin.impl.adview.activity.b.a_2, v)
            }

            2 -> {
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.b(
                    target as com.applovin.impl.mediation.debugger.ui.testmode.a_2,
                    v
                )
            }

            3 -> {
                val state = (target as com.elvovia.ad.u_2)
                try {
                    (state.p as com.elvovia.ad.f0_2).k.j()
                } catch (e_2: Throwable) {
                    com.elvovia.ad.z_2.a(e_2)
                }
            }

            4 -> {
                with(target as sdk_login) {
                    if (prefs!!.getString("Uid_0", "")!!.isEmpty()) {
                        requestAuth("", 0, "", "")
                    } else {
                        requestAuth(
                            prefs!!.getString("AccID_0", ""),
                            3, prefs!!.getString("Token_0", ""), ""
                        )
                    }
                    disableLoginButtons()
                }
            }

            5 -> {
                with(target as sdk_service) {
                    val ftrans: FragmentTransaction = getSupportFragmentManager().beginTransaction()
                    historyLayout!!.getVisibility()
                    if (serviceFragment != null)
                        ftrans.hide(serviceFragment!!)
                    if (historyFragment != null)
                        ftrans.hide(historyFragment!!)
                    ftrans.commit()
                    // 更新历史订单记录列表
                    adapter.refresh()
                    requestHistory()
                }
            }

            else -> {
                with(target as AdfurikunRewardAd) {
                    destroy()
                    if (H) {
                        val worker: AdNetworkWorker_9998? = AdfurikunRewardAd.Q
                        worker?.finishPlaying()
                    }
                    a()
                }
            }
        }
    }
}
