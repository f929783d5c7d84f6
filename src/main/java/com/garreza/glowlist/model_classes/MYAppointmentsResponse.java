/*
 * Gson builds one Model_Nextapnt per element of the "data" array; the list is null when the key is
 * missing and empty when the array is empty.
 */
package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.model_classes.Recycler.Model_Nextapnt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of api/my_appointments: the customer's appointments.
 */
public class MYAppointmentsResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<Model_Nextapnt> data;

    public ArrayList<Model_Nextapnt> getData() {
        return data;
    }
}
