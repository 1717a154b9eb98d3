/*
 * Keeps PhoneLogin's nationSpinner at the chosen position and stores a numeric code for that
 * position in login.pendingCount.
 */
package app.dispatch2;

import android.view.View;
import android.widget.AdapterView;

import com.velmerex.softstarsdk.PhoneLogin;

public final class CountryCodeSelectListener implements AdapterView.OnItemSelectedListener {
    public final PhoneLogin login;

    public CountryCodeSelectListener(PhoneLogin thePhoneLogin) {
        this.login = thePhoneLogin;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // This runs for every position, including those past 2 that set no code.
        this.login.nationSpinner.setSelection(position);
        // Only positions 0–2 are mapped. Any later position keeps the previous region code.
        if (position == 0) {
            this.login.pendingCount = 886;
        } else if (position == 1) {
            this.login.pendingCount = 852;
        } else if (position == 2) {
            this.login.pendingCount = 853;
        }
    }

    /**
     * Clearing the selection leaves pendingCount unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
