/*
 * Shows a policy dialog built from the showalert_up layout, with views and drawables resolved by
 * name at run time. policyType chooses which policy drawable becomes the background of the
 * text_user view. For a supported type, the two messages are filled in, the scroll area and the OK
 * button are made visible, and OK dismisses the dialog.
 */
package app.dispatch2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TermsDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public Button okButton;
    public final int policyType;
    public final String message;
    public final String secondMessage;
    public int buttonId;
    
    public TermsDialog(Context context, String first, String second, int type) {
        super(context);
        this.context = context;
        this.policyType = type;
        this.message = first;
        this.secondMessage = second;
    }

    /**
     * Looks up names in the package of the dialog's context, using the resources of the context
     * passed in; a missing name yields 0.
     */
    private int getIdentifier(final String name, final String type) {
        return context.getResources().getIdentifier(name, type, this.getContext().getPackageName());
    }

    /**
     * Only okButton is given this listener, so this runs just for OK.
     */
    @Override
    public final void onClick(final View view) {
        this.dismiss();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final int identifier = this.getIdentifier("showalert_up", "layout");
        final int identifier2 = this.getIdentifier("text_user", "id");
        final int identifier3 = this.getIdentifier("text_message", "id");
        final int identifier4 = this.getIdentifier("text_message2", "id");
        this.buttonId = this.getIdentifier("button_ok", "id");
        final int identifier5 = this.getIdentifier("userpolicy", "drawable");
        final int identifier6 = this.getIdentifier("privatepolicy", "drawable");
        final int identifier7 = this.getIdentifier("scroll_terms", "id");
        this.setContentView(identifier);
        // Color value 0 is fully transparent, so only the layout's own drawing shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final TextView textView = (TextView)this.findViewById(identifier2);
        // 1 shows the user policy, 2 the privacy policy; other types leave the dialog empty
        final int backgroundId;
        if (policyType == 1) {
            backgroundId = identifier5;
        } else if (policyType == 2) {
            backgroundId = identifier6;
        } else {
            // Returning here skips the button setup, so okButton stays null and the dialog has no
            // OK handler.
            return;
        }
        textView.setBackgroundResource(backgroundId);
        final TextView textView2 = (TextView)this.findViewById(identifier3);
        final TextView textView3 = (TextView)this.findViewById(identifier4);
        // text_message2 gets its text below, but its visibility is left as the layout sets it.
        textView2.setVisibility(View.VISIBLE);
        ((ScrollView)this.findViewById(identifier7)).setVisibility(View.VISIBLE);
        textView2.setText(this.message);
        textView3.setText(this.secondMessage);
        (this.okButton = (Button)this.findViewById(this.buttonId)).setVisibility(View.VISIBLE);
        this.okButton.setOnClickListener(this);
    }
}
