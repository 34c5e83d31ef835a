/*
 * Click listener for AddUserFragment that calls submit only for the view with the submit id;
 * clicks on any other view are ignored.
 */
package cn.aldedor.controlView.account;

import android.view.View;

import cn.linpoo.lpty.R;

class AddUserClickListener implements View.OnClickListener {
    final AddUserFragment owner;

    AddUserClickListener(AddUserFragment addUserFragment) {
        this.owner = addUserFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fm10_add_user_submit) {
            this.owner.submit();
        }
    }
}
