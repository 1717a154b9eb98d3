/*
 * Holds a target and a task code and, when run, casts target to the type that code's branch
 * expects; a mismatched pair throws ClassCastException. Code 0 comes from PasswordStartTask and
 * reports a CreateCredentialUnknownException through the controller's callback. Any code outside 0
 * to 22 runs NativeAdWorker_FiveCustom.s. Branches 20 and 22 catch and drop every Exception.
 */
package credentials.createpassword.internal

import android.text.TextUtils
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import com.applovin.impl.adview.activity.b.g_2
import com.applovin.impl.sdk.utils.u_2
import com.elvovia.ad.internal.c0_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.ironsource.mediationsdk.y_2
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_AmoAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdDownloadManager
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInHouseNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightAdBase
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BannerMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_FiveCustom
import jp.tjkapp.adfurikunsdk.moviereward.h0_2
import org.json.JSONObject
import app.player.tasks.z_2
import a8.GalleryFragment
import callbacks.ListenerEvent

/**
 * Runs one of several deferred actions on [target], selected by [taskId].
 */
class PasswordTaskRunnable(
	val target: Any?,
	val taskId: Int,
) : Runnable {

	override fun run() {
		when (this.taskId) {
			0 -> (this.target as CredentialProviderCreatePasswordController)
				.apply { callback.a(CreateCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.")) }
			1 -> (this.target as z_2).apply {
				// b0() is called once, so g0 and its ListenerEvent get the same value.
				val r = b0()
				g0(
					r, 1028, ListenerEvent(r, 2)
				)
				f.d()
			}
			2 -> com.applovin.impl.a.a.a_2.d(this.target as com.applovin.impl.a.a.a_2)
			3 -> com.applovin.impl.adview.activity.b.e_2.k(this.target as com.applovin.impl.adview.activity.b.e_2)
			4 -> g_2.o(this.target as g_2)
			5 -> com.applovin.impl.adview.b_2.p(this.target as com.applovin.impl.adview.b_2)
			6 -> com.applovin.impl.sdk.a.b_2.e(this.target as com.applovin.impl.sdk.a.b_2)
			7 -> com.applovin.impl.sdk.c_2.a(this.target as com.applovin.impl.sdk.c_2)
			8 -> u_2.f(this.target as u_2.a_2)
			9 -> (this.target as z4.c_2).apply { a() }

			10 -> (this.target as c0_2)
				.apply {
					// The click listener and b.d are told only when i is set and n is not, but the
					// click beacon and the omid step run every time.
					if (i && !n) {
						b.c.get()?.onFiveAdClick(b.a)
						b.d.get()?.d()
					}

					c(com.elvovia.ad.internal.ad.beacon.e_2.CLICK_BEACON)

					// The omid step is skipped when g.j or its c is null. When the result's a is
					// false, omid.e and result.b go to com.elvovia.ad.b_2.a.
					g.j?.let { omid ->
						omid.c?.let { session ->
							val result = com.elvovia.ad.internal.omid.d_2.a(
								Void.TYPE, session,
								com.elvovia.ad.internal.omid.d_2.W, com.elvovia.ad.internal.omid.d_2.v
							)
							if (!result.a) {
								com.elvovia.ad.b_2.a(omid.e, result.b)
							}
						}
					}
				}

			11 -> with(this.target as com.elvovia.ad.internal.movie.exoplayer.a_2) {
				a = a.h()
			}

			12 -> (this.target as LevelPlayNativeAd).also {
				// compareAndSet lets the lookup run at most once per ad, even under repeated or
				// concurrent runs; later runs reuse d and b. An empty a, or a name not found,
				// falls back to placements.b().
				if (it.g.compareAndSet(false, true)) {
					val pair = y_2.a().b()
					it.d = pair
					if (pair != null) {
						pair.a(it)
						val placements = y_2.a().f.c.e
						val placement = if (placements == null) {
							null
						} else {
							val placementName = it.a
							if (!TextUtils.isEmpty(placementName)) {
								placements.a(placementName) ?: placements.b()
							} else {
								placements.b()
							}
						}
						it.b = Placement(placement)
					}
				}
				// If the one-time lookup gave no pair, every run reports an init failure to c,
				// when c is set.
				val pair = it.d
				if (pair != null) {
					pair.a(it.b)
				} else {
					it.c?.onAdLoadFailed(it, ErrorBuilder.buildInitFailedError("init() has failed", "Native Ad"))
				}
			}

			13 -> (this.target as GalleryFragment).end()
			14 -> LoadModuleDecoratorTimeout.a(this.target as LoadOperationState)
			15 -> (this.target as IUnityAdsInitializationListener).onInitializationComplete()
			16 -> AdNetworkWorker_AmoAd.v(this.target as AdNetworkWorker_AmoAd)
			17 -> (this.target as AdfurikunInHouseNativeAd).apply {
				// m advances before the check. Example: with r of size 3 and m at 1, m becomes 2
				// and r[2] plays; the next run makes m 3 and ends playback. The next step is
				// scheduled after l ms, with deadline n, only when j and i are non-null.
				m++
				if (r.size > m) {
					// まだ次の再生がある場合
					c(r[m])
					j?.let {
						o = l
						n = System.currentTimeMillis() + o

						i?.postDelayed(it, l)
					}
				} else {
					// 再生終了
					AdfurikunInHouseNativeAd.E?.finishPlaying()
					// Both the played list and E's prepared list are marked, and the second is
					// null when E is null.
					AdfurikunAdDownloadManager.setLastModified(r)

					AdfurikunAdDownloadManager.setLastModified(AdfurikunInHouseNativeAd.E?.preparedAdList())
				}
			}

			18 -> (this.target as AdfurikunLightAdBase).apply {
				j?.resume()
			}

			19 -> (this.target as MovieData).apply {
				AdfurikunSdk.h?.onFinishedPlaying(this)
			}

			20 -> (this.target as BannerMediatorPassive).apply {
				try {
					c?.apply {
						// The count is capped at preInitNum. Example: 5 entries and preInitNum 3
						// preload the first 3, preInitNum 8 preloads all 5, and a non-positive
						// value preloads none.
						p = preInitNum
						var listSize = adInfoDetailArray.size
						if (listSize > 0) {
							if (p <= listSize) {
								listSize = p
							}
							for (i in 0 until listSize) {
								k(adInfoDetailArray[i], true, false)
							}
						}
					}
				} catch (e: Exception) {
				}
			}

			21 -> (this.target as BaseMediatorCommon).apply {
				// The refresh is skipped when b is set or needTaskStop() is true, but the next run
				// is still posted after 10000 ms whenever o is non-null.
				if (!b && !needTaskStop()) {
					updateAdInfo(D?.getAdInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS), false, true)
				}

				o?.postDelayed(h0_2(this, 3), 10000L)
			}

			22 -> (this.target as GlossomAdsFileBasedQueue).apply {
				try {
					if (!da.i_2.A(filePath)) {
						// Lines are joined with no separator, so line breaks are lost before the
						// text goes to da.l_2.P with the queue marker. A malformed entry makes
						// JSONObject throw, and the catch drops every entry after it.
						val strBuilder = BufferedReader(InputStreamReader(FileInputStream(filePath))).let { bufferReader ->
							var str = ""
							var temp: String? = ""
							while (bufferReader.readLine().also {
									temp = it
								} != null) {
								str += temp
							}

							str
						}
						if (!da.i_2.A(strBuilder)) {
							@Suppress("UNCHECKED_CAST")
							(da.l_2.P(strBuilder, arrayOf("#ADFURIKUN_EVENT_QUEUE"), 0, 6) as List<String>).forEach {
								if (!da.i_2.A(it)) {
									offer(JSONObject(it))
								}
							}
						}
					}
				} catch (e: Exception) {
				}
			}

			else -> NativeAdWorker_FiveCustom.s(this.target as NativeAdWorker_FiveCustom)
		}
	}
}
