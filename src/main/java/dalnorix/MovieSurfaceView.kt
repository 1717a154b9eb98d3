/*
 * Plays one movie on this view's surface with a MediaPlayer that is built when the surface is
 * created and released when it is destroyed. Callers store the source, volume and looping with
 * SetPlayInfo before the surface appears, and every constructor registers the same callback that
 * reads them. The player and the open stream are shared with the two completion listeners, which
 * free them at the end and then run mOnEndPlay. Pause records the position so that a player
 * rebuilt on a new surface seeks back to it.
 */
package dalnorix

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.File
import java.io.FileInputStream

class MovieSurfaceView: SurfaceView {
	var mediaPlayer: MediaPlayer? = null
	/**
	 * Set only when playType is not AssetsAPK; it stays open while the player reads through its
	 * descriptor and is closed after release.
	 */
	var fileInputStream: FileInputStream? = null
	/**
	 * Run by the completion listeners after they free the player; EndPlay and surfaceDestroyed do
	 * not run it.
	 */
	var mOnEndPlay: (() -> Unit)? = null

	var mIsLoop: Boolean = false
	var filePath: String = ""
	var playType: EPlayType = EPlayType.AssetsAPK
	/**
	 * -1 means play from the start; Pause stores the position in milliseconds, and the next
	 * surfaceCreated seeks there.
	 */
	var seekPosition: Int = -1
	var mVolume: Float = 1.0f

