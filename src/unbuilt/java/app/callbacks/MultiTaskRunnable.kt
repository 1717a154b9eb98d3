/*
 * Runs one of many deferred actions, picked by kind, against a target that each branch casts to
 * its own type. Most branches forward a single call into an ad, media or credential object. Three
 * hold real logic: saving a rendered layout as a JPEG into the shared image store, a cleanup loop
 * that evicts idle entries from a task queue and sleeps until the next one is due, and starting a
 * movie player and adding its surface view to the main activity. Any kind outside 0 to 12 reaches
 * the last branch.
 */
package app.callbacks

import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.media3.exoplayer.drm.DefaultDrmSession
import cleanup.TaskCleaner
import com.velmerex.softstarsdk.InstantLogin
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.banners.view.ScarBannerContainer
import dalnorix.MoviePlayer
import dalnorix.MovieSurfaceView
import dalnorix.spActivity
import taskqueue.TaskEntry
import taskqueue.TaskQueueWorker
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Objects

class MultiTaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // INVISIBLE hides the overlay but keeps its space in the layout.
            0 -> (target as IngamePaymentListener).payment.loadingLayout
                .setVisibility(View.INVISIBLE)
            1 -> {
                val beginSignIn: CredentialProviderBeginSignInController =
                    target as CredentialProviderBeginSignInController
                // Reports failure through h().a with an unknown-credential exception whose message
                // asks for an Activity-based context.
                beginSignIn.h().a(
                    GetCredentialUnknownException(
                        "Failed to launch the selector UI. Hint: ensure the" +
                                " `context` parameter is an Activity-based context."
                    )
                )
            }
            2 -> (target as DefaultDrmSession).f(null)
            3 -> com.applovin.impl.adview.activity.b.a_2.j(target as com.applovin.impl.adview.activity.b.a_2?)
            4 -> (target as com.applovin.impl.adview.activity.b.e_2).tj()
            5 -> com.applovin.impl.adview.activity.b.f_2.s(target as com.applovin.impl.adview.activity.b.f_2?)
            6 -> com.applovin.impl.sdk.a.g_2.t(target as com.applovin.impl.sdk.a.g_2?)
            7 -> {
                val movieTaskHolder = target as com.elvovia.ad.internal.e0_2
                val task = movieTaskHolder.e.get()
                // Nothing runs when e.get() returns null.
                if (task != null) task.b()
            }
            8 -> (target as com.ironsource.sdk.controller.h_2).onUIReady()
            9 -> {
                val instantLogin: InstantLogin = target as InstantLogin
                // With a nonzero width, the current size is saved to prefs. With zero width, the
                // saved size is read back instead, defaulting to 1 by 1 when nothing was stored.
                if (instantLogin.screenshotLayout.width != 0) {
                    instantLogin.screenshotBitmap =
                        Bitmap.createBitmap(
                            instantLogin.screenshotLayout.width,
                            instantLogin.screenshotLayout.height,
                            Bitmap.Config.ARGB_8888
                        )
                    instantLogin.prefs.edit().putInt(
                        "layoutWidth",
                        instantLogin.screenshotLayout.width
                    ).apply()
                    instantLogin.prefs.edit().putInt(
                        "layoutHeight",
                        instantLogin.screenshotLayout.height
                    ).apply()
                } else {
                    instantLogin.screenshotBitmap =
                        Bitmap.createBitmap(
                            instantLogin.prefs.getInt("layoutWidth", 1),
                            instantLogin.prefs.getInt("layoutHeight", 1),
                            Bitmap.Config.ARGB_8888
                        )
                }
                instantLogin.screenshotLayout.width
                instantLogin.screenshotLayout.height
                // The bitmap is then built again from the live layout size, and this second bitmap
                // is the one drawn and saved.
                instantLogin.screenshotBitmap =
                    Bitmap.createBitmap(
                        instantLogin.screenshotLayout.width,
                        instantLogin.screenshotLayout.height, Bitmap.Config.ARGB_8888
                    )
                val canvas: Canvas =
                    Canvas(instantLogin.screenshotBitmap)
                val layoutView = instantLogin.screenshotLayout
                // Laying the view out at 0,0 with its own size makes draw start at the bitmap's
                // top-left corner.
                layoutView.layout(
                    0
                    , 0,
                    layoutView.width, instantLogin.screenshotLayout
                        .height
                )
                instantLogin.screenshotLayout.draw(canvas)

                val screenshot = instantLogin.screenshotBitmap
                val resolver: ContentResolver =
                    instantLogin.getApplicationContext().getContentResolver()
                Objects.toString(screenshot)
                val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yy_HH_mm")
                val timestamp: String = dateFormat.format(Date())
                val packageManager: PackageManager = instantLogin.getPackageManager()
                var appInfo: ApplicationInfo? = null
                try {
                    appInfo =
                        packageManager.getApplicationInfo(instantLogin.getApplicationInfo().packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                }
                // The label falls back to Unknown when the package lookup fails.
                val appLabel: String =
                    if (appInfo != null) packageManager.getApplicationLabel(appInfo) as String else "Unknown"
                // The display name is /screenshot-, then the label, a dash, the time in
                // dd-MM-yy_HH_mm form and .jpg, so two saves in the same minute share a name.
                val fileName = TextUtil.appendAll(
                    java.lang.StringBuilder("/screenshot-"), appLabel,
                    "-", timestamp, ".jpg"
                )
                val values: ContentValues = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                // RELATIVE_PATH places the image under the shared DCIM directory.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                val uri: Uri? =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // A null uri from insert skips the save without any message.
                if (uri != null) {
                    try {
                        val outputStream =
                            resolver.openOutputStream(uri)
                        if (outputStream != null) {
                            // Quality 100 is the highest JPEG setting. The toast only shows when
                            // an output stream was obtained, and any exception is printed rather
                            // than raised.
                            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                            Toast.makeText(
                                instantLogin,
                                instantLogin.getResString("pic_album"),
                                Toast.LENGTH_SHORT
                            ).show()
                            outputStream.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            10 -> BiddingBaseManager.a(target as BiddingBaseManager?)
            11 -> ScarBannerContainer.a(target as ScarBannerContainer?)
            12 -> {
                // Loops until there is nothing left to wait for. Each pass decides, under the
                // worker lock, whether to evict one entry, sleep or stop.
                val worker = target as TaskQueueWorker

                while (true) {
                    val now = System.nanoTime()
                    var delay = 0L
                    var evict = false
                    var oldest: TaskEntry? = null
                    synchronized(worker) {
                        var longestIdle = Long.MIN_VALUE
                        var idleCount = 0
                        var waitingCount = 0

                        for (entry in worker.queue as ArrayDeque<TaskEntry>) {
                            // Entries with remaining delay are only counted as waiting. Every
                            // other entry is idle, and the idle one with the largest now minus
                            // queuedAt becomes the eviction candidate.
                            if (worker.remainingDelay(entry, now) > 0) {
                                ++waitingCount
                                continue
                            }

                            ++idleCount
                            val idle = now - entry.queuedAt
                            if (idle > longestIdle) {
                                oldest = entry
                                longestIdle = idle
                            }
                        }

                        delay = worker.timeout
                        // Example: a 5 s timeout with the longest idle at 2 s and an idle count
                        // within maxCount gives a 3 s sleep. A longest idle of 6 s, or more idle
                        // entries than maxCount, evicts the oldest at once. With no idle entries,
                        // a waiting entry keeps the full timeout as the sleep, and an empty queue
                        // clears running and ends the loop.
                        if (longestIdle < delay && idleCount <= worker.maxCount) {
                            if (idleCount > 0) {
                                delay -= longestIdle
                            } else if (waitingCount == 0) {
                                worker.running = false
                                delay = -1L
                            }
                        } else {
                            worker.queue.remove(oldest)
                            evict = true
                        }
                    }
                    // The evicted entry is cleaned up outside the lock
                    if (evict) {
                        // After an eviction the loop runs again at once, because more entries may
                        // still be over the limit.
                        TaskCleaner.clean(oldest!!.payload)
                        delay = 0L
                    }
                    if (delay == -1L) return
                    if (delay > 0L) {
                        // Object.wait takes milliseconds plus a nanosecond remainder, so a delay
                        // of 3000500000 ns becomes 3000 ms and 500000 ns.
                        val millis = delay / 1000000L
                        val nanos = delay - 1000000L * millis
                        synchronized(worker) {
                            val nanosPart = nanos.toInt()
                            // Waiting on the worker releases its lock, so other threads can change
                            // the queue meanwhile. An interrupt only cuts the sleep short, after
                            // which the loop checks the queue again.
                            try {
                                (worker as java.lang.Object).wait(millis, nanosPart)
                            } catch (e: InterruptedException) {
                            }
                        }
                    }
                }
            }
            else -> {
                val player = target as MoviePlayer

                // The bitmap is sized from the player's stored width and height. state becomes
                // Playing before the surface view is started and then added to the static
                // ms_spActivity.
                player.CreateBitMap(player.bitmapWidth, player.bitmapHeight)
                player.state = MoviePlayer.EState.Playing
                val surfaceView: MovieSurfaceView? = player.surfaceView
                if (null != surfaceView) {
                    surfaceView.Start()
                }

                val addedView: MovieSurfaceView? = player.surfaceView
                if (null != addedView) {
                    // surfaceView is read again here, so a null surface skips both the start and
                    // the add.
                    spActivity.ms_spActivity.AddView(addedView)
                }
            }
        }
    }
}
