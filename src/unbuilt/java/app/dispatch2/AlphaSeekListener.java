/*
 * Updates a progress label and the opacity of TouchViewSetting's rootLayout background as a seek
 * bar moves.
 */
package app.dispatch2;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.velmerex.softstarsdk.TouchViewSetting;

public final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TouchViewSetting setting;

    public AlphaSeekListener(TouchViewSetting touchViewSetting) {
        this.setting = touchViewSetting;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.setting.progressText.setText(progress + "/" + seekBar.getMax());
        Drawable background = this.setting.rootLayout.getBackground();
        // Maps progress 0–100 to alpha 0–255 with a floor of 25, so the background never becomes
        // fully transparent: 50 gives 127, while 5 gives 12 and is raised to 25.
        int alpha = (progress * 255 / 100) < 25 ? 25 : progress * 255 / 100;
        background.setAlpha(alpha);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.setting.progressText.setText(seekBar.getProgress() + "/" + seekBar.getMax());
    }
}
