/*
 * Text watcher that enables the positive button of the most recently created CDialogFragment
 * dialog only while its shared edit field holds at least minLength characters.
 */
package dalnorix;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class MinLengthWatcher implements TextWatcher
{
	private final int minLength;

	MinLengthWatcher(int min)
	{
		minLength = min;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count)
	{
		Button b = CDialogFragment.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// With minLength 4, typing "abc" disables the button and "abcd" re-enables it.
		if(CDialogFragment.editText.getText().length() < minLength) {
			b.setEnabled(false);
		} else {
			b.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}
}
