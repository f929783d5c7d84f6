package com.garreza.glowlist.ADMIN_MODULE.admin_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of salonapi/get_employee_appointments for one staff member and time. The list is kept
 * as raw Gson maps, because the caller reads it through org.json.
 */
public class EmployAppmntResponse {

    /**
     * Null when "data" is absent. Gson reads untyped JSON numbers as Double, so an integer 5
     * inside arrives as 5.0.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Object> data;

    public ArrayList<Object> getData() {
        return data;
    }
}
