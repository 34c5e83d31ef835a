/*
 * Adapter callback for the month grid: it supplies DayCellHolder cells and routes a tapped day
 * either to a toast or to the day screen, based on the day's date and its total count.
 */
package cn.aldedor.controlView.sport;

import android.view.View;

import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.moudleData.home.CalendarItemData;
import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;

class RecordItemClickListener implements ImageAdapter.AdapterCallback {

	final SportRecordFragment owner;

	RecordItemClickListener(SportRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean isThumbnailMode() {
		return false;
	}

	@Override
	public void onItemClick(View adapterView, View itemView, int position,
			long id) {
		// Taps before any calendar has loaded, or at positions past the end of the item list, are
		// dropped silently.
		if (owner.recordData == null || owner.recordData.items == null) {
			return;
		}
		if (position >= owner.recordData.items.size()) {
			return;
		}
		CalendarItemData data = owner.recordData.items.get(position);
		// When compareDates of the day against today returns 1, one toast is shown. A rateTotal
		// that is missing, non-numeric or zero parses to 0 and gets the other toast. Only the
		// remaining days are passed to CommActivity.startSportDate.
		if (DateUtil.compareDates(data.dateText, owner.todayString, DateUtil.slashDatePattern) == 1) {
			owner.hostActivity.showToast(owner.hostActivity.getResources().getString(
							Constants.stringSet.fm10_sport_date_toast_null));
		} else if (NumberUtil.parseIntOrDefault(data.rateTotal, 0) == 0) {
			owner.hostActivity.showToast(
							owner.hostActivity.getResources().getString(Constants.stringSet.fm10_sport_date_toast));//当前日期没有运动
		}else {
			CommActivity.startSportDate(owner.hostActivity, owner.recordData.items.get(position));
		}
	}

	@Override
	public void onItemLongClick(View adapterView, View itemView, int position,
			long id) {
	}

	@Override
	public BaseListItemHolder getHolder() {
		// owner.new is required because DayCellHolder is an inner class.
		return owner.new DayCellHolder();
	}
}
