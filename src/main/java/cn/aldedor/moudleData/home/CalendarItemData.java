/*
 * Holds one day cell of a calendar, built from a map by parse and passed between Android
 * components as a Parcelable. A "day" of "-1" marks a blank cell. Any other day is read in the
 * dash date pattern and reformatted into a day text and a slash date, and its finish and total
 * strings decide achieved through isRateComplete. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package cn.aldedor.moudleData.home;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

import cn.aldedor.data.list.ListItem;
import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.value.DataMap;

public class CalendarItemData extends ListItem implements Parcelable{
    /**
     * Android looks this Creator up by the static field name CREATOR when rebuilding the object
     * from a Parcel.
     */
    public static final Parcelable.Creator<CalendarItemData> CREATOR = new CalendarItemDataCreator();
    public String dayText;
    public String rateFinish;
    public String rateTotal;
    public String dateText;
    public boolean achieved;

    public boolean hasRecord;

    public static CalendarItemData parse(DataMap data){
        if(data == null){
            return null;
        }

        CalendarItemData item = new CalendarItemData();

        String day = data.getString("day");
        if(!TextUtils.equals(day, "-1")){
            item.hasRecord = true;

            Date date = DateUtil.parseDate(day, DateUtil.dashDatePattern);
            item.dayText = DateUtil.format2(date, DateUtil.dayPattern);
            item.dateText = DateUtil.format2(date, DateUtil.slashDatePattern);

            item.rateFinish = data.getString("rate_finish");
            item.rateTotal = data.getString("rate_total");
            item.achieved = isRateComplete(item.rateFinish, item.rateTotal);
        }else{
            item.hasRecord = false;
        }


        return item;
    }


    /**
     * Integer division decides the result: 5 over 5, or 7 over 5, gives 1 and so true, while 3
     * over 5 gives 0 and so false. A total of 0 throws ArithmeticException, which is caught and
     * yields false. The defaults passed are 0 for finish and 1 for total.
     */
    public static boolean isRateComplete(final String finishText, final String totalText) {
        int finish = NumberUtil.parseIntOrDefault(finishText, 0);
        int total = NumberUtil.parseIntOrDefault(totalText, 1);
        int rate = 0;

        try {
            rate = finish / total;
        } catch (Exception ex) {
            rate = 0;
        }

        // 达标
        return rate == 1;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.dayText);
        dest.writeString(this.rateFinish);
        dest.writeString(this.rateTotal);
        dest.writeString(this.dateText);
        // Booleans travel as one byte each, 1 or 0, and the Parcel constructor reads them back as
        // non-zero checks.
        dest.writeByte(achieved ? (byte)1 : (byte)0);
        dest.writeByte(hasRecord ? (byte)1 : (byte)0);
    }

    public CalendarItemData(){
    }

    protected CalendarItemData(Parcel in){
        this.dayText = in.readString();
        this.rateFinish = in.readString();
        this.rateTotal = in.readString();
        this.dateText = in.readString();
        this.achieved = in.readByte() != 0;
        this.hasRecord = in.readByte() != 0;
    }

}
