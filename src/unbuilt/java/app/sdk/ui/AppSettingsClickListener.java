package app.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final QuestionFragment fragment;

    public AppSettingsClickListener(QuestionFragment questionFragment) {
        this.fragment = questionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i6) {
        QuestionFragment questionFragment = this.fragment;
        questionFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + questionFragment.getActivity().getPackageName())));
    }
}
