/*
 * Turns the JSON string of one RTB ad into an RtbContent. It reads the top-level keys and hands
 * the "video", "endcard" and "ext.optout" sub-objects, re-serialised as strings, to their own
 * parsers. Keys not listed are ignored, and absent keys keep the constructor defaults. Blank
 * input, or any exception while parsing, yields null rather than a partly filled object.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import org.json.JSONObject

internal data class RtbContent(
    var beaconImpression: String? = null,
    var beaconFinish: String? = null,
    var mType: String? = null,
    var video: RtbVideo? = null,
    var endCard: RtbEndCard? = null,
    var optOut: RtbExtOptOut? = null,
    var expiredAt: Int = 0
) {
    companion object {
        fun getRtbContent(jsonObjStr: String?, quality: String = RtbConstants.MEDIA_QUALITY_HIGH): RtbContent? {
            if (jsonObjStr.isNullOrBlank()) {
                return null
            }
            val content = RtbContent()
            try {
                val jsonObject = JSONObject(jsonObjStr)
                jsonObject.keys().forEach {
                    when (it) {
                        RtbConstants.API_KEY_M_TYPE -> {
                            content.mType = jsonObject.optString(it)
                        }
                        RtbConstants.API_KEY_VIDEO -> {
                            // The chosen quality is passed through; if "video" is not a JSON
                            // object, the parser receives null.
                            content.video = RtbVideo.getRtbVideo(jsonObject.optJSONObject(it)?.toString(), quality)
                        }
                        RtbConstants.API_KEY_BEACON -> {
                            val obj = jsonObject.optJSONObject(it)
                            if (obj != null) {
                                // The has() guards keep an absent key as null, since optString
                                // would otherwise store an empty string.
                                if (obj.has(RtbConstants.API_KEY_BEACON_IMPRESSION)) {
                                    content.beaconImpression = obj.optString(RtbConstants.API_KEY_BEACON_IMPRESSION)
                                }
                                if (obj.has(RtbConstants.API_KEY_BEACON_FINISH)) {
                                    content.beaconFinish = obj.optString(RtbConstants.API_KEY_BEACON_FINISH)
                                }
                            }
                        }
                        RtbConstants.API_KEY_END_CARD -> {
                            content.endCard = RtbEndCard.getRtbEndCard(jsonObject.optJSONObject(it)?.toString())
                        }
                        RtbConstants.API_KEY_EXPIRED_AT -> {
                            // optInt gives 0 when the value is missing or not numeric, which
                            // matches the default.
                            content.expiredAt = jsonObject.optInt(it)
                        }
                        RtbConstants.API_KEY_EXT -> {
                            // optOut is assigned even when "ext" has no "optout" object; in that
                            // case the parser receives null.
                            content.optOut = RtbExtOptOut.getRtbExtOptOut(
                                if (jsonObject.optJSONObject(it)?.optJSONObject(RtbConstants.API_KEY_OPT_OUT) != null) {
                                    jsonObject.optJSONObject(it)?.optJSONObject(RtbConstants.API_KEY_OPT_OUT).toString()
                                } else {
                                    null
                                }
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Malformed text such as "{" makes JSONObject throw, and any exception from the
                // nested parsers also lands here, so fields already set are discarded.
                return null
            }

            return content
        }
    }
}
