/*
 * Holds the result and msg strings that the response subclasses inherit; parse copies both from a
 * DataMap and returns null for a null map.
 */
package cn.aldedor.moudleData.response;

import cn.aldedor.value.DataMap;

public class BaseResponse {

	public String result;
	public String msg;

	public static BaseResponse parse(DataMap value) {
		if (value == null)
			return null;
		BaseResponse result = new BaseResponse();
		result.result = value.getString("result");
		result.msg = value.getString("msg");
		return result;
	}
}
