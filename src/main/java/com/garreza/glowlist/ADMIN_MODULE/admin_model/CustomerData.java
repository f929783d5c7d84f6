package com.garreza.glowlist.ADMIN_MODULE.admin_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer of the salon. "appointments" is a count kept as text so it can be shown as is;
 * "created_at" is "yyyy-MM-dd HH:mm:ss".
 */
public class CustomerData {

    @SerializedName("user_fullname")
    @Expose
    private String user_fullname;

    @SerializedName("user_email")
    @Expose
    private String user_email;

    /**
     * Kept as text, so a missing count reads as null rather than a misleading zero.
     */
    @SerializedName("appointments")
    @Expose
    private String appointments;

    @SerializedName("created_at")
    @Expose
    private String created_at;

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getAppointments() {
        return appointments;
    }

    /**
     * Returned unparsed, so a caller sorting or comparing dates must parse it itself.
     */
    public String getCreated_at() {
        return created_at;
    }
}
