/*
 * Builds the profile and image upload endpoint URLs by appending fixed path segments to BASE_URL.
 */
package cn.aldedor.net.url;

/**
 * 个人资料模块
 *
 */
public class ProfileUrls extends UrlBase {
    
    // 个人资料 url
    public static String meUrl() {
        String url = BASE_URL + "me";
        return url;
    }
    
    
    // 上传图片 url
    public static String uploadImgUrl() {
        String url = BASE_URL + "upload_img";
        return url;
    }
    

}
