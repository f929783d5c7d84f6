/*
 * Packs thirteen string values about one business into a Parcelable so they can travel between
 * Android components: image fields, id, phone, name, address, rating, views, coordinates, street
 * and a selected-tab value. The public constructor or the setters fill the fields. writeToParcel
 * writes all of them as strings in one fixed order, and CREATOR passes the Parcel to the protected
 * constructor, which reads them back in the same order. No value is parsed or checked, so ratings,
 * view counts and coordinates stay as text throughout.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

public class SaloonDetail implements Parcelable {


    private String more_images;
    private String get_image_path;
    /**
     * all_photos is a single String here, while Salooninfo keeps a HashMap under the same name, so
     * copying between the two types needs a conversion outside this class.
     */
    private String all_photos;
    private String business_id;
    private String phone_number;
    private String main_name;
    private String address;
    /**
     * rating and views are text, not numbers, so any arithmetic or sorting on them needs parsing
     * by the caller, including handling null.
     */
    private String rating;
    private String views;
    /**
     * The coordinates are stored and parceled as strings and never parsed here. A caller that
     * needs numbers must parse them and handle null or malformed text itself.
     */
    private String latitude_str;
    private String longitude_str;
    private String bus_google_street;
    private String navigationview_tab_selected;

    /**
     * Assigns all thirteen arguments unchanged. Because every parameter is a String, passing two
     * of them in the wrong order compiles without any warning.
     */
    public SaloonDetail(String more_images, String get_image_path, String all_photos, String business_id, String phone_number, String main_name, String address, String rating, String views, String latitude_str, String longitude_str, String bus_google_street, String navigationview_tab_selected) {
        this.more_images = more_images;
        this.get_image_path = get_image_path;
        this.all_photos = all_photos;
        this.business_id = business_id;
        this.phone_number = phone_number;
        this.main_name = main_name;
        this.address = address;
        this.rating = rating;
        this.views = views;
        this.latitude_str = latitude_str;
        this.longitude_str = longitude_str;
        this.bus_google_street = bus_google_street;
        this.navigationview_tab_selected = navigationview_tab_selected;
    }

    /**
     * Reads the thirteen strings in exactly writeToParcel's order. A mismatch does not throw but
     * shifts values, for example putting the latitude into the longitude field.
     */
    protected SaloonDetail(Parcel in) {
        more_images = in.readString();
        get_image_path = in.readString();
        all_photos = in.readString();
        business_id = in.readString();
        phone_number = in.readString();
        main_name = in.readString();
        address = in.readString();
        rating = in.readString();
        views = in.readString();
        latitude_str = in.readString();
        longitude_str = in.readString();
        bus_google_street = in.readString();
        navigationview_tab_selected = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray allocates an array of nulls.
     */
    public static final Creator<SaloonDetail> CREATOR = new Creator<SaloonDetail>() {
        @Override
        public SaloonDetail createFromParcel(Parcel in) {
            return new SaloonDetail(in);
        }

        @Override
        public SaloonDetail[] newArray(int size) {
            return new SaloonDetail[size];
        }
    };

    public String getMore_images() {
        return more_images;
    }

    public void setMore_images(String more_images) {
        this.more_images = more_images;
    }

    public String getGet_image_path() {
        return get_image_path;
    }

    public void setGet_image_path(String get_image_path) {
        this.get_image_path = get_image_path;
    }

    public String getAll_photos() {
        return all_photos;
    }

    public void setAll_photos(String all_photos) {
        this.all_photos = all_photos;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getMain_name() {
        return main_name;
    }

    public void setMain_name(String main_name) {
        this.main_name = main_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLatitude_str() {
        return latitude_str;
    }

    public void setLatitude_str(String latitude_str) {
        this.latitude_str = latitude_str;
    }

    public String getLongitude_str() {
        return longitude_str;
    }

    public void setLongitude_str(String longitude_str) {
        this.longitude_str = longitude_str;
    }

    public String getBus_google_street() {
        return bus_google_street;
    }

    public void setBus_google_street(String bus_google_street) {
        this.bus_google_street = bus_google_street;
    }

    public String getNavigationview_tab_selected() {
        return navigationview_tab_selected;
    }

    public void setNavigationview_tab_selected(String navigationview_tab_selected) {
        this.navigationview_tab_selected = navigationview_tab_selected;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the Parcel layout. A new field must be added at the same
     * position here and in the Parcel constructor. flags is not used because strings need no
     * options.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(more_images);
        dest.writeString(get_image_path);
        dest.writeString(all_photos);
        dest.writeString(business_id);
        dest.writeString(phone_number);
        dest.writeString(main_name);
        dest.writeString(address);
        dest.writeString(rating);
        dest.writeString(views);
        dest.writeString(latitude_str);
        dest.writeString(longitude_str);
        dest.writeString(bus_google_street);
        dest.writeString(navigationview_tab_selected);
    }
}
