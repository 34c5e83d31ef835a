/*
 * Builds display rows that pair a localized label, read through the Context's Resources from
 * Constants.stringSet, with a shape resource from Constants.shapeSet. createBmiItem chooses
 * between two five-row label sets by an item id string and can return null. createSportItem maps a
 * position to one of nine sport labels and picks an icon family by a count. No state is kept
 * between calls; each call returns a new item.
 */
package cn.aldedor.moudleData.record;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.aldedor.constants.Constants;

public class RecordItem {

	/**
	 * These values match the item ids tested in createBmiItem. -1 selects the BMI label set,
	 * and 1, 2, 7 and 14 produce no item. 9, 12 and 13 get the plain set.
	 */
	public static final int TYPE_NONE = -1;
	/**
	 * createBmiItem takes its id as a String, so these ints must be turned into text before the
	 * call; for example, TYPE_NONE becomes "-1".
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_14 = 14;
	public static final int TYPE_13 = 13;
	public static final int TYPE_12 = 12;
	public static final int TYPE_9 = 9;
	public static final int TYPE_2 = 2;
	public static final int TYPE_7 = 7;

	/**
	 * Display text, resolved from string resources by the factories below.
	 */
	public String name;
	/**
	 * Resource id of the shape or icon paired with name.
	 */
	public int iconRes;

	/**
	 * Builds the label and colour for one of five rows, positions 0 to 4; any other position
	 * returns null. The item id arrives as a string, so each check is a text comparison.
	 */
	public static final RecordItem createBmiItem(final Context context, int position, String itemId) {
		// TextUtils.equals tolerates a null itemId, which then falls through to the plain label set
		// rather than failing.
		if (TextUtils.equals(itemId, "7")) {
			return null;
		}else if (TextUtils.equals(itemId, "2")) {
			return null;
		} else if (TextUtils.equals(itemId, "1") || TextUtils.equals(itemId, "14")) {
			return null;
		} else {
			// Every id not excluded above reaches this branch, including null and unknown values;
			// only "-1" selects the BMI set, and all others get the plain set.
			RecordItem item = new RecordItem();
			if (TextUtils.equals(itemId, "-1")) {
				// In the BMI set, positions 1 and 4 carry the same label and shape. For example,
				// id "-1" at position 2 gives the bmi_b label with the ffb2ae shape.
				switch (position) {
				case 0:
					// A null context throws here, but excluded ids and out-of-range positions
					// return before the context is read.
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_bmi_d);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_8de5a8;
					break;
				case 1:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_bmi_c);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_83bcf3;
					break;
				case 2:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_bmi_b);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_ffb2ae;
					
					break;
				case 3:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_bmi_a);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_ffdb8d;
					
					break;
				case 4:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_bmi_c);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_83bcf3;
					
					break;
				default:
					// Dropping the built item makes an out-of-range position return null, the same
					// as for the excluded items.
					item = null;
					break;
				}
			} else {
				// The plain set runs from d at position 0 to a at position 3, and position 4
				// repeats position 3. For example, id "9" at position 2 gives soure_b with the
				// 8de5a8 shape.
				switch (position) {
				case 0:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_d);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_ffb2ae;
					break;
				case 1:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_c);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_ffdb8d;
					break;
				case 2:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_b);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_8de5a8;
					break;
				case 3:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_a);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_83bcf3;
					break;
				case 4:
					item.name = context.getResources().getString(Constants.stringSet.fm10_record_record_soure_a);
					item.iconRes = Constants.shapeSet.fm10_angle30_circle_button_83bcf3;
					break;
				default:
					item = null;
					break;
				}
			}
			return item;
		}
	}

	/**
	 * 创建体育成绩项
	 * @param count 1.icon，其他.icon_record
	 */
	public static final RecordItem createSportItem(final Context context, int position, int count) {
		// Unlike createBmiItem, this never returns null, and every path reads the context's
		// resources, so context must not be null.
		RecordItem item = new RecordItem();
		// Only a count equal to 1 selects the fm10_icon_sport family; any other count, 0 and
		// negatives included, selects the fm10_icon_record family. For example, position 2 with
		// count 1 gives the height label and fm10_icon_sport1, and with count 3 it gives
		// fm10_icon_record_height.
		switch (position) {
		case 0:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_50m_run);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport4
					: Constants.shapeSet.fm10_icon_record_50m_run;
			break;
		case 1:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_balance);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport5
					: Constants.shapeSet.fm10_icon_record_balance;
			break;
		case 2:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_height);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport1
					: Constants.shapeSet.fm10_icon_record_height;
			break;
		case 3:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_push_up);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport6
					: Constants.shapeSet.fm10_icon_record_push_up;
			break;
		case 4:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_sit_and_reach);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport8
					: Constants.shapeSet.fm10_icon_record_sit_and_reach;
			break;
		case 5:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_sit_up);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport9
					: Constants.shapeSet.fm10_icon_record_sit_up;
			break;
		case 6:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_vital);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport7
					: Constants.shapeSet.fm10_icon_record_vital;
			break;
		case 7:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_weight);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport2
					: Constants.shapeSet.fm10_icon_record_weight;
			break;
		case 8:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_rope_skipping);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport3
					: Constants.shapeSet.fm10_icon_record_rope_skipping;
			break;
		// Positions outside 0 to 8, negatives included, get the fm10_record_item_no label and
		// reuse icons from positions 0 and 8.
		default:
			item.name = context.getResources().getString(Constants.stringSet.fm10_record_item_no);
			item.iconRes = count == 1 ? Constants.shapeSet.fm10_icon_sport4
					: Constants.shapeSet.fm10_icon_record_rope_skipping;
			break;
		}
		return item;
	}

}
