/*
 * Builds one child record from a server map through parse and carries it between Android
 * components as a Parcelable; the Parcel constructor, which StudentItemDataCreator calls, must
 * read the seven fields in the order writeToParcel writes them.
 */
package cn.aldedor.moudleData.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.value.DataMap;

/**
 * One child bound to the account, as a row of the "me" answer.
 */
public class StudentItemData extends ListItem implements Parcelable {
	/**
	 * Android finds this static field by name to rebuild items from a Parcel.
	 */
	public static final Parcelable.Creator<StudentItemData> CREATOR = new StudentItemDataCreator();

	public String id;
	public String name;
	public String nickname;
	public String sex;
	public String school;
	public String avatar;
	public boolean selected;

	/**
	 * The avatar is the row image.
	 */
	@Override
	public String getDefaultValue() {
		return avatar;
	}

	/**
	 * Returns null for a null map. Only "1" in "selected" marks the selected child.
	 */
	public static StudentItemData parse(DataMap data) {
		if (data == null) {
			return null;
		}
		StudentItemData item = new StudentItemData();
		// The map keys differ from the field names: "student_id" feeds id, "student_name" feeds
		// name.
		item.id = data.getString("student_id");
		item.name = data.getString("student_name");
		item.nickname = data.getString("nickname");
		item.sex = data.getString("sex");
		item.school = data.getString("school");
		item.avatar = data.getString("img");
		// TextUtils.equals accepts null, so a missing key gives false.
		item.selected = TextUtils.equals(data.getString("selected"), "1");
		return item;
	}

	public StudentItemData() {
	}

	/**
	 * Adding a field means reading and writing it at the same position here and in writeToParcel.
	 */
	protected StudentItemData(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.nickname = in.readString();
		this.sex = in.readString();
		this.school = in.readString();
		this.avatar = in.readString();
		// The boolean is stored as one byte; any nonzero byte reads back as true.
		this.selected = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.nickname);
		dest.writeString(this.sex);
		dest.writeString(this.school);
		dest.writeString(this.avatar);
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
	}
}
