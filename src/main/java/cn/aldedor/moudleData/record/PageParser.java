package cn.aldedor.moudleData.record;

import android.text.TextUtils;

import java.util.ArrayList;

import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

/**
 * One page of the score report (get_report, what 115); page 1 is the newest.
 */
public class PageParser {
	public String title;
	/** True when an older page exists. */
	public boolean hasPrevious;
	public ArrayList<ScoreItem> items;

	/**
	 * Returns null when data or "report_list" is missing. Only "1" in "has_previous" counts as
	 * true.
	 */
	public static PageParser parse(DataMap data) {
		if (data == null) {
			return null;
		}
		DataArray array = data.getArray("report_list");
		if (array == null) {
			return null;
		}
		PageParser page = new PageParser();
		page.title = data.getString("title");
		page.hasPrevious = TextUtils.equals(data.getString("has_previous"), "1");
		page.items = new ArrayList<ScoreItem>();
		int size = array.size();
		for (int i = 0; i < size; i++) {
			ScoreItem item = ScoreItem.parse((DataMap) array.get(i));
			if (item != null) {
				page.items.add(item);
			}
		}
		return page;
	}
}
