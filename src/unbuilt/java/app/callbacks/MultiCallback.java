/*
 * Routes several unrelated asynchronous results through one class, chosen by the kind code and
 * target object given at construction. As an activity-result callback, it turns a list of picked
 * content URIs into file paths on a HistoryDetailFragment (kind 1) or an AttachmentFragment (any
 * other kind). It then applies a count warning and a cumulative size limit before showing the file
 * names. As a Facebook login callback, it reports cancel and error to an AccountBind target and,
 * on success, sends a Graph request for "me". As a response callback, it parses an auth reply and
 * either starts a billing connection on a CheckPurchase target or stops that service.
 */
package app.callbacks;

import android.content.ComponentCallbacks;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import v4.FacebookCallback;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.velmerex.softstarsdk.AccountBind;
import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.CheckPurchase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import util.StringUtils;

/**
 * Each callback method casts target to the type its path needs, so an instance works only for the
 * callbacks that match the target it was built with.
 */
public final class MultiCallback implements FacebookCallback<v5.LoginOutcome>, ActivityResultCallback, FutureCallback<String> {
    /**
     * Read only by onActivityResult to pick the fragment type; the login and response callbacks
     * ignore it.
     */
    public final int kind;
    /**
     * Shared owner object, cast to HistoryDetailFragment, AttachmentFragment, AccountBind or
     * CheckPurchase depending on which callback runs.
     */
    public final Object target;

