/*
 * Single click handler for several screens, where the integer action picks what the untyped target
 * is cast to and what is done. Depending on the action, it closes a popup and restores saved
 * window coordinates, forwards to other handlers, starts the phone-bind flow, or copies a serial
 * number to the clipboard. By default it triggers back navigation on an sdk_service.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.RewardPage;
import com.velmerex.softstarsdk.sdk_service;

public final class ActionClickListener implements View.OnClickListener {
   public final int action;
   public final Object target;

   public ActionClickListener(Object target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         GameHomeActivity home = (GameHomeActivity)this.target;
         PopupWindow popupWindow = home.popupWindow;
         // The saved x and y are written back to the layout params only when a popup window
         // exists.
         if (popupWindow != null) {
            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = home.layoutParams;
            layoutParams.x = home.savedX;
            layoutParams.y = home.savedY;
         }
         return;
      case 1:
         // Actions 1 and 2 pass the target and the clicked view to static methods of the named
         // classes.
         com.applovin.impl.adview.activity.b.a_2.f((com.applovin.impl.adview.activity.b.a_2)this.target, view);
         return;
      case 2:
         com.applovin.impl.mediation.debugger.ui.testmode.a_2.b((com.applovin.impl.mediation.debugger.ui.testmode.a_2)this.target, view);
         return;
      case 3:
         com.elvovia.ad.u_2 adView = (com.elvovia.ad.u_2)this.target;
         int adFlag = com.elvovia.ad.u_2.s;
         // Any Throwable from this call chain is caught and handed to the handler, so it does not
         // escape the click.
         try {
            ((com.elvovia.ad.f0_2)adView.p).k.j();
         } catch (Throwable e) {
            com.elvovia.ad.z_2.a(e);
         }
         return;
      case 4:
         AccountBind bind = (AccountBind)this.target;
         int requestCode = AccountBind.bindRequestCode;
         // Opens PhoneLogin in bind mode for this game and finishes AccountBind, so back does not
         // return to it.
         Intent intent = new Intent();
         intent.putExtra("GameID", bind.gameId);
         intent.putExtra("Bind", true);
         intent.setClass(bind, PhoneLogin.class);
         bind.startActivity(intent);
         bind.finish();
         return;
      case 5:
         RewardPage page = (RewardPage)this.target;
         if (page.serialNumberView.getText().toString() != null) {
            // Copies the serial number text shown on the page as plain text under the label
            // "label".
            ClipboardManager clipboard = (ClipboardManager)page.getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText("label", page.serialNumberView.getText().toString());
            clipboard.setPrimaryClip(clip);
         }
         return;
      default:
         sdk_service service = (sdk_service)this.target;
         int flag = sdk_service.defaultFlag;
         service.onBackPressed();
         return;
      }
   }
}
