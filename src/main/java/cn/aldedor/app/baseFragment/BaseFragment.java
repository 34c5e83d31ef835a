/*
 * Base fragment bound to a MyFragmentActivity host, adding teardown guards and orientation hooks.
 * The destroying and released flags, together with the host's cleanup state, decide isInvalid.
 * removeFromStack sets destroying and then either removes the fragment in a transaction or
 * finishes the activity. release runs at most once, from onStop (only when destroying is already
 * set) or from onDestroy, and calls releaseViews followed by the subclass's doRelease.
 */
package cn.aldedor.app.baseFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;

public abstract class BaseFragment extends Fragment {
	public MyFragmentActivity hostActivity;
	public final String tag;
	private static final int DELAY_MS = 500;
	private Handler mainHandler;
	private boolean destroying;
	private boolean released;
	private boolean reloading;

	public BaseFragment() {
		tag = "com.fasthand.app.baseFragment.MyFragment";
		// The handler is bound to the main looper, so runnables posted from any thread run on the
		// UI thread.
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	public static int getDelayMs() {
		return DELAY_MS;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hostActivity stays null until onCreate, and until then isInvalid returns true. A host
		// that is not a MyFragmentActivity throws ClassCastException here.
		this.hostActivity = (MyFragmentActivity) getActivity();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public final void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs at once. From any other thread it is queued to run
		// on the main thread later.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			this.mainHandler.post(runnable);
		} else {
			runnable.run();
		}
	}

	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Orientation decides first. The hard keyboard state is consulted only when orientation is
		// neither landscape nor portrait.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onLandscape();
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			onPortrait();
		} else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			onLandscape();
		} else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			onPortrait();
		}
	}

	public void onLandscape() {
	}

	public void onPortrait() {
	}

	public LayoutInflater getInflater() {
		return getActivity().getLayoutInflater();
	}

	public void removeFromStack() {
		if (!isInvalid() && super.getActivity() != null && !this.hostActivity.isCleanedUp() && this.hostActivity.isAlive()) {
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null && !this.destroying) {
				// Setting destroying before the transaction makes repeated calls do nothing and
				// makes isInvalid return true from here on.
				this.destroying = true;
				// A fragment whose id after '#' starts with '0' is the root: finish the activity instead
				int pos = toString().indexOf("#");
				// If there is no '#' (pos is -1), or it is the first character, the fragment is
				// removed by a transaction. Example: a string with "#3" is removed, while one with
				// "#0" falls through to finishing the activity.
				if (pos <= 0 || toString().charAt(pos + 1) != '0') {
					FragmentTransaction fTransaction = fragmentManager.beginTransaction();
					fTransaction.remove(this);
					fTransaction.commit();
					return;
				}
				runOnMainThread(new FinishActivityRunnable(this));
			}
		}
	}

	private void release() {
		// Set even when release has already run, so isInvalid stays true once teardown has
		// started.
		this.destroying = true;
		if (!this.released) {
			this.released = true;
			releaseViews();
			doRelease();
			System.gc();
		}
	}

	public abstract void doRelease();

	public void releaseViews() {
		if (!this.reloading) {
			this.reloading = false;
		}
	}

	public boolean isInvalid() {
		return this.destroying || this.released || getHostActivity() == null || getHostActivity().isCleanedUp();
	}

	public void onStop() {
		super.onStop();
		// Runs release only when removeFromStack or release has already marked the fragment as
		// destroying. A normal stop leaves the fragment intact.
		if (this.destroying && !this.released) {
			release();
			System.gc();
		}
	}

	public void onPause() {
		super.onPause();
		// Lifecycle callbacks arrive on the main thread, so this normally calls onDeferredPause at
		// once instead of posting it.
		runOnMainThread(new DeferredPauseRunnable(this));
	}

	public void onDeferredPause() {
	}

	public void onDestroy() {
		// The framework's onDestroy runs first, then this class's one-time release.
		callSuperDestroy();
		if (!this.released) {
			release();
			System.gc();
		}
	}

	public final MyFragmentActivity getHostActivity() {
		return this.hostActivity;
	}

	private void callSuperDestroy() {
		super.onDestroy();
	}
}
