/*
 * Routes one click to one of four actions, chosen by the kind given at construction, and casts
 * target to the type that action needs. Kind 0 opens an image picker from an attachment fragment.
 * Kind 1 checks and then submits a reply from a history detail fragment as a signed multipart
 * request, and ServiceCallback receives the string response. Kind 2 forwards the click to a
 * dialog, and any other kind runs ChangePwd's back handling. If kind and target do not match, the
 * cast fails when the click happens.
 */
package app.callbacks

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.activity.result.g_2
import com.facebook.login.DeviceAuthDialog
import com.velmerex.softstarsdk.ChangePwd
import async.RequestExecutor
import http.HttpRequests
import picker.PermissionHelper
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest

class ActionClickListener3(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as AttachmentFragment
                fragment.run {
                    PermissionHelper.isPhotoPickerAvailable(requireActivity())
                    // On API 33 and above, a request object carrying the media type is passed to
                    // attachActivity. Older versions instead open a chooser over an image
                    // ACTION_PICK intent that allows multiple selection, and its result comes back
                    // under request code 1.
                    if (Build.VERSION.SDK_INT >= 33) {
                        PermissionHelper.isPhotoPickerAvailable(requireActivity())
                        val mediaType = PermissionHelper.MediaPermission.INSTANCE
                        val request = g_2()
                        request.a = mediaType
                        attachActivity.a(request)
                    } else {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                        intent.action = "android.intent.action.PICK"
                        startActivityForResult(Intent.createChooser(intent, getResString("pick_album")), 1)
                    }
                }
            }
            1 -> {
                val fragment = target as HistoryDetailFragment
                fragment.run {

                    // The checks run in order, and the first one that fails shows its toast and
                    // sends nothing: more than 5 posts, then more than 4 replies, then empty
                    // content. For example, postCount 3 with replyCount 5 shows the sp_4 message.
                    if (postCount > 5) {

                        Toast.makeText(activity, getResString("sp_5"), Toast.LENGTH_LONG).show()
                    } else if (replyCount > 4) {
                        Toast.makeText(activity, getResString("sp_4"), Toast.LENGTH_LONG).show()
                    } else if (contentInput.text.length < 1) {
                        Toast.makeText(activity, getResString("text_null"), Toast.LENGTH_LONG).show()
                    } else {
                        val uid = getUid()
                        val accId = getAccId()
                        val token = getToken()

                        // The locale falls back to zh-TW when no language is stored, and the
                        // timestamp is in whole seconds.
                        val locale = preferences.getString("language", "zh-TW")
                        val timestamp = System.currentTimeMillis() / 1000L

                        val encAccId = URLEncoder.encode(accId)

                        // The signature input joins the URL-encoded account id, uid, key, seconds
                        // timestamp and token in this order. The same encoded account id, not the
                        // raw one, is sent as AccID below.
                        val st = encAccId + uid + "YOUR_SERVICE_SIGN_KEY" + timestamp + token
                        var mdString = ""
                        try {
                            val instance: MessageDigest = MessageDigest.getInstance("md5")
                            instance.update(st.toByteArray())
                            val digest = instance.digest()
                            val buffer = StringBuilder()
                            // Each digest byte becomes two uppercase hex digits, and the result is
                            // then lowercased, so a 16-byte MD5 gives 32 lowercase hex characters.
                            // If hashing throws, sign stays empty and the request is still sent.
                            for (b in digest) {
                                buffer.append(String.format("%02X", b))
                            }
                            mdString = buffer.toString().lowercase()
                        } catch (e: Exception) {
                        }
                        // The chosen base URL is written back to the fragment, and serviceType is
                        // appended to it as a final path segment ending in a slash.
                        serviceUrl = if (isTestServer) "https://staging.sdk.example/auth_sdk/service_new/"
                        else "https://sdk.example/auth_sdk/service_new/"

                        val builder = HttpRequests.with(activity)
                        builder.load("$serviceUrl$serviceType/")

                        // Each attachment path is sent as a multipart file. Paths ending in .png
                        // get image/png, .jpg gets image/jpeg, and any other ending gets an empty
                        // content type. A null list sends no files.
                        if (attachments != null) {
                            var i = 0
                            while (i < attachments.size) {
                                var contentType = ""
                                if ((attachments[i] as String).endsWith(".png")) contentType = "image/png"
                                else if ((attachments[i] as String).endsWith(".jpg")) contentType = "image/jpeg"
                                val copy = ArrayList(attachments)
                                copy.toString()
                                val path = copy[i] as String
                                builder.setMultipartFile(contentType, File(path))
                                attachments.size
                                val copyAgain = ArrayList(attachments)
                                copyAgain.toString()
                                copyAgain[i] as String
                                i++
                            }
                        }
                        builder.setMultipartParameter("AccID", encAccId)
                        builder.setMultipartParameter("Uid", uid)
                        builder.setMultipartParameter("Token", token)
                        builder.setMultipartParameter("timecall", timestamp.toString())
                        // The remaining fields are chained, and asString returns the future for
                        // the text response.
                        val future = builder.setMultipartParameter("GameID", gameId)
                            .setMultipartParameter("ServerID", serverId)
                            .setMultipartParameter("Content", contentInput.text.toString())
                            .setMultipartParameter("sign", mdString)
                            .setMultipartParameter("locale", locale)
                            .asString()
                        // The response is handled by a ServiceCallback with kind 0 whose target is
                        // this fragment.
                        val postCallback = ServiceCallback(this, 0)
                        (future as RequestExecutor<Any?>).setCallback(postCallback)
                    }
                }
            }
            2 -> {
                val dialog = target as DeviceAuthDialog
                dialog.e()
            }
            else -> {
                // Any kind other than 0, 1 or 2 treats target as ChangePwd and runs its back
                // press.
                val activity = target as ChangePwd
                activity.onBackPressed()
            }
        }
    }
}
