/*
 * Holds one service record as nine string fields so it can be passed between Android components as
 * a Parcelable. The constructor or the setters fill the fields. writeToParcel flattens them as
 * strings in a fixed order, and CREATOR rebuilds an instance by handing the Parcel to the
 * protected constructor, which reads them back in that same order. Price, discount and time are
 * kept as text, so nothing is parsed or validated here.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_Services implements Parcelable {


    private String id;
    private String bus_id;
    private String category_id;
    private String service_slug;
    private String service_price;
    private String service_discount;
    private String business_approxtime;
    private String title;
    private String description;

    /**
     * Stores each argument exactly as given, with no checks, so null or empty strings are kept and
     * later written to the Parcel as they are.
     */
    public Model_Services(String id, String bus_id, String category_id, String service_slug, String service_price, String service_discount, String business_approxtime, String title, String description) {
        this.id = id;
        this.bus_id = bus_id;
        this.category_id = category_id;
        this.service_slug = service_slug;
        this.service_price = service_price;
        this.service_discount = service_discount;
        this.business_approxtime = business_approxtime;
        this.title = title;
        this.description = description;
    }

    /**
     * Reads the nine strings in the order writeToParcel writes them. Parcel data carries no field
     * names, so swapping two reads would not fail; it would put, for example, the price into the
     * discount field.
     */
    protected Model_Services(Parcel in) {
        id = in.readString();
        bus_id = in.readString();
        category_id = in.readString();
        service_slug = in.readString();
        service_price = in.readString();
        service_discount = in.readString();
        business_approxtime = in.readString();
        title = in.readString();
        description = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to recreate objects. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<Model_Services> CREATOR = new Creator<Model_Services>() {
        @Override
        public Model_Services createFromParcel(Parcel in) {
            return new Model_Services(in);
        }

        @Override
        public Model_Services[] newArray(int size) {
            return new Model_Services[size];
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getService_slug() {
        return service_slug;
    }

    public void setService_slug(String service_slug) {
        this.service_slug = service_slug;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getService_discount() {
        return service_discount;
    }

    public void setService_discount(String service_discount) {
        this.service_discount = service_discount;
    }

    public String getBusiness_approxtime() {
        return business_approxtime;
    }

    public void setBusiness_approxtime(String business_approxtime) {
        this.business_approxtime = business_approxtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the Parcel layout, so a new field must be added at the same
     * position here and in the Parcel constructor. flags is not used because strings need no write
     * options.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bus_id);
        dest.writeString(category_id);
        dest.writeString(service_slug);
        dest.writeString(service_price);
        dest.writeString(service_discount);
        dest.writeString(business_approxtime);
        dest.writeString(title);
        dest.writeString(description);
    }


}
