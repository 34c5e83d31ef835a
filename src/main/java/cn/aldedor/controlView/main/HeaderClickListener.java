/*
 * Routes clicks on MeFragment's three header views by view id: settings, the account's own user
 * screen, and the screen opened by startAssist.
 */
package cn.aldedor.controlView.main;

import android.view.View;

import cn.aldedor.controlView.common.CommActivity;
import cn.linpoo.lpty.R;

class HeaderClickListener implements View.OnClickListener {
    final MeFragment fragment;

    HeaderClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fm10_main_wode_setting)
            CommActivity.startSetting(fragment.hostActivity);
        else if (v.getId() == R.id.fm10_main_wode_user) {
            // With no profile loaded yet, the click retries the load instead of opening the user
            // screen; a profile without a user does nothing.
            if (fragment.data == null)
                fragment.refreshWithProgress();
            else if (fragment.data != null && fragment.data.user != null)
                CommActivity.startMyUser(fragment.hostActivity, fragment.data.user);
        } else if (v.getId() == R.id.fm10_main_wode_manager) {
            CommActivity.startAssist(fragment.hostActivity);
        }
    }
}
