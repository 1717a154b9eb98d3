/*
 * Runs one deferred callback chosen by an integer type code, casting the stored target and
 * argument to the types that branch expects. Callers build an instance with a code, a target and
 * an argument, then hand it to an executor, as SignInResponseCallback does with code 0. A code
 * paired with the wrong payload fails with a ClassCastException when run executes, not when the
 * instance is built. Most branches only forward to a listener or static helper. Code 9 turns text
 * typed into a field into hashed entries in UserDataCache, and the fallback branch advances a
 * ViewableChecker's visibility state.
 */
package app.tasks2

import android.app.Activity
import android.content.res.Resources
import android.media.AudioTrack
import android.util.Pair
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.k_2
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.i_2
import auth.CredentialResponse
import com.applovin.exoplayer2.m.n_2
import com.applovin.exoplayer2.m.o_2
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import app.dispatch.TaskDispatcher
import domerrors.CredentialDomError
import events.AppEvent
import events.UserDataCache
import inputmatch.InputCollector
import inputmatch.InputRule
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.ViewableChecker
import java.util.Locale
import java.util.regex.Pattern
import playback.MediaSourceTracker
import privacy.PrivacyClickListener
import reporting.EventReporter
import sdk.SdkCore
import sync.CompletionSignal
import viewutil.ViewUtils