	constructor(context :Context) : super(context) {
		this.getHolder().addCallback(object : SurfaceHolder.Callback {
			override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
			}

			override fun surfaceCreated(holder: SurfaceHolder) {
				// An existing player is kept, so a repeated surfaceCreated does not build a second
				// one.
				if (mediaPlayer == null) {
					if (playType == EPlayType.AssetsAPK) {
						val afdescripter = spActivity.ms_spActivity.assets.openFd(filePath)

						val mp = MediaPlayer()
						mp.setDataSource(afdescripter)
						// setDataSource has already taken the descriptor, so it can be closed as
						// soon as that call returns.
						afdescripter.close()
						mp.setDisplay(holder)

						// prepare blocks the calling thread until the movie is ready.
						mp.prepare()
						mp.setVolume(mVolume, mVolume)
						mp.setLooping(mIsLoop)
						mp.start()

						mp.setOnCompletionListener(AssetMovieCompletionListener(this@MovieSurfaceView))
						mediaPlayer = mp
					} else {
						// Any non-asset type reads from the app's files directory, e.g. filePath
						// "op.mp4" opens filesDir/assets/op.mp4.
						fileInputStream = FileInputStream(File(spActivity.ms_spActivity.filesDir.path + "/assets/" + filePath))
						val fd = fileInputStream!!.fd

						val mp = MediaPlayer()
						mp.setDataSource(fd)
						mp.setDisplay(holder)

						mp.setLooping(mIsLoop)
						mp.prepare()
						mp.setVolume( mVolume, mVolume )
						mp.start()

						mp.setOnCompletionListener(FileMovieCompletionListener(this@MovieSurfaceView))
						mediaPlayer = mp
					}

					// The seek runs after start; with the default -1 playback simply begins at
					// zero.
					if (seekPosition != -1 && mediaPlayer != null) {
						mediaPlayer!!.seekTo(seekPosition)
					}
				}
			}

			override fun surfaceDestroyed(holder: SurfaceHolder) {
				// Frees the player and stream but keeps the play info and seekPosition, so a new
				// surface rebuilds the player from them.
				if (mediaPlayer != null) {
					mediaPlayer!!.release()
					mediaPlayer = null
				}

				if (fileInputStream != null) {
					fileInputStream!!.close()
					fileInputStream = null
				}
			}

		})
	}

	/**
	 * Called when the view is inflated from XML; registers the same callback as the one-argument
	 * constructor.
	 */
	constructor(context :Context, attrs: AttributeSet) : super(context, attrs) {
		this.getHolder().addCallback(object : SurfaceHolder.Callback {
			override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
			}

			override fun surfaceCreated(holder: SurfaceHolder) {
				if (mediaPlayer == null) {
					if (playType == EPlayType.AssetsAPK) {
						val afdescripter = spActivity.ms_spActivity.assets.openFd(filePath)

						val mp = MediaPlayer()
						mp.setDataSource(afdescripter)
						afdescripter.close()
						mp.setDisplay(holder)

						mp.prepare()
						mp.setVolume(mVolume, mVolume)
						mp.setLooping(mIsLoop)
						mp.start()

						mp.setOnCompletionListener(AssetMovieCompletionListener(this@MovieSurfaceView))
						mediaPlayer = mp
					} else {
						fileInputStream = FileInputStream(File(spActivity.ms_spActivity.filesDir.path + "/assets/" + filePath))
						val fd = fileInputStream!!.fd

						val mp = MediaPlayer()
						mp.setDataSource(fd)
						mp.setDisplay(holder)

						mp.setLooping(mIsLoop)
						mp.prepare()
						mp.setVolume( mVolume, mVolume )
						mp.start()

						mp.setOnCompletionListener(FileMovieCompletionListener(this@MovieSurfaceView))
						mediaPlayer = mp
					}

					if (seekPosition != -1 && mediaPlayer != null) {
						mediaPlayer!!.seekTo(seekPosition)
					}
				}
			}

			override fun surfaceDestroyed(holder: SurfaceHolder) {
				if (mediaPlayer != null) {
					mediaPlayer!!.release()
					mediaPlayer = null
				}

				if (fileInputStream != null) {
					fileInputStream!!.close()
					fileInputStream = null
				}
			}

		})
	}

	/**
	 * Style-attribute variant with the same surface callback.
	 */
	constructor(context :Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		this.getHolder().addCallback(object : SurfaceHolder.Callback {
			override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
			}

			override fun surfaceCreated(holder: SurfaceHolder) {
				if (mediaPlayer == null) {
					if (playType == EPlayType.AssetsAPK) {
						val afdescripter = spActivity.ms_spActivity.assets.openFd(filePath)

						val mp = MediaPlayer()

						mp.setDataSource(afdescripter)
						afdescripter.close()
						mp.setDisplay(holder)
						mp.prepare()
						mp.setVolume( mVolume, mVolume )
						mp.setLooping(mIsLoop)

						mp.start()
						mp.setOnCompletionListener(AssetMovieCompletionListener(this@MovieSurfaceView))
						mediaPlayer = mp
					} else {
						fileInputStream = FileInputStream(File(spActivity.ms_spActivity.filesDir.path + "/assets/" + filePath))
						val fd = fileInputStream!!.fd

						val mp = MediaPlayer()
						mp.setDataSource(fd)
						mp.setDisplay(holder)

						mp.setLooping(mIsLoop)
						mp.prepare()
						mp.setVolume( mVolume, mVolume )
						mp.start()

						mp.setOnCompletionListener(FileMovieCompletionListener(this@MovieSurfaceView))
						mediaPlayer = mp
					}

					if (seekPosition != -1 && mediaPlayer != null) {
						mediaPlayer!!.seekTo(seekPosition)
					}
				}
			}

			override fun surfaceDestroyed(holder: SurfaceHolder) {
				if (mediaPlayer != null) {
					mediaPlayer!!.release()
					mediaPlayer = null
				}

				if (fileInputStream != null) {
					fileInputStream!!.close()
					fileInputStream = null
				}
			}

		})
	}

	/**
	 * Returns false in every case; it reads neither the holder nor the player.
	 */
	fun IsSurfaceReady(): Boolean {
		return false
	}

	/**
	 * Only stored; a player that is already built keeps its settings until the surface is created
	 * again.
	 */
	fun SetPlayInfo(FilePath: String, PlayType: EPlayType, volume:Float, isLoop: Boolean) {
		filePath = FilePath
		this.playType = PlayType
		mVolume = volume
		mIsLoop = isLoop
	}

	fun Start() {
		mediaPlayer?.start()
	}

	/**
	 * Records the position before pausing so a player rebuilt after the surface is destroyed
	 * resumes there.
	 */
	fun Pause() {
		if (mediaPlayer != null) {
			seekPosition = mediaPlayer!!.currentPosition
			mediaPlayer?.pause()
		}
	}

	/**
	 * Stops and frees the player and stream without running mOnEndPlay, unlike the completion
	 * listeners.
	 */
	fun EndPlay() {
		mediaPlayer?.stop()

		if (mediaPlayer != null) {
			mediaPlayer!!.release()
			mediaPlayer = null
		}

		if (fileInputStream != null) {
			fileInputStream!!.close()
			fileInputStream = null
		}
	}

	fun IsPlaying(): Boolean {
		return mediaPlayer?.isPlaying ?: false
	}
}
