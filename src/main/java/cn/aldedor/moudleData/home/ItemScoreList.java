/*
 * Orders item scores for display. Entries with a score come first and entries without one follow,
 * each group keeping its array order. The first entry of each group gets isFirst set, and count
 * records how many scored entries there are.
 */
package cn.aldedor.moudleData.home;

import java.util.ArrayList;

import cn.aldedor.data.list.ListData;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

public class ItemScoreList extends ListData<ItemScore>{
    // 有成绩的数目
    public int count = 0;
    public String message;

    public static ItemScoreList parse(DataMap data){
        if(data == null){
            return null;
        }

        // Returns null when the "item_list" array is missing.
        DataArray itemList = data.getArray("item_list");
        if(itemList == null){
            return null;
        }

        int size = itemList.size();
        // Example: entries A (scored), B (no score) and C (scored) come out as A, C, B. A and B
        // get isFirst, and count ends at 2.
        ArrayList<ItemScore> scoreList = new ArrayList<>();
        ArrayList<ItemScore> zeroList = new ArrayList<>();

        for(int i = 0; i < size; i += 1){
            DataMap itemData = (DataMap)itemList.get(i);
            ItemScore item = ItemScore.parse(itemData);
            if(item == null){
                continue;
            }

            if(item.hasScore){
                scoreList.add(item);
            }else{
                zeroList.add(item);
            }
        }
        ItemScoreList list = new ItemScoreList();

        for(int i = 0; i < scoreList.size(); i += 1){
            ItemScore item = scoreList.get(i);
            // 第一个为特殊标记
            if(i == 0){
                //noinspection ConstantConditions
                item.isFirst = true;
            }
            list.count += 1;
            list.addItem(item);
        }
        for(int j = 0; j < zeroList.size(); j += 1){
            ItemScore item = zeroList.get(j);
            // 第一个为特殊标记
            if(j == 0){
                //noinspection ConstantConditions
                item.isFirst = true;
            }
            list.addItem(item);
        }

        return list;
    }
}
