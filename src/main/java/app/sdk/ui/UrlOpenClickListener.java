/*
 * Click handler that opens the URI from FloatingMenu.privacyUriOf(owner) with a VIEW intent
 * started from the owner's context.
 */
package app.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UrlOpenClickListener implements View.OnClickListener {
    public final FloatingMenu owner;

    public UrlOpenClickListener(FloatingMenu owner) {
        this.owner = owner;
    }

    @Override 
    public final void onClick(View view) {
        FloatingMenu dialogHost = this.owner;
        Uri uri = Uri.parse(FloatingMenu.privacyUriOf(dialogHost));
        // ACTION_VIEW lets the system pick an installed app that handles the URI's scheme.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        dialogHost.context.startActivity(intent);
    }
}
