/*
 * Maps popup clicks to choices: the select-photo view reports 0x01 and the take-photo view 0x02.
 * Every click, including cancel, then dismisses the popup.
 */
package cn.aldedor.ui.photo;

import android.view.View;

import cn.linpoo.lpty.R;

class PhotoClickListener implements View.OnClickListener {
	final PhotoPopup owner;

	PhotoClickListener(PhotoPopup photoPopup) {
		owner = photoPopup;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fm_select_photo) {
			owner.callback.onSelected(0x01);

		} else if (id == R.id.fm_take_photo) {
			owner.callback.onSelected(0x02);
		}
		owner.dismiss();

	}
}
