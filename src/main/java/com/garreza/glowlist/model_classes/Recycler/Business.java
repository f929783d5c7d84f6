/*
 * Carries one business listing between a JSON response and Android components. Gson fills the
 * fields from the keys named in the annotations, and the Parcelable methods flatten the same
 * fields into a Parcel and rebuild them, so the object can travel in an Intent or Bundle. Contact
 * details, location, fees, ratings and timestamps all stay as strings; info and schedule are
 * nested Parcelable objects, and locations and categories are free-form maps. writeToParcel and
 * the Parcel constructor must list the fields in the same order, because a Parcel stores values by
 * position, not by name.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Business implements Parcelable {
    @SerializedName("bus_id")
    private String bus_id;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("bus_slug")
    private String bus_slug;

    @SerializedName("bus_email")
    private String bus_email;
    @SerializedName("bus_google_street")
    private String bus_google_street;

    /**
     * Coordinates arrive as text, so callers must parse them before any numeric use, and a missing
     * key leaves them null.
     */
    @SerializedName("bus_latitude")
    private String bus_latitude;
    @SerializedName("bus_longitude")
    private String bus_longitude;

    @SerializedName("bus_contact")
    private String bus_contact;
    @SerializedName("bus_logo")
    private String bus_logo;

    @SerializedName("bus_status")
    private String bus_status;

    /**
     * Fee, rating and review_count are strings as well, so no arithmetic happens here and any
     * numeric format comes straight from the response.
     */
    @SerializedName("bus_fee")
    private String bus_fee;

    @SerializedName("bus_con_time")
    private String bus_con_time;

    @SerializedName("country_name")
    private String country_name;
    @SerializedName("city_name")
    private String city_name;

    @SerializedName("postal_code")
    private String postal_code;
    /**
     * is_trusted is a string flag with no conversion to boolean here, so comparisons must use the
     * exact text the response sends.
     */
    @SerializedName("is_trusted")
    private String is_trusted;
    @SerializedName("salo_phone")
    private String salo_phone;

    @SerializedName("salo_photo")
    private String salo_photo;
    /**
     * create_at and created_at are bound to two different JSON keys, and each is stored, parcelled
     * and restored independently of the other.
     */
    @SerializedName("create_at")
    private String create_at;
    @SerializedName("deleted_at")
    private String deleted_at;
    @SerializedName("user_fullname")
    private String user_fullname;
    @SerializedName("user_email")
    private String user_email;

    @SerializedName("created_at")
    private String created_at;
    /**
     * photo_image, more_images and img_path are kept as raw strings; more_images is a single
     * string, not a list, so any splitting is left to the caller.
     */
    @SerializedName("photo_image")
    private String photo_image;
    @SerializedName("more_images")
    private String more_images;

    @SerializedName("img_path")
    private String img_path;
    /**
     * This nested object is decoded by Gson with its own field mapping and written into the parcel
     * as a Parcelable.
     */
    @SerializedName("info")
    private InfoModel info;
    /**
     * Values are whatever Gson produces for untyped JSON, such as strings, doubles, lists and
     * nested maps. Parcel.writeMap can only write value types that Parcel supports, so the maps
     * must hold such values when the object is parcelled.
     */
    @SerializedName("locations")
    private HashMap<String, Object> locations;
    @SerializedName("categories")
    private HashMap<String, Object> categories;

    @SerializedName("review_count")
    private String review_count;
    @SerializedName("rating")
    private String rating;
    /**
     * Schedule is decoded from the schedule key and carried through the parcel by its own CREATOR.
     */
    @SerializedName("schedule")
    private Schedule schedule;

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBus_slug() {
        return bus_slug;
    }

    public void setBus_slug(String bus_slug) {
        this.bus_slug = bus_slug;
    }

    public String getBus_email() {
        return bus_email;
    }

    public void setBus_email(String bus_email) {
        this.bus_email = bus_email;
    }

    public String getBus_google_street() {
        return bus_google_street;
    }

    public void setBus_google_street(String bus_google_street) {
        this.bus_google_street = bus_google_street;
    }

    public String getBus_latitude() {
        return bus_latitude;
    }

    public void setBus_latitude(String bus_latitude) {
        this.bus_latitude = bus_latitude;
    }

    public String getBus_longitude() {
        return bus_longitude;
    }

    public void setBus_longitude(String bus_longitude) {
        this.bus_longitude = bus_longitude;
    }

    public String getBus_contact() {
        return bus_contact;
    }

    public void setBus_contact(String bus_contact) {
        this.bus_contact = bus_contact;
    }

    public String getBus_logo() {
        return bus_logo;
    }

    public void setBus_logo(String bus_logo) {
        this.bus_logo = bus_logo;
    }

    public String getBus_status() {
        return bus_status;
    }

    public void setBus_status(String bus_status) {
        this.bus_status = bus_status;
    }

    public String getBus_fee() {
        return bus_fee;
    }

    public void setBus_fee(String bus_fee) {
        this.bus_fee = bus_fee;
    }

    public String getBus_con_time() {
        return bus_con_time;
    }

    public void setBus_con_time(String bus_con_time) {
        this.bus_con_time = bus_con_time;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getIs_trusted() {
        return is_trusted;
    }

    public void setIs_trusted(String is_trusted) {
        this.is_trusted = is_trusted;
    }

    public String getSalo_phone() {
        return salo_phone;
    }

    public void setSalo_phone(String salo_phone) {
        this.salo_phone = salo_phone;
    }

    public String getSalo_photo() {
        return salo_photo;
    }

    public void setSalo_photo(String salo_photo) {
        this.salo_photo = salo_photo;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPhoto_image() {
        return photo_image;
    }

    public void setPhoto_image(String photo_image) {
        this.photo_image = photo_image;
    }

    public String getMore_images() {
        return more_images;
    }

    public void setMore_images(String more_images) {
        this.more_images = more_images;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public InfoModel getInfo() {
        return info;
    }

    public void setInfo(InfoModel info) {
        this.info = info;
    }

    public HashMap<String, Object> getLocations() {
        return locations;
    }

    public void setLocations(HashMap<String, Object> locations) {
        this.locations = locations;
    }

    public HashMap<String, Object> getCategories() {
        return categories;
    }

    public void setCategories(HashMap<String, Object> categories) {
        this.categories = categories;
    }

    public String getReview_count() {
        return review_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * Rebuilds a Business from a Parcel by reading values in exactly the order writeToParcel wrote
     * them: 26 strings, then info, the two maps, two more strings and schedule. Inserting or
     * moving a field on only one side shifts every later read onto the wrong value, so both lists
     * must change together.
     */
    protected Business(Parcel in) {
        bus_id = in.readString();
        user_id = in.readString();
        bus_slug = in.readString();
        bus_email = in.readString();
        bus_google_street = in.readString();
        bus_latitude = in.readString();
        bus_longitude = in.readString();
        bus_contact = in.readString();
        bus_logo = in.readString();
        bus_status = in.readString();
        bus_fee = in.readString();
        bus_con_time = in.readString();
        country_name = in.readString();
        city_name = in.readString();
        postal_code = in.readString();
        is_trusted = in.readString();
        salo_phone = in.readString();
        salo_photo = in.readString();
        create_at = in.readString();
        deleted_at = in.readString();
        user_fullname = in.readString();
        user_email = in.readString();
        created_at = in.readString();
        photo_image = in.readString();
        more_images = in.readString();
        img_path = in.readString();
        // The class loader lets Parcel find InfoModel's CREATOR from the class name stored in the
        // parcel; an info that was null when written reads back as null.
        info = in.readParcelable(InfoModel.class.getClassLoader());
        // readHashMap returns an untyped map built from the entries writeMap stored, using
        // Business's class loader to resolve any Parcelable values; a null map reads back as null.
        locations = in.readHashMap(Business.class.getClassLoader());
        categories = in.readHashMap(Business.class.getClassLoader());
        review_count = in.readString();
        rating = in.readString();
        schedule = in.readParcelable(Schedule.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bus_id);
        dest.writeString(user_id);
        dest.writeString(bus_slug);
        dest.writeString(bus_email);
        dest.writeString(bus_google_street);
        dest.writeString(bus_latitude);
        dest.writeString(bus_longitude);
        dest.writeString(bus_contact);
        dest.writeString(bus_logo);
        dest.writeString(bus_status);
        dest.writeString(bus_fee);
        dest.writeString(bus_con_time);
        dest.writeString(country_name);
        dest.writeString(city_name);
        dest.writeString(postal_code);
        dest.writeString(is_trusted);
        dest.writeString(salo_phone);
        dest.writeString(salo_photo);
        dest.writeString(create_at);
        dest.writeString(deleted_at);
        dest.writeString(user_fullname);
        dest.writeString(user_email);
        dest.writeString(created_at);
        dest.writeString(photo_image);
        dest.writeString(more_images);
        dest.writeString(img_path);
        // flags is passed down so nested objects follow the same write rules as the parent, such
        // as PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(info, flags);
        dest.writeMap(locations);
        dest.writeMap(categories);
        dest.writeString(review_count);
        dest.writeString(rating);
        dest.writeParcelable(schedule, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Business objects from a Parcel;
     * newArray only allocates an empty array of the requested size for typed array reads.
     */
    public static final Creator<Business> CREATOR = new Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel in) {
            return new Business(in);
        }

        @Override
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };
}
