package cn.aldedor.moudleData.me;

import android.os.Parcel;
import android.os.Parcelable;

import cn.aldedor.value.DataMap;

/**
 * The signed-in parent as the "me" answer gives it.
 */
public class GenearchDate implements Parcelable {
	public static final Parcelable.Creator<GenearchDate> CREATOR = new GenearchDateCreator();

	public String name;
	public String phone;
	public String avatarUrl;
	/** "0" is the main account; any other text is an assistant account's role. */
	public String role;
	/** How the parent is called (the "role" field of mod_genearch_info). */
	public String appellation;

	/**
	 * Returns null for a null map. The fields come from the keys "name", "phone", "img", "role"
	 * and "appellation".
	 */
	public static GenearchDate parse(DataMap data) {
		if (data == null) {
			return null;
		}
		GenearchDate user = new GenearchDate();
		user.name = data.getString("name");
		user.phone = data.getString("phone");
		user.avatarUrl = data.getString("img");
		user.role = data.getString("role");
		user.appellation = data.getString("appellation");
		return user;
	}

	public GenearchDate() {
	}

	protected GenearchDate(Parcel in) {
		this.name = in.readString();
		this.phone = in.readString();
		this.avatarUrl = in.readString();
		this.role = in.readString();
		this.appellation = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeString(this.name);
		dest.writeString(this.phone);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.role);
		dest.writeString(this.appellation);
	}
}
