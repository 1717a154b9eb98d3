/*
 * Case 0 loads the view's HTML. Any other caseId checks the rendered result and reports either a
 * load error, through the mediator and the loader, or a logged success with the view's ad data.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal class JSTagLoadTask(private val view: AdfurikunJSTagView, private val caseId: Int) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                with(BannerWorker_Banner) {
                    view.loadHTML()
                }
            }
            else -> {
                with(AdfurikunJSTagView) {
                    val baseView = view.loader
                    // An empty web view bitmap is treated as a failed load.
                    if (baseView.isWebViewBitmapEmpty()) {
                        view.mediator?.sendLoadError(baseView.currentKey())
                        baseView.loadAdErrorAction()
                    } else {
                        LogUtil.debug(
                            "adfurikun/JSTagView",
                            view.instanceId + "Ad Load Success "
                        )
                        baseView.loadAdSuccessAction(view.adData)
                    }
                }
            }
        }
    }
}
