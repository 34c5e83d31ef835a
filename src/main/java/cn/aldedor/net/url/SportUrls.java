/*
 * Builds the sport resource and push token URLs from BASE_URL. Only the push token path sits under
 * the comm/ subpath.
 */
package cn.aldedor.net.url;

/**
 * 运动项目-模块
 *
 */
public class SportUrls extends UrlBase {

    // 设置推送token url
    public static String setPushTokenUrl() {
        String url = BASE_URL + "comm/setPushToken";

        return url;
    }

    // 运动项目资源 url
    public static String sportItemResourceUrl() {
        String url = BASE_URL + "get_sport_item_resource";
        return url;
    }

}
