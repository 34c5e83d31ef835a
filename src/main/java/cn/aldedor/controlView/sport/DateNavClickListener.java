/*
 * Moves the month calendar one month back or forward: it parses the fragment's current month text,
 * shifts it by one month, and asks the owner to request that year and month.
 */
package cn.aldedor.controlView.sport;

import android.view.View;

import cn.aldedor.constants.Constants;
import cn.aldedor.format.DateUtil;

import java.util.Date;

class DateNavClickListener implements View.OnClickListener {
	final SportRecordFragment owner;

	DateNavClickListener(SportRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Date date;
		// Relies on dateString having been set by showRecords; taps from any other view id do
		// nothing.
		if (view.getId() == Constants.idSet.fm10_record_sport_previous) {
			date = DateUtil.addMonths(owner.dateString,
					DateUtil.chineseMonthPattern, -1);
			owner.requestRecords("" + DateUtil.getYear(date),
					"" + DateUtil.getMonth(date));
		} else if (view.getId() == Constants.idSet.fm10_record_sport_next) {
			date = DateUtil.addMonths(owner.dateString,
					DateUtil.chineseMonthPattern, 1);
			owner.requestRecords("" + DateUtil.getYear(date),
					"" + DateUtil.getMonth(date));
		}
	}
}
