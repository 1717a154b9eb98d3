/*
 * Downloads ad media files over HTTP into an adfurikun/rewardad folder under the app's files or
 * cache path, and keeps a list of files that are ready to use. startDownload maps the URL to a
 * file named from its SHA-256 digest, then starts a DownloadImageTask thread. That thread trims
 * the folder, reuses an existing file or streams the response to disk, and reports a Response to
 * the Listener. The listener and the cache limits are set only by init. preparedFiles is filled by
 * both setupValidAdCache and the thread, and destroy clears it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Base64
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.security.MessageDigest
import org.json.JSONException

class AdfurikunAdDownloadManager(useFilesPath: Boolean = true) {

    companion object {
        const val MAXIMUM_AD_CACHE = 20
        const val READ_TIMEOUT_SEC = 20000
        const val CONNECTION_TIMEOUT_SEC = 20000
        const val NETWORK_OFFLINE = "network is offline"
        const val NETWORK_TIMEOUT = "network is timeout"

        /**
         * Builds "<filesPath or cachePath>/adfurikun/rewardad/" from the app info. Any exception
         * is swallowed, so a File is always returned, built from whatever was appended before the
         * failure.
         */
        private fun getAdDownloadPath(isFiles : Boolean = true) : File {
            return File(StringBuilder().apply {
                try {
                    val appRootDir = if (isFiles) {
                        AdfurikunSdk.getAppInfo()?.filesPath
                    } else {
                        AdfurikunSdk.getAppInfo()?.cachePath
                    }
                    append(appRootDir)
                    append("/adfurikun/")
                    append("rewardad")
                    append("/")
                } catch (e: Exception) {
                }
            }.toString())
        }

        @JvmStatic
        fun deleteAdCacheAll(isFiles: Boolean = true) {
            try {
                getAdDownloadPath(isFiles).listFiles()?.forEach {
                    // 削除に失敗した時点で中断する
                    if (!it.delete()) {
                        return
                    }
                }
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun deleteOldSDKAdCacheAll(){
            try {
                File(StringBuilder().apply {
                    append(AdfurikunSdk.getAppInfo()?.cachePath)
                    append("/")
                    append("adfurikun")
                    append("/")
                    append("rewardad")
                }.toString()).deleteRecursively()
            } catch(e : Exception) {
            }
        }

        @JvmStatic
        fun getFileExtensionSuffix(url: String?): String {
            if (url.isNullOrBlank()) {
                return ""
            }

            val index = url.lastIndexOf(".")
            if (index != -1 && index > url.lastIndexOf("/")) {
                return url.substring(index + 1)
            }
            return ""
        }
    }

    // ダウンロード対象
    private var contentsUrl = ""
    // ダウンロード先
    private var adDownloadDir = ""
    // ダウンロードファイル
    private var downloadFile: File? = null
    // ダウンロード完了リスナー
    private var listener: AdfurikunAdDownloadManager.Listener? = null
    // 準備済み広告ファイルリスト
    private val preparedFiles = ArrayList<File>()
    // 最大キャッシュ数
    private var maxCacheCount = MAXIMUM_AD_CACHE
    // 保存先
    private val isFiles = useFilesPath
    // ディスク空き容量下限（初期値50MB）
    private var minFreeSpace = (50L * 1048576L)

    // ダウンロードタスク
    private var downloadTask : DownloadImageTask? = null

    /**
     * Filled in by DownloadImageTask. responseCode stays -1 when no HTTP status was read,
     * elapsedTime is in seconds and downloadSpeed is in MiB per second.
     */
    data class Response(
        var isSuccess: Boolean = false,
        var isCached: Boolean = false,
        var responseCode: Int = -1,
        var contentsUrl: String = "",
        var contentsSize: Int = 0,
        var downloadedContentsSize: Int = 0,
        var elapsedTime: Float = 0f,
        var downloadSpeed: Float = 0.0f,
        var errorMessage: String = ""
    )
    /**
     * onDownloadFinish is called on the DownloadImageTask thread, not on the thread that called
     * startDownload.
     */
    interface Listener {
        @Throws(JSONException::class)
        fun onDownloadFinish(response: AdfurikunAdDownloadManager.Response)
    }

    /**
     * Only computes the target File and starts a new thread; the file itself is created by the
     * thread. The thread reads contentsUrl and downloadFile from these fields when it runs.
     */
    fun startDownload(url: String) {
        this.contentsUrl = url
        downloadFile = getAdDownloadPath(isFiles).run {
            if (!exists()) {
                mkdirs()
            }
            createAdDownloadPath()
            adDownloadDir = this.absolutePath

            val fileSuffix = getFileExtensionSuffix(url)
            // The file name comes from the URL alone, so the same URL always maps to the same
            // file. isDownloaded() and setupValidAdCache() depend on this. The URL's SHA-256 digest
            // in URL-safe, unwrapped Base64 keeps the name short and free of '/' and line breaks.
            val fileName = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(url.toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP)
            // With an empty suffix the name ends in a bare dot, e.g. "<digest>.".
            // setupValidAdCache builds the same form, so the two still match.
            File("$this/$fileName.$fileSuffix")
        }

        downloadTask = DownloadImageTask().apply {
            start()
        }
    }

    /**
     * Records the absolute folder path that setupValidAdCache uses to build file paths. The result
     * of mkdirs is ignored.
     */
    fun createAdDownloadPath() {
        val adDownloadPath = getAdDownloadPath(isFiles)
        if (!adDownloadPath.exists()) {
            adDownloadPath.mkdirs()
        }
        adDownloadDir = adDownloadPath.absolutePath
    }

    /**
     * Removes at most one file per call, and only when the count limit is exceeded: with a limit
     * of 20, 21 files become 20, but 25 files become 24. A limit of 0 turns this off.
     * File.listFiles guarantees no order, so the file removed is simply the first one listed.
     */
    fun deleteAdCache() {
        try {
            getAdDownloadPath(isFiles).listFiles()?.let { files ->
                if (maxCacheCount != 0 && files.size > maxCacheCount) {
                    files.first().delete()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes one file and then calls itself again, rereading the free space each time, until free
     * space is above both minFreeSpace and contentsSize and the count is within the limit. An
     * unknown Content-Length arrives as -1, so only the other two tests apply. On an empty folder,
     * first() throws and the catch ends the loop.
     */
    fun deleteAdCacheNotEnoughMemoryOrCountLimit(contentsSize: Long) {
        val mFreeSpace = FileUtil.getDataFreeSpace()
        try {
            with(getAdDownloadPath(isFiles).listFiles()) {
                if (mFreeSpace <= minFreeSpace || mFreeSpace <= contentsSize || (maxCacheCount != 0 && this.size > maxCacheCount)) {
                    if (this != null) {
                        this.first().delete()
                        deleteAdCacheNotEnoughMemoryOrCountLimit(contentsSize)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * False before startDownload has set downloadFile, and also while the target file does not
     * exist.
     */
    fun isDownloaded(): Boolean {
        return downloadFile?.isFile ?: false
    }

    /**
     * interrupt only sets the thread's flag, and run never checks it. A running download therefore
     * continues, but with the listener cleared it delivers no result.
     */
    fun destroy() {
        preparedFiles.clear()
        downloadFile = null
        listener = null
        downloadTask?.interrupt()
        downloadTask = null
    }

    /**
     * minFreeSpace is given in MiB, so 100 becomes 104,857,600 bytes. A maxAdCacheCount of 0 turns
     * off the count limit. After the folder is created, pruning runs with a size of 0, so only the
     * free-space floor and the count limit apply.
     */
    fun init(listener : AdfurikunAdDownloadManager.Listener?, minFreeSpace: Int?, maxAdCacheCount: Int?) {
        try {
            minFreeSpace?.let {
                this.minFreeSpace = 1048576L * minFreeSpace
            }
            maxAdCacheCount?.let {
                this.maxCacheCount = maxAdCacheCount
            }


            this.listener = listener

            createAdDownloadPath()
            if (isFiles) {
                deleteOldSDKAdCacheAll()
            }
            deleteAdCacheNotEnoughMemoryOrCountLimit(0L)

        } catch (e : JSONException) {
        }
    }


    fun isFiles(): Boolean {
        return isFiles
    }

    /**
     * Rebuilds the same digest-based name that startDownload uses, so a file downloaded earlier is
     * found without any network access. Calling this twice for the same URL adds the file twice.
     */
    fun setupValidAdCache(imageUrl: String): Boolean {
        createAdDownloadPath()
        val fileSuffix = getFileExtensionSuffix(imageUrl)
        val fileName = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(imageUrl.toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP)
        val file = File("$adDownloadDir/$fileName.$fileSuffix")
        if (file.isFile) {
            preparedFiles.add(file)
            return true
        }
        return false
    }

    /**
     * Returns the live list, not a copy, so it also shows files added later by the download
     * thread.
     */
    fun getPrepareAdList(): ArrayList<File> {
        return preparedFiles
    }

    /**
     ************************************************************************************
     * Background Task
     ************************************************************************************
     */
    inner class DownloadImageTask : Thread() {

        private var startTime: Long = 0
        override fun run() {
            try {
                startTime = System.currentTimeMillis()
                val response = AdfurikunAdDownloadManager.Response().apply {
                    this.contentsUrl = this@AdfurikunAdDownloadManager.contentsUrl
                }
                var inStream: InputStream? = null
                var bufInStream: BufferedInputStream? = null
                var bufOutStream: BufferedOutputStream? = null
                var connection: HttpURLConnection? = null

                try {
                    // Trims the folder by count before any download, so there is room for the new
                    // file.
                    deleteAdCache()

                    // A file that is already on disk is reported as cached, and no connection is
                    // opened.
                    if (isDownloaded()) {
                        response.isCached = true
                    } else {
                        // When offline, the result is reported as HTTP 503 with NETWORK_OFFLINE
                        // and no connection is made.
                        if (AdfurikunSdk.isConnected()) {
                            val url = URL(contentsUrl)
                            connection = url.openConnection() as HttpURLConnection
                            connection.readTimeout = READ_TIMEOUT_SEC
                            connection.connectTimeout = CONNECTION_TIMEOUT_SEC
                            connection.doInput = true
                            connection.instanceFollowRedirects = true
                            // The status code is not checked here. For error statuses,
                            // HttpURLConnection.getInputStream throws an IOException, and the
                            // Exception branch below handles that.
                            connection.connect()

                            response.responseCode = connection.responseCode
                            response.contentsSize = connection.contentLength

                            // Prunes again, now with the real Content-Length, so that free space
                            // exceeds the size of the incoming file.
                            deleteAdCacheNotEnoughMemoryOrCountLimit(response.contentsSize.toLong())

                            inStream = connection.inputStream
                            bufInStream = BufferedInputStream(inStream)
                            // The buffer gets 1 KiB per whole MiB of Content-Length, with a
                            // minimum of 1 KiB: 5,242,880 bytes gives a 5,120-byte buffer, while
                            // 500,000 bytes, or -1 for an unknown length, gives 0, which is raised
                            // to 1 KiB.
                            var byteSize = connection.contentLength / 1048576
                            if (byteSize == 0) {
                                byteSize = 1
                            }

                            bufOutStream = BufferedOutputStream(
                                FileOutputStream(
                                    downloadFile
                                )
                            )

                            val buf = ByteArray(byteSize * 1024)
                            var read: Int

                            while (bufInStream.read(buf).also { read = it } > 0) {
                                bufOutStream.write(buf, 0, read)
                            }

                            bufOutStream.flush()

                            // This records the declared Content-Length, not a count of the bytes
                            // actually written.
                            response.downloadedContentsSize = connection.contentLength
                            response.isSuccess = true
                        } else {
                            response.responseCode = HttpURLConnection.HTTP_UNAVAILABLE
                            response.errorMessage = NETWORK_OFFLINE
                        }
                    }
                } catch (soe: SocketTimeoutException) {
                    response.errorMessage = NETWORK_TIMEOUT
                } catch (soe: StackOverflowError) {
                    response.errorMessage = soe.message ?: ""
                } catch (soe: OutOfMemoryError) {
                    response.errorMessage = soe.message ?: ""
                } catch (e: Exception) {
                    response.errorMessage = GlossomAdsUtils.printStackTrace(e)
                    // Reads the status code and the error body so the response carries the
                    // server's reply. Failures while doing so overwrite errorMessage instead of
                    // escaping.
                    if (connection != null) {
                        var br: BufferedReader? = null
                        try {
                            response.downloadedContentsSize = connection.contentLength
                            response.responseCode = connection.responseCode

                            br = connection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
                            val sb = StringBuilder()
                            var line: String?
                            while (br?.readLine().also { line = it } != null) {
                                sb.append(line)
                            }
                        } catch (e: Exception) {
                            response.errorMessage = GlossomAdsUtils.printStackTrace(e)
                        } finally {
                            br?.close()
                        }
                    }
                } finally {
                    // A partial file is deleted only if the output stream was opened and the run
                    // did not succeed, so a file that was already cached is kept.
                    if (inStream != null) {
                        inStream.close()
                    }
                    if (bufInStream != null) {
                        bufInStream.close()
                    }
                    if (bufOutStream != null) {
                        bufOutStream.close()
                        if (!response.isSuccess) {
                            downloadFile?.delete()
                        }
                    }
                    connection?.disconnect()
                }

                var elapsedTime = System.currentTimeMillis() - startTime

                // Milliseconds are converted to seconds, e.g. 2,000 ms becomes 2.0.
                response.elapsedTime = elapsedTime / 1000.0f

                // Content-Length is -1 when unknown, so it is clamped to 0 here, which also skips
                // the speed calculation.
                if (response.downloadedContentsSize < 0) {
                    response.downloadedContentsSize = 0
                }

                if (response.downloadedContentsSize > 0) {
                    // MiB divided by seconds: 10,485,760 bytes in 2.0 s gives 10 MiB / 2.0 = 5.0.
                    response.downloadSpeed = ((1.0f / response.elapsedTime) * (((response.downloadedContentsSize.toFloat() / 1024.0f) / 1024.0f)))
                }

                // Cached files and fresh downloads are both added to the list of ready files.
                if (response.isCached || response.isSuccess) {
                    downloadFile?.let {
                        preparedFiles.add(it)
                    }
                }

                // Called after all streams are closed and the connection is released, so the
                // listener sees a complete file.
                listener?.onDownloadFinish(response)
            } finally {
                // Runs even if the listener throws, so the manager does not keep a reference to a
                // finished thread.
                downloadTask = null
            }
        }
    }
}
