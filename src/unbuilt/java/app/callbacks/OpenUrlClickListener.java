/*
 * Opens the link returned by GameHomeActivity.linkUrl for the held host in an outside viewer,
 * using an ACTION_VIEW intent started from the host's activity.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenUrlClickListener implements View.OnClickListener {
   public final GameHomeActivity host;

   public OpenUrlClickListener(GameHomeActivity host) {
       this.host = host;
   }


  @Override
 public final void onClick(View view) {
       Uri uri = Uri.parse(GameHomeActivity.linkUrl(this.host));
       Intent intent = new Intent("android.intent.action.VIEW", uri);
       // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
       this.host.activity.startActivity(intent);

    }
}
