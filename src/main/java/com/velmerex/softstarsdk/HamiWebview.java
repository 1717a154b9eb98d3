/*
 * Opens a web page in a WebView for the current player. onCreate takes the game and server ids
 * from the starting intent. It then picks a Guid from preferences by login type and reads the
 * stored character name. It configures the WebView and loads a URL built from those values after
 * passing it through AnalyticsApplication.redirect. Finally it wires a HamiWebViewClient and a
 * listener for the cancel button.
 */
package com.velmerex.softstarsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.sdk.ui.HamiWebViewClient;
import app.sdk.ui.NavigationClickListener;

public class HamiWebview extends Activity {
    public static final int REQUEST_CODE;
    public SharedPreferences preferences;
    public String guid;
    public String chaId;
    public WebView webView;
    public Button cancelButton;
    public String gameId;
    public String serverId;

    static {
        REQUEST_CODE = 0;
    }

    public HamiWebview() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        int hami = this.getResources().getIdentifier("hami", "layout", this.getPackageName());
        this.setContentView(hami);
        // The starting intent must carry extras, because getExtras returns null when there are
        // none.
        Bundle extras = this.getIntent().getExtras();
        this.gameId = extras.getString("GAME_ID");
        this.serverId = extras.getString("server_id");
        String uid = "";
        this.preferences = this.getSharedPreferences("Preference", MODE_PRIVATE);
        int login_type = this.preferences.getInt("LoginType", 0);
        // Login type 4 reads "Guid", 0, 3 and 6 share "Guid_0", and 7, 10 and 13 use their
        // suffixed keys. Any other type keeps the empty string, so the page is requested with an
        // empty Guid.
        if (login_type == 4) {
            uid = this.preferences.getString("Guid","");
        } else if (login_type == 0 || login_type == 3 || login_type == 6) {
            uid = this.preferences.getString("Guid_0","");
        } else if (login_type == 7) {
            uid = this.preferences.getString("Guid_7","");
        } else if (login_type == 10) {
            uid = this.preferences.getString("Guid_10","");
        } else if (login_type == 13) {
            uid = this.preferences.getString("Guid_13","");
        }

        this.guid = uid;
        this.preferences = this.getSharedPreferences("Preference", MODE_PRIVATE);
        this.chaId = this.preferences.getString("Chaname", "");
        this.webView = this.findViewById(this.getResources().getIdentifier("mWebview", "id", this.getPackageName()));
        this.cancelButton = this.findViewById(this.getResources().getIdentifier("btnCancel", "id", this.getPackageName()));
        // Passing true also removes cached disk files, so each opening fetches the page again.
        this.webView.clearCache(true);
        // Overview mode combined with a wide viewport fits the page width to the screen. Zoom
        // stays available through gestures while the on-screen zoom buttons are hidden.
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(AnalyticsApplication.redirect(Uri.parse("https://mmm-dev.publisher.example/ExternalReward/Hami/index/" + this.gameId + "?Guid=" + this.guid + "&ServerID=" + this.serverId + "&ChaID=" + this.chaId)).toString());
        this.webView.setWebViewClient(new HamiWebViewClient(this));
        this.cancelButton.setOnClickListener(new NavigationClickListener(this, 5));
    }
}
