/*
 * Represents one staff member of a business, which can be decoded by Gson from JSON keys, built
 * directly through the public constructor, or passed between Android components as a Parcelable.
 * Names and designations are kept as paired _en and _ar strings. Every other value, including ids,
 * phone, photo, working hours and timestamps, is plain text with no parsing. The parcel
 * constructor and writeToParcel share one fixed order of thirteen strings, which must stay in
 * step.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Employee implements Parcelable {
    @SerializedName("id")
    private String id;

    /**
     * bus_id is held as text under the same key name Business uses, and nothing here checks that a
     * matching business exists.
     */
    @SerializedName("bus_id")
    private String bus_id;

    @SerializedName("name_en")
    private String name_en;

    @SerializedName("name_ar")
    private String name_ar;
    @SerializedName("designation_en")
    private String designation_en;

    @SerializedName("designation_ar")
    private String designation_ar;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("mobile_no")
    private String mobile_no;

    @SerializedName("photo")
    private String photo;
    /**
     * Working hours arrive as one string whose format is set by the response, not by this class.
     */
    @SerializedName("working_hours")
    private String working_hours;

    /**
     * Takes all thirteen values in the same order as the parcel layout, so a call site reads like
     * the field list. No argument is validated, and the three date fields it assigns are declared
     * just below it.
     */
    public Employee(String id, String bus_id, String name_en, String name_ar, String designation_en, String designation_ar, String user_id, String mobile_no, String photo, String working_hours, String date_created, String date_updated, String date_deleted) {
        this.id = id;
        this.bus_id = bus_id;
        this.name_en = name_en;
        this.name_ar = name_ar;
        this.designation_en = designation_en;
        this.designation_ar = designation_ar;
        this.user_id = user_id;
        this.mobile_no = mobile_no;
        this.photo = photo;
        this.working_hours = working_hours;
        this.date_created = date_created;
        this.date_updated = date_updated;
        this.date_deleted = date_deleted;
    }

    /**
     * Timestamps are stored as text; date_deleted is an ordinary field and has no effect on how
     * the object behaves.
     */
    @SerializedName("date_created")
    private String date_created;

    @SerializedName("date_updated")
    private String date_updated;

    @SerializedName("date_deleted")
    private String date_deleted;

    public String getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }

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

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    public String getDesignation_en() {
        return designation_en;
    }

    public void setDesignation_en(String designation_en) {
        this.designation_en = designation_en;
    }

    public String getDesignation_ar() {
        return designation_ar;
    }

    public void setDesignation_ar(String designation_ar) {
        this.designation_ar = designation_ar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getDate_updated() {
        return date_updated;
    }

    public void setDate_updated(String date_updated) {
        this.date_updated = date_updated;
    }

    public String getDate_deleted() {
        return date_deleted;
    }

    public void setDate_deleted(String date_deleted) {
        this.date_deleted = date_deleted;
    }

    /**
     * Reads thirteen strings in the order writeToParcel writes them. Each null that was written
     * comes back as null, and swapping two lines on one side silently exchanges those fields'
     * values.
     */
    protected Employee(Parcel in) {
        id = in.readString();
        bus_id = in.readString();
        name_en = in.readString();
        name_ar = in.readString();
        designation_en = in.readString();
        designation_ar = in.readString();
        user_id = in.readString();
        mobile_no = in.readString();
        photo = in.readString();
        working_hours = in.readString();
        date_created = in.readString();
        date_updated = in.readString();
        date_deleted = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bus_id);
        dest.writeString(name_en);
        dest.writeString(name_ar);
        dest.writeString(designation_en);
        dest.writeString(designation_ar);
        dest.writeString(user_id);
        dest.writeString(mobile_no);
        dest.writeString(photo);
        dest.writeString(working_hours);
        dest.writeString(date_created);
        dest.writeString(date_updated);
        dest.writeString(date_deleted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the required static field that Parcel uses to recreate Employee objects, for example
     * when Model_Nextapnt reads its employee back.
     */
    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };
}
