/*
 * Handles clicks for three screens, picking the work from the action code given at construction
 * and casting the stored target to the matching screen type. Code 0 checks a reply from the
 * history detail fragment and sends it with any attached images. Code 2 checks a new password and
 * submits the change, and code 4 copies a serial number to the clipboard. Both network paths sign
 * the request the same way: an MD5 over the URL-encoded account id, uid, secret, Unix seconds and
 * token, concatenated in that order. That signature is sent through Ion next to the raw fields,
 * and any other action code does nothing.
 */
package app.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.RewardPage;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * action selects the branch in onClick, and target must be the type that branch casts to, or
     * the cast throws ClassCastException.
     */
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
                // Attachment limits are checked before the text. More than 5 MB in total or more
                // than 4 images shows a long toast (duration 1 is Toast.LENGTH_LONG) and stops, so
                // exactly 5 MB and 4 images still pass.
                if (historyDetailFragment.totalSizeMb > 5) {
                    Toast.makeText(historyDetailFragment.getActivity(), historyDetailFragment.getStringByName("sp_5"), 1).show();
                    return;
                }
                if (historyDetailFragment.imageCount > 4) {
                    Toast.makeText(historyDetailFragment.getActivity(), historyDetailFragment.getStringByName("sp_4"), 1).show();
                    return;
                }

                // Empty content falls through to the text_null toast at the end of this case.
                if (historyDetailFragment.contentEdit.getText().length() >= 1) {
                    final String uid = historyDetailFragment.getUid();
                    final String accountId = historyDetailFragment.getAccId();
                    final String token = historyDetailFragment.getToken();
                    final String language = historyDetailFragment.prefs.getString("language", "zh-TW");
                    // The value is in seconds, not milliseconds, and the same value is sent as
                    // timecall, so the request carries the exact number that went into the
                    // signature.
                    final long currentTimestamp = System.currentTimeMillis() / 1000L;
                    final String secret = "YOUR_SERVICE_SECRET";
                    // The encoded id goes into both the signature input and the AccID field, so
                    // the two always match. The one-argument encode uses the platform default
                    // charset.
                    final String encodedAccountId = URLEncoder.encode(accountId);
                    // Example: account id "a b", uid 7, timestamp T and token k give a+b7, then
                    // the secret, then Tk, because URLEncoder turns the space into +.
                    final String signatureInput = encodedAccountId + uid + secret + currentTimestamp + token;
                    final String md5Encryption = HistoryDetailFragment.md5(signatureInput);
                    // The debug flag picks the staging or production host, and the note id is
                    // appended as the last path segment with a trailing slash.
                    historyDetailFragment.requestUrl = historyDetailFragment.IS_DEBUG ?
                            "https://staging.gameapi.example/auth_sdk/service_new/" :
                            "https://gameapi.example/auth_sdk/service_new/";
                    Builders.Any.B networkClient = Ion.with(historyDetailFragment.getActivity())
                            .load(historyDetailFragment.requestUrl + historyDetailFragment.nid + "/");
                    if (historyDetailFragment.selectedPaths != null) {
                        for (int imageIndex = 0; imageIndex < historyDetailFragment.selectedPaths.size(); imageIndex++) {
                            // The content type comes only from a case-sensitive suffix: .png maps
                            // to image/png, .jpg to image/jpeg, and anything else, such as .JPG or
                            // .jpeg, gets an empty type.
                            final String contentType = historyDetailFragment.selectedPaths.get(imageIndex).endsWith(".png") ?
                                    "image/png" : historyDetailFragment.selectedPaths.get(imageIndex).endsWith(".jpg") ?
                                    "image/jpeg" : "";
                            // The path is read through a fresh copy of the list, which holds the
                            // same paths at the same indexes.
                            ArrayList selectedPaths2 = historyDetailFragment.selectedPaths;
                            ArrayList arrayList3 = new ArrayList(selectedPaths2);
                            String str10 = (String) arrayList3.get(imageIndex);
                            networkClient.setMultipartFile(contentType, new File(str10));
                        }
                    }
                    // Fields are multipart here because the files share the request body, while
                    // the password branch sends form body parameters instead.
                    networkClient.setMultipartParameter("AccID", encodedAccountId);
                    networkClient.setMultipartParameter("Uid", uid);
                    networkClient.setMultipartParameter("Token", token);
                    networkClient.setMultipartParameter("timecall", String.valueOf(currentTimestamp));
                    ResponseFuture<String> request = networkClient.setMultipartParameter("GameID", historyDetailFragment.gameId)
                            .setMultipartParameter("ServerID", historyDetailFragment.serverId)
                            .setMultipartParameter("Content", historyDetailFragment.contentEdit.getText().toString())
                            .setMultipartParameter("sign", md5Encryption)
                            .setMultipartParameter("locale", language)
                            .asString();
                    // Type 1 routes the reply to the non-zero branch of ServiceResponseCallback,
                    // which clears the form, shows the server message and reloads the thread.
                    request.setCallback(new ServiceResponseCallback(historyDetailFragment, 1));
                    return;
                }
                Toast.makeText(historyDetailFragment.getActivity(), historyDetailFragment.getStringByName("text_null"), 1).show();
                return;
            }
            case 2: {
                ChangePwd pwd = (ChangePwd) target;
                // The match is checked before the length, so two different short passwords get the
                // cpw_ok toast rather than cpwl_ok.
                if (!pwd.confirmPwdField.getText()
                        .toString()
                        .equals(pwd.pwdField.getText()
                                .toString())) {
                    Toast.makeText(pwd, pwd.getStringByName("cpw_ok"), 1)
                            .show();
                    return;
                }

                // Both fields must be 6 to 12 characters inclusive, so 6 and 12 pass while 5 and
                // 13 get the cpwl_ok toast.
                if (pwd.confirmPwdField.getText()
                        .length() >= 6 && pwd.pwdField.getText()
                        .length() >= 6 && pwd.confirmPwdField.getText()
                        .length() <= 12 && pwd.pwdField.getText()
                        .length() <= 12) {
                    final String uid = pwd.uid;
                    SharedPreferences pref = pwd.getSharedPreferences("Preference", 0);
                    // LoginType picks the key suffix: 4 reads the unsuffixed AccID, 7 and 10 read
                    // AccID_7 and AccID_10, and every other value reads AccID_0. That includes a
                    // missing LoginType, which defaults to 0, and a missing account key yields an
                    // empty string.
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
                    // The token uses the same login-type mapping as the account id, read again
                    // from the same Preference file.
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
                    final String language = pwd.preferences.getString("language", "zh-TW");
                    final long currentTimestamp = System.currentTimeMillis() / 1000L;
                    long timecall = currentTimestamp;
                    String secret = "YOUR_SIGN_SECRET";
                    final String encodedAccountId = URLEncoder.encode(accountid);
                    String signatureInput = encodedAccountId + uid + secret + String.valueOf(timecall) + token;
                    String md5Encryption = "";
                    try {
                        // The digest is hex-encoded two characters per byte. Formatter treats a
                        // Byte as an unsigned 8-bit value, so -1 becomes FF and 10 becomes 0A, and
                        // lowercasing turns these into ff and 0a for a 32-character result.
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
                    // Here the game id, not a note id, forms the last path segment.
                    pwd.pendingValue = pwd.testMode ?
                            "https://staging.gameapi.example/auth_sdk/change_Pwd/" :
                            "https://gameapi.example/auth_sdk/change_Pwd/";
                    Builders.Any.B networkClient = Ion.with(pwd).load(pwd.pendingValue + pwd.gameId + "/");
                    networkClient.setBodyParameter("AccID", encodedAccountId);
                    networkClient.setBodyParameter("Uid", uid);
                    networkClient.setBodyParameter("Token", token);
                    ResponseFuture<String> request = networkClient.setBodyParameter("timecall", String.valueOf(timecall))
                            .setBodyParameter("sign", md5Encryption)
                            .setBodyParameter("New_pwd", pwd.pwdField.getText()
                                    .toString())
                            .setBodyParameter("Re_pwd", pwd.confirmPwdField.getText()
                                    .toString())
                            .setBodyParameter("locale", language)
                            .asString();
                    // Reply handling goes to ChangePwdReplyHandler with code 7.
                    request.setCallback(new com.applovin.exoplayer2.a.ChangePwdReplyHandler(pwd, 7));
                } else {
                    Toast.makeText(pwd, pwd.getStringByName("cpwl_ok"), 1)
                            .show();
                    return;
                }
                break;
            }
            case 4: {
                RewardPage rewardPage = (RewardPage) target;
                // Copies the displayed serial number as plain text under the clip label "label".
                // The string "clipboard" is the name behind Context.CLIPBOARD_SERVICE.
                if (rewardPage.serialNumberView.getText()
                        .toString() != null) {
                    ((ClipboardManager) rewardPage.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("label", rewardPage.serialNumberView.getText()
                            .toString()));
                }
                break;
            }
        }
    }
}
