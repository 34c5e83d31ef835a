/*
 * Builds one list with two sections. First comes a title row from "used_title" and the entries of
 * "used_list", marked used; then a title row from "unused_title" and the entries of "unused_list",
 * marked unused.
 */
package cn.aldedor.moudleData.home;

import cn.aldedor.data.list.ListData;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

public class ItemUsageList extends ListData<ItemUsage>{
    public int count = 0;
    public String errorMessage;

    public static ItemUsageList parse(DataMap data){
        if(data == null){
            return null;
        }

        ItemUsageList list = new ItemUsageList();
        // Both title rows are added even when their array is missing or empty, so a non-null map
        // always yields at least two rows.
        list.addItem(ItemUsage.createTitle(data.getString("used_title")));

        DataArray usedList = data.getArray("used_list");
        if(usedList != null){
            int usedCount = usedList.size();
            for(int i = 0; i < usedCount; i += 1){
                DataMap map = (DataMap)usedList.get(i);
                ItemUsage item = ItemUsage.parse(map, true);
                if(item != null){
                    list.addItem(item);
                }
            }
        }

        list.addItem(ItemUsage.createTitle(data.getString("unused_title")));

        DataArray unusedList = data.getArray("unused_list");
        if(unusedList != null){
            int unusedCount = unusedList.size();
            for(int i = 0; i < unusedCount; i += 1){
                DataMap map = (DataMap)unusedList.get(i);
                ItemUsage item = ItemUsage.parse(map, false);
                if(item != null){
                    list.addItem(item);
                }
            }
        }

        return list;
    }
}
