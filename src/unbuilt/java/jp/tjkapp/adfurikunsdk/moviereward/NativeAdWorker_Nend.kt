/*
 * Adapts the nend native video SDK to the native ad worker contract. initWorker reads the api key,
 * ad spot id and click option from params and builds a video loader. preload asks that loader for
 * an ad; on success it keeps the NendAdNativeVideo and reports it upward with its title and
 * description. setup then wraps the held video in a media view sized to its orientation, attaches
 * any views given to registerClickableViews, and forwards playback start and completion once each.
 * The held nativeVideo gates preload, isPrepared, setup and changeAdSize, and destroy clears it
 * along with the loader and view.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import net.nend.android.NendAdNativeMediaView
import net.nend.android.NendAdNativeMediaViewListener
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideoLoader

internal open class NativeAdWorker_Nend(adNetworkKey: String) : NativeAdWorker() {

    override val adNetworkKey = adNetworkKey
    override val adNetworkName: String
        get() = "Nend"

    /**
     * Ad spot id string from params, kept after initWorker so it can be passed into the ad info on
     * load success.
     */
    private var spotId: String? = null
    /**
     * Null until initWorker succeeds; while it is null, preload requests nothing.
     */
    private var videoLoader: NendAdNativeVideoLoader? = null
    /**
     * The loaded ad; while it is non-null, preload skips new requests and isPrepared returns true.
     */
    private var nativeVideo: NendAdNativeVideo? = null
    /**
     * Built anew by each setup call and returned by getNativeAdView; null before setup and after
     * destroy.
     */
    private var mediaView: NendAdNativeMediaView? = null

    /**
     * Created on the first preload and reused for later loads; destroy does not clear it.
     */
    private var videoLoaderListener: NendAdNativeVideoLoader.Callback? = null
    private var mediaViewListener: NendAdNativeMediaViewListener? = null
    /**
     * Read only in setup, so views registered after setup reach the ad only when setup runs again.
     */
    private var clickableViews: ArrayList<View>? = null

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * Accepts a bundle only when api_key passes isAdNetworkParamsValid and adspot_id parses as an
     * Int; for example "12345" passes, while "abc" or a missing key fails. A null bundle or any
     * thrown exception gives false.
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        return try {
            bundle?.let {
                isAdNetworkParamsValid(it.getString("api_key"))
                        && it.getString("adspot_id")?.toIntOrNull() != null
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    override fun getNativeAdView(): View? {
        return mediaView
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogPrefix()}: nend init")

        // Without an application context nothing is set up and no failure is reported, so
        // videoLoader stays null.
        AdfurikunSdk.appContext?.let { context ->
            val apiKey = params?.getString("api_key")
            spotId = params?.getString("adspot_id")

            // A null or blank key or spot id ends init with notifyInitFail, so no loader exists
            // and later preload calls do nothing.
            if (apiKey.isNullOrBlank() || spotId.isNullOrBlank()) {
                val message = "${getLogPrefix()}: init is failed. api_key or spot_id is empty"
                LogUtil.debug("adfurikun", message)
                notifyInitFail(message)
                return
            }

            // click_action is compared as a string with LP's int value; only an exact match
            // selects LP, and any other value or a missing key falls back to FullScreen.
            val clickConfig = params?.getString("click_action")?.let {
                if (it == NendAdNativeVideo.VideoClickOption.LP.intValue().toString()) {
                    NendAdNativeVideo.VideoClickOption.LP
                } else {
                    NendAdNativeVideo.VideoClickOption.FullScreen
                }
            } ?: NendAdNativeVideo.VideoClickOption.FullScreen

            // The spot id reaches the loader as an Int, so it has to be a decimal number, which
            // isCheckParams demands.
            videoLoader = NendAdNativeVideoLoader(context,
                    (spotId ?: NendAdNativeVideo.VideoClickOption.FullScreen.intValue().toString()).toInt(),
                    apiKey!!, clickConfig)
        }
    }

    override fun preload() {
        // An ad that is already held ends preload before super.preload, so a ready ad is not
        // replaced by a fresh request.
        if (nativeVideo != null) return
        super.preload()
        videoLoader?.let {
            if (videoLoaderListener == null) {
                videoLoaderListener = object : NendAdNativeVideoLoader.Callback {
                    override fun onFailure(errorCode: Int) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeVideoLoader.Callback.onFailure errorCode: $errorCode")

                        // A failure that arrives while an ad is already held is ignored rather
                        // than reported.
                        if (nativeVideo != null) return

                        sendLoadFail(adNetworkKey, errorCode)
                        notifyLoadFail(AdNetworkError(adNetworkKey, errorCode))
                    }

                    override fun onSuccess(nativeVideo: NendAdNativeVideo) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeVideoLoader.Callback.onSuccess")

                        // A new result is dropped only when an ad is already held and the new one
                        // has no video; otherwise it replaces the held ad.
                        if (this@NativeAdWorker_Nend.nativeVideo != null && !nativeVideo.hasVideo()) return

                        this@NativeAdWorker_Nend.nativeVideo = nativeVideo

                        this@NativeAdWorker_Nend.nativeVideo?.let {
                            // Fullscreen muting follows the global sound option; any status other
                            // than ENABLE or DISABLE leaves the nend setting as it is.
                            if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.ENABLE) {
                                it.setMutePlayingFullscreen(false)
                            } else if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.DISABLE) {
                                it.setMutePlayingFullscreen(true)
                            }

                            val info = AdfurikunNativeAdInfo(
                                this@NativeAdWorker_Nend, adNetworkKey, spotId,
                                it.getTitleText(), it.getDescriptionText())
                            // Marks the reported ad as movie media for whoever receives the load
                            // result.
                            info.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Movie.name
                            notifyLoadSuccess(info)
                        }
                    }
                }
            }
            // Reached only when initWorker built a loader; the same callback object serves every
            // request.
            it.loadAd(videoLoaderListener!!)
        }
    }

    /**
     * super.destroy runs first, then the ad is deactivated and the loader released before
     * references are dropped. After this, preload does nothing until initWorker builds a new
     * loader.
     */
    override fun destroy() {
        super.destroy()

        nativeVideo?.deactivate()
        videoLoader?.releaseLoader()

        nativeVideo = null
        videoLoader = null
        mediaView = null
        clickableViews = null
    }

    /**
     * Has to be called before setup, since only setup hands these views to the ad.
     */
    fun registerClickableViews(clickableViews: ArrayList<View>) {
        this.clickableViews = clickableViews
    }

    /**
     * Orientation value 1 selects the 9:16 conversion and any other value selects 16:9; size[0]
     * and size[1] become width and height, centred in a FrameLayout. Nothing changes until setup
     * has created the media view.
     */
    override fun changeAdSize(width: Int, height: Int) {
        nativeVideo?.let {
            val size = if (1 == it.getVideoOrientation()) {
                    Util.convertNativeAdSize9_16(width, height)
                } else {
                    Util.convertNativeAdSize16_9(width, height)
                }
            mediaView?.layoutParams = FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER)
        }
    }

    /**
     * True as soon as a loaded ad is held, whether or not setup has built its view yet.
     */
    override fun isPrepared(): Boolean {
        var prepare = false
        if (nativeVideo != null) {
            prepare = true
        }
        return prepare
    }

    /**
     * Needs both an application context and a loaded ad; without either, mediaView keeps its
     * previous value.
     */
    override fun setup(w: Int, h: Int) {
        AdfurikunSdk.appContext?.let { context ->
            nativeVideo?.let {
                val size = if (1 == it.getVideoOrientation()) {
                        Util.convertNativeAdSize9_16(w, h)
                    } else {
                        Util.convertNativeAdSize16_9(w, h)
                    }
                // Each call builds a new media view bound to the held ad, sized the same way as in
                // changeAdSize.
                mediaView = NendAdNativeMediaView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER)
                    setMedia(nativeVideo)
                }

                clickableViews?.let { views ->
                    it.registerInteractionViews(views)
                }

                // The listener is built once and attached to each new media view.
                if (mediaViewListener == null) {
                    mediaViewListener = object: NendAdNativeMediaViewListener {
                        override fun onCloseFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onCloseFullScreen")
                        }

                        override fun onCompletePlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onCompletePlay")
                            // movieFinishNotified limits completion to a single
                            // notifyMovieFinish(true), even if playback completes again.
                            if (!movieFinishNotified) {
                                notifyMovieFinish(true)
                                movieFinishNotified = true
                            }
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onError errorCode: $errorCode, errorMessage: $errorMessage")
                            // Playback errors are reported upward as a load failure that carries
                            // no error code.
                            notifyLoadFail(AdNetworkError(adNetworkKey))
                        }

                        override fun onOpenFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onOpenFullScreen")
                        }

                        override fun onStartPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onStartPlay")
                            // mIsPlaying makes only the first start of playback call
                            // notifyMovieStart.
                            if (!mIsPlaying) {
                                notifyMovieStart()
                                mIsPlaying = true
                            }
                        }

                        override fun onStopPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onStopPlay")
                        }
                    }
                }

                mediaView?.setMediaViewListener((mediaViewListener)!!)
            }
        }
    }

    companion object
}
