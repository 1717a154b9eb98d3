/*
 * Dialog showing a title and a message with one button, whose layout and view IDs are looked up by
 * name in the host activity's package at creation. A click on that button runs the optional
 * ConfirmCallback. Pressing back or touching outside the dialog dismisses it and also finishes the
 * host activity.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class MessageDialog extends Dialog implements View.OnClickListener {
   public int negativeButtonId;
   public ConfirmCallback callback;
   public Button negativeButton;
   public final Activity activity;
   public final String title;
   public final String message;

   public MessageDialog(Activity activity, String title, String message) {
      super(activity);
      this.activity = activity;
      this.title = title;
      this.message = message;
   }

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      this.dismiss();
      this.activity.finish();
   }

   @Override
   public void onClick(View view) {
      ConfirmCallback callback = this.callback;
      // Without a callback set, or for a click from any other view, nothing happens.
      if (callback != null && view == this.negativeButton) {
         try {
            callback.confirm();
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Feature 1 is no-title; it must be requested before any content is set on the window, which
      // is why it comes ahead of setContentView.
      this.requestWindowFeature(1);
      super.onCreate(savedInstanceState);
      Context context = this.activity;
      // getIdentifier returns 0 for a name it cannot find, which would make setContentView or the
      // findViewById casts below fail.
      int layoutId = context.getResources().getIdentifier("showalert", "layout", context.getPackageName());
      int titleId = context.getResources().getIdentifier("texttitle", "id", context.getPackageName());
      int messageId = context.getResources().getIdentifier("textmessage", "id", context.getPackageName());
      this.negativeButtonId = context.getResources().getIdentifier("negativeok", "id", context.getPackageName());
      this.setContentView(layoutId);
      // -16777216 is 0xFF000000, an opaque black window background.
      this.getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
      ((TextView)this.findViewById(titleId)).setText(this.title);
      ((TextView)this.findViewById(messageId)).setText(this.message);
      this.negativeButton = (Button)this.findViewById(this.negativeButtonId);
      this.negativeButton.setOnClickListener(this);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Action 4 is ACTION_OUTSIDE, a touch beyond the dialog's bounds; the method returns false
      // whether or not it handled the touch.
      if (event.getAction() == 4) {
         this.dismiss();
         this.activity.finish();
      }

      return false;
   }
}
