/*
 * Holds one salon review that Gson fills from JSON and that can travel between screens in a
 * Parcel. The eight plain strings go through writeString and readString, and the nested employee
 * goes through writeParcelable and readParcelable, all in one shared order. CREATOR hands the
 * framework the Parcel constructor, and the getters return stored values only.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One review of a salon (api/get_reviews, salonapi/get_reviews). "ratings" is a float as text;
 * "employee" is null when the review names no staff member.
 */
public class Model_Review implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("bus_id")
    @Expose
    private String bus_id;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("user_fullname")
    @Expose
    private String user_fullname;

    @SerializedName("reviews")
    @Expose
    private String reviews;

    @SerializedName("ratings")
    @Expose
    private String ratings;

    @SerializedName("service")
    @Expose
    private String service;

    @SerializedName("employee")
    @Expose
    private ReviewEmployee employee;

    /**
     * The id is kept beside the nested employee object; neither is checked against the other.
     */
    @SerializedName("employee_id")
    @Expose
    private String employee_id;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Model_Review(Parcel in) {
        id = in.readString();
        bus_id = in.readString();
        user_id = in.readString();
        user_fullname = in.readString();
        reviews = in.readString();
        ratings = in.readString();
        service = in.readString();
        // readParcelable resolves ReviewEmployee through the given class loader and returns null
        // where writeParcelable wrote null, so a review naming no staff member rebuilds with
        // employee null.
        employee = in.readParcelable(ReviewEmployee.class.getClassLoader());
        employee_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bus_id);
        dest.writeString(user_id);
        dest.writeString(user_fullname);
        dest.writeString(reviews);
        dest.writeString(ratings);
        dest.writeString(service);
        // Written eighth, between service and employee_id, exactly where the constructor reads it
        // back; the flags are passed on to the nested object.
        dest.writeParcelable(employee, flags);
        dest.writeString(employee_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static field the framework looks up to rebuild a Model_Review from a Parcel,
     * including inside lists and bundles.
     */
    public static final Creator<Model_Review> CREATOR = new Creator<Model_Review>() {
        @Override
        public Model_Review createFromParcel(Parcel in) {
            return new Model_Review(in);
        }

        @Override
        public Model_Review[] newArray(int size) {
            return new Model_Review[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getReviews() {
        return reviews;
    }

    public String getRatings() {
        return ratings;
    }

    public String getService() {
        return service;
    }

    public ReviewEmployee getEmployee() {
        return employee;
    }

    public String getEmployee_id() {
        return employee_id;
    }
}
