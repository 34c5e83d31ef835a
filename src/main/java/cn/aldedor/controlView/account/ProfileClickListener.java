/*
 * Shared click listener for UserInfoFragment that dispatches on view id: back calls goBack, save
 * calls saveProfile, and the avatar image opens the picker. Any other id is ignored.
 */
package cn.aldedor.controlView.account;

import android.view.View;

import cn.linpoo.lpty.R;

class ProfileClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    ProfileClickListener(UserInfoFragment userInfoFragment) {
        this.owner = userInfoFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fm10_back) {
            this.owner.goBack();
        } else if (v.getId() == R.id.fm10_save) {
            this.owner.saveProfile();
        } else if (v.getId() == R.id.fm10_wode_user_change_iv) {
            this.owner.showAvatarPicker();
        }
    }
}
