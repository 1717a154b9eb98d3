/*
 * Checks that the opacity seek bar writes its value into the label and into the alpha of the
 * layout background, which has a lower bound.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchViewSettingTest {
    @Test
    public void seekBarSetsTheBackgroundOpacityWithAFloor() {
        TouchViewSetting setting = Robolectric.buildActivity(TouchViewSetting.class).setup().get();
        assertEquals("65/100", setting.textView.getText().toString());

        setting.seekBar.setProgress(40);
        assertEquals("40/100", setting.textView.getText().toString());
        // ColorDrawable reports the alpha it was given to within one step.
        assertEquals(40 * 255 / 100, ((ColorDrawable) setting.layout.getBackground()).getAlpha(), 1);

        setting.seekBar.setProgress(3);
        // Progress 3 would give 7, but the alpha is held at 25.
        assertEquals(25, ((ColorDrawable) setting.layout.getBackground()).getAlpha(), 1);
    }
}
