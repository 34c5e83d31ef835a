package cn.aldedor.controlView.account;

import android.view.View;

import cn.aldedor.controlView.common.CommActivity;

class FooterClickListener implements View.OnClickListener {
	final AssistListFragment owner;

	FooterClickListener(AssistListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 1000 must equal AssistListFragment.REQUEST_CODE_LOGIN so that onActivityResult reloads
		// the list.
		CommActivity.startAddUserForResult(owner.hostActivity, 1000);
	}
}
