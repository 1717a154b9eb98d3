/*
 * Handles clicks for two kinds of activity, choosing behaviour by the action code fixed at
 * construction. Code 0 treats the activity as an account-binding screen and replaces its content
 * with a JavaScript-enabled WebView showing a sign-in page. Any other code treats it as a payment
 * screen, broadcasts a cancelled result and closes it.
 */
package app.dispatch2;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.BaseActivity;
import com.velmerex.softstarsdk.softstarPayment;

public final class BindClickListener implements View.OnClickListener {
    public final int action;
    public final BaseActivity activity;

    public BindClickListener(BaseActivity baseActivity, int action) {
        this.action = action;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BaseActivity baseActivity = this.activity;
        switch (action) {
            case 0:
                int defaultFlag = AccountBind.DEFAULT_FLAG;
                // The cast throws ClassCastException if code 0 is paired with any other activity
                // type, so callers must match the code to the activity.
                AccountBind accountBind = (AccountBind) baseActivity;
                WebView webView = new WebView(accountBind);
                // The view is stored on the activity, and the later steps read it back from that
                // field.
                accountBind.webView = webView;
                webView.getSettings().setJavaScriptEnabled(true);
                accountBind.setContentView(accountBind.webView);
                // Steam OpenID sign-in page
                accountBind.webView.loadUrl("https://steamcommunity.com/openid/login?openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select&openid.identity=http://specs.openid.net/auth/2.0/identifier_select&openid.mode=checkid_setup&openid.ns=http://specs.openid.net/auth/2.0&openid.realm=https://portal.example&openid.return_to=https://portal.example/signin/");
                accountBind.webView.setWebViewClient(new OAuthWebViewClient(accountBind));
                return;
            default:
                Intent intent = new Intent();
                intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"Payment has been cancelled.\"}");
                intent.setAction(softstarPayment.PAYMENT_RESULT_ACTION);
                softstarPayment softstarpayment = (softstarPayment) baseActivity;
                // setPackage limits delivery to receivers inside this app's own package.
                intent.setPackage(softstarpayment.getPackageName());
                softstarpayment.sendBroadcast(intent);
                softstarpayment.finish();
                return;
        }
    }
}
