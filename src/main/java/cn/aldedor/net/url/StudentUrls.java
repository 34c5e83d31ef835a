/*
 * Builds the URLs for binding, unbinding and selecting a student and for changing a student
 * number, each as BASE_URL followed by a fixed path segment.
 */
package cn.aldedor.net.url;

public class StudentUrls extends UrlBase {

	// 绑定学生 url
	public static String bindStudentUrl() {
		String url = BASE_URL + "bind_student";
		return url;
	}

	// 解绑学生 url
	public static String unbindStudentUrl() {
		String url = BASE_URL + "unbind_student";
		return url;
	}

	// 选择学生 url
	public static String selectStudentUrl() {
		String url = BASE_URL + "select_student";
		return url;
	}

	// 修改学号 url
	public static String modStudentNumberUrl() {
		String url = BASE_URL + "mod_student_number";
		return url;
	}

}
