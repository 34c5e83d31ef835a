/*
 * Handles clicks on the footer that MeFragment adds below the child list for role "0" accounts,
 * starting the add-child screen for a result.
 */
package cn.aldedor.controlView.main;

import android.view.View;

import cn.aldedor.controlView.common.CommActivity;

class FooterClickListener implements View.OnClickListener {
    final MeFragment fragment;

    FooterClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // MeFragment.REQUEST_CODE makes onActivityResult reload.
        CommActivity.startAddSonForResult(fragment.hostActivity, 0, MeFragment.REQUEST_CODE);
    }
}
