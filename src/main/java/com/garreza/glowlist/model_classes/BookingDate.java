/*
 * Holds one booking's details as plain strings (business and service ids, appointment date and
 * time, styler, service title, business name and order id). The constructor sets them all at once,
 * and the accessors read or replace them one field at a time. No value is parsed or checked, so
 * the date and time keep whatever text format the caller passes in.
 */
package com.garreza.glowlist.model_classes;

public class BookingDate {
    private String bus_id;
    private String service_id;
    private String app_date;
    private String app_time;
    private String styler_name;
    private String service_title;
    private String business_name;

    /**
     * Arguments map to fields in declaration order except order_id, which comes last and goes into
     * a field declared below the constructor; Java allows this because field order does not limit
     * access from a constructor.
     */
    public BookingDate(String bus_id, String service_id, String app_date, String app_time, String styler_name, String service_title, String business_name, String order_id) {
        this.bus_id = bus_id;
        this.service_id = service_id;
        this.app_date = app_date;
        this.app_time = app_time;
        this.styler_name = styler_name;
        this.service_title = service_title;
        this.business_name = business_name;
        this.order_id = order_id;
    }

    private String order_id;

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

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }
}
