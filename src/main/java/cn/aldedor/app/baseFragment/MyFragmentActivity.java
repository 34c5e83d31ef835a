package cn.aldedor.app.baseFragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.aldedor.app.baseActivity.MonitoredActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes activity results to fragments. support-v4 r7 has no child fragment managers and no
 * FragmentManager.getFragments(), so the fragments are tracked as they attach.
 */
public abstract class MyFragmentActivity extends MonitoredActivity {
	private static final String TAG = "MyFragmentActivity";
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The upper 16 bits carry the fragment index plus one; r7's FragmentActivity already hands
		// such a result to that fragment, with only the low 16 bits.
		super.onActivityResult(requestCode, resultCode, data);
		int index = requestCode >> 16;
		// Zero means the code carries no fragment index; the result then goes to every fragment
		// still added.
		if (index == 0) {
			for (Fragment f : new ArrayList<Fragment>(fragments)) {
				if (f.isAdded()) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
