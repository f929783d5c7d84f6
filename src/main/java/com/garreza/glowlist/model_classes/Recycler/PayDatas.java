/*
 * Bundles twelve string values, set through the constructor or the setters, so they can be passed
 * between Android components as a Parcelable. writeToParcel writes the values in one fixed order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. That order is separate from the constructor's parameter order. Nothing is parsed or
 * checked: price, date and time stay as text.
 */
package com.garreza.glowlist.model_classes.Recycler;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDatas implements Parcelable {


    private String from_activity;
    private String bus_id;
    private String service_id;
    private String app_date;
    private String app_time;
    private String styler_name;
    private String business_name;

    /**
     * The parameter order differs from the Parcel order: coupon_code comes before addNote here,
     * while writeToParcel and the Parcel constructor put addNote first. Callers must follow this
     * signature, and the two Parcel methods must only match each other.
     */
    public PayDatas(String from_activity, String bus_id, String service_id, String app_date, String app_time, String styler_name, String business_name, String service_price, String service_title, String employee_id, String coupon_code, String addNote) {
        this.from_activity = from_activity;
        this.bus_id = bus_id;
        this.service_id = service_id;
        this.app_date = app_date;
        this.app_time = app_time;
        this.styler_name = styler_name;
        this.business_name = business_name;
        this.service_price = service_price;
        this.service_title = service_title;
        this.employee_id = employee_id;
        this.coupon_code = coupon_code;
        this.addNote = addNote;
    }

    /**
     * These five fields are declared after the constructor, which Java allows. They belong to
     * every instance and to the Parcel layout the same as the fields above.
     */
    private String service_price;
    private String service_title;
    private String employee_id;
    private String coupon_code;
    private String addNote;

    /**
     * Reads the twelve strings in writeToParcel's order, including addNote before coupon_code. A
     * mismatch would not throw; it would swap values, so that a coupon code would come back as the
     * note.
     */
    protected PayDatas(Parcel in) {
        from_activity = in.readString();
        bus_id = in.readString();
        service_id = in.readString();
        app_date = in.readString();
        app_time = in.readString();
        styler_name = in.readString();
        business_name = in.readString();
        service_price = in.readString();
        service_title = in.readString();
        employee_id = in.readString();
        addNote = in.readString();
        coupon_code = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<PayDatas> CREATOR = new Creator<PayDatas>() {
        @Override
        public PayDatas createFromParcel(Parcel in) {
            return new PayDatas(in);
        }

        @Override
        public PayDatas[] newArray(int size) {
            return new PayDatas[size];
        }
    };

    public String getFrom_activity() {
        return from_activity;
    }

    public void setFrom_activity(String from_activity) {
        this.from_activity = from_activity;
    }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getApp_time() {
        return app_time;
    }

    public void setApp_time(String app_time) {
        this.app_time = app_time;
    }

    public String getStyler_name() {
        return styler_name;
    }

    public void setStyler_name(String styler_name) {
        this.styler_name = styler_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getAddNote() {
        return addNote;
    }

    public void setAddNote(String addNote) {
        this.addNote = addNote;
    }

    /**
     * Returns 0 because only strings are written and there are no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These writes define the Parcel layout. Any new field must be inserted at the same position
     * here and in the Parcel constructor. flags is not used for plain strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from_activity);
        dest.writeString(bus_id);
        dest.writeString(service_id);
        dest.writeString(app_date);
        dest.writeString(app_time);
        dest.writeString(styler_name);
        dest.writeString(business_name);
        dest.writeString(service_price);
        dest.writeString(service_title);
        dest.writeString(employee_id);
        dest.writeString(addNote);
        dest.writeString(coupon_code);
    }
}
