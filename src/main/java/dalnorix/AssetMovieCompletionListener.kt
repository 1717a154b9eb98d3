/*
 * When an asset movie finishes, releases the view's MediaPlayer, closes any open file stream,
 * nulls both fields so later cleanup skips them, then runs mOnEndPlay if it is set.
 */
package dalnorix

import android.media.MediaPlayer

class AssetMovieCompletionListener(val movieSurfaceView: MovieSurfaceView) : MediaPlayer.OnCompletionListener {
	override fun onCompletion(player: MediaPlayer?) {
		if (movieSurfaceView.mediaPlayer != null) {
			movieSurfaceView.mediaPlayer!!.release()
			movieSurfaceView.mediaPlayer = null
		}

		if (movieSurfaceView.fileInputStream != null) {
			movieSurfaceView.fileInputStream!!.close()
			movieSurfaceView.fileInputStream = null
		}

		if (movieSurfaceView.mOnEndPlay != null) {
			movieSurfaceView.mOnEndPlay!!.invoke()
		}
	}
}
