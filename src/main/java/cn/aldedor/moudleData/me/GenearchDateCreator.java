package cn.aldedor.moudleData.me;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds items through the protected Parcel constructor of GenearchDate.
 */
final class GenearchDateCreator implements Parcelable.Creator<GenearchDate> {

	@Override
	public GenearchDate createFromParcel(Parcel source) {
		return new GenearchDate(source);
	}

	@Override
	public GenearchDate[] newArray(int size) {
		return new GenearchDate[size];
	}
}
