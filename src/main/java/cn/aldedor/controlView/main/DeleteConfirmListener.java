/*
 * Runs when the delete dialog confirms, sending the unbind request for the chosen child; the
 * fragment's handler gets the reply, and the item travels along so it can be removed.
 */
package cn.aldedor.controlView.main;

import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.ui.dialog.DeleteDialog;

class DeleteConfirmListener implements DeleteDialog.ConfirmCallback {
    final ListItemListener parent;
    final StudentItemData data;

    DeleteConfirmListener(ListItemListener parent, StudentItemData data) {
        this.parent = parent;
        this.data = data;
    }


    @Override
    public void onConfirm(boolean confirmed) {
        parent.fragment.studentRequest.unbindStudent(data.id, parent.fragment.handler, data);
    }
}
