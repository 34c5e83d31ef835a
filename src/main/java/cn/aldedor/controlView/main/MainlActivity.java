package cn.aldedor.controlView.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.net.request.PushTokenRequest;
import cn.aldedor.prefs.ResItemStore;
import cn.linpoo.lpty.R;

/**
 * The main screen: a tab bar over Growth (0), Training (1), Notice (2) and Me (3). Each tab lives
 * in the activity's fragment manager under the tag "main=N"; the tab fragments add their own
 * children there too, so only the tabs are hidden and shown.
 */
public class MainlActivity extends MyFragmentActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, MainlActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm10_main);
		disableSwipeBack();
		FragmentManager fm = getSupportFragmentManager();
		TabsFragment tabs = (TabsFragment) fm.findFragmentByTag("tabs");
		if (tabs == null) {
			tabs = new TabsFragment();
			fm.beginTransaction().add(R.id.fm10_main_tabs, tabs, "tabs").commit();
		}
		tabs.setOnTabSelectedListener(new MainTabListener(this));
		// The sport item catalogue is fetched once per app version.
		if (!TextUtils.equals(ResItemStore.getInstance().getVersion(), ParamEncoder.getInstance().getVersion())) {
			new PushTokenRequest(this).fetchSportItemResources(new ResItemHandler(), null);
		}
		UpdateDialogManager.getInstance().checkUpdate(this);
	}

	void showTab(int index) {
		if (index < 0 || index > 3) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < 4; i++) {
			Fragment tab = fm.findFragmentByTag("main=" + i);
			if (i == index) {
				if (tab == null) {
					ft.add(R.id.fm10_main_content, createTab(i), "main=" + i);
				} else {
					ft.show(tab);
				}
			} else if (tab != null) {
				ft.hide(tab);
			}
		}
		ft.commit();
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return GrowthFragment.newInstance();
		case 1:
			return TrainingFragment.newInstance();
		case 2:
			return NoticeFragment.newInstance();
		default:
			return MeFragment.newInstance();
		}
	}

	@Override
	public void onBackPressed() {
		handleBackPress(getString(R.string.fm10_main_exit));
	}

	@Override
	public void onCleanup() {
	}
}
