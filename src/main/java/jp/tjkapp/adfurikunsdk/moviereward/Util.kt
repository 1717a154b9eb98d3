package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import java.nio.charset.Charset
import java.util.Locale

class Util {
    companion object {
        /**
         * Event levels: 0 sends only the plain events (an empty type), 1 also sends every typed
         * information and error event.
         */
        fun isSendEventLevel(type: String, level: Int): Boolean {
            return type.isEmpty() || level >= 1
        }

        fun isExistLibrary(className: String): Boolean {
            return try {
                Class.forName(className)
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        /**
         * The device's region, as the upper-case country code the config's weights and content
         * lists are keyed by.
         */
        fun getCountryCodeFromRegion(): String {
            return Locale.getDefault().country.uppercase(Locale.ROOT)
        }

        /**
         * The WATERFALL order: the details by their weight in the device's country, highest first;
         * those of the same weight stay in the configuration's order, those with none come last.
         */
        fun convertSameAdNetworkWeight(details: List<AdInfoDetail>): ArrayList<AdInfoDetail> {
            return ArrayList(details.sortedWith(LocaleWeightComparator(getCountryCodeFromRegion())))
        }

        /**
         * Cuts the string so that its encoded form fits in maxBytes, never splitting a character.
         */
        fun cutMaxStringFromBytesSize(text: String, charset: Charset, maxBytes: Int): String {
            if (text.toByteArray(charset).size <= maxBytes) {
                return text
            }
            var end = text.length
            while (end > 0 && (text.substring(0, end).toByteArray(charset).size > maxBytes || Character.isHighSurrogate(text[end - 1]))) {
                end--
            }
            return text.substring(0, end)
        }

        /** The display's size in pixels. */
        fun getDisplaySize(context: Context): Point {
            val metrics = context.resources.displayMetrics
            return Point(metrics.widthPixels, metrics.heightPixels)
        }

        /** A width x height content's size scaled to fit the screen, keeping its aspect ratio. */
        fun convertMoviePlayerSizeByScreen(screenWidth: Int, screenHeight: Int, width: Int, height: Int): Point {
            val scale = minOf(screenWidth.toFloat() / width, screenHeight.toFloat() / height)
            return Point((width * scale).toInt(), (height * scale).toInt())
        }

        /**
         * Opens the url in the device's browser; false when the url is blank or nothing opens it.
         */
        fun openExternalBrowser(url: String?): Boolean {
            val context = AdfurikunSdk.getCurrentActivity() ?: AdfurikunSdk.getAppContext() ?: return false
            if (url.isNullOrBlank()) {
                return false
            }
            return try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
