package cn.aldedor.net.url;

public class UrlBase {
	public final String tag = "com.fasthand.netRequstManager.RequstManagerWraper";

	/**
	 * 服务器基础地址; the system property lpty.base_url points the app at another server
	 */
	protected final static String BASE_URL = System.getProperty("lpty.base_url", "http://api.example:3000/");

	public static final int STATUS_OK = 200;// 请求成功
	public static final int STATUS_BAD_REQUEST = 400;// 请求失败
	public static final int STATUS_NOT_FOUND = 404;// 请求失败
	public static final int STATUS_SERVER_ERROR = 500;// 服务器发生错误
	public static final int STATUS_CODE_510 = 510;// 请求失败
	public static final int STATUS_CODE_511 = 511;// 请求失败
	public static final int STATUS_CODE_512 = 512;// 请求失败
	public static final int STATUS_CODE_600 = 600;// 请求失败
	public static final int STATUS_CODE_601 = 601;// 请求失败

}
