/*
 * Connects the AmoAd interstitial video to the worker lifecycle. initWorker reads `sid` and `tag`
 * from mOptions, takes the shared AMoAdInterstitialVideo and attaches a listener that turns its
 * callbacks into the worker's notify calls. preload posts loadVideo to the main thread handler,
 * and loadVideo starts a load only when nothing is loaded yet. play marks the worker as playing
 * and shows the video, and destroy dismisses it and drops the reference. initWorker must succeed
 * first: until then `video` is null, so every later call does nothing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.amoad.AMoAdInterstitialVideo
import com.amoad.AdResult

// アドネットワーク毎及び種別毎(動画・インタースティシャル)に用意する
class AdNetworkWorker_AmoAd(private val adNetworkKey: String) : AdNetworkWorker() {
    /**
     * Set only when initWorker finds an app context and a non-blank sid, and cleared by destroy;
     * every other use goes through a null check, so calls made while it is null are skipped
     * silently.
     */
    private var video: AMoAdInterstitialVideo? = null
    private var sid: String? = null

    override fun getAdNetworkKey(): String = this.adNetworkKey

    override fun getAdNetworkName() = "AmoAd"

    // 設定取得
    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: init")

        AdfurikunSdk.getAppContext()?.let { context ->
            val tag = params?.getString("tag").takeIf { it != "null" }
            sid = params?.getString("sid")
            // A missing or blank sid leaves `video` null, so isPrepared stays false and preload
            // and play have no effect.
            if (sid.isNullOrBlank()) {
                // ネットワークkeyが不正の場合
                val message = "${logPrefix()}: init is failed. sid is empty"
                LogUtil.debug("adfurikun", message)

                // エラー時の処理
                notifyInitFail(message)
            } else {
                AdNetworkSetting.setAmoAd(mIsTestMode)
                // 動画
                video = AMoAdInterstitialVideo.sharedInstance(context, sid, tag)
                video?.let { video ->
                    video.setCancellable(!isRewardAd())

                    video.setListener(object : AMoAdInterstitialVideo.Listener {
                        // 完了通知は一度だけ行う
                        override fun onComplete(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                            LogUtil.detail(
                                "adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onComplete"
                            )

                            // The flag makes repeated onComplete callbacks notify completion only
                            // the first time.
                            if (!mIsNotifiedComplete) {
                                notifyFinishPlaying()
                                mIsNotifiedComplete = true
                            }
                        }

                        override fun onLoad(amoadInterstitialVideo: AMoAdInterstitialVideo, result: AdResult) {
                            LogUtil.debug("adfurikun", "${logPrefix()}: AMoAdInterstitialVideo.Listener().onLoad : ${result.name}")

                            when (result) {
                                AdResult.Success -> {
                                    notifyPrepareSuccess()
                                }
                                // Failure and Empty are reported twice: once through sendLoadFail
                                // with code 0, and once as an AdNetworkError carrying the result
                                // name; any other result is only logged.
                                AdResult.Failure, AdResult.Empty ->{
                                    sendLoadFail(getAdNetworkKey(), 0, "onLoad : ${result.name}", true)
                                    val adNetworkError = AdNetworkError(getAdNetworkKey(), null, "onLoad : ${result.name}")
                                    notifyLoadFail(adNetworkError)
                                }
                                else -> {
                                }
                            }
                        }

                        override fun onClick(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                            LogUtil.detail(
                                "adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onClick"
                            )
                        }

                        override fun onShown(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                            LogUtil.detail(
                                "adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onShown"
                            )
                            notifyStartPlaying()
                        }

                        override fun onStart(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                            LogUtil.detail(
                                "adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onStart"
                            )
                        }

                        override fun onFailed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                            LogUtil.detail(
                                "adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onFailed"
                            )
                            // A failure is reported only while mIsPlaying is set; failures at any
                            // other time are only logged.
                            if (mIsPlaying) {
                                notifyFailedPlaying()
                                finishPlay()
                            }
                        }

                        override fun onDismissed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                            LogUtil.detail(
                                "adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onDismissed"
                            )
                            // The close notification goes out before finishPlaying, so closing is
                            // reported while the playing state is still in place.
                            notifyAdClose()
                            finishPlay()
                        }
                    })
                }
                mSdkVersion = "5.2.25"
                LogUtil.debug("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
            }
        }
    }

    override fun isCheckParams(bundle: Bundle?) = AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.AMOAD)

    override fun isProvideTestMode() = false

    override fun isPrepared(): Boolean {
        // The video counts as ready only if it is loaded and not playing: a loaded video that is
        // on screen gives false.
        val result = video?.isLoaded == true && !mIsPlaying

        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $result")

        return result
    }

    // 再生準備
    override fun preload() {
        if (mIsLoading) {
            LogUtil.detail("adfurikun", "${logPrefix()} : preload() already loading. skip")
        } else {
            // The mIsLoading check runs on the calling thread, but the load itself runs on the
            // main thread; if no handler is available, nothing is posted.
            AdfurikunSdk.getMainThreadHandler()?.post { loadVideo(this) }
        }
    }

    private fun loadVideo(worker: AdNetworkWorker_AmoAd) {
        AdfurikunSdk.getAppContext()?.let { context ->
            val video = worker.video ?: return
            // 既にロード済みの場合は何もしない
            if (video.isLoaded) {
                return
            }
            // 動画ロード
            super.preload()
            // The base preload runs only when a real load follows, not when there is no video or
            // it is already loaded.
            video.load(context)
        }
    }

    // 再生
    override fun play() {
        // The base play always runs, but mIsPlaying is set and show is called only when an app
        // context exists.
        super.play()
        AdfurikunSdk.getAppContext()?.let { context ->
            mIsPlaying = true
            video?.show(context)
        }
    }

    // 解放
    override fun destroy() {
        super.destroy()

        AdfurikunSdk.getAppContext()?.let { context ->
            video?.dismiss(context)
            video = null
        }
    }
}
