/*
 * AndroidX counterpart of the framework launcher fragment. It carries a frame id and session UUID
 * in its arguments and rebuilds them with a ConsoleLogger in onCreate. It then hands activity
 * results, resume and state saving to a LauncherFragmentDelegate. It doesn't override
 * onCreateView, so the base Fragment's view creation applies.
 */
package net.belvevo.sdk.rewardedad.internal.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.UUID;

import net.belvevo.sdk.rewardedad.internal.logger.ConsoleLogger;
import net.belvevo.sdk.rewardedad.internal.ui.FragmentWrapper;

public class LauncherFragmentSupport extends Fragment {

    /**
     * Keys carry this class's full name, so they differ from the framework fragment's keys.
     */
    private static final String EXTRA_FRAME_ID =
        "net.belvevo.sdk.rewardedad.internal.launcher.LauncherFragmentSupport.EXTRA_FRAME_ID";
    private static final String EXTRA_SESSION_ID =
        "net.belvevo.sdk.rewardedad.internal.launcher.LauncherFragmentSupport.EXTRA_SESSION_ID";

    /**
     * Use this factory: onCreate needs both arguments and parses the session id with
     * UUID.fromString, which fails on a missing value.
     */
    public static LauncherFragmentSupport createInstance(
        @NonNull final String frameId,
        @NonNull final UUID sessionId
    ) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_FRAME_ID, frameId);
        args.putString(EXTRA_SESSION_ID, sessionId.toString());
        final LauncherFragmentSupport fragment = new LauncherFragmentSupport();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    private LauncherFragmentDelegate delegate;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String frameId = getArguments().getString(EXTRA_FRAME_ID);
        final UUID sessionId = UUID.fromString(getArguments().getString(EXTRA_SESSION_ID));
        final ConsoleLogger logger = new ConsoleLogger(frameId, sessionId);
        delegate = new LauncherFragmentDelegate(FragmentWrapper.from(this), savedInstanceState, frameId, sessionId, logger);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

}
