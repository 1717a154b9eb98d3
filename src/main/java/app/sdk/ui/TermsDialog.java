/*
 * Shows one of two policy images with a title and body text, picking the image from the type
 * passed in: 1 for the member service terms, 2 for the privacy policy. All views and drawables are
 * found by resource name at creation, and pressing OK simply dismisses the dialog.
 */
package app.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TermsDialog extends Dialog implements View.OnClickListener {

    public final String body;
    public final Context context;

    public final String title;
    /**
     * Only 1 and 2 lead to a fully set-up dialog; see onCreate.
     */
    public final int type;
    public Button okButton;
    /**
     * Set in onCreate from the button_ok id.
     */
    public int okButtonId;

    public TermsDialog(final Context context, String title, final String body, final int type) {

        super(context);
        this.context = context;
        this.type = type;
        this.title = title;
        this.body = body;
    }


    @Override
    public final void onClick(final View view) {

        // Only the OK button registers this listener, so any click here closes the dialog.
        this.dismiss();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Identifiers are resolved by name at runtime, and getIdentifier returns 0 when a name is
        // missing, so renamed resources are not caught at build time.
        final int layoutId = this.context.getResources().getIdentifier("showalert_up", "layout", this.getContext().getPackageName());
        final int textUserId = this.context.getResources().getIdentifier("text_user", "id", this.getContext().getPackageName());
        final int textMessageId = this.context.getResources().getIdentifier("text_message", "id", this.getContext().getPackageName());
        final int textMessage2Id = this.context.getResources().getIdentifier("text_message2", "id", this.getContext().getPackageName());
        this.okButtonId = this.context.getResources().getIdentifier("button_ok", "id", this.getContext().getPackageName());
        final int userPolicyId = this.context.getResources().getIdentifier("userpolicy", "drawable", this.getContext().getPackageName());
        final int privatePolicyId = this.context.getResources().getIdentifier("privatepolicy", "drawable", this.getContext().getPackageName());

        final int scrollId = this.context.getResources().getIdentifier("scroll_terms", "id", this.getContext().getPackageName());
        this.setContentView(layoutId);
        // Color 0 is fully transparent.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final TextView userView = this.findViewById(textUserId);

        switch (type) {
            case 1:  // 會員服務條款
                userView.setBackgroundResource(userPolicyId);
                break;
            case 2:  // 隱私權政策
                userView.setBackgroundResource(privatePolicyId);
                break;
            // Any other type returns here, leaving the text, scroll area and OK button unset and
            // without a click listener.
            default:
                return;
        }

        final TextView messageView = this.findViewById(textMessageId);

        final TextView messageView2 = this.findViewById(textMessage2Id);
        messageView.setVisibility(View.VISIBLE);
        final ScrollView scrollView = this.findViewById(scrollId);
        scrollView.setVisibility(View.VISIBLE);
        // The title goes into text_message and the body into text_message2.
        messageView.setText(title);
        messageView2.setText(body);
        this.okButton = this.findViewById(okButtonId);
        this.okButton.setVisibility(View.VISIBLE);
        this.okButton.setOnClickListener(this);
    }
}
