package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.softstar.dwave.R
import java.io.File

/**
 * Full-screen player of the SDK's own ads (network key 9998), for the worker in adNetworkWorker.
 * Image ads show their downloaded images one after another (AdCallbackRunnable 4) over closeSec
 * seconds, and the reward is due once closeSec have passed (closeCheckTime); movie ads play the
 * movie, report the reward at its end and show the end card. The countdown (ViewActionRunnable 6)
 * shows the seconds left, the skip button once skipSec have passed, and the close button when it
 * ends with the close enabled. The content and end card open the landing page (ClickDispatcher 0,
 * RewardAdClickListener); the close button reports a due reward and closes
 * (RewardCloseClickListener), the skip button closes without it (AdCloseClickListener); the sound
 * button mutes the movie (ToggleClickListener), the privacy link opens the privacy policy.
 */
class AdfurikunRewardAd : Activity() {
    val handler = Handler(Looper.getMainLooper())
    var prepareAdList: List<File> = emptyList()
    var mAdChangeCount = 0
    var changeTask: Runnable? = null
    var changeSpan = 0L
    var changeDelay = 0L
    var nextChangeTime = 0L
    var remainingSec = 0
    var countdownTask: Runnable? = null
    var isCountdownEnded = false
    var isCloseEnabled = false
    var rewardTime = 0
    var rewardStartMillis = 0L
    var loadFinishTime = 0L
    var closeCheckTime: Runnable? = null
    @JvmField var isFinished = false
    @JvmField var shouldFinishPlaying = false
    @JvmField var toggleState = AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.ENABLE
    var moviePlayer: MediaPlayer? = null
    var videoWidth = 0
    var videoHeight = 0
    var endCardWidth = 0
    var endCardHeight = 0
    var videoView: VideoView? = null
    var endCardView: ImageView? = null
    var playView: View? = null
    var closeView: View? = null
    var countdownText: TextView? = null
    var skipButton: View? = null
    private var contentView: ImageView? = null
    private var toggleButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val worker = adNetworkWorker
        prepareAdList = worker?.preparedAdList()?.toList() ?: emptyList()
        if (worker == null || prepareAdList.isEmpty()) {
            worker?.failedPlaying()
            finish()
            return
        }
        setContentView(R.layout.adfurikun_reward_ad)
        playView = findViewById(R.id.adfurikun_play_view)
        countdownText = findViewById(R.id.adfurikun_countdown)
        skipButton = requireViewById<View>(R.id.adfurikun_skip).apply { setOnClickListener(AdCloseClickListener(this@AdfurikunRewardAd, 1)) }
        closeView = requireViewById<View>(android.R.id.closeButton).apply { setOnClickListener(RewardCloseClickListener(this@AdfurikunRewardAd)) }
        toggleButton = requireViewById<View>(R.id.adfurikun_sound).apply { setOnClickListener(ToggleClickListener(this@AdfurikunRewardAd, 1)) }
        requireViewById<View>(R.id.adfurikun_privacy).apply {
            setOnClickListener(PrivacyPolicyClickListener(1))
            visibility = if (worker.privacyPolicyUrl.isBlank()) View.GONE else View.VISIBLE
        }
        updateToggleState(toggleState)

