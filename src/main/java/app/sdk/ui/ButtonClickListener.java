/*
 * Dispatches simple button actions by code. Code 0 clears the reply text of the history detail
 * fragment, 1 and 3 run back navigation on their screens, and 2 requests a serial number for the
 * reward chosen in the reward page spinner. Any other code flips the toggle state of the reward ad
 * object, and, as in ActionClickListener, the target must be the type its branch casts to.
 */
package app.sdk.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.RewardPage;
import com.velmerex.softstarsdk.sdk_service;

import java.net.URLEncoder;

import app.dispatch2.RewardResponseHandler;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRewardAd;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;


    public ButtonClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                ((HistoryDetailFragment) target).contentEdit.setText(null);
                break;
            }

            case 1: {
                ((ChangePwd) target).onBackPressed();
                break;
            }
            case 2: {
                RewardPage rewardPage = (RewardPage) target;

                // The progress dialog reads "fetching serial number" with a please-wait message.
                // It is kept on the page rather than in a local, so it stays reachable after
                // onClick returns.
                rewardPage.progressDialog = ProgressDialog.show(rewardPage, "取得序號中", "請稍候");
                final String uid = rewardPage.getUid();
                final String accountId = rewardPage.getAccountId();
                final String token = rewardPage.getToken();
                // codeList must line up with the spinner items. With nothing selected the position
                // is -1 and get throws.
                final String selectedQuantity = (String) rewardPage.codeList.get(rewardPage.rewardSpinner.getSelectedItemPosition());
                final long currentTimeSeconds = System.currentTimeMillis() / 1000L;
                final String secret = "YOUR_SIGN_SECRET";
                final String encodedAccountId = URLEncoder.encode(accountId);
                // The signature uses the same layout as ActionClickListener (encoded id, uid,
                // secret, seconds, token), hashed by HistoryDetailFragment.md5.
                final String signatureInput = encodedAccountId + uid + secret + String.valueOf(currentTimeSeconds) + token;
                final String sign = HistoryDetailFragment.md5(signatureInput);
                rewardPage.serviceUrl = rewardPage.debugMode ?
                        "https://staging.gameapi.example/auth_sdk/GetSerNum/" :
                        "https://gameapi.example/auth_sdk/GetSerNum/";
                // This endpoint takes no path suffix, so GameID and ServerID travel as form body
                // fields.
                Builders.Any.B networkClient = Ion.with(rewardPage).load(rewardPage.serviceUrl);
                networkClient.setBodyParameter("AccID", encodedAccountId);
                networkClient.setBodyParameter("Uid", uid);
                networkClient.setBodyParameter("Token", token);
                ResponseFuture<String> request = networkClient.setBodyParameter("ServerID", rewardPage.serverId)
                        .setBodyParameter("timecall", String.valueOf(currentTimeSeconds))
                        .setBodyParameter("GameID", rewardPage.gameId)
                        .setBodyParameter("SerID", selectedQuantity)
                        .setBodyParameter("sign", sign)
                        .asString();
                request.setCallback(new RewardResponseHandler(rewardPage));
                break;
            }
            case 3: {
                ((sdk_service) target).onBackPressed();
                break;
            }
            default: {
                AdfurikunRewardAd adfurikunRewardAd = (AdfurikunRewardAd) target;
                // XOR with true negates the boolean, so true becomes false and false becomes true.
                adfurikunRewardAd.updateToggleState(adfurikunRewardAd.toggleState ^ true);
                break;
            }
        }
    }
}
