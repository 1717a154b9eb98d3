package app.sdk.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import app.core.AppContextHolder
import app.facebook.glue.StateStore
import app.indexing.DeviceSession
import app.indexing.IndexingTask
import com.facebook.GraphRequest
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.velmerex.softstarsdk.IngamePayment
import java.util.Locale
import java.util.UUID
import java.util.concurrent.RejectedExecutionException
import org.json.JSONArray

/**
 * Each selector expects a specific target type, and a mismatch throws ClassCastException. Any
 * selector other than 0 to 5 takes the payment branch.
 */
class SwitchRunnable(val target: Any?, val selector: Int) : Runnable {

    override fun run() {
        when (selector) {
            0 -> (target as HistoryDetailFragment).scrollView.fullScroll(View.FOCUS_DOWN)
            1 -> (target as androidx.mediarouter.media.i_2.e_2).a()
            2 -> {
                // Asks the server whether app indexing is enabled for this device session
                val applicationId = target as String
                val bundle = Bundle()
                val context = AppContextHolder.getApplicationContext()
                val stateStore = StateStore.StateStoreFactory.create(context)
                val extInfoArray = JSONArray()
                val model = Build.MODEL
                // Empty strings stand in for missing values so every later entry keeps its index
                // in the array.
                extInfoArray.put(model ?: "")
                if (stateStore?.storedId() != null) {
                    extInfoArray.put(stateStore.storedId())
                } else {
                    extInfoArray.put("")
                }
                extInfoArray.put("0")
                val fingerprint = Build.FINGERPRINT
                // Any build property matching a known emulator value marks the device as an emulator
                val isEmulator = fingerprint.startsWith("generic") ||
                    fingerprint.startsWith("unknown") ||
                    model.contains("google_sdk") ||
                    model.contains("Emulator") ||
                    model.contains("Android SDK built for x86") ||
                    Build.MANUFACTURER.contains("Genymotion") ||
                    (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                    "google_sdk" == Build.PRODUCT
                extInfoArray.put(if (isEmulator) "1" else "0")
                // The locale falls back to the default when reading the configuration throws or
                // yields null.
                var locale: Locale? = null
                try {
                    locale = AppContextHolder.getApplicationContext().resources.configuration.locale
                } catch (e: Exception) {}
                if (locale == null) {
                    locale = Locale.getDefault()
                }
                // Language and country are joined by an underscore, so "en" and "US" give "en_US".
                extInfoArray.put(locale.language + "_" + locale.country)
                val extInfo = extInfoArray.toString()
                // One id is reused across checks until a negative answer clears it below.
                if (DeviceSession.sessionId == null) {
                    DeviceSession.sessionId = UUID.randomUUID().toString()
                }
                bundle.putString("device_session_id", DeviceSession.sessionId as String)
                bundle.putString("extinfo", extInfo)
                val path = String.format(Locale.US, "%s/app_indexing_session", applicationId)
                val response = GraphRequest.c_2.i(path, bundle, null).c().b
                val indexingEnabled = DeviceSession.indexingEnabled
                // A missing response or a missing flag counts as disabled.
                indexingEnabled.set(response != null && response.optBoolean("is_app_indexing_enabled", false))
                if (!indexingEnabled.get()) {
                    // Clearing the id makes the next check generate a fresh one.
                    DeviceSession.sessionId = null
                } else {
                    val indexer = DeviceSession.indexer
                    if (indexer != null) {
                        val task = IndexingTask(indexer)
                        try {
                            // A rejected task is dropped, so indexing does not start on this run.
                            AppContextHolder.getExecutor().execute(com.applovin.exoplayer2.b.d0_2(3, indexer, task))
                        } catch (e: RejectedExecutionException) {}
                    }
                }
                // This is set after both outcomes so another check may begin.
                DeviceSession.isCheckingSession = false
            }
            3 -> DownloadHelper.b(target as DownloadHelper)
            4 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView)
            5 -> {
                val holder = target as com.ironsource.mediationsdk.testSuite.a_2
                holder.c?.removeAllViews()
                // With no activity available, only the child views and the reference are cleared.
                val activity = holder.a.get()
                activity?.container?.removeView(holder.c)
                holder.c = null
            }
            else -> {
                val payment = target as IngamePayment
                payment.loadingLayout.visibility = View.VISIBLE
                payment.loadingTitle.text = payment.getStringByName("order_process")
            }
        }
    }
}