    public MultiCallback(ComponentCallbacks target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 1 -> {
                List<Uri> uriList = (List<Uri>) result;
                Objects.toString(uriList);
                HistoryDetailFragment fragment = (HistoryDetailFragment) target;
                int size;
                String fname = "";
                // A fresh list replaces the fragment's previous selection, so paths from earlier
                // picks never carry over into this one.
                fragment.filePaths = new ArrayList<>();
                fragment.filePaths.clear();
                for (int i = 0; i < uriList.size(); i++)
                    fragment.filePaths.add(HistoryDetailFragment.getPath(fragment.getContext(), (Uri) uriList.get(i)));
                fragment.filePaths.toString();
                // More than four files records the count, hides the name view and shows the sp_4
                // toast; the paths are kept and the size check below still runs on them.
                if (fragment.filePaths.size() > 4) {
                    fragment.fileCount = fragment.filePaths.size();
                    fragment.fileNamesView.setText(null);
                    fragment.fileNamesView.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(), fragment.getStringByName("sp_4"), Toast.LENGTH_LONG).show();
                }
                //檔案大小是否超過5mb
                fragment.totalSizeMb = 0L;
                // Each file's length is floored to whole megabytes before it is added. For
                // example, files of 3.9 MB and 2.9 MB add 3 + 2 = 5, which does not exceed 5; a
                // further 1 MB file makes 6 and triggers the reset.
                for (int i = 0; i < fragment.filePaths.size(); i++) {
                    fragment.totalSizeMb += ((new File(new ArrayList<>(fragment.filePaths).get(i)).length() / 1024) / 1024);
                    if (fragment.totalSizeMb > 5) {
                        // Going over the limit discards every selected path, not only the last
                        // one, so the naming loop below sees an empty list and the view stays
                        // hidden.
                        fragment.filePaths = new ArrayList<>();
                        fragment.fileNamesView.setText(null);
                        fragment.fileNamesView.setVisibility(View.GONE);
                        Toast.makeText(fragment.getActivity(), fragment.getStringByName("sp_5"), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // With exactly one path, the name is the text after its last slash, with no
                // newline. With several paths, each name is appended followed by a newline:
                // /a/x.png and /b/y.pdf give "x.png\ny.pdf\n".
                for (size = 0; size < fragment.filePaths.size(); size++)
                    fname = fragment.filePaths.size() == 1 ? fragment.filePaths.get(size).substring(fragment.filePaths.get(size).lastIndexOf("/") + 1) : StringUtils.newBuilder(fname).append(fragment.filePaths.get(size).substring(fragment.filePaths.get(size).lastIndexOf("/") + 1)).append("\n").toString();
                // An empty name string means no path survived, so the hidden state set above is
                // left as it is.
                if (!fname.equals("")) {
                    fragment.fileNamesView.setVisibility(View.VISIBLE);
                    fragment.fileNamesView.setText(fname);
                }
            }
            // Same steps as kind 1, applied to an AttachmentFragment using that class's own
            // getPath.
            default -> {
                List<Uri> uri = (List<Uri>) result;
                Objects.toString(uri);
                AttachmentFragment fragment = (AttachmentFragment) target;
                int size;
                String fname = "";
                fragment.filePaths = new ArrayList<>();
                fragment.filePaths.clear();
                for (int i = 0; i < uri.size(); i++) {
                    fragment.filePaths.add(AttachmentFragment.getPath(fragment.getContext(), (Uri) uri.get(i)));
                }
                fragment.filePaths.toString();
                if (fragment.filePaths.size() > 4) {
                    fragment.fileCount = fragment.filePaths.size();
                    fragment.fileNamesView.setText(null);
                    fragment.fileNamesView.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(), fragment.getStringByName("sp_4"), Toast.LENGTH_LONG).show();
                }
                //檔案大小是否超過5mb
                fragment.totalSizeMb = 0L;
                for (int i = 0; i < fragment.filePaths.size(); i++) {
                    fragment.totalSizeMb += ((new File(new ArrayList<>(fragment.filePaths).get(i)).length() / 1024) / 1024);
                    if (fragment.totalSizeMb > 5) {
                        fragment.filePaths = new ArrayList<>();
                        fragment.fileNamesView.setText(null);
                        fragment.fileNamesView.setVisibility(View.GONE);
                        Toast.makeText(fragment.getActivity(), fragment.getStringByName("sp_5"), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                for (size = 0; size < fragment.filePaths.size(); size++)
                    fname = fragment.filePaths.size() == 1 ? fragment.filePaths.get(size).substring(fragment.filePaths.get(size).lastIndexOf("/") + 1) : StringUtils.newBuilder(fname).append(fragment.filePaths.get(size).substring(fragment.filePaths.get(size).lastIndexOf("/") + 1)).append("\n").toString();
                if (!fname.equals("")) {
                    fragment.fileNamesView.setVisibility(View.VISIBLE);
                    fragment.fileNamesView.setText(fname);
                }
            }
        }
    }

    @Override
    public void onSuccess(v5.LoginOutcome loginResult) {
        // Requests the Graph "me" node with the token from the login result. The reply is handed
        // to a GraphResponseHandler that holds this callback, with code 0.
        GraphRequest request = new GraphRequest(loginResult.accessToken, "me", null, null, new v4.GraphCallbackWrapper(new GraphResponseHandler(this, 0)), 32);
        request.d();
    }

    @Override
    public void onCancel() {
        // A cancelled login shows the fb_login title with the cancel message on the AccountBind
        // target.
        Object obj = target;
        ((AccountBind)obj).showAlert(((AccountBind)obj).getStringByName("fb_login"), ((AccountBind)obj).getStringByName("cancel"));
    }

    @Override
    public void onError(FacebookException fbException) {
        // An authorization failure clears the current Facebook session when a token exists. Every
        // error, authorization or not, then shows the same fb_bind/fb_diff alert.
        if (fbException instanceof FacebookAuthorizationException) {
            if (AccessToken.Companion.getCurrentAccessToken() != null)
                v5.FacebookLogin.getInstance().logOut();
        }
        AccountBind bind = ((AccountBind)target);
        bind.showAlert(bind.getStringByName("fb_bind"), bind.getStringByName("fb_diff"));
    }

    @Override
    public void onCompleted(Exception exception, String obj) {
        String result = obj;

        try {
            // Expects a JSON text whose auth field holds an integer string. A missing field or a
            // non-numeric auth throws into the catch below, which stops the CheckPurchase service.
            JSONObject jsonObject = new JSONObject(result);
            String auth = jsonObject.getString("auth");
            if (Integer.parseInt(auth) == 1) {
                jsonObject.getString("desc");
                CheckPurchase checkPurchase = ((CheckPurchase)target);
                // The billing client is built only when none exists; a later auth 1 reply while a
                // client is present changes nothing.
                if (checkPurchase.billingClient == null) {
                    BillingClient.Builder builder = BillingClient.newBuilder(((CheckPurchase)target));
                    builder.enablePendingPurchases();
                    // The CheckPurchase callback becomes the billing listener, and a
                    // CheckPurchaseListener wrapping this object receives the connection setup
                    // result.
                    builder.setListener(checkPurchase.callback);
                    checkPurchase.billingClient = builder.build();
                    checkPurchase.billingClient.startConnection(new CheckPurchaseListener(this));
                }
            } else if (Integer.parseInt(auth) == 0) {
                jsonObject.getString("desc");
                ((CheckPurchase)target).stopSelf();
            }
        } catch (Exception ex) {
            ex.toString();
            ((CheckPurchase)target).stopSelf();
        }

    }

    /**
     * Kind 4 falls to the default branch of onActivityResult, and the target here is an empty
     * ConcurrentHashMap rather than a component.
     */
    public MultiCallback() {
        this.kind = 4;
        this.target = new ConcurrentHashMap<>();
    }
}
