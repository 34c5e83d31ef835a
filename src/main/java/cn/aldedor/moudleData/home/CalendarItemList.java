/*
 * Builds a flat list of calendar items from a map's "alist" array. Each entry is parsed with
 * CalendarItemData.parse and kept in array order. Unlike CalendarData, it reads no header fields.
 */
package cn.aldedor.moudleData.home;

import cn.aldedor.data.list.ListData;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

public class CalendarItemList extends ListData<CalendarItemData>{

    public static CalendarItemList parse(DataMap data){
        if(data == null){
            return null;
        }

        // A missing array gives null rather than an empty list.
        DataArray alist = data.getArray("alist");
        if(alist == null){
            return null;
        }

        int size = alist.size();
        CalendarItemList list = new CalendarItemList();

        for(int i = 0; i < size; i += 1){
            DataMap map = (DataMap)alist.get(i);
            CalendarItemData item = CalendarItemData.parse(map);
            if(item != null){
                list.addItem(item);
            }
        }


        return list;
    }
}
