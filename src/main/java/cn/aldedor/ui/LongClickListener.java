/*
 * Starts a new repeating thread on each long click and returns true, consuming the event.
 */
package cn.aldedor.ui;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {

	final LongClickButton button;

	LongClickListener(LongClickButton button) {

		this.button = button;
	}

	@Override
	public boolean onLongClick(View v) {

		Thread t = new Thread(button.new RepeatRunnable());

		t.start();

		return true;
	}

}
