/*
 * Copies one exercise's id, name, icon, alternate icon, training guide and unit straight from a
 * map's string fields, with no conversion.
 */
package cn.aldedor.moudleData.home;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.value.DataMap;

public class ExerciseInfo extends ListItem{
    public String itemId;
    public String icon;
    public String nbIcon;
    public String name;
    public String trainingGuide;
    public String unit;

    /**
     * The plain icon, not nbIcon, is reported as this item's default value.
     */
    @Override
    public String getDefaultValue(){
        return icon;
    }

    /**
     * Returns null only for a null map.
     */
    public static ExerciseInfo parse(DataMap data){
        if(data == null){
            return null;
        }

        ExerciseInfo info = new ExerciseInfo();

        info.itemId = data.getString("item_id");
        info.name = data.getString("name");
        info.icon = data.getString("icon");
        info.nbIcon = data.getString("nb_icon");
        info.trainingGuide = data.getString("training_guide");
        info.unit = data.getString("unit");

        return info;
    }
}
