/*
 * Sends the delete request for one assist phone once the DeleteDialog is confirmed. The
 * AssistantInfo is passed as the extra that AssistHandler later removes from the list.
 */
package cn.aldedor.controlView.account;

import cn.aldedor.moudleData.assistant.AssistantInfo;
import cn.aldedor.ui.dialog.DeleteDialog;

class DeleteConfirmCallback implements DeleteDialog.ConfirmCallback {
	final AssistListFragment owner;
	final AssistantInfo info;

	DeleteConfirmCallback(AssistListFragment owner, AssistantInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onConfirm(boolean success) {
		owner.accountRequest.deleteAssistPhone(info.assistPhone, owner.handler, info);
	}
}
