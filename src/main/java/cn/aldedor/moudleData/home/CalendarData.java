/*
 * Turns a response map into a calendar list. It reads the header fields date, last and next, then
 * parses each entry of the "calendar" array with CalendarItemData.parse and appends the non-null
 * results in array order.
 */
package cn.aldedor.moudleData.home;

import android.text.TextUtils;

import cn.aldedor.data.list.ListData;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

public class CalendarData extends ListData<CalendarItemData>{
    public String date;

    public boolean last;
    public boolean next;

    /**
     * Returns null when the map or its "calendar" array is absent, not an empty list.
     */
    public static CalendarData parse(DataMap data){
        if(data == null){
            return null;
        }

        DataArray calendar = data.getArray("calendar");
        if(calendar == null){
            return null;
        }

        int size = calendar.size();
        CalendarData list = new CalendarData();
        list.date = data.getString("date");
        list.last = isTrue(data.getString("last"));
        list.next = isTrue(data.getString("next"));

        for(int i = 0; i < size; i += 1){
            CalendarItemData item = CalendarItemData.parse((DataMap)calendar.get(i));
            if(item != null){
                list.addItem(item);

            }   // end if
        }   // end for

        return list;
    }


    /**
     * Only the text "1" counts as true, after trimming: " 1 " gives true, while "0", "true" or ""
     * give false.
     */
    private static boolean isTrue(String str){
        return !TextUtils.isEmpty(str) && TextUtils.equals(str.trim(), "1");
    }
}
