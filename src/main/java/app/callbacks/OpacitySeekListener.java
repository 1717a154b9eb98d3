/*
 * Seek bar listener for a TouchViewSetting screen that shows the position as "progress/max" text
 * and maps the progress onto the alpha of the setting layout's background.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.velmerex.softstarsdk.TouchViewSetting;

public final class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
   public final TouchViewSetting setting;

   public OpacitySeekListener(TouchViewSetting setting) {
      this.setting = setting;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.setting.textView.setText(progress + "/" + seekBar.getMax());
      Drawable background = this.setting.layout.getBackground();
      // Treats progress as out of 100 and scales it to 0–255 alpha with a floor of 25. For
      // example, 50 gives 127, while 5 gives 12, which is raised to 25.
      int alpha = progress * 255 / 100;
      if (alpha < 25) {
         alpha = 25;
      }

      background.setAlpha(alpha);
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      this.setting.textView.setText(seekBar.getProgress() + "/" + seekBar.getMax());
   }
}
