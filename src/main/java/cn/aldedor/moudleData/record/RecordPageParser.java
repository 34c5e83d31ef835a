package cn.aldedor.moudleData.record;

import android.text.TextUtils;

import java.util.ArrayList;

import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

/**
 * One page of an item's past scores (get_history_record, what 123), newest first.
 */
public class RecordPageParser {
	public ArrayList<RecordHistoryEntry> records;
	public boolean hasMore;

	/**
	 * Returns null when data or "record_list" is missing. Only "1" in "has_more" means another
	 * page follows.
	 */
	public static RecordPageParser parse(DataMap data) {
		if (data == null) {
			return null;
		}
		DataArray array = data.getArray("record_list");
		if (array == null) {
			return null;
		}
		RecordPageParser page = new RecordPageParser();
		page.hasMore = TextUtils.equals(data.getString("has_more"), "1");
		page.records = new ArrayList<RecordHistoryEntry>();
		int size = array.size();
		for (int i = 0; i < size; i++) {
			RecordHistoryEntry entry = RecordHistoryEntry.parse((DataMap) array.get(i));
			if (entry != null) {
				page.records.add(entry);
			}
		}
		return page;
	}
}
