/*
 * Handles a click by switching on kind: 4 treats the target as sdk_login and restarts it once an
 * agreement checkbox is ticked, and any other value treats it as an AdfurikunRewardAd and sends
 * the user to the ad's landing page. The ad branch reads the shared static
 * AdfurikunRewardAd.adNetworkWorker several times and checks it for null before each use.
 */
package app.dispatch2

import android.view.View
import android.widget.Toast
import com.velmerex.softstarsdk.sdk_login
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_9998
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd
import jp.tjkapp.adfurikunsdk.moviereward.Util

/** Collapsed `View.OnClickListener.onClick` trampoline. */
class ClickActionListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            4 -> {
                with(target as sdk_login) {
                    if (agreeCheckBox!!.isChecked()) {
                        // firstRun is cleared before finish() and startActivity(getIntent())
                        // relaunch the activity with its own intent, so the relaunched screen sees
                        // the flag already false.
                        prefs!!.edit().putBoolean("firstRun", false).apply()
                        finish()
                        startActivity(getIntent())
                    } else {
                        // The activity stays open, and nothing is saved until the box is ticked.
                        Toast.makeText(this, "Please accpet agreements above and log in", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {
                with(target as AdfurikunRewardAd) {
                    var clickValidTiming: AdNetworkWorker_9998.ClickValidTiming? = null
                    if (AdfurikunRewardAd.adNetworkWorker != null) {
                        clickValidTiming = AdfurikunRewardAd.adNetworkWorker!!.clickValidTiming
                    }
                    // When the worker accepts clicks only at FINISH and the ad has not finished,
                    // the click is ignored. With no worker, clickValidTiming stays null and this
                    // check passes, but the next check then returns.
                    if (clickValidTiming == AdNetworkWorker_9998.ClickValidTiming.FINISH &&
                        !isFinished) {
                        return
                    }
                    if (AdfurikunRewardAd.adNetworkWorker == null) {
                        return
                    }
                    val clickUrl: String? = AdfurikunRewardAd.adNetworkWorker!!.lpUrl
                    if (clickUrl == null) {
                        return
                    }
                    // When adCloseBeforeTransition is 1 and the URL is non-empty, playback is
                    // finished and the ad is closed before the browser opens. An empty URL skips
                    // this step and still reaches openExternalBrowser.
                    if (AdfurikunRewardAd.adNetworkWorker != null && AdfurikunRewardAd.adNetworkWorker!!.adCloseBeforeTransition == 1 &&
                        clickUrl.length > 0
                    ) {
                        AdfurikunRewardAd.adNetworkWorker?.finishPlaying()
                        closeAd()
                    }
                    // The worker's onClick is reported only when openExternalBrowser returns true.
                    if (Util.openExternalBrowser(clickUrl)) {
                        if (AdfurikunRewardAd.adNetworkWorker != null) {
                            AdfurikunRewardAd.adNetworkWorker!!.onClick()
                        }
                    }
                    return
                }
            }
        }
    }
}
