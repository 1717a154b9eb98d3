package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import java.io.File

/**
 * Full-screen player of the SDK's own ads (network key 9998), for the worker in sAdNetworkWorker.
 * Image ads show their downloaded images one after another over closeSec seconds; movie ads play
 * the movie, then show the end card. Once the content has been seen through, the reward is
 * reported and the close button appears. A tap on the content opens the ad's landing page when
 * its click timing allows.
 */
class AdfurikunRewardAd : Activity() {
    private val handler = Handler(Looper.getMainLooper())
    private var worker: AdNetworkWorker_9998? = null
    private lateinit var imageView: ImageView
    private lateinit var closeButton: Button
    private var finished = false
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val worker = sAdNetworkWorker
        val files = worker?.preparedAdList()?.toList() ?: emptyList()
        if (worker == null || files.isEmpty()) {
            worker?.failedPlaying()
            finish()
            return
        }
        this.worker = worker
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setOnClickListener { click() }
        root.addView(imageView, FrameLayout.LayoutParams(-1, -1))
        closeButton = Button(this)
        closeButton.id = android.R.id.closeButton
        closeButton.text = "\u00d7"
        closeButton.visibility = View.GONE
        closeButton.setOnClickListener { close() }
        root.addView(closeButton, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        setContentView(root)

        worker.startPlaying()
        if (worker.isImageContents == 0) {
            playMovie(root, files[0], files.getOrNull(1))
        } else {
            showSlide(files, 0, worker.closeSec * 1000L / files.size)
        }
    }

    private fun showSlide(files: List<File>, index: Int, slideMillis: Long) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(files[index].path))
        handler.postDelayed({
            if (index + 1 < files.size) showSlide(files, index + 1, slideMillis) else contentFinished()
        }, slideMillis)
    }

    private fun playMovie(root: FrameLayout, movie: File, endCard: File?) {
        val videoView = VideoView(this)
        root.addView(videoView, 0, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
        videoView.setOnCompletionListener {
            root.removeView(videoView)
            endCard?.let { imageView.setImageBitmap(BitmapFactory.decodeFile(it.path)) }
            contentFinished()
        }
        videoView.setOnErrorListener { _, _, _ ->
            worker?.failedPlaying()
            close()
            true
        }
        videoView.setVideoPath(movie.path)
        videoView.start()
    }

    private fun contentFinished() {
        if (finished || closed) {
            return
        }
        finished = true
        worker?.finishPlaying()
        closeButton.visibility = View.VISIBLE
        worker?.sendDisplayedCloseButtonEvent()
    }

    private fun click() {
        val worker = worker ?: return
        if (worker.clickValidTiming == AdNetworkWorker_9998.ClickValidTiming.FINISH && !finished) {
            return
        }
        val url = worker.lpUrl
        if (url.isBlank()) {
            return
        }
        if (worker.adCloseBeforeTransition == 1) {
            close()
        }
        if (Util.openExternalBrowser(url)) {
            worker.onClick()
        }
    }

    private fun close() {
        if (closed) {
            return
        }
        closed = true
        handler.removeCallbacksAndMessages(null)
        worker?.adClose()
        sAdNetworkWorker = null
        finish()
    }

    override fun onResume() {
        super.onResume()
        worker?.sendApplicationStateEvent(true)
    }

    override fun onPause() {
        super.onPause()
        worker?.sendApplicationStateEvent(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The ad closes by its close button only, once it has been seen through.
        if (finished) {
            close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        var sAdNetworkWorker: AdNetworkWorker_9998? = null
    }
}
