/*
 * Executes one deferred callback chosen by an integer opcode, with four untyped arguments cast
 * back when run. Opcode 0 relays a load event to a source listener, 1 and the default forward to
 * static mediation and native-ad methods, and 2 runs on-device event prediction for a clicked
 * view, recording the result and acting on it.
 */
package callbacks

import android.util.Pair
import androidx.media3.exoplayer.source.MediaSource
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.mediation.MaxAdListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import common.Validation
import features.ViewFeatures
import loading.LoadEventDetails
import loading.MediaLoadDetails
import ml.ModelRegistry
import org.json.JSONObject
import sdk.SdkContext
import suggestions.PredictionHistory
import suggestions.SuggestedEventHandler
import java.util.Locale

/** Runs one of several posted callbacks, selected by [opcode]. */
class DispatchRunnable(@JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?, @JvmField val arg4: Any?, @JvmField val opcode: Int) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val relay = arg1 as SourceRegistry.EventRelay
                val params = arg2 as Pair<*, *>
                val loadEvent = arg3 as LoadEventDetails?
                val mediaLoad = arg4 as MediaLoadDetails?
                relay.`this$0`.eventListener.onLoadEvent(
                    params.first as Int,
                    params.second as MediaSource.MediaPeriodId?,
                    loadEvent,
                    mediaLoad
                )
            }

            1 -> {
                MediationServiceImpl.b(
                    arg1 as MediationServiceImpl?,
                    arg2 as com.applovin.impl.mediation.b.c_2?,
                    arg3 as Long?,
                    arg4 as MaxAdListener?
                )
            }

            2 -> {
                val viewData = arg1 as JSONObject
                val buttonText = arg2 as String
                val clickHandler = arg3 as SuggestedEventHandler
                val pathId = arg4 as String
                // Every failure in this branch is swallowed, so a prediction error never reaches
                // the calling thread.
                try {
                    val context = SdkContext.getApplicationContext()
                    val appName: String = try {
                        // If the initialization check or the label lookup throws, the name becomes
                        // an empty string and prediction still proceeds.
                        Validation.ensureInitialized()
                        // Fall back to the application label when no name was configured.
                        SdkContext.applicationName ?: run {
                            val applicationInfo = context.applicationInfo
                            val labelRes = applicationInfo.labelRes
                            // A label resource of 0 means there is no string resource, so the raw
                            // label is used instead.
                            if (labelRes == 0) {
                                applicationInfo.nonLocalizedLabel.toString()
                            } else {
                                context.getString(labelRes)
                            }
                        }
                    } catch (e: Exception) {
                        ""
                    }
                    // Lowercased with the default locale, so the features can differ between
                    // device locales.
                    val lowerName = appName.lowercase(Locale.getDefault())
                    val denseFeatures = ViewFeatures.denseFeatures(lowerName, viewData)
                    val textFeature = ViewFeatures.textFeature(buttonText, clickHandler.screenName, lowerName)
                    // Without dense features the model is not run and nothing is recorded.
                    if (denseFeatures != null) {
                        val predictions = ModelRegistry.predict(
                            ModelRegistry.Task.MTML_APP_EVENT_PREDICTION,
                            arrayOf(denseFeatures),
                            arrayOf(textFeature)
                        )
                        if (predictions != null) {
                            // One input row was sent, so only the first prediction is used.
                            val predictedEvent = predictions[0]
                            // Every prediction, including "other", is stored under the path id
                            // before filtering.
                            PredictionHistory.addPrediction(pathId, predictedEvent)
                            if (predictedEvent != "other") {
                                SuggestedEventHandler.Events.processPrediction(predictedEvent, buttonText, denseFeatures)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            else -> {
                // Any opcode other than 0 to 2 lands here, forwarding the four arguments as
                // nullable casts.
                IronSourceNativeAdAdapter.a(
                    arg1 as IronSourceNativeAdAdapter?,
                    arg2 as JSONObject?,
                    arg3 as NativeAdSmashListener?,
                    arg4 as String?
                )
            }
        }
    }
}
