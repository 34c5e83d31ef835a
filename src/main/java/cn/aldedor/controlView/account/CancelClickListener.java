/*
 * Cancel button for AddSonFragment: type 0 closes the host activity, type -1 opens LoginActivity
 * without finishing the host here, and other types ignore the click.
 */
package cn.aldedor.controlView.account;

import android.view.View;

import cn.aldedor.controlView.Login.LoginActivity;

class CancelClickListener implements View.OnClickListener {
    final AddSonFragment owner;

    CancelClickListener(AddSonFragment addSonFragment) {
        this.owner = addSonFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.type == 0) {
            this.owner.hostActivity.finish();
        } else if (this.owner.type == -1) {
            LoginActivity.start(this.owner.hostActivity, true);
        }
    }
}
