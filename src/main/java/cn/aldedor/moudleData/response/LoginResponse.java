/*
 * Parses a login reply and, as a side effect, stores the uid and student_id in the UserPrefs
 * singleton.
 */
package cn.aldedor.moudleData.response;

import android.text.TextUtils;

import cn.aldedor.value.DataMap;
import cn.aldedor.support.UserPrefs;

public class LoginResponse extends BaseResponse {

	public boolean hasStudentId;

	public static LoginResponse parse(DataMap value) {
		if (value == null)
			return null;
		LoginResponse result = new LoginResponse();
		result.result = value.getString("result");
		result.msg = value.getString("msg");
		// A null or empty student_id leaves hasStudentId false.
		result.hasStudentId = !TextUtils.isEmpty(value.getString("student_id"));
		// These writes happen for every non-null map, whatever result holds.
		UserPrefs.getInstance().setUid(value.getString("uid"));
		UserPrefs.getInstance().setInfoComplete(value.getString("student_id"));

		return result;
	}
}
