/*
 * Wraps the staff name so Gson can map the nested "employee" object and so Model_Review can nest
 * it in its own Parcel. The single name string is the whole parcel content, written and read by
 * one writeString/readString pair.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The staff member a review names ("employee": {"name"}), in Model_Review and ReviewDatas.
 */
public class ReviewEmployee implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ReviewEmployee(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Model_Review's readParcelable reaches this field through ReviewEmployee's class loader to
     * rebuild the nested object.
     */
    public static final Creator<ReviewEmployee> CREATOR = new Creator<ReviewEmployee>() {
        @Override
        public ReviewEmployee createFromParcel(Parcel in) {
            return new ReviewEmployee(in);
        }

        @Override
        public ReviewEmployee[] newArray(int size) {
            return new ReviewEmployee[size];
        }
    };

    public String getName() {
        return name;
    }
}
