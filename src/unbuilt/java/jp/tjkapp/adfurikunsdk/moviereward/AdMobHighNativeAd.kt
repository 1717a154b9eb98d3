/*
 * Loads a Google Mobile Ads native ad and builds the views that show it. load() builds an AdLoader
 * wired to NativeAdLoadedHandler and AdListenerAdapter. When an ad arrives, the handler stores it
 * in nativeAd, attaches VideoEventListener for video ads and reports success to the listener given
 * through setListener. setup() only works after that: it fills an inflated layout inside a
 * NativeAdView, stores the view in adView and calls changeAdSize to scale it. createCarouselView
 * builds a separate layout in code for any NativeAd passed in and does not touch the stored state.
 * destroy() releases adView and nativeAd and drops every listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * ネイティブ広告を管理するクラス
 */
class AdMobHighNativeAd {

    /**
     * Built anew by each load call and cleared by destroy.
     */
    private var loader: AdLoader? = null
    /**
     * This field and the next are created on the first load and reused by later loads until
     * destroy sets them to null.
     */
    private var adListener: AdListenerAdapter? = null
    private var nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener? = null
    /**
     * Every callback class reads this through its owner, so while it is null the load, impression,
     * click and video events are dropped.
     */
    private var listener: AdMobHighNativeAdListener? = null
    /**
     * Set by NativeAdLoadedHandler; isPrepared and setup both depend on it being non-null.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set only by setup; changeAdSize does nothing while it is null.
     */
    private var adView: NativeAdView? = null

    /**
     * Load済みのAdMobオブジェクトを引数で渡して正当性が取れない場合はnullが返る
     */
    fun createCarouselView(
        context: Context,
        nativeAdObject: Any?,
        width: Int,
        height: Int,
        mainContentAreaWeight: Float = 0f,
        textContentAreaWeight: Float = 0f,
        callToActionAreaWeight: Float = 0f,
    ): HashMap<String, View>? {

        val admobNativeAdView = NativeAdView(context)
        (admobNativeAdView.parent as? ViewGroup)?.removeView(admobNativeAdView)

        // Returns null when nativeAdObject is not a NativeAd. Otherwise it returns a map where
        // "WRAPPER" holds the LinearLayout and "NATIVE_AD_VIEW" holds the NativeAdView that
        // contains it. The three area weights share weightSum 7.3; for example, 5, 1.3 and 1 fill
        // it exactly.
        return (nativeAdObject as? NativeAd)?.let { result ->
            val parent = LinearLayout(context)
            parent.orientation = LinearLayout.VERTICAL
            parent.weightSum = 7.3f
            parent.layoutParams = LinearLayout.LayoutParams(width, height)
            parent.removeAllViews()

            // Splits its height by weightSum 10 as 2/6/2 among the top strip, the media area and
            // the bottom strip, so the media gets 60% of this area.
            val mainContentArea = LinearLayout(context).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    mainContentAreaWeight
                )
                params.gravity = Gravity.CENTER
                layoutParams = params

                orientation = LinearLayout.VERTICAL
                weightSum = 10f
                setPadding(2, 2, 2, -2)

                removeAllViews()
            }

