package app.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.DeviceAuthDialog;
import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.RewardPage;
import com.velmerex.softstarsdk.sdk_login;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

import async.ApiCall;
import http.NetworkClient;
import http.RequestBuilder;
import task.ResultFuture;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;


    public ActionClickListener(final Object owner, final int type) {
        this.action = type;
        this.target = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                HistoryDetailFragment historyDetailFragment = (HistoryDetailFragment) target;
                if (historyDetailFragment.totalSizeMb > 5) {
                    Toast.makeText(historyDetailFragment.getActivity(), historyDetailFragment.getStringByName("sp_5"), 1).show();
                    return;
                }
                if (historyDetailFragment.imageCount > 4) {
                    Toast.makeText(historyDetailFragment.getActivity(), historyDetailFragment.getStringByName("sp_4"), 1).show();
                    return;
                }

                if (historyDetailFragment.contentEdit.getText().length() >= 1) {
                    final String uid = historyDetailFragment.getUid();
                    final String accountId = historyDetailFragment.getAccId();
                    final String token = historyDetailFragment.getToken();
                    final String language = historyDetailFragment.prefs.getString("language", "zh-TW");
                    final long currentTimestamp = System.currentTimeMillis() / 1000L;
                    final String secret = "YOUR_SERVICE_SECRET";
                    final String encodedAccountId = URLEncoder.encode(accountId);
                    final String signatureInput = encodedAccountId + uid + secret + currentTimestamp + token;
                    final String md5Encryption = HistoryDetailFragment.md5(signatureInput);
                    historyDetailFragment.requestUrl = historyDetailFragment.isDebug ?
                            "https://staging.gameapi.example/auth_sdk/service_new/" :
                            "https://gameapi.example/auth_sdk/service_new/";
                    RequestBuilder networkClient = NetworkClient.with(historyDetailFragment.getActivity());
                    networkClient.load(historyDetailFragment.requestUrl + historyDetailFragment.nid + "/");
                    if (historyDetailFragment.selectedPaths != null) {
                        for (int imageIndex = 0; imageIndex < historyDetailFragment.selectedPaths.size(); imageIndex++) {
                            final String contentType = historyDetailFragment.selectedPaths.get(imageIndex).endsWith(".png") ?
                                    "image/png" : historyDetailFragment.selectedPaths.get(imageIndex).endsWith(".jpg") ?
                                    "image/jpeg" : "";
                            ArrayList selectedPaths2 = historyDetailFragment.selectedPaths;
                            ArrayList arrayList3 = new ArrayList(selectedPaths2);
                            arrayList3.toString();
                            String str10 = (String) arrayList3.get(imageIndex);
                            networkClient.setMultipartFile(contentType, new File(str10));
                            historyDetailFragment.selectedPaths.size();
                            ArrayList selectedPaths3 = historyDetailFragment.selectedPaths;
                            ArrayList arrayList4 = new ArrayList(selectedPaths3);
                            arrayList4.toString();
                            String str11 = (String) arrayList4.get(imageIndex);
                        }
                    }
                    networkClient.setMultipartParameter("AccID", encodedAccountId);
                    networkClient.setMultipartParameter("Uid", uid);
                    networkClient.setMultipartParameter("Token", token);
                    networkClient.setMultipartParameter("timecall", String.valueOf(currentTimestamp));
                    ResultFuture<String> request = networkClient.setMultipartParameter("GameID", historyDetailFragment.gameId)
                            .setMultipartParameter("ServerID", historyDetailFragment.serverId)
                            .setMultipartParameter("Content", historyDetailFragment.contentEdit.getText().toString())
                            .setMultipartParameter("sign", md5Encryption)
                            .setMultipartParameter("locale", language)
                            .asString();
                    ((ApiCall) request).setCallback(new ServiceResponseCallback(historyDetailFragment, 1));
                    return;
                }
                Toast.makeText(historyDetailFragment.getActivity(), historyDetailFragment.getStringByName("text_null"), 1).show();
                return;
            }
            case 1: {
                ((DeviceAuthDialog) target).f();
                break;
            }
            case 2: {
                ChangePwd pwd = (ChangePwd) target;
                if (!pwd.confirmField.getText()
                        .toString()
                        .equals(pwd.pwdField.getText()
                                .toString())) {
                    Toast.makeText(pwd, pwd.getStringByName("cpw_ok"), 1)
                            .show();
                    return;
                }

                if (pwd.confirmField.getText()
                        .length() >= 6 && pwd.pwdField.getText()
                        .length() >= 6 && pwd.confirmField.getText()
                        .length() <= 12 && pwd.pwdField.getText()
                        .length() <= 12) {
                    final String uid = pwd.uid;
                    SharedPreferences pref = pwd.getSharedPreferences("Preference", 0);
                    final int logintype = pref.getInt("LoginType", 0);
                    String accountid = "";
                    if (logintype == 4) {
                        accountid = pref.getString("AccID", "");
                    } else if (logintype == 7) {
                        accountid = pref.getString("AccID_7", "");
                    } else if (logintype == 10) {
                        accountid = pref.getString("AccID_10", "");
                    } else {
                        accountid = pref.getString("AccID_0", "");
                    }
                    pref = pwd.getSharedPreferences("Preference", 0);
                    final int logintype2 = pref.getInt("LoginType", 0);
                    String token = "";
                    if (logintype2 == 4) {
                        token = pref.getString("Token", "");
                    } else if (logintype2 == 7) {
                        token = pref.getString("Token_7", "");
                    } else if (logintype2 == 10) {
                        token = pref.getString("Token_10", "");
                    } else {
                        token = pref.getString("Token_0", "");
                    }
                    final String language = pwd.prefs.getString("language", "zh-TW");
                    final long currentTimestamp = System.currentTimeMillis() / 1000L;
                    long timecall = currentTimestamp;
                    String secret = "YOUR_SIGN_SECRET";
                    final String encodedAccountId = URLEncoder.encode(accountid);
                    String signatureInput = encodedAccountId + uid + secret + String.valueOf(timecall) + token;
                    String md5Encryption = "";
                    try {
                        MessageDigest digest = MessageDigest.getInstance("md5");
                        digest.update(signatureInput.getBytes());
                        byte[] digestBytes = digest.digest();
                        for (int i1 = 0; i1 < digestBytes.length; i1++) {
                            md5Encryption = md5Encryption + String.format("%02X", Byte.valueOf(digestBytes[i1]));
                        }
                        md5Encryption = md5Encryption.toLowerCase();
                    } catch (Exception exception) {
                        md5Encryption = "";
                    }
                    pwd.tempMessage = pwd.isDebug ?
                            "https://staging.gameapi.example/auth_sdk/change_Pwd/" :
                            "https://gameapi.example/auth_sdk/change_Pwd/";
                    RequestBuilder networkClient = NetworkClient.with(pwd);
                    networkClient.load(pwd.tempMessage + pwd.gameId + "/");
                    networkClient.setBodyParameter("AccID", encodedAccountId);
                    networkClient.setBodyParameter("Uid", uid);
                    networkClient.setBodyParameter("Token", token);
                    ResultFuture<String> request = networkClient.setBodyParameter("timecall", String.valueOf(timecall))
                            .setBodyParameter("sign", md5Encryption)
                            .setBodyParameter("New_pwd", pwd.pwdField.getText()
                                    .toString())
                            .setBodyParameter("Re_pwd", pwd.confirmField.getText()
                                    .toString())
                            .setBodyParameter("locale", language)
                            .asString();
                    ((ApiCall) request).setCallback(new com.applovin.exoplayer2.a.u_2(pwd, 7));
                } else {
                    Toast.makeText(pwd, pwd.getStringByName("cpwl_ok"), 1)
                            .show();
                    return;
                }
                break;
            }
            case 3: {
                // Send verification code
                // 手機驗證
                PhoneLogin login = (PhoneLogin) target;
                if (login.loginType == 0) {
                    String language = login.preferences.getString("language", "zh-TW");
                    login.serverId = login.bindMode ? "AccBind" : "Login";
                    login.loginName = login.phoneField.getText()
                            .toString();
                    login.pendingMessage = login.debugMode ?
                            "https://staging.gameapi.example/auth_sdk/sendPhoneAuth/" :
                            "https://gameapi.example/auth_sdk/sendPhoneAuth/";
                    RequestBuilder networkClient = NetworkClient.with(login);
                    networkClient.load(login.pendingMessage);
                    networkClient.timeout = 15000;
                    networkClient.setBodyParameter("Type", login.serverId);
                    networkClient.setBodyParameter("GameID", login.gameId);
                    networkClient.setBodyParameter("Codes", String.valueOf(login.regionCode));
                    ResultFuture<String> request = networkClient.setBodyParameter("Phone", login.loginName)
                            .setBodyParameter("locale", language)
                            .asString();
                    ((ApiCall) request).setCallback(new ResultHandler(login, 0));
                } else {
                    Toast.makeText(login, "請等待" + login.loginType + "秒後再獲取驗證碼", 0)
                            .show();
                }

                break;
            }
            case 4: {
                RewardPage rewardPage = (RewardPage) target;
                if (rewardPage.serialNumberText.getText()
                        .toString() != null) {
                    ((ClipboardManager) rewardPage.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("label", rewardPage.serialNumberText.getText()
                            .toString()));
                }
                break;
            }
            default: {
                sdk_login login = (sdk_login) target;
                if (login.passwordInput.getText()
                        .length() >= 6 && login.passwordInput.getText()
                        .length() <= 16) {
                    final String txtThisLoginName = login.accountInput.getText()
                            .toString();
                    final String txtLoginkey = login.passwordInput.getText()
                            .toString();
                    final int iSendType = 0x6;
                    login.sendLoginRequest(txtThisLoginName, iSendType, txtLoginkey, "");
                    return;
                }
                Toast.makeText(login, login.getStringByName("cpwl_ok"), 1)
                        .show();
                break;
            }
        }
    }
}
