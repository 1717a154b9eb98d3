/*
 * Wraps the AdColony SDK as one ad network worker. initWorker reads app_id and zone_id/all_zones
 * from params, builds privacy and test-mode options, and configures AdColony against the current
 * activity. preload discards any held interstitial and requests a new one for zoneId through one
 * cached listener, which stores the filled interstitial and reports prepare success or load
 * failure. play shows the stored interstitial. When it closes, the listener reports finish or
 * failure based on cancel(), then ad close and finishPlay.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone

/**
 * adNetworkKey is passed into every load-failure report and error the listener builds.
 */
class AdNetworkWorker_AdColony(private val adNetworkKey: String) : AdNetworkWorker() {
	override fun getAdNetworkKey() = adNetworkKey

	override fun getAdNetworkName() = "AdColony"
	private var allZones: Array<String>? = null
	private var zoneId: String? = null
	/**
	 * Set only by onRequestFilled for the matching zone, and destroyed and cleared by preload and
	 * destroy.
	 */
	private var interstitial: AdColonyInterstitial? = null

	private var _adListener: AdColonyInterstitialListener? = null

	val adListener: AdColonyInterstitialListener
		get() {
			// The listener is created on first access and then reused, so every request shares one
			// object whose zone checks read the current zoneId.
			_adListener = _adListener ?: object : AdColonyInterstitialListener() {

				// 広告がクリックされた時に呼ばれます。
				override fun onClicked(interstitial: AdColonyInterstitial?) {
					LogUtil.detail("adfurikun", ": adListener.onClicked" + logPrefix())
				}

				// 広告が閉じられるときに呼ばれます。
				// interstitial.cancel()が呼ばれていれば再生完了,それ以外の場合は再生失敗とする
				override fun onClosed(interstitial: AdColonyInterstitial?) {
					// A null interstitial is treated the same as cancel() returning false.
					if (interstitial?.cancel() ?: false) {
						LogUtil.detail("adfurikun", ": adListener.onClosed Success" + logPrefix())
						notifyFinishPlaying()
					}
					else {
						LogUtil.detail("adfurikun", ": adListener.onClosed Failed" + logPrefix())
						notifyFailedPlaying()
					}
					notifyAdClose()
					finishPlay()
				}

				// 広告の有効期限が切れるときに呼ばれます。
				override fun onExpiring(interstitial: AdColonyInterstitial?) {
					LogUtil.detail("adfurikun", ": adListener.onExpiring" + logPrefix())
				}

				// 広告が再生されるときに呼び出されます。
				override fun onOpened(interstitial: AdColonyInterstitial?) {
					LogUtil.detail("adfurikun", ": adListener.onOpened" + logPrefix())
					// isOpened keeps a repeated onOpened from sending a second start notification.
					if (!isOpened) {
						isOpened = true
						notifyStartPlaying()
					}
				}

				// ｒequestInterstitialの成功後に呼ばれます。エラーの場合、呼ばれません(onRequestNotFilledが呼ばれます)
				// zone idが登録したものか確認します。
				override fun onRequestFilled(adColonyInterstitial: AdColonyInterstitial) {
					if (zoneId.isNullOrBlank()) {
						return
					}

					// Fills for any other zone are ignored, so isPrepared stays false until this
					// zone fills.
					if (zoneId == adColonyInterstitial.zoneID) {
						LogUtil.detail("adfurikun", ": adListener.onRequestFilled" + logPrefix())
						interstitial = adColonyInterstitial
						//準備完了
						notifyPrepareSuccess()
					}
				}

				// onRequestFilled(InterstitialAd)が呼ばれない場合呼ばれます。
				// zone idが登録したものか確認します。
				override fun onRequestNotFilled(zone: AdColonyZone?) {
					if (zoneId.isNullOrBlank()) {
						return
					}

					if (zoneId == zone?.zoneID) {
						LogUtil.detail("adfurikun", ": adListener.onRequestNotFilled" + logPrefix())
						// The failure is reported with code 0 and no message.
						sendLoadFail(adNetworkKey, 0, null, true)
						val error = AdNetworkError(adNetworkKey)
						notifyLoadFail(error)
					}
				}
			}
			return _adListener!!
		}

