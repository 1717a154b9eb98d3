/*
 * Runs one HTTP request on a shared background thread pool and hands the result to a listener on
 * the main thread. The caller sets the public m-fields, registers a listener, and calls load(),
 * which submits the task and arms a main-thread timeout that cancels it. doInBackground builds a
 * GlossomAdsResponse, opens the connection, writes a JSON or gzip body for POST and PUT, and
 * passes the connection to the overridable task() hook to read the reply. onPostExecute adds
 * timing and speed figures, then finish() notifies the listener once and drops the per-request
 * state.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.AsyncTask
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import org.json.JSONObject

/**
 * Each instance is an AsyncTask, so it can be executed only once; subclasses fill the response by
 * overriding task().
 */
open class GlossomAdsLoader : AsyncTask<String, Any, GlossomAdsResponse>() {
    enum class HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    var mUrl: String? = null
    var mHttpMethod: HttpMethod? = null
    var mParams: HashMap<String, String>? = null
    var mParamsString: String? = null
    var mJsonObject: JSONObject? = null
    /**
     * These timeouts are passed straight to HttpURLConnection, which reads them as milliseconds; 0
     * means no timeout until clear() sets the defaults.
     */
    var mReadTimeout = 0
    var mConnectionTimeout = 0
    /**
     * EVENT_BODY_GZIP makes POST and PUT bodies go out gzip-compressed with a Content-Encoding
     * header; any other value sends the plain text.
     */
    var mBodyCompression = EVENT_BODY_UNCOMPRESSED
    var mListener: OnLoaderFinishListener? = null

    private var startTime: Long = 0
    private val zoneId: String = ""
    private val adId: String = ""
    private var timeoutTask: Runnable? = null
    private var connection: HttpURLConnection? = null
    private var reader: BufferedReader? = null
    private var response: GlossomAdsResponse? = null

    interface OnLoaderFinishListener {
        fun finishLoad(response: GlossomAdsResponse?)
    }

    /**
     * Synchronized with the timer setup in load(). The listener is nulled after its call, so a
     * second finish() cannot notify anyone twice.
     */
    @Synchronized
    private fun finish(response: GlossomAdsResponse) {
        if (null != mListener) {
            mListener?.finishLoad(response)
            mListener = null
        }
        mJsonObject = null
        mParams?.clear()
        mParams = null
        this.response = null

        timeoutTask?.let { task ->
            AdfurikunSdk.getMainThreadHandler()?.removeCallbacks(task)
        }
        timeoutTask = null
    }

    /**
     * Appends the query to mUrl in place, so it must run once per request; doInBackground calls it
     * exactly once, before the URL is opened.
     */
    protected fun buildResponse(): GlossomAdsResponse {
        val response = GlossomAdsResponse()
        response.contentSize = 0
        response.zoneId = zoneId
        response.adId = adId
        response.isSuccess = false
        response.responseCode = RESPONSE_CODE_UNKNOWN

        // For GET, the map wins over mParamsString. For example, {a=1} gives "?a=1", and the raw
        // string is used only when the map is null or empty.
        if (mHttpMethod == HttpMethod.GET) {
            val params = mParams
            if (!params.isNullOrEmpty()) {
                mUrl += "?" + getParameterString(mParams)
            } else if (!mParamsString.isNullOrBlank()) {
                mUrl += "?" + mParamsString
            }
        }

        response.requestUrl = mUrl
        return response
    }

    /**
     * Called from the finally block after every request; failures while closing are ignored so
     * they cannot replace the response.
     */
    private fun closeConnection() {
        try {
            GlossomAdsUtils.close(reader)
            reader = null
            connection?.disconnect()
            connection = null
        } catch (e: Exception) {
            // empty
        }
    }

    /**
     * A null method maps to an empty name.
     */
    private fun getMethodName(): String {
        return when (mHttpMethod) {
            null -> {
                ""
            }
            HttpMethod.GET -> {
                "GET"
            }
            HttpMethod.POST -> {
                "POST"
            }
            HttpMethod.PUT -> {
                "PUT"
            }
            HttpMethod.DELETE -> {
                "DELETE"
            }
        }
    }

    /**
     * Used by the timeout runnable. cancel(true) interrupts the worker; a cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so finish() and the listener are not reached.
     */
    fun cancel() {
        if (this.status == Status.RUNNING) {
            this.cancel(true)
        }
    }

    /**
     * Resets the request configuration and restores both 15000 ms timeouts.
     */
    fun clear() {
        mListener = null
        mUrl = null
        mHttpMethod = null
        mParamsString = null
        mParams = null
        mJsonObject = null
        mReadTimeout = DEFAULT_READ_TIMEOUT_SEC
        mConnectionTimeout = DEFAULT_CONNECTION_TIMEOUT_SEC
    }

