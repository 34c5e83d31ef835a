/*
 * Opens the record history list for the fragment's recordItem from its hostActivity whenever the
 * attached view is clicked.
 */
package cn.aldedor.controlView.history;

import android.view.View;

import cn.aldedor.controlView.common.CommActivity;

class ActivityLaunchClickListener
        implements View.OnClickListener {

    final RecordItemFragment editor;

    ActivityLaunchClickListener(RecordItemFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        CommActivity.startRecordHistoryList(editor.hostActivity, editor.recordItem);
    }
}
