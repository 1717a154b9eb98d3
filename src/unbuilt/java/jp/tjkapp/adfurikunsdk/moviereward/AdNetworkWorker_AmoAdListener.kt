/*
 * Relays AMoAd interstitial video callbacks to the owning AdNetworkWorker_AmoAd, which holds all
 * the state. onLoad turns Success into prepare success, and Failure or Empty into a load-fail
 * report plus error notification. onShown starts play, onComplete reports completion, and
 * onDismissed, or onFailed while playing, ends the ad.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.amoad.AMoAdInterstitialVideo
import com.amoad.AdResult

class AdNetworkWorker_AmoAdListener(private val worker: AdNetworkWorker_AmoAd) : AMoAdInterstitialVideo.Listener {
	override fun onLoad(amoadInterstitialVideo: AMoAdInterstitialVideo, result: AdResult) {
		LogUtil.debug("adfurikun", "${worker.logTag()}: AMoAdInterstitialVideo.Listener().onLoad : ${result.name}")
		when (result) {
			AdResult.Success -> worker.notifyPrepareSuccess()
			AdResult.Failure,
			AdResult.Empty -> {
				// The result name comes first, so Empty gives "EmptyonLoad : ".
				val msg = result.name + "onLoad : "
				worker.sendLoadFail(worker.adNetworkKey, errorMessage = msg, isSendEvent = true)
				val error = AdNetworkError(worker.adNetworkKey, errorMessage = msg)
				worker.notifyLoadError(error)
			}
			else -> {
			}
		}
	}

	override fun onShown(amoadInterstitialVideo: AMoAdInterstitialVideo) {
		LogUtil.detail("adfurikun", " AMoAdInterstitialVideo.Listener() onShown" + worker.logTag())
		worker.notifyPlayStart()
	}

	override fun onDismissed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
		LogUtil.detail("adfurikun", " AMoAdInterstitialVideo.Listener() onDismissed" + worker.logTag())
		// Close is reported before finishAd.
		worker.notifyAdClose()
		worker.finishAd()
	}

	override fun onClick(amoadInterstitialVideo: AMoAdInterstitialVideo) {
		LogUtil.detail("adfurikun", " AMoAdInterstitialVideo.Listener() onClick" + worker.logTag())
	}

	override fun onStart(amoadInterstitialVideo: AMoAdInterstitialVideo) {
		LogUtil.detail("adfurikun", " AMoAdInterstitialVideo.Listener() onStart" + worker.logTag())
	}

	override fun onComplete(amoadInterstitialVideo: AMoAdInterstitialVideo) {
		LogUtil.detail("adfurikun", " AMoAdInterstitialVideo.Listener() onComplete" + worker.logTag())
		// isOpened is set after reporting, so repeated onComplete calls notify only once while the
		// flag stays true.
		if (!worker.isOpened) {
			worker.notifyPlayComplete()
			worker.isOpened = true
		}
	}

	override fun onFailed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
		LogUtil.detail("adfurikun", " AMoAdInterstitialVideo.Listener() onFailed" + worker.logTag())
		// When mIsPlaying is false, the failure is only logged.
		if (worker.mIsPlaying) {
			worker.notifyFailedPlaying()
			worker.finishAd()
		}
	}
}
