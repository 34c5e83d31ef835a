/*
 * Builds endpoint URLs for the home page, child body data, calendar, training, reports, motion
 * guidance and single-day details. Each method appends a fixed path segment to BASE_URL, which
 * UrlBase reads once from a system property with a default. A new endpoint therefore needs only
 * another method of the same form.
 */
package cn.aldedor.net.url;

/**
 * 首页-训练-模块
 *
 */
public class HomeUrls extends UrlBase {

    // 主页 url
    public static String indexUrl() {
        String url = BASE_URL + "index";
        return url;
    }
  
    // 得到孩子体态 url
    public static String childXeightUrl() {
        String url = BASE_URL + "get_child_xeight";
        return url;
    }

    // 日历 url
    public static String calendarUrl() {
        String url = BASE_URL + "get_calendar";
        return url;
    }

    // 训练项目 url
    public static String trainingUrl() {
        String url = BASE_URL + "training";
        return url;
    }

    // 训练报告 url
    public static String reportUrl() {
        String url = BASE_URL + "get_report";
        return url;
    }

    // 动作指导 url
    public static String motionGuidanceUrl() {
        String url = BASE_URL + "motion_guidance";
        return url;
    }

    // 单日详情 url
    public static String oneDayDetailUrl() {
        String url = BASE_URL + "get_oneday_detail";
        return url;
    }

}
