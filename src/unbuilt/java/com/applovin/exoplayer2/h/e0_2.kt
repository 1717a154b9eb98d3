/*
 * A Runnable that carries four untyped captured values and, depending on c, casts them and runs
 * one of three tasks. Tasks 0 and the default forward four nullable values to a static media-load
 * event dispatch method. Task 1 classifies a tapped button with a prediction model from view JSON,
 * button text, screen name and the lower-cased app name, then stores the result under a path id.
 */
package com.applovin.exoplayer2.h

import android.content.Context

import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener

import java.util.Locale

import org.json.JSONObject

import app.capture.ButtonPredictionManager
import app.capture.PredictionStore
import features.FeatureExtractor
import models.PredictionModel
import sdk.AppContextHolder
import sdkcore.InitCheck

/**
 * Shared [Runnable] holding four captured values; [c] selects which task runs.
 */
class e0_2(
    val d: Any?,
    val e: Any?,
    val f: Any?,
    val g: Any?,
    val c: Int
) : Runnable {
    override fun run() {
        // The casts are unchecked, so the creator must pass d, e, f and g in the order and types
        // the chosen branch expects.
        when (this.c) {
            0 -> {
                val dispatcher = d as q_2.a_2?
                val source = e as q_2?
                val loadInfo = f as j_2?
                val loadData = g as m_2?
                q_2.a_2.b(dispatcher, source, loadInfo, loadData)
            }
            1 -> {
                // These non-null casts sit outside the try, so a null or wrongly typed value
                // throws from run() instead of being swallowed.
                val viewData = d as JSONObject
                val buttonText = e as String
                val manager = f as ButtonPredictionManager
                val pathId = g as String
                try {
                    val context: Context = AppContextHolder.getContext()
                    // Falls back to the application label, or to an empty name on any failure.
                    val appName: String = try {
                        InitCheck.ensureInitialized()
                        // Uses the cached application name if set, otherwise the label resource,
                        // or nonLocalizedLabel when labelRes is 0.
                        AppContextHolder.applicationName ?: run {
                            val applicationInfo = context.applicationInfo
                            val labelRes = applicationInfo.labelRes
                            if (labelRes == 0) {
                                applicationInfo.nonLocalizedLabel.toString()
                            } else {
                                context.getString(labelRes)
                            }
                        }
                    } catch (ignored: Exception) {
                        ""
                    }
                    val lowerAppName = appName.lowercase(Locale.getDefault())
                    val features: FloatArray? = FeatureExtractor.extractFeatures(lowerAppName, viewData)
                    val text = FeatureExtractor.buildText(buttonText, manager.screenName, lowerAppName)
                    // With no feature vector the model is never called and nothing is saved for
                    // pathId.
                    if (features != null) {
                        val predictions: Array<String>? = PredictionModel.predict(
                            PredictionModel.Task.MTML_APP_EVENT_PREDICTION,
                            arrayOf(features),
                            arrayOf(text)
                        )
                        if (predictions != null) {
                            // Only one row of features and text is passed, so index 0 is that
                            // row's label.
                            val prediction = predictions[0]
                            // Every label is saved, including "other", but only labels other than
                            // "other" go on to processPrediction.
                            PredictionStore.save(pathId, prediction)
                            if (prediction != "other") {
                                ButtonPredictionManager.Companion.processPrediction(prediction, buttonText, features)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            else -> {
                // Reached for any c other than 0 and 1.
                val dispatcher = d as MediaSourceEventListener.EventDispatcher?
                val listener = e as MediaSourceEventListener?
                val loadEventInfo = f as LoadEventInfo?
                val mediaLoadData = g as MediaLoadData?
                MediaSourceEventListener.EventDispatcher.e(dispatcher, listener, loadEventInfo, mediaLoadData)
            }
        }
    }
}
