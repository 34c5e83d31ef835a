package cn.aldedor.app.baseFragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.aldedor.app.baseActivity.MonitoredActivity;

import java.util.List;

/**
 * Routes activity results to fragments and, recursively, to their child fragments.
 */
public abstract class MyFragmentActivity extends MonitoredActivity {
	private static final String TAG = "MyFragmentActivity";

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The upper 16 bits carry the fragment index plus one
		int index = requestCode >> 16;
		List<Fragment> fragments;
		// Zero means the code carries no fragment index; the result then goes to every top-level
		// fragment.
		if (index != 0) {
			index--;
			// A stale or out-of-range index only logs and drops the result.
			if (fragmentManager.getFragments() == null || index < 0 || index >= fragmentManager.getFragments().size()) {
				Log.w(TAG, "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
				return;
			}
			Fragment f = fragmentManager.getFragments().get(index);
			if (f == null) {
				Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
				return;
			} else {
				dispatchActivityResult(f, requestCode, resultCode, data);
				return;
			}
		}

		fragments = fragmentManager.getFragments();

		if (fragments != null) {
			for (Fragment f : fragments) {
				dispatchActivityResult(f, requestCode, resultCode, data);
			}
		}

	}

	private void dispatchActivityResult(Fragment f, int requestCode, int resultCode, Intent data) {
		// Only the low 16 bits reach the fragment: 0x20005 selects fragment index 1 and arrives
		// there as 5.
		f.onActivityResult(requestCode & 65535, resultCode, data);
		List<Fragment> childFragments = f.getChildFragmentManager().getFragments();
		if (childFragments != null) {
			for (Fragment fragment : childFragments) {
				// Null entries in a child list are skipped.
				if (fragment != null) {
					dispatchActivityResult(fragment, requestCode, resultCode, data);
				}
			}
			return;
		}
	}
}
