/*
 * Holds callbacks for model-file loading, in-game payment responses, player listeners, credential
 * saving, native ad loading, purchase queries and task continuations, each casting `target` to the
 * type its site needs. The longest path, `onCompleted`, reads a downloaded weights file into named
 * tensors, renames them and builds a RuleModel. It then hands that model to every registered task
 * handler, first downloading a handler's rule file when it is missing. The payment path parses the
 * server's `auth` and `desc`, then either starts a product-details query, broadcasts the result
 * and shows a message, or closes the payment screen. Only `invoke` branches on `kind`.
 */
package app.callbacks3

import android.content.Intent

import androidx.credentials.playservices.HiddenActivity
import androidx.fragment.app.m_2
import androidx.media3.common.n_2
import androidx.media3.common.w_2

import com.android.billingclient.api.a_2
import com.applovin.impl.privacy.a.c_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.velmerex.softstarsdk.IngamePayment

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

import jp.tjkapp.adfurikunsdk.moviereward.AdMobHighNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdMobHighNativeAdListener

import org.json.JSONObject

import dalnorix.BillingImpl

import playback.PlaybackState

import analytics.FileCallbackDispatcher

import billing.ProductQueryParams
import billing.PurchasesListener
import download.FileDownloadTask
import ml.ModelFiles
import ml.ModelRegistry
import ml.RuleModel
import ml.Tensor
import tasks.TaskQueue

import mediautil.ListenerRegistry.ResponseListener
import network.ResponseCallback
import credentials.CredentialErrorCodes

