/*
 * Handles a reward spinner selection by recoloring the visible item and showing the matching
 * rewardIds entry in the page's content text.
 */
package app.dispatch2;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velmerex.softstarsdk.RewardPage;

public final class RewardSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final RewardPage page;

    public RewardSpinnerListener(RewardPage rewardPage) {
        page = rewardPage;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#3c8cac"));
        page.rewardSpinner.setSelection(position);
        // The spinner position indexes rewardIds directly, so that list needs an entry for every
        // spinner item.
        page.contentText.setText((CharSequence) page.rewardIds.get(position));
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
