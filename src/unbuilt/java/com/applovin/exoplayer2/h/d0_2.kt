/*
 * Defers one of two jobs. Kind 0 passes four cast arguments to q_2.a_2.e. Any other kind
 * initializes an ad worker from a rectangle's fields, gives it the rectangle's custom event bundle
 * and its load and play listeners, preloads it and logs the network key.
 */
package com.applovin.exoplayer2.h

import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightRectangle
import jp.tjkapp.adfurikunsdk.moviereward.`AdfurikunLightRectangle$localLoadListener$1$1`
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

class d0_2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
):
    Runnable
{
    override fun run()
    {
        when (kind) {
            0 -> q_2.a_2.e(
                first as q_2.a_2?,
                second as q_2?,
                third as j_2?,
                fourth as m_2?
            )
            else -> {
                // These casts sit outside the try, so a wrong argument type still throws from run.
                val worker = first as LightAdWorker
                val detail = second as AdInfoDetail
                val rectangle = third as AdfurikunLightRectangle
                val adNetworkKey = fourth as String

                // An exception from any step below is swallowed, so that worker is neither
                // preloaded nor logged.
                try {
                    worker.init(
                        detail,
                        rectangle.mGetInfo,
                        rectangle.appId,
                        rectangle.mUserAgent,
                        rectangle.adType,
                        rectangle.width,
                        rectangle.height
                    )
                    worker.setAddCustomEventsBundle(rectangle.mAdCustomEvent)

                    // The load listener is made once and kept in x, so later workers for this
                    // rectangle share it.
                    if (rectangle.x == null) {
                        rectangle.x =
                            `AdfurikunLightRectangle$localLoadListener$1$1`(
                                rectangle,
                                rectangle
                            )
                    }

                    worker.setRectangleLoadListener(rectangle.x)
                    worker.setRectanglePlayListener(rectangle.y)

                    worker.preload()

                    // Logged only when preload returns without throwing.
                    LogUtil.detail_i("adfurikun", "作成した: " + adNetworkKey)
                }
                catch (e: Exception) {
                }
            }
        }
    }
}
