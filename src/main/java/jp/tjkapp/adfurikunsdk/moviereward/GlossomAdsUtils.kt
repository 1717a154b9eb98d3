/*
 * Gathers stateless helper functions for text encoding, hashing, JSON building, network and
 * display queries, and stream cleanup. Each function is independent, so they can be called in any
 * order from any caller. Many of them catch their own exceptions and fall back to an empty string,
 * false or a default object instead of throwing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.Reader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONObject

object GlossomAdsUtils {
    
    /**
     * Closes a stream that may be null. Any exception from close is printed and dropped, so
     * cleanup code cannot throw from here. The overloads below follow the same pattern for other
     * stream and reader types.
     */
    @JvmStatic
    fun close(inputStream: InputStream?) {
        try {
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    @JvmStatic
    fun close(outputStream: OutputStream?) {
        try {
            outputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * This is a separate overload even though FileOutputStream is an OutputStream, because Kotlin
     * resolves FileOutputStream arguments to the most specific overload.
     */
    @JvmStatic
    fun close(fos: FileOutputStream?) {
        try {
            fos?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    @JvmStatic
    fun close(reader: Reader?) {
        try {
            reader?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * URLエンコード
     */
    @JvmStatic
    fun encode(string: String?): String {
        return try {
            // Null, empty and whitespace-only input all return an empty string before encoding.
            // Otherwise, for example, "a b&c" becomes "a+b%26c".
            if (string.isNullOrBlank())
                return ""
            URLEncoder.encode(string, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }
    
    /**
     * URLデコード
     */
    @JvmStatic
    fun decode(string: String?): String {
        return try {
            if (string.isNullOrBlank())
                return ""
            // A malformed escape such as "%G1" or a trailing "%" makes URLDecoder throw
            // IllegalArgumentException. That failure is mapped to an empty string, the same as an
            // encoding failure.
            URLDecoder.decode(string, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }
    
    /**
     * Base64 復号
     */
    @JvmStatic
    fun decode64(string: String?): String {
        return try {
            if (string.isNullOrBlank())
                return ""
            
            // Invalid Base64 raises IllegalArgumentException, which the broad catch turns into an
            // empty string. The decoded bytes are always read as UTF-8.
            val data = Base64.decode(string, Base64.NO_WRAP)
            String(data, Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }
    
    /**
     * JSON形式に変換
     */
    @JvmStatic
    fun getJsonString(map: HashMap<String?, String?>?): String {
        var ret = ""
        try {
            // A null or empty map yields an empty string rather than "{}".
            if (map != null && map.isNotEmpty()) {
                val json = JSONObject()
                val set = map.keys
                for (key in set) {
                    // JSONObject.put with a null value removes the key, so entries with null
                    // values are absent from the output. A null key throws JSONException, which is
                    // logged and leaves the result empty.
                    json.put(key, map[key])
                }
                ret = json.toString()
            }
        } catch (e: Exception) {
            LogUtil.detail_e("adfurikun", "*****error is ${e.message}")
        }
        return ret
    }
    
    /**
     * 接続状態を返す
     */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        // The result stays false for a null context.
        var ret = false
        if (context != null) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From Android Q onward the check uses the transports of the active network. When
            // there is no active network, the capabilities are null and the result is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val activeNetwork = cm.getNetworkCapabilities(cm.activeNetwork)
                
                // WIFI     : Transport.WIFI      (1)
                // MOBILE   : Transport.CELLULAR  (0)
                // VPN      : Transport.VPN       (4)
                ret = (activeNetwork != null && (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN)))
            } else {
                val activeNetwork = cm.activeNetworkInfo
                // Older releases rely on the connected flag of the active NetworkInfo, and the
                // result is false when there is none.
                ret = (activeNetwork != null && activeNetwork.isConnected)
            }
        }
        return ret
    }
    
    /**
     * スタックトレースを出力する(文字列でかえってくる)
     */
    @JvmStatic
    fun printStackTrace(e: Exception): String {
        // The trace is written into an in-memory writer so it comes back as text for logging. The
        // flush pushes any pending output into the StringWriter before it is read.
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        pw.flush()
        val ret = sw.toString()
        pw.close()
        return ret
    }
    
    /**
     * dpに対する、端末状態に沿ったピクセル変換
     */
    fun convertDpToPixel(context: Context, dp: Int): Float {
        // Multiplies by the display density and does not round. For example, 16 dp at density 2.0
        // gives 32.0 px.
        return dp * context.resources.displayMetrics.density
    }
    
    /**
     * 文字列をSHA1に変換
     */
    fun convertToSHA1(str: String): String {
        var ret = ""
        try {
            // Returns 40 lowercase hex characters, or an empty string if SHA-1 is unavailable.
            val digest = MessageDigest.getInstance("SHA-1")
            val charset = Charset.forName("UTF-8")
            val bytes = str.toByteArray(charset)
            digest.update(bytes, 0, bytes.size)
            ret = bytesToHex(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ret
    }
    
    /**
     * Emits two lowercase hex digits per byte, so the output is twice as long as the input.
     * Masking after the unsigned shift removes sign extension. For example, byte 0xA3 (-93) gives
     * high nibble 10 -> 'a' and low nibble 3 -> '3', which makes "a3".
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // 上位4ビット、下位4ビットの順に16進文字へ変換
            var c = ((b.toInt().ushr(4)) and 0xf)
            for (i in 0..1) {
                // Values 0-9 are offset from '0' and values 10-15 from 'a'. After the first pass,
                // c is reset to the low nibble for the second pass.
                if (c in 0..9) c += '0'.code else c = (c - 10) + 'a'.code
                sb.append(c.toChar())
                c = b.toInt() and 0xf
            }
        }
        return sb.toString()
    }
    
    fun decodeBase64(data: String?): Bitmap? {
        if (data.isNullOrBlank())
            return null
        
        // DEFAULT accepts standard Base64, and inMutable asks for a bitmap that can be modified
        // after decoding. BitmapFactory returns null when the bytes are not a decodable image.
        val imageByte = Base64.decode(data, Base64.DEFAULT)
        val options = BitmapFactory.Options()
        options.inMutable = true
        return BitmapFactory.decodeByteArray(imageByte, 0, imageByte.size, options)
    }
    
    fun getScreenSize(context: Context?): DisplayMetrics {
        val metrics = DisplayMetrics()
        try {
            if (context != null) {
                val resources = context.resources
                // Without a context, or when reading the resources fails, a new DisplayMetrics
                // that was never filled from a display is returned.
                return resources.displayMetrics
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return metrics
    }
    
    fun isEmptyCollection(collection: Collection<*>?): Boolean {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty()
    }
}
