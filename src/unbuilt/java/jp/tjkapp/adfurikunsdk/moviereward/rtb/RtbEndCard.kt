/*
 * Describes an end card parsed from JSON, plus a local image file attached later. setDlImagePath
 * links a downloaded file only when the resource text contains its URL, and isValid then requires
 * that file to exist for static resources. Parsing never returns null: blank input gives a default
 * card, and a parse error keeps the fields set before it.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import java.io.File
import org.json.JSONObject

internal data class RtbEndCard(
    var width: Int = 0,
    var height: Int = 0,
    var click: String? = null,
    var resourceType: String? = null,
    var mimeType: String? = null,
    var resource: String? = null,
    var tracking: RtbTracking? = null
) {

    /**
     * Declared in the class body, so it is left out of the data class's equals, hashCode, copy and
     * toString.
     */
    var dlImagePath: File? = null

    fun setDlImagePath(path: File?, contentUrl: String) {
        // Substring test: a resource of "<img src=\"a.png\">" with contentUrl "a.png" matches,
        // while a null resource never does.
        if ((resource?.contains(contentUrl) == true)) {
            dlImagePath = path
        }
    }

    fun isEmptyResource(): Boolean {
        return resource.isNullOrBlank()
    }

    fun isValid(): Boolean {
        // Only a static resource with non-blank text needs a file. An HTML card is valid at once,
        // but a static card with resource "a.png" is valid only once dlImagePath is an existing
        // regular file.
        return if (isEmptyResource() || RtbConstants.RESOURCE_TYPE_STATIC != resourceType) {
            true
        } else {
            dlImagePath?.isFile == true
        }
    }

    companion object {
        fun getRtbEndCard(jsonObjStr: String?): RtbEndCard {
            if (jsonObjStr.isNullOrBlank()) {
                return RtbEndCard()
            }

            val endCard = RtbEndCard()
            try {
                val jsonObject = JSONObject(jsonObjStr)
                jsonObject.keys().forEach {
                    when (it) {
                        RtbConstants.API_KEY_WIDTH -> {
                            endCard.width = jsonObject.optInt(it)
                        }
                        RtbConstants.API_KEY_HEIGHT -> {
                            endCard.height = jsonObject.optInt(it)
                        }
                        RtbConstants.API_KEY_CLICK -> {
                            endCard.click = jsonObject.optString(it)
                        }
                        RtbConstants.API_KEY_RESOURCE_TYPE -> {
                            endCard.resourceType = jsonObject.optString(it)
                        }
                        RtbConstants.API_KEY_MIME_TYPE -> {
                            endCard.mimeType = jsonObject.optString(it)
                        }
                        RtbConstants.API_KEY_RESOURCE -> {
                            endCard.resource = jsonObject.optString(it)
                        }

                        RtbConstants.API_KEY_TRACKING -> {
                            endCard.tracking = RtbTracking.getRtbTrackingEndCard(jsonObject.optJSONObject(it)?.toString())
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return endCard
        }
    }
}
