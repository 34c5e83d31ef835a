/*
 * Maps one assistant entry from a DataMap onto public fields, reading the keys img, role and
 * assist_phone.
 */
package cn.aldedor.moudleData.assistant;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.value.DataMap;

/**
 * 助手动态数据
 *
 */
public class AssistantInfo extends ListItem {

    /**图片Url*/
    public String imageUrl;
    /**角色*/
    public String role;
    /**电话*/
    public String assistPhone;

    /**
     * Supplies imageUrl as the item's default value.
     */
    @Override
    public String getDefaultValue() {
        return imageUrl;
    }

    /**
     * A null map yields null; otherwise all three fields are copied as getString returns them,
     * with no checks on the values.
     */
    public static AssistantInfo parse(DataMap value) {
        if (value == null)
            return null;

        AssistantInfo result = new AssistantInfo();
        result.imageUrl = value.getString("img");
        result.role = value.getString("role");
        result.assistPhone = value.getString("assist_phone");

        return result;
    }
}
