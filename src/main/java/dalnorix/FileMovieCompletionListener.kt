/*
 * When a movie from the files directory finishes, frees the view's MediaPlayer and
 * FileInputStream, clears both fields, then invokes the view's mOnEndPlay callback if one is
 * present.
 */
package dalnorix

import android.media.MediaPlayer

class FileMovieCompletionListener(val movieSurfaceView: MovieSurfaceView) : MediaPlayer.OnCompletionListener {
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
