package cn.aldedor.moudleData.record;

import java.util.ArrayList;

import cn.aldedor.format.NumberUtil;
import cn.aldedor.ui.panel.PanelItem;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

/**
 * The level bands of a counted or timed item (get_oil_table, what 121), laid out for PanelView.
 */
public class RecordItemsParser {
	/**
	 * The first item carries only the lowest value as its boundary. Every later item is one
	 * band: amount = its share of the dial in percent, color = its colour "#rrggbb", levelName =
	 * the level name drawn outside the ring, boundary = the value at its end.
	 */
	public ArrayList<PanelItem> items;
	public float step;

	/**
	 * Returns null when data or "band_list" is missing. Keys: "step", "min_value" and
	 * "band_list" [{"percent", "color", "level_name", "max_value"}].
	 */
	public static RecordItemsParser parse(DataMap data) {
		if (data == null) {
			return null;
		}
		DataArray bands = data.getArray("band_list");
		if (bands == null) {
			return null;
		}
		RecordItemsParser result = new RecordItemsParser();
		result.step = NumberUtil.parseFloatOrDefault(data.getString("step"), 0.0f);
		result.items = new ArrayList<PanelItem>();
		result.items.add(new PanelItem(0, null, null, data.getString("min_value")));
		int size = bands.size();
		for (int i = 0; i < size; i++) {
			DataMap band = (DataMap) bands.get(i);
			if (band == null) {
				continue;
			}
			result.items.add(new PanelItem(NumberUtil.parseFloatOrDefault(band.getString("percent"), 0.0f),
					band.getString("color"), band.getString("level_name"), band.getString("max_value")));
		}
		return result;
	}
}
