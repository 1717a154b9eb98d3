/*
 * Framework Fragment with no visible content that stores a frame id and session UUID in its
 * arguments. In onCreate it rebuilds them together with a ConsoleLogger. It then forwards activity
 * results, resume and state saving to a LauncherFragmentDelegate. Instances must come from
 * createInstance, since onCreate reads both arguments and parses the session id.
 */
package net.belvevo.sdk.rewardedad.internal.launcher;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import net.belvevo.sdk.rewardedad.internal.logger.ConsoleLogger;
import net.belvevo.sdk.rewardedad.internal.ui.FragmentWrapper;

public class LauncherFragmentPlatform extends Fragment {

	/**
	 * Keys are prefixed with the full class name so they can't clash with other argument keys.
	 */
	private static final String EXTRA_FRAME_ID =
		"net.belvevo.sdk.rewardedad.internal.launcher.LauncherFragmentPlatform.EXTRA_FRAME_ID";
	private static final String EXTRA_SESSION_ID =
		"net.belvevo.sdk.rewardedad.internal.launcher.LauncherFragmentPlatform.EXTRA_SESSION_ID";

	public static LauncherFragmentPlatform createInstance(
		@NonNull final String frameId,
		@NonNull final UUID sessionId
	) {
		final Bundle args = new Bundle();
		args.putString(EXTRA_FRAME_ID, frameId);
		// The UUID is stored as its string form and parsed back with UUID.fromString in onCreate.
		args.putString(EXTRA_SESSION_ID, sessionId.toString());
		final LauncherFragmentPlatform fragment = new LauncherFragmentPlatform();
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

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		final View rootView;
		if (container != null) {
			rootView = new View(container.getContext());
		} else {
			rootView = new View(inflater.getContext());
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		delegate.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		delegate.onSaveInstanceState(outState);
	}
}
