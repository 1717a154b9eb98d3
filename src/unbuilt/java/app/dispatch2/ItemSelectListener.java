/*
 * Spinner listener for a FeedbackFragment that stores the chosen position as a string in
 * selectedItem and sets the spinner to that position. Clearing the selection changes nothing.
 */
package app.dispatch2;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {

	public final FeedbackFragment owner;

	public ItemSelectListener(FeedbackFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		FeedbackFragment fragment = this.owner;
		fragment.spinner.setSelection(position);
		fragment.selectedItem = String.valueOf(position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
