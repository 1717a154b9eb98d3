package jp.tjkapp.adfurikunsdk.moviereward

/**
 * GlossomAdsResponse.kt
 * HTTPレスポンス用データクラス
 *
 * @property requestUrl  接続先URL
 * @property data        レスポンスデータ
 * @property contentSize コンテンツサイズ
 * @property speed       ダウンロード速度
 * @property elapsedTime 経過時間
 */
data class GlossomAdsResponse(
    var isSuccess: Boolean = false,    //成功時true
    var isTimeout: Boolean = false,      //タイムアウトtrue
    var data: String? = null,         //レスポンスデータ
    var requestUrl: String? = null,     //接続先URL
    var filePath: String? = null,
    var zoneId: String? = null,
    var adId: String? = null,
    var contentSize: Int = 0,            //コンテンツサイズ
    var downloadedSize: Int = 0,        //ダウンロードサイズ
    var elapsedTime: Float = 0f,           //経過時間
    var speed: Float = 0f,                 //ダウンロード速度
    var responseCode: Int = 0,            //レスポンスコード
    var errorMessage: String = "" //エラーメッセージ
)
