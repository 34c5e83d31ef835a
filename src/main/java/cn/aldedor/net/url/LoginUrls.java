/*
 * Builds the SMS code and login endpoint URLs by appending fixed paths to BASE_URL.
 */
package cn.aldedor.net.url;

/**
 * 登陆模块
 * 
 */
public class LoginUrls extends UrlBase {

	// 获取短信验证码 url
	public static String smsUrl() {
		String url = BASE_URL + "sms";
		return url;
	}

	// 登陆 url
	public static String loginUrl() {
		String url = BASE_URL + "login";
		return url;
	}

}
