/*
 * Runs one deferred action on a stored target object when the runnable executes, picking the
 * action from the integer kind given at construction. Each branch casts target to one specific
 * type, so the kind and the target object must be created as a matching pair, or run throws a
 * ClassCastException. Any kind not matched by 0 to 21, including negative values, falls to the
 * last branch, which treats the target as a RectangleMediatorPassive. The task keeps no state of
 * its own, so running it twice repeats the same action.
 */
package ads.dispatch

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.af
import com.applovin.impl.sdk.e_2
import com.applovin.impl.sdk.utils.u_2
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity

import java.util.HashMap

import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarousel
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunJSTagView
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdMediator
import jp.tjkapp.adfurikunsdk.moviereward.RectangleMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.d_2

import org.json.JSONObject

import reasons.Reason
import reasons.ReasonDispatcher

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class AdDispatchTask(
	@JvmField val target: Any,
	@JvmField val kind: Int
) : Runnable {
	override fun run() {
		when (kind) {
			0 -> {
				val period = target as androidx.media3.exoplayer.source.m_2
				if (!period.L) {
					val exoMediaDrmProvider = period.q
					exoMediaDrmProvider.b(period)
				}
			}
			1 -> com.applovin.exoplayer2.a.a_2.o(target as com.applovin.exoplayer2.a.a_2)
			2 -> com.applovin.exoplayer2.ui.f_2.u(target as com.applovin.exoplayer2.ui.f_2)
			3 -> (target as com.applovin.impl.a.a.b.a.b_2).notifyDataSetChanged()
			4 -> MaxFullscreenAdImpl.j(target as MaxFullscreenAdImpl)
			5 -> com.applovin.impl.mediation.debugger.b_2.d(target as com.applovin.impl.mediation.debugger.b_2)
			6 -> (target as com.applovin.impl.mediation.debugger.ui.b.b_2).notifyDataSetChanged()
			7 -> com.applovin.impl.sdk.a.b_2.c(target as com.applovin.impl.sdk.a.b_2)
			8 -> com.applovin.impl.sdk.a.g_2.m(target as com.applovin.impl.sdk.a.g_2)
			9 -> af.b(target as com.applovin.impl.sdk.n_2)
			10 -> e_2.a(target as e_2)
			11 -> com.applovin.impl.sdk.o_2.a(target as com.applovin.impl.sdk.o_2)
			12 -> u_2.e(target as u_2.a_2)
			13 -> {
				val reason = target as Reason
				ReasonDispatcher.dispatch(reason)
			}
			14 -> {
				val movie = target as com.elvovia.ad.internal.movie.exoplayer.a_2
				// The result of k() is written back into a, so a second run applies k() to the
				// value the first run produced.
				movie.a = movie.a.k()
			}
			15 -> {
				(target as TestSuiteActivity).finish()
			}
			16 -> {
				val adfurikunCarousel = target as AdfurikunCarousel
				val adfurikunCarouselView = adfurikunCarousel.c
				// If the carousel holds no view, this kind does nothing.
				if (adfurikunCarouselView != null) adfurikunCarouselView.pause()
			}
			17 -> {
				val adfurikunJSTagView = target as AdfurikunJSTagView
				val handler = AdfurikunSdk.mainThreadHandler
				// The work is posted to the main thread rather than run here; if no main-thread
				// handler is set, it is dropped without any error.
				if (handler != null) handler.post(d_2(adfurikunJSTagView, 3))
			}
			18 -> {
				val appOpenAdWorker = target as AppOpenAdWorker
				val workerListener = appOpenAdWorker.B
				// With no listener set, the close is not reported anywhere.
				if (workerListener != null) workerListener.onAdClose(appOpenAdWorker.n())
			}
			19 -> {
				val str = target as String
				try {
					val eventQueue = GlossomAdsEventTracker.f
					if (eventQueue != null) {
						// The string becomes the only entry, under the key "pramString", of a JSON
						// object that is added to the queue before the queue is passed on; any
						// exception is swallowed, so a failed event is lost silently.
						eventQueue.add(JSONObject(HashMap<String, String>().apply { put("pramString", str) } as Map<*, *>))
						GlossomAdsEventTracker.a(eventQueue)
					}
				} catch (unused: Exception) {
				}
			}
			20 -> {
				val lightAdWorker = target as LightAdWorker
				val nativeAdVideoListener = lightAdWorker.E
				// Both listeners can fire on one run, native first, and each receives the same d.
				if (nativeAdVideoListener != null) nativeAdVideoListener.onNativeAdViewClicked(lightAdWorker.d)
				val rectangleVideoListener = lightAdWorker.G
				if (rectangleVideoListener != null) rectangleVideoListener.onRectangleViewClicked(lightAdWorker.d)
			}
			21 -> {
				val baseMediatorCommon = target as NativeAdMediator
				baseMediatorCommon.b(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
			}
			else -> {
				val rectangleMediatorPassive = target as RectangleMediatorPassive
				try {
					val adInfo = rectangleMediatorPassive.c
					if (adInfo != null) {
						rectangleMediatorPassive.p = adInfo.preInitNum
						var size = adInfo.adInfoDetailArray.size
						if (size > 0) {
							val preInitNum = rectangleMediatorPassive.p
							// The count is capped by preInitNum; with 5 details and preInitNum 3,
							// indices 0 to 2 are used, and with preInitNum 8 all 5 are used, while
							// zero or negative runs none.
							if (preInitNum <= size) size = preInitNum
							for (index in 0 until size) {
								// An exception on one entry ends the loop, and the entries after
								// it are skipped.
								rectangleMediatorPassive.k(adInfo.adInfoDetailArray.get(index) as AdInfoDetail, true, false)
							}
						}
					}
				} catch (unused: Exception) {
				}
			}
		}
	}
}
