/*
 * Shows a configurable alert dialog, optionally with a text field, and reports the outcome to a
 * callback. Builder collects the options, and Show packs them into the fragment's arguments under
 * fixed keys and adds a new fragment. onCreateDialog rebuilds the dialog from those arguments, and
 * onAttach takes the callback from the parent fragment or the activity. Button clicks, the Enter
 * key and cancelling all report back with the request code and the Params bundle. The static
 * dialog and editText hold the latest instance so MinLengthWatcher can reach them, and onDetach
 * clears them.
 */
package dalnorix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.softstar.dwave.R;

public class CDialogFragment extends DialogFragment {

	/**
	 * Latest dialog built by onCreateDialog; MinLengthWatcher reads its positive button, and
	 * onDetach resets it to null.
	 */
	@SuppressLint("StaticFieldLeak")
	public static AlertDialog dialog;
	/**
	 * Field of the latest dialog, or null when that dialog has none; read by the Enter handler and
	 * by MinLengthWatcher.
	 */
	@SuppressLint("StaticFieldLeak")
	public static EditText editText;

	/**
	 * OnDialogCancelled fires on cancellation; OnDialogSucceeded receives the DialogInterface
	 * button constant, which is BUTTON_NEGATIVE after a cancel.
	 */
	public interface Callback {
		void OnDialogCancelled(int requestCode, Bundle args);
		void OnDialogSucceeded(int requestCode, int button, Bundle args);
	}
	public Callback callback;

	public static class Builder {
		public final Activity activity;

		public String tag = "Default";
		public String title;
		public String message;
		public String positiveMessage;
		public String negativeMessage;
		public boolean cancelable = false;
		public Bundle params;
		public boolean editTextEnabled = false;
		/**
		 * For both limits zero turns the check off: maxLength 0 adds no LengthFilter, and
		 * minLength 0 skips both the Enter check and MinLengthWatcher.
		 */
		public int maxLength = 0;
		public int minLength = 0;

		public boolean digitsOnly = false;
		/**
		 * When set, it wins over digitsOnly because onCreateDialog sets the input type again after
		 * the digits choice.
		 */
		public boolean alnumOnly = false;
		public String editTextMessage;

		/**
		 * Show always stores this, so getRequestCode returns it instead of the target request
		 * code.
		 */
		public int requestCode = -1;

		public Builder(@NonNull Activity activity) {
			this.activity = activity;
		}

		public Builder Tag(String str) {
			tag = str;
			return this;
		}

		public Builder Title(@NonNull String title) {
			this.title = title;
			return this;
		}

		public Builder Message(@NonNull String message) {
			this.message = message;
			return this;
		}

		public Builder PositiveMess(@NonNull String data) {
			positiveMessage= data;
			return this;
		}

		public Builder NegativeMess(@NonNull String data) {
			negativeMessage= data;
			return this;
		}

		public Builder Cancel(boolean enable) {
			cancelable = enable;
			return this;
		}

		public Builder EditText(boolean enable) {
			editTextEnabled = enable;
			return this;
		}

		public Builder EditTextMess(@NonNull String data) {
			editTextMessage= data;
			return this;
		}

		public Builder MaxLength(int maxLength) {
			this.maxLength = maxLength;
			return this;
		}

		public Builder MinLength(int minLength) {
			this.minLength = minLength;
			return this;
		}

		public Builder InputOnlyNum(boolean enable) {
			digitsOnly = enable;
			return this;
		}

		public Builder InputAlNum(boolean enable) {
			alnumOnly = enable;
			return this;
		}

		public Builder Param(Bundle data) {
			// Copies the bundle's mappings, so later puts on the caller's bundle do not change
			// what the callbacks receive.
			params= new Bundle(data);
			return this;
		}

		public Builder RequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public void Show() {
			Bundle args= new Bundle();
			args.putString("Title", title);
			args.putString("Message", message);
			args.putString("PositiveMess", positiveMessage);
			args.putString("NegativeMess", negativeMessage);
			args.putBoolean("Cancel", cancelable);
			// Without Param the key is absent, so the callbacks receive a null args bundle.
			if(null != params)
				args.putBundle("Params", params);

			args.putBoolean("EditText", editTextEnabled);
			args.putBoolean("InputOnlyNum", digitsOnly);
			args.putBoolean("InputAlNum", alnumOnly);
			args.putString("EditTextMess", editTextMessage);
			args.putInt("MaxLength", maxLength);
			args.putInt("MinLength", minLength);

			CDialogFragment f = new CDialogFragment();
			args.putInt("RequestCode", requestCode);
			f.setArguments(args);

			// Uses the shared activity's fragment manager, not this Builder's activity; allowing
			// state loss keeps the commit from throwing after state is saved, but the add may then
			// be lost on restore.
			FragmentManager fm = spActivity.ms_spActivity.getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
			ft.add(f, tag);
			ft.commitAllowingStateLoss();
		}
	}

	public final int getRequestCode()
	{
		if (getArguments().containsKey("RequestCode")) {
			return getArguments().getInt("RequestCode");
		}
		return getTargetRequestCode();
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		Fragment parentFragment = getParentFragment();
		// A parent fragment is cast without a check, so one that is not a Callback throws
		// ClassCastException; an activity that is not a Callback gets IllegalStateException.
		if (parentFragment != null) {
			callback = (Callback) parentFragment;
		} else {
			Activity activity = getActivity();
			if (activity instanceof Callback) {
				callback = (Callback) activity;
			} else {
				throw new IllegalStateException();
			}
		}
	}

