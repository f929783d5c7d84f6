/*
 * Receives a user record from JSON through Gson. Each field is bound to the snake_case key named
 * in its SerializedName annotation, and the nested business and business_info objects are decoded
 * into AdminBusiness and InfoModel. Accessors expose every field for reading and overwriting after
 * parsing.
 */
package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.AdminBusiness;
import com.garreza.glowlist.model_classes.Recycler.InfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Expose only takes effect when the Gson instance is built to exclude unannotated fields;
     * every field here carries it, so all of them are read and written either way.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_phone")
    @Expose
    private String userPhone;
    @SerializedName("user_fullname")
    @Expose
    private String userFullname;
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    /**
     * This is a primitive boolean, so a response without this key leaves it false, whereas the
     * Integer userId stays null when its key is missing.
     */
    @SerializedName("logged_in")
    @Expose
    private boolean logged_in;
    /**
     * The business and user type ids are kept as strings, so Gson reads a numeric JSON value for
     * them as its text form.
     */
    @SerializedName("business_id")
    @Expose
    private String business_id;

    @SerializedName("business")
    @Expose
    private AdminBusiness business;
    @SerializedName("business_info")
    @Expose
    private InfoModel business_info;
    @SerializedName("user_type_id")
    @Expose
    private String user_type_id;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public AdminBusiness getBusiness() {
        return business;
    }

    public void setBusiness(AdminBusiness business) {
        this.business = business;
    }

    public InfoModel getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(InfoModel business_info) {
        this.business_info = business_info;
    }

    public String getUser_type_id() {
        return user_type_id;
    }

    public void setUser_type_id(String user_type_id) {
        this.user_type_id = user_type_id;
    }
}
