/*
 * Runs one of many deferred actions, picked by kind, against a target that each branch casts to
 * its own type: hiding IngamePayment's loading layout, and saving InstantLogin's rendered layout as a JPEG into
 * the shared image store.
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
import com.velmerex.softstarsdk.InstantLogin
import java.text.SimpleDateFormat
import java.util.Date

class MultiTaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // INVISIBLE hides the overlay but keeps its space in the layout.
            0 -> (target as IngamePaymentListener).payment.loadingLayout
                .setVisibility(View.INVISIBLE)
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
                // With a nonzero width, the bitmap is then built again from the live layout size,
                // and this second bitmap is the one drawn and saved.
                if (instantLogin.screenshotLayout.width != 0) {
                    instantLogin.screenshotBitmap =
                        Bitmap.createBitmap(
                            instantLogin.screenshotLayout.width,
                            instantLogin.screenshotLayout.height, Bitmap.Config.ARGB_8888
                        )
                }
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
                val fileName = "/screenshot-" + appLabel + "-" + timestamp + ".jpg"
                val values: ContentValues = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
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
                                instantLogin.getStringByName("pic_album"),
                                Toast.LENGTH_SHORT
                            ).show()
                            outputStream.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
