package app.dispatch2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.result.g_2
import callbacks.ChangePwdCallback
import com.velmerex.softstarsdk.ChangePwd
import com.velmerex.softstarsdk.NewsPage
import com.velmerex.softstarsdk.sdk_login
import futures.ResponseFuture
import httprequest.HttpRequests
import java.net.URLEncoder
import java.security.MessageDigest
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_9998
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd
import jp.tjkapp.adfurikunsdk.moviereward.Util
import mediapicker.MediaPickContract

/** Collapsed `View.OnClickListener.onClick` trampoline. */
class ClickActionListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(target as FeedbackFragment) {
                    categorySpinner!!.setSelection(0)
                    titleInput!!.setText(null)
                    contentInput!!.setText(null)
                    attachmentText!!.setText(null)
                    attachmentText!!.setVisibility(View.GONE)
                    scrollView!!.fullScroll(ScrollView.FOCUS_UP)
                    // remove image from list
                    if (images != null) {
                        images!!.clear()
                        images = null
                    }
                }
            }

            1 -> {
                with(target as PrivacyPopupView) {
                    popup!!.dismiss()
                    anchorView.setVisibility(View.INVISIBLE)
                    var intent: Intent = Intent(activity, NewsPage::class.java)
                    gameId = prefs!!.getString("GameID", "")
                    intent.putExtra("GAME_ID", gameId)
                    intent.putExtra("fansflag", "fansflag")
                    activity.startActivityForResult(intent, 1)
                }
            }

            2 -> {
                with(target as HistoryDetailFragment) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        MediaPickContract.isAvailable(requireActivity())
                        val mediaType = MediaPickContract.ImageOnly.INSTANCE
                        val request = g_2()
                        request.a = mediaType
                        pickerLauncher!!.a(request)
                    } else {
                        // 建立一個Intent物件，設定動作為Intent.ACTION_PICK
                        // 這個動作可以從系統取得現有的檔案
                        var intent: Intent
                        intent = Intent()
                        intent.setType("image/*")
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        intent.setAction(Intent.ACTION_PICK)
                        // 使用Intent物件，呼叫系統的Activity來執行
                        // 要求執行選取檔案動作
                        startActivityForResult(Intent.createChooser(intent, getStringByName("pick_album")), 1)
                    }
                }
            }

            3 -> {
                with(target as ChangePwd) {
                    if (!(pwdConfirmInput!!.getText().toString() == pwdInput!!.getText()
                            .toString()))
                        Toast.makeText(this, getStringByName("cpw_ok"), Toast.LENGTH_LONG).show()
                    else if (pwdConfirmInput!!.getText().length < 6 || pwdInput!!.getText().length
                        < 6 || pwdConfirmInput!!.getText().length
                        > 12 || pwdInput!!.getText().length > 12
                    )
                        Toast.makeText(this, getStringByName("cpwl_ok"), Toast.LENGTH_LONG).show()
                    else {
                        val userId = uid
                        val pref1: SharedPreferences =
                            getSharedPreferences("Preference", Context.MODE_PRIVATE)
                        val defaultAccID = pref1.getInt("LoginType", 0)
                        val AccID = if (defaultAccID == 4) {
                            pref1.getString("AccID", "")
                        } else {
                            pref1.getString(
                                if (defaultAccID == 7) {
                                    "AccID_7"
                                } else if (defaultAccID == 10) {
                                    "AccID_10"
                                } else if (defaultAccID == 13) {
                                    "AccID_13"
                                } else {
                                    "AccID_0"
                                }, ""
                            )
                        }
                        val pref: SharedPreferences =
                            getSharedPreferences("Preference", Context.MODE_PRIVATE)
                        val myloginType = pref.getInt("LoginType", 0)
                        val myToken = if (myloginType == 4) {
                            pref.getString("Token", "")
                        } else {
                            pref.getString(
                                if (myloginType == 7) {
                                    "Token_7"
                                } else if (myloginType == 10) {
                                    "Token_10"
                                } else if (myloginType == 13) {
                                    "Token_13"
                                } else {
                                    "Token_0"
                                }, ""
                            )
                        }
                        val locale = prefs!!.getString(
                            "language",
                            "zh-TW"
                        )

                        //md5
                        val timecall = System.currentTimeMillis() / 1000L
                        val strAccID = URLEncoder.encode(AccID)
                        val strUid = userId
                        val strSign = "YOUR_SIGN_KEY"
                        val strTime = timecall.toString()
                        val strToken = myToken
                        val signStr = strAccID + strUid + strSign + strTime + strToken
                        var sign: String? = ""
                        try {
                            val msg_digest: MessageDigest? =
                                MessageDigest.getInstance("md5")
                            msg_digest!!.update(signStr.toByteArray())
                            val arr_b: ByteArray = msg_digest!!.digest()
                            val sb: StringBuilder = StringBuilder()
                            for (i_3 in arr_b.indices) {
                                sb.append(String.format("%02X", arr_b[i_3]))
                            }
                            sign = sb.toString()
                            sign = sign!!.lowercase()
                        } catch (e_4: Exception) {
                        }
                        tempText = if (debugMode)
                            "https://test-auth.example/auth_sdk/change_Pwd/"
                        else
                            "https://auth.example/auth_sdk/change_Pwd/"

                        val request = HttpRequests.newRequest(this)
                        request.load(tempText!! + gameId + "/")
                        request.addParam("AccID", strAccID)
                        request.addParam("Uid", strUid)
                        request.addParam("Token", strToken)
                        val future = request.addParam("timecall", strTime)
                            .addParam("sign", sign).addParam("New_pwd", pwdInput!!.getText().toString())
                            .addParam("Re_pwd", pwdConfirmInput!!.getText().toString())
                            .addParam("locale", locale).asString()
                        (future as ResponseFuture<String>).setCallback(ChangePwdCallback(this))
                    }
                }
            }

            4 -> {
                with(target as sdk_login) {
                    if (agreementCheck!!.isChecked()) {
                        prefs!!.edit().putBoolean("firstRun", false).apply()
                        finish()
                        startActivity(getIntent())
                    } else {
                        Toast.makeText(this, "Please accpet agreements above and log in", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {
                with(target as AdfurikunRewardAd) {
                    var clickValidTiming: AdNetworkWorker_9998.ClickValidTiming? = null
                    if (AdfurikunRewardAd.Q != null) {
                        clickValidTiming = AdfurikunRewardAd.Q!!.clickValidTiming
                    }
                    if (clickValidTiming == AdNetworkWorker_9998.ClickValidTiming.FINISH &&
                        !w) {
                        return
                    }
                    if (AdfurikunRewardAd.Q == null) {
                        return
                    }
                    val clickUrl: String? = AdfurikunRewardAd.Q!!.lpUrl
                    if (clickUrl == null) {
                        return
                    }
                    if (AdfurikunRewardAd.Q != null && AdfurikunRewardAd.Q!!.adCloseBeforeTransition == 1 &&
                        clickUrl.length > 0
                    ) {
                        AdfurikunRewardAd.Q?.finishPlaying()
                        a()
                    }
                    if (Util.openExternalBrowser(clickUrl)) {
                        if (AdfurikunRewardAd.Q != null) {
                            AdfurikunRewardAd.Q!!.onClick()
                        }
                    }
                    return
                }
            }
        }
    }
}
