package dalnorix;

import android.view.PixelCopy;

/**
 * Ends the frame copy that CCallJavaFunc.UpdateVideoViewImageBuffer started: the movie player's copy flag is
 * cleared, so the next call may request the next frame. A failed copy leaves the bitmap as it was.
 */
class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    @Override
    public void onPixelCopyFinished(int copyResult) {
        MoviePlayer moviePlayer = CCallJavaFunc.moviePlayer;
        if (moviePlayer != null) {
            moviePlayer.SetIsCopy(false);
        }
    }
}
