/*
 * Builds one score row. Its id, score and level come from the map, while icon and name are looked
 * up in ResItemStore, whose stored string for the id is parsed as a map. hasScore marks a
 * non-empty score, and ItemScoreList uses it to group rows.
 */
package cn.aldedor.moudleData.home;

import android.text.TextUtils;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.prefs.ResItemStore;
import cn.aldedor.value.DataMap;

public class ItemScore extends ListItem{
    public String itemId;
    public String score;
    public String level;
    public String icon;
    public String name;

    public boolean hasScore;

    // 是否是第一个
    public boolean isFirst = false;


    @Override
    public String getDefaultValue(){
        return icon;
    }

    public static ItemScore parse(DataMap data){
        if(data == null){
            return null;
        }

        ItemScore item = new ItemScore();

        item.itemId = data.getString("item_id");
        item.score = data.getString("score");
        item.level = data.getString("level");

        // With an empty id no lookup happens and icon and name stay null; the icon read here is
        // the "nb_icon" key.
        if(!TextUtils.isEmpty(item.itemId)){
            DataMap itemDetail = DataMap.parse(
                    ResItemStore
                        .getInstance()
                        .getString(item.itemId)
            );
            item.icon = itemDetail.getString("nb_icon");
            item.name = itemDetail.getString("name");
        }

        item.hasScore = !TextUtils.isEmpty(item.score);

        return item;
    }



}
