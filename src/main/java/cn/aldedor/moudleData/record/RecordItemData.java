package cn.aldedor.moudleData.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item a record-entry or record-history screen is opened for. It travels as an Intent and
 * Bundle extra.
 */
public class RecordItemData implements Parcelable {
	public static final Parcelable.Creator<RecordItemData> CREATOR = new RecordItemDataCreator();

	public String itemId;
	public String iconUrl;
	public String name;
	/** Empty, or the day to record for in the slash pattern. */
	public String recordDate;
	public String unit;
	/** True hides the date picker: the day is fixed by the screen that opened the entry. */
	public boolean hideTime;

	public RecordItemData(String itemId, String iconUrl, String name, String recordDate, String unit, boolean hideTime) {
		this.itemId = itemId;
		this.iconUrl = iconUrl;
		this.name = name;
		this.recordDate = recordDate;
		this.unit = unit;
		this.hideTime = hideTime;
	}

	protected RecordItemData(Parcel in) {
		this.itemId = in.readString();
		this.iconUrl = in.readString();
		this.name = in.readString();
		this.recordDate = in.readString();
		this.unit = in.readString();
		this.hideTime = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeString(this.itemId);
		dest.writeString(this.iconUrl);
		dest.writeString(this.name);
		dest.writeString(this.recordDate);
		dest.writeString(this.unit);
		dest.writeByte(hideTime ? (byte) 1 : (byte) 0);
	}
}
