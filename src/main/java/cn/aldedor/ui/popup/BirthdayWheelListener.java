/*
 * One instance is shared by all three wheels. A change on any of them re-runs updateDays with the
 * owner's year, month and day wheels.
 */
package cn.aldedor.ui.popup;

import cn.aldedor.ui.wheel.WheelListener;
import cn.aldedor.ui.wheel.WheelView;

class BirthdayWheelListener implements WheelListener {
	final BirthdayPopup owner;

	BirthdayWheelListener(BirthdayPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.updateDays(owner.yearWheel, owner.monthWheel, owner.dayWheel);
	}


}
