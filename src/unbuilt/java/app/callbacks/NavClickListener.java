/*
 * Serves as the click listener for three screens, chosen by action. Action 0 opens sdk_service
 * from the game home screen, passing game id, server id and character name reloaded from
 * preferences. Action 1 shows a progress view and posts a HistoryDetailRunnable on the fragment's
 * handler. Any other value opens ChangePwd from AccountManager and closes that screen. The target
 * must be the type the action expects, or the cast throws.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.sdk_service;

public final class NavClickListener implements View.OnClickListener {
   /**
    * 0 and 1 select fixed cases; every other value uses the AccountManager case.
    */
   public final int action;
   public final Object target;

   public NavClickListener(Object target, int action) {
       this.action = action;
       this.target = target;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(final View view) {
       switch (this.action) {
           case 0:
               {
                   final GameHomeActivity gameHomeActivity = (GameHomeActivity) this.target;
                   final ModuleHolder mModuleHolder = gameHomeActivity.moduleHolder;
                   if (mModuleHolder != null) {
                       // Releases the held module, if any, before leaving the home screen.
                       mModuleHolder.release();
                   }
                   gameHomeActivity.popupDialog.dismiss();
                   // 4 is View.INVISIBLE, so the menu button keeps its layout space.
                   gameHomeActivity.menuButton.setVisibility(4);
                   final Activity activity = gameHomeActivity.activity;
                   final Intent intent2 = new Intent(activity, sdk_service.class);
                   final SharedPreferences preferences = gameHomeActivity.preferences;
                   // Missing keys give "". The values are stored on the activity and then copied
                   // into the extras.
                   gameHomeActivity.gameId = preferences.getString("GameID", "");
                   gameHomeActivity.serverId = preferences.getString("server_id", "");
                   gameHomeActivity.characterName = preferences.getString("chaname", "");
                   intent2.putExtra("GAME_ID", gameHomeActivity.gameId);
                   intent2.putExtra("server_id", gameHomeActivity.serverId);
                   intent2.putExtra("chaname", gameHomeActivity.characterName);
                   // Request code 1 lets the home activity recognise the result from sdk_service.
                   activity.startActivityForResult(intent2, 1);
                   return;
               }
           case 1:
               {
                   final HistoryDetailFragment historyDetailFragment = (HistoryDetailFragment) this.target;
                   // 0 is View.VISIBLE. The runnable is posted rather than run, so the progress
                   // view shows before the handler processes it.
                   historyDetailFragment.progressView.setVisibility(0);
                   historyDetailFragment.handler.post(new HistoryDetailRunnable(historyDetailFragment, 0));
                   return;
               }
           default:
               {
                   final AccountManager accountManager = (AccountManager) this.target;
                   String tag = AccountManager.TAG;
                   accountManager.getClass();
                   final Intent intent = new Intent();
                   intent.setClass(accountManager, ChangePwd.class);
                   accountManager.startActivity(intent);
                   // Finishing after the start means ChangePwd takes the place of AccountManager
                   // in the back stack.
                   accountManager.finish();
                   return;
               }
       }
    }
}
