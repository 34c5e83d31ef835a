package cn.aldedor.moudleData.record;

import cn.aldedor.format.NumberUtil;
import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.value.DataMap;

/**
 * The arc scale of height or weight (get_oil_table, what 122).
 */
public class RecordDetailParser {
	public float step;
	/** Numeric labels along the arc: the first is the minimum, the last the maximum. */
	public String[] tickLabels;
	/** "#rrggbb". */
	public String arcColor;

	/**
	 * Returns null for a null map. Keys: "step", "tick_labels" [..] and "arc_color".
	 */
	public static RecordDetailParser parse(DataMap data) {
		if (data == null) {
			return null;
		}
		RecordDetailParser result = new RecordDetailParser();
		result.step = NumberUtil.parseFloatOrDefault(data.getString("step"), 0.0f);
		result.tickLabels = ScoreChart.parseLabels(data.getArray("tick_labels"));
		result.arcColor = data.getString("arc_color");
		return result;
	}
}
