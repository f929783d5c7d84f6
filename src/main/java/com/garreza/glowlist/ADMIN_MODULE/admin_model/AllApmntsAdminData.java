/*
 * Holds one salon appointment as Gson fills it from JSON and carries it between screens inside a
 * Parcel. Gson sets the eight private String fields by their serialized names. The Parcel
 * constructor and writeToParcel move the same eight strings in one fixed order, and CREATOR is how
 * Android rebuilds an instance from a Parcel. There are no setters, so the getters only hand back
 * what was parsed or unparcelled.
 */
package com.garreza.glowlist.ADMIN_MODULE.admin_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One appointment of the salon (salonapi/all_appointments), passed to the detail screen. Dates are
 * "yyyy-MM-dd", times "HH:mm:ss"; every value stays text as sent.
 */
public class AllApmntsAdminData implements Parcelable {

    @SerializedName("booking_status")
    @Expose
    private String booking_status;

    @SerializedName("appointment_date")
    @Expose
    private String appointment_date;

    @SerializedName("start_time")
    @Expose
    private String start_time;

    @SerializedName("title_en")
    @Expose
    private String title_en;

    @SerializedName("payment_mode")
    @Expose
    private String payment_mode;

    @SerializedName("payment_status")
    @Expose
    private String payment_status;

    @SerializedName("user_fullname")
    @Expose
    private String user_fullname;

    @SerializedName("payment_amount")
    @Expose
    private String payment_amount;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AllApmntsAdminData(Parcel in) {
        // Parcel.readString gives back null for a string that was written as null, so a field
        // missing from the JSON stays null after the round trip.
        booking_status = in.readString();
        appointment_date = in.readString();
        start_time = in.readString();
        title_en = in.readString();
        payment_mode = in.readString();
        payment_status = in.readString();
        user_fullname = in.readString();
        payment_amount = in.readString();
    }

    /**
     * Any new field must be added both here and in the Parcel constructor at the same position.
     * Otherwise every string after it is read into the wrong field. The flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(booking_status);
        dest.writeString(appointment_date);
        dest.writeString(start_time);
        dest.writeString(title_en);
        dest.writeString(payment_mode);
        dest.writeString(payment_status);
        dest.writeString(user_fullname);
        dest.writeString(payment_amount);
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors are carried.
        return 0;
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unpack this type from an
     * Intent, and calls newArray when it has to unpack an array of them.
     */
    public static final Creator<AllApmntsAdminData> CREATOR = new Creator<AllApmntsAdminData>() {
        @Override
        public AllApmntsAdminData createFromParcel(Parcel in) {
            return new AllApmntsAdminData(in);
        }

        @Override
        public AllApmntsAdminData[] newArray(int size) {
            return new AllApmntsAdminData[size];
        }
    };

    public String getBooking_status() {
        return booking_status;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getPayment_amount() {
        return payment_amount;
    }
}
