/*
 * Groups one appointment with its employee and a list of businesses. Gson decodes them from the
 * appointment, employee and business keys, and the class passes them between Android components as
 * a Parcelable. Each part is parcelled by its own type, so this class only fixes the order:
 * appointment, employee, then the business list.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Nextapnt implements Parcelable {

    @SerializedName("appointment")
    private Appointment appointment;
    @SerializedName("employee")
    private Employee employee;
    @SerializedName("business")
    private ArrayList<Business> business;

    public Appointment getAppointment() {
        return appointment;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public ArrayList<Business> getBusiness() {
        return business;
    }

    public void setBusiness(ArrayList<Business> business) {
        this.business = business;
    }

    protected Model_Nextapnt(Parcel in) {
        appointment = in.readParcelable(Appointment.class.getClassLoader());
        employee = in.readParcelable(Employee.class.getClassLoader());
        // createTypedArrayList uses Business.CREATOR directly because writeTypedList stores no
        // class names, so the reader must already know the type; a list that was null when written
        // reads back as null.
        business = in.createTypedArrayList(Business.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appointment, flags);
        dest.writeParcelable(employee, flags);
        dest.writeTypedList(business);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<Model_Nextapnt> CREATOR = new Creator<Model_Nextapnt>() {
        @Override
        public Model_Nextapnt createFromParcel(Parcel in) {
            return new Model_Nextapnt(in);
        }

        @Override
        public Model_Nextapnt[] newArray(int size) {
            return new Model_Nextapnt[size];
        }
    };
}
