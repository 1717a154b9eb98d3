/*
 * On click, asks the system to view the floating window's privacy address, starting the view
 * intent from the window's activity.
 */
package app.dispatch2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenUrlClickListener implements View.OnClickListener {
   public final PrivacyPopupView floatWindow;

   public OpenUrlClickListener(PrivacyPopupView floatWindow) {
      this.floatWindow = floatWindow;
   }

   @Override
   public final void onClick(View view) {
      PrivacyPopupView host = this.floatWindow;
      Uri uri = Uri.parse(PrivacyPopupView.privacyUriFor(host));
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      host.activity.startActivity(intent);
   }
}
