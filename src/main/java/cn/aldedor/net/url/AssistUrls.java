/*
 * Builds the endpoint URLs for parent profile edits and assistant accounts by appending a fixed
 * path to BASE_URL, so every address follows the configured base server.
 */
package cn.aldedor.net.url;

/**
 * 辅助人-模块
 * 
 */
public class AssistUrls extends UrlBase {

	// 更改家长资料 url
	public static String modGenearchInfoUrl() {
		String url = BASE_URL + "mod_genearch_info";
		return url;
	}

	// 辅助列表 url
	public static String assistListUrl() {
		String url = BASE_URL + "get_assist_list";
		return url;
	}

	// 添加辅助 url
	public static String addAssistAccountUrl() {
		String url = BASE_URL + "add_assist_account";
		return url;
	}

	// 删除辅助 url
	public static String delAssistAccountUrl() {
		String url = BASE_URL + "del_assist_account";
		return url;
	}

}
