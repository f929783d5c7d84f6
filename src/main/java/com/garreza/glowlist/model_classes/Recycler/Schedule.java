/*
 * Defines one bookable schedule as received from the server's JSON, with Gson filling the fields
 * by their serialized names. The same object can travel between Android components as a
 * Parcelable. It holds the working days, a start time, end time and token count for each of three
 * day periods, a booking type and the working hours. Every value, counts included, is kept as a
 * String. The Parcel constructor and writeToParcel must walk the fields in the same order, because
 * a Parcel is read back by position rather than by name.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Schedule implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("bus_id")
    private String bus_id;

    @SerializedName("working_days")
    private String working_days;

    @SerializedName("morning_time_start")
    private String morning_time_start;

    @SerializedName("morning_time_end")
    private String morning_time_end;

    /**
     * The token count arrives as a String, so callers must parse it before doing arithmetic; a
     * missing key leaves it null.
     */
    @SerializedName("morning_tokens")
    private String morning_tokens;

    @SerializedName("afternoon_time_start")
    private String afternoon_time_start;

    @SerializedName("afternoon_time_end")
    private String afternoon_time_end;

    @SerializedName("afternoon_tokens")
    private String afternoon_tokens;

    @SerializedName("evening_time_start")
    private String evening_time_start;

    @SerializedName("evening_time_end")
    private String evening_time_end;

    @SerializedName("evening_tokens")
    private String evening_tokens;

    @SerializedName("book_type")
    private String book_type;

    @SerializedName("working_hours")
    private String working_hours;


    /**
     * Reads the fields in exactly the order writeToParcel writes them. If, for example, bus_id
     * were read before id, the id value would silently land in bus_id, and no error would occur
     * because every field is a String. Any field added to the class must be added at the same
     * position in both methods.
     */
    protected Schedule(Parcel in) {
        id = in.readString();
        bus_id = in.readString();
        working_days = in.readString();
        morning_time_start = in.readString();
        morning_time_end = in.readString();
        morning_tokens = in.readString();
        afternoon_time_start = in.readString();
        afternoon_time_end = in.readString();
        afternoon_tokens = in.readString();
        evening_time_start = in.readString();
        evening_time_end = in.readString();
        evening_tokens = in.readString();
        book_type = in.readString();
        working_hours = in.readString();
    }

    /**
     * Android finds this public static final field named CREATOR to rebuild Schedule objects from
     * a Parcel, for example out of an Intent extra or a Bundle.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            // Returns an array of nulls of the requested size; the Parcel code fills it when a
            // Schedule array is unparcelled.
            return new Schedule[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getWorking_days() {
        return working_days;
    }

    public void setWorking_days(String working_days) {
        this.working_days = working_days;
    }

    public String getMorning_time_start() {
        return morning_time_start;
    }

    public void setMorning_time_start(String morning_time_start) {
        this.morning_time_start = morning_time_start;
    }

    public String getMorning_time_end() {
        return morning_time_end;
    }

    public void setMorning_time_end(String morning_time_end) {
        this.morning_time_end = morning_time_end;
    }

    public String getMorning_tokens() {
        return morning_tokens;
    }

    public void setMorning_tokens(String morning_tokens) {
        this.morning_tokens = morning_tokens;
    }

    public String getAfternoon_time_start() {
        return afternoon_time_start;
    }

    public void setAfternoon_time_start(String afternoon_time_start) {
        this.afternoon_time_start = afternoon_time_start;
    }

    public String getAfternoon_time_end() {
        return afternoon_time_end;
    }

    public void setAfternoon_time_end(String afternoon_time_end) {
        this.afternoon_time_end = afternoon_time_end;
    }

    public String getAfternoon_tokens() {
        return afternoon_tokens;
    }

    public void setAfternoon_tokens(String afternoon_tokens) {
        this.afternoon_tokens = afternoon_tokens;
    }

    public String getEvening_time_start() {
        return evening_time_start;
    }

    public void setEvening_time_start(String evening_time_start) {
        this.evening_time_start = evening_time_start;
    }

    public String getEvening_time_end() {
        return evening_time_end;
    }

    public void setEvening_time_end(String evening_time_end) {
        this.evening_time_end = evening_time_end;
    }

    public String getEvening_tokens() {
        return evening_tokens;
    }

    public void setEvening_tokens(String evening_tokens) {
        this.evening_tokens = evening_tokens;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds only Strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so fields missing from the JSON
        // survive the round trip as null. The fourteen writes must stay aligned with the reads in
        // the Parcel constructor.
        dest.writeString(id);
        dest.writeString(bus_id);
        dest.writeString(working_days);
        dest.writeString(morning_time_start);
        dest.writeString(morning_time_end);
        dest.writeString(morning_tokens);
        dest.writeString(afternoon_time_start);
        dest.writeString(afternoon_time_end);
        dest.writeString(afternoon_tokens);
        dest.writeString(evening_time_start);
        dest.writeString(evening_time_end);
        dest.writeString(evening_tokens);
        dest.writeString(book_type);
        dest.writeString(working_hours);
    }
}
