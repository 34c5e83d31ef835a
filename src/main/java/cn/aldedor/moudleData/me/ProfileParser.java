package cn.aldedor.moudleData.me;

import java.util.ArrayList;

import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

/**
 * The "me" answer: the parent and the children bound to the account.
 */
public class ProfileParser {
	public GenearchDate user;
	public StudentList studentList;

	public static class StudentList {
		public ArrayList<StudentItemData> list;
	}

	/**
	 * Returns null for a null map. The parent comes from "user", the children from "student_list";
	 * studentList stays null when that array is missing.
	 */
	public static ProfileParser parse(DataMap data) {
		if (data == null) {
			return null;
		}
		ProfileParser result = new ProfileParser();
		result.user = GenearchDate.parse(data.getMap("user"));

		DataArray array = data.getArray("student_list");
		if (array != null) {
			result.studentList = new StudentList();
			result.studentList.list = new ArrayList<StudentItemData>();
			int size = array.size();
			for (int i = 0; i < size; i++) {
				StudentItemData item = StudentItemData.parse((DataMap) array.get(i));
				if (item != null) {
					result.studentList.list.add(item);
				}
			}
		}
		return result;
	}
}