    /**
     * Returns false when the executor rejects the task, in which case no timeout is armed.
     */
    fun load(): Boolean {
        var rs = false
        rs = Companion.executeOnExecutor(this)

        if (rs) {
            synchronized(this) {
                // The runnable is created once and reused, so removeCallbacks below can find it.
                if (null == timeoutTask) {
                    // stops a request that is still running after FORCE_TIMEOUT_SEC
                    timeoutTask = Runnable { cancel() }
                }
                // Removing before posting keeps at most one pending timeout; with no main handler,
                // no timeout is set.
                timeoutTask?.let { task ->
                    AdfurikunSdk.getMainThreadHandler()?.let { handler ->
                        handler.removeCallbacks(task)
                        handler.postDelayed(task, FORCE_TIMEOUT_SEC)
                    }
                }
            }
        }
        return rs
    }

    override fun doInBackground(vararg param: String): GlossomAdsResponse {
        startTime = System.currentTimeMillis()
        var rs = ""
        val response = buildResponse()
        this.response = response

        try {
            val url = URL(mUrl)
            var body: String? = null
            var bytes: ByteArray? = null
            val connection = url.openConnection()
            // If the URL does not yield an HttpURLConnection, this stays null and the connection
            // steps below are skipped.
            this.connection = connection as? HttpURLConnection

            val connectionSync = this.connection
            connectionSync?.let { conn ->
                conn.readTimeout = mReadTimeout
                conn.connectTimeout = mConnectionTimeout
                conn.doInput = true
                conn.requestMethod = getMethodName()
                conn.instanceFollowRedirects = true

                if (mHttpMethod == HttpMethod.POST || mHttpMethod == HttpMethod.PUT) {
                    conn.doOutput = true
                    conn.useCaches = false
                    conn.setRequestProperty("Content-Type", "application/json")

                    // Body source order: the map as JSON, then mParamsString, then mJsonObject.
                    val params = mParams
                    if (!params.isNullOrEmpty()) {
                        body = GlossomAdsUtils.getJsonString(HashMap<String?, String?>(params))
                    } else if (!mParamsString.isNullOrBlank()) {
                        body = mParamsString
                    } else if (mJsonObject != null) {
                        body = mJsonObject.toString()
                    }

                    // Byte length declared for fixed-length streaming. The plain body "{\"a\":1}"
                    // is 7 UTF-8 bytes; with gzip the compressed array size is used instead.
                    var chunkentSize = 0

                    if (!body.isNullOrBlank()) {
                        if (mBodyCompression == EVENT_BODY_GZIP) {
                            bytes = gzip(body)
                            conn.setRequestProperty("Content-Encoding", "gzip")
                            chunkentSize = bytes?.size ?: 0
                        } else {
                            body?.let {
                                chunkentSize = it.toByteArray(Charsets.UTF_8).size
                            }
                        }
                    }
                    // With an empty body the declared length stays 0.
                    conn.setFixedLengthStreamingMode(chunkentSize)
                }
            }
            // Cancel checks before connecting and before task() stop a timed-out request early.
            if (isCancelled) return response

            // An offline device skips the request and reports code 503 with isSuccess false.
            val isConnected = GlossomAdsUtils.isConnected(AdfurikunSdk.appContext)
            if (isConnected) {
                this.connection?.connect()

                if (mHttpMethod == HttpMethod.POST || mHttpMethod == HttpMethod.PUT) {
                    if (!body.isNullOrBlank()) {
                        // The bytes written here must match the length declared earlier.
                        val out = PrintStream(this.connection?.getOutputStream())
                        if (mBodyCompression == EVENT_BODY_GZIP) {
                            out.write(bytes)
                        } else {
                            out.print(body)
                        }
                        out.flush()
                        out.close()
                    }
                }
                if (isCancelled) return response

                // task() gets the open connection after the body is sent, so a subclass can read
                // the status and stream; contentLength is -1 when the server gives none.
                task(this.connection, response, body)
                response.downloadedSize = this.connection?.contentLength ?: 0
            } else {
                response.isSuccess = false
                response.responseCode = RESPONSE_CODE_OFFLINE
                response.errorMessage = "network is offline"
            }
        } catch (e: SocketTimeoutException) {
            response.isTimeout = true
            response.errorMessage = "network is timeout"
        } catch (e: StackOverflowError) {
            response.errorMessage = e.message ?: ""
        } catch (e: OutOfMemoryError) {
            response.errorMessage = e.message ?: ""
        } catch (e: Exception) {
            rs = GlossomAdsUtils.printStackTrace(e)

            this.connection?.let {conn ->
                try {
                    response.downloadedSize = conn.contentLength
                    response.responseCode = conn.responseCode
                    reader = BufferedReader(InputStreamReader(conn.errorStream))

                    var error = StringBuilder()
                    var line = reader?.readLine()
                    while (line != null) {
                        error.append(line)
                        line = reader?.readLine()
                    }
                    rs = error.toString()

                } catch (e: Exception) {
                    rs = GlossomAdsUtils.printStackTrace(e)
                }
            }
            response.errorMessage = rs
        } finally {
            closeConnection()
        }

        return response
    }

