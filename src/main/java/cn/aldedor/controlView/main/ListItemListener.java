/*
 * Gives MeFragment's child list adapter its row holder and handles taps on rows. A tap opens the
 * child's screen with its row position and the assistant flag. A long press offers deletion
 * through a confirmation dialog, whose confirm goes to DeleteConfirmListener.
 */
package cn.aldedor.controlView.main;

import android.view.View;

import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.ui.dialog.DeleteDialog;

class ListItemListener implements ImageAdapter.AdapterCallback {
    final MeFragment fragment;

    ListItemListener(MeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(View parent, View container, int postion, long id) {
        if (fragment.data.studentList != null && fragment.data.studentList.list != null) {
            StudentItemData itemData = fragment.data.studentList.list.get(postion);
            CommActivity.startMySon(fragment.hostActivity, itemData, postion, fragment.isAssistant);
        }
    }

    @Override
    public void onItemLongClick(View parent, View view, int position, long l) {
        // Assistant accounts, set from the profile role, may not delete children and only get a
        // toast.
        if (fragment.isAssistant)
            fragment.hostActivity.showToast("该账号为辅助账号,不能删除孩子");
        else {
            if (fragment.data.studentList != null && fragment.data.studentList.list != null) {
                StudentItemData item = fragment.data.studentList.list.get(position);
                if (item != null) {
                    // The selected child is the default one and cannot be deleted; any other child
                    // opens the dialog whose confirm unbinds it.
                    if (item.selected) {
                        fragment.hostActivity.showToast("默认孩子不能删除");
                    } else {
                        new DeleteDialog(fragment.hostActivity, "删除孩子:" + item.name).show(new DeleteConfirmListener(this, item));
                    }
                }

            }
        }
    }

    @Override
    public boolean isThumbnailMode() {
        return false;
    }

    @Override
    public BaseListItemHolder getHolder() {
        // StudentViewHolder is a non-static inner class, so each holder is built through the
        // fragment and can update its selectedIndex.
        return fragment.new StudentViewHolder();
    }
}
