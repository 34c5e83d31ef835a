/*
 * Parses the "training_items" array into a list of TrainingItem in array order, and offers
 * findScore to look a score up by id. parse returns null when the array is missing.
 */
package cn.aldedor.moudleData.home;

import android.text.TextUtils;

import cn.aldedor.data.list.ListData;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

public class TrainingItemList extends ListData<TrainingItem>{

    public static TrainingItemList parse(DataMap data){
        if(data == null){
            return null;
        }

        DataArray trainingItems = data.getArray("training_items");
        if(trainingItems == null){
            return null;
        }
        int count = trainingItems.size();
        TrainingItemList list = new TrainingItemList();
        for(int i = 0; i < count; i += 1){
            DataMap trainingItemData = (DataMap)trainingItems.get(i);
            TrainingItem item = TrainingItem.parse(trainingItemData);
            if(item != null){
                list.addItem(item);
            }
        }

        return list;
    }

    /**
     * find the score for trainingId
     */
    public static String findScore(TrainingItemList list, String trainingId){
        // A null list, null items or an empty id give "" without searching.
        if(list == null || list.items == null){
            return "";
        }

        if(TextUtils.isEmpty(trainingId)){
            return "";
        }
        // Items are searched in order and the first matching id wins, so with duplicate ids the
        // earliest score is returned; no match also gives "".
        for(TrainingItem item : list.items){
            if(item == null){
                continue;
            }
            if(TextUtils.equals(item.trainingId, trainingId)){
                return item.trainingScore;
            }
        }

        return "";
    }
}
