/*
 * One click handler serves several screens, and the action id given at construction picks both the
 * target's type and what a click does. Action 0 submits a feedback form. It checks the send and
 * error limits, a non-empty subject and storage permission, then reads the stored account
 * credentials. It then builds an MD5 signature over them and a timestamp, and posts the form and
 * any attached images as a multipart request whose reply goes to a ResponseHandler. The other ids
 * open the news page, clear a history field, pass the click to c_2.a, go back from the bind
 * screen, or close the reward page with an OK result.
 */
package app.dispatch2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.BaseActivity;
import com.velmerex.softstarsdk.NewsPage;
import com.velmerex.softstarsdk.RewardPage;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

public final class FeedbackClickListener implements View.OnClickListener {
    /**
     * actionId selects the switch branch in onClick, and that branch casts target to its own type,
     * so the two must be paired correctly at construction.
     */
    public final int actionId;
    public final Object target;

    public FeedbackClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        Object target = this.target;
        switch(actionId) {
        case 0: {
            FeedbackFragment fragment = (FeedbackFragment)target;
            String subject = fragment.subjectEdit.getText().toString();
            // Once sendCount exceeds 5, a click only drops the picked attachments, hides their
            // label and shows the sp_5 message: with sendCount 6 nothing is sent.
            if (fragment.sendCount > 5L) {
                fragment.attachmentText.setText((CharSequence)null);
                fragment.attachmentText.setVisibility(8);
                fragment.imagePaths.clear();
                Toast.makeText(fragment.getActivity(), fragment.getStringByName("sp_5"), 1).show();
                break;
            }

            // Likewise, an errorCount above 4 blocks sending. The attachments are cleared in both
            // cases, so the next attempt starts without any.
            if (fragment.errorCount > 4) {
                fragment.attachmentText.setText((CharSequence)null);
                fragment.attachmentText.setVisibility(8);
                fragment.imagePaths.clear();
                Toast.makeText(fragment.getActivity(), fragment.getStringByName("sp_4"), 1).show();
            } else {
                // matches("") is true only for the empty string, so a subject of one space still
                // passes. An empty subject falls through to the subject_null toast.
                if (!subject.matches("")) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Storage permission is checked only below API 33. From 33 on, the click goes
                    // straight to building the request.
                    if (sdkInt < 33) {
                        // On API 29 to 32, a missing read permission shows either the custom
                        // confirm dialog (when no rationale is due) or an alert that offers the
                        // app settings (when one is due). In both cases the click ends without
                        // sending.
                        if (sdkInt >= 29) {
                            if (compat.PermissionCompat.checkSelfPermission(fragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                if (!fragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                                    FragmentActivity activity = fragment.getActivity();
                                    String title = fragment.getStringByName("permission_need");
                                    String reason = fragment.getStringByName("permission_need_reason");
                                    ConfirmDialog dialog = new ConfirmDialog(activity, title, reason);
                                    dialog.m_listener = new PermissionCallback(0, fragment, dialog);
                                    dialog.show();
                                    return;
                                }

                                if (fragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                                    builder.setMessage(fragment.getStringByName("open_setting"));
                                    // The negative button is labelled OK and opens the settings
                                    // through AppSettingsClickListener. The positive button
                                    // carries the cancel text and does nothing.
                                    builder.setNegativeButton("OK", new AppSettingsClickListener(fragment));
                                    builder.setPositiveButton(fragment.getStringByName("cancel"), new NoOpClickListener());
                                    builder.show();
                                }

                                return;
                            }
                        } else {
                            // Below API 29, both the write and read permissions are needed. If
                            // either is missing, a request with code 1 is started and the click
                            // returns, so sending takes another click after the grant.
                            boolean granted = true;
                            if (sdkInt <= 29) {
                                if (compat.PermissionCompat.checkSelfPermission(fragment.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || compat.PermissionCompat.checkSelfPermission(fragment.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                    androidx.core.app.a_2.a(fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                    granted = false;
                                }
                            } else if (compat.PermissionCompat.checkSelfPermission(fragment.requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                androidx.core.app.a_2.a(fragment.requireActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                granted = false;
                            }

                            if (!granted) {
                                return;
                            }
                        }
                    }

                    // The uid, account id and token are each read under the key for the current
                    // login type. Type 4 uses the plain key, types 7, 10 and 13 use that number as
                    // a suffix, and any other type falls back to the _0 key. With LoginType 10,
                    // for example, the uid comes from Uid_10.
                    SharedPreferences preferences = fragment.getActivity().getSharedPreferences("Preference", 0);
                    int loginType = preferences.getInt("LoginType", 0);
                    String uid;
                    if (loginType == 4) {
                        uid = preferences.getString("Uid", "");
                    } else {
                        String key = "Uid_0";
                        if (loginType == 7) {
                            key = "Uid_7";
                        } else if (loginType == 10) {
                            key = "Uid_10";
                        } else if (loginType == 13) {
                            key = "Uid_13";
                        }

                        uid = preferences.getString(key, "");
                    }

                    // The same lookup is repeated for AccID and Token, re-reading LoginType each
                    // time, so all three values match one login type as long as it does not change
                    // between reads.
                    preferences = fragment.getActivity().getSharedPreferences("Preference", 0);
                    loginType = preferences.getInt("LoginType", 0);
                    String accId;
                    if (loginType == 4) {
                        accId = preferences.getString("AccID", "");
                    } else {
                        String key = "AccID_0";
                        if (loginType == 7) {
                            key = "AccID_7";
                        } else if (loginType == 10) {
                            key = "AccID_10";
                        } else if (loginType == 13) {
                            key = "AccID_13";
                        }

                        accId = preferences.getString(key, "");
                    }

                    preferences = fragment.getActivity().getSharedPreferences("Preference", 0);
                    loginType = preferences.getInt("LoginType", 0);
                    String token;
                    if (loginType == 4) {
                        token = preferences.getString("Token", "");
                    } else {
                        String key = "Token_0";
                        if (loginType == 7) {
                            key = "Token_7";
                        } else if (loginType == 10) {
                            key = "Token_10";
                        } else if (loginType == 13) {
                            key = "Token_13";
                        }

                        token = preferences.getString(key, "");
                    }

                    // The locale sent with the form defaults to zh-TW when no language has been
                    // saved.
                    String language = fragment.prefs.getString("language", "zh-TW");
                    // Whole seconds, used both in the signature source and as the timecall
                    // parameter, so the two always agree.
                    long timestamp = System.currentTimeMillis() / 1000L;
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    String phoneModel;
                    // When the model already starts with the manufacturer name, only the model is
                    // used, with its first letter upper-cased: "pixel 7" becomes "Pixel 7".
                    // Otherwise the manufacturer is capitalised the same way and passed with a
                    // space and the model to build the name.
                    if (model.startsWith(manufacturer)) {
                        if (model.length() == 0) {
                            phoneModel = "";
                        } else {
                            char first = model.charAt(0);
                            phoneModel = model;
                            if (!Character.isUpperCase(first)) {
                                phoneModel = Character.toUpperCase(first) + model.substring(1);
                            }
                        }
                    } else {
                        StringBuilder builder = new StringBuilder();
                        if (manufacturer != null && manufacturer.length() != 0) {
                            char first = manufacturer.charAt(0);
                            phoneModel = manufacturer;
                            if (!Character.isUpperCase(first)) {
                                phoneModel = Character.toUpperCase(first) + manufacturer.substring(1);
                            }
                        } else {
                            phoneModel = "";
                        }

                        phoneModel = androidx.fragment.app.m_2.e(builder, phoneModel, " ", model);
                    }

                    phoneModel = URLEncoder.encode(phoneModel);
                    // The encoded account id goes into both the signature source and the AccID
                    // parameter, so the server must check the signature against the encoded form.
                    String encodedAccId = URLEncoder.encode(accId);
                    // The order is encoded account id, uid, sign key, timestamp, token. Changing
                    // the order or any encoding changes the hash.
                    String signSource = encodedAccId + uid + "YOUR_SIGN_KEY" + timestamp + token;

                    String sign;
                    try {
                        // Each digest byte becomes two hex digits, 32 characters for MD5's 16
                        // bytes, which are then lower-cased, so byte 0xAB gives "ab". If the
                        // digest cannot be made, sign is empty and the request is still sent.
                        MessageDigest digest = MessageDigest.getInstance("md5");
                        digest.update(signSource.getBytes());
                        byte[] hash = digest.digest();
                        StringBuilder hex = new StringBuilder();
                        for (int i = 0; i < hash.length; i++) {
                            hex.append(String.format("%02X", Byte.valueOf(hash[i])));
                        }
                        sign = hex.toString().toLowerCase();
                    } catch (Exception e) {
                        sign = "";
                    }

                    String url;
                    // urlCount picks the staging host when true and the production host otherwise.
                    if (fragment.urlCount) {
                        url = "https://staging.api-host.example/auth_sdk/service_new/-1/";
                    } else {
                        url = "https://api-host.example/auth_sdk/service_new/-1/";
                    }

                    http.RequestBuilder request = http.HttpRequests.with(fragment.requireActivity());
                    request.load(url);
                    // Each attached path takes its MIME type from its extension, case-sensitively:
                    // .png is image/png and .jpg is image/jpeg. Anything else, .jpeg or .PNG
                    // included, gets an empty type.
                    if (fragment.imagePaths != null) {
                        for(int i = 0; i < fragment.imagePaths.size(); ++i) {
                            String mimeType;
                            if (((String)fragment.imagePaths.get(i)).endsWith(".png")) {
                                mimeType = "image/png";
                            } else if (((String)fragment.imagePaths.get(i)).endsWith(".jpg")) {
                                mimeType = "image/jpeg";
                            } else {
                                mimeType = "";
                            }

                            ArrayList paths = new ArrayList(fragment.imagePaths);
                            paths.toString();
                            String path = (String)paths.get(i);
                            request.addMultipartFile(mimeType, new File(path));
                            fragment.imagePaths.size();
                            ArrayList pathsCopy = new ArrayList(fragment.imagePaths);
                            pathsCopy.toString();
                            String copiedPath = (String)pathsCopy.get(i);
                        }
                    }

                    // The action name and all parameters, including Subject and Content read again
                    // from the edit fields, are added before asString turns the builder into a
                    // call.
                    request.setAction("sendPostData");
                    request.addParam("AccID", encodedAccId);
                    request.addParam("Uid", uid);
                    request.addParam("Token", token);
                    request.addParam("timecall", String.valueOf(timestamp));
                    httpfuture.HttpCall<String> call = request.addParam("GameID", fragment.gameId)
                            .addParam("ServerID", fragment.serverId)
                            .addParam("PhoneModel", phoneModel)
                            .addParam("SdkNo", fragment.sdkNo)
                            .addParam("Subject", fragment.subjectEdit.getText().toString())
                            .addParam("Content", fragment.contentEdit.getText().toString())
                            .addParam("sign", sign)
                            .addParam("Sort", fragment.sortType)
                            .addParam("locale", language)
                            .asString();
                    // The reply arrives asynchronously at a ResponseHandler bound to this fragment
                    // with action 0, and onClick returns before it does.
                    ResponseHandler handler = new ResponseHandler(fragment, 0);
                    ((httpasync.SimpleHttpCall)call).setCallback(handler);
                    return;
                }

                Toast.makeText(fragment.getActivity(), fragment.getStringByName("subject_null"), 1).show();
            }
            break;
        }
        // Action 1 closes the popup and hides the anchor. It then opens the news page for the
        // GameID just reloaded from prefs, with a fansflag extra, expecting a result under request
        // code 1.
        case 1: {
            PrivacyPopupView popupView = (PrivacyPopupView)target;
            popupView.popup.dismiss();
            popupView.anchorView.setVisibility(4);
            Activity activity = popupView.activity;
            Intent intent = new Intent(activity, NewsPage.class);
            popupView.gameId = popupView.prefs.getString("GameID", "");
            intent.putExtra("GAME_ID", popupView.gameId);
            intent.putExtra("fansflag", "fansflag");
            activity.startActivityForResult(intent, 1);
            break;
        }
        // Action 2 only empties the history detail content field.
        case 2:
            ((HistoryDetailFragment)target).contentEdit.setText((CharSequence)null);
            break;
        case 3:
            com.applovin.impl.a.a.b.a.c_2.a((com.applovin.impl.a.a.b.a.c_2)target, view);
            break;
        // Action 4 behaves like the Back key on the bind screen.
        case 4: {
            BaseActivity activity = (AccountBind)target;
            int defaultFlag = AccountBind.DEFAULT_FLAG;
            activity.onBackPressed();
            break;
        }
        // Every other id closes the reward page with result -1, which is Activity.RESULT_OK.
        default: {
            Activity activity = (RewardPage)target;
            int defaultValue = RewardPage.DEFAULT_VALUE;
            activity.setResult(-1);
            activity.finish();
        }
        }

    }
}
