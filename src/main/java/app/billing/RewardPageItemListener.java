/*
 * Shows the saved reward history entry for the spinner item the user picks, writing it into the
 * page's content view; clearing the selection does nothing.
 */
package app.billing;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velmerex.softstarsdk.RewardPage;

public final class RewardPageItemListener implements AdapterView.OnItemSelectedListener {
    public final RewardPage rewardPage;

    public RewardPageItemListener(RewardPage rewardPage) {
        this.rewardPage = rewardPage;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Child 0 is the view showing the current choice, recoloured on each pick. Index i must be
     * within historyList.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#3c8cac"));
        RewardPage rewardPage = this.rewardPage;
        // Moves the page's spinner to the picked index before its text is shown.
        rewardPage.rewardSpinner.setSelection(i);
        // The entry is cast to String, so historyList must hold strings at every selectable index.
        rewardPage.contentView.setText((String) rewardPage.historyList.get(i));
    }
}
