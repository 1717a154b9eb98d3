/*
 * Keeps a thread-safe queue of JSON events in memory and mirrors it to a file named after the
 * queue. Every add, offer, poll, peek and remove call rewrites the whole file through flush.
 * Clearing deletes the file instead. Instances are cached by name through getInstance. When the
 * file already exists, construction posts a task and then the listener callback on the given
 * handler.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Handler
import credentials.createpassword.internal.PasswordTaskRunnable
import java.io.File
import java.io.FileWriter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

internal class GlossomAdsFileBasedQueue private constructor(name: String, directory: String, handler: Handler?, listener: OnQueueRestoreCompleteListener?) : ConcurrentLinkedQueue<JSONObject>() {

    interface OnQueueRestoreCompleteListener {
        fun onComplete()
    }

    private val file: File = File(directory, "$name.q")

    /**
     * After this call the file matches the queue. Peek also rewrites the file even though it
     * changes nothing.
     */
    override fun add(element: JSONObject) = super.add(element).also { flush() }

    override fun offer(e: JSONObject) = super.offer(e).also { flush() }

    override fun remove(): JSONObject = super.remove().also { flush() }

    override fun poll() = super.poll().also { flush() }

    override fun peek() = super.peek().also { flush() }

    /**
     * Read-only calls skip flush.
     */
    override fun contains(element: JSONObject?) = super.contains(element)

    override fun remove(element: JSONObject?) = super.remove(element).also { flush() }

    override fun clear() {
        // Deleting the file rather than writing an empty one means the next flush has to create it
        // again.
        super.clear()
        file?.delete()
    }

    override val size: Int
        get() = super.size

    // Joins all queued events into one string, each followed by the separator marker.
    private fun serialize(): String {
        // Two events {"a":1} and {"b":2} give
        // {"a":1}#ADFURIKUN_EVENT_QUEUE{"b":2}#ADFURIKUN_EVENT_QUEUE. An empty queue gives an
        // empty string.
        var result = ""
        for (e in this) {
            result += "$e#ADFURIKUN_EVENT_QUEUE"
        }
        return result
    }

    fun getFilePath(): String {
        val path = file?.path ?: return ""
        return path
    }

    // Writes the queue contents to the file, retrying up to three times when writing fails.
    fun flush(numberOfFlushes: Int = 0) {
        file?.let { file ->
            synchronized(file) {
                if (!file.exists()) {
                    LogUtil.detail("adfurikun", "GlossomAdsFileBasedQueue file is not exists. make: ${file.path}")
                    val dir = file.parentFile
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs()
                    }
                    try {
                        file.createNewFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    // FileWriter truncates the file, so each flush replaces the old contents
                    // completely.
                    val fw = FileWriter(file)
                    fw.use { it.write(serialize()) }
                } catch (e: Exception) {
                    if (numberOfFlushes < 3) {
                        LogUtil.detail("adfurikun", "GlossomAdsFileBasedQueue cannot write ${file.path}, retry: $numberOfFlushes")
                        // Counts 0 to 3 pass the check, which allows up to four attempts in total.
                        // The line after this one logs after every failed attempt, including the
                        // ones that lead to a retry.
                        flush(numberOfFlushes + 1)
                    }
                    LogUtil.detail("adfurikun", "GlossomAdsFileBasedQueue cannot write ${file.path}")
                }
            }
        }
    }

    // The events left in the file are read back on the handler, then the listener hears that the
    // restore is done.
    init {
        if (file.exists()) {
            handler?.post(PasswordTaskRunnable(this, 22))
        }
        // Both posts go to the same handler in order, so the callback runs after the task above.
        // With a null handler, neither runs.
        listener?.let { handler?.post { it.onComplete() } }
    }

    companion object {
        private var instances: ConcurrentHashMap<String, GlossomAdsFileBasedQueue>? = null

        @JvmStatic
        fun getInstance(name: String, context: Context?, handler: Handler?, listener: OnQueueRestoreCompleteListener? = null): GlossomAdsFileBasedQueue? {
            if (instances == null) {
                instances = ConcurrentHashMap()
            }
            val instanceStore = instances ?: return null
            // A cached queue is returned as it is, and the new handler and listener are ignored.
            if (instanceStore.containsKey(name)) {
                instanceStore[name]?.let {
                    return it
                }
            }
            // With no cached queue and a null context, the result is null.
            return context?.let {
                val dir = it.applicationContext.cacheDir.absolutePath
                val retval = GlossomAdsFileBasedQueue(name, dir, handler, listener)
                instanceStore[name] = retval
                retval
            }
        }
    }
}
