/*
 * Calls load on the base object of either a banner (kind 0) or a native ad (any other kind),
 * passing the float given at construction; the owner is cast according to kind when run()
 * executes.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class BannerLoadTask(section: AdfurikunLifeCycleObserver, delaySec: Float, kind: Int): Runnable {
    val kind: Int
    val owner: AdfurikunLifeCycleObserver
    val scale: Float

    init {
        this.owner = section
        this.scale = delaySec
        this.kind = kind
    }

    override fun run() {
        val sec: Float = scale

        when (kind) {
            0 -> {
                val detail = owner as AdfurikunBanner
                val worker = detail.bannerBase
                if (worker != null) {
                    // If the banner's base has not been created or was cleared, the task does
                    // nothing.
                    worker.load(sec)
                }
            }

            else -> {
                val detail = owner as AdfurikunNativeAd
                val worker = detail.nativeAdBase
                if (worker != null) {
                    worker.load(sec)
                }
            }
        }
    }
}
