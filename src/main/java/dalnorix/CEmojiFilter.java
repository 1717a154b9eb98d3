package dalnorix;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji from an inserted chunk and keeps the rest of it: pictographs and emoticons (U+1F000 and
 * up), the symbol and dingbat blocks, and the joiners and selectors emoji sequences are built with.
 */
class CEmojiFilter implements InputFilter
{
	@Override
	public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend)
	{
		StringBuilder kept = new StringBuilder();
		boolean dropped = false;
		for (int i = start; i < end; ) {
			int cp = Character.codePointAt(charSequence, i);
			i += Character.charCount(cp);
			if (isEmoji(cp)) {
				dropped = true;
			} else {
				kept.appendCodePoint(cp);
			}
		}
		// null keeps the chunk as typed
		return dropped ? kept.toString() : null;
	}

	private static boolean isEmoji(int cp)
	{
		return (cp >= 0x1F000 && cp <= 0x1FAFF)		// 絵文字・顔文字・国旗
				|| (cp >= 0x2600 && cp <= 0x27BF)		// 記号・装飾記号
				|| (cp >= 0x2B00 && cp <= 0x2BFF)
				|| (cp >= 0xE0020 && cp <= 0xE007F)		// タグ
				|| cp == 0x200D || cp == 0x20E3 || cp == 0xFE0F;
	}
}
