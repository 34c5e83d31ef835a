/*
 * Click listener for AddSonFragment that starts submit only for the view with the submit id and
 * ignores every other view.
 */
package cn.aldedor.controlView.account;

import android.view.View;

import cn.linpoo.lpty.R;

class SubmitClickListener implements View.OnClickListener {
    final AddSonFragment owner;

    SubmitClickListener(AddSonFragment addSonFragment) {
        this.owner = addSonFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fm10_add_son_submit) {
            this.owner.submit();
        }
    }
}