	override fun initWorker() {
		LogUtil.debug("adfurikun", ": init" + logPrefix())
		// Without a current activity, init returns silently, with no init-fail notification and no
		// SDK version recorded.
		val activity = AdfurikunSdk.getCurrentActivity() ?: return

		val appId = params?.getString("app_id")
		if (appId == null){
			val logmsg = ": init is failed. app_id is empty" + logPrefix()
			LogUtil.debug_e("adfurikun", logmsg)
			notifyInitFail(logmsg)
			return
		}

		allZones = params?.getStringArray("all_zones")
		zoneId = params?.getString("zone_id")

		// Init fails only when both are missing. If only all_zones is given, configuration goes
		// ahead, but preload later stops because zoneId is blank.
		if ((allZones == null || allZones?.isEmpty() == true) && zoneId.isNullOrBlank()) {
			val logmsg = ": init is failed. zone_id & all_zones is empty" + logPrefix()
			LogUtil.debug_e("adfurikun", logmsg)
			notifyInitFail(logmsg)
		} else {
			val appOptions = AdColonyAppOptions()

			AdfurikunMovieOptions.isChildDirected()?.let {
				appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.COPPA, it)
			}

			// The families value also sets COPPA, but only when child-directed is not true, so an
			// explicit child-directed setting above is kept.
			AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.let {
				appOptions.setIsChildDirectedApp(it)
				if (AdfurikunMovieOptions.isChildDirected() != true) {
					appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.COPPA, it)
				}
			}

			AdfurikunMovieOptions.getHasUserConsent()?.let {
				// The value sent must be a string, so it must be converted to the format accepted by AdColony.
				val consentString = if (it) "1" else "0"
				appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
				appOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, consentString)
			}

			// アドネットワークのテストモードが有効なら常にテストモード
			appOptions.setTestModeEnabled(if (!AdfurikunSdk.isAdNetworkTestMode()) mIsTestMode else true)

			AdColony.configure(activity, appOptions, appId)
		}

		// This runs after either branch, so the version is logged even when init failed for
		// missing zones.
		mSdkVersion = AdColony.getSDKVersion()
		LogUtil.debug("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
	}

	override fun isCheckParams(params: Bundle?): Boolean {
		return try {
			if (params == null) {
				false
			}
			else {
				// Only app_id and zone_id are checked, so params holding all_zones without zone_id
				// fail here.
				isAdNetworkParamsValid(params.getString("app_id")) &&
				  isAdNetworkParamsValid(params.getString("zone_id"))
			}
		}
		catch (e: Exception) {
			false
		}
	}

	override fun isProvideTestMode(): Boolean {
		return false
	}

	override fun preload() {
		// A load already in flight is not restarted, and the held interstitial is kept.
		if (mIsLoading) {
			LogUtil.debug("adfurikun", ": preload - already loading... skip" + logPrefix())
			return
		}

		// The previous interstitial is dropped before the zone check, so a blank zoneId still
		// leaves the worker unprepared.
		interstitial?.destroy()
		interstitial = null

		// The local copy lets the non-null smart cast hold for requestInterstitial.
		val zoneId = zoneId
		if (zoneId.isNullOrBlank()) {
			LogUtil.debug("adfurikun", ": preload - zone_id is null. can not init" + logPrefix())
			return
		}

		// super.preload runs only when a request will actually be made.
		super.preload()

		// tell AdColony object to request a new Interstitial ad for the default zone
		AdColony.requestInterstitial(zoneId, adListener)
	}

	override fun play() {
		super.play()
		// Set before show(), so isPrepared reports false for the rest of the play.
		mIsPlaying = true
		interstitial?.show()
	}

	override fun destroy() {
		super.destroy()

		interstitial?.destroy()
		interstitial = null
	}

	override fun isPrepared(): Boolean {
		// The ad is ready only with a stored, unexpired interstitial while not playing. A null
		// interstitial gives false.
		val isAvailable = interstitial?.let { !it.isExpired && !mIsPlaying } ?: false
		LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $isAvailable")
		return isAvailable
	}

	companion object
}
