package app.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.async.ResultFuture;
import app.billing.FacebookLoginCallback;
import app.call.ApiCall;
import app.compat.ContextPermissions;
import app.facebook.glue.AuthCallback;
import app.facebook.login.LoginController;
import app.http.NetworkClient;
import app.http.NetworkClientFactory;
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
    public final Object target;
    public final int actionId;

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
                OrderDialogHost orderDialogHost = (OrderDialogHost) owner;
                orderDialogHost.popup.dismiss();
                orderDialogHost.rootView.setVisibility(4);
                Intent intent = new Intent(orderDialogHost.context, OrderRecords.class);
                String gameId = orderDialogHost.prefs.getString("GameID", "");
                orderDialogHost.pendingUrl = gameId;
                intent.putExtra("GAME_ID", gameId);
                ((Activity) orderDialogHost.context).startActivityForResult(intent, 1);
                return;
            case 1:
                final QuestionFragment questionFragment = (QuestionFragment) owner;
                String titleContent = questionFragment.titleInput.getText().toString();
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
                    Toast.makeText(questionFragment.getActivity(), questionFragment.getStringByName("subject_null"), 1).show();
                    return;
                } else {
                    // Android 13+ asks for media images, older versions for external storage
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ContextPermissions.checkSelfPermission(questionFragment.getActivity(), "android.permission.READ_MEDIA_IMAGES") != 0) {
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
                        boolean permissionRequested;
                        if (Build.VERSION.SDK_INT > 29) {
                            if (ContextPermissions.checkSelfPermission(questionFragment.requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                ActivityCompat.requestPermissions(questionFragment.requireActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                permissionRequested = true;
                            } else {
                                permissionRequested = false;
                            }
                        } else {
                            if (ContextPermissions.checkSelfPermission(questionFragment.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                                    || ContextPermissions.checkSelfPermission(questionFragment.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                ActivityCompat.requestPermissions(questionFragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                permissionRequested = true;
                            } else {
                                permissionRequested = false;
                            }
                        }
                        if (permissionRequested) {
                            ActivityCompat.requestPermissions(questionFragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                            return;
                        }
                    } else if (ContextPermissions.checkSelfPermission(questionFragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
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
                    String language = questionFragment.preferences.getString("language", "zh-TW");
                    long timestamp = System.currentTimeMillis() / 1000;
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    if (!model.startsWith(manufacturer)) {
                        manufacturer = questionFragment.capitalize(manufacturer) + " " + model;
                    } else {
                        manufacturer = questionFragment.capitalize(model);
                    }
                    String encodedPhoneModel = URLEncoder.encode(manufacturer);
                    String encodedAccountId = URLEncoder.encode(accountId);
                    // Request signature: lower-case MD5 hex of account, uid, key, time and token
                    StringBuilder signBuilder = new StringBuilder();
                    signBuilder.append(encodedAccountId);
                    signBuilder.append(uid);
                    signBuilder.append("SIGN_KEY_PLACEHOLDER");
                    signBuilder.append(timestamp);
                    signBuilder.append(loginToken);
                    String signInput = signBuilder.toString();
                    String sign = "";
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("md5");
                        messageDigest.update(signInput.getBytes());
                        byte[] digest = messageDigest.digest();
                        StringBuilder hexBuilder = new StringBuilder();
                        for (int i = 0; i < digest.length; i++) {
                            hexBuilder.append(String.format("%02X", Byte.valueOf(digest[i])));
                        }
                        sign = hexBuilder.toString().toLowerCase();
                    } catch (Exception e) {
                    }
                    String endpointUrl = questionFragment.isDebug ? "https://test.support.example/auth_sdk/service_new/-1/" : "https://support.example/auth_sdk/service_new/-1/";
                    NetworkClient networkClient = NetworkClientFactory.create(questionFragment.requireActivity());
                    networkClient.setUrl(endpointUrl);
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
                            fileCopy.toString();
                            String filePath = fileCopy.get(index);
                            File file = new File(filePath);
                            networkClient.addFile(mimeType, file);
                            questionFragment.attachedFiles.size();
                            ArrayList<String> filesForLog = questionFragment.attachedFiles;
                            ArrayList<String> logCopy = new ArrayList<>(filesForLog);
                            logCopy.toString();
                            String logPath = logCopy.get(index);
                        }
                    }
                    networkClient.setTag("sendPostData");
                    networkClient.addField("AccID", encodedAccountId);
                    networkClient.addField("Uid", uid);
                    networkClient.addField("Token", loginToken);
                    networkClient.addField("timecall", String.valueOf(timestamp));
                    ApiCall<String> call = networkClient.addField("GameID", questionFragment.gameId)
                            .addField("ServerID", questionFragment.serverId)
                            .addField("PhoneModel", encodedPhoneModel)
                            .addField("SdkNo", questionFragment.versionCode)
                            .addField("Subject", questionFragment.titleInput.getText().toString())
                            .addField("Content", questionFragment.contentInput.getText().toString())
                            .addField("sign", sign)
                            .addField("Sort", questionFragment.selectedSort)
                            .addField("locale", language)
                            .asString();
                    CallbackDispatcher callback = new CallbackDispatcher(questionFragment, 0);
                    ((ResultFuture) call).setCallback(callback);
                    return;
                }
            case 2:
                AccountBind accountBind = (AccountBind) owner;
                int defaultInt = AccountBind.defaultInt;
                accountBind.getSharedPreferences("Preference", 0).edit().putString("PartID", "FaceBook").apply();
                accountBind.resultHandler = new AuthCallback();
                LoginController loginManager = LoginController.getInstance();
                accountBind.pendingDialog = loginManager;
                FacebookLoginCallback facebookSuccessHandler = new FacebookLoginCallback(accountBind);
                loginManager.registerCallback(accountBind.resultHandler, facebookSuccessHandler);
                List<String> permission = Arrays.asList("public_profile", "email");
                LoginController facebookLogin = accountBind.pendingDialog;
                facebookLogin.logIn(accountBind, permission);
                return;
            case 3:
                AccountManager accountManager = (AccountManager) owner;
                Intent bindIntent = new Intent();
                bindIntent.setClass(accountManager, AccountBind.class);
                accountManager.startActivity(bindIntent);
                accountManager.finish();
                return;
            default:
                sdk_service sdkService = (sdk_service) owner;
                FragmentTransaction transaction = sdkService.getSupportFragmentManager().beginTransaction();
                int visibility = sdkService.historyLayout.getVisibility();
                QuestionFragment serviceFragment = sdkService.serviceFragment;
                if (serviceFragment != null) {
                    transaction.hide(serviceFragment);
                }
                QuestionListFragment listFragment = sdkService.questionFragment;
                if (listFragment != null) {
                    transaction.hide(listFragment);
                }
                transaction.commit();
                sdkService.adapter.reset();
                sdkService.loadHistory();
                return;
        }
    }
}
