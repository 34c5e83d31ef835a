package cn.aldedor.controlView.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.prefs.SettingOtherPrefs;
import cn.linpoo.lpty.R;

/**
 * The first-run guide. Once shown, the boot code holds this version, so the next start skips it;
 * its button leads on to the login screen.
 */
public class GuideFragment extends BaseFragment {

	public static GuideFragment newInstance() {
		return new GuideFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm10_guide, container, false);
		rootView.findViewById(R.id.fm10_guide_start).setOnClickListener(new GuideStartListener(this));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SettingOtherPrefs.getInstance().setBootCode(Integer.parseInt(ParamEncoder.getInstance().getVersionCode()));
	}

	@Override
	public void doRelease() {
	}
}
