/*
 * Builds an AssistantList from the alist array of a DataMap, parsing each element with
 * AssistantInfo.parse and adding the non-null results in array order.
 */
package cn.aldedor.moudleData.assistant;

import cn.aldedor.data.list.ListData;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

/**
 * 助手列表
 */
public class AssistantList extends ListData<AssistantInfo> {

    public static AssistantList parse(DataMap value) {
        if (value == null)
            return null;
        // A missing alist array makes the whole result null rather than an empty list, so callers
        // must check for null.
        DataArray array = value.getArray("alist");
        if (array == null)
            return null;
        int count = array.size();
        AssistantList result = new AssistantList();
        for (int i=0; i<count; i++) {
            // Each element is cast to DataMap, so an element of another type throws
            // ClassCastException; a null element is skipped because parse returns null for it.
            AssistantInfo info = AssistantInfo.parse((DataMap) array.get(i));
            if (info == null)
                continue;

            result.addItem(info);
        }
        return result;
    }
}