            val topPaddingView = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    2f
                )

                val background = GradientDrawable()
                background.setColor("#eeeeee".toColorInt())
                background.shape = GradientDrawable.RECTANGLE

                val radius = 15f
                // Corner radii come as x,y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so only the top two corners are rounded.
                val corners = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                background.cornerRadii = corners

                val layerDrawable = LayerDrawable(arrayOf(background))
                // Insets the rounded band 2 px on the left and right inside the strip.
                layerDrawable.setLayerInset(0, 2, 0, 2, 0)
                setBackground(layerDrawable)
            }

            val mediaViewArea = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    6f
                )
                orientation = LinearLayout.VERTICAL
                setBackgroundColor("#eeeeee".toColorInt())
                weightSum = 10f
            }

            val bottomPaddingView = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    2f
                )
                setBackgroundColor("#eeeeee".toColorInt())
            }

            // The explicit indices keep the top, media, bottom order that the 2/6/2 split expects.
            mainContentArea.addView(topPaddingView, 0)
            mainContentArea.addView(mediaViewArea, 1)
            mainContentArea.addView(bottomPaddingView, 2)
            parent.removeView(mainContentArea)
            parent.addView(mainContentArea, 0)

            // Fills the whole media area.
            val mediaView = MediaView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            }
            mediaViewArea.addView(mediaView)
            val textContentArea =
                RelativeLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        textContentAreaWeight
                    )
                    setPadding(12, 5, 12, 5)
                }

            // Text sizes are converted from dp once and then set in pixels, so they are not scaled
            // a second time; 14 dp at density 2.0 gives 28 px.
            val headline = TextView(context).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams = params

                setTextColor(Color.BLACK)
                setLineSpacing(0.5f, 1f)
                setTypeface(Typeface.create("sans-serif", Typeface.BOLD))
                id = 232342
                maxLines = 3
                ellipsize = TextUtils.TruncateAt.END
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(context, 14).toFloat())
            }
            textContentArea.addView(headline, 0)

            // The nonzero id lets the advertiser view refer to this label through RIGHT_OF,
            // because RelativeLayout rules match on view ids.
            val pr = TextView(context).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.setMargins(0, 0, 3, 0)
                layoutParams = params

                setTextColor("#888888".toColorInt())
                text = "PR"
                id = 100
                setPadding(6, 6, 6, 6)

                val background = GradientDrawable()
                val radius = 9f
                background.cornerRadius = radius
                background.setStroke(3, "#eeeeee".toColorInt())
                background.setColor("#eeeeee".toColorInt())
                setBackground(background)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(context, 10).toFloat())
            }
            textContentArea.addView(pr, 1)
            
            // Sits at the bottom, to the right of the PR label.
            val advertiser = TextView(context).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                params.addRule(RelativeLayout.RIGHT_OF, pr.id)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams = params

                setTextColor("#888888".toColorInt())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(context, 10).toFloat())
            }
            textContentArea.addView(advertiser, 2)

            val callToAction =
                createFrameLayout(context, callToActionAreaWeight)

            // Shows a fixed label rather than the ad's own callToAction text.
            val callToActionText = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                    topMargin = 3
                }

                setTextColor("#466DB2".toColorInt())
                text = "詳しくはこちら"
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(context, 13).toFloat())
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL))
            }

            callToAction.removeView(callToActionText)
            callToAction.addView(callToActionText)

            parent.addView(textContentArea, 1)
            parent.addView(callToAction, 2)

            // テキストを更新
            headline.text = result.body
            advertiser.text = result.advertiser

            result.mediaContent?.let {
                mediaView.setMediaContent(it)
            }
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)

            // 最後にレイアウトに各種表示Viewを追加
            admobNativeAdView.headlineView = headline
            admobNativeAdView.bodyView = pr
            admobNativeAdView.advertiserView = advertiser
            admobNativeAdView.callToActionView = callToAction
            admobNativeAdView.mediaView = mediaView
            admobNativeAdView.setNativeAd(result)
            // The caller receives both the NativeAdView and the inner wrapper through the map.
            admobNativeAdView.addView(parent)

            val resultHashmap = HashMap<String, View>()
            resultHashmap["WRAPPER"] = parent
            resultHashmap["NATIVE_AD_VIEW"] = admobNativeAdView
            return resultHashmap
        }
    }

    /**
     * 各種キャッシュなどを破棄
     */
    fun destroy() {

        // Once this runs, isPrepared returns false and getNativeAdView returns null, and callbacks
        // that arrive later find no listener.
        adView?.destroy()
        adView = null

        nativeAd?.destroy()
        nativeAd = null

        loader = null
        adListener = null
        nativeAdLoadedListener = null
        listener = null
    }

    /**
     * NativeAdViewを戻す
     */
    fun getNativeAdView(): View? = adView

    /**
     * 広告データが取得済みかどうかを判定
     */
    fun isPrepared() = nativeAd != null

    /**
     * ネイティブ広告に使う情報を読み込み
     */
    @SuppressLint("MissingPermission")
    fun load(appActivity: Activity?, unitId: String?, adChoiceAlign: Int, isNonPersonalizedAd: Boolean?) {
        // Returns without any listener callback when the activity is null or the unit id is null
        // or blank.
        if (appActivity == null || unitId.isNullOrBlank()) {
            return
        }
        // adChoiceAlign is passed unchanged as the AdChoices placement value.
        loader = AdLoader.Builder(appActivity, unitId)
            .withNativeAdOptions(
                 NativeAdOptions
                    .Builder()
                    .setAdChoicesPlacement(adChoiceAlign)
                    .build()
            )
            .forNativeAd (nativeAdLoadedListener ?: NativeAdLoadedHandler(this).also {
                nativeAdLoadedListener = it })
            .withAdListener(adListener ?: AdListenerAdapter(this).also { adListener = it })
            .build()

        val builder = AdRequest.Builder()
        // The npa extra is added only when the flag is non-null: true sends "1" and false sends
        // "0". A null flag leaves the request without extras.
        if (isNonPersonalizedAd != null) {
            val bundle = Bundle()
            bundle.putString("npa", if (isNonPersonalizedAd) "1" else "0")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
        }
        // The result arrives later through NativeAdLoadedHandler or AdListenerAdapter.
        loader?.loadAd(builder.build())
    }

    /**
     * リスナーを設定
     */
    fun setListener(listener: AdMobHighNativeAdListener?) {
        this.listener = listener
    }

    /**
     * NativeAdオブジェクトを使って最終的な広告View(NativeAdView)を作成
     */
    fun setup(
        appActivity: Activity?,
        width: Int,
        height: Int
    ) {
        // Does nothing until a load has stored an ad.
        if (appActivity == null || nativeAd == null) {
            return
        }
        // 表示用のViewをセットアップ
        val admobNativeAdView = NativeAdView(appActivity)
        // The layout is inflated with a null root, so changeAdSize later sets
        // admob_native_parent's layout params itself.
        admobNativeAdView.addView(LayoutInflater.from(appActivity).inflate(R.layout.adf_admob_native_layout, null))
        // 動画表示のViewを動的に設定
        val mediaViewArea = admobNativeAdView.findViewById<RelativeLayout>(R.id.admob_native_media_view_area)
        val mediaView = MediaView(appActivity)
        // With id 101, the findViewById call below returns this same MediaView.
        mediaView.id = 101
        val mediaViewLayoutParamsCallback = android.widget.RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        mediaViewLayoutParamsCallback.addRule(RelativeLayout.CENTER_IN_PARENT)
        mediaView.layoutParams = mediaViewLayoutParamsCallback
        mediaViewArea.addView(mediaView)
        admobNativeAdView.mediaView = admobNativeAdView.findViewById(101)

        // 各種表示コンポーネントを設定
        admobNativeAdView.headlineView = admobNativeAdView.findViewById(R.id.admob_native_headline)
        admobNativeAdView.bodyView = admobNativeAdView.findViewById(R.id.admob_native_body)
        admobNativeAdView.callToActionView = admobNativeAdView.findViewById(R.id.admob_native_call_to_action)
        admobNativeAdView.iconView = admobNativeAdView.findViewById(R.id.admob_native_icon)
        admobNativeAdView.advertiserView = admobNativeAdView.findViewById(R.id.admob_native_advertiser)

        // 星評価レーティング、価格とストアはセットアップしない
        admobNativeAdView.starRatingView = null
        admobNativeAdView.priceView = null
        admobNativeAdView.storeView = null

        // テキストを更新
        (admobNativeAdView.headlineView as TextView).text = nativeAd?.headline ?: ""
        (admobNativeAdView.bodyView as TextView).text = nativeAd?.body ?: ""
        (admobNativeAdView.advertiserView as TextView).text = nativeAd?.advertiser ?: ""

        // The call-to-action and the icon are made visible only when the ad has that asset.
        // changeAdSize resizes only the visible ones.
        nativeAd?.callToAction?.let {
            // CTA(Call To Action)表示用のテキストのVisibilityをTrueにする必要がある
            val callToActionText = admobNativeAdView.callToActionView as TextView
            callToActionText.text = it
            admobNativeAdView.callToActionView?.visibility = View.VISIBLE
        }

        // アイコンも同様
        nativeAd?.icon?.drawable?.let {
            (admobNativeAdView.iconView as ImageView).setImageDrawable(it)
            admobNativeAdView.iconView?.visibility = View.VISIBLE
        }

        nativeAd?.mediaContent?.let {
            admobNativeAdView.mediaView?.setMediaContent(it)
        }
        // nativeAd was checked as non-null at entry.
        admobNativeAdView.setNativeAd(nativeAd!!)

        // 動画コンテンツである場合は動画再生の関連コールバックを登録
        nativeAd?.mediaContent?.videoController?.let {
            if (it.hasVideoContent()) {
                it.videoLifecycleCallbacks = VideoEventListener(this)
            }
        }

        // レイアウトサイズ調整
        adView = admobNativeAdView
        changeAdSize(width, height)
    }

    /**
     * サイズ変更指示
     */
    fun changeAdSize(width: Int, height: Int) {
        // Scales the sizes against a 16:9 baseline. At 1600x900, factor is 1, so the base text is
        // 180, the icon 144, the title 54 and the body 36. At 800x900, factor is 0.5, so the base
        // text is 90, the icon 72, the title 27 and the body 18. If either side is zero or less,
        // factor stays 1.
        adView?.let {
            // AdMobのViewを拡縮
            val baseHeight = height.toFloat()
            // The media height is always 80% of height and does not depend on factor.
            val imageHeight = baseHeight * 0.8f
            var factor = 1f
            if (width > 0 && height > 0) {
                val widthHeightRatio = width / baseHeight
                factor *= widthHeightRatio / (16f / 9f)
            }

            // 文字サイズ
            val baseTextSize = baseHeight * 0.2f * factor
            val iconSize = (baseTextSize * 0.8f).toInt()
            val titleSize = baseTextSize * 0.3f
            val bodySize = baseTextSize * 0.2f

            val parent = it.findViewById<RelativeLayout>(R.id.admob_native_parent)
            // FrameLayout params are used because the layout sits directly inside the
            // NativeAdView, which is a FrameLayout.
            parent.layoutParams = FrameLayout.LayoutParams(width, height)

            it.mediaView?.layoutParams = android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                imageHeight.toInt()
            )

            (it.iconView as ImageView).apply {
                // Hidden icons keep their layout size.
                if (visibility == View.VISIBLE) {
                    layoutParams.height = iconSize
                    layoutParams.width = iconSize
                }
            }

            (it.headlineView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
            (it.bodyView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, bodySize)
            (it.advertiserView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, bodySize)

            (it.callToActionView as TextView).apply {
                if (visibility == View.VISIBLE) {
                    layoutParams.height = iconSize
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
                }
            }
        }
    }

    /**
     * Stores the loaded ad on the owner, hooks video callbacks and reports success.
     */
    private class NativeAdLoadedHandler(
        private val owner: AdMobHighNativeAd
    ) : NativeAd.OnNativeAdLoadedListener {

        override fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
            owner.nativeAd = unifiedNativeAd

            // 動画コンテンツである場合は動画再生の関連コールバックを登録
            unifiedNativeAd.mediaContent?.videoController?.let {
                if (it.hasVideoContent()) {
                    it.videoLifecycleCallbacks = VideoEventListener(owner)
                }
            }

            // 広告ロード完了通知
            owner.listener?.onLoadSuccess(unifiedNativeAd, unifiedNativeAd.mediaContent?.hasVideoContent() == true)
        }
    }

    /**
     * Only the failed-load, impression and opened events reach the listener; the other overrides
     * just call super.
     */
    class AdListenerAdapter(
        private val owner: AdMobHighNativeAd
    ) : AdListener() {

        override fun onAdClicked() {
            super.onAdClicked()
        }

        override fun onAdClosed() {
            super.onAdClosed()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            // Only the numeric error code is passed on.
            owner.listener?.onLoadFail(adError.code)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            // Impressions are reported only for ads with media content that has no video. A null
            // mediaContent reports nothing, and video ads signal through VideoEventListener
            // instead.
            owner.nativeAd?.mediaContent?.let {
                if (!it.hasVideoContent()) {
                    // 動画広告でない場合は単純にインプレッション通知
                    owner.listener?.onAdImpression()
                }
            }
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
        }

        override fun onAdOpened() {
            super.onAdOpened()
            // onAdOpened is reported as a click; onAdClicked forwards nothing.
            owner.listener?.onClick()
        }
    }

    /**
     * 動画再生に関するイベントハンドリング
     */
    class VideoEventListener(private val owner: AdMobHighNativeAd) : VideoController.VideoLifecycleCallbacks() {

        override fun onVideoStart() {
            super.onVideoStart()
            owner.listener?.onVideoStart()
        }

        override fun onVideoPlay() {
            super.onVideoPlay()
        }

        override fun onVideoMute(muted: Boolean) {
            super.onVideoMute(muted)
        }

        override fun onVideoPause() {
            super.onVideoPause()
        }

        override fun onVideoEnd() {
            super.onVideoEnd()
            owner.listener?.onVideoFinish()
        }
    }

    companion object {

        /**
         * dpをピクセルに変換
         */
        private fun dpToPx(context: Context?, dp: Int): Int {
            // Returns 0 when the context or its metrics are null. Otherwise the result is
            // truncated, so 14 dp at density 2.75 gives 38.
            val scale = context?.resources?.displayMetrics?.density ?: return 0
            return (dp * scale).toInt()
        }

        /**
         * Builds the call-to-action container: white with a 2 px #dddddd stroke, weighted by
         * callToActionAreaWeight.
         */
        private fun createFrameLayout(context: Context, callToActionAreaWeight: Float): FrameLayout {
            val callToAction = FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    callToActionAreaWeight
                ).apply {
                    gravity = Gravity.CENTER
                }

                val background = GradientDrawable()
                background.setStroke(2, "#dddddd".toColorInt())
                background.setColor(Color.WHITE)
                background.shape = GradientDrawable.RECTANGLE

                val radius = 15f
                // Each corner takes an x,y pair; the top pairs have a zero y radius, and the
                // bottom pairs are radius,radius.
                val corners = floatArrayOf(radius, 0f, radius, 0f,
                    radius, radius, radius, radius)
                background.cornerRadii = corners

                val layerDrawable = LayerDrawable(arrayOf(background))
                // Moves the background's top edge down 6 px, leaving a gap above the button.
                layerDrawable.setLayerInset(0, 0, 6, 0, 0)
                setBackground(layerDrawable)
            }
            return callToAction
        }
    }
}
