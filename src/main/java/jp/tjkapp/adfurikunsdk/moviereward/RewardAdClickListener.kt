/*
 * Opens the current reward worker's landing page in an external browser when the view is clicked,
 * closing the ad first if the worker asks for it, and reports the click only when the browser
 * opened.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

class RewardAdClickListener(private val rewardAd: AdfurikunRewardAd) : View.OnClickListener {

    override fun onClick(v: View?) {
        val worker = AdfurikunRewardAd.adNetworkWorker ?: return
        val lpUrl = worker.lpUrl ?: return

        if (AdfurikunRewardAd.adNetworkWorker?.adCloseBeforeTransition == 1) {
            if (lpUrl.isNotEmpty()) {
                rewardAd.closeAd()
            }
        }

        if (Util.openExternalBrowser(lpUrl)) {
            AdfurikunRewardAd.adNetworkWorker?.onClick()
        }
    }
}
