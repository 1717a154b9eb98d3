/*
 * Performs one blocking HTTP call through HttpURLConnection and packs the status code and body
 * bytes into an h_2. A non-null JSON argument is written as an application/json body before
 * connecting, and both timeouts are 10 seconds. Any exception is logged as ERR_HTTP_REQUEST and
 * yields an h_2 with a null body.
 */
package net.nend.android.request

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import net.nend.android.w.k_2
import net.nend.android.w.l_2
import org.json.JSONObject

object g {

    @JvmStatic
    fun a(url: String?, method: String?, json: JSONObject?, error: Boolean): h_2 {
        // Starts at 500, so a failure before the response code is read reports 500. Once the code
        // is read, a later failure keeps it, e.g. 404 with a null body.
        var statusCode = 500
        return runCatching {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                readTimeout = 10000
                connectTimeout = 10000
                doInput = true
                useCaches = false
                if (json != null) {
                    setRequestProperty("Content-Type", "application/json")
                    setRequestProperty("Accept", "application/json")
                    doOutput = true
                    outputStream?.use {
                        it.write(json.toString().toByteArray())
                        it.flush()
                    }
                }
                connect()
            }
            val output = try {
                // With error true, the input stream is read directly, so a throwing stream fails
                // the whole call. Otherwise a(connection) falls back to the error stream.
                statusCode = connection.responseCode
                (if (error) connection.inputStream else a(connection))?.use {
                    a_2.a(it)
                }
            } finally {
                // Runs in finally, so the connection is released even when reading the status or
                // body throws.
                connection.disconnect()
            }
            statusCode to output
        }.fold(
            onSuccess = { h_2(it.first, it.second) },
            onFailure = { k_2.c(l_2.ERR_HTTP_REQUEST, it); h_2(statusCode, null) },
        )
    }

    // Falls back to the error stream when the input stream cannot be opened
    private fun a(connection: HttpURLConnection?): InputStream? =
        when (connection) {
            null -> null
            else -> runCatching {
                connection.inputStream
            }.getOrElse {
                connection.errorStream
            }
        }

    object a_2 {

        /**
         * Reads the stream to its end in 1024-byte chunks. A null stream or any read error returns
         * null instead of throwing.
         */
        fun a(stream: InputStream?): ByteArray? = runCatching {
            val buffer = ByteArrayOutputStream()
            val array = ByteArray(1024)
            var length = 0
            // read returns -1 at the end of the stream, which ends the loop. Each pass copies only
            // the length bytes actually read.
            while (stream!!.read(array).also { length = it } >= 0) buffer.write(array, 0, length)
            buffer.toByteArray()
        }.getOrNull()
    }
}
