/*
 * Parses a reply carrying a tel string plus the inherited result and msg; parse returns null when
 * the map is null.
 */
package cn.aldedor.moudleData.response;

import cn.aldedor.value.DataMap;

public class TelResponse extends BaseResponse{
	
	public  String tel;
	
	public static TelResponse parse(DataMap value) {
		if (value == null)
			return null;
		TelResponse result = new TelResponse();
		result.result = value.getString("result");
		result.msg = value.getString("msg");
		result.tel = value.getString("tel");
		return result;
	}
}
