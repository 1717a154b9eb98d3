/*
 * Routes clicks from several SDK screens through one listener. An integer action picks the
 * behaviour, and the stored object is cast to the screen type that action expects. Action 0 opens
 * the order records screen, 1 validates and uploads a support question with attachments, 2 starts
 * a Facebook login to bind an account, 3 moves from the account manager to the binding screen, and
 * any other value resets and reloads the service history. Each case reads and writes fields on its
 * owner directly, so the action number and owner type given to the constructor must match or the
 * click throws ClassCastException.
 */
package app.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.billing.FacebookLoginCallback;
import app.dispatch2.ResponseHandler;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.OrderRecords;
import com.velmerex.softstarsdk.sdk_service;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Screen object the click acts on; its runtime type must be FloatingMenu, ReportFragment,
     * AccountBind, AccountManager or sdk_service according to actionId.
     */
    public final Object target;
    /**
     * Selects the case in onClick: 0 to 3 have their own cases and every other value falls to the
     * default history reload.
     */
    public final int actionId;

    /**
     * Takes the owner first and the action second; nothing is checked here, so a mismatched pair
     * only fails when the view is clicked.
     */
    public ClickActionListener(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final int action = this.actionId;
        final Object owner = this.target;
        switch (action) {
            case 0:
                FloatingMenu orderDialogHost = (FloatingMenu) owner;
                // Closes the popup and hides the root view before the order records activity
                // covers the screen; 4 is View.INVISIBLE, so the view keeps its layout space.
                orderDialogHost.popup.dismiss();
                orderDialogHost.rootView.setVisibility(4);
                // The intent is started for result with request code 1, so the host activity's
                // result handling sees the return from OrderRecords.
                Intent intent = new Intent(orderDialogHost.context, OrderRecords.class);
                // The game id comes from the owner's preferences with an empty-string default; it
                // is kept in pendingUrl and also passed to OrderRecords as GAME_ID.
                String gameId = orderDialogHost.prefs.getString("GameID", "");
                orderDialogHost.pendingUrl = gameId;
                intent.putExtra("GAME_ID", gameId);
                ((Activity) orderDialogHost.context).startActivityForResult(intent, 1);
                return;
            case 1:
                // Checks run in order: total attachment size above 5, more than 4 attachments,
                // empty subject, then storage permission; each failure shows a toast or dialog and
                // returns without sending. For example, 3 files totalling 6 fail the size check,
                // and the list is wiped before the count is looked at.
                final ReportFragment questionFragment = (ReportFragment) owner;
                String titleContent = questionFragment.titleInput.getText().toString();
                // Oversized or too many attachments clear both the filename label (8 is View.GONE)
                // and the attached file list, so the user has to pick files again; an empty
                // subject keeps the attachments. Toast length 1 is LENGTH_LONG.
                if (questionFragment.totalSizeMb > 5) {
                    questionFragment.filenameView.setText((CharSequence) null);
                    questionFragment.filenameView.setVisibility(8);
                    questionFragment.attachedFiles.clear();
                    Toast.makeText(questionFragment.getActivity(), questionFragment.getStringByName("sp_5"), 1).show();
                    return;
                } else if (questionFragment.attachmentCount > 4) {
                    questionFragment.filenameView.setText((CharSequence) null);
                    questionFragment.filenameView.setVisibility(8);
                    questionFragment.attachedFiles.clear();
                    Toast.makeText(questionFragment.getActivity(), questionFragment.getStringByName("sp_4"), 1).show();
                    return;
                } else if (titleContent.matches("")) {
                    // matches("") is true only for a zero-length title; a title made of spaces
                    // passes this check.
                    Toast.makeText(questionFragment.getActivity(), questionFragment.getStringByName("subject_null"), 1).show();
                    return;
                } else {
                    // Android 13+ asks for media images, older versions for external storage
                    if (Build.VERSION.SDK_INT >= 33) {
                        // A result other than 0 (PERMISSION_GRANTED) means the permission is
                        // missing; when it is granted the whole branch is skipped and control
                        // falls through to the upload.
                        if (ContextCompat.checkSelfPermission(questionFragment.getActivity(), "android.permission.READ_MEDIA_IMAGES") != 0) {
                            // With no rationale to show, a custom dialog explains the need and its
                            // CallbackTask listener handles what follows; this click ends without
                            // uploading.
                            if (!questionFragment.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES")) {
                                FragmentActivity activity = questionFragment.getActivity();
                                String title = questionFragment.getStringByName("permission_need");
                                String message = questionFragment.getStringByName("permission_need_reason");
                                MessageAlertDialog messageAlertDialog = new MessageAlertDialog(activity, title, message);
                                CallbackTask callbackTask = new CallbackTask(0, questionFragment, messageAlertDialog);
                                messageAlertDialog.listener = callbackTask;
                                messageAlertDialog.show();
                                return;
                            } else if (questionFragment.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES")) {
                                FragmentActivity activity = questionFragment.getActivity();
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(questionFragment.getStringByName("open_setting"));
                                AppSettingsClickListener appClick = new AppSettingsClickListener(questionFragment);
                                builder.setNegativeButton("OK", appClick);
                                String cancelText = questionFragment.getStringByName("cancel");
                                NoOpDialogClickListener noopClick = new NoOpDialogClickListener();
                                builder.setPositiveButton(cancelText, noopClick);
                                builder.show();
                                return;
                            } else {
                                return;
                            }
                        }
                    } else if (Build.VERSION.SDK_INT < 29) {
                        // Below API 29 the inner test for above 29 cannot hold, so the else branch
                        // runs: it asks for both write and read external storage when either one
                        // is missing.
                        boolean permissionRequested;
                        if (Build.VERSION.SDK_INT > 29) {
                            if (ContextCompat.checkSelfPermission(questionFragment.requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                ActivityCompat.requestPermissions(questionFragment.requireActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                permissionRequested = true;
                            } else {
                                permissionRequested = false;
                            }
                        } else {
                            if (ContextCompat.checkSelfPermission(questionFragment.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                                    || ContextCompat.checkSelfPermission(questionFragment.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                ActivityCompat.requestPermissions(questionFragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                permissionRequested = true;
                            } else {
                                permissionRequested = false;
                            }
                        }
                        // When a request was made the click ends; the upload goes out only on a
                        // later click after access is granted.
                        if (permissionRequested) {
                            return;
                        }
                    } else if (ContextCompat.checkSelfPermission(questionFragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        // API 29 to 32 check only read external storage and follow the same
                        // two-dialog pattern as the API 33 path, with CallbackAdapter and
                        // AppSettingsClickListener2 as listeners.
                        if (!questionFragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                            FragmentActivity activity = questionFragment.getActivity();
                            String storageTitle = questionFragment.getStringByName("permission_need");
                            String storageMessage = questionFragment.getStringByName("permission_need_reason");
                            MessageAlertDialog messageAlertDialog = new MessageAlertDialog(activity, storageTitle, storageMessage);
                            CallbackAdapter callbackAdapter = new CallbackAdapter(0, questionFragment, messageAlertDialog);
                            messageAlertDialog.listener = callbackAdapter;
                            messageAlertDialog.show();
                            return;
                        } else if (questionFragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                            FragmentActivity activity = questionFragment.getActivity();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(questionFragment.getStringByName("open_setting"));
                            AppSettingsClickListener2 appClick = new AppSettingsClickListener2(questionFragment);
                            builder.setNegativeButton("OK", appClick);
                            String storageCancelText = questionFragment.getStringByName("cancel");
                            NoOpDialogClickListener noopClick = new NoOpDialogClickListener();
                            builder.setPositiveButton(storageCancelText, noopClick);
                            builder.show();
                            return;
                        } else {
                            return;
                        }
                    }
                    // LoginType picks which key set holds the current credentials: 4 uses
                    // unsuffixed keys, 7 and 10 add _7 and _10, and any other value, including the
                    // default 0, uses _0. With LoginType 7 the request sends Uid_7, AccID_7 and
                    // Token_7.
                    SharedPreferences sharedPreferences = questionFragment.getActivity().getSharedPreferences("Preference", 0);
                    int loginType = sharedPreferences.getInt("LoginType", 0);
                    String uid = "";
                    if (loginType == 4) {
                        uid = sharedPreferences.getString("Uid", "");
                    } else if (loginType == 7) {
                        uid = sharedPreferences.getString("Uid_7", "");
                    } else if (loginType == 10) {
                        uid = sharedPreferences.getString("Uid_10", "");
                    } else {
                        uid = sharedPreferences.getString("Uid_0", "");
                    }
                    // The same preferences file is reopened for the account id and again for the
                    // token, and LoginType is re-read each time, so all three values share one
                    // suffix unless the preference changes in between.
                    SharedPreferences accountPreferences = questionFragment.getActivity().getSharedPreferences("Preference", 0);
                    int accountLoginType = accountPreferences.getInt("LoginType", 0);
                    String accountId;
                    if (accountLoginType == 4) {
                        accountId = accountPreferences.getString("AccID", "");
                    } else if (accountLoginType == 7) {
                        accountId = accountPreferences.getString("AccID_7", "");
                    } else if (accountLoginType == 10) {
                        accountId = accountPreferences.getString("AccID_10", "");
                    } else {
                        accountId = accountPreferences.getString("AccID_0", "");
                    }
                    SharedPreferences tokenPreferences = questionFragment.getActivity().getSharedPreferences("Preference", 0);
                    int tokenLoginType = tokenPreferences.getInt("LoginType", 0);
                    String loginToken = "";
                    if (tokenLoginType == 4) {
                        loginToken = tokenPreferences.getString("Token", "");
                    } else if (tokenLoginType == 7) {
                        loginToken = tokenPreferences.getString("Token_7", "");
                    } else if (tokenLoginType == 10) {
                        loginToken = tokenPreferences.getString("Token_10", "");
                    } else {
                        loginToken = tokenPreferences.getString("Token_0", "");
                    }
                    // The locale falls back to zh-TW when the owner's preferences hold no
                    // language.
                    String language = questionFragment.preferences.getString("language", "zh-TW");
                    // Seconds since the epoch; the same value is hashed into the signature and
                    // sent as timecall, so the two always agree.
                    long timestamp = System.currentTimeMillis() / 1000;
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    // startsWith is case-sensitive: manufacturer "Maker" with model "Maker X1"
                    // sends the capitalized model alone, while model "X1" sends the capitalized
                    // manufacturer, a space and "X1".
                    if (!model.startsWith(manufacturer)) {
                        manufacturer = questionFragment.capitalize(manufacturer) + " " + model;
                    } else {
                        manufacturer = questionFragment.capitalize(model);
                    }
                    // The phone model and account id are URL-encoded here and then sent as
                    // multipart values in that encoded form; the signature also uses the encoded
                    // account id.
                    String encodedPhoneModel = URLEncoder.encode(manufacturer);
                    String encodedAccountId = URLEncoder.encode(accountId);
                    // Request signature: lower-case MD5 hex of account, uid, key, time and token
                    StringBuilder signBuilder = new StringBuilder();
                    // Concatenation order matters: encoded account id, uid, the fixed key, the
                    // seconds timestamp and the token, with no separators; changing any part or
                    // the order changes the digest.
                    signBuilder.append(encodedAccountId);
                    signBuilder.append(uid);
                    signBuilder.append("SIGN_KEY_PLACEHOLDER");
                    signBuilder.append(timestamp);
                    signBuilder.append(loginToken);
                    String signInput = signBuilder.toString();
                    String sign = "";
                    // MD5 yields 16 bytes and each becomes two hex digits, so sign is 32
                    // lower-case characters; if the digest throws, sign stays empty and the
                    // request is still sent.
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("md5");
                        messageDigest.update(signInput.getBytes());
                        byte[] digest = messageDigest.digest();
                        StringBuilder hexBuilder = new StringBuilder();
                        for (int i = 0; i < digest.length; i++) {
                            // Formatting a Byte with %02X treats it as unsigned, so byte -1
                            // becomes "FF" and byte 10 becomes "0A".
                            hexBuilder.append(String.format("%02X", Byte.valueOf(digest[i])));
                        }
                        sign = hexBuilder.toString().toLowerCase();
                    } catch (Exception e) {
                    }
                    // isDebug chooses the test host; both hosts use the same path.
                    String endpointUrl = questionFragment.isDebug ? "https://test.support.example/auth_sdk/service_new/-1/" : "https://support.example/auth_sdk/service_new/-1/";
                    // The Ion builder is bound to the fragment's activity; requireActivity throws
                    // IllegalStateException if the fragment is detached.
                    Builders.Any.B networkClient = Ion.with(questionFragment.requireActivity()).load(endpointUrl);
                    // Each attached path becomes a multipart file. The string built from the
                    // extension is passed as the first argument of setMultipartFile: .png gives
                    // image/png, .jpg gives image/jpeg, and any other ending, including .jpeg or
                    // upper case, gives an empty string.
                    if (questionFragment.attachedFiles != null) {
                        for (int index = 0; index < questionFragment.attachedFiles.size(); index++) {
                            String mimeType = "";
                            if (questionFragment.attachedFiles.get(index).endsWith(".png")) {
                                mimeType = "image/png";
                            } else if (questionFragment.attachedFiles.get(index).endsWith(".jpg")) {
                                mimeType = "image/jpeg";
                            }
                            ArrayList<String> files = questionFragment.attachedFiles;
                            ArrayList<String> fileCopy = new ArrayList<>(files);
                            String filePath = fileCopy.get(index);
                            File file = new File(filePath);
                            networkClient.setMultipartFile(mimeType, file);
                        }
                    }
                    // Ion groups let requests be cancelled together by group name.
                    networkClient.group("sendPostData");
                    // These values must match the signature inputs: AccID is the encoded id, and
                    // timecall is the same seconds value that was hashed.
                    networkClient.setMultipartParameter("AccID", encodedAccountId);
                    networkClient.setMultipartParameter("Uid", uid);
                    networkClient.setMultipartParameter("Token", loginToken);
                    networkClient.setMultipartParameter("timecall", String.valueOf(timestamp));
                    ResponseFuture<String> call = networkClient.setMultipartParameter("GameID", questionFragment.gameId)
                            .setMultipartParameter("ServerID", questionFragment.serverId)
                            .setMultipartParameter("PhoneModel", encodedPhoneModel)
                            .setMultipartParameter("SdkNo", questionFragment.versionCode)
                            .setMultipartParameter("Subject", questionFragment.titleInput.getText().toString())
                            .setMultipartParameter("Content", questionFragment.contentInput.getText().toString())
                            .setMultipartParameter("sign", sign)
                            .setMultipartParameter("Sort", questionFragment.selectedSort)
                            .setMultipartParameter("locale", language)
                            .asString();
                    // The response string arrives asynchronously at ResponseHandler in mode 0 with
                    // the question fragment as owner; onClick returns right after queuing the
                    // request.
                    ResponseHandler callback = new ResponseHandler(questionFragment, 0);
                    call.setCallback(callback);
                    return;
                }
            case 2:
                // Stores the bind partner in preferences, creates a fresh CallbackManager kept in
                // resultHandler, and registers FacebookLoginCallback on the shared LoginManager
                // before starting the login, so the callback is in place when the result comes
                // back.
                AccountBind accountBind = (AccountBind) owner;
                int defaultInt = AccountBind.DEFAULT_FLAG;
                accountBind.getSharedPreferences("Preference", 0).edit().putString("PartID", "FaceBook").apply();
                accountBind.resultHandler = CallbackManager.Factory.create();
                LoginManager loginManager = LoginManager.getInstance();
                accountBind.pendingDialog = loginManager;
                FacebookLoginCallback facebookSuccessHandler = new FacebookLoginCallback(accountBind);
                loginManager.registerCallback(accountBind.resultHandler, facebookSuccessHandler);
                // Requests read access to the public profile and email; the login UI is launched
                // from the AccountBind activity.
                List<String> permission = Arrays.asList("public_profile", "email");
                LoginManager facebookLogin = accountBind.pendingDialog;
                facebookLogin.logInWithReadPermissions(accountBind, permission);
                return;
            case 3:
                // Opens the binding screen and finishes the account manager, so Back from
                // AccountBind does not return to it.
                AccountManager accountManager = (AccountManager) owner;
                Intent bindIntent = new Intent();
                bindIntent.setClass(accountManager, AccountBind.class);
                accountManager.startActivity(bindIntent);
                accountManager.finish();
                return;
            default:
                // Hides whichever of the two fragments exist in one transaction, then empties the
                // question adapter before calling loadHistory. commit only schedules the
                // transaction, so the hide takes effect asynchronously.
                sdk_service sdkService = (sdk_service) owner;
                FragmentTransaction transaction = sdkService.getSupportFragmentManager().beginTransaction();
                int visibility = sdkService.historyView.getVisibility();
                ReportFragment serviceFragment = sdkService.historyFragment;
                if (serviceFragment != null) {
                    transaction.hide(serviceFragment);
                }
                HistoryDetailFragment listFragment = sdkService.postFragment;
                if (listFragment != null) {
                    transaction.hide(listFragment);
                }
                transaction.commit();
                sdkService.questionAdapter.clearItems();
                sdkService.loadHistory();
                return;
        }
    }
}
