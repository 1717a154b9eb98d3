/*
 * Dispatches SDK callbacks and view actions by integer kind, casting target to the type each kind
 * expects. The cases cover playback start for ad network and app-open workers, raising the banner
 * overlay, loading a carousel, showing a JS tag view, rotating reward ads and the SDK-wide click
 * listener. State is read from the target or from AdfurikunSdk; any kind above 5 treats target as
 * an AppOpenAdWorker.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdCallbackRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {

            // onStartPlaying
            0 -> {
                val worker = target as AdNetworkWorker
                // The call is skipped when the listener is null; the movie data passed is whatever
                // getMovieData returns when the task runs.
                worker.adfListener?.onStartPlaying(worker.getMovieData())
            }

            // AdfurikunBanner: bring the overlay layout to the front
            1 -> {
                val view = target as AdfurikunBanner
                // The overlay is raised only when the banner has a layout and a current activity
                // exists.
                if (view.bannerLayout != null) {
                    if (AdfurikunSdk.currentActivity != null) {
                        AdfurikunBanner.getOverlayLayout(AdfurikunSdk.currentActivity!!).bringToFront()
                    }
                }
            }

            // AdfurikunCarousel: load
            2 -> {
                val view = target as AdfurikunCarousel
                view.carouselView?.load()
            }

            // AdfurikunJSTagView: show the web view or report a load error
            3 -> {
                val view = target as AdfurikunJSTagView
                val webViewCore = view.htmlLoader
                // An empty web view bitmap counts as a failed load: the error is reported to the
                // mediator with the current key, and the loader's error action runs instead of
                // showing the view.
                if (webViewCore.isWebViewBitmapEmpty()) {
                    view.mediator?.sendLoadError(webViewCore.currentKey())
                    webViewCore.loadAdErrorAction()
                } else {
                    view.showWebView()
                }
            }

            // AdfurikunRewardAd: switch to the next prepared ad
            4 -> {
                val view = target as AdfurikunRewardAd
                // The counter advances before indexing, so the first run shows prepareAdList[1].
                // With three prepared ads, two runs show entries 1 and 2; the third finds the
                // index out of range and posts nothing, which ends the rotation.
                view.mAdChangeCount++

                val max = view.prepareAdList.size
                if (max > view.mAdChangeCount) {
                    val wVideo = view.prepareAdList[view.mAdChangeCount]

                    view.changeAd(wVideo)

                    view.changeTask?.let { wChangeSpan ->
                        view.changeDelay = view.changeSpan
                        view.nextChangeTime = System.currentTimeMillis() + view.changeDelay
                        view.handler?.postDelayed(wChangeSpan, view.changeSpan)
                    }
                }
            }

            // AdfurikunListener.onClick
            5 -> {
                val data = target as MovieData

                val listener = AdfurikunSdk.adfurikunListener
                // The click goes to the SDK-wide listener, and nothing happens when none is set.
                listener?.onClick(data)
            }

            // AppOpenAdWorker.onStartPlaying()
            else -> {
                val worker = target as AppOpenAdWorker
                worker.workerListener?.onStartPlaying(worker.getMovieData())
            }
        }
    }
}
