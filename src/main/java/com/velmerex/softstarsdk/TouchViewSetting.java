/*
 * Shows a settings panel whose background opacity is tied to a seek bar. It sets the starting
 * progress, alpha and label, then hands later changes to OpacitySeekListener.
 */
package com.velmerex.softstarsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.callbacks.OpacitySeekListener;

public class TouchViewSetting extends Activity {
    public LinearLayout layout;
    public SeekBar seekBar;
    public TextView textView;
    public int layoutId;
    public int seekBarId;
    public int textViewId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);

        this.layoutId = this.getResources().getIdentifier("setting", "layout",
                this.getPackageName());
        this.seekBarId = this.getResources().getIdentifier("seekBar", "id",
                this.getPackageName());
        this.textViewId = this.getResources().getIdentifier("textView", "id",
                this.getPackageName());

        setContentView(layoutId);

        layout = (LinearLayout) findViewById(this.getResources().getIdentifier("setting", "id",
                this.getPackageName()));
        seekBar = (SeekBar) findViewById(seekBarId);
        textView = (TextView) findViewById(textViewId);

        seekBar.setProgress(65);
        final int seekValue = 165;
        // Drawable alpha runs from 0 to 255, so 165 is about 65% opaque. It is set directly and
        // not computed from the progress.
        layout.getBackground().setAlpha(seekValue);

        // With SeekBar's default max of 100, this reads "65/100".
        textView.setText(seekBar.getProgress() + "/" + seekBar.getMax());

        seekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this));
    }
}