    override fun onCancelled() {
        clear()
    }

    /**
     * Runs on the main thread only for tasks that were not cancelled.
     */
    override fun onPostExecute(response: GlossomAdsResponse) {
        response.elapsedTime = (System.currentTimeMillis() - startTime) / 1000f

        // Clamps an unknown length of -1 to 0 so speed is not computed from it.
        if (response.downloadedSize < 0) {
            response.downloadedSize = 0
        }

        if (response.downloadedSize > 0) {
            // Speed in megabytes per second: 2,000,000 bytes in 0.5 s gives 2 / 0.5 = 4.
            response.speed = response.downloadedSize/1000f/1000f * (1f / response.elapsedTime)
        }

        finish(response)
    }

    fun setOnLoaderFinishListener(listener: OnLoaderFinishListener?) {
        mListener = listener
    }

    /**
     * Default does nothing. Subclasses read the reply into the response here, and an IOException
     * they throw is caught by doInBackground's generic handler.
     */
    @Throws(IOException::class)
    open fun task(connection: HttpURLConnection?, response: GlossomAdsResponse?, string: String?) {}

    companion object {
        const val RESPONSE_CODE_UNKNOWN = -1
        const val RESPONSE_CODE_OFFLINE = 503
        const val EVENT_BODY_UNCOMPRESSED = 0
        const val EVENT_BODY_GZIP = 1
        const val DEFAULT_CONNECTION_TIMEOUT_SEC = 15000
        const val DEFAULT_READ_TIMEOUT_SEC = 15000
        /**
         * Passed to postDelayed, so the forced cancel fires 45 s after load().
         */
        const val FORCE_TIMEOUT_SEC: Long = 45000
        private val POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1
        private val MAX_POOL_SIZE = POOL_SIZE

        /**
         * Created lazily on first use and shared by all loaders: core and max size are the CPU
         * count plus one, and the queue holds 1000 tasks.
         */
        private var executor: ThreadPoolExecutor? = null

        /**
         * Returns null for null or blank input or when compression fails, so callers must handle a
         * null array.
         */
        fun gzip(content: String?): ByteArray? {
            try {
                content?.let {
                    if (it.isNotBlank()) {
                        val os = ByteArrayOutputStream()
                        val gos = GZIPOutputStream(os)
                        gos.write(it.toByteArray())
                        gos.close()
                        return os.toByteArray()
                    }
                }
            } catch (e: Exception) {
                // empty
            }
            return null
        }

        @JvmStatic
        fun executeOnExecutor(loader: GlossomAdsLoader): Boolean {
            try {
                if (null == executor) {
                    executor = ThreadPoolExecutor(
                        POOL_SIZE,
                        MAX_POOL_SIZE,
                        1,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(1000)
                    )
                }
                // An AsyncTask that has already run, or a full queue, throws here and makes this
                // return false.
                loader.executeOnExecutor(executor, *arrayOf<String>())
            } catch (e: Exception) {
                return false
            }
            return true
        }

        /**
         * Returns null for a null or empty map. Pairs are joined with & in the map's iteration
         * order.
         */
        fun getParameterString(params: HashMap<String, String>?): String? {
            var first = true

            if (null != params && !params.isEmpty()) {
                val builder = StringBuilder()
                try {
                    val keys = params.keys
                    for (key in keys) {
                        val value = params[key]
                        if (first) {
                            first = false
                        } else {
                            builder.append("&")
                        }
                        builder.append(key)
                        builder.append("=")
                        // Only values are URL-encoded; keys are appended as given, so {q=a b}
                        // becomes "q=a+b".
                        builder.append(URLEncoder.encode(value, "UTF-8"))
                    }
                } catch (e: UnsupportedEncodingException) {
                    LogUtil.detail_e("adfurikun", e.message + "*****error is ")
                }

                return builder.toString()
            }
            return null
        }
    }
}
