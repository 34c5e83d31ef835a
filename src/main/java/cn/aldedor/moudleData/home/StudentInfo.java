/*
 * Reads the "student_info" sub-map into display fields, all kept as strings. Parsing also writes
 * the student id, sex and grade into the UserPrefs singleton, so each successful parse replaces
 * those stored values. Sex and grade are stored only there, not on the object.
 */
package cn.aldedor.moudleData.home;

import cn.aldedor.support.UserPrefs;
import cn.aldedor.value.DataMap;

public class StudentInfo{

    public String img;
    public String studentName;
    public String height;
    public String weight;
    public String bmi;
    public String bmiType;
    public String score;
    public String studentId;

    public static StudentInfo parse(DataMap data){
        if(data == null){
            return null;
        }

        // When the sub-map is absent, null is returned and nothing is saved.
        DataMap map = data.getMap("student_info");
        if(map == null){
            return null;
        }

        StudentInfo info = new StudentInfo();
        info.img = map.getString("img");
        info.studentName = map.getString("student_name");
        info.height = map.getString("height");
        info.weight = map.getString("weight");
        info.bmi = map.getString("bmi");
        info.bmiType = map.getString("bmi_type");
        info.score = map.getString("score");
        info.studentId = map.getString("student_id");
        // 保存 student_id
        UserPrefs.getInstance().setStudentId(info.studentId);

        // 保存用户性别
        UserPrefs.getInstance().setSex(map.getString("sex"));

        UserPrefs.getInstance().setGrade(map.getString("grade"));


        return info;
    }
}
