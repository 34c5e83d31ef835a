/*
 * Runnable that finishes the fragment's current activity when it runs.
 */
package cn.aldedor.app.baseFragment;

class FinishActivityRunnable implements Runnable {
	final BaseFragment fragment;

	FinishActivityRunnable(BaseFragment fragment2) {
		this.fragment = fragment2;
	}

	public void run() {
		this.fragment.getActivity().finish();
	}
}
