/*
 * Picks one of several callback behaviours according to the integer c fixed at construction, so
 * one class serves as feature-gate listener, push-token completion listener, bundle restorer, ID3
 * frame predicate and version extractor. onEnabledChanged acts only when the gate reports enabled:
 * it sets a context flag, rebuilds the event-mapping tables from remote-config JSON, or issues a
 * GET settings request. The fromBundle methods and evaluate only route to a static restorer or
 * predicate picked by c. extract ignores c, and onComplete stores a fetched token.
 */
package com.applovin.exoplayer2.g.e

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.tasks.ad
import com.facebook.GraphRequest
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

import sdk.AppContextHolder
import sdk.AppEventType
import sdk.RequestMethod

import org.json.JSONException
import org.json.JSONObject

import dalnorix.GlobalVariables
import dalnorix.WrapJNI

import sdkcore.FeatureGate
import app.facebook.glue.Md5Hasher
import app.facebook.glue.RemoteConfig
import sdkcore.RemoteConfigManager
import cloudbridge.CloudBridgeCallback
import datafilter.EventMapping

/**
 * Shared implementation of several callback interfaces; [c] selects the behaviour each method runs.
 */
class n_2(val c: Int) : g.a_2, g_2.a_2, Bundleable.Creator<Bundleable>, FeatureGate.Callback,
    Id3Decoder.FramePredicate, LibraryVersionComponent.VersionExtractor<Any>, OnCompleteListener<String> {
    /**
     * Each branch does nothing when isEnabled is false, so a disable signal never resets the flags
     * or tables set by an earlier enable.
     */
    override fun onEnabledChanged(isEnabled: Boolean) {
        when (c) {
            5 -> {
                if (isEnabled) {
                    AppContextHolder.featureEnabled = true
                    return
                }
            }

            // Replaces the contents of EventMapping.entries and processEventNames with data parsed
            // from the remote config's restrictiveDataJson.
            6 -> {
                if (isEnabled) {
                    EventMapping.enabled = true
                    try {
                        val remoteConfig: RemoteConfig =
                            RemoteConfigManager.getRemoteConfig(AppContextHolder.getApplicationId(), false) ?: return
                        val settingsJson: String? = remoteConfig.restrictiveDataJson
                        if (settingsJson == null || settingsJson.isEmpty()) {
                            return
                        }
                        val settings: JSONObject = JSONObject(settingsJson)
                        val entries = EventMapping.entries
                        // Clearing before the loop means an exception thrown mid-parse, for
                        // example a key whose value is not an object, leaves the tables partly
                        // rebuilt, since the catch below swallows it.
                        entries.clear()
                        val processEventNames = EventMapping.processEventNames
                        processEventNames.clear()
                        val keys: Iterator<String> = settings.keys()
                        while (keys.hasNext()) {
                            val key: String = keys.next()
                            val entryJson: JSONObject? = settings.getJSONObject(key)
                            if (entryJson != null) {
                                val restrictiveParam: JSONObject? =
                                    entryJson.optJSONObject("restrictive_param")
                                val eventMappingEntry: EventMapping.EventMappingEntry =
                                    EventMapping.EventMappingEntry(key, HashMap())
                                // A key gets an entry only if it has a restrictive_param object.
                                // With {"buy":{"restrictive_param":{...},"process_event_name":1}},
                                // "buy" gets an entry and is also added to processEventNames.
                                if (restrictiveParam != null) {
                                    eventMappingEntry.restrictiveParams = Md5Hasher.jsonToMap(restrictiveParam)
                                    entries.add(eventMappingEntry)
                                }
                                // process_event_name is checked independently, so a key can land
                                // in processEventNames without an EventMappingEntry.
                                if (entryJson.has("process_event_name")) {
                                    processEventNames.add(key)
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            else -> {
                if (isEnabled) {
                    val behavior: AppEventType = AppEventType.APP_EVENTS
                    try {
                        // Builds a GET request whose callback is a CloudBridgeCallback, using a
                        // path built from the application id.
                        val request = GraphRequest(
                            null,
                            "/cloudbridge_settings" + AppContextHolder.getApplicationId(),
                            null,
                            RequestMethod.GET,
                            CloudBridgeCallback(),
                            32
                        )
                        AppContextHolder.isBehaviorEnabled(behavior)
                        request.d()
                    } catch (e: JSONException) {
                        // A JSONException from building or running the request is passed on here
                        // rather than thrown from the callback.
                        androidx.constraintlayout.widget.j_2.A(e)
                        AppContextHolder.isBehaviorEnabled(behavior)
                    }
                }
            }
        }
    }

    /**
     * A failed task is logged and returns early, so the previously stored token stays in
     * GlobalVariables and nothing reaches the native side.
     */
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Log.w("n_2", "Fetching push token failed", task.exception)
            return
        }
        val result: String = task.result
        val globalVariables: GlobalVariables = GlobalVariables.instance
        globalVariables.tokenNotification = result
        // The token is stored in GlobalVariables first and then passed across JNI with an empty
        // second argument.
        WrapJNI.setPushNotificationInfo(result, "")
        GlobalVariables.instance.tokenNotification
    }

    override fun fromBundle_2(bundle: Bundle): g_2 {
        // Only c values 1, 2 and 3 have their own restorer; 0 and every other value fall through
        // to the last one.
        return when (c) {
            1 -> {
                ad.b(bundle)
            }

            2 -> {
                com.applovin.exoplayer2.i.a_2.b(bundle)
            }

            3 -> {
                com.applovin.exoplayer2.j.i_2.b(bundle)
            }

            else -> {
                com.applovin.exoplayer2.m.b_2.b(bundle)
            }
        }
    }

    public override fun evaluate(
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int,
        i5: Int
    ): Boolean {
        // c 0 selects g.c; any other value, including those used for the other interfaces, selects
        // Mp3Extractor.b.
        return when (c) {
            0 -> {
                g.c(i, i2, i3, i4, i5)
            }

            else -> {
                Mp3Extractor.b(i, i2, i3, i4, i5)
            }
        }
    }

    public override fun extract(obj: Any): String? {
        // Does not consult c, and throws ClassCastException if obj is not a Context.
        return FirebaseCommonRegistrar.c(obj as Context)
    }

    override fun fromBundle(bundle: Bundle): Bundleable? {
        // Values 8 to 12 and 14 map to their own types; 13, like any unlisted value, restores a
        // ColorInfo.
        return when (c) {
            8 -> DeviceInfo.a(bundle)
            9 -> MediaItem.LiveConfiguration.a(bundle)
            10 -> PlaybackException(bundle)
            11 -> Tracks.Group.a(bundle)
            12 -> AudioAttributes.a(bundle)
            14 -> TrackGroupArray.a(bundle)
            else -> ColorInfo.a(bundle)
        }
    }
}
