package cn.aldedor.moudleData.record;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.value.DataMap;

/**
 * One row of the score report.
 */
public class ScoreItem extends ListItem {
	/** The item id. */
	public String itemId;
	/** The score text. */
	public String score;
	public String sportName;
	public String sportDetail;
	/** The level 0-4 as text. */
	public String level;
	public String grade;
	public String icon;

	/**
	 * The icon is the row image.
	 */
	@Override
	public String getDefaultValue() {
		return icon;
	}

	/**
	 * Returns null for a null map. Keys: "item_id", "score", "sport_name", "sport_detail",
	 * "level", "grade" and "icon".
	 */
	public static ScoreItem parse(DataMap data) {
		if (data == null) {
			return null;
		}
		ScoreItem item = new ScoreItem();
		item.itemId = data.getString("item_id");
		item.score = data.getString("score");
		item.sportName = data.getString("sport_name");
		item.sportDetail = data.getString("sport_detail");
		item.level = data.getString("level");
		item.grade = data.getString("grade");
		item.icon = data.getString("icon");
		return item;
	}
}