        worker.startPlaying()
        remainingSec = worker.closeSec
        countdownText?.text = remainingSec.toString()
        val countdown = ViewActionRunnable(this, 6)
        countdownTask = countdown
        if (worker.isImageContents == 0) {
            playMovie(prepareAdList[0], prepareAdList.getOrNull(1))
        } else {
            showImages(worker.closeSec)
        }
        handler.postDelayed(countdown, 1000)
    }

    private fun showImages(closeSec: Int) {
        isCloseEnabled = true
        rewardTime = closeSec
        closeCheckTime = Runnable {
            isFinished = true
            shouldFinishPlaying = true
        }
        contentView = requireViewById<ImageView>(R.id.adfurikun_content).apply {
            visibility = View.VISIBLE
            setOnClickListener(ClickDispatcher(this@AdfurikunRewardAd, 0))
        }
        changeAd(prepareAdList[0])
        loadFinishTime = System.currentTimeMillis()
        changeSpan = closeSec * 1000L / prepareAdList.size
        val change = AdCallbackRunnable(this, 4)
        changeTask = change
        handler.postDelayed(change, changeSpan)
        handler.post(DeferredActionTask(this, 6))
    }

    private fun playMovie(movie: File, endCard: File?) {
        toggleButton?.visibility = View.VISIBLE
        if (endCard != null) {
            val bitmap = BitmapFactory.decodeFile(endCard.path)
            endCardWidth = bitmap?.width ?: 0
            endCardHeight = bitmap?.height ?: 0
            endCardView = requireViewById<ImageView>(R.id.adfurikun_end_card).apply {
                setImageBitmap(bitmap)
                setOnClickListener(RewardAdClickListener(this@AdfurikunRewardAd))
            }
        }
        val video = requireViewById<VideoView>(R.id.adfurikun_video)
        videoView = video
        video.visibility = View.VISIBLE
        video.setOnClickListener(ClickDispatcher(this, 0))
        video.setOnPreparedListener { player ->
            moviePlayer = player
            updateToggleState(toggleState)
            handler.post(WorkerTask(this, 6))
            handler.post(DeferredActionTask(this, 6))
        }
        video.setOnCompletionListener {
            isFinished = true
            adNetworkWorker?.finishPlaying()
            video.visibility = View.GONE
            endCardView?.visibility = View.VISIBLE
            // The movie's end enables the close: the countdown's last tick puts the close view in place.
            isCloseEnabled = true
            countdownTask?.let { handler.removeCallbacks(it) }
            remainingSec = 1
            countdownTask?.run()
        }
        video.setOnErrorListener { _, _, _ ->
            adNetworkWorker?.failedPlaying()
            destroy()
            closeAd()
            true
        }
        video.setVideoPath(movie.path)
        loadFinishTime = System.currentTimeMillis()
        video.start()
    }

    fun changeAd(file: File) {
        contentView?.setImageBitmap(BitmapFactory.decodeFile(file.path))
    }

    /** Playing ends when the close view shows: the slides stop and the skip button goes. */
    fun setPlaying(playing: Boolean) {
        if (!playing) {
            changeTask?.let { handler.removeCallbacks(it) }
            skipButton?.visibility = View.GONE
        }
    }

    /** true: sound on. The button shows the state; a playing movie takes the volume. */
    fun updateToggleState(state: Boolean) {
        toggleState = state
        toggleButton?.setBackgroundResource(if (state) R.drawable.adfurikun_sound_on else R.drawable.adfurikun_sound_off)
        val volume = if (state) 1f else 0f
        moviePlayer?.setVolume(volume, volume)
    }

    /**
     * Stops the countdown, the slides, the reward timer and the movie. (Context's own destroy(),
     * which this takes the place of, does nothing for an activity.)
     */
    override fun destroy() {
        handler.removeCallbacksAndMessages(null)
        isCountdownEnded = true
        videoView?.stopPlayback()
        moviePlayer = null
    }

    /** Reports the close to the worker and finishes the screen (once). */
    fun closeAd() {
        if (isFinishing) {
            return
        }
        adNetworkWorker?.adClose()
        finish()
    }

    override fun onResume() {
        super.onResume()
        adNetworkWorker?.sendApplicationStateEvent(true)
    }

    override fun onPause() {
        super.onPause()
        adNetworkWorker?.sendApplicationStateEvent(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The ad closes by its buttons only; back works once the close button shows.
        if (closeView?.visibility == View.VISIBLE) {
            closeView?.performClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroy()
    }

    companion object {
        @JvmField
        var adNetworkWorker: AdNetworkWorker_9998? = null
    }
}
