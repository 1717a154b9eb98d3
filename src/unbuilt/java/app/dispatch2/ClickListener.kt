package app.dispatch2

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.facebook.login.DeviceAuthDialog
import com.velmerex.softstarsdk.AccountBind
import com.velmerex.softstarsdk.RewardPage
import com.velmerex.softstarsdk.sdk_login

import http.HttpClient
import media.VisualMediaPicker
import request.PendingRequest
import signin.SignInManager
import support.CallbackRegistry

import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest

class ClickListener(val target: Any, val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val fragment = target as FeedbackFragment
                VisualMediaPicker.isPhotoPickerAvailable(fragment.requireActivity())
                if (Build.VERSION.SDK_INT >= 33) {
                    VisualMediaPicker.isPhotoPickerAvailable(fragment.requireActivity())
                    val imageOnly = VisualMediaPicker.ImageOnly.INSTANCE
                    val request = androidx.activity.result.g_2()
                    request.a = imageOnly
                    fragment.mediaPickerLauncher.launch(request)
                } else {
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                    intent.action = "android.intent.action.PICK"
                    fragment.startActivityForResult(Intent.createChooser(intent, fragment.localized("pick_album")), 1)
                }
            }
            1 -> {
                val fragment = target as HistoryDetailFragment
                val activity: FragmentActivity?
                val key: String
                if (fragment.sendCount > 5L) {
                    activity = fragment.activity
                    key = "sp_5"
                } else if (fragment.selectedCount > 4) {
                    activity = fragment.activity
                    key = "sp_4"
                } else {
                    if (fragment.contentInput.text.length >= 1) {
                        val uid = fragment.getUid()
                        val accountId = fragment.getAccountId()
                        val token = fragment.getToken()
                        val locale = fragment.preferences.getString("language", "zh-TW")
                        val timestamp = System.currentTimeMillis() / 1000L
                        val encodedAccountId = URLEncoder.encode(accountId)
                        val signSource = encodedAccountId + uid + "SERVICE_SIGN_SECRET" + timestamp + token
                        // lowercase hex md5 of the request fields, sent as "sign"
                        val sign = try {
                            val digest = MessageDigest.getInstance("md5")
                            digest.update(signSource.toByteArray())
                            val bytes = digest.digest()
                            val builder = StringBuilder()
                            for (i in bytes.indices) {
                                builder.append(String.format("%02X", bytes[i]))
                            }
                            builder.toString().lowercase()
                        } catch (e: Exception) {
                            ""
                        }
                        fragment.serviceUrl = if (fragment.isTestServer) "https://api-test.example/auth_sdk/service_new/"
                        else "https://api.example/auth_sdk/service_new/"
                        val requestBuilder = HttpClient.with(fragment.activity)
                        requestBuilder.url(fragment.serviceUrl + fragment.servicePath + "/")
                        if (fragment.imagePaths != null) {
                            for (i in 0 until fragment.imagePaths.size) {
                                val contentType = if ((fragment.imagePaths[i] as String).endsWith(".png")) "image/png"
                                else if ((fragment.imagePaths[i] as String).endsWith(".jpg")) "image/jpeg" else ""
                                val path = ArrayList(fragment.imagePaths)[i] as String
                                requestBuilder.addFile(contentType, File(path))
                            }
                        }
                        requestBuilder.addPart("AccID", encodedAccountId)
                        requestBuilder.addPart("Uid", uid)
                        requestBuilder.addPart("Token", token)
                        requestBuilder.addPart("timecall", timestamp.toString())
                        val call = requestBuilder.addPart("GameID", fragment.gameId).addPart("ServerID", fragment.serverId)
                            .addPart("Content", fragment.contentInput.text.toString()).addPart("sign", sign)
                            .addPart("locale", locale).build()
                        val callback = HistoryDetailCallback(fragment, 0)
                        (call as PendingRequest).enqueue(callback)
                        return
                    }
                    activity = fragment.activity
                    key = "text_null"
                }
                Toast.makeText(activity, fragment.localized(key), Toast.LENGTH_LONG).show()
            }
            2 -> {
                (target as DeviceAuthDialog).e()
            }
            3 -> {
                val bind = target as AccountBind
                bind.getSharedPreferences("Preference", 0).edit().putString("PartID", "FaceBook").apply()
                bind.callbackRegistry = CallbackRegistry()
                bind.signInManager = SignInManager.getInstance()
                bind.signInManager.registerCallback(bind.callbackRegistry, LoginResultCallback(bind, 0))
                val permissions = listOf("public_profile", "email")
                bind.signInManager.logInWithPermissions(bind, permissions)
            }
            4 -> {
                val page = target as RewardPage
                page.progressDialog = ProgressDialog.show(page, "\u53d6\u5f97\u5e8f\u865f\u4e2d", "\u8acb\u7a0d\u5019")
                val uid = page.getUid()
                val accountId = page.getAccountId()
                val token = page.getToken()
                val serialId = page.serialIds.get(page.serialSpinner.selectedItemPosition) as String
                val timestamp = System.currentTimeMillis() / 1000L
                val encodedAccountId = URLEncoder.encode(accountId)
                val signSource = encodedAccountId + uid + "REWARD_SIGN_SECRET" + timestamp.toString() + token
                // lowercase hex md5 of the request fields, sent as "sign"
                val sign = try {
                    val digest = MessageDigest.getInstance("md5")
                    digest.update(signSource.toByteArray())
                    val bytes = digest.digest()
                    val builder = StringBuilder()
                    for (i in bytes.indices) {
                        builder.append(String.format("%02X", bytes[i]))
                    }
                    builder.toString().lowercase()
                } catch (e: Exception) {
                    ""
                }
                page.serviceUrl = if (page.isTestServer) "https://api-test.example/auth_sdk/GetSerNum/"
                else "https://api.example/auth_sdk/GetSerNum/"
                val requestBuilder = HttpClient.with(page)
                requestBuilder.url(page.serviceUrl)
                requestBuilder.addParam("AccID", encodedAccountId)
                requestBuilder.addParam("Uid", uid)
                requestBuilder.addParam("Token", token)
                val call = requestBuilder.addParam("ServerID", page.serverId).addParam("timecall", timestamp.toString())
                    .addParam("GameID", page.gameId).addParam("SerID", serialId).addParam("sign", sign).build()
                val callback = RewardPageCallback(page)
                (call as PendingRequest).enqueue(callback)
            }
            else -> {
                val loginActivity = target as sdk_login
                if (loginActivity.passwordInput.text.length >= 6 && loginActivity.passwordInput.text.length <= 16) {
                    loginActivity.requestAuth(
                        loginActivity.accountInput.text.toString(),
                        6,
                        loginActivity.passwordInput.text.toString(),
                        ""
                    )
                } else {
                    Toast.makeText(loginActivity, loginActivity.localized("cpwl_ok"), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
