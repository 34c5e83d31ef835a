/*
 * Holds a selected value and a list of strings whose first entry can be a default from
 * getDefaultValue. In this class that default is null, so nothing is seeded.
 */
package cn.aldedor.data.list;

import android.text.TextUtils;

import java.util.ArrayList;

public class ListItem {
	public final String className = "com.fasthand.baseData.data.BaseListItemData";
	private String value;
	private ArrayList<String> items;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Always null here, so getItems returns null until the first addItem.
	 */
	public String getDefaultValue() {
		return null;
	}

	public void addItem(String item) {
		if (!TextUtils.isEmpty(item)) {
			// Reads through getItems, so a non-empty default is already in the list before the new
			// item is added.
			ArrayList<String> items = getItems();
			if (items == null) {
				items = new ArrayList<String>();
				String val = getDefaultValue();
				if (!TextUtils.isEmpty(val)) {
					items.add(val);
				}
				this.items = items;
			}
			items.add(item);
		}
	}

	public void clearItems() {
		// Setting the list to null lets the next getItems or addItem seed the default again. For a
		// default "All", addItem("A") gives ["All", "A"], and after clearItems, getItems gives
		// ["All"].
		items = null;
	}

	public ArrayList<String> getItems() {
		ArrayList<String> res;
		if (items != null) {
			res = items;
		} else {
			String val = getDefaultValue();
			// With no default and no items, the result is null rather than an empty list.
			if (TextUtils.isEmpty(val)) {
				res = null;
			} else {
				items = new ArrayList<String>();
				items.add(val);
				res = items;
			}
		}
		return res;
	}
}
