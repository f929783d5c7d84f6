/*
 * Holds one booking row that Gson fills from JSON and that Android can copy between screens
 * through a Parcel. Gson sets the eleven String fields by their serialized names. The Parcel
 * constructor and writeToParcel move the same eleven values in one fixed order, and CREATOR
 * connects that constructor to the framework. The getters only hand back the stored text.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "appointment" of a customer's booking (api/my_appointments). Dates are "yyyy-MM-dd",
 * times "HH:mm:ss"; every value stays text as sent. Parceled inside Model_Nextapnt.
 */
public class Appointment implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("bus_id")
    @Expose
    private String bus_id;

    @SerializedName("order_id")
    @Expose
    private String order_id;

    @SerializedName("appointment_date")
    @Expose
    private String appointment_date;

    @SerializedName("start_time")
    @Expose
    private String start_time;

    @SerializedName("title_en")
    @Expose
    private String title_en;

    @SerializedName("app_name")
    @Expose
    private String app_name;

    /**
     * Stays a string such as "120", so a total or comparison needs a parse first.
     */
    @SerializedName("payment_amount")
    @Expose
    private String payment_amount;

    @SerializedName("payment_mode")
    @Expose
    private String payment_mode;

    @SerializedName("payment_status")
    @Expose
    private String payment_status;

    @SerializedName("booking_status")
    @Expose
    private String booking_status;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Appointment(Parcel in) {
        // A Parcel carries no field names, so a mismatch shifts every later value silently;
        // swapping payment_mode and payment_status here would hand each getter the other's text.
        id = in.readString();
        bus_id = in.readString();
        order_id = in.readString();
        appointment_date = in.readString();
        start_time = in.readString();
        title_en = in.readString();
        app_name = in.readString();
        payment_amount = in.readString();
        payment_mode = in.readString();
        payment_status = in.readString();
        booking_status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so values missing from the
        // JSON survive the round trip.
        dest.writeString(id);
        dest.writeString(bus_id);
        dest.writeString(order_id);
        dest.writeString(appointment_date);
        dest.writeString(start_time);
        dest.writeString(title_en);
        dest.writeString(app_name);
        dest.writeString(payment_amount);
        dest.writeString(payment_mode);
        dest.writeString(payment_status);
        dest.writeString(booking_status);
    }

    /**
     * Nothing written here is a file descriptor, so no content flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework needs this public static field by name to rebuild instances; it
     * routes to the Parcel constructor.
     */
    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        // Lets the framework allocate a typed array when a Parcel holds several of these.
        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getOrder_id() {
        return order_id;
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

    public String getApp_name() {
        return app_name;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getBooking_status() {
        return booking_status;
    }
}
