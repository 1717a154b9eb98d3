/*
 * Requests an ad for a spot and turns the JSON reply into an ApiResponse. loadAd passes one parser
 * instance, held by the loader, to the inherited fetchAd, which hands the parsed result to the
 * base class's restore-or-download step.
 */
package net.nend.android.ad.request

import android.content.Context
import net.nend.android.model.ApiResponse
import net.nend.android.promise.Promise
import net.nend.android.request.AsyncRequest
import net.nend.android.util.EventLogger
import net.nend.android.util.ExecutorProvider.Downloadable
import org.json.JSONObject

class ApiAdLoader(context: Context?) : BaseAdLoader(context) {
    private val responseDownloadable: Downloadable<ApiResponse> = AdResponseParser()

    fun loadAd(spotId: Int, apiKey: String, webVersion: String?, mediationName: String?): Promise<ApiResponse> =
        fetchAd(spotId, apiKey, webVersion, mediationName, responseDownloadable)

    class AdResponseParser : AsyncRequest.JsonParser<ApiResponse>() {
        override fun parseResponse(json: JSONObject): ApiResponse {
            // The raw JSON is logged before ApiResponse.create runs, so the event is recorded even
            // if building the model then fails.
            EventLogger.log("JsonResponseEvent", json)
            return ApiResponse.create(json)
        }
    }
}
