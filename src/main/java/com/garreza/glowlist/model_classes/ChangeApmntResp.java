/*
 * Gson fills the three fields from the JSON keys named in the annotations, and the class has no
 * setters, so values only come from deserialization.
 */
package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.AppointmentData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of api/change_appointment: the changed orders.
 */
public class ChangeApmntResp {

    @SerializedName("response")
    @Expose
    private boolean response;

    @SerializedName("data")
    @Expose
    private ArrayList<AppointmentData> data;

    /**
     * Failure text of the call; Gson leaves it null when the reply has no "error" key.
     */
    @SerializedName("error")
    @Expose
    private String error;

    public boolean isResponse() {
        return response;
    }

    public ArrayList<AppointmentData> getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