// Runs one of several deferred tasks, selected by type, on the given target and argument.
class CallbackRunner(private val type: Int, private val target: Any, private val argument: Any) :
    Runnable {
    /**
     * Any code outside 0 to 12 falls to the else branch, so an unknown code is treated as a
     * ViewableChecker job.
     */
    override fun run() {
        when (type) {
            0 -> {
                val controller = target as CredentialProviderBeginSignInController
                val response = argument as CredentialResponse
                // Code 0 is what SignInResponseCallback schedules on the controller, with the
                // response it stored passed in as the argument.
                controller.h().onResult(response)
            }

            1 -> {
                val controller = target as CredentialProviderCreatePublicKeyCredentialController
                val throwable = argument as Throwable
                // Only the throwable's message, which may be null, is carried into the new
                // exception.
                controller.h.onError(CreatePublicKeyCredentialDomException(CredentialDomError(), throwable.message))
            }

            2 -> {
                val forwarder = target as MediaSourceTracker.EventForwarder
                val pair = argument as Pair<*, *>
                // The pair must hold an Int first and an i_2.b_2 second, or one of the casts
                // throws.
                forwarder.owner.eventListener.onPeriodEvent(pair.first as Int, pair.second as i_2.b_2)
            }

            3 -> {
                val track = target as AudioTrack
                val releaser = argument as CompletionSignal
                // The track is flushed and then released. Whether this succeeds or throws, the
                // completion signal fires and i0 is decremented exactly once before control
                // leaves.
                try {
                    track.flush()
                    track.release()
                } catch (e: Throwable) {
                    releaser.signal()
                    synchronized(DefaultAudioSink.g0) {
                        // i0 is pre-decremented under the g0 lock, and h0 is shut down and set to
                        // null only when i0 reaches zero. For example, with i0 at 2, the first run
                        // leaves it at 1 and keeps h0, and the second brings it to 0 and shuts h0
                        // down.
                        if (--DefaultAudioSink.i0 == 0) {
                            DefaultAudioSink.h0.shutdown()
                            DefaultAudioSink.h0 = null
                        }
                    }
                    // The failure is rethrown after the bookkeeping, so the executor still sees
                    // the flush or release error.
                    throw e
                }
                releaser.signal()
                synchronized(DefaultAudioSink.g0) {
                    if (--DefaultAudioSink.i0 == 0) {
                        DefaultAudioSink.h0.shutdown()
                        DefaultAudioSink.h0 = null
                    }
                }
            }

            4 -> {
                val instance = target as n_2.a_2
                val value = argument as o_2
                // Codes 4 to 8 only cast their payloads and pass them to static helpers, target
                // first and argument second.
                n_2.a_2.j(instance, value)
            }

            5 -> {
                val instance = target as com.applovin.impl.mediation.d.a_2
                val value = argument as com.applovin.impl.mediation.b.f_2
                com.applovin.impl.mediation.d.a_2.a(instance, value)
            }

            6 -> {
                val instance = target as com.applovin.impl.sdk.m_2
                val activity = argument as Activity
                com.applovin.impl.sdk.m_2.b(instance, activity)
            }

            7 -> {
                val listener = target as AppLovinPostbackListener
                val value = argument as String
                com.applovin.impl.sdk.utils.m_2.N(listener, value)
            }

            8 -> {
                val listener = target as AppLovinAdapterAdViewListener
                val ad = argument as AppLovinAd
                AppLovinAdapterAdViewListener.a(listener, ad)
            }

            9 -> {
                // Matches text typed into an input field against the rules and stores it hashed
                val view = target as View
                // Views that are not EditText make this branch a no-op.
                val collector = argument as InputCollector
                if (view is EditText) {
                    val text = view.text.toString()
                    val trimmedText = text.trim()
                    val cleanText = trimmedText.lowercase(Locale.getDefault())
                    // Text that is empty, longer than 100 characters or already in processedTexts
                    // is skipped. Because the text is added to processedTexts right after, each
                    // distinct value is handled at most once per collector.
                    if (cleanText.isEmpty() || collector.processedTexts.contains(cleanText) || cleanText.length > 100) {
                        return
                    }
                    collector.processedTexts.add(cleanText)
                    val matches = HashMap<String, String>()
                    val attributes = ArrayList<String>()
                    // The attributes tested against rule keywords are a ViewUtils description
                    // plus, when present, the tag, the content description and the resource entry
                    // name.
                    attributes.add(ViewUtils.describe(view))
                    val tag = view.tag
                    if (tag != null) {
                        attributes.add(tag.toString())
                    }
                    val description = view.contentDescription
                    if (description != null) {
                        attributes.add(description.toString())
                    }
                    try {
                        if (view.id != View.NO_ID) {
                            // getResourceName returns a name such as app:id/email_field. Splitting
                            // it on '/' gives two parts, and the entry 'email_field' is kept. A
                            // missing resource throws NotFoundException, which is ignored.
                            val resourceName = view.resources.getResourceName(view.id)
                            val parts = Regex("/").split(resourceName)
                            val split = parts.toTypedArray()
                            if (split.size == 2) {
                                attributes.add(split[1])
                            }
                        }
                    } catch (ignored: Resources.NotFoundException) {
                    }
                    val cleanedAttributes = ArrayList<String>()
                    for (attr in attributes) {
                        // Empty attributes and those over 100 characters are dropped, and the rest
                        // are lowercased with the default locale.
                        if (attr.isNotEmpty() && attr.length <= 100) {
                            cleanedAttributes.add(attr.lowercase(Locale.getDefault()))
                        }
                    }
                    // Texts of the sibling views, collected on first need
                    var siblingTexts: ArrayList<String>? = null
                    // The loop runs over a copy of InputRule.rules, not the live set.
                    for (rule in HashSet(InputRule.rules)) {
                        var ruleValue = cleanText
                        // For rule key r2, every character other than digits and dots is removed,
                        // so '1,234.5 usd' becomes '1234.5'.
                        if ("r2" == rule.key) {
                            val pattern = Pattern.compile("[^\\d.]")
                            val matcher = pattern.matcher(ruleValue)
                            ruleValue = matcher.replaceAll("")
                        }
                        // A non-empty valuePattern must match the whole value, because matches()
                        // is used rather than find(). When it fails, the rule is skipped. An empty
                        // pattern accepts any value.
                        if (rule.valuePattern.isNotEmpty()) {
                            val pattern = Pattern.compile(rule.valuePattern)
                            val matcher = pattern.matcher(ruleValue)
                            if (!matcher.matches()) {
                                continue
                            }
                        }
                        // When k_2.o returns true for the field's own attributes, the value is
                        // recorded under the rule key. Otherwise the sibling texts get the same
                        // test.
                        val shouldAdd = k_2.o(
                            cleanedAttributes,
                            ArrayList(rule.keywords)
                        )
                        if (shouldAdd) {
                            InputCollector.Matches.record(matches, rule.key, ruleValue)
                        } else {
                            if (siblingTexts == null) {
                                siblingTexts = ArrayList()
                                // Siblings are the other children of the direct parent. If the
                                // parent is not a ViewGroup, the list stays empty and the sibling
                                // test runs on nothing.
                                val group = view.parent as? ViewGroup
                                if (group != null) {
                                    for (child in ViewUtils.childrenOf(group)) {
                                        if (view !== child) {
                                            siblingTexts.addAll(k_2.k(child))
                                        }
                                    }
                                }
                            }
                            if (k_2.o(siblingTexts, ArrayList(rule.keywords))) {
                                InputCollector.Matches.record(matches, rule.key, ruleValue)
                            }
                        }
                    }
                    // The cache is initialized, if its flag is still false, before hashedData is
                    // read below.
                    if (!UserDataCache.initialized.get()) {
                        UserDataCache.initialize()
                    }
                    val entrySet = matches.entries
                    val iterator = entrySet.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val key = next.key
                        val value = next.value
                        // Each matched value is trimmed and lowercased again, then normalized by
                        // key before hashing. Keys other than em, ph and ge keep this cleaned
                        // value.
                        val trimmedValue = value.trim { it <= ' ' }
                        val cleanValue = trimmedValue.lowercase(Locale.getDefault())
                        var finalValue: String
                        // An em value is kept only if it fully matches the platform email pattern.
                        // Otherwise it becomes empty.
                        if ("em" == key) {
                            val matcher = Patterns.EMAIL_ADDRESS.matcher(cleanValue)
                            if (matcher.matches()) {
                                finalValue = cleanValue
                            } else {
                                finalValue = ""
                            }
                        } else {
                            if ("ph" == key) {
                                // For ph, all non-digits are stripped, so '+1 (555) 010-2000'
                                // becomes '15550102000'.
                                val nonDigitPattern = Pattern.compile("[^0-9]")
                                val nonDigitMatcher = nonDigitPattern.matcher(cleanValue)
                                finalValue = nonDigitMatcher.replaceAll("")
                            } else {
                                if ("ge" != key) {
                                    finalValue = cleanValue
                                } else {
                                    // For ge, only the first character is kept, and anything other
                                    // than f or m becomes empty. So 'female' gives 'f' and 'x'
                                    // gives ''.
                                    if (cleanValue.isNotEmpty()) {
                                        finalValue = cleanValue.substring(0, 1)
                                    } else {
                                        finalValue = ""
                                    }
                                    if ("f" == finalValue) {
                                        finalValue = "f"
                                    } else {
                                        finalValue = if ("m" == finalValue) {
                                            "m"
                                        } else {
                                            ""
                                        }
                                    }
                                }
                            }
                        }
                        // An empty normalized value is still hashed and stored like any other.
                        val hashedValue = PrivacyClickListener.hash(finalValue)
                        // The stored value for each key is a comma-joined list of hashes. If this
                        // hash is already in the list, run returns at once: later entries in
                        // matches are not merged, and nothing is serialized or dispatched.
                        if (UserDataCache.hashedData.containsKey(key)) {
                            val stored = UserDataCache.hashedData[key]
                            val split = stored?.let { Regex(",").split(it).toTypedArray() } ?: arrayOf()
                            val clearSplit = mutableSetOf(*split)
                            if (clearSplit.contains(hashedValue)) {
                                return
                            }
                            // Keep at most the five most recent values
                            val builder = StringBuilder()
                            // split is empty only when the stored entry is null, and then the new
                            // hash is written alone.
                            if (split.isEmpty()) {
                                builder.append(hashedValue)
                            } else if (split.size >= 5) {
                                for (j in 1 until 5) {
                                    builder.append(split[j])
                                    builder.append(",")
                                }
                                builder.append(hashedValue)
                                clearSplit.remove(split[0])
                            } else {
                                // With fewer than five entries, the new hash is appended, so a,b
                                // plus c becomes a,b,c.
                                builder.append(stored)
                                builder.append(",")
                                builder.append(hashedValue)
                            }
                            UserDataCache.hashedData[key] = builder.toString()
                        } else {
                            UserDataCache.hashedData[key] = hashedValue
                        }
                    }
                    // After all matches are merged, the whole cache is serialized. It is then
                    // submitted to SdkCore's executor as a TaskDispatcher with code 8 and a fixed
                    // key string.
                    val userData = PrivacyClickListener.serialize(UserDataCache.hashedData)
                    SdkCore.getExecutor()
                        .execute(TaskDispatcher(8, "com.facebook.appevents.UserDataStore.internalUserData", userData))
                }
            }

            10 -> {
                val applicationId = target as String
                val event = argument as AppEvent
                // The event is passed through k_2.m, and the result is sent as custom app events
                // for applicationId.
                val eventList = k_2.m(event)
                val customAppEvent = EventReporter.EventType.CUSTOM_APP_EVENTS
                EventReporter.send(customAppEvent, applicationId, eventList)
            }

            11 -> {
                val messaging = target as FirebaseMessaging
                val completionSource = argument as TaskCompletionSource<*>
                FirebaseMessaging.e(messaging, completionSource)
            }

            12 -> {
                val mediator = target as NativeAdMediatorPassive
                val errorType = argument as AdfurikunMovieError.MovieErrorType
                // When D is null, the safe call drops the error and no listener is told.
                mediator.D?.onNativeAdLoadError(AdfurikunMovieError(errorType, mediator.v), mediator.b)
            }

            else -> {
                val checker = target as ViewableChecker
                val view = argument as View
                // Start-render fires at most once, because k latches true the first time
                // isScreenInView passes with argument 1.
                if (!checker.k && checker.isScreenInView(view, 1)) {
                    checker.k = true
                    val startCallback = checker.onStartRenderCallback
                    if (startCallback != null) {
                        startCallback()
                    }
                }
                // Each passing run with argument f increments i. Once i times g exceeds h, the
                // first success latches l and fires the viewable callback. For example, with g=200
                // and h=1000, the sixth consecutive pass gives 1200 > 1000.
                if (checker.isScreenInView(view, checker.f)) {
                    checker.i = checker.i + 1L
                    if (checker.i * checker.g > checker.h) {
                        if (!checker.l) {
                            // After success, checking stops only if neither a pause nor a resume
                            // callback is set. Otherwise it keeps running to report changes.
                            if (checker.onPauseCallback == null && checker.onResumeCallback == null) {
                                checker.stopCheckViewable()
                            }
                            LogUtil.debug(
                                "adfurikun/ViewableChecker",
                                "viewable check SUCCESS ${checker.n}"
                            )
                            checker.l = true
                            val viewableCallback = checker.onViewableCallback
                            if (viewableCallback != null) {
                                viewableCallback()
                            }
                        } else if (checker.m) {
                            checker.m = false
                            val resumeCallback = checker.onResumeCallback
                            if (resumeCallback != null) {
                                resumeCallback()
                            }
                        }
                    }
                } else {
                    // A failing run resets i to 0, so the count must be reached again by
                    // consecutive passes. After success, every failing run also sets m and fires
                    // the pause callback.
                    checker.i = 0L
                    if (checker.l) {
                        checker.m = true
                        val pauseCallback = checker.onPauseCallback
                        if (pauseCallback != null) {
                            pauseCallback()
                        }
                    }
                }
            }
        }
    }
}
