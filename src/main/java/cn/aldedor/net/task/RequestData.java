/*
 * Holds the settings of one request that HttpTask reads directly: URL, request type, body,
 * response mode and tag. Each setter fills in one request type, and its tag comes back to the
 * Callback.
 */
package cn.aldedor.net.task;

public class RequestData {
	/**
	 * Package-private codes read by HttpTask's switch; the numbers are not in order of
	 * declaration.
	 */
	static final int TYPE_GET = 1;
	static final int TYPE_POST = 2;
	static final int TYPE_POST_PLAIN = 4;
	static final int TYPE_MULTIPART = 3;
	/**
	 * SYNC gives the callback a byte array; ASYNC gives an InputStream.
	 */
	public static final int MODE_SYNC = 1;
	public static final int MODE_ASYNC = 2;
	String url;
	int type;
	Object data;
	int responseMode;
	Object tag;

	/**
	 * Leaves data as it was, which the GET branch in HttpTask never reads.
	 */
	public void setGetRequest(String url, int responseMode, Object tag) {
		this.type = TYPE_GET;
		this.url = url;
		setModeAndTag(responseMode, tag);
	}

	public void setPostRequest(String url, byte[] postData, int responseMode, Object tag) {
		this.type = TYPE_POST;
		this.url = url;
		this.data = postData;
		setModeAndTag(responseMode, tag);
	}
	
	public void setPlainPostRequest(String url, byte[] postData, int responseMode, Object tag) {
		this.type = TYPE_POST_PLAIN;
		this.url = url;
		this.data = postData;
		setModeAndTag(responseMode, tag);
	}

	public void setMultipartRequest(String url, MultipartBody postData, int responseMode, Object tag) {
		this.type = TYPE_MULTIPART;
		this.url = url;
		this.data = postData;
		setModeAndTag(responseMode, tag);
	}

	public void setTag(Object o) {
		tag = o;
	}

	private void setModeAndTag(int responseMode, Object tag) {
		this.responseMode = responseMode;
		this.tag = tag;
	}
}
