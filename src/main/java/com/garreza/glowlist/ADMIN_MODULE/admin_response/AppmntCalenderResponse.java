package com.garreza.glowlist.ADMIN_MODULE.admin_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of salonapi/appointments_calendar. The staff list is kept as raw Gson maps, because the
 * caller rebuilds it through org.json.
 */
public class AppmntCalenderResponse {

    /**
     * Null when "employees" is absent. Gson builds each element as an untyped map or value.
     */
    @SerializedName("employees")
    @Expose
    private ArrayList<Object> employees;

    public ArrayList<Object> getEmployees() {
        return employees;
    }
}