	@Override
	public void onCancel(@NonNull DialogInterface dialog)
	{
		// Both callback methods fire on a cancel, the second with BUTTON_NEGATIVE, so code that
		// only checks OnDialogSucceeded treats a cancel like the negative button.
		callback.OnDialogCancelled(getRequestCode(), getArguments().getBundle("Params"));
		callback.OnDialogSucceeded(getRequestCode(), DialogInterface.BUTTON_NEGATIVE, getArguments().getBundle("Params"));
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		// Shared by both buttons, so button is BUTTON_POSITIVE or BUTTON_NEGATIVE; the fragment is
		// dismissed before the callback runs.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				CDialogFragment.this.dismiss();
				callback.OnDialogSucceeded(getRequestCode(), button, getArguments().getBundle("Params"));
			}
		};

		String title = getArguments().getString("Title");
		String message = getArguments().getString("Message");
		String positiveMess = getArguments().getString("PositiveMess");
		String negativeMess = getArguments().getString("NegativeMess");

		setCancelable(getArguments().getBoolean("Cancel"));
		final boolean editTextEnabled = getArguments().getBoolean("EditText");
		final String editTextMessage = getArguments().getString("EditTextMess");
		final int maxLength = getArguments().getInt("MaxLength");
		final boolean digitsOnly = getArguments().getBoolean("InputOnlyNum");
		final int minLength = getArguments().getInt("MinLength");
		final boolean alnumOnly = getArguments().getBoolean("InputAlNum");
		AlnumInputFilter alnumInputFilter = new AlnumInputFilter();
		// With neither a title nor a message the dialog uses TextInputDialogTheme; otherwise style
		// 0 lets AlertDialog.Builder take the activity's default alert dialog theme.
		final boolean showInputMethod = TextUtils.isEmpty(title) && TextUtils.isEmpty(message);

		int styleResId = showInputMethod ? R.style.TextInputDialogTheme : 0;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), styleResId);

		if(!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		// A button is added only when its text is non-empty, so leaving both empty yields a dialog
		// without buttons.
		if(!TextUtils.isEmpty(positiveMess)) {
			builder.setPositiveButton(positiveMess, listener);
		}
		if(!TextUtils.isEmpty(negativeMess)) {
			builder.setNegativeButton(negativeMess, listener);
		}

		// Reset first, so a dialog without a field does not leave the previous dialog's field in
		// the static.
		editText= null;
		if(editTextEnabled) {
			editText = new EditText(spActivity.ms_spActivity);

			if (digitsOnly) {
				editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
			} else {
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			// On Enter key-down the text must meet minLength before the dialog is confirmed as
			// BUTTON_POSITIVE; with minLength 4 and "abc" it returns false and the dialog stays
			// open. Other keys also return false, so the field handles them normally.
			editText.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					boolean result = false;

					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							result = true;
							if (minLength > 0) {
								if (editText.getText().length() < minLength) {
									result = false;
								}
							}
						}
					}

					if (result) {
						CDialogFragment.this.dismiss();
						callback.OnDialogSucceeded(getRequestCode(), DialogInterface.BUTTON_POSITIVE, getArguments().getBundle("Params"));
					}

					return result;
				}
			});
			if (alnumOnly) {
				// The password variation masks the typed characters and replaces the input type
				// chosen above, so digitsOnly has no effect on this path.
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				if (maxLength > 0) {
					// The alnum filter runs first, then LengthFilter truncates whatever would
					// exceed maxLength; with maxLength 8, a ninth character is rejected.
					InputFilter[] filterArray = new InputFilter[2];
					filterArray[0] = alnumInputFilter;
					filterArray[1] = new InputFilter.LengthFilter(maxLength);
					editText.setFilters(filterArray);
				} else {
					InputFilter[] filterArray = new InputFilter[1];
					filterArray[0] = alnumInputFilter;
					editText.setFilters(filterArray);
				}
			} else {
				// Without alnumOnly, CEmojiFilter is installed only together with a positive
				// maxLength; with maxLength 0 the field keeps its default filters.
				if (maxLength > 0) {
					InputFilter[] filterArray = new InputFilter[2];
					filterArray[0] = new CEmojiFilter();
					filterArray[1] = new InputFilter.LengthFilter(maxLength);
					editText.setFilters(filterArray);
				}
			}

			// Set after the filters, so the initial text also passes through them, and before the
			// watcher, which reads the dialog that is created below.
			if (!TextUtils.isEmpty(editTextMessage)) {
				editText.setText(editTextMessage);
			}
			if (minLength > 0) {
				editText.addTextChangedListener(new MinLengthWatcher(minLength));
			}

			builder.setView(editText);
		}
		// The activity receives the current field, or null when this dialog has none.
		spActivity.ms_spActivity.m_editText = editText;

		dialog= builder.create();
		return dialog;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		callback = null;
		editText = null;
		dialog= null;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Runs once the dialog window exists; the window is moved to the bottom edge and stretched
		// to the full screen width.
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getDialog().getWindow().setAttributes(lp);
		// Outside taps cancel the dialog and reach onCancel only when it was built with Cancel(true),
		// since turning this on also makes the dialog cancelable.
		getDialog().setCanceledOnTouchOutside(getArguments().getBoolean("Cancel"));
	}
}
