/*
 * Base row holder for the list; bindItem fills the given container view with one ListItem at its
 * position.
 */
package cn.aldedor.baselist;

import android.view.View;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.ui.Listview.ListViewHelper;

public abstract class BaseListItemHolder<T extends ListItem> extends ListViewHelper.ItemHolder {
    public final String tag = "com.module.baseListFragment.BaseListItmeHolder";

	public abstract void bindItem(T item,int positon, View container);
}
