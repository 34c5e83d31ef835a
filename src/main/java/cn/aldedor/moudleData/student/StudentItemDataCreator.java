package cn.aldedor.moudleData.student;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds items through the protected Parcel constructor of StudentItemData.
 */
final class StudentItemDataCreator implements Parcelable.Creator<StudentItemData> {

	@Override
	public StudentItemData createFromParcel(Parcel source) {
		return new StudentItemData(source);
	}

	@Override
	public StudentItemData[] newArray(int size) {
		return new StudentItemData[size];
	}
}
