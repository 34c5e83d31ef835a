/*
 * Groups small static types used as messages and values: four empty classes, of which
 * SpecialRecordUpdatedEvent extends RecordUpdatedEvent, and four holders carrying a string, a pair
 * of strings, a student item with its position, or a GenearchDate, each set only through its
 * constructor and read through getters.
 */
package cn.aldedor.holder;

import cn.aldedor.moudleData.me.GenearchDate;
import cn.aldedor.moudleData.student.StudentItemData;

public class Holders {

    public static class RecordUpdatedEvent {
    }


    /**
     * As a subclass, an instance also passes any type check for RecordUpdatedEvent.
     */
    public static class SpecialRecordUpdatedEvent extends RecordUpdatedEvent {
    }


    public static class StudentIdRequestEvent {
    }


    public static class TrainingShownEvent {
    }


    public static class TextHolder {
        private String text;

        public TextHolder(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }


    public static class TextPairHolder {
        private String first;
        private String second;

        public TextPairHolder(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }


    public static class StudentItemHolder {
        private StudentItemData item;
        private int position;

        /**
         * The position is stored as given, with no range check; every holder accepts null values.
         */
        public StudentItemHolder(StudentItemData item, int position) {
            this.item = item;
            this.position = position;
        }

        public StudentItemData getItem() {
            return item;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class DateHolder {
        private GenearchDate date;

        public DateHolder(GenearchDate date) {
            this.date = date;
        }

        public GenearchDate getDate() {
            return date;
        }
    }

}
