/*
 * Shows the training page. A common header carries the training title and a right-hand text
 * action, and the body holds a training-package TrainingFragment in the training container under
 * tag "training=1". Each time the page becomes visible again, it posts a TrainingShownEvent on
 * EventBus.
 */
package cn.aldedor.controlView.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldedor.app.baseFragment.BaseFragment;
import de.greenrobot.event.EventBus;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.holder.Holders.TrainingShownEvent;
import cn.aldedor.ui.popup.SportSelectPopup;
import cn.linpoo.lpty.R;

/**
 * 训练
 */
public class TrainingFragment extends BaseFragment {

	public static TrainingFragment newInstance() {
		return new TrainingFragment();
	}

	private View rootView;
	private RootViewManager headerHelper;
	/**
	 * When a sport is chosen and its guide URL is not empty, this callback opens the URL in
	 * HtmlVideoActivity.
	 */
	SportSelectPopup.SportSelectCallback listener = new VideoCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		headerHelper = RootViewManager.create(hostActivity, inflater,
				container);
		rootView = inflater.inflate(Constants.layoutSet.fm10_main_training,
				container, false);
		headerHelper.setCustomView(rootView);
		return headerHelper.getRootView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerHelper.setTitleText(hostActivity.getResources().getString(
				Constants.stringSet.fm10_training_title));
		// The title-bar action opens the sport picker; the chosen sport's guide opens through listener.
		headerHelper.setRightTextRes(R.string.fm10_training_video, new VideoClickListener(this));
		FragmentManager fm = hostActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The inner fragment is named with its full package because it has the same simple name as
		// this class. It goes into the host activity's fragment manager.
		cn.aldedor.controlView.training.TrainingFragment fragment = cn.aldedor.controlView.training.TrainingFragment.newInstance();
		ft.add(Constants.idSet.fm10_training_fragment, fragment,
				"training=1");
		ft.commit();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the change to visible posts the event; hiding posts nothing.
		if (!hidden) {
			EventBus.getDefault().post(new TrainingShownEvent());
		}
	}

	@Override
	public void doRelease() {

	}
}
