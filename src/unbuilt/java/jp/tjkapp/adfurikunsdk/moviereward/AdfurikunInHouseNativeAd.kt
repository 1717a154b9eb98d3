/*
 * Builds an in-house native ad view from the files that the shared worker in the companion object
 * has prepared, and shows either an image slideshow or a video followed by an end card. The
 * constructor inflates the layout and takes the prepared files. It then loads the first image or
 * records the video path, and tells the worker of a failure when there is nothing to show. For
 * video, setupMediaPlayer adds a TextureView whose surface callback calls prepareVideo; the
 * MediaPlayer then calls back onPrepared, which starts playback, and later onCompletion, which
 * shows the end card and notifies the worker. For images, movieStart schedules slide ticks on a
 * main-looper Handler, and pause and resume carry the remaining delay across interruptions;
 * sAdNetworkWorker must be assigned before construction because init reads it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList

/**
 * 自社NativeAd用クラス
 */
internal class AdfurikunInHouseNativeAd(
    private val mContext: Context,
    private val screenWidth: Int,
    private val screenHeight: Int
) : MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    companion object {
        /**
         * Shared by every instance: init reads it to choose image or video mode and to take the
         * prepared files, and the playback callbacks report success or failure back through it.
         */
        internal var sAdNetworkWorker: NativeAdWorker_9998? = null
    }

    /**
     * Copies of the worker's prepared image files; entry 0 is loaded during construction, and the
     * count divides the slide interval in movieStart.
     */
    private var adFiles = ArrayList<File>()
    private var rewardAdView: AdfurikunRewardAdView? = null
    private var handler: Handler? = null
    private var tickRunnable: WorkerTask? = null
    /**
     * Only read in resume, where a value at or past adFiles.size stops the slide task from being
     * posted again.
     */
    private var currentIndex = 0
    /**
     * Delay left until the next slide tick; cancelTimer(true) recomputes it from nextSwitchTime so
     * resume can repost only the unused part.
     */
    private var remainingMs: Long = 0
    /**
     * Wall-clock deadline in milliseconds for the pending tick, set each time the task is posted.
     */
    private var nextSwitchTime: Long = 0
    /**
     * Per-slide delay, which is the worker's close time spread evenly over all image files.
     */
    private var slideIntervalMs: Long = 0
    private var isImageAd: Boolean = false
    private var imageDrawable: Drawable? = null
    private var animatedDrawable: AnimatedImageDrawable? = null
    private var textureView: TextureView? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Starts from AdfurikunMovieOptions.soundStatus and is applied again to every new player when
     * prepareVideo calls setSoundEnabled.
     */
    private var soundEnabled: Boolean = false // SoundStingがONの場合のみ有効
    private var soundOnBitmap: Bitmap? = null
    private var soundOffBitmap: Bitmap? = null
    /**
     * Path of the first prepared entry in video mode; the file is opened only in prepareVideo and
     * the field stays empty for image ads.
     */
    private var videoPath = ""
    /**
     * Set once onCompletion runs, so that resume does not prepare a video that has already
     * finished.
     */
    private var isVideoCompleted = false
    private var rootView: View? = null
    private var contentLayout: FrameLayout? = null
    private var soundIcon: ImageView? = null // 動画時のみ有効
    private var privacyIcon: ImageView? = null
    private var endCardView: ImageView? = null // 動画時はエンドカードを表示
    /**
     * Intrinsic size of the end card drawable, or 0 when none was loaded; startVideo resizes the
     * end card only when both values are positive.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * Returns the inflated root view, or whatever view setMainView later stored in its place.
     */
    fun getMainView(): View? {
        return rootView
    }

    /**
     * Child views are looked up in the inflated layout before the mode is chosen, because both the
     * image and the video paths add content to contentLayout.
     */
    init {
        val inflater = LayoutInflater.from(mContext)
        rootView = inflater.inflate(R.layout.adfurikun_native_ad, null)
        rootView?.apply {
            contentLayout = findViewById(R.id.fl_main_content)
            endCardView = findViewById(R.id.iv_end_card)
            soundIcon = findViewById(R.id.iv_sound_icon)
            privacyIcon = findViewById(R.id.iv_privacy_policy_icon)
        }

        isImageAd = sAdNetworkWorker?.isImageContents() == 1 // データが1は画像広告

        val effectSound = AdfurikunMovieOptions.soundStatus
        if (effectSound == AdfurikunSdk.Sound.ENABLE) {
            soundEnabled = true
        }
        // The result is true only when there is something to show: a first image that loaded, or
        // at least one prepared entry to use as the video path.
        val result = if (isImageAd) {
            adFiles.addAll(sAdNetworkWorker?.preparedAdList() ?: ArrayList())
            // The worker's list is cleared after its entries are copied, so the image files now
            // belong to adFiles alone.
            sAdNetworkWorker?.preparedAdList()?.clear()
            if (adFiles.isNotEmpty()) {
                loadAdFile(adFiles[0])
            } else {
                false
            }
        } else {
            // Only the path of the first entry is kept here; a file that cannot be opened shows up
            // later in prepareVideo as failedPlaying.
            sAdNetworkWorker?.preparedAdList()?.let {
                if (it.isNotEmpty()) {
                    videoPath = it[0].toString()
                    true
                } else {
                    false
                }
            } ?: false
        }
        // On failure the worker is told and resources are released, but construction goes on, so
        // the views below are still set up.
        if (!result) {
            sAdNetworkWorker?.failedPlaying()
            destory()
        }
        // The Handler is bound to the main looper so that slide tasks posted by movieStart and
        // resume run on the UI thread.
        handler = Handler(Looper.getMainLooper())
        privacyIcon?.apply {
            // The decoded icon is scaled to a 15dp square; if decoding returns null, the ImageView
            // keeps whatever the layout gave it.
            val bitmap = GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAL90lEQVR4AbVZBVRcSdPtz2Xdd+PuLkRxIkjcBYisu7tr3D24hfBj6x53wbLEE2zCMMjgMsLcv+4H6cNGyGqfcx8v3dW37uuuapmoX1IA/FXwN4EiQkN3/ttoLHIrLja/UVJamlBaWppqNpeWlJSY6wm+s45ttKFt6M6d/xYoglyNnOpGuKHBsWPH/iFQxLlzOT2KikqWlZjNF0rLKlBsrsaZC4XYe/gCEr9KQ0T8YRB8Zx3baENb9jFJX3IIFKG5m8F1G/iFjVCnT+e2MJmKNsnIWMsq6rDn0HksWr/DMfHJeNs/xkdalXuYXeBQnmEg+M66v0sbbWjLPuxLDnKRU6D9/NoR1NOZYzAGlJSUmkke/0UKpj2dYFWjw+1qbISjx/RojAjYBrd5sXCbfwWkjm20oS37sC85yEXOHIMpQKAI7fMKNCvuUn5RkMVaj4PHL2LOC0lW5RLm6Dw1Gs6BsXBtFDBk7jY4XQdsow1t2Yd9yUEucpKbPgSKoO9mBcaJgUBJ+YvRVPKVxQZExh+xqTER9naTo+AuIzMyIJaOfxPYlxzkIie56YO+6FOgNVyGfmkaB/nSoaq2Hos27rAo1zAHiV1kFJzmaGe/GeQgFznJvVh80Bd9ChRBLVeOoK7MkyGvs6FB3Mgwh8eC7Rjmr6fsDwG5yEluNTIU9EWf9C24SqBO9xxDsX+NxYEITqtbgzgS/pmgD/qiT/q+mGMKEGhNWm2KpL2xuMy871iWxEe4ncEtX9mELAZDBcP8G8B/E1c5ZZ22E8zVYH+2yTQTl+0aEkmNDbfTt0k0UItAUZvOHEOBeVNRuRWzn0+ytpcgdg7UMddANicaTrMi0GdqGPpPD8eQ2ZFSH32FSNrFYPDsKPSbHi62oegzJUQQzL8YMD0Uw2dHwDUgCi4B0eyPwWLPmOwgPumbGqhFoKiND5V5ztjDWFRui/08Dco1tN59/nYtjk6dxOGgGWHoNG4j+k9aj57j16P7hC0UfIXIBnEDRUj/yZvQZ/xa9PZbRaCX4AGvFVD9l0J1FDivxYjZ4RjpL9yzo5nd9O2ghoLiCis1CZTiw2AqW2Yqs2Pq04nWrlOjMKLJUkIBznMjofqtwLc/psi2VYkCkxlvL0oQJ+vgHBCtp2u4TGn3KWEYHRiMs+cNKCouQ78xWCM7x4j0E+fx5bdH8PpHEnu9FuNfozYIf4SEQDToe6os5tRCTQKluPHnF1Vc+OFAFrjac2qbTtkI/2i089sC38CNqK6uxeVy+NgpqA6L4CLk/AjaU2CnCcHwCdyMqqoaNFfq6+txIvMiZj++VTJ5NUWKrxjREGanFmriAUNlGUvdjOY6fLBup0MC1cF4EGc69twkXlTnpYiO2wkWu90OFgqY9ehmPOC9CcPl653kYxoEBmGs/wbZysrAUlxciu0JO5D42V589+MxikJtbZ0WWlFRhSdfjYByXQvP+dGSoGEOaqEmalOGwuo38opsGP9Egq1n496qA54jMzMUasRSXMy6BBabzQa7fD1LXOIeqDaL4RYYJbEXrQV6U6C5HCxZ2Zeg1PNQ934A1f4TmdaP8eCzQTh5OluLzDOYcJfHcgyeHoLe0yNBLXnFNlCbMhRXJ6SdLcOtcvIYTnFNRo+ZpoavwTuL4sApYdl3IBU5uUaw5OQV4Fa3ZRgwLRhD51BgtBZobhRI294+y+A8Kxiu/uFwnhMmnKugur8v4vO1yKCI70T8CnjMi8Et4yOsaWdLKTBBGYpqUr87kAvlEWp3bbKdMa5c/COhWnyC/Yd+0kSPP78OX393ECwOhwPvLfk/qMGr5GOiwEDvNP5qgS09l2HgtBAM4WowKwqjF0RJ/C7G8nVJmjct4zxUjyXwnCdt7iF2aqI2lWuqLon5/CcKdLjq5YXxFI22vpvhG7ABZeWVYCkwFUPd+RI+WBKjiQ8clr73fyyjEyGjGCUCt14lsJXXci49HOWGxVnsWnpvBGO4sqoaLIZLhejsvQoj5oSLlhAHNVGbyjHV1G/dfhzKKxSu82MZ7A3JEcivXIqI2B1aTNJnEnPqMahur+tpLpcgn7xwI9r4boKzrGkdmxM4tzHb5W/HcVvgPXedtjMVmjF08tqGmB8VAmqiNpVdUFu/5X8CwxyXBTI5hs0Kgxq0GOcuGMBisVrx4ZJITF+wAl5TP8YPOw5r4cxw1XEJPAIj0YGOmx9BERiFVj6bMPWhjcximvFciB6+q2SnCedgOagpu0AEyqMk6vNMKM/QegrUySEr/esfxurk4PLC5aGuzoJagfyVuoa2bBFxs+tSDJkRjM7jKXD9zwS28GQihcCpMQY9GGdOK/Du4u1gHLP8dPIiVN/GGPQMqY+WKaY2lV1oSf16fx4FMkmgk6PdIuzZn6GTofniADNdDV2FPpO2YOzcnwvs5bMczrND4C4j7BYQgd4TN0Op15GSdlYzxCZI+HRaitELYxiDdmqiNpVlqks4eroCd0lqc5lhcnCafCQ5eBtjKS2twKoNiVi6JlEyLxkrN3wqiRKLz77cpx0w09UDH6HfpI0icN0V6+ArUF0WQXVdCtXyE9zmsghff3+EH675PWauQxfZ350DYnDXhAgrNVGbOptf++Z5E+Ani2OPaVHwmh8jybEMYTE/auc796Q2LLaDl8s0rIAauBLqro/l3x+gSHYKFma6X+B6qBEr4BewXgSW6cxfujoOqzd9itDo7/HdjmPcl9mkQ+eTlYlQ/VfICEehx7RIjBMt1HS+wPKGOpVX6XaxsB5vr9nt+IePJAq3tqErZefI19P7hsSicluD0fOjwHYXydaxCyKh2izCjt2p2llM/G4o9QEmLtgIZveNirGgRNbReKgByzFSlpeRMnp/9Q5zUAs1ncqqdFM8LJwzWi58sTcPt/uF2+/0DcaL7yXozf7MuTwo15UYJFnIIGcSDZY45TFJuW7AS+9tB235IafO5MoIroR34BZw2bDZ7KipqQOTqrqmFgyZPFnvjhw/jS1h36K7zyqoIavkoBCOwZI8IwO3cS+2f7HXAGoKDc36t5KHOmWoW3ahGJj0VKK19fhQTHgkCg+/vA0PvRgFvwUh6D4xqPGAqs99DYfNmRLwkhRzngoHbRe+KKdmyeSBU7ci4JlILHw+HPOfCQHh/0QQGNftRkt4tJd47L4cvScHgQnJMyTPAN0lxKiBWs7k1y0TKMXHocySHqeNVltIMneU4HonEfOfsVtxm/cWdJscwh3imqdn1jnNikSrcUG4VWzv9g3CQBE9SNDCT+rGbMZtYzbi1tEbcffYTdxluNxQlGwE0eDWSA5+uOxi3OIcocmZOFNgs1KTQOl7aGZu3abzRcD055Kt3aZEymWGV0NueRTS/P2Dds4C/uWRn+C7hnAQ5OJu0vRO4sT+vNSLT/qmBmoRKGrTl6Z9p4tanLpkN3910AjlHWbnkjOU100trBnQEe2ugNMVuNZFiz54gqfPrw8WgBr2pRS1EChqa7x24h8ClXKx1j+3ElgXm2bjhu02/8+/dtIHfdEnfVODQGviC6FHMi27LiivGnh77X6Lcg0CCYb+CRd3cpKbPuiLPulbcO1fFt6VSoEiMnJtX10saxDJr+MUME7+qJ8+yDVcOMlNH/RFnwJFNNXCh0ZcHP4mUFL+ki4dcqqAtbEZtr9JfHSRIGamkfi3imNfcpCLnOTOqQToiz4FWsNl8NEU+iJPpGRbg7IqgM8OFGLac59aZQlycDvkCDjPi9Vina4FLYq228E+7Kvcgx3k+lw4s8oZc9YggSJu9PObRtOvOHrR6n/C4DCfLAS2JJ3GxKeSrGpsqP1W2RZ7T5djvn+DAJcrwLrh0kYb2rIP+5KDXOQ8fL42QKCIpj6bG0ENxoFeglKqW6Tk2jelX4ItU8jjdxfgtdX7HL6PJ9payclDeYXYBQ41OgQE31nHNtrQln0yTQA5yPWdLCUCRR865q4BPpqDTndiT2Zlj5Tc+mXpBlw4YQTSLgE7My2I32PCluSzWBWTAYLvrGMbbWjLPuxLDoEiNHcz4OOG4Fc2/eWTm/jRLJtbSi7eFMcJ6flIlZEpSTOgnuA769hGG9qyj0ARcb/ivyH+H6dai8N+kbnMAAAAAElFTkSuQmCC")
            if (bitmap != null) {
                val newWidth = GlossomAdsUtils.convertDpToPixel(mContext, 15).toInt()
                setImageBitmap(Bitmap.createScaledBitmap(bitmap, newWidth, newWidth, true))
            }
            setOnClickListener(PrivacyPolicyClickListener(0))
        }

        // The end card and the sound toggle are set up only for video ads.
        if (!isImageAd) {
            endCardView?.also {
                try {
                    // The second prepared entry serves as the end card image, and its intrinsic
                    // size is recorded for startVideo; any exception while decoding is swallowed,
                    // so the video can still play without an end card.
                    sAdNetworkWorker?.preparedAdList()?.let { list ->
                        if (list.size > 1) {
                            val drawable = Drawable.createFromPath(list[1].toString())
                            imageWidth = drawable?.intrinsicWidth ?: 0
                            imageHeight = drawable?.intrinsicHeight ?: 0
                            it.setImageDrawable(drawable)
                        }
                    }
                } catch (e: Exception) {
                }
                // The click listener is attached even when no end card image was loaded.
                it.setOnClickListener(InHouseLpClickListener())
            }
            // Both sound icons are scaled to a 20dp square; a null decode leaves the matching
            // bitmap null.
            val newWidth = GlossomAdsUtils.convertDpToPixel(mContext, 20).toInt()
            val bitmap = GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEn0lEQVR4AV2Uc3AkWxSH79q2bdu2bduM0ZMOJy/mxMnaG07MP7JZTNaKs7ZRb95kZn7v3K5KL07V1xdV97s8zX6P7Ozs6gTj/Pz5s83nzz82fPz83fv9xy/n3r//dO7jx69eX7/+WPv27Y9WBCPkMZXIFQDVCVZY+Kr5uw+f/Z49f/312bOXeFxQhDt370nw+rPnL/H8xZvPb99/9iwvL29MyGM5/CN3PH/+eiSJXpWUPsHly9EIDgnWq4JUupCQEF1QUJBOpQrkdX10dAzKy5+R/NXTFy/eDiJkh7zk0tJnI0pKyv/NyMiCu7ub1sfHx0ASo6+vD+zs7ODm5obAwECoVCqjt5eXwcrKQpuWlo6i4tJvBQVlAwkurcY/7N69e00KCoufJyenwF60+8/H2xv/uLpi39492LljOy6cPw8fH28Igi0cHOxhamKCSxcvwszMRBsXF4+CguKShw8f1icY458HDx575uVdw9bNm7Q7d+zAhnXrsHTxYgQGBKCsrAw8NBoNlixaKIn5ZLm5uUhLS8OiBfO0Gs1NPHpU5EgwdutWcYvc3LyPgiDAy9PTcOb0aURERIAmwu+Rn68BPQTagYiioiLY24u4e/cudu/aqXd3c8f16/mv8/NLG9F2H66Ii0vAoYMH9Fqt1oi/Qq/Xg0d6ejroTPmkSE5OxqmTJ5GakoLQkBDjkkULDJmZ2bhz5/58lnfthjI0NAzmZma6ysEGg0HCaDQSBvBIIYmfn6+0Kn5BKSQ7deoUoqOj0a9n1wr+KvLybgh0yzlRfMmHDx3UVVRUgAcXUchyHjk5ORg9cgTu378PTw8PpKamIiI8HGq1Go0Z00VFRSEzK0fF6OojnZ2c+ZZ1FPI2ufR3YVZWFkaNGC4JPdzdpRXys46Pj+NnS+8zlI4iPZCp1SlOrkpX7N+3V4e/gmSyMCEhAWFhodJte9AKefvs2TM4TdsmYUUYHZtanWTNYmISFqtUwZgyfpzhypUrxtLSUnoCj0C5/Mf2k5KS4/jYMQi2tsjMzJSeVBaVokJh7NGhtSEyIgqxsepZJIxpHBYW/mbDurV8Jn37Fk14iV30Hm/cuIHKc9Vobkj9vj4+dJt3oBBspafUvCbT79y+HSR8duLEiXqMPiwiIsrB28sb40cP186cNhWzpk9D9w5tJIGVpQUeP37Mtyu1RUpDSwsL3Lp1CzwtqU/r7+eP8PBIK4Ix/hFDQuoG+AcWmhw5ir7dO2unTBiPGVOnEJMlCadT6xaYPkVqY/bMGfz9STLToybw9wu4J4piTYKxCxcuVCMYHXRvd3ePj/v37cPAPj21Qwf0048ZOdw4bdJETCUmjR+LsSOHUznOOKhPTz2XHTxwgN6k+2tvpXdXQnLxDyNzdYK5uLj0VjorC2ysrLFo/nwMGdDP0Ld7lwpC16d7Z13fHl0raCIDz2mFoIDSRXlPqVR2JWQHr3DkjiNHjtRxdnS2s7UVXvK/yt7de7Bty1Zs27oVe/fsgamJKd208NzJwcl6xYoVNQl57N9Cefscc3PzBvYK+3miINpSqAQbIVBhq7ARRcfZpqam9QhGyGMq+R8L0w4eH/I0uAAAAABJRU5ErkJggg==")
            if (bitmap != null) {
                soundOnBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newWidth, true)
            }
            val bitmap1 = GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEgUlEQVR4AW2TA5QcWxPHO7Zt27Zt2zZn46y9O1wMlrFtO5NvbW+4+k525iXzovH/1e1z0mGd82sU/n3r3mruZ3v48GFpgmMUF39p8I/h82K93iAr1n88VVz88ZT+w79Sg+Hzos+fP9cnOMbPNQzhAUBpgsvPz6/1XvdB8S6vyPAurwAZmdlITEpm8M/Ml5df9PG9Ti/Py8urSQi1DHYRHO/eFfUhoYKXr97g/IULUGvUVqVKadZoNGaVWmVWKoPZs5XFKIfEC/MLCwt7EYKGsOSXL9/1zn355uv9+w/g7+9nlMtlNpVKZVcoFHB2doafnx+Cg4OhVCrtCrncJvb3Nz548BBU8+XNmzc9CV6Lbzc5OblGZmZO3s2bt+Hq4mySy2Tw9fXBpo0bsWb1Kpw+fRoKhRxOjgchEYt5pFIJnJ0Omm7euo3M7Ny3CQkJ1QmOY5e0tCyxVvs/rFyxzLh2zRosWbwIM6dPR1BgIF6+fAlmsbGxmDd3Dtzd3AQ8PTzgINppjIqKQXp6th/BcfHx8XWePdPqnRwdIZGIbSeOH0d4eDhSU1Pxs0VHR2Pc2DFYvWoVtm7ZAtHOnbSA5dTFBpufrx+0L6J0GRkZtbiE5OQ5ly9fZUnWb9++2fGbWa1WMLt16xYuXDgPmgJMmjABNGWg7pCWlmYfP3a09d69B4iPT5rFUaveISGh2OUgMlssFjCz2Ww8drudvzN7/PgxFi5YgK9fvzIR0N7zcSUd1Mhhg81nz57DixdRHnQojyL9/cW0ws1mMjBjiWTfxYWW2aqmTZ2K7x92dXXlfYvmz6NxCsGDB4/CuTt37kZ4enjygiaTSWiTif4sqNVq+eLnz5/DYDBAp9MhOzsbkyZOwKjhQ8zBQcG4efNOGHf9+k13H29ftrlm/GpC68xu3riBY0ePghk7wDGjR/HtJyUlsQ+ZNWoNrl274cpdvHh1ukqpxrDBA23Pnz2zszFJT0/Hly9ffm6f37MtmzfR7DmhXqXSaNu8CdauXg2aWXvfHl1toaFhOH/+8lQuMjKyOr38f8miRexL1sZ1avCtraHkqKgoYb9ovHh/v57dMXXSREylVocM6MfXrKFRCguLKDpz5kw1ji5ceHikm0wqw+D+vY1jR43EOGqnTdNGvMCe3btB80UFYahVmuPFRg0bgtHDh2LCmNEYNmiAUSaVgzRcCI5jFxcXl4qBgUFZbFg7tm5uHD5kEMaMHMHgRRnNG9TB0IEDiP5g8eGDB6F9iyZGh50iUG2GVCqtQHBshaUITiwWt/f3E+u2bNqMrh3aGnt26WQd0Le3feSwoWDQHmNQv74YSL6eXTtZWc6WzZtBI1cskUjaErwWu7AVliY4d3ffdl5e3hkH9h/AtCmTQaK2jq1bWAhzh9bNzR3btLAw3/QpU8ByvL2807y8vNoSggZ7YAiOOXPmVPDw8HA6eOBgvoNIhI3rN2DVypU8GzdsgIPIASzm7u7puHz58vKEUPu7oNA+Y/fu3VXIN9HR0eWg4wHHYIaTk9MB+jsmkL/y32oY/wEd2P+2okFpaQAAAABJRU5ErkJggg==")
            if (bitmap1 != null) {
                soundOffBitmap = Bitmap.createScaledBitmap(bitmap1, newWidth, newWidth, true)
            }
            // The sound icon is made visible only here, in video mode, and onCompletion hides it
            // again.
            soundIcon?.apply {
                setVisibility(View.VISIBLE)
                setOnClickListener(ClickDispatcher(this@AdfurikunInHouseNativeAd, 2))
            }
        }
    }

    /**
     * With sound on, both channels are set to half volume, and with sound off both are set to 0.
     * When no player exists yet, only the icon and the flag change, and prepareVideo applies the
     * flag to the next player.
     */
    fun setSoundEnabled(enabled: Boolean) {
        if (enabled) {
            soundIcon?.setImageBitmap(soundOnBitmap)
            mediaPlayer?.setVolume(0.5f, 0.5f)
        } else {
            soundIcon?.setImageBitmap(soundOffBitmap)
            mediaPlayer?.setVolume(0f, 0f)
        }
        soundEnabled = enabled
    }

    /**
     * Drops the previous animation and view, then decodes the file by extension: "a.gif" goes
     * through ImageDecoder, and anything else, such as "a.png", goes through
     * Drawable.createFromPath. Returns true only if a drawable was decoded and set on a new view
     * placed in contentLayout. Any exception, or a missing contentLayout, gives false. A GIF that
     * decodes to a drawable that is not animated sets neither field, so the result is false.
     */
    fun loadAdFile(file: File): Boolean = try {
            animatedDrawable?.stop()
            animatedDrawable = null

            rewardAdView?.destroy()
            imageDrawable = null

            val format = AdfurikunAdDownloadManager.Companion.getFileExtensionSuffix(file.name)
            if (format == "gif") {
                val source = ImageDecoder.createSource(file)
                val drawable = ImageDecoder.decodeDrawable(source)
                if (drawable is AnimatedImageDrawable) {
                    animatedDrawable = drawable
                }
            } else {
                imageDrawable = Drawable.createFromPath(file.absolutePath)
            }
            val ret = contentLayout?.let { layout ->
                layout.removeAllViews()
                AdfurikunRewardAdView(mContext).run {
                    // A static drawable takes precedence; let { true } turns the Unit result of
                    // setImageDrawable into true.
                    val returnValue = imageDrawable?.let {
                        setImageDrawable(it).let { true }
                    } ?: animatedDrawable?.let {
                        setImageDrawable(it)
                        animatedDrawable?.start()
                        true
                    } ?: false

                    // The new view is added and kept in rewardAdView even when no drawable was
                    // set, so a later loadAdFile or destory can destroy it.
                    setOnClickListener(InHouseLpTapListener())
                    layout.addView(this)
                    rewardAdView = this

                    returnValue
                }
            } ?: false
        ret
    } catch (e: Exception) {
        false
    }

    /**
     * Does nothing unless a player exists and is not playing. Before it starts, it sizes the
     * TextureView and the end card to the screen through Util.convertMoviePlayerSizeByScreen. If
     * reading the video size throws, resizing is skipped but playback still starts. Exceptions
     * during resizing are also swallowed.
     */
    fun startVideo() {
        if (mediaPlayer?.isPlaying == false) {
            var videoWidth = 0
            var videoHeight = 0
            var result = true
            try {
                mediaPlayer?.let {
                    videoWidth = it.videoWidth
                    videoHeight = it.videoHeight
                }
            } catch (e: Exception) {
                result = false
            }

            if (result) {
                try {
                    // Zero dimensions mean the screen size or the video size is unknown, and in
                    // that case the view keeps its MATCH_PARENT size from setupMediaPlayer.
                    if (screenWidth > 0 && screenHeight > 0 && videoWidth > 0 && videoHeight > 0) {
                        val point = Util.convertMoviePlayerSizeByScreen(
                            screenWidth,
                            screenHeight,
                            videoWidth,
                            videoHeight
                        )
                        val param = FrameLayout.LayoutParams(
                            point.x,
                            point.y,
                            Gravity.CENTER
                        )
                        mediaPlayer?.let {
                            textureView?.layoutParams = param
                        }
                    }

                    // The end card gets the same kind of screen-based size, centered in its
                    // RelativeLayout parent.
                    if (screenWidth > 0 && screenHeight > 0 && imageWidth > 0 && imageHeight > 0) {
                        val point = Util.convertMoviePlayerSizeByScreen(
                            screenWidth,
                            screenHeight,
                            imageWidth,
                            imageHeight
                        )
                        endCardView?.layoutParams =
                            RelativeLayout.LayoutParams(point.x, point.y).apply {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }
                    }
                } catch (e: Exception) {
                }
            }
            mediaPlayer?.start()
        }
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener{
        // Playback cannot be prepared without a surface, so the texture is stored here and
        // prepareVideo is run once it becomes available.
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            this@AdfurikunInHouseNativeAd.surfaceTexture = surface
            prepareVideo()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) { }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            mediaPlayer?.let {
                it.reset()
                it.release()
            }
            mediaPlayer = null
            // Returning true tells the TextureView to release the SurfaceTexture itself. The
            // player is released here because its surface is gone.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) { }
    }

    /**
     * Creates the TextureView at most once and only for video ads; playback itself waits for the
     * surface callback, which then calls prepareVideo.
     */
    fun setupMediaPlayer() {
        if (!isImageAd && textureView == null) { // 動画ファイルの読み込み
            textureView = TextureView(mContext).apply {
                this.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                surfaceTextureListener = this@AdfurikunInHouseNativeAd.surfaceTextureListener
            }.also {
                contentLayout?.addView(it)
                contentLayout?.setOnClickListener(InHouseLpClickHandler())
            }
        }
    }

    @SuppressLint("Recycle")
    fun prepareVideo() {
        // Returns early until the surface exists, and the surface listener calls this method again
        // when it does. An existing player is reset and reused; otherwise a new one is created and
        // this object is registered for its callbacks. prepareAsync leads to onPrepared, and any
        // exception on the way is reported as failedPlaying.
        if (textureView?.isAvailable != true) {
            return
        }

        textureView?.visibility = View.VISIBLE
        var inputStream: FileInputStream? = null
        var surface: Surface? = null
        try {
            surface = Surface(surfaceTexture)
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                mediaPlayer?.let {
                    it.setOnPreparedListener(this)
                    it.setOnCompletionListener(this)
                    it.setOnSeekCompleteListener(this)
                    it.setOnErrorListener(this)
                    it.setScreenOnWhilePlaying(true)
                }
            } else {
                mediaPlayer?.reset()
            }
            // Called after the player is created or reset, so the stored sound choice also reaches
            // a new player.
            setSoundEnabled(soundEnabled)
            mediaPlayer?.let {
                it.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // The player reads from the stream's file descriptor; the finally block closes the
                // stream after the data source has been set, and an unreadable path throws here
                // and is reported.
                inputStream = FileInputStream(videoPath)
                it.setDataSource(inputStream?.fd)
                it.setSurface(surface)
                it.prepareAsync()
            }
        } catch (e: Exception) {
            sAdNetworkWorker?.failedPlaying()
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }
            surface?.release()
        }
    }

    /**
     * Only replaces the reference that getMainView returns; the child view fields looked up in
     * init stay as they are.
     */
    fun setMainView(view: View?) {
        rootView = view
    }

    /**
     * Runs only for image ads with at least two files. The delay is close seconds × 1000 / file
     * count with integer division, so 10 seconds over 3 files gives 3333 ms, and a null worker
     * falls back to 5 seconds, which gives 2500 ms for two files.
     */
    fun movieStart() {
        if (isImageAd && adFiles.size > 1) { // 画像ファイル
            slideIntervalMs = (sAdNetworkWorker?.getCloseSec() ?: 5) * 1000L / adFiles.size
            // The task is kept in tickRunnable so that cancelTimer and resume can remove and
            // repost the same instance.
            val task = WorkerTask(this@AdfurikunInHouseNativeAd, 4)
            tickRunnable = task
            remainingMs = slideIntervalMs
            nextSwitchTime = System.currentTimeMillis() + remainingMs
            handler?.postDelayed(task, slideIntervalMs)
        }
    }

    /**
     * The player is rewound to the start and then started through startVideo, which sizes the
     * views first.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mediaPlayer?.seekTo(0)
        startVideo()
    }

    override fun onSeekComplete(mp: MediaPlayer) { }

    /**
     * The player is released and cleared, and the completed flag stops resume from preparing it
     * again. The sound icon gives way to the end card, and then the worker is told that playback
     * finished.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        mediaPlayer = null
        isVideoCompleted = true
        soundIcon?.visibility = View.GONE
        endCardView?.visibility = View.VISIBLE
        sAdNetworkWorker?.finishPlaying()
    }

    /**
     * Returning true marks the error as handled, so the MediaPlayer does not go on to call
     * onCompletion, and only failedPlaying is reported.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        sAdNetworkWorker?.failedPlaying()
        return true
    }

    /**
     * Image mode saves the time left and removes the pending tick; video mode pauses only a player
     * that is actually playing.
     */
    fun pause() {
        if (isImageAd) {
            cancelTimer(true)
        } else {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
        }
    }

    /**
     * With notDestory true, the time left is saved first. For example, a tick posted at t with
     * nextSwitchTime t+5000 and paused at t+3200 leaves 1800 ms. The value goes negative if the
     * deadline has already passed, and resume clamps it.
     */
    fun cancelTimer(notDestory: Boolean) {
        if (notDestory) {
            remainingMs = nextSwitchTime - System.currentTimeMillis()
        }
        tickRunnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * Image mode removes any pending tick and reposts it with the saved delay clamped at 0 plus
     * 500 ms, so 1800 becomes 2300 and −200 becomes 500. This happens only after movieStart has
     * created the task. Video mode restarts an existing player, or prepares again when the player
     * was released (for example, when the surface was destroyed) and playback has not completed.
     */
    fun resume() {
        if (isImageAd) {
            cancelTimer(false)
            tickRunnable?.let {
                if (adFiles.size <= 1 || adFiles.size <= currentIndex) {
                    return
                }
                remainingMs = remainingMs.coerceAtLeast(0L) + 500L
                nextSwitchTime = System.currentTimeMillis() + remainingMs
                handler?.postDelayed(it, remainingMs)
            }
        } else {
            mediaPlayer?.let {
                startVideo()
            } ?: run {
                if (!isVideoCompleted) {
                    prepareVideo()
                }
            }
        }
    }

    /**
     * Cancels the timer without saving the time left and clears the handler, so any later
     * movieStart or resume posts nothing. It also stops the animation, releases the player and
     * drops the sound bitmaps.
     */
    fun destory() {
        cancelTimer(false)
        handler = null
        tickRunnable = null
        imageDrawable = null
        animatedDrawable?.stop()
        animatedDrawable = null
        rewardAdView?.destroy()

        textureView?.destroyDrawingCache()
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        mediaPlayer = null
        surfaceTexture = null
        soundOnBitmap = null
        soundOffBitmap = null
    }
}
