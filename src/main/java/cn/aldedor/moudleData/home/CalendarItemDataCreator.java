/*
 * Lets Android rebuild CalendarItemData from a Parcel through its protected Parcel constructor and
 * allocate typed arrays of it.
 */
package cn.aldedor.moudleData.home;

import android.os.Parcel;
import android.os.Parcelable;

final class CalendarItemDataCreator implements Parcelable.Creator<CalendarItemData>{

    @Override
    public CalendarItemData createFromParcel(Parcel source){
        return new CalendarItemData(source);
    }

    @Override
    public CalendarItemData[] newArray(int size){
        return new CalendarItemData[size];
    }
}
