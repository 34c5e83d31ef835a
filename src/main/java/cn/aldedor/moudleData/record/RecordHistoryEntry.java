package cn.aldedor.moudleData.record;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.value.DataMap;

/**
 * One past score of an item.
 */
public class RecordHistoryEntry extends ListItem {
	public String id;
	/** The day of the score, yyyy-MM-dd. */
	public String time;
	public String score;
	/** The level 0-4 as text. */
	public String level;

	/**
	 * Returns null for a null map. Keys: "id", "ds", "score" and "level".
	 */
	public static RecordHistoryEntry parse(DataMap data) {
		if (data == null) {
			return null;
		}
		RecordHistoryEntry entry = new RecordHistoryEntry();
		entry.id = data.getString("id");
		entry.time = data.getString("ds");
		entry.score = data.getString("score");
		entry.level = data.getString("level");
		return entry;
	}
}
