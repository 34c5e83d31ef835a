/*
 * Shows a static contact page inside a RootViewManager header, with a title and a text back button
 * in place of the back icon. onCreateView inflates the content into the header. onActivityCreated
 * then sets the title and back button, so the header already exists when those calls run.
 */
package cn.aldedor.controlView.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;

public class ContactUsFragment extends BaseFragment {

	/**
	 * 头部
	 */
	private RootViewManager header;
	private View rootView;

	public static ContactUsFragment newInstance() {
		return new ContactUsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		header = RootViewManager.create(hostActivity, inflater, container);

		rootView = inflater.inflate(Constants.layoutSet.fm10_contact_us,container, false);
		header.setCustomView(rootView);
		return header.getRootView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		header.setTitleText(hostActivity.getResources().getString(Constants.stringSet.fm10_contact_us));
		header.showBackWithTextHideIcon(hostActivity,getResources().getString(Constants.stringSet.fm10_close));
	}

	@Override
	public void doRelease() {
	}
}
