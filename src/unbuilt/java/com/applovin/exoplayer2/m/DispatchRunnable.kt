package com.applovin.exoplayer2.m

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.d.PaymentErrorAlertTask
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import common.Guard
import events.EventLogger
import events.EventQueue
import app.facebook.glue.Md5Hasher
import matching.Startup
import scanning.Rule
import scanning.ViewScanner
import sdk.AppContextHolder
import sdk.Releasable
import viewutil.ViewUtils
import java.util.Locale
import java.util.regex.Pattern
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkError
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorkerCommon
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker_Fan
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.RectangleMediatorPassive

/**
 * Runs one of several deferred calls chosen by kind. Each branch casts target and argument to the
 * types it expects, so a mismatched pair throws ClassCastException when run() executes, not when
 * the object is built.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> n_2.a_2.h(
                target as n_2.a_2,
                argument as o_2?,
            )
            1 -> n_2.a_2.d(
                target as n_2.a_2,
                argument as e_2?,
            )
            2 -> {
                val releasable = target as Releasable
                // release() is reached only after Guard.verify returns normally.
                Guard.verify(argument)
                releasable.release()
            }
            3 -> {
                val context = target as Context
                val logger = argument as EventLogger
                val params = Bundle()
                val libClasses = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService",
                )
                val libParams = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included",
                )
                var kitsBitmask = 0
                // Both arrays hold 11 entries, and index k sets bit k. For example, if only Core
                // and Login are present, kitsBitmask is 3 and params holds core_lib_included=1 and
                // login_lib_included=1.
                for (k in 0..10) {
                    val libClassPath = libClasses[k]
                    val libParam = libParams[k]
                    try {
                        Class.forName(libClassPath)
                        params.putInt(libParam, 1)
                        kitsBitmask = kitsBitmask or (1 shl k)
                    } catch (e: ClassNotFoundException) {
                    }
                }
                val iFBSharedPreferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    0,
                )
                val previousBitmask = iFBSharedPreferences.getInt("kitsBitmask", 0)
                // The event fires only when the set of present libraries differs from the stored
                // one. When nothing is present and nothing was stored, both values are 0 and
                // nothing is logged.
                if (previousBitmask != kitsBitmask) {
                    iFBSharedPreferences.edit().putInt("kitsBitmask", kitsBitmask).apply()
                    logger.logEvent("fb_sdk_initialize", params)
                }
            }
            4 -> {
                val view = target as View
                val scanner = argument as ViewScanner
                val unused = ViewScanner.globalMap
                if (view !is EditText) return
                // Text is trimmed and lowercased before the checks, so "Foo " and "foo" count as
                // the same processed text.
                val value = view.text.toString().trim().lowercase(Locale.getDefault())
                // Texts that are empty, already seen or longer than 100 characters are skipped.
                // Recording a text in processedTexts below means it is scanned once per scanner.
                if (value.isEmpty() || scanner.processedTexts.contains(value) || value.length > 100) return
                scanner.processedTexts.add(value)
                val collector = HashMap<String, String>()
                val key = ArrayList<String>()
                key.add(ViewUtils.textOf(view))
                if (view.tag != null) key.add(view.tag.toString())
                if (view.contentDescription != null) key.add(view.contentDescription.toString())
                try {
                    if (view.id != -1) {
                        val idStr = view.resources.getResourceName(view.id)
                        // A resource name looks like "pkg:id/name", so "com.app:id/email_input"
                        // yields "email_input". Any other shape is ignored.
                        val idParts: Array<String> = Regex("/").split(idStr, 0).toTypedArray()
                        if (idParts.size == 2) key.add(idParts[1])
                    }
                } catch (_: Resources.NotFoundException) {
                }
                val keyData = ArrayList<String>()
                for (j in key) {
                    // Labels that are empty or longer than 100 characters are dropped, and the
                    // rest are lowercased to match the rule keys.
                    if (j.isNotEmpty() && j.length <= 100) keyData.add(j.lowercase(Locale.getDefault()))
                }
                val rules = Rule.registry
                val lookups = HashSet(rules)
                var extraData: ArrayList<String>? = null
                
                for (rule in lookups) {
                    var valueToMatch = value
                    if ("r2" == rule.key) {
                        // For r2, everything except digits and dots is removed before matching, so
                        // "12.5 kg" becomes "12.5".
                        valueToMatch = Pattern.compile("[^\\d.]").matcher(value).replaceAll("")
                    }
                    // A rule with an empty pattern accepts any value.
                    if (rule.pattern.isEmpty() || Pattern.compile(rule.pattern).matcher(valueToMatch).matches()) {
                        val ruleKeys = rule.keys
                        val ruleKey = rule.key
                        // The view's own labels are checked first. Sibling labels are consulted
                        // only when those do not contain any rule key.
                        if (Startup.containsAny(keyData, ArrayList(ruleKeys))) {
                            val sharedMap = ViewScanner.globalMap
                            ViewScanner.Collector.put(collector, ruleKey, valueToMatch)
                        } else {
                            // Sibling views are collected once, only when a rule needs them
                            if (extraData == null) {
                                extraData = ArrayList()
                                val viewGroup = view.parent as? ViewGroup
                                if (viewGroup != null) {
                                    val allViews = ViewUtils.childrenOf(viewGroup) as ArrayList<View>
                                    for (childView in allViews) {
                                        // The view itself is skipped, so its own labels are not
                                        // counted again as sibling data.
                                        if (view === childView) continue
                                        extraData.addAll(Startup.extractValues(childView))
                                    }
                                }
                            }
                            if (Startup.containsAny(extraData, ArrayList(ruleKeys))) {
                                val sharedMap = ViewScanner.globalMap
                                ViewScanner.Collector.put(collector, ruleKey, valueToMatch)
                            }
                        }
                    }
                }
                
                // EventQueue is initialized before hashedUserData is read and written below.
                val isEnabled = EventQueue.initialized.get()
                val watcher = EventQueue.instance
                if (!isEnabled) {
                    watcher.ensureInitialized()
                }
                for ((keyStr, filterStr) in collector) {
                    // Every character at or below a space, including control characters, is
                    // trimmed from both ends.
                    var dataStr = filterStr.trim { char -> char <= ' ' }.lowercase(Locale.getDefault())
                    if ("em" == keyStr) {
                        // A value that is not a valid email is replaced by an empty string before
                        // hashing.
                        if (!Patterns.EMAIL_ADDRESS.matcher(dataStr).matches()) dataStr = ""
                    } else if ("ph" == keyStr) {
                        // Only digits are kept, so "+1 (234) 567" becomes "1234567".
                        dataStr = Pattern.compile("[^0-9]").matcher(dataStr).replaceAll("")
                    } else if ("ge" == keyStr) {
                        // Only the first letter is kept and must be f or m. For example, "female"
                        // becomes "f", while "x" becomes an empty string.
                        dataStr = if (dataStr.isNotEmpty()) dataStr.substring(0, 1) else ""
                        if ("f" != dataStr && "m" != dataStr) dataStr = ""
                    }
                    val encodedString = Md5Hasher.hash(dataStr)
                    
                    if (EventQueue.hashedUserData.containsKey(keyStr)) {
                        val rawExistingDataString = EventQueue.hashedUserData[keyStr]
                        var existingDataSplit = rawExistingDataString?.let {
                            Regex(",").split(it, 0).toTypedArray()
                        } ?: emptyArray()
                        
                        val hashSet = LinkedHashSet<String>(androidx.constraintlayout.widget.j_2.s(existingDataSplit.size))
                        hashSet.addAll(existingDataSplit.toList())
                        
                        // A hash that is already stored makes run() return at once, so later keys
                        // and the store update below are not reached.
                        if (hashSet.contains(encodedString)) {
                            return
                        }
                        
                        // Keeps at most the five most recent values per key
                        val newDataBuilder = StringBuilder()
                        val size = existingDataSplit.size
                        if (size == 0) {
                            newDataBuilder.append(encodedString)
                        } else if (size >= 5) {
                            // This copies entries 1 through 4 and then appends the new hash. For
                            // example, "a,b,c,d,e" becomes "b,c,d,e,new".
                            var idx = 1
                            while (true) {
                                val nextIdx = idx + 1
                                newDataBuilder.append(existingDataSplit[idx])
                                newDataBuilder.append(",")
                                if (nextIdx >= 5) break
                                idx = nextIdx
                            }
                            newDataBuilder.append(encodedString)
                            hashSet.remove(existingDataSplit[0])
                        } else {
                            // Below five entries, the new hash is appended to the existing string.
                            newDataBuilder.append(rawExistingDataString)
                            newDataBuilder.append(",")
                            newDataBuilder.append(encodedString)
                        }
                        rawExistingDataString.let {
                            EventQueue.hashedUserData[keyStr] = newDataBuilder.toString()
                        }
                    } else {
                        EventQueue.hashedUserData[keyStr] = encodedString
                    }
                }
                
                // The whole hashedUserData map is encoded, not only this view's values, and it is
                // handed to executor2.
                val callDispatcher = PaymentErrorAlertTask(2, "com.facebook.appevents.UserDataStore.internalUserData", Md5Hasher.encodeMap(EventQueue.hashedUserData))
                AppContextHolder.executor2.execute(callDispatcher)
            }

            5 -> AudioRendererEventListener.EventDispatcher.g(
                target as AudioRendererEventListener.EventDispatcher,
                argument as String?,
            )
            6 -> DrmSessionEventListener.EventDispatcher.d(
                target as DrmSessionEventListener.EventDispatcher,
                argument as DrmSessionEventListener?,
            )
            7 -> VideoRendererEventListener.EventDispatcher.d(
                target as VideoRendererEventListener.EventDispatcher,
                argument as DecoderCounters?,
            )
            8 -> {
                val ad = target as LevelPlayNativeAd
                val adInfo = argument as AdInfo
                ad.c?.onAdImpression(ad, adInfo)
            }
            9 -> {
                val ad = target as AdfurikunAppOpenAd
                val errorType = argument as AdfurikunMovieError.MovieErrorType
                val companion = AdfurikunAppOpenAd.Companion
                ad.f?.onPrepareFailure(
                    ad.a,
                    AdfurikunMovieError(errorType, ad.h),
                )
            }
            10 -> {
                val ad = target as AdfurikunLightNativeAd
                val adInfo = argument as AdfurikunNativeAdInfo
                val constant = AdfurikunLightNativeAd.C
                ad.w?.onNativeAdLoadFinish(adInfo, ad.appId)
            }
            11 -> {
                val ad = target as AdfurikunObject
                val error = argument as AdfurikunMovieError
                ad.d?.onPrepareFailure(error)
            }
            12 -> {
                val ad = target as BannerWorker_Fan
                val spotId = argument as String
                val companion = BannerWorker_Fan.Companion
                // The old native view is taken out of its container, and M is cleared before
                // success is reported. L is set only after notifyLoadSuccess returns.
                val adContainer = ad.M
                if (adContainer != null) {
                    ad.nativeAdView?.let { adContainer.removeView(it) }
                }
                ad.M = null
                val info = AdfurikunBannerAdInfo(ad, "6016", spotId)
                info.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Image.name
                ad.notifyLoadSuccess(info)
                ad.L = true
            }
            13 -> {
                val worker = target as LightAdWorker
                val error = argument as AdNetworkError
                val companion = LightAdWorker.Companion
                worker.C?.onLoadFail(error)
                worker.E?.onLoadFail(error)
            }
            14 -> {
                val mediator = target as NativeAdMediatorPassive
                val errorType = argument as AdfurikunMovieError.MovieErrorType
                mediator.D?.onNativeAdLoadError(
                    AdfurikunMovieError(errorType, mediator.v),
                    mediator.b,
                )
            }
            else -> {
                // Every kind outside 0 to 14 lands here and is treated as a
                // RectangleMediatorPassive.
                val mediator = target as RectangleMediatorPassive
                val errorType = argument as AdfurikunMovieError.MovieErrorType
                mediator.D?.onRectangleLoadError(
                    AdfurikunMovieError(errorType, mediator.v),
                    mediator.b,
                )
            }
        }
    }
}
