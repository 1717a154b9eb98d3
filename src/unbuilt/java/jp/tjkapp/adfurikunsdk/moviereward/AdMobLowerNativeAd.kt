/*
 * Loads a Google unified native ad through AdLoader and turns it into views in two independent
 * ways. load builds a loader with an AdChoices placement and an optional non-personalized extra.
 * The shared loaded callback stores the ad, hooks video callbacks and notifies the
 * AdMobLowerNativeAdListener. setup then needs that stored ad: it inflates a layout, binds the
 * ad's assets into a UnifiedNativeAdView and sizes it through changeAdSize, which can be called
 * again for new dimensions. createCarouselView instead builds a card-style view tree in code for
 * an ad object passed in and returns it in a map, and video start and end events reach the same
 * listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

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
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import java.util.HashMap

internal class AdMobLowerNativeAd {

    /**
     * Built by setup and read by changeAdSize and getNativeAdView. It is null until setup
     * succeeds.
     */
    private var adView: UnifiedNativeAdView? = null
    /**
     * Set only by the loaded callback. setup returns early while it is null, and isPrepared
     * reports whether it is set.
     */
    private var nativeAd: UnifiedNativeAd? = null
    private var adLoader: AdLoader? = null
    /**
     * NativeAdListener overrides nothing, so loader errors are not passed to the
     * AdMobLowerNativeAdListener.
     */
    private var nativeListener: NativeAdListener? = null
    /**
     * This callback and nativeListener are created on the first load and reused by every later
     * loader.
     */
    private var loadedCallback: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null
    private var listener: AdMobLowerNativeAdListener? = null

    /**
     * 破棄
     */
    fun destroy() {
        // The listener is cleared as well, so a result from a loader still running after destroy
        // triggers no listener callback.
        adView?.destroy()
        adView = null
        nativeAd?.destroy()
        nativeAd = null
        adLoader = null
        nativeListener = null
        loadedCallback = null
        listener = null
    }

    /**
     * バナー取得
     */
    fun getNativeAdView(): View? = adView

    /**
     * 準備状態
     * @return true: 準備済み false: 未準備
     */
    fun isPrepared() = nativeAd != null

    fun setListener(listener: AdMobLowerNativeAdListener?) {
        this.listener = listener
    }

    /**
     * AdMobネイティブ広告読込み
     * @param activity
     * @param adUnitId 広告ID
     * @param adChoicesPlacement 広告アイコン表示場所
     * @param nonPersonalized パーソナライズ広告無しの場合
     */
    fun load(
        activity: Activity?,
        adUnitId: String?,
        adChoicesPlacement: Int,
        nonPersonalized: Boolean?) {

        // A null activity or a null or blank unit id returns before a loader is built.
        if (activity == null || adUnitId == null || adUnitId.isBlank())
            return

        // The cached loaded callback and ad listener are created and stored on first use, so every
        // loader built by this instance reports into the same two objects.
        val builder = AdLoader.Builder(activity, adUnitId).withNativeAdOptions(
            NativeAdOptions.Builder()
                .setAdChoicesPlacement(adChoicesPlacement)
                .build()
        ).forUnifiedNativeAd(loadedCallback ?: UnifiedAdLoadedListener(this).also { loadedCallback = it }
        ).withAdListener(nativeListener ?: NativeAdListener(this).also { nativeListener = it }
        )

        // Each load replaces the previous loader reference.
        adLoader = builder.build()

        /** 広告リクエストを作成 */
        val request = PublisherAdRequest.Builder()

        // AdMobの場合
        nonPersonalized?.let {
            // With nonPersonalized null no extra is sent. Otherwise "npa" is "1" for true and "0"
            // for false.
            request.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply {
                putString("npa", if (it) "1" else "0")
            })
        }

        adLoader?.loadAd(request.build())
    }

    /**
     * AdMobネイティブ広告設定
     * @param activity
     * @param width 広告の幅
     * @param height 広告の高さ
     */
    fun setup(activity: Activity?, width: Int, height: Int) {

        // setup needs both an activity and a loaded ad; if either is missing nothing changes.
        activity ?: return
        val nativeAd = nativeAd ?: return

        val adView = UnifiedNativeAdView(activity)
        adView.addView(LayoutInflater.from(activity).inflate(R.layout.adf_admob_native_layout, null))
        val mediaViewArea = adView.findViewById<RelativeLayout>(R.id.admob_native_media_view_area)
        // The MediaView is added in code with the fixed id 101, centred, so it can be looked up
        // again just below and registered as the ad's media view.
        mediaViewArea.addView(MediaView(activity).apply {
            id = 101
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        })

        // Register the asset views with the native ad view.
        adView.mediaView = adView.findViewById(101)
        adView.headlineView = adView.findViewById(R.id.admob_native_headline)
        adView.bodyView = adView.findViewById(R.id.admob_native_body)
        adView.callToActionView = adView.findViewById(R.id.admob_native_call_to_action)
        adView.iconView = adView.findViewById(R.id.admob_native_icon)
        adView.advertiserView = adView.findViewById(R.id.admob_native_advertiser)
        // Store, price and star rating are not shown, so those asset slots are set to null.
        adView.storeView = null
        adView.priceView = null
        adView.starRatingView = null

        (adView.headlineView as TextView).text = nativeAd.headline ?: ""
        (adView.bodyView as TextView).text = nativeAd.body ?: ""
        (adView.advertiserView as TextView).text = nativeAd.advertiser ?: ""

        // The call-to-action and icon are made visible only when the ad supplies them.
        // changeAdSize later resizes them only if they are visible.
        nativeAd.callToAction?.let {
            (adView.callToActionView as TextView).text = it
            adView.callToActionView.visibility = View.VISIBLE
        }

        nativeAd.icon?.let {
            it.drawable?.let {
                (adView.iconView as ImageView).setImageDrawable(it)
                adView.iconView.visibility = View.VISIBLE
            }
        }

        // The ad is bound after its asset views are registered and filled.
        adView.setNativeAd(nativeAd)

        // Obtain a reference to the VideoController from the Native Ad
        val vc = nativeAd.videoController

        // Ensure that it contains video content.
        if (vc != null && vc.hasVideoContent()) {
            // This replaces the callbacks set at load time with a new VideoEventCallback for this
            // instance.
            vc.videoLifecycleCallbacks = VideoEventCallback(this)
        }

        // The view is stored before changeAdSize runs because that method reads it from the field.
        this.adView = adView
        changeAdSize(width, height)
    }

    fun changeAdSize(w: Int, h: Int) {

        // Before setup there is no view and nothing is resized.
        val adView = adView ?: return

        val width = w.toFloat()
        val height = h.toFloat()

        // 80% of the height goes to the media and 20% is a text strip. The strip is scaled by the
        // aspect ratio relative to 16:9. Example 320×180: mediaH 144, f 36, basef 1, f2 36, iconH
        // 28.8 (28 px), headline 10.8 px, body 7.2 px.
        val mediaH = height * 0.8f
        val f = height * 0.2f
        // A width or height that is zero or negative uses factor 1 instead of a ratio.
        val basef = if (width <= 0 || height <= 0) 1f else width / height / 1.7777777778f
        val f2 = f * basef
        val iconH = f2 * 0.8f
        val headLineDp = f2 * 0.3f
        val bodyDp = f2 * 0.2f

        val parent = adView.findViewById<View>(R.id.admob_native_parent) as RelativeLayout
        // The parent gets the exact pixel size w×h as a FrameLayout child.
        parent.layoutParams = FrameLayout.LayoutParams(w, h)

        // MEDIA VIEW
        val nativeAdViewMediaView = adView.mediaView.apply {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaH.toInt())
        }

        // ICON
        val nativeAdViewIconView = (adView.iconView as ImageView).apply {
            if (visibility == View.VISIBLE) {
                layoutParams.width = iconH.toInt()
                layoutParams.height = iconH.toInt()
            }
        }

        // HEADLINE
        val nativeAdViewHeadlineView = (adView.headlineView as TextView).apply {
            // Text sizes are set in pixels (COMPLEX_UNIT_PX), not dp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, headLineDp)
        }

        // BODY
        val nativeAdViewBodyView = (adView.bodyView as TextView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyDp)
        }

        // ADVERTISER
        val nativeAdViewAdvertiserView = (adView.advertiserView as TextView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyDp)
        }

        // CALL TO ACTION
        val nativeAdViewCallToActionView = (adView.callToActionView as TextView).apply {
            // A visible call-to-action gets the icon's height and the headline text size.
            if (visibility == View.VISIBLE) {
                layoutParams.height = iconH.toInt()
                setTextSize(TypedValue.COMPLEX_UNIT_PX, headLineDp)
            }
        }
    }

    /**
     * Returns null when nativeAdObject is not a UnifiedNativeAd. Otherwise the map holds "WRAPPER"
     * (the vertical ad column) and "NATIVE_AD_VIEW" (the ad view containing it). The column stacks
     * the card, the text area and the button area, weighted by mediumImageWeight, cardLayoutWeight
     * and carouselCardLayoutWeight. With the default weights of 0 those sections get no height.
     */
    fun createCarouselView(
        context: Context,
        nativeAdObject: Any?,
        displayWidth: Int,
        displayHeight: Int,
        mediumImageWeight: Float = 0.0f,
        cardLayoutWeight: Float = 0.0f,
        carouselCardLayoutWeight: Float = 0.0f
    ): HashMap<String, View>? {

        val view = HashMap<String, View>()

        /** 広告ビュー */
        val nativeAdView = UnifiedNativeAdView(context).apply {
            (parent as? ViewGroup)?.removeView(this)
        }

        (nativeAdObject as? UnifiedNativeAd)?.let { ad ->

            // 広告本体
            val lAd = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // Each section gets weight/7.3 of displayHeight. For example, mediumImageWeight 5
                // gives the card about 68%.
                weightSum = 7.3f
                layoutParams = LinearLayout.LayoutParams(displayWidth, displayHeight)
                removeAllViews()
            }

            // カード外見
            val lCardLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, mediumImageWeight
                ).apply {
                    gravity = Gravity.CENTER
                }
                orientation = LinearLayout.VERTICAL
                // Inside the card the children weigh 2, 6 and 2, which fills the sum of 10: a
                // rounded top strip, the media area and a separator.
                weightSum = 10.0f
                setPadding(2, 2, 2, -2)
                removeAllViews()
            }

            val lCardBorder = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 2.0f
                )
                // 上側の角を丸めた背景
                val border = GradientDrawable().apply {
                    setColor(Color.parseColor("#eeeeee"))
                    shape = GradientDrawable.RECTANGLE
                    // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left,
                    // so only the top corners round, at 15 px.
                    cornerRadii = floatArrayOf(15f, 15f, 15f, 15f, 0f, 0f, 0f, 0f)
                }
                background = LayerDrawable(arrayOf(border)).apply {
                    // The rounded strip is inset 2 px left and right.
                    setLayerInset(0, 2, 0, 2, 0)
                }
            }

            // メディアエリア
            val lMediaLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 6f
                )
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.parseColor("#eeeeee"))
                weightSum = 10.0f
            }

            // アイテムとメディアの区切り線
            val lBorderLayout = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 2.0f
                )
                setBackgroundColor(Color.parseColor("#eeeeee"))
            }

            lCardLayout.addView(lCardBorder, 0)
            lCardLayout.addView(lMediaLayout, 1)
            lCardLayout.addView(lBorderLayout, 2)

            lAd.removeView(lCardLayout)
            lAd.addView(lCardLayout, 0)

            // アイテム
            val lItemLayout1 = MediaView(context).apply {
                // -1 is MATCH_PARENT for both dimensions.
                layoutParams = LinearLayout.LayoutParams(-1, -1)
            }
            lMediaLayout.addView(lItemLayout1)

            // テキストエリア
            val lItemLayout2 = RelativeLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, cardLayoutWeight
                )

                setPadding(12, 5, 12, 5)
            }

            val tvAdText = TextView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
                setTextColor(Color.BLACK)
                setLineSpacing(0.5f, 1f)
                typeface = Typeface.create("sans-serif", Typeface.BOLD)
                // Text is capped at three lines with an ellipsis at the end.
                id = 232342
                maxLines = 3
                ellipsize = TextUtils.TruncateAt.END
                // dpToPx turns 14 dp into pixels, for example 28 px at density 2.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    dpToPx(context, 14).toFloat())
            }
            lItemLayout2.addView(tvAdText, 0)

            val tvPr = TextView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    setMargins(0, 0, 3, 0)
                }
                setTextColor(Color.parseColor("#888888"))
                text = "PR"
                // The fixed id 100 lets the advertiser text be placed RIGHT_OF this badge.
                id = 100
                setPadding(6, 6, 6, 6)
                background = GradientDrawable().apply {
                    this.cornerRadius = 9f
                    setStroke(3, Color.parseColor("#eeeeee"))
                    setColor(Color.parseColor("#eeeeee"))
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    dpToPx(context, 10).toFloat())
            }
            lItemLayout2.addView(tvPr, 1)

            val tvPrText = TextView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                    addRule(RelativeLayout.RIGHT_OF, 100)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                setTextColor(Color.parseColor("#888888"))
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    dpToPx(context, 10).toFloat())
            }
            lItemLayout2.addView(tvPrText, 2)

            // ボタンエリア
            val lItemLayout3 = createCardLayout(context, carouselCardLayoutWeight)

            val tvCallToAction = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                    topMargin = 3
                }
                setTextColor(Color.parseColor("#466DB2"))
                text = "詳しくはこちら"
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    dpToPx(context, 13).toFloat())
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL))
            }
            lItemLayout3.let {
                it.removeView(tvCallToAction)
                it.addView(tvCallToAction)
            }

            // The final column order is card at 0, text area at 1 and button area at 2.
            lAd.addView(lItemLayout2, 1)
            lAd.addView(lItemLayout3, 2)

            tvAdText.text = ad.body
            tvPrText.text = ad.advertiser
            lItemLayout1.setMediaContent(ad.mediaContent)
            lItemLayout1.setImageScaleType(ImageView.ScaleType.FIT_CENTER)

            // The registered asset slots do not match the text they show: the headline slot holds
            // the body text, the body slot holds the PR badge, and the whole button frame is the
            // call-to-action.
            nativeAdView.headlineView = tvAdText
            nativeAdView.bodyView = tvPr
            nativeAdView.advertiserView = tvPrText
            nativeAdView.callToActionView = lItemLayout3
            nativeAdView.mediaView = lItemLayout1
            nativeAdView.setNativeAd(ad)
            // The column becomes a child of the ad view, and both are returned in the map.
            nativeAdView.addView(lAd)

            view["WRAPPER"] = lAd
            view["NATIVE_AD_VIEW"] = nativeAdView

        } ?: run {
            return null
        }

        return view
    }

    companion object {
        /**
         * Returns 0 when the context or its display metrics are missing. Otherwise it truncates,
         * so 13 dp at density 2.625 gives 34.125, which becomes 34.
         */
        private fun dpToPx(context: Context?, factor: Int): Int {
            if (context == null || context.resources == null || context.resources.displayMetrics == null)
                return 0
            return (factor.toFloat() * context.resources.displayMetrics.density).toInt()
        }

        /**
         * Builds a white frame with a 2 px grey stroke and a 6 px top inset for the layer. The
         * radii are x,y pairs, so the top corners have a zero vertical radius and only the bottom
         * corners round at 15 px.
         */
        private fun createCardLayout(context: Context, weight: Float) =
            FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, weight
                ).apply {
                    gravity = Gravity.CENTER
                }
                val border = GradientDrawable().apply {
                    setStroke(2, Color.parseColor("#dddddd"))
                    setColor(Color.WHITE)
                    shape = GradientDrawable.RECTANGLE
                    cornerRadii = floatArrayOf(
                        15f, 0f,    // TopLeft
                        15f, 0f,    // TopRight
                        15f, 15f,    // BottomRight
                        15f, 15f        // BottomLeft
                    )
                }
                val layers = arrayOf(border)
                background = LayerDrawable(layers).apply {
                    setLayerInset(0, 0, 6, 0, 0)
                }
            }
    }

    /**
     * Called from the loaded callback. Callbacks are attached only when the ad reports video
     * content.
     */
    private fun setVideoLifecycleCallbacks(nativeAd: UnifiedNativeAd) {
        val videoController = nativeAd.videoController

        // Create the video lifecycle event callback for the video controller.
        if (videoController?.hasVideoContent() == true) {
            videoController.videoLifecycleCallbacks = VideoEventCallback(this)
        }
    }

    private class UnifiedAdLoadedListener(private val owner: AdMobLowerNativeAd) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        /**
         * Called when the [UnifiedNativeAd] is loaded.
         *
         * @param ad The loaded [UnifiedNativeAd]
         */
        override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd?) {
            // A null ad returns before anything is stored, so any earlier ad stays in place and no
            // notification is sent.
            owner.nativeAd = ad ?: return

            owner.setVideoLifecycleCallbacks(ad)

            // The second argument is true only when the video controller exists and reports video
            // content.
            owner.listener?.onLoadSuccess(
                ad,
                ad.videoController?.hasVideoContent() ?: false
            )
        }
    }

    /**
     * 広告リスナー
     */
    private class NativeAdListener(private val owner: AdMobLowerNativeAd) : AdListener()

    class VideoEventCallback(private val owner: AdMobLowerNativeAd) : VideoController.VideoLifecycleCallbacks() {
        /**
         * Only the end and start events reach the listener. Mute, pause and play only call super.
         */
        override fun onVideoEnd() {
            super.onVideoEnd()
            owner.listener?.onVideoFinish()
        }

        override fun onVideoMute(isMuted: Boolean) {
            super.onVideoMute(isMuted)
        }

        override fun onVideoPause() {
            super.onVideoPause()
        }

        override fun onVideoPlay() {
            super.onVideoPlay()
        }

        override fun onVideoStart() {
            super.onVideoStart()
            owner.listener?.onVideoStart()
        }
    }
}
