/*
 * Shared click handler whose integer action picks both the behavior and the type that the target
 * is cast to. Action 2 treats the target as an InstantLogin screen: it sets the matching first-run
 * flag to false, broadcasts the guid and token as a login success inside the app, and closes the
 * screen. Every other action treats the target as an sdk_service activity and shows its report
 * fragment in the history container.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.sdk.ui.HistoryDetailFragment;
import app.sdk.ui.ReportFragment;

import com.velmerex.softstarsdk.InstantLogin;
import com.velmerex.softstarsdk.sdk_service;

public final class MenuClickListener implements View.OnClickListener {
   /**
    * Any value other than 2 reaches the default branch, so the target must match the cast made
    * there.
    */
   public final int action;
   public final KeyEvent.Callback target;

   public MenuClickListener(KeyEvent.Callback target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 2:
         InstantLogin login = (InstantLogin)this.target;
         SharedPreferences prefs;
         SharedPreferences.Editor editor;
         // Only login types 4, 10 and 13 clear a flag, each under its own key; any other type, or
         // no stored type (read as 0), goes straight to the broadcast.
         if (login.prefs.getInt("LoginType", 0) == 4) {
            prefs = login.prefs;
            editor = prefs.edit();
            editor.putBoolean("firstRunFB", false).apply();
         } else if (login.prefs.getInt("LoginType", 0) == 10) {
            prefs = login.prefs;
            editor = prefs.edit();
            editor.putBoolean("firstRunGoogle", false).apply();
         } else if (login.prefs.getInt("LoginType", 0) == 13) {
            prefs = login.prefs;
            editor = prefs.edit();
            editor.putBoolean("firstRunSteam", false).apply();
         }

         Intent intent = new Intent();
         intent.putExtra("Guid", login.guid);
         intent.putExtra("Token", login.token);
         intent.setAction(InstantLogin.loginSuccessAction);
         intent.setPackage(login.getPackageName());
         login.sendBroadcast(intent);
         login.finish();
         return;
      default:
         sdk_service service = (sdk_service)this.target;
         int flag = sdk_service.defaultFlag;
         Bundle arguments = new Bundle();
         arguments.putString("GAME_ID", service.gameId);
         arguments.putString("server_id", service.serverId);
         FragmentTransaction transaction = service.getSupportFragmentManager().beginTransaction();
         // The report fragment is created once and kept on the service, so later clicks reuse the
         // same instance and only replace its arguments.
         if (service.historyFragment == null) {
            service.historyFragment = new ReportFragment();
         }

         service.historyFragment.setArguments(arguments);
         HistoryDetailFragment postFragment = service.postFragment;
         // When a post fragment exists, it is hidden first. The report fragment is added with a
         // back-stack entry only if it is not added yet, and it is then shown.
         if (postFragment != null) {
            transaction.hide(postFragment);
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

         transaction.commit();
         return;
      }
   }
}
