/*
 * Rebuilds PadMessage objects during Parcel unmarshalling by reading what, arg1, arg2 and obj in
 * the order writeToParcel wrote them. Reordering either side would shift every field into the
 * wrong slot.
 */
package cn.aldedor.net.callback_interface;

import android.os.Parcel;
import android.os.Parcelable;

final class PadMessageCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return readPadMessage(parcel);
	}

	public Object[] newArray(int size) {
		return newPadMessageArray(size);
	}

	public PadMessage[] newPadMessageArray(int size) {
		return new PadMessage[size];
	}

	public PadMessage readPadMessage(Parcel parcel) {
		PadMessage padMessage= new PadMessage();
		padMessage.what = parcel.readInt();
		padMessage.arg1 = parcel.readInt();
		padMessage.arg2 = parcel.readInt();
		padMessage.obj = parcel.readValue(this.getClass().getClassLoader());
		return padMessage;
	}
}
