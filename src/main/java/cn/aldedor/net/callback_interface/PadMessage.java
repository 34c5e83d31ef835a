/*
 * Carries a request code, two int arguments and an arbitrary object in the shape of an Android
 * Message, and can be flattened into a Parcel. writeToParcel and readFromParcel use the same field
 * order, and PadMessageCreator rebuilds instances from that same layout.
 */
package cn.aldedor.net.callback_interface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给handler的信息类
 * 
 */
public class PadMessage implements Parcelable {

	public static final Parcelable.Creator<PadMessage> CREATOR = new PadMessageCreator();

	public int what;
	public int arg1;
	public int arg2;
	public Object obj;

	public static final int TYPE_DEFAULT = 10;

	/**
	 * Marks every field as unset with -1, unlike the no-argument constructor, which leaves the
	 * ints at 0 and obj null.
	 */
	public final void reset() {
		what = -1;
		arg1 = -1;
		arg2 = -1;
		obj = null;
	}

	public PadMessage() {
	}

	public PadMessage(int what) {
		this(what, null, 0, 0);
	}

	public PadMessage(int what, Object obj) {
		this(what, obj, 0, 0);
	}

	public PadMessage(int what, Object obj, int arg1, int arg2) {
		this.what = what;
		this.obj = obj;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(what);
		parcel.writeInt(arg1);
		parcel.writeInt(arg2);
		parcel.writeValue(obj);
	}

	public final void readFromParcel(Parcel parcel) {
		what = parcel.readInt();
		arg1 = parcel.readInt();
		arg2 = parcel.readInt();
		obj = parcel.readValue(getClass().getClassLoader());
	}
}
