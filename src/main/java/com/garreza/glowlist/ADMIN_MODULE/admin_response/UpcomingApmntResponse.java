/*
 * Gson turns each element of the data array into an AllApmntsAdminData, which can then be put into
 * an Intent as a Parcelable. If the key is absent, data is null.
 */
package com.garreza.glowlist.ADMIN_MODULE.admin_response;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.AllApmntsAdminData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of salonapi/all_appointments: every appointment of the salon.
 */
public class UpcomingApmntResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<AllApmntsAdminData> data;

    public ArrayList<AllApmntsAdminData> getData() {
        return data;
    }
}
