/*
 * Launcher activity that routes to the guide, to the main screen, or to the login fragment. It
 * also offers a start helper for opening it again from elsewhere.
 */
package cn.aldedor.controlView.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.controlView.main.MainlActivity;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.prefs.SettingOtherPrefs;
import cn.aldedor.support.UserPrefs;

public class LoginActivity extends MyFragmentActivity {
	public static final String CLASS_NAME = "cn.aldedor.main.Login.LoginActivity";

	public static void start(Context context, boolean reset) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (reset) {
			// With reset, CLEAR_TASK wipes the existing task so login becomes its only screen.
			// CLEAR_TASK takes effect only together with NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			// NEW_TASK also lets the start call work from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// The launcher: the guide on a first run of this version, the main screen for a stored
		// login, else the login screen.
		if (SettingOtherPrefs.getInstance().getBootCode() < Integer.parseInt(ParamEncoder.getInstance().getVersionCode())) {
			// The guide runs when the stored boot code is below the numeric version code, for
			// example boot code 3 with version code "4". A version code that is not numeric makes
			// parseInt throw.
			CommActivity.startGuide(this);
			finish();
			return;
		}
		UserPrefs account = UserPrefs.getInstance();
		// Both uid and infoComplete must be non-empty. A uid on its own still leads to the login
		// screen.
		if (!TextUtils.isEmpty(account.getUid()) && !TextUtils.isEmpty(account.getInfoComplete())) {
			MainlActivity.start(this);
			finish();
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The fragment goes straight into the window's content view, so no setContentView is
		// needed.
		transaction.add(android.R.id.content, LoginFragment.newInstance());
		transaction.commit();
	}

	@Override
	public void onCleanup() {
	}

}
