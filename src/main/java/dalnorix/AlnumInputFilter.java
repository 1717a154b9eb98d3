/*
 * Keeps incoming text only when every character is an ASCII letter or digit; otherwise the whole
 * insertion is dropped.
 */
package dalnorix;

import android.text.InputFilter;
import android.text.Spanned;

class AlnumInputFilter implements InputFilter
{
	@Override
	public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend)
	{
		String s= charSequence.toString();
		if(s.matches("^[a-zA-Z0-9]+$"))
			return charSequence;

		return "";
	}

}
