/*
 * Collects the shared constants of the RTB ad parsers: the JSON key names that RtbContent and
 * RtbEndCard look up, resource and delivery type strings, the mtype value and the media quality
 * keys. Everything sits in a companion object, so callers read RtbConstants.X without an instance.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

internal class RtbConstants {
    companion object {
        const val API_KEY_BEACON = "beacon"
        /**
         * Looked up inside the nested "beacon" object, not at the top level of the content JSON.
         */
        const val API_KEY_BEACON_FINISH = "finish"
        /**
         * Holds the same string as API_KEY_IMPRESSION; RtbContent reads this one inside the
         * "beacon" object.
         */
        const val API_KEY_BEACON_IMPRESSION = "impression"
        const val API_KEY_CLICK = "click"
        const val API_KEY_CLICK_THROUGH = "click_through"
        const val API_KEY_CLOSE = "close"
        const val API_KEY_COMPLETE = "complete"
        const val API_KEY_DELIVERY = "delivery"
        const val API_KEY_DURATION = "duration"
        const val API_KEY_END_CARD = "endcard"
        const val API_KEY_EXPIRED_AT = "expired_at"
        const val API_KEY_EXT = "ext"
        const val API_KEY_HEIGHT = "height"
        const val API_KEY_IMG_URL = "img_url"
        const val API_KEY_IMPRESSION = "impression"
        const val API_KEY_LOADED = "loaded"
        const val API_KEY_MEDIA = "media"
        const val API_KEY_MIME_TYPE = "mimetype"
        const val API_KEY_MUTE = "mute"
        const val API_KEY_M_TYPE = "mtype"
        /**
         * RtbContent reads this key inside the "ext" object, so it sits two levels below the
         * content root.
         */
        const val API_KEY_OPT_OUT = "optout"
        const val API_KEY_PAUSE = "pause"
        const val API_KEY_PLAYED_POINTS = "played_points"
        const val API_KEY_PROGRESS = "progress"
        const val API_KEY_QUALITY = "quality"
        const val API_KEY_RESOURCE = "resource"
        const val API_KEY_RESOURCE_TYPE = "resource_type"
        const val API_KEY_RESUME = "resume"
        const val API_KEY_SKIP = "skip"
        const val API_KEY_SKIP_OFFSET = "skipoffset"
        const val API_KEY_TRACKING = "tracking"
        const val API_KEY_UN_MUTE = "unmute"
        const val API_KEY_URL = "url"
        const val API_KEY_VIDEO = "video"
        const val API_KEY_WIDTH = "width"

        const val DIGEST_VER = "1.0.0"
        const val RTB_PLAYER_VERSION = "1.0.0"

        // 配信タイプ HTML
        const val RESOURCE_TYPE_HTML = "HTMLResource"
        // 配信タイプ IFrame
        const val RESOURCE_TYPE_IFRAME = "IFrameResource"
        // 配信タイプ 静止画
        const val RESOURCE_TYPE_STATIC = "StaticResource"
        // "mtype" 動画
        const val M_TYPE_VIDEO = 2
        // 配信タイプ プログレッシブ
        const val DELIVERY_TYPE_PROGRESSIVE = "progressive"

        // 動画の画質キー
        const val MEDIA_QUALITY_LOW = "low"
        const val MEDIA_QUALITY_MID = "mid"
        /**
         * Default quality that RtbContent.getRtbContent passes on to the video parser when the
         * caller gives none.
         */
        const val MEDIA_QUALITY_HIGH = "high"
    }
}
