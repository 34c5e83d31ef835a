/*
 * Builds endpoint URLs for recording training items, fetching oil table data, and reading or
 * deleting history records. Each is built by appending a fixed path segment to BASE_URL, and the
 * string is rebuilt on every call.
 */
package cn.aldedor.net.url;

/**
 * 记录大厅模块
 *
 */
public class RecordUrls extends UrlBase {
    
    // 记录运动项目 url
    public static String recordTrainingItemUrl() {
        String url = BASE_URL + "record_training_item";
        return url;
    }
    
    // 油画数据 url
    public static String oilTableUrl() {
        String url = BASE_URL + "get_oil_table";
        return url;
    }
    
    // 获取历史记录 url
    public static String historyRecordUrl() {
        String url = BASE_URL + "get_history_record";
        return url;
    }
    
    
 // 删除历史记录 url
    public static String delHistoryRecordUrl() {
        String url = BASE_URL + "del_history_record";
        return url;
    }
    
}
