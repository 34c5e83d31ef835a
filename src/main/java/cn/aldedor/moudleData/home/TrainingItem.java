/*
 * Pairs a training id with its score, both copied as strings from the map; only a null map yields
 * null.
 */
package cn.aldedor.moudleData.home;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.value.DataMap;

public class TrainingItem extends ListItem{
    public String trainingId;
    public String trainingScore;

    public static TrainingItem parse(DataMap data){
        if(data == null){
            return null;
        }

        TrainingItem item = new TrainingItem();

        item.trainingId = data.getString("training_id");
        item.trainingScore = data.getString("training_score");

        return item;
    }
}
