/*
 * Click handler for the assist list footer; it starts the add-user screen for a result from the
 * fragment's host activity.
 */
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
		// AssistListFragment.REQUEST_CODE_ADD_USER makes onActivityResult reload the list.
		CommActivity.startAddUserForResult(owner.hostActivity, AssistListFragment.REQUEST_CODE_ADD_USER);
	}
}
