/*
 * Base class for asynchronous network requests. The generic a(...) builds a k_2 result chain. It
 * first runs g.e_2 on the shared executor and stores that value on the builder returned by the
 * abstract a(type, apiKey, verificationId). It then turns the builder into request JSON and hands
 * that JSON with the downloadable to g.g_2 on the executor. The context is held weakly, and the
 * user feature set through a(NendAdUserFeature) goes into every request built here.
 */
package net.nend.android.request

import android.content.Context
import java.lang.ref.WeakReference
import net.nend.android.NendAdUserFeature
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import net.nend.android.q.k_2
import net.nend.android.q.l_2
import org.json.JSONException
import org.json.JSONObject

/**
 * 非同期で動作する通信系のクラスの基底クラス。
 */
abstract class a_2(context: Context) {

    protected var a: net.nend.android.p.a_2 = net.nend.android.p.a_2.e.b(context)
    protected var b: WeakReference<Context> = WeakReference(context)
    /**
     * Shared i_2 instance, initialized with this context only when e() returns false. Its c()
     * gates each download and its f() feeds each request.
     */
    private val e: i_2 = i_2.b().apply {
        if (!this.e()) this.a(context)
    }
    /**
     * Set to the current time just before a download is started. It stays 0 until then.
     */
    protected var d: Long = 0

    private var c: NendAdUserFeature? = null

    fun a(c: NendAdUserFeature?) {
        this.c = c
    }

    abstract fun a(
        type: Int,
        apiKey: String?,
        verificationId: String?,
    ): e_2.b_2<*>

    fun <V : net.nend.android.e.a_2> a(
        type: Int,
        apiKey: String?,
        verificationId: String?,
        accessToken: String?,
        downloadable: net.nend.android.w.g.d_2<V>,
    ): k_2<V> {
        // If the weakly held context was collected, a failed result is returned at once and no
        // stage runs.
        val context = b.get() ?: return l_2.a(IllegalStateException("Context is null"))
        net.nend.android.w.a_2.a("ApiKeyEvent", apiKey)

        val executorService = net.nend.android.w.g.b().a()
        val mainThread = net.nend.android.q.a_2(context.mainLooper)
        val builder = a(type, apiKey, verificationId)
        return l_2.a(executorService, net.nend.android.w.g.e_2(context))
            .a(mainThread)
            .b {
                // Store the value produced in the background on the builder before building the request
                builder.a.b(it)
                a(context, builder, accessToken)
            }
            .b { json ->
                net.nend.android.w.a_2.a("JsonRequestEvent", json)
                // When e.c() is false, the chain ends with a NETWORK_IS_NOT_ACTIVE error instead
                // of downloading, and d keeps its previous value.
                when {
                    e.c() -> {
                        d = System.currentTimeMillis()
                        l_2.a(executorService, net.nend.android.w.g.g_2.a(downloadable, json))
                    }
                    else -> l_2.a(net.nend.android.b.a_2(NendVideoAdClientError.NETWORK_IS_NOT_ACTIVE))
                }
            }
    }

    fun a(
        context: Context?,
        builder: e_2.b_2<*>?,
        accessToken: String?,
    ): k_2<JSONObject> {
        // Combines the builder with the stored user feature c, which may be null, and with e.f().
        // Calling a() on the built request yields the JSON.
        val request = b_2.a(
            context, builder, c, e.f(), accessToken,
        )
        // A JSONException becomes a failed result carrying the exception.
        return try {
            val json = request.a()
            l_2.a(json)
        } catch (e: JSONException) {
            l_2.a(e)
        }
    }

    /**
     * Parser base for downloads that target f_2.b. The response body is decoded as UTF-8 and
     * parsed as JSON only when the status equals SUCCESS.
     */
    abstract class a_3<V> : net.nend.android.w.g.d_2<V> {

        override fun getRequestUrl(): String = f_2.b

        override fun a(response: h_2): V {
            val statusCode = response.b()
            val json = a(response.a())
            // A SUCCESS status with body {} reaches the subclass a(JSONObject). Any other status
            // throws b.a_2 with the status and body text. Malformed JSON on success becomes an
            // IllegalArgumentException.
            return when (statusCode) {
                net.nend.android.w.l_2.SUCCESS.b() -> try {
                    a(JSONObject(json))
                } catch (e: JSONException) {
                    throw IllegalArgumentException(e)
                }
                else -> throw net.nend.android.b.a_2(statusCode, json)
            }
        }

        abstract fun a(json: JSONObject): V

        override fun makeResponse(entity: ByteArray): V? = null

        /**
         * A null body decodes to an empty string, so both the error path and the JSON path get
         * text.
         */
        private fun a(bs: ByteArray?): String = bs?.run { String(this, Charsets.UTF_8) }.orEmpty()
    }
}