// Shared callback object; `kind` selects which callback site it serves.
class DataCallbackHandler(@JvmField val target: Any, @JvmField val kind: Int) :
    OnFailureListener, ResponseListener, c_2.a_2, FileDownloadTask.Callback, SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?>, ResponseCallback, NativeAd.OnNativeAdLoadedListener, TaskQueue.Listener, PurchasesListener {

    /**
     * `target` must be the list of task handlers that are waiting for this model.
     */
    override fun onCompleted(file: File) {
        val slaves = this.target as List<*>
        // File layout: 4-byte little-endian header length, a JSON header mapping tensor names to shapes,
        // then the float data of each tensor in sorted name order.
        var weights: HashMap<String, Tensor>? = null
        // Any read or JSON error is swallowed and leaves `weights` null, so no model is built.
        try {
            val stream: InputStream = FileInputStream(file)
            // available() on a freshly opened FileInputStream gives the bytes left in the file, so
            // the whole file is read into memory at once.
            val available = stream.available()
            val dataStream = DataInputStream(stream)
            val bytes = ByteArray(available)
            dataStream.readFully(bytes)
            dataStream.close()
            // A file shorter than 4 bytes, or one whose declared header runs past its end, leaves
            // `weights` null.
            if (available >= 4) {
                val header = ByteBuffer.wrap(bytes, 0, 4)
                header.order(ByteOrder.LITTLE_ENDIAN)
                val jsonLength = header.int
                // Tensor data starts right after the header: with a header length of 20, it begins
                // at byte 24.
                var offset = jsonLength + 4
                if (available >= offset) {
                    val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                    val names = json.names()
                    val length = names.length()
                    val keys = arrayOfNulls<String>(length)
                    for (k in 0 until length) {
                        keys[k] = names.getString(k)
                    }
                    // Sorting the names fixes the data order; for keys {"b":[2], "a":[3]}, a's 3
                    // floats are read first, then b's 2.
                    if (length > 1) {
                        Arrays.sort(keys)
                    }
                    val parsed = HashMap<String, Tensor>()
                    var complete = true
                    for (key in keys) {
                        if (key == null) {
                            continue
                        }
                        val shapeArray = json.getJSONArray(key)
                        val shape = IntArray(shapeArray.length())
                        // The element count is the product of the shape: shape [2,3] gives 6
                        // floats, or 24 bytes, so starting at offset 24 this tensor ends at 48.
                        var size = 1
                        for (k in shape.indices) {
                            shape[k] = shapeArray.getInt(k)
                            size *= shape[k]
                        }
                        val byteCount = size * 4
                        val end = offset + byteCount
                        // A tensor that would run past the end of the file marks the set
                        // incomplete and drops all tensors, not just this one.
                        if (end > available) {
                            complete = false
                            break
                        }
                        val buffer = ByteBuffer.wrap(bytes, offset, byteCount)
                        buffer.order(ByteOrder.LITTLE_ENDIAN)
                        val tensor = Tensor(shape)
                        buffer.asFloatBuffer().get(tensor.data, 0, size)
                        parsed[key] = tensor
                        offset = end
                    }
                    if (complete) {
                        weights = parsed
                    }
                }
            }
        } catch (e: Exception) {
        }

        var renamed: HashMap<String, Tensor>? = null
        if (weights != null) {
            val result = HashMap<String, Tensor>()
            // Names present in the mapping are stored under their mapped name, and all other names
            // are kept as they are.
            val mapping = RuleModel.nameMapping
            var valid = true
            for (entry in weights.entries) {
                var key = entry.key
                if (mapping.containsKey(entry.key)) {
                    val mapped = mapping[entry.key]
                    // A key mapped to null rejects the whole renamed set, so no model is built.
                    if (mapped == null) {
                        valid = false
                        break
                    }
                    key = mapped
                }
                result[key] = entry.value
            }
            if (valid) {
                renamed = result
            }
        }

        var model: RuleModel? = null
        if (renamed != null) {
            // A constructor failure is treated like missing weights, and no handler is notified.
            try {
                model = RuleModel(renamed)
            } catch (e: Exception) {
                model = null
            }
        }
        if (model != null) {
            for (item in slaves) {
                val slave = item as ModelRegistry.TaskHandler
                // The rule file name is built from the handler's use case and version ID, and each
                // handler gets its own dispatcher carrying the shared model.
                val fileName = m_2.e(StringBuilder().append(slave.useCase).append('_'), slave.versionId, "_rule")
                val callback = FileCallbackDispatcher(6, slave, model)
                val ruleFile = File(ModelFiles.getDirectory(), fileName)
                val ruleUri = slave.ruleUri
                // A missing rule file with a known URI is downloaded, and the dispatcher runs
                // after the download; otherwise the dispatcher is called at once with the local
                // path, which may not exist when no URI is set.
                if (ruleUri != null && !ruleFile.exists()) {
                    FileDownloadTask(ruleUri, ruleFile, callback).execute()
                    continue
                }
                callback.onCompleted(ruleFile)
            }
        }
    }

    /**
     * A body that is not JSON, or that has a non-integer `auth`, closes the payment screen at
     * once.
     */
    override fun onResponse(request: Exception?, response: Any?) {
        val payment = this.target as IngamePayment
        val rsp = response as String
        val resultJson: JSONObject
        val auth: Int
        try {
            resultJson = JSONObject(rsp)
            resultJson.toString()
            // The raw `auth` text stays in `authCode` and is parsed again in the refusal branch.
            payment.authCode = resultJson.getString("auth")
            auth = Integer.parseInt(payment.authCode)
        } catch (e: Exception) {
            payment.finish()
            return
        }
        val action = IngamePayment.RESULT_ACTION
        try {
            val desc: String
            if (auth == 1) {
                // For payType "G", the order details are stored on the screen and a
                // product-details query for the `FacPayID` product, typed "inapp", carries on the
                // flow in its callback; nothing is broadcast or shown here.
                if (payment.payType.equals("G")) {
                    val descJson = resultJson.getJSONObject("desc")
                    payment.facPayId = descJson.getString("FacPayID")
                    payment.orderId = descJson.getString("OrderID")
                    payment.uid = descJson.getString("Uid")
                    payment.googleKey = descJson.getString("GoogleKey")
                    descJson.getString("GoogleKey")
                    descJson.getString("FacPayID")
                    descJson.getString("OrderID")
                    val productList = ArrayList<ProductQueryParams.Product>()
                    val productBuilder = ProductQueryParams.Product.Builder()
                    productBuilder.productId = payment.facPayId
                    productBuilder.productType = "inapp"
                    productList.add(productBuilder.build())
                    val paramsBuilder = ProductQueryParams.Builder()
                    paramsBuilder.setProductList(productList)
                    val params = paramsBuilder.build()
                    payment.billingClient.queryProductDetails(params, ProductDetailsCallback(payment, 6))
                    return
                }
                // Only payType "A" continues; any other type with auth 1 returns with no
                // broadcast, message or finish.
                if (!payment.payType.equals("A")) {
                    return
                }
                val intent = Intent()
                // The broadcast carries the server's full response text unchanged and is sent
                // before `desc` is read, so a body missing `desc` still broadcasts and then
                // finishes the screen through the catch.
                intent.putExtra("RESULT", rsp)
                intent.action = action
                payment.sendBroadcast(intent)
                desc = resultJson.getString("desc")
            } else {
                // Only auth 0 is reported, and other values that are not 1 return silently.
                if (Integer.parseInt(payment.authCode) != 0) {
                    return
                }
                desc = resultJson.getString("desc")
                // The refusal is re-encoded as {"auth":"0","desc":...} rather than forwarded as
                // the raw body.
                val result = JSONObject().put("auth", "0").put("desc", desc).toString()
                val intent = Intent()
                intent.putExtra("RESULT", result)
                intent.action = action
                payment.sendBroadcast(intent)
            }
            // Both broadcasting paths end with a localized message dialog and return without
            // finishing the screen.
            payment.showMessage(payment.getLocalizedString("game_pay"), desc)
            return
        } catch (e: Exception) {
        }
        // This line is reached only when reading `desc` or the "G" fields throws.
        payment.finish()
    }

    override fun execute(): Any? {
        return WorkInitializer.a(this@DataCallbackHandler.target as WorkInitializer)
    }

    /**
     * Kind 1 reports whether playback is active; any other kind treats `target` as a video size
     * and passes it on.
     */
    override fun invoke(listener: Any) {
        when (this.kind) {
            1 -> {
                val playbackState = this.target as PlaybackState
                (listener as n_2.b_2).a0(playbackState.isPlaying())
            }
            else -> {
                val videoSize = this.target as w_2
                (listener as n_2.b_2).a(videoSize)
            }
        }
    }

    /**
     * Retryable ApiException codes map to CREATE_INTERRUPTED, and all other failures map to
     * CREATE_UNKNOWN.
     */
    override fun onFailure(it: Exception) {
        val hiddenActivity: HiddenActivity = this@DataCallbackHandler.target as HiddenActivity
        hiddenActivity.a(
            hiddenActivity.a!!,
            if (it is ApiException && CredentialErrorCodes.retryableStatusCodes.contains(it.statusCode)) "CREATE_INTERRUPTED" else "CREATE_UNKNOWN",
            "During save password, found password failure response from one tap " + it.message
        )
    }

    override fun onFlowCompleted(cmp_flow: com.applovin.impl.privacy.a.a_2) {
        c_2.d(this.target as c_2, cmp_flow)
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        val admobHighNativeAd: AdMobHighNativeAd = this@DataCallbackHandler.target as AdMobHighNativeAd
        // The ad is stored before the listener is told, and missing media content counts as having
        // no video.
        admobHighNativeAd.e = ad
        admobHighNativeAd.a(ad)
        val listener: AdMobHighNativeAdListener? = admobHighNativeAd.d
        listener?.onLoadSuccess(ad, ad.mediaContent?.hasVideoContent() == true)
    }

    override fun onQueryPurchasesResponse(
        billingResult: a_2,
        purchaseList: List<*>
    ) {
        val billingImplClass: BillingImpl = this.target as BillingImpl
        // The finished flag is set only after the purchases are processed, so code that polls it
        // sees them already handled.
        billingImplClass.processPurchases(purchaseList)
        billingImplClass.m_finished_updatePurchases = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(parent: Task<Any?>): Any? {
        return Utils.b(
            this@DataCallbackHandler.target as TaskCompletionSource<Any?>,
            parent
        )
    }
}
