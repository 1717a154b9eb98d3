/*
 * Wraps a Google Mobile Ads PublisherAdView banner. load builds a fresh request and view, attaches
 * a shared nested listener and starts loading. That listener sets the loaded flag and forwards
 * success or failure to the AdMobLowerBannerListener given to setListener. isPrepared is true only
 * after onAdLoaded for the current view, while getBannerView returns the view as soon as load has
 * created it. pause, resume and destroy forward to the view, and destroy also drops the request
 * builder.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.mediation.customevent.CustomEvent

internal class AdMobLowerBanner {

    /**
     * The view made by the latest load. Every load destroys and replaces it, and destroy clears
     * it.
     */
    private var adView: PublisherAdView? = null
    /**
     * Created on the first load and reused for every later view. It holds a back-reference to this
     * instance.
     */
    private var adListener: BannerAdListener2? = null
    private var requestBuilder: PublisherAdRequest.Builder? = null
    /**
     * Reset to false when each load starts and set to true only by onAdLoaded, so isPrepared
     * reflects the current request.
     */
    private var loaded: Boolean = false
    private var listener: AdMobLowerBannerListener? = null

    /**
     * 破棄
     */
    fun destroy() {
        // The listener field and the loaded flag are left as they are. isPrepared still returns
        // false afterwards because adView is null.
        adView?.destroy()
        adView = null

        adListener = null
        requestBuilder = null
    }

    /**
     * バナー取得
     */
    fun getBannerView(): View? = adView

    /**
     * 準備状態
     * @return true: 準備済み false: 未準備
     */
    fun isPrepared() = adView != null && loaded

    /**
     * 読み込み
     * @param activity
     * @param adUnitId 広告ID
     * @param mediumRectangle MEDIUM_RECTANGLEサイズにする場合
     * @param addCustomEventExtras カスタムイベント通知させる場合
     * @param customEventClass カスタムイベントクラス
     * @param customEventExtras カスタムイベント(既存のExtrasに加える場合)
     * @param nonPersonalized パーソナライズ広告無しの場合
     */
    @SuppressLint("MissingPermission")
    fun load(activity: Activity?,
             adUnitId: String?,
             mediumRectangle: Boolean = false,
             addCustomEventExtras: Boolean = false,
             customEventClass: Class<out CustomEvent>? = null,
             customEventExtras: Bundle? = null,
             nonPersonalized: Boolean?) {

        // A null activity or a null or blank unit id returns before any state changes, so an
        // earlier view and its loaded flag stay as they were.
        if (activity == null || adUnitId == null || adUnitId.isBlank())
            return

        // リクエスト作成
        loaded = false
        // A new builder is made on each load so extras from an earlier call are not carried over.
        requestBuilder = PublisherAdRequest.Builder()

        // バナー作成
        adView?.destroy()
        // The previous view is destroyed before it is replaced. The size is MEDIUM_RECTANGLE only
        // when requested, otherwise BANNER.
        adView = PublisherAdView(activity).apply {
            this.adUnitId = adUnitId
            setAdSizes(if (mediumRectangle == true) AdSize.MEDIUM_RECTANGLE else AdSize.BANNER)
        }

        // リスナー登録
        if (adListener == null)
            adListener = BannerAdListener2(this)
        adView?.adListener = adListener

        // カスタムイベント
        if (addCustomEventExtras == true)
            // customEventClass and customEventExtras are passed on as given, even when null.
            requestBuilder?.addCustomEventExtrasBundle(customEventClass, customEventExtras)

        // for Admob SDK
        nonPersonalized?.let {
            // With nonPersonalized null no bundle is added. true sends AdMob's "npa" extra as "1"
            // and false sends "0".
            requestBuilder?.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply {
                putString("npa", if (it) "1" else "0")
            })
        }

        // ロード開始
        adView?.loadAd(requestBuilder?.build())
    }

    /**
     * 一時停止
     */
    fun pause() {
        adView?.pause()
    }

    /**
     * 再開
     */
    fun resume() {
        adView?.resume()
    }

    fun setListener(listener: AdMobLowerBannerListener?) {
        this.listener = listener
    }

    /**
     * 広告リスナー
     */
    class BannerAdListener2(private val owner: AdMobLowerBanner) : AdListener() {
        /**
         * This override and the other pass-through overrides only call super. Only load failure
         * and load success reach the owner.
         */
        override fun onAdImpression() {
            super.onAdImpression()
        }

        override fun onAdOpened() {
            super.onAdOpened()
        }

        override fun onAdClosed() {
            super.onAdClosed()
        }

        override fun onAdClicked() {
            super.onAdClicked()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            // A failure only forwards the error code, and loaded stays false.
            owner.listener?.onError(owner, errorCode)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            // loaded is set before the listener is notified, so isPrepared is already true inside
            // onLoaded.
            owner.loaded = true
            owner.listener?.onLoaded(owner)
        }

        override fun onAdLeftApplication() {
            super.onAdLeftApplication()
        }
    }
}
