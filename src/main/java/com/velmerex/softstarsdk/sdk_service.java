/*
 * Customer-service screen that lists the user's past questions and refreshes that list from the
 * server. onCreate sets up an immersive full-screen window and inflates the history layout into
 * the "servicelayout" frame. It also connects a RecyclerView to a ServiceAdapter backed by the
 * questions list and attaches listener objects to the buttons. onResume calls loadHistory, so the
 * list is requested on first display and again each time the activity returns to the foreground.
 * loadHistory signs the stored login identity the same way the reward screen does and posts it to
 * the service list endpoint. The reply goes to a ServerResponseHandler. onBackPressed closes the
 * detail fragment and reloads the history instead of finishing, when that fragment is showing.
 */
package com.velmerex.softstarsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;
import app.callbacks.ServiceAdapter;
import app.callbacks3.ResultHandler;
import app.callbacks3.ServerResponseHandler;
import app.sdk.ui.ButtonClickListener;
import app.sdk.ui.ClickActionListener;
import app.sdk.ui.HistoryDetailFragment;
import app.sdk.ui.LoginClickListener;
import app.sdk.ui.ReportFragment;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class sdk_service extends BaseActivity implements ConfirmCallback {

    public String gameId;
    public String serverId;

    public ArrayList questions;
    public ArrayList categories;
    public ArrayList replies;
    public ArrayList statuses;
    public ArrayList attachments;
    public ArrayList tags;

    public LinkedHashMap parameterMap;

    public View historyView;
    public static final int defaultFlag = 0;
    public MessageDialog alertDialog;

    @Override
    public final void confirm() {
        this.alertDialog.dismiss();
    }

    public RecyclerView questionList;
    public TextView noHistoryView;
    public Button historyButton;
    public ReportFragment historyFragment;
    public HistoryDetailFragment postFragment;
    public ServiceAdapter questionAdapter;
    public int layHistoryId;

    public String serviceUrl;

    /**
     * Evaluated once per instance and used by loadHistory to choose between the test and live
     * endpoints.
     */
    public final boolean debugMode = AnalyticsApplication.isTestMode();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);

        // Immersive sticky mode hides the status and navigation bars and lets content lay out
        // behind them. Bars revealed by a swipe hide again on their own.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        this.getWindow().getDecorView().setSystemUiVisibility(flags);

        this.setContentView(this.getResources().getIdentifier("customservice", "layout", this.getPackageName()));
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        this.getWindow().setLayout(-1, -1);

        this.setFinishOnTouchOutside(false);

        final int layRewardId = this.getResources().getIdentifier("btnNewPost", "id", this.getPackageName());
        final int layReplyId = this.getResources().getIdentifier("btnHistory", "id", this.getPackageName());

        final int serService = this.getResources().getIdentifier("servicelayout", "id", this.getPackageName());

        final int closeId = this.getResources().getIdentifier("closeBtn", "id", this.getPackageName());

        final Button closeButton = (Button) this.findViewById(closeId);
        // The close button is optional. The new-post and history buttons are used without a null
        // check.
        if (closeButton != null) {
            closeButton.setOnClickListener(new ButtonClickListener(this, 3));
        }

        final int layIdHistory = this.getResources().getIdentifier("historydatalayout", "layout", this.getPackageName());
        this.layHistoryId = this.getResources().getIdentifier("layHistory", "id", this.getPackageName());
        final FrameLayout lay = (FrameLayout) findViewById(serService);

        // With attachToRoot true, inflate returns the root FrameLayout, not the inflated child, so
        // historyView is that frame. The two lookups below search inside it.
        this.historyView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layIdHistory, lay, true);

        final int questionListId = this.getResources().getIdentifier("questionlist", "id", this.getPackageName());
        final int noHistoryId = this.getResources().getIdentifier("noHistory", "id", this.getPackageName());
        this.questionList = (RecyclerView) this.historyView.findViewById(questionListId);
        this.noHistoryView = (TextView) this.historyView.findViewById(noHistoryId);
        final Button newPostButton = (Button) findViewById(layRewardId);
        this.historyButton = (Button) findViewById(layReplyId);

        Bundle bundle = this.getIntent().getExtras();
        this.gameId = bundle.getString("GAME_ID");
        this.serverId = bundle.getString("server_id");

        final SharedPreferences prefs = this.getSharedPreferences("Preference", 0);

        // Fresh lists on every create; the adapter below is backed by questions.
        questions = new ArrayList();
        categories = new ArrayList();
        replies = new ArrayList();
        attachments = new ArrayList();
        statuses = new ArrayList();
        tags = new ArrayList();
        this.parameterMap = new LinkedHashMap();

        // On a newly created activity this field is still null, so onCreate builds a new adapter
        // around questions.
        if(questionAdapter != null) {
            questionAdapter.clearItems();
        }
        else {
            questionAdapter = new ServiceAdapter(this, questions);
        }

        // Create a vertical linear layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionList.setLayoutManager(layoutManager);
        questionList.setAdapter(questionAdapter);
        questionAdapter.notifyDataSetChanged();

        // The adapter's listener is set after the adapter is attached to the RecyclerView.
        questionAdapter.listener = new ResultHandler(this,8);

        newPostButton.setOnClickListener(new LoginClickListener(this, 7));
        this.historyButton.setOnClickListener(new ClickActionListener(this, 4));

        // Takes the text before the first underscore, then the part after the first colon.
        // "v:3.1_b" gives "v:3.1" and then "3.1"; a value with no colon gives an empty string.
        final String siVersion = prefs.getString("Version", "").split("_")[0];
        final String versionString = siVersion.contains(":") ? siVersion.split(":", -1)[1] : "";

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreate and on every later resume, so the list is requested again each time
        // the screen comes back.
        loadHistory();
    }

    /**
     * Reads uid, account id and token with the same LoginType mapping the other screens use.
     * LoginType 7, for example, reads Uid_7, AccID_7 and Token_7, and unlisted types read the "_0"
     * keys.
     */
    public final void loadHistory() {
        String uid = "";
        SharedPreferences prefs = this.getSharedPreferences("Preference", MODE_PRIVATE);
        switch (prefs.getInt("LoginType", 0)) {
            case 4: {
                uid = prefs.getString("Uid", "");
                break;
            }
            case 7: {
                uid = prefs.getString("Uid_7", "");
                break;
            }
            case 10: {
                uid = prefs.getString("Uid_10", "");
                break;
            }
            case 13: {
                uid = prefs.getString("Uid_13", "");
                break;
            }
            default: {
                uid = prefs.getString("Uid_0", "");
                break;
            }
        }

        String accountId = "";
        String token = "";
        SharedPreferences prefs2 = this.getSharedPreferences("Preference", MODE_PRIVATE);
        switch (prefs2.getInt("LoginType", 0)) {
            case 4: {
                accountId = prefs2.getString("AccID", "");
                break;
            }
            case 7: {
                accountId = prefs2.getString("AccID_7", "");
                break;
            }
            case 10: {
                accountId = prefs2.getString("AccID_10", "");
                break;
            }
            case 13: {
                accountId = prefs2.getString("AccID_13", "");
                break;
            }
            default: {
                accountId = prefs2.getString("AccID_0", "");
                break;
            }
        }

        SharedPreferences prefs3 = this.getSharedPreferences("Preference", MODE_PRIVATE);
        switch (prefs3.getInt("LoginType", 0)) {
            case 4: {
                token = prefs3.getString("Token", "");
                break;
            }
            case 7: {
                token = prefs3.getString("Token_7", "");
                break;
            }
            case 10: {
                token = prefs3.getString("Token_10", "");
                break;
            }
            case 13: {
                token = prefs3.getString("Token_13", "");
                break;
            }
            default: {
                token = prefs3.getString("Token_0", "");
                break;
            }
        }

        String gameID = this.gameId;
        long timeStamp = System.currentTimeMillis() / 1000;
        String timeCallsStr = String.valueOf(timeStamp);

        // Falls back to "zh-TW" when no language has been stored.
        String locale = this.getSharedPreferences("Preference", MODE_PRIVATE).getString("language", "zh-TW");
        String keyStr = "YOUR_SERVICE_SIGN_KEY";
        String sign = "";
        String accountId2 = URLEncoder.encode(accountId);
        //accountID+uid+key+timecall+TokenStr
        String Check = accountId2 + uid + keyStr + timeStamp + token;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(Check.getBytes());
            final byte[] noHack = md5.digest();
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < noHack.length; i++)
                stringBuilder.append(String.format("%02X", noHack[i]));
            // Each byte becomes two hex digits and the result is lowercased, giving 32 characters.
            // If hashing throws, sign stays empty.
            sign = stringBuilder.toString().toLowerCase();
        } catch (Exception e) {}

        if(this.debugMode) {
            this.serviceUrl = "https://test.gameapi.example/auth_sdk/service_list/";
        } else {
            this.serviceUrl = "https://gameapi.example/auth_sdk/service_list/";
        }
        Builders.Any.B requestBuilder = Ion.with(this).load(serviceUrl);
        // Tagging the request with a group lets Ion cancel all "getHistoryData" requests together.
        requestBuilder.group("getHistoryData");
        ResponseFuture<String> pendingRequest = requestBuilder
                .setBodyParameter("AccID", accountId2)
                .setBodyParameter("Uid", uid)
                .setBodyParameter("Token", token)
                .setBodyParameter("timecall", timeCallsStr)
                .setBodyParameter("GameID", gameID)
                .setBodyParameter("sign", sign)

                .setBodyParameter("locale", locale)

                .asString();
        ServerResponseHandler object = new ServerResponseHandler(this, 6);
        // The reply is handled asynchronously, so loadHistory returns before the list is filled.
        pendingRequest.setCallback(object);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Above API 28, a denial shows a dialog built from string resources looked up by
                // name. The toast below shows as well.
                if (Build.VERSION.SDK_INT > 28) {
                    if (grantResults.length > 0 && grantResults[0] == 0) {
                        grantResults.toString();
                    } else {
                        grantResults.toString();
                        final String title = this.getStringByName("permission_need");
                        final String message = this.getStringByName("open_setting");
                        this.alertDialog = new MessageDialog(this, title, message);
                        this.alertDialog.callback =  this;
                        this.alertDialog.show();
                    }
                }
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    int length = permissions.length;
                    permissions.toString();
                } else {
                    int length = permissions.length;
                    // Duration 0 is Toast.LENGTH_SHORT. This runs on a denial at any API level.
                    Toast.makeText(this, this.getStringByName("permission_denied"), 0).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Back pops the detail fragment and reloads the list only when that fragment is added and
        // visible. Either the history fragment is hidden, or it was never set. Every other case
        // falls through to finish().
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {

            int entryCount = getSupportFragmentManager().getBackStackEntryCount();

            if (entryCount != 0 && ((historyFragment != null) && (postFragment != null))) {
                // While the history fragment is visible, nothing is popped and the code reaches
                // finish().
                if (!historyFragment.isHidden()) {
                    postFragment.isHidden();
                } else if (!postFragment.isHidden()) {
                    if (postFragment.isAdded()) {
                        getSupportFragmentManager().popBackStack();
                        questionAdapter.clearItems();
                        // 清理原本顯示的資料 再重新從後台有拿資料進行刷新 列表顯示的樣子
                        loadHistory();

                        return;
                    }
                }
            }
            else if (entryCount != 0 && (historyFragment == null)) {
                if (postFragment.isAdded()) {
                    getSupportFragmentManager().popBackStack();
                    // Clearing before reloading keeps old rows from staying next to the rows the
                    // new request brings.
                    questionAdapter.clearItems();
                    loadHistory();
                    return;
                }
            }
        } else {
            getSupportFragmentManager().getBackStackEntryCount();
        }

        finish();
    }

}
