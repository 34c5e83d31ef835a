/*
 * Settings screen inside a RootViewManager header offering about, update check and logout.
 * onCreateView inflates the settings layout into the header. onActivityCreated sets the title and
 * back button, then initViews binds one SettingClickListener to all three rows and shows the
 * version from ParamEncoder. Logout goes through confirmLogout, which anchors a LogoutPopup on the
 * logout row and hands the choice to LogoutCallback.
 */
package cn.aldedor.controlView.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.ui.popup.LogoutPopup;

public class SettingFragment extends BaseFragment {

	/**
	 * 头部
	 */
	private RootViewManager header;
	private View rootView;
	/**
	 * Holds the latest LogoutCallback; each confirmLogout call replaces it.
	 */
	private LogoutPopup.LogoutCallback logoutCallback;

	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		header = RootViewManager.create(hostActivity, inflater, container);

		rootView = inflater.inflate(Constants.layoutSet.fm10_wode_setting,container, false);
		header.setCustomView(rootView);
		return header.getRootView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		header.setTitleText(hostActivity.getResources().getString(Constants.stringSet.fm10_setting_tittle));
		header.showBack(hostActivity);

		initViews();

	}

	/**
	 * Binds the about, update and logout listeners and fills in the version text. It needs rootView, so
	 * it runs from onActivityCreated, after onCreateView.
	 */
	private void initViews() {
		rootView.findViewById(Constants.idSet.fm10_setting_about).setOnClickListener(clickListener);
		rootView.findViewById(Constants.idSet.fm10_setting_update).setOnClickListener(clickListener);
		rootView.findViewById(Constants.idSet.fm10_setting_logout).setOnClickListener(clickListener);
		((TextView)rootView.findViewById(Constants.idSet.fm10_setting_version)).setText(ParamEncoder.getInstance().getVersion());
	}


	@Override
	public void doRelease() {
	}


	/**
	 * Builds a new popup and callback on each call. The logout row found in rootView is the
	 * popup's anchor, so this needs onCreateView to have run.
	 */
	final void confirmLogout() {
		LogoutPopup popup = new LogoutPopup(hostActivity);
		logoutCallback = new LogoutCallback(this);
		popup.show(rootView.findViewById(Constants.idSet.fm10_setting_logout), logoutCallback);
	}

	/**
	 * The field initialiser runs when the fragment is constructed, so clickListener exists before
	 * initViews binds it.
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);
}
