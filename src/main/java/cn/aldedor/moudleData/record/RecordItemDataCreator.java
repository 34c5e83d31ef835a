package cn.aldedor.moudleData.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds items through the protected Parcel constructor of RecordItemData.
 */
final class RecordItemDataCreator implements Parcelable.Creator<RecordItemData> {

	@Override
	public RecordItemData createFromParcel(Parcel source) {
		return new RecordItemData(source);
	}

	@Override
	public RecordItemData[] newArray(int size) {
		return new RecordItemData[size];
	}
}
