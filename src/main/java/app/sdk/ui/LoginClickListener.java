/*
 * Dispatches clicks for several screens by action code, casting the stored target to the screen
 * that code belongs to; View.OnCreateContextMenuListener serves as the field type because both
 * activities and fragments implement it. Code 0 clears the report fragment's form and its attached
 * files. Codes 2 and 3 go back from the bind and account screens, and code 6 shows the login
 * screen's contract dialog. Every other code brings the report fragment up inside the service
 * activity.
 */
package app.sdk.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.BaseActivity;
import com.velmerex.softstarsdk.sdk_login;
import com.velmerex.softstarsdk.sdk_service;

import java.util.ArrayList;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final View.OnCreateContextMenuListener target;

    public LoginClickListener(View.OnCreateContextMenuListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        View.OnCreateContextMenuListener target = this.target;
        switch (action) {
            case 0:
                {
                    // Reset the question form
                    ReportFragment fragment = (ReportFragment) target;
                    // The spinner returns to its first entry, and setting the text fields to null
                    // shows them as empty.
                    fragment.sortSpinner.setSelection(0);
                    fragment.titleInput.setText(null);
                    fragment.contentInput.setText(null);
                    fragment.filenameView.setText(null);
                    // 8 is View.GONE, so the cleared filename line takes no space; the 33 below is
                    // View.FOCUS_UP, which scrolls back to the top of the form.
                    fragment.filenameView.setVisibility(8);
                    fragment.scrollView.fullScroll(33);
                    ArrayList<String> imagePaths = fragment.attachedFiles;
                    // The list is emptied and then dropped, so afterwards the field is null rather
                    // than an empty list.
                    if (imagePaths != null) {
                        imagePaths.clear();
                        fragment.attachedFiles = null;
                    }
                    return;
                }
            case 2:
                {
                    BaseActivity activity = (AccountBind) target;
                    activity.onBackPressed();
                    return;
                }
            case 3:
                {
                    AccountManager manager = (AccountManager) target;
                    manager.onBackPressed();
                    return;
                }
            case 6:
                ((sdk_login) target).contractDialog.show();
                return;
            default:
                {
                    // Show the question fragment on top of the service fragment
                    sdk_service service = (sdk_service) target;
                    // The game and server IDs reach the fragment as arguments and are set again on
                    // every click.
                    Bundle bundle = new Bundle();
                    bundle.putString("GAME_ID", service.gameId);
                    bundle.putString("server_id", service.serverId);
                    FragmentTransaction transaction = service.getSupportFragmentManager().beginTransaction();
                    // The fragment is created once and cached on the activity, so repeated clicks
                    // reuse the same instance instead of stacking new ones.
                    if (service.historyFragment == null) {
                        service.historyFragment = new ReportFragment();
                    }
                    service.historyFragment.setArguments(bundle);
                    HistoryDetailFragment serviceFragment = service.postFragment;
                    // When a post fragment exists it is hidden, leaving only the report fragment
                    // visible; the fragment is added only the first time, and the back stack entry
                    // lets Back remove it again.
                    if (serviceFragment != null) {
                        transaction.hide(serviceFragment);
                        if (!service.historyFragment.isAdded()) {
                            transaction.add(service.layHistoryId, service.historyFragment, "QuestionLayoutFragment");
                            transaction.addToBackStack("QuestionLayoutFragment");
                        }
                        transaction.show(service.historyFragment);
                    } else if (!service.historyFragment.isAdded()) {
                        transaction.add(service.layHistoryId, service.historyFragment, "QuestionLayoutFragment");
                        transaction.addToBackStack("QuestionLayoutFragment");
                    } else {
                        transaction.show(service.historyFragment);
                    }
                    // commit() is asynchronous, so the transaction runs on a later pass of the
                    // main thread.
                    transaction.commit();
                    return;
                }
        }
    }
}
