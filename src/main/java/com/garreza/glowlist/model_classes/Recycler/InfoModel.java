/*
 * Holds descriptive text for a business (title, cancellation policy, address, info, owner, name
 * and speciality) as seven strings. Gson fills them from JSON, and the class carries them across
 * Android components as a Parcelable. It is nested inside Business and Data, and the Parcel
 * constructor must read the seven strings in the same order writeToParcel writes them.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InfoModel implements Parcelable {
    @SerializedName("bus_title")
    private String bus_title;
    /**
     * The cancellation policy is stored as whatever text the server sends, with no structure
     * imposed here.
     */
    @SerializedName("bus_cancel_policy")
    private String bus_cancel_policy;

    @SerializedName("bus_address")
    private String bus_address;
    @SerializedName("bus_info")
    private String bus_info;

    @SerializedName("bus_owner")
    private String bus_owner;
    @SerializedName("salo_name")
    private String salo_name;

    @SerializedName("salo_speciality")
    private String salo_speciality;

    public String getBus_title() {
        return bus_title;
    }

    public void setBus_title(String bus_title) {
        this.bus_title = bus_title;
    }

    public String getBus_cancel_policy() {
        return bus_cancel_policy;
    }

    public void setBus_cancel_policy(String bus_cancel_policy) {
        this.bus_cancel_policy = bus_cancel_policy;
    }

    public String getBus_address() {
        return bus_address;
    }

    public void setBus_address(String bus_address) {
        this.bus_address = bus_address;
    }

    public String getBus_info() {
        return bus_info;
    }

    public void setBus_info(String bus_info) {
        this.bus_info = bus_info;
    }

    public String getBus_owner() {
        return bus_owner;
    }

    public void setBus_owner(String bus_owner) {
        this.bus_owner = bus_owner;
    }

    public String getSalo_name() {
        return salo_name;
    }

    public void setSalo_name(String salo_name) {
        this.salo_name = salo_name;
    }

    public String getSalo_speciality() {
        return salo_speciality;
    }

    public void setSalo_speciality(String salo_speciality) {
        this.salo_speciality = salo_speciality;
    }

    /**
     * Reads the seven values by position. Adding a field means adding it at the same place here
     * and in writeToParcel, or each later field receives its neighbour's value.
     */
    protected InfoModel(Parcel in) {
        bus_title = in.readString();
        bus_cancel_policy = in.readString();
        bus_address = in.readString();
        bus_info = in.readString();
        bus_owner = in.readString();
        salo_name = in.readString();
        salo_speciality = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bus_title);
        dest.writeString(bus_cancel_policy);
        dest.writeString(bus_address);
        dest.writeString(bus_info);
        dest.writeString(bus_owner);
        dest.writeString(salo_name);
        dest.writeString(salo_speciality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Business.readParcelable finds this creator through InfoModel's class loader, and it turns
     * the parcelled strings back into an instance.
     */
    public static final Creator<InfoModel> CREATOR = new Creator<InfoModel>() {
        @Override
        public InfoModel createFromParcel(Parcel in) {
            return new InfoModel(in);
        }

        @Override
        public InfoModel[] newArray(int size) {
            return new InfoModel[size];
        }
    };
}
