/*
 * Describes one row of an item usage list. The row is either a section title made by createTitle,
 * or an item built by parse from a map plus details stored in ResItemStore under its id.
 */
package cn.aldedor.moudleData.home;

import android.text.TextUtils;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.prefs.ResItemStore;
import cn.aldedor.value.DataMap;

public class ItemUsage extends ListItem{
    public String itemId;
    public String icon;
    public String name;
    public String hint;
    public int count;
    public String title;

    public boolean isTitle = false;
    public boolean used = false;

    @Override
    public String getDefaultValue(){
        return icon;
    }

    public static ItemUsage parse(DataMap map, boolean used){
        if(map == null){
            return null;
        }

        ItemUsage item = new ItemUsage();
        item.itemId = map.getString("item_id");

        // Icon and name come from the stored details, here the "icon" key; an empty id leaves both
        // null.
        if(!TextUtils.isEmpty(item.itemId)){
            DataMap itemDetail = DataMap.parse(
                    ResItemStore
                        .getInstance()
                        .getString(item.itemId)
            );

            item.icon = itemDetail.getString("icon");
            item.name = itemDetail.getString("name");
        }

        item.used = used;
        item.hint = map.getString("hint");
        // count is the "count" value parsed as an int, with 0 as the default passed.
        item.count = NumberUtil.parseIntOrDefault(map.getString("count"), 0);

        return item;
    }

    /**
     * Title rows carry only isTitle and title; every item field stays at its default.
     */
    public static ItemUsage createTitle(String title){
        ItemUsage item = new ItemUsage();
        item.isTitle = true;
        item.title = title;

        return item;
    }
}
