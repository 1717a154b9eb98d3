/*
 * Click handler whose action picks the target type. Action 0 closes the game home popup, hides its
 * menu view and opens AccountManager for a result with request code 1. Any other action runs a
 * guarded call chain on the target.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velmerex.softstarsdk.AccountManager;

public final class PopupClickListener implements View.OnClickListener {
   public final int action;
   public final View view;

   public PopupClickListener(View view, int action) {
      this.action = action;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      switch(this.action) {
      case 0:
         GameHomeActivity home = (GameHomeActivity)this.view;
         home.popupWindow.dismiss();
         // 4 is View.INVISIBLE, so the menu keeps its layout space while hidden.
         home.menuView.setVisibility(4);
         Activity activity = home.activity;
         activity.startActivityForResult(new Intent(activity, AccountManager.class), 1);
         return;
      default:
         com.elvovia.ad.u_2 adView = (com.elvovia.ad.u_2)this.view;
         int adFlag = com.elvovia.ad.u_2.s;
         try {
            com.elvovia.ad.u_2.a_2 listener = adView.p;
            boolean shouldPost = adView.d.b;
            com.elvovia.ad.f0_2 controller = (com.elvovia.ad.f0_2)listener;
            // The chain runs only while p's flag is false and w is set, and it posts the follow-up
            // runnable only when d.b was true; any Throwable goes to the handler.
            if (!controller.p.get()) {
               com.elvovia.ad.d_2 player = controller.k;
               if (player.w != null) {
                  player.p();
                  if (shouldPost) {
                     player.f.post(new com.elvovia.ad.f_2(player));
                  }
               }
            }
         } catch (Throwable e) {
            com.elvovia.ad.z_2.a(e);
         }
         return;
      }
   }
}
