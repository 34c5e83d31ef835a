/*
 * One page of a list: the items, a flag saying whether more pages exist, and a token for the next
 * page. addItem skips null items and creates the list on its first non-null add, so items stays
 * null until then.
 */
package cn.aldedor.data.list;

import java.util.ArrayList;

public class ListData<T> {
	public final String className = "com.fasthand.baseData.baseListData.BaseListdata";
	public boolean hasMore;
	public String pageToken;
	public ArrayList<T> items;

	public void addItem(T item) {
		if (item != null) {
			if (items == null) {
				items = new ArrayList<T>();
			}
			items.add(item);
		}
	}
}
