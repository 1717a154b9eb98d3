/*
 * Performs one HTTP exchange for the loader base class. The constructors fill the base-class
 * request fields, and task reads the whole response body as UTF-8 into a GlossomAdsResponse
 * together with the status code, marking it successful only for 200. Both constructors default the
 * read and connection timeouts to 15000 ms and body compression to 0.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection

/**
 * Glossom広告用のリクエストクラス
 *
 */
internal class GlossomAdsDataLoader : GlossomAdsLoader {

    /**
     * This form leaves the parameter fields as the base class initialises them.
     */
    constructor(listener: GlossomAdsLoader.OnLoaderFinishListener?,
                url: String?,
                method: GlossomAdsLoader.HttpMethod,
                readTimeout: Int = 15000,
                connectionTimeout: Int = 15000,
                bodyCompression: Int = 0) : super() {
        mListener = listener
        mUrl = url
        this.mHttpMethod = method
        mReadTimeout = readTimeout
        mConnectionTimeout = connectionTimeout
        mBodyCompression = bodyCompression
    }

    /**
     * @param listener Glossom広告用Loaderのコールバックリスナー
     * @param url アクセス先のURL
     * @param method HTTPメソッド [必須パラメータ]
     * @param paramsString パラメータ部分の文字列
     * @param readTimeout 読み込みタイムアウト時間
     * @param connectionTimeout コネクションタイムアウト時間
     * @param bodyCompression bodyの圧縮形式指定
     */
    constructor(listener: GlossomAdsLoader.OnLoaderFinishListener?,
                url: String?,
                method: GlossomAdsLoader.HttpMethod,
                paramsString: String?,
                readTimeout: Int = 15000,
                connectionTimeout: Int = 15000,
                bodyCompression: Int = 0) : super() {
        mListener = listener
        mUrl = url
        mHttpMethod = method
        mParamsString = paramsString
        // With mParams and mJsonObject cleared, paramsString is the only request payload this
        // loader carries.
        mParams = null
        mJsonObject = null

        mReadTimeout = readTimeout
        mConnectionTimeout = connectionTimeout
        mBodyCompression = bodyCompression
    }

    @Throws(IOException::class)
    override fun task(conn: HttpURLConnection?, response: GlossomAdsResponse?, contentType: String?) {

        var reader: BufferedReader? = null

        try {
            if (conn != null) {
                // An IOException from getInputStream leaves the response without data or code and
                // propagates out of task, while the finally block still runs.
                reader = BufferedReader(InputStreamReader(conn.getInputStream(), "UTF-8"))

                val sb = StringBuilder()
                // readLine strips line terminators, so the lines are joined with no separator; for
                // example, "a\nb" is stored as "ab".
                var line = reader.readLine()
                while (line != null) {
                    sb.append(line)
                    line = reader.readLine()
                }

                response?.data = sb.toString()
                response?.responseCode = conn.responseCode

                // レスポンスコードが 200の場合のみ、通信としては成功
                if (response != null && response.responseCode == HttpURLConnection.HTTP_OK) {
                    response.isSuccess = true
                }
            }

        } finally {
            GlossomAdsUtils.close(reader)
        }
    }
}
