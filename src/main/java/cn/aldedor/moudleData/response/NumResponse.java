/*
 * Parses a reply whose num field is saved through UserPrefs.setPassword, alongside the inherited
 * result and msg.
 */
package cn.aldedor.moudleData.response;

import cn.aldedor.value.DataMap;
import cn.aldedor.support.UserPrefs;

public class NumResponse extends BaseResponse {

	public static NumResponse parse(DataMap value) {
		if (value == null)
			return null;
		NumResponse result = new NumResponse();
		result.result = value.getString("result");
		result.msg = value.getString("msg");
		// The value is stored for any non-null map, whatever result holds, before the caller sees
		// the response.
		UserPrefs.getInstance().setPassword(value.getString("num"));
		return result;
	}
}
